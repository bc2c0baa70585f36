/*
 * Draws a horizontal slider as a rounded background line, a filled segment from the line start to
 * the thumb, and a thumb drawable, and maps a progress value from 0 to mSeekBarMax onto that line.
 * initView reads the style attributes once, onMeasure lays the line out between two thumb-width
 * margins, and onDraw turns mCurrentProgress into the thumb offset and the fill width. Drag moves
 * go through seekTo, which converts x to progress, applies the HP_MaxP cap or LP_MinP floor chosen
 * by HLP_Flag, reports the value to the listener and redraws. setProgress sets the value from
 * outside without calling the listener.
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
 * HP_LP_SeekBar
 * HP 表示 High Pass
 * LP 表示 Low  Pass
 */

public class HP_LP_SeekBar extends View {
    //thumb点属性
    private Drawable mProgressDrawable;//进度块滑动图
    /**
     * rectF holds the whole line and rect_press the filled part; rect_press is rebuilt on every
     * draw.
     */
    private RectF rectF = null;
    private RectF rect_press = null;
    private float lineSeekbarLong=0;//线的长度
    private int lineSeekbarWidth=0;//线的宽度
    private int lineSeekbarRound=0;//圆角半径
    private Paint paint_bg =null;
    private Paint paint_press =null;

    //控件属性
    private int viewHeight=0;
    private int viewWidth=0;
    private int viewCenter=0;
    private int seekbarLeftx=0;//线的左坐标
    private int seekbarTopy=0;//线的上坐标，
    private int seekbarRightx=0;//线的右坐标
    private int seekbarBottomy=0;//线的下坐标

    //图片属性
    private int mThumbHeight =0;//滑块高度
    private int mThumbWidth =0;//滑块的宽度
    //控件属性
    private float currentProgress_set=0;//当前点的位置
    /**
     * mThumbX is an offset along the line from its start, not a view x; drawThumbBitmap adds the
     * left margin when placing the drawable.
     */
    private float mThumbX=0 ;//滑块的x 坐标
    private float mThumbY=0 ;//滑块的y 坐标

    private AttributeSet mAttrs;
    private Context mContext;
    private boolean ThumbTouch=false;
    private boolean CanTouch=true;
    private float mSeekBarMax=0;//临时赋值,为seekbar 的最大值
    private int mCurrentProgress=0;//当前设置进去的值


    /**
     * Only one limit applies at a time: setHP_MaxP sets 1 and setLP_MinP sets 2, so whichever is
     * called later decides; 0 applies neither.
     */
    private int HLP_Flag=0;//是用来标志HP还是LP的,1 是HP ;2是LP
    private int HP_MaxP=0;//得到的是最大的值
    private int LP_MinP=0;//得到的是最小的值

    //最关键的接口
    private OnHP_LP_SeekbarListener onHP_lp_seekbarListener=null;
    public HP_LP_SeekBar(Context context) {
        super(context);
        this.mContext=context;
        initView();
    }

    /**
     * 感觉下面两个估计常用
     * @param context Context
     * @param attrs AttributeSet
     */
    public HP_LP_SeekBar(Context context, AttributeSet attrs){
        super(context, attrs);
        this.mContext=context;
        this.mAttrs=attrs;
        initView();
    }
    public HP_LP_SeekBar(Context context, AttributeSet attrs,int defStyleAttr){
        super(context, attrs,defStyleAttr);
        this.mContext=context;
        this.mAttrs=attrs;
        initView();
    }

