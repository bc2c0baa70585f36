/*
 * Hosts the music player pages: page 0 is musicInfoFragment and page 1 is folderFragment, in a
 * pager whose header shows list progress, a back icon and a reset icon. setPosition compares the
 * device's Data.receive_player.all_ID with Common.CurrentListID and Common.saveLocalAllID to
 * decide what the header shows, and it stores saveLocalAllID once CurrentListID matches. When
 * connected and matched, enterFloderFragment reads the saved list file, parses it into
 * ReceiveData.list with getText and switches to the folder page. Reset clears the local state and
 * starts a new read through DataProcess.ReadList. Refreshes are passed on to both child fragments.
 */
package viewFragment;

import DataStructure.Data;

import adapter.fragmentAdapter;

import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import bt.SendDataCommon;

import com.dsp.hy.R;
import com.google.gson.Gson;

import comon.Common;
import comon.bean.music_info;

import dataGeneral.DataProcess;
import dataGeneral.ReceiveData;

import dialogFragment.musicResetDialogFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import util.fileUtils;

public class playerFragment extends Fragment {
    private Context mcontext;
    private FragmentPagerAdapter mAdapter;
    private ViewPager mPager;
    private List<Fragment> fragmentsList;
    private folderFragment folderFragment;
    private musicInfoFragment musicInfoFragment;
    private TextView txt_list, txt_playmode;
    private ImageView img_back, img_reset;
    private LinearLayout ly_allID;

