/*
 * Stand-in for the IoT SDK's logger (com.aliyun.iot.push.utils.ALog), which no registry serves:
 * the same logcat writer as the app SDK's logger.
 */
package com.aliyun.iot.push.utils;

public class ALog extends com.aliyun.iot.aep.sdk.log.ALog {
}
