package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

/**
 * Stand-in for the one-tap sign-in page look. The stand-in never shows the page (see OneKeyLoginManager),
 * so the builder takes every setting and keeps none.
 */
public class ShanYanUIConfig {

    private ShanYanUIConfig() {
    }

    public static class Builder {

        public Builder addCustomPrivacyAlertView(View arg0) {
            return this;
        }

        public Builder setActivityTranslateAnim(String arg0, String arg1) {
            return this;
        }

        public Builder setAppPrivacyColor(int arg0, int arg1) {
            return this;
        }

        public Builder setAppPrivacyOne(String arg0, String arg1) {
            return this;
        }

        public Builder setAppPrivacyTwo(String arg0, String arg1) {
            return this;
        }

        public Builder setAuthBGImgPath(Drawable arg0) {
            return this;
        }

        public Builder setAuthNavHidden(boolean arg0) {
            return this;
        }

        public Builder setAuthNavTransparent(boolean arg0) {
            return this;
        }

        public Builder setCheckBoxHidden(boolean arg0) {
            return this;
        }

        public Builder setCheckBoxMargin(int arg0, int arg1, int arg2, int arg3) {
            return this;
        }

        public Builder setCheckedImgPath(Drawable arg0) {
            return this;
        }

        public Builder setDialogDimAmount(float arg0) {
            return this;
        }

        public Builder setDialogTheme(boolean arg0, int arg1, int arg2, int arg3, int arg4, boolean arg5) {
            return this;
        }

        public Builder setFullScreen(boolean arg0) {
            return this;
        }

        public Builder setLightColor(boolean arg0) {
            return this;
        }

        public Builder setLoadingView(View arg0) {
            return this;
        }

        public Builder setLogBtnHeight(int arg0) {
            return this;
        }

        public Builder setLogBtnImgPath(Drawable arg0) {
            return this;
        }

        public Builder setLogBtnOffsetBottomY(int arg0) {
            return this;
        }

        public Builder setLogBtnOffsetY(int arg0) {
            return this;
        }

        public Builder setLogBtnText(String arg0) {
            return this;
        }

        public Builder setLogBtnTextColor(int arg0) {
            return this;
        }

        public Builder setLogBtnTextSize(int arg0) {
            return this;
        }

        public Builder setLogBtnWidth(int arg0) {
            return this;
        }

        public Builder setLogoHeight(int arg0) {
            return this;
        }

        public Builder setLogoHidden(boolean arg0) {
            return this;
        }

        public Builder setLogoImgPath(Drawable arg0) {
            return this;
        }

        public Builder setLogoOffsetX(int arg0) {
            return this;
        }

        public Builder setLogoOffsetY(int arg0) {
            return this;
        }

        public Builder setLogoWidth(int arg0) {
            return this;
        }

        public Builder setNavColor(int arg0) {
            return this;
        }

        public Builder setNavReturnBtnHeight(int arg0) {
            return this;
        }

        public Builder setNavReturnBtnOffsetRightX(int arg0) {
            return this;
        }

        public Builder setNavReturnBtnOffsetX(int arg0) {
            return this;
        }

        public Builder setNavReturnBtnOffsetY(int arg0) {
            return this;
        }

        public Builder setNavReturnBtnWidth(int arg0) {
            return this;
        }

        public Builder setNavReturnImgHidden(boolean arg0) {
            return this;
        }

        public Builder setNavReturnImgPath(Drawable arg0) {
            return this;
        }

        public Builder setNavText(String arg0) {
            return this;
        }

        public Builder setNavTextColor(int arg0) {
            return this;
        }

        public Builder setNumFieldHeight(int arg0) {
            return this;
        }

        public Builder setNumFieldOffsetBottomY(int arg0) {
            return this;
        }

        public Builder setNumFieldOffsetX(int arg0) {
            return this;
        }

        public Builder setNumFieldOffsetY(int arg0) {
            return this;
        }

        public Builder setNumFieldWidth(int arg0) {
            return this;
        }

        public Builder setNumberBold(boolean arg0) {
            return this;
        }

        public Builder setNumberColor(int arg0) {
            return this;
        }

        public Builder setNumberSize(int arg0) {
            return this;
        }

        public Builder setPrivacyCustomToastText(String arg0) {
            return this;
        }

        public Builder setPrivacyNavColor(int arg0) {
            return this;
        }

        public Builder setPrivacyNavTextColor(int arg0) {
            return this;
        }

        public Builder setPrivacyOffsetBottomY(int arg0) {
            return this;
        }

        public Builder setPrivacyOffsetGravityLeft(boolean arg0) {
            return this;
        }

        public Builder setPrivacyOffsetY(int arg0) {
            return this;
        }

        public Builder setPrivacySmhHidden(boolean arg0) {
            return this;
        }

        public Builder setPrivacyState(boolean arg0) {
            return this;
        }

        public Builder setPrivacyText(String arg0, String arg1, String arg2, String arg3, String arg4) {
            return this;
        }

        public Builder setPrivacyTextSize(int arg0) {
            return this;
        }

        public Builder setShanYanSloganHidden(boolean arg0) {
            return this;
        }

        public Builder setShanYanSloganTextColor(int arg0) {
            return this;
        }

        public Builder setSloganHidden(boolean arg0) {
            return this;
        }

        public Builder setSloganOffsetY(int arg0) {
            return this;
        }

        public Builder setSloganTextColor(int arg0) {
            return this;
        }

        public Builder setSloganTextSize(int arg0) {
            return this;
        }

        public Builder setStatusBarColor(int arg0) {
            return this;
        }

        public Builder setStatusBarHidden(boolean arg0) {
            return this;
        }

        public Builder setUncheckedImgPath(Drawable arg0) {
            return this;
        }

        public Builder setVirtualKeyTransparent(boolean arg0) {
            return this;
        }

        public Builder addCustomView(View view, boolean finishAuthPage, boolean landscape, ShanYanCustomInterface listener) {
            return this;
        }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig();
        }
    }
}
