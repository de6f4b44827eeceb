/*
 * Callback pair for reporting a changed PropertyItem or a changed ServiceItem.
 */
package com.cyvitor.bbj;

import com.cyvitor.bbj.data.PropertyItem;
import com.cyvitor.bbj.data.ServiceItem;

public interface FunctionItemChangeListener {
    public void onDataChange(PropertyItem nfi);
    public void onServieItemChanage(ServiceItem nfi);
}
