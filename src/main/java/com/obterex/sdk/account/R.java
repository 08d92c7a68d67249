package com.obterex.sdk.account;

public final class R
{
	public static final class anim
	{
		public static final int fp__account_login_welcome_slide_in = 2130968590;
		public static final int fp__account_login_welcome_slide_out = 2130968591;
	}

	public static final class color
	{
		public static final int fb__account_login_welcome_bg_color = 2131427393;
		public static final int fp__account_bind_alert_bg_color = 2131427396;
		public static final int fp__account_bind_alert_border_color = 2131427397;
		public static final int fp__account_bind_alert_text_color = 2131427398;
		public static final int fp__account_bound_switch_to_social_login_bg_color = 2131427399;
		public static final int fp__account_bound_switch_to_social_login_border_color = 2131427400;
		public static final int fp__account_bound_switch_to_social_login_text_color = 2131427401;
		public static final int fp__account_clickable_color = 2131427402;
		public static final int fp__account_dark_blue = 2131427403;
		public static final int fp__account_fb_dark_blue = 2131427404;
		public static final int fp__account_fb_light_blue = 2131427405;
		public static final int fp__account_gp_dark_red = 2131427406;
		public static final int fp__account_gp_light_red = 2131427407;
		public static final int fp__account_input_border_color = 2131427408;
		public static final int fp__account_input_hint_color = 2131427409;
		public static final int fp__account_light_blue = 2131427410;
		public static final int fp__account_login_welcome_border_color = 2131427411;
		public static final int fp__account_submit_button_dark_color = 2131427412;
		public static final int fp__account_submit_button_light_color = 2131427413;
		public static final int fp__account_switch_cancel_button_dark_color = 2131427414;
		public static final int fp__account_switch_cancel_button_light_color = 2131427415;
		public static final int fp__account_title_color = 2131427416;
		public static final int fp__account_window_bg_color = 2131427417;
		public static final int fp__account_window_border_color = 2131427418;
		public static final int fp__black = 2131427419;
		public static final int fp__white = 2131427420;
	}

