package com.obronex.koolcode2;

public final class R 
{
	private R() {} 

    public static final class color 
    {
        public static final int blue=2131034145;
        
        public static final int bluegradient=2131034146;

        public static final int bordercolor=2131034147;

        public static final int bordercolorlight=2131034148;

        public static final int contents_text=2131034170;

        public static final int darkgray=2131034171;

        public static final int darkgraygradient=2131034172;

        /**
         * A color used for the encode block.
         */
        public static final int encode_view=2131034177;

        /**
         * Viewfinder points during scanning.
         */
        public static final int possible_result_points=2131034199;

        public static final int pressed_kc=2131034200;

        public static final int result_image_border=2131034209;

        public static final int result_minor_text=2131034210;

        public static final int result_points=2131034211;

        public static final int result_text=2131034212;

        /**
         * A color used for the result block.
         */
        public static final int result_view=2131034213;

        public static final int status_text=2131034220;

        public static final int status_view=2131034221;

        public static final int transparent=2131034230;

        /**
         * Viewfinder frame of the scanner.
         */
        public static final int viewfinder_frame=2131034231;

        /**
         * Viewfinder frame of the scanner during scan success.
         */
        public static final int viewfinder_frame_success=2131034232;

        /**
         * Viewfinder laser color of the scanner.
         */
        public static final int viewfinder_laser=2131034233;

        /**
         * Main viewfinder mask for the scanner.
         */
        public static final int viewfinder_mask=2131034234;

        /**
         * Success mask for the scanner.
         */
        public static final int viewfinder_mask_success=2131034235;

        private color() {}
    }

    public static final class dimen 
    {
        public static final int borderthickness=2131099729;

        public static final int contentpaddingleft=2131099737;

        public static final int contentpaddingtop=2131099738;

        public static final int cornerradius=2131099739;
        
        public static final int dividerheight=2131099742;
        
        public static final int info_text_textsize=2131099750;
        
        public static final int info_title_textsize=2131099751;
        
        public static final int mainpadding=2131099752;
        
        public static final int mainpaddingplusborder=2131099753;

        public static final int rowheight=2131099769;

        private dimen() {}
    }

    public static final class drawable 
    {
        public static final int ab_bottom_solid_kc=2131165184;
        
        public static final int ab_solid_kc=2131165185;

        public static final int ab_stacked_solid_kc=2131165186;
     
        public static final int ab_transparent_kc=2131165187;
        
        public static final int action_about=2131165267;
        
        public static final int action_about_dark=2131165268;

        public static final int action_search=2131165269;

        public static final int action_search_dark=2131165270;

        public static final int ak_cc=2131165271;

        public static final int ak_pc=2131165272;

        public static final int ak_rc=2131165273;

        public static final int alarms=2131165274;
        
        public static final int blackborder=2131165275;
        
        public static final int obronex_icon=2131165303;

        public static final int obronex_logo=2131165304;
        
        public static final int obronex_logo_payoff=2131165305;

        public static final int darker_button_single=2131165306;

        public static final int ekc=2131165307;

        public static final int erc=2131165308;

        public static final int header=2131165311;
        
        public static final int how_to=2131165312;

        public static final int ic_dialog_alert_holo_light=2131165319;

        public static final int info=2131165320;

        public static final int list_focused_kc=2131165321;
        
        public static final int listdivider=2131165322;
        
        public static final int listdivider_nopadding=2131165323;
        
        public static final int listitem_background=2131165324;
        
        public static final int listitem_background_bottom=2131165325;

        public static final int listitem_background_single=2131165326;
        
        public static final int listitem_background_top=2131165327;

        public static final int main_bg=2131165328;
        
        public static final int main_bg_landscape=2131165329;

        public static final int menu_dropdown_panel_kc=2131165330;

        public static final int menu_hardkey_panel_kc=2131165331;

        public static final int other=2131165345;

        public static final int parameters=2131165346;

        public static final int picakcc210=2131165347;
        public static final int picakcc250ab=2131165348;
        public static final int picakcc350=2131165349;
        public static final int picakcc450=2131165350;
        public static final int picakcc525a=2131165351;
        public static final int picakcc550=2131165352;
        public static final int picakcc550a=2131165353;
        public static final int picakcc550b=2131165354;
        public static final int picakcc55compact=2131165355;
        public static final int picakcc55muticoil=2131165356;
        public static final int picakcc55singlecoil=2131165357;
        public static final int picakcc55singlecoilui=2131165358;
        public static final int picakcc55waterloop=2131165359;
        public static final int picakcc750=2131165360;
        
        public static final int picakch650=2131165361;
        
        public static final int picakch650a=2131165362;

        public static final int picakct201a=2131165363;
        
        public static final int picakct450a=2131165364;
        
        public static final int picakct550a=2131165365;

