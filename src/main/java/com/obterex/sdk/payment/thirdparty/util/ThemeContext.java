/*
 * A process-wide singleton holds the look of the third-party payment screens: layout and drawable
 * resource ids, text colours, typefaces and font sizes, each with a plain getter and setter. The
 * resource ids are resolved by name against the current activity while the single instance is
 * built. Changes made through the setters are seen only by code that reads the values afterwards.
 * For example, GatewayWindow reads the background, close and back images once, while it builds its
 * view, so a setter called later does not change a window that is already showing.
 */
package com.obterex.sdk.payment.thirdparty.util;

import android.graphics.Color;
import android.graphics.Typeface;

import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.utils.ResourceUtils;

public class ThemeContext {

        /**
         * The instance is created during class initialization. getInstance returns whatever this
         * public field holds at the moment it is called.
         */
        public static ThemeContext instance = new ThemeContext();
        public static ThemeContext getInstance() { return instance; }

        /**
         * The private constructor means the only instance is the one created in the static field.
         */
        private ThemeContext() {}

        /**
         * Field initializers run in declaration order while the static instance is built, so
         * ContextUtils.getCurrentActivity() must already return an activity the first time
         * ThemeContext is touched. Each id is looked up by its resource name through
         * ResourceUtils.
         */
        private int loadingWindowLayout = ResourceUtils.getLayoutId(ContextUtils.getCurrentActivity(), "fp__payment_thirdparty_loading_layout");
        private int loadingWindowBackgroundResource = ResourceUtils.getDrawableId(ContextUtils.getCurrentActivity(), "fp__payment_loading_background_demo");
        private int paymentWindowBackgroundResource = ResourceUtils.getDrawableId(ContextUtils.getCurrentActivity(), "fp__payment_gateway_background_demo");
        private int paymentWindowCloseBtnResource = ResourceUtils.getDrawableId(ContextUtils.getCurrentActivity(), "fp__payment_close_demo") ;
        private int paymentWindowBackBtnResource = ResourceUtils.getDrawableId(ContextUtils.getCurrentActivity(), "fp__payment_back_demo");
        /**
         * Color.parseColor turns a "#RRGGBB" string into an ARGB int with full alpha. For example,
         * "#FFFFFF" becomes 0xFFFFFFFF, which is opaque white.
         */
        private int paymentWindowTitleColor = Color.parseColor("#FFFFFF");
        private int paymentWindowSubtitleColor = Color.parseColor("#F2F2F2");
        private int paymentWindowSpecialColor = Color.parseColor("#F7BE81");
        /**
         * These are the fallback icons for gateway and package entries, kept as resource ids like
         * the window drawables above.
         */
        private int paymentWindowDefaultGatewayIcon = ResourceUtils.getDrawableId(ContextUtils.getCurrentActivity(), "fp__payment_placeholder_creditcard");
        private int paymentWindowDefaultPackageIcon = ResourceUtils.getDrawableId(ContextUtils.getCurrentActivity(), "fp__payment_placeholder_packages");
        /**
         * All three text roles start with the platform default typeface until a setter replaces
         * it.
         */
        private Typeface paymentWindowTitleFontTypeface = Typeface.DEFAULT;
        private Typeface paymentWindowSubtitleFontTypeface = Typeface.DEFAULT;
        private Typeface paymentWindowSpecialFontTypeface = Typeface.DEFAULT;
        /**
         * The sizes are plain ints with no unit attached here. The title starts larger than the
         * other two roles, 18 against 15.
         */
        private int paymentWindowTitleFontSize = 18 ;
        private int paymentWindowSubtitleFontSize = 15;
        private int paymentWindowSpecialFontSize = 15;

        public int getLoadingWindowLayout() {
            return loadingWindowLayout;
        }

        /**
         * None of the setters validate their input. Any int or Typeface, including null, is stored
         * as given and returned unchanged by the matching getter.
         */
        public void setLoadingWindowLayout(int loadingWindowLayout) {
            this.loadingWindowLayout = loadingWindowLayout;
        }

        public int getLoadingWindowBackgroundResource () {
            return loadingWindowBackgroundResource;
        }

        public void setLoadingWindowBackgroundResource(int loadingWindowBackgroundResource) {
            this.loadingWindowBackgroundResource = loadingWindowBackgroundResource;
        }

