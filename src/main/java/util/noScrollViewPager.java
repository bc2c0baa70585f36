package util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that the finger does not swipe, so drags on its pages' seek bars stay there.
 * Pages change only through setCurrentItem.
 */
public class noScrollViewPager extends ViewPager {

    public noScrollViewPager(Context context) {
        super(context);
    }

    public noScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }
}
