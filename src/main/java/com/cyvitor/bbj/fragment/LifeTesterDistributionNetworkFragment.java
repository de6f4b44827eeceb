/*
 * Collects a Wi-Fi SSID and password and passes them to the hosting activity, which must implement
 * OnFragmentInteractionListener, for a Bluetooth-driven configuration step. When the view is
 * created, init looks up the views and applies the password masking state. It then registers both
 * Bluetooth listeners with the EasyBluetoothManager singleton, starts discovery if Bluetooth is
 * usable, and prefills the fields from the current Wi-Fi connection or from saved preferences.
 * Discovery events, connection-state changes and updateData calls are forwarded as integer codes
 * to the static BluetoothShow callback installed through setBluetoothShow.
 */
package com.cyvitor.bbj.fragment;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.sz.easyway.blutoothlibrary.BluetoothClient;
import com.sz.easyway.blutoothlibrary.BluetoothClientStateListener;
import com.sz.easyway.blutoothlibrary.BluetoothStateListener;
import com.sz.easyway.blutoothlibrary.EasyBluetoothManager;
import com.cyvitor.bbj.OnFragmentInteractionListener;
import com.cyvitor.bbj.R;
import com.cyvitor.bbj.Utils;
import com.cyvitor.bbj.view.AbsBbjFragment;
import com.cyvitor.bbj.view.MyPickerDialog;
import com.cyvitor.ewiotservice.util.SpUtilHelper;

public class LifeTesterDistributionNetworkFragment extends AbsBbjFragment implements View.OnClickListener {
    public Button Life_tester_Start_configuration;
    public EditText Life_tester_siid, Life_tester_password;
    public OnFragmentInteractionListener mListener;
    public View mview;
    public MyPickerDialog mPickerDialog;
    public ImageView Password_is_visible;
    /**
     * True means the password is masked; init applies it and setLife_tester_password flips it, so
     * a view recreated on the same instance keeps the last choice.
     */
    public boolean Password_inputType = true;
    /**
     * Static, so every instance of this fragment reports to the same callback; each use checks it
     * for null first.
     */
    public static BluetoothShow myFaultPrompt;
    public WifiManager wm;
    public WifiInfo winfo;


    public LifeTesterDistributionNetworkFragment() {
        // Required empty public constructor
    }

    public static LifeTesterDistributionNetworkFragment newInstance(String param1, String param2) {
        LifeTesterDistributionNetworkFragment fragment = new LifeTesterDistributionNetworkFragment();
        setArgParam(fragment, param1, param2);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mview = inflater.inflate(R.layout.fragment_life_tester_distribution_network, container, false);
        // Must run after inflation because init finds every view inside mview.
        init();
        return mview;
    }

    public void init() {
        mPickerDialog = new MyPickerDialog(getContext());
        Life_tester_Start_configuration = mview.findViewById(R.id.Life_tester_Start_configuration);
        Password_is_visible = mview.findViewById(R.id.Password_is_visible);
        Life_tester_password = mview.findViewById(R.id.Life_tester_password);
        Life_tester_siid = mview.findViewById(R.id.Life_tester_siid);
        Password_is_visible.setOnClickListener(this);
        Life_tester_Start_configuration.setOnClickListener(this);
        if (Password_inputType) {
            Password_is_visible.setImageResource(R.mipmap.design_ic_visibility);
            Life_tester_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            Password_is_visible.setImageResource(R.mipmap.design_ic_visibility_off);
            Life_tester_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        // setWiFi needs the two EditText fields found above, so it has to come after the lookups.
        BluetoothSettings();
        setWiFi();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface fails at attach time; onClick relies on
        // mListener being set.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.Password_is_visible) {
            setLife_tester_password();
        } else if (v.getId() == R.id.Life_tester_Start_configuration) {
            // An empty SSID or password only shows a toast; a value of spaces counts as filled in.
            if (Life_tester_siid.getText().toString().equals("") || Life_tester_password.getText().toString().equals("")) {
                showToastInfo(R.string.WIFInull);
            } else {
                // With no client in Utils, Bluetooth must pass checkBlueToothState, which may
                // launch an enable request and stop here; discovery is started if idle, and the
                // picker dialog is shown. With a client, the prompt dialog is shown and the host
                // also gets onViewClick(1).
                if (Utils.mConnectBluetoothClient == null) {
                    if (!checkBlueToothState()) return;
                    if (!EasyBluetoothManager.getInstance().isDiscovering()) {
                        EasyBluetoothManager.getInstance().startDiscovery();
                    }
                    mListener.SiidAndPW(Life_tester_siid.getText().toString(), Life_tester_password.getText().toString());
                    mPickerDialog.BluetoothShowDialog();
                } else {
                    mListener.SiidAndPW(Life_tester_siid.getText().toString(), Life_tester_password.getText().toString());
                    mPickerDialog.DistributionNetworkPromptDialog();
                    mListener.onViewClick(1);
                }
            }
        }
    }

    /**
     * 切换密码的显示与隐藏
     */

