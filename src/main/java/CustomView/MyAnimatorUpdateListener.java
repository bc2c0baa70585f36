package CustomView;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

/**
 * Update listener of the scan icon's spin (bt.BTScanitem). The animator drives the icon itself;
 * nothing more is done per frame.
 */
public class MyAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public MyAnimatorUpdateListener(ObjectAnimator animator) {
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
    }
}
