package com.obterex.sdk.account;

public final class R {
  private R() { /* Prevent instantiation */ }

  public static final class style {
    private style() { /* Prevent instantiation */ }

    public static final int fp__account_login_welcome_popup_slide = 0x7f0f0213;
  }

  public static final class string {

    public static final int dd__account_bind_facebook = 0x7f0e0057;
    public static final int dd__account_bind_google = 0x7f0e0058;
    public static final int dd__account_bind_naver = 0x7f0e0059;
    public static final int dd__account_large_lable_facebook = 0x7f0e005a;
    public static final int dd__account_large_lable_google = 0x7f0e005b;
    public static final int dd__account_large_lable_naver = 0x7f0e005c;
    private string() { /* Prevent instantiation */ }

    public static final int fp__account_bind_alert = 0x7f0e005f;
    public static final int fp__account_bind_email = 0x7f0e0060;
    public static final int fp__account_bind_email_success = 0x7f0e0061;
    public static final int fp__account_bind_email_to_continue = 0x7f0e0062;
    public static final int fp__account_bind_facebook_success = 0x7f0e0063;
    public static final int fp__account_bind_facebook_to_continue = 0x7f0e0064;
    public static final int fp__account_bind_failed = 0x7f0e0065;
    public static final int fp__account_bind_game_center = 0x7f0e0066;
    public static final int fp__account_bind_game_center_success = 0x7f0e0067;
    public static final int fp__account_bind_game_center_to_continue = 0x7f0e0068;
    public static final int fp__account_bind_google_plus_success = 0x7f0e0069;
    public static final int fp__account_bind_google_plus_to_continue = 0x7f0e006a;
    public static final int fp__account_bind_success = 0x7f0e006b;
    public static final int fp__account_bind_vk = 0x7f0e006c;
    public static final int fp__account_bind_vk_success = 0x7f0e006d;
    public static final int fp__account_bind_vk_to_continue = 0x7f0e006e;
    public static final int fp__account_bind_wechat = 0x7f0e006f;
    public static final int fp__account_bind_wechat_success = 0x7f0e0070;
    public static final int fp__account_bind_wechat_to_continue = 0x7f0e0071;
    public static final int fp__account_bind_with = 0x7f0e0072;
    public static final int fp__account_bind_with_sns = 0x7f0e0073;
    public static final int fp__account_bind_your_account = 0x7f0e0074;
    public static final int fp__account_bound_account_already_bound = 0x7f0e0075;
    public static final int fp__account_bound_account_mismatch = 0x7f0e0076;
    public static final int fp__account_bound_account_mismatch_alert = 0x7f0e0077;
    public static final int fp__account_bound_play_with_bound_account = 0x7f0e0078;
    public static final int fp__account_bound_quick_play_anyway = 0x7f0e0079;
    public static final int fp__account_bound_switch_account = 0x7f0e007a;
    public static final int fp__account_bound_switch_alert = 0x7f0e007b;
    public static final int fp__account_bound_use_current_account = 0x7f0e007c;
    public static final int fp__account_change_password = 0x7f0e007d;
    public static final int fp__account_change_password_changed = 0x7f0e007e;
    public static final int fp__account_change_password_ignore_message = 0x7f0e007f;
    public static final int fp__account_change_password_new = 0x7f0e0080;
    public static final int fp__account_change_password_old = 0x7f0e0081;
    public static final int fp__account_change_password_re_enter = 0x7f0e0082;
    public static final int fp__account_change_password_request = 0x7f0e0083;
    public static final int fp__account_change_password_set_new = 0x7f0e0084;
    public static final int fp__account_change_security_alert = 0x7f0e0085;
    public static final int fp__account_close = 0x7f0e0086;
    public static final int fp__account_email = 0x7f0e0087;
    public static final int fp__account_error_invalid_email = 0x7f0e0088;
    public static final int fp__account_error_min_password_len = 0x7f0e0089;
    public static final int fp__account_error_occurred = 0x7f0e008a;
    public static final int fp__account_error_password_not_match = 0x7f0e008b;
    public static final int fp__account_forgot_your_password = 0x7f0e008c;
    public static final int fp__account_obterex_account = 0x7f0e008d;
    public static final int fp__account_obterex_id = 0x7f0e008e;
    public static final int fp__account_guest = 0x7f0e008f;
    public static final int fp__account_hi = 0x7f0e0090;
    public static final int fp__account_login = 0x7f0e0091;
    public static final int fp__account_login_success = 0x7f0e0092;
    public static final int fp__account_login_welcome = 0x7f0e0093;
    public static final int fp__account_mainlogin_facebook_login_failed = 0x7f0e0094;
    public static final int fp__account_mainlogin_game_center_login_failed = 0x7f0e0095;
    public static final int fp__account_mainlogin_google_plus_login_failed = 0x7f0e0096;
    public static final int fp__account_mainlogin_play_with = 0x7f0e0097;
    public static final int fp__account_mainlogin_play_with_email = 0x7f0e0098;
    public static final int fp__account_mainlogin_play_with_game_center = 0x7f0e0099;
    public static final int fp__account_mainlogin_play_with_vk = 0x7f0e009a;
    public static final int fp__account_mainlogin_quick_play = 0x7f0e009b;
    public static final int fp__account_mainlogin_vk_login_failed = 0x7f0e009c;
    public static final int fp__account_mainlogin_wechat_login_failed = 0x7f0e009d;
    public static final int fp__account_mainlogin_with_email = 0x7f0e009e;
    public static final int fp__account_no = 0x7f0e009f;
    public static final int fp__account_no_available_account_types = 0x7f0e00a0;
    public static final int fp__account_ok = 0x7f0e00a1;
    public static final int fp__account_or = 0x7f0e00a2;
    public static final int fp__account_password = 0x7f0e00a3;
    public static final int fp__account_please_wait = 0x7f0e00a4;
    public static final int fp__account_re_enter_password = 0x7f0e00a5;
    public static final int fp__account_register = 0x7f0e00a6;
    public static final int fp__account_register_success = 0x7f0e00a7;
    public static final int fp__account_reset_complete = 0x7f0e00a8;
    public static final int fp__account_reset_link = 0x7f0e00a9;
    public static final int fp__account_reset_password = 0x7f0e00aa;
    public static final int fp__account_reset_password_failed = 0x7f0e00ab;
    public static final int fp__account_reset_password_instructions = 0x7f0e00ac;
    public static final int fp__account_reset_your_new_password = 0x7f0e00ad;
    public static final int fp__account_switch_account = 0x7f0e00ae;
    public static final int fp__account_switch_logout_alert = 0x7f0e00af;
    public static final int fp__account_thanks = 0x7f0e00b0;
    public static final int fp__account_usercenter_bound_info = 0x7f0e00b1;
    public static final int fp__account_usercenter_close = 0x7f0e00b2;
    public static final int fp__account_usercenter_fanpage = 0x7f0e00b3;
    public static final int fp__account_usercenter_forum = 0x7f0e00b4;
    public static final int fp__account_usercenter_logout = 0x7f0e00b5;
    public static final int fp__account_usercenter_support = 0x7f0e00b6;
    public static final int fp__account_usercenter_user_center = 0x7f0e00b7;
    public static final int fp__account_usercenter_your_fpid = 0x7f0e00b8;
    public static final int fp__error_0 = 0x7f0e00b9;
    public static final int fp__error_0100 = 0x7f0e00ba;
    public static final int fp__error_0101 = 0x7f0e00bb;
    public static final int fp__error_0102 = 0x7f0e00bc;
    public static final int fp__error_0103 = 0x7f0e00bd;
    public static final int fp__error_0104 = 0x7f0e00be;
    public static final int fp__error_1101 = 0x7f0e00bf;
    public static final int fp__error_1102 = 0x7f0e00c0;
    public static final int fp__error_1103 = 0x7f0e00c1;
    public static final int fp__error_1104 = 0x7f0e00c2;
    public static final int fp__error_1105 = 0x7f0e00c3;
    public static final int fp__error_1106 = 0x7f0e00c4;
    public static final int fp__error_1107 = 0x7f0e00c5;
    public static final int fp__error_1108 = 0x7f0e00c6;
    public static final int fp__error_1109 = 0x7f0e00c7;
    public static final int fp__error_1110 = 0x7f0e00c8;
    public static final int fp__error_1111 = 0x7f0e00c9;
    public static final int fp__error_1112 = 0x7f0e00ca;
    public static final int fp__error_1113 = 0x7f0e00cb;
    public static final int fp__error_1114 = 0x7f0e00cc;
    public static final int fp__error_1115 = 0x7f0e00cd;
    public static final int fp__error_1116 = 0x7f0e00ce;
    public static final int fp__error_1117 = 0x7f0e00cf;
    public static final int fp__error_1118 = 0x7f0e00d0;
    public static final int fp__error_1119 = 0x7f0e00d1;
    public static final int fp__error_1120 = 0x7f0e00d2;
    public static final int fp__error_1121 = 0x7f0e00d3;
    public static final int fp__error_1122 = 0x7f0e00d4;
    public static final int fp__error_1123 = 0x7f0e00d5;
    public static final int fp__error_1124 = 0x7f0e00d6;
    public static final int fp__error_1125 = 0x7f0e00d7;
    public static final int fp__error_1126 = 0x7f0e00d8;
    public static final int fp__error_1127 = 0x7f0e00d9;
    public static final int fp__error_1128 = 0x7f0e00da;
    public static final int fp__error_1129 = 0x7f0e00db;
    public static final int fp__error_1130 = 0x7f0e00dc;
    public static final int fp__error_1131 = 0x7f0e00dd;
    public static final int fp__error_1132 = 0x7f0e00de;
    public static final int fp__error_1133 = 0x7f0e00df;
    public static final int fp__error_1200 = 0x7f0e00e0;
    public static final int fp__error_1201 = 0x7f0e00e1;
    public static final int fp__error_1202 = 0x7f0e00e2;
    public static final int fp__error_1203 = 0x7f0e00e3;
    public static final int fp__error_1204 = 0x7f0e00e4;
    public static final int fp__error_1205 = 0x7f0e00e5;
    public static final int fp__error_1206 = 0x7f0e00e6;
    public static final int fp__error_1207 = 0x7f0e00e7;
    public static final int fp__error_1208 = 0x7f0e00e8;
    public static final int fp__error_2000 = 0x7f0e00e9;
    public static final int fp__error_2001 = 0x7f0e00ea;
    public static final int fp__error_2002 = 0x7f0e00eb;
    public static final int fp__error_2003 = 0x7f0e00ec;
    public static final int fp__error_2004 = 0x7f0e00ed;
    public static final int fp__error_2005 = 0x7f0e00ee;
    public static final int fp__error_2006 = 0x7f0e00ef;
    public static final int fp__error_2007 = 0x7f0e00f0;
    public static final int fp__error_2008 = 0x7f0e00f1;
    public static final int fp__error_2100 = 0x7f0e00f2;
    public static final int fp__error_2101 = 0x7f0e00f3;
    public static final int fp__error_2102 = 0x7f0e00f4;
    public static final int fp__error_2103 = 0x7f0e00f5;
    public static final int fp__error_2104 = 0x7f0e00f6;
    public static final int fp__error_2105 = 0x7f0e00f7;
    public static final int fp__error_2106 = 0x7f0e00f8;
    public static final int fp__error_2107 = 0x7f0e00f9;
    public static final int fp__error_2108 = 0x7f0e00fa;
    public static final int fp__error_2200 = 0x7f0e00fb;
    public static final int fp__error_2201 = 0x7f0e00fc;
    public static final int fp__error_2202 = 0x7f0e00fd;
    public static final int fp__error_2203 = 0x7f0e00fe;
    public static final int fp__error_2204 = 0x7f0e00ff;
    public static final int fp__error_2205 = 0x7f0e0100;
    public static final int fp__error_2206 = 0x7f0e0101;
    public static final int fp__error_2207 = 0x7f0e0102;
    public static final int fp__error_2208 = 0x7f0e0103;
    public static final int fp__error_2209 = 0x7f0e0104;
    public static final int fp__error_2210 = 0x7f0e0105;
    public static final int fp__error_2211 = 0x7f0e0106;
    public static final int fp__error_2300 = 0x7f0e0107;
    public static final int fp__error_2301 = 0x7f0e0108;
    public static final int fp__error_2302 = 0x7f0e0109;
    public static final int fp__error_2303 = 0x7f0e010a;
    public static final int fp__error_3000 = 0x7f0e010b;
    public static final int fp__error_3001 = 0x7f0e010c;
    public static final int fp__error_3002 = 0x7f0e010d;
    public static final int fp__error_3003 = 0x7f0e010e;
    public static final int fp__error_3100 = 0x7f0e010f;
    public static final int fp__error_3101 = 0x7f0e0110;
    public static final int fp__error_3102 = 0x7f0e0111;
    public static final int fp__error_3103 = 0x7f0e0112;
    public static final int fp__error_3104 = 0x7f0e0113;
    public static final int fp__error_3105 = 0x7f0e0114;
    public static final int fp__error_3106 = 0x7f0e0115;
    public static final int fp__error_3107 = 0x7f0e0116;
    public static final int fp__error_3200 = 0x7f0e0117;
    public static final int fp__error_3201 = 0x7f0e0118;
    public static final int fp__error_3202 = 0x7f0e0119;
    public static final int fp__error_3203 = 0x7f0e011a;
    public static final int fp__error_9999 = 0x7f0e011b;
  }

