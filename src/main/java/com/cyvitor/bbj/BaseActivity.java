package com.cyvitor.bbj;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

/** Base of the menu screens: shows the content once the screen has filled it. */
public class BaseActivity extends AppCompatActivity {
    public void showContentView() {
        findViewById(android.R.id.content).setVisibility(View.VISIBLE);
    }
}
