package activity;

import DataStructure.Data;

import Item.Delay_GroupItem;

import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import com.dsp.hy.R;

import comon.Common;
import comon.ScalpInfo;

import dataGeneral.ManageUtil;

/**
 * Delay groups: one row per output with its delay and six group buttons. Outputs with the same
 * nonzero LinkFlag move together when one of them is changed (ManageUtil.LinkDelay). The delay
 * page redraws in its onResume when this closes.
 */
public class delayGroupLinkActivity extends FragmentActivity {
    private Delay_GroupItem[] delayItems = new Delay_GroupItem[ScalpInfo.OUT_CH_MAX_USE];
    private Button btn_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_delay_group_link);
        // LinkDelay moves partners by how far a delay changed since the last SaveDelay, so the
        // baseline is taken from the delays as they are now.
        ManageUtil.SaveDelay();
        initView();
        initClick();
        FlashPageUI();
    }

    private void initView() {
        btn_close = (Button) findViewById(R.id.id_btn_delay_group_close);
        delayItems[0] = (Delay_GroupItem) findViewById(R.id.id_delay_group_item_1);
        delayItems[1] = (Delay_GroupItem) findViewById(R.id.id_delay_group_item_2);
        delayItems[2] = (Delay_GroupItem) findViewById(R.id.id_delay_group_item_3);
        delayItems[3] = (Delay_GroupItem) findViewById(R.id.id_delay_group_item_4);
        delayItems[4] = (Delay_GroupItem) findViewById(R.id.id_delay_group_item_5);
        delayItems[5] = (Delay_GroupItem) findViewById(R.id.id_delay_group_item_6);
        delayItems[6] = (Delay_GroupItem) findViewById(R.id.id_delay_group_item_7);
        delayItems[7] = (Delay_GroupItem) findViewById(R.id.id_delay_group_item_8);
    }

    private void initClick() {
        btn_close.setOnClickListener(view -> finish());
        for (int i = 0; i < ScalpInfo.OUT_CH_MAX_USE; i++) {
            int ch = i;
            Delay_GroupItem item = delayItems[i];
            for (int g = 0; g < item.btn_delay_group.length; g++) {
                int group = g + 1;
                // A second tap on the selected group takes the output out of it.
                item.btn_delay_group[g].setOnClickListener(view -> {
                    Data.receive_ouput[ch].LinkFlag = Data.receive_ouput[ch].LinkFlag == group ? 0 : group;
                    FlashPageUI();
                });
            }
            item.horizontalProgressSeekBar.setProgressMax(Common.DelayMAX);
            // Keeps the scroll view from taking over a drag on the bar.
            item.horizontalProgressSeekBar.setOnTouchListener((v, event) -> {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            });
            item.horizontalProgressSeekBar.setOnSeekBarChangeListener((v, progress) -> SetDelay(ch, progress));
            item.btn_inc.setLongClickRepeatListener(() -> SetDelay(ch, Data.receive_ouput[ch].delay + 1), Common.LongClickMax);
            item.btn_inc.setOnClickListener(view -> SetDelay(ch, Data.receive_ouput[ch].delay + 1));
            item.btn_sub.setLongClickRepeatListener(() -> SetDelay(ch, Data.receive_ouput[ch].delay - 1), Common.LongClickMax);
            item.btn_sub.setOnClickListener(view -> SetDelay(ch, Data.receive_ouput[ch].delay - 1));
        }
    }

    /**
     * Stores the raw delay (0..DelayMAX) of one output and moves its group with it, as the delay
     * page's dialog does. The send loop sends every changed delay.
     */
    private void SetDelay(int ch, int delay) {
        if (delay > Common.DelayMAX) delay = Common.DelayMAX;
        else if (delay < 0) delay = 0;
        // LinkDelay works on the group of Common.OutputChannel.
        Common.OutputChannel = ch;
        Data.receive_ouput[ch].delay = delay;
        ManageUtil.LinkDelay();
        FlashPageUI();
    }

    private void FlashPageUI() {
        for (int i = 0; i < ScalpInfo.OUT_CH_MAX_USE; i++) {
            Delay_GroupItem item = delayItems[i];
            int delay = Data.receive_ouput[i].delay;
            item.btn_output.setText(Common.outputName[i]);
            item.txt_type_name.setText(ManageUtil.GetOutputName(this, ManageUtil.GetOutputSPK(i)));
            item.horizontalProgressSeekBar.setProgress(delay);
            item.txt_ms.setText(ManageUtil.Msconvert(delay) + "MS");
            item.txt_cm.setText(ManageUtil.Cmconvert(delay) + "CM");
            item.txt_inch.setText(ManageUtil.Inchconvert(delay) + "Inch");
            for (int g = 0; g < item.btn_delay_group.length; g++) {
                item.btn_delay_group[g].setBackgroundResource(Data.receive_ouput[i].LinkFlag == g + 1
                        ? R.drawable.btn_delay_press : R.drawable.btn_delay_normal);
            }
        }
    }
}
