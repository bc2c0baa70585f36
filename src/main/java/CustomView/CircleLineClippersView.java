/*
 * Draws a square dial with four layers: a background drawable filling the square, a full-circle
 * track, a pressed arc starting at 135°, and a thumb drawable placed on the arc at the current
 * angle. Touches inside the inscribed circle are turned into math-convention angles by getAngle.
 * The touch listener passes the change between moves to rotateWheel, which keeps the accumulated
 * angle within 0 to 270°, redraws and notifies the listener. setProgress and getProgress convert
 * between progress units and degrees through ratio, which setMax derives again. onMeasure must run
 * before onSizeChanged, which builds the arcRect that onDraw reads.
 */
package CustomView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.dsp.hy.R;

public class CircleLineClippersView extends AppCompatImageView {
    private Context mContext;

    private float centerX;

    private float centerY;

    private RectF arcRect;

    /**
     * Side of the square view set in onMeasure; the centre, radius, touch circle and first-size
     * setup all derive from it.
     */
    private int min;

    /**
     * Radius of the track and of the circle the thumb travels on: 0.7 of half the side, e.g. 140
     * for a 400 px view.
     */
    private float radius;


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


    /**
     * Canvas angles run clockwise from the positive x axis, so 135 points down-left; the pressed
     * arc and the thumb both start here.
     */
    private static final float START_ANGLE = 135;//开始角度
    /**
     * Sweep of the background track, a full circle, while progress itself stops at MAX_USE_ANGLE.
     */
    private static final float MAX_ANGLE = 360.0f;//最大角度
    /**
     * Upper bound rotateWheel puts on totalDegree, and the span that ratio divides among mMax
     * steps.
     */
    private static final float MAX_USE_ANGLE = 270; // 最大使用角度

    /**
     * 来过的角度
     **/
    private float currentAngle = 0.0F;

    /**
     * view的宽高
     **/
    private int viewWidth;
    /**
     * viewWidth and viewHeight stay 0 until the first onSizeChanged, which is how that method runs
     * its setup once and how setProgress knows whether the matrix may be turned.
     */
    private int viewHeight;

    /**
     * 累计移动的角度
     **/
    private float totalDegree;

    /**
     * 拖动指针的图片
     **/
    private Drawable clippers;


    /**
     * Image matrix for the view's image; setScaleType(MATRIX) in init makes the view draw with it,
     * and onSizeChanged and setProgress add shifts and rotations about the centre.
     */
    private Matrix matrix;

    /**
     * Listener called by rotateWheel and by touch down and up, always with getProgress(); null
     * skips the call.
     */
    private ProgressChangeListener mprogressChangeListener;

    /**
     * 设置监听接口
     **/
    private ProgressChangeListener progressChangeListener;


    public void OnProgressChangeListener(ProgressChangeListener progressChangeListener) {
        this.progressChangeListener = progressChangeListener;
    }

    /**
     * Registers the listener that rotateWheel and the touch handler notify.
     */
    public void setProgressChangeListener(ProgressChangeListener progressChangeListener) {
        mprogressChangeListener = progressChangeListener;
    }

    /**
     * 实现变化的接口
     **/
    public interface ProgressChangeListener {
        /**
         * Receives currentAngle / ratio, truncated to an int.
         */
        void onProgressChanged(int progress);
    }


    //背景图片
    private Drawable pic_bg = null;

