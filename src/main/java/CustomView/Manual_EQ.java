/*
 * Draws a graphic equalizer as an Android view: a log-frequency grid spanning three decades with
 * dB labels, the combined response curve of 31 peaking bands plus high- and low-pass curves, Hi/Lo
 * markers and numbered band markers. SetManualEQData copies band and crossover settings into
 * output_data, then UpdateEQFilter fills the per-point dB arrays (HP/LP from EQAlgorithmUtil, each
 * peaking band via UpDataPEQ) and requests a redraw. onMeasure has to run before drawing or touch
 * handling, since it derives the frame geometry, decade spacing and bwStap that both use. onDraw
 * sums the arrays in ComposePoint and maps them to pixels. Touch moves become a grid index or
 * level step in setHighFreq or setLevel and go to OnManualEQDrawChangeListener; the view does not
 * apply them to output_data itself.
 */
package CustomView;

import DataStructure.Output_Data;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dsp.hy.R;

import comon.Common;
import comon.EQflag;

import dataGeneral.EQAlgorithmUtil;

public class Manual_EQ extends View{
    private OnManualEQDrawChangeListener mOnManualEQDrawChangeListener=null;
    /**
     * Approximation of π used when turning grid frequencies into normalized angles in UpDataPEQ.
     */
    private final static double pi =3.1415926;
    /**
     * Sample rate in Hz for the peaking-filter model; each angle is 2π·f/FS, so 24 kHz maps to
     * π/2.
     */
    private static final double FS=96000;
    private float MidY=10;
    private float FrameWidth=10;
    private float FrameHeight=10;
    private android.graphics.RectF RectF;
    private Paint RectFPaint=null;
    private float frameOutsideWith=4;
    private float frameInsideWith=2;
    private float MidLineWidth;
    private float frameTextSize=2;
    private float FrameRight, FrameBottom;
    private float marginLeft, marginRight, marginTop, marginBottom;
    private int colorFrameOutside, colorFrameInside, colorMidLine, colorFrameText, colorEQLine;
    private  int LineTextColor;
    private  int LineTextBGColor;
    private 	float LineTextWidth;
    private float EQLineWith=2;
    /**
     * dB labels for the nine horizontal positions at eighths of the frame height, top to bottom:
     * +20 at the top, 0 in the middle, -20 at the bottom, with blank entries on the odd rows.
     */
    private String[] TV_DB1={"20", "", "10", "", "0", "", "-10", "", "-20"};
    /**
     * Labels for the first decade, indexed like the grid lines x2..x10 in DrawText; a blank entry
     * leaves its line unlabeled.
     */
    private String[] TV_Freq0={"", "", "50", "", "", "", "", "100", "200"};
    private String[] TV_Freq1={"", "", "500", "", "", "", "", "1K", "2K"};
    private String[] TV_Freq2={"", "", "5K", "", "", "", "", "10K", "20K"};
    private Paint P_FrameOutSide, P_FrameInside, P_FrameMidLine, P_FrameText, P_EQLine, P_EQText, P_EQTextBg;
    private int Wind_Width, Wind_Height=0;
    /**
     * x3Tap is the width of one decade; xTap1..xTap9 are the successive gaps between grid lines
     * inside a decade, all set in onMeasure.
     */
    float x3Base, x3Tap, xTap1, xTap2, xTap3, xTap4, xTap5, xTap6, xTap7, xTap8, xTap9;
    private Context mContext = null;

    /**
     * This view's own copy of the band and crossover settings; written by SetManualEQData and read
     * by the drawing and touch code.
     */
    public Output_Data output_data = new Output_Data();

    /**
     * Per-point arrays over the 241-entry table EQflag.FREQ241: m_nPoint is the summed response in
     * dB, HP/LP the crossover curves, m_nPointPEQ one curve per band, and m_nPointX/Y the pixel
     * coordinates produced by ComposePoint.
     */
    double[] m_nPoint=new double[241];
    double[] m_nPointHP=new double[241];
    double[] m_nPointLP=new double[241];
    double[][] m_nPointPEQ=new double[31][];
    int[][] EQPointLR=new int[31][];
    double[] m_nPointY=new double[241];
    double[] m_nPointX=new double[241];
    private boolean bool_HideBg = false;
    /**
     * Range of grid points drawn by DrawLine; the curve uses points line_start..line_end, so the
     * defaults draw all 241 points as 240 segments.
     */
    private int line_start = 0;
    private int line_end = 240;
    private int ScrollType;
    public Manual_EQ(Context context) {
        super(context);
        mContext = context;
        init(null, 0);
    }

