package com.obterex.sdk.social.facebook;

public final class R {

  public static final class attr {

    public static final int com_facebook_auxiliary_view_position = 2130772314;

    public static final int com_facebook_confirm_logout = 2130772316;

    public static final int com_facebook_foreground_color = 2130772310;

    public static final int com_facebook_login_text = 2130772317;

    public static final int com_facebook_logout_text = 2130772318;

    public static final int com_facebook_object_id = 2130772311;

    public static final int com_facebook_object_type = 2130772312;

    public static final int com_facebook_style = 2130772313;

    public static final int com_facebook_is_cropped = 2130772321;
    public static final int com_facebook_preset_size = 2130772320;
    public static final int com_facebook_tooltip_mode = 2130772319;

    public static final int com_facebook_horizontal_alignment = 2130772315;
  }

  public static final class string {

    public static final int com_facebook_internet_permission_error_message=2131034132;

    public static final int com_facebook_like_button_not_liked=2131034135;

    public static final int com_facebook_loginview_cancel_action=2131034137;

    public static final int com_facebook_loginview_log_in_button=2131034138;

    public static final int com_facebook_loginview_log_out_button=2131034141;

    public static final int com_facebook_like_button_liked=2131034134;

    public static final int com_facebook_loginview_log_out_action=2131034140;

    public static final int com_facebook_loginview_logged_in_using_facebook=2131034143;

    public static final int messenger_send_button_text=2131034176;

    public static final int com_facebook_send_button_text=2131034144;

    public static final int com_facebook_internet_permission_error_title=2131034133;

    public static final int com_facebook_loginview_logged_in_as=2131034142;

    public static final int com_facebook_tooltip_default=2131034146;

    public static final int com_facebook_share_button_text=2131034145;

    public static final int com_facebook_image_download_unknown_error=2131034131;

    public static final int com_facebook_loginview_log_in_button_long=2131034139;

    public static final int com_facebook_loading=2131034136;
  }

  public static final class layout {

    public static final int com_facebook_login_fragment=2130903066;

    public static final int com_facebook_activity_layout=2130903065;

    public static final int messenger_button_send_blue_large=2130903139;
    public static final int messenger_button_send_blue_round=2130903140;
    public static final int messenger_button_send_blue_small=2130903141;
    public static final int messenger_button_send_white_large=2130903142;
    public static final int messenger_button_send_white_round=2130903143;
    public static final int messenger_button_send_white_small=2130903144;

    public static final int com_facebook_tooltip_bubble=2130903067;
  }

  public static final class drawable {

    public static final int com_facebook_button_background=2130837573;

    public static final int com_facebook_button_like_background=2130837575;

    public static final int com_facebook_button_icon=2130837574;

    public static final int com_facebook_button_like_icon_selected=2130837576;

    public static final int com_facebook_button_send_background=2130837578;

    public static final int com_facebook_button_login_silver_background=2130837577;

    public static final int com_facebook_button_send_icon=2130837579;

    public static final int com_facebook_close=2130837580;

    public static final int com_facebook_profile_picture_blank_square=2130837582;

    public static final int com_facebook_profile_picture_blank_portrait=2130837581;

    public static final int com_facebook_tooltip_black_background=2130837583;

    public static final int com_facebook_tooltip_black_bottomnub=2130837584;

    public static final int com_facebook_tooltip_black_xout=2130837586;

    public static final int com_facebook_tooltip_blue_background=2130837587;

    public static final int com_facebook_tooltip_blue_bottomnub=2130837588;

    public static final int com_facebook_tooltip_black_topnub=2130837585;

    public static final int com_facebook_tooltip_blue_topnub=2130837589;

    public static final int com_facebook_tooltip_blue_xout=2130837590;

    public static final int messenger_bubble_large_blue=2130837684;
    public static final int messenger_bubble_large_white=2130837685;
    public static final int messenger_bubble_small_blue=2130837686;
    public static final int messenger_bubble_small_white=2130837687;
    public static final int messenger_button_blue_bg_round=2130837688;
    public static final int messenger_button_blue_bg_selector=2130837689;
    public static final int messenger_button_send_round_shadow=2130837690;
    public static final int messenger_button_white_bg_round=2130837691;
    public static final int messenger_button_white_bg_selector=2130837692;
  }

  public static final class styleable {

    /**
     * Attributes that can be used with a com_facebook_profile_picture_view.
     */
    public static final int[]com_facebook_profile_picture_view={
      R.attr.com_facebook_preset_size, R.attr.com_facebook_is_cropped };
    public static final int[]com_facebook_like_view = new int[]{2130772310, 2130772311, 2130772312, 2130772313, 2130772314, 2130772315};
    public static final int[]com_facebook_login_view = new int[]{2130772316, 2130772317, 2130772318, 2130772319};
    public static final int com_facebook_login_view_com_facebook_tooltip_mode=3;
    public static final int com_facebook_login_view_com_facebook_confirm_logout=0;
    public static final int com_facebook_login_view_com_facebook_login_text=1;
    public static final int com_facebook_like_view_com_facebook_object_id=1;
    public static final int com_facebook_like_view_com_facebook_foreground_color=0;
    public static final int com_facebook_profile_picture_view_com_facebook_preset_size=0;
    /**
     * The index of the Is Cropped attribute
     */
    public static final int com_facebook_profile_picture_view_com_facebook_is_cropped=1;
    public static final int com_facebook_like_view_com_facebook_auxiliary_view_position=4;
    public static final int com_facebook_login_view_com_facebook_logout_text=2;
    public static final int com_facebook_like_view_com_facebook_style=3;
    public static final int com_facebook_like_view_com_facebook_horizontal_alignment=5;
    public static final int com_facebook_like_view_com_facebook_object_type=2;

  }

