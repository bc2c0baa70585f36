/*
 * Dialog that edits one crossover frequency for the current output channel: the high-pass edge
 * when BOOL_HP is true, otherwise the low-pass edge. onCreateView reads the starting frequency and
 * both edge values from the arguments, builds the view, positions the seek bar and wires the
 * controls. The plus/minus buttons (tap or long-press repeat) and the seek bar all write Freq.
 * Each control keeps the high-pass edge at or below the low-pass edge, refreshes the text and seek
 * bar, and reports the new value to the listener after every change.
 */
package dialogFragment;

import CustomView.HP_LP_SeekBar;
import CustomView.LongClickButton;
import CustomView.ToolUitl;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dsp.hy.R;

import comon.Common;
import comon.EQflag;

import dataGeneral.ManageUtil;

public class frequencySettingDialogFragment extends DialogFragment {
    private Context mcontext;
    private int Freq = 0;// 当前频率
    private LongClickButton btn_inc, btn_sub;// 加频率，减频率
    private Button btn_exit;// 关闭

    private HP_LP_SeekBar FreqDialogSeekBar;// 频率seekbar
    private TextView txt_freq, txt_freq_title;// 显示的频率
    /**
     * Opposite-edge limits: in high-pass mode LP_Freq is the ceiling for Freq, and in low-pass
     * mode HP_Freq is its floor.
     */
    private int HP_Freq = 0; //高通
    private int LP_Freq = 0; // 低通
    private boolean BOOL_HP = false; // 是否是高通

    /**
     * Argument keys read in onCreateView; per Bundle, a missing int key reads as 0 and a missing
     * boolean as false.
     */
    public static final String ST_Freq = "Freq";
    public static final String ST_HP_Freq = "ST_HP_Freq";
    public static final String ST_LP_Freq = "ST_LP_Freq";

    public static final String ST_BOOL_HP = "BOOL_HP";

    public void OnSetFreqDialogFragmentChangeListener(OnFreqDialogFragmentChangeListener lis) {
        mFreqListener = lis;
    }

    private OnFreqDialogFragmentChangeListener mFreqListener = null;

    public interface OnFreqDialogFragmentChangeListener {

        /**
         * Called after every change with the new frequency; this class always passes 0 and false
         * for the other two parameters.
         */
        public void onFreqSeekBarListener(int freq, int HOLD_GAIN_ID, boolean DragLock);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mcontext = getActivity();

        // getArguments() must be non-null, so the dialog has to be created with a Bundle holding
        // these keys.
        Freq = getArguments().getInt(ST_Freq);
        BOOL_HP = getArguments().getBoolean(ST_BOOL_HP);
        HP_Freq = getArguments().getInt(ST_HP_Freq);
        LP_Freq = getArguments().getInt(ST_LP_Freq);
        //删头部
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = inflater.inflate(R.layout.clb_set_freq_dialog, container, false);

        initView(view);
        initData();
        initClick();
        return view;
    }

    private void initView(View view) {
        btn_inc = (LongClickButton) view.findViewById(R.id.id_b_freq_inc);
        btn_sub = (LongClickButton) view.findViewById(R.id.id_b_freq_sub);
        btn_exit = (Button) view.findViewById(R.id.id_b_dialog_exit);
        FreqDialogSeekBar = (HP_LP_SeekBar) view.findViewById(R.id.id_freq_dialog_seekbar);
        txt_freq = (TextView) view.findViewById(R.id.id_text_freq);
        txt_freq_title = (TextView) view.findViewById(R.id.id_text_msg);

        // The seek bar works in positions rather than frequencies, so Freq is converted with
        // ManageUtil.GetFreqIndex before setting progress.
        FreqDialogSeekBar.setMax(240);
        txt_freq.setText(String.valueOf(Freq));
        int f = ManageUtil.GetFreqIndex(Freq);
        FreqDialogSeekBar.setProgress(f);
        // Common.OutputChannel is zero-based, so channel 0 is shown as CH1.
        String TempStr = "CH" + (Common.OutputChannel + 1);
        if (BOOL_HP) {
            txt_freq_title.setText(TempStr + " " + mcontext.getResources().getString(R.string.Set) + mcontext.getResources().getString(R.string
                    .highPass) + mcontext.getResources()
                    .getString(R.string.Freq));
            // Each mode gives the seek bar the opposite edge's position: LP_Freq through
            // setHP_MaxP here, and HP_Freq through setLP_MinP below.
            FreqDialogSeekBar.setHP_MaxP(ManageUtil.GetFreqIndex(LP_Freq));
        } else {
            txt_freq_title.setText(TempStr + " " + mcontext.getResources().getString(R.string.Set) + mcontext.getResources().getString(R.string
                    .lowPass) + mcontext.getResources()
                    .getString(R.string.Freq));
            FreqDialogSeekBar.setLP_MinP(ManageUtil.GetFreqIndex(HP_Freq));
        }
    }

