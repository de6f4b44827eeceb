/*
 * Holds one process-wide instance, made by init and returned by getInstance, which returns null
 * until init runs. It fronts an SpUtil over the "deviceList" preferences. The two per-device mode
 * values are kept as decimal ordinal strings, cached in setValueMap and written through on each
 * set. Device lists and item values pass straight to SpUtil.
 */
package com.cyvitor.bbj.util;

import android.content.Context;

import com.cyvitor.bbj.model.DeviceItem;
import com.cyvitor.bbj.model.SettingItemManager;

import java.util.HashMap;
import java.util.List;

//这个类主要用来存储设置的参数，以及机器列表的保存和读取


public class SettingParamterUtil {
	
	/**
	 * Filled on writes and on first reads and never cleared, so once a key is cached, values
	 * written to storage by other paths are not seen.
	 */
	public HashMap<String,String> setValueMap = new HashMap<String,String>();
	public static SettingParamterUtil instance;
	public static final String DEVICE_SP_NAME = "deviceList";
	public SpUtil mSpUtil;
	
	public static void init (Context context) {
		// Only the first call's context is used; later calls keep the existing instance.
		if (instance == null) {
			instance = new SettingParamterUtil(context);
		}
	}

	public static SettingParamterUtil getInstance () {
		return instance;
	}
	
	public SettingParamterUtil (Context context) {
		 mSpUtil = new SpUtil(context,DEVICE_SP_NAME);
	}
	
	//更新数据
	private void updateValue (String key,String value) {
		LogUtil.d("updateValue key:"+key+"="+value);
		setValueMap.put(key, value);
		mSpUtil.saveStringValue(key, value);
	}
	
	//获取机器列表
	public List<DeviceItem> getDeviceItem () {
		return mSpUtil.getDeviceSet();
	}
	
	
	public void saveAllDevice (List<DeviceItem> deviceItemList) {
		mSpUtil.saveAllDevice(deviceItemList);
	}
	
	//获取和设置制水机的模式
	public void setDeviceSettingItemMod (String macStr,SettingItemManager.DeviceSettingItemMode mode) {
		updateValue(SpUtil.SP_KEY_SET_MOD+macStr, ""+mode.ordinal());
	}
	
	public SettingItemManager.DeviceSettingItemMode getDeviceSettingItemMod (String macStr) {
		
		String value = setValueMap.get(SpUtil.SP_KEY_SET_MOD+macStr);
		if (value == null) {
			// getString gives "" for a missing key, so value is not null here and "" gets cached.
			// Integer.valueOf("") then throws, the exception is caught and type stays 0, giving
			// SET_MOD_NORMAL.
			value = mSpUtil.getString(SpUtil.SP_KEY_SET_MOD+macStr);
			if (value != null) {
				setValueMap.put(SpUtil.SP_KEY_SET_MOD+macStr, value);
			}			
		}
		int type = 0;
		try {
			if (value != null) {
				type = Integer.valueOf(value);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}		
		// Numbers other than 0, 1 and 2 also fall back to SET_MOD_NORMAL.
		return SpUtil.getDeviceSettingItemMod(type);
	}
	
	/**
	 * The type argument is passed on as the default returned when nothing is saved.
	 */
	public int getItemValue (int key,int type,SettingItemManager.DeviceSettingItemMode mode) {
		return mSpUtil.getItemValue(key, type, mode);
	}
	
	public void setItemValue (int key,int value,SettingItemManager.DeviceSettingItemMode mode) {
		mSpUtil.setItemValue(key, value, mode);
	}
	
	//获取和设置机器的工作类型
	public void setDeviceUseMod (String macStr,SettingItemManager.DeviceUseMode mode) {
		updateValue(SpUtil.SP_KEY_DEVICE_USE_MOD+macStr, ""+mode.ordinal());
	}
	
	public SettingItemManager.DeviceUseMode getDeviceUseMod (String macStr) {
		String value = setValueMap.get(SpUtil.SP_KEY_DEVICE_USE_MOD+macStr);
		if (value == null) {
			value = mSpUtil.getString(SpUtil.SP_KEY_DEVICE_USE_MOD+macStr);
			if (value != null) {
				setValueMap.put(SpUtil.SP_KEY_DEVICE_USE_MOD+macStr, value);
			}			
		}
		int type = 0;
		try {
			if (value != null) {
				type = Integer.valueOf(value);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}	
		
		// Same fallback as above: missing or unparsable values give USE_MOD_EXT_WATER_WASTEBUCKET.
		return mSpUtil.getDeviceUseMod(type);
	}

	public void saveStringValue(String key, String value) {
		// Writes to storage only, not to setValueMap, so a mode key already cached here keeps its
		// old value for the getters.
		mSpUtil.saveStringValue(key, value);
	}
}
