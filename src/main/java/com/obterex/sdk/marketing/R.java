package com.obterex.sdk.marketing;

public final class R {
	private R() {}

	public static final class attr {
		private attr() {}

		public static final int buttonSize = 2130968667;
		public static final int circleCrop = 2130968704;
		public static final int colorScheme = 2130968727;
		public static final int font = 2130968816;
		public static final int fontProviderAuthority = 2130968818;
		public static final int fontProviderCerts = 2130968819;
		public static final int fontProviderFetchStrategy = 2130968820;
		public static final int fontProviderFetchTimeout = 2130968821;
		public static final int fontProviderPackage = 2130968822;
		public static final int fontProviderQuery = 2130968823;
		public static final int fontStyle = 2130968824;
		public static final int fontWeight = 2130968826;
		public static final int imageAspectRatio = 2130968853;
		public static final int imageAspectRatioAdjust = 2130968854;
		public static final int scopeUris = 2130969006;
	}

	public static final class array {
		private array() {}

		public static final int helpshift_categories = 2130903040;
		public static final int helpshift_tags = 2130903041;
	}

	public static final class bool {
		private bool() {}

		public static final int abc_action_bar_embed_tabs = 2131034112;
	}

	public static final class color {
		private color() {}

		public static final int common_google_signin_btn_text_dark = 2131099719;
		public static final int common_google_signin_btn_text_dark_default = 2131099720;
		public static final int common_google_signin_btn_text_dark_disabled = 2131099721;
		public static final int common_google_signin_btn_text_dark_focused = 2131099722;
		public static final int common_google_signin_btn_text_dark_pressed = 2131099723;
		public static final int common_google_signin_btn_text_light = 2131099724;
		public static final int common_google_signin_btn_text_light_default = 2131099725;
		public static final int common_google_signin_btn_text_light_disabled = 2131099726;
		public static final int common_google_signin_btn_text_light_focused = 2131099727;
		public static final int common_google_signin_btn_text_light_pressed = 2131099728;
		public static final int common_google_signin_btn_tint = 2131099729;
		public static final int notification_action_color_filter = 2131099839;
		public static final int notification_icon_bg_color = 2131099840;
		public static final int notification_material_background_media_default_color = 2131099841;
		public static final int primary_text_default_material_dark = 2131099846;
		public static final int ripple_material_light = 2131099851;
		public static final int secondary_text_default_material_dark = 2131099852;
		public static final int secondary_text_default_material_light = 2131099853;
	}

	public static final class dimen {
		private dimen() {}

		public static final int compat_button_inset_horizontal_material = 2131165284;
		public static final int compat_button_inset_vertical_material = 2131165285;
		public static final int compat_button_padding_horizontal_material = 2131165286;
		public static final int compat_button_padding_vertical_material = 2131165287;
		public static final int compat_control_corner_material = 2131165288;
		public static final int notification_action_icon_size = 2131165498;
		public static final int notification_action_text_size = 2131165499;
		public static final int notification_big_circle_margin = 2131165500;
		public static final int notification_content_margin_start = 2131165501;
		public static final int notification_large_icon_height = 2131165502;
		public static final int notification_large_icon_width = 2131165503;
		public static final int notification_main_column_padding_top = 2131165504;
		public static final int notification_media_narrow_margin = 2131165505;
		public static final int notification_right_icon_size = 2131165506;
		public static final int notification_right_side_padding_top = 2131165507;
		public static final int notification_small_icon_background_padding = 2131165508;
		public static final int notification_small_icon_size_as_large = 2131165509;
		public static final int notification_subtext_size = 2131165510;
		public static final int notification_top_pad = 2131165511;
		public static final int notification_top_pad_large_text = 2131165512;
	}

	public static final class drawable {
		private drawable() {}

