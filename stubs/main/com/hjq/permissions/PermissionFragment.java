// Stands in for com.hjq.permissions.PermissionFragment (XXPermissions, served only by JitPack):
// the fragment that asks Android for permissions; a framework Fragment, whose
// requestPermissions(String[], int) androidx.tracing.Trace$$ExternalSyntheticApiModelOutline0 calls.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** Added without a view; asks for the missing permissions, answers the callback, removes itself. */
public final class PermissionFragment extends Fragment {
    private List<String> permissions;
    private boolean constant;
    private OnPermission callback;

    static void request(Activity activity, List<String> permissions, boolean constant, OnPermission callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions;
        fragment.constant = constant;
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(XXPermissions.denied(getActivity(), permissions).toArray(new String[0]), 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] asked, int[] results) {
        List<String> denied = XXPermissions.denied(getActivity(), permissions);
        List<String> askable = new ArrayList<>();
        for (String p : denied) {
            if (shouldShowRequestPermissionRationale(p)) askable.add(p);
        }
        if (constant && !askable.isEmpty()) {
            requestPermissions(askable.toArray(new String[0]), 1);
            return;
        }
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        List<String> granted = new ArrayList<>(permissions);
        granted.removeAll(denied);
        if (denied.isEmpty()) {
            callback.hasPermission(granted, true);
            return;
        }
        if (!granted.isEmpty()) callback.hasPermission(granted, false);
        callback.noPermission(denied, askable.size() < denied.size());
    }
}
