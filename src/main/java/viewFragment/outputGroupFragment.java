/*
 * Shows one control strip per output channel (gain slider, step buttons, mute, polarity,
 * phase-tuning label and speaker type) and keeps it in step with the shared static receive_ouput
 * array. Every handler first stores its channel in the global OutputChannel, then edits
 * receive_ouput for that channel, calls a ManageUtil routine and finally redraws through
 * FlashPageUI. FlashPageUI always rebuilds the whole page from receive_ouput, so the data array,
 * not the widgets, holds the state. The link button toggles the global bool_OutChLink; turning it
 * on first copies data across every pair listed in ChannelLinkBuf.
 */
package viewFragment;

import static CustomView.ToolUitl.showShortToast;
import static DataStructure.Data.receive_ouput;
import static comon.Common.ChannelLinkBuf;
import static comon.Common.ChannelLinkCnt;
import static comon.Common.LongClickMax;
import static comon.Common.OutputChannel;
import static comon.Common.bool_OutChLink;
import static comon.Common.outputName;
import static comon.ScalpInfo.OUT_CH_MAX_USE;
import static dataGeneral.ManageUtil.DataLink;

import Item.OutputItem;

import activity.main.homeScreenInfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.dsp.hy.R;

import dataGeneral.ManageUtil;

import dialogFragment.linkLTRDialogFragment;
import dialogFragment.outputTypeDialogFragment;
import dialogFragment.resetDialogFragment;
import dialogFragment.setPolarDialogFragment;

/**
 * Fragment for the output-group page; it holds only widget references and reads all channel values
 * from the shared globals.
 */
public class outputGroupFragment extends Fragment {
    private Context mcontext;
    private linkLTRDialogFragment mLinkDataCoypLeftRightDialogFragment = null;
    private Button btn_link, btn_reset;
    /**
     * Filled by initView from fixed layout ids; the arrays and loops here are indexed by channel
     * number.
     */
    private OutputItem[] outputItem = new OutputItem[OUT_CH_MAX_USE];