  public static final class layout {
    private layout() { /* Prevent instantiation */ }

    public static final int fp__account_account_mismatch = 0x7f0c0034;
    public static final int fp__account_back_button = 0x7f0c0035;
    public static final int fp__account_bind_account_with_email = 0x7f0c0036;
    public static final int fp__account_bound_account = 0x7f0c0037;
    public static final int fp__account_change_password = 0x7f0c0038;
    public static final int fp__account_close_button = 0x7f0c0039;
    public static final int fp__account_email_login = 0x7f0c003a;
    public static final int fp__account_login_welcome = 0x7f0c003b;
    public static final int fp__account_register = 0x7f0c003c;
    public static final int fp__account_reset_password = 0x7f0c003d;
    public static final int fp__account_switch_account = 0x7f0c003e;
    public static final int fp__account_switch_to_bound_account = 0x7f0c003f;
    public static final int fp__account_user_center = 0x7f0c0040;
    public static final int fp__account_welcome_band = 0x7f0c0041;
    public static final int fp__logo = 0x7f0c0042;
    public static final int dd__account_bind = 0x7f0c0023;
    public static final int dd__account_main_login = 0x7f0c0024;
    public static final int dd_reset_password_success_dialog = 0x7f0c0025;

  }

  public static final class id {
    private id() { /* Prevent instantiation */ }

