/*
 * Builds a dialog of 27 output-type buttons for the current output channel and enables only the
 * types still free. CheckChannelNum rebuilds the shared Common.ChannelNumList from the types
 * already held by the other channels, replacing taken types, their child types and their parent
 * types with Common.EndFlag. initView then greys out every button and re-enables those whose index
 * survives in that list. A tap sends the button index to the listener with state true and closes
 * the dialog. The Common arrays are written in place, so other code reading them sees the result.
 */
package dialogFragment;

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
import comon.ScalpInfo;

import dataGeneral.CommonUtil;

public class outputTypeDialogFragment extends DialogFragment {
    /**
     * The index in this array is the type value held in ChannelNumList and the value reported on
     * click.
     */
    private Button[] btn_output = new Button[27];
    private Button btn_exit;
    /**
     * Set by the caller before showing; the button whose label equals it gets the highlight
     * colour.
     */
    public String selectData;
    private SetOnClickDialogListener mSetOnClickDialogListener;
    private TextView txt_type_title;
    private Context mcontext;

    public void OnSetOnClickDialogListener(SetOnClickDialogListener mListen) {
        this.mSetOnClickDialogListener = mListen;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mcontext = getActivity();
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.dialog_output_type, container, false);
        initView(v);
        return v;
    }

    private void initView(View view) {
        btn_output[0] = view.findViewById(R.id.id_type_0);
        btn_output[1] = view.findViewById(R.id.id_type_1);
        btn_output[2] = view.findViewById(R.id.id_type_2);
        btn_output[3] = view.findViewById(R.id.id_type_3);
        btn_output[4] = view.findViewById(R.id.id_type_4);
        btn_output[5] = view.findViewById(R.id.id_type_5);
        btn_output[6] = view.findViewById(R.id.id_type_6);
        btn_output[7] = view.findViewById(R.id.id_type_7);
        btn_output[8] = view.findViewById(R.id.id_type_8);
        btn_output[9] = view.findViewById(R.id.id_type_9);
        btn_output[10] = view.findViewById(R.id.id_type_10);
        btn_output[11] = view.findViewById(R.id.id_type_11);
        btn_output[12] = view.findViewById(R.id.id_type_12);
        btn_output[13] = view.findViewById(R.id.id_type_13);
        btn_output[14] = view.findViewById(R.id.id_type_14);
        btn_output[15] = view.findViewById(R.id.id_type_15);
        btn_output[16] = view.findViewById(R.id.id_type_16);
        btn_output[17] = view.findViewById(R.id.id_type_17);
        btn_output[18] = view.findViewById(R.id.id_type_18);
        btn_output[19] = view.findViewById(R.id.id_type_19);
        btn_output[20] = view.findViewById(R.id.id_type_20);
        btn_output[21] = view.findViewById(R.id.id_type_21);
        btn_output[22] = view.findViewById(R.id.id_type_22);
        btn_output[23] = view.findViewById(R.id.id_type_23);
        btn_output[24] = view.findViewById(R.id.id_type_24);
        btn_output[25] = view.findViewById(R.id.id_type_25);
        btn_output[26] = view.findViewById(R.id.id_type_26);

        // Must run before the enable loop below, which reads the list this rebuilds.
        CheckChannelNum(Common.OutputChannel);

        txt_type_title = view.findViewById(R.id.id_title);
        txt_type_title.setText(getActivity().getResources().getString(R.string.select) + " " + "CH" + (Common.OutputChannel + 1) + " " + getActivity().getResources().getString(R.string.channel_type));


        // Every button starts disabled and grey, so only types left in ChannelNumList become
        // selectable.
        for (int i = 0; i < btn_output.length; i++) {
            btn_output[i].setEnabled(false);
            btn_output[i].setTextColor(mcontext.getResources().getColor(R.color.color_7e7e7e));
        }

        for (int i = 0; i < Common.ChannelNumList.length; i++) {
            if (Common.ChannelNumList[i] != Common.EndFlag) {
                // The list value, not the loop index, picks the button: a free type value v
                // enables btn_output[v].
                btn_output[Common.ChannelNumList[i]].setEnabled(true);
                btn_output[i].setTextColor(mcontext.getResources().getColor(R.color.white));
            }
        }

        for (int i = 0; i < btn_output.length; i++) {
            if (btn_output[i].getText().equals(selectData)) {
                btn_output[i].setBackgroundColor(mcontext.getResources().getColor(R.color.color_009D3C));
            }
        }


        btn_exit = view.findViewById(R.id.id_oct_exit);
        initclick();
    }

    private void CheckChannelNum(int SelectChannel) {
        // Seeds the list with its own indices (0, 1, 2 and so on) before taken types are struck
        // out.
        for (int i = 0; i <= Common.ChannelNumList.length - 2; i++) {
            Common.ChannelNumList[i] = i;
        }
        // The final slot always holds EndFlag; the removal loop below stops one short of it.
        Common.ChannelNumList[Common.ChannelNumList.length - 1] = Common.EndFlag;

        CommonUtil.FillChannelType();

        // Cleared so that channels skipped below, including the one being edited, count as type 0.
        for (int i = 0; i < Common.ChannelNum.length; i++) {
            Common.ChannelNum[i] = 0;
        }

        for (int ch = 0; ch < ScalpInfo.OUT_CH_MAX_USE; ch++) {
            // The channel being edited is skipped, so its own current type stays selectable.
            if (ch == SelectChannel) {
                continue;
            }

            // A type of 0 or less means this channel excludes nothing.
            if (Common.ChannelType[ch] > 0) {
                Common.ChannelNum[ch] = Common.ChannelType[ch];

                for (int k = 0; k < (Common.ChannelNumList.length - 1); k++) {
                    if (Common.ChannelNumList[k] == Common.ChannelNum[ch]) {
                        Common.ChannelNumList[k] = Common.EndFlag;
                    }
                }

                // Finds every group in typeArray whose value equals this type; ChannelArray gets
                // those indices, with -1 or -2 elsewhere.
                int lastMatch = fillChannelArray(Common.typeArray, Common.ChannelNum[ch]);

                if (lastMatch >= 0) {
                    for (int temp = 0; temp < Common.ChannelArray.length; temp++) {
                        // Negative entries are groups that did not match and are skipped.
                        if (Common.ChannelArray[temp] >= 0) {
                            for (int index :
                                    Common.typeChildArray[(Common.ChannelArray[temp])]) {
                                if (Common.ChannelNumList[index] != Common.EndFlag) {
                                    Common.ChannelNumList[index] = Common.EndFlag;
                                }
                            }
                        }
                    }
                }

                for (int i = 0; i < Common.typeChildArray.length; i++) {
                    // If a group's child list holds any value in ChannelNum, the group's own type
                    // from typeArray is taken too; indexOf gives -1 once that value has already
                    // been replaced by EndFlag, so nothing is written.
                    if (containsAny(Common.typeChildArray[i], Common.ChannelNum)) {
                        int listIndex = indexOf(Common.ChannelNumList, Common.typeArray[i]);
                        if (listIndex != -1 && Common.ChannelNumList[listIndex] != Common.EndFlag) {
                            Common.ChannelNumList[listIndex] = Common.EndFlag;
                        }
                    }
                }
            }
        }
    }


    /**
     * Linear search returning the first index holding n, or -1 when it is absent or a is empty.
     */
    public static int indexOf(int[] a, int n) {
        for (int i = 0; i < a.length; i++) {
            if (a[i] == n) {
                return i;
            }
        }
        return -1;
    }

    public static int fillChannelArray(int[] a, int n) {
        // A fresh 13-entry array is built on each call, so marks left from a previous channel
        // never carry over.
        Common.ChannelArray = new int[]{-1, -1, -1, -1, -1, -2, -1, -2, -1, -2, -1, -1, -1};
        int lastMatch = -1;
        for (int i = 0; i < a.length; i++) {
            // Example: if a holds n at indices 2 and 4, ChannelArray[2] = 2 and ChannelArray[4] =
            // 4, and 4 is returned; with no match the result is -1.
            if (a[i] == n) {
                lastMatch = i;
                Common.ChannelArray[i] = i;
            }
        }
        return lastMatch;
    }

    /**
     * Returns true as soon as any value appears in both arrays; returns false if either array is
     * empty.
     */
    private boolean containsAny(int[] temp, int[] target) {
        for (int i = 0; i < temp.length; i++) {
            for (int j = 0; j < target.length; j++) {
                if (target[j] == temp[i]) {
                    return true;
                }
            }
        }
        return false;
    }

    private void initclick() {
        btn_exit.setOnClickListener(v -> getDialog().cancel());

        for (int i = 0; i < btn_output.length; i++) {
            btn_output[i].setTag(i);
            btn_output[i].setOnClickListener(view -> {
                if (mSetOnClickDialogListener != null) {
                    // The listener runs before the dialog is cancelled, and this dialog always
                    // reports state true.
                    mSetOnClickDialogListener.onClickDialogListener(((Integer) view.getTag()), true);
                }
                getDialog().cancel();
            });
        }
    }

    public interface SetOnClickDialogListener {
        void onClickDialogListener(int value, boolean state);
    }
}
