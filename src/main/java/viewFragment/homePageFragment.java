/*
 * Home screen for the main volume, mute state, input source, mixer source and six user preset
 * buttons, all drawn from Data.receive_sys. User actions write Data.receive_sys directly. Volume
 * and mute changes also set Common.main_vol_click or main_mute_click and reset the matching
 * counter to 0. FlashPageUI redraws every part from Data, so any caller can push new device values
 * onto the page. The input-source and mixer-source dialogs are created on first use and reused,
 * while the preset dialog is created anew on each tap.
 */
package viewFragment;

import CustomView.CirclePicView;
import CustomView.LongClickButton;

import DataStructure.Data;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dsp.hy.R;

import comon.Common;

import dataGeneral.ManageUtil;

import dialogFragment.InputSourceSelectDialogFragment;
import dialogFragment.effectOpertionDialogFragment;
import dialogFragment.mixerInputsourceDialogFragment;

public class homePageFragment extends Fragment {
    private ImageView img_mute;
    private LinearLayout ly_mute;
    private TextView txt_volume;
    /**
     * Slot 0 is never filled; slots 1 to 6 are the preset buttons, so Common.MAX_UI_GROUP, which
     * bounds the loop in SetToningHomeUserGroupName, must not exceed 6.
     */
    private final Button[] btn_read_Group = new Button[7];
    private Button btn_inputSource, btn_mixerSource;
    private LongClickButton btn_mainvol_inc, btn_mainvol_sub;
    private CirclePicView main_vol_circlePicView;
    private InputSourceSelectDialogFragment inputSourceSelectDialogFragment;
    private mixerInputsourceDialogFragment mixerinputsourceDialogFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        initView(view);
        // Runs after initView so every view FlashPageUI touches has already been found.
        FlashPageUI();
        return view;
    }

    /**
     * 刷新页面
     */
    public void FlashPageUI() {
        // txt_volume is set in initView, so a null here means the view has not been built yet and
        // the refresh is skipped.
        if (txt_volume == null) {
            return;
        }

        flashMainVol();
        flashMixerSouce();
        flashInputSource();
        setMute(Data.receive_sys.MainvolMuteFlg);
        SetToningHomeUserGroupName();
    }

    public void flashInputSource() {
        System.out.println("BUG 这里的值为<<<<" + Data.receive_ouput[0].h_level);
        // Values 0 to 3 select their own label; any other value, negative ones included, falls
        // back to the player label.
        switch (Data.receive_sys.input_source) {
            case 0:
                btn_inputSource.setText(R.string.hi_level);
                break;
            case 1:
                btn_inputSource.setText(R.string.aux);
                break;
            case 2:
                btn_inputSource.setText(R.string.bluetooth);
                break;
            case 3:
                btn_inputSource.setText(R.string.optical);
                break;
            default:
                btn_inputSource.setText(R.string.player);
                break;
        }
    }

    public void flashMainVol() {
        // The circle and the number show the same raw value, with the circle's range set to
        // Common.Max_MAIN_VOL in initView.
        main_vol_circlePicView.setProgress(Data.receive_sys.main_vol);
        txt_volume.setText(String.valueOf(Data.receive_sys.main_vol));
    }

    private void SetToningHomeUserGroupName() {
        for (int i = 1; i <= Common.MAX_UI_GROUP; i++) {
            // When the check returns true, the name decoded from UserGroup[i] is shown; otherwise
            // the Preset string with the index appended is shown, e.g. the Preset text followed by
            // 3 for the third button.
            if (ManageUtil.checkUserGroupByteNull(Data.receive_sys.UserGroup[i])) {
                btn_read_Group[i].setText(ManageUtil.GetEffectString(Data.receive_sys.UserGroup[i]));
            } else {
                btn_read_Group[i].setText(getResources().getString(R.string.Preset) + i);
            }
        }
    }

    private void setMute(int main_mute_state) {
        // Only the value 1 picks output_mute_normal; every other value shows output_mute_press.
        if (main_mute_state == 1) {
            img_mute.setImageResource(R.mipmap.output_mute_normal);
        } else {
            img_mute.setImageResource(R.mipmap.output_mute_press);
        }
    }

    private void initView(View view) {
        img_mute = (ImageView) view.findViewById(R.id.id_btn_mute);
        ly_mute = (LinearLayout) view.findViewById(R.id.id_ly_mute);
        txt_volume = (TextView) view.findViewById(R.id.id_txt_main_vol);
        btn_read_Group[1] = (Button) view.findViewById(R.id.id_user_group_1);
        btn_read_Group[2] = (Button) view.findViewById(R.id.id_user_group_2);
        btn_read_Group[3] = (Button) view.findViewById(R.id.id_user_group_3);
        btn_read_Group[4] = (Button) view.findViewById(R.id.id_user_group_4);
        btn_read_Group[5] = (Button) view.findViewById(R.id.id_user_group_5);
        btn_read_Group[6] = (Button) view.findViewById(R.id.id_user_group_6);
        btn_mainvol_inc = (LongClickButton) view.findViewById(R.id.id_btn_main_inc);
        btn_mainvol_sub = (LongClickButton) view.findViewById(R.id.id_btn_main_sub);
        btn_inputSource = (Button) view.findViewById(R.id.id_inputsource);
        btn_mixerSource = (Button) view.findViewById(R.id.id_mixer_source);
        main_vol_circlePicView = (CirclePicView) view.findViewById(R.id.id_main_vol);
        // The circle's maximum matches the cap MainVal_INC_SUB applies, so dragging and the
        // buttons share the range 0 to Common.Max_MAIN_VOL.
        main_vol_circlePicView.setMax(Common.Max_MAIN_VOL);
        initClick();
    }

    private void initClick() {
        // The icon and the surrounding layout toggle alike: 1 becomes 0 and any other value
        // becomes 1.
        img_mute.setOnClickListener(v -> {
            if (Data.receive_sys.MainvolMuteFlg == 1) {
                Data.receive_sys.MainvolMuteFlg = 0;
            } else {
                Data.receive_sys.MainvolMuteFlg = 1;
            }
            Common.main_mute_click = true;
            Common.main_mute_count = 0;
            setMute(Data.receive_sys.MainvolMuteFlg);
        });
        ly_mute.setOnClickListener(v -> {
            if (Data.receive_sys.MainvolMuteFlg == 1) {
                Data.receive_sys.MainvolMuteFlg = 0;
            } else {
                Data.receive_sys.MainvolMuteFlg = 1;
            }
            Common.main_mute_click = true;
            Common.main_mute_count = 0;
            setMute(Data.receive_sys.MainvolMuteFlg);
        });
        btn_mixerSource.setOnClickListener(v -> setMixerInputSource());
        btn_inputSource.setOnClickListener(v -> setInputSource());
        // A drag stores the volume and updates only the number, without calling FlashPageUI.
        main_vol_circlePicView.setProgressChangeListener((view, main_vol) -> {
            Data.receive_sys.main_vol = main_vol;
            Common.main_vol_click = true;
            Common.main_vol_count = 0;
            txt_volume.setText(String.valueOf(Data.receive_sys.main_vol));
        });

        // A long press keeps repeating the step, with Common.LongClickMax passed as the repeat
        // setting, and a single tap steps once.
        btn_mainvol_inc.setLongClickRepeatListener(() -> MainVal_INC_SUB(true), Common.LongClickMax);
        btn_mainvol_inc.setOnClickListener(v -> MainVal_INC_SUB(true));

        btn_mainvol_sub.setLongClickRepeatListener(() -> MainVal_INC_SUB(false), Common.LongClickMax);
        btn_mainvol_sub.setOnClickListener(v -> MainVal_INC_SUB(false));

        // Each button keeps its preset number as a tag, and Common.UserGroup is set to it before
        // the dialog opens.
        for (int i = 1; i < btn_read_Group.length; i++) {
            btn_read_Group[i].setTag(i);
            btn_read_Group[i].setOnClickListener(v -> {
                Common.UserGroup = (int) v.getTag();
                showEffectOpertionDialog();
            });
        }
    }

    private void showEffectOpertionDialog() {
        effectOpertionDialogFragment userGroupDialogFragment = new effectOpertionDialogFragment();
        // A new dialog is made on each tap and shown through the activity's platform fragment
        // manager.
        userGroupDialogFragment.show(getActivity().getFragmentManager(), "userGroupDialogFragment");
    }

    private void setInputSource() {
        Bundle arguments = new Bundle();
        // The current input source travels to the dialog under the key ST_DataOPT; arguments are
        // only set when the reused dialog is not already added.
        arguments.putInt("ST_DataOPT", Data.receive_sys.input_source);
        if (inputSourceSelectDialogFragment == null) {
            inputSourceSelectDialogFragment = new InputSourceSelectDialogFragment();
        }
        if (!inputSourceSelectDialogFragment.isAdded()) {
            inputSourceSelectDialogFragment.setArguments(arguments);
            inputSourceSelectDialogFragment.show(getActivity().getFragmentManager(), "inputSourceSelectDialogFragment");
        }
        // The listener is registered again on every tap, and only a true status stores the chosen
        // source and relabels the button.
        inputSourceSelectDialogFragment.OnSetOnClickDialogListener((ioput_sel, status) -> {
            if (status) {
                Data.receive_sys.input_source = ioput_sel;
                flashInputSource();
            }
        });
    }

    private void setMixerInputSource() {
        Bundle arguments = new Bundle();
        arguments.putInt("ST_DataOPT", Data.receive_sys.Autosource);
        if (mixerinputsourceDialogFragment == null) {
            mixerinputsourceDialogFragment = new mixerInputsourceDialogFragment();
        }
        if (!mixerinputsourceDialogFragment.isAdded()) {
            mixerinputsourceDialogFragment.setArguments(arguments);
            mixerinputsourceDialogFragment.show(getActivity().getFragmentManager(), "type_slectDialogFragment");
        }
        // Whatever value the mixer dialog returns is stored unchecked as Autosource.
        mixerinputsourceDialogFragment.OnSetOnClickDialogListener(status -> {
            Data.receive_sys.Autosource = status;
            flashMixerSouce();
        });
    }

    /**
     * 刷新
     */
    public void flashMixerSouce() {
        // Any nonzero Autosource shows the close label, and 0 shows the hi_level label.
        if (Data.receive_sys.Autosource != 0) {
            btn_mixerSource.setText(R.string.close);
        } else {
            btn_mixerSource.setText(R.string.hi_level);
        }
    }

    /**
     * Example: at 10 an increase gives 11, at Common.Max_MAIN_VOL it stays there, and at 0 a
     * decrease stays 0; the whole page is then redrawn by FlashPageUI.
     */
    private void MainVal_INC_SUB(boolean inc_sub) {
        int volume = Data.receive_sys.main_vol;
        if (inc_sub) {
            if (++volume > Common.Max_MAIN_VOL) {
                volume = Common.Max_MAIN_VOL;
            }
        } else {
            if (--volume < 0) {
                volume = 0;
            }
        }
        Common.main_vol_click = true;
        Common.main_vol_count = 0;
        Data.receive_sys.main_vol = volume;
        FlashPageUI();
    }
}