    private void initClick() {
        btn_exit.setOnClickListener(view -> {
            getDialog().cancel();
        });
        // Tap and long-press both call Freq_INC_SUB, so both obey the same limits and both notify
        // the listener.
        btn_inc.setLongClickRepeatListener(() -> Freq_INC_SUB(true), Common.LongClickMax);
        btn_inc.setOnClickListener(view -> Freq_INC_SUB(true));
        btn_sub.setLongClickRepeatListener(() -> Freq_INC_SUB(false), Common.LongClickMax);
        btn_sub.setOnClickListener(view -> Freq_INC_SUB(false));
        FreqDialogSeekBar.setOnHP_LP_Seekbar((seekBar, progress) -> {
            // progress indexes EQflag.FREQ241 to get that position's frequency, which is then
            // clamped against the opposite edge. For example, in high-pass mode with LP_Freq 1000,
            // any position mapping above 1000 gives Freq 1000.
            int Fre_p = (int) EQflag.FREQ241[progress];
            if (BOOL_HP) {
                if (Fre_p > LP_Freq) {
                    Freq = LP_Freq;
                } else Freq = Fre_p;
            } else {
                if (HP_Freq > Fre_p) {
                    Freq = HP_Freq;
                } else Freq = Fre_p;
            }
            // The clamped value goes back to the seek bar as well as to the text, so both show the
            // same frequency.
            FreqDialogSeekBar.SetSeekbarFreq(Freq);

            txt_freq.setText(String.valueOf(Freq));

            if (mFreqListener != null) {
                mFreqListener.onFreqSeekBarListener(Freq, 0, false);
            }
        });
    }

    private void initData() {
    }

    /**
     * Steps Freq by one per tap or repeat. High-pass: going up is capped at LP_Freq with a toast,
     * going down stops at 20. Low-pass: going up stops at 20000, going down is held at HP_Freq
     * with a toast. For example, in high-pass mode with Freq and LP_Freq both 1000, increasing
     * gives 1001, which is reset to 1000.
     */
    private void Freq_INC_SUB(boolean isIncrease) {
        if (isIncrease) {
            if (BOOL_HP) {
                Freq++;
                if (Freq > LP_Freq) {
                    Freq = LP_Freq;
                    ToolUitl.showShortToast(mcontext, getResources().getString(R.string.hpthanlp));
                }

            } else {
                Freq++;
                if (Freq > 20000) {
                    Freq = 20000;
                }
            }

        } else {
            if (BOOL_HP) {
                Freq--;
                if (Freq < 20) {
                    Freq = 20;
                }
            } else {
                Freq--;
                if (Freq < HP_Freq) {
                    ToolUitl.showShortToast(mcontext, getResources().getString(R.string.lplesshp));
                    Freq = HP_Freq;
                }
            }
        }
        txt_freq.setText(String.valueOf(Freq));
        // Moves the seek bar to the new frequency's position so the bar and the text agree.
        int f = ManageUtil.GetFreqIndex(Freq);
        FreqDialogSeekBar.setProgress(f);

        if (mFreqListener != null) {
            mFreqListener.onFreqSeekBarListener(Freq, 0, false);
        }
    }

}
