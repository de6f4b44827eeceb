/*
 * Drives one care device from a screen that holds a device page and a Bluetooth page in a view
 * pager, reaching the device either through the IoT panel SDK by iotId or over a Bluetooth serial
 * link. On the cloud path, initSdk creates a PanelDevice whose init callback asks for status,
 * properties and event subscription; replies fill ListData and redraw the fragments, and pushed
 * events update single properties by reflection or reset settings lists. On the Bluetooth path,
 * the connect listener hands mhandler to the client, raw bytes arrive as MESSAGE_DATA_READY,
 * addbyte cuts them into frames, and paseData either forwards a frame or decides whether the
 * device is recognised. User edits flow back through ListData's change listener into a debounced
 * MSG_SETPROP loop or into service invocations. The static currentPage, isDevicesSupported and MAC
 * are shared across instances, so onCreate and onDestroy reset them.
 */
package com.cyvitor.bbj;

import android.arch.lifecycle.Lifecycle;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.linksdk.tmp.TmpSdk;
import com.aliyun.alink.linksdk.tmp.api.OutputParams;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelEventCallback;
import com.aliyun.alink.linksdk.tmp.listener.IDevListener;
import com.aliyun.alink.linksdk.tmp.utils.ErrorInfo;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.aep.sdk.framework.AActivity;
import com.aliyun.iot.aep.sdk.log.ALog;
import com.google.gson.Gson;
import com.sz.easyway.blutoothlibrary.BluetoothClient;
import com.sz.easyway.blutoothlibrary.BluetoothClientStateListener;
import com.sz.easyway.blutoothlibrary.BluetoothParamter;
import com.sz.easyway.blutoothlibrary.EasyBluetoothManager;
import com.cyvitor.bbj.adapter.SoundViewPagerAdapter;
import com.cyvitor.bbj.bean.ATimeValueBean;
import com.cyvitor.bbj.bean.EventCallbackbean;
import com.cyvitor.bbj.bean.RequestInvokeServiceBean;
import com.cyvitor.bbj.bean.RequestPropertiesBean;
import com.cyvitor.bbj.bean.ResponsePropertiesBean;
import com.cyvitor.bbj.bean.StatusBean;
import com.cyvitor.bbj.bean.TimeValueBean;
import com.cyvitor.bbj.bean.TimeValueLBean;
import com.cyvitor.bbj.bean.TimeValueSBean;
import com.cyvitor.bbj.data.LayoutSummary;
import com.cyvitor.bbj.data.ListData;
import com.cyvitor.bbj.data.PropertyItem;
import com.cyvitor.bbj.data.ServiceItem;
import com.cyvitor.bbj.data.UtilsInterface;
import com.cyvitor.bbj.fragment.HcFragment;
import com.cyvitor.bbj.model.DeviceItem;
import com.cyvitor.bbj.model.DeviceItemManager;
import com.cyvitor.bbj.util.LogUtil;
import com.cyvitor.bbj.view.AbsBbjFragment;
import com.cyvitor.bbj.view.BbjDeviceFragment;
import com.cyvitor.bbj.view.MyViewPager;
import com.cyvitor.bbj.view.SeekDialog;
import com.cyvitor.bbj.view.SimpleToolBar;
import com.cyvitor.bbj.view.menu.AboutActivity;
import com.cyvitor.ewiotservice.util.SpUtilHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Receives fragment navigation calls, device-list connect and handshake updates, drawer item picks
 * and clicks on the slide-in menu; fragment page indices follow the order in which prepareFragment
 * adds the fragments.
 */
