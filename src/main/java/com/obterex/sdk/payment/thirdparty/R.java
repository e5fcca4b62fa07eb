package com.obterex.sdk.payment.thirdparty;

public final class R {
    private R() {}

    public static final class anim {
        public static final int fp__payment_general_window_appear = 0x7f010012;
        public static final int fp__payment_general_window_disappear = 0x7f010013;
        public static final int fp__payment_loading_window_appear = 0x7f010014;
        public static final int fp__payment_loading_window_disappear = 0x7f010015;

        private anim() {}
    }

    public static final class array {
        public static final int helpshift_categories = 0x7f030000;
        public static final int helpshift_tags = 0x7f030001;

        private array() {}
    }

    public static final class drawable {
        public static final int fp__payment_back_demo = 0x7f0800ab;
        public static final int fp__payment_border = 0x7f0800ac;
        public static final int fp__payment_close = 0x7f0800ad;
        public static final int fp__payment_close_demo = 0x7f0800ae;
        public static final int fp__payment_gateway_background_demo = 0x7f0800af;
        public static final int fp__payment_loading_background_demo = 0x7f0800b0;
        public static final int fp__payment_loading_progressdialog = 0x7f0800b1;
        public static final int fp__payment_placeholder_creditcard = 0x7f0800b2;
        public static final int fp__payment_placeholder_packages = 0x7f0800b3;

        private drawable() {}
    }

    public static final class id {
        public static final int fp__payment_back_button = 0x7f09009e;
        public static final int fp__payment_back_layout = 0x7f09009f;
        public static final int fp__payment_close_button = 0x7f0900a0;
        public static final int fp__payment_close_layout = 0x7f0900a1;
        public static final int fp__payment_country_code_textview = 0x7f0900a2;
        public static final int fp__payment_env_notice = 0x7f0900a3;
        public static final int fp__payment_env_textview = 0x7f0900a4;
        public static final int fp__payment_gateways_listview = 0x7f0900a5;
        public static final int fp__payment_packages_listview = 0x7f0900a6;
        public static final int fp__payment_thirdparty_gateway_icon = 0x7f0900a7;
        public static final int fp__payment_thirdparty_gateway_title = 0x7f0900a8;
        public static final int fp__payment_thirdparty_loadingpanel = 0x7f0900a9;
        public static final int fp__payment_thirdparty_main_frame = 0x7f0900aa;
        public static final int fp__payment_thirdparty_package_icon = 0x7f0900ab;
        public static final int fp__payment_thirdparty_package_special = 0x7f0900ac;
        public static final int fp__payment_thirdparty_package_subtitle = 0x7f0900ad;
        public static final int fp__payment_thirdparty_package_title = 0x7f0900ae;
        public static final int fp__payment_thirdparty_webpageloading = 0x7f0900af;
        public static final int textView_webtitle = 0x7f090143;
        public static final int webView = 0x7f090161;

        private id() {}
    }

    public static final class layout {
        public static final int fp__payment_thirdparty_gateway_list_layout = 0x7f0c0043;
        public static final int fp__payment_thirdparty_loading_layout = 0x7f0c0044;
        public static final int fp__payment_thirdparty_main = 0x7f0c0045;
        public static final int fp__payment_thirdparty_package_list_layout = 0x7f0c0046;
        public static final int fp__payment_thirdparty_webbrowser = 0x7f0c0047;

        private layout() {}
    }

