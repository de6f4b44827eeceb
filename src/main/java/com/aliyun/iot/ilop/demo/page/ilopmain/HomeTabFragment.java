package com.aliyun.iot.ilop.demo.page.ilopmain;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvitor.bbj.BbjActivity;
import com.cyvitor.bbj.bean.DeviceInfoBean;
import com.cyvitor.bbj.lifetester.EnvironmentalTest;
import com.cyvitor.bbj.lifetester.LifeTesterActivity;
import com.cyvitor.ewiotservice.bean.BbjDeviceListBean;
import com.cyvitor.ewiotservice.net.BbjDeviceListener;
import com.cyvitor.ewiotservice.net.IotNetConnectManager;
import com.cyvitor.ewiotservice.util.SpUtilHelper;
import com.sz.easyway.blutoothlibrary.util.SpUtil;
import com.yhbsz.hlj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The "首页" tab: the account's devices, from the account server, fetched each time the tab shows,
 * then the nursing devices paired over Bluetooth only (ListData.BluetoothPairing's records). A row
 * opens the device's screen; "添加设备" opens a new device's screen to set it up.
 */
public class HomeTabFragment extends Fragment implements BbjDeviceListener {
    public List<BbjDeviceListBean.BbjDeviceBean> devices = new ArrayList<>();
    public List<BbjDeviceListBean.BbjDeviceBean> accountDevices = new ArrayList<>();
    public ArrayAdapter<BbjDeviceListBean.BbjDeviceBean> adapter;
    public TextView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_tab, container, false);
        ListView list = view.findViewById(R.id.lv_devices);
        emptyView = view.findViewById(R.id.tv_device_empty);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, devices);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                onDeviceClick(devices.get(position));
            }
        });
        view.findViewById(R.id.btn_add_device).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getActivity()).setItems(R.array.home_device_kinds, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // the kinds are listed by devicetype; a new device is set up (pair 0) or,
                        // for the nursing device, found on the panel's Bluetooth page
                        openDevice(which, "", "", null, null, 0);
                    }
                }).show();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        onDeviceListReady(null);
        IotNetConnectManager.getInstance().getBbjList(this);
    }

    /** The account's devices (null: keep the last ones), then the Bluetooth-paired records. */
    @Override
    public void onDeviceListReady(List<BbjDeviceListBean.BbjDeviceBean> list) {
        if (list != null) accountDevices = list;
        if (adapter == null) return;
        devices.clear();
        devices.addAll(accountDevices);
        for (int i = 0; !SpUtilHelper.getmSpUtil().getString("Bluetooth_data" + i).equals(""); i++) {
            DeviceInfoBean info = new DeviceInfoBean();
            info.setInitialValue(SpUtilHelper.getmSpUtil().getString("Bluetooth_data" + i));
            BbjDeviceListBean.BbjDeviceBean device = new BbjDeviceListBean.BbjDeviceBean();
            device.mac = info.getDeviceName();
            // an emptied name shows as on the panel's Bluetooth page: the device's own name, else its MAC
            String name = TextUtils.isEmpty(info.getNickName()) ? BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device.mac).getName() : info.getNickName();
            device.devicename = TextUtils.isEmpty(name) ? device.mac : name;
            device.devicetype = 2;
            device.iotId = info.getIotId();
            device.productKey = info.getProductKey();
            devices.add(device);
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(devices.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** A tap on a device row: its screen on its data (pair 1). */
    public void onDeviceClick(BbjDeviceListBean.BbjDeviceBean device) {
        // the panel's auto-connect tries the library's last MAC, so a Bluetooth row makes it its own
        if (device.devicetype == 2 && TextUtils.isEmpty(device.iotId)) new SpUtil(getActivity()).saveLastMac(device.mac);
        openDevice(device.devicetype, device.iotId == null ? "" : device.iotId, device.mac, device.productKey, device.devicename, 1);
    }

    /**
     * devicetype 0 life tester, 1 environmental tester, 2 nursing device (the panel: over the cloud
     * for an iotId, over Bluetooth for "").
     */
    public void openDevice(int devicetype, String iotId, String mac, String code, String title, int pair) {
        Class<?> screen = devicetype == 0 ? LifeTesterActivity.class : devicetype == 1 ? EnvironmentalTest.class : BbjActivity.class;
        startActivity(new Intent(getActivity(), screen).putExtra("iotId", iotId).putExtra("MAC", mac)
                .putExtra("code", code).putExtra("title", title).putExtra("pair", pair));
    }
}
