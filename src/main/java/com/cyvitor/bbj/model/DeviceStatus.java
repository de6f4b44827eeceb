/*
 * Holds the live state of one device and turns incoming byte frames into readable values and
 * listener calls; in every frame handler byte 2 carries the value, and several also check byte 0
 * as the command number. UI-facing results go to a DeviceStatusListener. Protocol events (acks,
 * handshake, connection and clock drift) go to a DeviceCommanStatusListener such as the one
 * DeviceItem builds. A successful handshake also marks the device connected, and a disconnect
 * clears the handshake flag. Each frame handler checks its length and skips a mismatched frame,
 * except setDeviceStatus.
 */
package com.cyvitor.bbj.model;

import android.content.Context;

import com.cyvitor.bbj.R;
import com.cyvitor.bbj.command.CommandConstant;
import com.cyvitor.bbj.util.LogUtil;
import com.cyvitor.bbj.util.WarnInfo;

import java.util.Date;
import java.util.HashMap;

public class DeviceStatus {

	
	
	public boolean handShakeOk = false;
	/**
	 * Keyed by command number, byte 0 of a status frame; setDeviceStatus only logs commands
	 * missing from this map.
	 */
	public HashMap<Byte, DeviceSubFunctionStatus> deviceSubFunctionStatusHashMap = new HashMap<Byte, DeviceStatus.DeviceSubFunctionStatus>();
	
	/**
	 * Indexed by byte 2 of a work-status frame.
	 */
	public static final String[] WORK_STATUS = {"空闲","大便","小便","冲洗","烘干","消毒"};
	
	public DeviceStatusListener deviceStatusListener;
	public DeviceCommanStatusListener mCommanSatusListener;
	public DeviceItem deviceItem;
	public	String infrared_light_info;
	
	
	public String curentwork_info;
	
	public String deviceMac;
	public String deviceSerial;
	public Date deviceDate;
	public Context context;
	public WaterHeatingStatus mWaterHeatingStatus = new WaterHeatingStatus();
	public SettingItemManager settingItemManager;
	public WarnInfo warnInfo;
	
	/**
	 * Maps one raw status byte to display text through string resources. A byte equal to truevalue
	 * or falsevalue picks that value's resource; any other byte uses otherValueStringid with the
	 * byte as a format argument.
	 */
	public class DeviceSubFunctionStatus{
		
		public byte cmdNo;
		public byte value;
		public String valueString;
		public Context context;
		
		public boolean needNofify = false;
		public byte notifyValue = 0;
		public int textInfoId = 0;
		public int trueValueStringid = 0;
		public int falseValueStringid = 0;
		public int otherValueStringid = 0;
		public byte truevalue = -1;
		public byte falsevalue = -1;
		
		public int getTextInfoId() {
			return textInfoId;
		}

		

		public byte getCmdNo() {
			return cmdNo;
		}



		public String getValueString() {
			return valueString;
		}



		public void setTextInfoId(int textInfoId) {
			this.textInfoId = textInfoId;
		}

		public void setFalseValueAndStringid(int id,byte value){
			falseValueStringid = id;
			this.falsevalue = value;
		}
		
		public void setTrueValueAndStringid(int id,byte value){
			this.truevalue = value;

			this.trueValueStringid = id;
		}
		
		public void setOtherValueStringid(int id){
			otherValueStringid = id;
		}
		
		public boolean needNofify(){
			
			// True only when notification is enabled and the stored value equals notifyValue.
			return needNofify && (value == notifyValue);
		}
		
		
		public DeviceSubFunctionStatus(Context context, byte cmdNo, boolean needNofify,byte nofifyValue) {
			super();
			this.needNofify = needNofify;
			this.notifyValue = nofifyValue;
			this.context = context;
			this.cmdNo = cmdNo;
		}
		
		public boolean updateValue(byte value){
			this.value = value;
			
			if (this.value == truevalue){
				valueString = context.getString(trueValueStringid);
			}
			else if (this.value == falsevalue){
				valueString = context.getString(falseValueStringid);
			}
			else{
				// With otherValueStringid 0 the text is empty; otherwise the byte fills the
				// resource's format argument.
				valueString = otherValueStringid != 0 ? context.getString(otherValueStringid, value) : "" ;
			}
			
			
			// Tells the caller whether to raise a notice: with needNofify true and notifyValue 1,
			// an update to 1 returns true and an update to 0 returns false.
			return needNofify ? (value == notifyValue) : false;
		}
		
	}
	
	
	public class WaterHeatingStatus{
		public boolean isopen = false;
		public int errorCode = 0;
		public int in_temp = 0;
		public int out_temp = 0;
		public int flow = 0;
		public int drying_temperature = 0;
		public int sewage_warning = 0;
	}
	
	
	public static interface DeviceStatusListener{
		void onStatusChange(DeviceItem deviceItem,byte cmdNo,boolean notify,int infoId,String value);
		void onPernalNameChange(DeviceItem deviceItem);
		void onInfraredLightInfo(DeviceItem deviceItem,String infraredLightInfo);
		void onWorkStatuschange(DeviceItem deviceItem,String curentworkInfo);
		void onWarterHeatingStatusChange(DeviceItem deviceItem, WaterHeatingStatus mWaterHeatingStatus);
		void onDryingTemperature(DeviceItem deviceItem,int dry_temperature);
		void onSewageAlarm(DeviceItem deviceItem,int sewage_warning);
		void onWarnInfo(DeviceItem deviceItem,WarnInfo warn_info);
		
	}
	
	
	
