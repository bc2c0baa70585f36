package bt;

import java.util.ArrayList;

/**
 * Shared static flags and queues for BLE sending; every caller sees the same values. BLE_Max caps
 * one packet at 20.
 */
public class SendDataCommon {

    public static ArrayList<byte[]> sendList =new ArrayList<byte[]>();
    public static ArrayList<byte[]> sendListbufferList =new ArrayList<byte[]>();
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
