package brataren.android.mobilereview;

public final class R {
    public static final class anim {
        public static final int disappear=0x7f040000;
        public static final int fadein=0x7f040001;
        public static final int fadeout=0x7f040002;
        public static final int grow_from_bottom=0x7f040003;
        public static final int grow_from_bottomleft_to_topright=0x7f040004;
        public static final int grow_from_bottomright_to_topleft=0x7f040005;
        public static final int grow_from_top=0x7f040006;
        public static final int grow_from_topleft_to_bottomright=0x7f040007;
        public static final int grow_from_topright_to_bottomleft=0x7f040008;
        public static final int hide_toolbar=0x7f040009;
        public static final int pump_bottom=0x7f04000a;
        public static final int pump_top=0x7f04000b;
        public static final int show_toolbar=0x7f04000c;
        public static final int shrink_from_bottom=0x7f04000d;
        public static final int shrink_from_bottomleft_to_topright=0x7f04000e;
        public static final int shrink_from_bottomright_to_topleft=0x7f04000f;
        public static final int shrink_from_top=0x7f040010;
        public static final int shrink_from_topleft_to_bottomright=0x7f040011;
        public static final int shrink_from_topright_to_bottomleft=0x7f040012;
        public static final int slide_left_in=0x7f040013;
        public static final int slide_left_out=0x7f040014;
        public static final int slide_right_in=0x7f040015;
        public static final int slide_right_out=0x7f040016;
    }
    public static final class array {
        public static final int delete_entries=0x7f0b0006;
        public static final int delete_entryValues=0x7f0b0007;
        public static final int download_entries=0x7f0b0004;
        public static final int download_entryValues=0x7f0b0005;
        public static final int entries_hien_thi=0x7f0b0000;
        public static final int entries_hien_thi_values=0x7f0b0001;
        public static final int entries_sap_xep=0x7f0b0002;
        public static final int entries_sap_xep_values=0x7f0b0003;
    }
    public static final class attr {
        public static final int cameraBearing=0x7f010001;
        public static final int cameraTargetLat=0x7f010002;
        public static final int cameraTargetLng=0x7f010003;
        public static final int cameraTilt=0x7f010004;
        public static final int cameraZoom=0x7f010005;
        public static final int centered=0x7f010026;
        public static final int clipPadding=0x7f010031;
        public static final int confirm_logout=0x7f01001a;
        public static final int done_button_background=0x7f010014;
        public static final int done_button_text=0x7f010012;
        public static final int extra_fields=0x7f01000f;
        public static final int fadeDelay=0x7f01003c;
        public static final int fadeLength=0x7f01003d;
        public static final int fades=0x7f01003b;
        public static final int fetch_user_info=0x7f01001b;
        public static final int fillColor=0x7f01002a;
        public static final int footerColor=0x7f010032;
        public static final int footerIndicatorHeight=0x7f010035;
        public static final int footerIndicatorStyle=0x7f010034;
        public static final int footerIndicatorUnderlinePadding=0x7f010036;
        public static final int footerLineHeight=0x7f010033;
        public static final int footerPadding=0x7f010037;
        public static final int gapWidth=0x7f010030;
        public static final int is_cropped=0x7f01001f;
        public static final int lineWidth=0x7f01002f;
        public static final int login_text=0x7f01001c;
        public static final int logout_text=0x7f01001d;
        public static final int mapType=0x7f010000;
        public static final int multi_select=0x7f010015;
        public static final int preset_size=0x7f01001e;
        public static final int radius_in_meters=0x7f010016;
        public static final int results_limit=0x7f010017;
        public static final int search_text=0x7f010018;
        public static final int selectedBold=0x7f010038;
        public static final int selectedColor=0x7f010027;
        public static final int show_pictures=0x7f01000e;
        public static final int show_search_box=0x7f010019;
        public static final int show_title_bar=0x7f010010;
        public static final int title_bar_background=0x7f010013;
        public static final int title_text=0x7f010011;
        public static final int topPadding=0x7f01003a;
        public static final int uiCompass=0x7f010006;
        public static final int uiRotateGestures=0x7f010007;
        public static final int uiScrollGestures=0x7f010008;
        public static final int uiTiltGestures=0x7f010009;
        public static final int uiZoomControls=0x7f01000a;
        public static final int uiZoomGestures=0x7f01000b;
        public static final int useViewLifecycle=0x7f01000c;
        public static final int zOrderOnTop=0x7f01000d;
        public static final int src=0x7f010020;
        public static final int strokeColor=0x7f01002e;
        public static final int snap=0x7f01002d;
        public static final int strokeWidth=0x7f010028;
        public static final int vpiCirclePageIndicatorStyle=0x7f010021;
        public static final int vpiLinePageIndicatorStyle=0x7f010022;
        public static final int vpiTitlePageIndicatorStyle=0x7f010023;
        public static final int vpiTabPageIndicatorStyle=0x7f010024;
        public static final int vpiUnderlinePageIndicatorStyle=0x7f010025;
        public static final int pageColor=0x7f01002b;
        public static final int radius=0x7f01002c;
        public static final int titlePadding=0x7f010039;
        public static final int unselectedColor=0x7f010029;
    }
    public static final class bool {
        public static final int default_circle_indicator_centered=0x7f0c0000;
        public static final int default_circle_indicator_snap=0x7f0c0001;
        public static final int default_line_indicator_centered=0x7f0c0002;
        public static final int default_title_indicator_selected_bold=0x7f0c0003;
        public static final int default_underline_indicator_fades=0x7f0c0004;
    }
    public static final class color {
        public static final int EditText_Config=0x7f060010;
        public static final int TextView_Config=0x7f060011;
        public static final int Titel_Row_CaNhan=0x7f060012;
        public static final int bg_shop=0x7f060018;
        public static final int black=0x7f060017;
        public static final int canhan_date=0x7f060015;
        public static final int context_row=0x7f060014;
        public static final int dark_orchid=0x7f06001a;
        public static final int orange_red=0x7f060019;
        public static final int siena1=0x7f06001b;
        public static final int bullet_color=0x7f060013;
        public static final int common_action_bar_splitter=0x7f060009;
        public static final int com_facebook_blue=0x7f06000a;
        public static final int com_facebook_usersettingsfragment_connected_text_color=0x7f06000b;
        public static final int com_facebook_usersettingsfragment_connected_shadow_color=0x7f06000c;
        public static final int com_facebook_loginview_text_color=0x7f06000e;
        public static final int com_facebook_usersettingsfragment_not_connected_text_color=0x7f06000d;
        public static final int holo_blue_bright=0x7f06000f;
        public static final int green=0x7f06001c;
        public static final int kind_detail_item_free_text=0x7f06002b;
        public static final int kind_detail_item_no_free_text=0x7f06002c;
        public static final int sliding_menu_expandable_list_text=0x7f06002d;
        public static final int sliding_menu_expandable_list_active_bg=0x7f06002e;
        public static final int sliding_menu_expandable_list_bg=0x7f06002f;
        public static final int sliding_menu_child_list_bg=0x7f060030;
        public static final int sliding_menu_child_list_active_bg=0x7f060031;
        public static final int gray=0x7f060032;
        public static final int bg_title_bar=0x7f060034;
        public static final int orange=0x7f060033;
        public static final int white=0x7f060016;
        public static final int read_book_control_text_color=0x7f06001d;
        public static final int read_book_control_active_text_color=0x7f06001e;
        public static final int read_book_control_normal_bg_color=0x7f06001f;
        public static final int read_book_control_active_bg_color=0x7f060020;
        public static final int read_book_control_divider_line_top_color=0x7f060021;
        public static final int read_book_control_divider_line_bottom_color=0x7f060022;
        public static final int read_book_current_chap_bg_color=0x7f060023;
        public static final int read_book_current_chap_text_color=0x7f060024;
        public static final int read_book_control_style_1_text=0x7f060025;
        public static final int read_book_control_style_1_bg=0x7f060026;
        public static final int read_book_control_style_2_text=0x7f060027;
        public static final int read_book_control_style_2_bg=0x7f060028;
        public static final int read_book_control_style_3_text=0x7f060029;
        public static final int read_book_control_style_3_bg=0x7f06002a;
        public static final int red=0x7f060035;
        public static final int blue=0x7f060036;
        public static final int default_circle_indicator_fill_color=0x7f060037;
        public static final int default_circle_indicator_page_color=0x7f060038;
        public static final int default_circle_indicator_stroke_color=0x7f060039;
        public static final int default_circle_indicator_shadow_color=0x7f06003a;
        public static final int default_line_indicator_selected_color=0x7f06003b;
        public static final int default_line_indicator_unselected_color=0x7f06003c;
        public static final int default_title_indicator_footer_color=0x7f06003d;
        public static final int default_title_indicator_selected_color=0x7f06003e;
        public static final int default_title_indicator_text_color=0x7f06003f;
        public static final int default_underline_indicator_selected_color=0x7f060040;
        public static final int common_signin_btn_default_background=0x7f060008;
        public static final int common_signin_btn_light_text_default=0x7f060004;
        public static final int common_signin_btn_dark_text_disabled=0x7f060002;
        public static final int common_signin_btn_text_light=0x7f060042;
        public static final int common_signin_btn_text_dark=0x7f060041;
        public static final int common_signin_btn_dark_text_pressed=0x7f060001;
        public static final int common_signin_btn_light_text_focused=0x7f060007;
        public static final int common_signin_btn_light_text_pressed=0x7f060005;
        public static final int common_signin_btn_light_text_disabled=0x7f060006;
        public static final int common_signin_btn_dark_text_default=0x7f060000;
        public static final int common_signin_btn_dark_text_focused=0x7f060003;
    }
    public static final class dimen {
        public static final int com_facebook_loginview_text_size=0x7f090008;
        public static final int com_facebook_loginview_padding_bottom=0x7f090005;
        public static final int com_facebook_usersettingsfragment_profile_picture_width=0x7f090000;
        public static final int com_facebook_usersettingsfragment_profile_picture_height=0x7f090001;
        public static final int com_facebook_loginview_height=0x7f090007;
        public static final int paddingGioiThieu=0x7f09001c;
        public static final int default_circle_indicator_stroke_width=0x7f090023;
        public static final int default_line_indicator_gap_width=0x7f090025;
        public static final int default_line_indicator_stroke_width=0x7f090026;
        public static final int default_title_indicator_clip_padding=0x7f090027;
        public static final int com_facebook_loginview_padding_top=0x7f090004;
        public static final int com_facebook_loginview_padding_right=0x7f090003;
        public static final int default_circle_indicator_radius=0x7f090022;
        public static final int com_facebook_loginview_padding_left=0x7f090002;
        public static final int com_facebook_profilepictureview_preset_size_large=0x7f09000b;
        public static final int com_facebook_profilepictureview_preset_size_normal=0x7f09000a;
        public static final int com_facebook_profilepictureview_preset_size_small=0x7f090009;
        public static final int com_facebook_loginview_width=0x7f090006;
        public static final int default_title_indicator_footer_indicator_height=0x7f090029;
        public static final int default_title_indicator_footer_line_height=0x7f090028;
        public static final int default_title_indicator_footer_indicator_underline_padding=0x7f09002a;
        public static final int default_title_indicator_text_size=0x7f09002c;
        public static final int default_title_indicator_footer_padding=0x7f09002b;
        public static final int default_title_indicator_top_padding=0x7f09002e;
        public static final int default_title_indicator_title_padding=0x7f09002d;
        public static final int default_line_indicator_line_width=0x7f090024;
        public static final int dimen_5dp=0x7f09000c;
        public static final int dimen_10dp=0x7f09000d;
        public static final int dimen_20dp=0x7f09000e;
        public static final int dimen_20dp_xlarge=0x7f09000f;
        public static final int dimen_25dp=0x7f090010;
        public static final int dimen_73dip=0x7f090011;
        public static final int dimen_100dip=0x7f090012;
        public static final int dimen_150dip=0x7f090013;
        public static final int book_width=0x7f090018;
        public static final int book_height=0x7f090019;
        public static final int spacing_book_and_shelf=0x7f090017;
        public static final int title_book=0x7f090016;
        public static final int title_text_size=0x7f090015;
        public static final int height_title_bar=0x7f090014;
        public static final int text_size_dangky=0x7f09001a;
        public static final int title_item=0x7f09001b;
        public static final int size_thong_bao=0x7f09001d;
        public static final int size_image_close=0x7f09001e;
        public static final int size_txt_tap_tiep_theo=0x7f09001f;
        public static final int size_txt_tap=0x7f090020;
        public static final int height_7_Inch=0x7f090021;
    }
    public static final class drawable {
        public static final int backgroundpattern=0x7f020005;
        public static final int default_button=0x7f020068;
        public static final int default_button_pressed=0x7f020069;
        public static final int default_button_selector=0x7f02006a;
        public static final int progressbar=0x7f0200ad;
        public static final int search_icon=0x7f0200b4;
        public static final int text=0x7f0200bf;
        public static final int x_startscreen_black=0x7f0200d5;
        public static final int x_startscreen_white=0x7f0200d6;

