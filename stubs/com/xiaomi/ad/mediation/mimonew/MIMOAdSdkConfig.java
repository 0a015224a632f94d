package com.xiaomi.ad.mediation.mimonew;

/** Stand-in for the MiMo ad SDK's init settings. */
public class MIMOAdSdkConfig {
    public static class Builder {
        public MIMOAdSdkConfig build() {
            return new MIMOAdSdkConfig();
        }
    }
}
