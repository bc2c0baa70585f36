/*
 * Draws a vertical seek bar: a rounded background bar, a second rounded bar in the press color
 * running from the thumb's centre down to the bottom, and a drawable thumb on top. onMeasure turns
 * the view size and thumb height into bar geometry. Progress and the thumb's top y are converted
 * both ways by a linear map over lineSeekbarHeight. Touch input moves the thumb only after a press
 * near it and a vertical drag, then reports the new progress to the listener. seekBarMax starts at
 * 0 and is only changed by setProgressMax, and every progress-to-position formula divides by it.
 */
package CustomView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dsp.hy.R;

/**
 * @ClassName: VerticalSeekBarView
 * @PackageName: CustomView
 * @Description: 竖直进度条
 */
public class VerticalSeekBarView extends View {
    private Context mContext = null;
    private AttributeSet mAttrs = null;
    //进度条按钮
    private Drawable clippers = null;
    private int clippersHeight = 0;
    private int clippersWidth = 0;

    /**
     * Upper bound of progress, stored as float so the position formulas use float division.
     */
    private float seekBarMax = 0;

    //进度条背景画笔
    private Paint paint_bg = null;
    //进度条命中范围画笔
    private Paint paint_press = null;
    //进度条命中范围Rect
    private RectF rectF_press = null;
    //进度条背景区域Rect
    private RectF rect = null;

    private int viewHeight = 0;
    private int viewWidth = 0;

    //布局中进度条中心线x
    private int viewCenter = 0;
    //进度条paint线左x
    private int seekbarLeftx = 0;
    //进度条paint线顶y
    private int seekbarTopy = 0;
    //进度条paint线右x
    private int seekbarRightx = 0;
    //进度条paint线底y
    private int seekbarBottomy = 0;

    private int seekbarWidth = 0;
    //圆角
    private int seekbarRound = 0;
    //线长
    private float lineSeekbarLong = 0;
    /**
     * Travel range of the thumb's top edge, in pixels: view height minus half of (thumb height
     * plus 48).
     */
    private float lineSeekbarHeight = 0;

    /**
     * Thumb top y for currentProgress; 0 at the maximum and lineSeekbarHeight at zero progress.
     */
    private float progress_set = 0;
    //进度条按钮x
    private float clippersX = 0;
    //进度条按钮y
    private float clippersY = 0;

    /**
     * Progress as an int; setProgress clamps it to 0..max, and seekTo sets it from touch.
     */
    private int currentProgress = 0;

    private boolean CanTouch = true;
    //按钮是否被触摸
    private boolean clippersTouch = false;
    //判断进度按钮手势是否为Y轴上的滑动
    private boolean clippersYMove = false;
    /**
     * Position of the accepted ACTION_DOWN; later moves are measured against it.
     */
    private float mDownY = 0;
    private float mDownX = 0;
    //触摸move时判定为Y轴滑动的距离阈值
    private float mDownMoveTH = 15;

    private OnEQSeekBarChangeListener eqSeekBarChangeListener = null;
    //监听事件接口
    public interface OnEQSeekBarChangeListener {
        void onProgressChanged(VerticalSeekBarView seekBar, int progress);
    }

    public VerticalSeekBarView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public VerticalSeekBarView(Context context, AttributeSet attrs){
        super(context, attrs);
        mContext = context;
        mAttrs = attrs;
        initView();
    }