	public static interface DeviceCommanStatusListener{
		void onAck(byte no);
		void onDeviceConectStatusChange(DeviceItem deviceItem,boolean conect);
		void onHandShakeStatusChange(boolean handShake);
		void sendAck(byte no);
		void requestUpdateDeviceTiem();
	}

	
	
	public DeviceStatus(Context context,DeviceItem deviceItem) {
		super();
		this.deviceItem = deviceItem;
		this.deviceMac = deviceItem.getBtMac();
		this.deviceSerial = deviceItem.serialNum;
		
		this.context = context;
		
		settingItemManager = SettingItemManaManager.getSettingItemManager(context, deviceSerial);
		
		warnInfo = new WarnInfo(context);
		
		initDeviceSubFunctionMap();
	}
	
	public DeviceSubFunctionStatus getDeviceSubFunctionStatus(byte NO){
		return deviceSubFunctionStatusHashMap.get(NO);
	}
	
	
	public void setDeviceConnectStatus(boolean conect){
		
		// Losing the connection invalidates the handshake, so isHandShakeOk stays false until a
		// new handshake succeeds.
		if (!conect)
			handShakeOk = false;
		
		if (mCommanSatusListener != null)
			mCommanSatusListener.onDeviceConectStatusChange(deviceItem, conect);
	}
	
	public void setCommonListener(DeviceCommanStatusListener listener){
		mCommanSatusListener = listener;
	}
	
	
	public void onAck(byte no){
		LogUtil.e("on ack:" + no + " mcommandListener:" + mCommanSatusListener);
		
		if (mCommanSatusListener != null)
			mCommanSatusListener.onAck(no);
	}
	
	public void sendAck(byte no){
		if (mCommanSatusListener != null)
			mCommanSatusListener.sendAck(no);
	}
	
	private void initDeviceSubFunctionMap(){
	}
	
	public void setDeviceStatus(byte[] statu){
		// A wrong length is only logged; the frame is still read at bytes 0 and 2.
		if (statu.length != 3){
			LogUtil.e("unknow device status len"); 
		}
		DeviceSubFunctionStatus deviceSubFunctionStatus = deviceSubFunctionStatusHashMap.get(statu[0]);
		if (deviceSubFunctionStatus == null){
			LogUtil.e("unKnow device status type:" + statu[0]);
		
		}
		else{
			// Stores the new value, then reports it with the notify flag from updateValue, the
			// sub-function's text resource and the value text.
			boolean shouldNofify = deviceSubFunctionStatus.updateValue(statu[2]);
			if (deviceStatusListener != null){
				deviceStatusListener.onStatusChange(deviceItem, statu[0], shouldNofify,deviceSubFunctionStatus.getTextInfoId() ,deviceSubFunctionStatus.getValueString());
			}
			
		}
		
	}
	

	public void setDeviceStatusListener(
			DeviceStatusListener deviceStatusListener) {
		this.deviceStatusListener = deviceStatusListener;
	}

	
	public void infraredLightStatus(byte[] data){
		if (data.length == 3){
			if (data[2] == 0){
				infrared_light_info = context.getString(R.string.status_normal);
			}
			else{
				// sb is a single buffer reused across calls, hence the reset.
				sb.setLength(0);
				sb.append("红外灯:");
				// Byte 2 is a bitmask of faulty lights: 0x05 sets bits 0 and 2 and yields "红外灯:0 2
				// 异常".
				for (int i = 0 ; i< 8;i++){
					if ((data[2] & (0x1 << i)) != 0){
						sb.append(i + " ");
					}
				}
				sb.append("异常");
				infrared_light_info = sb.toString();
			}
			if (deviceStatusListener != null)
				deviceStatusListener.onInfraredLightInfo(deviceItem, infrared_light_info);
		}
	}
	
