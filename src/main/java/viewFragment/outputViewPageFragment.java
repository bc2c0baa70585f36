/*
 * Hosts the output section as a two-page pager: page 0 is outputFreqFragment and page 1 is the
 * mixer page, both created once in initView and handed to fragmentAdapter. Two tab buttons switch
 * pages, and the page-change listener keeps their highlight matched to whichever page is selected.
 * FlashPageUI is the public refresh entry point. It runs setPosition, which shows or hides the
 * encryption overlay based on Common.Encrypt and passes the refresh on to both child fragments.
 * Tapping the encrypt button or the overlay sends a "freshen_BroadcastReceiver" broadcast carrying
 * homeScreenInfo.UI_Encryption.
 */
package viewFragment;

import activity.main.homeScreenInfo;

import adapter.fragmentAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dsp.hy.R;

import comon.Common;

import java.util.ArrayList;
import java.util.List;

import util.noScrollViewPager;

public class outputViewPageFragment extends Fragment {

    private Context mcontext;
    private FragmentPagerAdapter mAdapter;
    private Button btn_view_page_output, btn_view_page_mixer,btn_encrypt;
    private List<Fragment> list;
    private noScrollViewPager viewPager;
    private LinearLayout ly_encrypt;

    private int mCurrentPosition = 0;
    /**
     * Kept as fields so setPosition can refresh the children; they stay null until initView runs.
     */
    private outputMixerFragment ouputMixerFragment = null;
    private outputFreqFragment outputFreqFragment = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mcontext = getActivity().getApplicationContext();
        View rootView = inflater.inflate(R.layout.clb_fragment_output_viewpage, container, false);
        initView(rootView);
        initClick();
        // The first refresh runs after the views and listeners exist, since setPosition does
        // nothing while btn_view_page_output is null.
        FlashPageUI();
        return rootView;
    }

    private void initView(View rootView) {

        viewPager = (noScrollViewPager) rootView.findViewById(R.id.viewPager);
        btn_view_page_output = (Button) rootView.findViewById(R.id.btn_view_page_output);
        btn_view_page_mixer = (Button) rootView.findViewById(R.id.btn_view_page_mixer);
        btn_encrypt = (Button) rootView.findViewById(R.id.id_btn_encrypt);
        ly_encrypt = (LinearLayout) rootView.findViewById(R.id.id_ly_encrypt);
        ouputMixerFragment = new outputMixerFragment();
        outputFreqFragment = new outputFreqFragment();

        // The list order fixes the page indexes: 0 is frequency and 1 is mixer, matching the tab
        // handlers and the checks in onPageSelected.
        list = new ArrayList<>();
        list.add(outputFreqFragment);
        list.add(ouputMixerFragment);

        mAdapter = new fragmentAdapter(getChildFragmentManager(), list);
        viewPager.setAdapter(mAdapter);
        viewPager.setCurrentItem(0);
        initClick();
    }

    private void initClick() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every page change refreshes the overlay and both children, so the page now
                // showing reflects the current shared state.
                mCurrentPosition = position;
                setPosition();

                if (mCurrentPosition == 0) {
                    btn_view_page_output.setBackgroundResource(R.drawable.output_viewpage_line_press);
                    btn_view_page_mixer.setBackgroundResource(R.drawable.output_viewpage_line_normal);
                } else if (mCurrentPosition == 1) {
                    btn_view_page_output.setBackgroundResource(R.drawable.output_viewpage_line_normal);
                    btn_view_page_mixer.setBackgroundResource(R.drawable.output_viewpage_line_press);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        btn_encrypt.setOnClickListener(view->{
            Intent intent=new Intent();
            intent.setAction("freshen_BroadcastReceiver");
            intent.putExtra("notify",homeScreenInfo.UI_Encryption);
            // The broadcast goes out through the application context; whichever receiver listens
            // for this action decides what the UI_Encryption value does.
            mcontext.sendBroadcast(intent);
        });

        // The overlay sends the same broadcast as the button, so tapping anywhere on it has the
        // same effect.
        ly_encrypt.setOnClickListener(view->{
            Intent intent=new Intent();
            intent.setAction("freshen_BroadcastReceiver");
            intent.putExtra("notify",homeScreenInfo.UI_Encryption);
            mcontext.sendBroadcast(intent);
        });

        // The position and refresh are set before the pager moves; if the page actually changes,
        // setCurrentItem then triggers onPageSelected, which repeats the same highlight and
        // refresh.
        btn_view_page_output.setOnClickListener(view -> {
            mCurrentPosition = 0;
            setPosition();
            viewPager.setCurrentItem(0);
            btn_view_page_output.setBackgroundResource(R.drawable.output_viewpage_line_press);
            btn_view_page_mixer.setBackgroundResource(R.drawable.output_viewpage_line_normal);
        });

        btn_view_page_mixer.setOnClickListener(view -> {
            mCurrentPosition = 1;
            setPosition();
            viewPager.setCurrentItem(1);
            btn_view_page_output.setBackgroundResource(R.drawable.output_viewpage_line_normal);
            btn_view_page_mixer.setBackgroundResource(R.drawable.output_viewpage_line_press);
        });
    }

    public void FlashPageUI() {
        setPosition();
    }

    /**
     * The guard covers calls from the parent before onCreateView has bound the views. After that,
     * the children are refreshed whenever they exist; the mixer page has its own guard for an
     * unbound view.
     */
    private void setPosition() {
        if (btn_view_page_output == null) {
            return;
        }

        if(Common.Encrypt){
            ly_encrypt.setVisibility(View.VISIBLE);
        }else{
            ly_encrypt.setVisibility(View.GONE);
        }

        if (ouputMixerFragment != null) {
            ouputMixerFragment.FlashPageUI();
        }


        if (outputFreqFragment != null) {
            outputFreqFragment.FlashPageUI();
        }

    }

}
