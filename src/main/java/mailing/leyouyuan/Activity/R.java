package mailing.leyouyuan.Activity;

public final class R {
	public static final class anim {
		public static final int anim1=0x7f040000;
		public static final int anim10=0x7f040001;
		public static final int anim11=0x7f040002;
		public static final int anim12=0x7f040003;
		public static final int anim2=0x7f040004;
		public static final int anim2_1=0x7f040005;
		public static final int anim2_10=0x7f040006;
		public static final int anim2_11=0x7f040007;
		public static final int anim2_12=0x7f040008;
		public static final int anim2_2=0x7f040009;
		public static final int anim2_3=0x7f04000a;
		public static final int anim2_4=0x7f04000b;
		public static final int anim2_5=0x7f04000c;
		public static final int anim2_6=0x7f04000d;
		public static final int anim2_7=0x7f04000e;
		public static final int anim2_8=0x7f04000f;
		public static final int anim2_9=0x7f040010;
		public static final int anim3=0x7f040011;

		public static final int anim4=0x7f040012;

		public static final int anim5=0x7f040013;

		public static final int anim6=0x7f040014;

		public static final int anim7=0x7f040015;

		public static final int anim8=0x7f040016;

		public static final int anim9=0x7f040017;
		public static final int custom_item_anim=0x7f040018;

		public static final int custom_progress_bar=0x7f040019;

		public static final int default_anim_in=0x7f04001a;

		public static final int default_anim_out=0x7f04001b;

		public static final int fade=0x7f04001c;

		public static final int gonepopwindow=0x7f04001d;

		public static final int guide_fade_in=0x7f04001e;

		public static final int guide_fade_out=0x7f04001f;

		public static final int guide_fade_scale=0x7f040020;

		public static final int hold=0x7f040021;

		public static final int hyperspace_in=0x7f040022;

		public static final int hyperspace_out=0x7f040023;

		public static final int layout_animation=0x7f040024;

		public static final int logorotate=0x7f040025;

		public static final int pophidden_anim=0x7f040026;

		public static final int popshow_anim=0x7f040027;

		public static final int pull_to_refresh_update_loading_progressbar_anim=0x7f040028;

		public static final int push_bottom_in=0x7f040029;

		public static final int push_bottom_in2=0x7f04002a;

		public static final int push_bottom_out=0x7f04002b;

		public static final int push_top_in=0x7f04002c;

		public static final int push_top_in2=0x7f04002d;

		public static final int push_top_out=0x7f04002e;

		public static final int push_top_out2=0x7f04002f;

		public static final int rerotate_anim=0x7f040030;

		public static final int rotate_anim=0x7f040031;

		public static final int shake_umeng_socialize_cycle_5=0x7f040032;

		public static final int shake_umeng_socialize_dlg_alpha=0x7f040033;

		public static final int shake_umeng_socialize_dlg_scale=0x7f040034;

		public static final int shake_umeng_socialize_edit_anim=0x7f040035;

		public static final int shake_umeng_socialize_imageview_rotate=0x7f040036;

		public static final int shake_umeng_socialize_scrshot_dlg=0x7f040037;

		public static final int showpopwindow=0x7f040038;

		public static final int slide_in=0x7f040039;

		public static final int slide_out=0x7f04003a;

		public static final int translate_lefttoright=0x7f04003b;

		public static final int umeng_socialize_fade_in=0x7f04003c;
		public static final int umeng_socialize_fade_out=0x7f04003d;
		public static final int umeng_socialize_shareboard_animation_in=0x7f04003e;
		public static final int umeng_socialize_shareboard_animation_out=0x7f04003f;
		public static final int umeng_socialize_slide_in_from_bottom=0x7f040040;
		public static final int umeng_socialize_slide_out_from_bottom=0x7f040041;
		public static final int voice_from_icon=0x7f040042;

		public static final int voice_to_icon=0x7f040043;
	}

	public static final class array {
		
