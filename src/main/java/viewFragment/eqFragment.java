/*
 * Shows and edits a 31-band equalizer for the output channel chosen in the static
 * Common.OutputChannel, using the band records in Data.receive_ouput as its working values. Every
 * edit writes into those records, updates that band's widgets, redraws the EQLine curve and calls
 * ManageUtil.DataLink with a code that depends on the kind of change: 10 for bandwidth, 11 for
 * frequency, 12 for a level, 13 for whole-channel changes. Handlers first put the clicked band's
 * index into the static Common.EQ_Num, and the dialog callbacks read it later. Bypass keeps levels
 * in Data.bypass_ouput, full reset copies from Data.default_ouput, and the per-band toggle parks
 * one level in Common.GainBuf. onCreateView must call initView before FlashPageUI or initClick,
 * since both dereference the widget arrays.
 */
package viewFragment;

import CustomView.EQLine;

import DataStructure.Data;

import Item.EQItem;

import activity.main.homeScreenInfo;
import activity.manualEQActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.dsp.hy.R;

import comon.Common;
import comon.ScalpInfo;

import dataGeneral.ManageUtil;

import dialogFragment.alertDialogFragment;
import dialogFragment.setEQDialogFragment;

public class eqFragment extends Fragment {
    /**
     * One composite widget per band; the index is the band number minus one and also the EQ record
     * index.
     */
    private EQItem[] eqItems = new EQItem[31];
    private Button btn_output[] = new Button[ScalpInfo.OUT_CH_MAX_USE];
    private Context mcontext;
    private EQLine eqLine;
    /**
     * Cached result of ByEQPass: true while at least one band of the current channel is off the
     * flat level.
     */
    private boolean bool_ByPass = false;
    private Button btn_reset, btn_revocer, btn_hor, btn_encrypt;
    private LinearLayout ly_encrypt;
    private alertDialogFragment alertDialogFragment;
    /**
     * Lazily created and shared by the gain, bandwidth and frequency editors, so only one of them
     * can be open at a time.
     */
    private setEQDialogFragment seteqdialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mcontext is set before FlashPageUI runs, because that method reads colours through it.
        View view = inflater.inflate(R.layout.fragment_eq, container, false);
        mcontext = getActivity();
        initView(view);
        FlashPageUI();
        initClick();
        return view;
    }

    private void initClick() {
        // The lock button and the overlay both send the same broadcast, so tapping anywhere on the
        // visible overlay asks for the same unlock screen.
        btn_encrypt.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setAction("freshen_BroadcastReceiver");
            intent.putExtra("notify", homeScreenInfo.UI_Encryption);
            mcontext.sendBroadcast(intent);
        });
        ly_encrypt.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setAction("freshen_BroadcastReceiver");
            intent.putExtra("notify", homeScreenInfo.UI_Encryption);
            mcontext.sendBroadcast(intent);
        });
        for (int output = 0; output < ScalpInfo.OUT_CH_MAX_USE; output++) {
            // The tag carries the channel index into the shared lambda, so one listener body
            // serves every button.
            btn_output[output].setTag(output);
            btn_output[output].setOnClickListener(view -> {
                // Switching channel only changes the static index; FlashPageUI then reloads every
                // band from the newly selected channel's data.
                Common.OutputChannel = (int) view.getTag();
                FlashPageUI();
            });
        }
        for (int EQChannel = 0; EQChannel < 31; EQChannel++) {
            eqItems[EQChannel].eq_SeekBar.setProgressMax(Common.EQ_Gain_MAX);
            eqItems[EQChannel].eq_SeekBar.setTag(EQChannel);
            eqItems[EQChannel].eq_SeekBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Stops the scrolling parent from taking over a drag on the slider; returning
                    // false leaves the event to the slider itself.
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });
            eqItems[EQChannel].eq_SeekBar.setOnSeekBarChangeListener((seekBar, progress) -> {
                Common.EQ_Num = (int) seekBar.getTag();
                // Slider progress is the level shifted by EQ_LEVEL_MIN: progress 0 stores
                // EQ_LEVEL_MIN, and the displays below subtract it again, so the two conversions
                // cancel.
                Data.receive_ouput[Common.OutputChannel].EQ[Common.EQ_Num].level = progress + Common.EQ_LEVEL_MIN;
                eqItems[Common.EQ_Num].B_Gain.setText(ManageUtil.GetGain(Data.receive_ouput[Common.OutputChannel].EQ[Common.EQ_Num].level - Common.EQ_LEVEL_MIN));
                // Any direct gain edit discards a level parked by the per-band reset toggle, so a
                // later toggle tap cannot bring back a stale value.
                Common.GainBuf[Common.OutputChannel][Common.EQ_Num] = Common.EQ_LEVEL_ZERO;
                ManageUtil.DataLink(12);
                // Refreshes every band's reset icon, not just this one, then redraws the curve and
                // the bypass button.
                CheckEQOneByOneLevel();
                FlashEQPic();
            });
            eqItems[EQChannel].B_Gain.setTag(EQChannel);
            eqItems[EQChannel].B_Gain.setOnClickListener(view -> {
                        Common.EQ_Num = (int) view.getTag();
                        Bundle bundle = new Bundle();
                        bundle.putInt("DATATYPE_ST", setEQDialogFragment.Gain_TYPE);
                        // The dialog works in slider units, so the level is passed as level minus
                        // EQ_LEVEL_MIN, the same offset the slider uses.
                        bundle.putInt("DATA_ST", Data.receive_ouput[Common.OutputChannel].EQ[Common.EQ_Num].level - Common.EQ_LEVEL_MIN);
                        if (seteqdialog == null) {
                            seteqdialog = new setEQDialogFragment();
                        }
                        // Arguments are only replaced while the dialog is not showing; calling
                        // setArguments on an added fragment is not allowed.
                        if (!seteqdialog.isAdded()) {
                            seteqdialog.setArguments(bundle);
                            seteqdialog.show(getActivity().getFragmentManager(), "setEQFreqBWGainDialogFragment");
                        }
                        // The listener is replaced on every click, so only the editor type opened
                        // last gets callbacks; the other two methods stay empty here.
                        seteqdialog.setDataChangelistener(new setEQDialogFragment.DataChangeInterface() {
                            @Override
                            public void BWSeekBarListener(int data) {

                            }

                            @Override
                            public void FreqSeekbarListener(int data) {

                            }

                            @Override
                            public void GainSeekBarListener(int data) {
                                Data.receive_ouput[Common.OutputChannel].EQ[Common.EQ_Num].level = data + Common.EQ_LEVEL_MIN;
                                eqItems[Common.EQ_Num].B_Gain.setText(ManageUtil.GetGain(Data.receive_ouput[Common.OutputChannel].EQ[Common.EQ_Num].level - Common.EQ_LEVEL_MIN));
                                // Moves the band's slider to match the value typed in the dialog,
                                // keeping slider, label and stored level in step.
                                eqItems[Common.EQ_Num].eq_SeekBar.setProgress(Data.receive_ouput[Common.OutputChannel].EQ[Common.EQ_Num].level - Common.EQ_LEVEL_MIN);
                                Common.GainBuf[Common.OutputChannel][Common.EQ_Num] = Common.EQ_LEVEL_ZERO;
                                ManageUtil.DataLink(12);
                                CheckEQOneByOneLevel();
                                FlashEQPic();
                            }
                        });
                    }
            );
            eqItems[EQChannel].B_BW.setTag(EQChannel);
            eqItems[EQChannel].B_BW.setOnClickListener(view -> {
                        Common.EQ_Num = (int) view.getTag();
                        Bundle bundle = new Bundle();
                        bundle.putInt("DATATYPE_ST", setEQDialogFragment.BW_TYPE);
                        // Stored bandwidth is offset by 4 from the dialog's scale: a stored bw of
                        // 4 is sent as 0, and dialog value 0 is written back as 4 in
                        // BWSeekBarListener.
                        bundle.putInt("DATA_ST", Data.receive_ouput[Common.OutputChannel].EQ[Common.EQ_Num].bw - 4);
                        if (seteqdialog == null) {
                            seteqdialog = new setEQDialogFragment();
                        }
                        if (!seteqdialog.isAdded()) {

                            seteqdialog.setArguments(bundle);
                            seteqdialog.show(getActivity().getFragmentManager(), "setEQFreqBWGainDialogFragment");
                        }
                        seteqdialog.setDataChangelistener(new setEQDialogFragment.DataChangeInterface() {
                            @Override
                            public void BWSeekBarListener(int data) {
                                Data.receive_ouput[Common.OutputChannel].EQ[Common.EQ_Num].bw = data + 4;
                                eqItems[Common.EQ_Num].B_BW.setText(ManageUtil.GetBW(Data.receive_ouput[Common.OutputChannel].EQ[Common.EQ_Num].bw));
                                FlashEQPic();
                                // A bandwidth change does not touch GainBuf or the reset icons,
                                // because those depend only on the level.
                                ManageUtil.DataLink(10);
                            }

                            @Override
                            public void FreqSeekbarListener(int data) {

                            }

                            @Override
                            public void GainSeekBarListener(int data) {

                            }
                        });
                    }
            );
            eqItems[EQChannel].B_Freq.setTag(EQChannel);
            eqItems[EQChannel].B_Freq.setOnClickListener(view -> {
                        Common.EQ_Num = (int) view.getTag();
                        Bundle bundle = new Bundle();
                        bundle.putInt("DATATYPE_ST", setEQDialogFragment.FREQ_TYPE);
                        // Frequency is passed and stored unchanged, in Hz, with no offset.
                        bundle.putInt("DATA_ST", Data.receive_ouput[Common.OutputChannel].EQ[Common.EQ_Num].freq);
                        if (seteqdialog == null) {
                            seteqdialog = new setEQDialogFragment();
                        }
                        if (!seteqdialog.isAdded()) {
                            seteqdialog.setArguments(bundle);
                            seteqdialog.show(getActivity().getFragmentManager(), "setEQDialogFragment");
                        }
                        seteqdialog.setDataChangelistener(new setEQDialogFragment.DataChangeInterface() {
                            @Override
                            public void BWSeekBarListener(int data) {

                            }

                            @Override
                            public void FreqSeekbarListener(int data) {
                                Data.receive_ouput[Common.OutputChannel].EQ[Common.EQ_Num].freq = data;
                                eqItems[Common.EQ_Num].B_Freq.setText(String.valueOf(Data.receive_ouput[Common.OutputChannel].EQ[Common.EQ_Num].freq) + "Hz");
                                FlashEQPic();
                                ManageUtil.DataLink(11);
                            }

                            @Override
                            public void GainSeekBarListener(int data) {

                            }
                        });
                    }
            );
            // Per-band toggle: the first tap parks a non-flat level in GainBuf and sets the band
            // to EQ_LEVEL_ZERO, and a second tap restores it. For example, a band at level L with
            // nothing parked ends at EQ_LEVEL_ZERO with GainBuf = L, and the next tap puts L back
            // and clears GainBuf.
            eqItems[EQChannel].LY_ResetEQ.setOnClickListener(view -> {
                Common.EQ_Num = (int) view.getTag();
                if (Data.receive_ouput[Common.OutputChannel].EQ[Common.EQ_Num].level == Common.EQ_LEVEL_ZERO && Common.GainBuf[Common.OutputChannel][Common.EQ_Num] != Common.EQ_LEVEL_ZERO) {
                    Data.receive_ouput[Common.OutputChannel].EQ[Common.EQ_Num].level = Common.GainBuf[Common.OutputChannel][Common.EQ_Num];
                    Common.GainBuf[Common.OutputChannel][Common.EQ_Num] = Common.EQ_LEVEL_ZERO;
                    eqItems[Common.EQ_Num].img_ResetEQ.setImageResource(R.mipmap.clb_eq_resetg_press);
                } else if (Data.receive_ouput[Common.OutputChannel].EQ[Common.EQ_Num].level != Common.EQ_LEVEL_ZERO && Common.GainBuf[Common.OutputChannel][Common.EQ_Num] == Common.EQ_LEVEL_ZERO) {
                    eqItems[Common.EQ_Num].img_ResetEQ.setImageResource(R.mipmap.clb_eq_resetg_normal);
                    Common.GainBuf[Common.OutputChannel][Common.EQ_Num] = Data.receive_ouput[Common.OutputChannel].EQ[Common.EQ_Num].level;
                    Data.receive_ouput[Common.OutputChannel].EQ[Common.EQ_Num].level = Common.EQ_LEVEL_ZERO;
                }
                // Runs for every tap, whichever branch was taken, so slider and label always show
                // the stored level.
                eqItems[Common.EQ_Num].eq_SeekBar.setProgress(Data.receive_ouput[Common.OutputChannel].EQ[Common.EQ_Num].level - Common.EQ_LEVEL_MIN);
                eqItems[Common.EQ_Num].B_Gain.setText(ManageUtil.GetGain(Data.receive_ouput[Common.OutputChannel].EQ[Common.EQ_Num].level - Common.EQ_LEVEL_MIN));
                FlashEQPic();
                ManageUtil.DataLink(12);
            });
        }
        btn_reset.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            // Both alert uses pass option 0; only the message text differs between reset and
            // bypass.
            bundle.putInt("ST_DataOPT", 0);
            bundle.putString("ST_SetMessage", getResources().getString(R.string.Reset_EQ));
            if (alertDialogFragment == null) {
                alertDialogFragment = new alertDialogFragment();
            }
            if (!alertDialogFragment.isAdded()) {
                alertDialogFragment.setArguments(bundle);
                alertDialogFragment.show(getActivity().getFragmentManager(), "alertDialogFragment");
            }
            // The callback is registered again on every click; state is true when the user
            // confirms.
            alertDialogFragment.OnSetOnClickDialogListener((buttonID, state) -> {
                if (state) {
                    // A confirmed reset copies frequency, level, bandwidth, shf_db and type from
                    // the defaults for all 31 bands of this channel only.
                    RestoreEQTo_EQ_Buf_Form_EQ_Default();
                    ManageUtil.DataLink(13);
                    FlashPageUI();
                }
            });
        });
        btn_revocer.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putInt("ST_DataOPT", 0);
            // The flag is recomputed first, so the prompt and Set_Recover act on the channel's
            // current levels rather than a stale value.
            CheckEQByPass();
            if (bool_ByPass) {
                // Some band is non-flat, so confirming will bypass; otherwise confirming restores
                // the levels saved in bypass_ouput.
                bundle.putString("ST_SetMessage", getResources().getString(R.string.ByPassEQ));
            } else if (!bool_ByPass) {
                bundle.putString("ST_SetMessage", getResources().getString(R.string.RecoverEQ));
            }
            if (alertDialogFragment == null) {
                alertDialogFragment = new alertDialogFragment();
            }
            if (!alertDialogFragment.isAdded()) {
                alertDialogFragment.setArguments(bundle);
                alertDialogFragment.show(getActivity().getFragmentManager(), "alertDialogFragment");
            }
            alertDialogFragment.OnSetOnClickDialogListener((buttonID, state) -> {
                if (state)
                    Set_Recover();
            });

        });

        btn_hor.setOnClickListener(view -> {
            Intent intent = new Intent();
            // Opens the separate manual EQ screen; onResume redraws this page when it comes back
            // to the foreground.
            intent.setClass(getActivity(), manualEQActivity.class);
            getActivity().startActivity(intent);
        });
    }

    /**
     * When bool_ByPass is true (some band is not flat), saves all levels into bypass_ouput and
     * flattens them to 600. Otherwise it copies the saved levels back. Only levels take part, and
     * frequency and bandwidth stay as they are. A linked partner then gets the same bands.
     */
    private void Set_Recover() {
        if (bool_ByPass) {
            bool_ByPass = false;
            // Saving has to come before the flattening loop, or bypass_ouput would receive the
            // flat values instead of the user's levels.
            SaveEQTo_EQ_Store();
            for (int EQChannel = 0; EQChannel < 31; EQChannel++) {
                Data.receive_ouput[Common.OutputChannel].EQ[EQChannel].level = Common.EQ_LEVEL_ZERO;
            }
            btn_revocer.setText(R.string.Restore_EQ);
            btn_revocer.setTextColor(getResources().getColor(R.color.eq_page_text_eq_set_normal));
            btn_revocer.setBackgroundResource(R.drawable.clb_btn_eq_set_normal);
        } else if (!bool_ByPass) {
            // Restore copies whatever levels bypass_ouput holds for this channel, even if no
            // bypass was saved before.
            bool_ByPass = true;
            EQ_StoreTo_Cur();
            btn_revocer.setText(R.string.Bypass_EQ);
            btn_revocer.setTextColor(getResources().getColor(R.color.eq_page_text_eq_set_press));
            btn_revocer.setBackgroundResource(R.drawable.clb_btn_eq_set_press);
        }
        ManageUtil.DataLink(13);
        // FlashPageUI reaches CheckEQByPass, which resets bool_ByPass, the button text and its
        // background from the new levels. After a bypass everything is flat, so the next tap
        // restores; only the text colour set here survives.
        FlashPageUI();
    }

    /**
     * Copies only the level field back; frequency, bandwidth, shf_db and type stay at their
     * current values.
     */
    private void EQ_StoreTo_Cur() {
        for (int EQChannel = 0; EQChannel < 31; EQChannel++) {
            Data.receive_ouput[Common.OutputChannel].EQ[EQChannel].level = Data.bypass_ouput[Common.OutputChannel].EQ[EQChannel].level;
        }
    }

    private void SaveEQTo_EQ_Store() {
        for (int EQChannel = 0; EQChannel < 31; EQChannel++) {
            Data.bypass_ouput[Common.OutputChannel].EQ[EQChannel].level = Data.receive_ouput[Common.OutputChannel].EQ[EQChannel].level;
        }
    }

    /**
     * Also clears every parked toggle level for this channel, because they belong to the values
     * just overwritten.
     */
    private void RestoreEQTo_EQ_Buf_Form_EQ_Default() {
        for (int EQChannel = 0; EQChannel < 31; EQChannel++) {
            Data.receive_ouput[Common.OutputChannel].EQ[EQChannel].freq = Data.default_ouput[Common.OutputChannel].EQ[EQChannel].freq;
            Data.receive_ouput[Common.OutputChannel].EQ[EQChannel].level = Data.default_ouput[Common.OutputChannel].EQ[EQChannel].level;
            Data.receive_ouput[Common.OutputChannel].EQ[EQChannel].bw = Data.default_ouput[Common.OutputChannel].EQ[EQChannel].bw;
            Data.receive_ouput[Common.OutputChannel].EQ[EQChannel].shf_db = Data.default_ouput[Common.OutputChannel].EQ[EQChannel].shf_db;
            Data.receive_ouput[Common.OutputChannel].EQ[EQChannel].type = Data.default_ouput[Common.OutputChannel].EQ[EQChannel].type;
            Common.GainBuf[Common.OutputChannel][EQChannel] = Common.EQ_LEVEL_ZERO;
        }
    }


    //每开一条刷新图片，判断是否开过滤器
    private void CheckEQOneByOneLevel() {
        // The pressed reset image marks a band whose level is off EQ_LEVEL_ZERO, whatever value is
        // parked for it in GainBuf.
        for (int EQChannel = 0; EQChannel < eqItems.length; EQChannel++) {
            if (Data.receive_ouput[Common.OutputChannel].EQ[EQChannel].level == Common.EQ_LEVEL_ZERO) {
                eqItems[EQChannel].img_ResetEQ.setImageResource(R.mipmap.clb_eq_resetg_normal);
            } else {
                eqItems[EQChannel].img_ResetEQ.setImageResource(R.mipmap.clb_eq_resetg_press);
            }
        }
    }

    private void initView(View view) {
        btn_reset = view.findViewById(R.id.id_b_eq_reset);
        btn_revocer = view.findViewById(R.id.id_b_eq_recover);
        btn_hor = view.findViewById(R.id.id_b_hor_eq);
        eqLine = view.findViewById(R.id.id_eq_eqfilter_page);
        btn_encrypt = view.findViewById(R.id.id_btn_encrypt);
        ly_encrypt = view.findViewById(R.id.id_ly_encrypt);
        // An alpha of 150 out of 255 leaves the page under the lock overlay partly visible.
        ly_encrypt.getBackground().setAlpha(150);
        //OUTPUT
        btn_output[0] = view.findViewById(R.id.id_b_channel8_0);
        btn_output[1] = view.findViewById(R.id.id_b_channel8_1);
        btn_output[2] = view.findViewById(R.id.id_b_channel8_2);
        btn_output[3] = view.findViewById(R.id.id_b_channel8_3);
        btn_output[4] = view.findViewById(R.id.id_b_channel8_4);
        btn_output[5] = view.findViewById(R.id.id_b_channel8_5);
        btn_output[6] = view.findViewById(R.id.id_b_channel8_6);
        btn_output[7] = view.findViewById(R.id.id_b_channel8_7);
        //EQ ITEMS
        eqItems[0] = view.findViewById(R.id.id_llyout_eq_1);
        eqItems[1] = view.findViewById(R.id.id_llyout_eq_2);
        eqItems[2] = view.findViewById(R.id.id_llyout_eq_3);
        eqItems[3] = view.findViewById(R.id.id_llyout_eq_4);
        eqItems[4] = view.findViewById(R.id.id_llyout_eq_5);
        eqItems[5] = view.findViewById(R.id.id_llyout_eq_6);
        eqItems[6] = view.findViewById(R.id.id_llyout_eq_7);
        eqItems[7] = view.findViewById(R.id.id_llyout_eq_8);
        eqItems[8] = view.findViewById(R.id.id_llyout_eq_9);
        eqItems[9] = view.findViewById(R.id.id_llyout_eq_10);
        eqItems[10] = view.findViewById(R.id.id_llyout_eq_11);
        eqItems[11] = view.findViewById(R.id.id_llyout_eq_12);
        eqItems[12] = view.findViewById(R.id.id_llyout_eq_13);
        eqItems[13] = view.findViewById(R.id.id_llyout_eq_14);
        eqItems[14] = view.findViewById(R.id.id_llyout_eq_15);
        eqItems[15] = view.findViewById(R.id.id_llyout_eq_16);
        eqItems[16] = view.findViewById(R.id.id_llyout_eq_17);
        eqItems[17] = view.findViewById(R.id.id_llyout_eq_18);
        eqItems[18] = view.findViewById(R.id.id_llyout_eq_19);
        eqItems[19] = view.findViewById(R.id.id_llyout_eq_20);
        eqItems[20] = view.findViewById(R.id.id_llyout_eq_21);
        eqItems[21] = view.findViewById(R.id.id_llyout_eq_22);
        eqItems[22] = view.findViewById(R.id.id_llyout_eq_23);
        eqItems[23] = view.findViewById(R.id.id_llyout_eq_24);
        eqItems[24] = view.findViewById(R.id.id_llyout_eq_25);
        eqItems[25] = view.findViewById(R.id.id_llyout_eq_26);
        eqItems[26] = view.findViewById(R.id.id_llyout_eq_27);
        eqItems[27] = view.findViewById(R.id.id_llyout_eq_28);
        eqItems[28] = view.findViewById(R.id.id_llyout_eq_29);
        eqItems[29] = view.findViewById(R.id.id_llyout_eq_30);
        eqItems[30] = view.findViewById(R.id.id_llyout_eq_31);
        for (int ItemNumber = 0; ItemNumber < eqItems.length; ItemNumber++) {
            // Each sub-view is tagged with its band index so that click handlers can find the band
            // from the view alone.
            eqItems[ItemNumber].setTag(ItemNumber);
            eqItems[ItemNumber].B_ID.setTag(ItemNumber);
            eqItems[ItemNumber].B_Gain.setTag(ItemNumber);
            eqItems[ItemNumber].B_Freq.setTag(ItemNumber);
            eqItems[ItemNumber].B_BW.setTag(ItemNumber);
            eqItems[ItemNumber].img_ResetEQ.setTag(ItemNumber);
            eqItems[ItemNumber].LY_ResetEQ.setTag(ItemNumber);
            // Labels show bands as 1 to 31, while the index stays zero-based.
            eqItems[ItemNumber].B_ID.setText(String.valueOf(ItemNumber + 1));
            eqItems[ItemNumber].eq_SeekBar.setProgressMax(Common.EQ_Gain_MAX);
        }
        for (int OutputChannel = 0; OutputChannel < btn_output.length; OutputChannel++) {
            btn_output[OutputChannel].setBackgroundResource(R.color.transparent);
            btn_output[OutputChannel].setText(Common.outputName[OutputChannel]);
        }

    }

    //刷新界面
    public void FlashPageUI() {
        int EQChannel = 0;
        // While locked, sliders and labels show the channel's defaults instead of its working
        // values, and the overlay covers the page. The curve from FlashEQPic is still drawn from
        // receive_ouput.
        if (Common.Encrypt) {
            ly_encrypt.setVisibility(View.VISIBLE);
            for (EQChannel = 0; EQChannel < eqItems.length; EQChannel++) {
                eqItems[EQChannel].eq_SeekBar.setProgress(Data.default_ouput[Common.OutputChannel].EQ[EQChannel].level - Common.EQ_LEVEL_MIN);
                eqItems[EQChannel].B_Gain.setText(String.valueOf(ManageUtil.GetGain(Data.default_ouput[Common.OutputChannel].EQ[EQChannel].level - Common.EQ_LEVEL_MIN)));
                eqItems[EQChannel].B_BW.setText(ManageUtil.GetBW(Data.default_ouput[Common.OutputChannel].EQ[EQChannel].bw));
                eqItems[EQChannel].B_Freq.setText(String.valueOf(Data.default_ouput[Common.OutputChannel].EQ[EQChannel].freq) + "Hz");
            }
        } else {
            ly_encrypt.setVisibility(View.GONE);
            for (EQChannel = 0; EQChannel < eqItems.length; EQChannel++) {
                eqItems[EQChannel].eq_SeekBar.setProgress(Data.receive_ouput[Common.OutputChannel].EQ[EQChannel].level - Common.EQ_LEVEL_MIN);
                eqItems[EQChannel].B_Gain.setText(String.valueOf(ManageUtil.GetGain(Data.receive_ouput[Common.OutputChannel].EQ[EQChannel].level - Common.EQ_LEVEL_MIN)));
                eqItems[EQChannel].B_BW.setText(ManageUtil.GetBW(Data.receive_ouput[Common.OutputChannel].EQ[EQChannel].bw));
                eqItems[EQChannel].B_Freq.setText(String.valueOf(Data.receive_ouput[Common.OutputChannel].EQ[EQChannel].freq) + "Hz");
            }

        }
        // Every refresh, including a channel switch or onResume, drops the parked toggle levels of
        // the current channel.
        for (int NoChannel = 0; NoChannel < 31; NoChannel++) {
            Common.GainBuf[Common.OutputChannel][NoChannel] = Common.EQ_LEVEL_ZERO;
        }
        // All buttons go back to the normal look before the selected one, and a linked partner if
        // there is one, are highlighted.
        for (int OutputChannel = 0; OutputChannel < btn_output.length; OutputChannel++) {
            btn_output[OutputChannel].setTextColor(mcontext.getResources().getColor(R.color.white));
            btn_output[OutputChannel].setBackgroundResource(R.drawable.btn_output_bg_normal);
        }
        btn_output[Common.OutputChannel].setBackgroundResource(R.drawable.btn_output_bg_press);
        // The range check keeps the array access valid when the link channel lies outside the
        // buttons shown.
        if (Common.bool_OutChLink && ManageUtil.getLinkChannel() < ScalpInfo.OUT_CH_MAX_USE) {
            btn_output[ManageUtil.getLinkChannel()].setBackgroundResource(R.drawable.btn_output_bg_press);
        }
        FlashEQPic();
        CheckEQOneByOneLevel();
    }

    private void FlashEQPic() {
        CheckEQByPass();
        // The curve always plots the current channel's working values, so it must run after any
        // change to receive_ouput.
        eqLine.SetEQLineData(Data.receive_ouput[Common.OutputChannel]);
    }

    private void CheckEQByPass() {
        // The button shows the action a tap would start: Bypass while some band is non-flat,
        // Restore once all bands are flat.
        bool_ByPass = ByEQPass();
        if (bool_ByPass) {
            btn_revocer.setText(R.string.Bypass_EQ);
            btn_revocer.setBackgroundResource(R.drawable.clb_btn_eq_set_press);
        } else if (!bool_ByPass) {
            btn_revocer.setText(R.string.Restore_EQ);
            btn_revocer.setBackgroundResource(R.drawable.clb_btn_eq_set_normal);
        }
    }

    // True when any band's level differs from the flat value
    private boolean ByEQPass() {
        boolean bypass = false;
        for (int EQChannel = 0; EQChannel < 31; EQChannel++) {
            // The loop does not stop at the first match; the result is only whether any of the 31
            // levels is off EQ_LEVEL_ZERO.
            if (Data.receive_ouput[Common.OutputChannel].EQ[EQChannel].level != Common.EQ_LEVEL_ZERO) {
                bypass = true;
            }
        }
        return bypass;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws from the shared static state each time the fragment comes back, which also
        // clears the current channel's parked toggle levels.
        FlashPageUI();
    }
}