        public static final int picakpc420=2131165366;
        public static final int picakpc520=2131165367;
        public static final int picakpc530=2131165368;
        public static final int picakpc710=2131165369;
        public static final int picakpc730=2131165370;
        public static final int picakpc740=2131165371;
        public static final int picakpc772=2131165372;
        public static final int picakpc772b=2131165373;
        public static final int picakpc780=2131165374;
        public static final int picakpc781=2131165375;
        public static final int picakpc781a=2131165376;
        public static final int picakpc781b=2131165377;
        public static final int picakpc782a=2131165378;
        public static final int picakpc782b=2131165379;
        public static final int picakpc783=2131165380;
        public static final int picakpc840=2131165381;

        public static final int picakrc204b=2131165382;
        
        public static final int picakrc205c=2131165383;
        
        public static final int picakrc305wsd=2131165384;

        public static final int piceeta1112=2131165385;

        public static final int piceeta2w=2131165386;
        
        public static final int picekc102abcd=2131165387;
        
        public static final int picekc202abcddicms=2131165388;
        
        public static final int picekc223=2131165389;
        
        public static final int picekc224=2131165390;
        
        public static final int picekc302a=2131165391;
        
        public static final int picekc302b=2131165392;
        
        public static final int picekc302d=2131165393;

        public static final int picekc313=2131165394;
        
        public static final int picekc326a=2131165395;
        
        public static final int picekc331t=2131165396;
        
        public static final int picerc101=2131165397;
        
        public static final int picerc102=2131165398;
        
        public static final int picerc103=2131165399;
        
        public static final int picerc111=2131165400;
        
        public static final int picerc112=2131165401;
        
        public static final int picerc113=2131165402;
        
        public static final int picerc211=2131165403;
        
        public static final int picerc213=2131165404;
        
        public static final int picerc214=2131165405;

        public static final int picoptyma=2131165406;

        public static final int pressed_background_kc=2131165407;

        public static final int progress_bg_kc=2131165408;

        /**
         * Kool Koder progress bar resource.
         */
        public static final int progress_horizontal_kc=2131165409;
        
        public static final int progress_primary_kc=2131165410;
        
        public static final int progress_secondary_kc=2131165411;

        public static final int scan_controller=2131165412;
        
        public static final int search_controller=2131165413;
        
        public static final int selectable_background_kc=2131165414;

        public static final int spinner_ab_default_kc=2131165415;

        public static final int spinner_ab_disabled_kc=2131165416;

        public static final int spinner_ab_focused_kc=2131165417;

        public static final int spinner_ab_pressed_kc=2131165418;

        public static final int spinner_background_ab_kc=2131165419;

        public static final int splashscreen=2131165420;

        public static final int splashscreen_landscape=2131165421;

        public static final int tab_indicator_ab_kc=2131165422;

        public static final int tab_selected_focused_kc=2131165423;

        public static final int tab_selected_kc=2131165424;

        public static final int tab_selected_pressed_kc=2131165425;

        public static final int tab_unselected_focused_kc=2131165426;

        public static final int tab_unselected_pressed_kc=2131165427;

        public static final int translate=2131165431;
        
        public static final int translate_code=2131165432;

        private drawable() {}
    }

    public static final class id 
    {
        public static final int auto_focus=2131230787;

        public static final int button_scan=2131230792;

        public static final int button_search=2131230793;

        public static final int button_translate=2131230794;

        public static final int controller_howto_container=2131230807;
        
        public static final int controller_info_code=2131230808;

        public static final int controller_info_code_divider=2131230809;

        public static final int controller_info_controller_type=2131230810;

        public static final int controller_info_image=2131230811;

        public static final int controller_info_info_text=2131230812;

        public static final int controller_info_info_title=2131230813;

        public static final int controller_info_trademark=2131230814;

        public static final int controller_info_type=2131230815;
        
        public static final int controller_menu_search=2131230816;

        public static final int controller_status_container=2131230817;
        
        public static final int controller_tab_pager=2131230818;

        public static final int decode=2131230822;

        public static final int decode_failed=2131230823;

        public static final int decode_succeeded=2131230824;

        public static final int element_listitem_bottommargin=2131230831;

        public static final int element_listitem_code=2131230832;

        public static final int element_listitem_content=2131230833;

        public static final int element_listitem_id=2131230834;

        public static final int element_listitem_leftmargin=2131230835;

        public static final int element_listitem_title=2131230836;

        public static final int element_listitem_topmargin=2131230837;

        public static final int element_listitem_type=2131230838;
        
        public static final int fragment_content=2131230848;

        public static final int function_details_code=2131230849;
        
        public static final int function_details_desc_text=2131230850;
        
        public static final int function_details_desc_title=2131230851;
        
        public static final int function_details_extra_container=2131230852;

        public static final int function_details_factory=2131230853;
        
        public static final int function_details_hide_all_container=2131230854;

        public static final int function_details_max=2131230855;

        public static final int function_details_min=2131230856;

        public static final int function_details_scale=2131230857;

        public static final int function_details_title=2131230858;

        public static final int function_details_unit=2131230859;

        public static final int function_details_unitconv=2131230860;

        public static final int header_view=2131230862;

        public static final int koolcodetext=2131230873;