		public static final int month_name=0x7f080001;
		public static final int simple_array=0x7f080000;

		public static final int menu0=0x7f080002;
	}

	public static final class attr {
    	
    	public static final int allowSingleTap=0x7f01001d;
		public static final int animateOnClick=0x7f01001e;

		public static final int backgroundColor=0x7f01005e;

		public static final int barColor=0x7f01000e;

		public static final int barLength0=0x7f010015;

		public static final int barWidth=0x7f010014;

		public static final int bb_barColor=0x7f010041;

		public static final int bb_barPaddingBottom=0x7f010046;

		public static final int bb_barPaddingLeft=0x7f010043;

		public static final int bb_barPaddingRight=0x7f010045;

		public static final int bb_barPaddingTop=0x7f010044;

		public static final int bb_delay=0x7f01003d;

		public static final int bb_indicatorGravity=0x7f01004b;

		public static final int bb_isAutoScrollEnable=0x7f01003f;

		public static final int bb_isBarShowWhenLast=0x7f010042;

		public static final int bb_isIndicatorShow=0x7f01004a;

		public static final int bb_isLoopEnable=0x7f01003c;

		public static final int bb_isSmart=0x7f010040;

		public static final int bb_isTitleShow=0x7f010049;

		public static final int bb_period=0x7f01003e;

		public static final int bb_scale=0x7f01003b;

		public static final int bb_textColor=0x7f010047;

		public static final int bb_textSize=0x7f010048;

		public static final int bib_indicatorCornerRadius=0x7f010052;

		public static final int bib_indicatorGap=0x7f01004f;

		public static final int bib_indicatorHeight=0x7f01004e;

		public static final int bib_indicatorSelectColor=0x7f010050;

		public static final int bib_indicatorSelectRes=0x7f010053;

		public static final int bib_indicatorStyle=0x7f01004c;

		public static final int bib_indicatorUnselectColor=0x7f010051;

		public static final int bib_indicatorUnselectRes=0x7f010054;

		public static final int bib_indicatorWidth=0x7f01004d;

		public static final int border_inside_color=0x7f010061;

		public static final int border_outside_color=0x7f010062;

		public static final int border_thickness=0x7f010060;

		public static final int bottomOffset=0x7f01001b;

		public static final int circleColor=0x7f010013;

		public static final int civ_border_color=0x7f010026;

		public static final int civ_border_overlay=0x7f010027;

		public static final int civ_border_width=0x7f010025;

		public static final int civ_fill_color=0x7f010028;

		public static final int content=0x7f01001a;

		public static final int contourColor=0x7f010016;

		public static final int contourSize=0x7f010017;

		public static final int currentNumber=0x7f010059;

		public static final int delayMillis=0x7f010012;

		public static final int direction=0x7f010018;

		public static final int dtlCaptureTop=0x7f010024;

		public static final int dtlCollapseOffset=0x7f01001f;

		public static final int dtlDragContentView=0x7f010023;

		public static final int dtlOpen=0x7f010021;

		public static final int dtlOverDrag=0x7f010020;

		public static final int dtlTopView=0x7f010022;

		public static final int endNumber=0x7f010058;

		public static final int flagText=0x7f01005b;

		public static final int flagTextColor=0x7f01005d;

		public static final int flagTextSize=0x7f01005c;

		public static final int handle=0x7f010019;

		public static final int msv_emptyView=0x7f01002a;

		public static final int msv_errorView=0x7f01002b;

		public static final int msv_loadingView=0x7f010029;

		public static final int msv_viewState=0x7f01002c;

		public static final int pstsDividerColor=0x7f010002;

		public static final int pstsDividerPadding=0x7f010005;

		public static final int pstsIndicatorColor=0x7f010000;

		public static final int pstsIndicatorHeight=0x7f010003;

		public static final int pstsScrollOffset=0x7f010007;

		public static final int pstsShouldExpand=0x7f010009;

		public static final int pstsTabBackground=0x7f010008;

