package com.gd.sdk.util;

public class GDConstants {
    /**
     * The default error-log endpoint; GDUtil.getLogUrl gives it unless the URL type is 1.
     */
    public static final String ERR_LOG_URL = "https://log.sdk-vendor.example/errorlog/sdk";
}