    /**
     * Views are inflated and wired before the first FlashPageUI call, which relies on outputItem
     * already being filled.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The application context is kept for resource lookups and for sending the refresh
        // broadcast from dialog callbacks.
        mcontext = getActivity().getApplicationContext();
        View mView = inflater.inflate(R.layout.fragment_output_group, container, false);
        initView(mView);
        FlashPageUI();
        return mView;
    }

    private void initView(View mView) {
        outputItem[0] = mView.findViewById(R.id.id_outoput_1);
        outputItem[1] = mView.findViewById(R.id.id_outoput_2);
        outputItem[2] = mView.findViewById(R.id.id_outoput_3);
        outputItem[3] = mView.findViewById(R.id.id_outoput_4);
        outputItem[4] = mView.findViewById(R.id.id_outoput_5);
        outputItem[5] = mView.findViewById(R.id.id_outoput_6);
        outputItem[6] = mView.findViewById(R.id.id_outoput_7);
        outputItem[7] = mView.findViewById(R.id.id_outoput_8);
        outputItem[8] = mView.findViewById(R.id.id_outoput_9);
        outputItem[9] = mView.findViewById(R.id.id_outoput_10);

        btn_link = mView.findViewById(R.id.id_b_link);
        btn_reset = mView.findViewById(R.id.id_b_reset);

        // Each widget is tagged with its channel index so the shared listener code can recover the
        // channel with getTag.
        for (int i = 0; i < OUT_CH_MAX_USE; i++) {
            outputItem[i].btn_ch.setTag(i);
            outputItem[i].btn_ch.setText(outputName[i]);

            outputItem[i].LY_Mute.setTag(i);
            outputItem[i].btn_polar.setTag(i);
            outputItem[i].txt_output_val.setTag(i);
            outputItem[i].horizontalProgressSeekBar.setTag(i);
            // The slider range 0 to 120 matches the clamping in OutVal_INC_SUB and FlashPageUI.
            outputItem[i].horizontalProgressSeekBar.setProgressMax(120);
            outputItem[i].btn_mute.setTag(i);
            outputItem[i].btn_inc.setTag(i);
            outputItem[i].btn_sub.setTag(i);
            outputItem[i].btn_output_type.setTag(i);
            outputItem[i].btn_phase_tuning.setTag(i);
        }
        initClick();
    }

    private void initClick() {
        btn_link.setOnClickListener(view -> LinkOutputByType());
        // Reset clears the link flag before applying, so the page comes back unlinked whichever
        // option is chosen.
        btn_reset.setOnClickListener(v -> {
            resetDialogFragment fragment = new resetDialogFragment();
            fragment.show(getActivity().getFragmentManager(), "resetDialogFragment");
            fragment.OnSetOnClickDialogListener((position, okornot) -> {
                if (okornot) {
                    bool_OutChLink = false;
                    // Dialog position 0 passes true to DefaultOrClearOutputChannel; any other
                    // position passes false.
                    if (position == 0) ManageUtil.DefaultOrClearOutputChannel(true);
                    else ManageUtil.DefaultOrClearOutputChannel(false);
                    flashLinkState();
                    FlashPageUI();
                }
            });
        });

        for (int i = 0; i < OUT_CH_MAX_USE; i++) {
            // The mute button and the LY_Mute layout run the same toggle, so tapping either flips
            // mute between 0 and 1.
            outputItem[i].btn_mute.setOnClickListener(view -> {
                OutputChannel = (int) view.getTag();
                if (receive_ouput[OutputChannel].mute == 0) {
                    receive_ouput[OutputChannel].mute = 1;
                } else receive_ouput[OutputChannel].mute = 0;
                setMute(receive_ouput[OutputChannel].mute, OutputChannel);
                FlashPageUI();
            });

            outputItem[i].btn_phase_tuning.setOnClickListener(view -> {
                OutputChannel = (int) view.getTag();
                setPolarDialogFragment fragment = new setPolarDialogFragment();
                Bundle bundle = new Bundle();
                // The current reduce_threshold value is handed to the dialog under the key "Data".
                bundle.putInt("Data", receive_ouput[OutputChannel].reduce_threshold);
                fragment.setArguments(bundle);
                fragment.show(getActivity().getFragmentManager(), "setpolarDialogFragment");
                // On change only the degree labels are redrawn, from receive_ouput, through
                // setSubPolar.
                fragment.OnSubPolarDialogFragmentChangeListener(data -> setSubPolar());
            });

            outputItem[i].btn_output_type.setOnClickListener(view -> {
                OutputChannel = (int) view.getTag();
                outputTypeDialogFragment fragment = new outputTypeDialogFragment();
                fragment.show(getActivity().getFragmentManager(), "outputtypeDialogFragment");
                fragment.OnSetOnClickDialogListener((position, okornot) -> {
                    // Sets the speaker type first, then recomputes crossover and mix volume for
                    // that same channel.
                    ManageUtil.setOutputSpk(OutputChannel, position);
                    ManageUtil.SetCrossover(OutputChannel);
                    ManageUtil.SetOutputMixVol(OutputChannel);
                    FlashPageUI();
                });
            });

            outputItem[i].LY_Mute.setOnClickListener(view -> {
                OutputChannel = (int) view.getTag();
                if (receive_ouput[OutputChannel].mute == 0) receive_ouput[OutputChannel].mute = 1;
                else receive_ouput[OutputChannel].mute = 0;
                setMute(receive_ouput[OutputChannel].mute, OutputChannel);
                FlashPageUI();
            });

            outputItem[i].btn_polar.setOnClickListener(view -> {
                OutputChannel = (int) view.getTag();
                if (receive_ouput[OutputChannel].polar == 0) receive_ouput[OutputChannel].polar = 1;
                else receive_ouput[OutputChannel].polar = 0;
                setPolar(receive_ouput[OutputChannel].polar, OutputChannel);

                // Polarity changes are pushed with DataLink code 7's sibling code 9; gain changes
                // use code 7.
                ManageUtil.DataLink(9);
                FlashPageUI();
            });

            outputItem[i].horizontalProgressSeekBar.setOnSeekBarChangeListener((seekBar, progress) -> {
                OutputChannel = (int) seekBar.getTag();

                receive_ouput[OutputChannel].gain = progress;
                // The label shows gain divided by 2, so progress 75 reads "37.5".
                outputItem[OutputChannel].txt_output_val.setText(String.valueOf(Double.valueOf(receive_ouput[OutputChannel].gain) / 2f));

                ManageUtil.DataLink(7);
                FlashPageUI();
            });
            outputItem[i].horizontalProgressSeekBar.setOnTouchListener((v, event) -> {
                // Stops a parent container from taking over the drag; returning false leaves the
                // event to the slider itself.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            });
            outputItem[i].txt_output_val.setOnFocusChangeListener((v, hasFocus) -> OutputChannel = (int) v.getTag());

            // The repeat callback receives no view, so it stores the channel captured from the loop.
            int ch = i;
            outputItem[i].btn_sub.setLongClickRepeatListener(() -> {
                OutputChannel = ch;
                OutVal_INC_SUB(false);
            }, LongClickMax);
            outputItem[i].btn_sub.setOnClickListener(v -> {
                OutputChannel = (int) v.getTag();
                OutVal_INC_SUB(false);
            });

            outputItem[i].btn_inc.setLongClickRepeatListener(() -> {
                OutputChannel = ch;
                OutVal_INC_SUB(true);
            }, LongClickMax);
            outputItem[i].btn_inc.setOnClickListener(v -> {
                OutputChannel = (int) v.getTag();
                OutVal_INC_SUB(true);
            });
        }
    }

    /**
     * 输出增益增减
     */
    private void OutVal_INC_SUB(boolean type) {
        // Steps gain by one unit and clamps it to 0..120: at 120 an increment stays 120, at 0 a
        // decrement stays 0.
        int output_value = receive_ouput[OutputChannel].gain;
        if (type) {
            output_value = output_value + 1;
            if (output_value > 120) output_value = 120;
        } else {
            output_value = output_value - 1;
            if (output_value < 0) output_value = 0;
        }
        receive_ouput[OutputChannel].gain = output_value;
        DataLink(7);
        FlashPageUI();
    }