		public static final int pstsTabPaddingLeftRight=0x7f010006;

		public static final int pstsTextAllCaps=0x7f01000a;

		public static final int pstsUnderlineColor=0x7f010001;

		public static final int pstsUnderlineHeight=0x7f010004;

		public static final int rimColor=0x7f01000f;

		public static final int rimWidth=0x7f010010;

		public static final int rowNumber=0x7f01005f;

		public static final int spinSpeed=0x7f010011;

		public static final int startNumber=0x7f010057;

		public static final int textColor_np=0x7f010055;

		public static final int textSize_np=0x7f010056;

		public static final int textColor=0x7f01000c;

		public static final int textSize=0x7f01000d;

		public static final int text=0x7f01000b;

		public static final int topOffset=0x7f01001c;

		public static final int verticalSpacing=0x7f01005a;

		public static final int tcvBackground=0x7f01002d;

		public static final int tcvBorder=0x7f01002f;

		public static final int tcvBorderItem=0x7f010031;

		public static final int tcvCanTagClick=0x7f010039;

		public static final int tcvEndText=0x7f010037;

		public static final int tcvItemBorderHorizontal=0x7f010033;

		public static final int tcvItemBorderVertical=0x7f010032;

		public static final int tcvRightResId=0x7f010038;

		public static final int tcvShowEndText=0x7f010035;

		public static final int tcvShowRightImg=0x7f010036;

		public static final int tcvSingleLine=0x7f010034;

		public static final int tcvTagResId=0x7f01003a;

		public static final int tcvTextColor=0x7f01002e;

		public static final int tcvTextSize=0x7f010030;
	}

	public static final class color {
		public static final int ampm_text_color=0x7f090064;

		public static final int background_tab_pressed=0x7f09001a;

		public static final int bg_color1=0x7f090016;

		public static final int bg_color2=0x7f090017;

		public static final int bg_sun_color=0x7f090001;

		public static final int black=0x7f09004c;

		public static final int black_touming=0x7f09004d;

		public static final int blue=0x7f09005f;

		public static final int blue1=0x7f090031;

		public static final int blue2=0x7f09004a;

		public static final int blue3=0x7f09004b;

		public static final int bottom_bar_normal_bg=0x7f090050;

		public static final int bound_c=0x7f090008;

		public static final int brown=0x7f090045;

		public static final int btn_bg_c1=0x7f090029;

		public static final int btn_bg_c2=0x7f09002a;

		public static final int btn_blue_normal=0x7f09003c;

		public static final int btn_blue_pressed=0x7f09003d;

		public static final int btn_gray_normal=0x7f090039;

		public static final int btn_gray_pressed=0x7f09003a;

		public static final int btn_gray_pressed_status=0x7f09003b;

		public static final int btn_green_noraml=0x7f09003f;

		public static final int btn_green_pressed=0x7f090040;

		public static final int btn_logout_normal=0x7f090041;

		public static final int btn_logout_pressed=0x7f090042;

		public static final int btn_pressed_green_solid=0x7f09003e;

		public static final int btn_register_normal=0x7f09004e;

		public static final int btn_register_pressed=0x7f09004f;

		public static final int bule=0x7f09000d;

		public static final int bule1=0x7f090043;

		public static final int calendar_header=0x7f090062;

		public static final int circle_background=0x7f09005b;

		public static final int color_background=0x7f090056;

		public static final int color_border=0x7f090057;

		public static final int color_session_text=0x7f090058;

		public static final int color_title_text=0x7f090059;

		public static final int common_bottom_bar_normal_bg=0x7f090053;

		public static final int common_bottom_bar_selected_bg=0x7f090054;

		public static final int darker_blue=0x7f090060;

		public static final int date_picker_selector=0x7f090076;

		public static final int date_picker_text_normal=0x7f090061;

		public static final int date_picker_view_animator=0x7f090063;

		public static final int date_picker_year_selector=0x7f090077;

		public static final int done_text_color=0x7f090078;

