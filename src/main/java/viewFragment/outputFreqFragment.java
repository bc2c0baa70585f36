/*
 * Shows and edits the settings of one output channel at a time: gain, mute, polarity, angle,
 * high-pass and low-pass filter type, slope and frequency, speaker type, and left/right linking.
 * All values live in the shared static array Data.receive_ouput, indexed by the shared
 * Common.OutputChannel, so a channel switch only changes that index and redraws. Each edit follows
 * the same path: a click toggles a field or opens a dialog, the result is written into the current
 * channel's record, ManageUtil.DataLink is usually called with a code for the edited field, and
 * FlashPageUI rebuilds the display from the shared state. onCreateView must run initView, which
 * finds the views and wires the listeners, before the first FlashPageUI.
 */
package viewFragment;

import CustomView.HorizontalProgressSeekBar;
import CustomView.LongClickButton;
import CustomView.ToolUitl;

import DataStructure.Data;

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

import androidx.fragment.app.Fragment;

import bt.SendDataCommon;

import com.dsp.hy.R;

import comon.Common;
import comon.ScalpInfo;

import dataGeneral.DataProcess;
import dataGeneral.ManageUtil;

import dialogFragment.filterSelectDialogFragment;
import dialogFragment.frequencySettingDialogFragment;
import dialogFragment.linkLTRDialogFragment;
import dialogFragment.octSelectDialogFragment;
import dialogFragment.outputTypeDialogFragment;
import dialogFragment.resetDialogFragment;
import dialogFragment.setPolarDialogFragment;

public class outputFreqFragment extends Fragment {

    /**
     * Slot i holds the button for output channel i, and its tag is i; the channel click handler
     * reads that tag back as the new Common.OutputChannel.
     */
    private Button btn_output[] = new Button[ScalpInfo.OUT_CH_MAX_USE];

    private Button btn_polar,btn_high_filter, btn_low_filter;
    private Button sub_polar;
    private LinearLayout ly_mute;
    private ImageView img_Mute;

    private Button btn_high_level;
    private Button btn_high_freq;
    private Button btn_low_level;
    private Button btn_low_freq, btn_reset;
    private Button btn_type;
    private Button btn_link;
    private LongClickButton btn_inc;
    private LongClickButton btn_sub;
    private TextView txt_Val;
    private HorizontalProgressSeekBar horizontalProgressSeekBar;

    /**
     * This is the application context, taken in onCreateView, and it is used for colours and
     * broadcasts. setOutputSel, setLinkBtnState and the broadcasts need it, so they must not run
     * before onCreateView.
     */
    private Context mcontext;

    /**
     * The link dialog is created once and then kept, and LinkOutputByType reuses the same instance
     * on later clicks.
     */
    private linkLTRDialogFragment mLinkDataCoypLeftRightDialogFragment = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getActivity() is attached during onCreateView, so the application context can be taken
        // here.
        mcontext = getActivity().getApplicationContext();

