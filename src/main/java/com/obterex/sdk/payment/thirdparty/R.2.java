package com.obterex.sdk.payment.thirdparty;

public final class R {
    private R() { }
    
    public static final class anim {
    	public static final int fp__payment_general_window_appear = 2130771986;
    	public static final int fp__payment_general_window_disappear = 2130771987;
    	public static final int fp__payment_loading_window_appear = 2130771988;
    	public static final int fp__payment_loading_window_disappear = 2130771989;

    	private anim() { }
    }
    
    public static final class array {
    	public static final int helpshift_categories = 2130903040;
    	public static final int helpshift_tags = 2130903041;

    	private array() { }
    }
	
    public static final class drawable {
    	public static final int fp__payment_back_demo = 2131230891;
    	public static final int fp__payment_border = 2131230892;
    	public static final int fp__payment_close = 2131230893;
    	public static final int fp__payment_close_demo = 2131230894;
    	public static final int fp__payment_gateway_background_demo = 2131230895;
    	public static final int fp__payment_loading_background_demo = 2131230896;
    	public static final int fp__payment_loading_progressdialog = 2131230897;
    	public static final int fp__payment_placeholder_creditcard = 2131230898;
    	public static final int fp__payment_placeholder_packages = 2131230899;

    	private drawable() { }
    }
    
    public static final class id {
    	public static final int fp__payment_back_button = 2131296414;
    	public static final int fp__payment_back_layout = 2131296415;
    	public static final int fp__payment_close_button = 2131296416;
    	public static final int fp__payment_close_layout = 2131296417;
    	public static final int fp__payment_country_code_textview = 2131296418;
    	public static final int fp__payment_env_notice = 2131296419;
    	public static final int fp__payment_env_textview = 2131296420;
    	public static final int fp__payment_gateways_listview = 2131296421;
    	public static final int fp__payment_packages_listview = 2131296422;
    	public static final int fp__payment_thirdparty_gateway_icon = 2131296423;
    	public static final int fp__payment_thirdparty_gateway_title = 2131296424;
    	public static final int fp__payment_thirdparty_loadingpanel = 2131296425;
    	public static final int fp__payment_thirdparty_main_frame = 2131296426;
    	public static final int fp__payment_thirdparty_package_icon = 2131296427;
    	public static final int fp__payment_thirdparty_package_special = 2131296428;
    	public static final int fp__payment_thirdparty_package_subtitle = 2131296429;
    	public static final int fp__payment_thirdparty_package_title = 2131296430;
    	public static final int fp__payment_thirdparty_webpageloading = 2131296431;
    	public static final int textView_webtitle = 2131296579;
    	public static final int webView = 2131296609;

    	private id() { }
    }
    
    public static final class layout {
    	public static final int fp__payment_thirdparty_gateway_list_layout = 2131492931;
    	public static final int fp__payment_thirdparty_loading_layout = 2131492932;
    	public static final int fp__payment_thirdparty_main = 2131492933;
    	public static final int fp__payment_thirdparty_package_list_layout = 2131492934;
    	public static final int fp__payment_thirdparty_webbrowser = 2131492935;

    	private layout() { }
    }
    