		public static final int done_text_color_disabled=0x7f09005e;

		public static final int done_text_color_normal=0x7f09005d;

		public static final int edit_line=0x7f09000b;

		public static final int error_item_color=0x7f090038;

		public static final int flag_green=0x7f09002b;

		public static final int flag_yellow=0x7f090021;

		public static final int fullAlpha=0x7f090055;

		public static final int gray1=0x7f09001b;

		public static final int gray2=0x7f09001c;

		public static final int gray3=0x7f090037;

		public static final int gray_normal=0x7f090036;

		public static final int gray_pressed=0x7f090035;

		public static final int green1=0x7f090009;

		public static final int green2=0x7f09000a;

		public static final int green3=0x7f090048;

		public static final int green4=0x7f090047;

		public static final int green5=0x7f090049;

		public static final int halfAlpha=0x7f09002c;

		public static final int help_color1=0x7f090015;

		public static final int lightGray=0x7f09005a;

		public static final int lightbule=0x7f09000e;

		public static final int lightbule2=0x7f09000f;

		public static final int lightgreen=0x7f090010;

		public static final int line_background=0x7f09005c;

		public static final int line_c1=0x7f090005;

		public static final int menu_item1=0x7f090023;

		public static final int menu_item2=0x7f090024;

		public static final int menu_item3=0x7f090025;

		public static final int numbers_text_color=0x7f090065;

		public static final int orange=0x7f090044;

		public static final int orange1=0x7f09002e;

		public static final int session_button_title_normal=0x7f090051;

		public static final int session_button_title_selected=0x7f090052;

		public static final int soildyellow=0x7f09002f;

		public static final int tb_munion_item_force=0x7f090068;

		public static final int textbg_green=0x7f09000c;

		public static final int title_bg_c=0x7f090018;

		public static final int title_bg_c1=0x7f090019;

		public static final int title_color1=0x7f090030;

		public static final int topbar_color=0x7f090000;

		public static final int transparent=0x7f09002d;

		public static final int transparent_black=0x7f090067;

		public static final int transparent_blue=0x7f090066;

		public static final int umeng_socialize_color_group=0x7f09006a;

		public static final int umeng_socialize_comments_bg=0x7f090069;

		public static final int umeng_socialize_divider=0x7f09006d;

		public static final int umeng_socialize_edit_bg=0x7f090074;

		public static final int umeng_socialize_grid_divider_line=0x7f090075;

		public static final int umeng_socialize_list_item_bgcolor=0x7f09006c;

		public static final int umeng_socialize_list_item_textcolor=0x7f09006b;

		public static final int umeng_socialize_text_friends_list=0x7f090070;

		public static final int umeng_socialize_text_share_content=0x7f090071;

		public static final int umeng_socialize_text_time=0x7f09006e;

		public static final int umeng_socialize_text_title=0x7f09006f;

		public static final int umeng_socialize_text_ucenter=0x7f090073;

		public static final int umeng_socialize_ucenter_bg=0x7f090072;

		public static final int w_c0=0x7f090011;

		public static final int w_c1=0x7f090012;

		public static final int w_c2=0x7f090013;

		public static final int w_c3=0x7f090014;

		public static final int white=0x7f090003;

		public static final int white0=0x7f090002;

		public static final int white1=0x7f090004;

		public static final int white2=0x7f090022;

		public static final int white3=0x7f090032;

		public static final int white5=0x7f090033;

		public static final int white6=0x7f090034;

		public static final int white_gray1=0x7f090006;

		public static final int white_gray2=0x7f090007;

		public static final int white_touming0=0x7f090026;

		public static final int white_touming1=0x7f090027;

		public static final int white_touming3=0x7f090028;

		public static final int word_c1=0x7f09001d;

		public static final int word_c2=0x7f09001e;

		public static final int word_c3=0x7f09001f;

		public static final int word_c4=0x7f090020;

		public static final int yellowgreen=0x7f090046;
    }

