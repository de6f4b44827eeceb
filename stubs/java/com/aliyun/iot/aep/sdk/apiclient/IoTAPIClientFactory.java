/*
 * Stand-in for the IoT app SDK's API client factory (com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory),
 * which no registry serves. The cloud API gateway is not rebuilt: every request fails.
 */
package com.aliyun.iot.aep.sdk.apiclient;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;

import java.io.IOException;

public class IoTAPIClientFactory {
    public static class IoTAPIClient {
        public void send(IoTRequest request, IoTCallback callback) {
            callback.onFailure(request, new IOException("no IoT API gateway: " + request.getPath()));
        }
    }

    public IoTAPIClient getClient() {
        return new IoTAPIClient();
    }
}
