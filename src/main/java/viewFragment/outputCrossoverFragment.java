/*
 * Android fragment that shows and edits the crossover settings of each output channel: high-pass
 * and low-pass filter type, slope and frequency. onCreateView binds the XoverItem views, tags each
 * with its channel index, attaches click handlers, then paints every row from Data.receive_ouput.
 * A click stores the channel in the shared static Common.OutputChannel and opens a dialog seeded
 * with the current value. The dialog callback writes the choice back into Data.receive_ouput,
 * calls ManageUtil.DataLink with a code for that parameter, and repaints the page.
 */
package viewFragment;

import DataStructure.Data;

import Item.XoverItem;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dsp.hy.R;

import comon.Common;
import comon.ScalpInfo;

import dataGeneral.ManageUtil;

import dialogFragment.filterSelectDialogFragment;
import dialogFragment.frequencySettingDialogFragment;
import dialogFragment.octSelectDialogFragment;

public class outputCrossoverFragment extends Fragment{
    /**
     * initView fills slots 0 to 9 by hand, and every loop then dereferences each slot up to
     * OUT_CH_MAX_USE, so the layout ids and this constant must agree in count.
     */
    private XoverItem xoverItem[] = new XoverItem[ScalpInfo.OUT_CH_MAX_USE];

    public outputCrossoverFragment(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_xover, null);
        initView(view);
        // Must run after initView, because FlashPageUI returns early while the first slot is still
        // null.
        FlashPageUI();
        return view;
    }

    private void initView(View view){
        	xoverItem[0] = (XoverItem)view.findViewById(R.id.id_xover_1);
        	xoverItem[1] = (XoverItem)view.findViewById(R.id.id_xover_2);
        	xoverItem[2] = (XoverItem)view.findViewById(R.id.id_xover_3);
        	xoverItem[3] = (XoverItem)view.findViewById(R.id.id_xover_4);
        	xoverItem[4] = (XoverItem)view.findViewById(R.id.id_xover_5);
            xoverItem[5] = (XoverItem)view.findViewById(R.id.id_xover_6);
            xoverItem[6] = (XoverItem)view.findViewById(R.id.id_xover_7);
            xoverItem[7] = (XoverItem)view.findViewById(R.id.id_xover_8);
            xoverItem[8] = (XoverItem)view.findViewById(R.id.id_xover_9);
            xoverItem[9] = (XoverItem)view.findViewById(R.id.id_xover_10);
        // Each row and its six buttons carry the channel index as an Integer tag. The click
        // handlers cast it back to int to learn which channel was pressed, so one listener body
        // serves all channels.
        for (int i =0; i<ScalpInfo.OUT_CH_MAX_USE; i++){
            xoverItem[i].setTag(i);
            xoverItem[i].btn_h_filter.setTag(i);
            xoverItem[i].btn_h_level.setTag(i);
            xoverItem[i].btn_h_freq.setTag(i);

            xoverItem[i].btn_l_filter.setTag(i);
            xoverItem[i].btn_l_level.setTag(i);
            xoverItem[i].btn_l_freq.setTag(i);
        }

        initClick();
    }

    private void initClick(){
        for (int i =0; i<ScalpInfo.OUT_CH_MAX_USE; i++) {

            xoverItem[i].btn_h_filter.setOnClickListener(view -> {
                // The channel goes into shared static state rather than a local. The dialog
                // callback and flashChannelSelect read it later, so a second click before the
                // callback fires redirects the write to the newer channel.
                Common.OutputChannel = (int) view.getTag();
                Bundle mBundle = new Bundle();
                // "ST_DataOPT" tells the shared filter dialog it is editing the high-pass side.
                // "Data" carries the currently stored filter index, so the dialog can preselect
                // it.
                mBundle.putInt("ST_DataOPT", filterSelectDialogFragment.DataOPT_HP);
                mBundle.putInt("Data", Data.receive_ouput[Common.OutputChannel].h_filter);
                filterSelectDialogFragment mDialog = new filterSelectDialogFragment();
                mDialog.setArguments(mBundle);
                mDialog.show(getActivity().getFragmentManager(), "filterDialog");

                // setHigh repaints only this channel's high-pass labels before FlashPageUI
                // repaints every row. DataLink codes used on this page are 1 for high filter, 2
                // for high slope, 3 for high frequency, 4 for low filter, 5 for low slope and 6
                // for low frequency.
                mDialog.OnSetOnClickDialogListener(h_filter -> {
                    Data.receive_ouput[Common.OutputChannel].h_filter = h_filter;
                    setHigh(Common.OutputChannel);
                    ManageUtil.DataLink(1);
                    FlashPageUI();
                });
            });

            // Mirror of the high-pass filter handler: DataOPT_LP, the l_filter field, setLow and
            // DataLink code 4.
            xoverItem[i].btn_l_filter.setOnClickListener(view -> {
                Common.OutputChannel = (int) view.getTag();
                Bundle mBundle = new Bundle();
                mBundle.putInt("ST_DataOPT", filterSelectDialogFragment.DataOPT_LP);
                mBundle.putInt("Data", Data.receive_ouput[Common.OutputChannel].l_filter);
                filterSelectDialogFragment mDialog = new filterSelectDialogFragment();
                mDialog.setArguments(mBundle);
                mDialog.show(getActivity().getFragmentManager(), "filterDialog");

                mDialog.OnSetOnClickDialogListener(l_filter -> {
                    Data.receive_ouput[Common.OutputChannel].l_filter = l_filter;
                    setLow(Common.OutputChannel);
                    ManageUtil.DataLink(4);
                    FlashPageUI();
                });
            });

            // Slope is stored as an index that getOct turns into a label. The dialog receives the
            // current index under "Data" and returns a new one.
            xoverItem[i].btn_h_level.setOnClickListener(view -> {
                Common.OutputChannel = (int) view.getTag();
                Bundle mBundle = new Bundle();
                mBundle.putInt("ST_DataOPT", octSelectDialogFragment.DataOPT_HP);
                mBundle.putInt("Data", Data.receive_ouput[Common.OutputChannel].h_level);
                octSelectDialogFragment mDialog = new octSelectDialogFragment();
                mDialog.setArguments(mBundle);
                mDialog.show(getActivity().getFragmentManager(), "octDialog");

                mDialog.OnSetOnClickDialogListener(h_level -> {
                    Data.receive_ouput[Common.OutputChannel].h_level = h_level;
                    setHigh(Common.OutputChannel);
                    ManageUtil.DataLink(2);
                    FlashPageUI();
                });
            });

            xoverItem[i].btn_l_level.setOnClickListener(view -> {
                Common.OutputChannel = (int) view.getTag();
                Bundle mBundle = new Bundle();
                mBundle.putInt("ST_DataOPT", octSelectDialogFragment.DataOPT_LP);
                mBundle.putInt("Data", Data.receive_ouput[Common.OutputChannel].l_level);
                octSelectDialogFragment mDialog = new octSelectDialogFragment();
                mDialog.setArguments(mBundle);
                mDialog.show(getActivity().getFragmentManager(), "octDialog");

                mDialog.OnSetOnClickDialogListener(l_level -> {
                    Data.receive_ouput[Common.OutputChannel].l_level = l_level;
                    setLow(Common.OutputChannel);
                    ManageUtil.DataLink(5);
                    FlashPageUI();
                });
            });

            // The frequency dialog gets both stored frequencies, high under "ST_HP_Freq" and low
            // under "ST_LP_Freq", plus "BOOL_HP" true to say which one is being edited.
            xoverItem[i].btn_h_freq.setOnClickListener(view -> {
                Common.OutputChannel = (int)view.getTag();
                Bundle mBundle = new Bundle();
                mBundle.putInt("Freq", Data.receive_ouput[Common.OutputChannel].h_freq);
                mBundle.putBoolean("BOOL_HP", true);
                mBundle.putInt("ST_LP_Freq",Data.receive_ouput[Common.OutputChannel].l_freq);
                mBundle.putInt("ST_HP_Freq",Data.receive_ouput[Common.OutputChannel].h_freq);
                frequencySettingDialogFragment mDialog = new frequencySettingDialogFragment();
                mDialog.setArguments(mBundle);
                mDialog.show(getActivity().getFragmentManager(), "setFreqDialogFragment");

                // Only target is used. The value and isCheck arguments from the dialog are ignored
                // here.
                mDialog.OnSetFreqDialogFragmentChangeListener((target, value, isCheck) -> {
                    Data.receive_ouput[Common.OutputChannel].h_freq = target;
                    // The label is the raw integer with "Hz" appended, so 80 shows as "80Hz".
                    xoverItem[Common.OutputChannel].btn_h_freq.setText(Data.receive_ouput[Common.OutputChannel].h_freq + "Hz");

                    ManageUtil.DataLink(3);
                    FlashPageUI();
                });
            });

            // Mirror of the high-frequency handler with "BOOL_HP" false, the l_freq field and
            // DataLink code 6.
            xoverItem[i].btn_l_freq.setOnClickListener(view -> {
                Common.OutputChannel = (int)view.getTag();
                Bundle mBundle = new Bundle();
                mBundle.putInt("Freq", Data.receive_ouput[Common.OutputChannel].l_freq);
                mBundle.putBoolean("BOOL_HP", false);
                mBundle.putInt("ST_LP_Freq",Data.receive_ouput[Common.OutputChannel].l_freq);
                mBundle.putInt("ST_HP_Freq",Data.receive_ouput[Common.OutputChannel].h_freq);
                frequencySettingDialogFragment mDialog = new frequencySettingDialogFragment();
                mDialog.setArguments(mBundle);
                mDialog.show(getActivity().getFragmentManager(), "setFreqDialogFragment");
                mDialog.OnSetFreqDialogFragmentChangeListener((target, value, isCheck) -> {
                    Data.receive_ouput[Common.OutputChannel].l_freq = target;
                    xoverItem[Common.OutputChannel].btn_l_freq.setText(Data.receive_ouput[Common.OutputChannel].l_freq + "Hz");

                    ManageUtil.DataLink(6);
                    FlashPageUI();
                });
            });
        }
    }

    /**
     * Public so other code can force a repaint. The null check on the first slot makes the call a
     * no-op until onCreateView has bound the views. Channel names come from Common.outputName by
     * the same index.
     */
    public void FlashPageUI(){
        if(xoverItem[0]==null)
            return;
        for (int i =0; i<xoverItem.length; i++) {
            xoverItem[i].CH.setText(Common.outputName[i]);
        }
        flashChannelSelect();
        FlashChannelUI();
    }
    /**
     * Every row is first reset to the normal background, so a previous highlight never lingers.
     * Only when output linking is on, and ManageUtil.getLinkChannel() is below OUT_CH_MAX_USE, are
     * the current channel and its linked channel drawn pressed. With ten channels, a link channel
     * of 10 leaves all rows normal.
     */
    private void flashChannelSelect(){
        for (int i =0; i<xoverItem.length; i++) {
            xoverItem[i].ly_xover.setBackgroundResource(R.drawable.layoutc_output_normal);
        }
        if(Common.bool_OutChLink){
            if(ManageUtil.getLinkChannel()<ScalpInfo.OUT_CH_MAX_USE){
                xoverItem[Common.OutputChannel].ly_xover.setBackgroundResource(R.drawable.layoutc_output_press);
                xoverItem[ManageUtil.getLinkChannel()].ly_xover.setBackgroundResource(R.drawable.layoutc_output_press);
            }
        }
    }
    /**
     * Rewrites every visible value of every channel from Data.receive_ouput, regardless of which
     * single field changed.
     */
    private void FlashChannelUI() {
        for (int i = 0; i<ScalpInfo.OUT_CH_MAX_USE; i++) {
            setHigh(i);
            setLow(i);

            xoverItem[i].btn_h_freq.setText(String.valueOf(Data.receive_ouput[i].h_freq)+"Hz");
            xoverItem[i].btn_l_freq.setText(String.valueOf(Data.receive_ouput[i].l_freq)+"Hz");
        }
    }

    private void setHigh(int i){
        // Filter type is 0, 1 or 2. Any other stored value matches no case and leaves the button
        // text as it was.
        switch(Data.receive_ouput[i].h_filter){
            case 0://LR
                xoverItem[i].btn_h_filter.setText(getResources().getString(R.string.FilterLR));
                break;
            case 1://Bessel
                xoverItem[i].btn_h_filter.setText(getResources().getString(R.string.FilterB));
                break;
            case 2://Butterworth
                xoverItem[i].btn_h_filter.setText(getResources().getString(R.string.FilterBW));
                break;
        }

        xoverItem[i].btn_h_level.setText(getOct(Data.receive_ouput[i].h_level));
    }
    private void setLow(int i){
        switch(Data.receive_ouput[i].l_filter){
            case 0://LR
                xoverItem[i].btn_l_filter.setText(getResources().getString(R.string.FilterLR));
                break;
            case 1://Bessel
                xoverItem[i].btn_l_filter.setText(getResources().getString(R.string.FilterB));
                break;
            case 2://Butterworth
                xoverItem[i].btn_l_filter.setText(getResources().getString(R.string.FilterBW));
                break;
        }
        xoverItem[i].btn_l_level.setText(getOct(Data.receive_ouput[i].l_level));

    }
    /**
     * Maps a slope index to its label in 6 dB steps: 0 gives Otc6dB, 3 gives Otc24dB and 7 gives
     * Otc48dB. 8 gives OtcOFF.
     */
    private String getOct(int i){
        switch(i){
            case 0:
                return getResources().getString(R.string.Otc6dB);
            case 1:
                return getResources().getString(R.string.Otc12dB);
            case 2:
                return getResources().getString(R.string.Otc18dB);
            case 3:
                return getResources().getString(R.string.Otc24dB);
            case 4:
                return getResources().getString(R.string.Otc30dB);
            case 5:
                return getResources().getString(R.string.Otc36dB);
            case 6:
                return getResources().getString(R.string.Otc42dB);
            case 7:
                return getResources().getString(R.string.Otc48dB);
            case 8:
                return getResources().getString(R.string.OtcOFF);

        }
        // Any index outside 0 to 8, including a negative one, also shows OtcOFF, so an unexpected
        // stored value reads as off rather than leaving stale text.
        return getResources().getString(R.string.OtcOFF);

    }
}
