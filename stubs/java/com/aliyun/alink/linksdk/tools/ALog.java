/*
 * Stand-in for the IoT SDK's logger (com.aliyun.alink.linksdk.tools.ALog), which no registry serves:
 * the same logcat writer as the app SDK's logger.
 */
package com.aliyun.alink.linksdk.tools;

public class ALog extends com.aliyun.iot.aep.sdk.log.ALog {
}
