/*
 * Decodes one incoming command payload and pushes its contents into the DeviceStatus given to the
 * constructor. onDataReady switches on the first byte, a command number from CommandConstant, and
 * routes the payload one of several ways. Acknowledgements and handshake replies are checked
 * against fixed layouts, and the time reply is rebuilt into a Date. Setting replies are reduced to
 * a number with getSetItemValue, while sensor, warning and work-state replies are handed over as
 * raw arrays. Nothing is returned, so results show up only through DeviceStatus.
 */
package com.cyvitor.bbj.command;

import com.cyvitor.bbj.model.DeviceStatus;
import com.cyvitor.bbj.util.LogUtil;

import java.util.Date;

public class CommanParse {
    /**
     * Receives every decoded update; the constructor sets it and nothing in this class replaces
     * it.
     */
    public DeviceStatus mDeviceStatus;

    public CommanParse(DeviceStatus device) {
        this.mDeviceStatus = device;
    }

    private int getDataFromeBufU16(byte[] buf) {
        int high = buf[2] << 8;
        return (buf[3] | high) & 0xffff;
    }

    /**
     * Routing depends only on buf[0], so a non-null but empty array throws
     * ArrayIndexOutOfBoundsException at the first read.
     */
    public void onDataReady(byte type, byte[] buf) {
        if (buf != null) {
            byte cmd = buf[0];
            switch (cmd){
                case CommandConstant.CMD_NUMBER_ACK:
                    // Only a 4-byte acknowledgement is accepted; byte 2 holds the acknowledged
                    // command number, the same slot getACKCmd fills in CMDS_ACK when this side
                    // acknowledges.
                    if (buf.length == 4) {
                        mDeviceStatus.onAck(buf[2]);
                    }
                    break;
                case CommandConstant.CMD_NUMBER_HANDSHAKE:
                    // Requires the exact length of CMDS_HANDSHAKE_KEY_BACK and a match on every
                    // earlier byte; a mismatch leaves the handshake status unchanged rather than
                    // setting it to false.
                    if (buf.length == CommandConstant.CMDS_HANDSHAKE_KEY_BACK.length) {
                        boolean hsOk = true;
                        // 最后一个字节不参与比较
                        for (int i=0; i<buf.length - 1; i++) {
                            if (buf[i] != CommandConstant.CMDS_HANDSHAKE_KEY_BACK[i]) {
                                hsOk = false;
                                break;
                            }
                        }
                        if (hsOk) {
                            mDeviceStatus.setHandShakeStatus(true);
                        }
                    }
                    break;
                case CommandConstant.CMD_NUMBER_SET_TIME:
                    // Bytes 2 to 8 hold year (high byte first), month, day, hour, minute and
                    // second in the order getSetTimeCmds writes them, so the year counts from 1900
                    // and the month is 0-based as java.util.Date expects. Example: 00 7C 02 0F 0A
                    // 1E 00 gives 15 March 2024, 10:30:00 local time.
                    if (buf.length == 9) {
                        Date date = new Date();
                        date.setYear(buf[2] << 8 | buf[3] & 0xff);
                        date.setMonth(buf[4]);
                        date.setDate(buf[5]);
                        date.setHours(buf[6]);
                        date.setMinutes(buf[7]);
                        date.setSeconds(buf[8]);
                        mDeviceStatus.updateDeviceDate(date);
                    }
                    break;
                case CommandConstant.CMD_NUMBER_DRYING_TEMP:  //烘干温度
                    // Drying temperature updates two things: the raw array goes to its own setter,
                    // then the decoded number is stored as a setting, as the cases below do.
                    mDeviceStatus.setDryingTemperature(buf);
                    mDeviceStatus.setSettingItemValue(buf[0], CommandConstant.getSetItemValue(buf));
                    break;
                case CommandConstant.CMD_NUMBER_DEFECATE_TIME:
                case CommandConstant.CMD_NUMBER_PISS_TIME:
                case CommandConstant.CMD_NUMBER_DEFECATE_WASH_TIME:
                case CommandConstant.CMD_NUMBER_PISS_WASH_TIME:
                case CommandConstant.CMD_NUMBER_BUTT_WASH_TIME:
                case CommandConstant.CMD_NUMBER_DRING_TIME:
                case CommandConstant.CMD_NUMBER_INCONTINENCE_AUTO_TIME:
                case CommandConstant.CMD_NUMBER_DEFECATE_NPRESSURE:
                case CommandConstant.CMD_NUMBER_DEVICE_USE_MOD:
                case CommandConstant.CMD_NUMBER_DRYING_NPRESSURE:
                case CommandConstant.CMD_NUMBER_BUTT_WASH_STRENGTH:
                case CommandConstant.CMD_NUMBER_PISS_WASH_STRENGTH:
                case CommandConstant.CMD_NUMBER_DEFECATE_BUCKET_WASH_STRENGTH:
                case CommandConstant.CMD_NUMBER_WASH_BUTT_WATER_TEMP:
                case CommandConstant.CMD_NUMBER_DEFECATE_BUCKET_WASH_TMP:
                case CommandConstant.CMD_NUMBER_PISS_BUCKET_PAD_TMP:
                case CommandConstant.CMD_NUMBER_DEFECATE_AIR_TEMP:
                case CommandConstant.CMD_NUMBER_GET_WATER_SOURCE_STATUS:
                case CommandConstant.CMD_NUMBER_WORK_MOD:
                case CommandConstant.CMD_NUMBER_BED_WORK_MODE:
                case CommandConstant.CMD_NUMBER_LEFT_BED_UP_ANGLE:
                case CommandConstant.CMD_NUMBER_RIGHT_BED_UP_ANGLE:
                case CommandConstant.CMD_NUMBER_BACK_BED_UP_ANGLE:
                case CommandConstant.CMD_NUMBER_LEG_BED_UP_ANGLE:
                case CommandConstant.CMD_NUMBER_LEG_BED_DOWN_ANGLE:
                case CommandConstant.CMD_NUMBER_SET_VOL:
                case CommandConstant.CMD_NUMBER_WARM_AIR_SWITCH:
                case CommandConstant.CMD_NUMBER_SET_WARM_AIR_TMP:
                case CommandConstant.CMD_NUMBER_SET_WARM_AIR_STRENGTH:
                case CommandConstant.CMD_NUMBER_SET_WARM_AIR_WORKMOD:
                case CommandConstant.CMD_NUMBER_SET_OPEN_BUTT_STRENGTH:
                case CommandConstant.CMD_NUMBER_SET_OPEN_BUTT_KEEP_STRENGTH:
                case CommandConstant.CMD_NUMBER_SET_OPEN_BUTT_KEEP_SWITCH:
                case CommandConstant.CMD_NUMBER_SET_OPEN_BUTT_TIME:
                case CommandConstant.CMD_NUMBER_SET_RAISE_BUTT_MOTOR_SWITCH:
                case CommandConstant.CMD_NUMBER_SET_RAISE_BUTT_MOTOR_WORKTIME:
                case CommandConstant.CMD_NUMBER_SET_PISS_DETECT_SENSITIVITY:
                case CommandConstant.CMD_NUMBER_SET_DEFECATE_DETECT_SENSITIVITY:
                case CommandConstant.CMD_NUMBER_SET_PISS_DETECT_ANTISHAKE_TIME:
                case CommandConstant.CMD_NUMBER_SET_DEFECATE_DETECT_ANTISHAKE_TIME:
                case CommandConstant.CMD_NUMBER_DEVICE_SEWAGEMODE:
                    // buf[0] doubles as the setting key; getSetItemValue picks a one- or two-byte
                    // width from it and returns 0 on a length mismatch, which is stored like a
                    // real zero.
                    mDeviceStatus.setSettingItemValue(buf[0], CommandConstant.getSetItemValue(buf));
                    break;
                case CommandConstant.CMD_NUMBER_GET_OUT_TEMP:
                case CommandConstant.CMD_NUMBER_GET_PISS_BUCKET_TEMP:
                case CommandConstant.CMD_NUMBER_GET_INNER_AIR_TEMP:
                case CommandConstant.CMD_NUMBER_GET_INFRARED_DETECTION_STATUS:
                case CommandConstant.CMD_NUMBER_GET_PISS_STATUS:
                case CommandConstant.CMD_NUMBER_GET_USER_SIDEWAYS_STATUS:
                case CommandConstant.CMD_NUMBER_GET_PTC_HEATING_STATUS:
                case CommandConstant.CMD_NUMBER_GET_VACUUM_PUMP_STATUS:
                case CommandConstant.CMD_NUMBER_GET_WATER_PUMP_STATUS:
                case CommandConstant.CMD_NUMBER_GET_UV_LIGHT_STATUS:
                case CommandConstant.CMD_NUMBER_GET_O3_GEN_STATUS:
                    // Status replies go on as raw arrays; no length check is made here before
                    // DeviceStatus reads them.
                    mDeviceStatus.setDeviceStatus(buf);
                    break;
                case CommandConstant.CMD_NUMBER_GET_WATER_HEAT_STATUS:  //获取水加热状态
                    mDeviceStatus.setWaterHeatingStatus(buf);
                    break;
                //当前的工作状态
                case CommandConstant.CMD_NUMBER_GET_CURRENT_WORK_STATUS:
                    mDeviceStatus.setCurrentWorkStatus(buf);
                    break;
                case CommandConstant.CMD_NUMBER_GET_CLEAN_WATER_TANK_LEVEL:
                case CommandConstant.CMD_NUMBER_GET_DIRTY_WATER_TANK_LEVEL:
                case CommandConstant.CMD_NUMBER_GET_DIRTY_OVERFLOW_STATUS:
                case CommandConstant.CMD_NUMBER_GET_DIRTY_TANK_LEVEL:
                case CommandConstant.CMD_NUMBER_WATER_PRESURRE_TOO_HIGH_ALARM:    //水压过高报警
                case CommandConstant.CMD_NUMBER_EMERGENCY_CALL:
                case CommandConstant.CMD_NUMBER_EMERGENCY_KEYBOARD:
                case CommandConstant.CMD_NUMBER_EMERGENCY_CONFESSION:
                case CommandConstant.CMD_NUMBER_EMERGENCY_TOILET_LEAK:
                    // Tank levels, overflow, water pressure and emergency reports share one
                    // warning handler, which gets the whole array, command number included.
                    mDeviceStatus.setWarnValue(buf);
                    break;
                case CommandConstant.CMD_NUMBER_GET_INFRARED_LIGHT_STATUS:
                    mDeviceStatus.infraredLightStatus(buf);
                    break;
                // Unlisted numbers, such as the start-function and bed-movement commands in
                // CommandConstant, are dropped silently.
                default:
                    break;
            }
        } else {
            // A null array is only logged; DeviceStatus is not touched.
            LogUtil.e("onData ready decode buf null..");
        }
    }

}
