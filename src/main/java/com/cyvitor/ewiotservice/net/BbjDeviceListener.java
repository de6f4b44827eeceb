/*
 * Callback that receives the device list once it is ready.
 */
package com.cyvitor.ewiotservice.net;

import com.cyvitor.ewiotservice.bean.BbjDeviceListBean;

import java.util.List;

public interface BbjDeviceListener {
    void onDeviceListReady(List<BbjDeviceListBean.BbjDeviceBean> list);
}
