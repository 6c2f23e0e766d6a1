/*
 * Stand-in for the JunYu liveness SDK detection settings (not served by any registry): built with
 * Builder; the refused stand-in detection reads none of them.
 */
package com.junyufr.live.sdk.config;

import com.junyufr.live.sdk.enums.DetectModelEnum;

import java.util.List;

/**
 * Every Builder setter ignores its argument and returns the same builder, so calls can be chained,
 * and build() always returns a new config that holds no settings.
 */
public class JyBiometricsConfig {
    public static class Builder {
        public Builder() {
        }

        public Builder setTimeOutSecond(int seconds) {
            return this;
        }

        public Builder setActionList(List<Action> actions) {
            return this;
        }

        public Builder setShowTip(boolean show) {
            return this;
        }

        public Builder setLimitSecond(int seconds) {
            return this;
        }

        public Builder setLimitError(int errors) {
            return this;
        }

        public Builder setDetectModel(DetectModelEnum model) {
            return this;
        }

        public Builder setErrorLabelBigFace(String label) {
            return this;
        }

        public Builder setErrorLabelNoFace(String label) {
            return this;
        }

        public Builder setErrorLabelSmallFace(String label) {
            return this;
        }

        public Builder setOpenVoice(boolean open) {
            return this;
        }

        public Builder setStopWhenWrong(boolean stop) {
            return this;
        }

        public JyBiometricsConfig build() {
            return new JyBiometricsConfig();
        }
    }
}
