package com.aliyun.iot.ilop.demo.page.ilopmain;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvitor.ewiotservice.bean.BbjDeviceListBean;
import com.cyvitor.ewiotservice.net.BbjDeviceListener;
import com.cyvitor.ewiotservice.net.IotNetConnectManager;
import com.yhbsz.hlj.R;

import java.util.ArrayList;
import java.util.List;

/** The "首页" tab: the account's devices, from the account server, fetched each time the tab shows. */
public class HomeTabFragment extends Fragment implements BbjDeviceListener {
    public List<BbjDeviceListBean.BbjDeviceBean> devices = new ArrayList<>();
    public ArrayAdapter<BbjDeviceListBean.BbjDeviceBean> adapter;
    public TextView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_tab, container, false);
        ListView list = (ListView) view.findViewById(R.id.lv_devices);
        emptyView = (TextView) view.findViewById(R.id.tv_device_empty);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, devices);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                onDeviceClick(devices.get(position));
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        IotNetConnectManager.getInstance().getBbjList(this);
    }

    @Override
    public void onDeviceListReady(List<BbjDeviceListBean.BbjDeviceBean> list) {
        if (adapter == null) return;
        devices.clear();
        if (list != null) devices.addAll(list);
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(devices.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** A tap on a device row. Opening the device's own screen comes with the device screens. */
    public void onDeviceClick(BbjDeviceListBean.BbjDeviceBean device) {
    }
}