    public static final int app_logo = 0x7f090020;
    public static final int com_obterex_sdk_account_back_button = 0x7f090048;
    public static final int dd__account_bind_large_ly = 0x7f090051;
    public static final int dd__account_bind_small_ly = 0x7f090052;
    public static final int dd__account_express_login_button = 0x7f090053;
    public static final int email_layout = 0x7f090060;
    public static final int enter = 0x7f090063;
    public static final int fp__account_bind_account_button = 0x7f090071;
    public static final int fp__account_bind_email_clickable = 0x7f090072;
    public static final int fp__account_bind_failed = 0x7f090073;
    public static final int fp__account_bind_failed_reason = 0x7f090074;
    public static final int fp__account_bind_form = 0x7f090075;
    public static final int fp__account_bind_with_email_button = 0x7f090076;
    public static final int fp__account_bind_with_sns = 0x7f090077;
    public static final int fp__account_bound_account_mismatch_alert = 0x7f090078;
    public static final int fp__account_bound_info = 0x7f090079;
    public static final int fp__account_bound_play_with_bound_account_button = 0x7f09007a;
    public static final int fp__account_bound_quick_play_anyway_button = 0x7f09007b;
    public static final int fp__account_bound_switch_account_button = 0x7f09007c;
    public static final int fp__account_bound_switch_alert = 0x7f09007d;
    public static final int fp__account_bound_use_current_account_button = 0x7f09007e;
    public static final int fp__account_cancel_button = 0x7f09007f;
    public static final int fp__account_change_password_button = 0x7f090080;
    public static final int fp__account_close_button = 0x7f090081;
    public static final int fp__account_confirm_password_field = 0x7f090082;
    public static final int fp__account_confirm_switch_button = 0x7f090083;
    public static final int fp__account_email_field = 0x7f090084;
    public static final int fp__account_email_login_button = 0x7f090085;
    public static final int fp__account_email_login_clickable = 0x7f090086;
    public static final int fp__account_fanpage_button = 0x7f090087;
    public static final int fp__account_fpid = 0x7f090088;
    public static final int fp__account_login_large_ly = 0x7f090089;
    public static final int fp__account_login_small_ly = 0x7f09008a;
    public static final int fp__account_login_welcome_msg = 0x7f09008b;
    public static final int fp__account_logout_clickable = 0x7f09008c;
    public static final int fp__account_new_password_field = 0x7f09008d;
    public static final int fp__account_old_password_field = 0x7f09008e;
    public static final int fp__account_password_field = 0x7f09008f;
    public static final int fp__account_re_enter_new_password_field = 0x7f090090;
    public static final int fp__account_register_button = 0x7f090091;
    public static final int fp__account_register_clickable = 0x7f090092;
    public static final int fp__account_reset_button = 0x7f090093;
    public static final int fp__account_reset_email_field = 0x7f090094;
    public static final int fp__account_reset_failed = 0x7f090095;
    public static final int fp__account_reset_failed_reason = 0x7f090096;
    public static final int fp__account_reset_form = 0x7f090097;
    public static final int fp__account_reset_password_clickable = 0x7f090098;
    public static final int fp__account_reset_result = 0x7f090099;
    public static final int fp__account_social_play_with = 0x7f09009a;
    public static final int fp__account_support_button = 0x7f09009b;
    public static final int fp__account_switch_account_button = 0x7f09009c;
    public static final int fp__logo = 0x7f09009d;
    public static final int msg = 0x7f0900eb;
  }