	public void setCurrentWorkStatus(byte[] data){
		// Byte 2 indexes WORK_STATUS, so 3 picks the fourth entry; values of 6 or more are
		// dropped.
		if (data.length == 3 && data[2] < WORK_STATUS.length){
			curentwork_info = WORK_STATUS[data[2]];
			if (deviceStatusListener != null)
				deviceStatusListener.onWorkStatuschange(deviceItem, curentwork_info);
		}
	}
	
	
	public StringBuffer sb = new StringBuffer();
	public boolean isHandShakeOk() {
		return handShakeOk;
	}
	

	public void setHandShakeStatus(boolean handShake){
		this.handShakeOk = handShake;
		// The handshake callback runs before the connect callback that setDeviceConnectStatus
		// fires on success.
		if (mCommanSatusListener != null)
			mCommanSatusListener.onHandShakeStatusChange(handShakeOk);
		
		if (handShakeOk)
			setDeviceConnectStatus(true);
		
	}
	
	public void setWarnValue(byte[] data){
		// Needs at least four bytes; byte 0 and byte 2 are passed to updateWarnStatus.
		if (data.length > 3){
			warnInfo.updateWarnStatus(data[0], data[2]);
			if (deviceStatusListener != null){
				deviceStatusListener.onWarnInfo(deviceItem, warnInfo);
			}
				
		}
	}
	
	public void setWaterHeatingStatus(byte[] data){
		if (data.length == 8){
			// Only 1 means open; the temperatures are signed bytes, so they range from -128 to
			// 127.
			mWaterHeatingStatus.isopen = data[2] == 1 ? true : false;
			mWaterHeatingStatus.errorCode = data[3];
			mWaterHeatingStatus.in_temp = data[4];
			mWaterHeatingStatus.out_temp = data[5];
			// Flow is a 16-bit big-endian value from bytes 6 and 7, so 0x01, 0xF4 gives 500.
			// Masking byte 7 stops sign extension, and the final mask keeps a high byte such as
			// 0x80 positive, giving 32768.
			mWaterHeatingStatus.flow = (data[6]<<8 | (data[7] & 0x00FF)) & 0xFFFF;
			
			if (deviceStatusListener != null)
				deviceStatusListener.onWarterHeatingStatusChange(deviceItem, mWaterHeatingStatus);
		}
	}
	
	public void setDryingTemperature(byte[] data){
		if (data.length == 3 && data[0] == CommandConstant.CMD_NUMBER_DRYING_TEMP){
			// Also stored in the heating status, but only onDryingTemperature fires, not the
			// heating-status callback.
			mWaterHeatingStatus.drying_temperature = data[2]; 
			if (deviceStatusListener != null){
				deviceStatusListener.onDryingTemperature(deviceItem, data[2]);
			}
		}
		
	}

	public WaterHeatingStatus getmWaterHeatingStatus() {
		return mWaterHeatingStatus;
	}
	
	public void setSewageAlarm(byte[] data){
		if (data.length == 3 && data[0] == CommandConstant.CMD_NUMBER_GET_DIRTY_WATER_TANK_LEVEL){
			// Same pattern: stored in the heating status and reported through onSewageAlarm alone.
			mWaterHeatingStatus.sewage_warning = data[2]; 
			if (deviceStatusListener != null){
				deviceStatusListener.onSewageAlarm(deviceItem, data[2]);
			}
		}
	}
	
	
	public void setSettingItemValue(int cmd,int value){
		
		LogUtil.d(cmd + "update setting item value:" + value + " -->" + Integer.toHexString(value & 0xFFFF));
		
		// Only the low 8 bits of cmd select the setting. An unknown command returns -1 and is
		// ignored.
		int index = SettingItemManager.getSettingItemTypeByCmd((byte)cmd);
		if (index != -1){
			if (settingItemManager != null){
				settingItemManager.updateDeviceSetValue(index, value);
			}
		}
		
	}
	
	
	/**
	 * 更新设备时间
	 * @param date
	 */
	public void updateDeviceDate(Date date){
		LogUtil.d("get device Date:" + date.toLocaleString());
		Date dateCurdate = new Date();
		LogUtil.d("get current Date:" + dateCurdate.toLocaleString());
		
		// Drift counts in either direction: a device clock 90 s behind the phone gives 90000 ms,
		// above the 60000 ms limit, so a time update is requested. DeviceItem's listener answers
		// that by sending the set-time command.
		long dateAbs = Math.abs(date.getTime() - dateCurdate.getTime());  
		
		LogUtil.d("date abs :" + dateAbs);
		
		if (dateAbs > 60 * 1000){
			if (mCommanSatusListener != null)
				mCommanSatusListener.requestUpdateDeviceTiem();
		}
		
	}

}