	public static final class dimen
	{
		public static final int fp__account_back_button_height = 2131230847;
		public static final int fp__account_back_button_margin_top = 2131230848;
		public static final int fp__account_back_button_padding = 2131230849;
		public static final int fp__account_back_button_text_size = 2131230850;
		public static final int fp__account_back_button_width = 2131230851;
		public static final int fp__account_bind_alert_border_width = 2131230852;
		public static final int fp__account_bind_alert_margin_bottom = 2131230853;
		public static final int fp__account_bind_alert_padding_bottom = 2131230854;
		public static final int fp__account_bind_alert_padding_left = 2131230855;
		public static final int fp__account_bind_alert_padding_right = 2131230856;
		public static final int fp__account_bind_alert_padding_top = 2131230857;
		public static final int fp__account_bind_alert_text_size = 2131230858;
		public static final int fp__account_bind_email_margin_bottom = 2131230859;
		public static final int fp__account_bind_email_margin_top = 2131230860;
		public static final int fp__account_bind_email_text_size = 2131230861;
		public static final int fp__account_bind_fb_margin_top = 2131230862;
		public static final int fp__account_bind_with_sns_margin_bottom = 2131230863;
		public static final int fp__account_bind_with_sns_margin_top = 2131230864;
		public static final int fp__account_body_margin_bottom = 2131230865;
		public static final int fp__account_body_margin_left = 2131230866;
		public static final int fp__account_body_margin_right = 2131230867;
		public static final int fp__account_body_margin_top = 2131230868;
		public static final int fp__account_bound_change_login_border_width = 2131230869;
		public static final int fp__account_bound_change_login_margin_bottom = 2131230870;
		public static final int fp__account_bound_change_login_padding_bottom = 2131230871;
		public static final int fp__account_bound_change_login_padding_left = 2131230872;
		public static final int fp__account_bound_change_login_padding_right = 2131230873;
		public static final int fp__account_bound_change_login_padding_top = 2131230874;
		public static final int fp__account_bound_change_login_text_size = 2131230875;
		public static final int fp__account_button_text_size = 2131230876;
		public static final int fp__account_close_button_height = 2131230877;
		public static final int fp__account_close_button_padding = 2131230878;
		public static final int fp__account_close_button_width = 2131230879;
		public static final int fp__account_footer_margin_left = 2131230880;
		public static final int fp__account_footer_margin_right = 2131230881;
		public static final int fp__account_footer_padding_bottom = 2131230882;
		public static final int fp__account_footer_padding_top = 2131230883;
		public static final int fp__account_footer_space_width = 2131230884;
		public static final int fp__account_footer_text_size = 2131230885;
		public static final int fp__account_header_height = 2131230886;
		public static final int fp__account_header_text_size = 2131230887;
		public static final int fp__account_input_field_corner_radius = 2131230888;
		public static final int fp__account_input_field_drawable_padding = 2131230889;
		public static final int fp__account_input_field_height = 2131230890;
		public static final int fp__account_input_field_margin_top = 2131230891;
		public static final int fp__account_input_field_padding_left = 2131230892;
		public static final int fp__account_input_field_stroke_width = 2131230893;
		public static final int fp__account_login_welcome_margin = 2131230894;
		public static final int fp__account_main_button_corner_radius = 2131230895;
		public static final int fp__account_main_button_height = 2131230896;
		public static final int fp__account_main_button_margin_top = 2131230897;
		public static final int fp__account_main_button_padding_left = 2131230898;
		public static final int fp__account_main_button_padding_right = 2131230899;
		public static final int fp__account_submit_button_corner_radius = 2131230900;
		public static final int fp__account_submit_button_margin_top = 2131230901;
		public static final int fp__account_switch_cancel_button_corner_radius = 2131230902;
		public static final int fp__account_switch_cancel_button_margin_top = 2131230903;
		public static final int fp__account_switch_confirm_button_margin_bottom = 2131230904;
		public static final int fp__account_switch_confirm_button_margin_top = 2131230905;
		public static final int fp__account_switch_logout_alert_padding = 2131230906;
		public static final int fp__account_switch_logout_alert_text_size = 2131230907;
		public static final int fp__account_switch_window_padding = 2131230908;
		public static final int fp__account_title_text_size = 2131230909;
		public static final int fp__account_user_center_button_height = 2131230910;
		public static final int fp__account_user_center_button_margin_top = 2131230911;
		public static final int fp__account_user_center_logout_clickable_margin_top = 2131230912;
		public static final int fp__account_user_center_logout_clickable_text_size = 2131230913;
		public static final int fp__account_user_center_padding_bottom = 2131230914;
		public static final int fp__account_user_center_text_size = 2131230915;
		public static final int fp__account_window_padding = 2131230916;
		public static final int fp__account_window_width = 2131230917;
		public static final int fp__logo_padding = 2131230918;
	}

	public static final class drawable
	{
		public static final int fb__account_login_welcome_bg = 2130837635;
		public static final int fp__account_arrow_left = 2130837636;
		public static final int fp__account_bind_alert = 2130837637;
		public static final int fp__account_cancel_button = 2130837638;
		public static final int fp__account_close = 2130837639;
		public static final int fp__account_express_login_button = 2130837640;
		public static final int fp__account_fb_login_button = 2130837641;
		public static final int fp__account_fb_logo = 2130837642;
		public static final int fp__account_fb_logo_active = 2130837643;
		public static final int fp__account_gp_login_button = 2130837644;
		public static final int fp__account_gp_logo = 2130837645;
		public static final int fp__account_gp_logo_active = 2130837646;
		public static final int fp__account_input_field = 2130837647;
		public static final int fp__account_lock = 2130837648;
		public static final int fp__account_submit_button = 2130837649;
		public static final int fp__account_support_button = 2130837650;
		public static final int fp__account_switch_account = 2130837651;
		public static final int fp__account_switch_to_social_login_alert = 2130837652;
		public static final int fp__account_user = 2130837653;
		public static final int fp__account_window_bg = 2130837654;
		public static final int fp__logo = 2130837655;
	}

