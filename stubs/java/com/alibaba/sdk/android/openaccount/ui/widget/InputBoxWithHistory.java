/*
 * Stand-in for the OpenAccount SDK's account input with a history list (no registry serves the SDK):
 * an InputBoxWithClear. This app keeps no id history, so the history list stays hidden.
 */
package com.alibaba.sdk.android.openaccount.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

public class InputBoxWithHistory extends LinearLayout {
    private final InputBoxWithClear box;
    private ListView historyView;

    public InputBoxWithHistory(Context context, AttributeSet attrs) {
        super(context, attrs);
        box = new InputBoxWithClear(context, attrs);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public InputBoxWithClear getInputBoxWithClear() {
        return box;
    }

    public EditText getEditText() {
        return box.getEditText();
    }

    public void setHistoryView(ListView listView) {
        historyView = listView;
        historyView.setVisibility(View.GONE);
    }

    public void updateHistoryView(String typed) {
    }
}
