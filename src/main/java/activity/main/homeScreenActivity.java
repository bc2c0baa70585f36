/*
 * Runs the app's main screen: five content pages switched by a bottom tab bar, a connect button,
 * and a drop-down menu that opens device-setting dialogs. onCreate prepares the shared data and
 * helpers and binds the ValriTix service. It also registers a receiver for in-app
 * "freshen_BroadcastReceiver" broadcasts and adds all five pages to one container, showing only
 * the home page. Each broadcast carries a "notify" code that picks a page to refresh, a new
 * connection state to display, or a dialog to open. Connection state lives in the static
 * SendDataCommon.connect flag: the receiver writes it, and the connect button and loading dialog
 * read it.
 */
package activity.main;

import DataStructure.Data;

import Valritix.ValriTix;
import Valritix.ValriTixInfo;

import activity.btlistactivity;
import activity.popWinShare;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import bt.SendDataCommon;

import com.dsp.hy.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

import comon.Common;

import dataGeneral.CommonUtil;
import dataGeneral.DataProcess;
import dataGeneral.ReceiveData;

import dialogFragment.BlechangeFragment;
import dialogFragment.aboutDialogFragment;
import dialogFragment.bootInputsourceDialogFragment;
import dialogFragment.csssourceSelectDialogfragment;
import dialogFragment.encryptDialogFragment;
import dialogFragment.loadingDialogFragment;
import dialogFragment.modechangeDialogFragment;
import dialogFragment.noiseSelectDialogFragment;
import dialogFragment.restoreFactoryDialogFragment;
import dialogFragment.setInputSourceVolumeDialogFragment;
import dialogFragment.setSrcLevelDialogFragment;

import java.util.ArrayList;
import java.util.List;

import viewFragment.channelDelayFragment;
import viewFragment.eqFragment;
import viewFragment.homePageFragment;
import viewFragment.outputViewPageFragment;
import viewFragment.playerFragment;

/**
 * Pages are managed through the support fragment manager, while every dialog is shown through the
 * framework manager from getFragmentManager(), so the two sets never share a back stack or lookup.
 */
public class homeScreenActivity extends FragmentActivity {

