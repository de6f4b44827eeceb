/*
 * Keeps one process-wide manager for classic and BLE Bluetooth. init chooses BLE or classic mode
 * once, from the SDK level and the LE system feature, and that choice decides which scanner,
 * broadcast receivers and connect calls are used. Scan results and bonded devices are held as
 * BluetoothClient objects in two lists, moved between them on bond or BLE connect/disconnect
 * events, and reported to a single BluetoothStateListener. Client state changes arrive in
 * mClientStateListener, which updates the static mState, stores the last connected MAC through
 * SpUtil and drives a reconnect loop on mhandler. Callers run init, then registerBtReceiver before
 * connecting, and onDestroy to unregister and stop clients.
 */
package com.sz.easyway.blutoothlibrary;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.sz.easyway.blutoothlibrary.util.LogUtil;
import com.sz.easyway.blutoothlibrary.util.SpUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

/***
 * 经典蓝牙客户端连接服务器端，直接使用UUID建立socket的连接
 *
 *
 */
public class EasyBluetoothManager {

    /**
     * Set by init; getInstance returns null until init has run.
     */
    public static EasyBluetoothManager bluetoothManager;

    /**
     * Null on hardware without a Bluetooth adapter; several methods return early when it is null.
     */
    public BluetoothAdapter mBtAdapter;


