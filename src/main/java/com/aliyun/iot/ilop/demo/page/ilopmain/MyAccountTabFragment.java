/*
 * Shows the signed-in user's nickname and phone, read again each time the tab resumes. It routes
 * taps on five menu rows to the personal information, modify info, change password and about
 * pages, or to logout. A successful logout brings StartActivity back to the top of the task and
 * finishes the hosting activity. A failed one leaves everything as it was.
 */
package com.aliyun.iot.ilop.demo.page.ilopmain;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.login.ILogoutCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.ilop.demo.page.main.StartActivity;
import com.cyvitor.bbj.view.menu.AboutActivity;
import com.cyvitor.bbj.view.menu.PersonalInformationActivity;
import com.cyvitor.ewiotservice.mode.User;
import com.cyvitor.ewiotservice.net.IotNetConnectManager;
import com.yhbsz.hlj.R;

/** The "我的" tab: the user's nickname and phone, the account pages, and logout. */
public class MyAccountTabFragment extends Fragment implements View.OnClickListener {
    public TextView tv_nickname, tv_phone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_account, container, false);
        tv_nickname = view.findViewById(R.id.tv_nickname);
        tv_phone = view.findViewById(R.id.tv_phone);
        // This fragment is the single listener for all five rows; onClick tells them apart by view
        // id.
        for (int id : new int[]{R.id.item_personal_info, R.id.item_modify_info, R.id.item_change_password,
                R.id.item_about, R.id.item_logout}) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The user is read on every resume rather than once in onCreateView, so a value changed
        // while another page was open shows on return.
        User user = IotNetConnectManager.getInstance().getNetDataModel().getUser();
        tv_nickname.setText(user.getNickname());
        tv_phone.setText(user.getPhoneNumb());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.item_personal_info) {
            startActivity(new Intent(getActivity(), PersonalInformationActivity.class));
        } else if (v.getId() == R.id.item_modify_info) {
            ModifyUserInfoActivity.start(getActivity());
        } else if (v.getId() == R.id.item_change_password) {
            ChangePasswordActivity.start(getActivity());
        } else if (v.getId() == R.id.item_about) {
            AboutActivity.start(getActivity());
        } else if (v.getId() == R.id.item_logout) {
            LoginBusiness.logout(new ILogoutCallback() {
                @Override
                public void onLogoutSuccess() {
                    Intent intent = new Intent(getActivity(), StartActivity.class);
                    // If StartActivity is already in the task, CLEAR_TOP finishes everything above
                    // it and SINGLE_TOP hands it this intent through onNewIntent instead of
                    // creating a second instance.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    // The hosting activity is finished as well, so back does not return to the
                    // signed-in screens.
                    getActivity().finish();
                }

                @Override
                public void onLogoutFailed(int code, String message) {
                }
            });
        }
    }
}
