/*
 * Runs the screen that hands Wi-Fi credentials to a monitoring device over Bluetooth and then
 * shows its live data or sleep report, across three pages in a view pager. The connection listener
 * gets the Bluetooth client from EasyBluetoothManager, and the handler reacts to bytes the device
 * sends back. About one second after a client registers, the handler writes the SSID, then the
 * password, then a pairing command, then a MAC request, one step for each reply. Each step tells
 * the current fragment what happened through updateData. Page state lives in the static
 * currentPage, which every instance shares.
 */
package com.cyvitor.bbj.lifetester;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.sz.easyway.blutoothlibrary.BluetoothClient;
import com.sz.easyway.blutoothlibrary.BluetoothClientStateListener;
import com.sz.easyway.blutoothlibrary.BluetoothParamter;
import com.sz.easyway.blutoothlibrary.EasyBluetoothManager;
import com.cyvitor.bbj.OnFragmentInteractionListener;
import com.cyvitor.bbj.R;
import com.cyvitor.bbj.Utils;
import com.cyvitor.bbj.adapter.SoundViewPagerAdapter;
import com.cyvitor.bbj.data.UtilsInterface;
import com.cyvitor.bbj.fragment.LifeTesterDistributionNetworkFragment;
import com.cyvitor.bbj.fragment.RealTimeDataFragment;
import com.cyvitor.bbj.fragment.SleepReportFragment;
import com.cyvitor.bbj.util.LogUtil;
import com.cyvitor.bbj.view.AbsBbjFragment;
import com.cyvitor.bbj.view.MyViewPager;
import com.cyvitor.bbj.view.SimpleToolBar;
import com.cyvitor.ewiotservice.net.IotNetConnectManager;
import com.cyvitor.ewiotservice.util.SpUtilHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明: 生命检测仪界面<br/>
 */
public class LifeTesterActivity extends AppCompatActivity implements OnFragmentInteractionListener {
    /**
     * Index into fragments of the page on show, or -1 for none; because it is static it outlives
     * the activity, so every exit path sets it back to -1 and the next instance's first changePage
     * is not skipped.
     */
    public static int currentPage = -1;
    /**
     * These page values are positions in fragments and must keep the order prepareFragment adds
     * them in: network setup, real-time data, sleep report.
     */
    public static final int PAGE_DEVICE = 0;
    public static final int PAGE_DATA = 1;
    public static final int PAGE_SLEEP_REPORT = 2;

    public static final int MSG_SETPROP = 0;
    public static final int MSG_TOAST = 1;
    public static final int MSG_ALARM = 2;

    /**
     * Handler message codes; the raw codes 12 (write the SSID and start setup) and 13 (close the
     * activity) are also sent in this class.
     */
    public static final int MESSAGE_CONNECT_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;
    public static final int MESSAGE_DATA_READY = 100;

    public static final int MESSAGE_MODE = 11;
    public static final int MESSAGE_START_SET = 10;
    public static final int MESSAGE_BACKGROUND = 8;
    public static final int MESSAGE_CHECK_HAND = 9;

    /**
     * Read from the intent extra "pair", with 0 when absent; prepareFragment uses it to pick the
     * first page.
     */
    public int pair;
    public String MAC;
    public boolean firstPropertiesFlag = false;
    public boolean isOnTop = false;

    public MyViewPager main_viewpager;
    public SimpleToolBar simpleToolBar;
    public List<Fragment> fragments = new ArrayList<>();
    public LifeTesterDistributionNetworkFragment mLifeTesterDistributionNetwork;
    public RealTimeDataFragment mRealTimeData;
    public SleepReportFragment mSleepReport;
    // 蓝牙客户端
    public BluetoothClient mConnectBluetoothClient = null;