        public static final int com_facebook_button_check_off=  0x7f020032;
        public static final int com_facebook_button_check_on=  0x7f020033;
        public static final int com_facebook_close=  0x7f020037;
        public static final int com_facebook_top_background=  0x7f02004d;
        public static final int com_facebook_top_button=  0x7f02004e;
        public static final int simple_black=  0x7f0200bb;
        public static final int com_facebook_button_grey_pressed=  0x7f020036;
        public static final int com_facebook_profile_picture_blank_square=  0x7f02004c;
        public static final int com_facebook_button_grey_focused=  0x7f020034;
        public static final int com_facebook_picker_top_button=  0x7f020048;
        public static final int com_facebook_profile_picture_blank_portrait=  0x7f02004b;
        public static final int com_facebook_button_grey_normal=  0x7f020035;
        public static final int com_facebook_button_check=  0x7f020031;
        public static final int com_facebook_usersettingsfragment_background_gradient=  0x7f02004f;
        public static final int com_facebook_picker_item_background=  0x7f020041;
        public static final int com_facebook_profile_default_icon=  0x7f02004a;
        public static final int com_facebook_list_section_header_background=  0x7f02003a;
        public static final int com_facebook_list_divider=  0x7f020039;   
        public static final int com_facebook_place_default_icon=  0x7f020049;
        public static final int action_item_btn=0x7f020000;
        public static final int action_item_selected=0x7f020001;
        public static final int arrow=0x7f020002;
        public static final int arrow_down=0x7f020003;
        public static final int arrow_up=0x7f020004;
        public static final int back=0x7f0200d8;
        public static final int back_big=0x7f0200d9;
        public static final int background=0x7f0200d7;
        public static final int bg_bottom=0x7f020006;
        public static final int bg_bottom2=0x7f020007;
        public static final int bg_color=0x7f020008;
        public static final int bg_grid_images=0x7f020009;
        public static final int bottom_bar=0x7f02000a;
        public static final int btn_articles_default=0x7f02000b;
        public static final int btn_articles_focused=0x7f02000c;
        public static final int btn_back=0x7f02000d;
        public static final int btn_close=0x7f02000e;
        public static final int btn_explore_thumb=0x7f02000f;
        public static final int btn_facebook=0x7f020010;
        public static final int btn_form=0x7f020011;
        public static final int btn_form_default=0x7f020012;
        public static final int btn_form_tap=0x7f020013;
        public static final int btn_google_plus=0x7f020014;
        public static final int btn_google_signin_focus=0x7f020015;
        public static final int btn_google_signin_normal=0x7f020016;
        public static final int btn_google_signin_pressed=0x7f020017;
        public static final int btn_header_text=0x7f020018;
        public static final int btn_khampha=0x7f020019;
        public static final int btn_popup_normal=0x7f02001a;
        public static final int btn_refresh=0x7f02001b;
        public static final int btn_shop=0x7f02001c;
        public static final int btn_text=0x7f02001d;
        public static final int btn_text_background=0x7f02001e;
        public static final int btn_text_tap=0x7f02001f;
        public static final int btn_thumbnail=0x7f020020;
        public static final int button_background_blue=0x7f020021;
        public static final int button_blue=0x7f020022;
        public static final int button_blue_no_corner=0x7f020023;
        public static final int button_gray=0x7f020024;
        public static final int button_gray_no_corner=0x7f020025;
        public static final int button_green=0x7f020026;
        public static final int button_green_no_corner=0x7f020027;
        public static final int button_orange=0x7f020028;
        public static final int button_orange_no_corner=0x7f020029;
        public static final int checkbox=0x7f02002a;
        public static final int checkbox_deselected=0x7f02002b;
        public static final int checkbox_deselected_tap=0x7f02002c;
        public static final int checkbox_selected=0x7f02002d;
        public static final int checkbox_selected_tap=0x7f02002e;
        public static final int close=0x7f02002f;
        public static final int close_2=0x7f020030;
        public static final int com_facebook_icon=0x7f020038;
        public static final int com_facebook_loginbutton_blue=0x7f02003b;
        public static final int com_facebook_loginbutton_blue_focused=0x7f02003c;
        public static final int com_facebook_loginbutton_blue_normal=0x7f02003d;
        public static final int com_facebook_loginbutton_blue_pressed=0x7f02003e;
        public static final int com_facebook_loginbutton_silver=0x7f02003f;
        public static final int com_facebook_logo=0x7f020040;
        public static final int com_facebook_picker_list_focused=0x7f020042;
        public static final int com_facebook_picker_list_longpressed=0x7f020043;
        public static final int com_facebook_picker_list_pressed=0x7f020044;
        public static final int com_facebook_picker_list_selector=0x7f020045;
        public static final int com_facebook_picker_list_selector_background_transition=0x7f020046;
        public static final int com_facebook_picker_list_selector_disabled=0x7f020047;
        public static final int common_signin_btn_icon_dark=0x7f020050;
        public static final int common_signin_btn_icon_disabled_dark=0x7f020051;
        public static final int common_signin_btn_icon_disabled_focus_dark=0x7f020052;
        public static final int common_signin_btn_icon_disabled_focus_light=0x7f020053;
        public static final int common_signin_btn_icon_disabled_light=0x7f020054;
        public static final int common_signin_btn_icon_focus_dark=0x7f020055;
        public static final int common_signin_btn_icon_focus_light=0x7f020056;
        public static final int common_signin_btn_icon_light=0x7f020057;
        public static final int common_signin_btn_icon_normal_dark=0x7f020058;
        public static final int common_signin_btn_icon_normal_light=0x7f020059;
        public static final int common_signin_btn_icon_pressed_dark=0x7f02005a;
        public static final int common_signin_btn_icon_pressed_light=0x7f02005b;
        public static final int common_signin_btn_text_dark=0x7f02005c;
        public static final int common_signin_btn_text_disabled_dark=0x7f02005d;
        public static final int common_signin_btn_text_disabled_focus_dark=0x7f02005e;
        public static final int common_signin_btn_text_disabled_focus_light=0x7f02005f;
        public static final int common_signin_btn_text_disabled_light=0x7f020060;
        public static final int common_signin_btn_text_focus_dark=0x7f020061;
        public static final int common_signin_btn_text_focus_light=0x7f020062;
        public static final int common_signin_btn_text_light=0x7f020063;
        public static final int common_signin_btn_text_normal_dark=0x7f020064;
        public static final int common_signin_btn_text_normal_light=0x7f020065;
        public static final int common_signin_btn_text_pressed_dark=0x7f020066;
        public static final int common_signin_btn_text_pressed_light=0x7f020067;
        public static final int dongbo_button=0x7f02006b;
        public static final int double_tap=0x7f02006c;
        public static final int down_button=0x7f02006d;
        public static final int edittext=0x7f02006e;
        public static final int edittext_default=0x7f02006f;
        public static final int edittext_focused=0x7f020070;
        public static final int explore_thumb_down=0x7f020071;
        public static final int explore_thumb_up=0x7f020072;
        public static final int hienthi_button=0x7f020073;
        public static final int ic_add=0x7f020074;
        public static final int ic_audio=0x7f020075;
        public static final int ic_back=0x7f020076;
        public static final int ic_back_down=0x7f020077;
        public static final int ic_back_up=0x7f020078;
        public static final int ic_delete=0x7f020079;
        public static final int ic_dongbo=0x7f02007a;
        public static final int ic_down_down=0x7f02007b;
        public static final int ic_down_up=0x7f02007c;
        public static final int ic_download=0x7f02007d;
        public static final int ic_email=0x7f02007e;
        public static final int ic_free=0x7f02007f;
        public static final int ic_gioithieu=0x7f020080;
        public static final int ic_hienthi_down=0x7f020081;
        public static final int ic_hienthi_up=0x7f020082;
        public static final int ic_launcher=0x7f020083;
        public static final int ic_library=0x7f020084;
        public static final int ic_library_down=0x7f020085;
        public static final int ic_library_up=0x7f020086;
        public static final int ic_line=0x7f020087;
        public static final int ic_list=0x7f020088;
        public static final int ic_menu_exit=0x7f020089;
        public static final int ic_menu_shop=0x7f02008a;
        public static final int ic_money=0x7f02008b;
        public static final int ic_pause=0x7f02008c;
        public static final int ic_recycle_bin=0x7f02008d;
        public static final int ic_recycle_bin1=0x7f02008e;
        public static final int ic_recyclebin_down=0x7f02008f;
        public static final int ic_recyclebin_up=0x7f020090;
        public static final int ic_refresh_down=0x7f020091;
        public static final int ic_refresh_up=0x7f020092;
        public static final int ic_sapxep_down=0x7f020093;
        public static final int ic_sapxep_up=0x7f020094;
        public static final int ic_search=0x7f020095;
        public static final int ic_search_down=0x7f020096;
        public static final int ic_search_up=0x7f020097;
        public static final int ic_shop_down=0x7f020098;
        public static final int ic_shop_up=0x7f020099;
        public static final int ic_sms=0x7f02009a;
        public static final int ic_sync_down=0x7f02009b;
        public static final int ic_sync_up=0x7f02009c;
        public static final int ic_tienich=0x7f02009d;
        public static final int ic_tienich_down=0x7f02009e;
        public static final int ic_tienich_up=0x7f02009f;
        public static final int ic_video=0x7f0200a0;
        public static final int icon_mail=0x7f0200a1;
        public static final int knittednetting=0x7f0200a2;
        public static final int library_button=0x7f0200a3;
        public static final int logo_mastercard=0x7f0200a4;
        public static final int logo_nganluong=0x7f0200a5;
        public static final int logo_paypal=0x7f0200a6;
        public static final int logo_visa=0x7f0200a7;
        public static final int media_backward=0x7f0200a8;
        public static final int media_play=0x7f0200a9;
        public static final int mobifone=0x7f0200aa;
        public static final int move=0x7f0200ab;
        public static final int popup=0x7f0200ac;
        public static final int recyclebin_button=0x7f0200ae;
        public static final int rotate=0x7f0200af;
        public static final int brataren=0x7f0200b0;
        public static final int brataren_light=0x7f0200b1;
        public static final int sapxep_button=0x7f0200b2;
        public static final int search_button=0x7f0200b3;
        public static final int search_icon_20px=0x7f0200b5;
        public static final int shadow=0x7f0200b6;
        public static final int share=0x7f0200b7;
        public static final int shop_button=0x7f0200b8;
        public static final int shop_button_default=0x7f0200b9;
        public static final int shop_button_focused=0x7f0200ba;
        public static final int single_tap=0x7f0200bc;
        public static final int statusbar=0x7f0200bd;
        public static final int swipe=0x7f0200be;
        public static final int text_large=0x7f0200c0;
        public static final int text_small=0x7f0200c1;
        public static final int textbtn=0x7f0200c2;
        public static final int thumb=0x7f0200c3;
        public static final int thumb_background_left=0x7f0200c4;
        public static final int thumb_background_right=0x7f0200c5;
        public static final int thumbnail_placeholder=0x7f0200c6;
        public static final int thumbnail_placeholder_landscape=0x7f0200c7;
        public static final int thumbnail_placeholder_small=0x7f0200c8;
        public static final int thumbnails_button_default=0x7f0200c9;
        public static final int thumbnails_button_focused=0x7f0200ca;
        public static final int tienich_button=0x7f0200cb;
        public static final int toc_list_page_number=0x7f0200cc;
        public static final int toggle_left=0x7f0200cd;
        public static final int toggle_left_selected=0x7f0200ce;
        public static final int toggle_left_unselected=0x7f0200cf;
        public static final int toggle_right=0x7f0200d0;
        public static final int toggle_right_selected=0x7f0200d1;
        public static final int toggle_right_unselected=0x7f0200d2;
        public static final int vietel=0x7f0200d3;
        public static final int vinafone=0x7f0200d4;
    }
    public static final class id {
        public static final int about=0x7f070066;
        public static final int about2=0x7f070068;
        public static final int about3=0x7f070069;
        public static final int btnGia_USD_1=0x7f070026;
        public static final int btnGia_USD_2=0x7f07002a;
        public static final int btnGia_VND_1=0x7f070027;
        public static final int btnGia_VND_2=0x7f07002b;
        public static final int btnPreview=0x7f07002c;
        public static final int btnXem=0x7f070024;
        public static final int btnXemThu=0x7f070082;
        public static final int editText1=0x7f0700ab;
        public static final int imgExplore=0x7f070078;
        public static final int linearLayout1=0x7f070041;
        public static final int GalleryImage=0x7f07005d;
        public static final int GalleryImage1=0x7f07005f;
        public static final int GalleryImage2=0x7f070062;
        public static final int Header=0x7f0700a8;
        public static final int Root=0x7f070101;
        public static final int arrow_button=0x7f07014b;
        public static final int arrow_down=0x7f070145;
        public static final int arrow_up=0x7f070144;
        public static final int back=0x7f070017;
        public static final int background=0x7f070040;
        public static final int bg_thumb1=0x7f07012d;
        public static final int bg_thumb2=0x7f070130;
        public static final int bg_thumb3=0x7f070132;
        public static final int bg_thumb4=0x7f070133;
        public static final int bottom_Thumb=0x7f07010b;
        public static final int bottom_footer=0x7f07010f;
        public static final int bottom_footer2=0x7f07013d;
        public static final int btn01=0x7f070149;
        public static final int btn02=0x7f07014a;
        public static final int btnAddLibrary=0x7f0700d4;
        public static final int btnBaoCu=0x7f0700bc;
        public static final int btnBaoCuBack=0x7f0700e0;
        public static final int btnCancel=0x7f0700a4;
        public static final int btnChangePassWordBack=0x7f07006d;
        public static final int btnClose=0x7f07003b;
        public static final int btnDangXuat=0x7f070039;
        public static final int btnDatDaiHan=0x7f0700d7;
        public static final int btnFacebook=0x7f0700b4;
        public static final int btnFooterShare=0x7f070108;
        public static final int btnFooterText=0x7f070106;
        public static final int btnFooterThumb=0x7f070109;
        public static final int btnGooglePlus=0x7f0700b5;
        public static final int btnHeaderSearch=0x7f070107;
        public static final int btnHeaderText=0x7f07010a;
        public static final int btnHelpBack=0x7f0700a9;
        public static final int btnKhamPha=0x7f070089;
        public static final int btnList=0x7f0700c3;
        public static final int btnMuaNgay=0x7f0700a2;
        public static final int btnMyListBack=0x7f0700c7;
        public static final int btnNap=0x7f070014;
        public static final int btnNext=0x7f070112;
        public static final int btnNganLuong=0x7f070129;
        public static final int btnOK=0x7f07014d;
        public static final int btnPayPal=0x7f070127;
        public static final int btnPhucHoi=0x7f0700e3;
        public static final int btnPrevious=0x7f070110;
        public static final int btnReadOnline2=0x7f070092;
        public static final int btnSMS=0x7f070122;
        public static final int btnBrataRen=0x7f070088;
        public static final int btnSearch=0x7f0700ed;
        public static final int btnSearchShop=0x7f0700f6;
        public static final int btnShopBack=0x7f070085;
        public static final int btnShowClose=0x7f070104;
        public static final int btnShowText=0x7f070102;
        public static final int btnSortHienThi=0x7f0700c9;
        public static final int btnSortSapXep=0x7f0700ca;
        public static final int btnThanhToan=0x7f070083;
        public static final int btnTheCao=0x7f070123;
        public static final int btnThemVaoThuVien=0x7f0700a3;
        public static final int btnThoat=0x7f070015;
        public static final int btnThuVien=0x7f070033;
        public static final int btnTienIch=0x7f070034;
        public static final int btnTimKiemBack=0x7f0700f4;
        public static final int btnViBrataRen=0x7f07012a;
        public static final int btnXacNhan=0x7f07011f;
        public static final int btnYeuCau=0x7f0700a7;
        public static final int btnZoomIn=0x7f07013e;
        public static final int btnZoomOut=0x7f07013f;
        public static final int btn_Dongbo_Library=0x7f0700b9;
        public static final int btn_Sapxep_Library=0x7f0700b8;
        public static final int btn_datmua=0x7f07012b;
        public static final int change_password=0x7f07006f;
        public static final int change_password_confirm_new_password=0x7f070073;
        public static final int change_password_email=0x7f070070;
        public static final int change_password_new_password=0x7f070072;
        public static final int change_password_old_password=0x7f070071;
        public static final int change_password_show_password=0x7f070075;
        public static final int change_password_show_password_panel=0x7f070074;
        public static final int change_password_submit=0x7f070076;
        public static final int chuyenMucNoiBatThumb=0x7f070079;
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
        public static final int create_account=0x7f0700b6;
        public static final int dongBoButton=0x7f0700be;
        public static final int editSearch=0x7f0700ec;
        public static final int editTextCoupon=0x7f07011e;
        public static final int editTextSearch=0x7f0700f5;
        public static final int emailText=0x7f070135;
        public static final int error_console=0x7f07005b;
        public static final int fullscreen_button=0x7f07003f;
        public static final int fullscreen_custom_content=0x7f07005a;
        public static final int galleryExplore=0x7f07009b;
        public static final int grid=0x7f07002f;
        public static final int gridDownload=0x7f0700cb;
        public static final int gridLibrary=0x7f0700bb;
        public static final int gridRecycleBin=0x7f0700e1;
        public static final int gridSearch=0x7f0700f7;
        public static final int gridview=0x7f07012c;
        public static final int group=0x7f07000b;
        public static final int group_title=0x7f070064;
        public static final int gvList=0x7f0700ff;
        public static final int gvList2=0x7f070087;
        public static final int gvOrder=0x7f070097;
        public static final int header=0x7f070016;
        public static final int hienThiImage=0x7f0700cc;
        public static final int hybrid=0x7f070004;
        public static final int icon=0x7f070009;
        public static final int image=0x7f070058;
        public static final int imageBack=0x7f07011b;
        public static final int imageBackMucLuc=0x7f070141;
        public static final int imageBackSearch=0x7f0700ef;
        public static final int imageButton1=0x7f0700ac;
        public static final int imageChuyenMucNoiBatItem=0x7f07007f;
        public static final int imageDownloaded=0x7f0700c2;
        public static final int imageExplore=0x7f07009c;
        public static final int imageExploreTB=0x7f07009f;
        public static final int imageHeader=0x7f0700fc;
        public static final int imageItem1=0x7f070153;
        public static final int imageItem2=0x7f070155;
        public static final int imageItemGrid=0x7f0700aa;
        public static final int imageItemMain1=0x7f07014f;
        public static final int imageItemMain2=0x7f070151;
        public static final int imageLibraryItem=0x7f0700bf;
        public static final int imageList=0x7f070036;
        public static final int imageMain=0x7f07007d;
        public static final int imageQuangCao=0x7f070031;
        public static final int imageRecyclebin=0x7f0700e2;
        public static final int imageRefresh=0x7f070158;
        public static final int imageSearchArticle=0x7f0700f0;
        public static final int imageSearchRow=0x7f0700f9;
        public static final int imageShow=0x7f07010d;
        public static final int imageShowPreview=0x7f07010e;
        public static final int imageThuVien=0x7f07001b;
        public static final int imageTienIch=0x7f07001c;
        public static final int imageView1=0x7f07000c;
        public static final int imageView2=0x7f07000e;
        public static final int imageView3=0x7f070010;
        public static final int imageViewStartupScreen=0x7f070114;
        public static final int imgAbove=0x7f070020;
        public static final int imgCover=0x7f07001f;
        public static final int imgCover2=0x7f07008f;
        public static final int imgLogin=0x7f0700ad;
        public static final int imgLogo=0x7f07001e;
        public static final int indicator=0x7f07007c;
        public static final int itemLibrary=0x7f07015c;
        public static final int itemRecycleBin=0x7f07015f;
        public static final int itemBrataRen=0x7f07015b;
        public static final int itemThoat=0x7f07015e;
        public static final int itemTienIch=0x7f07015d;
        public static final int khamPhaButton=0x7f070099;
        public static final int kyPhatHanhExploreText=0x7f0700a1;
        public static final int kyPhatHanhText=0x7f070081;
        public static final int landscape_container_left=0x7f070146;
        public static final int landscape_fullscreen_checkbox=0x7f07003e;
        public static final int large=0x7f070006;
        public static final int layType=0x7f0700ba;
        public static final int layout=0x7f07003a;
        public static final int layoutQuangCao=0x7f070030;
        public static final int libraryButton=0x7f07008d;
        public static final int line=0x7f070018;
        public static final int line1=0x7f0700da;
        public static final int line2=0x7f0700dd;
        public static final int line3=0x7f0700de;
        public static final int line4=0x7f0700df;
        public static final int line5=0x7f0700db;
        public static final int linearBottom=0x7f07002d;
        public static final int linearChuyenMucNoiBatItem=0x7f07007e;
        public static final int linearDatDaiHan=0x7f0700d6;
        public static final int linearExploreItem=0x7f07009d;
        public static final int linearExploreTB=0x7f07009e;
        public static final int linearLayout2=0x7f070061;
        public static final int linearLayout3=0x7f0700b7;
        public static final int linearMenuTop=0x7f07001a;
        public static final int linearMua=0x7f070025;
        public static final int linearMuaTronBo=0x7f070028;
        public static final int linearPayPal=0x7f070124;
        public static final int linearRelative=0x7f07014e;
        public static final int linearRight=0x7f07008b;
        public static final int linearRow=0x7f0700f8;
        public static final int linearSMS=0x7f070128;
        public static final int linearThemVaoTruyenCuaToi=0x7f070023;
        public static final int linearTop=0x7f070077;
        public static final int linear_footer=0x7f070032;
        public static final int links=0x7f070067;
        public static final int list=0x7f07011a;
        public static final int listExpand=0x7f070140;
        public static final int listSearch=0x7f0700fb;
        public static final int listSearch1=0x7f0700ee;
        public static final int listSearch2=0x7f0700f3;
        public static final int llDescription2=0x7f070094;
        public static final int llHolder=0x7f0700d9;
        public static final int login_forgot_password=0x7f0700b3;
        public static final int login_password=0x7f0700b1;
        public static final int login_scroll_view=0x7f0700af;
        public static final int login_submit=0x7f0700b2;
        public static final int login_username=0x7f0700b0;
        public static final int logoFree=0x7f070100;
        public static final int lvCategorySmall2=0x7f0700fd;
        public static final int lvOption=0x7f070134;
        public static final int main_content=0x7f07005c;
        public static final int myThumbGallery=0x7f07010c;
        public static final int myThumbGalleryPreview=0x7f070113;
        public static final int myfivepanelpager=0x7f07007a;
        public static final int ngayPhatHanh=0x7f070148;
        public static final int none=0x7f070000;
        public static final int normal=0x7f070001;
        public static final int notdownloaded_btnBack=0x7f07008a;
        public static final int numberPageText=0x7f07005e;
        public static final int numberPageText1=0x7f070060;
        public static final int numberPageText2=0x7f070063;
        public static final int order_btnBack=0x7f0700d0;
        public static final int other_views=0x7f07003d;
        public static final int page_control=0x7f070139;
        public static final int paypal=0x7f070126;
        public static final int picker_subtitle=0x7f070054;
        public static final int player=0x7f07003c;
        public static final int progressBar=0x7f07006b;
        public static final int progressBar1=0x7f070115;
        public static final int progressBarItem=0x7f0700c4;
        public static final int progressBarList=0x7f0700c5;
        public static final int progress_indicator=0x7f070157;
        public static final int rdMobiFone=0x7f07000f;
        public static final int rdViettel=0x7f07000d;
        public static final int rdVinaPhone=0x7f070011;
        public static final int recycleBinButton=0x7f0700ce;
        public static final int register_email=0x7f0700e6;
        public static final int register_name=0x7f0700e9;
        public static final int register_password=0x7f0700e7;
        public static final int register_phone=0x7f0700ea;
        public static final int register_rePassword=0x7f0700e8;
        public static final int register_scroll_view=0x7f0700e5;
        public static final int register_submit=0x7f0700eb;
        public static final int relativeLayout1=0x7f070084;
        public static final int relativeLayout10=0x7f070098;
        public static final int relativeLayout2=0x7f07012f;
        public static final int relativePayPal=0x7f070125;
        public static final int relativeRow=0x7f0700c1;
        public static final int relativeSMS=0x7f070121;
        public static final int request_email=0x7f0700a5;
        public static final int request_password=0x7f0700a6;
        public static final int root=0x7f07013a;
        public static final int brataRenButton=0x7f07008c;
        public static final int sapXepButton=0x7f0700bd;
        public static final int sapXepImage=0x7f0700cd;
        public static final int satellite=0x7f070002;
        public static final int scrollView1=0x7f070065;
        public static final int scrollViewMain=0x7f07001d;
        public static final int scrollViewNotDownload=0x7f07009a;
        public static final int scrollViewOrder=0x7f0700dc;
        public static final int scroller=0x7f070142;
        public static final int searchButton=0x7f0700fe;
        public static final int search_box=0x7f070053;
        public static final int small=0x7f070005;
        public static final int swipe_view=0x7f070138;
        public static final int tenAnPham=0x7f070147;
        public static final int tenAnPhamExploreText=0x7f0700a0;
        public static final int tenAnPhamText=0x7f070080;
        public static final int terrain=0x7f070003;
        public static final int text=0x7f070059;
        public static final int textItem1=0x7f070154;
        public static final int textItem2=0x7f070156;
        public static final int textItemMain1=0x7f070150;
        public static final int textItemMain2=0x7f070152;
        public static final int textKy=0x7f070093;
        public static final int textLeft=0x7f07012e;
        public static final int textPage=0x7f070111;
        public static final int textPageNumber=0x7f07007b;
        public static final int textRight=0x7f070131;
        public static final int textTenAnPham=0x7f0700fa;
        public static final int textTitle=0x7f0700c0;
        public static final int textView1=0x7f070086;
        public static final int textView2=0x7f070120;
        public static final int textView3=0x7f07011d;
        public static final int thanhToan_btnBack=0x7f07011c;
        public static final int tienIchButton=0x7f07008e;
        public static final int title=0x7f07000a;
        public static final int top=0x7f070096;
        public static final int top_header=0x7f070103;
        public static final int top_header2=0x7f070118;
        public static final int tracks=0x7f070143;
        public static final int triangle=0x7f070007;
        public static final int txtBookName=0x7f070105;
        public static final int txtCacKyKhac=0x7f07002e;
        public static final int txtCategoryName=0x7f07006c;
        public static final int txtDesc=0x7f070117;
        public static final int txtDesc2=0x7f0700f1;
        public static final int txtDesciption=0x7f0700d8;
        public static final int txtDesciption2=0x7f070095;
        public static final int txtEmail=0x7f070035;
        public static final int txtGia1=0x7f0700d3;
        public static final int txtGia2=0x7f0700d5;
        public static final int txtKy=0x7f070022;
        public static final int txtMaTheCao=0x7f070012;
        public static final int txtMoTa=0x7f0700f2;
        public static final int txtMoney=0x7f070038;
        public static final int txtMuaTronBo=0x7f070029;
        public static final int txtMyListHeader=0x7f0700c8;
        public static final int txtNgayPhatHanh2=0x7f070091;
        public static final int txtOption=0x7f0700cf;
        public static final int txtPage=0x7f070042;
        public static final int txtPageName=0x7f07013b;
        public static final int txtPageNo1=0x7f070116;
        public static final int txtSerialTheCao=0x7f070013;
        public static final int txtShopHeader=0x7f07006e;
        public static final int txtSoAnPham=0x7f0700d2;
        public static final int txtTen=0x7f070021;
        public static final int txtTenAnPham=0x7f0700c6;
        public static final int txtTenAnPham1=0x7f0700d1;
        public static final int txtTenAnPham2=0x7f070090;
        public static final int txtTenAnPhamRecycleBin=0x7f0700e4;
        public static final int txtThongBao=0x7f070037;
        public static final int txtTitle=0x7f070019;
        public static final int txtTitleHeader=0x7f070119;
        public static final int underline=0x7f070008;
        public static final int videoView1=0x7f070136;
        public static final int videoWebview=0x7f070137;
        public static final int viewSwitcher=0x7f07006a;
        public static final int viewTop=0x7f0700ae;
        public static final int web1=0x7f07013c;
        public static final int webView1=0x7f070159;
        public static final int webView_ThoaThuan=0x7f07014c;
        public static final int web_view_progress_bar=0x7f07015a;
    }
    public static final class integer {
        public static final int default_circle_indicator_orientation=0x7f0d0000;
        public static final int default_title_indicator_footer_indicator_style=0x7f0d0001;
        public static final int default_underline_indicator_fade_delay=0x7f0d0002;
        public static final int default_underline_indicator_fade_length=0x7f0d0003;
    }
    public static final class layout {
        public static final int activity_nap_the_cao=0x7f030001;
        public static final int com_facebook_usersettingsfragment=0x7f030013;
        public static final int custom_notifications=0x7f030014;
        public static final int layout_about=0x7f030018;
        public static final int com_facebook_login_activity_layout=0x7f030008;
        public static final int activity_order=0x7f030002;
        public static final int layout_recyclebin=0x7f030030;
        public static final int layout_shop_item=0x7f03003a;
        public static final int layout_search_row=0x7f030037;
        public static final int layout_search=0x7f030033;
        public static final int com_facebook_picker_image=0x7f03000b;
        public static final int com_facebook_placepickerfragment_list_row=0x7f030012;
        public static final int com_facebook_picker_search_box=0x7f03000e;
        public static final int layout_show=0x7f03003b;

