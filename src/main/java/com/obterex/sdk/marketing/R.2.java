package com.obterex.sdk.marketing;

public final class R {
    private R() {
    }

    public static final class array {
        public static final int helpshift_categories = 2130903040;
        public static final int helpshift_tags = 2130903041;

        private array() {
        }
    }

    public static final class attr {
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

        private attr() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool() {
        }
    }

    public static final class color {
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

        private color() {
        }
    }

    public static final class dimen {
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

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2131230841;
        public static final int common_google_signin_btn_icon_dark = 2131230842;
        public static final int common_google_signin_btn_icon_dark_focused = 2131230843;
        public static final int common_google_signin_btn_icon_dark_normal = 2131230844;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2131230845;
        public static final int common_google_signin_btn_icon_disabled = 2131230846;
        public static final int common_google_signin_btn_icon_light = 2131230847;
        public static final int common_google_signin_btn_icon_light_focused = 2131230848;
        public static final int common_google_signin_btn_icon_light_normal = 2131230849;
        public static final int common_google_signin_btn_icon_light_normal_background = 2131230850;
        public static final int common_google_signin_btn_text_dark = 2131230851;
        public static final int common_google_signin_btn_text_dark_focused = 2131230852;
        public static final int common_google_signin_btn_text_dark_normal = 2131230853;
        public static final int common_google_signin_btn_text_dark_normal_background = 2131230854;
        public static final int common_google_signin_btn_text_disabled = 2131230855;
        public static final int common_google_signin_btn_text_light = 2131230856;
        public static final int common_google_signin_btn_text_light_focused = 2131230857;
        public static final int common_google_signin_btn_text_light_normal = 2131230858;
        public static final int common_google_signin_btn_text_light_normal_background = 2131230859;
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

        private drawable() {
        }
    }

    public static final class id {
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

        private id() {
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131361796;
        public static final int google_play_services_version = 2131361800;
        public static final int status_bar_notification_info_maxnum = 2131361807;

        private integer() {
        }
    }

    public static final class layout {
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

        private layout() {
        }
    }

    public static final class string {
        public static final int common_google_play_services_enable_button = 2131624005;
        public static final int common_google_play_services_enable_text = 2131624006;
        public static final int common_google_play_services_enable_title = 2131624007;
        public static final int common_google_play_services_install_button = 2131624008;
        public static final int common_google_play_services_install_text = 2131624009;
        public static final int common_google_play_services_install_title = 2131624010;
        public static final int common_google_play_services_notification_channel_name = 2131624011;
        public static final int common_google_play_services_notification_ticker = 2131624012;
        public static final int common_google_play_services_unknown_issue = 2131624013;
        public static final int common_google_play_services_unsupported_text = 2131624014;
        public static final int common_google_play_services_update_button = 2131624015;
        public static final int common_google_play_services_update_text = 2131624016;
        public static final int common_google_play_services_update_title = 2131624017;
        public static final int common_google_play_services_updating_text = 2131624018;
        public static final int common_google_play_services_wear_update_text = 2131624019;
        public static final int common_open_on_phone = 2131624020;
        public static final int common_signin_button_text = 2131624021;
        public static final int common_signin_button_text_long = 2131624022;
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
        public static final int status_bar_notification_info_overflow = 2131624329;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131689766;
        public static final int TextAppearance_Compat_Notification_Info = 2131689767;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131689768;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131689769;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131689770;
        public static final int TextAppearance_Compat_Notification_Media = 2131689771;
        public static final int TextAppearance_Compat_Notification_Time = 2131689772;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131689773;
        public static final int TextAppearance_Compat_Notification_Title = 2131689774;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131689775;
        public static final int Widget_Compat_NotificationActionContainer = 2131689944;
        public static final int Widget_Compat_NotificationActionText = 2131689945;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] FontFamily = {2130968818, 2130968819, 2130968820, 2130968821, 2130968822, 2130968823};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968816, 2130968824, 2130968825, 2130968826, 2130969139};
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
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] LoadingImageView = {2130968704, 2130968853, 2130968854};
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int[] SignInButton = {2130968667, 2130968727, 2130969006};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;

        private styleable() {
        }
    }
}