    /**
     * 构造
     **/
    public CircleLineClippersView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Must be stored before init, which reads the styled attributes from it.
        mAttrs = attrs;
        init(context);
    }


    private AttributeSet mAttrs;

    /**
     * UI初始化
     **/
    private void init(Context context) {
        setScaleType(ImageView.ScaleType.MATRIX);    //很重要，不设置，对图片的缩放控制不了
        if (matrix == null) {
            matrix = new Matrix();
        } else {
            matrix.reset();
        }
        // Touch handling goes through WheelTouchListener rather than onTouchEvent.
        setOnTouchListener(new WheelTouchListener());


        /*******************************设置自定义属性**********************************************/
        TypedArray a = context.obtainStyledAttributes(mAttrs, R.styleable.CircleLine);
        // The CircleLine styleable is read by position: index 1 is the normal colour, 2 the
        // pressed colour and 3 the stroke width, each with a default when unset.
        line_color_normal = a.getColor(1,
                getResources().getColor(android.R.color.darker_gray));

        line_color_press = a.getColor(2,
                getResources().getColor(android.R.color.darker_gray));

        line_width = a.getDimension(3, 2.0f);
        a.recycle();


        //实例画笔
        progressBgPaint = new Paint();
        progressBgPaint.setStyle(Paint.Style.STROKE);
        progressBgPaint.setColor(line_color_normal);
        progressBgPaint.setAntiAlias(true);
        // Round caps give both arcs rounded ends.
        progressBgPaint.setStrokeCap(Paint.Cap.ROUND);
        progressBgPaint.setStrokeWidth(line_width);

        progressPressPaint = new Paint();
        progressPressPaint.setColor(line_color_press);
        progressPressPaint.setStyle(Paint.Style.STROKE);
        progressPressPaint.setAntiAlias(true);
        progressPressPaint.setStrokeCap(Paint.Cap.ROUND);//将进度画笔的样式设置为原型的款式
        progressPressPaint.setStrokeWidth(line_width);

        // Background drawable; drawDrawBg sets its bounds on every draw.
        pic_bg = ContextCompat.getDrawable(context, R.mipmap.clb_main_valume_button);

        clippers = ContextCompat.getDrawable(mContext, R.mipmap.output_thumb_normal);
        int left = -clippers.getIntrinsicWidth() / 2;     // 对bitmap本身的要求高，因为这些参数都是和bitmap本身相关
        int top = -clippers.getIntrinsicHeight() / 2;
        int right = clippers.getIntrinsicWidth() / 2;
        int bottom = clippers.getIntrinsicHeight() / 2;
        // Bounds centred on (0,0) let drawClippers translate the canvas to a point on the arc and
        // draw the thumb centred there; e.g. a 40×40 image gets bounds -20,-20,20,20.
        clippers.setBounds(left, top, right, bottom);

        // mMax is already 100 here because field initialisers run before the constructor body, so
        // ratio starts at 270 / 100 = 2.7° per unit.
        ratio = MAX_USE_ANGLE / mMax;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // getDefaultSize returns the spec size for AT_MOST and EXACTLY, so the smaller of the two
        // becomes the side of a square view.
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);

        min = Math.min(width, height);
        setMeasuredDimension(min, min);
        // min / 2 is integer division, so an odd side of 301 puts the centre at 150.
        centerX = min / 2;
        centerY = min / 2;

        centerPoint = min / 2;
        radius = (float) (centerPoint * 0.7);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs once, because viewWidth and viewHeight are only set here; later size changes keep
        // the first matrix and the arcRect built below from the centre and radius.
        if (viewWidth == 0 || viewHeight == 0) {
            viewWidth = min;
            viewHeight = min;

            //设置指针中心点为图片的中心点
            matrix.postTranslate(min / 2 * 0.3f, min / 2 * 0.3f);
            // The shift just applied is 0.3 of the half side, e.g. 60 px for a 400 px view.
            setImageMatrix(matrix);

            //设置指针默认位置为“135°左下”
            matrix.postRotate(START_ANGLE + 135, viewWidth / 2, viewHeight / 2);
            setImageMatrix(matrix);

            //进度条区域宽度大小
            arcRect = new RectF(centerX - radius, centerY - radius, centerX + radius,
                    centerY + radius);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Call order sets the layering: background first, then the track and pressed arc, then the
        // thumb on top.
        drawDrawBg(canvas);
        drawProgress(canvas);
        drawClippers(canvas);

        canvas.translate(centerX, centerY);
    }

    /**
     * 画弧形进度条
     *
     * @param canvas
     */
    private void drawProgress(Canvas canvas) {
        //1.先画圆弧 圆弧的背景
        canvas.drawArc(arcRect, START_ANGLE, MAX_ANGLE, false, progressBgPaint);
        //画划过的弧长
        canvas.drawArc(arcRect, START_ANGLE, currentAngle, false, progressPressPaint);
    }


    /**
     * 画拖动指针
     *
     * @param canvas
     */
    private void drawClippers(Canvas canvas) {
        // The thumb angle is START_ANGLE plus the pressed sweep, so it sits at the arc's leading
        // end; e.g. currentAngle 0 gives 135°, cos ≈ -0.707, sin ≈ 0.707, a point down-left of
        // centre since canvas y grows downward.
        double cos = Math.cos(Math.toRadians(START_ANGLE + currentAngle));
        double sin = Math.sin(Math.toRadians(START_ANGLE + currentAngle));
        double x = centerX + cos * radius;
        double y = centerY + sin * radius;
        // save and restore keep this translation from moving anything drawn later.
        canvas.save();
        canvas.translate((float) x, (float) y);
        clippers.draw(canvas);
        canvas.restore();
    }

    private void drawDrawBg(Canvas canvas){
        // Bounds span the whole square: the centre plus or minus the half side.
        pic_bg.setBounds((int)(centerX-centerPoint), (int)(centerY-centerPoint), (int)(centerX+centerPoint), (int)(centerY+centerPoint));
        pic_bg.draw(canvas);
    }

    /**
     * 轮盘旋转的回调
     *
     * @param degrees 需要旋转的角度
     */
    private void rotateWheel(float degrees) {
        // Undoes the jump when the touch angle crosses 0/360: a move from 358° to 2° arrives as
        // 356, which becomes -4 here.
        if (degrees > 300) {
            degrees -= 360;
        } else if (degrees < -300) {
            degrees += 360;
        }

        //累计转盘已经旋转的角度
        float tmpDegree = totalDegree + degrees;

        // A step that would leave 0..270 is dropped whole, not clamped; e.g. totalDegree 268 plus
        // 5 gives 273 and nothing changes.
        if (tmpDegree > MAX_USE_ANGLE) {
            return;
        }

        if (tmpDegree < 0) {
            return;
        }

        // Within 0..270 the modulo and the sign check leave the value as it is.
        totalDegree = tmpDegree % 360f;
        if (totalDegree < 0) {
            totalDegree += 360f;
        }
        // currentAngle drives both the pressed arc sweep and the thumb position in onDraw.
        currentAngle = totalDegree;
        invalidate();

        if (mprogressChangeListener != null) {
            // Called on every accepted step; invalidate above only schedules the redraw.
            mprogressChangeListener.onProgressChanged(getProgress());
        }
    }

    //根据角度判断象限
    private static int getQuadrant(double x, double y) {
        // x and y are centre-relative with y pointing up; zero counts as positive, so a point on
        // an axis falls in quadrant 1, 2 or 4.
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
    private double getAngle(double xTouch, double yTouch) {
        // Moves the origin to the view centre and flips y, so angles grow counter-clockwise on
        // screen as in standard math.
        double x = xTouch - (viewWidth / 2d);
        double y = viewHeight - yTouch - (viewHeight / 2d);
        // At the exact centre both offsets are 0, so y / hypot is 0/0 and the angle comes out NaN,
        // which fails every comparison in the move handler.
        final int quadrant = getQuadrant(x, y);

        double angle;
        switch (quadrant) {
            case 1:
                // asin gives -90..90 and each case maps it into its quadrant so the result runs 0
                // to 360: straight up gives 90, left 180, straight down 270.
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
     *
     * @param xTouch 触摸点x坐标
     * @param yTouch 触摸点y坐标
     * @return True if (x, y) is within the target area of the button.
     */
    private boolean isTouchWheel(int xTouch, int yTouch) {
        // Uses integer halves of the width and height; true only strictly inside the circle
        // inscribed in the square, e.g. radius 200 for a 400 px view.
        return Math.hypot(xTouch - getWidth() / 2, yTouch - getHeight() / 2) < min / 2;
    }

    /**
     * Read only on touch down, after startAngle is recorded and the listener is told.
     */
    private boolean touchable = true;

    /**
     * 触摸事件实现
     **/
    private class WheelTouchListener implements View.OnTouchListener {
        /**
         * Touch angle from getAngle that the next move is measured against; set on down and moved
         * on during drags.
         */
        private double startAngle;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A down outside the circle returns false, leaving the event unconsumed.
                    if (!isTouchWheel(x, y)) {
                        return false;
                    }
                    startAngle = getAngle(event.getX(), event.getY());

                    // Reports the unchanged progress when a drag starts.
                    if (mprogressChangeListener != null) {
                        mprogressChangeListener.onProgressChanged(getProgress());
                    }

                    if (!touchable) {
                        return false;
                    }

                    break;
                case MotionEvent.ACTION_MOVE:
                    double currentAngle = getAngle(event.getX(), event.getY());
                    // A falling math angle means a clockwise drag on screen, which passes a
                    // positive step and raises progress; startAngle only advances once that step
                    // exceeds 5°.
                    if ((startAngle > currentAngle)) {//逆时针转减，控制角度
                        rotateWheel((float) (startAngle - currentAngle));
                        if (startAngle - currentAngle > 5) {
                            startAngle = currentAngle;
                        }
                    } else if ((currentAngle - startAngle) > 3) {//顺时针转加
                        // A rise over 3° is a counter-clockwise drag, passing a negative step;
                        // smaller rises are ignored with startAngle kept, so they add up. Crossing
                        // from 2° to 358° arrives as -356, which rotateWheel turns into +4.
                        rotateWheel((float) (startAngle - currentAngle));
                        startAngle = currentAngle;
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    if (mprogressChangeListener != null) {
                        mprogressChangeListener.onProgressChanged(getProgress());
                    }
                    break;
            }
            // Every other action, including any not listed, is consumed.
            return true;
        }
    }

    /********************************设置指定位置**********************************************/

    private int mprogress = 0;

    /**
     * Sets currentAngle directly, with no range check and no listener call; e.g. progress 50 at
     * ratio 2.7 gives 135°.
     */
    public void setProgress(int progress) {
        mprogress = progress;

        currentAngle = ratio * progress; //转换为角度

        //顺时针转动角度 = 目标角度-当前角度
        //目标角度即为currentAngle,当前角度是轮盘累计旋转角度

        // 先赋值前，需要把旋转的角度拿到
        float rotated = Math.abs(currentAngle) % 360f - totalDegree;

        // 重新赋值
        totalDegree = Math.abs(currentAngle) % 360f;

        // Before the first onSizeChanged only the angles are stored; once the view has a size the
        // matrix turns by the difference from the old totalDegree, e.g. 135 - 0 = 135°.
        if (viewHeight != 0 && viewWidth != 0) {
            matrix.postRotate(rotated, viewWidth / 2, viewHeight / 2);
            setImageMatrix(matrix);
            invalidate();
        }
    }

    private int mMax = 100;

    /**
     * 设置最大值
     **/
    public void setMax(int max) {
        // One is added to max, so setMax(100) gives ratio 270 / 101 ≈ 2.67; currentAngle is not
        // recomputed, so getProgress changes to fit the new ratio.
        mMax = max + 1;
        ratio = MAX_USE_ANGLE / mMax;
    }

    /**
     * 返回当前进度
     **/
    public int getProgress() {
        // Truncates: 136° at ratio 2.7 is 50.37, returned as 50; the result is also kept in
        // mprogress.
        mprogress = (int) (currentAngle / ratio);
        return mprogress;
    }
}