        public static final int com_facebook_picker_activity_circle_row=  0x7f030009;
        public static final int com_facebook_picker_checkbox=  0x7f03000a;
        public static final int com_facebook_picker_list_row=  0x7f03000c;
        public static final int com_facebook_picker_list_section_header=  0x7f03000d;
        public static final int com_facebook_picker_title_bar=  0x7f03000f;
        public static final int com_facebook_picker_title_bar_stub=  0x7f030010;
        public static final int background=  0x7f030005;
        public static final int com_facebook_placepickerfragment=  0x7f030011;
        public static final int com_facebook_friendpickerfragment=  0x7f030007;
        
        public static final int layout_webview=0x7f03004f;
        public static final int action_item=0x7f030000;
        public static final int activity_tai_khoan=0x7f030003;
        public static final int activity_video=0x7f030004;
        public static final int child_layout=0x7f030006;
        public static final int custom_screen=0x7f030015;
        public static final int gallery_item=0x7f030016;
        public static final int group_layout=0x7f030017;
        public static final int layout_background=0x7f030019;
        public static final int layout_category2=0x7f03001a;
        public static final int layout_category_row=0x7f03001b;
        public static final int layout_category_row_explore=0x7f03001c;
        public static final int layout_change_password=0x7f03001d;
        public static final int layout_chuyenmuc_noibat=0x7f03001e;
        public static final int layout_chuyenmuc_noibat_item=0x7f03001f;
        public static final int layout_danhsachanpham=0x7f030020;
        public static final int layout_download=0x7f030021;
        public static final int layout_explore=0x7f030022;
        public static final int layout_explore_item=0x7f030023;
        public static final int layout_explore_thongbao=0x7f030024;
        public static final int layout_forgotpassword=0x7f030025;
        public static final int layout_help=0x7f030026;
        public static final int layout_image_item=0x7f030027;
        public static final int layout_include_search=0x7f030028;
        public static final int layout_login=0x7f030029;
        public static final int layout_mylibrary=0x7f03002a;
        public static final int layout_mylibrary_item=0x7f03002b;
        public static final int layout_mylist_row=0x7f03002c;
        public static final int layout_mylist_view=0x7f03002d;
        public static final int layout_option_row=0x7f03002e;
        public static final int layout_order=0x7f03002f;
        public static final int layout_recyclebin_row=0x7f030031;
        public static final int layout_register=0x7f030032;
        public static final int layout_search_content_row=0x7f030034;
        public static final int layout_search_content_view=0x7f030035;
        public static final int layout_search_in_shop=0x7f030036;
        public static final int layout_search_view=0x7f030038;
        public static final int layout_shop=0x7f030039;
        public static final int layout_show_item=0x7f03003c;
        public static final int layout_show_item_0000=0x7f03003d;
        public static final int layout_show_item_preview=0x7f03003e;
        public static final int layout_show_preview=0x7f03003f;
        public static final int layout_startup_screen=0x7f030040;
        public static final int layout_text_row=0x7f030041;
        public static final int layout_text_view=0x7f030042;
        public static final int layout_thanhtoan=0x7f030043;
        public static final int layout_thanhtoan_vnd=0x7f030044;
        public static final int layout_thongbao=0x7f030045;
        public static final int layout_thongbao_2=0x7f030046;
        public static final int layout_thongbao_datmua=0x7f030047;
        public static final int layout_thongbao_kichhoat=0x7f030048;
        public static final int layout_thumb=0x7f030049;
        public static final int layout_thumb_row=0x7f03004a;
        public static final int layout_thumb_row_khongxai=0x7f03004b;
        public static final int layout_tienich=0x7f03004c;
        public static final int layout_video=0x7f03004d;
        public static final int layout_video_in_webview=0x7f03004e;
        public static final int layout_webview_new=0x7f030050;
        public static final int layout_welcom=0x7f030051;
        public static final int listexpand=0x7f030052;
        public static final int popup=0x7f030053;
        public static final int row=0x7f030054;
        public static final int thoathuan=0x7f030055;
        public static final int thumb_items=0x7f030056;
        public static final int thumb_items_explore=0x7f030057;
        public static final int video_loading_progress=0x7f030058;
        public static final int webview=0x7f030059;
    }
    public static final class menu {
        public static final int menu_items=0x7f0e0000;
        public static final int menu_items_shop=0x7f0e0001;
        public static final int menu_items_tienich=0x7f0e0002;
        public static final int menu_login=0x7f0e0003;
        public static final int menu_main=0x7f0e0004;
        public static final int menu_mylist=0x7f0e0005;
    }
    public static final class string {
        public static final int app_id=0x7f08006c;
        public static final int app_name=0x7f08002e;
        public static final int auth_client_needs_enabling_title=0x7f080010;
        public static final int auth_client_needs_installation_title=0x7f080011;
        public static final int auth_client_needs_update_title=0x7f080012;
        public static final int auth_client_play_services_err_notification_msg=0x7f080013;
        public static final int auth_client_requested_by_msg=0x7f080014;
        public static final int auth_client_using_bad_version_title=0x7f08000f;
        public static final int com_facebook_internet_permission_error_message=0x7f080028;
        public static final int com_facebook_internet_permission_error_title=0x7f080027;
        public static final int com_facebook_usersettingsfragment_log_in_button=0x7f08001d;
        public static final int common_google_play_services_update_title=0x7f080007;
        public static final int doimatkhau=0x7f08006f;
        public static final int isLaunchableActivity=  0x7f08006b;
        public static final int error_player=  0x7f080066;
        public static final int com_facebook_loginview_log_out_action=  0x7f08001a;
        public static final int com_facebook_loginview_logged_in_as=  0x7f080018;
        public static final int common_google_play_services_install_title=  0x7f080000;
        public static final int progress_message=  0x7f08006d;
        public static final int common_google_play_services_enable_title=  0x7f080004;
        public static final int Content=0x7f08003e;
        public static final int DoubleTap=0x7f08003b;
        public static final int Help=0x7f080038;
        public static final int Move=0x7f08003d;
        public static final int Next=0x7f080042;
        public static final int Previous=0x7f080041;
        public static final int Rotate=0x7f080039;
        public static final int SingleTap=0x7f08003a;
        public static final int Swipe=0x7f08003c;
        public static final int TAIKHOAN=0x7f080062;
        public static final int Text=0x7f080040;
        public static final int Thumbnail=0x7f08003f;
        public static final int about1=0x7f080035;
        public static final int about2=0x7f080036;
        public static final int about3=0x7f080037;
        public static final int banDangXemPreview=0x7f080065;
        public static final int baoCu=0x7f08004b;
        public static final int cacKyKhac=0x7f08004d;
        public static final int cacthaotac=0x7f080046;
        public static final int chuyenMuc=0x7f080050;
        public static final int com_facebook_choose_friends=0x7f080024;
        public static final int com_facebook_dialogloginactivity_ok_button=0x7f080015;
        public static final int com_facebook_loading=0x7f080026;
        public static final int com_facebook_loginview_cancel_action=0x7f08001b;
        public static final int com_facebook_loginview_log_in_button=0x7f080017;
        public static final int com_facebook_loginview_log_out_button=0x7f080016;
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
        public static final int com_facebook_usersettingsfragment_logged_in=0x7f08001e;
        public static final int com_facebook_usersettingsfragment_not_logged_in=0x7f08001f;
        public static final int common_google_play_services_enable_button=0x7f080006;
        public static final int common_google_play_services_enable_text=0x7f080005;
        public static final int common_google_play_services_install_button=0x7f080003;
        public static final int common_google_play_services_install_text_phone=0x7f080001;
        public static final int common_google_play_services_install_text_tablet=0x7f080002;
        public static final int common_google_play_services_unknown_issue=0x7f080009;
        public static final int common_google_play_services_unsupported_text=0x7f08000b;
        public static final int common_google_play_services_unsupported_title=0x7f08000a;
        public static final int common_google_play_services_update_button=0x7f08000c;
        public static final int common_google_play_services_update_text=0x7f080008;
        public static final int common_signin_button_text=0x7f08000d;
        public static final int common_signin_button_text_long=0x7f08000e;
        public static final int create_account_underlined=0x7f080034;
        public static final int dangxuat=0x7f080064;
        public static final int delete_dialogTitle=0x7f080058;
        public static final int delete_options=0x7f080055;
        public static final int delete_summary=0x7f080057;
        public static final int delete_title=0x7f080056;
        public static final int dongBo=0x7f08004a;
        public static final int download_dialogTitle=0x7f080054;
        public static final int download_summary=0x7f080053;
        public static final int download_title=0x7f080052;
        public static final int enter_fullscreen=0x7f080068;
        public static final int forgot_password_underlined=0x7f080033;
        public static final int fullscreen_tutorial=0x7f080067;
        public static final int khamPha=0x7f08004f;
        public static final int landscape_fullscreen=0x7f080069;
        public static final int links=0x7f080032;
        public static final int loading_video=0x7f08005a;
        public static final int minVersion=0x7f08006a;
        public static final int nap=0x7f080063;
        public static final int nganLuong=0x7f08005d;
        public static final int notdownloadedString=0x7f08004e;
        public static final int paypal=0x7f08005e;
        public static final int preview=0x7f080061;
        public static final int brataRenString=0x7f080044;
        public static final int brataRenUperCase=0x7f08002f;
        public static final int shop=0x7f08006e;
        public static final int sms=0x7f08005c;
        public static final int stringGioiThieu=0x7f080031;
        public static final int stringHeaderGioiThieu=0x7f080030;
        public static final int stringShop=0x7f080059;
        public static final int thanhcongcu=0x7f080045;
        public static final int thanhtoan=0x7f08005f;
        public static final int thoat=0x7f080047;
        public static final int thuVien=0x7f080049;
        public static final int thuVienString=0x7f080043;
        public static final int tienIch=0x7f080048;
        public static final int timKiem=0x7f08004c;
        public static final int title_category=0x7f080051;
        public static final int viBrataRen=0x7f080060;
        public static final int xem=0x7f08005b;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0a0002;
        public static final int AppTheme=0x7f0a0003;
        public static final int EditText=0x7f0a0011;
        public static final int TextView=0x7f0a0012;
        public static final int com_facebook_loginview_default_style=0x7f0a0000;
        public static final int com_facebook_loginview_silver_style=0x7f0a0001;
        public static final int Animations=0x7f0a0004;
        public static final int Animations_PopDownMenu=0x7f0a0005;
        public static final int Animations_PopDownMenu_Center=0x7f0a0006;
        public static final int Animations_PopDownMenu_Left=0x7f0a0007;
        public static final int Animations_PopDownMenu_Reflect=0x7f0a0009;
        public static final int Animations_PopDownMenu_Right=0x7f0a0008;
        public static final int Animations_PopUpMenu=0x7f0a000a;
        public static final int Animations_PopUpMenu_Center=0x7f0a000b;
        public static final int Animations_PopUpMenu_Left=0x7f0a000c;
        public static final int Animations_PopUpMenu_Reflect=0x7f0a000e;
        public static final int Animations_PopUpMenu_Right=0x7f0a000d;
        public static final int ArticleCounter=0x7f0a0015;
        public static final int ArticleTitleTextView=0x7f0a0014;
        public static final int Dialog=0x7f0a0020;
        public static final int DialogNoTitle=0x7f0a0021;
        public static final int FeedRadioGroup=0x7f0a0017;
        public static final int LibButtonText=0x7f0a001b;
        public static final int LibLandArticleTitle=0x7f0a001e;
        public static final int LibLandFeatured=0x7f0a001d;
        public static final int LibLandIssueTitle=0x7f0a001c;
        public static final int LibPortIssueTitle=0x7f0a001a;
        public static final int ListItemTitleTextView=0x7f0a0013;
        public static final int MessageLayoutView=0x7f0a0018;
        public static final int MessageTextView=0x7f0a0019;
        public static final int MyTheme=0x7f0a001f;
        public static final int NewDialog=0x7f0a0023;
        public static final int NotificationText=0x7f0a0024;
        public static final int NotificationTitle=0x7f0a0025;
        public static final int PhotoGridLayout=0x7f0a0022;
        public static final int SectionTitleView=0x7f0a0010;
        public static final int TitleFont=0x7f0a000f;
        public static final int TitleFontBlack=0x7f0a0016;
    }
    public static final class xml {
        public static final int references=0x7f050000;
        public static final int settings=0x7f050001;
    }
    public static final class styleable{
    	public static final int[] MapAttrs={
    		R.attr.mapType,
    		R.attr.cameraBearing,
    		R.attr.cameraTargetLat,
    		R.attr.cameraTargetLng,
    		R.attr.cameraTilt,
    		R.attr.cameraZoom,
    		R.attr.uiCompass,
    		R.attr.uiRotateGestures,
    		R.attr.uiScrollGestures,
    		R.attr.uiTiltGestures,
    		R.attr.uiZoomControls,
    		R.attr.uiZoomGestures,
    		R.attr.useViewLifecycle,
    		R.attr.zOrderOnTop
    	};
	    public static final int MapAttrs_mapType = 0;
	    public static final int MapAttrs_cameraBearing = 1;
	    public static final int MapAttrs_cameraTargetLat = 2;
	    public static final int MapAttrs_cameraTargetLng = 3;
	    public static final int MapAttrs_cameraTilt = 4;
	    public static final int MapAttrs_cameraZoom = 5;
	    public static final int MapAttrs_uiCompass = 6;
	    public static final int MapAttrs_uiRotateGestures = 7;
	    public static final int MapAttrs_uiScrollGestures = 8;
	    public static final int MapAttrs_uiTiltGestures = 9;
	    public static final int MapAttrs_uiZoomControls = 10;
	    public static final int MapAttrs_uiZoomGestures = 11;
	    public static final int MapAttrs_useViewLifecycle = 12;
	    public static final int MapAttrs_zOrderOnTop = 13;

