package mailing.leyouyuan.Activity;

/**
 * Generated resource identifiers: view id constants and integer constants.
 */
public final class R {
    public static final class id {
        public static final int title_v1=2131429558;

        public static final int title_slma=2131429767;

        public static final int title_soa=2131429899;

        public static final int title_spa=2131429790;

        public static final int title_sr=2131429859;

        public static final int title_sra1=2131429827;

        public static final int title_srda=2131429787;

        public static final int title_sua=2131429868;

        public static final int title_sub=2131429671;

        public static final int title_talma=2131430003;

        public static final int title_tda=2131429953;

        public static final int title_tip=2131428253;

        public static final int title_tla=2131430048;

        public static final int title_toa=2131429961;

        public static final int title_tpfa=2131429994;

        public static final int title_tv=2131428918;

        public static final int title_txt1=2131428817;

        public static final int title_uca=2131427512;

        public static final int title_uda=2131430176;

        public static final int title_uea=2131430158;

        public static final int title_ugia=2131430164;

        public static final int title_wda=2131430222;

        public static final int title_webshow=2131430226;

        public static final int tj_layout1=2131429242;

        public static final int tj_layout2=2131429247;

        public static final int tj_layout3=2131429252;

        public static final int tk_award1=2131429944;

        public static final int tk_award2=2131429945;

        public static final int tk_title=2131429942;

        public static final int tk_type=2131429940;

        public static final int toast_image_view=2131430203;

        public static final int toast_text_view=2131430204;

        public static final int toedit_btn=2131430043;

        public static final int tohelp_btn=2131429095;

        public static final int tolast_btn=2131428483;

        public static final int tonext_btn=2131428484;

        public static final int toolbar_layout=2131429809;

        public static final int top_aa=2131427343;

        public static final int top_action_rlayout=2131428741;

        public static final int top_afa=2131427647;

        public static final int top_agwa=2131427663;

        public static final int top_ama=2131427628;

        public static final int top_apa=2131427709;

        public static final int top_arna=2131427640;

        public static final int top_bar=2131427357;

        public static final int top_bar_mha=2131429093;

        public static final int top_ca=2131427856;

        public static final int top_cca=2131427767;

        public static final int top_cda=2131427930;

        public static final int top_cea=2131428116;

        public static final int top_cga=2131427795;

        public static final int top_cla=2131427878;

        public static final int top_cma=2131427717;

        public static final int top_cpra=2131427936;

        public static final int top_cra=2131427960;

        public static final int top_csa=2131427969;

        public static final int top_da=2131428034;

        public static final int top_discover=2131428045;

        public static final int top_dla=2131429305;

        public static final int top_era=2131428196;

        public static final int top_erda=2131428086;

        public static final int top_eta=2131428218;

        public static final int top_etd=2131428180;

        public static final int top_fra=2131428263;

        public static final int top_gda=2131428385;

        public static final int top_gla=2131428409;

        public static final int top_gma=2131428575;

        public static final int top_gra=2131428469;

        public static final int top_grd=2131428360;

        public static final int top_gtwa=2131428584;

        public static final int top_gwa=2131428547;

        public static final int top_head=2131428774;

        public static final int top_hha=2131428627;

        public static final int top_hla=2131428649;

        public static final int top_hla2=2131428656;

        public static final int top_iaa=2131428682;

        public static final int top_ica=2131428662;

        public static final int top_ifa=2131428773;

        public static final int top_iga=2131428839;

        public static final int top_iha=2131428699;

        public static final int top_infa=2131428766;

        public static final int top_ipa=2131428733;

        public static final int top_isa=2131428709;

        public static final int top_jrba=2131428851;

        public static final int top_layout=2131428712;

        public static final int top_lla=2131428955;

        public static final int top_lma=2131428862;

        public static final int top_lmta=2131429294;

        public static final int top_lrda=2131428914;

        public static final int top_mda=2131429052;

        public static final int top_menulayout=2131428989;

        public static final int top_mfoia=2131429072;

        public static final int top_mla=2131429145;

        public static final int top_mpa=2131429151;

        public static final int top_mra=2131429172;

        public static final int top_mrda=2131429197;

        public static final int top_msa=2131429024;

        public static final int top_mta=2131428968;

