// Stand-in for the Shumei SmAntiFraud SDK: no device fingerprint service, so there is no device id.
package com.ishumei.smantifraud;

public class SmAntiFraud {
    public static String getDeviceId() {
        return null;
    }
}
