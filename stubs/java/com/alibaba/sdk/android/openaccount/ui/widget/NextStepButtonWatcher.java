/*
 * Stand-in for the OpenAccount SDK's "next step" watcher (no registry serves the SDK). It watches the
 * given fields; no button is bound to it in this app, so it has nothing to enable.
 */
package com.alibaba.sdk.android.openaccount.ui.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NextStepButtonWatcher implements TextWatcher {
    private final List<EditText> editTexts = new ArrayList<>();

    public void addEditTexts(EditText... texts) {
        editTexts.addAll(Arrays.asList(texts));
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