        public static final int top_mwda=2131429179;

        public static final int top_my=2131429105;

        public static final int top_nfa=2131429260;

        public static final int top_nla=2131429262;

        public static final int top_nlpa=2131429268;

        public static final int top_nra=2131429284;

        public static final int top_nta=2131429221;

        public static final int top_ora=2131429330;

        public static final int top_pcua=2131429480;

        public static final int top_pcura=2131429496;

        public static final int top_pda=2131429425;

        public static final int top_pfa=2131429346;

        public static final int top_pnca=2131429506;

        public static final int top_pra=2131429400;

        public static final int top_prta=2131429416;

        public static final int top_psbba=2131429377;

        public static final int top_pta=2131429471;

        public static final int top_rca=2131428143;

        public static final int top_rca1=2131429629;

        public static final int top_rcea=2131429616;

        public static final int top_rda=2131429665;

        public static final int top_rlayout=2131429936;

        public static final int top_roa=2131429594;

        public static final int top_rra=2131429549;

        public static final int top_sa=2131429733;

        public static final int top_sfra=2131429738;

        public static final int top_sgwa=2131429758;

        public static final int top_slma=2131429765;

        public static final int top_soa=2131429897;

        public static final int top_spa=2131429789;

        public static final int top_sra=2131429858;

        public static final int top_sra1=2131429825;

        public static final int top_srda=2131429784;

        public static final int top_sua=2131429866;

        public static final int top_swa=2131429822;

        public static final int top_talma=2131430001;

        public static final int top_tda=2131429951;

        public static final int top_tla=2131430046;

        public static final int top_toa=2131429959;

        public static final int top_toa1=2131430029;

        public static final int top_tpfa=2131429993;

        public static final int top_tsa=2131429964;

        public static final int top_uca=2131427511;

        public static final int top_uda=2131430175;

        public static final int top_uea=2131430156;

        public static final int top_ugia=2131430162;

        public static final int top_view=2131427633;

        public static final int top_wda=2131430220;

        public static final int top_webshow=2131430224;

        public static final int top_woa=2131428413;

        public static final int topToBottom=2131427333;

        public static final int topback=2131428988;

        public static final int topback1=2131429039;

        public static final int topbar_clsa=2131427817;

        public static final int topbar_cma=2131427808;

        public static final int topbar_cytylist=2131427841;

        public static final int topbar_fba=2131428259;

        public static final int topbar_itwa=2131428746;

        public static final int topbar_login=2131427480;

        public static final int topbar_lta=2131428961;

        public static final int topbar_ltma=2131429430;

        public static final int topbar_mafa=2131429043;

        public static final int topbar_pda=2131429367;

        public static final int topbar_pla=2131429372;

        public static final int topbar_register=2131427495;

        public static final int topbar_register2=2131429576;

        public static final int tp_test=2131428021;

        public static final int traffic_tip=2131430207;

        public static final int traffic_type=2131430208;

        public static final int travel_btn=2131428758;

        public static final int travel_list=2131430049;

        public static final int tvTitle=2131429457;

        public static final int tv_ack=2131429724;

        public static final int tv_admin=2131427395;

        public static final int tv_all=2131427818;

        public static final int tv_award_gold=2131429956;

        public static final int tv_award_mileage=2131429957;

        public static final int tv_chatcontent=2131427812;

        public static final int tv_connect_errormsg=2131427787;

        public static final int tv_ensure=2131430028;

        public static final int tv_fragment=2131428877;

        public static final int tv_groupName=2131429702;

        public static final int tv_introduction=2131427398;

        public static final int tv_item=2131427766;

        public static final int tv_item1=2131428975;

        public static final int tv_item2=2131428981;

        public static final int tv_item_tip1=2131428976;

        public static final int tv_item_tip2=2131428982;

        public static final int tv_length=2131429719;

        public static final int tv_linebref=2131428974;

        public static final int tv_loaing=2131428284;

        public static final int tv_location=2131429712;

        public static final int tv_nan=2131429805;

        public static final int tv_null=2131427470;

        public static final int tv_nv=2131429806;

        public static final int tv_place_gtwa=2131428589;

        public static final int tv_qq=2131427981;

        public static final int tv_qzone=2131427984;

