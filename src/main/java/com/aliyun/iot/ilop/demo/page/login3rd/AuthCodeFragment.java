/*
 * Shows STATIC_AUTH_CODES as a dialog list and reports the tapped entry's index to the hosting
 * activity, which must implement Listener.
 */
package com.aliyun.iot.ilop.demo.page.login3rd;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/** Test sign-in: lists the built-in auth codes; picking one tells the hosting page (a Listener). */
public class AuthCodeFragment extends DialogFragment {
    public static String[] STATIC_AUTH_CODES = {"test_auth_code_1", "test_auth_code_2"};

    public interface Listener {
        void onAuthCodeClicked(int index);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("授权码登录")
                .setItems(STATIC_AUTH_CODES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((Listener) getActivity()).onAuthCodeClicked(which);
                    }
                })
                .create();
    }
}
