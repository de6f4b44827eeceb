/*
 * Stand-in for the IoT SDK's QR-scan component (no registry serves the SDK): it keeps the plugins
 * registered by name and hands a scanned text to each until one takes it.
 */
package com.aliyun.iot.aep.component.scan;

import java.util.LinkedHashMap;
import java.util.Map;

public class ScanManager {
    public interface IScanPlugin {
        boolean onScanResult(String text);
    }

    private static final ScanManager instance = new ScanManager();
    private final Map<String, IScanPlugin> plugins = new LinkedHashMap<>();

    public static ScanManager getInstance() {
        return instance;
    }

    public void registerPlugin(String name, IScanPlugin plugin) {
        plugins.put(name, plugin);
    }

    public void unRegisterPlugin(String name) {
        plugins.remove(name);
    }

    public boolean onScanResult(String text) {
        for (IScanPlugin plugin : plugins.values()) {
            if (plugin.onScanResult(text)) return true;
        }
        return false;
    }
}
