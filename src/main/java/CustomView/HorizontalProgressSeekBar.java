/*
 * A horizontal slider view: initView reads a thumb drawable, line thickness, corner radius, two
 * colours and a step maximum from the horizontal_seekbar attributes. onMeasure then fixes the
 * track geometry, leaving one thumb width of margin at each end. setProgress and ACTION_MOVE both
 * convert between steps and a pixel offset (seekbar_progress) as seekbarWidth / seekBarMax per
 * step, then invalidate. onDraw places the fill rectangle and the thumb from that offset. Offsets
 * depend on onMeasure having run, since seekbarWidth is 0 until then.
 */
package CustomView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dsp.hy.R;

public class HorizontalProgressSeekBar extends View {
	
	/**
	 * 0,	滑块
	 * 1,	背景色
	 * 2,	进度条宽
	 * 3,	进度条色
	 * 4,	进度条总份数
	 * 5,	进度条两段的半径
	 */
	public HorizontalProgressSeekBar(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public HorizontalProgressSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mAttrs = attrs;
		initView();
	}
	
	public HorizontalProgressSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		mAttrs = attrs;
		initView();
	}

	private Context mContext = null;
	/** 
	 * 0,	滑块
	 * 1,	背景色
	 * 2,	进度条宽
	 * 3,	进度条色
	 * 4,	进度条总份数
	 * 5,	进度条两段的半径
	 */
	private AttributeSet mAttrs = null;
	private Drawable clippersDrawable = null;
	private int clippersHeight = 0, clippersWidth = 0;
	private float clippersStartX = 0, clippersStartY = 0;
	/**
	 * True only while the current gesture began on the thumb; ACTION_MOVE ignores events
	 * otherwise.
	 */
	private Boolean flag = false;
	private float seekBarMax = 0;
	private Paint seekBarPaintBg = null, seekBarPaintPress = null;
	private RectF rect_bg = null, rect_press = null;
	private int seekbarWidth = 0, seekbarRound = 0;
	private int	line_height				= 0;										// 线的粗细
	private int	seekbarLeftx, seekbarTopy, seekbarRightx, seekbarBottomy;		// 不动部分的线的矩阵坐标
	private float seekbar_progress		= 0;										// 动的部分的线的矩阵坐标
	private int mViewHeight				= 0;
	private int mViewWidth				= 0;
	private int	currentProgress			= 0;										// 滑动的进度条的进度值
	
	private horizontalProgressSeekBarLister progressListener = null;
	
	private void initView(){
		// 自定义属性
		TypedArray ta = mContext.obtainStyledAttributes(mAttrs, R.styleable.horizontal_seekbar);
		// Indexes 0 to 5 are positions in the horizontal_seekbar styleable array, in the order the
		// constructor Javadoc lists.
		clippersDrawable = ta.getDrawable(0);	// 图标
		if (clippersDrawable == null)	// without the attribute, the thumb the layouts use
			clippersDrawable = getResources().getDrawable(R.drawable.seekbar_thumb);
		// 图标宽高
		clippersWidth = clippersDrawable.getIntrinsicWidth();
		clippersHeight = clippersDrawable.getIntrinsicHeight();
		// 进度线宽度
		line_height = (int) ta.getDimension(2, 5);
		// 阴阳线的半径
		seekbarRound = (int) ta.getDimension(5, 4);
		// 阴阳线
		int shadow_color = ta.getColor(1, getResources().getColor(R.color.white));
		int yang_color = ta.getColor(3, getResources().getColor(R.color.white));
		seekBarMax = ta.getInteger(4, 60);
		
		// 画笔
		seekBarPaintBg = new Paint();
		seekBarPaintBg.setColor(shadow_color);
		seekBarPaintBg.setAntiAlias(true);
		seekBarPaintBg.setStrokeWidth(line_height);
		seekBarPaintPress = new Paint();
		seekBarPaintPress.setColor(yang_color);
		seekBarPaintPress.setAntiAlias(true);
		seekBarPaintPress.setStrokeWidth(line_height);
		
		ta.recycle();	// 释放资源
	}
	
	public void setProgress(int key){
		currentProgress = key;
		// Same mapping as onMeasure: with a 320 px track and max 60, key 30 gives 320/60*30 = 160
		// px. The key is not clamped, so a value outside 0..max places the thumb off the track.
		seekbar_progress = (seekbarWidth / seekBarMax) * currentProgress;
		clippersStartX = seekbar_progress + clippersWidth/2;
		invalidate();
	}
	public int getProgress(){
		return currentProgress;
	}
	
	public void setProgressMax(int maxProgress){
		seekBarMax = maxProgress;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int mh = getDefaultSize(getSuggestedMinimumHeight(),heightMeasureSpec);
		int mw = getDefaultSize(getSuggestedMinimumWidth(),widthMeasureSpec);
		setMeasuredDimension(mw, mh);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		mViewWidth		= mw;
		mViewHeight		= mh;
		
		// 图标初始坐标 剪切用 clippersWidth/2表示圆心
		clippersStartY = (float)(mViewHeight/2 - clippersHeight/2);
		// 滚动条长度设置、坐标设置
		seekbarWidth	= mw - clippersWidth*2;					// 阴线长度：减去offset距离
		seekbarLeftx	= clippersWidth;						// 左X坐标
		seekbarTopy		= mh/2 - line_height/2;					// 上Y坐标：调整高度
		seekbarRightx	= clippersWidth + seekbarWidth;			// 右X坐标:
		seekbarBottomy	= mh/2 + line_height/2;					// 下Y坐标：调整高度
				
		seekbar_progress	= (seekbarWidth / seekBarMax) * currentProgress;
		clippersStartX		= seekbar_progress + clippersWidth/2;		// 即圆心位置

		rect_bg = new RectF(seekbarLeftx, seekbarTopy, seekbarRightx, seekbarBottomy);		// left, top, right, bottom
		rect_press = new RectF(seekbarLeftx, seekbarTopy, seekbar_progress, seekbarBottomy);// 进度位置
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		// The fill ends at the thumb's centre, because the thumb's left edge is at progress plus
		// half its width: at offset 160 with a 40 px thumb the fill ends at 200.
		int yang_right = (int) (seekbar_progress + clippersWidth);
		rect_press = new RectF(seekbarLeftx, seekbarTopy, yang_right, seekbarBottomy);
		
	    // The gradient spans x 0 to the track's right end, so a pixel's colour depends on its x
	    // position, not on the progress value.
	    Shader mShader = new LinearGradient(0, 0, rect_bg.right, 0, new int[] { 
	    		getResources().getColor(R.color.color_380101),		// 红
	    		getResources().getColor(R.color.color_009D3C) },	// 绿
                    new float[] { 0, 1 }, Shader.TileMode.CLAMP);
		seekBarPaintPress.setShader(mShader);
		
		// 画背景线
		canvas.drawRoundRect(rect_bg, seekbarRound, seekbarRound, seekBarPaintBg);
		// 画进度线
		canvas.drawRoundRect(rect_press, seekbarRound, seekbarRound, seekBarPaintPress);
		// 滑块处理
		int clippers_left	= (int) (seekbar_progress + clippersWidth/2);
		int clippers_top	= mViewHeight/2 - clippersHeight/2;
		int clippers_right	= clippers_left + clippersWidth;
		int clippers_bottom	= clippers_top + clippersHeight;
		
		clippersDrawable.setBounds(clippers_left, clippers_top, clippers_right, clippers_bottom);
		clippersDrawable.draw(canvas);
		
		super.onDraw(canvas);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float eventX = event.getX() - clippersWidth / 4;	// 事件坐标
		
        int action = event.getAction();
        switch (action) {
        case MotionEvent.ACTION_DOWN:		// 点击时，判断是否在滑动的图标范围
        	// Integer division makes clippersWidth / 4 equal to 10 for a 40 px thumb. The press is
        	// accepted when the raw x lies between clippersStartX and 50 px past it, e.g. 180 to
        	// 230 at offset 160.
        	if( eventX + clippersWidth / 4 > clippersStartX 
        			&& eventX - clippersWidth < clippersStartX){
        		flag = true;
        	}else{
        		flag = false;
        	}
        	break;
        case MotionEvent.ACTION_MOVE:		// 滑动时
        	// 修改offSetX，避免事件坐标偏离图标
        	eventX = eventX-clippersWidth / 4;

        	if(flag){
            	// A raw x of 180 gives eventX 160 and progress 60*160/320 = 30. Positions past
            	// either end snap to max or to 0.
            	if (eventX > line_height / 4 && eventX < seekbarWidth) {	// 在范围内
            		currentProgress =(int) (seekBarMax * eventX / seekbarWidth);	// 进度 = 新滑块位置/总长 * 总份额
            	}else if (eventX > seekbarWidth) {
            		currentProgress = (int) seekBarMax;					// 到达最右侧
            	}else if (eventX < line_height / 4) {
            		currentProgress = 0;
            	}
            	if(progressListener != null)
            		progressListener.onProgressChanged(this, currentProgress);	// 回调
    			seekbar_progress = (seekbarWidth / seekBarMax) * currentProgress;		// 设置进度条
        		clippersStartX = seekbar_progress + clippersWidth/2;					// 图标位置调整
        		
        		invalidate();
        	}
        	break;
        case MotionEvent.ACTION_UP:
        	
        	break;
        default:
        	break;
        }
		// Returning false from ACTION_DOWN when the press missed the thumb means the view receives
		// no further events of that gesture.
		return flag;
	}
	
	public interface horizontalProgressSeekBarLister {
		void onProgressChanged(View seekBar, int progress);
	}
	public void setOnSeekBarChangeListener(horizontalProgressSeekBarLister listener) {  
        progressListener = listener;
    }
}