    public static final class string {
    	public static final int fp__error_0 = 2131624121;
    	public static final int fp__error_0100 = 2131624122;
    	public static final int fp__error_0101 = 2131624123;
    	public static final int fp__error_0102 = 2131624124;
    	public static final int fp__error_0103 = 2131624125;
    	public static final int fp__error_0104 = 2131624126;
    	public static final int fp__error_1101 = 2131624127;
    	public static final int fp__error_1102 = 2131624128;
    	public static final int fp__error_1103 = 2131624129;
    	public static final int fp__error_1104 = 2131624130;
    	public static final int fp__error_1105 = 2131624131;
    	public static final int fp__error_1106 = 2131624132;
    	public static final int fp__error_1107 = 2131624133;
    	public static final int fp__error_1108 = 2131624134;
    	public static final int fp__error_1109 = 2131624135;
    	public static final int fp__error_1110 = 2131624136;
    	public static final int fp__error_1111 = 2131624137;
    	public static final int fp__error_1112 = 2131624138;
    	public static final int fp__error_1113 = 2131624139;
    	public static final int fp__error_1114 = 2131624140;
    	public static final int fp__error_1115 = 2131624141;
    	public static final int fp__error_1116 = 2131624142;
    	public static final int fp__error_1117 = 2131624143;
    	public static final int fp__error_1118 = 2131624144;
    	public static final int fp__error_1119 = 2131624145;
    	public static final int fp__error_1120 = 2131624146;
    	public static final int fp__error_1121 = 2131624147;
    	public static final int fp__error_1122 = 2131624148;
    	public static final int fp__error_1123 = 2131624149;
    	public static final int fp__error_1124 = 2131624150;
    	public static final int fp__error_1125 = 2131624151;
    	public static final int fp__error_1126 = 2131624152;
    	public static final int fp__error_1127 = 2131624153;
    	public static final int fp__error_1128 = 2131624154;
    	public static final int fp__error_1129 = 2131624155;
    	public static final int fp__error_1130 = 2131624156;
    	public static final int fp__error_1131 = 2131624157;
    	public static final int fp__error_1132 = 2131624158;
    	public static final int fp__error_1133 = 2131624159;
    	public static final int fp__error_1200 = 2131624160;
    	public static final int fp__error_1201 = 2131624161;
    	public static final int fp__error_1202 = 2131624162;
    	public static final int fp__error_1203 = 2131624163;
    	public static final int fp__error_1204 = 2131624164;
    	public static final int fp__error_1205 = 2131624165;
    	public static final int fp__error_1206 = 2131624166;
    	public static final int fp__error_1207 = 2131624167;
    	public static final int fp__error_1208 = 2131624168;
    	public static final int fp__error_2000 = 2131624169;
    	public static final int fp__error_2001 = 2131624170;
    	public static final int fp__error_2002 = 2131624171;
    	public static final int fp__error_2003 = 2131624172;
    	public static final int fp__error_2004 = 2131624173;
    	public static final int fp__error_2005 = 2131624174;
    	public static final int fp__error_2006 = 2131624175;
    	public static final int fp__error_2007 = 2131624176;
    	public static final int fp__error_2008 = 2131624177;
    	public static final int fp__error_2100 = 2131624178;
    	public static final int fp__error_2101 = 2131624179;
    	public static final int fp__error_2102 = 2131624180;
    	public static final int fp__error_2103 = 2131624181;
    	public static final int fp__error_2104 = 2131624182;
    	public static final int fp__error_2105 = 2131624183;
    	public static final int fp__error_2106 = 2131624184;
    	public static final int fp__error_2107 = 2131624185;
    	public static final int fp__error_2108 = 2131624186;
    	public static final int fp__error_2200 = 2131624187;
    	public static final int fp__error_2201 = 2131624188;
    	public static final int fp__error_2202 = 2131624189;
    	public static final int fp__error_2203 = 2131624190;
    	public static final int fp__error_2204 = 2131624191;
    	public static final int fp__error_2205 = 2131624192;
    	public static final int fp__error_2206 = 2131624193;
    	public static final int fp__error_2207 = 2131624194;
    	public static final int fp__error_2208 = 2131624195;
    	public static final int fp__error_2209 = 2131624196;
    	public static final int fp__error_2210 = 2131624197;
    	public static final int fp__error_2211 = 2131624198;
    	public static final int fp__error_2300 = 2131624199;
    	public static final int fp__error_2301 = 2131624200;
    	public static final int fp__error_2302 = 2131624201;
    	public static final int fp__error_2303 = 2131624202;
    	public static final int fp__error_3000 = 2131624203;
    	public static final int fp__error_3001 = 2131624204;
    	public static final int fp__error_3002 = 2131624205;
    	public static final int fp__error_3003 = 2131624206;
    	public static final int fp__error_3100 = 2131624207;
    	public static final int fp__error_3101 = 2131624208;
    	public static final int fp__error_3102 = 2131624209;
    	public static final int fp__error_3103 = 2131624210;
    	public static final int fp__error_3104 = 2131624211;
    	public static final int fp__error_3105 = 2131624212;
    	public static final int fp__error_3106 = 2131624213;
    	public static final int fp__error_3107 = 2131624214;
    	public static final int fp__error_3200 = 2131624215;
    	public static final int fp__error_3201 = 2131624216;
    	public static final int fp__error_3202 = 2131624217;
    	public static final int fp__error_3203 = 2131624218;
    	public static final int fp__error_9999 = 2131624219;
    	public static final int fp__payment_thirdparty_obterex_payment = 2131624220;
    	public static final int fp__payment_thirdparty_off = 2131624221;
    	public static final int fp__payment_thirdparty_ok = 2131624222;
    	public static final int fp__payment_thirdparty_oppps = 2131624223;
    	public static final int fp__payment_thirdparty_payment = 2131624224;
    	public static final int fp__payment_thirdparty_save = 2131624225;
    	public static final int fp__payment_thirdparty_this_is_sandbox_env = 2131624226;
    	public static final int fp__payment_thirdparty_unavailable_at_this_moment = 2131624227;

    	private string() { }
    }
    
    public static final class style {
    	public static final int AnimationGeneralWindow = 2131689478;
    	public static final int AnimationLoadingWindow = 2131689479;
    	public static final int StyleLoadingWindow = 2131689717;

    	private style() { }
    }
}
