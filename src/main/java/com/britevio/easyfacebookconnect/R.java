package com.britevio.easyfacebookconnect;

public final class R {
    public static final class attr {
        public static final int confirm_logout=0x7f01001a;
        public static final int done_button_background=0x7f010014;
        public static final int done_button_text=0x7f010012;
        public static final int extra_fields=0x7f01000f;
        public static final int fetch_user_info=0x7f01001b;
        public static final int login_text=0x7f01001c;
        public static final int logout_text=0x7f01001d;
        public static final int multi_select=0x7f010015;
        public static final int radius_in_meters=0x7f010016;
        public static final int results_limit=0x7f010017;
        public static final int search_text=0x7f010018;
        public static final int show_pictures=0x7f01000e;
        public static final int show_search_box=0x7f010019;
        public static final int show_title_bar=0x7f010010;
        public static final int title_text=0x7f010011;
        public static final int is_cropped=0x7f01001f;
        public static final int preset_size=0x7f01001e;
        public static final int title_bar_background=0x7f010013;
    }
    public static final class color {
        public static final int com_facebook_blue=0x7f06000a;
        public static final int com_facebook_loginview_text_color=0x7f06000e;
        public static final int com_facebook_usersettingsfragment_connected_shadow_color=0x7f06000c;
        public static final int com_facebook_usersettingsfragment_connected_text_color=0x7f06000b;
        public static final int com_facebook_usersettingsfragment_not_connected_text_color=0x7f06000d;
    }
    public static final class dimen {
        public static final int com_facebook_loginview_height=0x7f090007;
        public static final int com_facebook_loginview_padding_bottom=0x7f090005;
        public static final int com_facebook_loginview_padding_left=0x7f090002;
        public static final int com_facebook_loginview_padding_right=0x7f090003;
        public static final int com_facebook_loginview_padding_top=0x7f090004;
        public static final int com_facebook_loginview_text_size=0x7f090008;
        public static final int com_facebook_loginview_width=0x7f090006;
        public static final int com_facebook_profilepictureview_preset_size_large=0x7f09000b;
        public static final int com_facebook_profilepictureview_preset_size_normal=0x7f09000a;
        public static final int com_facebook_profilepictureview_preset_size_small=0x7f090009;
        public static final int com_facebook_usersettingsfragment_profile_picture_height=0x7f090001;
        public static final int com_facebook_usersettingsfragment_profile_picture_width=0x7f090000;
    }
    public static final class drawable {
        public static final int com_facebook_button_check=0x7f020031;
        public static final int com_facebook_button_check_off=0x7f020032;
        public static final int com_facebook_button_check_on=0x7f020033;
        public static final int com_facebook_button_grey_focused=0x7f020034;
        public static final int com_facebook_button_grey_normal=0x7f020035;
        public static final int com_facebook_button_grey_pressed=0x7f020036;
        public static final int com_facebook_close=0x7f020037;
        public static final int com_facebook_icon=0x7f020038;
        public static final int com_facebook_list_divider=0x7f020039;
        public static final int com_facebook_list_section_header_background=0x7f02003a;
        public static final int com_facebook_loginbutton_blue=0x7f02003b;
        public static final int com_facebook_loginbutton_blue_focused=0x7f02003c;
        public static final int com_facebook_loginbutton_blue_normal=0x7f02003d;
        public static final int com_facebook_loginbutton_blue_pressed=0x7f02003e;
        public static final int com_facebook_loginbutton_silver=0x7f02003f;
        public static final int com_facebook_logo=0x7f020040;
        public static final int com_facebook_picker_item_background=0x7f020041;
        public static final int com_facebook_picker_list_focused=0x7f020042;
        public static final int com_facebook_picker_list_longpressed=0x7f020043;
        public static final int com_facebook_picker_list_pressed=0x7f020044;
        public static final int com_facebook_picker_list_selector=0x7f020045;
        public static final int com_facebook_picker_list_selector_background_transition=0x7f020046;
        public static final int com_facebook_picker_list_selector_disabled=0x7f020047;
        public static final int com_facebook_picker_top_button=0x7f020048;
        public static final int com_facebook_place_default_icon=0x7f020049;
        public static final int com_facebook_profile_default_icon=0x7f02004a;
        public static final int com_facebook_profile_picture_blank_portrait=0x7f02004b;
        public static final int com_facebook_profile_picture_blank_square=0x7f02004c;
        public static final int com_facebook_top_background=0x7f02004d;
        public static final int com_facebook_top_button=0x7f02004e;
        public static final int com_facebook_usersettingsfragment_background_gradient=0x7f02004f;
        public static final int ic_launcher=0x7f020083;
    }
    public static final class id {
        public static final int com_facebook_login_activity_progress_bar=0x7f070045;
        public static final int com_facebook_picker_activity_circle=0x7f070044;
        public static final int com_facebook_picker_checkbox=0x7f070047;
        public static final int com_facebook_picker_checkbox_stub=0x7f07004b;
        public static final int com_facebook_picker_divider=0x7f07004f;
        public static final int com_facebook_picker_done_button=0x7f07004e;
        public static final int com_facebook_picker_image=0x7f070048;
        public static final int com_facebook_picker_list_section_header=0x7f07004c;
        public static final int com_facebook_picker_list_view=0x7f070043;
        public static final int com_facebook_picker_profile_pic_stub=0x7f070049;
        public static final int com_facebook_picker_row_activity_circle=0x7f070046;
        public static final int com_facebook_picker_title=0x7f07004a;
        public static final int com_facebook_picker_title_bar=0x7f070051;
        public static final int com_facebook_picker_title_bar_stub=0x7f070050;
        public static final int com_facebook_picker_top_bar=0x7f07004d;
        public static final int com_facebook_placepickerfragment_search_box_stub=0x7f070052;
        public static final int com_facebook_usersettingsfragment_login_button=0x7f070057;
        public static final int com_facebook_usersettingsfragment_logo_image=0x7f070055;
        public static final int com_facebook_usersettingsfragment_profile_name=0x7f070056;
        public static final int large=0x7f070006;
        public static final int normal=0x7f070001;
        public static final int picker_subtitle=0x7f070054;
        public static final int search_box=0x7f070053;
        public static final int small=0x7f070005;
    }
    public static final class layout {
        public static final int com_facebook_friendpickerfragment=0x7f030007;
        public static final int com_facebook_login_activity_layout=0x7f030008;
        public static final int com_facebook_picker_activity_circle_row=0x7f030009;
        public static final int com_facebook_picker_checkbox=0x7f03000a;
        public static final int com_facebook_picker_image=0x7f03000b;
        public static final int com_facebook_picker_list_row=0x7f03000c;
        public static final int com_facebook_picker_list_section_header=0x7f03000d;
        public static final int com_facebook_picker_search_box=0x7f03000e;
        public static final int com_facebook_picker_title_bar=0x7f03000f;
        public static final int com_facebook_picker_title_bar_stub=0x7f030010;
        public static final int com_facebook_placepickerfragment=0x7f030011;
        public static final int com_facebook_placepickerfragment_list_row=0x7f030012;
        public static final int com_facebook_usersettingsfragment=0x7f030013;
    }
    public static final class string {
        public static final int app_name=0x7f08002e;
        public static final int com_facebook_choose_friends=0x7f080024;
        public static final int com_facebook_dialogloginactivity_ok_button=0x7f080015;
        public static final int com_facebook_internet_permission_error_message=0x7f080028;
        public static final int com_facebook_internet_permission_error_title=0x7f080027;
        public static final int com_facebook_loading=0x7f080026;
        public static final int com_facebook_loginview_cancel_action=0x7f08001b;
        public static final int com_facebook_loginview_log_in_button=0x7f080017;
        public static final int com_facebook_loginview_log_out_action=0x7f08001a;
        public static final int com_facebook_loginview_log_out_button=0x7f080016;
        public static final int com_facebook_loginview_logged_in_as=0x7f080018;
        public static final int com_facebook_loginview_logged_in_using_facebook=0x7f080019;
        public static final int com_facebook_logo_content_description=0x7f08001c;
        public static final int com_facebook_nearby=0x7f080025;
        public static final int com_facebook_picker_done_button_text=0x7f080023;
        public static final int com_facebook_placepicker_subtitle_catetory_only_format=0x7f080021;
        public static final int com_facebook_placepicker_subtitle_format=0x7f080020;
        public static final int com_facebook_placepicker_subtitle_were_here_only_format=0x7f080022;
        public static final int com_facebook_requesterror_password_changed=0x7f08002b;
        public static final int com_facebook_requesterror_permissions=0x7f08002d;
        public static final int com_facebook_requesterror_reconnect=0x7f08002c;
        public static final int com_facebook_requesterror_relogin=0x7f08002a;
        public static final int com_facebook_requesterror_web_login=0x7f080029;
        public static final int com_facebook_usersettingsfragment_log_in_button=0x7f08001d;
        public static final int com_facebook_usersettingsfragment_logged_in=0x7f08001e;
        public static final int com_facebook_usersettingsfragment_not_logged_in=0x7f08001f;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0a0002;
        public static final int AppTheme=0x7f0a0003;
        public static final int com_facebook_loginview_default_style=0x7f0a0000;
        public static final int com_facebook_loginview_silver_style=0x7f0a0001;
    }
    public static final class styleable {
        public static final int com_facebook_friend_picker_fragment_multi_select = 0;
        public static final int com_facebook_login_view_confirm_logout = 0;
        public static final int com_facebook_login_view_fetch_user_info = 1;
        public static final int com_facebook_login_view_login_text = 2;
        public static final int com_facebook_login_view_logout_text = 3;
        public static final int com_facebook_picker_fragment_done_button_background = 6;
        public static final int com_facebook_picker_fragment_done_button_text = 4;
        public static final int com_facebook_picker_fragment_extra_fields = 1;
        public static final int com_facebook_picker_fragment_show_pictures = 0;
        public static final int com_facebook_picker_fragment_show_title_bar = 2;
        public static final int com_facebook_picker_fragment_title_bar_background = 5;
        public static final int com_facebook_picker_fragment_title_text = 3;
        public static final int com_facebook_place_picker_fragment_radius_in_meters = 0;
        public static final int com_facebook_place_picker_fragment_results_limit = 1;
        public static final int com_facebook_place_picker_fragment_search_text = 2;
        public static final int com_facebook_place_picker_fragment_show_search_box = 3;
        public static final int com_facebook_profile_picture_view_is_cropped = 1;
        public static final int com_facebook_profile_picture_view_preset_size = 0;
        public static final int[] com_facebook_friend_picker_fragment = new int[] {
            0x7f010015
        };
        public static final int[] com_facebook_login_view = new int[] {
            0x7f01001a,
            0x7f01001b,
            0x7f01001c,
            0x7f01001d
        };
        public static final int[] com_facebook_picker_fragment = new int[] {
            0x7f01000e,
            0x7f01000f,
            0x7f010010,
            0x7f010011,
            0x7f010012,
            0x7f010013,
            0x7f010014
        };
        public static final int[] com_facebook_place_picker_fragment = new int[] {
            0x7f010016,
            0x7f010017,
            0x7f010018,
            0x7f010019
        };
        public static final int[] com_facebook_profile_picture_view = new int[] {
            0x7f01001e,
            0x7f01001f
        };
    }
}