    private channelDelayFragment channelDelayFragment;
    private homePageFragment homepageFragment;
    private playerFragment playerFragment;
    private eqFragment eqFragment;
    private bootInputsourceDialogFragment boot_inputsourceDialogFragment;
    private modechangeDialogFragment modechangeDialogFragment;
    private setSrcLevelDialogFragment setSrcLevelDialogFragment;
    private setInputSourceVolumeDialogFragment setInputSourceVolumeFragment;
    private noiseSelectDialogFragment noiseSelectDialogFragment;//降噪选择
    private BlechangeFragment blechangeFragment;
    private restoreFactoryDialogFragment restoreFactoryDialogFragment;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    private Button btn_conected;
    private Button btn_menu;
    /**
     * Sizes the three view arrays below. Index i in each array is tab i, and initview,
     * flashBgBottom and bottom all hard-code the indexes 0 to 4, so changing this value means
     * changing those methods too.
     */
    private int MaxPage = 5;
    private LinearLayout[] ly_bottom_tag = new LinearLayout[MaxPage];
    private ImageView[] imageViews = new ImageView[MaxPage];
    private TextView[] txtViews = new TextView[MaxPage];
    /**
     * Created on first use by showLoadingDialog and then reused.
     */
    private loadingDialogFragment mLoadingDialogFragment = null;
    private BluetoothAdapter mBluetoothAdapter = null;
    private popWinShare popWinShare;
    /**
     * Request code passed with the system request to turn Bluetooth on, so the answer can be told
     * apart in onActivityResult.
     */
    private static final int BT_ON = 2007;
    /**
     * Built in setDefaultFragment; bottom builds it again only if it is still null there.
     */
    private outputViewPageFragment outputViewPageFragment = null;
    private Context mContext;
    /** Registered with the service binding in onCreate; both are released in onDestroy. */
    private Freshen_BroadcastReceiver freshen_broadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);/*无标题,一定要放在setContentView()调用之前,否则出错*/
        setContentView(R.layout.clb_layout_homescreen);
        mContext = this;
        // Fresco is initialized with the application context, as the library's global setup.
        Fresco.initialize(getApplicationContext());
        // The returned instance is not kept; the call runs only for whatever setup getInstance
        // performs, ahead of the CommonUtil calls below.
        Data.getInstance();
        CommonUtil.initDefault();
        CommonUtil.setOutputName1(this);
        CommonUtil.setMixerName1(this);
        CommonUtil.setInputSourceValTitle(this);
        // The static helpers get the application context rather than the activity, so they hold
        // nothing tied to this screen's lifetime.
        DataProcess.setContext(getApplicationContext());
        ReceiveData.setContext(getApplicationContext());
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Loads the stored int under key Common.allID from the private preferences file
        // Common.MusicAllID. On a first run nothing is stored, so it is 0.
        Common.saveLocalAllID = getSharedPreferences(Common.MusicAllID, MODE_PRIVATE).getInt(Common.allID, 0);
        // Views must be looked up first: the receiver registered below can call setConect, which
        // uses btn_conected, and setDefaultFragment ends in flashBgBottom, which uses imageViews.
        initview();
        //权限
        setPermission();
        initbindServiceAndBorReceiver();
        // The receiver is live before the pages exist, which is why every page access in it and in
        // FlashAllUI is null-checked.
        setDefaultFragment();
    }

    /**
     * Called from onCreate and from the connect button each time it is tapped while disconnected.
     * Android 12 and later use the newer Bluetooth permissions; older versions need the legacy
     * Bluetooth permissions plus location, which they require for scanning.
     */
    private void setPermission() {
        List<String> list = new ArrayList<>();
        list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        list.add(Manifest.permission.READ_EXTERNAL_STORAGE);//相册存储
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            list.add(Manifest.permission.BLUETOOTH_CONNECT);
            list.add(Manifest.permission.BLUETOOTH_ADVERTISE);
            list.add(Manifest.permission.BLUETOOTH_SCAN);
        } else {
            list.add(Manifest.permission.BLUETOOTH_ADMIN);
            list.add(Manifest.permission.BLUETOOTH);
            list.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            list.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        XXPermissions.with(this)
                .constantRequest()
                .permission(list)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        // Connect runs whenever this callback fires; the all flag, which says
                        // whether every requested permission was granted, is not consulted.
                        Connect();
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean never) {
                    }
                });
    }

    /**
     * Only changes the button's look and text. Callers own SendDataCommon.connect; this method
     * never writes it.
     */
    private void setConect(boolean connect) {
        if (connect) {
            btn_conected.setBackgroundResource(R.drawable.btn_connect_press);
            btn_conected.setText(String.valueOf(getResources().getString(R.string.app_connected)));
        } else {
            btn_conected.setBackgroundResource(R.drawable.btn_connect_normal);
            btn_conected.setText(String.valueOf(getResources().getString(R.string.app_disconnected)));
        }
    } //　设置连接
    @SuppressLint("WrongConstant")
    private void initbindServiceAndBorReceiver() {
        // BIND_AUTO_CREATE starts ValriTix if it is not already running. The connection
        // callbacks below only log.
        bindService(new Intent(this, ValriTix.class), sconnection, Service.BIND_AUTO_CREATE);
        freshen_broadcastReceiver = new Freshen_BroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        // Only intents whose action is exactly this string reach the receiver.
        filter.addAction("freshen_BroadcastReceiver");
        // 创建BroadcaseReceiver
        //注册广播接收器
        System.out.println("BUG 这个的值为>>>" + Build.VERSION.SDK_INT);
        //解决安卓14无法注册广播的问题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Apps targeting Android 14 must pass a registration flag when registering a receiver
            // for non-system broadcasts, otherwise registration throws. The third argument is that
            // flag: not exported, so only this app's broadcasts reach it.
            registerReceiver(freshen_broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);//安卓14版本解决方案
        } else {
            // Older versions ask the sender for this app's signature permission instead.
            registerReceiver(freshen_broadcastReceiver, filter, ValriTixInfo.BoardCast_Permission, null);
        }
        System.out.println("BUG 这个的dddddddd值为>>>" + Build.VERSION.SDK_INT);
    }

    private void initview() {
        btn_conected = (Button) findViewById(R.id.id_btn_conected);
        btn_menu = (Button) findViewById(R.id.id_menu);
        ly_bottom_tag[0] = (LinearLayout) findViewById(R.id.id_rlyout_0);
        ly_bottom_tag[1] = (LinearLayout) findViewById(R.id.id_rlyout_1);
        ly_bottom_tag[2] = (LinearLayout) findViewById(R.id.id_rlyout_2);
        ly_bottom_tag[3] = (LinearLayout) findViewById(R.id.id_rlyout_3);
        ly_bottom_tag[4] = (LinearLayout) findViewById(R.id.id_rlyout_4);
        imageViews[0] = (ImageView) findViewById(R.id.id_iv_item_img_0);
        imageViews[1] = (ImageView) findViewById(R.id.id_iv_item_img_1);
        imageViews[2] = (ImageView) findViewById(R.id.id_iv_item_img_2);
        imageViews[3] = (ImageView) findViewById(R.id.id_iv_item_img_3);
        imageViews[4] = (ImageView) findViewById(R.id.id_iv_item_img_4);
        txtViews[0] = (TextView) findViewById(R.id.id_tv_item_name_0);
        txtViews[1] = (TextView) findViewById(R.id.id_tv_item_name_1);
        txtViews[2] = (TextView) findViewById(R.id.id_tv_item_name_2);
        txtViews[3] = (TextView) findViewById(R.id.id_tv_item_name_3);
        txtViews[4] = (TextView) findViewById(R.id.id_tv_item_name_4);
        // Each tab stores its own index as its tag, so the single click handler in initClick can
        // tell which tab was tapped. This must run before initClick, which reads the tags.
        for (int i = 0; i < ly_bottom_tag.length; i++) {
            ly_bottom_tag[i].setTag(i);
        }
        initClick();
    }

    private void setDefaultFragment() {
        homepageFragment = new homePageFragment();
        channelDelayFragment = new channelDelayFragment();
        eqFragment = new eqFragment();
        playerFragment = new playerFragment();
        outputViewPageFragment = new outputViewPageFragment();
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // After a recreation, the support manager brings back the fragments saved with the old
        // instance. Removing them here in the same transaction keeps the container from holding
        // two sets of pages.
        List<Fragment> list = fragmentManager.getFragments();
        for (Fragment f : list) {
            fragmentTransaction.remove(f);
        }
        // All five pages are added once and hidden rather than replaced, so each keeps its view
        // and state. bottom then only toggles visibility.
        fragmentTransaction.add(R.id.id_viewpage_fragment, homepageFragment);//添加
        fragmentTransaction.add(R.id.id_viewpage_fragment, channelDelayFragment);//添加
        fragmentTransaction.add(R.id.id_viewpage_fragment, eqFragment);//添加
        fragmentTransaction.add(R.id.id_viewpage_fragment, outputViewPageFragment);//添加
        fragmentTransaction.add(R.id.id_viewpage_fragment, playerFragment);//添加
        fragmentTransaction.hide(channelDelayFragment);//隐藏
        fragmentTransaction.hide(outputViewPageFragment);
        fragmentTransaction.hide(eqFragment);
        fragmentTransaction.hide(playerFragment);
        fragmentTransaction.commit();
        // Highlights tab 0 so the bar matches the home page, the only page left visible.
        flashBgBottom(0);  //缺省为首页
    }

    private void initClick() {
        for (int i = 0; i < ly_bottom_tag.length; i++) {
            // The tag set in initview is an Integer and is unboxed here into the page index passed
            // to bottom.
            ly_bottom_tag[i].setOnClickListener(view -> bottom((int) view.getTag()));
        }
        btn_menu.setOnClickListener(view -> {
            // The popup is built on the first tap only and reused after that, so its listener and
            // focus handler are attached once.
            if (popWinShare == null) {
                OnClickLintener lintener = new OnClickLintener();
                popWinShare = new popWinShare(homeScreenActivity.this, lintener);
                popWinShare.getContentView().setOnFocusChangeListener((v, hasFocus) -> {
                    if (!hasFocus) {
                        popWinShare.dismiss();
                    }
                });//失去焦点就关闭
            }
            // The popup must be focusable to receive focus at all. Without that, the focus-loss
            // handler above could never fire.
            popWinShare.setFocusable(true);
            // Drops the popup below btn_menu, shifted 20 pixels right and 0 down from the button's
            // bottom-left corner.
            popWinShare.showAsDropDown(btn_menu, 20, 0);//显示在控件上显示的位置
            popWinShare.update();
        });  // 设置菜单点击
        btn_conected.setOnClickListener(view -> {
            // Disconnected: goes through the permission request, which ends in Connect once
            // permission is granted. Connected: closes the link and shows the disconnected face at
            // once, without waiting for a connection-state broadcast.
            if (!SendDataCommon.connect) {
                setPermission();
            } else {
                ValriTix.disconnect();
                setConect(false);
            }
        }); //串口连接控制

    }

    /**
     * Passes the current boot source under "ST_DataOPT" so the dialog opens on it.
     */
    private void setBoot() {
        Bundle bundle = new Bundle();
        bundle.putInt("ST_DataOPT", Data.receive_sys.BootSource);
        if (boot_inputsourceDialogFragment == null)
            boot_inputsourceDialogFragment = new bootInputsourceDialogFragment();
        // Arguments are set only while the dialog is not added, since an active fragment rejects
        // new arguments. The same guard stops a second tap from showing it twice.
        if (!boot_inputsourceDialogFragment.isAdded()) {
            boot_inputsourceDialogFragment.setArguments(bundle);
            boot_inputsourceDialogFragment.show(this.getFragmentManager(), "boot_inputsourceDialogFragment");
        }
        // The listener is attached on every call. The chosen index is written to BootSource
        // whatever bNewData says.
        boot_inputsourceDialogFragment.OnSetOnClickDialogListener((index, bNewData) -> Data.receive_sys.BootSource = index);
    } //开机数源

    private void setBle() {
        // Same pattern as the other setting dialogs: build once, reuse, and show only when not
        // already added, so repeated menu taps never stack copies.
        if (blechangeFragment == null)
            blechangeFragment = new BlechangeFragment();
        if (!blechangeFragment.isAdded()) {
            blechangeFragment.show(this.getFragmentManager(), "blechangeFragment");
        }
        blechangeFragment.OnSetOnClickDialogListener(new BlechangeFragment.onclick() {
            @Override
            public void setBoolFlag(boolean bool) {
            }
        });
    } // 设置蓝牙

    private void setModeChange() {
        if (modechangeDialogFragment == null)
            modechangeDialogFragment = new modechangeDialogFragment();
        if (!modechangeDialogFragment.isAdded()) {
            modechangeDialogFragment.show(this.getFragmentManager(), "modechangeFragment");
        }
    } //设置模式

    private void setSrcLevel() {
        if (setSrcLevelDialogFragment == null)
            setSrcLevelDialogFragment = new setSrcLevelDialogFragment();
        if (!setSrcLevelDialogFragment.isAdded()) {
            setSrcLevelDialogFragment.show(this.getFragmentManager(), "setSrcLevelDialogFragment");
        }
        // The selected position is stored directly as the attenuation value.
        setSrcLevelDialogFragment.OnNoiseDialogFragmentChangeListener(positon -> Data.receive_sys.attenuation = positon);
    }   //设置Src

    private void setCss() {
        // A fresh dialog is built on each call, so nothing carries over between openings.
        csssourceSelectDialogfragment csssourceSelectDialogfragmentfragment = new csssourceSelectDialogfragment();
        csssourceSelectDialogfragmentfragment.show(this.getFragmentManager(), "csssourceSelectdialogfragment");
    }   //数字源

    private void setInputSourceVolume() {
        if (setInputSourceVolumeFragment == null)
            setInputSourceVolumeFragment = new setInputSourceVolumeDialogFragment();
        if (!setInputSourceVolumeFragment.isAdded()) {
            setInputSourceVolumeFragment.show(this.getFragmentManager(), "setInputSourceVolumeFragment");
        }
    }   //数字源音量

    private void setNoise() {
        if (noiseSelectDialogFragment == null)
            noiseSelectDialogFragment = new noiseSelectDialogFragment();
        if (!noiseSelectDialogFragment.isAdded()) {
            noiseSelectDialogFragment.show(this.getFragmentManager(), "noiseSelectDialogFragment");
        }
        // The chosen index becomes the noise setting; bNewData is ignored.
        noiseSelectDialogFragment.OnSetOnClickDialogListener((index, bNewData) -> Data.receive_sys.Noise = index);
    } //设置降噪

    private void setFactory() {
        if (restoreFactoryDialogFragment == null)
            restoreFactoryDialogFragment = new restoreFactoryDialogFragment();
        if (!restoreFactoryDialogFragment.isAdded()) {
            restoreFactoryDialogFragment.show(this.getFragmentManager(), "restoreFactoryDialogFragment");
        }
        restoreFactoryDialogFragment.OnSetOnClickDialogListener(bNewData -> {
            // Runs only when the user confirms. It resets the device and then ends the link, as
            // the connect button does.
            if (bNewData) {
                DataProcess.Factoty();
                ValriTix.disconnect();
                // Updates the button at once, like the connect button's disconnect path.
                setConect(false);
            }

        }); //恢复出厂设置
    }  //恢复出厂设置

    /**
     * which matches the tab tags: 0 home, 1 output, 2 delay, 3 EQ, 4 player. This order differs
     * from the order the pages were added in setDefaultFragment. Each case refreshes its page from
     * the shared data, then one transaction shows it and hides the other four. A value outside 0
     * to 4 only clears the tab highlight and leaves the pages as they are.
     */
    private void bottom(int which) {
        flashBgBottom(which);
        switch (which) {
            case 0:
                if (homepageFragment == null)
                    homepageFragment = new homePageFragment();
                // Refreshing before the show means the page appears with current data rather than
                // whatever it held when last hidden.
                homepageFragment.FlashPageUI();
                getSupportFragmentManager().beginTransaction().show(homepageFragment).hide(channelDelayFragment).hide(outputViewPageFragment).hide(eqFragment).hide(playerFragment).commit();
                break;
            case 1:
                if (outputViewPageFragment == null) {
                    outputViewPageFragment = new outputViewPageFragment();
                }
                outputViewPageFragment.FlashPageUI();
                getSupportFragmentManager().beginTransaction().show(outputViewPageFragment).hide(homepageFragment).hide(channelDelayFragment).hide(eqFragment).hide(playerFragment).commit();
                break;
            case 2:
                if (channelDelayFragment == null)
                    channelDelayFragment = new channelDelayFragment();
                channelDelayFragment.FlashPageUI();
                getSupportFragmentManager().beginTransaction().show(channelDelayFragment).hide(homepageFragment).hide(eqFragment).hide(outputViewPageFragment).hide(playerFragment).commit();
                break;
            case 3:
                if (eqFragment == null)
                    eqFragment = new eqFragment();
                eqFragment.FlashPageUI();
                getSupportFragmentManager().beginTransaction().show(eqFragment).hide(homepageFragment).hide(channelDelayFragment).hide(outputViewPageFragment).hide(playerFragment).commit();
                break;
            case 4:
                if (playerFragment == null)
                    playerFragment = new playerFragment();
                playerFragment.FlashPageUI();
                getSupportFragmentManager().beginTransaction().show(playerFragment).hide(homepageFragment).hide(channelDelayFragment).hide(outputViewPageFragment).hide(eqFragment).commit();
                break;
        }
    } //底部状态栏刷新

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:/* 返回 */
                // firstTime starts at 0, so the first press always takes the else branch. Example:
                // a press at time t shows the toast and records t. A second press at t+1500 ms is
                // within 2000 ms and ends the process; one at t+2500 ms only shows the toast again
                // and restarts the window.
                if (System.currentTimeMillis() - firstTime < 2000) {
                    System.exit(0);
                } else {
                    Toast.makeText(this, mContext.getResources().getString(R.string.press_again), Toast.LENGTH_SHORT).show();
                    firstTime = System.currentTimeMillis();
                }
                // Consuming the back key stops the default handling, which would finish the
                // activity on the first press.
                return true;
            case KeyEvent.KEYCODE_HOME:  /* HOME */
                Log.i("BUG 返回", "KeyEvent.KEYCODE_HOME");
                break;
            case KeyEvent.KEYCODE_MENU: /*菜单*/
                Log.i("BUG 返回", "KeyEvent.KEYCODE_MENU");
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:  //音量加
                /* 声音调高 */
                Data.receive_sys.main_vol++;
                if (Data.receive_sys.main_vol > Common.Max_MAIN_VOL) {
                    Data.receive_sys.main_vol = Common.Max_MAIN_VOL;
                }
                if (homepageFragment != null)
                    homepageFragment.flashMainVol();
                // The volume cases break rather than return, so the key still goes to
                // super.onKeyDown and is not consumed here.
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN: /* 声音降低 */
                // Lowers the volume by one step with a floor of 0, so pressing at 0 keeps 0.
                Data.receive_sys.main_vol--;
                if (Data.receive_sys.main_vol < 0) {
                    Data.receive_sys.main_vol = 0;
                }
                if (homepageFragment != null)
                    homepageFragment.flashMainVol();
                break;
            case KeyEvent.KEYCODE_APP_SWITCH:
                Log.i("BUG 返回", "KeyEvent.KEYCODE_APP_SWITCH");
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Every icon is first reset to its normal image, then only the chosen tab gets its pressed
     * image. The selected tab differs only by icon; every label ends up with the
     * main_bottom_txt_normal color, the last one set.
     */
    private void flashBgBottom(int which) {
        imageViews[0].setImageResource(R.mipmap.home_normal);
        imageViews[1].setImageResource(R.mipmap.output_norma);
        imageViews[2].setImageResource(R.mipmap.delay_normal);
        imageViews[3].setImageResource(R.mipmap.eq_nomal);
        imageViews[4].setImageResource(R.mipmap.music_normal);
        for (int i = 0; i < imageViews.length; i++) {
            txtViews[i].setTextColor(getResources().getColor(R.color.white));
            txtViews[i].setTextColor(getResources().getColor(R.color.main_bottom_txt_normal));
        }
        switch (which) {
            case 0:
                imageViews[0].setImageResource(R.mipmap.home_press);
                break;
            case 1:
                imageViews[1].setImageResource(R.mipmap.output_press);
                break;
            case 2:
                imageViews[2].setImageResource(R.mipmap.delay_press);
                break;
            case 3:
                imageViews[3].setImageResource(R.mipmap.eq_press);
                break;
            case 4:
                imageViews[4].setImageResource(R.mipmap.music_press);
                break;
        }

    } //刷新底部状态栏



    private void showLoadingDialog() {
        if (mLoadingDialogFragment == null) {
            mLoadingDialogFragment = new loadingDialogFragment();
        }
        // The isAdded guard keeps repeated UI_Loading broadcasts from showing the dialog more than
        // once.
        if (!mLoadingDialogFragment.isAdded()) {
            mLoadingDialogFragment.show(getFragmentManager(), "mLoadingDialogFragment");
        }
    }    //显示进度条

    private void Connect() {
        try {
            //蓝牙未开启时请求开启，否则进入连接页面
            if (!mBluetoothAdapter.isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // Asks the system to turn Bluetooth on, tagged with BT_ON. When the adapter is
                // already on, the device list screen opens instead.
                startActivityForResult(enableBtIntent, BT_ON);///注意这里是onActivityResult中接收值
            } else {
                Intent intent = new Intent(mContext, btlistactivity.class);
                startActivity(intent);  //跳转连接页面
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }   //蓝牙链接

    /**
     * The player page is not refreshed here; broadcast code 6 handles it. Channel types are filled
     * before the pages refresh, which draw from them.
     */
    private void FlashAllUI() {
        CommonUtil.FillChannelType();
        if (homepageFragment != null)
            homepageFragment.FlashPageUI();
        if (channelDelayFragment != null)
            channelDelayFragment.FlashPageUI();
        if (outputViewPageFragment != null)
            outputViewPageFragment.FlashPageUI();
        if (eqFragment != null)
            eqFragment.FlashPageUI();
    } //主要刷新界面逻辑

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result of the BT_ON request is not examined here. The list screen opens only from
        // Connect when the adapter is already on.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * An inner class, so it can call the activity's refresh and dialog methods directly. A single
     * instance is registered in initbindServiceAndBorReceiver and released in onDestroy.
     */
    public class Freshen_BroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast must carry an int "notify" extra. An intent with no extras or no
            // such key fails here before any case runs, and codes not listed below are ignored.
            int nofity_type = (int) intent.getExtras().get("notify");
            //数据接受发送广播
            switch (nofity_type) {
                case homeScreenInfo.UI_Loading: //显示进度条
                    // A loading broadcast that arrives while the flag says disconnected is
                    // dropped.
                    if (SendDataCommon.connect) {
                        showLoadingDialog();
                    }
                    break;
                case homeScreenInfo.UI_AllPage:
                    FlashAllUI();  //更新UI
                    break;
                case homeScreenInfo.UI_ConnectState: //连接状态
                    // A missing "state" extra reads as false, that is, disconnected. The flag is
                    // written before setConect so the button and SendDataCommon.connect agree.
                    Boolean status = intent.getBooleanExtra("state", false);
                    SendDataCommon.connect = status;
                    System.out.println("BUG 这个的值为>>>" + status);
                    setConect(status);//设置刷新
                    break;
                case homeScreenInfo.UI_InputSource:
                    if (homepageFragment != null)
                        homepageFragment.flashInputSource();
                    break;
                case homeScreenInfo.UI_HomePage:
                    if (homepageFragment != null)
                        homepageFragment.FlashPageUI();
                    break;
                case homeScreenInfo.UI_MusicPage:
                    if (playerFragment != null)
                        playerFragment.FlashPageUI();
                    break;
                case homeScreenInfo.UI_Encryption:
                    // A device notification can open the password dialog, just as the menu item
                    // does.
                    setEncrypt();//设置密码
                    break;
                case homeScreenInfo.UI_Floder:
                    if (playerFragment != null)
                        playerFragment.flashfolderFragmentUI();
                    break;
                case homeScreenInfo.UI_Enter_Floder:
                    if (playerFragment != null)
                        playerFragment.enterFloderFragment();
                    break;
            }
        }

    }

    /**
     * The activity talks to the service through ValriTix's static methods, so this connection
     * only logs.
     */
    ServiceConnection sconnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i("activity---->", "已断开Service");
        }
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i("activity---->", "已绑定到Service");
        }
    };   //注册Servler

    private void setEncrypt() {
        // A new dialog each time. If it reports new data with type 1, it chains into the
        // factory-reset dialog; any other type does nothing here.
        encryptDialogFragment encrypt_dialogFragment = new encryptDialogFragment();
        encrypt_dialogFragment.show(this.getFragmentManager(), "encrypt_dialogFragment");
        encrypt_dialogFragment.onEncryptDialogFragmentClickListener((type, bNewData) -> {
            if (bNewData) {
                if (type == 1) {
                    setFactory();
                }
            }
        });
    }  //设置密码

    /**
     * Time of the last back press that showed the toast. The start value of 0 keeps the first
     * press from ever counting as a double press.
     */
    private long firstTime = 0;

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration and binding made in onCreate. Each must be undone exactly
        // once, since releasing a receiver that is not registered throws.
        unregisterReceiver(freshen_broadcastReceiver);
        unbindService(sconnection);
        if (fragmentManager != null) {
            List<Fragment> list = fragmentManager.getFragments();

            for (Fragment f : list) {

                fragmentTransaction.remove(f);

            }

        }
    } //APP注销

    class OnClickLintener implements View.OnClickListener {
        // 重写onClick方法
        @Override
        public void onClick(View v) {
            // Menu items are told apart by view id; an id not listed falls through and only closes
            // the popup.
            switch (v.getId()) {
                case R.id.expect_css:
                    setCss();  //数字源
                    break;
                case R.id.expect_ble_change:
                    setBle();  //设置蓝牙
                    break;
                case R.id.expect_main_src:
                    setSrcLevel(); //设置Scr
                    break;
                case R.id.expect_inputsource_volume:
                    setInputSourceVolume();  //数源音量
                    break;
                case R.id.expect_restory:
                    setFactory();  //恢复出厂
                    break;
                case R.id.expect_encrypt:
                    setEncrypt();  //设置加密
                    break;
                case R.id.expect_notise:
                    setNoise();  //设置降噪
                    break;
                case R.id.expect_mode_sel:
                    setModeChange(); //设置模式
                    break;
                case R.id.expect_boot:
                    setBoot();  //设置开机启动
                    break;
                case R.id.expect_About:
                    // Built fresh on each tap, with no reuse or isAdded guard.
                    aboutDialogFragment aboutDialogFragment = new aboutDialogFragment();
                    aboutDialogFragment.show(getFragmentManager(), "aboutDialogFragment");
                    break;
                case R.id.expect_exit:
                    System.exit(0);  //退出APP
                    break;

            }
            // popWinShare is set by the time any item can be clicked, since this listener is
            // created only to build it. The popup closes after every click, whichever item was
            // chosen.
            popWinShare.dismiss();
        }
    } //菜单监听事件
}
