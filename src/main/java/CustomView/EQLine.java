/*
 * Draws an equalizer frequency-response graph: a framed grid with nine shrinking-gap vertical
 * lines per third of the width, frequency labels, and one curve made by summing 31 peaking-band
 * responses with high-pass and low-pass responses at 241 frequency points. SetEQLineData copies
 * new settings into output_data, takes the HP and LP curves from EQAlgorithmUtil, rebuilds each
 * band's dB curve with UpdateDataPEQ, then requests a redraw. onMeasure must run before drawing,
 * because it sets the plot bounds and grid gaps that every draw helper reads. Each onDraw draws
 * the grid and labels, lets LigaturePoint sum the curves and map them to pixels, then strokes the
 * curve and the outer border.
 */
package CustomView;

import DataStructure.Output_Data;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dsp.hy.R;

import comon.Common;
import comon.EQflag;

import dataGeneral.EQAlgorithmUtil;
import dataGeneral.ManageUtil;

import static java.lang.Math.cos;
import static java.lang.Math.log10;
import static java.lang.Math.pow;
import static java.lang.Math.sin;
import static java.lang.Math.sinh;
import static java.lang.Math.sqrt;

public class EQLine extends View {
    private float inSideFrameWidth;
    private float outSideFrameWidth;
    private float textSize;
    private float marginLeft = 50;//左外边距
    private float marginTop = 20;//头外边距
    private float marginRight = 20;//右外边距
    private float marginBottom = 20;//底外边距

    /**
     * Measured view size, which stays at 10 until onMeasure replaces it.
     */
    private int viewWidth = 10;
    private int viewHeight = 10;

    private Paint outSidePaint;
    private Paint inSidePaint;
    private Paint centerSidePaint;
    private Paint eqLinePaint;
    private Paint textPaint;

    /**
     * Corners of the plot rectangle inside the margins, set in onMeasure.
     */
    private float pointLeft = 10;
    private float pointRight = 10;
    private float pointTop = 10;
    private float pointBottom = 10;
    /**
     * Pixel row of 0 dB, the vertical middle of the plot.
     */
    private float centerY = 10;

    /**
     * Plot size without margins; LigaturePoint scales curve points by these values.
     */
    private float borderHeight;
    private float borderWidth;
    float x3Base, x3Tap, xTap1, xTap2, xTap3, xTap4, xTap5, xTap6, xTap7, xTap8, xTap9;//坐标

    public Output_Data output_data = new Output_Data();

    /**
     * FS is the sample rate that UpdateDataPEQ uses to turn a frequency in Hz into an angle per
     * sample.
     */
    private static final double pi = 3.1415926;
    private static final double FS = 96000.0;

    /**
     * Each array holds nine labels for one third of the width, one per vertical grid line, and an
     * empty entry draws nothing.
     */
    private String[] TV_Freq0 = {"31", "", "50", "", "", "", "", "125", ""};//频率刻度
    private String[] TV_Freq1 = {"", "", "500", "", "", "", "", "1K", "2K"};
    private String[] TV_Freq2 = {"", "", "5K", "", "", "", "", "10K", "20K"};
    /**
     * Every curve array has 241 entries, and index i is the frequency EQflag.FREQ241[i].
     */
    double[] m_nPoint = new double[241];
    double[] m_nPointHP = new double[241];
    double[] m_nPointLP = new double[241];//HP,LP曲线点数组
    /**
     * One 241-point dB curve per band; init allocates every row so LigaturePoint can sum all 31
     * before any data is set.
     */
    double[][] m_nPointPEQ = new double[31][];//PEQ曲线点数组
    int[][] EQPointLR = new int[31][2];
    double[] m_nPointY = new double[241];
    double[] m_nPointX = new double[241];
    /**
     * Range of curve segments that DrawLine strokes; 0 to 240 joins all 241 points with 240
     * segments.
     */
    private int line_start = 0;
    private int line_end = 240;

    public EQLine(Context context) {
        super(context);
        init(null, 0);
    }