        View view = inflater.inflate(R.layout.fragment_output, container, false);
        initView(view);
        // FlashPageUI runs after initView, so btn_type and the other views are already assigned
        // when the btn_type guard is checked.
        FlashPageUI();
        return view;
    }

    /*
        刷新页面
     */
    public void FlashPageUI() {
        // btn_type is only assigned in initView, so null means the view has not been created yet;
        // the early return lets other code call this public method at any time without touching
        // missing views.
        if (btn_type == null) return;
        setBtnName();
        setOutputSel();
        setLinkBtnState(Common.bool_OutChLink);
        setPolar(Data.receive_ouput[Common.OutputChannel].polar);
        setMute(Data.receive_ouput[Common.OutputChannel].mute);
        setHigh();
        setLow();

        // Gain is stored in tenths, and the seek bar uses the raw integer. For example, gain 125
        // sets progress 125 and the label "12.5"; the cast to double keeps the fraction that
        // integer division would drop.
        horizontalProgressSeekBar.setProgress(Data.receive_ouput[Common.OutputChannel].gain);
        txt_Val.setText(String.valueOf((double) Data.receive_ouput[Common.OutputChannel].gain / 10));

        btn_high_freq.setText(Integer.toString(Data.receive_ouput[Common.OutputChannel].h_freq) + "Hz");
        btn_low_freq.setText(Integer.toString(Data.receive_ouput[Common.OutputChannel].l_freq) + "Hz");

        // reduce_threshold is shown as degrees, for example 180 becomes "180°"; it is the value
        // handed to the angle dialog opened from sub_polar.
        sub_polar.setText(String.valueOf(Data.receive_ouput[Common.OutputChannel].reduce_threshold) + "°");
    }

    private void initView(View view) {
        btn_polar = (Button) view.findViewById(R.id.id_b_outpolar);
        img_Mute = (ImageView) view.findViewById(R.id.id_b_mute);
        ly_mute = (LinearLayout) view.findViewById(R.id.id_b_ly_mute);
        btn_high_filter = (Button) view.findViewById(R.id.id_btn_high_fiter);
        btn_high_level = (Button) view.findViewById(R.id.id_btn_high_oct);
        btn_high_freq = (Button) view.findViewById(R.id.id_btn_high_freq);
        btn_low_filter = (Button) view.findViewById(R.id.id_btn_low_fiter);
        btn_low_level = (Button) view.findViewById(R.id.id_btn_low_oct);
        btn_low_freq = (Button) view.findViewById(R.id.id_btn_low_freq);
        btn_type = (Button) view.findViewById(R.id.id_b_spktype);

        btn_output[0] = (Button) view.findViewById(R.id.id_b_channel8_0);
        btn_output[1] = (Button) view.findViewById(R.id.id_b_channel8_1);
        btn_output[2] = (Button) view.findViewById(R.id.id_b_channel8_2);
        btn_output[3] = (Button) view.findViewById(R.id.id_b_channel8_3);
        btn_output[4] = (Button) view.findViewById(R.id.id_b_channel8_4);
        btn_output[5] = (Button) view.findViewById(R.id.id_b_channel8_5);
        btn_output[6] = (Button) view.findViewById(R.id.id_b_channel8_6);
        btn_output[7] = (Button) view.findViewById(R.id.id_b_channel8_7);

        txt_Val = view.findViewById(R.id.id_b_output_val);
        horizontalProgressSeekBar = view.findViewById(R.id.id_sb_val);
        btn_inc = view.findViewById(R.id.id_output_val_inc);
        btn_sub = view.findViewById(R.id.id_output_val_sub);
        sub_polar = view.findViewById(R.id.id_ch_polar);

        // The slider maximum is the same Common.MAX_OutPut_VOL that GainVal_INC_SUB clamps to, so
        // the slider and the +/- buttons share the range 0..MAX_OutPut_VOL.
        horizontalProgressSeekBar.setProgressMax(Common.MAX_OutPut_VOL);

        btn_reset = (Button) view.findViewById(R.id.id_b_reset);
        btn_link = view.findViewById(R.id.id_b_link);

        for (int i = 0; i < ScalpInfo.OUT_CH_MAX_USE; i++) {
            // Names come from Common.outputName by the same index; initClick sets the same tags
            // again before it attaches the listeners.
            btn_output[i].setTag(i);
            btn_output[i].setText(Common.outputName[i]); //输出通道名字设置
        }

        initClick();
    }

    /*
        初始化输出通道显示
     */
    private void setOutputSel() {

        // Every button is reset to the normal look first; without this, a channel that was
        // selected earlier would stay highlighted after a switch.
        for (int i = 0; i < btn_output.length; i++) {
            btn_output[i].setTextColor(mcontext.getResources().getColor(R.color.white));
            btn_output[i].setBackgroundResource(R.drawable.btn_output_bg_normal);
        }

        btn_output[Common.OutputChannel].setBackgroundResource(R.drawable.btn_output_bg_press);  //当前选择的通道颜色相差

        //输出通道区分左右声道设置  关联的通道颜色也要相同
        if (Common.bool_OutChLink) {
            // The linked partner is highlighted too, but only when its index is below the button
            // count, which keeps the array access in range.
            if (ManageUtil.getLinkChannel() < ScalpInfo.OUT_CH_MAX_USE) {
                btn_output[ManageUtil.getLinkChannel()].setBackgroundResource(R.drawable.btn_output_bg_press);
            }
        }
    }

    private void initClick() {
        for (int i = 0; i < ScalpInfo.OUT_CH_MAX_USE; i++) {
            btn_output[i].setTag(i);
            btn_output[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag was stored as an Integer, so the cast unboxes it into the channel
                    // index that every other handler reads.
                    Common.OutputChannel = (int) v.getTag();
                    FlashPageUI();
                }
            });
        }

        // 输出极性角度设置
        sub_polar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog receives the current angle under the "Data" key. Its callback
                // discards the value it is passed and only calls FlashPageUI, so the label shows
                // whatever reduce_threshold holds at that moment.
                setPolarDialogFragment setDialogFragment = new setPolarDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("Data", Data.receive_ouput[Common.OutputChannel].reduce_threshold);
                setDialogFragment.setArguments(bundle);
                setDialogFragment.show(getActivity().getFragmentManager(), "set_polarDialog_fragment");
                setDialogFragment.OnSubPolarDialogFragmentChangeListener(value -> FlashPageUI());
            }
        });

        ly_mute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles mute: 0 becomes 1, and any nonzero value becomes 0. This changes the
                // shared record only; no DataLink call follows here.
                if (Data.receive_ouput[Common.OutputChannel].mute == 0) {
                    Data.receive_ouput[Common.OutputChannel].mute = 1;
                } else {
                    Data.receive_ouput[Common.OutputChannel].mute = 0;
                }
                setMute(Data.receive_ouput[Common.OutputChannel].mute);
                FlashPageUI();
            }
        });

        // Same toggle as on ly_mute, so tapping the icon itself also flips the state.
        img_Mute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Data.receive_ouput[Common.OutputChannel].mute == 0) {
                    Data.receive_ouput[Common.OutputChannel].mute = 1;
                } else {
                    Data.receive_ouput[Common.OutputChannel].mute = 0;
                }
                setMute(Data.receive_ouput[Common.OutputChannel].mute);
                FlashPageUI();
            }
        });

        btn_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinkOutputByType();
            }
        });

        // The reset dialog reports a parameter type and a confirm flag. A false flag means nothing
        // is changed.
        btn_reset.setOnClickListener(new View.OnClickListener() {  //重置弹框点击事件
            @Override
            public void onClick(View v) {
                resetDialogFragment mresetDialogFragment = new resetDialogFragment();
                mresetDialogFragment.show(getActivity().getFragmentManager(), "resetDialogFragment");
                mresetDialogFragment.OnSetOnClickDialogListener(new resetDialogFragment.SetOnClickDialogListener() {
                    @Override
                    public void onClickDialogListener(int type, boolean bool) {
                        if (!bool) {
                            return;
                        }

                        // Linking is cleared before the channel data is reset, so setLinkBtnState
                        // below re-enables the speaker type button.
                        Common.bool_OutChLink = false; //重置按钮，将关联解除，显然 无论是输出通道  还是扬声器的关联均要取消
                        // Type 0 passes true to DefaultOrClearOutputChannel, and any other type
                        // passes false.
                        if (type == 0) {    //参数类型  默认板载参数
                            ManageUtil.DefaultOrClearOutputChannel(true);
                        } else {                // 参数类型 默认参数
                            ManageUtil.DefaultOrClearOutputChannel(false);
                        }

                        setLinkBtnState(Common.bool_OutChLink);
                        FlashPageUI();
                        // Only when SendDataCommon.connect is set are need_synchronous raised,
                        // DataProcess.CompareData(true) run and the UI_Loading broadcast sent;
                        // when it is not connected, the reset changes local data only.
                        if (SendDataCommon.connect) {
                            Common.need_synchronous = true;
                            DataProcess.CompareData(true);

                            Intent i = new Intent();
                            i.setAction("freshen_BroadcastReceiver");
                            i.putExtra("notify", homeScreenInfo.UI_Loading);
                            mcontext.sendBroadcast(i);
                        }
                    }
                });
            }
        });

        //输出通道相位正负性
        btn_polar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Polarity uses the same 0/1 toggle as mute, and setPolar maps 0 to normal phase
                // and any other value to opposite.
                if (Data.receive_ouput[Common.OutputChannel].polar == 0) {
                    Data.receive_ouput[Common.OutputChannel].polar = 1;
                } else {
                    Data.receive_ouput[Common.OutputChannel].polar = 0;
                }
                setPolar(Data.receive_ouput[Common.OutputChannel].polar);
                FlashPageUI();
            }
        });

        // A single click steps gain by one unit, which is 0.1 on the label (125 becomes 126, shown
        // as "12.6"). A long press repeats the same step, with Common.LongClickMax passed to
        // LongClickButton.
        btn_inc.setLongClickRepeatListener(() -> GainVal_INC_SUB(true), Common.LongClickMax);
        btn_inc.setOnClickListener(v -> GainVal_INC_SUB(true));

        btn_sub.setLongClickRepeatListener(() -> GainVal_INC_SUB(false), Common.LongClickMax);
        btn_sub.setOnClickListener(v -> GainVal_INC_SUB(false));//只是点击的话，才加减1

        btn_high_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The filter dialog is shared by both filters, and ST_DataOPT selects the
                // high-pass mode. "Data" carries the current filter index, and selectData carries
                // the button's current label.
                bundle.putInt("ST_DataOPT", filterSelectDialogFragment.DataOPT_HP);
                bundle.putInt("Data", Data.receive_ouput[Common.OutputChannel].h_filter);
                filterSelectDialogFragment filterDIalogHigh = new filterSelectDialogFragment();
                filterDIalogHigh.selectData = btn_high_filter.getText().toString();
                filterDIalogHigh.setArguments(bundle);
                filterDIalogHigh.show(getActivity().getFragmentManager(), "filterDialog");
                filterDIalogHigh.OnSetOnClickDialogListener(new filterSelectDialogFragment.SetOnClickDialogListener() {
                    @Override
                    public void onClickDialogListener(int h_filter) {
                        Data.receive_ouput[Common.OutputChannel].h_filter = h_filter;
                        setHigh();
                        // Each edited field has its own DataLink code: 1 high-pass filter, 2
                        // high-pass slope, 3 high-pass frequency, 4 low-pass filter, 5 low-pass
                        // slope, 6 low-pass frequency and 7 gain. The field is always written to
                        // the record before the call.
                        ManageUtil.DataLink(1);
                        FlashPageUI();
                    }
                });
            }
        });

        // An empty Bundle is passed, so the dialog gets only the current label through selectData.
        btn_type.setOnClickListener(view -> { // 扬声器关联类型

            Bundle bundle = new Bundle();

            outputTypeDialogFragment mOutputTypeDialogFragment = new outputTypeDialogFragment();
            mOutputTypeDialogFragment.selectData = btn_type.getText().toString();
            mOutputTypeDialogFragment.setArguments(bundle);
            mOutputTypeDialogFragment.show(getActivity().getFragmentManager(), "output_typeDialogFragment");
            // The callback's type argument is unused. setOutputSpk runs first, so SetCrossover and
            // SetOutputMixVol, which receive only the channel index, run after the new speaker is
            // stored.
            mOutputTypeDialogFragment.OnSetOnClickDialogListener((spk, type) -> {
                ManageUtil.setOutputSpk(Common.OutputChannel, spk); //扬声器成那个被选中
                setBtnName();
                ManageUtil.SetCrossover(Common.OutputChannel); //每个通道的交叉频率对应发生变化
                ManageUtil.SetOutputMixVol(Common.OutputChannel);  //输出通道矩阵内也要变化
                FlashPageUI();
            });
        });

        horizontalProgressSeekBar.setOnTouchListener((v, event) -> {
            // Asking the parent not to intercept keeps a surrounding container from taking over a
            // horizontal drag. Returning false still lets the seek bar handle the event itself.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        });
        // 增益 进度条拖动
        horizontalProgressSeekBar.setOnSeekBarChangeListener((v, progress) -> {
            // The dragged progress is stored directly as gain in tenths with no further clamping
            // here, and the slider's own maximum bounds it.
            Data.receive_ouput[Common.OutputChannel].gain = progress;
            txt_Val.setText(String.valueOf((double) Data.receive_ouput[Common.OutputChannel].gain / 10));
            ManageUtil.DataLink(7);
            FlashPageUI();
        });


        btn_low_filter.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putInt("ST_DataOPT", filterSelectDialogFragment.DataOPT_LP);
            bundle.putInt("Data", Data.receive_ouput[Common.OutputChannel].l_filter);
            filterSelectDialogFragment filterDIalogLow = new filterSelectDialogFragment();
            filterDIalogLow.selectData = btn_low_filter.getText().toString();
            filterDIalogLow.setArguments(bundle);
            filterDIalogLow.show(getActivity().getFragmentManager(), "filterDialog");
            //点击弹出框按钮的回调
            filterDIalogLow.OnSetOnClickDialogListener(l_filter -> {
                Data.receive_ouput[Common.OutputChannel].l_filter = l_filter;
                setLow();
                ManageUtil.DataLink(4);
                FlashPageUI();
            });
        });

