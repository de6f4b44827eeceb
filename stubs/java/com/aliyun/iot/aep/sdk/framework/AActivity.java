/*
 * Stand-in for the IoT app SDK's base Activity (com.aliyun.iot.aep.sdk.framework.AActivity), which no
 * registry serves. The app's screens only use plain Activity members through it, so it is an
 * AppCompatActivity and adds nothing.
 */
package com.aliyun.iot.aep.sdk.framework;

import android.support.v7.app.AppCompatActivity;

public class AActivity extends AppCompatActivity {
}
