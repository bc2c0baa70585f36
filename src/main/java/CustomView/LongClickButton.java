package CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

/**
 * A button that, held past a long press, repeats an action every interval ms until the finger
 * is lifted. A tap is an ordinary click; a hold gives no click on release.
 */
public class LongClickButton extends Button {
    private LongClickRepeatListener repeatListener;
    private long intervalTime;

    public interface LongClickRepeatListener {
        void repeatAction();
    }

    private final Runnable repeat = new Runnable() {
        @Override
        public void run() {
            repeatListener.repeatAction();
            postDelayed(this, intervalTime);
        }
    };

    public LongClickButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLongClickRepeatListener(LongClickRepeatListener listener, long interval) {
        repeatListener = listener;
        intervalTime = interval;
        // Consuming the long press keeps View from sending the click on release.
        setOnLongClickListener(v -> {
            post(repeat);
            return true;
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            removeCallbacks(repeat);
        }
        return super.onTouchEvent(event);
    }
}