  public static final class drawable {
    private drawable() { /* Prevent instantiation */ }

    public static final int dd__account_facebook_lg_bt = 0x7f08008c;
    public static final int dd__account_facebook_logo = 0x7f08008d;
    public static final int dd__account_google_lg_bt = 0x7f08008e;
    public static final int dd__account_google_logo = 0x7f08008f;
    public static final int dd__account_naver_lg_bt = 0x7f080090;
    public static final int dd__account_naver_logo = 0x7f080091;
    public static final int dd_account_login_main_bg = 0x7f080092;
    public static final int fb__account_login_welcome_bg = 0x7f080099;
    public static final int fp__account_arrow_left = 0x7f08009a;
    public static final int fp__account_bind_alert = 0x7f08009b;
    public static final int fp__account_cancel_button = 0x7f08009c;
    public static final int fp__account_close = 0x7f08009d;
    public static final int fp__account_express_login_button = 0x7f08009e;
    public static final int fp__account_fb_logo_active = 0x7f08009f;
    public static final int fp__account_gp_logo_active = 0x7f0800a0;
    public static final int fp__account_input_field = 0x7f0800a1;
    public static final int fp__account_lock = 0x7f0800a2;
    public static final int fp__account_submit_button = 0x7f0800a3;
    public static final int fp__account_support_button = 0x7f0800a4;
    public static final int fp__account_switch_account = 0x7f0800a5;
    public static final int fp__account_switch_to_social_login_alert = 0x7f0800a6;
    public static final int fp__account_user = 0x7f0800a7;
    public static final int fp__account_wc_logo = 0x7f0800a8;
    public static final int fp__account_window_bg = 0x7f0800a9;
    public static final int fp__logo = 0x7f0800aa;
  }

