/*
 * Defines ten distinct integer codes, 0 through 9, each naming a screen or UI state of the main
 * activity, such as loading, home page, music list or folder; it holds no state or behaviour.
 */
package activity.main;

public class homeScreenInfo {

    //加载中页面
    public static final int UI_Loading=0;
    //全部界面（有侧栏）
    public static final int UI_AllPage=1;
    //状态
    public static final int UI_ConnectState=2;
    //异常页面
    public static final int UI_ConnectERROR=3;
    //设备切换界面
    public static final int UI_InputSource=4;
    //主页
    public static final int UI_HomePage=5;
    //音乐列表界面
    public static final int UI_MusicPage=6;
    //加密
    public static final int UI_Encryption=7;
    //文件夹
    public static final int UI_Floder=8;
    //是否进入文件夹
    public static final int UI_Enter_Floder=9;
}
