/*
 * Drops quick repeat clicks. A click on a different view than the last one always reaches
 * onNoDoubleClick, while a click on the same view passes only when more than MIN_CLICK_DELAY_TIME
 * ms have gone by since the last accepted click.
 */
package com.cyvitor.bbj.util;

import android.os.SystemClock;
import android.view.View;

public abstract class PerfectClickListener implements View.OnClickListener {
	public static final int MIN_CLICK_DELAY_TIME = 1000;

	public long lastClickTime = 0;
	public int id = -1;
	@Override
	public void onClick(View v) {
		long thisSystemTime = SystemClock.elapsedRealtime();
		int newId=v.getId();
		if(id!=newId){
			lastClickTime = thisSystemTime;
			id=newId;
			onNoDoubleClick(v);
			return;
		}

		// The test is strictly greater, so a repeat exactly 1000 ms later is dropped.
		if (thisSystemTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
			lastClickTime = thisSystemTime;
			onNoDoubleClick(v);
		}
		
		
	}
	public abstract void onNoDoubleClick(View v);

}
