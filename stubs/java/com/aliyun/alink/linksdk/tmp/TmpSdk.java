/*
 * Stand-in for the IoT cloud SDK's entry point (com.aliyun.alink.linksdk.tmp.TmpSdk), which no registry
 * serves. Its device manager looks for devices on the local network; there are none here, so a
 * discovery ends with an empty result when its timeout runs out.
 */
package com.aliyun.alink.linksdk.tmp;

import android.os.Handler;
import android.os.Looper;

import com.aliyun.alink.linksdk.tmp.api.OutputParams;
import com.aliyun.alink.linksdk.tmp.listener.IDevListener;

public class TmpSdk {
    public static class DeviceManager {
        public void discoverDevices(Object userData, boolean local, long timeout, IDevListener listener) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> listener.onSuccess(userData, new OutputParams()), timeout);
        }
    }

    private static final DeviceManager DEVICE_MANAGER = new DeviceManager();

    public static DeviceManager getDeviceManager() {
        return DEVICE_MANAGER;
    }
}
