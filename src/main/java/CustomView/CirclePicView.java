/*
 * Turns an ImageView into a rotary knob whose image is rotated to match a progress value. Dragging
 * sends ACTION_MOVE events to updateArc, which turns the touch position into a sweep angle clamped
 * to 0..242 degrees, derives progress from it and notifies the listener. changedMatrix rebuilds
 * the image matrix from sweepAngle alone: it rotates about the bitmap centre, scales to the view
 * and centres the image, and onDraw reapplies it on each draw. setProgress goes the other way,
 * mapping progress to sweepAngle through ratio, and only rotates the image once onSizeChanged has
 * set the wheel size.
 */
package CustomView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

import com.dsp.hy.R;

public class CirclePicView extends ImageView {
    /**
     * Largest sweep in degrees; a progress of mMax maps to this angle.
     */
    private static final float MAX_ROTA_ANGLE = 242;
    private static final float PROG_RATIO = 1;
    int drawableWidth = 0;
    int drawableHeight = 0;

    private int min = 0;
    private Matrix matrix;
    private boolean bool_matrix = false;
    private float pic_radius;
    private float ratio = 0;

    // 绘制的进度是角度
    private float sweepAngle = 0;

    private boolean touchable = true;
    private int wheelWidth;
    private int wheelHeight;
    private float totalDegree;
    private int mMax = 100;
    private int mprogress = 20;
    private OnProgressChangeListener mProListener;

