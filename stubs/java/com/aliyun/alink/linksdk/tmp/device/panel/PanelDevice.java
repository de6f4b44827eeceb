/*
 * Stand-in for the IoT cloud SDK's device panel (com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice),
 * which no registry serves. The cloud and its devices are not rebuilt: each device, by iotId, keeps
 * its online status and its properties in memory; getStatus/getProperties answer from them,
 * setProperties stores what it is sent and pushes each change to the subAllEvents subscribers, and
 * invokeService is acknowledged and kept in the device's service list. report() is what the device
 * itself sends up (a property or an event). Every callback runs on the main thread.
 */
package com.aliyun.alink.linksdk.tmp.device.panel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelEventCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PanelDevice {
    /** One cloud device: 1 = online, 3 = offline. */
    public static class Device {
        public int status = 1;
        public final JSONObject properties = new JSONObject(true);
        public final List<String> services = new ArrayList<>();
        final List<IPanelEventCallback> subscribers = new ArrayList<>();
    }

    public static final Map<String, Device> DEVICES = new HashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static Device device(String iotId) {
        Device device = DEVICES.get(iotId);
        if (device == null) {
            device = new Device();
            DEVICES.put(iotId, device);
        }
        return device;
    }

    /** The device sends one property (key, value) or an event ({"identifier":..,"value":{..}}) up. */
    public static void report(String iotId, String payload) {
        Device device = device(iotId);
        JSONObject items = JSON.parseObject(payload).getJSONObject("items");
        if (items != null)
            device.properties.putAll(items);
        for (IPanelEventCallback subscriber : new ArrayList<>(device.subscribers))
            MAIN.post(() -> subscriber.onNotify(iotId, items != null ? "/thing/properties" : "/thing/events", payload));
    }

    private final String iotId;

    public PanelDevice(String iotId) {
        this.iotId = iotId;
    }

    private void reply(IPanelCallback callback, boolean success, Object response) {
        if (callback != null)
            MAIN.post(() -> callback.onComplete(success, response));
    }

    private boolean offline(IPanelCallback callback) {
        if (device(iotId).status == 1)
            return false;
        reply(callback, false, "{\"code\":9201,\"localizedMsg\":\"device offline\"}");
        return true;
    }

    public void init(Context context, IPanelCallback callback) {
        reply(callback, iotId != null && !iotId.isEmpty(), "{\"code\":200}");
    }

    public void getStatus(IPanelCallback callback) {
        reply(callback, true, "{\"code\":200,\"data\":{\"status\":" + device(iotId).status + ",\"time\":"
                + System.currentTimeMillis() + "},\"id\":\"" + iotId + "\"}");
    }

    public void getProperties(IPanelCallback callback) {
        reply(callback, true, "{\"code\":200,\"data\":" + device(iotId).properties.toJSONString() + ",\"id\":\"" + iotId + "\"}");
    }

    public void setProperties(String params, IPanelCallback callback) {
        if (offline(callback))
            return;
        JSONObject items = JSON.parseObject(params).getJSONObject("items");
        for (String key : items.keySet()) {
            JSONObject timeValue = new JSONObject();
            timeValue.put("time", System.currentTimeMillis());
            timeValue.put("value", items.get(key));
            JSONObject pushed = new JSONObject();
            pushed.put(key, timeValue);
            report(iotId, "{\"items\":" + pushed.toJSONString() + "}");
        }
        reply(callback, true, "{\"code\":200}");
    }

    public void invokeService(String params, IPanelCallback callback) {
        if (offline(callback))
            return;
        device(iotId).services.add(params);
        reply(callback, true, "{\"code\":200}");
    }

    public void subAllEvents(IPanelEventCallback eventCallback, IPanelCallback callback) {
        device(iotId).subscribers.add(eventCallback);
        reply(callback, true, "{\"code\":200}");
    }
}
