/*
 * Draws a two-state switch and tracks its state. A tap flips toggleOn, redraws, then reports the
 * new state to the listener. setToggleOn and setToggleOff only change the stored state and redraw.
 * onDraw paints the whole view from toggleOn each time.
 */
package CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch: a rounded track (green on, grey off) with a white knob at the matching end.
 * A tap flips it and tells the listener; setToggleOn/setToggleOff only set the state.
 */
public class SwitchButton extends View {
    private boolean toggleOn = false;
    private OnToggleChanged listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The flip and invalidate come before the callback, so the listener sees the new state in
        // toggleOn. With no listener set, a tap still flips and redraws.
        setOnClickListener(v -> {
            toggleOn = !toggleOn;
            invalidate();
            if (listener != null) {
                listener.onToggle(toggleOn);
            }
        });
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        this.listener = listener;
    }

    public void setToggleOn() {
        toggleOn = true;
        invalidate();
    }

    public void setToggleOff() {
        toggleOn = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 52 x 28 dp, unless the parent gives an exact or smaller size. For
        // example, density 2 gives 104 x 56 px.
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // A corner radius of half the height makes both ends of the track semicircles.
        float r = h / 2;
        rect.set(0, 0, w, h);
        paint.setColor(toggleOn ? 0xFF2E9E4F : 0xFF9E9E9E);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(0xFFFFFFFF);
        // The knob is centred one radius in from the chosen end, with radius 0.8r. With h = 56, r
        // is 28 and the knob radius is 22.4, which leaves a 5.6 px rim.
        canvas.drawCircle(toggleOn ? w - r : r, r, r * 0.8f, paint);
    }
}