		public static final int common_full_open_on_phone = 2131230839;
		public static final int common_google_signin_btn_icon_dark = 2131230840;
		public static final int common_google_signin_btn_icon_dark_focused = 2131230841;
		public static final int common_google_signin_btn_icon_dark_normal = 2131230842;
		public static final int common_google_signin_btn_icon_dark_normal_background = 2131230843;
		public static final int common_google_signin_btn_icon_disabled = 2131230844;
		public static final int common_google_signin_btn_icon_light = 2131230845;
		public static final int common_google_signin_btn_icon_light_focused = 2131230846;
		public static final int common_google_signin_btn_icon_light_normal = 2131230847;
		public static final int common_google_signin_btn_icon_light_normal_background = 2131230848;
		public static final int common_google_signin_btn_text_dark = 2131230849;
		public static final int common_google_signin_btn_text_dark_focused = 2131230850;
		public static final int common_google_signin_btn_text_dark_normal = 2131230851;
		public static final int common_google_signin_btn_text_dark_normal_background = 2131230852;
		public static final int common_google_signin_btn_text_disabled = 2131230853;
		public static final int common_google_signin_btn_text_light = 2131230854;
		public static final int common_google_signin_btn_text_light_focused = 2131230855;
		public static final int common_google_signin_btn_text_light_normal = 2131230856;
		public static final int common_google_signin_btn_text_light_normal_background = 2131230857;
		public static final int googleg_disabled_color_18 = 2131230931;
		public static final int googleg_standard_color_18 = 2131230932;
		public static final int notification_action_background = 2131230948;
		public static final int notification_bg = 2131230949;
		public static final int notification_bg_low = 2131230950;
		public static final int notification_bg_low_normal = 2131230951;
		public static final int notification_bg_low_pressed = 2131230952;
		public static final int notification_bg_normal = 2131230953;
		public static final int notification_bg_normal_pressed = 2131230954;
		public static final int notification_icon_background = 2131230955;
		public static final int notification_template_icon_bg = 2131230956;
		public static final int notification_template_icon_low_bg = 2131230957;
		public static final int notification_tile_bg = 2131230958;
		public static final int notify_panel_notification_icon_bg = 2131230959;
	}

	public static final class id {
		private id() {}

		public static final int action0 = 2131296262;
		public static final int action_container = 2131296270;
		public static final int action_divider = 2131296272;
		public static final int action_image = 2131296273;
		public static final int action_text = 2131296279;
		public static final int actions = 2131296280;
		public static final int adjust_height = 2131296283;
		public static final int adjust_width = 2131296284;
		public static final int async = 2131296289;
		public static final int auto = 2131296290;
		public static final int blocking = 2131296295;
		public static final int cancel_action = 2131296305;
		public static final int chronometer = 2131296312;
		public static final int dark = 2131296336;
		public static final int end_padder = 2131296354;
		public static final int forever = 2131296368;
		public static final int icon = 2131296464;
		public static final int icon_group = 2131296465;
		public static final int icon_only = 2131296466;
		public static final int info = 2131296470;
		public static final int italic = 2131296473;
		public static final int light = 2131296479;
		public static final int line1 = 2131296480;
		public static final int line3 = 2131296481;
		public static final int media_actions = 2131296486;
		public static final int none = 2131296498;
		public static final int normal = 2131296499;
		public static final int notification_background = 2131296500;
		public static final int notification_main_column = 2131296501;
		public static final int notification_main_column_container = 2131296502;
		public static final int right_icon = 2131296519;
		public static final int right_side = 2131296520;
		public static final int standard = 2131296564;
		public static final int status_bar_latest_event_content = 2131296566;
		public static final int text = 2131296574;
		public static final int text2 = 2131296575;
		public static final int time = 2131296590;
		public static final int title = 2131296591;
		public static final int wide = 2131296610;
	}

	public static final class integer {
		private integer() {}

		public static final int cancel_button_image_alpha = 2131361796;
		public static final int google_play_services_version = 2131361800;
		public static final int status_bar_notification_info_maxnum = 2131361807;
	}

	public static final class layout {
		private layout() {}

		public static final int notification_action = 2131492966;
		public static final int notification_action_tombstone = 2131492967;
		public static final int notification_media_action = 2131492968;
		public static final int notification_media_cancel_action = 2131492969;
		public static final int notification_template_big_media = 2131492970;
		public static final int notification_template_big_media_custom = 2131492971;
		public static final int notification_template_big_media_narrow = 2131492972;
		public static final int notification_template_big_media_narrow_custom = 2131492973;
		public static final int notification_template_custom_big = 2131492974;
		public static final int notification_template_icon_group = 2131492975;
		public static final int notification_template_lines_media = 2131492976;
		public static final int notification_template_media = 2131492977;
		public static final int notification_template_media_custom = 2131492978;
		public static final int notification_template_part_chronometer = 2131492979;
		public static final int notification_template_part_time = 2131492980;
	}

	public static final class string {
		private string() {}

