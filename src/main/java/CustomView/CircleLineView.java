/*
 * Draws a 270° track and a pressed arc starting at 135° around the view's image, which the image
 * matrix scales, centres and rotates so that it turns with the progress. getAngle turns touches
 * into math-convention angles, and the touch listener passes the change between moves to
 * rotateWheel. rotateWheel keeps totalDegree within 0 to 270, rotates the matrix by the same step,
 * redraws and notifies the listener. The bitmap is decoded only for its size, which onMeasure uses
 * once to scale the matrix before onSizeChanged shifts and rotates it.
 */
package CustomView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.dsp.hy.R;

public class CircleLineView extends AppCompatImageView {
    private Context mContext;

    /**
     * Square the arcs are drawn in; built once in onSizeChanged, so onDraw needs that to have run
     * first.
     */
    private RectF arcRect;

    private float centerX;
    private float centerY;

    //控件的宽高
    private int viewWidth;
    private int viewHeight;

    //最小边控件的边
    private int min;

    /**
     * Arc radius, 0.75 of the half side, just outside pic_radius at 0.7, so the track rings the
     * image; e.g. 75 and 70 for a 200 px view.
     */
    private float radius;
    private float pic_radius;

    //累计移动的角度
    private float totalDegree;

    //进度条的圆形背景画笔
    private Paint progressBgPaint;
    //划过的弧背景画笔
    private Paint progressPressPaint;

    //控件的半径圆点
    private float centerPoint = 0;
    //每单位进度对应的角度
    private float ratio = 0;

    //进度条与边缘的距离比例
    private static final float PROG_RATIO = 0.7f;
    //进度条线宽
    private float line_width = 0;

    //进度条的常规颜色 和 滑过的颜色
    private int line_color_press = 0;
    private int line_color_normal = 0;

    //图片是否已缩放
    private boolean bool_matrix = false;

    /**
     * Canvas angle, clockwise from the positive x axis, so 135 points down-left, where both arcs
     * begin.
     */
    private static final float START_ANGLE = 135;//开始角度
    /**
     * Serves as the background sweep and as the upper limit rotateWheel puts on totalDegree, so
     * the track ends at 135 + 270 = 405°, which points down-right.
     */
    private static final float MAX_ANGLE = 270; // 最大使用角度

    /**
     * 来过的角度
     **/
    private float currentAngle = 0.0F;

    /**
     * Size of the decoded bitmap, read in init and used only for the one-time scale in onMeasure.
     */
    private int picWidth = 0;
    private int picHeight = 0;


    private Matrix matrix;

    /**
     * Called by rotateWheel and the touch handler with getProgress(); null skips the call.
     */
    private ProgressChangeListener mprogressChangeListener;

    /** 设置监听接口 **/
    private ProgressChangeListener progressChangeListener;


    public void OnProgressChangeListener(ProgressChangeListener progressChangeListener) {
        mprogressChangeListener = progressChangeListener;
    }

    /**
     * Sets the same listener as OnProgressChangeListener, the one touch and rotateWheel call. A
     * null one is skipped.
     */
    public void setProgressChangeListener(ProgressChangeListener progressChangeListener) {
        mprogressChangeListener = progressChangeListener;
    }
    /** 实现变化的接口 **/
    public interface ProgressChangeListener
    {
        /**
         * progress is currentAngle / ratio, truncated to an int.
         */
        void onProgressChanged(int progress);
    }

