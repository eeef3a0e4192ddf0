/*
 * Global mutable settings; pushClientId stays null until some code assigns it.
 */
package com.zalnetro.base;

/**
 * Push and WeChat settings: pushClientId is the push client id, appId the WeChat app id.
 */
public class WxConfig {
    public static String pushClientId;
    public static String appId = "wx0000000000000000";
}
