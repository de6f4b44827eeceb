/*
 * Stand-in for the IoT cloud SDK's panel callback (com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback),
 * which no registry serves: the reply to one PanelDevice request.
 */
package com.aliyun.alink.linksdk.tmp.device.panel.listener;

public interface IPanelCallback {
    void onComplete(boolean success, Object response);
}