    public CirclePicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setScaleType(ScaleType.MATRIX);
        matrix = new Matrix();
        setOnTouchListener(new WheelTouchListener());//触摸事件
        // Only the decoded bitmap's width and height are kept; they set the pivot and scale in
        // changedMatrix.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.clb_main_valume_button);//自定义的滑块
        drawableHeight = bitmap.getHeight();//圆形图片的高
        drawableWidth = bitmap.getWidth();//圆形图片的宽
        // With mMax 100 this gives 2.42 degrees per progress unit.
        ratio = MAX_ROTA_ANGLE / mMax;//进度值转换成角度的比例系数
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);//测量高
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);//测量宽
        min = Math.min(width, height);
        // min / 2 is integer division, so an odd min of 401 gives 200.
        pic_radius = min / 2 * PROG_RATIO;//获取中心点到进度条的距离
        // The flag makes the initial scale apply once, although onMeasure can run many times.
        if (bool_matrix == false) {//矩阵尚未初始缩放
            bool_matrix = true;
            //矩阵缩放
            float scaleX = pic_radius * 2 / drawableWidth;
            float scaleY = pic_radius * 2 / drawableHeight;
            matrix.postScale(scaleX, scaleY);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs only on the first size change; the wheel is treated as a min by min square.
        if (wheelHeight == 0 || wheelWidth == 0) {
            wheelHeight = wheelWidth = min;
            matrix.postRotate(60, min / 2, min / 2);
            setImageMatrix(matrix);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        changedMatrix();
        setProgressAngle(sweepAngle);
    }

    /**
     * 旋转滚轮
     *
     * @param angle 角度
     */
    private void rotateWheel(float angle) {
        // 角度跨越0/360时修正增量
        float delta = angle;
        // A jump of more than 300 degrees is taken as crossing 0/360, so 350 becomes -10 and -350
        // becomes 10.
        if (angle > 300) {
            delta = angle - 360;
        } else if (angle < -300) {
            delta = angle + 360;
        }
        float newDegree = totalDegree + delta;
        // A step that would leave 0..242 is rejected whole, leaving the matrix and progress
        // unchanged.
        if (newDegree > MAX_ROTA_ANGLE || newDegree < 0) {
            return;
        }
        matrix.postRotate(angle, wheelWidth / 2, wheelHeight / 2);
        this.setImageMatrix(matrix);
        totalDegree = newDegree % 360;
        if (totalDegree < 0) {
            totalDegree += 360;
        }
        sweepAngle = totalDegree;
        mprogress = (int) (sweepAngle / ratio);
        if (mProListener != null) {
            mProListener.onProgressChanged(this, mprogress);
        }
    }

    /**
     * 获取当前触点与中心连线的角度
     */
    private double getAngle(double xTouch, double yTouch) {
        double x = xTouch - (wheelWidth / 2d);
        // Screen y grows downward, so it is flipped to make up positive.
        double y = wheelHeight - yTouch - (wheelHeight / 2d);
        // A point straight above the centre returns 90 and one straight below returns 270, so
        // results fall in 0..360.
        switch (getQuadrant(x, y)) {
            case 1:
                return Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;
            case 2:
                return 180 - Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;
            case 3:
                return 180 + (-1 * Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI);
            case 4:
                return 360 + Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;
            default:
                return 0;
        }
    }

    private double getAngle2(double xTouch, double yTouch) {
        double x = xTouch - (wheelWidth / 2d);
        double y = (yTouch) - (wheelHeight / 2d);

        // atan yields only -90..90, so opposite points around the centre give the same angle.
        return Math.toDegrees(Math.atan(y / x));    //弧度转换成角度
    }

    private void updateArc(float mouseX, float mouseY) {
        float R1 = getWidth() / 2;
        //拖动点与x轴正方形成的角度
        float angle = (float) Math.toDegrees(Math.atan2(mouseY - getHeight() / 2, mouseX - R1));
        //弧与x轴正方向与y负半轴的正切角是121
        float offsetAngle = 121;
        //由于弧起点处在弧的第三象限。想要通过dX, dY算得滑过的弧度，需要将angle做一个变换
        angle = (angle - offsetAngle + 360) % 360;
        //当前角度
        float markerAngle = sweepAngle;
        //赋值角度
        sweepAngle = angle;
        // A change of more than 180 degrees is treated as a jump across the gap, not a drag. With
        // a previous 240 and a new 10, the inner test fails and the knob stays at 240. With a
        // previous 100 and a new 329, 100 - 180 is -80, so it snaps to 0.
        if (markerAngle > sweepAngle + 180 || markerAngle < sweepAngle - 180) {
            if ((markerAngle < sweepAngle + 180)) {
                markerAngle -= 180;
            }
            sweepAngle = markerAngle;
            if (sweepAngle < 5) {
                sweepAngle = 0;
            }
        }
        if (sweepAngle <= 0) {
            sweepAngle = 0;
        }
        // For example, a previous 240 and a new 329 pass the jump test and are clamped to 242.
        if (sweepAngle >= MAX_ROTA_ANGLE) {
            sweepAngle = MAX_ROTA_ANGLE;
        }
        changedMatrix();
        // Truncates: a sweep of 121 with ratio 2.42 gives 50.
        mprogress = (int) (sweepAngle / ratio);
        if (mProListener != null) {
            mProListener.onProgressChanged(this, mprogress);
        }
        invalidate();
    }

    //更新图片矩阵
    private void changedMatrix() {
        // Built from scratch, so earlier postRotate calls do not add up.
        matrix.reset();
        // Adds a fixed 58.5 degree offset, so a sweep of 0 still turns the image by 58.5.
        matrix.setRotate(sweepAngle + 60.5f - 2, drawableWidth / 2,
                drawableHeight / 2);
        pic_radius = (min / 2) * 0.747f;
        // 缩放比
        float scaleX = (pic_radius * 2.7f) / drawableWidth;
        float scaleY = (pic_radius * 2.7f) / drawableHeight;
        float px = getWidth() / 2;
        float py = getHeight() / 2;
        // These offsets put the scaled image's centre on the view centre.
        float dx = px - (drawableWidth * scaleX) / 2f;
        float dy = py - (drawableHeight * scaleY) / 2f;
        matrix.postScale(scaleX, scaleY);
        matrix.postTranslate(dx + 0.6f, dy + 0.6f);
        setImageMatrix(matrix);
        invalidate();
    }

    private boolean isTouchWheel(int xTouch, int yTouch) {
        // True inside the circle of radius min / 2 around the view centre.
        return getTouchRadius(xTouch, yTouch) < min / 2;
    }

    private double getTouchRadius(int xTouch, int yTouch) {
        return Math.hypot(xTouch - (getWidth() / 2), yTouch - (getHeight() / 2));
    }

    private void requestDisallowInterceptTouchEvent() {
        ViewParent parent = getParent();
        if (parent != null) {
            // Keeps scrolling parents from intercepting, so drags keep reaching this view.
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * 这里外部可以根据实际需要进行设置
     */
    public void setMax(int maxValue) {
        this.mMax = maxValue;
        // A maxValue of 0 makes ratio infinite, so derived progress becomes 0; sweepAngle is not
        // recomputed here.
        ratio = MAX_ROTA_ANGLE / mMax;
    }

    /**
     * 供外部调用设置旋转进度值
     */
    public void setProgress(int mprogress) {
        this.mprogress = mprogress;
        // With ratio 2.42, progress 50 gives a sweep of 121; values past mMax give a sweep beyond
        // 242 that is not clamped here.
        sweepAngle = ratio * mprogress;
        // Before the first onSizeChanged only the angle is stored, and onDraw applies it later.
        if (wheelWidth == 0 || wheelHeight == 0) {
            return;
        }
        setProgressAngle(sweepAngle);
        invalidate();
    }

    /**
     * 给进度值对应的旋转角度
     */
    private void setProgressAngle(float angle) {
        // totalDegree records the angle last applied; changedMatrix then resets the matrix from
        // sweepAngle, so the final rotation follows sweepAngle.
        float rotated = Math.abs(angle) % 360 - totalDegree;
        totalDegree = Math.abs(angle) % 360;
        matrix.postRotate(rotated, wheelWidth / 2, wheelHeight / 2);
        changedMatrix();
        this.setImageMatrix(matrix);
    }

    public void setProgressChangeListener(OnProgressChangeListener onProgressChangeListener) {
        this.mProListener = onProgressChangeListener;
    }

    private static int getQuadrant(double x, double y) {
        if (x >= 0) {
            return y >= 0 ? 1 : 4;
        } else {
            return y >= 0 ? 2 : 3;
        }
    }

    /**
     * 监听触摸事件
     *
     */
    private class WheelTouchListener implements OnTouchListener {
        private double startAngle;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only moves update the knob; a down event alone does not move it, yet every event is
            // consumed.
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                float mouseX = event.getX();
                float mouseY = event.getY();
                updateArc(mouseX, mouseY);
            }
            requestDisallowInterceptTouchEvent();
            return true;

        }
    }

    /**
     * 暴露进度值改变监听器
     */
    public interface OnProgressChangeListener {
        /**
         * Receives the truncated progress after each accepted drag or rotation step.
         */
        public void onProgressChanged(CirclePicView wheelView, int progress);
    }
}
