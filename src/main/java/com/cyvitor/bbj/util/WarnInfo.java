/*
 * Keeps the latest status reported for each command number and rebuilds one warning text from a
 * fixed table. Each row of WRAN_CMD_INFOID starts with a command number, followed by one string id
 * per status value beginning at status 0. updateWarnStatus records one status and then rescans
 * every row in table order, so getWarnInfo and isHaveWarnInfo reflect the state after the most
 * recent update.
 */
package com.cyvitor.bbj.util;

import android.content.Context;

import com.cyvitor.bbj.R;
import com.cyvitor.bbj.command.CommandConstant;

import java.util.HashMap;

public class WarnInfo
{
	public Context context;
	/**
	 * Command number to the last status reported for it; a later status for the same number
	 * replaces the earlier one.
	 */
	public HashMap<Integer, Integer> cmd_status_map = new HashMap<Integer, Integer>();
	public StringBuffer sb;
	public static final int ID_NOWARN = 0;
	public boolean haveWarnInfo = false;
	/**
	 * Column 0 is the command number and column status+1 is the message for that status, e.g.
	 * dirty water tank level: status 0 gives no warning, 1 "high", 2 "full".
	 */
	public static final int[][] WRAN_CMD_INFOID = {
		{
			CommandConstant.CMD_NUMBER_GET_CLEAN_WATER_TANK_LEVEL,
			ID_NOWARN,
			R.string.wran_clean_water_low
		},
		{
			CommandConstant.CMD_NUMBER_GET_DIRTY_WATER_TANK_LEVEL,
			ID_NOWARN, 
			R.string.wran_dirty_water_high, 
			R.string.wran_dirty_water_full 
		}, 
		{
			CommandConstant.CMD_NUMBER_GET_DIRTY_OVERFLOW_STATUS,
			ID_NOWARN,
			R.string.wran_dirty_overflow
		}, 
		{
			CommandConstant.CMD_NUMBER_GET_DIRTY_TANK_LEVEL,
			ID_NOWARN,
			R.string.warn_dirty_bucket_out_posiontion
		},
		{
			CommandConstant.CMD_NUMBER_WATER_PRESURRE_TOO_HIGH_ALARM,
			ID_NOWARN, 
			R.string.wran_water_pressure_high, 
		},
		{
			CommandConstant.CMD_NUMBER_EMERGENCY_CALL,
			ID_NOWARN, 
			R.string.wran_emergency_call, 
		},
		{
			CommandConstant.CMD_NUMBER_EMERGENCY_KEYBOARD,
			ID_NOWARN, 
			R.string.wran_keypad_exception, 
		},
		{
			CommandConstant.CMD_NUMBER_EMERGENCY_CONFESSION,
			ID_NOWARN, 
			R.string.wran_confession, 
		},
		{
			CommandConstant.CMD_NUMBER_EMERGENCY_TOILET_LEAK,
			ID_NOWARN, 
			R.string.wran_toilet_leak, 
		},
	};

	public WarnInfo(Context context)
	{
		this.context = context;
		this.sb = new StringBuffer();
	}
	public String getWarnInfo()
	{
		return sb.toString();
	}
	public boolean isHaveWarnInfo()
	{
		return haveWarnInfo;
	}
	// 返回值:是否有告警信息
	public boolean updateWarnStatus(int cmd_id, int cmd_status)
	{
		cmd_status_map.put(Integer.valueOf(cmd_id), cmd_status);
		haveWarnInfo = false;
		sb.setLength(0);
		// The text is rebuilt from all stored statuses, not only the one just updated, so a
		// warning disappears once its command reports a status that maps to ID_NOWARN.
		for (int i = 0; i < WRAN_CMD_INFOID.length; i++)
		{
			Integer status = cmd_status_map.get(WRAN_CMD_INFOID[i][0]);
			// 有效数据
			if (status != null && status >= 0)
			{
				// 状态超出告警信息范围
				if (status >= WRAN_CMD_INFOID[i].length - 1)
				{
					// Statuses with no column are ignored; the clean-water row has length 3, so
					// status 1 warns and status 2 and up are skipped.
					continue;
				}
				// 无需告警信息
				if (WRAN_CMD_INFOID[i][status + 1] == ID_NOWARN)
				{
					continue;
				}
				// Each message is followed by a space, so a non-empty result ends with a trailing
				// space.
				sb.append(context.getString(WRAN_CMD_INFOID[i][status + 1]) + " ");
				haveWarnInfo = true;
			}
		}
		return haveWarnInfo;
	}
}