    /**
     * Only the first call does work; later calls, even with another context, keep the first
     * manager and its BLE decision. mBleScanner is fetched only in BLE mode, so it stays null in
     * classic mode and the scanner paths are reached only behind isSupportBle.
     */
    @SuppressLint("NewApi")
    public static void init(Context context) {
        if (bluetoothManager == null) {
            // isSupportBle is static and set before the constructor runs, because the
            // constructor's initBounedDevice reads it to decide whether to load bonded devices.
            isSupportBle = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && context.getApplicationContext().getPackageManager()
                    .hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE));
            bluetoothManager = new EasyBluetoothManager(context);
            if (isSupportBle)
                mBleScanner = BleScanner.getInstance();
        }
    }

    public static EasyBluetoothManager getInstance() {
        return bluetoothManager;
    }

    /**
     * Keeps the context for receiver registration and SpUtil creation and takes the default
     * adapter, which is null without Bluetooth hardware.
     */
    public EasyBluetoothManager(Context context) {
        this.context = context;
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        // The manager starts with the no-op listener so that callbacks can always be invoked.
        // setBluetoothListener puts it back for null to keep this true.
        mBtStateListener = btStateListnener_null;
        // The paired list is filled only when the adapter is already on. Otherwise the STATE_ON
        // broadcast or a later registerBtReceiver fills it. Without Bluetooth there is no adapter
        // (isSurpportBluetooth).
        if (mBtAdapter != null && mBtAdapter.isEnabled())
            initBounedDevice();
    }

    /**
     * The same field is used to register and unregister both receivers, so both calls go through
     * one Context.
     */
    public Context context;

    /**
     * Set only when a client reports connect state 3, cleared on states 0 and 5; while it is
     * non-null startActualConnect starts no new connection.
     */
    public BluetoothClient connectedBluetoothClient;


    /**
     * Scan results that are not in the paired list. In BLE mode addBleNew keeps them ordered by
     * descending RSSI; in classic mode they stay in discovery order. Entries move to the paired
     * list in addBoundDevice and come back in removeBoundedDevice.
     */
    public ArrayList<BluetoothClient> bluetoothClientArrayList = new ArrayList<BluetoothClient>();

    /**
     * In classic mode loaded from the adapter's bonded devices. In BLE mode only onBleConnect adds
     * to it, and initBounedDevice empties it without reloading, so it holds BLE devices that have
     * connected.
     */
    public ArrayList<BluetoothClient> bluetoothClient_pairedArrayList = new ArrayList<BluetoothClient>();

    public static boolean isSupportBle;

    /**
     * Guards register and unregister so each receiver is registered once, and unregisterReceiver
     * is not called for a receiver that was never registered, which would throw.
     */
    public boolean isRegisterBtBroadCast = false;

    /**
     * 客户端　连接状态监听
     */
    public ArrayList<BluetoothClientStateListener> connectStateListener_list = new ArrayList<>();
    /**
     * 蓝牙开启关闭的监听．主要用来显示蓝牙列表用
     */
    public BluetoothStateListener mBtStateListener;
    /**
     * No-op listener, so every mBtStateListener call can be made without a null check.
     */
    public BluetoothStateListener btStateListnener_null = new BluetoothStateListener() {

        @Override
        public void onBluetoothBounded(String deviceMac) {

        }

        @Override
        public void onBluetoothClose() {

        }

        @Override
        public void onBluetoothDiscoverFinish() {

        }

        @Override
        public void onBluetoothDiscoverStart() {

        }

        @Override
        public void onBluetoothNewDeviceAdd(BluetoothClient device) {


        }

        @Override
        public void onBluetoothNewDeviceRemove(BluetoothClient device) {


        }

        @Override
        public void onBluetoothOpen() {


        }

        @Override
        public void onBluetoothPairDeviceAdd(BluetoothClient device) {


        }

        @Override
        public void onBluetoothPairDeviceRemove(BluetoothClient device) {


        }

        @Override
        public void onScanModeChange() {


        }
    };

    /**
     * Handler message codes: MSG_SCAN_FINISH ends a BLE scan 30 s after initBleCallBack starts it,
     * and MSG_AUTO_DISCOVERING runs startAutoDiscovering, which posts itself again every 15 s
     * while a last MAC is stored.
     */
    public static final int MSG_SCAN_FINISH = 0;
    public static final int MSG_AUTO_DISCOVERING = 1;

    /**
     * Same strings as BluetoothDevice.ACTION_FOUND and BluetoothDevice.EXTRA_DEVICE.
     */
    public static final String ACTION_BT_DEVICE_FOUND = "android.bluetooth.device.action.FOUND";
    public static final String EXTRA_BT_DEVICE = "android.bluetooth.device.extra.DEVICE";
    public static final String BLUETOOTH_CONNECTED = "com.sz.easyway.ewaylink.CONNECTED";

    /**
     * True once a connect to the last MAC has been started by startConnectLast or the BLE scan
     * callback, so further scan results don't start another one. Cleared on STATE_ON, client state
     * 4, each reconnect pass in startAutoDiscovering and onDestroy.
     */
    public boolean haveAutoConnect = false;
    /**
     * When true, startAutoDiscovering returns without rescheduling. disableBluetoothAdapter and
     * onDestroy set it; user connects, registration, adapter STATE_ON and client events clear it.
     */
    public boolean isManualStop = false;//是否手动关闭页面
    /**
     * Created lazily in registerBtReceiver; the code that reads it checks for null first.
     */
    public SpUtil mSpUtil;//用来存储值－－－－最后一次连接的客户端．

    /**
     * 如果是手动停止蓝牙连接．则不自动连接.
     *
     * @return the isManualStop
     */
    public boolean isManualStop() {
        return isManualStop;
    }

    /**
     * 手动停止蓝牙连接时．设置为true.
     *
     * @param isManualStop the isManualStop to set
     */
    public void setManualStop(boolean isManualStop) {
        LogUtil.e("setManualStop:" + isManualStop);
        this.isManualStop = isManualStop;
    }

    /**
     * new Handler() binds to the Looper of the constructing thread, so the manager must be built
     * on a thread that has one (usually the main thread), and messages run there.
     */
    @SuppressLint("NewApi")
    public Handler mhandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SCAN_FINISH:
                    cancelDiscovery();
                    break;
                case MSG_AUTO_DISCOVERING:
                    startAutoDiscovering();
                    break;
            }
        }

    };

    /**
     * *判断是否要自动连接：
     * <p>
     * 1、已经连接无需再连接．
     * <p>
     * 2、手动停止蓝牙，则无需自动连接．
     */
    private void startAutoDiscovering() {
        // Before registerBtReceiver there is no SpUtil, and so no last device to reconnect.
        if (mSpUtil == null)
            return;
        LogUtil.d("=== start reconnect:" + isManualStop + " mState:" + mState + " isDiscovering():" + isDiscovering() + mSpUtil.getLast_mac());
        // These early returns skip the reschedule at the end, so the 15 s loop ends here; a later
        // client state 0 or 4 in onConnectStateChange starts it again.
        if (!mBtAdapter.isEnabled()) {
            return;
        }
        if (isManualStop) {
            return;
        }
        // 仅在未连接或正在断开时重新连接
        if ((mState == 0 || mState == 4) && !TextUtils.isEmpty(mSpUtil.getLast_mac())) {//存在历史记录，上一次已经连接过
            // Reset so the BLE scan callback is allowed to auto-connect again during this pass.
            haveAutoConnect = false;
            if (!isSupportBle) {
                if (startActualConnect(mSpUtil.getLast_mac())) {
                    return;
                }

            }
            if (!isDiscovering()) {
                startDiscovery();
            }
        }
        if (!TextUtils.isEmpty(mSpUtil.getLast_mac())) {
            // Re-posts itself whenever a last MAC exists, including when the state check above
            // failed, which keeps polling while connected too; onConnectStateChange removes the
            // message on state 3.
            mhandler.sendEmptyMessageDelayed(MSG_AUTO_DISCOVERING, 15000);//确保蓝牙一直处于扫描状态．
        }
    }

    /**
     * 已扫描到的未匹配设备
     *
     * @param device
     */
    private void addNewDevice(BluetoothDevice device) {
        if (!haveBtDevice(device)) {
            BluetoothClient bluetoothclient = new BluetoothClient(device, mClientStateListener);
            bluetoothClientArrayList.add(bluetoothclient);
            mBtStateListener.onBluetoothNewDeviceAdd(bluetoothclient);
        }
    }

    /**
     * 已扫描到的未匹配设备(客户端)
     *
     * @param bluetoothClient
     */
    private void addNewDevice(BluetoothClient bluetoothClient) {
        if (!haveBtDevice(bluetoothClient.getBluetoothDevice())) {
            bluetoothClientArrayList.add(bluetoothClient);
            mBtStateListener.onBluetoothNewDeviceAdd(bluetoothClient);
        }
    }

    /**
     * 已扫描到的未匹配设备(ＢＬＥ)，按信号强度排序
     *
     * @param bluetoothClient
     */
    private void addBleNew(BluetoothClient bluetoothClient) {
        boolean add = false;
        int currentDevice_rssi = bluetoothClient.getRssi();
        for (int i = 0; i < bluetoothClientArrayList.size(); i++) {
            if (currentDevice_rssi > bluetoothClientArrayList.get(i).getRssi()) {
                LogUtil.d("add devic to " + i + " rssi:" + currentDevice_rssi + ">" + bluetoothClientArrayList.get(i).getRssi());
                bluetoothClientArrayList.add(i, bluetoothClient);
                add = true;
                break;
            }
        }
        if (!add) {
            LogUtil.d("add to last:" + currentDevice_rssi);
            bluetoothClientArrayList.add(bluetoothClient);
        }
        mBtStateListener.onBluetoothNewDeviceAdd(bluetoothClient);
    }

    /**
     * Linear search that calls BluetoothClient.equals with the BluetoothDevice as argument.
     */
    private boolean haveBtDevice(BluetoothDevice device) {
        boolean has = false;
        for (int i = 0; i < bluetoothClientArrayList.size(); i++) {
            if (bluetoothClientArrayList.get(i).equals(device)) {
                has = true;
                break;
            }
        }
        return has;
    }

    /**
     * Tells the listener before removing, and returns the removed client so addBoundDevice can
     * keep using the same object, or null when absent.
     */
    private BluetoothClient removeNewDevice(BluetoothDevice device) {
        for (int i = 0; i < bluetoothClientArrayList.size(); i++) {
            if (bluetoothClientArrayList.get(i).equals(device)) {
                mBtStateListener.onBluetoothNewDeviceRemove(bluetoothClientArrayList.get(i));
                BluetoothClient tem = bluetoothClientArrayList.get(i);
                bluetoothClientArrayList.remove(i);
                return tem;
            }
        }
        return null;
    }

    /**
     * Removes and stops every scan entry except those whose state is 2, which stay. The index only
     * advances when an entry is kept, since remove shifts the next entry into index i. Example:
     * states [2, 0, 2]: keep index 0, i=1; remove index 1, list [2, 2], i stays 1; keep, i=2;
     * done. The listener is not told about these removals.
     */
    private void clearBluetoothNew() {
        int i = 0;
        while (i < bluetoothClientArrayList.size()) {
            // 正在连接的客户端保留
            if (bluetoothClientArrayList.get(i).getState() == 2) {
                i++;
                LogUtil.d("is connectting index:" + i);
                continue;
            }
            LogUtil.d("stop index:" + i);
            bluetoothClientArrayList.get(i).stop();
            bluetoothClientArrayList.remove(i);

        }
    }

    /**
     * 获得未匹配设备列表
     *
     * @return
     */
    public ArrayList<BluetoothClient> getNewBluetoothClient() {
        return bluetoothClientArrayList;
    }

    /**
     * 获取已配对的通讯客户端
     *
     * @return
     */
    public ArrayList<BluetoothClient> getPairBluetoothClient() {
        return bluetoothClient_pairedArrayList;
    }

    /**
     * 添加绑定设备,如果前面出现本地绑定的设备不在广播列表中,从广播列表中删除
     *
     * @param device
     */
    private void addBoundDevice(BluetoothDevice device) {
        if (!haveBoundedDevice(device)) {
            BluetoothClient bluetoothClient = removeNewDevice(device);
            if (bluetoothClient == null)
                bluetoothClient = new BluetoothClient(device, mClientStateListener);
            bluetoothClient_pairedArrayList.add(bluetoothClient);
            LogUtil.e(bluetoothClient_pairedArrayList.size() + " add bounded device:" + device.toString());
            mBtStateListener.onBluetoothPairDeviceAdd(bluetoothClient);
        }
    }

    /**
     * Reverse of addBoundDevice: the client goes back into the scan list, placed by RSSI in BLE
     * mode or appended in classic mode, and the listener hears pair-remove before new-add.
     * Removing index i afterwards is still correct because the add went to the other list.
     */
    private void removeBoundedDevice(BluetoothDevice device) {
        for (int i = 0; i < bluetoothClient_pairedArrayList.size(); i++) {
            if (bluetoothClient_pairedArrayList.get(i).equals(device)) {
                mBtStateListener.onBluetoothPairDeviceRemove(bluetoothClient_pairedArrayList.get(i));
                if (isSupportBle)
                    this.addBleNew(bluetoothClient_pairedArrayList.get(i));
                else
                    addNewDevice(bluetoothClient_pairedArrayList.get(i));
                bluetoothClient_pairedArrayList.remove(i);
                break;
            }
        }
    }

    private boolean haveBoundedDevice(BluetoothDevice device) {
        boolean has = false;
        for (int i = 0; i < bluetoothClient_pairedArrayList.size(); i++) {
            if (bluetoothClient_pairedArrayList.get(i).equals(device)) {
                has = true;
                break;
            }
        }
        return has;
    }

    /**
     * Exact, case-sensitive string match on the address; null for MACs not in the paired list, so
     * startActualConnect and removeBond do nothing for them.
     */
    private BluetoothClient getBoundedDevice(String mac) {
        for (int i = 0; i < bluetoothClient_pairedArrayList.size(); i++) {
            if (bluetoothClient_pairedArrayList.get(i).getAddress().equals(mac)) {
                return bluetoothClient_pairedArrayList.get(i);
            }
        }
        return null;
    }

    /**
     * 清空匹配设备列表
     */
    private void clearBluetoothPair() {
        for (int i = 0; i < bluetoothClient_pairedArrayList.size(); i++)
            bluetoothClient_pairedArrayList.get(i).stop();
        bluetoothClient_pairedArrayList.clear();
    }

    /**
     * 是否支持蓝牙功能
     *
     * @return
     */
    public boolean isSurpportBluetooth() {
        if (mBtAdapter == null)
            return false;
        else
            return true;
    }

    /**
     * 蓝牙是否已经打开
     *
     * @return
     */
    public boolean isBluetoothEnable() {
        if (mBtAdapter == null)
            return false;
        else {
            return mBtAdapter.isEnabled();
        }
    }

    /**
     * 开启蓝牙
     */
    public void enableBluetoothAdapter() {
        setManualStop(false);
        if (mBtAdapter != null) {
            mBtAdapter.enable();
        }
    }

    /**
     * 关闭蓝牙设备
     */
    public void disableBluetoothAdapter() {
        setManualStop(true);
        if (mBtAdapter != null) {
            mBtAdapter.disable();
        }
    }

    public BluetoothAdapter getmBtAdapter() {
        return mBtAdapter;
    }

    /**
     * 通过地址连接蓝牙设备。地址：６Ｂｙｔｅ．如：ＣＡ：ＦＥ：ＦＥ：０５
     *
     * @param mac
     * @return true 已启动连接．
     */
    public boolean startConnect(String mac) {
        LogUtil.e("start connect:" + mac);
        setManualStop(false);//手动选择设备连接，则将manualStop设为false
        return startActualConnect(mac);
    }

    /**
     * When a client is already connected, BLE mode only re-enables its notifications and false is
     * returned. Otherwise the MAC is looked up in the paired list and connectBle or a UUID connect
     * is started; true means the attempt began, and the outcome arrives through
     * mClientStateListener.
     */
    private boolean startActualConnect(String mac) {
        LogUtil.d("start auto connect ,connect client:" + getConnectedBluetoothClient() + "haveAutoConnect:" + haveAutoConnect);
        if (getConnectedBluetoothClient() != null) {
            if (isIsSupportBle())
                getConnectedBluetoothClient().enableNotify();
            return false;
        }

        BluetoothClient bluetoothClient = getBoundedDevice(mac);
        LogUtil.d("get boundedDevice:" + bluetoothClient + "mac:" + mac);
        if (bluetoothClient != null) {
            if (isSupportBle)
                bluetoothClient.connectBle();
            else
                bluetoothClient.connect(BluetoothParamter.MY_UUID);
            return true;
        }
        return false;
    }

    /**
     * haveAutoConnect keeps the success, so repeated calls from registerBtReceiver and STATE_ON
     * start at most one attempt until it is reset. A false result leaves it false, allowing
     * another try.
     */
    private void startConnectLast() {
        if (mSpUtil != null) {
            String last_mac = mSpUtil.getLast_mac();
            LogUtil.d("last conect mac is:" + last_mac);
            if (last_mac != null) {
                if (!haveAutoConnect) {
                    haveAutoConnect = startActualConnect(last_mac);
                }
            }
        }
    }

    /**
     * 注册蓝牙广播
     */
    public void registerBtReceiver() {
        isDestroy = false;
        if (!isRegisterBtBroadCast) {
            isRegisterBtBroadCast = true;
            // Register for broadcasts on BluetoothAdapter state change
            IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            context.registerReceiver(mReceiver, filter);

            if (!isSupportBle) {
                // Register for broadcasts when discovery has finished
                IntentFilter filter2 = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
                filter2.addAction(BluetoothDevice.ACTION_FOUND);
                filter2.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
                context.registerReceiver(mReceiver_spp, filter2);
            }
        }
        if (mSpUtil == null)
            mSpUtil = new SpUtil(context);
        // onDestroy cleared the paired list, so a screen that registers again fills it again.
        if (bluetoothClient_pairedArrayList.isEmpty() && mBtAdapter != null && mBtAdapter.isEnabled())
            initBounedDevice();
        setManualStop(false);
        startConnectLast();
    }

    /**
     * 注销蓝牙广播
     */
    private void unregisterBtReceiver() {
        if (isRegisterBtBroadCast) {
            context.unregisterReceiver(mReceiver);
            if (!isSupportBle)
                context.unregisterReceiver(mReceiver_spp);
            isRegisterBtBroadCast = false;
        }
    }


    /**
     * 启动蓝牙搜索
     */
    public void startDiscovery() {
        if (mBtAdapter.getState() != BluetoothAdapter.STATE_ON) {
            mBtAdapter.enable();
            return;
        }
        LogUtil.d(isSupportBle + " start discovery isDiscovering:" + mBtAdapter.isDiscovering());
        clearBluetoothNew();
        if (isSupportBle) {
            initBleCallBack();
        } else {
            // A running classic discovery is cancelled so the new one starts over.
            if (mBtAdapter.isDiscovering()) {
                mBtAdapter.cancelDiscovery();
            }
            mBtAdapter.startDiscovery();
        }
        mBtStateListener.onBluetoothDiscoverStart();
    }

    /**
     * 关闭蓝牙搜索
     */
    public void cancelDiscovery() {
        if (mBtAdapter == null)
            return;
        if (isSupportBle) {
            mBleScanner.stopLeScan();
            mBtStateListener.onBluetoothDiscoverFinish();
            return;
        } else {
            mBtAdapter.cancelDiscovery();
        }
    }

    /**
     * 连接蓝牙设备
     *
     * @param mac
     * @return true(已发送连接指令)或false
     */
    public boolean createBond(String mac) {
        if (mBtAdapter == null)
            return false;
        cancelDiscovery();
        if (isSupportBle) {
            BluetoothClient client = null;
            for (int i = 0; i < bluetoothClientArrayList.size(); i++) {
                if (bluetoothClientArrayList.get(i).getAddress().equals(mac)) {
                    client = bluetoothClientArrayList.get(i);
                    break;
                }
            }
            LogUtil.d("current States==:" + mState);
            if (client != null && mState != 2) {
                setManualStop(false);
                client.connectBle();
                return true;
            } else
                return false;
        }

        try {
            Method method = BluetoothDevice.class.getMethod("createBond");
            BluetoothDevice dev = mBtAdapter.getRemoteDevice(mac);
            method.invoke(dev);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean isDestroy = false;

    /**
     * 关闭所有客户端和广播
     */
    public void onDestroy() {
        isDestroy = true;
        haveAutoConnect = false;
        LogUtil.e("onDestroy...");
        unregisterBtReceiver();
        setManualStop(true);
        connectStateListener_list.clear();
        if (connectedBluetoothClient != null)
            connectedBluetoothClient.stop();
        mhandler.removeMessages(MSG_AUTO_DISCOVERING);
        this.cancelDiscovery();
        this.clearBluetoothNew();
        this.clearBluetoothPair();
    }

    public boolean isDestroy() {
        return isDestroy;
    }

    /**
     * True only in the connectable-and-discoverable scan mode.
     */
    public boolean isDiscoverable() {
        return mBtAdapter.getScanMode() == BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE;
    }

    /**
     * 当前是否处于搜索状态
     *
     * @return
     */
    public boolean isDiscovering() {
        if (isSupportBle)
            return mBleScanner.getScanState() == 6;
        else
            return mBtAdapter.isDiscovering();
    }

    /**
     * 设置搜索持续时间
     *
     * @param duration
     */
    public void setDiscoverableTimeout(int duration) {
        if (mBtAdapter == null)
            return;
        try {

            Method setDiscoverableTimeout = BluetoothAdapter.class.getMethod("setDiscoverableTimeout", int.class);
            setDiscoverableTimeout.setAccessible(true);
            Method setScanMode = BluetoothAdapter.class.getMethod("setScanMode", int.class, int.class);
            setScanMode.setAccessible(true);

            setDiscoverableTimeout.invoke(mBtAdapter, duration);
            setScanMode.invoke(mBtAdapter, BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE, duration);

        } catch (NoSuchMethodException e) {
            setScanMode(BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Android 13 and later keep only setScanMode(int), without the timeout.
     */
    private void setScanMode(int mode) {
        try {
            BluetoothAdapter.class.getMethod("setScanMode", int.class).invoke(mBtAdapter, mode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭可被搜到时间。
     * 默认是打开的。
     */
    public void closeDiscoverableTimeout() {
        if (mBtAdapter == null)
            return;
        try {

            Method setDiscoverableTimeout = BluetoothAdapter.class.getMethod("setDiscoverableTimeout", int.class);
            setDiscoverableTimeout.setAccessible(true);
            Method setScanMode = BluetoothAdapter.class.getMethod("setScanMode", int.class, int.class);
            setScanMode.setAccessible(true);

            setDiscoverableTimeout.invoke(mBtAdapter, 1);
            setScanMode.invoke(mBtAdapter, BluetoothAdapter.SCAN_MODE_CONNECTABLE, 1);

        } catch (NoSuchMethodException e) {
            setScanMode(BluetoothAdapter.SCAN_MODE_CONNECTABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消绑定蓝牙设备
     *
     * @param mac
     */

    public void removeBond(String mac) {
        if (mBtAdapter == null)
            return;
        cancelDiscovery();
        if (!isSupportBle) {
            try {
                Method method = BluetoothDevice.class.getMethod("removeBond");
                BluetoothDevice dev = mBtAdapter.getRemoteDevice(mac);
                method.invoke(dev);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            BluetoothClient client = getBoundedDevice(mac);
            if (client != null)
                client.stop();
        }
    }

    /**
     * 设置蓝牙打开和关闭的 状态监听
     *
     * @param bluetoothListener
     */
    public void setBluetoothListener(BluetoothStateListener bluetoothListener) {
        mBtStateListener = bluetoothListener != null ? bluetoothListener : btStateListnener_null;
    }

    /**
     * 返回已经连接的设备
     */
    public BluetoothClient getConnectedBluetoothClient() {
        return connectedBluetoothClient;
    }

    /**
     * 注册客户端连接监听
     *
     * @param clientListener
     */
    public synchronized void registerConnectStateListener(BluetoothClientStateListener clientListener) {
        boolean has = false;
        for (int i = 0; i < connectStateListener_list.size(); i++) {
            if (connectStateListener_list.get(i) == clientListener) {
                has = true;
                LogUtil.d("find a register Listener");
                break;
            }
        }
        if (!has)
            connectStateListener_list.add(clientListener);
    }

    /**
     * 取消注册客户端连接监听
     *
     * @param clientListener
     */
    public synchronized void unRegisterConnectStateListener(BluetoothClientStateListener clientListener) {
        for (int i = 0; i < connectStateListener_list.size(); i++) {
            if (connectStateListener_list.get(i) == clientListener) {
                connectStateListener_list.remove(i);
                LogUtil.d("connect Listener removed");
                break;
            }
        }
    }

    public Context getContext() {
        return context;
    }

    public final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @SuppressLint("NewApi")
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtil.d("receive action:" + action);

            // 当Scan模式改变时候触发。
            if (BluetoothAdapter.ACTION_SCAN_MODE_CHANGED.equals(action)) {
                mBtStateListener.onScanModeChange();
            }
            else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                LogUtil.d("get bt state:" + mBtAdapter.getState());
                // The state is read from the adapter when the broadcast is handled, not from the
                // intent's extras.
                int state = mBtAdapter.getState();
                switch (state) {
                    // Both lists are emptied, stopping their clients, before the listener hears of
                    // the close.
                    case BluetoothAdapter.STATE_OFF:
                        clearBluetoothNew();
                        clearBluetoothPair();
                        mBtStateListener.onBluetoothClose();
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        break;
                    // Order matters: stale scan results go first, reconnect is re-allowed, and
                    // bonds are reloaded before startConnectLast because it looks up the paired
                    // list. In BLE mode that list was just emptied, so reconnect comes from the
                    // scan started last, whose callback matches the last MAC.
                    case BluetoothAdapter.STATE_ON:
                        clearBluetoothNew();
                        mBtStateListener.onBluetoothOpen();
                        setManualStop(false);
                        haveAutoConnect = false;
                        initBounedDevice();
                        startConnectLast();//开启建立上一次已建立连接的设备．
                        startDiscovery();
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        break;
                }

            }

        }
    };


    /**
     * Registered only in classic mode.
     */
    public final BroadcastReceiver mReceiver_spp = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtil.d("receive action:" + action);

            // When discovery finds a device
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // Get the BluetoothDevice object from the Intent
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                LogUtil.d("bluetooth device found:" + device.getName());
                if (device == null)
                    return;
                // Ignores results that arrive after the adapter was switched off.
                if (!mBtAdapter.isEnabled())
                    return;
                addNewDevice(device);
            }
            // When discovery is finished
            else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                mBtStateListener.onBluetoothDiscoverFinish();
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                LogUtil.d("getBondState:" + device.getBondState());
                switch (device.getBondState()) {
                    case BluetoothDevice.BOND_BONDING:
                        break;
                    // The device moves to the paired list before startActualConnect runs, so the
                    // lookup finds it; nothing is started when a client is already connected.
                    case BluetoothDevice.BOND_BONDED:
                        addBoundDevice(device);
                        mBtStateListener.onBluetoothBounded(device.getAddress());
                        mBtAdapter.cancelDiscovery();
                        if (connectedBluetoothClient == null) {// 未连接
                            startActualConnect(device.getAddress());
                        }
                        break;
                    // The client moves back to the scan list.
                    case BluetoothDevice.BOND_NONE:
                        removeBoundedDevice(device);
                        break;
                }

            }
        }
    };

    /**
     * 客户端连接状态监听。
     * 连接状态变化后，更新设备
     */
    public BluetoothClientStateListener mClientStateListener = new BluetoothClientStateListener() {

        // A connected BLE device is treated as bonded: it moves to the paired list, where
        // startActualConnect and removeBond look, notifications are enabled and mState becomes 3.
        @Override
        public void onBleConnect(BluetoothClient client) {
            LogUtil.d("EwManager onBleConnect:" + client);
            setManualStop(false);
            EasyBluetoothManager.this.addBoundDevice(client.getBluetoothDevice());
            client.enableNotify();
            mState = 3;
        }

        // Reverse of onBleConnect: the client goes back to the scan list by RSSI and mState
        // becomes 0.
        @Override
        public void onBleDisconnect(BluetoothClient client) {
            LogUtil.d("EwManager onBleDisconnect:" + client);
            EasyBluetoothManager.this.removeBoundedDevice(client.getBluetoothDevice());
            mState = 0;
        }

        // The manager's own state is updated first, then registered listeners are called under the
        // lock, then the reconnect is scheduled. Values other than 0, 2, 3, 4 and 5 leave mState
        // unchanged but are still passed on.
        @Override
        public void onConnectStateChange(BluetoothClient client, int connectState) {
            LogUtil.d("connectStateChange:" + client.toString());
            // 客户端状态机
            switch (connectState) {
                case 2:
                    mState = 2;
                    break;
                // Records the connected client, stores its MAC for later reconnects (only once
                // registerBtReceiver has created mSpUtil), reads RSSI in BLE mode and cancels a
                // pending reconnect pass.
                case 3:
                    mState = 3;
                    setManualStop(false);
                    connectedBluetoothClient = client;
                    if (mSpUtil != null) {
                        mSpUtil.saveLastMac(connectedBluetoothClient.getAddress());
                    }
                    if (isSupportBle) {
                        connectedBluetoothClient.readRssi();
                    }
                    mhandler.removeMessages(MSG_AUTO_DISCOVERING);
                    break;
                // A running scan is restarted, and startDiscovery drops every scan entry except
                // those in state 2.
                case 4:
                    mState = 4;
                    haveAutoConnect = false;
                    setManualStop(false);
                    if (isDiscovering())
                        startDiscovery();
                    break;
                // States 0 and 5 are handled alike: no connected client.
                case 0:
                case 5:
                    connectedBluetoothClient = null;
                    mState = 0;
                    break;
            }

            synchronized (EasyBluetoothManager.this) {
                for (int i = 0; i < connectStateListener_list.size(); i++) {
                    connectStateListener_list.get(i).onConnectStateChange(client, connectState);
                }
            }
            // 未连接或正在断开时，启动自动重连扫描。
            if (mState == 0 || mState == 4) {
                // Removing any pending message before sending keeps a single retry loop running
                // instead of stacking one per state change. A lost link is retried at once, a
                // failed connect after the loop's 15 s.
                mhandler.removeMessages(MSG_AUTO_DISCOVERING);
                mhandler.sendEmptyMessageDelayed(MSG_AUTO_DISCOVERING, mState == 4 ? 15000 : 0);
            }
        }
    };

    /**
     * Each bonded device goes through addBoundDevice, so the listener hears a pair-add for each
     * and any matching scan entry moves over.
     */
    private void initBounedDevice() {
        // 清空已匹配列表
        bluetoothClient_pairedArrayList.clear();
        //如果是BLe设备，则不必进行绑定操作。
        if (!isSupportBle) {
            Iterator<BluetoothDevice> it = mBtAdapter.getBondedDevices().iterator();
            LogUtil.e("init boundedDevice:");
            while (it.hasNext()) {
                addBoundDevice(it.next());
            }
        }
    }

    public int getmState() {
        return mState;
    }

    /**
     * Static, so it is shared by all instances; it starts at 0, which startAutoDiscovering treats
     * as a state that allows reconnecting.
     */
    public static int mState;

    public boolean isIsSupportBle() {
        return isSupportBle;
    }

    /**
     * The scan callback is created once and kept in the shared scanner, so later scans reuse it
     * along with the manager it captures. A scan in state 6 is stopped first. The 30 * 1000 =
     * 30000 ms timer posts MSG_SCAN_FINISH, which calls cancelDiscovery; an earlier timer is
     * removed so a restarted scan gets the full 30 s.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void initBleCallBack() {
        // 正在扫描则先停止
        if (mBleScanner.getScanState() == 6)
            mBleScanner.stopLeScan();
        if (mBleScanner.isLeScanCallbackNull()) {
            BluetoothAdapter.LeScanCallback callback = new BluetoothAdapter.LeScanCallback() {

                @Override
                public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                    LogUtil.d("onLeScan:" + device + " enable:" + mBtAdapter.isEnabled() + " name:" + device.getName());
                    if (device == null)
                        return;
                    if (!mBtAdapter.isEnabled())
                        return;
                    // Only the first sighting of a device is handled; later advertisements do not
                    // update its RSSI or position.
                    if (!haveBtDevice(device)) {
                        // Nameless devices are not added, so they are checked again on every
                        // advertisement.
                        if(device.getName() == null)
                            return;
                        BluetoothClient client = new BluetoothClient(device, mClientStateListener, scanRecord, rssi, System.currentTimeMillis());
                        addBleNew(client);

                        LogUtil.d("connectClient:" + connectedBluetoothClient + " haveAutoConnect:" + haveAutoConnect + " isSupportBle:" + isIsSupportBle() + "AUTOConnect:" + AUTOCONNNECT + " mSpUtil:" + mSpUtil);
                        // Auto-connect needs no connected client, no connect already started, BLE
                        // mode, AUTOCONNNECT set and a stored MAC; a match then stops the scan
                        // before connecting.
                        if (connectedBluetoothClient == null && !haveAutoConnect && isSupportBle && AUTOCONNNECT && mSpUtil != null) {
                            LogUtil.d("last ConnctMac:" + mSpUtil.getLast_mac() + " new device:" + client);
                            if (client.getAddress().equals(mSpUtil.getLast_mac())) {
                                haveAutoConnect = true;
                                LogUtil.d("start auto connect :" + client);
                                cancelDiscovery();
                                client.connectBle();
                            }
                        }

                    }
                }
            };
            mBleScanner.setBleScanCallback(callback);
        }
        mBleScanner.startLeScan(null);
        mhandler.removeMessages(MSG_SCAN_FINISH);
        mhandler.sendEmptyMessageDelayed(MSG_SCAN_FINISH, 30 * 1000);

    }

    /**
     * 如果检测到新的设备，APP需要自动连接。
     * true:自动连接
     * false:手动连接
     */
    public static boolean AUTOCONNNECT = true;

    /**
     * Set only by init in BLE mode; null in classic mode.
     */
    public static BleScanner mBleScanner;

    public static boolean BLE_ONLY;

}