	public static final class id
	{
		public static final int app_logo = 2131493045;
		public static final int com_obterex_sdk_account_back_button = 2131493005;
		public static final int fp__account_bind_account_button = 2131493042;
		public static final int fp__account_bind_email_clickable = 2131493012;
		public static final int fp__account_bind_failed = 2131493013;
		public static final int fp__account_bind_failed_reason = 2131493014;
		public static final int fp__account_bind_fb_button = 2131493010;
		public static final int fp__account_bind_form = 2131493007;
		public static final int fp__account_bind_gp_button = 2131493011;
		public static final int fp__account_bind_with_email_button = 2131493018;
		public static final int fp__account_bind_with_sns = 2131493009;
		public static final int fp__account_bound_account_mismatch_alert = 2131493002;
		public static final int fp__account_bound_info = 2131493040;
		public static final int fp__account_bound_play_with_bound_account_button = 2131493039;
		public static final int fp__account_bound_quick_play_anyway_button = 2131493038;
		public static final int fp__account_bound_switch_account_button = 2131493004;
		public static final int fp__account_bound_switch_alert = 2131493037;
		public static final int fp__account_bound_use_current_account_button = 2131493003;
		public static final int fp__account_cancel_button = 2131493019;
		public static final int fp__account_close_button = 2131493021;
		public static final int fp__account_confirm_password_field = 2131493017;
		public static final int fp__account_confirm_switch_button = 2131493020;
		public static final int fp__account_email_field = 2131493015;
		public static final int fp__account_email_login_button = 2131493022;
		public static final int fp__account_email_login_clickable = 2131493029;
		public static final int fp__account_express_login_button = 2131493025;
		public static final int fp__account_fanpage_button = 2131493041;
		public static final int fp__account_fb_login_button = 2131493026;
		public static final int fp__account_fpid = 2131493008;
		public static final int fp__account_gp_login_button = 2131493027;
		public static final int fp__account_login_welcome_msg = 2131493024;
		public static final int fp__account_logout_clickable = 2131493044;
		public static final int fp__account_password_field = 2131493016;
		public static final int fp__account_register_button = 2131493030;
		public static final int fp__account_register_clickable = 2131493028;
		public static final int fp__account_reset_button = 2131493033;
		public static final int fp__account_reset_email_field = 2131493032;
		public static final int fp__account_reset_failed = 2131493035;
		public static final int fp__account_reset_failed_reason = 2131493036;
		public static final int fp__account_reset_form = 2131493031;
		public static final int fp__account_reset_password_clickable = 2131493023;
		public static final int fp__account_reset_result = 2131493034;
		public static final int fp__account_support_button = 2131493043;
		public static final int fp__account_switch_account_button = 2131493006;
	}

	public static final class layout
	{
		public static final int fp__account_account_mismatch = 2130903079;
		public static final int fp__account_back_button = 2130903080;
		public static final int fp__account_bind_account = 2130903081;
		public static final int fp__account_bind_account_with_email = 2130903082;
		public static final int fp__account_bound_account = 2130903083;
		public static final int fp__account_close_button = 2130903084;
		public static final int fp__account_email_login = 2130903085;
		public static final int fp__account_login_welcome = 2130903086;
		public static final int fp__account_main_login = 2130903087;
		public static final int fp__account_register = 2130903088;
		public static final int fp__account_reset_password = 2130903089;
		public static final int fp__account_switch_account = 2130903090;
		public static final int fp__account_switch_to_bound_account = 2130903091;
		public static final int fp__account_user_center = 2130903092;
		public static final int fp__logo = 2130903093;
	}

	public static final class string {
		public static final int fp__account_bind_alert = 2131034285;
		public static final int fp__account_bind_email = 2131034286;
		public static final int fp__account_bind_email_success = 2131034287;
		public static final int fp__account_bind_email_to_continue = 2131034288;
		public static final int fp__account_bind_facebook = 2131034289;
		public static final int fp__account_bind_facebook_success = 2131034290;
		public static final int fp__account_bind_facebook_to_continue = 2131034291;
		public static final int fp__account_bind_failed = 2131034292;
		public static final int fp__account_bind_game_center = 2131034293;
		public static final int fp__account_bind_game_center_success = 2131034294;
		public static final int fp__account_bind_game_center_to_continue = 2131034295;
		public static final int fp__account_bind_google_plus = 2131034296;
		public static final int fp__account_bind_google_plus_success = 2131034297;
		public static final int fp__account_bind_google_plus_to_continue = 2131034298;
		public static final int fp__account_bind_vk = 2131034299;
		public static final int fp__account_bind_vk_success = 2131034300;
		public static final int fp__account_bind_vk_to_continue = 2131034301;
		public static final int fp__account_bind_wechat = 2131034302;
		public static final int fp__account_bind_wechat_success = 2131034303;
		public static final int fp__account_bind_wechat_to_continue = 2131034304;
		public static final int fp__account_bind_with = 2131034305;
		public static final int fp__account_bind_with_sns = 2131034306;
		public static final int fp__account_bind_your_account = 2131034307;
		public static final int fp__account_bound_account_already_bound = 2131034308;
		public static final int fp__account_bound_account_mismatch = 2131034309;
		public static final int fp__account_bound_account_mismatch_alert = 2131034310;
		public static final int fp__account_bound_play_with_bound_account = 2131034311;
		public static final int fp__account_bound_quick_play_anyway = 2131034312;
		public static final int fp__account_bound_switch_account = 2131034313;
		public static final int fp__account_bound_switch_alert = 2131034314;
		public static final int fp__account_bound_use_current_account = 2131034315;
		public static final int fp__account_change_password = 2131034316;
		public static final int fp__account_change_password_changed = 2131034317;
		public static final int fp__account_change_password_ignore_message = 2131034318;
		public static final int fp__account_change_password_new = 2131034319;
		public static final int fp__account_change_password_old = 2131034320;
		public static final int fp__account_change_password_re_enter = 2131034321;
		public static final int fp__account_change_password_request = 2131034322;
		public static final int fp__account_change_password_set_new = 2131034323;
		public static final int fp__account_change_security_alert = 2131034324;
		public static final int fp__account_close = 2131034325;
		public static final int fp__account_email = 2131034326;

