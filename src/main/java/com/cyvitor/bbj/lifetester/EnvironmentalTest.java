/*
 * Hosts the Wi-Fi provisioning and live-reading screens of a Bluetooth device in a two-page pager,
 * and runs the provisioning dialogue over a Bluetooth client. onCreate sets up the shared
 * EasyBluetoothManager. init then reads the launch extras, builds the pager, selects the starting
 * page and registers mConnectListener. When the listener reports a connection, it makes mhandler
 * the client's data handler and schedules message 12, which writes the SSID. The device's replies
 * come back as MESSAGE_DATA_READY and, through the step counter, trigger the password and pair
 * command. The fragments learn each stage through updateData and hand back the credentials through
 * SiidAndPW.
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

import com.sz.easyway.blutoothlibrary.BluetoothClient;
import com.sz.easyway.blutoothlibrary.BluetoothClientStateListener;
import com.sz.easyway.blutoothlibrary.BluetoothParamter;
import com.sz.easyway.blutoothlibrary.EasyBluetoothManager;
import com.cyvitor.bbj.OnFragmentInteractionListener;
import com.cyvitor.bbj.R;
import com.cyvitor.bbj.Utils;
import com.cyvitor.bbj.adapter.SoundViewPagerAdapter;
import com.cyvitor.bbj.fragment.EnvironmentalTestingDataFragment;
import com.cyvitor.bbj.fragment.LifeTesterDistributionNetworkFragment;
import com.cyvitor.bbj.util.LogUtil;
import com.cyvitor.bbj.view.AbsBbjFragment;
import com.cyvitor.bbj.view.MyViewPager;
import com.cyvitor.bbj.view.SimpleToolBar;
import com.cyvitor.ewiotservice.util.SpUtilHelper;

import java.util.ArrayList;
import java.util.List;

public class EnvironmentalTest extends AppCompatActivity implements  OnFragmentInteractionListener{

    public SimpleToolBar simpleToolBar;
    public boolean isOnTop = false;
    /**
     * Static, so it outlives the activity instance. Back navigation resets it to -1 so that the
     * equality check in changePage does not skip the next instance's first page switch. With -1,
     * setSimpleToolBarTitle falls to its last branch.
     */
    public  static  int currentPage = -1;
    public static final int PAGE_DEVICE = 0;
    public static final int PAGE_DATA = 1;
    public static final int PAGE_SLEEP_REPORT = 2;
    public MyViewPager main_viewpager;
    /**
     * Static flag, set when state 3 is reported and cleared on state 5.
     */
    public static boolean isDevicesSupported;
    public String iotId;
    public String code;
    /**
     * Launch extra that picks the starting page: 0 for the network page, 1 for the data page.
     */
    public int pair ;
    public String MAC;
    /**
     * The index in this list equals the page number, so fragments.get(currentPage) is the fragment
     * on screen; pages 0 and 1 are filled here.
     */
    public List<Fragment> fragments = new ArrayList<>();
    public LifeTesterDistributionNetworkFragment mLifeTesterDistributionNetwork;
    public EnvironmentalTestingDataFragment mEnvironmentalTestingData;
    public BluetoothClient mConnectBluetoothClient = null;
    public int data_len=0;
    public String mConnectedDeviceName = null;
    public String title;
    /**
     * Static; zeroed on every new connection.
     */
    public static int HandCount;
    /**
     * Counts the device's acknowledgements (status byte 4) since the SSID was last written: at 0
     * the password goes next, at 1 the pair command, and from 2 on nothing is sent.
     */
    public int step = 0;
    /**
     * Filled by SiidAndPW and written to the device as getBytes output, which uses the platform
     * default charset.
     */
    public String WIFISiid = "";
    public String WIFIpassword = "";

    /**
     * Reads the launch extras, and the title falls back to a fixed default when its extra is
     * absent or empty. The manager's static AUTOCONNNECT flag is cleared here, before init
     * registers the connect listener.
     */
    private void initData(){
        iotId = getIntent().getStringExtra("iotId");
        code = getIntent().getStringExtra("code");
        if(TextUtils.isEmpty(getIntent().getStringExtra("title"))){
            title = "护理床";
        }else{
            title = getIntent().getStringExtra("title");
        }
        pair = getIntent().getIntExtra("pair",0);
        MAC = getIntent().getStringExtra("MAC");
        EasyBluetoothManager.AUTOCONNNECT=false;
    }
    /**
     * Back on page 0 or 1 resets currentPage and closes the activity; on page 2 it returns to the
     * data page. The menu handler jumps to the network page.
     */
    private void initToolBar() {
        simpleToolBar.setTitle("").setTitleColor(Color.BLACK)
                .setBack(true)
                .setMenu(false)
                .isShowBottomLine(false)
                .setBackGround(Color.WHITE)
                .setOnToolBarClickListener(new SimpleToolBar.OnToolBarClickListener() {
                    @Override
                    public void onBackClick(View view) {
                        switch (currentPage){
                            case PAGE_DEVICE:
                            case PAGE_DATA:
                                currentPage = -1;
                                finish();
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

                    @Override
                    public void onMenuClick(View view) {
                        changePage(PAGE_DEVICE);
                    }
                });
        // Needed because setTitle("") above overwrote the page title that the changePage call in
        // prepareFragment had already set.
        setSimpleToolBarTitle();
    }

    /**
     * 准备Fragment
     */
    private void prepareFragment() {
        // The pager order fixes the page numbers: the network fragment, added first, sits at
        // PAGE_DEVICE and the data fragment at PAGE_DATA.
        mLifeTesterDistributionNetwork = LifeTesterDistributionNetworkFragment.newInstance("", "");
        mEnvironmentalTestingData = EnvironmentalTestingDataFragment.newInstance("", "");
        fragments.add(mLifeTesterDistributionNetwork);
        fragments.add(mEnvironmentalTestingData);
        SoundViewPagerAdapter adapter = new SoundViewPagerAdapter(getSupportFragmentManager(),
                fragments);
        main_viewpager = findViewById(R.id.Life_Tester_viewpager);
        main_viewpager.setAdapter(adapter);
        // Only pair 0 or 1 selects a page. A missing extra counts as 0, the network page; any other
        // value selects nothing and currentPage keeps its previous static value.
        if(pair ==0) {
            changePage(PAGE_DEVICE);
        }
        else if(pair ==1){
            changePage(PAGE_DATA);
        }
    }

    /**
     * Any value other than 0 or 1, including the reset value -1, shows the sleep report title; the
     * menu is turned off in every branch.
     */
    private void setSimpleToolBarTitle() {
        if (currentPage == PAGE_DEVICE) {
            simpleToolBar.setTitle(getString(R.string.WIFI_distribution_network));
            simpleToolBar.setMenu(false);
        } else if (currentPage == PAGE_DATA){
            simpleToolBar.setTitle(getString(R.string.Real_time_data));
            simpleToolBar.setMenu(false);
        }else{
            simpleToolBar.setTitle(getString(R.string.Sleep_report));
            simpleToolBar.setMenu(false);
        }
    }

    /**
     * 切换Page
     */
    public void changePage(int page) {
        if (page == currentPage) {
            return;
        }
        if (currentPage != page) {
            currentPage = page;
            main_viewpager.setCurrentItem(currentPage);
            ((AbsBbjFragment) fragments.get(currentPage)).updateData(-1);
        }
        if (currentPage == PAGE_DEVICE) {
            if (mConnectBluetoothClient != null) {
                EasyBluetoothManager.getInstance().setManualStop(true);
                mConnectBluetoothClient.stop();
                Utils.setBluetoothClient(null);
                mConnectBluetoothClient = null;
            }
        }
        setSimpleToolBarTitle();
    }

    /**
     * The order matters. initData must fill pair before prepareFragment picks a page, and the
     * toolbar view must be found before that because changePage sets its title. A missing adapter
     * only shows a toast, and setup continues.
     */
    public void init(){
        simpleToolBar = findViewById(R.id.lamps_toolbar);
        main_viewpager = findViewById(R.id.Life_Tester_viewpager);
        initData();
        prepareFragment();
        initToolBar();
        if (EasyBluetoothManager.getInstance().getmBtAdapter() == null) {
            Toast.makeText(this, getString(R.string.Bluetooth_is_not_available), Toast.LENGTH_LONG)
                    .show();
        }
        EasyBluetoothManager.getInstance().registerConnectStateListener(mConnectListener);
        isOnTop = true;
        BluetoothClient client = EasyBluetoothManager.getInstance().getConnectedBluetoothClient();
        if (client == null) {
            mhandler.sendEmptyMessageDelayed(MESSAGE_START_SET, 100);
        }
    }

    @Override
    public void onBackPressed() {
        switch (currentPage) {
            case PAGE_DEVICE:
            case PAGE_DATA:
                currentPage = -1;
                super.onBackPressed();
                break;
            case PAGE_SLEEP_REPORT:
                changePage(PAGE_DATA);
            default:
                break;
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BluetoothParamter.UUIDselect = 0;
        EasyBluetoothManager.init(getApplicationContext());
        EasyBluetoothManager.getInstance().registerBtReceiver();
       setContentView(R.layout.activity_environmental_test);
       init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mConnectBluetoothClient != null) {
            EasyBluetoothManager.getInstance().setManualStop(true);
            mConnectBluetoothClient.stop();
            mConnectBluetoothClient = null;
            Utils.setBluetoothClient(null);
        }
        EasyBluetoothManager.getInstance().onDestroy();

    }
    @Override
    public void onViewClick(int viewId) {
        if (viewId == PAGE_DATA) {
            // 连接
            mhandler.sendEmptyMessageDelayed(12, 1000);
        }
    }

    @Override
    public void onGotoDeviceOperatorFragment() {

    }

    @Override
    public void onGotoDetailStatusFragment(int pos) {
        // pos is taken directly as a page number.
        changePage(pos);
    }


    @Override
    public void Callback(int type, String info) {

    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public void SiidAndPW(String siid, String password) {
        WIFISiid = siid;
        WIFIpassword = password;
        SpUtilHelper.getmSpUtil().saveValue("WIFISiid", WIFISiid);
        SpUtilHelper.getmSpUtil().saveValue("WIFIpassword", WIFIpassword);
    }
    //蓝牙连接监听
    public BluetoothClientStateListener mConnectListener = new BluetoothClientStateListener() {
        @Override
        public void onConnectStateChange(final BluetoothClient client, int state) {
            LogUtil.d("Remote onConnectStateChange:" + client.toString());
            switch (state) {
                case 1:

                    break;
                case 2:

                    break;
                case 3:
                    // State 3 is a new connection. The client is shared through Utils and given
                    // mhandler, so its replies arrive as handler messages, and the per-connection
                    // counters restart at zero.
                    Utils.setBluetoothClient(client);
                    mConnectBluetoothClient=client;
                    mConnectBluetoothClient.setDataHandle(mhandler);
                    HandCount=0;
                    isDevicesSupported=true;
                    data_len=0;
                    step=0;
                    // Removing pending checks first keeps at most one MESSAGE_CHECK_HAND queued,
                    // due one second later.
                    mhandler.removeMessages(MESSAGE_CHECK_HAND);
                    mhandler.sendEmptyMessageDelayed(MESSAGE_CHECK_HAND,1000);
                    if(client.getName().equals("")){
                        client.getAddress();
                    }
                    ((AbsBbjFragment) fragments.get(currentPage)).updateData(1);
                    // The fragment on screen has just received 1; one second later, message 12
                    // starts sending the credentials.
                    mhandler.sendEmptyMessageDelayed(12, 1000);
                    Toast.makeText(getApplication(), getString(R.string.Connected_to)+client.getName(), Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    // State 5 is a lost link. The data handler is detached and the client
                    // forgotten in every case, but the Utils reset, the toast and updateData(6)
                    // happen only while isOnTop is true.
                    client.removeDataHandle();
                    mConnectBluetoothClient = null;
                    isDevicesSupported=false;
                    data_len=0;
                    if (isOnTop) {
                        Utils.setBluetoothClient(null);
                        showToastInfo(R.string.Device_connection_was_lost);
                    ((AbsBbjFragment) fragments.get(currentPage)).updateData(6);
                    }
                    break;
                // State 4 leaves the fields unchanged and only reports the failure, with the same
                // updateData(6) as a lost link.
                case 4:
                    if (isOnTop) {
                        showToastInfo(R.string.Unable_to_connect_device);
                        ((AbsBbjFragment) fragments.get(currentPage)).updateData(6);
                    }
                    break;
            }
        }

        @Override
        public void onBleConnect(BluetoothClient client) {

        }

        @Override
        public void onBleDisconnect(BluetoothClient client) {

        }
    };
    /**
     * These are the what codes that mhandler understands; message 12 has no constant and means
     * "write the SSID".
     */
    public static final int MESSAGE_CONNECT_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;
    public static final int MESSAGE_DATA_READY = 100;
    public static final int MESSAGE_MODE = 11;
    public static final int MESSAGE_START_SET = 10;
    public static final int MESSAGE_CHECK_HAND = 9;
    public static final int MESSAGE_BACKGROUND = 8;
    /**
     * Built while the activity is constructed on the main thread, so every case runs there and may
     * touch views and fields without locking.
     */
    public Handler mhandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MESSAGE_MODE:

                    break;
                case MESSAGE_START_SET:

                    break;
                case MESSAGE_CONNECT_DEVICE_NAME:
                    // save the connected device's name
                    mConnectedDeviceName = msg.getData().getString("device_name");
                    Toast.makeText(getApplicationContext(), getString(R.string.Connected_to) + mConnectedDeviceName, Toast.LENGTH_SHORT).show();

                    break;
                case MESSAGE_TOAST:
                    Toast.makeText(getApplicationContext(), msg.getData().getString("toast"), Toast.LENGTH_SHORT).show();
                    break;
                case MESSAGE_DATA_READY:

                    // A message with arg1 of -1 is ignored, and so is one whose buffer is null.
                    if (msg.arg1 == -1) break;
                    byte[] readBuf = (byte[]) msg.obj;
                    if (readBuf == null) return;
                    // A 17-byte packet carries the readings; other replies start with the status
                    // byte of the provisioning dialogue, as on the life tester.
                    if (readBuf.length == 17) {
                        // Readings go to the data fragment whichever page is showing.
                        mEnvironmentalTestingData.onEnvData(readBuf);
                    } else if (readBuf[0] == 1) {
                        ((AbsBbjFragment) fragments.get(currentPage)).updateData(4);
                    } else if (readBuf[0] == 2) {
                        ((AbsBbjFragment) fragments.get(currentPage)).updateData(5);
                        // The status-2 update reaches the fragment on screen before the switch to
                        // the data page.
                        changePage(PAGE_DATA);
                    } else if (readBuf[0] == 3) {
                        ((AbsBbjFragment) fragments.get(currentPage)).updateData(6);
                        // Status 3 reports 6, shows a timeout toast and stops the client with the
                        // manual-stop flag set, as changePage does.
                        showToastInfo(R.string.Network_timeout);
                        if (mConnectBluetoothClient != null) {
                            EasyBluetoothManager.getInstance().setManualStop(true);
                            mConnectBluetoothClient.stop();
                            mConnectBluetoothClient = null;
                        }
                    } else if (readBuf[0] == 4 && mConnectBluetoothClient != null) {
                        // The first acknowledgement sends the password, the second the pair command.
                        if (step == 0) {
                            ((AbsBbjFragment) fragments.get(currentPage)).updateData(2);
                            mConnectBluetoothClient.write_pw(WIFIpassword.getBytes());
                        } else if (step == 1) {
                            ((AbsBbjFragment) fragments.get(currentPage)).updateData(3);
                            Utils.cmd_curren = Utils.pair;
                            mConnectBluetoothClient.write_cmd(Utils.cmd_curren.getBytes());
                        }
                        // Example: after the SSID is written, step is 0. The first ack sends the
                        // password and step becomes 1; the second sends Utils.pair and step
                        // becomes 2; later acks only raise step.
                        step += 1;
                    }
                    break;
                case 12:
                    // SSID first; the device's acknowledgements drive the rest.
                    if (mConnectBluetoothClient != null) {
                        // Resetting step here makes every restart, whether from a connection or
                        // from onViewClick, send the password on the next acknowledgement.
                        step = 0;
                        mConnectBluetoothClient.write_siid(WIFISiid.getBytes());
                    }
                    break;
                case MESSAGE_CHECK_HAND:
                    // The check posted on connection only writes a log line.
                    LogUtil.d("write connect...");
                    break;
                case MESSAGE_BACKGROUND:

                    break;
            }
        }
    };
    private void showToastInfo(int res) {
        Toast.makeText(this, res, Toast.LENGTH_SHORT).show();
    }
}
