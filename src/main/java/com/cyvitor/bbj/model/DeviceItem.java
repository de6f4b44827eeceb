/*
 * Represents one paired device. Its identity strings (type, MAC, serial, Bluetooth name,
 * user-chosen name) are serialized, while all protocol state (handler, send queue, parser, status
 * and listeners) is transient and comes back as null or zero after deserialization. init builds a
 * Handler and a command-status listener. The Handler drives a handshake retry loop, a parameter
 * request and a resend poll. The listener turns handshake success into a parameter read and
 * forwards handshake results to DeviceItemManager. Equality, and so list lookups, goes by MAC.
 */
package com.cyvitor.bbj.model;

import android.os.Handler;
import android.os.Message;

import com.cyvitor.bbj.command.CommanParse;
import com.cyvitor.bbj.command.CommandConstant;
import com.cyvitor.bbj.util.CmdSendList;
import com.cyvitor.bbj.util.LogUtil;

import java.io.Serializable;

public class DeviceItem implements Serializable{

	public static final long serialVersionUID = 2L;
	public String type;    //设备类型
	public String btMac;   //设备mac地址
	public String serialNum; //设备序列号
	public String btname;  //设备蓝牙名称
	public String personalName; //设备个人修改的名称

	/**
	 * Counts handshake attempts made by MSG_SENDHAND; once it passes 4 the handshake is reported
	 * as failed.
	 */
	public transient int sendHandTime = 0;
	public transient Handler mhandler;
	public transient CmdSendList cmdSendList;
	/**
	 * Row of SettingItemManager.setting_itemValue whose parameter MSG_GETPARAMTER requests; reset
	 * to 0 on each successful handshake.
	 */
	public transient int parameterRequestIndex = 0;
	public transient int state;
	
	public transient CommanParse commanParse;
	public transient DeviceStatus mDeviceStatus;
	public transient DeviceStatus.DeviceStatusListener deviceStatusListener;
	
	
	public static final int MSG_SENDHAND = 0;
	public static final int MSG_GETPARAMTER = 1;
	public static final int MSG_RESENDCMD = 2;
	
	public transient DeviceStatus.DeviceCommanStatusListener deviceCommonStatusListener;
	
	

	
	
	public DeviceItem(String type,String serialnum, String btName) {
		super();
		this.type = type;
		this.btname = btName;
		this.serialNum = serialnum;
		// The serial number is also stored as the MAC, so two items built with the same serial are
		// equal.
		setBtMac(serialnum);
	}

	
	private void init(){
		
		cmdSendList = new CmdSendList();
		mhandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
				// Each message sends one handshake and schedules the next one 1500 ms later.
				// Starting from 0, messages one to four send, and the fifth raises the count to 5
				// and reports failure instead of sending.
				case MSG_SENDHAND:
					sendHandTime++;
					if (sendHandTime > 4){
						deviceCommonStatusListener.onHandShakeStatusChange(false);
					}
					else{
					
						DeviceItem.this.sendCmd(CommandConstant.CMDS_HANDSHAKE);
						this.sendEmptyMessageDelayed(MSG_SENDHAND, 1500);
					}
					break;
				case MSG_GETPARAMTER:
					
					if (parameterRequestIndex < SettingItemManager.setting_itemValue.length){
						
						// Column 7 of the current setting row is the value passed to
						// getSetPramaterCmd; this case sends a single request and does not advance
						// parameterRequestIndex.
						byte[] bt = CommandConstant.getSetPramaterCmd(SettingItemManager.setting_itemValue[parameterRequestIndex][7]);
						sendCmd(bt);
					}
					break;
				case MSG_RESENDCMD:
					// Keeps polling every 300 ms while no command is current but the queue still
					// holds commands; this case sends nothing itself.
					if (cmdSendList.getSendCmd() == null && cmdSendList.haveSendCmd()){
						this.sendEmptyMessageDelayed(MSG_RESENDCMD, 300);
						
					}
					break;
				}
			}
		};
		
		
		deviceCommonStatusListener = new DeviceStatus.DeviceCommanStatusListener() {
			
			@Override
			public void onHandShakeStatusChange(boolean handShake) {
				
				if (handShake){
					// On success, pending handshake retries and parameter requests are cancelled
					// and parameter reading restarts from row 0. Both outcomes are passed to the
					// manager, which may add and save the device.
					parameterRequestIndex = 0;
					mhandler.removeMessages(MSG_SENDHAND);
					mhandler.removeMessages(MSG_GETPARAMTER);
					mhandler.sendEmptyMessage(MSG_GETPARAMTER);
				}
				
				DeviceItemManager.getInstance().nofityDeviceHandShakeStatus(DeviceItem.this, handShake);
				
			}
			
			@Override
			public void onAck(byte no) {
				
				LogUtil.d("onAck:" + no);
				
				cmdSendList.OnAck(no);
				
			}

			@Override
			public void onDeviceConectStatusChange(DeviceItem item,boolean conect) {
			}

			@Override
			public void sendAck(byte no) {
				sendCmd(CommandConstant.getACKBytes(no));
			}

			@Override
			public void requestUpdateDeviceTiem() {
				//更新设备时间
				sendCmd(CommandConstant.getSetTimeCmds());
				
			}
		};
		
	}
	
	
	public void setPersonalName(String personalName){
		this.personalName = personalName;
	}
	
	public void setSerialNum(String serialNum){
		this.serialNum = serialNum;
	}
	
	public void changePersonalName(String name){
		personalName = name;
	}

	@Override
	public boolean equals(Object o) {
		// Null or any other type falls back to Object identity; two DeviceItems compare by their
		// MAC strings.
		if (o == null || !(o instanceof DeviceItem)){
			return super.equals(o);
		}
		else{
			DeviceItem device = (DeviceItem)o;
			return device.getBtMac().equals(btMac);
		}
	}
	
	public String getName(){
		// A non-empty user name wins; a null or empty one falls back to the Bluetooth name.
		if (personalName != null && personalName.length() > 0){
			return personalName;
		}
		else{
			return btname;
		}
	}

	public int getState() {
		return state;
	}

	public String getType() {
		return type;
	}

	public String getbtName() {
		return btname;
	}

	public String getBtMac() {
		return btMac;
	}

	public DeviceStatus getmDeviceStatus() {
		return mDeviceStatus;
	}
	
	

	public boolean sendCmd(byte[] data){
		return false;
	}
	
	
	public void setbtName(String name){
		this.btname  = name;
	}

	
	public void setState(int state) {
		this.state = state;
	}

	

	public void setBtMac(String btmac){
		this.btMac = btmac;
	}

	
	public void setDeviceStatusListener(DeviceStatus.DeviceStatusListener deviceStatusListener){
		// The listener is kept even when no DeviceStatus exists yet, but it is only forwarded to a
		// status that is already attached.
		this.deviceStatusListener = deviceStatusListener;
		if (mDeviceStatus != null)
			mDeviceStatus.setDeviceStatusListener(deviceStatusListener);
	}
	
	public String getDesCrip(){
		return "";
	}
	

	@Override
	public String toString() {
		return "type:" + type + " btMac:" + btMac + " serialNum:" + serialNum + " btname:" + btname + " personalName:" + personalName + " terminalItem:"; 
	}


	public String getPersonalName() {
		return personalName;
	}
	
}