public class BbjActivity extends AActivity
        implements OnFragmentInteractionListener,
         DeviceItemManager.DeviceItemListener ,NavigationView.OnNavigationItemSelectedListener
         ,View.OnClickListener
{

    public static final boolean DEBUG = true;
    public static final String TAG = "BbjActivity";
    /**
     * Index 0 is the device page and index 1 the Bluetooth page, matching PAGE_DEVICE and
     * PAGE_NURS_BED; changePage and every updateData call index this list directly.
     */
    public List<Fragment> fragments = new ArrayList<>();
    public BbjDeviceFragment bbjDeviceFragment;
    public BTClientActivity BTClientFragment;
    public SimpleToolBar simpleToolBar;
    /**
     * Set to the newest instance in onCreate so the static ExitActivity can finish it from
     * elsewhere.
     */
    public static AActivity bbj;
    public static LogInUpdata mLogInUpdata;
    /**
     * Static, filled from the intent and overwritten with the address of each Bluetooth
     * connection; onDestroy clears it so the next screen does not start with a stale address.
     */
    public static String MAC;
    public static long startTime;
    public MyViewPager main_viewpager;
    public LinearLayout Nursing_machine_list;
    public TextView Nursing_setting;
    public TextView Nursing_Bluetooth_settings;
    public TextView Nursing_machine_setting;
    public Gson gson;
    /**
     * An empty iotId selects Bluetooth-only handling in prepareFragment, the back handlers and the
     * connect listener.
     */
    public String iotId;
    public String title;
    public ResponsePropertiesBean responsePropertiesBean;
    public EventCallbackbean eventCallbackbean;
    public RequestInvokeServiceBean bean_nullargs;
    /**
     * Becomes true once setFirstProperties has run, so the first-properties setup happens at most
     * once per instance.
     */
    public boolean firstPropertiesFlag = false;
    /**
     * Set as soon as any property reply arrives; getProperties then skips further requests.
     */
    public boolean haveGetPropty;
    public int status = 0;//0--离线 1--在线
    /**
     * Ensures fw_025 with argument 1 is invoked only on the first online status seen by this
     * instance; nothing here clears it, so a reconnect after a network change does not repeat it.
     */
    public boolean haveSendConnect = false;
    public BluetoothClient mConnectBluetoothClient = null;
    public String mConnectedDeviceName = null;
    /**
     * Counts resends of the head of the command queue in MESSAGE_SENFDATA; reset to 0 when a
     * command is given up or a fresh send starts.
     */
    public int ExecutionTimes = 0;
    public static final int MSG_SETPROP = 0;
    public static final int MSG_TOAST = 1;
    public static final int MSG_ALARM = 2;
    public static final int MESSAGE_MODE = 11;
    public static final int MESSAGE_CONNECT_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;// 提示标识符
    public static final int MESSAGE_CHECK_HAND = 9;
    public static final int MESSAGE_SENFDATA = 12;
    public static final int MESSAGE_CLEARDATA = 13;
    public String code;
    /**
     * Static, so it survives the activity; the back handlers and onDestroy set it to -1 so that
     * the next changePage call is not skipped by its same-page check.
     */
    public static  int currentPage = -1 ;

    public static final int PAGE_DEVICE = 0 ;
    public static final int PAGE_NURS_BED = 1 ;
    public static final int PAGE_NURS_MACHINE = 2 ;
    public static final int PAGE_HC = 3 ;
    /**
     * Used only for logging, indexed by the page number from ListData.getPropertyType, so it must
     * stay in the same order as the PAGE_ constants.
     */
    public static final String[] PAGES = new String[]{ "PAGE_DEVICE" ,"PAGE_NURS_BED","PAGE_NURS_MACHINE","PAGE_HC"};




    public PanelDevice panelDevice;
    /**
     * Passed to every startActivityForResult here; onActivityResult redraws the device page
     * whatever this code is.
     */
    public static int requestCode = 96;

    public static int finishResultCode = 97;
    public static int titleResultCode = 98;
    /**
     * Counts handshake writes since the last connection; MESSAGE_CHECK_HAND stops rescheduling
     * once it reaches 4.
     */
    public static int HandCount = 0;
    //设备是否解析模式
    public static boolean isDevicesSupported = false ;
    /**
     * Error replies whose numeric "code" equals this value are not toasted by the set and invoke
     * callbacks.
     */
    public int lastCode ;




    /**
     * Branch order matters: a success while first setup has run but no property reply has come yet
     * asks for properties, and only later successes clear the changed flag of the last sent item.
     * A failure reply is parsed as JSON and its localizedMsg toasted through mhandler.
     */
    public IPanelCallback setEqPropsCallBack = (success, response) -> {
        if (!TextUtils.isEmpty(String.valueOf(response))) {
            ALog.d(TAG, "setEqPropsCallBack" + String.valueOf(response));
        }
        if (success && firstPropertiesFlag && !haveGetPropty) {
            getProperties();
        }else if(!success){
            JSONObject jsonObject = JSON.parseObject(String.valueOf(response));
            if(jsonObject.getIntValue("code") != lastCode){
                sendShowMsg(jsonObject.getString("localizedMsg"));
            }
        }else if(success){
            propertySetSucess();
        }
    };
    /**
     * On success the three requests are issued back to back without waiting for each other, so
     * statusCallback, getEqPropsCallBack and event delivery may arrive in any order.
     */
    public IPanelCallback initCallback = new IPanelCallback() {
        @Override
        public void onComplete(boolean success, @Nullable Object response) {

            if (success) {
                getEqStatus();
                getProperties();
                subAllEvents();
            }
            if (!success) {
                ALog.e(TAG, "initSdk fail");
            }
            if (TextUtils.isEmpty(String.valueOf(response))) {
                ALog.e(TAG, "initCallback Object is null");
            }
        }
    };
    /**
     * A null StatusBean leaves status unchanged; in every case the toolbar title is refreshed
     * afterwards.
     */
    public IPanelCallback statusCallback = (success, response) -> {
       StatusBean statusBean =  gson.fromJson(String.valueOf(response), StatusBean.class);

        if(statusBean != null) {
            status = statusBean.getData().getStatus();
        }
        if(status == 1 && !haveSendConnect){
            sendAppStatus(1);
            haveSendConnect = true ;
        }

        if(statusBean != null) {
            ALog.d(TAG, "getState:" + statusBean.getData().getStatus());
        }
            setSimpleToolBarTitle();
    };
/**
 * haveGetPropty is set before parsing, so even an unparsable reply stops getProperties from asking
 * again. A reply whose data still has empty entries goes to one-time setup; a complete one
 * replaces the list data and redraws the current page.
 */
public IPanelCallback getEqPropsCallBack = (success,response) -> {
    haveGetPropty = true ;
    ALog.d(TAG, "getEqPropsCallBack" + String.valueOf(response));
    responsePropertiesBean = gson.fromJson(String.valueOf(response), ResponsePropertiesBean.class);
    ALog.d(TAG, "getEqPropsCallBack responsePropertiesBean:" + responsePropertiesBean);
    if(responsePropertiesBean == null)return;
    if(responsePropertiesBean.getData().haveNull()){
        ALog.d(TAG, firstPropertiesFlag + "firstPropertiesFlag responsePropertiesBean DATA:"+responsePropertiesBean.getData());
        setFirstProperties(responsePropertiesBean);
    }else{
        ListData.getInstance().updateListData(responsePropertiesBean);
        refreshUi();
    }

};

    /**
     * The class whose setter is looked up by name in setTimValueBean; its fields carry the
     * property keys exactly as they arrive in events.
     */
    public Class dataBeanClass = ResponsePropertiesBean.DataBean.class;

/**
 * Scratch values reused by eventCallback for the last reported long, int and timestamp.
 */
public long valueL;
    public int value;
    public float valueF;

    public Set<String> keyset;
    public JSONObject jsonObject;
    public JSONObject jsonObjectItem;
    public long time;

    /**
     * Ignored for other devices and while a recognised Bluetooth device is driving the screen. A
     * payload with an "items" object is a property report; anything else is parsed as an event
     * whose identifier prefix picks the reaction.
     */
    public IPanelEventCallback eventCallback = (deviceId,eventType,payload)->{
        ALog.d(TAG,eventType+" eventCallback_data:"+ payload);

            if(deviceId.equals(iotId) && !isDevicesSupported) {
                JSONObject jsonObject = (JSONObject) JSON.parseObject(String.valueOf(payload)).get("items");
                ALog.d(TAG,"jsonObjectItem:"+ jsonObject);
                if (jsonObject != null) {
                    keyset = jsonObject.keySet();
                    ALog.d(TAG,"  keysetSize:"+keyset.size()+"   "+ keyset.toString());
                    // only the first reported property is handled
                    Iterator<String> iterator = keyset.iterator();
                    if (iterator.hasNext()) {
                        String key = iterator.next();
                        ATimeValueBean timeValue = null;
                        JSONObject jsonObjectItem =  jsonObject.getJSONObject(key);
                        time = jsonObjectItem.getLong("time");
                        // sx_time is only stored in valueL; it builds no time-value bean and
                        // causes no redraw.
                        if(key.equals("sx_time")){
                            valueL = jsonObjectItem.getLongValue("value");
                        }else {
                            // The version string sx_069 is kept on ListData and its listener is
                            // told before the page redraw.
                            if(key.equals("sx_069")){
                                ListData.getInstance().Version_Information = jsonObjectItem.getString("value");
                                timeValue = new TimeValueSBean(time,ListData.getInstance().Version_Information );
                              if(UtilsInterface.getInstance().upadataVersionInformation != null){
                                  UtilsInterface.getInstance().upadataVersionInformation.OnVersionInformation();
                              }

                            }else {
                                // Any other key is read as an int, wrapped with its timestamp, and
                                // written into the property data by refreshUI.
                                value = jsonObjectItem.getIntValue("value");
                                timeValue = new TimeValueSBean(time,value);
                            }
                            refreshUI(key,timeValue);
                        }
                    }
                } else {
                    eventCallbackbean = gson.fromJson(String.valueOf(payload), EventCallbackbean.class);
                    ALog.d(TAG, "eventCallback:" + eventCallbackbean);
                    // updateEvent returns false when no local item matches the identifier. Such
                    // an event is then only logged, unless it is a service (fw) reply, which goes
                    // on to the dispatch.
                    boolean handled = ListData.getInstance().updateEvent(eventCallbackbean, this)
                            || eventCallbackbean.getIdentifier().startsWith("fw");
                    if(handled){
                        ALog.d(TAG, "updated:" + eventCallbackbean.getIdentifier());
                        // "jg" events go through mhandler to the homepage fault description, "sj"
                        // events update the homepage equipment status, and "fw" events are service
                        // replies.
                        if(eventCallbackbean.getIdentifier().startsWith("jg")){
                            sendRefreshAlarm();
                        }else if(eventCallbackbean.getIdentifier().startsWith("sj")){
                            Log.e("AAAA" , " eventCallbackbean  >>    " +eventCallbackbean.getValue());
                            if(UtilsInterface.getInstance().upHomepageData != null){
                                UtilsInterface.getInstance().upHomepageData.OnEquipmentStatus(eventCallbackbean.getIdentifier());
                            }
                        }else if(eventCallbackbean.getIdentifier().startsWith("fw")){
                            // fw_035 resets only the nursing bed settings and tells only the bed
                            // listener; fw_033, fw_036, fw_034 and fw_030 reset their own lists,
                            // and every other fw code skips the reset but, like those four,
                            // notifies both bed and machine listeners.
                            ListData.getInstance().findallServiceItem(eventCallbackbean.getIdentifier());
                            if(eventCallbackbean.getIdentifier().equals("fw_035")){
                                LayoutSummary.getInstance().ResetData(ListData.getData().getNursingBedSettings_list());
                                if(UtilsInterface.getInstance().upDataNursingBed != null){
                                    UtilsInterface.getInstance().upDataNursingBed.OnNursingBed("");
                                }

                            }else {
                                if(eventCallbackbean.getIdentifier().equals("fw_033")){
                                    LayoutSummary.getInstance().ResetData(ListData.getData().getSystemSettings_list());

                                }else if(eventCallbackbean.getIdentifier().equals("fw_036")){
                                    LayoutSummary.getInstance().ResetData(ListData.getData().getUrineSettings_list());

                                }else if(eventCallbackbean.getIdentifier().equals("fw_034")){
                                    LayoutSummary.getInstance().ResetData(ListData.getData().getToiletAndToiletSet_list());

                                }else if(eventCallbackbean.getIdentifier().equals("fw_030")){
                                    // fw_030 resets two lists, the bed list and the machine list,
                                    // before the shared notifications below.
                                    LayoutSummary.getInstance().ResetData(ListData.getData().getNursing_Bed());
                                    LayoutSummary.getInstance().ResetData(ListData.getData().getNursing_Machine());

                                }
                                if(UtilsInterface.getInstance().upDataNursingBed != null){
                                    UtilsInterface.getInstance().upDataNursingBed.OnNursingBed("");
                                }
                                if(UtilsInterface.getInstance().upDataNursingMachine != null){
                                    UtilsInterface.getInstance().upDataNursingMachine.OnNursingMachine(0);
                                }
                            }

                        }
                    }else {
                        ALog.e(TAG, "update not found:" + eventCallbackbean.getIdentifier());
                    }
                }
            }
    };


    /**
     * A success shows a fixed "request succeeded" toast; a failure is handled like a failed
     * property set.
     */
    public IPanelCallback invokeServiceCallBack = (success,response)->{
        ALog.d(TAG, success+"invokeServiceCallBack" + String.valueOf(response));
        if(success){
            sendShowMsg("请求成功");
        }else {
            JSONObject jsonObject = JSON.parseObject(String.valueOf(response));
            if(jsonObject.getIntValue("code") != lastCode){
                sendShowMsg(jsonObject.getString("localizedMsg"));
            }
        }
    };
    /**
     * Sends the value picked in SeekDialog. With a recognised Bluetooth device the command is
     * plain text of identifier and state joined by a colon, so an identifier X with state 3 goes
     * out as "X:3"; otherwise it becomes a cloud service call carrying the state as its argument.
     */
    public SeekDialog.OnSeekChangeListener seekChangeListener = new SeekDialog.OnSeekChangeListener() {
        @Override
        public void onItemClick(ServiceItem serviceItem) {
            if(isDevicesSupported){
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(serviceItem.getIdentifyName());
                stringBuilder.append(":");
                stringBuilder.append(serviceItem.getCurrentState());
                UtilsInterface.getInstance().Write(stringBuilder.toString());
            }else {
                RequestInvokeServiceBean bean = new RequestInvokeServiceBean(iotId,
                        serviceItem.getIdentifyName(),
                        new RequestInvokeServiceBean.Args(serviceItem.getCurrentState()));
                invokeService(gson.toJson(bean));
            }
        }
    };

    /**
     * Builds an authenticated HTTPS request to the sub-device query path, asking for page 1 with
     * 10 entries for this iotId and device name, and sends it through the SDK client; the callback
     * reads the response code and message.
     */
    private void bindVirturalToUser(String deviceIotId, String deviceName) {

        Map<String ,Object> argMap = new HashMap<>();
        argMap.put("iotId", deviceIotId);
        argMap.put("productKey", "PRODUCT_KEY_PLACEHOLDER");
        argMap.put("deviceName", deviceName);
        argMap.put("pageNo", 1);
        argMap.put("pageSize", 10);
        argMap.put("lang", "zh-CN");
        IoTRequest request = new IoTRequestBuilder()
                .setPath("/living/device/subdevice/query")
                .setScheme(Scheme.HTTPS)
                .setApiVersion("1.0.0")
                .setAuthType("iotAuth")
                .setParams(argMap)
                .build();
        IoTCallback callback = new IoTCallback() {
            @Override public void onFailure(IoTRequest request, Exception e) {
            }
            @Override public void onResponse(IoTRequest request, IoTResponse response) {
                int code = response.getCode();
                String message = response.getLocalizedMsg();

            }
        };
        new IoTAPIClientFactory().getClient().send(request, callback);
    }

    /**
     * Must run before initPage, because prepareFragment branches on iotId and MAC. A missing or
     * empty "title" extra falls back to a fixed nursing-bed label. bean_nullargs is a reusable
     * template for services called without arguments; onViewClick swaps in the identifier and
     * strips its placeholder argument.
     */
    private void initData() {
        iotId = getIntent().getStringExtra("iotId")  ;
        code =  getIntent().getStringExtra("code") ;
        MAC =  getIntent().getStringExtra("MAC")  ;

        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            title = getIntent().getStringExtra("title");
        }else {
            title = "护理床";
        }
        setTitle(title);
        firstPropertiesFlag = false;
        bean_nullargs = new RequestInvokeServiceBean(iotId, "", new RequestInvokeServiceBean.Args(0));
    }

    /**
     * The views must exist, so this runs after setContentView; prepareFragment at the end also
     * picks the start page.
     */
    private void initPage() {
        Nursing_machine_list = findViewById(R.id.Nursing_machine_list);
        Nursing_machine_list.setOnClickListener(this);
        Nursing_setting = findViewById(R.id.Nursing_setting);
        Nursing_Bluetooth_settings = findViewById(R.id.Nursing_Bluetooth_settings);
        Nursing_machine_setting = findViewById(R.id.Nursing_machine_setting);
        Nursing_setting.setOnClickListener(this);
        Nursing_Bluetooth_settings.setOnClickListener(this);
        Nursing_machine_setting.setOnClickListener(this);
        prepareFragment();
    }

    /**
     * Called from onCreate and again on every connectivity broadcast; each call replaces
     * panelDevice, and a successful init re-queries status and resubscribes events. The discovery
     * call scans for 5000 ms with an empty listener.
     */
    private void initSdk() {
        panelDevice = new PanelDevice(iotId);
        panelDevice.init(this, initCallback);

        TmpSdk.getDeviceManager().discoverDevices(null, false, 5000, new IDevListener() {
            @Override
            public void onSuccess(Object userData, OutputParams outputParams) {
            }

            @Override
            public void onFail(Object userData, ErrorInfo errorInfo) {
            }
        });
    }

    /**
     * Back from the toolbar leaves the screen at once in Bluetooth-only mode (no iotId) or on the
     * device page, stopping the Bluetooth link first; from any other page it returns to the device
     * page. The menu opens the equipment settings screen, whose result comes back to
     * onActivityResult.
     */
    private void initToolBar() {
        simpleToolBar.setTitle("")
                .setTitleColor(0xFF000000)
                .setBack(true)
                .setMenu(true)
                .isShowBottomLine(false)
                .setBackGround(0xFFFFFFFF)
                .setBack(R.drawable.btn_back)
                .setOnToolBarClickListener(new SimpleToolBar.OnToolBarClickListener() {
                    @Override
                    public void onBackClick(View v) {
                        if(iotId.equals("")){
                            isDevicesSupported = false;
                            currentPage =-1;
                            ExitTheConnection();

                            finish();
                        }else {
                            if (currentPage == PAGE_DEVICE ) {
                                ExitTheConnection();
                                finish();
                            } else {
                                changePage(PAGE_DEVICE);
                            }
                            if ( Nursing_machine_list.getVisibility() == View.VISIBLE) {
                                Nursing_machine_list.setAnimation(moveToViewBottom());
                                Nursing_machine_list.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onTitleClick(View v) {
                    }

                    @Override
                    public void onMenuClick(View v) {
                        Intent intent = new Intent(BbjActivity.this, EquipmentSettingActivity.class);
                        intent.putExtra("iotId", iotId);
                        intent.putExtra("title", title);

                        startActivityForResult(intent, requestCode);
                    }
                });
        setSimpleToolBarTitle();
    }

    /**
     * gson must exist before initSdk, since every panel callback parses its reply with it;
     * onCreate keeps that order.
     */
    private void initView() {
        simpleToolBar = findViewById(R.id.lamps_toolbar);
        gson = new Gson();
    }
    /**
     * Receives one complete frame from addbyte, starting with its length byte. Once the device is
     * recognised, frames longer than 2 bytes go to UtilsInterface. Before that, each frame is a
     * recognition test: a match switches the screen to Bluetooth mode, restores all list values
     * when the cloud device is not online, updates the homepage and saves the iotId; a non-match
     * drops the connection.
     */
    private void paseData( byte[] buff ){
        if(isDevicesSupported){
            if (buff != null && buff.length >2) {
                UtilsInterface.getInstance().onDataReady(buff.length,buff,BbjActivity.this);
            }
        }else {

            if (buff != null && Utils.isDeviceSurpport(buff)) {
                isDevicesSupported = true;
                if(status != 1 ){
                    ListData.getInstance().AllRestore(this);
                }
                UtilsInterface.getInstance().upHomepageData.OnUserInfo(isDevicesSupported);
                SpUtilHelper.getmSpUtil().saveValue("iotId",iotId);
            }else {
                ExitTheConnection();
            }
        }

    }
    /**
     * Only two fragments are added, so only pages 0 and 1 have a fragment behind them.
     * Auto-connect is enabled only in Bluetooth-only mode with a MAC from the intent, and that
     * mode opens on the Bluetooth page while a cloud device opens on the device page.
     */
    private void prepareFragment() {
        bbjDeviceFragment = BbjDeviceFragment.newInstance("", "");
        BTClientFragment =  BTClientActivity.newInstance("", "");

        fragments.add(bbjDeviceFragment);
        fragments.add(BTClientFragment);
        SoundViewPagerAdapter adapter = new SoundViewPagerAdapter(getSupportFragmentManager(), fragments);
        main_viewpager = findViewById(R.id.main_viewpager);

        ALog.d(TAG, R.id.main_viewpager + "main_viewpager:" + main_viewpager + " draw:" + findViewById(R.id.drawer_layout));
        main_viewpager.setAdapter(adapter);
        if(iotId.equals("")){

            if(!MAC.equals("")){
                EasyBluetoothManager.AUTOCONNNECT = true;
            }else {
                EasyBluetoothManager.AUTOCONNNECT = false;
            }
            changePage(PAGE_NURS_BED);
        }else {
            EasyBluetoothManager.AUTOCONNNECT = false;
            changePage(PAGE_DEVICE);
        }
    }

    /**
     * Clears the changed flag of the item most recently sent by MSG_SETPROP once the cloud
     * confirms the set.
     */
    private void propertySetSucess() {
        ALog.d(TAG, "property set success?" + propertyItem);
        if (propertyItem != null) {
            propertyItem.setChanged(false);
        }
    }

    /**
     * The device page shows every property type (ListData.getPropertyType), so it is the one
     * redrawn. While a settings screen is in front it keeps the data listener slots, and the device
     * page is redrawn when that screen returns.
     */
    private void refreshUI(String key, ATimeValueBean propertyItem) {
        // The redraw happens only when the reflective write succeeds; PAGES[page] requires
        // getPropertyType to return a value from 0 to 3.
        ALog.d(TAG, "refreshUi TimeValueBean:" + propertyItem);
        if (setTimValueBean(key, propertyItem)) {
            int page = ListData.getInstance().getPropertyType(key);
            ALog.d(TAG, "update ui of page:" + PAGES[page]);
            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED))
                ((AbsBbjFragment) fragments.get(PAGE_DEVICE)).updateData(page);
        } else {
            ALog.d(TAG, "refreshUi TimeValueBean update timevalue bean fail:" + propertyItem);
        }
    }

    /**
     * Redraws the fragment of the page now shown, so currentPage must already hold 0 or 1, which
     * prepareFragment ensures during onCreate.
     */
    private void refreshUi() {
        ALog.d(TAG, "refreshUi:" + responsePropertiesBean);

        ((AbsBbjFragment) fragments.get(currentPage)).updateData(currentPage);
    }

    /**
     * Reports this screen's presence to the device through service fw_025: 1 on the first online
     * status, 0 from onDestroy if still online.
     */
    private void sendAppStatus(int status) {
        RequestInvokeServiceBean bean = new RequestInvokeServiceBean(iotId,
                "fw_025",
                new RequestInvokeServiceBean.Args(status));
        ALog.e(TAG, "send app status:" + status);
        invokeService(gson.toJson(bean));
    }

    /**
     * Routes the alarm update through mhandler so the homepage listener runs on the thread that
     * owns the handler.
     */
    private void sendRefreshAlarm() {
        this.mhandler.sendEmptyMessage(MSG_ALARM);
    }

    /**
     * Debounces property sends: each call drops a pending MSG_SETPROP and reschedules it 2000 ms
     * later, so edits at 0 ms and 1500 ms lead to one send cycle starting at 3500 ms.
     */
    private void sendSetMsg() {
        this.mhandler.removeMessages(MSG_SETPROP);
        this.mhandler.sendEmptyMessageDelayed(MSG_SETPROP, 2000);
    }

    private void sendShowMsg(String s) {
        Message message = new Message();
        message.what = MSG_TOAST;
        message.obj = s;
        this.mhandler.sendMessage(message);
    }

    /**
     * Runs once per instance: the property list is initialised, filled from the first reply, and a
     * send cycle is scheduled for any items that setup marked as changed.
     */
    private void setFirstProperties(ResponsePropertiesBean propertiesBean) {
        if (firstPropertiesFlag) {
            return;
        }
        firstPropertiesFlag = true;
        ListData.getInstance().initProperty();
        ListData.getInstance().updateListData(propertiesBean);
        sendSetMsg();
    }

    /**
     * Only the Bluetooth page gets the Bluetooth settings title; every other value, including -1
     * before the first page change, shows the machine title.
     */
    private void setSimpleToolBarTitle() {
        if (currentPage == PAGE_NURS_BED) {
            simpleToolBar.setTitle( getString(R.string.Bluetooth_settings) );
        } else {
            simpleToolBar.setTitle(getString(R.string.Intelligent_toilet_care_machine));
        }
    }

    /**
     * Looks up a setter on ResponsePropertiesBean.DataBean by name. The key must match it exactly:
     * "sx_044" calls setsx_044 with the type of the field sx_044. A key with no field returns
     * false, so no page is redrawn. responsePropertiesBean must already be filled by
     * getEqPropsCallBack.
     */
    private boolean setTimValueBean(String key, ATimeValueBean propertyItem) {

        Method mth;
        try {
            ALog.d(TAG, key + " setTimValueBean :" + propertyItem);
            // sx_time is written with a long-valued bean and returns false, so refreshUI redraws
            // nothing for it.
            if (key.equals("sx_time")) {

                mth = dataBeanClass.getMethod("set" + key, TimeValueLBean.class);
                mth.invoke(responsePropertiesBean.getData(), propertyItem);
                return false;
            } else {
                // For other keys the setter's parameter type is taken from the field of the same
                // name, so a key with no matching field throws NoSuchFieldException and ends in
                // the false return.
                mth = dataBeanClass.getMethod("set" + key, dataBeanClass.getField(key).getType());

                mth.invoke(responsePropertiesBean.getData(), propertyItem);

            }
            ALog.d(TAG, "setTimValueBean success");
            // After a successful write the int value is mirrored into ListData, then the bed and
            // machine listeners are told, wearing-part listeners for "hc" keys and the homepage
            // status for sx_044.
            ListData.getInstance().updateValue(key, ((TimeValueBean) propertyItem).getValue());
            if(UtilsInterface.getInstance().upDataNursingBed != null){
                UtilsInterface.getInstance().upDataNursingBed.OnNursingBed(key);
            }
            if(UtilsInterface.getInstance().upDataNursingMachine != null){
                UtilsInterface.getInstance().upDataNursingMachine.OnNursingMachine(0);
            }
            if(key.startsWith("hc")&&UtilsInterface.getInstance().upWearingParts != null){
                UtilsInterface.getInstance().upWearingParts.OnUpWearingPartsdata(0);
            }
            if(key.startsWith("sx_044")&&UtilsInterface.getInstance().upHomepageData != null){
                UtilsInterface.getInstance().upHomepageData.OnEquipmentStatus(key);
            }


            return true;
        } catch (NoSuchMethodException e) {
            // Any reflection failure is printed and falls through to return false, so the caller
            // only logs it.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return false;
    }




    /**
     * Both toast helpers take a string resource ID, not text.
     */
    private void showToast(int msgFlag) {
        Toast.makeText(this, msgFlag, Toast.LENGTH_SHORT).show();
    }

    private void showToastInfo(int msgFlag) {
        Toast.makeText(this, msgFlag, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void Callback(int code, String message) {
    }

    @Override
    public void SiidAndPW(String Siid, String PW) {
    }

    /**
     * Keeps the listener in a static field, so it outlives this instance until replaced.
     */
    public static void LogInUpdata(LogInUpdata mLogInUpdata) {
        BbjActivity.mLogInUpdata = mLogInUpdata;
    }

    /**
     * Finishes whichever instance last ran onCreate, if any.
     */
    public static void ExitActivity(){
        if (bbj != null)
            bbj.finish();
    }

    public void getEqStatus() {
        panelDevice.getStatus(statusCallback);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    /**
     * Nothing in this class resets haveGetPropty, so properties are requested at most until the
     * first reply, even when initSdk runs again after a network change.
     */
    public void getProperties() {
        ALog.d(TAG, "getProperties haveGetPropty:" + haveGetPropty);
        if (haveGetPropty) {
            return;
        }
        panelDevice.getProperties(getEqPropsCallBack);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ALog.e(TAG, "bbj activity result request code:" + requestCode + " result code:" + resultCode);


        // Result code 98 (titleResultCode) carries the renamed device title in the "title" extra.
        if (resultCode == titleResultCode) {
            title  =  data.getStringExtra("title") ;
            setSimpleToolBarTitle();
        }
        // The settings screens took the single data listener slots: the device page takes them back
        // and shows what changed meanwhile, whatever the screen returned.
        ((AbsBbjFragment) fragments.get(PAGE_DEVICE)).updateData(PAGE_DEVICE);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

    }



    /**
     * An open drawer is closed first. Otherwise Bluetooth-only mode and the device page both leave
     * the screen after stopping the link, resetting the static currentPage so the next instance
     * can change page; other pages return to the device page.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if(iotId.equals("")){
                isDevicesSupported = false;
                currentPage =-1;
                ExitTheConnection();

                super.onBackPressed();
            }else {
                if(currentPage == PAGE_DEVICE){
                    currentPage =-1;
                    ExitTheConnection();
                    super.onBackPressed();
                }else {
                    changePage(PAGE_DEVICE);
                }

            }
        }
    }

    /**
     * Each menu entry first slides the open list away, then opens equipment settings with a
     * result, or switches to the Bluetooth or device page.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.Nursing_machine_list) {
            if ( Nursing_machine_list.getVisibility() == View.VISIBLE) {
                Nursing_machine_list.setAnimation(moveToViewBottom());
                Nursing_machine_list.setVisibility(View.GONE);
            }

        } else if (v.getId() == R.id.Nursing_setting) {
            if ( Nursing_machine_list.getVisibility() == View.VISIBLE) {

                Nursing_machine_list.setAnimation(moveToViewBottom());
                Nursing_machine_list.setVisibility(View.GONE);
            }

            Intent setting_intent = new Intent(this, EquipmentSettingActivity.class);
            setting_intent.putExtra("iotId", iotId);
            setting_intent.putExtra("title", title);
            startActivityForResult(setting_intent, requestCode);
        } else if (v.getId() == R.id.Nursing_Bluetooth_settings) {
            if ( Nursing_machine_list.getVisibility() == View.VISIBLE) {

                Nursing_machine_list.setAnimation(moveToViewBottom());
                Nursing_machine_list.setVisibility(View.GONE);
            }
            changePage(PAGE_NURS_BED);

        } else if (v.getId() == R.id.Nursing_machine_setting) {
            if ( Nursing_machine_list.getVisibility() == View.VISIBLE) {
                Nursing_machine_list.setAnimation(moveToViewBottom());
                Nursing_machine_list.setVisibility(View.GONE);
            }
            changePage(PAGE_DEVICE);
        }
    }

    /**
     * Order matters: the Bluetooth manager and its receiver are set up first, intent data is read
     * before the views that branch on it, and gson exists before initSdk. Static mode flags are
     * reset because they survive earlier instances. The receiver registered here watches Bluetooth
     * on/off and network changes, and mhandler is shared through UtilsInterface so other code can
     * post frames and command messages to it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isDevicesSupported = false;
        startTime = System.currentTimeMillis();
        requestWindowFeature(Window.FEATURE_LEFT_ICON);
        setTheme(R.style.AppTheme1);

        BluetoothParamter.UUIDselect  =0 ;
        EasyBluetoothManager.init(getApplicationContext());
        EasyBluetoothManager.getInstance().registerBtReceiver();


        initData();
        setContentView(R.layout.activity_main_bbj);
        bbj = this;
        setResult(0);
        ListData.getInstance().initData(this);
        initView();
        initPage();

        LogUtil.d(TAG, "CAN LOGIN:");


        ListData.getInstance().setFunctionItemChangeListener(functionItemChangeListener);
        IntentFilter filter = new IntentFilter(
               BluetoothAdapter.ACTION_STATE_CHANGED);

        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mStatusReceive, filter);
        initSdk();
        initToolBar();


        if (EasyBluetoothManager.getInstance().getmBtAdapter() == null) {
            Toast.makeText(this, getString(R.string.Bluetooth_is_not_available), Toast.LENGTH_LONG).show();
        }
        EasyBluetoothManager.getInstance().registerConnectStateListener(mConnectListener);
        isOnTop = true;

        if(EasyBluetoothManager.getInstance().getConnectedBluetoothClient()== null){
            mhandler.sendEmptyMessageDelayed(MESSAGE_START_SET ,100);

        }
        UtilsInterface.getInstance().setMyHandler(this.mhandler);
    }

    /**
     * Tells the device the app left (fw_025 with 0) only when online, stops any Bluetooth client
     * with the manual-stop flag set, clears the shared client in Utils, and resets the static page
     * and MAC for the next instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isDevicesSupported = false;
        unregisterReceiver(mStatusReceive);
        ListData.getInstance().setFunctionItemChangeListener(null);
        if(status == 1){
            sendAppStatus(0);
        }

        if(mConnectBluetoothClient != null){
            EasyBluetoothManager.getInstance().setManualStop(true);
            mConnectBluetoothClient.stop() ;
            mConnectBluetoothClient = null ;
            Utils.setBluetoothClient(null);
        }
        currentPage =-1;
        // Pending property sends, handshakes and resends belong to this screen.
        mhandler.removeCallbacksAndMessages(null);
        EasyBluetoothManager.getInstance().onDestroy();
        MAC="";
    }

    /**
     * Redraws the device page on every change; a new connection to a device not known to
     * DeviceItemManager shows a check-device toast.
     */
    @Override
    public void onDeviceConnectStatus(DeviceItem deviceItem, boolean isConnect) {
        ((AbsBbjFragment) fragments.get(PAGE_DEVICE)).updateData(PAGE_DEVICE);
        if (isConnect) {
            DeviceItem d = DeviceItemManager.getDeviceItemByMac(deviceItem.getBtMac());
            if (d == null) {
                showToast(R.string.toast_info_device_check);
            }
        }
    }

    /**
     * A failed handshake with a device unknown to DeviceItemManager shows an unsupported toast and
     * returns; otherwise the device page is redrawn again.
     */
    @Override
    public void onDeviceHandShakeStatus(DeviceItem deviceItem, boolean b) {
        ((AbsBbjFragment) fragments.get(PAGE_DEVICE)).updateData(PAGE_DEVICE);
        ALog.e(TAG, "onDeviceHandShakeStatus:" + deviceItem + " handOk" + b);
        DeviceItem d = DeviceItemManager.getDeviceItemByMac(deviceItem.getBtMac());
        if (d == null && !b) {
            showToast(R.string.toast_device_unsupport);
            return;
        }
        ((AbsBbjFragment) fragments.get(PAGE_DEVICE)).updateData(PAGE_DEVICE);
    }

    @Override
    public void onDeviceRefresh() {
        ((AbsBbjFragment) fragments.get(PAGE_DEVICE)).updateData(PAGE_DEVICE);
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
        ALog.d(TAG, "onFragmentInteraction");
    }

    @Override
    public void onGotoDetailStatusFragment(int pageSelected) {
        changePage(pageSelected);
    }

    @Override
    public void onGotoDeviceOperatorFragment() {
        changePage(PAGE_DEVICE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Of the drawer entries only About starts a screen; every pick closes the drawer and is
     * reported as handled.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        ALog.d(TAG, "onNavigationItemSelected:" + item.getTitle());
        if (id == R.id.nav_login) {

        } else if (id == R.id.nav_logout) {

        } else if (id == R.id.nav_info) {

        } else if (id == R.id.nav_feedback) {

        } else if (id == R.id.nav_about) {
            AboutActivity.start(this);
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        ALog.d(TAG, "onOptionsItemSelected:" + item.getTitle());

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * The Bluetooth zone and Supplies buttons work even while offline; everything else needs an
     * online cloud device or a recognised Bluetooth device, checked below.
     */
    @Override public void onViewClick(int id) {

        if(R.id.Bluetooth_function_zone == id){
            changePage(PAGE_NURS_BED);
            return;
        }else  if(id == R.id.Supplies){
            Intent intent = new Intent(this,
                    HcFragment.class);
            intent.putExtra("iotId", iotId);
            intent.putExtra("title", title);
            intent.putExtra("title_1", this.getString(R.string.Material_usage));
            startActivityForResult(intent, requestCode);
            return;
        }

        // Service commands need the cloud device online (status 1) unless the Bluetooth device
        // has been recognised.
        if (status != 1 && !isDevicesSupported) {
            Toast.makeText(this, "设备不在线", Toast.LENGTH_SHORT).show();
            return ;
        }

        ServiceItem serviceItem = ListData.getInstance().getServiceItemById(id);
        ALog.d(TAG, "onClick:" + id + "serviceItem:" + serviceItem);

        if (serviceItem != null) {
            // A toggling item sends its new state at once, a parameterised item opens SeekDialog
            // whose choice returns through seekChangeListener, and any other item is a plain
            // command.
            if (serviceItem.changeValue()) {
                if(isDevicesSupported){
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(serviceItem.getIdentifyName());
                    stringBuilder.append(":");
                    stringBuilder.append(serviceItem.getCurrentState());
                    UtilsInterface.getInstance().Write(stringBuilder.toString());

                }else {
                    RequestInvokeServiceBean bean = new RequestInvokeServiceBean(iotId,
                            serviceItem.getIdentifyName(),
                            new RequestInvokeServiceBean.Args(serviceItem.getCurrentState()));
                    invokeService(gson.toJson(bean));
                }
            } else if (serviceItem.isHaveParameter()) {
                ALog.d(TAG, "need show select ");
                SeekDialog.getInstance().showMenuDialog(this, serviceItem, seekChangeListener);
            } else  {
                if(isDevicesSupported){
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(serviceItem.getIdentifyName());
                    stringBuilder.append(":");
                    stringBuilder.append(serviceItem.getCurrentState());
                    UtilsInterface.getInstance().Write(stringBuilder.toString());

                }else {
                    // The shared template is reused, so only the identifier changes between calls;
                    // removing the text "arg1":0 from the JSON sends the service with no value for
                    // that argument.
                    bean_nullargs.setIdentifier(serviceItem.getIdentifyName());
                    String jsonStr = gson.toJson(bean_nullargs);
               String noArgsJson =  jsonStr.replace("\"arg1\":0","");
                    ALog.d(TAG, jsonStr + "_" + noArgsJson);
                    invokeService(noArgsJson);
                }
            }
        } else {
                // A click with no matching service item is only acted on for the home mode button,
                // which sends property sx_044 by Bluetooth text or as a cloud property set.
                if (id == R.id.home_mode) {
                PropertyItem mode = ListData.getInstance().findFunctionItemByName("sx_044");
                if(isDevicesSupported){
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(mode.getPropertyName() );
                    stringBuilder.append(":");
                    stringBuilder.append(mode.getCurrentValue());
                    UtilsInterface.getInstance().Write(stringBuilder.toString());

                }else if(mode != null) {
                    panelDevice.setProperties(mode.getJsonString(iotId), setEqPropsCallBack);

                }
            }
        }
    }

    /**
     * Sends a whole request bean as JSON; the reply goes through setEqPropsCallBack like the
     * single-item sends.
     */
    public void setProperties(RequestPropertiesBean bean) {
        String params = gson.toJson(bean, RequestPropertiesBean.class);
        ALog.d(TAG, "=setproperties=params==" + params);
        panelDevice.setProperties(params, setEqPropsCallBack);
    }



    /**
     * Pushed events go to eventCallback; the subscribe result is only logged.
     */
    public void subAllEvents() {
        ALog.d(TAG, "subAllEvents");
        panelDevice.subAllEvents(eventCallback, (success, response)->{
            ALog.d(TAG, success+"subAllEvents==" + String.valueOf(response));
        });
    }

    /**
     * A Bluetooth adapter state change only redraws the device page. A connectivity change marks
     * the cloud device offline and rebuilds the panel device, so a fresh status reply decides
     * online state again.
     */
    public BroadcastReceiver mStatusReceive = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action){
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                                0);
                    ((AbsBbjFragment) fragments.get(PAGE_DEVICE)).updateData(PAGE_DEVICE);
                    switch (state) {
                        case BluetoothAdapter.STATE_OFF:
                            break;
                        case BluetoothAdapter.STATE_ON:
                            break;
                    }
                    break;
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    status =0 ;//0--离线 1--在线
                    initSdk();
                    break;
            }

        }
    };


    /**
     * The parameter shadows the static field, so this.currentPage is the shared static value.
     * Asking for the page already shown does nothing; otherwise the pager moves and that page is
     * redrawn. The menu then offers the Bluetooth page from the device page and the device page
     * from the Bluetooth page. The index must be 0 or 1, the two fragments present.
     */
    public void changePage(int currentPage) {
        ALog.d(TAG, "changePath:" + currentPage + " current:" + this.currentPage);
        if(currentPage == this.currentPage){
            return ;
        }
        if (this.currentPage != currentPage) {
            this.currentPage = currentPage;
            main_viewpager.setCurrentItem(this.currentPage);
            ((AbsBbjFragment) fragments.get(this.currentPage)).updateData(this.currentPage);
        }

        if (this.currentPage == PAGE_DEVICE) {
            Nursing_machine_setting.setVisibility(View.GONE);
            Nursing_Bluetooth_settings.setVisibility(View.VISIBLE);

        } else if (this.currentPage == PAGE_NURS_BED) {
            Nursing_machine_setting.setVisibility(View.VISIBLE);
            Nursing_Bluetooth_settings.setVisibility(View.GONE);
        }
        setSimpleToolBarTitle();

    }

    /**
     * Gates the connection-failed and connection-lost toasts; onCreate sets it to true.
     */
    public boolean isOnTop = false ;
    /**
     * Every Bluetooth frame starts with these two bytes; addbyte looks for them in this order.
     */
    public static final byte HEAD1 = (byte) 0xff;
    public static final byte HEAD2 = (byte) 0xaa;
    public static final int MESSAGE_DATA_READY =100;
    public static final int MESSAGE_BACKGROUND =8;
    public static final int MESSAGE_START_SET =10;
    /**
     * Runs on the thread that created the activity and serialises all delayed work: property send
     * cycles, toasts, Bluetooth handshakes, frame input and the resend queue.
     */
    public Handler mhandler = new Handler() {

        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {

                case MSG_SETPROP:
                    // A send cycle needs the cloud device online (status 1); offline it toasts and
                    // stops without rescheduling.
                    if(status != 1){
                        Toast.makeText(BbjActivity.this, "设备不在线", Toast.LENGTH_SHORT).show();
                        return ;
                    }
                    // Sends one changed item and looks again 500 ms later, so changed items go out
                    // one per 500 ms until ListData returns none; the item is kept for
                    // propertySetSucess.
                    propertyItem = ListData.getInstance().getChangedPropertyItem();
                    ALog.d(TAG, "MSG_SETPROP:" + propertyItem);
                    if (propertyItem != null) {

                        if(propertyItem.getPropertyName().equals("sx_044")&&UtilsInterface.getInstance().upHomepageData != null){
                            UtilsInterface.getInstance().upHomepageData.OnEquipmentStatus( "sx_044");
                        }

                        ALog.d(TAG, "SET MSG_SETPROP:" + getString(propertyItem.getName_resId()));
                        panelDevice.setProperties(propertyItem.getJsonString(iotId), setEqPropsCallBack);
                        sendEmptyMessageDelayed(MSG_SETPROP, 500);
                    }
                    break;
                case MSG_TOAST:
                    Toast.makeText(BbjActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case MSG_ALARM :
                    if(UtilsInterface.getInstance().upHomepageData != null){
                        UtilsInterface.getInstance().upHomepageData.OnFaultDescription(0);
                    }
                    break;

                case MESSAGE_CONNECT_DEVICE_NAME:
                    // Writes the handshake command as soon as the link reports the device name,
                    // then shows the name.
                    Utils.writeCmd(Utils.cmd_shake_hands);
                    mConnectedDeviceName = msg.getData().getString("device_name");

                    Toast.makeText(getApplicationContext(),
                            getString(R.string.Connected_to)+ mConnectedDeviceName, Toast.LENGTH_SHORT).show();
                    break;
                case MESSAGE_BACKGROUND:

                    break;
                case MESSAGE_MODE:

                    break;
                case MESSAGE_DATA_READY :
                    // An arg1 of -1 marks a read without data and is dropped; other reads are fed
                    // to the frame parser, which keeps its state between reads.
                    if(msg.arg1 == -1 )
                        return ;
                    byte[] readbuff = (byte[]) msg.obj;
                    Log.e("AAA", "    MESSAGE_DATA_READY  >>>>>  "+ListData.getInstance().bytes2Hexs(readbuff,readbuff.length));
                    addbyte(readbuff, readbuff.length);
                    break;
                case MESSAGE_CHECK_HAND:
                    LogUtil.d("write connect...");
                    // Until paseData recognises the device, the handshake is repeated every 5000
                    // ms: with HandCount reset on connect, writes go out at 1 s, 6 s, 11 s and 16
                    // s, and the fourth raises HandCount to 4 and stops the retries.
                    if(!isDevicesSupported) {
                        Utils.writeCmd(Utils.cmd_shake_hands);
                        HandCount++;
                        if(HandCount<4) {
                            sendEmptyMessageDelayed(MESSAGE_CHECK_HAND, 5000);

                        }
                    }
                    break;
                case MESSAGE_TOAST:// 提示
                    Toast.makeText(getApplicationContext(),
                            msg.getData().getString("toast"),
                            Toast.LENGTH_SHORT).show();
                    break;
                case MESSAGE_SENFDATA:
                    // resend the head of the command queue; after two tries, pass it to MESSAGE_CLEARDATA
                    if (ExecutionTimes < 2) {
                        if (UtilsInterface.getInstance().listCmd.size() > 0) {
                            ExecutionTimes++;
                            Utils.writeCmd(((String) msg.obj).getBytes());
                            this.removeMessages(MESSAGE_SENFDATA);
                            Message msg1 = new Message();
                            msg1.what = MESSAGE_SENFDATA;
                            msg1.obj = UtilsInterface.getInstance().listCmd
                                    .get(0);
                            this.sendMessageDelayed(msg1, 250);
                        }
                    }else {
                        ExecutionTimes = 0;
                        if (UtilsInterface.getInstance().listCmd.size() > 0)
                        {
                            this.removeMessages(MESSAGE_SENFDATA);
                            this.removeMessages(MESSAGE_CLEARDATA);
                            Message msg1 = new Message();
                            msg1.what = MESSAGE_CLEARDATA;
                            msg1.obj = UtilsInterface.getInstance().listCmd
                                    .get(0);
                            this.sendMessage(msg1);
                        }
                    }
                    break;

                case MESSAGE_CLEARDATA:
                    // The head is removed only if it starts with the text in msg.obj; an empty obj
                    // removes nothing and only restarts sending.
                    if (!msg.obj.equals("")) {
                        if (UtilsInterface.getInstance().listCmd.size() > 0) {
                            if( UtilsInterface.getInstance().listCmd.get(0).startsWith( (String) msg.obj) ){
                                UtilsInterface.getInstance().listCmd.remove(0);
                            }

                        }
                    }
                    if (UtilsInterface.getInstance().listCmd.size() > 0)
                    {
                        // A new send starts only when no resend is pending, so two retry cycles
                        // never run for the queue at once.
                        if(!this.hasMessages(MESSAGE_SENFDATA)) {
                            ExecutionTimes = 0;
                            Utils.writeCmd(UtilsInterface.getInstance().listCmd
                                    .get(0).getBytes());
                            this.removeMessages(MESSAGE_SENFDATA);
                            this.removeMessages(MESSAGE_CLEARDATA);
                            Message msg1 = new Message();
                            msg1.what = MESSAGE_SENFDATA;
                            msg1.obj = UtilsInterface.getInstance().listCmd
                                    .get(0);
                            this.sendMessageDelayed(msg1, 250);
                        }
                    }
                    break;

            }
        }

    };

    /**
     * Parser state lives in fields, so a frame split over several Bluetooth reads is put together
     * across addbyte calls; connect and disconnect reset step and data_len so a partial frame from
     * an old link is not continued.
     */
    public int step = STEP_FINDHEAD1 ;
    public byte[] readedHead = new byte[]{0,0,0,0,0};
    public int readIndex = 0 ;
  public   int  data_len =0;
    public byte[] readBuff;
public byte readByte;
    /**
     * Frame layout as parsed: HEAD1, HEAD2, one more byte kept in readedHead[2], a length byte L,
     * then L data bytes. paseData receives L+1 bytes beginning with L; for L = 3 the bytes FF AA x
     * 03 d1 d2 d3 give [03, d1, d2, d3]. With L = 0 the one-byte buffer is never delivered: the
     * next byte finds readIndex 1 past the end, resets the step and is dropped.
     */
    public void addbyte(byte[] buff , int len){


        if(buff.length > 4&& buff[3]== 0&& step ==STEP_FINDHEAD1&&buff[0] == 0xff&& buff[1] == 0xaa ){
            step = STEP_FINDHEAD1;
            return;
        }
        // A read that begins with both head bytes and a non-zero fourth byte while a frame is in
        // progress discards the partial frame and starts over at that read.
        if(buff.length > 4&& buff[3]!= 0&& step !=STEP_FINDHEAD1&&buff[0] == HEAD1&& buff[1] == HEAD2 ){
            step = STEP_FINDHEAD1;
        }
        for (int i = 0; i < len; i++) {
            readByte = (byte) (buff[i]&0xff);

            switch (step) {
                case STEP_FINDHEAD1:
                    if (readByte == HEAD1) {
                        readedHead[step] = readByte;
                        step++;
                    } else {
                        step = STEP_FINDHEAD1;
                    }
                    break;
                case STEP_FINDHEAD2:
                    if (readByte == HEAD2) {
                        readedHead[step] = readByte;
                        step++;
                    } else {
                        step = STEP_FINDHEAD1;
                    }
                    break;
                case STEP_FINDLEN2:
                    readedHead[step] = readByte;
                    step++;
                    break;
                case STEP_READDATA:
                    // The length byte is read unsigned and one is added for the length byte
                    // itself, which becomes readBuff[0].
                    data_len = (readByte & 0xff);
                            readedHead[step] = readByte;
                        step++;

                    data_len += 1;
                    if(data_len >0) {
                        readBuff = new byte[data_len];
                        readBuff[0] = readByte;
                        readIndex = 1;
                    }else {

                        step = STEP_FINDHEAD1;
                    }
                    break;
                case STEP_READDATA2:
                    // When the last slot is reached the frame is complete, goes to paseData, and
                    // the search for the next head begins.
                    if(readIndex == data_len -1){

                            readBuff[readIndex] = readByte;
                            paseData(readBuff);
                                step = STEP_FINDHEAD1;


                    }else if(readIndex > data_len -1) {

                        step = STEP_FINDHEAD1;
                    }else {
                        try{


                            readBuff[readIndex] = readByte;
                            readIndex++;
                        }catch (Exception e){
                            LogUtil.e("readIndex:"+readIndex+" len:"+readBuff.length +
                             " data_len:"+data_len);
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    }

    public static final int STEP_FINDHEAD1 = 0 ;
    public static final int STEP_FINDHEAD2 = 1 ;
    public static final int STEP_FINDLEN2 = 2 ;

    public static final int STEP_READDATA = 3 ;
    public static final int STEP_READDATA2 = 4 ;

    /**
     * Bluetooth connection state from the shared manager; states other than 3, 4 and 5 are
     * ignored.
     */
    public BluetoothClientStateListener mConnectListener = new BluetoothClientStateListener() {

        @Override
        public void onBleDisconnect(BluetoothClient btC) {

        }

        @Override
        public void onBleConnect(BluetoothClient btC) {
        }

        @Override
        public void onConnectStateChange(BluetoothClient btClient,
                                         int connectState) {
            LogUtil.d( "Remote onConnectStateChange:"
                    + btClient.toString());

            switch (connectState) {
                case 3: // connected
                    // The new client becomes the shared one in Utils and sends its reads to
                    // mhandler, and the first handshake check is scheduled 1000 ms later.
                    Utils.setBluetoothClient(btClient);
                    mConnectBluetoothClient = btClient;
                    mConnectBluetoothClient.setDataHandle(mhandler);
                    HandCount = 0;
                    UtilsInterface.getInstance().upHomepageData.OnUserInfo(isDevicesSupported);
                    SpUtilHelper.getmSpUtil().saveValue("iotId",iotId );
                    data_len = 0;
                    step = STEP_FINDHEAD1;
                    mhandler.removeMessages(MESSAGE_CHECK_HAND);
                    mhandler.sendEmptyMessageDelayed(MESSAGE_CHECK_HAND, 1000);

                    // The display name is the one saved under the device address, else the
                    // client's own name, else the address. In cloud mode the title is saved under
                    // that address below, so on the next connection the device shows under that
                    // title.
                    String SavedDeviceName = SpUtilHelper.getmSpUtil().getString(btClient.getAddress());
                    String deviceName ;
                    if(SavedDeviceName.equals("")){
                        deviceName = btClient.getName();
                    }else {
                        deviceName = SavedDeviceName ;
                    }
                    if(deviceName.equals("")) {
                        deviceName = btClient.getAddress();
                    }
                    MAC = btClient.getAddress();
                    if(iotId.equals("") ){
                        // In Bluetooth-only mode the address is passed to ListData for pairing
                        // instead of saving a title.
                        ListData.getData().BluetoothPairing( btClient.getAddress() );
                    }else {

                        SpUtilHelper.getmSpUtil().saveValue( MAC,title);

                    }
                    Toast.makeText(getApplication(),
                            getString(R.string.Connected_to)
                                    + deviceName,
                            Toast.LENGTH_SHORT).show();
                    break;
                case 4: // connection failed
                    if(isOnTop){
                        showToastInfo(R.string.Unable_to_connect_device);
                    }
                    break;
                case 5: // connection lost
                    // Losing the link detaches mhandler, leaves Bluetooth mode and resets the
                    // parser; the shared Utils client is cleared only while isOnTop is true.
                    btClient.removeDataHandle();
                    mConnectBluetoothClient = null;
                    isDevicesSupported = false;
                    UtilsInterface.getInstance().upHomepageData.OnUserInfo(isDevicesSupported);
                    data_len =0;
                    step = STEP_FINDHEAD1;
                    if(isOnTop){
                        Utils.setBluetoothClient(null);
                        showToastInfo(R.string.Device_connection_was_lost);
                    }
                    break;
            }
        }

    };


    /**
     * Every cloud service call ends in invokeServiceCallBack, which toasts success or the
     * localised error.
     */
    public void invokeService(String params) {
        ALog.d(TAG, "invokeService params:" + params);
        panelDevice.invokeService(params, invokeServiceCallBack);
    }
/**
 * Stops any discovery and the current client with the manual-stop flag set first; unlike onDestroy
 * it leaves the client stored in Utils.
 */
public void ExitTheConnection(){
    EasyBluetoothManager.getInstance().cancelDiscovery();
    if(mConnectBluetoothClient != null){
        EasyBluetoothManager.getInstance().setManualStop(true);
        mConnectBluetoothClient.stop();
        mConnectBluetoothClient = null;
    }
}
    /**
     * Moves the view from its place up by its own full height over 500 ms, used when the slide-in
     * list is hidden.
     */
    public TranslateAnimation moveToViewBottom() {
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }

    /**
     * The reverse movement, from one height above into place over 500 ms.
     */
    public TranslateAnimation moveToViewLocation() {

        TranslateAnimation mHiddenAction = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);


        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }
    /**
     * Static login and logout callback registered through the static LogInUpdata method.
     */
    public interface LogInUpdata{
        void Log_In();
        void Sign_Out();
    }
    /**
     * The item last sent by MSG_SETPROP, read by propertySetSucess when the cloud confirms the
     * set.
     */
    public PropertyItem propertyItem = null;

    /**
     * Registered with ListData in onCreate and removed in onDestroy. Property edits only restart
     * the 2000 ms send debounce, while a service item change is invoked on the cloud at once with
     * its current state, without the Bluetooth-mode check onViewClick makes.
     */
    public FunctionItemChangeListener functionItemChangeListener = new FunctionItemChangeListener() {
        @Override
        public void onDataChange(PropertyItem propertyItem) {

            ALog.d(TAG, getString(propertyItem.getName_resId()) + "FunctionItem changed by user: " + propertyItem);
            sendSetMsg();
        }

        @Override
        public void onServieItemChanage(ServiceItem serviceItem) {

            RequestInvokeServiceBean bean = new RequestInvokeServiceBean(iotId,
                    serviceItem.getIdentifyName(),
                    new RequestInvokeServiceBean.Args(serviceItem.getCurrentState()));
            invokeService(gson.toJson(bean));
        }
    };
}
