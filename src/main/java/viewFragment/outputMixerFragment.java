/*
 * Shows the mixer page, where the user sets how much each input feeds into the output channel
 * currently chosen. The levels are read and written directly in the shared Data.receive_ouput
 * records. A row of output buttons sets Common.OutputChannel. FlashPageUI then repaints those
 * buttons, and FlashChannelUI reloads every row's seek bar and value label from the chosen
 * output's record. Each row's seek bar, minus button and plus button writes through setMixerVal
 * and then calls FlashChannelUI, so the rows show the stored values after every change.
 * getMixerVal and setMixerVal are the only code here that maps a row index to an IN*_Vol field.
 */
package viewFragment;

import DataStructure.Data;

import Item.MixerItem;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.dsp.hy.R;

import comon.Common;
import comon.ScalpInfo;

import dataGeneral.ManageUtil;

public class outputMixerFragment extends Fragment {
    private Context mcontext;
    /**
     * initView fills exactly eight slots by index, so this array and the loops over it rely on
     * ScalpInfo.OUT_CH_MAX_USE being eight; a smaller value throws on assignment and a larger one
     * leaves null buttons for the loops.
     */
    private Button[] btn_output = new Button[ScalpInfo.OUT_CH_MAX_USE];
    /**
     * Same rule as btn_output: twelve rows are bound in initView, so ScalpInfo.OUT_MIXER_USE has
     * to be twelve.
     */
    private MixerItem[] mixerItems = new MixerItem[ScalpInfo.OUT_MIXER_USE];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The application context is kept so FlashPageUI can read colours from resources.
        mcontext = getActivity().getApplicationContext();
        View rootView = inflater.inflate(R.layout.fragment_mixer, null);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        
        mixerItems[0] = rootView.findViewById(R.id.id_mixer_1);
        mixerItems[1] = rootView.findViewById(R.id.id_mixer_2);
        mixerItems[2] = rootView.findViewById(R.id.id_mixer_3);
        mixerItems[3] = rootView.findViewById(R.id.id_mixer_4);
        mixerItems[4] = rootView.findViewById(R.id.id_mixer_5);
        mixerItems[5] = rootView.findViewById(R.id.id_mixer_6);
        mixerItems[6] = rootView.findViewById(R.id.id_mixer_7);
        mixerItems[7] = rootView.findViewById(R.id.id_mixer_8);
        mixerItems[8] = rootView.findViewById(R.id.id_mixer_9);
        mixerItems[9] = rootView.findViewById(R.id.id_mixer_10);
        mixerItems[10] = rootView.findViewById(R.id.id_mixer_11);
        mixerItems[11] = rootView.findViewById(R.id.id_mixer_12);
        
        btn_output[0] = rootView.findViewById(R.id.id_b_channel8_0);
        btn_output[1] = rootView.findViewById(R.id.id_b_channel8_1);
        btn_output[2] = rootView.findViewById(R.id.id_b_channel8_2);
        btn_output[3] = rootView.findViewById(R.id.id_b_channel8_3);
        btn_output[4] = rootView.findViewById(R.id.id_b_channel8_4);
        btn_output[5] = rootView.findViewById(R.id.id_b_channel8_5);
        btn_output[6] = rootView.findViewById(R.id.id_b_channel8_6);
        btn_output[7] = rootView.findViewById(R.id.id_b_channel8_7);

