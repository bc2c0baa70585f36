package util;

public class byteUtil {
    /**
     * Bytes as two-digit upper-case hex separated by spaces, e.g. "A2 A2 A2 FF".
     */
    public static String ByteArrToHex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", data[i] & 0xFF));
        }
        return sb.toString();
    }
}
