/* Stand-in for the OpenAccount SDK's password input (no registry serves the SDK): an InputBoxWithClear. */
package com.alibaba.sdk.android.openaccount.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

public class PasswordInputBox extends LinearLayout {
    private final InputBoxWithClear box;

    public PasswordInputBox(Context context, AttributeSet attrs) {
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
}
