/*
 * Keeps the app's device list in one static ArrayList shared by every instance, alongside a static
 * singleton reference and a static DeviceItemListener. init must run first: it clears the list and
 * builds a manager whose constructor reloads saved devices from SettingParamterUtil through
 * addDeviceItem. The selected device is tracked by index and mirrored as a MAC. Handshake reports
 * from DeviceItem arrive through nofityDeviceHandShakeStatus, which adds and saves a device seen
 * for the first time before telling the listener.
 */
package com.cyvitor.bbj.model;

import android.content.Context;

import com.cyvitor.bbj.util.LogUtil;
import com.cyvitor.bbj.util.SettingParamterUtil;

import java.util.ArrayList;
import java.util.List;

public class DeviceItemManager {
	
	
	public static final String DEVICE_TYPE_TEST="1";
	public static final String DEVICE_TYPE_BBJ = "103101";
	
	public static final String LICENSE = "YOUR_LICENSE_KEY";
	public static final String TAG = "DeviceItemManager";
	
	/**
	 * Null until init is called; getInstance returns it as is.
	 */
	public static DeviceItemManager deviceItemManager;
	public static Context mContext;
	/**
	 * Static, so it outlives any one manager; init clears it before reloading.
	 */
	public static ArrayList<DeviceItem> deviceItemItemArrayList = new ArrayList<DeviceItem>();
	public int mSelectDeviceIndex= 0;
	public String mSelectDeviceMac = "";
	public static DeviceItemListener mDeviceItemListener ;
	public DeviceStatus.DeviceStatusListener mDeviceStatusListener;
	
	public static interface DeviceItemListener{
		void onDeviceConnectStatus(DeviceItem deviceItem,boolean connect);
		void onDeviceHandShakeStatus(DeviceItem deviceItem,boolean handShake);
		void onDeviceRefresh();
	}
	
	
	private void addTestDevice(){
		for (int i = 0;i < 20;i++){
			DeviceItem deviceItem = new DeviceItem(DEVICE_TYPE_TEST, "", "测试 测试 测试 " + i);
			deviceItemItemArrayList.add(deviceItem);
		}
	}
	
	
	
	public DeviceItemManager(Context context){
		
		// mDeviceStatusListener is still null here, so loaded items get a null status listener
		// until setDeviceStatusListener is called. A static DeviceItemListener left from an
		// earlier init receives one onDeviceRefresh per loaded item.
		List<DeviceItem> list = SettingParamterUtil.getInstance().getDeviceItem();
		
		LogUtil.e("device item manager get all device count:" + list);
		
		if (list != null){
			for (int i = 0; i< list.size();i++){
				addDeviceItem(list.get(i));
				LogUtil.e("init device add .." + list.get(i));
			}
		}
		
	}
	
	
	
	
	public static DeviceItem getDeviceItem(String bt_Name){
		LogUtil.e("get devcie item:" + bt_Name + " size:" + deviceItemItemArrayList.size());
		DeviceItem deviceItem = null;
		for (int i= 0;i < deviceItemItemArrayList.size();i++){
		}
		return deviceItem;
	}
	
	public static DeviceItem getDeviceItemByMac(String device_mac){
		LogUtil.e("get devcie item:" + device_mac + " size:" + deviceItemItemArrayList.size());
		DeviceItem deviceItem = null;
		// Linear scan returning the first item whose MAC equals the argument, or null when none
		// does.
		for (int i= 0;i < deviceItemItemArrayList.size();i++)
			if (deviceItemItemArrayList.get(i).getBtMac().equals(device_mac)){
				deviceItem = deviceItemItemArrayList.get(i);
				break;
			}
		return deviceItem;
	}
	
	public static String getDeviceSerialById(String deviceid){
		String serial = "";
		int i = 0;
		for (;i < deviceItemItemArrayList.size();i++){
		}
		return serial;
	}
	
	public static DeviceItemManager getInstance(){
		return deviceItemManager;
	}
	
	public static void init(Context context){	
		LogUtil.e("init ..  context:" + context);
		mContext = context;
		// Clearing before construction stops the constructor's reload from appending to devices
		// already in the list.
		deviceItemItemArrayList.clear();
		deviceItemManager = new DeviceItemManager(mContext);
	}
	
