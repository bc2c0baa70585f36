package bt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shared static flags and queues for BLE sending; every caller sees the same values. BLE_Max caps
 * one packet at 20.
 */
public class SendDataCommon {

    /** Filled on the UI thread and emptied by the send thread, so each call takes the list's lock. */
    public static List<byte[]> sendList =Collections.synchronizedList(new ArrayList<byte[]>());
    public static List<byte[]> sendListbufferList =Collections.synchronizedList(new ArrayList<byte[]>());
    public static int BLE_Max =20;     ///最大一包数


    ///是否收到数据标志
    public static int RcvFlg=1;
    public static int SendFlg=0;
    public static boolean connect=false;
    public static int data_time_wait=0; ///数据返回时间制御

    public static boolean again_send=false; ///是否重发
    public static int retury=0;  ////次数
    public static int BaotouCnt=0;
    public static Boolean Baotou_Pass=false;
    public static int DataCnt=0;
    public static Boolean DeviceCorrect=true;
}