    private void initView(){
        //Colors 存于attrs.xml
        int _CommonlineColor = 0;
        int _PresslineColor = 0;
        //创建好自定义的属性
        TypedArray ta = mContext.obtainStyledAttributes(mAttrs, R.styleable.hp_lp_seekbar);
        // Style index 0 supplies the thumb drawable, seekbar_thumb when it is absent. Its intrinsic
        // size sets the thumb size and the line margins.
        mProgressDrawable = ta.getDrawable(0);
        if(mProgressDrawable==null){mProgressDrawable=getResources().getDrawable(R.drawable.seekbar_thumb);}
        mThumbWidth = mProgressDrawable.getIntrinsicWidth();
        mThumbHeight = mProgressDrawable.getIntrinsicHeight();

        // Indices 5 and 4 give the line thickness and corner radius, defaulting to 5 and 4;
        // indices 1 and 2 give the background and fill colours; index 3 gives the maximum,
        // defaulting to 60.
        lineSeekbarWidth =(int) ta.getDimension(5,5);
        lineSeekbarRound =(int)ta.getDimension(4,4);
        _CommonlineColor = ta.getColor(1,getResources().getColor(R.color.white));
        _PresslineColor = ta.getColor(2,getResources().getColor(R.color.white));
        mSeekBarMax =ta.getInteger(3,60);
        //---------------画背景-----------------------//
        paint_bg = new Paint();
        paint_bg.setColor(_CommonlineColor);
        paint_bg.setAntiAlias(true);

        //----------------画点击后的图片-----------------------------//
        paint_press = new Paint();
        paint_press.setColor(_PresslineColor);
        paint_press.setAntiAlias(true);
        ta.recycle();
    }
    /**
     * 在内部完成一些运算
     * 1.完成控件的起始位置,初始大小
     * 2.设置一些位置的重要属性
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightsize=0,widthsize=0;
        heightsize=getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        widthsize=getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(widthsize,heightsize);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = widthsize;
        viewHeight =heightsize;
        viewCenter = viewHeight/2;
        // The line spans the width minus one thumb width on each side: a 400 px view with a 20 px
        // thumb gives a line from x 20 to 380, 360 px long, centred vertically with the given
        // thickness.
        lineSeekbarLong =  viewWidth - 2* mThumbWidth;
        //seekbarLeftx,seekbarTopy,seekbarRightx,seekbarBottomy
        seekbarLeftx = mThumbWidth;
        seekbarTopy = viewCenter- lineSeekbarWidth /2;
        seekbarRightx =(int) (lineSeekbarLong+mThumbWidth);
        seekbarBottomy = viewCenter+ lineSeekbarWidth /2;
        // Progress becomes a pixel offset along the line: with 360 px, max 60 and progress 30 the
        // offset is 180. With a max of 0 the float division yields infinity or NaN.
        currentProgress_set = lineSeekbarLong/ mSeekBarMax * mCurrentProgress;
        rectF = new RectF(seekbarLeftx,seekbarTopy,seekbarRightx,seekbarBottomy);
        rect_press = new RectF(seekbarLeftx,seekbarTopy,currentProgress_set,seekbarBottomy);
        //给mThumb位置属性
        mThumbX = currentProgress_set;
        mThumbY = viewCenter;
    }
    //只负责画图
    @Override
    protected void onDraw(Canvas canvas) {
        //限制最大值 或者是最小值
        if(HLP_Flag==1){
            //HP_MaxP 相当于极限值,就是最大值
            if(mCurrentProgress>=HP_MaxP){mCurrentProgress=HP_MaxP;}
        }else if (HLP_Flag==2){
            //lp 时,就是它可以限制所调节的最小值,比如为100的时候,低通最小值需要200,所以为200
            if(mCurrentProgress<=LP_MinP){mCurrentProgress=LP_MinP;}
        }

        // The limits are applied here as well as in seekTo, so a value from setProgress above
        // HP_MaxP or below LP_MinP is pulled back before the offset is computed.
        currentProgress_set = lineSeekbarLong/ mSeekBarMax * mCurrentProgress;
        mThumbX = currentProgress_set;
        System.out.println("BUG 这个的值为>mThumbX>>>"+mThumbX+"=====mSeekBarMax======"+mSeekBarMax+"====mCurrentProgress==" +
                ""+mCurrentProgress+"===LP_MinP=="+LP_MinP);

        // The offset counts from the line start, which sits at x mThumbWidth, so adding one thumb
        // width gives the progress point on screen; with offset 180 and a 20 px thumb the fill
        // ends at x 200, the thumb centre.
        int Xright = (int) (currentProgress_set + mThumbWidth );
        rect_press = new RectF(seekbarLeftx,seekbarTopy,Xright,seekbarBottomy);
        //画出比较原始的背景
        canvas.drawRoundRect(rectF,(float)lineSeekbarRound,(float)lineSeekbarRound, paint_bg);
        //画出点击的部分
        canvas.drawRoundRect(rect_press,(float) lineSeekbarRound,(float)lineSeekbarRound, paint_press);

        // The thumb is drawn last so it covers both line layers.
        drawThumbBitmap(canvas);
        super.onDraw(canvas);
    }

    private void drawThumbBitmap(Canvas canvas){
        // These bounds centre the thumb horizontally on mThumbX plus mThumbWidth and vertically on
        // mThumbY; with mThumbX 180 and a 20x20 thumb they span x 190 to 210.
        mProgressDrawable.setBounds((int)mThumbX +  mThumbWidth /2,(int)mThumbY- mThumbHeight /2,
                (int)(mThumbX+ mThumbWidth + mThumbWidth /2),(int)(mThumbY+ mThumbHeight /2));//只要在里面重新设置设置区域就可以了
        mProgressDrawable.draw(canvas);
    }

    /**
     * 只负责判断是否触摸,然后参数
     * @param event MotionEvent
     * @return boolean
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_DOWN only claims the gesture; the value changes on ACTION_MOVE, so a tap without
        // movement leaves the progress as it was. ThumbTouch is never reset, so every later event
        // returns true.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ThumbTouch=true;
                break;
            case MotionEvent.ACTION_MOVE://手指滑动
                float x =  event.getX();
                seekTo(x);
                break;
        }
        return ThumbTouch;
    }
    private void seekTo(float x){
        // The touch x is taken from the line start, where the thumb centre sits at progress 0.
        // With a 20 px thumb, a 360 px line and max 60, x = 200 becomes 180 and gives
        // (int)(60*180/360) = 30.
        x=x - mThumbWidth;//设置范围,就简化成线的范围:
        //使用的范围应该为
        if (x>lineSeekbarWidth /4&&x <lineSeekbarLong) {
            // Inside the line the progress is proportional and truncated; x within a quarter of
            // the line thickness from the start gives 0, x past the end gives the maximum, and x
            // exactly on either boundary keeps the previous value.
            mCurrentProgress=(int)(mSeekBarMax*x/lineSeekbarLong);
        }else if(x>lineSeekbarLong){
            mCurrentProgress=(int)(mSeekBarMax);
        }else if(x<lineSeekbarWidth /4){
            mCurrentProgress=0;
        }
        // This fires on every move, even when the value has not changed. The value sent is already
        // limited by HP_MaxP or LP_MinP, as onDraw shows it.
        if(HLP_Flag==1&&mCurrentProgress>HP_MaxP){mCurrentProgress=HP_MaxP;}
        else if(HLP_Flag==2&&mCurrentProgress<LP_MinP){mCurrentProgress=LP_MinP;}
        if(onHP_lp_seekbarListener!=null){
            onHP_lp_seekbarListener.onProgressChanged(this,mCurrentProgress);
        }
            //mCurrentProgress并且她会小于最大数值
            currentProgress_set = lineSeekbarLong/ mSeekBarMax * mCurrentProgress;
            // invalidate schedules onDraw, which recomputes the offset from mCurrentProgress
            // itself.
            invalidate();
    }
    /* 从外部直接传进来进度,转化为正常的进度*/
    /**
     * 1.把该点设置为固定的位置
     */
    public void setProgress(int progress) {
        // The value is clamped to 0..mSeekBarMax, so 75 with max 60 becomes 60 and -5 becomes 0;
        // the HP or LP limit is left to onDraw, and the listener is not called.
        mCurrentProgress = progress>mSeekBarMax?(int)mSeekBarMax:progress;
        mCurrentProgress = mCurrentProgress<0?0:mCurrentProgress;
        System.out.println("BUG 湖北开着个问题>>>>"+mCurrentProgress);
        mThumbX =  currentProgress_set = lineSeekbarLong/ mSeekBarMax * mCurrentProgress;
        invalidate();
    }
    public void setMax(int Max){
        // No redraw is requested here; the new maximum takes effect at the next measure or draw,
        // and the current progress is not clamped to it.
        mSeekBarMax = Max;
    }
    public void setHP_MaxP(int Max){
        HLP_Flag=1;
        HP_MaxP = Max;
    }
    public void setLP_MinP(int Min){
        HLP_Flag=2;
        LP_MinP = Min;
    }
    public void setOnHP_LP_Seekbar(OnHP_LP_SeekbarListener  listener){
        onHP_lp_seekbarListener = listener;
    }
    public void SetSeekbarFreq(int ref){
        // Only schedules a redraw from the current state.
        invalidate();

    }

    /**
     * 回调接口
     */
    public interface OnHP_LP_SeekbarListener {
        /**
         * Called only from seekTo, on each drag move, with the already limited progress.
         */
        void onProgressChanged(HP_LP_SeekBar seekBar, int progress);
    }

}
