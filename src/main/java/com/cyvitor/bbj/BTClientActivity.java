/*
 * A screen that lists paired and newly found Bluetooth devices and lets the user scan, pair,
 * connect, disconnect, rename and switch the adapter and discoverability. onCreateView inflates
 * the layout and runs init. init builds the two DeviceAdapter lists, wires the click handlers,
 * then registers mBtStateListener and connectStateListener with the EasyBluetoothManager
 * singleton, and onDestroy removes them again. The adapters are filled from the manager's lists in
 * initBluetoothDevice, and the callbacks that follow redraw rows, switches, labels and the scan
 * indicator. On BLE-capable hardware, onResume checks fine location permission and, on Android M
 * and up, asks the user to turn GPS on when it is off.
 */
package com.cyvitor.bbj;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sz.easyway.blutoothlibrary.BluetoothClient;
import com.sz.easyway.blutoothlibrary.BluetoothClientStateListener;
import com.sz.easyway.blutoothlibrary.BluetoothStateListener;
import com.sz.easyway.blutoothlibrary.EasyBluetoothManager;
import com.cyvitor.bbj.adapter.DeviceAdapter;
import com.cyvitor.bbj.view.AbsBbjFragment;
import com.cyvitor.bbj.view.MyPickerDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment passes itself to MyPickerDialog as its TimePickerDialogInterface, so
 * negativeListener, positiveListener and updateData near the end are that dialog's callbacks.
 */
public class BTClientActivity extends AbsBbjFragment implements MyPickerDialog.TimePickerDialogInterface {
    // Debugging
    public final static String TAG = "pippin";
    public final static boolean D = false;

    // Activity result code
    public static final int REQUEST_CODE_OPEN_GPS = 1;
    public static final int REQUEST_CODE_PERMISSION_LOCATION = 2;
    // Extra when finish activity
    public static String EXTRA_DEVICE_ADDRESS = "device_address";
    public static final String NEW_LINE = "\n";
    public static final int ON = 1;
    public static final int OFF = 0;

    /**
     * These are the two values held in state_device, which decides which way the next click on the
     * discoverability switch goes.
     */
    public final static int DEVICE_DISCOVERABLE_ON = 1;
    public final static int DEVICE_DISCOVERABLE_OFF = 0;
    /**
     * Set to true in init and false in onDestroy. It is static, so every instance of this fragment
     * shares the one flag.
     */
    public static boolean isOnTop;

    public ImageButton BtnDevice;
    public ImageButton BtnBlueEnable;
    public ImageView BtnBlueEnableState;
    public ImageView BtnDeviceState;
    public ImageView BtnBlueReturn;
    public ImageView scanButton;

    public MyPickerDialog mPickerDialog;
    public DeviceAdapter mPairedDevicesArrayAdapter;
    public DeviceAdapter mNewDevicesArrayAdapter;
    public ArrayList<BluetoothClient> newList = new ArrayList<BluetoothClient>();
    public BTListView BTListView_Paired;
    public BTListView BTListView_New;
    public ProgressBar pb_scan;
    public View mview;
    public TextView title_paired_devices;
    public TextView newDeviceTitle;
    public TextView discoverText;

    public String title;
    public String iotId;

    /**
     * Creates a new instance of this fragment with the given arguments.
     */
    public static BTClientActivity newInstance(String iotId, String title) {
        BTClientActivity f = new BTClientActivity();
        setArgParam(f, iotId, title);
        return f;
    }

