/*
 * Wraps one private SharedPreferences file chosen by the constructor. Ints and strings go in
 * directly with a synchronous commit. Lists and other Serializable objects are Java-serialized,
 * Base64-encoded and stored as strings by put, and get reads them back. The device list lives
 * under SP_KEY_DEVICE_LIST, and item values sit under a key built from SP_KEY_SET_ITEM_PREF, the
 * item key and the mode. Two switches map mode numbers to enum constants, and unknown numbers give
 * a default.
 */
package com.cyvitor.bbj.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.cyvitor.bbj.model.DeviceItem;
import com.cyvitor.bbj.model.SettingItemManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 使用SharePreference保存数据
 *
 */
public class SpUtil {
	 
	public static final String SP_KEY_SET_MOD = "set_mod";
	public static final String SP_KEY_SET_ITEM_PREF = "set_item";
	public static final String SP_KEY_DEVICE_USE_MOD = "set_use_mod";
	public static final String SP_KEY_DEVICE_LIST = "device_list";//保存机器的列表
	public String SP_NAME;
	public SharedPreferences sp;

	public SpUtil (Context context,String deviceSpName) {
		SP_NAME = deviceSpName;
		sp = context.getSharedPreferences(SP_NAME,Context.MODE_PRIVATE);
	}
	
	public List<DeviceItem> getDeviceSet () {
		return getList(SP_KEY_DEVICE_LIST);
	}
	
	public void saveAllDevice (List<DeviceItem> deviceItemList) {
		SharedPreferences.Editor editor = sp.edit();
		// deviceItemList must not be null, since size() is called on it. A failed write is only
		// printed and leaves the old list in place.
		LogUtil.e("start save all device:"+deviceItemList.size());
		putList(SP_KEY_DEVICE_LIST,deviceItemList);
	}
	
	private int getIntValue(String key, int defaultValue) {
		return sp.getInt(key, defaultValue);
	}
	
	public void saveIntValue(String key, int value) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(key, value);
		editor.commit();
	}	
	
	/**
	 * 0, 1 and 2 map to the three constants below; any other number keeps
	 * USE_MOD_EXT_WATER_WASTEBUCKET.
	 */
	public SettingItemManager.DeviceUseMode getDeviceUseMod (int val) {
		SettingItemManager.DeviceUseMode mod = SettingItemManager.DeviceUseMode.USE_MOD_EXT_WATER_WASTEBUCKET;
		switch (val) {
		case 0:
			mod = SettingItemManager.DeviceUseMode.USE_MOD_EXT_WATER_WASTEBUCKET;
			break;
		case 1:
			mod = SettingItemManager.DeviceUseMode.WORK_MOD_EXT_WATER_INNER_WASTERBUCKET;
			break;
		case 2:
			mod = SettingItemManager.DeviceUseMode.WORK_MOD_INNER_WATER_WASTEBUCKET;
			break;
		default:
			break;
		}
		return mod;
	}
	
	/**
	 * Static, so SettingParamterUtil can call it without an instance; unknown numbers give
	 * SET_MOD_NORMAL.
	 */
	public static SettingItemManager.DeviceSettingItemMode getDeviceSettingItemMod (int val) {
		SettingItemManager.DeviceSettingItemMode mod = SettingItemManager.DeviceSettingItemMode.SET_MOD_NORMAL;
		switch (val) {
		case 0:
			mod = SettingItemManager.DeviceSettingItemMode.SET_MOD_NORMAL;
			break;
		case 1:
			mod = SettingItemManager.DeviceSettingItemMode.SET_MOD_QUICKLY;
			break;	
		case 2:
			mod = SettingItemManager.DeviceSettingItemMode.SET_MOD_USER;
			break;
		default:
			break;
		}
		return mod;
	}
	
	
	//use mod
	public void saveDeviceUseMode (String macId,SettingItemManager.DeviceUseMode mode) {
		// Writes an int under the same key that SettingParamterUtil writes as a decimal string.
		// SharedPreferences keeps the type of whichever write came last.
		saveIntValue(SP_KEY_DEVICE_USE_MOD+macId,mode.ordinal());
	}
	
	//mod setting
	public void saveDeviceSettingItemMode (String macId,SettingItemManager.DeviceSettingItemMode mode) {
		saveIntValue(SP_KEY_SET_MOD+macId,mode.ordinal());
	}
	
	public void setItemValue (int key,int value,SettingItemManager.DeviceSettingItemMode mode) {
		// The key joins the prefix, the item number and the mode's string form; for example, item
		// 5 gives "set_item5_" followed by the mode.
		saveIntValue(SP_KEY_SET_ITEM_PREF+key+"_"+mode, value);
	}
	
	public int getItemValue (int key,int def_value,SettingItemManager.DeviceSettingItemMode mode) {
		// Must use the same key form as setItemValue; def_value comes back when nothing is stored.
		return getIntValue(SP_KEY_SET_ITEM_PREF+key+"_"+mode, def_value);

	}
	
	/**
	 * 保存String类型值
	 *
	 * @param key
	 * @param value
	 */
	public void saveStringValue(String key, String value) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		editor.commit();
		settingMap.put(key, value);
	}
	public HashMap<String,String> settingMap = new HashMap<String ,String>();

	/**
	 * 保存序列化后的对象字符串
	 *
	 * @param key
	 * @param objStr
	 */
	public void putObjStringValue(String key, String objStr) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, objStr);
		editor.commit();
	}


	public String getString(String key) {
		// A missing key gives "" rather than null.
		return sp.getString(key, "");
	}


	/**
	 * 保存List
	 * @param tag
	 * @param datalist
	 */
	public void putList(String tag, List<? extends Serializable> datalist) {
		// Errors are printed and swallowed. put skips a null list, so the stored list stays as it
		// was.
		try {
			put(tag, datalist);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取List
	 * @param tag
	 * @return
	 */
	public <E extends Serializable> List<E> getList(String tag) {
		try {
			// The cast is unchecked, so a stored object of another type fails only when its
			// elements are used. Null comes back when nothing is stored or reading fails.
			return (List<E>)get(tag);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
    }

	/**
     * 存储对象
     * @param <T>
     * 
     * @param context
     * @param name
     * @param object
     */
    public <T extends Serializable> void putObject(Context context,String name,T  object){
    	try {
			put(name,object);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    
    
    /**
	 * 获取一个序列化的对象
	 * 
	 * @param key
	 *            关键字
	 */
	private Object get(String key) throws IOException,
			ClassNotFoundException {
		String object = getString(key);
		// Empty or missing strings give null without touching the streams.
		if (TextUtils.isEmpty(object)) {
			return null;
		}
		// Decodes with the same Base64.DEFAULT flag that put encodes with.
		byte bytes[] = Base64.decode(object.getBytes(), Base64.DEFAULT);
		ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
		ObjectInputStream ois = new ObjectInputStream(bais);
		Object obj = ois.readObject();
		bais.close();
		ois.close();
		return obj;
	}
    
	
    
    /**
	 * 存储对象信息
	 * 
	 * @param key
	 *            关键字
	 * @param obj
	 *            对象
	 */
	private void put(String key, Object obj) throws IOException {
		// 当obj为null时不存储数据
		if (obj == null) {
			// Nothing is written for null, so any earlier value under key stays.
			return;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(baos);
		LogUtil.d("save object :"+obj);
		oos.writeObject(obj);
		String object = new String(Base64.encode(baos.toByteArray(),
				Base64.DEFAULT));
		baos.close();
		oos.close();
		// The value is saved only after serialization and encoding succeed, so an exception above
		// leaves the old value.
		putObjStringValue(key, object);
	}
	
	
}