    /**
     * 配置输出锁定键
     */
    private void flashLinkState() {
        // While linked, the speaker-type buttons are disabled and greyed out so paired channels
        // cannot be given different types.
        if (bool_OutChLink) {
            btn_link.setBackgroundResource(R.drawable.btn_link_press);
            for (int i = 0; i < outputItem.length; i++) {
                outputItem[i].btn_output_type.setEnabled(false);
                outputItem[i].btn_output_type.setTextColor(mcontext.getResources().getColor(R.color.color_7e7e7e));
            }
        } else {
            btn_link.setBackgroundResource(R.drawable.btn_link_normal);
            for (int i = 0; i < outputItem.length; i++) {
                outputItem[i].btn_output_type.setEnabled(true);
                outputItem[i].btn_output_type.setTextColor(mcontext.getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * 刷新界面
     */
    public void FlashPageUI() {
        // Returns without doing anything if the views have not been created yet, because this
        // method is public and may run before onCreateView.
        if (outputItem[0] == null) return;
        flashLinkState();

        for (int i = 0; i < OUT_CH_MAX_USE; i++) {
            // Out-of-range gain is clamped in the shared data itself, not only in the display.
            if (receive_ouput[i].gain > 120) receive_ouput[i].gain = 120;

            outputItem[i].horizontalProgressSeekBar.setProgress(receive_ouput[i].gain);
            outputItem[i].txt_output_val.setText(String.valueOf(Double.valueOf(receive_ouput[i].gain) / 2f));
            setMute(receive_ouput[i].mute, i);
            setPolar(receive_ouput[i].polar, i);
        }
        // Runs after the per-channel loop so that the highlight reflects the current
        // OutputChannel.
        flashOutputChannel();

        setSubPolar();
        flashOutputName();
    }

    /**
     * 相位微调。
     */
    private void setSubPolar() {
        for (int i = 0; i < OUT_CH_MAX_USE; i++) {
            outputItem[i].btn_phase_tuning.setText(String.valueOf(receive_ouput[i].reduce_threshold) + "°");
        }
    }

    /**
     * 配置输出类型名
     */
    private void flashOutputName() {
        for (int i = 0; i < OUT_CH_MAX_USE; i++) {
            // The label text comes from the stored speaker code, mapped to a name through
            // ManageUtil.
            outputItem[i].btn_output_type.setText(ManageUtil.GetOutputName(mcontext, ManageUtil.GetOutputSPK(i)));
        }
    }

    /**
     * 刷新输出界面
     */
    private void flashOutputChannel() {
        for (int i = 0; i < outputItem.length; i++) {
            // Every strip is reset to the normal background first, so only the current pair ends
            // up highlighted.
            outputItem[i].ly_output.setBackgroundResource(R.drawable.layoutc_output_normal);
        }

        if (bool_OutChLink) {
            int LinkCh = -1;
            // Searches the pair table for OutputChannel on either side; if it appears in several
            // pairs the last match wins, and LinkCh stays -1 if it is not in any pair.
            for (int i = 0; i < ChannelLinkCnt; i++) {
                if (ChannelLinkBuf[i][0] == OutputChannel) LinkCh = ChannelLinkBuf[i][1];
                else if (ChannelLinkBuf[i][1] == OutputChannel) LinkCh = ChannelLinkBuf[i][0];
            }

            outputItem[OutputChannel].ly_output.setBackgroundResource(R.drawable.layoutc_output_press);
            if (LinkCh != -1)
                outputItem[LinkCh].ly_output.setBackgroundResource(R.drawable.layoutc_output_press);
        }
    }

    /**
     * 输出静音
     */
    private void setMute(int param, int channel) {
        // Mute value 0 draws the press-style background and any other value draws the normal one.
        if (param == 0) {
            outputItem[channel].LY_Mute.setBackgroundResource(R.drawable.btn_mute_press);
            outputItem[channel].btn_mute.setBackgroundResource(R.mipmap.output_mute_press);
        } else {
            outputItem[channel].LY_Mute.setBackgroundResource(R.drawable.btn_mute_normal);
            outputItem[channel].btn_mute.setBackgroundResource(R.mipmap.output_mute_normal);
        }
    }

    /**
     * 输出相位
     */
    private void setPolar(int param, int channel) {
        // Polarity 0 shows the normal-phase text and drawable; any other value shows the
        // opposition style.
        if (param == 0) {
            outputItem[channel].btn_polar.setText(getResources().getString(R.string.normal_phase));
            outputItem[channel].btn_polar.setBackgroundResource(R.drawable.btn_output_polar_p);
        } else {
            outputItem[channel].btn_polar.setText(getResources().getString(R.string.opposition));
            outputItem[channel].btn_polar.setBackgroundResource(R.drawable.btn_output_polar_n);
        }
    }

    /**
     * 锁定输出
     */
    void LinkOutputByType() {
        // Linking needs CheckChannelCanLink to report more than zero; otherwise only a toast is
        // shown.
        if (!bool_OutChLink) {
            if (ManageUtil.CheckChannelCanLink() > 0) {
                // The dialog instance is reused and shown only if it is not already added, so
                // repeated taps do not stack dialogs.
                if (mLinkDataCoypLeftRightDialogFragment == null) mLinkDataCoypLeftRightDialogFragment = new linkLTRDialogFragment();
                if (!mLinkDataCoypLeftRightDialogFragment.isAdded()) mLinkDataCoypLeftRightDialogFragment.show(getActivity().getFragmentManager(), "mLinkDataCoypLeftRightDialogFragment");
                mLinkDataCoypLeftRightDialogFragment.OnSetOnClickDialogListener(leftOrRight -> {
                    int src, des;
                    for (int i = 0; i < ChannelLinkCnt; i++) {
                        // true copies column 0 into column 1 of each pair; for example, with pair
                        // {0,1} channel 0's data is written onto channel 1, and false does the
                        // reverse.
                        if (leftOrRight) {
                            src = ChannelLinkBuf[i][0];
                            des = ChannelLinkBuf[i][1];
                        } else {
                            src = ChannelLinkBuf[i][1];
                            des = ChannelLinkBuf[i][0];
                        }
                        ManageUtil.ChannelDataReplication(src, des);
                    }

                    // The link flag is set only after every pair has been copied, and the
                    // broadcast asks the other pages to refresh with UI_AllPage.
                    bool_OutChLink = true;
                    flashLinkState();
                    FlashPageUI();

                    Intent broadcast = new Intent();
                    broadcast.setAction("freshen_BroadcastReceiver");
                    broadcast.putExtra("notify", homeScreenInfo.UI_AllPage);
                    mcontext.sendBroadcast(broadcast);
                });
            } else {
                showShortToast(mcontext, getResources().getString(R.string.NoLinkLR));
            }
        } else {
            // Unlinking only clears the flag and the highlight; the copied channel data is left as
            // it is.
            bool_OutChLink = false;
            flashLinkState();
            flashOutputChannel();
        }
    }
}