    public int data_len = 0;
    /**
     * Provisioning progress, counted in device replies whose first byte is 4: at 0 the password is
     * sent, at 1 the pairing command; message 12 sets it back to 0.
     */
    public int step = 0;
    public static boolean isDevicesSupported = false;
    public int status = 0;
    public static int HandCount = 0;
    public String mConnectedDeviceName = null;
    public String code; // 设备当中的产品id
    public String iotId; // 物联网中的设备id
    public String title;
    /**
     * Filled by SiidAndPW; until then both stay empty, so message 12 would write an empty SSID.
     */
    public String WIFISiid = "";
    public String WIFIpassword = "";


    @Override
    public void onGotoDeviceOperatorFragment() {

    }

    @Override
    public void onGotoDetailStatusFragment(int page) {
        changePage(page);
    }

    @Override
    public void onViewClick(int id) {
        // PAGE_DATA starts the SSID write after one second; PAGE_DEVICE clears the page index
        // first, then closes the screen after one second through message 13.
        if (id == PAGE_DATA) {
            // 连接
            mhandler.sendEmptyMessageDelayed(12, 1 * 1000);

        } else if (id == PAGE_DEVICE) {
            currentPage = -1;
            mhandler.sendEmptyMessageDelayed(13, 1 * 1000);
        }
    }

    private void initData() {
        iotId = getIntent().getStringExtra("iotId");
        code = getIntent().getStringExtra("code");
        // Falls back to the built-in default name when the "title" extra is null or empty.
        title = (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) ? (getIntent().getStringExtra("title")) : ("生命监测仪");

        pair = getIntent().getIntExtra("pair", 0);
        MAC = getIntent().getStringExtra("MAC");

        // Automatic reconnect is turned off, so connection changes come only from the explicit
        // steps in this class.
        EasyBluetoothManager.AUTOCONNNECT = false;
        firstPropertiesFlag = false;
    }
    @Override
    public void Callback(int type, String info) {
        if (type == 0) {
            title = info;
        }
    }

    @Override
    public void SiidAndPW(String Siid, String pw) {
        WIFIpassword = pw;
        WIFISiid = Siid;

        // Kept under the keys "WIFISiid" and "WIFIpassword" as well as in the fields used for the
        // Bluetooth writes.
        SpUtilHelper.getmSpUtil().saveValue("WIFISiid",WIFISiid);
        SpUtilHelper.getmSpUtil().saveValue("WIFIpassword",WIFIpassword);
    }