        public static final int tv_routetitle=2131428973;

        public static final int tv_rt=2131428202;

        public static final int tv_sendtime=2131427810;

        public static final int tv_sina=2131427986;

        public static final int tv_sms=2131427988;

        public static final int tv_status=2131428942;

        public static final int tv_text=2131428953;

        public static final int tv_tip1=2131428240;

        public static final int tv_tip2=2131428241;

        public static final int tv_tip_iia0=2131428691;

        public static final int tv_tip_iia1=2131428693;

        public static final int tv_title=2131429955;

        public static final int tv_title_show=2131428234;

        public static final int tv_title_ssd=2131429804;

        public static final int tv_title_uiad=2131430193;

        public static final int tv_txt1=2131428818;

        public static final int tv_type=2131428938;

        public static final int tv_user_gender=2131430024;

        public static final int tv_user_name=2131430022;

        public static final int tv_user_note=2131430026;

        public static final int tv_userid=2131429713;

        public static final int tv_username=2131427813;

        public static final int tv_wechat=2131427977;

        public static final int tv_wechat_circle=2131427979;

        public static final int two=2131428992;

        public static final int twoTextView=2131428993;

        public static final int twotip_rlayout=2131428339;

        public static final int txt_date_content=2131428010;

        public static final int txt_date_time=2131428009;

        public static final int txt_detail1=2131429948;

        public static final int txt_detail2=2131429950;

        public static final int txt_grf=2131428497;

        public static final int txt_item_gr0=2131428508;

        public static final int txt_item_gr1=2131428517;

        public static final int txt_item_gr2=2131428528;

        public static final int txt_item_grd1=2131428449;

        public static final int txt_item_grd2=2131428454;

        public static final int txt_item_grd3=2131428458;

        public static final int txt_wtgf=2131428796;

        public static final int type_action=2131429320;

        public static final int type_arf=2131427707;

        public static final int type_flag0=2131428509;

        public static final int type_flag1=2131428518;

        public static final int type_flag2=2131428529;

        public static final int type_tv=2131430236;

        public static final int uaddress=2131428436;

        public static final int uaddress_value=2131428437;

        public static final int ucua0_tv_tip0=2131427589;

        public static final int ucua2_tv_tip2=2131427598;

        public static final int ucua_tv_tip1=2131427594;

        public static final int uhead=2131428616;

        public static final int uhead_img=2131428081;

        public static final int umeng_common_icon_view=2131430083;

        public static final int umeng_common_notification=2131430087;

        public static final int umeng_common_notification_controller=2131430084;

        public static final int umeng_common_progress_bar=2131430090;

        public static final int umeng_common_progress_text=2131430089;

        public static final int umeng_common_rich_notification_cancel=2131430086;

        public static final int umeng_common_rich_notification_continue=2131430085;

        public static final int umeng_common_title=2131430088;

        public static final int umeng_socialize_alert_body=2131430097;

        public static final int umeng_socialize_alert_button=2131430099;

        public static final int umeng_socialize_alert_footer=2131430098;

        public static final int umeng_socialize_avatar_imv=2131430074;

        public static final int umeng_socialize_bind_cancel=2131430106;

        public static final int umeng_socialize_bind_douban=2131430104;

        public static final int umeng_socialize_bind_no_tip=2131430105;

        public static final int umeng_socialize_bind_qzone=2131430100;

        public static final int umeng_socialize_bind_renren=2131430103;

        public static final int umeng_socialize_bind_sina=2131430102;

        public static final int umeng_socialize_bind_tel=2131430101;

        public static final int umeng_socialize_first_area=2131430109;

        public static final int umeng_socialize_first_area_title=2131430108;

        public static final int umeng_socialize_follow=2131430114;

        public static final int umeng_socialize_follow_check=2131430115;

        public static final int umeng_socialize_follow_layout=2131430121;

        public static final int umeng_socialize_full_alert_dialog_divider=2131430112;

        public static final int umeng_socialize_full_alert_dialog_item_icon=2131430076;

        public static final int umeng_socialize_full_alert_dialog_item_status=2131430078;

        public static final int umeng_socialize_full_alert_dialog_item_text=2131430077;

        public static final int umeng_socialize_line_serach=2131430092;

