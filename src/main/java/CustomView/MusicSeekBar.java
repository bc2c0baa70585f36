/*
 * A horizontal progress line. initView reads a thumb drawable, line thickness, corner radius,
 * background and fill colours and a step maximum from the music_seekbar attributes. onMeasure lays
 * the background track across the full measured width. setProgress clamps the value and turns it
 * into a pixel right edge stored in progress_set, and onDraw draws the background and fill as
 * rounded rectangles from those values.
 */
package CustomView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.dsp.hy.R;

public class MusicSeekBar extends View {

	/**
	 * 0,	滑块
	 * 1,	背景色
	 * 2,	进度条色
	 * 3,	进度条总份数
	 * 4,	进度条两段的半径
	 * 5,	进度条宽
	 */
	public MusicSeekBar(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public MusicSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		Attr = attrs;
		initView();
	}
	
	public MusicSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		Attr = attrs;
		initView();
	}
	
	/**
	 * 初始
	 */
	private void initView(){
		// 自定义属性
		TypedArray ta = mContext.obtainStyledAttributes(Attr, R.styleable.music_seekbar);
		// The index layout differs from the horizontal bar: 2 is the fill colour, 3 the max, 4 the
		// corner radius and 5 the line thickness.
		mThumbDrawable = ta.getDrawable(0);	// 图标
		if (mThumbDrawable == null)	// without the attribute, the thumb the layouts use
			mThumbDrawable = getResources().getDrawable(R.drawable.seekbar_thumb);
		// 图标宽高
		clippersWidth = mThumbDrawable.getIntrinsicWidth()/2;
		clippersHeight = mThumbDrawable.getIntrinsicHeight()/2;
		// 进度线宽度、阴阳线半径
		musicLineWidth	= (int) ta.getDimension(5, 5);
		musicLineRound	= (int) ta.getDimension(4, 4);
		// 阴阳线
		int shadow_color	= ta.getColor(1, getResources().getColor(R.color.white));
		int yang_color		= ta.getColor(2, getResources().getColor(R.color.white));
		mSeekBarMax			= ta.getInteger(3, 60);
		
		// 画笔
		paintBg = new Paint();
		paintBg.setColor(shadow_color);
		paintBg.setAntiAlias(true);
		paintProgress = new Paint();
		paintProgress.setColor(yang_color);
		paintProgress.setAntiAlias(true);
		ta.recycle();	// 释放资源
	}
	
	private AttributeSet	Attr		= null;
	private Drawable		mThumbDrawable = null;
	private int				clippersHeight = 0, clippersWidth = 0;
	private float			mSeekBarMax = 0;	
	private float			seekbar_progress=0;
	private Paint			paintBg = null, paintProgress = null;
	private RectF			rect_bg = null, rect_press = null;
	private float			seekbarLong = 0;
	private int				musicLineWidth = 0, musicLineRound = 0;
	private float			progress_set=0;
	private int				seekbarLeftx=0, seekbarTopy=0, seekbarRightx=0, seekbarBottomy=0;
	private int				mCurrentProgress = 0;
	private Context			mContext = null;
	

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int mh = getDefaultSize(getSuggestedMinimumHeight(),heightMeasureSpec);
		int mw = getDefaultSize(getSuggestedMinimumWidth(),widthMeasureSpec);
		setMeasuredDimension(mw, mh);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// The track spans the whole measured width with no thumb margin, and is centred vertically
		// with a thickness of musicLineWidth.
		seekbarLong				= mw;										// 阴线长度：
		seekbarLeftx			= 0;										// 左X坐标
		seekbarTopy				= mh/2 - musicLineWidth/2;					// 上Y坐标：调整高度
		seekbarRightx			= (int) seekbarLong;						// 右X坐标:
		seekbarBottomy			= mh/2 + musicLineWidth/2;					// 下Y坐标：调整高度
		// Float division: a 300 px view with max 60 gives 5 px per step, so progress 15 fills to x
		// 75.
		seekbar_progress		= progress_set = (seekbarLong / mSeekBarMax) * mCurrentProgress;
		rect_bg					= new RectF(seekbarLeftx, seekbarTopy, seekbarRightx, seekbarBottomy);
		rect_press				= new RectF(seekbarLeftx, seekbarTopy, seekbar_progress, seekbarBottomy);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Only progress_set sets the fill; the rect_press from onMeasure is replaced here.
		int yang_right = (int) (progress_set);
		rect_press = new RectF(seekbarLeftx, seekbarTopy, yang_right, seekbarBottomy);
		
		// 画背景线
		canvas.drawRoundRect(rect_bg, musicLineRound, musicLineRound, paintBg);
		// 画进度线
		canvas.drawRoundRect(rect_press, musicLineRound, musicLineRound, paintProgress);
		
		super.onDraw(canvas);
	}
	/**
	 * 设置进度值
	 */
	public void setProgress(int progress){
		// Clamps to 0..max: with max 60, setProgress(70) stores 60 and fills the full width, while
		// -5 stores 0.
		if(progress > mSeekBarMax)
			progress = (int) mSeekBarMax;
		if(progress < 0)
			progress = 0;
		
		mCurrentProgress	= progress;
		// Uses the width from the last measure; before layout seekbarLong is 0, and the next
		// measure rescales this value.
		progress_set		= (seekbarLong / mSeekBarMax) * mCurrentProgress;
		invalidate();
	}
	
	/**
	 * 设置进度条最大值
	 */
	public void setProgressMax(int maxProgress){
		// Only stores the new max; the fill is rescaled at the next setProgress or measure.
		mSeekBarMax = maxProgress;
	}
	
	public interface onMusicSeekbar {
		void onProgressChanged(MusicSeekBar seekBar, int progress);
	}
	private onMusicSeekbar onMusicSeekbarListener	= null;
	/**
	 * 设置回调
	 */
	public void setOnSeekBarChangeListener(onMusicSeekbar listener) {  
        onMusicSeekbarListener = listener;
    }
}