// 高通滤波器   斜率修改
        btn_high_level.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // Unlike the filter dialog, the slope dialog gets no "Data" value. Only the HP/LP mode
            // and the current label text reach it.
            bundle.putInt("ST_DataOPT", octSelectDialogFragment.DataOPT_HP);
            octSelectDialogFragment mOctSelectDialogFragmenth = new octSelectDialogFragment();
            mOctSelectDialogFragmenth.selectData = btn_high_level.getText().toString();
            mOctSelectDialogFragmenth.setArguments(bundle);
            mOctSelectDialogFragmenth.show(getActivity().getFragmentManager(), "otcDialog");
            //点击弹出框按钮的回调
            mOctSelectDialogFragmenth.OnSetOnClickDialogListener(new octSelectDialogFragment.SetOnClickDialogListener() {
                @Override
                public void onClickDialogListener(int h_level) {
                    Data.receive_ouput[Common.OutputChannel].h_level = h_level;//点击弹出框按钮
                    setHigh();
                    ManageUtil.DataLink(2);
                    FlashPageUI();
                }
            });
        });

// 低通滤波器   斜率修改
        btn_low_level.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putInt("ST_DataOPT", octSelectDialogFragment.DataOPT_LP);
            octSelectDialogFragment mOctSelectDialogFragmentl = new octSelectDialogFragment();
            mOctSelectDialogFragmentl.selectData = btn_low_level.getText().toString();
            mOctSelectDialogFragmentl.setArguments(bundle);
            mOctSelectDialogFragmentl.show(getActivity().getFragmentManager(), "otcDialog");
            //点击弹出框按钮的回调
            mOctSelectDialogFragmentl.OnSetOnClickDialogListener(new octSelectDialogFragment.SetOnClickDialogListener() {
                @Override
                public void onClickDialogListener(int l_level) {
                    Data.receive_ouput[Common.OutputChannel].l_level = l_level;
                    setLow();
                    ManageUtil.DataLink(5);
                    FlashPageUI();
                }
            });
        });

