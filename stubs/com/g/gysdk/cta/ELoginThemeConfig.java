// Stands in for Getui one-click login's ELoginThemeConfig (com.g.gysdk, vendor-hosted): the look of the
// auth screen, kept as named settings.
package com.g.gysdk.cta;

import android.graphics.Typeface;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Setters in this stub only record their arguments by name and nothing reads them, unlike Getui's
 * SDK, where this config styles the shown auth screen.
 */
public class ELoginThemeConfig {

    private final Map<String, List<Object>> mSettings;

    private ELoginThemeConfig(Map<String, List<Object>> settings) {
        mSettings = settings;
    }

    public static class Builder {

        private final Map<String, List<Object>> mSettings = new LinkedHashMap<>();

        private Builder set(String name, Object... values) {
            mSettings.put(name, Arrays.asList(values));
            return this;
        }

        public Builder setAuthBGImgPath(String path) {
            return set("authBGImgPath", path);
        }

        public Builder setStatusBar(int color, int navColor, boolean lightColor) {
            return set("statusBar", color, navColor, lightColor);
        }

        public Builder setAuthNavReturnImgView(String img, int width, int height, boolean hidden, int offsetX) {
            return set("authNavReturnImgView", img, width, height, hidden, offsetX);
        }

        public Builder setLogoImgView(String img, int width, int height, boolean hidden, int offsetY, int offsetYB, int offsetX) {
            return set("logoImgView", img, width, height, hidden, offsetY, offsetYB, offsetX);
        }

        public Builder setNumberView(int color, int size, int offsetY, int offsetYB, int offsetX) {
            return set("numberView", color, size, offsetY, offsetYB, offsetX);
        }

        public Builder setSwitchAccHidden(boolean hidden) {
            return set("switchAccHidden", hidden);
        }

        public Builder setSloganView(int color, int size, int offsetY, int offsetYB, int offsetX) {
            return set("sloganView", color, size, offsetY, offsetYB, offsetX);
        }

        public Builder setSloganViewTypeface(Typeface typeface) {
            return set("sloganViewTypeface", typeface);
        }

        public Builder setLogBtnLayout(String img, int width, int height, int offsetY, int offsetYB, int offsetX) {
            return set("logBtnLayout", img, width, height, offsetY, offsetYB, offsetX);
        }

        public Builder setLogBtnTextView(String text, int color, int size) {
            return set("logBtnTextView", text, color, size);
        }

        public Builder setPrivacyLayout(int width, int offsetY, int offsetYB, int offsetX) {
            return set("privacyLayout", width, offsetY, offsetYB, offsetX);
        }

        public Builder setPrivacyCheckBox(String unchecked, String checked, boolean isChecked, int width, int height) {
            return set("privacyCheckBox", unchecked, checked, isChecked, width, height);
        }

        public Builder setPrivacyClauseView(int baseColor, int clauseColor, int size) {
            return set("privacyClauseView", baseColor, clauseColor, size);
        }

        public Builder setPrivacyTextView(String textOne, String textTwo, String textThree, String textFour) {
            return set("privacyTextView", textOne, textTwo, textThree, textFour);
        }

        public Builder setPrivacyClauseViewTypeface(Typeface baseTypeface, Typeface clauseTypeface) {
            return set("privacyClauseViewTypeface", baseTypeface, clauseTypeface);
        }

        public Builder setPrivacyClauseText(String nameOne, String urlOne, String nameTwo, String urlTwo,
                String nameThree, String urlThree) {
            return set("privacyClauseText", nameOne, urlOne, nameTwo, urlTwo, nameThree, urlThree);
        }

        public Builder setPrivacyUnCheckedToastText(String text) {
            return set("privacyUnCheckedToastText", text);
        }

        public ELoginThemeConfig build() {
            return new ELoginThemeConfig(new LinkedHashMap<>(mSettings));
        }
    }
}