        // Each row and its child views get the row index as tag, so the listener bodies in
        // initClick can find their row with getTag; a view without an Integer tag would make those
        // casts throw.
        for (int i = 0; i < ScalpInfo.OUT_MIXER_USE; i++) {
            mixerItems[i].setTag(i);
            mixerItems[i].txt_ch.setText(Common.mixerName[i]);
            mixerItems[i].horizontalProgressSeekBar.setTag(i);
            // This is the same upper bound that MixerVal_INC_SUB clamps to, so the bar and the
            // buttons cover one range, 0 to Common.MAX_MIXER_VAL.
            mixerItems[i].horizontalProgressSeekBar.setProgressMax(Common.MAX_MIXER_VAL);
            mixerItems[i].txt_ch.setTag(i);
            mixerItems[i].btn_val.setTag(i);
            mixerItems[i].btn_sub.setTag(i);
            mixerItems[i].btn_inc.setTag(i);
        }
        for (int i = 0; i < ScalpInfo.OUT_CH_MAX_USE; i++) {
            btn_output[i].setTag(i);
            btn_output[i].setText(Common.outputName[i]);
        }
        // Runs after the tags are set because the listeners read them.
        initClick();
    }

    private void initClick() {
        for (int i = 0; i < ScalpInfo.OUT_CH_MAX_USE; i++) {
            btn_output[i].setTag(i);
            // The chosen index becomes the shared Common.OutputChannel, which every get and set in
            // this class uses as the output index; the whole page is then repainted for it.
            btn_output[i].setOnClickListener(view -> {
                int index = (int) view.getTag();
                Common.OutputChannel = index;
                FlashPageUI();
            });
        }

        for (int i = 0; i < ScalpInfo.OUT_MIXER_USE; i++) {
            // A per-iteration copy of i, because the long-click lambdas cannot capture the
            // changing loop variable.
            int row = i;
            // The bar's progress goes straight into the current output's field for this row;
            // FlashChannelUI then reloads every row, this bar included, from the stored values.
            mixerItems[i].horizontalProgressSeekBar.setOnSeekBarChangeListener((view, progress) -> {
                int index = (int) view.getTag();
                setMixerVal(Common.OutputChannel,progress,index);
                FlashChannelUI();
            });

            mixerItems[i].horizontalProgressSeekBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Stops parent views from taking over the drag so the movement stays with the
                    // bar; returning false still leaves the event to the bar's own handling.
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });

            mixerItems[i].btn_sub.setOnClickListener(view -> {
                int index = (int) view.getTag();
                // The click stores the row in Common.IutputChannel. The long-click repeat
                // callback receives no view, so it uses the row captured from the loop.
                Common.IutputChannel = index;
                MixerVal_INC_SUB(false,Common.IutputChannel);
            });

            mixerItems[i].btn_sub.setLongClickRepeatListener(() -> {
                MixerVal_INC_SUB(false,row);
            }, Common.LongClickMax);

            mixerItems[i].btn_inc.setOnClickListener(view -> {
                int index = (int) view.getTag();
                Common.IutputChannel = index;
                MixerVal_INC_SUB(true,Common.IutputChannel);
            });

            mixerItems[i].btn_inc.setLongClickRepeatListener(() -> {
                MixerVal_INC_SUB(true,row);
            }, Common.LongClickMax);
        }

    }

    /**
     * Steps one row's level by one for the current output and clamps it to
     * 0..Common.MAX_MIXER_VAL. flag true increments and false decrements. For example, minus at 0
     * gives -1, which is clamped back to 0, and plus at the maximum stays at the maximum.
     */
    private void MixerVal_INC_SUB(boolean flag, int index) {
        int mixerVal = getMixerVal(Common.OutputChannel,index);
        if (flag) {
            ++mixerVal;
            if (mixerVal > Common.MAX_MIXER_VAL) {
                mixerVal = Common.MAX_MIXER_VAL;
            }
        } else {
            --mixerVal;
            if (mixerVal < 0) {
                mixerVal = 0;
            }
        }
        setMixerVal(Common.OutputChannel,mixerVal,index);
        FlashChannelUI();
    }


    /**
     * This is the public refresh hook used by the parent pager. It returns early until initView
     * has bound the rows, because mixerItems[0] is null before then. It resets all output buttons
     * to the normal look, then marks the selected output and, when linking is on, the linked
     * output too, before reloading the rows.
     */
    public void FlashPageUI() {
        if (mixerItems[0] == null) {
            return;
        }
        for (Button btn : btn_output) {
            btn.setTextColor(mcontext.getResources().getColor(R.color.white));
            btn.setBackgroundResource(R.drawable.btn_output_bg_normal);
        }

        btn_output[Common.OutputChannel].setBackgroundResource(R.drawable.btn_output_bg_press);

        // The bound check keeps the linked channel inside the button array; if it is out of range,
        // only the selected output is marked.
        if (Common.bool_OutChLink && ManageUtil.getLinkChannel() < ScalpInfo.OUT_CH_MAX_USE) {
            btn_output[ManageUtil.getLinkChannel()].setBackgroundResource(R.drawable.btn_output_bg_press);
        }
        FlashChannelUI();
    }

    /**
     * Each row's label and bar are both loaded from Common.OutputChannel's record, so switching
     * outputs changes every row at once.
     */
    private void FlashChannelUI() {
        for (int i = 0; i < ScalpInfo.OUT_MIXER_USE; i++) {
            mixerItems[i].btn_val.setText(String.valueOf(getMixerVal(Common.OutputChannel,i)));
            mixerItems[i].horizontalProgressSeekBar.setProgress(getMixerVal(Common.OutputChannel,i));
        }
    }

    /**
     * Maps input index 0..17 to IN1_Vol..IN18_Vol of the given output's record; for example, input
     * 4 reads IN5_Vol. Any other input returns 0. An output index outside Data.receive_ouput
     * throws an index exception. This page passes only rows below OUT_MIXER_USE.
     */
    private int getMixerVal(int output,int input){
        int ret=0;
        switch (input){
            case 0:
                ret = Data.receive_ouput[output].IN1_Vol;
                break;
            case 1:
                ret = Data.receive_ouput[output].IN2_Vol;
                break;
            case 2:
                ret = Data.receive_ouput[output].IN3_Vol;
                break;
            case 3:
                ret = Data.receive_ouput[output].IN4_Vol;
                break;
            case 4:
                ret = Data.receive_ouput[output].IN5_Vol;
                break;
            case 5:
                ret = Data.receive_ouput[output].IN6_Vol;
                break;
            case 6:
                ret = Data.receive_ouput[output].IN7_Vol;
                break;
            case 7:
                ret = Data.receive_ouput[output].IN8_Vol;
                break;

            case 8:
                ret = Data.receive_ouput[output].IN9_Vol;
                break;
            case 9:
                ret = Data.receive_ouput[output].IN10_Vol;
                break;
            case 10:
                ret = Data.receive_ouput[output].IN11_Vol;
                break;
            case 11:
                ret = Data.receive_ouput[output].IN12_Vol;
                break;
            case 12:
                ret = Data.receive_ouput[output].IN13_Vol;
                break;
            case 13:
                ret = Data.receive_ouput[output].IN14_Vol;
                break;
            case 14:
                ret = Data.receive_ouput[output].IN15_Vol;
                break;
            case 15:
                ret = Data.receive_ouput[output].IN16_Vol;
                break;
            case 16:
                ret = Data.receive_ouput[output].IN17_Vol;
                break;
            case 17:
                ret = Data.receive_ouput[output].IN18_Vol;
                break;
        }
        return ret;
    }

    /**
     * Uses the same index mapping as getMixerVal; an input outside 0..17 writes nothing. val is
     * stored without clamping, so callers keep it within 0..Common.MAX_MIXER_VAL, which is the
     * bar's maximum and the clamp in MixerVal_INC_SUB.
     */
    private void setMixerVal(int output,int val,int input){
        switch (input){
            case 0:
                Data.receive_ouput[output].IN1_Vol = val;
                break;
            case 1:
                Data.receive_ouput[output].IN2_Vol = val;
                break;
            case 2:
                Data.receive_ouput[output].IN3_Vol = val;
                break;
            case 3:
                Data.receive_ouput[output].IN4_Vol = val;
                break;
            case 4:
                Data.receive_ouput[output].IN5_Vol = val;
                break;
            case 5:
                Data.receive_ouput[output].IN6_Vol = val;
                break;
            case 6:
                Data.receive_ouput[output].IN7_Vol = val;
                break;
            case 7:
                Data.receive_ouput[output].IN8_Vol = val;
                break;

            case 8:
                Data.receive_ouput[output].IN9_Vol = val;
                break;
            case 9:
                Data.receive_ouput[output].IN10_Vol = val;
                break;
            case 10:
                Data.receive_ouput[output].IN11_Vol = val;
                break;
            case 11:
                Data.receive_ouput[output].IN12_Vol = val;
                break;
            case 12:
                Data.receive_ouput[output].IN13_Vol = val;
                break;
            case 13:
                Data.receive_ouput[output].IN14_Vol = val;
                break;
            case 14:
                Data.receive_ouput[output].IN15_Vol = val;
                break;
            case 15:
                Data.receive_ouput[output].IN16_Vol = val;
                break;
            case 16:
                Data.receive_ouput[output].IN17_Vol = val;
                break;
            case 17:
                Data.receive_ouput[output].IN18_Vol = val;
                break;
        }
    }
}