// 输出通道频率修改 高通
        btn_high_freq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // "Freq" is the value being edited and BOOL_HP marks which side it is. Both
                // current corner frequencies go along as well, so the dialog can see the other
                // side's value.
                bundle.putInt("Freq", Data.receive_ouput[Common.OutputChannel].h_freq);
                bundle.putBoolean("BOOL_HP", true);
                bundle.putInt("ST_LP_Freq", Data.receive_ouput[Common.OutputChannel].l_freq);
                bundle.putInt("ST_HP_Freq", Data.receive_ouput[Common.OutputChannel].h_freq);
                frequencySettingDialogFragment FrequencyDialogFragmen = new frequencySettingDialogFragment();
                FrequencyDialogFragmen.setArguments(bundle);
                FrequencyDialogFragmen.show(getActivity().getFragmentManager(), "setFreqDialogFragment");
                // Only freq from the callback is used; progress and isP are ignored. The button
                // text is set right away and then set again by FlashPageUI.
                FrequencyDialogFragmen.OnSetFreqDialogFragmentChangeListener((freq, progress, isP) -> {
                        Data.receive_ouput[Common.OutputChannel].h_freq = freq;
                        btn_high_freq.setText(Integer.toString(Data.receive_ouput[Common.OutputChannel].h_freq) + "Hz");
                        ManageUtil.DataLink(3);
                        FlashPageUI();
                });
            }
        });