		public static final int common_google_play_services_enable_button = 2131689541;
		public static final int common_google_play_services_enable_text = 2131689542;
		public static final int common_google_play_services_enable_title = 2131689543;
		public static final int common_google_play_services_install_button = 2131689544;
		public static final int common_google_play_services_install_text = 2131689545;
		public static final int common_google_play_services_install_title = 2131689546;
		public static final int common_google_play_services_notification_channel_name = 2131689547;
		public static final int common_google_play_services_notification_ticker = 2131689548;
		public static final int common_google_play_services_unknown_issue = 2131689549;
		public static final int common_google_play_services_unsupported_text = 2131689550;
		public static final int common_google_play_services_update_button = 2131689551;
		public static final int common_google_play_services_update_text = 2131689552;
		public static final int common_google_play_services_update_title = 2131689553;
		public static final int common_google_play_services_updating_text = 2131689554;
		public static final int common_google_play_services_wear_update_text = 2131689555;
		public static final int common_open_on_phone = 2131689556;
		public static final int common_signin_button_text = 2131689557;
		public static final int common_signin_button_text_long = 2131689558;
		public static final int fp__error_0 = 2131689659;
		public static final int fp__error_0100 = 2131689660;
		public static final int fp__error_0101 = 2131689661;
		public static final int fp__error_0102 = 2131689662;
		public static final int fp__error_0103 = 2131689663;
		public static final int fp__error_0104 = 2131689664;
		public static final int fp__error_1101 = 2131689665;
		public static final int fp__error_1102 = 2131689666;
		public static final int fp__error_1103 = 2131689667;
		public static final int fp__error_1104 = 2131689668;
		public static final int fp__error_1105 = 2131689669;
		public static final int fp__error_1106 = 2131689670;
		public static final int fp__error_1107 = 2131689671;
		public static final int fp__error_1108 = 2131689672;
		public static final int fp__error_1109 = 2131689673;
		public static final int fp__error_1110 = 2131689674;
		public static final int fp__error_1111 = 2131689675;
		public static final int fp__error_1112 = 2131689676;
		public static final int fp__error_1113 = 2131689677;
		public static final int fp__error_1114 = 2131689678;
		public static final int fp__error_1115 = 2131689679;
		public static final int fp__error_1116 = 2131689680;
		public static final int fp__error_1117 = 2131689681;
		public static final int fp__error_1118 = 2131689682;
		public static final int fp__error_1119 = 2131689683;
		public static final int fp__error_1120 = 2131689684;
		public static final int fp__error_1121 = 2131689685;
		public static final int fp__error_1122 = 2131689686;
		public static final int fp__error_1123 = 2131689687;
		public static final int fp__error_1124 = 2131689688;
		public static final int fp__error_1125 = 2131689689;
		public static final int fp__error_1126 = 2131689690;
		public static final int fp__error_1127 = 2131689691;
		public static final int fp__error_1128 = 2131689692;
		public static final int fp__error_1129 = 2131689693;
		public static final int fp__error_1130 = 2131689694;
		public static final int fp__error_1131 = 2131689695;
		public static final int fp__error_1132 = 2131689696;
		public static final int fp__error_1133 = 2131689697;
		public static final int fp__error_1200 = 2131689698;
		public static final int fp__error_1201 = 2131689699;
		public static final int fp__error_1202 = 2131689700;
		public static final int fp__error_1203 = 2131689701;
		public static final int fp__error_1204 = 2131689702;
		public static final int fp__error_1205 = 2131689703;
		public static final int fp__error_1206 = 2131689704;
		public static final int fp__error_1207 = 2131689705;
		public static final int fp__error_1208 = 2131689706;
		public static final int fp__error_2000 = 2131689707;
		public static final int fp__error_2001 = 2131689708;
		public static final int fp__error_2002 = 2131689709;
		public static final int fp__error_2003 = 2131689710;
		public static final int fp__error_2004 = 2131689711;
		public static final int fp__error_2005 = 2131689712;
		public static final int fp__error_2006 = 2131689713;
		public static final int fp__error_2007 = 2131689714;
		public static final int fp__error_2008 = 2131689715;
		public static final int fp__error_2100 = 2131689716;
		public static final int fp__error_2101 = 2131689717;
		public static final int fp__error_2102 = 2131689718;
		public static final int fp__error_2103 = 2131689719;
		public static final int fp__error_2104 = 2131689720;
		public static final int fp__error_2105 = 2131689721;
		public static final int fp__error_2106 = 2131689722;
		public static final int fp__error_2107 = 2131689723;
		public static final int fp__error_2108 = 2131689724;
		public static final int fp__error_2200 = 2131689725;
		public static final int fp__error_2201 = 2131689726;
		public static final int fp__error_2202 = 2131689727;
		public static final int fp__error_2203 = 2131689728;
		public static final int fp__error_2204 = 2131689729;
		public static final int fp__error_2205 = 2131689730;
		public static final int fp__error_2206 = 2131689731;
		public static final int fp__error_2207 = 2131689732;
		public static final int fp__error_2208 = 2131689733;
		public static final int fp__error_2209 = 2131689734;
		public static final int fp__error_2210 = 2131689735;
		public static final int fp__error_2211 = 2131689736;
		public static final int fp__error_2300 = 2131689737;
		public static final int fp__error_2301 = 2131689738;
		public static final int fp__error_2302 = 2131689739;
		public static final int fp__error_2303 = 2131689740;
		public static final int fp__error_3000 = 2131689741;
		public static final int fp__error_3001 = 2131689742;
		public static final int fp__error_3002 = 2131689743;
		public static final int fp__error_3003 = 2131689744;
		public static final int fp__error_3100 = 2131689745;
		public static final int fp__error_3101 = 2131689746;
		public static final int fp__error_3102 = 2131689747;
		public static final int fp__error_3103 = 2131689748;
		public static final int fp__error_3104 = 2131689749;
		public static final int fp__error_3105 = 2131689750;
		public static final int fp__error_3106 = 2131689751;
		public static final int fp__error_3107 = 2131689752;
		public static final int fp__error_3200 = 2131689753;
		public static final int fp__error_3201 = 2131689754;
		public static final int fp__error_3202 = 2131689755;
		public static final int fp__error_3203 = 2131689756;
		public static final int fp__error_9999 = 2131689757;
		public static final int status_bar_notification_info_overflow = 2131689868;
	}

