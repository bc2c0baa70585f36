/*
 * Menu dialog with store, recall and delete actions on the effect slot numbered by
 * Common.UserGroup. Store opens the name dialog and saves through DataProcess once that dialog
 * confirms; recall reads the slot at once; delete opens a confirmation dialog and deletes once it
 * confirms. Each action closes this menu, and the follow-up dialogs are shown through the
 * activity's fragment manager, so they are not children of this dialog and stay open after it
 * goes.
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
import android.widget.Button;

import com.dsp.hy.R;

import comon.Common;

import dataGeneral.DataProcess;

public class effectOpertionDialogFragment extends DialogFragment {
    private effectSaveDialogFragment userGroupDialogFragment = null;
    /**
     * Static application context, set in onCreateView and used by the callbacks that run after
     * this dialog has already closed.
     */
    private static Context mContext;
    private Button B_Store;
    private Button B_Recall;
    private Button B_Delete;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext =getActivity().getApplicationContext();
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.clb_usergroup_operation_dialog, container, false);
        initView(view);
        initData();
        initClick();
        return view;
    }

    private void initView(View view) {

        B_Store = (Button) view.findViewById(R.id.id_b_store);
        B_Recall = (Button) view.findViewById(R.id.id_b_recall);
        B_Delete = (Button) view.findViewById(R.id.id_b_delete);
    }

    private void initClick() {

        B_Store.setOnClickListener(view -> {
            showSaveUserGroupDialog();
            getDialog().cancel();
        });

        B_Recall.setOnClickListener(view -> {

            DataProcess.ReadEffect(Common.UserGroup,mContext);
            getDialog().cancel();
        });

       B_Delete.setOnClickListener(view -> {

           getDialog().cancel();
           deleteEffectDialogFragment userGroupDeleteDialogFragment = new deleteEffectDialogFragment();
           userGroupDeleteDialogFragment.show(getActivity().getFragmentManager(), "userGroupDeleteDialogFragment");
           userGroupDeleteDialogFragment.OnSetUserGroupDeleteDialogFragmentChangeListener((dataOPT, isOk) -> {
               // The slot is read from Common.UserGroup when the user confirms, not when this menu
               // was opened.
               DataProcess.DeleteEffect(Common.UserGroup,mContext);
           });
       });
    }

    private void showSaveUserGroupDialog() {
        userGroupDialogFragment = new effectSaveDialogFragment();
        if (!userGroupDialogFragment.isAdded()) {
            userGroupDialogFragment.show(getActivity().getFragmentManager(), "userGroupDialogFragment");
        }
        userGroupDialogFragment.effectOperationDialogFragmentChangeListener((select, isOk) -> {
            // The save dialog writes the new name into Data.receive_sys before calling back, so
            // SaveEffect stores the renamed slot.
            DataProcess.SaveEffect(Common.UserGroup,mContext);
        });
    }

    private void initData() {


    }


}