        public int getPaymentWindowBackgroundResource() {
            return paymentWindowBackgroundResource;
        }

        public void setPaymentWindowBackgroundResource(int paymentWindowBackgroundResource) {
            this.paymentWindowBackgroundResource = paymentWindowBackgroundResource;
        }

        public int getPaymentWindowCloseBtnResource() {
            return paymentWindowCloseBtnResource ;
        }

        public void setPaymentWindowCloseBtnResource(int paymentWindowCloseBtnResource) {
            this.paymentWindowCloseBtnResource = paymentWindowCloseBtnResource;
        }

        public int getPaymentWindowBackBtnResource() {
            return paymentWindowBackBtnResource;
        }

        public void setPaymentWindowBackBtnResource(int paymentWindowBackBtnResource) {
            this.paymentWindowBackBtnResource = paymentWindowBackBtnResource;
        }

        public int getPaymentWindowTitleColor() {
            return paymentWindowTitleColor;
        }

        public void setPaymentWindowTitleColor(int paymentWindowTitleColor) {
            this.paymentWindowTitleColor = paymentWindowTitleColor;
        }

        public int getPaymentWindowSubtitleColor() {
            return paymentWindowSubtitleColor;
        }

        public void setPaymentWindowSubtitleColor(int paymentWindowSubtitleColor) {
            this.paymentWindowSubtitleColor = paymentWindowSubtitleColor;
        }

        public int getPaymentWindowSpecialColor() {
            return paymentWindowSpecialColor;
        }

        public void setPaymentWindowSpecialColor(int paymentWindowSpecialColor) {
            this.paymentWindowSpecialColor = paymentWindowSpecialColor;
        }


        public int getPaymentWindowDefaultGatewayIcon() {
            return paymentWindowDefaultGatewayIcon;
        }

        public void setPaymentWindowDefaultGatewayIcon(int paymentWindowDefaultGatewayIcon) {
            this.paymentWindowDefaultGatewayIcon = paymentWindowDefaultGatewayIcon;
        }

        public int getPaymentWindowDefaultPackageIcon() {
            return paymentWindowDefaultPackageIcon;
        }

        public void setPaymentWindowDefaultPackageIcon(int paymentWindowDefaultPackageIcon) {
            this.paymentWindowDefaultPackageIcon = paymentWindowDefaultPackageIcon;
        }

        public Typeface getPaymentWindowTitleFontTypeface() {return paymentWindowTitleFontTypeface;}
        public void setPaymentWindowTitleFontTypeface(Typeface paymentWindowTitleFontTypeface) {
            this.paymentWindowTitleFontTypeface = paymentWindowTitleFontTypeface;
        }

        public Typeface getPaymentWindowSubtitleFontTypeface() {return paymentWindowSubtitleFontTypeface;}
        public void setPaymentWindowSubtitleFontTypeface(Typeface paymentWindowSubtitleFontTypeface) {
            this.paymentWindowSubtitleFontTypeface = paymentWindowSubtitleFontTypeface;
        }

        public Typeface getPaymentWindowSpecialFontTypeface() {return paymentWindowSpecialFontTypeface; }
        public void setPaymentWindowSpecialFontTypeface(Typeface paymentWindowSpecialFontTypeface) {
            this.paymentWindowSpecialFontTypeface = paymentWindowSpecialFontTypeface;
        }

        public int getPaymentWindowTitleFontSize() {return paymentWindowTitleFontSize;}
        public void setPaymentWindowTitleFontSize(int paymentWindowTitleFontSize) {
            this.paymentWindowTitleFontSize = paymentWindowTitleFontSize;
        }

        public int getPaymentWindowSubtitleFontSize() {return paymentWindowSubtitleFontSize;}
        public void setPaymentWindowSubtitleFontSize(int paymentWindowSubtitleFontSize) {
            this.paymentWindowSubtitleFontSize = paymentWindowSubtitleFontSize;
        }

        public int getPaymentWindowSpecialFontSize() {return paymentWindowSpecialFontSize;}
        public void setPaymentWindowSpecialFontSize(int paymentWindowSpecialFontSize) {
            this.paymentWindowSpecialFontSize = paymentWindowSpecialFontSize;
        }
}
