package com.fentenix.alpha.pay.net.config;

/**
 * Values the pay analytics are tagged with.
 */
public class PayConstants {
    public static final String reportSource = "sdk";
    public static final String reportVersion = "1.0";
    public static final String reportServer = "https://report.example";
}