    public VerticalSeekBarView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        mContext = context;
        mAttrs = attrs;
        initView();
    }

    /**
     * @Description : 初始化View
    * */
    private void initView(){
        //获取自定义属性
        TypedArray ta = mContext.obtainStyledAttributes(mAttrs,R.styleable.eq_seekbar);
        //获取进度条按钮Drawable
        clippers = ta.getDrawable(1);
        // The thumb's intrinsic size sets its drawn size and the hit area, and its height sets the
        // bar's vertical layout.
        clippersWidth = clippers.getIntrinsicWidth();
        clippersHeight = clippers.getIntrinsicHeight();

        //获取进度条线宽
        float seekbar_width = ta.getDimension(5,5f);
        // Casting to int truncates fractional pixels, so a width of 5.6px becomes 5.
        seekbarWidth = (int) seekbar_width;
        //获取进度条圆角
        float seekbar_round = ta.getDimension(4,4);
        seekbarRound = (int) seekbar_round;

        //获取进度条背景paint color值
        int bg_color = ta.getColor(2,getResources().getColor(R.color.white));
        int press_color = ta.getColor(3,getResources().getColor(R.color.white));

        //实例化paint_bg、paint_press
        paint_bg = new Paint();
        paint_bg.setColor(bg_color);
        paint_bg.setAntiAlias(true);
        paint_press = new Paint();
        paint_press.setColor(press_color);
        paint_press.setAntiAlias(true);

        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        //处理自适应大小
        int mDefaultacceptedHeight = getSuggestedMinimumHeight();
        int height = getDefaultSize(mDefaultacceptedHeight,heightMeasureSpec);

        final int mDefaultacceptedWidth = getSuggestedMinimumWidth();
        int W = getDefaultSize(mDefaultacceptedWidth,widthMeasureSpec);

        //设置View的宽高
        setMeasuredDimension(W,height);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //获取控件的高宽
        viewWidth = W;
        viewHeight = height;

        //根据控件大小确定进度条的属性
        //确定线的中心x
        viewCenter = viewWidth/2;
        //确定paint Rect 属性
        seekbarLeftx = viewCenter-seekbarWidth/2;
        // The background bar starts half a thumb below the top, so the thumb at progress max lines
        // up with the bar's top end.
        seekbarTopy = clippersHeight/2;
        seekbarRightx = seekbarLeftx+seekbarWidth;

        seekbarBottomy = height;

        //整条线的距离
        lineSeekbarLong = height - clippersHeight;
        // Example: height 400 and thumb height 40 give 400 - 88/2 = 356.
        lineSeekbarHeight = height - (clippersHeight+48)/2;

        //根据progress，确定进度条按钮的位置
        //避免复写setProgress的情况，在OnMeasure调用
        progress_set = lineSeekbarHeight/seekBarMax*(seekBarMax - currentProgress);

        //确定按钮绘图的位置
        rectF_press = new RectF(seekbarLeftx,progress_set,seekbarRightx,seekbarBottomy);
        rect = new RectF(seekbarLeftx,seekbarTopy,seekbarRightx,seekbarBottomy);

        //确定clippers的位置
        clippersX = viewCenter-clippersWidth/2;
        clippersY = progress_set;
    }

    @Override
    protected void onDraw(Canvas canvas){
        //更新rectf
        int rectf_top_press = (int) (progress_set + clippersHeight/2);
        rectF_press = new RectF(seekbarLeftx,rectf_top_press,seekbarRightx,seekbarBottomy);

        //绘制进度条背景
        canvas.drawRoundRect(rect,seekbarRound,seekbarRound, paint_bg);
        //绘制进度
        canvas.drawRoundRect(rectF_press,seekbarRound,seekbarRound,paint_press);
        //绘制进度条按钮
        drawThumbBitmap(canvas);

        super.onDraw(canvas);    //执行一次空方法，不影响原View逻辑
    }


    private void drawThumbBitmap(Canvas canvas){
        //确定按钮的区域
        clippers.setBounds((int) clippersX,(int) clippersY,
                (int) (clippersX+clippersWidth),(int) (clippersY+clippersHeight));
        clippers.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        float x = event.getX();
        float y = event.getY();
        int action = event.getAction();

        switch (action){
            //判断是否点中按钮
            case MotionEvent.ACTION_DOWN:
                //触摸确定
                if ((clippersY + (clippersHeight*2) > y) && (clippersY - clippersHeight < y)
                        && (clippersX + ((clippersWidth*3)/2) > x) && (clippersX - clippersWidth/2 < x)){
                    clippersTouch = true;
                    mDownY = y;
                    mDownX = x;
                    clippersYMove = false;
                }else{
                    clippersTouch = false;
                    // Returning false leaves the gesture unconsumed, so the framework stops
                    // sending this view the rest of it.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                //判断是否为Y轴上的滑动
                if (mDownY + mDownMoveTH < y || mDownY - mDownMoveTH > y){
                    clippersYMove = true;
                }
                //过滤X轴的移动
                if ((mDownX + 20 < x || mDownX - 20 > x) && !clippersYMove){
                    clippersYMove = false;
                    clippersTouch = false;
                    return false;
                }

                //拉动按钮
                if (clippersYMove && clippersTouch){
                    seekTo(y,clippersTouch);
                }
                break;
            case MotionEvent.ACTION_UP:
                clippersTouch = false;
                break;
            default:
                clippersTouch = false;
                break;
        }
        return true;
    }

    /**
     * @Description : 根据位置变化，设置进度条进度
     * @param :
     *  y -> MotionEvent获取到的y值
     *  fromUser -> 是否触摸
     */
    private void seekTo(float y,boolean fromUser){
        float moveTo_y;
        // Subtracting half the thumb height makes the finger point at the thumb's centre, not its
        // top edge.
        moveTo_y = y - (clippersHeight/2);
        if (true == fromUser){
        // seekbarWidth/4 is integer division, so a width of 5 gives a top cutoff of 1. Example: y
        // 200, thumb height 40 and max 100 give moveTo_y 180 and p = (int)(18000/356) = 50, so
        // progress is 50. A moveTo_y exactly on a cutoff matches no branch and keeps the old
        // progress.
        if((moveTo_y > seekbarWidth/4) && (moveTo_y < lineSeekbarHeight)){
                int p = (int) (moveTo_y*seekBarMax/lineSeekbarHeight);
                currentProgress = (int) (seekBarMax-p);
            } else if (moveTo_y > lineSeekbarHeight){
                currentProgress = 0;
            } else if (moveTo_y < seekbarWidth/4){
                currentProgress = (int) seekBarMax;
            }
        // The listener is called on every qualifying move, even if the progress did not change.
        if (eqSeekBarChangeListener != null){
            eqSeekBarChangeListener.onProgressChanged(this,currentProgress);
        }
            // Snaps the thumb to the position of the integer progress, so it moves in steps
            // instead of following the finger exactly.
            progress_set = lineSeekbarHeight/seekBarMax*(seekBarMax - currentProgress);
            clippersY = progress_set;
            invalidate();
        } else {
            clippersTouch = false;
            invalidate();
        }
    }

    /**
     * @Description : 设置进度
     * @param :progress 需要设置的进度
     */
    public void setProgress(int progress){
        CanTouch = true;
        // Clamps the value to 0..seekBarMax before storing it, so out-of-range input is pinned to
        // an end.
        if (progress > seekBarMax){
            progress = (int) seekBarMax;
        }
        if (progress < 0)
            progress = 0;
        currentProgress = progress;
        progress_set = lineSeekbarHeight/seekBarMax*(seekBarMax - currentProgress);
        clippersY = progress_set;
        // Redraws immediately without notifying the listener; only touch-driven changes call
        // onProgressChanged.
        invalidate();
    }

    /**
     * @Description : 设置进度最大值
    * */
    public void setProgressMax(int max){
            // This does not recompute progress_set or clippersY; they are next updated by
            // onMeasure, setProgress or a drag.
            seekBarMax = max;
    }

    public void setOnSeekBarChangeListener(OnEQSeekBarChangeListener listener){
        this.eqSeekBarChangeListener = listener;
    }
}