    public void setLife_tester_password() {
        // Switches between masked text and the visible-password variation, keeping the icon and
        // the flag in step.
        if (Password_inputType) {
            Password_is_visible.setImageResource(R.mipmap.design_ic_visibility_off);
            Life_tester_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            Password_inputType = false;
        } else {
            Password_inputType = true;
            Password_is_visible.setImageResource(R.mipmap.design_ic_visibility);
            Life_tester_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    /**
     * 蓝牙打开情况，蓝牙设备搜索情况
     */

    public void BluetoothSettings() {
        // The listeners are registered before the state check, so they stay registered even when
        // Bluetooth is unsupported or off and the method returns early.
        EasyBluetoothManager.getInstance().setBluetoothListener(mBtStateListener);
        EasyBluetoothManager.getInstance().registerConnectStateListener(connectStateListener);
        if (!checkBlueToothState()) return;
        if (!EasyBluetoothManager.getInstance().isDiscovering()) {
            EasyBluetoothManager.getInstance().startDiscovery();
        }
    }

    /**
     * Only discovery add and remove events do anything; each sends code 0 to the callback.
     */
    public BluetoothStateListener mBtStateListener = new BluetoothStateListener() {
        @Override
        public void onBluetoothClose() {

        }

        @Override
        public void onBluetoothOpen() {
        }

        @Override
        public void onBluetoothDiscoverStart() {

        }

        @Override
        public void onBluetoothDiscoverFinish() {

        }

        @Override
        public void onBluetoothNewDeviceAdd(BluetoothClient client) {
            if (myFaultPrompt != null)
                myFaultPrompt.OnBluetoothUpFault(0);
        }

        @Override
        public void onBluetoothNewDeviceRemove(BluetoothClient client) {
            if (myFaultPrompt != null)
                myFaultPrompt.OnBluetoothUpFault(0);
        }

        @Override
        public void onBluetoothPairDeviceAdd(BluetoothClient client) {

        }

        @Override
        public void onBluetoothPairDeviceRemove(BluetoothClient client) {

        }

        @Override
        public void onBluetoothBounded(String address) {

        }

        @Override
        public void onScanModeChange() {

        }

    };

    public BluetoothClientStateListener connectStateListener = new BluetoothClientStateListener() {
        @Override
        public void onConnectStateChange(BluetoothClient client, int state) {
            // Every state change sends 0 first; states 4 and 7 then also send 6, so for those the
            // callback sees 0 followed by 6.
            if (myFaultPrompt != null)
                myFaultPrompt.OnBluetoothUpFault(0);
            // 4: 无法连接, 5: 连接断开, 7: 设备不支持
            switch (state) {
                case 5:
                    showToastInfo(R.string.Device_connection_was_lost);
                    break;
                // States 0 to 3, and any value not listed, add nothing beyond the initial 0.
                case 0:
                case 1:
                case 2:
                case 3:
                    break;
                case 7:
                    showToastInfo(R.string.toast_device_unsupport);
                    if (myFaultPrompt != null)
                        myFaultPrompt.OnBluetoothUpFault(6);
                    break;
                case 4:
                    showToastInfo(R.string.Unable_to_connect_device);
                    if (myFaultPrompt != null)
                        myFaultPrompt.OnBluetoothUpFault(6);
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
     * 判断蓝牙状态*
     */
    private boolean checkBlueToothState() {
        //判断是否支持蓝牙设备
        if (!EasyBluetoothManager.getInstance().isSurpportBluetooth()) {
            Toast.makeText(getContext(), getString(R.string.Bluetooth_is_not_available), Toast.LENGTH_SHORT).show();
            return false;
        }
        //判断蓝牙设备是否开启
        if (!EasyBluetoothManager.getInstance().isBluetoothEnable()) {
            // Returns false without waiting for the user's answer, so the calling action stops and
            // must be repeated once Bluetooth is on.
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(intent, 0);
            return false;
        }
        return true;
    }

    private void showToastInfo(int resId) {
        // Bluetooth callbacks can arrive while the fragment has no context, so the toast is
        // skipped then.
        if (getContext() != null)
            Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void updateData(int type) {
        // The type is passed to the callback unchanged.
        if (myFaultPrompt != null)
            myFaultPrompt.OnBluetoothUpFault(type);
    }

    /**
     * Later calls replace the earlier callback for all instances.
     */
    public static void setBluetoothShow(BluetoothShow show) {
        myFaultPrompt = show;
    }

    /**
     * 连上WiFi，读出SSID和密码
     */
    public void setWiFi() {

        wm = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        winfo = wm.getConnectionInfo();
        String SSID = "", WIFIpassword = "";
        // Configured networks are read only with fine-location permission, and the list is null
        // while Wi-Fi is off. Otherwise SSID stays empty and the saved values are used below.
        if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && wm.getConfiguredNetworks() != null) {
            // Matches the connected network id against each configured network and strips the
            // quotes, so a stored SSID of "\"Home\"" becomes Home.
            for (int i = 0; i < wm.getConfiguredNetworks().size(); i++) {
                if (winfo.getNetworkId() == wm.getConfiguredNetworks().get(i).networkId) {
                    SSID = wm.getConfiguredNetworks().get(i).SSID.replace("\"", "");
                    break;
                }
            }
        }
        // With no match found, both values come from preferences. With a match of Home and a saved
        // WIFISiid of Home, the saved password is reused by the next check. With a match to a
        // different network, only the SSID is filled in and the password stays empty.
        if (SSID.equals("")) {
            WIFIpassword = SpUtilHelper.getmSpUtil().getString("WIFIpassword");
            SSID = SpUtilHelper.getmSpUtil().getString("WIFISiid");
        } else {
            WIFIpassword = "";
        }
        if (SSID.equals(SpUtilHelper.getmSpUtil().getString("WIFISiid"))) {
            WIFIpassword = SpUtilHelper.getmSpUtil().getString("WIFIpassword");
        }
        // Empty results leave the field's existing text untouched.
        if (!WIFIpassword.equals(""))
            Life_tester_password.setText(WIFIpassword);
        if (!SSID.equals(""))
            Life_tester_siid.setText(SSID);
    }

    /**
     * Receives 0 on discovery and connection events, 6 after connection states 4 and 7, and any
     * value given to updateData.
     */
    public interface BluetoothShow {
        void OnBluetoothUpFault(int Fault);
    }

}