    public Manual_EQ(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(attrs, 0);
    }

    public Manual_EQ(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Reads the manualeq styleable attributes; the TypedArray has to stay unrecycled until
        // initAttributes has read it.
        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.manualeq, defStyle, 0);
        initAttributes(typedArray);

        P_FrameOutSide=new Paint(Paint.ANTI_ALIAS_FLAG);
        P_FrameOutSide.setColor(colorFrameOutside);
        P_FrameOutSide.setStrokeWidth(frameOutsideWith);
        P_FrameInside=new Paint(Paint.ANTI_ALIAS_FLAG);
        P_FrameInside.setColor(colorFrameInside);
        P_FrameInside.setStrokeWidth(frameInsideWith);
        P_FrameMidLine=new Paint(Paint.ANTI_ALIAS_FLAG);
        P_FrameMidLine.setColor(colorMidLine);
        P_FrameMidLine.setStrokeWidth(frameInsideWith);
        P_FrameText=new Paint(Paint.ANTI_ALIAS_FLAG);
        P_FrameText.setColor(colorFrameText);
        P_FrameText.setStrokeWidth(frameInsideWith);
        P_FrameText.setTextSize(frameTextSize);
        P_EQLine=new Paint(Paint.ANTI_ALIAS_FLAG);
        P_EQLine.setColor(colorEQLine);
        P_EQLine.setStrokeWidth(EQLineWith);

        P_EQText=new Paint(Paint.ANTI_ALIAS_FLAG);
        P_EQText.setColor(LineTextColor);
        P_EQText.setStrokeWidth(LineTextWidth);
        P_EQText.setTextSize(LineTextWidth);

