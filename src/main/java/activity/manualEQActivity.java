/*
 * Edits the current output's selected EQ band and its high- and low-pass filters from a graph,
 * rows and dialogs. onCreate finds the views, wires the controls and draws once. Each handler
 * writes the new value into Data.receive_ouput[Common.OutputChannel], calls ManageUtil.DataLink
 * with that field's code, then calls FlashPageUI. FlashPageUI redraws the graph and every row from
 * the stored data. The page keeps no copy of the values, so each dialog starts from the stored
 * Output_Data. The static Common.OutputChannel and Common.EQ_Num choose what is edited, and
 * ScrollType chooses what a drag moves.
 */
package activity;

import CustomView.Manual_EQ;

import DataStructure.Data;
import DataStructure.EQ_Data;
import DataStructure.Output_Data;

import Item.EQAlladjustItem;
import Item.ManualEQItem;
import Item.ManualFreqEQItem;

import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dsp.hy.R;

import comon.Common;
import comon.EQflag;

import dataGeneral.ManageUtil;

import dialogFragment.filterSelectDialogFragment;
import dialogFragment.frequencySettingDialogFragment;
import dialogFragment.octSelectDialogFragment;
import dialogFragment.setEQDialogFragment;

/**
 * Graphical EQ of the current output (Common.OutputChannel). The finger moves the selected band
 * (Common.EQ_Num), the low-pass or the high-pass on the Manual_EQ graph; the rows below show and
 * edit the same values. Every change goes into Data.receive_ouput with the DataLink code of the EQ
 * and output pages, and the EQ page redraws in its onResume when this closes.
 */
public class manualEQActivity extends FragmentActivity {
    /**
     * These arrays are indexed by the stored filter and slope codes. SetFreqItem checks each index
     * against the array length before use.
     */
    private static final int[] FILTER_NAME = {R.string.FilterLR, R.string.FilterB, R.string.FilterBW};
    private static final int[] OCT_NAME = {R.string.Otc6dB, R.string.Otc12dB, R.string.Otc18dB, R.string.Otc24dB,
            R.string.Otc30dB, R.string.Otc36dB, R.string.Otc42dB, R.string.Otc48dB};

