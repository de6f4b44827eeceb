/*
 * Stand-in for the OpenAccount SDK's "next step" watcher (no registry serves the SDK). It is handed
 * the fields; no button is bound to it in this app, so it has nothing to enable and keeps nothing.
 */
package com.alibaba.sdk.android.openaccount.ui.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class NextStepButtonWatcher implements TextWatcher {
    public void addEditTexts(EditText... texts) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
