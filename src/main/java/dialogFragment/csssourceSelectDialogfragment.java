/*
 * Shows seven checkboxes, one per bit of Data.receive_sys.SourBit, and keeps that bitmask in step
 * with them. On creation FlashPageUI unpacks SourBit into the shared num array and sets each box
 * from its bit. After that, a box the user presses writes its bit into num, and change10 packs
 * bits 0..7 back into SourBit. Setting a box in code does not write back, because the listener
 * ignores changes the user did not press.
 */
package dialogFragment;

import DataStructure.Data;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.dsp.hy.R;

import java.util.Arrays;

public class csssourceSelectDialogfragment extends DialogFragment {
    private SetOnClickDialogListener mSetOnClickDialogListener;
    private ImageView img_exit;
    /**
     * Index i in this array is bit i of SourBit, and initView tags each box with that index so one
     * shared listener can find its bit.
     */
    private CheckBox[]check_css_inputsource=new CheckBox[7];
    /**
     * Static, so all instances share it. num[0] holds the least significant bit; decimalToBinary
     * fills entries 0..8 and change10 reads only 0..7.
     */
    private static int[]num=new int[16];

    public void OnSetOnClickDialogListener(SetOnClickDialogListener mSetOnClickDialogListener) {
        this.mSetOnClickDialogListener = mSetOnClickDialogListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.clb_dialog_css_source, container, false);
        initView(view);
        initclick();
        FlashPageUI();
        return view;
    }

    private void initView(View view) {
        check_css_inputsource[0]= (CheckBox) view.findViewById(R.id.hi_level);
        check_css_inputsource[1]= (CheckBox) view.findViewById(R.id.aux_level);
        check_css_inputsource[2]= (CheckBox) view.findViewById(R.id.blue_tooth);
        check_css_inputsource[3]= (CheckBox) view.findViewById(R.id.optical);
        check_css_inputsource[4]= (CheckBox) view.findViewById(R.id.coaxial);
        check_css_inputsource[5]= (CheckBox) view.findViewById(R.id.player);
        check_css_inputsource[6]= (CheckBox) view.findViewById(R.id.usb_audio);
        img_exit= (ImageView) view.findViewById(R.id.id_exit);
        for(int i=0;i<check_css_inputsource.length;i++)
        {
            check_css_inputsource[i].setTag(i);
        }

    }

    private void initclick()
    {
        img_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().cancel();
            }
        });
        for(int i=0;i<check_css_inputsource.length;i++)
        {
            check_css_inputsource[i].setTag(i);
            check_css_inputsource[i].setOnCheckedChangeListener((buttonView, isChecked) -> {
                int index= (int) buttonView.getTag();
                // FlashPageUI calls setChecked after these listeners are attached, but with no
                // finger down, so isPressed is false and the bitmask is not rewritten while the
                // boxes are first filled.
                if(!buttonView.isPressed())
                {
                    return;
                }
                if(isChecked)
                {
                    num[index]=1;
                }else {
                    num[index]=0;
                }
                // Rebuilds the whole byte from num, so bit 7, which no box controls, keeps
                // whatever decimalToBinary last read into it.
                change10(num);
            });
        }
    }

    private void FlashPageUI()
    {
        // Must run after initView, since it sets the boxes; bits 7 and 8 land in num but have no
        // box to show them.
        decimalToBinary(Data.receive_sys.SourBit);
        for(int i = 0; i<check_css_inputsource.length; i++)
        {
            if(num[i]==0)
            {
                check_css_inputsource[i].setChecked(false);
            }else {
                check_css_inputsource[i].setChecked(true);
            }
        }
    }

    public static void decimalToBinary(int n)//把整数的低9位拆到num[0..8]
    {
        for (int i = 8;i>=0; i--){
            num[i]=(n>>>i) & 1; //右移i位并与1与运算取出第i位，最低位为num【0】
        }
        System.out.println("BUG 这里面的额只为>>"+Arrays.toString(num)+"====="+n);
    }

    /**
     * Example: num[0]=1 and num[2]=1 with the rest 0 builds "00000101", which parses to 5 and
     * becomes SourBit.
     */
    public static  void change10(int []num)//取八位二进制数的后八位
    {
        String str="";
        for(int i=7;i>=0;i--)//从高位一直拼到低位
        {
            str+=num[i];
        }
        int change10=Integer.valueOf(str,2);
        Data.receive_sys.SourBit=change10;
        System.out.println("BUG 合成的数据为---->>>>"+ Data.receive_sys.SourBit);
    }
    public interface SetOnClickDialogListener {
        void onClickDialogListener(int select, boolean isOk);
    }

}