	private void registerDeiceItem(DeviceItem item){
		LogUtil.d("start register device item:" + item);
	}
	
	private void bindTerminalItem(DeviceItem item){
	}
	
	
	public void addDeviceItem(DeviceItem item){	
		deviceItemItemArrayList.add(item);
		// New items take the current status listener, so their status events reach the same
		// receiver as those of existing items.
		item.setDeviceStatusListener(mDeviceStatusListener);
		if (mDeviceItemListener != null){
			mDeviceItemListener.onDeviceRefresh();
		}
	}
	
	
	
	public ArrayList<DeviceItem> getAllDeviceItem(){
		return deviceItemItemArrayList;
	}
	
	public String getSelectDeviceName(){	
		LogUtil.d("selectDeviceName mSelectDeviceIndex:" + mSelectDeviceIndex + " listSize:" + deviceItemItemArrayList.size());
		// An index outside the list, such as 3 for a list of three, yields an empty name.
		if (mSelectDeviceIndex >= 0 && mSelectDeviceIndex < deviceItemItemArrayList.size())
			return deviceItemItemArrayList.get(mSelectDeviceIndex).getName();
		else
			return "";
	}
	
	public void modifySelectDeviceName(String name){
		// Null or empty names are ignored; nothing is persisted here, saveDevice writes the list.
		if (name != null && name.length() > 0)
			deviceItemItemArrayList.get(mSelectDeviceIndex).setPersonalName(name);
	}
	
	
	
	public int getmSelectDeviceIndex() {
		return mSelectDeviceIndex;
	}

	public void setmSelectDeviceIndex(int mSelectDeviceIndex) {
		this.mSelectDeviceIndex = mSelectDeviceIndex;
		LogUtil.e("set select Device Index:" + mSelectDeviceIndex + " listSize;" + deviceItemItemArrayList.size());
		// Keeps mSelectDeviceMac in step with the index; an out-of-range index sets it to "".
		if (mSelectDeviceIndex >= 0 && mSelectDeviceIndex < deviceItemItemArrayList.size())
			mSelectDeviceMac = deviceItemItemArrayList.get(mSelectDeviceIndex).getBtMac();
		else
			mSelectDeviceMac = "";
	}

	public void setDeviceItemListener(DeviceItemListener deviceItemListener){
		DeviceItemManager.mDeviceItemListener = deviceItemListener;
	}

	public DeviceItem getCurrentDevice(){
		DeviceItem deviceItem = null;
		// Returns null only for an empty list; a non-empty list still needs mSelectDeviceIndex in
		// range.
		if (deviceItemItemArrayList.size() > 0){
			deviceItem = deviceItemItemArrayList.get(mSelectDeviceIndex);
		}
		return deviceItem;
	}
	
	
	
	public void setDeviceStatusListener(DeviceStatus.DeviceStatusListener listener){
		mDeviceStatusListener = listener;
		// Stores the listener for items added later and pushes it to every item already held.
		for (int i = 0;i < deviceItemItemArrayList.size();i++){
			deviceItemItemArrayList.get(i).setDeviceStatusListener(mDeviceStatusListener);
		}
	}
	
	
	
	public void nofityDeviceHandShakeStatus(DeviceItem deviceItem,boolean conect){
		// Nothing happens, not even adding a new device, unless a DeviceItemListener has been set.
		if (mDeviceItemListener != null){
			
			// Only a successful handshake from a MAC not yet listed adds the device and saves the
			// whole list. A failure, or a known MAC, only reaches the listener.
			if (getDeviceItemByMac(deviceItem.getBtMac()) == null && conect){
				this.addDeviceItem(deviceItem);
				saveDevice();
				bindTerminalItem(deviceItem);
			}
			
			mDeviceItemListener.onDeviceHandShakeStatus(deviceItem, conect);
			
		}
	}
	
	public void nofityDeviceConnectStatus(DeviceItem deviceItem,boolean conect){
		if (mDeviceItemListener != null)
			mDeviceItemListener.onDeviceConnectStatus(deviceItem, conect);
	}

	
	public void saveDevice(){
		// Passes the live static list, so every held device is handed to SettingParamterUtil.
		SettingParamterUtil.getInstance().saveAllDevice(deviceItemItemArrayList);
	}
	
}