    	public static final int[] CirclePageIndicator={
    		android.R.attr.orientation,
    		R.attr.centered,
    		R.attr.strokeWidth,
    		R.attr.fillColor,
    		R.attr.pageColor,
    		R.attr.radius,
    		R.attr.snap,
    		R.attr.strokeColor
    	};
	    public static final int CirclePageIndicator_android_orientation = 0;
	    public static final int CirclePageIndicator_centered = 1;
	    public static final int CirclePageIndicator_fillColor = 3;
	    public static final int CirclePageIndicator_pageColor = 4;
	    public static final int CirclePageIndicator_radius = 5;
	    public static final int CirclePageIndicator_snap = 6;
	    public static final int CirclePageIndicator_strokeColor = 7;
	    public static final int CirclePageIndicator_strokeWidth = 2;

    	public static final int[] LinePageIndicator={
    		R.attr.centered,
    		R.attr.selectedColor,
    		R.attr.strokeWidth,
    		R.attr.unselectedColor,
    		R.attr.lineWidth,
    		R.attr.gapWidth
    	};
	    public static final int LinePageIndicator_centered = 0;
	    public static final int LinePageIndicator_gapWidth = 5;
	    public static final int LinePageIndicator_lineWidth = 4;
	    public static final int LinePageIndicator_selectedColor = 1;
	    public static final int LinePageIndicator_strokeWidth = 2;
	    public static final int LinePageIndicator_unselectedColor = 3;

