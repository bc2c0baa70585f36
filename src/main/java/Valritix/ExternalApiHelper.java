/*
 * Static pass-throughs. Three getContext overloads return the context of the given dialog
 * fragment. Two registerReceiver overloads register a receiver with explicit flags on either the
 * service or the home-screen activity.
 */
package Valritix;

import activity.main.homeScreenActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import dialogFragment.filterSelectDialogFragment;
import dialogFragment.octSelectDialogFragment;
import dialogFragment.outputTypeDialogFragment;

/**
 * Thin forwarding wrappers. Callers pass RECEIVER_NOT_EXPORTED only on API 33 and later, as
 * ValriTix does.
 */
public final class ExternalApiHelper {

    /**
     * Null when the fragment is not attached to a host.
     */
    public static Context getContext(filterSelectDialogFragment fragment) {
        return fragment.getContext();
    }

    public static Context getContext(octSelectDialogFragment fragment) {
        return fragment.getContext();
    }

    public static Context getContext(outputTypeDialogFragment fragment) {
        return fragment.getContext();
    }

    /**
     * Returns what Context.registerReceiver returns: the first matching sticky broadcast, or null
     * when there is none.
     */
    public static Intent registerReceiver(ValriTix service, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        return service.registerReceiver(receiver, filter, flags);
    }

    public static Intent registerReceiver(homeScreenActivity activity, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        return activity.registerReceiver(receiver, filter, flags);
    }
}
