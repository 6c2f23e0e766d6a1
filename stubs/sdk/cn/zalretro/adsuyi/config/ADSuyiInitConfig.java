/*
 * Stand-in for the ADSuyi ad SDK (renamed cn.zalretro.adsuyi; an ad service, not served by any registry).
 * It serves no ad: there are no ad platforms, and a splash ad reports "no ad" through its listener.
 * Only the members that SplashActivity and the parallel runner call.
 */
package cn.zalretro.adsuyi.config;

public class ADSuyiInitConfig {
    private final boolean debug;

    private ADSuyiInitConfig(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }

    public static class Builder {
        private boolean debug;

        public Builder isCanReadInstallList(boolean canRead) {
            return this;
        }

        public Builder appId(String appId) {
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public ADSuyiInitConfig build() {
            return new ADSuyiInitConfig(debug);
        }
    }
}