    	public static final int[] TitlePageIndicator={
    		android.R.attr.textSize,
    		android.R.attr.textColor,
    		R.attr.selectedColor,
    		R.attr.clipPadding,
    		R.attr.footerColor,
    		R.attr.footerLineHeight,
    		R.attr.footerIndicatorStyle,
    		R.attr.footerIndicatorHeight,
    		R.attr.footerIndicatorUnderlinePadding,
    		R.attr.footerPadding,
    		R.attr.selectedBold,
    		R.attr.titlePadding,
    		R.attr.topPadding
    	};
	    public static final int TitlePageIndicator_android_textColor = 1;
	    public static final int TitlePageIndicator_android_textSize = 0;
	    public static final int TitlePageIndicator_clipPadding = 3;
	    public static final int TitlePageIndicator_footerColor = 4;
	    public static final int TitlePageIndicator_footerIndicatorHeight = 7;
	    public static final int TitlePageIndicator_footerIndicatorStyle = 6;
	    public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 8;
	    public static final int TitlePageIndicator_footerLineHeight = 5;
	    public static final int TitlePageIndicator_footerPadding = 9;
	    public static final int TitlePageIndicator_selectedBold = 10;
	    public static final int TitlePageIndicator_selectedColor = 2;
	    public static final int TitlePageIndicator_titlePadding = 11;
	    public static final int TitlePageIndicator_topPadding = 12;