    private Manual_EQ manual_eq;
    private ManualEQItem eqItem;
    private ManualFreqEQItem hpItem, lpItem;
    private EQAlladjustItem levelItem;
    private TextView txt_title;
    private Button btn_close, btn_band_sub, btn_band_inc;
    /**
     * Indexed by Manual_EQ's scroll type: 0 moves the band, 1 the low-pass, 2 the high-pass.
     */
    private Button[] btn_mode = new Button[3];
    /**
     * It starts at 0, so the graph opens in band mode. It is passed to Manual_EQ on each redraw.
     */
    private int ScrollType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_manual_eq);
        // initView must run first, because initClick attaches listeners to the fields it sets.
        // FlashPageUI then fills every view.
        initView();
        initClick();
        FlashPageUI();
    }

    private void initView() {
        txt_title = (TextView) findViewById(R.id.id_txt_manual_eq_title);
        btn_close = (Button) findViewById(R.id.id_btn_manual_eq_close);
        manual_eq = (Manual_EQ) findViewById(R.id.id_manual_eq);
        btn_mode[0] = (Button) findViewById(R.id.id_btn_manual_mode_band);
        btn_mode[1] = (Button) findViewById(R.id.id_btn_manual_mode_lp);
        btn_mode[2] = (Button) findViewById(R.id.id_btn_manual_mode_hp);
        btn_band_sub = (Button) findViewById(R.id.id_btn_manual_band_sub);
        btn_band_inc = (Button) findViewById(R.id.id_btn_manual_band_inc);
        eqItem = (ManualEQItem) findViewById(R.id.id_manual_eq_item);
        hpItem = (ManualFreqEQItem) findViewById(R.id.id_manual_hp_item);
        lpItem = (ManualFreqEQItem) findViewById(R.id.id_manual_lp_item);
        levelItem = (EQAlladjustItem) findViewById(R.id.id_manual_level_item);
        // The title is set once, since nothing on this page changes Common.OutputChannel.
        txt_title.setText(Common.outputName[Common.OutputChannel] + " " + getString(R.string.manualeq_title));
        hpItem.btn_title.setText(R.string.highPass);
        lpItem.btn_title.setText(R.string.lowPass);
        levelItem.txt_title.setText(R.string.manualeq_level);
        // The bar's range is set here, before FlashPageUI sets its progress (level minus
        // EQ_LEVEL_MIN).
        levelItem.eq_SeekBar.setProgressMax(Common.EQ_Gain_MAX);
    }

    private void initClick() {
        btn_close.setOnClickListener(view -> finish());
        for (int i = 0; i < btn_mode.length; i++) {
            // Each mode button carries its index as its tag, so one handler serves all three and
            // the tag becomes ScrollType.
            btn_mode[i].setTag(i);
            btn_mode[i].setOnClickListener(view -> {
                ScrollType = (int) view.getTag();
                FlashPageUI();
            });
        }
        btn_band_sub.setOnClickListener(view -> {
            // The band index stays in 0..30, and a tap at either end only redraws. Common.EQ_Num
            // is static, so the chosen band stays set after this page closes.
            if (Common.EQ_Num > 0) Common.EQ_Num--;
            FlashPageUI();
        });
        btn_band_inc.setOnClickListener(view -> {
            if (Common.EQ_Num < 30) Common.EQ_Num++;
            FlashPageUI();
        });
        // For the high- and low-pass the first value is a FREQ241 index. For a band, Manual_EQ
        // hands the level (0..400) first and the FREQ241 index second.
        manual_eq.setEQDrawChangeListener((m, first, second, fromUser) -> {
            Output_Data out = Data.receive_ouput[Common.OutputChannel];
            if (ScrollType == 2) {
                // Example: dragging the high-pass to index 80 stores 20 * 10^(80/80) = 200 Hz in
                // h_freq and sends code 3.
                out.h_freq = (int) EQflag.FREQ241[first];
                ManageUtil.DataLink(3);
            } else if (ScrollType == 1) {
                out.l_freq = (int) EQflag.FREQ241[first];
                ManageUtil.DataLink(6);
            } else {
                // A band drag changes both level and frequency, so both codes go out: 12 for the
                // level, 11 for the frequency. Example: first 200 and second 80 store a level of
                // 200 + EQ_LEVEL_MIN and a freq of 200 Hz.
                out.EQ[Common.EQ_Num].level = first + Common.EQ_LEVEL_MIN;
                out.EQ[Common.EQ_Num].freq = (int) EQflag.FREQ241[second];
                ManageUtil.DataLink(12);
                ManageUtil.DataLink(11);
            }
            FlashPageUI();
        });

        // The frequency goes to the dialog in Hz, as stored.
        eqItem.btn_freq.setOnClickListener(view -> ShowEQDialog(setEQDialogFragment.FREQ_TYPE, CurrentEQ().freq));
        // The dialog works with a 0-based gain; GainSeekBarListener adds EQ_LEVEL_MIN back through
        // SetLevel.
        eqItem.btn_level.setOnClickListener(view -> ShowEQDialog(setEQDialogFragment.Gain_TYPE, CurrentEQ().level - Common.EQ_LEVEL_MIN));
        // The dialog works with bw minus 4.
        eqItem.btn_bw.setOnClickListener(view -> ShowEQDialog(setEQDialogFragment.BW_TYPE, CurrentEQ().bw - 4));

        // The bar's progress is also 0-based, so adding EQ_LEVEL_MIN turns it back into a stored
        // level.
        levelItem.eq_SeekBar.setOnSeekBarChangeListener((seekBar, progress) -> SetLevel(progress + Common.EQ_LEVEL_MIN));
        // Each step is one unit. A hold repeats it every Common.LongClickMax ms, and SetLevel
        // clamps, so holding past either end stays at that end.
        levelItem.btn_inc.setLongClickRepeatListener(() -> SetLevel(CurrentEQ().level + 1), Common.LongClickMax);
        levelItem.btn_inc.setOnClickListener(view -> SetLevel(CurrentEQ().level + 1));
        levelItem.btn_sub.setLongClickRepeatListener(() -> SetLevel(CurrentEQ().level - 1), Common.LongClickMax);
        levelItem.btn_sub.setOnClickListener(view -> SetLevel(CurrentEQ().level - 1));

        // One method wires both rows; the flag chooses the fields and the DataLink codes.
        initFreqItem(hpItem, true);
        initFreqItem(lpItem, false);
    }

    /**
     * Frequency, filter and slope buttons of the high-pass (hp) or low-pass row, with the dialogs
     * and DataLink codes of the output page (1-3 high-pass, 4-6 low-pass).
     */
    private void initFreqItem(ManualFreqEQItem item, boolean hp) {
        item.btn_freq.setOnClickListener(view -> {
            Output_Data out = Data.receive_ouput[Common.OutputChannel];
            Bundle bundle = new Bundle();
            // Freq is the start value for the row being edited. Both cutoffs are also passed, as
            // ST_LP_Freq and ST_HP_Freq.
            bundle.putInt("Freq", hp ? out.h_freq : out.l_freq);
            bundle.putBoolean("BOOL_HP", hp);
            bundle.putInt("ST_LP_Freq", out.l_freq);
            bundle.putInt("ST_HP_Freq", out.h_freq);
            frequencySettingDialogFragment dialog = new frequencySettingDialogFragment();
            dialog.setArguments(bundle);
            dialog.show(getFragmentManager(), "setFreqDialogFragment");
            dialog.OnSetFreqDialogFragmentChangeListener((freq, value, isCheck) -> {
                // The callback reads Data.receive_ouput again rather than the captured out. hp
                // chooses h_freq with code 3, or l_freq with code 6.
                if (hp) Data.receive_ouput[Common.OutputChannel].h_freq = freq;
                else Data.receive_ouput[Common.OutputChannel].l_freq = freq;
                ManageUtil.DataLink(hp ? 3 : 6);
                FlashPageUI();
            });
        });
        item.btn_filter.setOnClickListener(view -> {
            Output_Data out = Data.receive_ouput[Common.OutputChannel];
            Bundle bundle = new Bundle();
            // ST_DataOPT is 0 for the high-pass row and 1 for the low-pass row, in both the filter
            // and slope dialogs.
            bundle.putInt("ST_DataOPT", hp ? 0 : 1);
            bundle.putInt("Data", hp ? out.h_filter : out.l_filter);
            filterSelectDialogFragment dialog = new filterSelectDialogFragment();
            // The dialog gets the label the button shows now.
            dialog.selectData = item.btn_filter.getText().toString();
            dialog.setArguments(bundle);
            dialog.show(getFragmentManager(), "filterDialog");
            dialog.OnSetOnClickDialogListener(filter -> {
                if (hp) Data.receive_ouput[Common.OutputChannel].h_filter = filter;
                else Data.receive_ouput[Common.OutputChannel].l_filter = filter;
                // Filter codes: 1 for the high-pass, 4 for the low-pass.
                ManageUtil.DataLink(hp ? 1 : 4);
                FlashPageUI();
            });
        });
        item.btn_oct.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putInt("ST_DataOPT", hp ? 0 : 1);
            octSelectDialogFragment dialog = new octSelectDialogFragment();
            // Here selectData is a static field, set through the class.
            octSelectDialogFragment.selectData = item.btn_oct.getText().toString();
            dialog.setArguments(bundle);
            dialog.show(getFragmentManager(), "otcDialog");
            dialog.OnSetOnClickDialogListener(level -> {
                if (hp) Data.receive_ouput[Common.OutputChannel].h_level = level;
                else Data.receive_ouput[Common.OutputChannel].l_level = level;
                // The returned level is the slope index that SetFreqItem looks up in OCT_NAME.
                // Slope codes: 2 for the high-pass, 5 for the low-pass.
                ManageUtil.DataLink(hp ? 2 : 5);
                FlashPageUI();
            });
        });
    }

    /**
     * The EQ page's band dialog for the selected band: type is setEQDialogFragment's BW, FREQ or
     * Gain type, data its start value.
     */
    private void ShowEQDialog(int type, int data) {
        Bundle bundle = new Bundle();
        bundle.putInt("DATATYPE_ST", type);
        bundle.putInt("DATA_ST", data);
        setEQDialogFragment dialog = new setEQDialogFragment();
        dialog.setArguments(bundle);
        dialog.show(getFragmentManager(), "setEQDialogFragment");
        // Each callback writes to the band that is selected when it fires, found again through
        // CurrentEQ.
        dialog.setDataChangelistener(new setEQDialogFragment.DataChangeInterface() {
            @Override
            public void BWSeekBarListener(int data) {
                // This adds back the 4 taken off at the bw button. A stored bw of 20 opens the
                // dialog at 16, 16 comes back as 20, and code 10 sends it.
                CurrentEQ().bw = data + 4;
                ManageUtil.DataLink(10);
                FlashPageUI();
            }

            @Override
            public void FreqSeekbarListener(int data) {
                // The dialog's value is stored as the band frequency in Hz and sent with code 11.
                CurrentEQ().freq = data;
                ManageUtil.DataLink(11);
                FlashPageUI();
            }

            @Override
            public void GainSeekBarListener(int data) {
                SetLevel(data + Common.EQ_LEVEL_MIN);
            }
        });
    }

    /**
     * Level of the selected band, 400..800 (600 is flat).
     */
    private void SetLevel(int level) {
        // Every path to a level passes through this clamp. Example: 801 is stored as 800, and
        // anything below EQ_LEVEL_MIN becomes EQ_LEVEL_MIN. Code 12 then sends the level.
        if (level > 800) level = 800;
        else if (level < Common.EQ_LEVEL_MIN) level = Common.EQ_LEVEL_MIN;
        CurrentEQ().level = level;
        ManageUtil.DataLink(12);
        FlashPageUI();
    }

    private EQ_Data CurrentEQ() {
        // It is read again on each call, so it follows any change to Common.EQ_Num or
        // Common.OutputChannel.
        return Data.receive_ouput[Common.OutputChannel].EQ[Common.EQ_Num];
    }

    private void FlashPageUI() {
        Output_Data out = Data.receive_ouput[Common.OutputChannel];
        EQ_Data eq = CurrentEQ();
        // The graph gets the whole output and the scroll type, so it redraws from the same data as
        // the rows below.
        manual_eq.SetManualEQData(out, ScrollType);
        for (int i = 0; i < btn_mode.length; i++) {
            // Only the mode matching ScrollType gets the pressed background.
            btn_mode[i].setBackgroundResource(i == ScrollType ? R.drawable.btn_delay_press : R.drawable.btn_delay_normal);
        }
        // EQ_Num is 0-based and the title shows it 1-based, so index 0 reads as band 1.
        eqItem.btn_title.setText(getString(R.string.manualeq_band, Common.EQ_Num + 1));
        eqItem.btn_freq.setText(eq.freq + "Hz");
        eqItem.btn_level.setText(ManageUtil.GetGain(eq.level - Common.EQ_LEVEL_MIN));
        eqItem.btn_bw.setText(ManageUtil.GetBW(eq.bw));
        levelItem.eq_SeekBar.setProgress(eq.level - Common.EQ_LEVEL_MIN);
        levelItem.txt_val.setText(ManageUtil.GetGain(eq.level - Common.EQ_LEVEL_MIN));
        SetFreqItem(hpItem, out.h_freq, out.h_filter, out.h_level);
        SetFreqItem(lpItem, out.l_freq, out.l_filter, out.l_level);
    }

    /**
     * Filter 0 LR, 1 Bessel, 2 Butterworth; slope 0..7 is 6..48 dB and anything else OFF.
     */
    private void SetFreqItem(ManualFreqEQItem item, int freq, int filter, int oct) {
        item.btn_freq.setText(freq + "Hz");
        // A filter code outside 0..2 leaves the button's previous text.
        if (filter >= 0 && filter < FILTER_NAME.length) item.btn_filter.setText(FILTER_NAME[filter]);
        // Example: oct 3 shows Otc24dB, while 8 or -1 shows OtcOFF.
        item.btn_oct.setText(oct >= 0 && oct < OCT_NAME.length ? OCT_NAME[oct] : R.string.OtcOFF);
    }
}
