/*
 * Stand-in for the OpenAccount SDK's input box with a clear button (no registry serves the SDK): an
 * EditText (hint and input type from the layout) and an "×" that empties it. No foreign numbers here,
 * so the location code is always mainland China's.
 */
package com.alibaba.sdk.android.openaccount.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class InputBoxWithClear extends LinearLayout {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private final EditText editText;

    public InputBoxWithClear(Context context, AttributeSet attrs) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        if (attrs != null) {
            int hint = attrs.getAttributeResourceValue(ANDROID, "hint", 0);
            if (hint != 0) editText.setHint(hint);
            editText.setInputType(attrs.getAttributeIntValue(ANDROID, "inputType", editText.getInputType()));
        }
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView clear = new TextView(context);
        clear.setText("×");
        clear.setPadding(16, 0, 16, 0);
        clear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });
        addView(clear);
    }

    public EditText getEditText() {
        return editText;
    }

    public String getMobileLocationCode() {
        return "86";
    }

    public void setSupportForeignMobile(Activity activity, Class selector, boolean support) {
    }

    public void addTextChangedListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }
}
