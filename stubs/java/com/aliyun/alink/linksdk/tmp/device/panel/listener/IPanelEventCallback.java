/*
 * Stand-in for the IoT cloud SDK's event callback (com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelEventCallback),
 * which no registry serves: one push from a subscribed device.
 */
package com.aliyun.alink.linksdk.tmp.device.panel.listener;

public interface IPanelEventCallback {
    void onNotify(String deviceId, String topic, Object payload);
}