  public static final class dimen {
    private dimen() { /* Prevent instantiation */ }

    public static final int dd__account_bt_height = 0x7f07006b;
    public static final int dd__account_main_button_margin_top = 0x7f07006c;
    public static final int dd__account_main_button_padding = 0x7f07006d;
    public static final int dd__account_main_small_buttons_button_padding = 0x7f07006e;
    public static final int fp__account_back_button_height = 0x7f0700a0;
    public static final int fp__account_back_button_margin_top = 0x7f0700a1;
    public static final int fp__account_back_button_padding = 0x7f0700a2;
    public static final int fp__account_back_button_text_size = 0x7f0700a3;
    public static final int fp__account_back_button_width = 0x7f0700a4;
    public static final int fp__account_bind_alert_border_width = 0x7f0700a5;
    public static final int fp__account_bind_alert_margin_bottom = 0x7f0700a6;
    public static final int fp__account_bind_alert_padding_bottom = 0x7f0700a7;
    public static final int fp__account_bind_alert_padding_left = 0x7f0700a8;
    public static final int fp__account_bind_alert_padding_right = 0x7f0700a9;
    public static final int fp__account_bind_alert_padding_top = 0x7f0700aa;
    public static final int fp__account_bind_alert_text_size = 0x7f0700ab;
    public static final int fp__account_bind_email_margin_bottom = 0x7f0700ac;
    public static final int fp__account_bind_email_margin_top = 0x7f0700ad;
    public static final int fp__account_bind_email_text_size = 0x7f0700ae;
    public static final int fp__account_bind_fb_margin_top = 0x7f0700af;
    public static final int fp__account_bind_small_buttons_button_margin_left = 0x7f0700b0;
    public static final int fp__account_bind_small_buttons_button_margin_right = 0x7f0700b1;
    public static final int fp__account_bind_small_buttons_button_padding = 0x7f0700b2;
    public static final int fp__account_bind_with_sns_margin_bottom = 0x7f0700b3;
    public static final int fp__account_bind_with_sns_margin_top = 0x7f0700b4;
    public static final int fp__account_body_margin_bottom = 0x7f0700b5;
    public static final int fp__account_body_margin_left = 0x7f0700b6;
    public static final int fp__account_body_margin_right = 0x7f0700b7;
    public static final int fp__account_body_margin_top = 0x7f0700b8;
    public static final int fp__account_bound_change_login_border_width = 0x7f0700b9;
    public static final int fp__account_bound_change_login_margin_bottom = 0x7f0700ba;
    public static final int fp__account_bound_change_login_padding_bottom = 0x7f0700bb;
    public static final int fp__account_bound_change_login_padding_left = 0x7f0700bc;
    public static final int fp__account_bound_change_login_padding_right = 0x7f0700bd;
    public static final int fp__account_bound_change_login_padding_top = 0x7f0700be;
    public static final int fp__account_bound_change_login_text_size = 0x7f0700bf;
    public static final int fp__account_button_text_size = 0x7f0700c0;
    public static final int fp__account_close_button_height = 0x7f0700c1;
    public static final int fp__account_close_button_padding = 0x7f0700c2;
    public static final int fp__account_close_button_width = 0x7f0700c3;
    public static final int fp__account_footer_margin_left = 0x7f0700c4;
    public static final int fp__account_footer_margin_right = 0x7f0700c5;
    public static final int fp__account_footer_padding_bottom = 0x7f0700c6;
    public static final int fp__account_footer_padding_top = 0x7f0700c7;
    public static final int fp__account_footer_space_width = 0x7f0700c8;
    public static final int fp__account_footer_text_size = 0x7f0700c9;
    public static final int fp__account_header_height = 0x7f0700ca;
    public static final int fp__account_header_text_size = 0x7f0700cb;
    public static final int fp__account_input_field_corner_radius = 0x7f0700cc;
    public static final int fp__account_input_field_drawable_padding = 0x7f0700cd;
    public static final int fp__account_input_field_height = 0x7f0700ce;
    public static final int fp__account_input_field_margin_top = 0x7f0700cf;
    public static final int fp__account_input_field_padding_left = 0x7f0700d0;
    public static final int fp__account_input_field_stroke_width = 0x7f0700d1;
    public static final int fp__account_login_welcome_margin = 0x7f0700d2;
    public static final int fp__account_main_button_corner_radius = 0x7f0700d3;
    public static final int fp__account_main_small_buttons_button_margin_left = 0x7f0700d4;
    public static final int fp__account_main_small_buttons_button_margin_right = 0x7f0700d5;
    public static final int fp__account_main_small_buttons_margin_bottom = 0x7f0700d6;
    public static final int fp__account_main_small_buttons_margin_top = 0x7f0700d7;
    public static final int fp__account_main_small_social_play_with_margin_bottom = 0x7f0700d8;
    public static final int fp__account_main_social_play_with_margin_top = 0x7f0700d9;
    public static final int fp__account_submit_button_corner_radius = 0x7f0700da;
    public static final int fp__account_submit_button_margin_top = 0x7f0700db;
    public static final int fp__account_switch_cancel_button_corner_radius = 0x7f0700dc;
    public static final int fp__account_switch_cancel_button_margin_top = 0x7f0700dd;
    public static final int fp__account_switch_confirm_button_margin_bottom = 0x7f0700de;
    public static final int fp__account_switch_confirm_button_margin_top = 0x7f0700df;
    public static final int fp__account_switch_logout_alert_padding = 0x7f0700e0;
    public static final int fp__account_switch_logout_alert_text_size = 0x7f0700e1;
    public static final int fp__account_switch_window_padding = 0x7f0700e2;
    public static final int fp__account_title_text_size = 0x7f0700e3;
    public static final int fp__account_user_center_button_height = 0x7f0700e4;
    public static final int fp__account_user_center_button_margin_top = 0x7f0700e5;
    public static final int fp__account_user_center_logout_clickable_margin_top = 0x7f0700e6;
    public static final int fp__account_user_center_logout_clickable_text_size = 0x7f0700e7;
    public static final int fp__account_user_center_padding_bottom = 0x7f0700e8;
    public static final int fp__account_user_center_text_size = 0x7f0700e9;
    public static final int fp__account_window_padding = 0x7f0700ea;
    public static final int fp__account_window_width = 0x7f0700eb;
    public static final int fp__logo_padding = 0x7f0700ec;
  }