// 输出通道频率修改 低通
        btn_low_freq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("Freq", Data.receive_ouput[Common.OutputChannel].l_freq);
                bundle.putBoolean("BOOL_HP", false);
                bundle.putInt("ST_LP_Freq", Data.receive_ouput[Common.OutputChannel].l_freq);
                bundle.putInt("ST_HP_Freq", Data.receive_ouput[Common.OutputChannel].h_freq);
                frequencySettingDialogFragment FrequencyDialogFragmen = new frequencySettingDialogFragment();
                FrequencyDialogFragmen.setArguments(bundle);
                FrequencyDialogFragmen.show(getActivity().getFragmentManager(), "setFreqDialogFragment");
                // Same flow as the high-pass frequency, but it writes l_freq and uses DataLink
                // code 6.
                FrequencyDialogFragmen.OnSetFreqDialogFragmentChangeListener((freq, progress, isP) -> {
                        Data.receive_ouput[Common.OutputChannel].l_freq = freq;
                        btn_low_freq.setText(Integer.toString(Data.receive_ouput[Common.OutputChannel].l_freq) + "Hz");
                        ManageUtil.DataLink(6);
                        FlashPageUI();
                });

            }
        });
    }

    /*
        声道关联
     */
    void LinkOutputByType() {   //输出通道选项
        // When linking is off, a link can start only if CheckChannelCanLink returns a positive
        // value; otherwise a NoLinkLR toast is shown. When linking is on, a click only unlinks: it
        // clears the flag, restores the button and redraws the channel highlights, with no data
        // copy and no broadcast.
        if (!Common.bool_OutChLink) {
            if (ManageUtil.CheckChannelCanLink() > 0) {
                if (mLinkDataCoypLeftRightDialogFragment == null) {
                    mLinkDataCoypLeftRightDialogFragment = new linkLTRDialogFragment();
                }
                // isAdded stops the same cached dialog instance from being shown again while it is
                // already attached, which the fragment manager would reject.
                if (!mLinkDataCoypLeftRightDialogFragment.isAdded()) {
                    mLinkDataCoypLeftRightDialogFragment.show(getActivity().getFragmentManager(), "mLinkDataCoypLeftRightDialogFragment");
                }

                // The listener is registered again on each link click, after show has been called
                // on the cached dialog.
                mLinkDataCoypLeftRightDialogFragment.OnSetOnClickDialogListener(new linkLTRDialogFragment.SetOnClickDialogListener() {
                    @Override
                    public void onClickDialogListener(boolean which) {

                        // Common.ChannelLinkBuf holds Common.ChannelLinkCnt channel pairs. The
                        // dialog's boolean only swaps the order in which the two channels of each
                        // pair are passed to ChannelDataReplication.
                        for (int i = 0; i < Common.ChannelLinkCnt; i++) {
                            // which是左右的封装属性
                            if (which) {
                                ManageUtil.ChannelDataReplication(Common.ChannelLinkBuf[i][0], Common.ChannelLinkBuf[i][1]);
                            } else {
                                ManageUtil.ChannelDataReplication(Common.ChannelLinkBuf[i][1], Common.ChannelLinkBuf[i][0]);
                            }
                        }

                        // The flag is set only after all pairs are copied. Unlike reset, this
                        // UI_AllPage broadcast is sent whether or not a device is connected.
                        Common.bool_OutChLink = true;
                        setLinkBtnState(true);
                        FlashPageUI();
                        Intent i = new Intent();
                        i.setAction("freshen_BroadcastReceiver");
                        i.putExtra("notify", homeScreenInfo.UI_AllPage);
                        mcontext.sendBroadcast(i);
                    }
                });
            } else {
                ToolUitl.showShortToast(mcontext, getResources().getString(R.string.NoLinkLR));
            }
        } else {
            Common.bool_OutChLink = false;
            setLinkBtnState(Common.bool_OutChLink);
            setOutputSel();
        }
    }

    /*
        设置按钮名字
     */
    private void setBtnName() {
        // The label is the name of the speaker that ManageUtil assigns to the current channel, so
        // it changes on a channel switch as well as after a type change.
        btn_type.setText(ManageUtil.GetOutputName(mcontext, ManageUtil.GetOutputSPK(Common.OutputChannel)));
    }

    /*
        设置关联按钮状态
     */
    private void setLinkBtnState(boolean isLink) {  //区分左右声道
        // Linked shows the pressed background, and unlinked shows the normal one.
        if (isLink) {
            btn_link.setBackgroundResource(R.drawable.btn_delay_press);
        } else {
            btn_link.setBackgroundResource(R.drawable.btn_delay_normal);
        }

        // While channels are linked, the speaker type button is disabled and greyed out. Both
        // unlinking and reset clear the link and re-enable it.
        if (isLink) {
            btn_type.setEnabled(false); //扬声器关联选项禁用 通道关联要输出通道关联，要扬声器失效
            btn_type.setTextColor(mcontext.getResources().getColor(R.color.color_7e7e7e));
        } else {
            btn_type.setEnabled(true); //扬声器关联选项可用
            btn_type.setTextColor(mcontext.getResources().getColor(R.color.white));
        }
    }

    /**
     * Steps gain by one and clamps it to 0..Common.MAX_OutPut_VOL: at MAX an increment keeps MAX,
     * and at 0 a decrement keeps 0. The seek bar and label are redrawn only through FlashPageUI.
     */
    private void GainVal_INC_SUB(boolean bool_INC) {
        int progress = Data.receive_ouput[Common.OutputChannel].gain;

        if (bool_INC) {
            progress = progress + 1;
            if (progress > Common.MAX_OutPut_VOL) {
                progress = Common.MAX_OutPut_VOL;
            }
        } else {
            progress = progress - 1;
            if (progress < 0) {
                progress = 0;
            }
        }

        Data.receive_ouput[Common.OutputChannel].gain = progress;
        ManageUtil.DataLink(7);
        FlashPageUI();
    }

    /*
        设置输出极性
     */
    private void setPolar(int type) {
        // 0 shows normal phase, and every other value shows opposite phase.
        if (type == 0) {
            btn_polar.setText(getResources().getString(R.string.normal_phase));
            btn_polar.setBackgroundResource(R.drawable.btn_output_polar_p);
        } else {
            btn_polar.setText(getResources().getString(R.string.opposition));
            btn_polar.setBackgroundResource(R.drawable.btn_output_polar_n);
        }
    }

    /*
        设置静音
     */
    private void setMute(int type) {
        // A mute value of 0 shows the pressed icon and background, and any nonzero value shows the
        // normal ones.
        if (type == 0) {
            img_Mute.setImageResource(R.mipmap.output_mute_press);
            ly_mute.setBackgroundResource(R.drawable.btn_press);
        } else {
            ly_mute.setBackgroundResource(R.drawable.btn_normal);
            img_Mute.setImageResource(R.mipmap.output_mute_normal);
        }
    }

    /*
        设置高通滤波器
     */
    private void setHigh() {
        // Filter index 0, 1 or 2 picks the label; any other value leaves the button's previous
        // text in place.
        switch (Data.receive_ouput[Common.OutputChannel].h_filter) {
            case 0:   //LR
                btn_high_filter.setText(getResources().getString(R.string.FilterLR));
                break;
            case 1:
                btn_high_filter.setText(getResources().getString(R.string.FilterB));
                break;
            case 2:
                btn_high_filter.setText(getResources().getString(R.string.FilterBW));
                break;
        }
        // Only the level decides the slope label, because getByFilterOct does not read its filter
        // argument.
        btn_high_level.setText(getByFilterOct(Data.receive_ouput[Common.OutputChannel].h_filter, Data.receive_ouput[Common.OutputChannel].h_level));
    }

    /*
        设置低通滤波器
     */
    private void setLow() {
        // Same mapping as setHigh, applied to the low-pass filter index and slope.
        switch (Data.receive_ouput[Common.OutputChannel].l_filter) {
            case 0:
                btn_low_filter.setText(getResources().getString(R.string.FilterLR));
                break;
            case 1:
                btn_low_filter.setText(getResources().getString(R.string.FilterB));
                break;
            case 2:
                btn_low_filter.setText(getResources().getString(R.string.FilterBW));
                break;
        }
        btn_low_level.setText(getByFilterOct(Data.receive_ouput[Common.OutputChannel].l_filter, Data.receive_ouput[Common.OutputChannel].l_level));
    }

    /*
     * 根据斜率等级返回对应的 dB 文字
     */
    private String getByFilterOct(int filter, int oct) {
        String ret = "";
        // Levels 0 to 7 map to the resources Otc6dB through Otc48dB in 6 dB steps, for example
        // level 3 gives Otc24dB. Any other level, negative ones included, gives OtcOFF.
        switch (oct) {
            case 0:
                ret = getResources().getString(R.string.Otc6dB);
                break;
            case 1:
                ret = getResources().getString(R.string.Otc12dB);
                break;
            case 2:
                ret = getResources().getString(R.string.Otc18dB);
                break;
            case 3:
                ret = getResources().getString(R.string.Otc24dB);
                break;
            case 4:
                ret = getResources().getString(R.string.Otc30dB);
                break;
            case 5:
                ret = getResources().getString(R.string.Otc36dB);
                break;
            case 6:
                ret = getResources().getString(R.string.Otc42dB);
                break;
            case 7:
                ret = getResources().getString(R.string.Otc48dB);
                break;
            default:
                ret = getResources().getString(R.string.OtcOFF);
                break;
        }
        return ret;
    }
}