    public EQLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public EQLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Reads the eq_view attributes by index, falling back to the shown defaults, builds one Paint
     * per drawn element, and allocates the per-band arrays.
     */
    private void init(AttributeSet attrs, int defStyle) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.eq_view, defStyle, 0);
        outSideFrameWidth = a.getDimension(7, 4);
        int outFrameColor = a.getColor(6, Color.BLACK);
        inSideFrameWidth = a.getDimension(5, 2);
        int inFrameColor = a.getColor(4, Color.BLACK);
        float centerFrameWidth = a.getDimension(1, 2);
        int centerFrameColor = a.getColor(0, Color.BLACK);
        float lineEiqWidth = a.getDimension(3, 2);
        int lineEiqColor = a.getColor(2, Color.BLACK);
        float textFrameWidth = a.getDimension(13, 2);
        marginLeft = a.getDimension(9, 30);
        marginTop = a.getDimension(11, 10);
        marginRight = a.getDimension(10, 10);
        marginBottom = a.getDimension(8, 10);
        int textFrameColor = a.getColor(12, Color.BLACK);
        textSize = a.getDimension(14, 10);

        outSidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outSidePaint.setColor(outFrameColor);
        outSidePaint.setStrokeWidth(outSideFrameWidth);
        inSidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        inSidePaint.setColor(inFrameColor);
        inSidePaint.setStrokeWidth(inSideFrameWidth);
        centerSidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerSidePaint.setColor(centerFrameColor);
        centerSidePaint.setStrokeWidth(centerFrameWidth);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textFrameColor);
        textPaint.setStrokeWidth(textFrameWidth);
        textPaint.setTextSize(textSize);

        eqLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        eqLinePaint.setColor(lineEiqColor);
        eqLinePaint.setStrokeWidth(lineEiqWidth);

        for (int i = 0; i < 31; i++) {
            m_nPointPEQ[i] = new double[241];
            EQPointLR[i] = new int[2];
        }
        // The TypedArray is returned to the system once every value has been read.
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        DrawEQFrame(canvas);
        DrawBottomText(canvas);
        // LigaturePoint must run before DrawLine, which only reads the pixel arrays that
        // LigaturePoint fills.
        LigaturePoint();
        // Redraws the 0 dB line with the centre paint, at the same row DrawEQFrame uses for its
        // fourth line.
        drawCenterLine(canvas);
        DrawLine(canvas);
    }

    public void drawCenterLine(Canvas canvas) {
        // The plot is split into eight rows, so four rows down is the middle, equal to centerY.
        float lineWidthY = (viewHeight - marginTop - marginBottom) / 8.0f;
        canvas.drawLine(pointLeft, pointTop + lineWidthY * 4, pointRight, pointTop + lineWidthY * 4, centerSidePaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        viewWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
        pointLeft = marginLeft;
        pointTop = marginTop;
        pointRight = viewWidth - marginRight;
        pointBottom = viewHeight - marginBottom;
        // For example, a 200 px tall view with top and bottom margins of 10 gives centerY = 90 +
        // 10 = 100.
        centerY = (viewHeight - marginTop - marginBottom) / 2 + marginTop;
        borderWidth = viewWidth - marginLeft - marginRight;
        borderHeight = viewHeight - marginTop - marginBottom;
        x3Base = marginLeft;
        // The width is split into three equal parts, and each part is cut into nine gaps.
        x3Tap = borderWidth / 3;
        // The gaps are 0.18, 0.12, 0.4/4 through 0.4/9, and 0.3 of a third, about 0.998 of it in
        // total, so lines crowd together toward the right of each third as on a log scale.
        xTap1 = x3Tap * 3 / 10 * 3 / 5;
        xTap2 = x3Tap * 3 / 10 * 2 / 5;
        xTap3 = x3Tap * 4 / 10 * 1 / 4;
        xTap4 = x3Tap * 4 / 10 * 1 / 5;
        xTap5 = x3Tap * 4 / 10 * 1 / 6;
        xTap6 = x3Tap * 4 / 10 * 1 / 7;
        xTap7 = x3Tap * 4 / 10 * 1 / 8;
        xTap8 = x3Tap * 4 / 10 * 1 / 9;
        xTap9 = x3Tap * 3 / 10;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    void DrawEQFrame(Canvas canvas) {
        // Seven interior lines split the height into eight rows, and only the middle one uses the
        // centre paint.
        float yWidth = (viewHeight - marginTop - marginBottom) / 8.0f;
        for (int y = 1; y <= 7; y++) {
            if (y == 4)
                canvas.drawLine(pointLeft, pointTop + y * yWidth, pointRight, pointTop + y * yWidth, centerSidePaint);
            else
                canvas.drawLine(pointLeft, pointTop + y * yWidth, pointRight, pointTop + y * yWidth, inSidePaint);
        }
        for (int i = 0; i <= 2; i++) {
            float x1, x2, x3, x4, x5, x6, x7, x8, x9, x10;
            // x1 is the left edge of the third and gets no line, because the border or the
            // previous third's x10 is already drawn there.
            x1 = pointLeft + i * x3Tap;
            x2 = x1 + xTap1;
            x3 = x2 + xTap2;
            x4 = x3 + xTap3;
            x5 = x4 + xTap4;
            x6 = x5 + xTap5;
            x7 = x6 + xTap6;
            x8 = x7 + xTap7;
            x9 = x8 + xTap8;
            x10 = x9 + xTap9;
            canvas.drawLine(x2, pointTop, x2, pointBottom, inSidePaint);
            canvas.drawLine(x3, pointTop, x3, pointBottom, inSidePaint);
            canvas.drawLine(x4, pointTop, x4, pointBottom, inSidePaint);
            canvas.drawLine(x5, pointTop, x5, pointBottom, inSidePaint);
            canvas.drawLine(x6, pointTop, x6, pointBottom, inSidePaint);
            canvas.drawLine(x7, pointTop, x7, pointBottom, inSidePaint);
            canvas.drawLine(x8, pointTop, x8, pointBottom, inSidePaint);
            canvas.drawLine(x9, pointTop, x9, pointBottom, inSidePaint);
            canvas.drawLine(x10, pointTop, x10, pointBottom, inSidePaint);
        }

    }

    void DrawBottomText(Canvas canvas) {
        // The baseline sits half a text size above the view's bottom edge, inside the bottom
        // margin.
        float textMarginY = viewHeight - textSize / 2;
        for (int i = 0; i <= 2; i++) {
            float x1, x2, x3, x4, x5, x6, x7, x8, x9, x10;
            // This assignment overwrites the x3Base field on every pass; the ten positions start
            // one gap later than in DrawEQFrame, so label index n lands on grid line n.
            x3Base = marginLeft + i * x3Tap;
            x1 = x3Base + xTap1;
            x2 = x1 + xTap2;
            x3 = x2 + xTap3;
            x4 = x3 + xTap4;
            x5 = x4 + xTap5;
            x6 = x5 + xTap6;
            x7 = x6 + xTap7;
            x8 = x7 + xTap8;
            x9 = x8 + xTap9;
            if (i == 0) {
                // Each label is moved left by half a text size to sit roughly centred on its line,
                // and the rightmost labels are moved further so they stay inside the view.
                canvas.drawText(TV_Freq0[0], x1 - textSize / 2, textMarginY, textPaint);
                canvas.drawText(TV_Freq0[1], x2 - textSize / 2, textMarginY, textPaint);
                canvas.drawText(TV_Freq0[2], x3 - textSize / 2, textMarginY, textPaint);
                canvas.drawText(TV_Freq0[3], x4 - textSize / 2, textMarginY, textPaint);
                canvas.drawText(TV_Freq0[4], x5 - textSize / 2, textMarginY, textPaint);
                canvas.drawText(TV_Freq0[5], x6 - textSize / 2, textMarginY, textPaint);
                canvas.drawText(TV_Freq0[6], x7 - textSize / 2, textMarginY, textPaint);
                canvas.drawText(TV_Freq0[7], x8 - textSize / 2, textMarginY, textPaint);
                canvas.drawText(TV_Freq0[8], x9 - textSize, textMarginY, textPaint);
            } else if (i == 1) {
                canvas.drawText(TV_Freq1[0], x1 - textSize / 2, textMarginY, textPaint);
                canvas.drawText(TV_Freq1[1], x2 - textSize / 2, textMarginY, textPaint);
                canvas.drawText(TV_Freq1[2], x3 - textSize / 2, textMarginY, textPaint);
                canvas.drawText(TV_Freq1[3], x4 - textSize / 2, textMarginY, textPaint);
                canvas.drawText(TV_Freq1[4], x5 - textSize / 2, textMarginY, textPaint);
                canvas.drawText(TV_Freq1[5], x6 - textSize / 2, textMarginY, textPaint);
                canvas.drawText(TV_Freq1[6], x7 - textSize / 2, textMarginY, textPaint);
                canvas.drawText(TV_Freq1[7], x8 - textSize / 2, textMarginY, textPaint);
                canvas.drawText(TV_Freq1[8], x9 - textSize / 2, textMarginY, textPaint);
            } else if (i == 2) {
                canvas.drawText(TV_Freq2[0], x1 - textSize / 2, textMarginY, textPaint);
                canvas.drawText(TV_Freq2[1], x2 - textSize / 2, textMarginY, textPaint);
                canvas.drawText(TV_Freq2[2], x3 - textSize / 2, textMarginY, textPaint);
                canvas.drawText(TV_Freq2[3], x4 - textSize / 2, textMarginY, textPaint);
                canvas.drawText(TV_Freq2[4], x5 - textSize / 2, textMarginY, textPaint);
                canvas.drawText(TV_Freq2[5], x6 - textSize / 2, textMarginY, textPaint);
                canvas.drawText(TV_Freq2[6], x7 - textSize / 2, textMarginY, textPaint);
                canvas.drawText(TV_Freq2[7], x8 - textSize, textMarginY, textPaint);
                canvas.drawText(TV_Freq2[8], x9 - textSize * 3 / 2, textMarginY, textPaint);
            }
        }
    }


    void DrawLine(Canvas canvas) {
        for (int i = line_start; i < line_end; i++) {
            float cur_x = (float) m_nPointX[i - line_start];
            float cur_y = (float) m_nPointY[i];
            float next_x = (float) m_nPointX[i - line_start + 1];
            float next_y = (float) m_nPointY[i + 1];
            // Consecutive points are joined with straight segments, so the curve is a polyline
            // over the 241 frequencies.
            canvas.drawLine(cur_x, cur_y, next_x, next_y, eqLinePaint);
        }
        // The top and bottom edges reach one inner-line width past each side to meet the vertical
        // edges, and the border is drawn after the curve so it covers the curve's ends.
        canvas.drawLine(pointLeft - inSideFrameWidth, pointTop, pointRight + inSideFrameWidth, pointTop, outSidePaint);
        canvas.drawLine(pointLeft - inSideFrameWidth, pointBottom, pointRight + inSideFrameWidth, pointBottom, outSidePaint);
        canvas.drawLine(pointLeft, pointTop, pointLeft, pointBottom, outSidePaint);
        canvas.drawLine(pointRight, pointTop, pointRight, pointBottom, outSidePaint);
    }

    void LigaturePoint() {
        for (int i = 0; i < 241; i++) {
            m_nPoint[i] = 0;
            for (int j = 0; j < 31; j++) {
                // Band responses are in dB, so adding them gives the response of the bands applied
                // in series.
                m_nPoint[i] += m_nPointPEQ[j][i];
            }
            m_nPoint[i] += m_nPointHP[i];
            m_nPoint[i] += m_nPointLP[i];
        }

        // A value v in dB is moved v × 10 × borderHeight/400 px from centre, so each dB takes 1/40
        // of the height and the plot spans ±20 dB; with borderHeight 400, +6 dB sits 60 px above
        // centre.
        double yAxisValue = borderHeight / 400.0;
        double xAxisValue = borderWidth / 240.0;
        for (int i = 0; i < 241; i++) {
            m_nPointY[i] = centerY - m_nPoint[i] * 10.0f * yAxisValue;
            m_nPointX[i] = marginLeft + i * xAxisValue;
            // Points beyond ±20 dB are clamped to the plot edges so the curve never leaves the
            // frame.
            if (m_nPointY[i] > pointBottom) m_nPointY[i] = pointBottom;
            else if (m_nPointY[i] < marginTop) m_nPointY[i] = marginTop;
        }

    }

    /**
     * Copies the 31 band settings and the HP/LP settings into this view's own output_data before
     * any curve is rebuilt, because UpdateHPF, UpdateLPF and UpdateDataPEQ all read from it.
     */
    public void SetEQLineData(Output_Data o_d) {
        for (int i = 0; i < 31; i++) {
            output_data.EQ[i].freq = o_d.EQ[i].freq;
            output_data.EQ[i].level = o_d.EQ[i].level;
            output_data.EQ[i].bw = o_d.EQ[i].bw;
            output_data.EQ[i].shf_db = o_d.EQ[i].shf_db;
            output_data.EQ[i].type = o_d.EQ[i].type;
        }
        output_data.h_freq = o_d.h_freq;
        output_data.h_filter = o_d.h_filter;
        output_data.h_level = o_d.h_level;
        output_data.l_freq = o_d.l_freq;
        output_data.l_filter = o_d.l_filter;
        output_data.l_level = o_d.l_level;
        m_nPointHP = EQAlgorithmUtil.UpdateHPF(output_data);
        m_nPointLP = EQAlgorithmUtil.UpdateLPF(output_data);
        for (int i = 0; i < 31; i++) UpdateDataPEQ(i);
        // Curves are only rebuilt here; invalidate makes onDraw map and draw them.
        invalidate();
    }

    /**
     * Computes band num's dB gain at each of the 241 frequencies from the magnitude of its
     * normalised two-pole, two-zero transfer function, and stores the result in m_nPointPEQ[num].
     */
    public void UpdateDataPEQ(int num) {
        double K, G_K;
        double Q;
        double A0, A1, A2, B0, B1, B2, k;
        double a, b;
        double x_1, x_2, y_1, y_2;
        double m_fBW2;
        double KG;
        // Bandwidth is clamped in this view's copy before it is used as an index.
        if (output_data.EQ[num].bw > Common.EQ_BW_MAX) output_data.EQ[num].bw = Common.EQ_BW_MAX;
        K = ManageUtil.GetEQFreqIndex(output_data.EQ[num].freq);
        // The stored frequency value is turned into an index and then into the band's centre
        // frequency from FREQ241.
        K = EQflag.FREQ241[(int) K];
        // Gain in dB is the level's distance from EQ_LEVEL_ZERO divided by 10; a level 60 above
        // zero gives 6 dB.
        G_K = (output_data.EQ[num].level - Common.EQ_LEVEL_ZERO) / 10.0;
        m_fBW2 = ManageUtil.GetBWIndex(output_data.EQ[num].bw);
        for (int i = 0; i < 241; i++) {
            // Angle per sample for plotted point i.
            x_1 = EQflag.FREQ241[i] * (2.0 * pi) / FS;
            x_2 = 6.544985e-05 * K;// 2 * pi / FS
            // k is the square root of the linear gain, so 6 dB gives about 1.41.
            k = pow(10.0, G_K / 40.0);
            Q = sin(x_2) * sinh(0.34657359 * m_fBW2 * x_2 / sin(x_2));
            // The denominator uses the bandwidth term divided by k and the numerator uses it times
            // k; at 0 dB k is 1, both match, and every point comes out 0 dB.
            a = Q / k;
            A1 = -2.0 * cos(x_2);
            k = Q * k;
            B0 = 1 + k;
            B1 = -2.0 * cos(x_2);
            B2 = 1 - k;
            A0 = 1 + a;
            A2 = 1 - a;
            // Every coefficient is divided by A0 so the leading denominator coefficient becomes 1.
            a = 1 / A0;
            A1 = a * A1;
            A2 = a * A2;
            B0 = a * B0;
            B1 = a * B1;
            B2 = a * B2;
            // The denominator is evaluated as e^{jw} + A1 + A2·e^{-jw}, which has the same
            // magnitude as 1 + A1·e^{-jw} + A2·e^{-2jw}; a is its squared magnitude.
            y_1 = cos(x_1) + A1 + A2 * cos(x_1);
            y_2 = sin(x_1) - A2 * sin(x_1);
            a = (y_1 * y_1) + y_2 * y_2;
            y_1 = B0 * cos(x_1) + B1 + B2 * cos(x_1);
            y_2 = B0 * sin(x_1) - B2 * sin(x_1);
            b = (y_1 * y_1) + y_2 * y_2;
            // The square root of the ratio of squared magnitudes gives the amplitude gain, and
            // 20·log10 turns it into dB.
            KG = log10(sqrt(b / a)) * 20.0;
            m_nPointPEQ[num][i] = KG;
        }

    }
}
