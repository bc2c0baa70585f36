package Valritix;

public class ValriTixInfo {
    /**
     * "notify" extra of the "valriTix_broadcastReceiver" broadcast that asks ValriTix to connect
     * to the device in the "address" extra.
     */
    public static final String BoardCast_ConnectToDevice = "ConnectToDevice";
    /**
     * Signature permission that only this app holds: before API 33 the app's receivers are
     * registered with it, so only this app's broadcasts reach them.
     */
    public static final String BoardCast_Permission = "com.dsp.hy.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
}