    /** 构造 **/
    public CircleLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Stored before init, which reads the styled attributes from it.
        mAttrs = attrs;
        init(context);
    }

    private AttributeSet mAttrs;
    /** UI初始化 **/
    private void init(Context context) {
        setScaleType(ImageView.ScaleType.MATRIX);    //很重要，不设置，对图片的缩放控制不了
        if (matrix == null) {
            matrix = new Matrix();
        } else {
            matrix.reset();
        }
        // Touches are handled by WheelTouchListener.
        setOnTouchListener(new WheelTouchListener());


        /*******************************设置自定义属性**********************************************/
        TypedArray a = context.obtainStyledAttributes(mAttrs, R.styleable.CircleLine);
        // Attributes are read by index in the CircleLine styleable: 1 is the normal colour, 2 the
        // pressed colour and 3 the stroke width, which defaults to 2.
        line_color_normal = a.getColor(1,
                getResources().getColor(android.R.color.darker_gray));

        line_color_press = a.getColor(2,
                getResources().getColor(android.R.color.darker_gray));

        line_width = a.getDimension(3, 2);
        a.recycle();

        /***********实例画笔***********/
        progressBgPaint = new Paint();
        progressBgPaint.setStyle(Paint.Style.STROKE);
        progressBgPaint.setColor(line_color_normal);
        progressBgPaint.setAntiAlias(true);
        progressBgPaint.setStrokeCap(Paint.Cap.ROUND);
        progressBgPaint.setStrokeWidth(line_width);

        progressPressPaint = new Paint();
        progressPressPaint.setColor(line_color_press);
        progressPressPaint.setStyle(Paint.Style.STROKE);
        progressPressPaint.setAntiAlias(true);
        progressPressPaint.setStrokeCap(Paint.Cap.ROUND);//将进度画笔的样式设置为原型的款式
        progressPressPaint.setStrokeWidth(line_width);


        //这里的图片作为一个图片数据流传入到了BitMap中
        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.clb_main_valume_button);

        // Only the bitmap's height and width are kept, for scaling.
        picHeight = bitmap.getHeight();
        picWidth = bitmap.getWidth();

        // mMax is already 100 because field initialisers run before the constructor body, giving
        // 2.7° per unit.
        ratio = MAX_ANGLE / mMax; // 270 / 100
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);

        // getDefaultSize returns the spec size for AT_MOST and EXACTLY; the smaller side makes the
        // view square.
        min = Math.min(width, height);

        setMeasuredDimension(min, min);

        // min / 2 is integer division, so a side of 201 puts the centre at 100.
        centerX = min / 2;
        centerY = min / 2;
        //控件的默认半径（正方向）---图片背景色
        centerPoint =  min / 2;
        //进度条半径
        radius = (float)(centerPoint*0.75);

        //图片半径为控件半径的0.7倍
        pic_radius = (float)(centerPoint*0.7);

        // Scales the picture to 1.4 × the half side; e.g. min 200 and a 280×280 bitmap give
        // pic_radius 70 and a scale of 140 / 280 = 0.5.
        if(!bool_matrix)
        {
            bool_matrix = true;
            float scaleX = pic_radius*2 / picWidth;
            float scaleY = pic_radius*2 / picHeight;
            //图片缩放
            matrix.postScale(scaleX, scaleY);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs once, on the first size change, since viewWidth and viewHeight are only set here;
        // later resizes keep the first matrix and arcRect.
        if (viewWidth == 0 || viewHeight == 0) {
            viewWidth = min;
            viewHeight = min;

            //设置指针中心点为图片的中心点--
            //用于指定图片绘制位置
            matrix.postTranslate(min / 2 * 0.3f, min / 2 * 0.3f);
            // The shift just applied, 0.3 × the half side, equals centerPoint - pic_radius, so the
            // scaled picture is centred: for min 200 it spans 30 to 170.
            setImageMatrix(matrix);

            //设置指针默认位置为“135°左下” ----最小进度值
            // then on by any progress set before this first size change
            matrix.postRotate(START_ANGLE + 135 + totalDegree, viewWidth / 2, viewHeight / 2);
            // The rotation is 270° plus totalDegree, about the view centre, applied after the
            // scale and the shift.
            setImageMatrix(matrix);

            //进度条区域宽度大小
            arcRect = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only the arcs are drawn here; the picture itself comes from super.onDraw through the
        // image matrix.
        drawProgress(canvas);
        canvas.translate(centerX, centerY);
    }

    /**
     * 画弧形进度条
     * @param canvas
     */
    private void drawProgress(Canvas canvas)
    {
        //1.先画圆弧 圆弧的背景
        canvas.drawArc(arcRect, START_ANGLE, MAX_ANGLE, false, progressBgPaint);
        //画划过的弧长---currentAngle
        canvas.drawArc(arcRect, START_ANGLE, currentAngle, false, progressPressPaint);
    }

    /**
     * 轮盘旋转的回调
     *
     * @param degrees 需要旋转的角度
     */
    private void rotateWheel(float degrees) {
        // Undoes the jump at 0/360: a move from 358° to 2° arrives as 356, which becomes -4.
        if (degrees > 300) {
            degrees -= 360;
        } else if (degrees < -300) {
            degrees += 360;
        }
        //累计转盘已经旋转的角度
        float tmpDegree = totalDegree + degrees;
        // A step leaving 0..270 is dropped whole, not clamped; e.g. totalDegree 268 plus 5 changes
        // nothing.
        if (tmpDegree > MAX_ANGLE || tmpDegree < 0) {
            return;
        }
        // Inside 0..270 this modulo and sign check keep the value unchanged.
        totalDegree = tmpDegree % 360f;
        if (totalDegree < 0) {
            totalDegree += 360f;
        }
        
        currentAngle = totalDegree;
        // The image turns with the arc, so the matrix always holds totalDegree.
        matrix.postRotate(degrees, viewWidth / 2, viewHeight / 2);
        setImageMatrix(matrix);
        invalidate();

        // Fires on each accepted step.
        if(mprogressChangeListener != null)
        {
            mprogressChangeListener.onProgressChanged(getProgress());
        }
    }


    /** 根据角度判断象限 **/
    private static int getQuadrant(double x, double y) {
        // x and y are centre-relative with y up; zero counts as positive, so axis points fall in
        // quadrant 1, 2 or 4.
        if (x >= 0) {
            return y >= 0 ? 1 : 4;
        } else {
            return y >= 0 ? 2 : 3;
        }
    }

    /**
     * 根据触摸位置(x, y)计算角度
     *
     * @param xTouch 触摸点x坐标
     * @param yTouch 触摸点y坐标
     * @return 触摸位置(xTouch, yTouch) 对应的角度
     */
    private double getAngle(double xTouch, double yTouch)
    {
        // Moves the origin to the view centre and flips y, so angles grow counter-clockwise on
        // screen.
        double x = xTouch - (viewWidth / 2d);
        double y = viewHeight - yTouch - (viewHeight / 2d);
        // At the exact centre y / hypot is 0/0, so the angle comes out NaN and no move comparison
        // passes.
        final int quadrant = getQuadrant(x, y);

        double angle;
        switch (quadrant) {
            case 1:
                // asin gives -90..90 and each case maps it into 0..360: right gives 0, up 90, left
                // 180, down 270.
                angle = Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;
                break;
            case 2:
                angle = 180 - (Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI);
                break;
            case 3:
                angle = 180 + (-1 * Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI);
                break;
            case 4:
                angle = 360 + Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;
                break;
            default:
                angle = 0;
        }
        return angle;
    }

    /**
     * 判断点X,Y是否落在按钮上
     * @param xTouch 触摸点x坐标
     * @param yTouch 触摸点y坐标
     * @return True if (x, y) is within the target area of the button.
     */
    private boolean isTouchWheel(int xTouch, int yTouch) {
        // Uses integer halves of getWidth and getHeight; the touch counts only strictly inside the
        // inscribed circle of radius min / 2.
        double distance =  Math.hypot(xTouch - getWidth() / 2, yTouch - getHeight() / 2);
        return distance < min / 2;
    }

    /**
     * Read only on touch down, after startAngle is recorded and the listener is told.
     */
    private boolean touchable = true;

    /** 触摸事件实现 **/
    private class WheelTouchListener implements View.OnTouchListener {
        /**
         * Last touch angle that moves are measured from.
         */
        private double startAngle;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A down outside the circle returns false, so it is not consumed.
                    if (!isTouchWheel(x, y)) {
                        return false;
                    }
                    startAngle = getAngle(event.getX(), event.getY());

                    // Reports the unchanged progress when a drag starts.
                    if(mprogressChangeListener != null)
                    {
                        mprogressChangeListener.onProgressChanged(getProgress());
                    }

                    if(!touchable) // 不监听
                    {
                        return false;
                    }

                    break;
                case MotionEvent.ACTION_MOVE:
                    double currentAngle = getAngle(event.getX(), event.getY());
                    // A falling math angle is a clockwise drag on screen; the positive step raises
                    // progress and turns the picture, and startAngle only advances once the step
                    // exceeds 5°.
                    if ((startAngle > currentAngle)) {//逆时针转减，控制角度
                        rotateWheel((float) (startAngle - currentAngle));
                        if(startAngle - currentAngle > 5)
                        {
                            startAngle = currentAngle;
                        }
                    } else if ((currentAngle - startAngle) > 3) {//顺时针转加
                        // A rise over 3° is a counter-clockwise drag giving a negative step;
                        // smaller rises are ignored with startAngle kept, so they add up. Crossing
                        // from 2° to 358° arrives as -356, which rotateWheel turns into +4.
                        rotateWheel((float) (startAngle - currentAngle));
                        startAngle = currentAngle;
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    if(mprogressChangeListener != null)
                    {
                        // Reports the final progress when the finger lifts.
                        mprogressChangeListener.onProgressChanged(getProgress());
                    }

                    break;
            }
            // Returning true keeps the rest of the gesture coming to this listener.
            return true;
        }
    }

    /********************************设置指定位置**********************************************/
    private Bitmap bitmap;

    /**
     * Last value set or computed; getProgress overwrites it from currentAngle.
     */
    private int mprogress = 0;

    /** 设置当前 **/
    public void setProgress(int progress)
    {
        // Does not notify the listener. Progress 50 at ratio 2.7 gives 135°; before the first size
        // change the matrix is not turned here, but onSizeChanged turns it by totalDegree.
        mprogress = progress;

        currentAngle = ratio * progress; //转换为角度

        //顺时针转动角度 = 目标角度-当前角度
        //目标角度即为currentAngle,当前角度是轮盘累计旋转角度

        // 先赋值前，需要把旋转的角度拿到
        float rotated = Math.abs(currentAngle) % 360f - totalDegree;

        // 重新赋值
        totalDegree = Math.abs(currentAngle) % 360f;

        // rotated is the new angle minus the old totalDegree, e.g. 135 - 0 = 135°, so the picture
        // turns only by the difference.
        if(viewHeight != 0 && viewWidth != 0) {
            matrix.postRotate(rotated, viewWidth / 2, viewHeight / 2);
            // 重新设置一次图片
            setImageMatrix(matrix);

            // 重新绘图
            invalidate();
        }
    }

    private int mMax = 100;

    /** 设置最大值 **/
    public void setMax(int max)
    {
        // Adds one, so setMax(100) gives ratio 270 / 101 ≈ 2.67; currentAngle stays as it is, so
        // getProgress changes to fit the new ratio.
        mMax = max + 1;
        ratio = MAX_ANGLE  / mMax; // 转后为角度
    }

    /** 返回当前进度 **/
    public int getProgress() {
        // Truncates: 136° at ratio 2.7 is 50.37, returned as 50.
        mprogress = (int)(currentAngle / ratio);
        return mprogress;
    }
}
