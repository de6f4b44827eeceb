/*
 * Stand-in for the IoT app SDK's API reply (com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse),
 * which no registry serves.
 */
package com.aliyun.iot.aep.sdk.apiclient.callback;

public interface IoTResponse {
    int getCode();

    String getLocalizedMsg();
}