    public static final class string {
        public static final int fp__error_0 = 0x7f0f00bb;
        public static final int fp__error_0100 = 0x7f0f00bc;
        public static final int fp__error_0101 = 0x7f0f00bd;
        public static final int fp__error_0102 = 0x7f0f00be;
        public static final int fp__error_0103 = 0x7f0f00bf;
        public static final int fp__error_0104 = 0x7f0f00c0;
        public static final int fp__error_1101 = 0x7f0f00c1;
        public static final int fp__error_1102 = 0x7f0f00c2;
        public static final int fp__error_1103 = 0x7f0f00c3;
        public static final int fp__error_1104 = 0x7f0f00c4;
        public static final int fp__error_1105 = 0x7f0f00c5;
        public static final int fp__error_1106 = 0x7f0f00c6;
        public static final int fp__error_1107 = 0x7f0f00c7;
        public static final int fp__error_1108 = 0x7f0f00c8;
        public static final int fp__error_1109 = 0x7f0f00c9;
        public static final int fp__error_1110 = 0x7f0f00ca;
        public static final int fp__error_1111 = 0x7f0f00cb;
        public static final int fp__error_1112 = 0x7f0f00cc;
        public static final int fp__error_1113 = 0x7f0f00cd;
        public static final int fp__error_1114 = 0x7f0f00ce;
        public static final int fp__error_1115 = 0x7f0f00cf;
        public static final int fp__error_1116 = 0x7f0f00d0;
        public static final int fp__error_1117 = 0x7f0f00d1;
        public static final int fp__error_1118 = 0x7f0f00d2;
        public static final int fp__error_1119 = 0x7f0f00d3;
        public static final int fp__error_1120 = 0x7f0f00d4;
        public static final int fp__error_1121 = 0x7f0f00d5;
        public static final int fp__error_1122 = 0x7f0f00d6;
        public static final int fp__error_1123 = 0x7f0f00d7;
        public static final int fp__error_1124 = 0x7f0f00d8;
        public static final int fp__error_1125 = 0x7f0f00d9;
        public static final int fp__error_1126 = 0x7f0f00da;
        public static final int fp__error_1127 = 0x7f0f00db;
        public static final int fp__error_1128 = 0x7f0f00dc;
        public static final int fp__error_1129 = 0x7f0f00dd;
        public static final int fp__error_1130 = 0x7f0f00de;
        public static final int fp__error_1131 = 0x7f0f00df;
        public static final int fp__error_1132 = 0x7f0f00e0;
        public static final int fp__error_1133 = 0x7f0f00e1;
        public static final int fp__error_1200 = 0x7f0f00e2;
        public static final int fp__error_1201 = 0x7f0f00e3;
        public static final int fp__error_1202 = 0x7f0f00e4;
        public static final int fp__error_1203 = 0x7f0f00e5;
        public static final int fp__error_1204 = 0x7f0f00e6;
        public static final int fp__error_1205 = 0x7f0f00e7;
        public static final int fp__error_1206 = 0x7f0f00e8;
        public static final int fp__error_1207 = 0x7f0f00e9;
        public static final int fp__error_1208 = 0x7f0f00ea;
        public static final int fp__error_2000 = 0x7f0f00eb;
        public static final int fp__error_2001 = 0x7f0f00ec;
        public static final int fp__error_2002 = 0x7f0f00ed;
        public static final int fp__error_2003 = 0x7f0f00ee;
        public static final int fp__error_2004 = 0x7f0f00ef;
        public static final int fp__error_2005 = 0x7f0f00f0;
        public static final int fp__error_2006 = 0x7f0f00f1;
        public static final int fp__error_2007 = 0x7f0f00f2;
        public static final int fp__error_2008 = 0x7f0f00f3;
        public static final int fp__error_2100 = 0x7f0f00f4;
        public static final int fp__error_2101 = 0x7f0f00f5;
        public static final int fp__error_2102 = 0x7f0f00f6;
        public static final int fp__error_2103 = 0x7f0f00f7;
        public static final int fp__error_2104 = 0x7f0f00f8;
        public static final int fp__error_2105 = 0x7f0f00f9;
        public static final int fp__error_2106 = 0x7f0f00fa;
        public static final int fp__error_2107 = 0x7f0f00fb;
        public static final int fp__error_2108 = 0x7f0f00fc;
        public static final int fp__error_2200 = 0x7f0f00fd;
        public static final int fp__error_2201 = 0x7f0f00fe;
        public static final int fp__error_2202 = 0x7f0f00ff;
        public static final int fp__error_2203 = 0x7f0f0100;
        public static final int fp__error_2204 = 0x7f0f0101;
        public static final int fp__error_2205 = 0x7f0f0102;
        public static final int fp__error_2206 = 0x7f0f0103;
        public static final int fp__error_2207 = 0x7f0f0104;
        public static final int fp__error_2208 = 0x7f0f0105;
        public static final int fp__error_2209 = 0x7f0f0106;
        public static final int fp__error_2210 = 0x7f0f0107;
        public static final int fp__error_2211 = 0x7f0f0108;
        public static final int fp__error_2300 = 0x7f0f0109;
        public static final int fp__error_2301 = 0x7f0f010a;
        public static final int fp__error_2302 = 0x7f0f010b;
        public static final int fp__error_2303 = 0x7f0f010c;
        public static final int fp__error_3000 = 0x7f0f010d;
        public static final int fp__error_3001 = 0x7f0f010e;
        public static final int fp__error_3002 = 0x7f0f010f;
        public static final int fp__error_3003 = 0x7f0f0110;
        public static final int fp__error_3100 = 0x7f0f0111;
        public static final int fp__error_3101 = 0x7f0f0112;
        public static final int fp__error_3102 = 0x7f0f0113;
        public static final int fp__error_3103 = 0x7f0f0114;
        public static final int fp__error_3104 = 0x7f0f0115;
        public static final int fp__error_3105 = 0x7f0f0116;
        public static final int fp__error_3106 = 0x7f0f0117;
        public static final int fp__error_3107 = 0x7f0f0118;
        public static final int fp__error_3200 = 0x7f0f0119;
        public static final int fp__error_3201 = 0x7f0f011a;
        public static final int fp__error_3202 = 0x7f0f011b;
        public static final int fp__error_3203 = 0x7f0f011c;
        public static final int fp__error_9999 = 0x7f0f011d;
        public static final int fp__payment_thirdparty_obterex_payment = 0x7f0f011e;
        public static final int fp__payment_thirdparty_off = 0x7f0f011f;
        public static final int fp__payment_thirdparty_ok = 0x7f0f0120;
        public static final int fp__payment_thirdparty_oppps = 0x7f0f0121;
        public static final int fp__payment_thirdparty_payment = 0x7f0f0122;
        public static final int fp__payment_thirdparty_save = 0x7f0f0123;
        public static final int fp__payment_thirdparty_this_is_sandbox_env = 0x7f0f0124;
        public static final int fp__payment_thirdparty_unavailable_at_this_moment = 0x7f0f0125;

        private string() {}
    }

    public static final class style {
        public static final int AnimationGeneralWindow = 0x7f100006;
        public static final int AnimationLoadingWindow = 0x7f100007;
        public static final int StyleLoadingWindow = 0x7f1000f5;

        private style() {}
    }

}
