/*
 * Hands out one lazily created SettingItemManager per device serial from a static map; lookups by
 * device id are first turned into a serial.
 */
package com.cyvitor.bbj.model;

import android.content.Context;

import com.cyvitor.bbj.util.LogUtil;

import java.util.HashMap;

// 因为一台手机app会管理多台设备 通过这个类进行区分 
public class SettingItemManaManager {

	public static HashMap<String, SettingItemManager> settingItemManagerHashMap = new HashMap<String, SettingItemManager>();

	public static SettingItemManager getSettingItemManager(Context context,
			String deviceSerial) {
		SettingItemManager settingItemManager = settingItemManagerHashMap
				.get(deviceSerial);
		// A manager is created and cached only when the device list knows the serial; otherwise
		// null is returned and nothing is stored, so a later call tries again.
		if (settingItemManager == null) {
			DeviceItem deviceItem = DeviceItemManager.getInstance()
					.getDeviceItem(deviceSerial);
			LogUtil.e("get device item of :" + deviceSerial + " device item:"
					+ deviceItem);
			if (deviceItem != null) {
				settingItemManager = new SettingItemManager(context, deviceItem);
				settingItemManagerHashMap.put(deviceSerial, settingItemManager);
			}
		}
		return settingItemManager;
	}

	public static SettingItemManager getSettingItemManagerById(Context context,
			String deviceId) {
		return getSettingItemManager(context,
				DeviceItemManager.getDeviceSerialById(deviceId));
	}
}