    private int mCurrentPosition = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mcontext = getActivity().getApplicationContext();
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_player, container, false);
        initView(rootView);
        FlashPageUI();
        return rootView;
    }

    private void initView(View rootView) {
        mPager = (ViewPager) rootView.findViewById(R.id.id_vpager);
        fragmentsList = new ArrayList<>();
        txt_list = (TextView) rootView.findViewById(R.id.txt_current);
        ly_allID = (LinearLayout) rootView.findViewById(R.id.ly_allID);
        txt_playmode = (TextView) rootView.findViewById(R.id.txt_play_mode);
        img_back = (ImageView) rootView.findViewById(R.id.id_back);
        img_reset = (ImageView) rootView.findViewById(R.id.id_reset);

        folderFragment = new folderFragment();
        musicInfoFragment = new musicInfoFragment();
        fragmentsList.add(musicInfoFragment);
        fragmentsList.add(folderFragment);

        mAdapter = new fragmentAdapter(getChildFragmentManager(), fragmentsList);
        mPager.setAdapter(mAdapter);
        mPager.setCurrentItem(0);
        // Page 0 is the start page, so back is hidden and only reset is offered.
        img_back.setVisibility(View.INVISIBLE);
        initCLick();
    }

    private void initCLick() {
        img_reset.setOnClickListener(view -> {
            musicResetDialogFragment resetDialog = new musicResetDialogFragment();
            // The dialog is shown through the activity's platform android.app FragmentManager, not
            // the child support manager used for the pager.
            FragmentManager manager = getActivity().getFragmentManager();
            resetDialog.show(manager, "resetDialogFragment");
            // On confirmation, the pending send buffer list is cleared and the reset counters are
            // zeroed before DataProcess.ReadList starts a fresh read. With saveLocalAllID at 0,
            // setPosition shows ly_allID while connected and all_ID is non-zero, until a later
            // match stores it again.
            resetDialog.OnSetOnClickDialogListener((id, isTrue) -> {
                if (isTrue) {
                    SendDataCommon.sendListbufferList.clear();
                    Common.saveLocalAllID = 0;
                    Common.reset_click = true;
                    Common.reset_count = 0;
                    DataProcess.ReadList();
                }
            });
        });

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                setPosition(position);
                if (mCurrentPosition == 0) {
                    img_back.setVisibility(View.INVISIBLE);
                    img_reset.setVisibility(View.VISIBLE);
                } else {
                    // Leaving page 0 sends DataProcess.SendOperation(6, 1) and shows back; the
                    // reset icon's visibility is left as it was.
                    DataProcess.SendOperation(6, 1);
                    img_back.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Back works in two steps. If the folder list already shows musicInfoAdapter, it returns
        // to page 0. Otherwise it puts musicInfoAdapter back over ReceiveData.list and scrolls to
        // Common.currentPlayScollY.
        img_back.setOnClickListener(view -> {
            if (folderFragment != null) {
                if (folderFragment.musicInfoAdapter == folderFragment.recyclerView.getAdapter()) {
                    mPager.setCurrentItem(0);
                } else {
                    folderFragment.musicInfoAdapter.setmList(ReceiveData.list);
                    folderFragment.recyclerView.setAdapter(folderFragment.musicInfoAdapter);
                    folderFragment.recyclerView.scrollToPosition(Common.currentPlayScollY);
                }
            }
        });
    }


    /**
     * Records are separated by "-------" and each ends with a ">>>>>>" marker, so each non-empty
     * piece is cut at its last marker to leave the JSON; "A>>>>>>x-------B>>>>>>y" gives "A" and
     * "B". A piece with no marker makes substring(0, -1) throw. Empty pieces leave null entries,
     * which the second loop skips.
     */
    public void getText(String vals) throws JSONException {
        String[] line = vals.split("-------");
        String[] jsonVals = new String[line.length];
        for (int i = 0; i < line.length; i++) {
            if (!line[i].equals("")) {
                jsonVals[i] = line[i].substring(0, line[i].lastIndexOf(">>>>>>"));
            }
        }
        // The list is cleared first so it holds only the records from this text.
        ReceiveData.list.clear();
        Gson gson = new Gson();
        String key = "";
        for (int i = 0; i < jsonVals.length; i++) {
            if (jsonVals[i] != null) {
                music_info info = gson.fromJson(jsonVals[i], music_info.class);
                // A record is dropped only when its music_name equals the name just added; the
                // same name appearing later, after a different one, is kept.
                if (!info.music_name.equals(key)) {
                    key = info.music_name;
                    ReceiveData.list.add(info);
                }
            }
        }

        // Both children are refreshed so they show the newly parsed list.
        if (folderFragment != null) {
            folderFragment.FlashPageUI();
        }
        if (musicInfoFragment != null) {
            musicInfoFragment.FlashPageUI();
        }
    }

    public void FlashPageUI() {
        setPosition(0);
    }

    private void setPosition(int position) {
        if (txt_list == null) {
            return;
        }
        // The ly_allID strip shows only while connected and while saveLocalAllID differs from the
        // device's all_ID.
        if (Common.saveLocalAllID != Data.receive_player.all_ID && SendDataCommon.connect) {
            ly_allID.setVisibility(View.VISIBLE);
        } else {
            ly_allID.setVisibility(View.GONE);
        }
        // When the device is not busy, the header reads CurrentListID/all_ID, for example 40/120.
        // When the two are equal the header is hidden and all_ID is saved as saveLocalAllID, which
        // enterFloderFragment requires. A busy device instead shows the busy label with all_ID.
        if (Data.receive_player.device_busyFlag == 0) {
            if (Common.CurrentListID == Data.receive_player.all_ID) {
                Common.saveLocalAllID = Data.receive_player.all_ID;
                txt_list.setVisibility(View.GONE);
            } else {
                txt_list.setVisibility(View.VISIBLE);
            }
            txt_list.setText(Common.CurrentListID + "/" + Data.receive_player.all_ID);
        } else {
            txt_list.setText("设备正忙" + "/" + Data.receive_player.all_ID);
            txt_list.setVisibility(View.VISIBLE);
        }

        if (folderFragment != null) {
            folderFragment.FlashPageUI();
        }
        if (musicInfoFragment != null) {
            musicInfoFragment.FlashPageUI();
        }
    }

    public void enterFloderFragment() {
        try {
            // The file is read only when connected and saveLocalAllID matches all_ID. Parse or
            // runtime failures are printed, and the switch to the folder page still happens.
            if (SendDataCommon.connect && Common.saveLocalAllID == Data.receive_player.all_ID) {
                String vals = fileUtils.ReadFile2String(fileUtils.getRootFilePath() + "/" + fileUtils.APP_LOG + "/" + fileUtils.fileName, "UTF-8");
                getText(vals);
            }
        } catch (JSONException | RuntimeException e) {
            e.printStackTrace();
        }

        img_back.setVisibility(View.VISIBLE);
        img_reset.setVisibility(View.INVISIBLE);
        mPager.setCurrentItem(1);
        Common.enterMode = 1;
        if (folderFragment != null) {
            folderFragment.FlashPageUI();
        }
    }

    /**
     * Refreshes only the folder page, and only after onCreateView has bound txt_list.
     */
    public void flashfolderFragmentUI() {
        if (txt_list == null) {
            return;
        }
        if (folderFragment != null) {
            folderFragment.FlashPageUI();
        }
    }

}