        public static final int umeng_socialize_list_fds=2131430071;

        public static final int umeng_socialize_list_fds_root=2131430073;

        public static final int umeng_socialize_list_progress=2131430072;

        public static final int umeng_socialize_list_recently_fds_root=2131430070;

        public static final int umeng_socialize_location_ic=2131430123;

        public static final int umeng_socialize_location_progressbar=2131430124;

        public static final int umeng_socialize_platforms_lv=2131430081;

        public static final int umeng_socialize_platforms_lv_second=2131430082;

        public static final int umeng_socialize_post_fetch_image=2131430131;

        public static final int umeng_socialize_progress=2131430095;

        public static final int umeng_socialize_second_area=2131430111;

        public static final int umeng_socialize_second_area_title=2131430110;

        public static final int umeng_socialize_share_at=2131430125;

        public static final int umeng_socialize_share_bottom_area=2131430120;

        public static final int umeng_socialize_share_edittext=2131430129;

        public static final int umeng_socialize_share_info=2131430080;

        public static final int umeng_socialize_share_location=2131430122;

        public static final int umeng_socialize_share_previewImg=2131430126;

        public static final int umeng_socialize_share_previewImg_progressbar=2131430128;

        public static final int umeng_socialize_share_previewImg_remove=2131430127;

        public static final int umeng_socialize_share_root=2131430118;

        public static final int umeng_socialize_share_titlebar=2131430119;

        public static final int umeng_socialize_share_word_num=2131430130;

        public static final int umeng_socialize_shareboard_image=2131430132;

        public static final int umeng_socialize_shareboard_pltform_name=2131430133;

        public static final int umeng_socialize_spinner_img=2131430134;

        public static final int umeng_socialize_spinner_txt=2131430135;

        public static final int umeng_socialize_switcher=2131430069;

        public static final int umeng_socialize_text_view=2131430075;

        public static final int umeng_socialize_tipinfo=2131430096;

        public static final int umeng_socialize_title=2131430079;

        public static final int umeng_socialize_title_bar_leftBt=2131430136;

        public static final int umeng_socialize_title_bar_middleTv=2131430137;

        public static final int umeng_socialize_title_bar_middle_tab=2131430138;

        public static final int umeng_socialize_title_bar_rightBt=2131430141;

        public static final int umeng_socialize_title_bar_rightBt_progress=2131430142;

        public static final int umeng_socialize_title_middle_left=2131430139;

        public static final int umeng_socialize_title_middle_right=2131430140;

        public static final int umeng_socialize_titlebar=2131430113;

        public static final int umeng_update_content=2131430146;

        public static final int umeng_update_frame=2131430143;

        public static final int umeng_update_id_cancel=2131430149;

        public static final int umeng_update_id_check=2131430147;

        public static final int umeng_update_id_close=2131430145;

        public static final int umeng_update_id_ignore=2131430150;

        public static final int umeng_update_id_ok=2131430148;

        public static final int umeng_update_wifi_indicator=2131430144;

        public static final int umeng_xp_ScrollView=2131430107;

        public static final int uname=2131428083;

        public static final int uname_cca=2131427771;

        public static final int unic_him=2131428782;

        public static final int unic_me=2131428779;

        public static final int unick_afa=2131427653;

        public static final int unick_uda=2131430178;

        public static final int unread_msg_number=2131429694;

        public static final int update=2131429302;

        public static final int update_button2=2131427577;

        public static final int update_edit_text=2131427579;

        public static final int update_layout=2131427578;

        public static final int update_progress=2131429857;

        public static final int update_text_view=2131427580;

        public static final int updateduty_id=2131430246;

        public static final int updateimg_btn=2131429201;

        public static final int uphone=2131428433;

        public static final int uphone_value=2131428434;

        public static final int upstatus=2131428749;

        public static final int used_password_edit_text=2131427582;

        public static final int usefor=2131427899;

        public static final int user_age=2131429500;

        public static final int user_commt=2131427892;

        public static final int user_duty=2131429991;

        public static final int user_head=2131427668;

        public static final int user_head_iwga=2131428822;

        public static final int user_headview=2131427890;

        public static final int user_identity=2131429980;

        public static final int user_iwga=2131428825;

        public static final int user_n=2131428380;