		public static final int fp__account_error_invalid_email = 2131034327;
		public static final int fp__account_error_min_password_len = 2131034328;
		public static final int fp__account_error_occurred = 2131034329;
		public static final int fp__account_error_password_not_match = 2131034330;

		public static final int fp__account_forgot_your_password = 2131034331;
		public static final int fp__account_obterex_account = 2131034332;
		public static final int fp__account_obterex_id = 2131034333;
		public static final int fp__account_guest = 2131034334;
		public static final int fp__account_hi = 2131034335;
		public static final int fp__account_login = 2131034336;
		public static final int fp__account_login_success = 2131034337;
		public static final int fp__account_login_welcome = 2131034338;
		public static final int fp__account_mainlogin_facebook_login_failed = 2131034339;
		public static final int fp__account_mainlogin_game_center_login_failed = 2131034340;
		public static final int fp__account_mainlogin_google_plus_login_failed = 2131034341;
		public static final int fp__account_mainlogin_play_with = 2131034342;
		public static final int fp__account_mainlogin_play_with_email = 2131034343;
		public static final int fp__account_mainlogin_play_with_facebook = 2131034344;
		public static final int fp__account_mainlogin_play_with_game_center = 2131034345;
		public static final int fp__account_mainlogin_play_with_google_plus = 2131034346;
		public static final int fp__account_mainlogin_play_with_vk = 2131034347;
		public static final int fp__account_mainlogin_play_with_wechat = 2131034348;
		public static final int fp__account_mainlogin_quick_play = 2131034349;
		public static final int fp__account_mainlogin_vk_login_failed = 2131034350;
		public static final int fp__account_mainlogin_wechat_login_failed = 2131034351;
		public static final int fp__account_mainlogin_with_email = 2131034352;
		public static final int fp__account_no = 2131034353;

		public static final int fp__account_no_available_account_types = 2131034354;
		public static final int fp__account_ok = 2131034355;

		public static final int fp__account_or = 2131034356;
		public static final int fp__account_password = 2131034357;
		public static final int fp__account_please_wait = 2131034358;
		public static final int fp__account_re_enter_password = 2131034359;
		public static final int fp__account_register = 2131034360;
		public static final int fp__account_register_success = 2131034361;
		public static final int fp__account_reset_complete = 2131034362;
		public static final int fp__account_reset_link = 2131034363;
		public static final int fp__account_reset_password = 2131034364;
		public static final int fp__account_reset_password_failed = 2131034365;
		public static final int fp__account_reset_password_instructions = 2131034366;
		public static final int fp__account_reset_your_new_password = 2131034367;
		public static final int fp__account_switch_account = 2131034368;
		public static final int fp__account_switch_logout_alert = 2131034369;
		public static final int fp__account_thanks = 2131034370;
		public static final int fp__account_usercenter_bound_info = 2131034371;
		public static final int fp__account_usercenter_close = 2131034372;
		public static final int fp__account_usercenter_fanpage = 2131034373;
		public static final int fp__account_usercenter_forum = 2131034374;
		public static final int fp__account_usercenter_logout = 2131034375;
		public static final int fp__account_usercenter_support = 2131034376;
		public static final int fp__account_usercenter_user_center = 2131034377;
		public static final int fp__account_usercenter_your_fpid = 2131034378;
	}

	public static final class style {
		public static final int fp__account_login_welcome_popup_slide = 2131296623;
	}
}