        P_EQTextBg=new Paint(Paint.ANTI_ALIAS_FLAG);
        P_EQTextBg.setColor(LineTextBGColor);
        P_EQTextBg.setStrokeWidth(LineTextWidth);
        P_EQTextBg.setTextSize(LineTextWidth);
        // Allocates one 241-point curve per band so ComposePoint can sum all 31 rows before any
        // data arrives, when every row is still zero.
        for(int i=0;i<31;i++)
        {
            m_nPointPEQ[i]=new double[241];
            EQPointLR[i]=new int[2];
        }
        // Released only after initAttributes has read every value from it.
        typedArray.recycle();
        RectF=new RectF(marginLeft, marginTop, FrameRight, FrameBottom);
        RectFPaint=new Paint();
        RectFPaint.setColor(colorFrameOutside);
        RectFPaint.setStrokeWidth(frameOutsideWith);
        RectFPaint.setStyle(Paint.Style.STROKE);
    }
    /**
     * Copies dimensions and colors from the layout; an unset attribute falls back to the given
     * default, e.g. a 30 px left margin that leaves room for the dB labels.
     */
    void initAttributes(final TypedArray typedArray) {
        frameOutsideWith =typedArray.getDimension(R.styleable.manualeq_frameOutsideWith, 4);
        frameInsideWith=typedArray.getDimension(R.styleable.manualeq_frameInsideWith, 2);
        MidLineWidth=typedArray.getDimension(R.styleable.manualeq_midLineWidth, 10);
        frameTextSize=typedArray.getDimension(R.styleable.manualeq_frameTextSize, 10);
        colorFrameOutside =typedArray.getColor(R.styleable.manualeq_colorFrameOutside, Color.BLACK);
        colorFrameInside=typedArray.getColor(R.styleable.manualeq_colorFrameInside, Color.BLACK);
        colorMidLine=typedArray.getColor(R.styleable.manualeq_colorMidLine, Color.BLACK);
        colorFrameText=typedArray.getColor(R.styleable.manualeq_colorFrameText, Color.BLACK);
        colorEQLine=typedArray.getColor(R.styleable.manualeq_colorEQLine, Color.BLACK);

        LineTextWidth=typedArray.getDimension(R.styleable.manualeq_lineTextWidth, 10);
        LineTextColor=typedArray.getColor(R.styleable.manualeq_lineTextColor, Color.BLACK);
        LineTextBGColor =typedArray.getColor(R.styleable.manualeq_lineTextBgColor, Color.BLACK);
        EQLineWith=typedArray.getDimension(R.styleable.manualeq_eqLineWidth, 10);
        marginLeft=typedArray.getDimension(R.styleable.manualeq_marginLeft, 30);
        marginTop=typedArray.getDimension(R.styleable.manualeq_marginTop, 10);
        marginRight=typedArray.getDimension(R.styleable.manualeq_marginRight, 10);
        marginBottom=typedArray.getDimension(R.styleable.manualeq_marginBottom, 10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Grid and labels are skipped when the background is hidden; the curve and markers are
        // still drawn.
        if(bool_HideBg == false)
        {
            DrawText(canvas);
            DrawFrame(canvas);
        }
        DrawLine(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the size offered by the parent; the frame is the view minus the four margins.
        final int height = getDefaultSize( this.getSuggestedMinimumHeight(), heightMeasureSpec );
        Wind_Height=height;
        Wind_Width=getDefaultSize( this.getSuggestedMinimumWidth(), widthMeasureSpec );
        setMeasuredDimension(Wind_Width , height);
        // Geometry derived here feeds every drawing and touch method, so none of it is valid until
        // the first measure pass.
        MidY=(Wind_Height-marginTop-marginBottom)/2+marginTop;
        FrameWidth=Wind_Width-marginLeft-marginRight;
        FrameHeight=Wind_Height-marginTop-marginBottom;
        FrameRight=(Wind_Width-marginRight);
        FrameBottom=(Wind_Height-marginBottom);

        // Pixels per grid point, e.g. a width of 723 gives 3. setHighFreq divides by it.
        bwStap = FrameWidth/241f;
        System.out.println("BUG bwsTap?>>>"+bwStap);

        x3Base=marginLeft;
        // Frame width split into three decades, 20 Hz to 20 kHz, matching DocToWidthF, which
        // spends Wigth/3 per decade.
        x3Tap=(Wind_Width-x3Base-marginRight)/3;
        // The offsets approximate log10 steps inside a decade: their running sums give 0.18, 0.30,
        // 0.40, 0.48, 0.547, 0.604, 0.654, 0.698 and 0.998 of a decade, so in the first decade
        // line x4 at 0.40 sits where log10(50/20)≈0.398 puts 50 Hz, and x9 at 0.698 where 100 Hz
        // falls.
        xTap1=x3Tap*3/10*3/5;
        xTap2=x3Tap*3/10*2/5;
        xTap3=x3Tap*4/10*1/4;
        xTap4=x3Tap*4/10*1/5;
        xTap5=x3Tap*4/10*1/6;
        xTap6=x3Tap*4/10*1/7;
        xTap7=x3Tap*4/10*1/8;
        xTap8=x3Tap*4/10*1/9;
        xTap9=x3Tap*3/10*1;

        stepH=FrameHeight/40;
        stepW=(float) (Wind_Width)/31;
        stepY=FrameHeight/40f;
        stepX=FrameWidth/(float)(line_end - line_start);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    void DrawFrame(Canvas canvas)
    {
        int num=7;
        // Eight equal rows; lines i = 1..7 are interior, and i == 4 is the middle line, the 0 dB
        // level of DocToHightF, drawn with the mid-line paint.
        float betwyTap=(Wind_Height-marginTop-marginBottom)/(8f);
        for(int i=1; i<=num; i++){
            if(i==4)
            {
                canvas.drawLine(marginLeft+frameInsideWith, marginTop+betwyTap*i, FrameRight-frameInsideWith, marginTop+betwyTap*i, P_FrameMidLine);
            }
            else
                canvas.drawLine(marginLeft+frameInsideWith, marginTop+betwyTap*i, FrameRight-frameInsideWith, marginTop+betwyTap*i, P_FrameInside);
        }
        float x1, x2, x3, x4, x5, x6, x7, x8, x9, x10;
        int num3=2;
        // One pass per decade draws the nine interior lines x2..x10; x1 is not drawn, since it is
        // the left border or nearly coincides with the previous decade's x10.
        for(int i=0; i<=num3; i++){
            x1=marginLeft+x3Tap*i;
            x2=x1+xTap1;
            x3=x2+xTap2;
            x4=x3+xTap3;
            x5=x4+xTap4;
            x6=x5+xTap5;
            x7=x6+xTap6;
            x8=x7+xTap7;
            x9=x8+xTap8;
            x10=x9+xTap9;
            canvas.drawLine(x2, marginTop+frameInsideWith, x2, FrameBottom-frameInsideWith, P_FrameInside);
            canvas.drawLine(x3, marginTop+frameInsideWith, x3, FrameBottom-frameInsideWith, P_FrameInside);
            canvas.drawLine(x4, marginTop+frameInsideWith, x4, FrameBottom-frameInsideWith, P_FrameInside);
            canvas.drawLine(x5, marginTop+frameInsideWith, x5, FrameBottom-frameInsideWith, P_FrameInside);
            canvas.drawLine(x6, marginTop+frameInsideWith, x6, FrameBottom-frameInsideWith, P_FrameInside);
            canvas.drawLine(x7, marginTop+frameInsideWith, x7, FrameBottom-frameInsideWith, P_FrameInside);
            canvas.drawLine(x8, marginTop+frameInsideWith, x8, FrameBottom-frameInsideWith, P_FrameInside);
            canvas.drawLine(x9, marginTop+frameInsideWith, x9, FrameBottom-frameInsideWith, P_FrameInside);
            canvas.drawLine(x10, marginTop+frameInsideWith, x10, FrameBottom-frameInsideWith, P_FrameInside);
        }
        // The outer border is drawn last so it covers the ends of the grid lines; its horizontal
        // edges reach frameInsideWith past each side.
        canvas.drawLine(marginLeft-frameInsideWith, marginTop, FrameRight+frameInsideWith, marginTop, P_FrameOutSide );
        canvas.drawLine(marginLeft-frameInsideWith, FrameBottom, FrameRight+frameInsideWith, FrameBottom, P_FrameOutSide );
        canvas.drawLine(marginLeft, marginTop, marginLeft, FrameBottom, P_FrameOutSide);
        canvas.drawLine(FrameRight, marginTop, FrameRight, FrameBottom, P_FrameOutSide);
    }
    void DrawText(Canvas canvas)
    {
        float betwyTap=(Wind_Height-marginTop-marginBottom)/(8f);
        // Each label's baseline is its row line plus half the text size, roughly centering the
        // text on the line; x = 8 puts the column inside the left margin.
        for(int i=0; i<TV_DB1.length; i++)
            canvas.drawText(TV_DB1[i], 8,  marginTop+frameTextSize/2+betwyTap*i, P_FrameText);
        // From here betwyTap is reused as the baseline of the frequency row, half a text size
        // above the view's bottom edge.
        betwyTap=Wind_Height-frameTextSize/2f;
        float betwxTap=marginLeft-frameTextSize/2f;
        // The 20 Hz label at the left border, shifted left by half a text size.
        canvas.drawText(TV_Freq00, betwxTap, betwyTap, P_FrameText);
        int num3=2;
        float x1, x2, x3, x4, x5, x6, x7, x8, x9, x10;
        for(int i=0; i<=num3; i++){
            // Also overwrites the x3Base field with the current decade's start, leaving it at the
            // third decade after the loop.
            x3Base=x3Tap*i+marginLeft;
            x1=x3Base;
            x2=x1+xTap1;
            x3=x2+xTap2;
            x4=x3+xTap3;
            x5=x4+xTap4;
            x6=x5+xTap5;
            x7=x6+xTap6;
            x8=x7+xTap7;
            x9=x8+xTap8;
            x10=x9+xTap9;
            if(i==0)
            {
                canvas.drawText(TV_Freq0[0], x2-frameTextSize/2, betwyTap, P_FrameText);
                canvas.drawText(TV_Freq0[1], x3-frameTextSize/2, betwyTap, P_FrameText);
                canvas.drawText(TV_Freq0[2], x4-frameTextSize/2, betwyTap, P_FrameText);
                canvas.drawText(TV_Freq0[3], x5-frameTextSize/2, betwyTap, P_FrameText);
                canvas.drawText(TV_Freq0[4], x6-frameTextSize/2, betwyTap, P_FrameText);
                canvas.drawText(TV_Freq0[5], x7-frameTextSize/2, betwyTap, P_FrameText);
                canvas.drawText(TV_Freq0[6], x8-frameTextSize/2, betwyTap, P_FrameText);
                canvas.drawText(TV_Freq0[7], x9-frameTextSize/2, betwyTap, P_FrameText);
                // The 200 label is shifted left by a full text size instead of half, keeping the
                // wider text near its line.
                canvas.drawText(TV_Freq0[8], x10-frameTextSize, betwyTap, P_FrameText);
            }
            else if(i==1)
            {
                canvas.drawText(TV_Freq1[0], x2-frameTextSize/2, betwyTap, P_FrameText);
                canvas.drawText(TV_Freq1[1], x3-frameTextSize/2, betwyTap, P_FrameText);
                canvas.drawText(TV_Freq1[2], x4-frameTextSize/2, betwyTap, P_FrameText);
                canvas.drawText(TV_Freq1[3], x5-frameTextSize/2, betwyTap, P_FrameText);
                canvas.drawText(TV_Freq1[4], x6-frameTextSize/2, betwyTap, P_FrameText);
                canvas.drawText(TV_Freq1[5], x7-frameTextSize/2, betwyTap, P_FrameText);
                canvas.drawText(TV_Freq1[6], x8-frameTextSize/2, betwyTap, P_FrameText);
                canvas.drawText(TV_Freq1[7], x9-frameTextSize/2, betwyTap, P_FrameText);
                canvas.drawText(TV_Freq1[8], x10-frameTextSize/2, betwyTap, P_FrameText);
            }
            else if(i==2)
            {
                canvas.drawText(TV_Freq2[0], x2-frameTextSize/2, betwyTap, P_FrameText);
                canvas.drawText(TV_Freq2[1], x3-frameTextSize/2, betwyTap, P_FrameText);
                canvas.drawText(TV_Freq2[2], x4-frameTextSize/2, betwyTap, P_FrameText);
                canvas.drawText(TV_Freq2[3], x5-frameTextSize/2, betwyTap, P_FrameText);
                canvas.drawText(TV_Freq2[4], x6-frameTextSize/2, betwyTap, P_FrameText);
                canvas.drawText(TV_Freq2[5], x7-frameTextSize/2, betwyTap, P_FrameText);
                canvas.drawText(TV_Freq2[6], x8-frameTextSize/2, betwyTap, P_FrameText);
                // 10K and 20K are shifted further left (one and one and a half text sizes) so the
                // last labels stay inside the frame.
                canvas.drawText(TV_Freq2[7], x9-frameTextSize, betwyTap, P_FrameText);
                canvas.drawText(TV_Freq2[8], x10-frameTextSize*3/2, betwyTap, P_FrameText);
            }
        }
    }
    void DrawLine(Canvas canvas)
    {
        // Recomputes the summed curve and its pixel coordinates on every draw, so changes to the
        // per-band arrays appear after the next invalidate.
        ComposePoint();
        // Connects point i to i + 1; X is indexed relative to line_start while Y uses the absolute
        // index.
        for(int i = line_start;i < line_end;i++)
            canvas.drawLine((float)m_nPointX[i - line_start], (float)m_nPointY[i], (float)m_nPointX[i - line_start + 1], (float)m_nPointY[i + 1], P_EQLine);
        // The border is redrawn over the curve so segments clamped onto the top or bottom edge do
        // not cover it.
        canvas.drawLine(marginLeft-frameInsideWith, marginTop, FrameRight+frameInsideWith, marginTop, P_FrameOutSide );
        canvas.drawLine(marginLeft-frameInsideWith, FrameBottom, FrameRight+frameInsideWith, FrameBottom, P_FrameOutSide );
        canvas.drawLine(marginLeft, marginTop, marginLeft, FrameBottom, P_FrameOutSide);
        canvas.drawLine(FrameRight, marginTop, FrameRight, FrameBottom, P_FrameOutSide);

        DrawHiAndLowFreq(canvas);

        DrawSegmentEQ(canvas);
    }
    public void DrawHiAndLowFreq(Canvas canvas)
    {
        // Both crossover frequencies are snapped to the nearest table entry before mapping, so the
        // markers sit on grid points.
        int hiIndex = GetFreqIndex(output_data.h_freq);
        int loIndex = GetFreqIndex(output_data.l_freq);
        // The mapping width is FrameWidth minus LineTextWidth (LineTextWidth*2/2), so marker
        // positions are slightly compressed compared with the curve, which ComposePoint maps over
        // the full FrameWidth.
        double hfreq = DocToWidthF(EQflag.FREQ241[hiIndex], (FrameWidth-LineTextWidth*2/2));
        double lfreq = DocToWidthF(EQflag.FREQ241[loIndex],(FrameWidth-LineTextWidth*2/2));
        // Circle centers are 70 px apart vertically with radius 20, so the Hi and Lo markers do
        // not overlap even at the same frequency; each circle sits 15 px right of its text start.
        canvas.drawCircle((float)hfreq+15, FrameHeight-100-10, 20, P_EQTextBg);
        canvas.drawCircle(15+(float)lfreq, FrameHeight-30-10, 20, P_EQTextBg);
        canvas.drawText("Hi", (float)hfreq, FrameHeight-100, P_EQText);
        canvas.drawText("Lo", (float)lfreq, FrameHeight-30, P_EQText);
    }
    public void DrawSegmentEQ(Canvas canvas)
    {
        double[] DrawY = new double[31];
        double[] DrawX = new double[31];
        // Band markers use their own scale in which EQHeight spans 400 level steps: a band 100
        // steps above Common.EQ_LEVEL_MIN on a 400 px frame gets Y = 400 - 100 = 300, measured
        // from the view top without adding marginTop.
        double EQHeight = FrameBottom-(double)marginTop;
        double EQWidth = (double)(FrameRight-frameInsideWith) -(marginLeft + frameInsideWith);
        double EQStepy = EQHeight/(400f);
        double EQStepx = EQWidth/(240f);
        for(int i = 0; i < 31; i++)
        {
            DrawY[i] = EQHeight - (output_data.EQ[i].level - Common.EQ_LEVEL_MIN) * EQStepy;
            // Keeps the label half a text size inside the top and bottom of the range.
            if(DrawY[i] <= LineTextWidth/2)
                DrawY[i] =  LineTextWidth/2;
            else if(DrawY[i] > EQHeight - LineTextWidth/2)
                DrawY[i] = EQHeight - LineTextWidth/2;
            // X is the band's grid index times one 240th of the inner width, moved 15 px left to
            // center the label: index 120 on a 480 px width gives 240 + marginLeft - 15.
            DrawX[i] = GetFreqIndex(output_data.EQ[i].freq)*EQStepx+marginLeft-15;
            if(DrawX[i] <= marginLeft -  LineTextWidth/2)
                DrawX[i] = marginLeft - LineTextWidth/2;
            else if(DrawX[i] >= marginLeft+ EQWidth - LineTextWidth/2)
                DrawX[i] = marginLeft+ EQWidth -  LineTextWidth/2;
            // Two-digit numbers (bands 10 to 31) are wider, so their circle moves 6 px further
            // right.
            if(i + 1 < 10)
                canvas.drawCircle((float)DrawX[i]+10, (float)(DrawY[i]+LineTextWidth-10), 20, P_EQTextBg);
            else
                canvas.drawCircle((float)DrawX[i]+16, (float)(DrawY[i]+LineTextWidth-10), 20, P_EQTextBg);

            // Bands are labeled 1 to 31, one above the array index.
            canvas.drawText(String.valueOf(i + 1), (float)DrawX[i], (float)DrawY[i]+LineTextWidth, P_EQText);
        }
    }
    /**
     * Maps a frequency to X on a log scale with Wigth/3 pixels per decade starting at 20 Hz: with
     * Wigth 900, 200 Hz gives 300 + marginLeft and 20 kHz gives 900 + marginLeft.
     */
    public Double DocToWidthF(float f, double Wigth)
    {
        double DRgrid=Wigth/3.0;
        return DRgrid*Math.log10(f/20.0)+marginLeft;
    }
    /**
     * Maps dB to Y with 40 dB across Hight and +20 dB at marginTop: with Hight 400, 5 dB gives
     * 10*(20-5) = 150 + marginTop, and 0 dB lands in the middle.
     */
    public Double DocToHightF(double leval, double Hight)
    {
        double DBgrid=Hight/40.0;
        return DBgrid*(20.0-leval)+marginTop;
    }
    void ComposePoint()
    {
        // Adding dB values per point cascades the stages, since adding decibels multiplies their
        // linear gains; the loop reads 241 entries from each HP/LP array.
        for(int i=0; i<241; i++)
        {
            m_nPoint[i] = 0;
            for(int k=0; k<31;k++)
            {
                m_nPoint[i] += m_nPointPEQ[k][i];
            }
            m_nPoint[i] += m_nPointHP[i];
            m_nPoint[i] += m_nPointLP[i];
        }
        for (int i = 0; i < 241; i++)
        {
            m_nPointY[i] = DocToHightF(m_nPoint[i], FrameHeight);
            m_nPointX[i] = DocToWidthF(EQflag.FREQ241[i], FrameWidth);
            // Clamping to the frame happens only with the background shown; with it hidden the
            // curve may run past the margins.
            if(bool_HideBg == false) {
                if (m_nPointY[i] > Wind_Height - marginBottom)
                    m_nPointY[i] = Wind_Height - marginBottom;
                else if (m_nPointY[i] < marginTop)
                    m_nPointY[i] = marginTop;
            }
        }
    }

    /**
     * Selects what a drag adjusts: 2 the high-pass index, 1 the low-pass index, anything else a
     * band level and index.
     */
    public void setScrollType(int ScrollType)
    {
        this.ScrollType = ScrollType;
    }
    /**
     * Copies the values field by field into this view's own output_data instead of keeping the
     * caller's object, then rebuilds every curve and requests a redraw.
     */
    public void SetManualEQData(Output_Data m_output_data, int ScrollType)
    {
        for(int i = 0; i < 31;i++)
        {
            output_data.EQ[i].freq = m_output_data.EQ[i].freq;
            output_data.EQ[i].level = m_output_data.EQ[i].level;
            output_data.EQ[i].bw = m_output_data.EQ[i].bw;
            output_data.EQ[i].shf_db = m_output_data.EQ[i].shf_db;
            output_data.EQ[i].type = m_output_data.EQ[i].type;
        }
        this.ScrollType = ScrollType;
        output_data.h_freq = m_output_data.h_freq;
        output_data.h_filter = m_output_data.h_filter;
        output_data.h_level = m_output_data.h_level;
        output_data.l_freq = m_output_data.l_freq;
        output_data.l_filter = m_output_data.l_filter;
        output_data.l_level = m_output_data.l_level;
        UpdateEQFilter();
    }
    private void UpdateEQFilter()
    {
        // The crossover curves come from EQAlgorithmUtil and replace the arrays, while the 31 band
        // curves are rewritten in place.
        m_nPointHP = EQAlgorithmUtil.UpdateHPF(output_data);
        m_nPointLP = EQAlgorithmUtil.UpdateLPF(output_data);
        for(int i = 0;i < 31;i++)
            UpDataPEQ(i);
        invalidate();
    }
    /**
     * Fills row i of m_nPointPEQ with the magnitude in dB of a peaking biquad at each of the 241
     * grid frequencies; it also writes the clamped bw back into output_data.
     */
    private void UpDataPEQ(int i)
    {
        if(output_data.EQ[i].bw>Common.EQ_BW_MAX)
            output_data.EQ[i].bw=Common.EQ_BW_MAX;
        // The center frequency is snapped to the nearest grid entry first.
        int nIndex=GetFreqIndex(output_data.EQ[i].freq);
        double freq=EQflag.FREQ241[nIndex];
        // Level is kept in tenths of a dB relative to Common.EQ_LEVEL_ZERO, so 60 steps above it
        // gives 6 dB; 0 dB makes Aa 1, the numerator equal to the denominator, and the row a flat
        // 0 dB.
        double pGain=(output_data.EQ[i].level-Common.EQ_LEVEL_ZERO)/10.0;
        double bw = GetBW(output_data.EQ[i].bw);
        for(int ct=0; ct<241; ct++)
        {
            double w = EQflag.FREQ241[ct]*pi*2/FS;
            // 6.544985e-05 equals 2π/96000, so K is the center angle in the same units as w.
            double K = 6.544985e-05*freq;
            double Aa=Math.pow(10,(pGain/40));
            // Bandwidth in octaves, with 0.34657359 equal to ln(2)/2; GetBW converts the stored
            // value into octaves.
            double alpha = Math.sin(K) * Math.sinh(0.34657359*bw*K/Math.sin(K));
            double alphaDivA = alpha/Aa;
            double a1 = Math.cos(K)*-2;
            double alphaMulA = alpha*Aa;
            double b1 = Math.cos(K)*-2;
            double A0 = 1/(alphaDivA+1);
            double a2 = (1-alphaDivA)*A0;
            double b0 = (alphaMulA+1)*A0;
            double b2 = (1-alphaMulA)*A0;
            // peaking biquad magnitude in dB
            double D0=Math.cos(w)+a1*A0+Math.cos(w)*a2;
            // Both polynomials are multiplied by e^{jw}, which leaves the magnitude ratio
            // unchanged: the denominator becomes cos w + a1 + a2 cos w plus j(1 - a2) sin w and
            // the numerator (b0 + b2) cos w + b1 plus j(b0 - b2) sin w, with a1 and b1 scaled by
            // A0 here.
            double D1=Math.sin(w)-a2*Math.sin(w);
            double C0=Math.cos(w)*b0+b1*A0+Math.cos(w)*b2;
            double C1=b0*Math.sin(w)-b2*Math.sin(w);
            // 20·log10 of the magnitude ratio gives the band's contribution in dB at this grid
            // point.
            double Ges=Math.log10(Math.sqrt((C0*C0+C1*C1)/(D0*D0+D1*D1)))*20;
            m_nPointPEQ[i][ct]=Ges;
        }
    }

    /**
     * Returns the index of the table entry nearest f, ties going to the higher entry: with
     * neighbors 100 and 120, f = 108 gives the lower index and 112 the higher. A value below the
     * first entry gives 0 and one above every entry gives 240; the loop returns by i == 240, so
     * the result stays in 0..240.
     */
    int GetFreqIndex(double f)
    {
        for(int i = 0; i<241  ;i++)
        {
            if(EQflag.FREQ241[i] >=  f)
                if(i > 0 && (f - EQflag.FREQ241[i-1]) < (EQflag.FREQ241[i] - f))
                    return(i-1);
                else
                    return(i);
            if(i == 240)
                return(i);
        }

        return(-1);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if ( event.getAction() == MotionEvent.ACTION_MOVE)
        {
            switch(ScrollType)
            {
                // drag the high-pass frequency
                case 2:
                    int freqIndex = setHighFreq(event.getX(), 2);
                    if(mOnManualEQDrawChangeListener != null)
                        mOnManualEQDrawChangeListener.onProgressChanged(this, freqIndex, 0, true);
                    break;
                // drag the low-pass frequency
                case 1:
                    freqIndex = setHighFreq(event.getX(), 1);
                    if(mOnManualEQDrawChangeListener != null)
                        mOnManualEQDrawChangeListener.onProgressChanged(this, freqIndex, 0, true);
                    break;
                default:
                    // setLevel takes the touch Y first and X second.
                    int tData[] = setLevel(event.getY(), event.getX());
                    if(mOnManualEQDrawChangeListener != null)
                        mOnManualEQDrawChangeListener.onProgressChanged(this, tData[0], tData[1], true);
                    break;
            }
            // Redraws after every move, but the curve changes only once new data comes in through
            // SetManualEQData.
            invalidate();
        }
        return true;
    }

    /**
     * Converts a touch position into a level step and a grid index; Y is flipped so larger values
     * mean higher up.
     */
    public int[] setLevel(float y,float x)
    {
        int data[] = new int[2];
        y = FrameHeight-y;
        if(y > FrameHeight)
            y = FrameHeight;
        else if(y < 0)
            y = 0;
        // The pixels per step are FrameHeight/400. For example, FrameHeight 1000 gives 2.5, so
        // 500 px up from FrameHeight maps to 200, clamped to 0..400.
        int y0=(int)(y/(FrameHeight/400f));
        data[0] = y0;
        if(data[0] > Common.EQ_Gain_MAX)
            data[0] = Common.EQ_Gain_MAX;
        else if(data[0] < 0)
            data[0] = 0;
        if(x > FrameWidth)
            x = FrameWidth;
        else if(x < 0)
            x = 0;
        // For example, FrameWidth 1205 gives a divisor of 5, so x = 600 maps to index 120,
        // clamped to 0..240.
        int x0=(int)(x/(FrameWidth/241f));
        data[1] = x0;
        if(data[1] > 240)
            data[1] = 240;
        else if(data[1] < 0)
            data[1] = 0;
        return data;
    }
    /**
     * Converts touch X into a grid index for a crossover drag, keeping the low-pass index at or
     * above the high-pass one and the reverse; an unknown type returns 0.
     */
    public int setHighFreq(float x, int type)
    {
        int FreqData = 0;
        if(x > FrameWidth)
            x = FrameWidth;
        else if(x < 0)
            x = 0;
        int  bwS=0;
        switch(type)
        {
            // low-pass: not below the high-pass index
            case 1:
                bwS = GetFreqIndex(output_data.h_freq);
                // The raw x is divided by the pixels per grid step. For example, bwStap 3 and x
                // 300 give index 100.
                FreqData=(int)(x/bwStap);
                if(FreqData < bwS)
                    return bwS;
                else if(FreqData > 240)
                    return 240;
                break;
            // high-pass: not above the low-pass index
            case 2:
                bwS = GetFreqIndex(output_data.l_freq);
                FreqData=(int)(x/bwStap);
                if(FreqData > bwS)
                    return bwS;
                else if(FreqData < 0)
                    return 0;
                break;
        }
        return FreqData;
    }
    public void setEQDrawChangeListener(OnManualEQDrawChangeListener ChangeListener)
    {
        mOnManualEQDrawChangeListener = ChangeListener;
    }

    /**
     * Receives drag results from onTouchEvent, whose every call passes fromUser as true.
     */
    public interface OnManualEQDrawChangeListener{
        void onProgressChanged(Manual_EQ m, int Freq, int Level, boolean fromUser);
    }
    /**
     * Stored bandwidth in hundredths plus 0.05: 100 gives 1.05 and 0 gives 0.05, the octave value
     * used in UpDataPEQ.
     */
    private double GetBW(int bwData)
    {
        return (double)bwData *0.01+0.05;
    }
    /**
     * Step sizes set in onMeasure from the frame; stepX spans the line_start..line_end window.
     */
    float stepH=0, stepW=0, stepY=0, stepX=0;
    /**
     * Label drawn at the left border for the start of the first decade.
     */
    private String TV_Freq00="20";
    /**
     * Stays zero until the first onMeasure.
     */
    private float bwStap;
};