	public static final class style {
		private style() {}

		public static final int TextAppearance_Compat_Notification = 2131755302;
		public static final int TextAppearance_Compat_Notification_Info = 2131755303;
		public static final int TextAppearance_Compat_Notification_Info_Media = 2131755304;
		public static final int TextAppearance_Compat_Notification_Line2 = 2131755305;
		public static final int TextAppearance_Compat_Notification_Line2_Media = 2131755306;
		public static final int TextAppearance_Compat_Notification_Media = 2131755307;
		public static final int TextAppearance_Compat_Notification_Time = 2131755308;
		public static final int TextAppearance_Compat_Notification_Time_Media = 2131755309;
		public static final int TextAppearance_Compat_Notification_Title = 2131755310;
		public static final int TextAppearance_Compat_Notification_Title_Media = 2131755311;
		public static final int Widget_Compat_NotificationActionContainer = 2131755480;
		public static final int Widget_Compat_NotificationActionText = 2131755481;
	}

	public static final class styleable {
		private styleable() {}

		public static final int[] FontFamily = { 2130968818, 2130968819, 2130968820, 2130968821, 2130968822, 2130968823 };
		public static final int FontFamily_fontProviderAuthority = 0;
		public static final int FontFamily_fontProviderCerts = 1;
		public static final int FontFamily_fontProviderFetchStrategy = 2;
		public static final int FontFamily_fontProviderFetchTimeout = 3;
		public static final int FontFamily_fontProviderPackage = 4;
		public static final int FontFamily_fontProviderQuery = 5;
		public static final int[] FontFamilyFont = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130968816, 2130968824, 2130968825, 2130968826, 2130969139 };
		public static final int FontFamilyFont_android_font = 0;
		public static final int FontFamilyFont_android_fontStyle = 2;
		public static final int FontFamilyFont_android_fontVariationSettings = 4;
		public static final int FontFamilyFont_android_fontWeight = 1;
		public static final int FontFamilyFont_android_ttcIndex = 3;
		public static final int FontFamilyFont_font = 5;
		public static final int FontFamilyFont_fontStyle = 6;
		public static final int FontFamilyFont_fontVariationSettings = 7;
		public static final int FontFamilyFont_fontWeight = 8;
		public static final int FontFamilyFont_ttcIndex = 9;
		public static final int[] LoadingImageView = { 2130968704, 2130968853, 2130968854 };
		public static final int LoadingImageView_circleCrop = 0;
		public static final int LoadingImageView_imageAspectRatio = 1;
		public static final int LoadingImageView_imageAspectRatioAdjust = 2;
		public static final int[] SignInButton = { 2130968667, 2130968727, 2130969006 };
		public static final int SignInButton_buttonSize = 0;
		public static final int SignInButton_colorScheme = 1;
		public static final int SignInButton_scopeUris = 2;
	}

}
