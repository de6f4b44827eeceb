/*
 * Stand-in for the IoT app SDK's API callback (com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback),
 * which no registry serves.
 */
package com.aliyun.iot.aep.sdk.apiclient.callback;

import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;

public interface IoTCallback {
    void onFailure(IoTRequest request, Exception e);

    void onResponse(IoTRequest request, IoTResponse response);
}
