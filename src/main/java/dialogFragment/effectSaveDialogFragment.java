/*
 * Dialog that edits the name of the effect slot Common.UserGroup and stores it as GBK bytes in
 * Data.receive_sys.UserGroup. Typing is limited by an input filter that counts ASCII characters as
 * 1 and others as 2, up to maxLen. On save the name must pass CheckEffectName; then
 * SetUserGroupName writes the bytes and the registered listener is told, so the caller can persist
 * the slot. Cancel only closes.
 */
package dialogFragment;

import DataStructure.Data;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dsp.hy.R;

import comon.Common;

import java.io.UnsupportedEncodingException;

public class effectSaveDialogFragment extends DialogFragment {
    private EffectOpertionDialogFragmentClickListener effectOpertionDialog;
    private Button btn_cancel;
    private Button btn_save;
    private EditText editText;
    private static Context mContext;
    private Toast mToast;
    /**
     * Budget for the input filter in its ASCII-as-1, other-as-2 units; SetUserGroupName also keeps
     * at most 13 bytes.
     */
    private final int maxLen = 13;

    public void effectOperationDialogFragmentChangeListener(EffectOpertionDialogFragmentClickListener effectOpertionDialog) {
        this.effectOpertionDialog = effectOpertionDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mContext = getActivity().getApplicationContext();
        View view = inflater.inflate(R.layout.clb_user_gopt_save_dialog, container, false);
        initView(view);
        initData();
        initClick();
        return view;
    }

    private void initView(View view) {
        btn_cancel = (Button) view.findViewById(R.id.id_b_cancle);
        btn_save = (Button) view.findViewById(R.id.id_b_save);
        editText = (EditText) view.findViewById(R.id.id_et_username_edit);
        editText.setFilters(new InputFilter[]{filter});
        // Places the cursor at the end of any text already in the field.
        Selection.setSelection(editText.getText(), editText.getText().toString().length());
    }

    private void initClick() {

        btn_save.setOnClickListener(view -> {
            if (CheckEffectName()){
                SetUserGroupName(Common.UserGroup);
                 // The name is written before the listener runs, so the listener sees the updated
                 // slot.
                 if(effectOpertionDialog !=null)
                     effectOpertionDialog.effectSaveListener(0,true);
                 getDialog().cancel(); //关闭dialog
            }
        });

     btn_cancel.setOnClickListener(view -> getDialog().cancel());
    }

    //长度过滤
     private InputFilter filter = (source, start, end, dest, dstart, dend) -> {
        // Two passes: dindex walks the text already in the field, then sindex walks the incoming
        // text; the prefix of source returned is what actually gets inserted.
        int dindex = 0;
        int count = 0;
        // Worked example: existing text of 12 ASCII chars counts 12. Typing "xy" reaches 14 on
        // 'y', so only "x" is kept. Typing one Chinese char instead also reaches 14 and is
        // rejected entirely. The chars being replaced (dstart..dend) are not counted.
        while (count <= maxLen && dindex < dest.length()) {
                char c = dest.charAt(dindex++);
                if (dindex > dstart && dindex <= dend) {
                    continue;
                }
                if (c < 128) {
                    count = count + 1;
                } else {
                    count = count + 2;
                }
        }
         if (count > maxLen) {
                return dest.subSequence(0, dindex - 1);
         }
        int sindex = 0;
        while (count <= maxLen && sindex < source.length()) {
                char c = source.charAt(sindex++);
                if (c < 128) {
                    count = count + 1;
                } else {
                    count = count + 2;
                }
        }
         if (count > maxLen) {
                // Steps back one so the character that pushed count past maxLen is dropped.
                sindex--;
         }
           return source.subSequence(0, sindex);
        };

    /**
     * A name is accepted if it has at least one character at or above '!', that is anything other
     * than spaces and control characters: "" and "  " fail, " a" passes.
     */
    boolean CheckEffectName(){

        boolean isValid = false;
        String nameStr = String.valueOf(editText.getText());
        if (nameStr.length() >= 1) {
            for (int i = 0; i < nameStr.length(); i++)
                if (nameStr.charAt(i) >= '!')
                    isValid = true;
        }  else
            isValid = false;

        return isValid;
    }

    void SetUserGroupName(int Index) {

        String nameStr = String.valueOf(editText.getText());  ///获取名字
        byte[] UserGroupNick = null;// GBK编码格式
        try {
            UserGroupNick = nameStr.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Clears 15 entries first so a shorter new name leaves no bytes of the old one behind.
        for(int i=0;i<15;i++)
            Data.receive_sys.UserGroup[Index][i] = 0;
        // Over 13 GBK bytes only the first 13 are kept. Bytes at or above 0xA0 are counted, and an
        // odd count means the cut may split a double-byte character, so a high byte in entry 12 is
        // cleared. Example: seven Chinese characters give 14 bytes; the 13 copied are all high,
        // the count is odd, and entry 12, a lead byte, becomes 0.
        if(UserGroupNick.length > 13){
            int numhanzi = 0;
            for (int i = 0; i < 13; i++) {
                Data.receive_sys.UserGroup[Index][i] = (char)UserGroupNick[i];
                if(((int) UserGroupNick[i] & 0xFF)>=0xA0)
                 numhanzi += 1;
            }
            if(numhanzi % 2 == 1)
               if(Data.receive_sys.UserGroup[Index][12]>=0xA0)
                 Data.receive_sys.UserGroup[Index][12] = 0;
        } else{
            // Short names are copied whole; the entries after them stay 0 from the clearing loop.
            for(int i=0;i<UserGroupNick.length;i++)
                Data.receive_sys.UserGroup[Index][i] = (char)UserGroupNick[i];
        }
    }



    //dialog关闭回调
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    private void initData() {
    }

    public interface EffectOpertionDialogFragmentClickListener   //接口
    {
        void effectSaveListener(int select, boolean isOk);
    }
}
