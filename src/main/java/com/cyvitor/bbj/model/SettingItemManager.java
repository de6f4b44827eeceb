/*
 * Holds the full list of settings for one device, built from the setting_itemValue table, and
 * moves values between that list, per-mode local storage and the device. On construction the
 * stored setting mode and use mode are read, items are created in table order, and values are
 * loaded for that mode. Edits stay in memory until saveValue writes every row to storage and sends
 * the rows whose value differs from what the device last reported. updateDeviceSetValue applies
 * device reports by row index and notifies a single static listener.
 */
package com.cyvitor.bbj.model;

import android.content.Context;

import com.cyvitor.bbj.R;
import com.cyvitor.bbj.command.CommandConstant;
import com.cyvitor.bbj.util.LogUtil;
import com.cyvitor.bbj.util.SettingParamterUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class SettingItemManager {
	public static final int DEVICE_WORK_MOD_NORMAL = 0;
	public static final int DEVICE_WORK_MOD_INCONTINENCE = 1;



	public static final int BED_WORK_MOD_MANUAL = 0;//手动模式
	public static final int BED_WORK_MOD_AUTO = 1;//自动模式

	public static boolean isAppPramUpdateBynet = false;
	/**
	 * One static callback shared by all managers; updateDeviceSetValue calls it with the row index
	 * after each device report, so it must be set before reports arrive.
	 */
	public static UpdataItmeInfo mUpdataItmeInfo;

	/**
	 * Selects which stored value set is loaded and saved; QUICKLY also selects the quick defaults,
	 * while NORMAL and USER fall back to the normal defaults.
	 */
	public enum DeviceSettingItemMode {
		SET_MOD_NORMAL, SET_MOD_QUICKLY, SET_MOD_USER
	}

	/**
	 * Row 1 of the table stores this enum's ordinal (0, 1 or 2), so reordering the constants
	 * changes the value shown and stored for the water-source setting.
	 */
	public enum DeviceUseMode {
		USE_MOD_EXT_WATER_WASTEBUCKET,//外置清水箱,外置污水
		WORK_MOD_EXT_WATER_INNER_WASTERBUCKET,//外置清水箱,内置污水箱
		WORK_MOD_INNER_WATER_WASTEBUCKET//内置清水箱,内置污水箱
	}

	public static interface SetItemValueChangeListener {
		public void onValueChange(int itemType);
	}

	/**
	 * Each row's columns follow the comment below; for example the incontinence auto-time row
	 * gives normal 60, quick 45 and range 20 to 180. Radio-group rows use 0 for min and max and an
	 * array resource in column 6 instead of a unit string. Row order matters: the row index is the
	 * storage key, row 1 is overwritten from the use mode, and updateDeviceSetValue and
	 * getSettingItemTypeByCmd rely on list index equalling row index.
	 */
	public static final int[][] setting_itemValue = new int[][]
			{
					// 默认值，快速，最小值，最大值，类型,标题,值的单位,设置项命令
					{0, 1, 0, 0, SettingItem.TYPE_RADIO_GROUP, R.string.set_work_mod, R.array.set_array_workmod, CommandConstant.CMD_NUMBER_WORK_MOD},

					{0, 0, 0, 0, SettingItem.TYPE_RADIO_GROUP, R.string.set_water_source, R.array.set_array_water_source, CommandConstant.CMD_NUMBER_GET_WATER_SOURCE_STATUS},
					{60, 45, 20, 180, SettingItem.TYPE_SEEKBAR, R.string.set_incontinence_auto_time, R.string.value_unit_minute, CommandConstant.CMD_NUMBER_INCONTINENCE_AUTO_TIME},
					{10, 1, 1, 30, SettingItem.TYPE_SEEKBAR, R.string.set_defecate_time, R.string.value_unit_minute, CommandConstant.CMD_NUMBER_DEFECATE_TIME},
					{15, 10, 5, 60, SettingItem.TYPE_SEEKBAR, R.string.set_defecate_wash_time, R.string.value_unit_second, CommandConstant.CMD_NUMBER_DEFECATE_WASH_TIME},
					{5, 5, 1, 10, SettingItem.TYPE_SEEKBAR, R.string.set_defecate_bucket_wash_strength, R.string.value_unit_level, CommandConstant.CMD_NUMBER_DEFECATE_BUCKET_WASH_STRENGTH},
					{7, 5, 1, 10, SettingItem.TYPE_SEEKBAR, R.string.set_defecate_wash_strength, R.string.value_unit_level, CommandConstant.CMD_NUMBER_BUTT_WASH_STRENGTH},
					{30, 25, 20, 45, SettingItem.TYPE_SEEKBAR, R.string.set_wash_defecate_water_temp, R.string.value_unit_c, CommandConstant.CMD_NUMBER_DEFECATE_BUCKET_WASH_TMP},//冲洗水温
					{2, 1, 1, 5, SettingItem.TYPE_SEEKBAR, R.string.set_piss_time, R.string.value_unit_minute, CommandConstant.CMD_NUMBER_PISS_TIME},

					{15, 10, 5, 60, SettingItem.TYPE_SEEKBAR, R.string.set_piss_wash_time, R.string.value_unit_second, CommandConstant.CMD_NUMBER_PISS_WASH_TIME},
					{8, 5, 1, 10, SettingItem.TYPE_SEEKBAR, R.string.set_piss_wash_strength, R.string.value_unit_level, CommandConstant.CMD_NUMBER_PISS_WASH_STRENGTH},

					{30, 24, 20, 50, SettingItem.TYPE_SEEKBAR, R.string.set_piss_bucket_pad_temp, R.string.value_unit_c, CommandConstant.CMD_NUMBER_PISS_BUCKET_PAD_TMP},
					{45, 24, 20, 50, SettingItem.TYPE_SEEKBAR, R.string.set_air_temp_in_piss_defeacate, R.string.value_unit_c, CommandConstant.CMD_NUMBER_DEFECATE_AIR_TEMP},


					{10, 6, 1, 10, SettingItem.TYPE_SEEKBAR, R.string.set_wash_defecate_npressure, R.string.value_unit_level, CommandConstant.CMD_NUMBER_WASH_DEFECATE_NPRESURE},
					{10, 6, 1, 10, SettingItem.TYPE_SEEKBAR, R.string.set_defecate_npressure, R.string.value_unit_level, CommandConstant.CMD_NUMBER_DEFECATE_NPRESSURE},
					{20, 25, 5, 60, SettingItem.TYPE_SEEKBAR, R.string.set_butt_wash_time, R.string.value_unit_second, CommandConstant.CMD_NUMBER_BUTT_WASH_TIME},
					{3, 3, 1, 10, SettingItem.TYPE_SEEKBAR, R.string.set_drying_time, R.string.value_unit_minute, CommandConstant.CMD_NUMBER_DRING_TIME},
					{7, 6, 1, 10, SettingItem.TYPE_SEEKBAR, R.string.set_drying_npressure, R.string.value_unit_level, CommandConstant.CMD_NUMBER_DRYING_NPRESSURE},
					{45, 30, 20, 50, SettingItem.TYPE_SEEKBAR, R.string.set_drying_temp, R.string.value_unit_c, CommandConstant.CMD_NUMBER_DRYING_TEMP},
					{36, 30, 20, 45, SettingItem.TYPE_SEEKBAR, R.string.set_wash_butt_water_temp, R.string.value_unit_c, CommandConstant.CMD_NUMBER_WASH_BUTT_WATER_TEMP},
					{1, 0, 0, 0, SettingItem.TYPE_RADIO_GROUP, R.string.set_bed_work_mode, R.array.set_array_bedworkmod, CommandConstant.CMD_NUMBER_BED_WORK_MODE},


					{0, 15, 5, 25, SettingItem.TYPE_SEEKBAR, R.string.set_left_up_angle, R.string.value_unit_angle, CommandConstant.CMD_NUMBER_LEFT_BED_UP_ANGLE},
					{0, 15, 5, 25, SettingItem.TYPE_SEEKBAR, R.string.set_right_up_angle, R.string.value_unit_angle, CommandConstant.CMD_NUMBER_RIGHT_BED_UP_ANGLE},
					{0, 20, 5, 45, SettingItem.TYPE_SEEKBAR, R.string.set_back_up_angle, R.string.value_unit_angle, CommandConstant.CMD_NUMBER_BACK_BED_UP_ANGLE},
					{0, 10, 5, 25, SettingItem.TYPE_SEEKBAR, R.string.set_leg_up_angle, R.string.value_unit_angle, CommandConstant.CMD_NUMBER_LEG_BED_UP_ANGLE},
					{0, 10, 5, 25, SettingItem.TYPE_SEEKBAR, R.string.set_leg_down_angle, R.string.value_unit_angle, CommandConstant.CMD_NUMBER_LEG_BED_DOWN_ANGLE},


					{0, 0, 0, 0, SettingItem.TYPE_RADIO_GROUP, R.string.set_warm_air_switch, R.array.set_array_switch, CommandConstant.CMD_NUMBER_WARM_AIR_SWITCH},
					{28, 30, 15, 50, SettingItem.TYPE_SEEKBAR, R.string.set_warm_air_temp, R.string.value_unit_c, CommandConstant.CMD_NUMBER_SET_WARM_AIR_TMP},
					{1, 3, 1, 6, SettingItem.TYPE_SEEKBAR, R.string.set_warm_air_strength, R.string.value_unit_level, CommandConstant.CMD_NUMBER_SET_WARM_AIR_STRENGTH},
					{0, 0, 0, 0, SettingItem.TYPE_RADIO_GROUP, R.string.set_warm_air_workmod, R.array.set_array_warmair_workmod, CommandConstant.CMD_NUMBER_SET_WARM_AIR_WORKMOD},


					{10, 5, 1, 10, SettingItem.TYPE_SEEKBAR, R.string.set_open_butt_strength, R.string.value_unit_level, CommandConstant.CMD_NUMBER_SET_OPEN_BUTT_STRENGTH},
					{3, 5, 1, 10, SettingItem.TYPE_SEEKBAR, R.string.set_keep_open_butt_strength, R.string.value_unit_level, CommandConstant.CMD_NUMBER_SET_OPEN_BUTT_KEEP_STRENGTH},
					{1, 0, 0, 0, SettingItem.TYPE_RADIO_GROUP, R.string.set_open_butt_switch, R.array.set_array_switch, CommandConstant.CMD_NUMBER_SET_OPEN_BUTT_KEEP_SWITCH},
					{10, 30, 1, 60, SettingItem.TYPE_SEEKBAR, R.string.set_open_butt_time, R.string.value_unit_second, CommandConstant.CMD_NUMBER_SET_OPEN_BUTT_TIME},


					{1, 0, 0, 0, SettingItem.TYPE_RADIO_GROUP, R.string.set_raise_butt_motor_switch, R.array.set_array_switch, CommandConstant.CMD_NUMBER_SET_RAISE_BUTT_MOTOR_SWITCH},
					{5, 30, 1, 60, SettingItem.TYPE_SEEKBAR, R.string.set_raise_butt_motor_worktime, R.string.value_unit_second, CommandConstant.CMD_NUMBER_SET_RAISE_BUTT_MOTOR_WORKTIME},


					{600, 300, 1, 1000, SettingItem.TYPE_SEEKBAR, R.string.set_piss_detect_sensitivity, R.string.value_unit_null, CommandConstant.CMD_NUMBER_SET_PISS_DETECT_SENSITIVITY},
					{50, 100, 1, 200, SettingItem.TYPE_SEEKBAR, R.string.set_defecate_detect_sensitivity, R.string.value_unit_null, CommandConstant.CMD_NUMBER_SET_DEFECATE_DETECT_SENSITIVITY},
					{200, 1000, 1, 2000, SettingItem.TYPE_SEEKBAR, R.string.set_piss_detect_antishake_time, R.string.value_unit_null, CommandConstant.CMD_NUMBER_SET_PISS_DETECT_ANTISHAKE_TIME},
					{2000, 1000, 1, 3000, SettingItem.TYPE_SEEKBAR, R.string.set_defecate_detect_antishake_time, R.string.value_unit_null, CommandConstant.CMD_NUMBER_SET_DEFECATE_DETECT_ANTISHAKE_TIME},

					{1, 0, 0, 0, SettingItem.TYPE_RADIO_GROUP, R.string.wran_sewage_mode, R.array.set_array_sewage_mode, CommandConstant.CMD_NUMBER_DEVICE_SEWAGEMODE},


			};

	public String deviceId;

	public String deviceName;
	public String deviceSerial;

	public DeviceItem deviceItem;

	public DeviceSettingItemMode deviceSettingItemMode;
	public DeviceUseMode deviceUseMode;
	public SetItemValueChangeListener setItemValueChangeListener;
	public ArrayList<SettingItem> allSetItem = new ArrayList<SettingItem>();
	public HashMap<String, String> SettingItemValueMaps = new HashMap<>();
	public HashMap<String, String> SettingItemValueMap = new HashMap<>();
	public Context context;
	/**
	 * Per-instance flag set by setDevValueFromNet; getValueFromNet logs the device list only while
	 * it is still false.
	 */
	public boolean isDevPramUpdateBynet = false;

	/**
	 * deviceItem must not be null, since its hashCode and serialNum are read at once. The modes
	 * first get fixed values and are then replaced by those stored for the serial; items must be
	 * built before setDeviceSettingItemMode runs, because loading writes into allSetItem by index.
	 */
	public SettingItemManager(Context context, DeviceItem deviceItem) {
		deviceSettingItemMode = DeviceSettingItemMode.SET_MOD_NORMAL;
		deviceUseMode = DeviceUseMode.USE_MOD_EXT_WATER_WASTEBUCKET;
		LogUtil.e("SettingItemManager:" + deviceItem + " hashCode:" + deviceItem.hashCode());
		this.deviceItem = deviceItem;
		this.context = context;
		this.deviceSerial = deviceItem.serialNum;
		deviceSettingItemMode = SettingParamterUtil.getInstance().getDeviceSettingItemMod(deviceSerial);
		deviceUseMode = SettingParamterUtil.getInstance().getDeviceUseMod(deviceSerial);

		for (int i = 0; i < setting_itemValue.length; i++) {
			// 默认值，快速，最小值，最大值，类型,标题,值的单位,设置项命令
			allSetItem.add(new SettingItem(this, setting_itemValue[i][0], setting_itemValue[i][1], setting_itemValue[i][2], setting_itemValue[i][3], setting_itemValue[i][4],
					setting_itemValue[i][5], setting_itemValue[i][6], setting_itemValue[i][7]));
		}

		setDeviceSettingItemMode(deviceSettingItemMode);//初始化的时候，同时需要初始化数据
	}

	/**
	 * Returns -1 when the string is not a valid integer, after printing the stack trace.
	 */
	private int getInt(String string) {
		int value = -1;
		try {
			value = Integer.valueOf(string);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	private SettingItem getSetingItem(String itemString) {
		int type = getInt(itemString);
		for (int i = 0; i < allSetItem.size(); i++) {
			if (allSetItem.get(i).getItem_type() == type) {
				return allSetItem.get(i);
			}
		}
		return null;
	}

	/**
	 * Returns the row index, not the command number, of the first row whose column 7 equals cmd,
	 * or -1 when none does; that index is what updateDeviceSetValue expects.
	 */
	public static int getSettingItemTypeByCmd(byte cmd) {
		for (int j = 0; j < setting_itemValue.length; j++) {
			if (setting_itemValue[j][7] == cmd) {
				return j;
			}
		}
		return -1;
	}

	// mode 为 1 时使用快速默认值，为 0 时使用常规默认值
	private void initValueByDefault(int mode) {
		// Any other mode leaves all values unchanged. Only in-memory values are reset; nothing is
		// stored or sent until saveValue.
		if (mode == 0 || mode == 1) {
			for (int i = 0; i < setting_itemValue.length; i++) {
				allSetItem.get(i).resetDefault(mode == 1);
			}
		}

	}

	private void initValueFromSP() {

		boolean isQuickly = deviceSettingItemMode == DeviceSettingItemMode.SET_MOD_QUICKLY;
		for (int i = 0; i < setting_itemValue.length; i++) {
			// Stored values are keyed by row index and mode; unsaved rows take the mode's default.
			allSetItem.get(i).updateValue(SettingParamterUtil.getInstance().getItemValue(i, isQuickly ? allSetItem.get(i).getDefault_quick() : allSetItem.get(i).getDefault_normal(), deviceSettingItemMode));
		}

		// Applied after the loop so row 1 reflects the current use mode rather than any stored
		// value.
		allSetItem.get(1).updateValue(deviceUseMode.ordinal());
	}

	private void saveAllValueToSP() {
		for (int i = 0; i < setting_itemValue.length; i++) {
			saveValueToSp(i);
		}
	}

	/**
	 * Builds the set command for the item's command number and sends it only when both the command
	 * and the device are non-null.
	 */
	private void sendSetItemCmd(byte item, int value) {
		// 向设备发送设置命令
		byte[] cmd = CommandConstant.getSetItemCmd(item, value);
		if (cmd != null && deviceItem != null) {
			deviceItem.sendCmd(cmd);
		}
	}

	public static void setAppValueFromNet() {
		isAppPramUpdateBynet = true;
	}

	public static void  setOnUpdataItmeInfo(UpdataItmeInfo updataItmeInfo) {
		mUpdataItmeInfo = updataItmeInfo;
	}

	public ArrayList<SettingItem> getAllSettingItem() {
		return allSetItem;
	}

	public DeviceSettingItemMode getDeviceSettingItemMode() {
		return deviceSettingItemMode;
	}

	public DeviceUseMode getDeviceUseMode() {
		return deviceUseMode;
	}

	/**
	 * 获取正对某一项的信息
	 */
	public SettingItem getSettingItem(int type) {
		// Matches on the command number stored as item_type, not on the row index; returns null
		// when no row has it.
		for (int i = 0; i < allSetItem.size(); i++) {
			if (allSetItem.get(i).getItem_type() == type) {
				return allSetItem.get(i);
			}
		}
		return null;
	}

	public void getValueFromNet() {

		LogUtil.d("get value FromNet:"+isAppPramUpdateBynet);
		if (!isDevPramUpdateBynet) {
			LogUtil.e("deviceId:" + deviceId + "deviceItem:" + deviceItem + " deviceItemHashCode:" + deviceItem.hashCode());
			ArrayList<DeviceItem> arrayList = DeviceItemManager.getInstance().getAllDeviceItem();
			for (int i = 0; i < arrayList.size(); i++) {
				LogUtil.d("deviceitem:" + i + " " + arrayList.get(i));
			}
		}
	}
	
	/**
	 * Called by SettingItem.sendToDevice with the item's command number; it sends at once, without
	 * comparing against the last device-reported value or saving to storage, then tells the
	 * listener which command number changed.
	 */
	public void onSetItemValueChange(int settingItemType, int value) {
		// 当设置的参数改变之后回调此函数
		byte b = (byte) settingItemType;
		LogUtil.e("on setItem value change:" + settingItemType + " value:" + value + " cmd:" + b);
		byte[] cmd = CommandConstant.getSetItemCmd(b, value);
		LogUtil.e("device Item:" + deviceItem);
		// Goes to this manager's own device, not to whichever device is current.
		deviceItem.sendCmd(cmd);

		if (setItemValueChangeListener != null) {
			setItemValueChangeListener.onValueChange(settingItemType);
		}
	}

	public void resetValue() {

		// USER maps to 0 here, so in USER mode the auto-time row resets to 60, the normal default,
		// not 45.
		int mode = deviceSettingItemMode == DeviceSettingItemMode.SET_MOD_QUICKLY ? 1 : 0;
		initValueByDefault(mode);
	}

	public void saveValue() {
		// All three modes take the same path: every row is stored under the current mode, the mode
		// is stored for this serial, then the network save hook runs.
		switch (deviceSettingItemMode) {
		case SET_MOD_NORMAL:
		case SET_MOD_QUICKLY:
		case SET_MOD_USER:
			saveAllValueToSP();
			SettingParamterUtil.getInstance().setDeviceSettingItemMod(deviceSerial, deviceSettingItemMode);
			saveValueTotNet();
			break;
		}
	}

	public void saveValueTotNet() {

	}

	/**
	 * Stores the row's value under its row index and the current mode, then sends it to the device
	 * only if it differs from current_device_value; an out-of-range position does nothing. For
	 * example a row edited to 12 after the device reported 10 is stored and sent, while one still
	 * at 10 is only stored.
	 */
	public void saveValueToSp(int position) {
		if (position >= 0 && position < allSetItem.size()) {
			SettingParamterUtil.getInstance().setItemValue(position, allSetItem.get(position).getValue(), deviceSettingItemMode);
			if (allSetItem.get(position).getValue() != allSetItem.get(position).getCurrent_device_value()) {

				sendSetItemCmd((byte) allSetItem.get(position).getItem_type(), allSetItem.get(position).getValue());
			}
		}
	}

	private void saveValueToSp(SettingItem item) {
		SettingParamterUtil.getInstance().setItemValue(item.getItem_type(), item.getValue(), deviceSettingItemMode);
		if (item.getValue() != item.getCurrent_device_value()) {
			sendSetItemCmd((byte) item.getItem_type(), item.getValue());
		}
	}

	public void setDevValueFromNet() {
		isDevPramUpdateBynet = true;
	}

	/**
	 * Switching mode reloads every row from that mode's stored values or defaults, replacing any
	 * unsaved edits in memory.
	 */
	public void setDeviceSettingItemMode(DeviceSettingItemMode mode) {
		deviceSettingItemMode = mode;
		switch (deviceSettingItemMode) {
		case SET_MOD_NORMAL:
		case SET_MOD_QUICKLY:
		case SET_MOD_USER:
			initValueFromSP();
			break;
		}
	}

	/**
	 * Only the field and row 1's value change here; nothing is sent, and saveValue later stores
	 * row 1 like any other row.
	 */
	public void setDeviceWorkMode(DeviceUseMode deviceWorkMode) {
		deviceUseMode = deviceWorkMode;

		allSetItem.get(1).updateValue(deviceUseMode.ordinal());
	}

	public void setSetItemValueChangeListener(SetItemValueChangeListener listener) {
		setItemValueChangeListener = listener;
	}
	
	/**
	 * Treats type as a row index, as returned by getSettingItemTypeByCmd, so the report lands on
	 * the matching item; the static callback then gets that same index.
	 */
	public void updateDeviceSetValue(int type, int value){
		if (allSetItem.get(type)!=null) {
			allSetItem.get(type).updateCurrentValue(value);
			mUpdataItmeInfo.setUpdataItmeInfo(type);
		}
		
		
	}

	/**
	 * Receives the row index of each setting updated from a device report through
	 * updateDeviceSetValue.
	 */
	public interface UpdataItmeInfo{
		void setUpdataItmeInfo(int position);
	}

}
