/*
 * Shows the delay of each used output channel on a grid of 23 slots and lets the user edit one
 * through setDelayDialogFragment. Each slot is a layout, button, image and label sharing one array
 * index, and ManageUtil.GetDelayId turns a channel's Common.ChannelType into that index, so
 * several channels can share a slot. onCreateView binds the views, attaches listeners and calls
 * FlashPageUI, which reads the static state in Common and Data.receive_ouput to set the encryption
 * overlay, slot values and labels, slot visibility and the unit highlight. A tap selects
 * Common.OutputChannel and opens the dialog with that channel's raw delay, and the dialog's result
 * is written back to Data before the page is redrawn. Delays are kept raw and converted by
 * ManageUtil.ConvertDelay only for display in the chosen unit.
 */
package viewFragment;

import DataStructure.Data;

import activity.delayGroupLinkActivity;
import activity.main.homeScreenInfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dsp.hy.R;

import comon.Common;
import comon.ScalpInfo;

import dataGeneral.ManageUtil;

import dialogFragment.setDelayDialogFragment;

public class channelDelayFragment extends Fragment {
    /**
     * Application context, held in a static field so every instance of this fragment shares it,
     * and reassigned on each onCreateView; the click lambdas and SetDelayUnit use it for
     * resources, colors, broadcasts and starting activities.
     */
    private static Context mContext;
    private Button   btn_encrypt;
    private Button   btn_delay_link;
    private LinearLayout ly_encrypt;
    private Button B_CM;
    private Button B_MS;
    private Button B_Inch;