  public static final class color {
    private color() { /* Prevent instantiation */ }

    public static final int dd__black = 0x7f060052;
    public static final int dd__white = 0x7f060053;
    public static final int fb__account_login_welcome_bg_color = 0x7f060067;
    public static final int fp__account_bind_alert_bg_color = 0x7f06006a;
    public static final int fp__account_bind_alert_border_color = 0x7f06006b;
    public static final int fp__account_bind_alert_text_color = 0x7f06006c;
    public static final int fp__account_bound_switch_to_social_login_bg_color = 0x7f06006d;
    public static final int fp__account_bound_switch_to_social_login_border_color = 0x7f06006e;
    public static final int fp__account_bound_switch_to_social_login_text_color = 0x7f06006f;
    public static final int fp__account_clickable_color = 0x7f060070;
    public static final int fp__account_dark_blue = 0x7f060071;
    public static final int fp__account_fb_dark_blue = 0x7f060072;
    public static final int fp__account_fb_light_blue = 0x7f060073;
    public static final int fp__account_gp_dark_red = 0x7f060074;
    public static final int fp__account_gp_light_red = 0x7f060075;
    public static final int fp__account_input_border_color = 0x7f060076;
    public static final int fp__account_input_hint_color = 0x7f060077;
    public static final int fp__account_light_blue = 0x7f060078;
    public static final int fp__account_login_welcome_border_color = 0x7f060079;
    public static final int fp__account_submit_button_dark_color = 0x7f06007a;
    public static final int fp__account_submit_button_light_color = 0x7f06007b;
    public static final int fp__account_switch_cancel_button_dark_color = 0x7f06007c;
    public static final int fp__account_switch_cancel_button_light_color = 0x7f06007d;
    public static final int fp__account_title_color = 0x7f06007e;
    public static final int fp__account_wc_dark_green = 0x7f06007f;
    public static final int fp__account_wc_light_green = 0x7f060080;
    public static final int fp__account_window_bg_color = 0x7f060081;
    public static final int fp__account_window_border_color = 0x7f060082;
  }

  public static final class array {
    private array() { /* Prevent instantiation */ }

    public static final int helpshift_categories = 0x7f030000;
    public static final int helpshift_tags = 0x7f030001;
  }

  public static final class anim {
    private anim() { /* Prevent instantiation */ }

    public static final int fp__account_login_welcome_slide_in = 0x7f010010;
    public static final int fp__account_login_welcome_slide_out = 0x7f010011;
  }
}