    public BTClientActivity() {
        // Required empty public constructor
    }
    /**
     * The host's page-switching callback, set in onAttach and cleared in onDestroy. The back
     * button, the GPS dialog's negative button and connect state 3 all call
     * onGotoDetailStatusFragment(PAGE_DEVICE) through it.
     */
    public OnFragmentInteractionListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails at attach time with a
        // RuntimeException, rather than at the first page switch.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated unattached (false) because the fragment's returned view is added by
        // the framework. mview must be set before init, since init finds every child view through
        // it.
        mview = inflater.inflate(R.layout.blue_setting_scan, container, false);
        init();
        return mview;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both registrations from init are undone here. The single state listener slot is set to
        // null and the connect listener is unregistered, so manager events stop reaching this
        // fragment's views.
        isOnTop = false;
        mListener=null;
        EasyBluetoothManager.getInstance().setBluetoothListener(null);
        EasyBluetoothManager.getInstance().unRegisterConnectStateListener(connectStateListener);
    }


    @Override
    public final void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the location request code is handled. Each granted entry is passed to
        // onPermissionGranted by index, which relies on permissions[i] matching grantResults[i].
        // Denied entries are ignored.
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION_LOCATION: {
                if (grantResults.length > 0) {
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            onPermissionGranted(permissions[i]);
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The scan button and progress bar are resynced because discovery may have started or
        // stopped while the fragment was paused.
        setScanState(EasyBluetoothManager.getInstance().isDiscovering());

        if (EasyBluetoothManager.getInstance().isIsSupportBle()) {
            // ACCESS_FINE_LOCATION为危险权限，需要动态权限申请
            checkPermissions();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // scanButton is only assigned in init, just before the adapters are created. A non-null
        // button is therefore used as the sign that mNewDevicesArrayAdapter exists.
        if (scanButton != null) {
            mNewDevicesArrayAdapter.clear();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Order matters here. The adapters must exist before init_view(), because init_view fills them
     * and toggles title_paired_devices. pb_scan, read by the auto-scan below, is also set there.
     */
    public void init() {
        isOnTop = true;
        scanButton = mview.findViewById(R.id.btn_scan);
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click cancels a running scan and otherwise starts one.
                if (EasyBluetoothManager.getInstance().isDiscovering()) {
                    EasyBluetoothManager.getInstance().cancelDiscovery();
                } else {
                    EasyBluetoothManager.getInstance().startDiscovery();
                }

            }
        });
        mPickerDialog=new MyPickerDialog(getContext(),this);
        mNewDevicesArrayAdapter = new DeviceAdapter(getContext());
        mPairedDevicesArrayAdapter = new DeviceAdapter(getContext());
        // Only the paired adapter receives onDeviceClickListener and setBoundedAdapter. The
        // new-device adapter gets neither.
        mPairedDevicesArrayAdapter.setOnDeviceClickListener(onDeviceClickListener);
        mPairedDevicesArrayAdapter.setBoundedAdapter();
        BTListView_New = mview.findViewById(R.id.new_devices);
        BTListView_New.setAdapter(mNewDevicesArrayAdapter);

        TextView empty = new TextView(getContext());
        empty.setText(R.string.none_found);
        BTListView_New.setEmptyView(empty);
        BTListView_New.setOnItemClickListener(mNewDeviceClickListener);
        // Both lists share one long-click listener, which tells them apart by the parent view's
        // id.
        BTListView_New.setOnItemLongClickListener(mDeviceLongClickListener);


        BTListView_Paired = mview.findViewById(R.id.paired_devices);
        BTListView_Paired.setAdapter(mPairedDevicesArrayAdapter);
        BTListView_Paired.setOnItemClickListener(mPairDeviceClickListener);
        BTListView_Paired.setOnItemLongClickListener(mDeviceLongClickListener);
        BTListView_Paired.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        BTListView_Paired.setItemsCanFocus(false);

        init_view();

        // The listeners are registered only after every view and adapter exists, because their
        // callbacks touch them straight away.
        EasyBluetoothManager.getInstance().setBluetoothListener(mBtStateListener);
        EasyBluetoothManager.getInstance().registerConnectStateListener(connectStateListener);

        // The return value is ignored here. The call only shows a toast, or asks the adapter to
        // turn on.
        checkBlueToothState();

        // A scan starts by itself only if all three hold: none is running, pb_scan is not VISIBLE,
        // and the host's current page is PAGE_NURS_BED. For example, opening this screen from any
        // other page leaves scanning to the scan button.
        if (!EasyBluetoothManager.getInstance().isDiscovering()){
            if (pb_scan != null) {
                if (pb_scan.getVisibility() != View.VISIBLE) {
                    if (BbjActivity.currentPage == BbjActivity.PAGE_NURS_BED) {
                        EasyBluetoothManager.getInstance().startDiscovery();
                    }
                }
            }
        }
    }

    /**
     * Returns true only when Bluetooth is both supported and already on. Unsupported hardware gets
     * a toast and false. A supported but off adapter is asked to turn on, and false is still
     * returned because the call does not wait for it to come up.
     */
    private boolean checkBlueToothState() {
        if (!EasyBluetoothManager.getInstance().isSurpportBluetooth()) {
            Toast.makeText(getContext(), getString(R.string.Bluetooth_is_not_available), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            //如果蓝牙没有打开，直接代开
            if (!EasyBluetoothManager.getInstance().isBluetoothEnable()) {
                EasyBluetoothManager.getInstance().enableBluetoothAdapter();
                return false;
            }
        }
        return true;
    }

    /**
     * Finds the remaining views, wires the switches and the back button, then paints the starting
     * state. pb_scan must be found here before initDeviceDsicoverState calls setScanState, which
     * writes to it.
     */
    public void init_view() {
        title_paired_devices = mview.findViewById(R.id.title_paired_devices);
        newDeviceTitle = mview.findViewById(R.id.title_new_devices);
        pb_scan = mview.findViewById(R.id.progressBar1);

        BtnDeviceState = mview.findViewById(R.id.btn_device_state);
        BtnDeviceState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Discoverability is only toggled while Bluetooth is on. state_device picks the
                // direction and is flipped at once without waiting for the system. A later
                // onScanModeChange resets it from the real state through initDeviceDsicoverState.
                if (EasyBluetoothManager.getInstance().isBluetoothEnable()) {
                    if (state_device == DEVICE_DISCOVERABLE_ON) {
                        EasyBluetoothManager.getInstance().closeDiscoverableTimeout();
                        state_device = DEVICE_DISCOVERABLE_OFF;
                    } else {
                        EasyBluetoothManager.getInstance().setDiscoverableTimeout(120);
                        state_device = DEVICE_DISCOVERABLE_ON;

                    }
                }
            }
        });
        BtnBlueReturn = mview.findViewById(R.id.blue_return_btn);
        BtnBlueEnableState = mview.findViewById(R.id.btn_blue_enable_state);

        BtnBlueEnableState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch image is not changed here. initBluetoothState repaints it when the
                // state listener reports open or close.
                if (EasyBluetoothManager.getInstance().isBluetoothEnable()) {
                    EasyBluetoothManager.getInstance().disableBluetoothAdapter();

                } else {
                    EasyBluetoothManager.getInstance().enableBluetoothAdapter();
                }
            }
        });
        discoverText = mview.findViewById(R.id.discoverable_text);
        BtnBlueReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onGotoDetailStatusFragment(BbjActivity.PAGE_DEVICE);
            }
        });

        // Order matters: the first two calls use the adapters built in init, and the last needs
        // scanButton, pb_scan, BtnDeviceState and discoverText to be found already.
        initBluetoothState();
        initBluetoothDevice();
        initDeviceDsicoverState();

    }

    /**
     * Gives each adapter the manager's current new or paired client list, redraws both, then sets
     * whether the paired title is shown.
     */
    private void initBluetoothDevice() {
        mNewDevicesArrayAdapter.setBleDeviceList(EasyBluetoothManager.getInstance().getNewBluetoothClient(), false);
        mPairedDevicesArrayAdapter.setBleDeviceList(EasyBluetoothManager.getInstance().getPairBluetoothClient(), false);
        mNewDevicesArrayAdapter.notifyDataSetChanged();
        mPairedDevicesArrayAdapter.notifyDataSetChanged();
        setPairedDevices();
    }

    public int state_blue = OFF;

    public int state_device = DEVICE_DISCOVERABLE_OFF;

    /**
     * Only the off branch redraws the lists and the paired title, so rows drawn while Bluetooth
     * was on are refreshed against whatever the manager lists once it turns off.
     */
    private void initBluetoothState() {
        if (EasyBluetoothManager.getInstance().isBluetoothEnable()) {
            BtnBlueEnableState.setImageResource(R.mipmap.switch_on);
        } else {
            BtnBlueEnableState.setImageResource(R.mipmap.switch_off);
            mPairedDevicesArrayAdapter.notifyDataSetChanged();
            mNewDevicesArrayAdapter.notifyDataSetChanged();
            setPairedDevices();
        }

    }

    /**
     * Sets the switch and label from the current discoverable state. state_device is kept in step
     * so the next click toggles the right way. The progress bar shows the scan, not this state.
     */
    private void initDeviceDsicoverState() {
        setScanState(EasyBluetoothManager.getInstance().isDiscovering());
        if (EasyBluetoothManager.getInstance().isDiscoverable()) {
            BtnDeviceState.setImageResource(R.mipmap.switch_on);
            discoverText.setText(R.string.button_blue_discoverable_text_2);
            state_device = DEVICE_DISCOVERABLE_ON;
        } else {
            BtnDeviceState.setImageResource(R.mipmap.switch_off);
            discoverText.setText(R.string.button_blue_undiscoverable_text_2);
            state_device = DEVICE_DISCOVERABLE_OFF;
        }
    }

    // The on-click listener for paired devices
    public AdapterView.OnItemClickListener mPairDeviceClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> adapterView, View view, int iPosition, long id) {

            // Cancel discovery because it's costly and we're about to connect
            EasyBluetoothManager.getInstance().cancelDiscovery();

            // Get the device MAC address
            if (iPosition < EasyBluetoothManager.getInstance().getPairBluetoothClient().size()) {
                String info = EasyBluetoothManager.getInstance().getPairBluetoothClient().get(iPosition).getAddress();
                // The connect result is not checked here. connectStateListener reacts to the
                // states that follow.
                EasyBluetoothManager.getInstance().startConnect(info);

            }
        }
    };
    /**
     * Either list opens the same rename dialog for the tapped client's address. Returning true
     * consumes the long press so no item click follows. An out-of-range position, or any other
     * list, returns false.
     */
    public AdapterView.OnItemLongClickListener mDeviceLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

            if (parent.getId() == R.id.paired_devices) {

                if (position < EasyBluetoothManager.getInstance().getPairBluetoothClient().size()) {
                    String info = EasyBluetoothManager.getInstance().getPairBluetoothClient().get(position).getAddress();
                    mPickerDialog.RenameDialog(getString(R.string.Bluetooth_rename),info);
                    return true;
                }

            } else if (parent.getId() == R.id.new_devices) {

                if (position < EasyBluetoothManager.getInstance().getNewBluetoothClient().size()) {
                    String info = EasyBluetoothManager.getInstance().getNewBluetoothClient().get(position).getAddress();
                    mPickerDialog.RenameDialog(getString(R.string.Bluetooth_rename),info);
                    return true;
                }

            }

            return false;
        }
    };
    // The on-click listener for newly found devices
    public AdapterView.OnItemClickListener mNewDeviceClickListener = new AdapterView.OnItemClickListener() {

        public void onItemClick(AdapterView<?> adapterView, View view, int iPosition, long id) {

            // Tapping an unpaired device starts bonding rather than a connection. When createBond
            // returns false, the busy toast is shown and nothing else happens.
            if (iPosition < EasyBluetoothManager.getInstance().getNewBluetoothClient().size()) {

                String info = EasyBluetoothManager.getInstance().getNewBluetoothClient().get(iPosition).getAddress();
                if (!EasyBluetoothManager.getInstance().createBond(info)){
                    Toast.makeText(getContext(), R.string.toast_info_busy, Toast.LENGTH_SHORT).show();
                }

            }
        }
    };
    /**
     * Keeps the switches, scan indicator and lists in step with adapter events. Close repaints
     * both the power switch and the discoverability switch and label. Open repaints only the power
     * switch, and the discoverability switch is left as it was.
     */
    public BluetoothStateListener mBtStateListener = new BluetoothStateListener() {
        @Override
        public void onBluetoothClose() {
            initBluetoothState();
            initDeviceDsicoverState();
        }

        @Override
        public void onBluetoothOpen() {
            initBluetoothState();
        }

        @Override
        public void onBluetoothDiscoverStart() {
            setScanState(true);

        }

        @Override
        public void onBluetoothDiscoverFinish() {

            setScanState(false);
        }

        @Override
        public void onBluetoothNewDeviceAdd(BluetoothClient device) {
            // No list is handed over again here. The adapter is only told to redraw from the rows
            // it holds.
            mNewDevicesArrayAdapter.notifyDataSetChanged();
        }

        @Override
        public void onBluetoothNewDeviceRemove(BluetoothClient device) {
            mNewDevicesArrayAdapter.notifyDataSetChanged();
        }

        @Override
        public void onScanModeChange() {
            initDeviceDsicoverState();
        }

        @Override
        public void onBluetoothBounded(String address) {

        }

        @Override
        public void onBluetoothPairDeviceAdd(BluetoothClient device) {
            // A paired add or remove can change whether any paired client exists, so
            // setPairedDevices follows the redraw to show or hide the title.
            mPairedDevicesArrayAdapter.notifyDataSetChanged();
            setPairedDevices();
        }

        @Override
        public void onBluetoothPairDeviceRemove(BluetoothClient device) {
            mPairedDevicesArrayAdapter.notifyDataSetChanged();
            setPairedDevices();
        }

    };

    /**
     * Every state change first redraws both lists and the paired title so the rows show the new
     * state. After that it acts by code: 0 to 2 do nothing more, and codes not listed, such as 6,
     * get only the redraw.
     */
    public BluetoothClientStateListener connectStateListener = new BluetoothClientStateListener() {
        @Override
        public void onConnectStateChange(BluetoothClient connectionStateBle, int connectState) {
            mPairedDevicesArrayAdapter.notifyDataSetChanged();
            mNewDevicesArrayAdapter.notifyDataSetChanged();
            setPairedDevices();

            switch (connectState) {
                case 0:
                case 1:
                case 2:
                    break;
                // connected and ready
                case 3:
                    mListener.onGotoDetailStatusFragment(BbjActivity.PAGE_DEVICE);
                    break;
                // connect failed
                case 4:
                    showToastInfo(R.string.Unable_to_connect_device);
                    break;
                // disconnected
                case 5:
                    showToastInfo(R.string.Device_connection_was_lost);
                    break;
                // device not supported
                case 7:
                    showToastInfo( R.string.toast_device_unsupport);
                    break;
            }
        }
        @Override
        public void onBleConnect(BluetoothClient connectionStateBle) {

        }

        @Override
        public void onBleDisconnect(BluetoothClient connectionStateBle) {

        }


    };
    /**
     * Handles the connect and disconnect buttons in the paired list. Disconnect sets the manager's
     * manual-stop flag before calling stop on the client, so the flag is already in place when the
     * stop happens.
     */
    public DeviceAdapter.OnDeviceClickListener onDeviceClickListener = new DeviceAdapter.OnDeviceClickListener() {
        @Override
        public void onConnect(BluetoothClient bleDevice) {
            EasyBluetoothManager.getInstance().startConnect(bleDevice.getAddress());
        }

        @Override
        public void onDisConnect(BluetoothClient bleDevice) {
            EasyBluetoothManager.getInstance().setManualStop(true);
            bleDevice.stop();
        }
    };

    private void showToastInfo(int id) {
        Toast.makeText(getContext(), id, Toast.LENGTH_SHORT).show();
    }

    public void setPairedDevices() {
        // Show the paired devices title only when there are paired devices
        if (EasyBluetoothManager.getInstance().getPairBluetoothClient().size() > 0) {
            title_paired_devices.setVisibility(View.VISIBLE);
        } else {
            title_paired_devices.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the scan button between its start and stop images, and shows the progress bar only
     * during a scan. INVISIBLE rather than GONE keeps the bar's space so the layout does not
     * shift. init and updateData read this visibility to decide whether to start a scan.
     */
    private void setScanState(boolean isScan) {
        if (isScan) {
            scanButton.setImageResource(R.drawable.scan_text_stop_image);
            pb_scan.setVisibility(View.VISIBLE);
        } else {
            scanButton.setImageResource(R.drawable.scan_text_top_image);
            pb_scan.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Permissions already granted go straight to onPermissionGranted. The rest are requested
     * together through the host activity under REQUEST_CODE_PERMISSION_LOCATION, and nothing is
     * requested when the list is empty.
     */
    private void checkPermissions() {
        String[] permissions = {
                Manifest.permission.ACCESS_FINE_LOCATION
        };
        List<String> needPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getContext(), permission) == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted(permission);
            } else {
                needPermissions.add(permission);
            }
        }
        if (!needPermissions.isEmpty()) {
            String[] requestPermissions = needPermissions.toArray(new String[needPermissions.size()]);
            ActivityCompat.requestPermissions(getActivity(), requestPermissions, REQUEST_CODE_PERMISSION_LOCATION);
        }
    }

    /**
     * A granted fine location permission on Android M or newer leads to a GPS check. Because
     * onResume reaches this on BLE hardware, the dialog comes back on every resume for as long as
     * GPS stays off.
     */
    private void onPermissionGranted(String permission) {
        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!checkGPSIsOpen()) {
                        new AlertDialog.Builder(getContext())
                                .setTitle(R.string.notifyTitle)
                                .setMessage(R.string.gpsNotifyMsg)
                                .setNegativeButton(R.string.button_negative_text,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                mListener.onGotoDetailStatusFragment(BbjActivity.PAGE_DEVICE);
                                            }
                                        })
                                .setPositiveButton(R.string.setting,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent intent = new Intent(
                                                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                                startActivityForResult(intent, REQUEST_CODE_OPEN_GPS);
                                            }
                                        })
                                .setCancelable(false)
                                .show();

                    }
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After coming back from location settings, a scan starts only if GPS is now on. Otherwise
        // nothing happens here, and the next resume shows the dialog again.
        switch (requestCode) {
            case REQUEST_CODE_OPEN_GPS:
                if (checkGPSIsOpen()) {
                    EasyBluetoothManager.getInstance().startDiscovery();

                }
                break;
        }
    }

    /**
     * A missing LocationManager counts as GPS off. Only the GPS provider is checked, so location
     * from the network alone still reads as off.
     */
    private boolean checkGPSIsOpen() {
        LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null)
        {
            return false;
        }
        return locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
    }


    /**
     * When the dialog is cancelled, only lists that currently have entries are redrawn. type and
     * macAddress are not used.
     */
    @Override
    public void negativeListener(int type, String macAddress) {
        if (EasyBluetoothManager.getInstance().getNewBluetoothClient().size() > 0) {
            mNewDevicesArrayAdapter.notifyDataSetChanged();
        }
        if (EasyBluetoothManager.getInstance().getPairBluetoothClient().size() > 0) {
            mPairedDevicesArrayAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void positiveListener(boolean isSucceed) {
    }

    /**
     * Redraws both lists once init has created the adapters, then runs the Bluetooth check and
     * cancels discovery. A new scan starts only if the manager already reports no scan and pb_scan
     * is hidden. If the bar is still VISIBLE from the cancelled scan, no scan starts here.
     */
    @Override
    public void updateData(int type) {
        if (mPairedDevicesArrayAdapter != null && mNewDevicesArrayAdapter != null) {
            mPairedDevicesArrayAdapter.notifyDataSetChanged();
            mNewDevicesArrayAdapter.notifyDataSetChanged();
        }
        checkBlueToothState();
        EasyBluetoothManager.getInstance().cancelDiscovery();

        if (!EasyBluetoothManager.getInstance().isDiscovering()){
            if (pb_scan != null) {
                if (pb_scan.getVisibility() != View.VISIBLE) {
                    EasyBluetoothManager.getInstance().startDiscovery();
                }
            }
        }

    }

}
