package Valritix;

public class ValriTixInfo {
    /**
     * "notify" extra of the "valriTix_broadcastReceiver" broadcast that asks ValriTix to connect
     * to the device in the "address" extra.
     */
    public static final String BoardCast_ConnectToDevice = "ConnectToDevice";
}