	public static final class dimen {
		public static final int abs__action_bar_default_height=0x7f060000;

		public static final int abs__action_bar_icon_vertical_padding=0x7f060001;

		public static final int abs__action_bar_subtitle_bottom_margin=0x7f060005;

		public static final int abs__action_bar_subtitle_text_size=0x7f060003;

		public static final int abs__action_bar_subtitle_top_margin=0x7f060004;

		public static final int abs__action_bar_title_text_size=0x7f060002;

		public static final int abs__action_button_min_width=0x7f060006;

		public static final int abs__dropdownitem_icon_width=0x7f060009;

		public static final int abs__dropdownitem_text_padding_left=0x7f060007;

		public static final int abs__dropdownitem_text_padding_right=0x7f060008;

		public static final int abs__search_view_preferred_width=0x7f06000b;

		public static final int abs__search_view_text_min_width=0x7f06000a;

		public static final int activity_horizontal_margin=0x7f06000c;

		public static final int activity_vertical_margin=0x7f06000d;

		public static final int alphabet_size=0x7f060058;

		public static final int ampm_label_size=0x7f06003e;

		public static final int ampm_left_padding=0x7f06003f;

		public static final int bmbtn_margintop0=0x7f06004e;

		public static final int bmbtn_margintop1=0x7f06004f;

		public static final int bmbtn_margintop2=0x7f060050;

		public static final int bottom_size=0x7f060027;

		public static final int button_text_size=0x7f060045;

		public static final int call_button_padding_left=0x7f060016;

		public static final int call_button_padding_right=0x7f060017;

		public static final int call_button_padding_vertical=0x7f060015;

		public static final int date_picker_component_width=0x7f06002c;

		public static final int date_picker_header_height=0x7f06002d;

		public static final int date_picker_header_text_size=0x7f060037;

		public static final int date_picker_view_animator_height=0x7f06002f;

		public static final int day_number_select_circle_radius=0x7f060032;

		public static final int day_number_size=0x7f060039;

		public static final int dip2pix=0x7f06004b;

		public static final int dismargin_left=0x7f060056;

		public static final int done_label_size=0x7f06002b;

		public static final int expand_tab_eara_height=0x7f060047;

		public static final int expand_tab_item_height=0x7f060046;

		public static final int extra_time_label_margin=0x7f06003d;

		public static final int field_margin_right=0x7f060014;

		public static final int field_textsize=0x7f060013;

		public static final int head_bar_height=0x7f060048;

		public static final int header_height=0x7f060041;

		public static final int height_row_weixin=0x7f060010;

		public static final int height_top_bar=0x7f06000e;

		public static final int image_thumbnail_size=0x7f060019;

		public static final int image_thumbnail_spacing=0x7f06001a;

		public static final int item_height=0x7f06004c;

		public static final int listitem_size=0x7f06002a;

		public static final int margin_chat_activity=0x7f060012;

		public static final int menu_in_size=0x7f060023;

		public static final int menu_index_height=0x7f060053;

		public static final int menugap=0x7f06004d;

		public static final int menus_margintop0=0x7f060057;

		public static final int minimum_margin_sides=0x7f060043;

		public static final int minimum_margin_top_bottom=0x7f060044;

		public static final int month_day_label_text_size=0x7f060031;

		public static final int month_label_size=0x7f060038;

		public static final int month_list_item_header_height=0x7f060030;

		public static final int month_select_circle_radius=0x7f060033;

		public static final int mymargin_top=0x7f060054;

		public static final int new_route_btn_margintop=0x7f060051;

		public static final int padding_search_bar=0x7f06000f;

		public static final int picker_dimen=0x7f060042;

		public static final int popmenu_width=0x7f060049;

		public static final int popmenu_yoff=0x7f06004a;

		public static final int selected_calendar_layout_height=0x7f06002e;

		public static final int selected_date_day_size=0x7f060035;

		public static final int selected_date_month_size=0x7f060036;

		public static final int selected_date_year_size=0x7f060034;