        public static final int preview_view=2131230893;

        public static final int quit=2131230896;

        public static final int restart_preview=2131230899;

        public static final int return_scan_result=2131230900;

        public static final int scan_main=2131230904;

        public static final int search_main=2131230916;
        
        public static final int search_main_item_bottommargin=2131230917;
        
        public static final int search_main_item_content=2131230918;
        
        public static final int search_main_item_family=2131230919;
        
        public static final int search_main_item_image=2131230920;
        
        public static final int search_main_item_leftmargin=2131230921;
        
        public static final int search_main_item_topmargin=2131230922;
        
        public static final int search_main_item_type=2131230923;

        public static final int search_main_menu_search=2131230924;

        public static final int status_details_desc_text=2131230942;
        
        public static final int status_details_desc_title=2131230943;

        public static final int title=2131230965;

        public static final int translate_generic_menu_search=2131230970;

        public static final int viewfinder_view=2131230979;

        private id() {}
    }

    public static final class layout 
    {
        public static final int capture=2131427356;

        public static final int controller_elements=2131427357;

        public static final int controller_howto=2131427358;

        public static final int controller_info=2131427359;

        public static final int controller_main=2131427360;

        public static final int controller_statuses=2131427361;
        
        public static final int decoder=2131427363;
        
        public static final int divider=2131427364;

        public static final int element_listitem=2131427365;

        public static final int function_details=2131427366;
        
        public static final int generic_translate=2131427367;

        public static final int loading=2131427370;

        public static final int main=2131427371;

        public static final int main_land=2131427372;

        public static final int search_main=2131427388;
        
        public static final int search_main_item=2131427389;

        public static final int search_result=2131427390;

        public static final int splash=2131427394;

        public static final int splash_land=2131427395;
        
        public static final int status_details=2131427396;

        public static final int update_dialog=2131427398;

        private layout() {}
    }

    public static final class menu 
    {
        public static final int controller_menu=2131492864;

        public static final int search_main_menu=2131492865;
        
        public static final int translate_generic_menu=2131492866;

        private menu() {}
    }

    public static final class string 
    {
        public static final int ak_cc_type=2131558427;

        public static final int ak_pc_type=2131558428;

        public static final int ak_rc_type=2131558429;

        public static final int app_name=2131558431;

        public static final int confirm_leave_message=2131558457;
        
        public static final int confirm_leave_negative=2131558458;
        
        public static final int confirm_leave_posetive=2131558459;

        public static final int confirm_leave_title=2131558460;

        public static final int controller_update_title=2131558461;

		public static final int details_code=2131558462;

        public static final int details_factory=2131558463;

        public static final int details_maxvalue=2131558464;

        public static final int details_minvalue=2131558465;
		
        public static final int details_scale=2131558466;

        public static final int details_unit=2131558467;

        public static final int details_unitconv=2131558468;

        public static final int ekc_type=2131558469;

        public static final int erc_type=2131558470;

        public static final int loading=2131558471;

        public static final int new_controller_no=2131558472;

        public static final int no_search_string=2131558473;
        
        public static final int nothing_found=2131558474;

        public static final int ok_text=2131558475;

        public static final int other_family=2131558476;

        public static final int other_type=2131558477;

        public static final int permission_denied=2131558478;

        public static final int results_for=2131558479;

        public static final int scan_controller=2131558480;
        
        public static final int scan_error_alert_message=2131558481;

        public static final int scan_error_alert_title=2131558482;
		
        public static final int search=2131558483;

		public static final int search_bar_dismissed=2131558484;
		
		public static final int search_controller=2131558485;
		
		public static final int search_hint_controller=2131558486;

        public static final int search_hint_directory=2131558487;

        public static final int select_controller=2131558489;

        public static final int select_type=2131558490;
        
        public static final int tab_title_alarms=2131558492;
        
        public static final int tab_title_howto=2131558493;
        
        public static final int tab_title_info=2131558494;
        
        public static final int tab_title_parameters=2131558495;
		
		public static final int tab_title_translate=2131558496;
        
        public static final int translate_controller=2131558497;

        private string() {}
    }

    public static final class style 
    {
        public static final int AppThemeNoTitle=2131623941;

        public static final int Theme_kc=2131624208;

        public static final int Theme_kc_widget=2131624209;

        public static final int kc_ActionBarTabStyle=2131624295;

        public static final int kc_DropDownItem=2131624296;

        public static final int kc_DropDownListView=2131624297;

        public static final int kc_DropDownNav=2131624298;

        public static final int kc_PopupMenu=2131624299;

        public static final int kc_ProgressBar=2131624300;

        public static final int kc_SpinnerItem=2131624301;

        public static final int kc_solid_ActionBar=2131624302;

        public static final int kc_transparent_ActionBar=2131624303;

        private style() {}
    }

    public static final class xml 
    {
        public static final int searchable=2131755008;

        public static final int searchable_controller=2131755009;
        
        public static final int searchable_translate=2131755010;

        private xml() {}
    }
}