    /**
     * Number of delay slots; it sizes the four parallel view arrays below, and initView fills
     * indexes 0 to 22, so adding a slot means raising this and binding one more entry in each
     * array.
     */
    private int Horn_MAX = 23;
    private Button[] btn_delay = new Button[Horn_MAX];
    private ImageView[] imageViews = new ImageView[Horn_MAX];
    private LinearLayout[] ly_delay = new LinearLayout[Horn_MAX];
    private TextView[] txt_ch_delay = new TextView[Horn_MAX];
    /**
     * Display unit only, defaulting to ms; stored delays stay raw and every shown number goes
     * through ManageUtil.ConvertDelay with this value. A value outside 1 to 3 would leave every
     * unit button unhighlighted in SetDelayUnit.
     */
    private int DelayUnit = 2;//1 cm 2ms 3 inch

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity().getApplicationContext();
        View layout = inflater.inflate(R.layout.clb_fragment_delay, container, false);
        // initView must run before initClick and FlashPageUI, because both dereference the bound
        // view fields and would throw on nulls.
        initView(layout);
        initClick();
        FlashPageUI();
        return layout;
    }
    /**
     * Binds each slot's button, image, layout and label at the same array index, so index k in all
     * four arrays is one slot; GetDelayId results index these arrays, so the order here must match
     * that mapping.
     */
    private void initView(View view){
        btn_encrypt = (Button) view.findViewById(R.id.id_btn_encrypt);
        ly_encrypt = (LinearLayout)  view.findViewById(R.id.id_ly_encrypt);
        btn_delay_link = (Button) view.findViewById(R.id.id_link_group);


        //delay
        btn_delay[0]= (Button)  view.findViewById(R.id.id_b_horn_1);
        btn_delay[1] =(Button)  view.findViewById(R.id.id_b_horn_2_4_5_6);
        btn_delay[2] = (Button)  view.findViewById(R.id.id_b_horn_3);
        btn_delay[3] = (Button)  view.findViewById(R.id.id_b_horn_7);
        btn_delay[4]=  (Button)  view.findViewById(R.id.id_b_horn_8_10_11_12);
        btn_delay[5] = (Button)  view.findViewById(R.id.id_b_horn_9);
        btn_delay[6]= (Button)  view.findViewById(R.id.id_b_horn_13);
        btn_delay[7] = (Button)  view.findViewById(R.id.id_b_horn_14_15);
        btn_delay[8]= (Button)  view.findViewById(R.id.id_b_horn_16);
        btn_delay[9] = (Button)  view.findViewById(R.id.id_b_horn_17_18);
        btn_delay[10] =(Button)  view.findViewById(R.id.id_b_horn_19);
        btn_delay[11] = (Button)  view.findViewById(R.id.id_b_horn_20_21);
        btn_delay[12] = (Button) view.findViewById(R.id.id_b_horn_22);
        btn_delay[13] = (Button) view.findViewById(R.id.id_b_horn_23);
        btn_delay[14] = (Button) view.findViewById(R.id.id_b_horn_24);
        btn_delay[15]=(Button) view.findViewById(R.id.id_b_horn_25);
        btn_delay[16]= (Button) view.findViewById(R.id.id_b_horn_26);
        btn_delay[17] = (Button) view.findViewById(R.id.id_b_horn_27);
        btn_delay[18] =  (Button) view.findViewById(R.id.id_b_horn_28);
        btn_delay[19] =  (Button) view.findViewById(R.id.id_b_horn2);
        btn_delay[20] =  (Button) view.findViewById(R.id.id_b_horn_8);
        btn_delay[21] =  (Button) view.findViewById(R.id.id_b_horn_l_surround);
        btn_delay[22] =  (Button) view.findViewById(R.id.id_b_horn_r_surround);

        //img
        imageViews[0]= (ImageView) view.findViewById(R.id.id_img_horn_1);
        imageViews[1] =(ImageView) view.findViewById(R.id.id_img_horn_2_4_5_6);
        imageViews[2]= (ImageView) view.findViewById(R.id.id_img_horn_3);
        imageViews[3]= (ImageView) view.findViewById(R.id.id_img_horn_7);
        imageViews[4] =(ImageView) view.findViewById(R.id.id_img_horn_8_10_11_12);
        imageViews[5]= (ImageView) view.findViewById(R.id.id_img_horn_9);
        imageViews[6]= (ImageView) view.findViewById(R.id.id_img_horn_13);
        imageViews[7]= (ImageView) view.findViewById(R.id.id_img_horn_14_15);
        imageViews[8]= (ImageView) view.findViewById(R.id.id_img_horn_16);
        imageViews[9]= (ImageView) view.findViewById(R.id.id_img_horn_17_18);
        imageViews[10]= (ImageView) view.findViewById(R.id.id_img_horn_19);
        imageViews[11]= (ImageView) view.findViewById(R.id.id_img_horn_20_21);
        imageViews[12]= (ImageView) view.findViewById(R.id.id_img_horn_22);
        imageViews[13]= (ImageView) view.findViewById(R.id.id_img_horn_23);
        imageViews[14]= (ImageView) view.findViewById(R.id.id_img_horn_24);
        imageViews[15]= (ImageView) view.findViewById(R.id.id_img_horn_25);
        imageViews[16]= (ImageView) view.findViewById(R.id.id_img_horn_26);
        imageViews[17]= (ImageView) view.findViewById(R.id.id_img_horn_27);
        imageViews[18]= (ImageView) view.findViewById(R.id.id_img_horn_28);
        imageViews[19]= (ImageView) view.findViewById(R.id.id_img_horn2);
        imageViews[20]= (ImageView) view.findViewById(R.id.id_img_horn_8);
        imageViews[21]= (ImageView) view.findViewById(R.id.id_img_horn_l_surround);
        imageViews[22]= (ImageView) view.findViewById(R.id.id_img_horn_r_surround);

        // ly
        ly_delay[0]= (LinearLayout) view.findViewById(R.id.id_ly_horn_1);
        ly_delay[1] =(LinearLayout) view.findViewById(R.id.id_ly_horn_2_4_5_6);
        ly_delay[2]=  (LinearLayout) view.findViewById(R.id.id_ly_horn_3);
        ly_delay[3]=  (LinearLayout) view.findViewById(R.id.id_ly_horn_7);
        ly_delay[4]= (LinearLayout) view.findViewById(R.id.id_ly_horn_8_10_11_12);
        ly_delay[5] = (LinearLayout) view.findViewById(R.id.id_ly_horn_9);
        ly_delay[6]=(LinearLayout) view.findViewById(R.id.id_ly_horn_13);
        ly_delay[7] = (LinearLayout) view.findViewById(R.id.id_ly_horn_14_15);
        ly_delay[8]= (LinearLayout) view.findViewById(R.id.id_ly_horn_16);
        ly_delay[9] = (LinearLayout) view.findViewById(R.id.id_ly_horn_17_18);
        ly_delay[10] =(LinearLayout) view.findViewById(R.id.id_ly_horn_19);
        ly_delay[11] = (LinearLayout) view.findViewById(R.id.id_ly_horn_20_21);
        ly_delay[12] = (LinearLayout) view.findViewById(R.id.id_ly_horn_22);
        ly_delay[13] = (LinearLayout) view.findViewById(R.id.id_ly_horn_23);
        ly_delay[14] = (LinearLayout) view.findViewById(R.id.id_ly_horn_24);
        ly_delay[15] =(LinearLayout) view.findViewById(R.id.id_ly_horn_25);
        ly_delay[16]= (LinearLayout) view.findViewById(R.id.id_ly_horn_26);
        ly_delay[17] = (LinearLayout) view.findViewById(R.id.id_ly_horn_27);
        ly_delay[18] =  (LinearLayout) view.findViewById(R.id.id_ly_horn_28);
        ly_delay[19] =  (LinearLayout) view.findViewById(R.id.id_ly_horn2);
        ly_delay[20] =  (LinearLayout) view.findViewById(R.id.id_ly_horn_8);
        ly_delay[21] =  (LinearLayout) view.findViewById(R.id.id_ly_horn_l_surround);
        ly_delay[22] =  (LinearLayout) view.findViewById(R.id.id_ly_horn_r_surround);

        //txt
        txt_ch_delay[0]= (TextView) view.findViewById(R.id.id_txt_1);
        txt_ch_delay[1]=(TextView) view.findViewById(R.id.id_txt_2_4_5_6);
        txt_ch_delay[2]=(TextView) view.findViewById(R.id.id_txt_3);
        txt_ch_delay[3]= (TextView) view.findViewById(R.id.id_txt_7);
        txt_ch_delay[4]= (TextView) view.findViewById(R.id.id_txt_8_10_11_12);
        txt_ch_delay[5]= (TextView) view.findViewById(R.id.id_txt_9);
        txt_ch_delay[6] = (TextView) view.findViewById(R.id.id_txt_13);
        txt_ch_delay[7] = (TextView) view.findViewById(R.id.id_txt_14_15);
        txt_ch_delay[8] = (TextView) view.findViewById(R.id.id_txt_16);
        txt_ch_delay[9] = (TextView) view.findViewById(R.id.id_txt_17_18);
        txt_ch_delay[10] =(TextView) view.findViewById(R.id.id_txt_19);
        txt_ch_delay[11] = (TextView) view.findViewById(R.id.id_txt_20_21);
        txt_ch_delay[12] = (TextView) view.findViewById(R.id.id_txt_22);
        txt_ch_delay[13] =(TextView) view.findViewById(R.id.id_txt_23);
        txt_ch_delay[14]=  (TextView) view.findViewById(R.id.id_txt_24);
        txt_ch_delay[15] = (TextView) view.findViewById(R.id.id_txt_25);
        txt_ch_delay[16]=(TextView) view.findViewById(R.id.id_txt_26);
        txt_ch_delay[17]= (TextView) view.findViewById(R.id.id_txt_27);
        txt_ch_delay[18]=  (TextView) view.findViewById(R.id.id_txt_28);
        txt_ch_delay[19]=  (TextView) view.findViewById(R.id.id_txt_2);
        txt_ch_delay[20]=  (TextView) view.findViewById(R.id.id_txt_8);
        txt_ch_delay[21]=  (TextView) view.findViewById(R.id.id_txt_l_surround);
        txt_ch_delay[22]=  (TextView) view.findViewById(R.id.id_txt_r_surround);


        B_CM = (Button)view.findViewById(R.id.id_b_cm);
        B_MS = (Button)view.findViewById(R.id.id_b_ms);
        B_Inch = (Button)view.findViewById(R.id.id_b_inch);
        initClick();
    }


    /**
     * Redraws the whole page from shared state in a fixed order: encryption overlay, slot values
     * and labels, slot visibility, then unit highlight. It is public and also runs from onResume
     * and after every delay edit.
     */
    public void FlashPageUI() {
        // btn_delay is filled only by initView, so a null first entry means the view has not been
        // created yet and there is nothing to update.
        if(btn_delay[0] ==null){
            return;
        }
        // While Common.Encrypt is set the overlay layout is shown; its click listener sends the
        // same encryption broadcast as btn_encrypt.
        if(Common.Encrypt){
            ly_encrypt.setVisibility(View.VISIBLE);
        }else{
            ly_encrypt.setVisibility(View.GONE);
        }

        UnitDelayTimeShow();
        FlashDelayHornVisible();
        SetDelayUnit();
    }

    /**
     * Channels whose type is 0 are skipped as unused. When several channels map to the same slot,
     * the lowest channel index is written last and wins, the one a tap on the slot edits.
     */
    void UnitDelayTimeShow(){
        // Walks channels from the highest index down. Example: if indexes 1 and 4 both map to slot
        // 3, index 4 writes first, then index 1 overwrites the value and the label ends as the CH
        // string plus "-2", since labels are 1-based (i+1). Slots with no used channel keep their
        // old text; FlashDelayHornVisible hides them.
        for (int i = ScalpInfo.OUT_CH_MAX_USE - 1; i >= 0 ; i--) {
                if (Common.ChannelType[i] != 0) {
                    // The GetDelayId result indexes arrays of Horn_MAX entries, so it must lie
                    // between 0 and 22 for every nonzero channel type or this line throws.
                    btn_delay[ManageUtil.GetDelayId(Common.ChannelType[i])].setText(String.valueOf(ManageUtil.ConvertDelay(DelayUnit,Data.receive_ouput[i].delay)));
                    txt_ch_delay[ManageUtil.GetDelayId(Common.ChannelType[i])].setText(mContext.getResources().getString(R.string.CH)+"-"+(i+1));

                }
        }
    }


    /**
     * Hides all 23 slots first so a slot whose channels all became type 0 since the last refresh
     * does not stay visible, then reveals one slot per used channel; revealing a shared slot twice
     * is harmless. INVISIBLE keeps each slot's space so the grid does not shift.
     */
    void FlashDelayHornVisible() {
        for (int i = 0; i < Horn_MAX; i++) {
            ly_delay[i].setVisibility(View.INVISIBLE);
        }

        for (int i = 0; i < ScalpInfo.OUT_CH_MAX_USE; i++) {
            if (Common.ChannelType[i] != 0) {
                ly_delay[ManageUtil.GetDelayId(Common.ChannelType[i])].setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Resets all three unit buttons to the normal background and white text, then gives only the
     * button for DelayUnit the pressed background; the reset is what clears the previous
     * selection.
     */
    void SetDelayUnit(){
        B_CM.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        B_MS.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        B_Inch.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        B_CM.setBackgroundResource(R.drawable.btn_delay_normal);
        B_MS.setBackgroundResource(R.drawable.btn_delay_normal);
        B_Inch.setBackgroundResource(R.drawable.btn_delay_normal);
        switch (DelayUnit){
            case 1:// cm
                B_CM.setBackgroundResource(R.drawable.btn_delay_press);

                break;
            case 2:// ms
                B_MS.setBackgroundResource(R.drawable.btn_delay_press);

                break;
            case 3: //inch
                B_Inch.setBackgroundResource(R.drawable.btn_delay_press);
                break;
        }

    }
    void initClick(){
        // Both the encryption button and the overlay send an app-wide broadcast with action
        // freshen_BroadcastReceiver and extra notify set to homeScreenInfo.UI_Encryption, so the
        // action string and extra key must match whatever receiver registers for it.
        btn_encrypt.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setAction("freshen_BroadcastReceiver");
            intent.putExtra("notify", homeScreenInfo.UI_Encryption);
            mContext.sendBroadcast(intent);//在此通过此Intent发送广播
        });
        ly_encrypt.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setAction("freshen_BroadcastReceiver");
            intent.putExtra("notify", homeScreenInfo.UI_Encryption);
            mContext.sendBroadcast(intent);//在此通过此Intent发送广播
        });

        btn_delay_link.setOnClickListener(view -> {
            Intent intent = new Intent();
            // mContext is the application context, not an activity, and Android requires
            // FLAG_ACTIVITY_NEW_TASK to start an activity from such a context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(mContext, delayGroupLinkActivity.class);
            mContext.startActivity(intent);
        });

        for (int i = 0; i < Horn_MAX; i++) {
            // The slot index is stored as the view tag so one lambda body can recover which slot
            // was tapped; the int cast on getTag relies on this Integer.
            ly_delay[i].setTag(i);
            btn_delay[i].setTag(i);

            btn_delay[i].setOnClickListener(
                    view -> {
                        int DelayID = (int) view.getTag();
                        // This picks the first used channel mapped to the tapped slot. Only visible
                        // slots receive taps, and a slot is visible only when some used channel
                        // maps to it.
                        for(int channel =0;channel<ScalpInfo.OUT_CH_MAX_USE;channel++){
                            // Searching from channel 0 upward selects the same lowest-indexed
                            // channel whose number UnitDelayTimeShow writes into the slot label.
                            // If no channel matched, Common.OutputChannel would keep its previous
                            // value and that channel would be edited.
                            if(Common.ChannelType[channel] != 0 && ManageUtil.GetDelayId(Common.ChannelType[channel]) ==DelayID){
                                Common.OutputChannel = channel;
                                break;
                            }
                        }

                        Bundle bundle = new Bundle();
                        // The dialog receives the stored raw delay under the key "Data", not the
                        // converted display value, and whatever it returns is stored unchanged.
                        bundle.putInt("Data", Data.receive_ouput[Common.OutputChannel].delay);
                        setDelayDialogFragment setDelayDialogFragment_ = new setDelayDialogFragment();
                        setDelayDialogFragment_.setArguments(bundle);
                        setDelayDialogFragment_.show(getActivity().getFragmentManager(), "setDelayDialogFragment");//显示
                        // The listener reads Common.OutputChannel when the result arrives rather
                        // than capturing the channel found above, so it edits whichever channel is
                        // selected at that moment.
                        setDelayDialogFragment_.OnSetDelayDialogFragmentChangeListener(
                                d -> {
                                    Data.receive_ouput[Common.OutputChannel].delay = d;
                                    btn_delay[ManageUtil.GetDelayId(Common.ChannelType[Common.OutputChannel])].setText(String.valueOf(ManageUtil.ConvertDelay(DelayUnit,Data.receive_ouput[Common.OutputChannel].delay)));
                                    // ManageUtil.LinkDelay runs only after the new value is in
                                    // Data.receive_ouput, and FlashPageUI then rewrites every slot
                                    // from Data, so the text set on the previous line is redrawn
                                    // from the final values.
                                    ManageUtil.LinkDelay();
                                    FlashPageUI();
                                });
                    });
            // The layout around each slot opens the same dialog with the same channel search as
            // its button, so a change to one handler must be copied to the other.
            ly_delay[i].setOnClickListener(
                    view -> {
                        int DelayID = (int) view.getTag();
                        for(int channel =0;channel<ScalpInfo.OUT_CH_MAX_USE;channel++){
                            if(Common.ChannelType[channel] != 0 && ManageUtil.GetDelayId(Common.ChannelType[channel]) ==DelayID){
                                Common.OutputChannel = channel;
                                break;
                            }
                        }

                        Bundle bundle = new Bundle();
                        bundle.putInt("Data", Data.receive_ouput[Common.OutputChannel].delay);
                        setDelayDialogFragment setDelayDialogFragment_ = new setDelayDialogFragment();
                        setDelayDialogFragment_.setArguments(bundle);
                        setDelayDialogFragment_.show(getActivity().getFragmentManager(), "setDelayDialogFragment");//显示
                        setDelayDialogFragment_.OnSetDelayDialogFragmentChangeListener(
                                d -> {
                                    Data.receive_ouput[Common.OutputChannel].delay = d;
                                    btn_delay[ManageUtil.GetDelayId(Common.ChannelType[Common.OutputChannel])].setText(String.valueOf(ManageUtil.ConvertDelay(DelayUnit,Data.receive_ouput[Common.OutputChannel].delay)));
                                    ManageUtil.LinkDelay();
                                    FlashPageUI();
                                });


                    });
        }
        // Changing the unit only restyles the selector and reformats the shown numbers; stored
        // delays and slot visibility are untouched, so FlashDelayHornVisible is not called here.
        B_CM.setOnClickListener(view -> {
            DelayUnit = 1;
            SetDelayUnit();
            UnitDelayTimeShow();
        });
        B_MS.setOnClickListener(view -> {
            DelayUnit = 2;
            SetDelayUnit();
            UnitDelayTimeShow();
        });
        B_Inch.setOnClickListener(view -> {
            DelayUnit = 3;
            SetDelayUnit();
            UnitDelayTimeShow();
        });

    }
    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on resume shows any changes made to Common or Data while the fragment was
        // paused.
        FlashPageUI();
    }
}