		public static final int separator_padding=0x7f060040;

		public static final int sidebar_text_size=0x7f060018;

		public static final int size_10=0x7f060025;

		public static final int size_12=0x7f06001c;

		public static final int size_13=0x7f060026;

		public static final int size_14=0x7f06001d;

		public static final int size_15=0x7f06001e;

		public static final int size_16=0x7f060028;

		public static final int size_17=0x7f060029;

		public static final int size_18=0x7f06001f;

		public static final int size_20=0x7f060024;

		public static final int size_8=0x7f06001b;

		public static final int size_avatar=0x7f060011;

		public static final int size_bm=0x7f060052;

		public static final int tag_size_1=0x7f060021;

		public static final int tag_size_2=0x7f060022;

		public static final int time_label_size=0x7f06003c;

		public static final int title_size=0x7f060020;

		public static final int umeng_socialize_pad_window_height=0x7f060059;

		public static final int umeng_socialize_pad_window_width=0x7f06005a;

		public static final int userimgview_height=0x7f060055;

		public static final int year_label_height=0x7f06003a;

		public static final int year_label_text_size=0x7f06003b;
    }

	public static final class drawable {
    	public static final int a=0x7f020000;
		public static final int accountimg=0x7f020001;

		public static final int actionbar_add_icon=0x7f020002;

		public static final int actionbar_add_icon1=0x7f020003;

		public static final int actionbar_search_icon=0x7f020004;

		public static final int actionbar_search_icon1=0x7f020005;

		public static final int add1_btn=0x7f020006;

		public static final int add_imgbgselect=0x7f020007;

		public static final int addbgselect=0x7f020008;

		public static final int addbtn_img1=0x7f020009;

		public static final int addbtn_img2=0x7f02000a;

		public static final int addf_btn0=0x7f02000b;

		public static final int addf_btn1=0x7f02000c;

		public static final int addf_btnbgselect=0x7f02000d;

		public static final int addf_nor=0x7f02000e;

		public static final int addf_press=0x7f02000f;

		public static final int addicon=0x7f020010;

		public static final int addimg0=0x7f020011;

		public static final int addimg_bg0=0x7f020012;

		public static final int addimg_bg1=0x7f020013;

		public static final int addimg_bgbtn_select=0x7f020014;

		public static final int addm_select=0x7f020015;

		public static final int addmenus=0x7f020016;

		public static final int addnew0=0x7f020017;

		public static final int addnew1=0x7f020018;

		public static final int addnew2=0x7f020019;

		public static final int addnew_btnselect=0x7f02001a;

		public static final int addother=0x7f02001b;

		public static final int addother0=0x7f02001c;

		public static final int addother1=0x7f02001d;

		public static final int addother_selecter=0x7f02001e;

		public static final int addpic_img=0x7f02001f;

		public static final int addpic_img1=0x7f020020;

		public static final int addpic_select=0x7f020021;

		public static final int addressbook=0x7f020022;

		public static final int app_pref_bg=0x7f020023;

		public static final int appadmin_head=0x7f020024;

		public static final int appitem_del_btn=0x7f020025;

		public static final int appitem_del_btn_normal=0x7f020026;

		public static final int appitem_del_btn_pressed=0x7f020027;

		public static final int apply_join=0x7f020028;

		public static final int applybtn_select=0x7f020029;

		public static final int apps_base_darkgray_round_border_shape=0x7f02002a;

		public static final int apps_base_detail_border_shape=0x7f02002b;

		public static final int apps_base_halfalpha_alert_view_border_shape=0x7f02002c;

		public static final int apps_base_update_border_shape=0x7f02002d;

		public static final int arraw_right0=0x7f02002e;

		public static final int arrow_down_g=0x7f02002f;

		public static final int arrow_right_g=0x7f020030;

		public static final int arrow_up_g=0x7f020031;

		public static final int attestation=0x7f020032;

		public static final int auth_follow_cb_chd=0x7f020033;
	}
}