    /**
     * Takes the connection state as a plain int: state 3 adopts the client and starts
     * provisioning, state 5 drops it, state 4 only reports failure, and 1 and 2 change nothing.
     */
    public BluetoothClientStateListener mConnectListener = new BluetoothClientStateListener() {

        @Override
        public void onConnectStateChange(BluetoothClient remote, int newState) {

            LogUtil.d("Remote onConnectStateChange:" + remote.toString());
            switch (newState) {
                case 1:
                    break;
                case 2:
                    break;
                case 4:
                    if (isOnTop) {
                        showToastInfo(R.string.Unable_to_connect_device);
                        ((AbsBbjFragment) fragments.get(currentPage)).updateData(6);
                    }
                    break;
                case 5:
                    // 初始化
                    remote.removeDataHandle();
                    mConnectBluetoothClient = null;
                    isDevicesSupported = false;
                    data_len = 0;
                    step = 0;
                    if (isOnTop) {
                        Utils.setBluetoothClient(null);
                        showToastInfo(R.string.Device_connection_was_lost);
                        ((AbsBbjFragment) fragments.get(currentPage)).updateData(6);

                    }
                    break;
                case 3:
                    // Registers the client both globally and here and routes its incoming data to
                    // mhandler, which is where the device's replies are read.
                    Utils.setBluetoothClient(remote);
                    mConnectBluetoothClient = remote;
                    mConnectBluetoothClient.setDataHandle(mhandler);
                    HandCount = 0;

                    isDevicesSupported = true;
                    data_len = 0;
                    step = 0;

                    // Removing any pending check first keeps only one MESSAGE_CHECK_HAND in the
                    // queue when this state comes in more than once.
                    mhandler.removeMessages(MESSAGE_CHECK_HAND);
                    mhandler.sendEmptyMessageDelayed(MESSAGE_CHECK_HAND, 1 * 1000);

                    if (remote.getName().equals("")) {
                        remote.getAddress();
                    }

                    ((AbsBbjFragment) fragments.get(currentPage)).updateData(1);
                    // Message 12 writes the SSID one second later; everything else in provisioning
                    // follows from the device's replies.
                    mhandler.sendEmptyMessageDelayed(12, 1 * 1000);

                    Toast.makeText(getApplication(), getString(R.string.Connected_to) + remote.getName(),
                            Toast.LENGTH_SHORT).show();

                    break;
                default:
                    break;
            }

        }

        @Override
        public void onBleDisconnect(BluetoothClient bluetoothClient) {

        }

        @Override
        public void onBleConnect(BluetoothClient bluetoothClient) {

        }

    };
    /**
     * Runs the provisioning sequence: each reply in MESSAGE_DATA_READY is matched on its first
     * byte, or otherwise on the last command stored in Utils.cmd_curren.
     */
    public Handler mhandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MESSAGE_CONNECT_DEVICE_NAME:
                    mConnectedDeviceName = msg.getData().getString("device_name");
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.Connected_to) + mConnectedDeviceName, Toast.LENGTH_SHORT).show();
                    break;
                case MESSAGE_TOAST:
                    Toast.makeText(getApplicationContext(), msg.getData().getString("toast"),
                            Toast.LENGTH_SHORT).show();
                    break;
                case MESSAGE_BACKGROUND:
                    break;
                case MESSAGE_CHECK_HAND:

                    LogUtil.d("write connect...");

                    break;
                case MESSAGE_MODE:
                    break;
                case MESSAGE_DATA_READY:
                    // A data message with arg1 of -1 is dropped before its buffer is read.
                    if (msg.arg1 == -1) {
                        return;
                    }
                    byte[] readBuf = (byte[]) msg.obj;
                    String recvData = null;
                    if (readBuf != null) {
                        recvData = new String(readBuf, 0, readBuf.length);
                    }

                    // First bytes 1 to 4 are status codes from the device; any other first byte is
                    // read as the answer to the command in Utils.cmd_curren.
                    if (readBuf[0] == 1) {
                        ((AbsBbjFragment) fragments.get(currentPage)).updateData(4);
                    } else if (readBuf[0] == 2) {
                        ((AbsBbjFragment) fragments.get(currentPage)).updateData(5);
                        changePage(PAGE_DATA);
                        // Storing get_mac in cmd_curren before writing it makes the next reply
                        // that is not a status code go to the MAC branch below.
                        Utils.cmd_curren = Utils.get_mac;
                        mConnectBluetoothClient.write_cmd(Utils.cmd_curren.getBytes());
                    } else if (readBuf[0] == 3) {
                        ((AbsBbjFragment) fragments.get(currentPage)).updateData(6);
                        // Status 3 shows a timeout, then stops the client manually and drops it,
                        // so the setup has to be started again by a new connection.
                        showToastInfo(R.string.Network_timeout);

                        if (mConnectBluetoothClient != null) {
                            EasyBluetoothManager.getInstance().setManualStop(true);
                            mConnectBluetoothClient.stop();
                            mConnectBluetoothClient = null;
                        }
                    } else if (readBuf[0] == 4) {
                        // With step at 0 the password is written; with step at 1 the pairing
                        // command is written. For example, after the SSID, the first status 4
                        // sends the password and the second sends the pairing command.
                        if (step == 0) {
                            if (mConnectBluetoothClient != null) {
                                ((AbsBbjFragment) fragments.get(currentPage)).updateData(2);
                                mConnectBluetoothClient.write_pw(WIFIpassword.getBytes());
                            }
                        } else if (step == 1) {
                            // 绑定中
                            if (mConnectBluetoothClient != null) {
                                ((AbsBbjFragment) fragments.get(currentPage)).updateData(3);
                                Utils.cmd_curren = Utils.pair;
                                mConnectBluetoothClient.write_cmd(Utils.cmd_curren.getBytes());
                            }
                        }
                        // Goes up on every status 4, so from step 2 on, further status-4 replies
                        // write nothing.
                        step += 1;
                    } else if (Utils.cmd_curren.equals(Utils.get_mac)) {
                        // The reply text has its colons removed before the user record is updated,
                        // for example "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF". The listener
                        // still gets the text with colons.
                        String mac = recvData.replace(":", "");

                        if (!title.equals("")) {
                            IotNetConnectManager.getInstance().updateuser(mac, false, 0, title, "");
                        } else {
                            IotNetConnectManager.getInstance().updateuser(mac, false, 0, "生命监测仪", "");
                        }
                        if(UtilsInterface.getInstance().mgetMACData!=null){
                            // The data page keeps the name the device was bound under, for rename.
                            UtilsInterface.getInstance().mgetMACData.OnTitle(title);
                            UtilsInterface.getInstance().mgetMACData.OnMACData(recvData);
                        }

                    } else if (Utils.cmd_curren.equals(Utils.get_connection)) {

                    }
                    break;
                case MESSAGE_START_SET:
                    break;
                case 13:
                    LifeTesterActivity.this.finish();
                    break;
                case 12:
                    // 设置参数
                    if (mConnectBluetoothClient != null) {
                        // Sets step back to 0 before the SSID write, so the next status-4 reply
                        // sends the password rather than the pairing command.
                        step = 0;
                        mConnectBluetoothClient.write_siid(WIFISiid.getBytes());
                    }
                    break;
            }
        }
    };

    private void showToastInfo(int text_id) {
        Toast.makeText(this, text_id, Toast.LENGTH_SHORT).show();
    }

    private void initToolBar() {
        simpleToolBar.setTitle("").setTitleColor(Color.BLACK).setBack(true).setMenu(false)
                .isShowBottomLine(false).setBackGround(0xFFFFFFFF)
                .setOnToolBarClickListener(new SimpleToolBar.OnToolBarClickListener() {
                    @Override
                    public void onBackClick(View view) {
                        // Mirrors onBackPressed: from setup or data the screen closes with the
                        // page index cleared, and from the sleep report it goes back to data.
                        switch (currentPage) {
                            case PAGE_DEVICE:
                            case PAGE_DATA:
                                currentPage = -1;
                                LifeTesterActivity.this.finish();
                                break;
                            case PAGE_SLEEP_REPORT:
                                changePage(PAGE_DATA);
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onTitleClick(View view) {

                    }

                    // The menu is shown only on the data page, so this normally sends
                    // updateData(1) to the real-time data fragment.
                    @Override
                    public void onMenuClick(View view) {
                        ((AbsBbjFragment) fragments.get(currentPage)).updateData(1);
                    }
                });

        // Needs currentPage, which prepareFragment has already set, to pick the title and whether
        // the menu shows.
        setSimpleToolBarTitle();
    }

    /**
     * Any page other than setup or data, including -1, gets the sleep-report title with no menu.
     */
    private void setSimpleToolBarTitle() {
        if (currentPage == PAGE_DEVICE) {
            simpleToolBar.setTitle(getString(R.string.WIFI_distribution_network));
            simpleToolBar.setMenu(false);
        } else if (currentPage == PAGE_DATA) {
            simpleToolBar.setTitle(getString(R.string.Real_time_data));
            simpleToolBar.setMenu(true);
            simpleToolBar.setMenuText(R.string.Features);
        } else {
            simpleToolBar.setTitle(getString(R.string.Sleep_report));
            simpleToolBar.setMenu(false);
        }
    }

    private void prepareFragment() {
        mLifeTesterDistributionNetwork = LifeTesterDistributionNetworkFragment.newInstance("", "");
        mRealTimeData = RealTimeDataFragment.newInstance("", "");
        mSleepReport = SleepReportFragment.newInstance("", "");

        // The order of these adds fixes the page indices PAGE_DEVICE, PAGE_DATA and
        // PAGE_SLEEP_REPORT.
        fragments.add(mLifeTesterDistributionNetwork);
        fragments.add(mRealTimeData);
        fragments.add(mSleepReport);

        SoundViewPagerAdapter adapter = new SoundViewPagerAdapter(getSupportFragmentManager(), fragments);
        main_viewpager = findViewById(R.id.Life_Tester_viewpager);
        main_viewpager.setAdapter(adapter);

        // pair 0 opens network setup, also when the extra is absent. pair 1 opens real-time data and
        // passes the MAC from the intent.
        if (pair == 0)// 配网
        {
            changePage(PAGE_DEVICE);
        } else if (pair == 1)// 更新
        {
            changePage(PAGE_DATA);
            if (UtilsInterface.getInstance().mgetMACData != null) {
                UtilsInterface.getInstance().mgetMACData.OnMACData(MAC);
            }
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }

    /**
     * Moves the pager, sends updateData(-1) to the page just shown, and refreshes the toolbar;
     * asking for the page already shown does nothing at all.
     */
    public void changePage(int page) {
        if (page == currentPage)
            return;

        if (currentPage != page) {
            currentPage = page;

            main_viewpager.setCurrentItem(currentPage);
            ((AbsBbjFragment) fragments.get(currentPage)).updateData(-1);
        }
        // Going back to network setup stops and drops any connected client, so the next connection
        // starts provisioning from the SSID again.
        if (currentPage == PAGE_DEVICE && mConnectBluetoothClient != null) {
            EasyBluetoothManager.getInstance().setManualStop(true);
            mConnectBluetoothClient.stop();
            Utils.setBluetoothClient(null);
            mConnectBluetoothClient = null;
        }

        setSimpleToolBarTitle();
    }

    /**
     * The order matters: the intent data must be read before prepareFragment picks a page from
     * pair, and the pager must exist before initToolBar reads currentPage.
     */
    public void init() {
        simpleToolBar = (com.cyvitor.bbj.view.SimpleToolBar)findViewById(R.id.lamps_toolbar);
        main_viewpager = findViewById(R.id.Life_Tester_viewpager);

        initData();
        prepareFragment();
        initToolBar();
        if (EasyBluetoothManager.getInstance().getmBtAdapter() == null) {
            Toast.makeText(this, getString(R.string.Bluetooth_is_not_available) + "", Toast.LENGTH_LONG).show();
        }

        // From here on, connection changes arrive in mConnectListener, and isOnTop lets its
        // failure branches show toasts and update the page.
        EasyBluetoothManager.getInstance().registerConnectStateListener(mConnectListener);
        isOnTop = true;
        if (EasyBluetoothManager.getInstance().getConnectedBluetoothClient() == null) {
            mhandler.sendEmptyMessageDelayed(MESSAGE_START_SET, 100);
        }
        if (UtilsInterface.getInstance().mgetMACData != null) {
            UtilsInterface.getInstance().mgetMACData.OnTitle(title);
        }
    }

    @Override
    public void onBackPressed() {
        // The sleep report goes back to data instead of leaving; with currentPage at -1 the back
        // key does nothing.
        switch (currentPage) {
            case PAGE_DEVICE:
            case PAGE_DATA:
                currentPage = -1;
                super.onBackPressed();
                break;
            case PAGE_SLEEP_REPORT:
                changePage(PAGE_DATA);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The UUID choice and manager set-up come before init, which registers the connection
        // listener on the same manager.
        BluetoothParamter.UUIDselect = 1;
        EasyBluetoothManager.init(getApplicationContext());
        EasyBluetoothManager.getInstance().registerBtReceiver();
        setContentView(R.layout.activity_life_tester_fragment);
        init();
        LoginBusiness.getUserInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 主动关闭连接
        if (mConnectBluetoothClient != null) {
            EasyBluetoothManager.getInstance().setManualStop(true);
            mConnectBluetoothClient.stop();
            mConnectBluetoothClient = null;
            Utils.setBluetoothClient(null);
        }
        EasyBluetoothManager.getInstance().onDestroy();

    }

}