    	public static final int[] UnderlinePageIndicator={
    		R.attr.selectedColor,
    		R.attr.fades,
    		R.attr.fadeDelay,
    		R.attr.fadeLength
    	};
	    public static final int UnderlinePageIndicator_fadeDelay = 2;
	    public static final int UnderlinePageIndicator_fadeLength = 3;
	    public static final int UnderlinePageIndicator_fades = 1;
	    public static final int UnderlinePageIndicator_selectedColor = 0;

    	public static final int[] ViewPagerIndicator={
    		R.attr.vpiCirclePageIndicatorStyle,
    		R.attr.vpiLinePageIndicatorStyle,
    		R.attr.vpiTitlePageIndicatorStyle,
    		R.attr.vpiTabPageIndicatorStyle,
    		R.attr.vpiUnderlinePageIndicatorStyle
    	};
	    public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
	    public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 1;
	    public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 3;
	    public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 2;
	    public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 4;

    	public static final int[] com_facebook_friend_picker_fragment={
    		R.attr.multi_select
    	};
	    public static final int com_facebook_friend_picker_fragment_multi_select = 0;

    	public static final int[] com_facebook_login_view={
    		R.attr.confirm_logout,
    		R.attr.fetch_user_info,
    		R.attr.login_text,
    		R.attr.logout_text
    	};
	    public static final int com_facebook_login_view_confirm_logout = 0;
	    public static final int com_facebook_login_view_fetch_user_info = 1;
	    public static final int com_facebook_login_view_login_text = 2;
	    public static final int com_facebook_login_view_logout_text = 3;