        public static final int user_name=2131427669;

        public static final int user_nic=2131427891;

        public static final int user_place=2131429186;

        public static final int user_sex=2131429185;

        public static final int user_state0=2131429703;

        public static final int user_state1=2131429704;

        public static final int user_statu=2131429501;

        public static final int user_status=2131429604;

        public static final int user_txt=2131429982;

        public static final int usercenter_layout=2131427510;

        public static final int userdate=2131428722;

        public static final int userhead=2131430051;

        public static final int userhead_him=2131428781;

        public static final int userhead_img=2131428815;

        public static final int userhead_imgv=2131429985;

        public static final int userhead_me=2131428778;

        public static final int userimg=2131427886;

        public static final int usern_item_gr0=2131428501;

        public static final int usern_item_gr1=2131428513;

        public static final int usern_item_gr2=2131428522;

        public static final int username=2131427475;

        public static final int username_i=2131429234;

        public static final int username_temp=2131429978;

        public static final int username_tip=2131430183;

        public static final int username_txt=2131430184;

        public static final int usernic=2131429018;

        public static final int usernic_iga=2131428795;

        public static final int usernick_v=2131429996;

        public static final int usetype=2131429661;

        public static final int ustatu_iv=2131429235;

        public static final int vPager=2131427375;

        public static final int v_line=2131428007;

        public static final int value_d1=2131428167;

        public static final int value_d2=2131428170;

        public static final int value_d3=2131428173;

        public static final int value_d4=2131428176;

        public static final int value_edit=2131428697;

        public static final int value_edit1=2131428814;

        public static final int vdline_c=2131429655;

        public static final int vdline_c1=2131428446;

        public static final int vdline_c2=2131428451;

        public static final int vdline_c3=2131428456;

        public static final int verify_button=2131427567;

        public static final int verify_code_edit_text=2131427570;

        public static final int view1=2131428154;

        public static final int viewGroup=2131428601;

        public static final int view_bom=2131428965;

        public static final int view_dv=2131429499;

        public static final int view_image=2131428792;

        public static final int viewpager=2131428593;

        public static final int viewpager_coop=2131427935;

        public static final int viewpager_da=2131428044;

        public static final int viewpager_gwa=2131428554;

        public static final int viewpager_laoma=2131428875;

        public static final int viewpager_lrd=2131428923;

        public static final int viewpager_mpa=2131429170;

        public static final int viewpager_mrda=2131429202;

        public static final int viewpager_rda=2131429672;

        public static final int viewpager_rra=2131429614;

        public static final int vline_inout=2131430243;

        public static final int voice_display_voice_layout=2131429010;

        public static final int voice_progressbar=2131429012;

        public static final int voice_t=2131429011;

        public static final int weather=2131429003;

        public static final int weather_rlayout=2131428328;

        public static final int webView=2131430116;

        public static final int web_travel=2131429477;

        public static final int web_v=2131429791;

        public static final int webview=2131430227;

        public static final int wechat=2131427976;

        public static final int wechat_circle=2131427978;

        public static final int wedding_tip=2131427550;

        public static final int wedding_tv=2131427551;

        public static final int weixin_login_button=2131427494;

        public static final int wh_des=2131428330;

        public static final int wh_img=2131428329;

        public static final int wh_temp=2131428331;

        public static final int wh_value1=2131427829;

        public static final int wh_value2=2131427832;

        public static final int wh_value3=2131427835;

        public static final int who_tv=2131427900;

        public static final int wishs_listview=2131430218;

        public static final int withf_setvalue=2131429879;

        public static final int workDetailLayout=2131430233;

        public static final int workDetailTitle=2131430231;

        public static final int workTitleLayout=2131430230;

        public static final int wtga_menu1=2131429187;

        public static final int wtga_menu2=2131429188;

        public static final int wx_pay=2131429358;

        public static final int wx_paytip=2131429359;

        public static final int year_picker=2131427995;

        public static final int zfb_pay=2131429363;

        public static final int zfb_paytip=2131429364;

        public static final int zoomctView=2131429437;

        public static final int zzc_img=2131427473;
    }

    public static final class integer {
        public static final int abs__max_action_buttons=2131165184;

        public static final int app_version_code=2131165185;
    }
}