  public static final class style {
    public static final int MessengerButton=2131296454;
    public static final int MessengerButtonText=2131296461;
    public static final int MessengerButtonText_Blue=2131296462;
    public static final int MessengerButtonText_Blue_Large=2131296463;
    public static final int MessengerButtonText_Blue_Small=2131296464;
    public static final int MessengerButtonText_White=2131296465;
    public static final int MessengerButtonText_White_Large=2131296466;
    public static final int MessengerButtonText_White_Small=2131296467;
    public static final int MessengerButton_Blue=2131296455;
    public static final int MessengerButton_Blue_Large=2131296456;
    public static final int MessengerButton_Blue_Small=2131296457;
    public static final int MessengerButton_White=2131296458;
    public static final int MessengerButton_White_Large=2131296459;
    public static final int MessengerButton_White_Small=2131296460;
    public static final int com_facebook_button=2131296617;
    public static final int com_facebook_button_like=2131296618;
    public static final int com_facebook_button_send=2131296619;
    public static final int com_facebook_button_share=2131296620;
    public static final int com_facebook_loginview_default_style=2131296621;
    public static final int com_facebook_loginview_silver_style=2131296622;
    public static final int tooltip_bubble_text=2131296624;
  }

  public static final class id {
    public static final int automatic=2131492936;
    public static final int bottom=2131492892;
    public static final int box_count=2131492933;
    public static final int button=2131492934;
    public static final int center=2131492893;
    public static final int com_facebook_body_frame=2131492990;
    public static final int com_facebook_button_xout=2131492992;
    public static final int com_facebook_fragment_container=2131492988;
    public static final int com_facebook_login_activity_progress_bar=2131492989;
    public static final int com_facebook_tooltip_bubble_view_bottom_pointer=2131492994;
    public static final int com_facebook_tooltip_bubble_view_text_body=2131492993;
    public static final int com_facebook_tooltip_bubble_view_top_pointer=2131492991;
    public static final int display_always=2131492937;
    public static final int inline=2131492935;
    public static final int large=2131492939;
    public static final int left=2131492898;
    public static final int messenger_send_button=2131493232;
    public static final int never_display=2131492938;
    public static final int normal=2131492876;
    public static final int open_graph=2131492930;
    public static final int page=2131492931;
    public static final int right=2131492899;
    public static final int small=2131492940;
    public static final int standard=2131492922;
    public static final int top=2131492901;
    public static final int unknown=2131492932;
  }

  public static final class dimen {

    public static final int com_facebook_likeboxcountview_border_radius=2131230806;

    public static final int com_facebook_likeview_text_size=2131230814;

    public static final int com_facebook_likeboxcountview_border_width=2131230807;

    public static final int com_facebook_share_button_compound_drawable_padding=2131230818;

    public static final int com_facebook_share_button_text_size=2131230823;

    public static final int com_facebook_share_button_padding_bottom=2131230819;

    public static final int com_facebook_likeboxcountview_text_size=2131230811;

    public static final int com_facebook_share_button_padding_left=2131230820;

    public static final int com_facebook_likeview_internal_padding=2131230813;

    public static final int com_facebook_likeboxcountview_caret_width=2131230809;

    public static final int com_facebook_share_button_padding_right=2131230821;

    public static final int com_facebook_share_button_padding_top=2131230822;

    public static final int com_facebook_profilepictureview_preset_size_small=2131230817;

    public static final int com_facebook_likeview_edge_padding=2131230812;

    public static final int com_facebook_likeboxcountview_text_padding=2131230810;

    public static final int com_facebook_likeboxcountview_caret_height=2131230808;

    public static final int com_facebook_profilepictureview_preset_size_normal=2131230816;

    public static final int com_facebook_profilepictureview_preset_size_large=2131230815;

    public static final int com_facebook_tooltip_horizontal_padding=2131230824;
  }

  public static final class color {

    public static final int com_facebook_button_login_silver_background_color_pressed=2131427356;
    public static final int com_facebook_button_background_color_pressed=2131427353;
    public static final int com_facebook_button_send_background_color_pressed=2131427358;

    public static final int com_facebook_button_background_color=2131427351;
    public static final int com_facebook_blue=2131427350;

    public static final int com_facebook_likeview_text_color=2131427361;

    public static final int com_facebook_button_send_background_color=2131427357;

    public static final int com_facebook_likeboxcountview_border_color=2131427359;

    public static final int com_facebook_likeboxcountview_text_color=2131427360;

    public static final int com_facebook_button_background_color_disabled=2131427352;

    public static final int com_facebook_button_like_background_color_selected=2131427354;

    public static final int com_facebook_button_login_silver_background_color=2131427355;

    public static final int com_facebook_share_button_text_color=2131427362;
  }

}
