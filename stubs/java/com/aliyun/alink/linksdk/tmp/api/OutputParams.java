/*
 * Stand-in for the IoT cloud SDK's result map (com.aliyun.alink.linksdk.tmp.api.OutputParams), which no
 * registry serves.
 */
package com.aliyun.alink.linksdk.tmp.api;

import java.util.HashMap;

public class OutputParams extends HashMap<String, Object> {
}