    	public static final int[] com_facebook_picker_fragment={
    		R.attr.show_pictures,
    		R.attr.extra_fields,
    		R.attr.show_title_bar,
    		R.attr.title_text,
    		R.attr.done_button_text,
    		R.attr.title_bar_background,
    		R.attr.done_button_background
    	};
	    public static final int com_facebook_picker_fragment_done_button_background = 6;
	    public static final int com_facebook_picker_fragment_done_button_text = 4;
	    public static final int com_facebook_picker_fragment_extra_fields = 1;
	    public static final int com_facebook_picker_fragment_show_pictures = 0;
	    public static final int com_facebook_picker_fragment_show_title_bar = 2;
	    public static final int com_facebook_picker_fragment_title_bar_background = 5;
	    public static final int com_facebook_picker_fragment_title_text = 3;

    	public static final int[] com_facebook_place_picker_fragment={
    		R.attr.radius_in_meters,
    		R.attr.results_limit,
    		R.attr.search_text,
    		R.attr.show_search_box
    	};
	    public static final int com_facebook_place_picker_fragment_radius_in_meters = 0;
	    public static final int com_facebook_place_picker_fragment_results_limit = 1;
	    public static final int com_facebook_place_picker_fragment_search_text = 2;
	    public static final int com_facebook_place_picker_fragment_show_search_box = 3;

    	public static final int[] com_facebook_profile_picture_view={
    		R.attr.preset_size,
    		R.attr.is_cropped
    	};
	    public static final int com_facebook_profile_picture_view_is_cropped = 1;
	    public static final int com_facebook_profile_picture_view_preset_size = 0;

    	public static final int[] my_styleable={
    		R.attr.src
    	};
	    public static final int my_styleable_src = 0;
    }
}
