/*
 * Shows the current user's name and sex, read once from the IoT net manager's user model when the
 * screen is created.
 */
package com.cyvitor.bbj.view.menu;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvitor.bbj.BaseActivity;
import com.cyvitor.bbj.R;
import com.cyvitor.ewiotservice.mode.User;
import com.cyvitor.ewiotservice.net.IotNetConnectManager;

public class PersonalInformationActivity extends BaseActivity {
    public TextView text_username;
    public TextView text_sex;
    /**
     * Indexed by User.getSex(): 0 unknown, 1 male, 2 female. Any other value would throw an
     * ArrayIndexOutOfBoundsException in initView.
     */
    public int[] sex = {R.string.text_sex_unknown, R.string.text_sex_male, R.string.text_sex_female};

    private void exit() {
        finish();
    }

    private void initView() {
        text_username = findViewById(R.id.text_username);
        text_sex = findViewById(R.id.text_sex);
        // A snapshot taken at creation; later changes to the user are not shown until the activity
        // is recreated.
        User user = IotNetConnectManager.getInstance().getNetDataModel().getUser();
        text_username.setText(user.getName());
        text_sex.setText(sex[user.getSex()]);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav_personal_information);
        // The views must be filled before the content is made visible.
        initView();
        showContentView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    private void showToast(String msg) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}
