/*
 * Feeds a ViewPager from a list of fragments, held by reference. The page count and page order
 * follow the list.
 */
package adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a ViewPager, one fragment each, in list order.
 */
public class fragmentAdapter extends FragmentPagerAdapter {
    private final List<Fragment> list;

    public fragmentAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager asks only for positions 0..getCount()-1, so an empty list gives no pages.
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
