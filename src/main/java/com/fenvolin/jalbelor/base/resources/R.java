package com.fenvolin.jalbelor.base.resources;

public final class R {
    public R() {
    }

    public static final class anim {
        public static final int dialog_animation_in = 1543569408;
        public static final int dialog_animation_out = 1543569409;
        public static final int fade_in = 1543569410;
        public static final int fade_out = 1543569411;
        public static final int in_lefttoright = 1543569412;
        public static final int menu_animation_in = 1543569413;
        public static final int menu_animation_out = 1543569414;
        public static final int out_righttoleft = 1543569415;
        public static final int push_bottom_in = 1543569416;
        public static final int push_bottom_out = 1543569417;
        public static final int push_left_in = 1543569418;
        public static final int push_right_out = 1543569419;

        private anim() {
        }
    }

    public static final class color {
        public static final int add_picture_bg_color = 1543634944;
        public static final int app_pop_line_color = 1543634945;
        public static final int black = 1543634946;
        public static final int contents_text = 1543634947;
        public static final int dark = 1543634948;
        public static final int green = 1543634949;
        public static final int half_transparent_bg = 1543634950;
        public static final int main_page_mask = 1543634951;
        public static final int nocolor = 1543634952;
        public static final int pager_tab_text_color_selector = 1543634953;
        public static final int possible_result_points = 1543634954;
        public static final int pressed_overlay = 1543634955;
        public static final int red = 1543634956;
        public static final int result_points = 1543634957;
        public static final int result_view = 1543634958;
        public static final int text_accent = 1543634977;
        public static final int text_accent_pressed_white = 1543634978;
        public static final int text_black = 1543634979;
        public static final int text_white = 1543634980;
        public static final int textview = 1543634981;
        public static final int transparent = 1543634982;
        public static final int ui_comp_tv_color = 1543634983;
        public static final int viewfinder_frame = 1543634984;
        public static final int viewfinder_laser = 1543634985;
        public static final int viewfinder_mask = 1543634986;
        public static final int wd_background_color_gray = 1543634987;
        public static final int wd_color_101 = 1543634988;
        public static final int wd_color_102 = 1543634989;
        public static final int wd_color_103 = 1543634990;
        public static final int wd_color_201 = 1543634991;
        public static final int wd_color_202 = 1543634992;
        public static final int wd_color_203 = 1543634993;
        public static final int wd_color_204 = 1543634994;
        public static final int wd_color_205 = 1543634995;
        public static final int wd_color_301 = 1543634996;
        public static final int wd_color_302 = 1543634997;
        public static final int wd_color_303 = 1543634998;
        public static final int wd_color_304 = 1543634999;
        public static final int wd_color_305 = 1543635000;
        public static final int wd_color_306 = 1543635001;
        public static final int wd_color_307 = 1543635002;
        public static final int wd_color_form = 1543635003;
        public static final int wd_color_tele = 1543635004;
        public static final int wd_font_btn_color_red = 1543635005;
        public static final int wd_font_color_black = 1543635006;
        public static final int wd_font_color_black222222 = 1543635007;
        public static final int wd_font_color_black30 = 1543635008;
        public static final int wd_font_color_black54 = 1543635009;
        public static final int wd_font_color_black737373 = 1543635010;
        public static final int wd_font_color_black80 = 1543635011;
        public static final int wd_font_color_black87 = 1543635012;
        public static final int wd_font_color_black90 = 1543635013;
        public static final int wd_font_color_disable = 1543635014;
        public static final int wd_font_color_gray = 1543635015;
        public static final int wd_font_color_red = 1543635016;
        public static final int wd_font_color_white60 = 1543635017;
        public static final int wd_green_color = 1543635018;
        public static final int wd_main_bg_color = 1543635019;
        public static final int wd_order_red = 1543635020;
        public static final int wd_order_state2_black = 1543635021;
        public static final int wd_pop_text_color = 1543635022;
        public static final int wd_rim_color_gray = 1543635023;
        public static final int wd_rim_color_red = 1543635024;
        public static final int wd_stats_bg_color1 = 1543635025;
        public static final int wd_stats_font_color1 = 1543635026;
        public static final int wd_stats_font_color3 = 1543635027;
        public static final int wd_stats_font_color4 = 1543635028;
        public static final int wd_stats_line_color1 = 1543635029;
        public static final int wd_qualator_notes_color1 = 1543635030;
        public static final int white = 1543635031;

        private color() {
        }
    }

    public static final class dimen {
        public static final int border_width = 1543700480;
        public static final int btn_round_corner = 1543700481;
        public static final int default_status_height = 1543700482;
        public static final int goods_img_frame_padding_bottom = 1543700483;
        public static final int goods_img_frame_padding_left = 1543700484;
        public static final int goods_img_frame_padding_right = 1543700485;
        public static final int goods_img_frame_padding_top = 1543700486;
        public static final int pop_item_height = 1543700487;
        public static final int shop_server_item_gap = 1543700488;
        public static final int shop_server_item_witdth = 1543700489;
        public static final int shop_server_row_gap = 1543700490;
        public static final int title_button_height = 1543700500;
        public static final int wd_font_1 = 1543700501;
        public static final int wd_font_11 = 1543700502;
        public static final int wd_font_12 = 1543700503;
        public static final int wd_font_3 = 1543700504;
        public static final int wd_font_4 = 1543700505;
        public static final int wd_font_5 = 1543700506;
        public static final int wd_font_6 = 1543700507;
        public static final int wd_font_7 = 1543700508;
        public static final int wd_font_8 = 1543700509;
        public static final int wd_font_9 = 1543700510;
        public static final int wd_font_l = 1543700511;
        public static final int wd_font_m = 1543700512;
        public static final int wd_font_s = 1543700513;
        public static final int wd_font_xl = 1543700514;
        public static final int wd_font_xl2 = 1543700515;
        public static final int wd_font_xxl = 1543700516;
        public static final int wd_height_long_button = 1543700517;
        public static final int wd_height_nav_bar = 1543700518;
        public static final int wd_height_status_bar = 1543700519;
        public static final int wd_height_sub_nav_bar = 1543700520;
        public static final int wd_height_tab = 1543700521;
        public static final int wd_height_tab_bar = 1543700522;
        public static final int wd_padding_around_1 = 1543700523;
        public static final int wd_padding_around_2 = 1543700524;
        public static final int wd_padding_around_3 = 1543700525;
        public static final int wd_padding_around_4 = 1543700526;
        public static final int wd_padding_edge = 1543700527;
        public static final int wd_padding_form_top = 1543700528;
        public static final int wd_padding_horizontal_1 = 1543700529;
        public static final int wd_padding_horizontal_2 = 1543700530;
        public static final int wd_padding_horizontal_3 = 1543700531;
        public static final int wd_padding_horizontal_4 = 1543700532;
        public static final int wd_padding_vertical_1 = 1543700533;
        public static final int wd_padding_vertical_2 = 1543700534;
        public static final int wd_padding_vertical_3 = 1543700535;
        public static final int wd_padding_vertical_4 = 1543700536;
        public static final int wd_padding_vertical_5 = 1543700537;
        public static final int wd_stats_font_size2 = 1543700538;
        public static final int wd_stats_height_tab = 1543700539;
        public static final int wd_stats_icon_size3 = 1543700540;
        public static final int wd_thin_line = 1543700541;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int app_pop_bj1 = 1543766016;
        public static final int app_pop_bj2 = 1543766017;
        public static final int bg_text_trans_selector = 1543766018;
        public static final int bg_title_button_tab_left_shape = 1543766019;
        public static final int bg_title_button_tab_left_shape_onclick = 1543766020;
        public static final int bg_title_button_tab_right_shape = 1543766021;
        public static final int bg_title_button_tab_right_shape_onclick = 1543766022;
        public static final int bg_topbar_shadow = 1543766023;
        public static final int bg_trans_selector = 1543766024;
        public static final int bg_white_selector = 1543766025;
        public static final int btn_accent_round_corners = 1543766026;
        public static final int btn_accent_round_corners_default = 1543766027;
        public static final int btn_accent_round_corners_disable = 1543766028;
        public static final int btn_accent_round_corners_pressed = 1543766029;
        public static final int btn_white_round_corners = 1543766030;
        public static final int btn_white_round_corners_accent_border = 1543766031;
        public static final int btn_white_round_corners_accent_border_default = 1543766032;
        public static final int btn_white_round_corners_accent_border_disable = 1543766033;
        public static final int btn_white_round_corners_accent_border_pressed = 1543766034;
        public static final int btn_white_round_corners_default = 1543766035;
        public static final int btn_white_round_corners_disable = 1543766036;
        public static final int btn_white_round_corners_gray_border = 1543766037;
        public static final int btn_white_round_corners_gray_border_default = 1543766038;
        public static final int btn_white_round_corners_gray_border_disable = 1543766039;
        public static final int btn_white_round_corners_gray_border_pressed = 1543766040;
        public static final int btn_white_round_corners_pressed = 1543766041;
        public static final int ic_action_close = 1543766042;
        public static final int ic_dialog_close = 1543766043;
        public static final int ic_kdwd_arrow_right = 1543766044;
        public static final int ic_kdwd_bt_gray = 1543766045;
        public static final int ic_kdwd_checkbox_bg1 = 1543766046;
        public static final int ic_kdwd_checkbox_ios_bg = 1543766047;
        public static final int ic_kdwd_ios_switch_off = 1543766048;
        public static final int ic_kdwd_ios_switch_on = 1543766049;
        public static final int ic_kdwd_red = 1543766050;
        public static final int ic_kdwd_small_checkbox_selected = 1543766051;
        public static final int ic_kdwd_small_checkbox_unselected = 1543766052;
        public static final int ic_kdwd_wd_button_1 = 1543766053;
        public static final int ic_kdwd_wd_button_2 = 1543766054;
        public static final int ic_kdwd_wd_button_3 = 1543766055;
        public static final int ic_kdwd_wd_button_4 = 1543766056;
        public static final int ic_kdwd_wd_button_5 = 1543766057;
        public static final int ic_kdwd_wd_button_6 = 1543766058;
        public static final int wd_scrollbar_vertical = 1543766148;

        private drawable() {
        }
    }

    public static final class string {
        public static final int BASE_COPY_DATA_FAIL = 1543962624;
        public static final int BASE_COPY_LINK_SUCCESS = 1543962625;
        public static final int WDSTR_COM_CANCEL = 1543962626;
        public static final int WDSTR_COM_CLOSE = 1543962627;
        public static final int WDSTR_COM_CONFIRM = 1543962628;
        public static final int WDSTR_COM_CONFIRM2 = 1543962629;
        public static final int WDSTR_COM_COPY = 1543962630;
        public static final int WDSTR_COM_COPY_LINK = 1543962631;
        public static final int WDSTR_COM_CURRENCY_SYMBOL = 1543962632;
        public static final int WDSTR_COM_DEL = 1543962633;
        public static final int WDSTR_COM_DONE = 1543962634;
        public static final int WDSTR_COM_IGNORE = 1543962635;
        public static final int WDSTR_COM_IM = 1543962636;
        public static final int WDSTR_COM_IMAGE = 1543962637;
        public static final int WDSTR_COM_IMAGE_SAVE = 1543962638;
        public static final int WDSTR_COM_LOADING = 1543962639;
        public static final int WDSTR_COM_NEXT = 1543962640;
        public static final int WDSTR_COM_NOTIP = 1543962641;
        public static final int WDSTR_COM_NOTIP_NEXT = 1543962642;
        public static final int WDSTR_COM_OK = 1543962643;
        public static final int WDSTR_COM_OTHER = 1543962644;
        public static final int WDSTR_COM_PLEASE_WAITING = 1543962645;
        public static final int WDSTR_COM_PREVIEW = 1543962646;
        public static final int WDSTR_COM_QQ_FRIEND = 1543962647;
        public static final int WDSTR_COM_QUIT = 1543962648;
        public static final int WDSTR_COM_QZONE = 1543962649;
        public static final int WDSTR_COM_RELOGIN = 1543962650;
        public static final int WDSTR_COM_REMEMBER = 1543962651;
        public static final int WDSTR_COM_RETRY = 1543962652;
        public static final int WDSTR_COM_SEND = 1543962653;
        public static final int WDSTR_COM_SHARE = 1543962654;
        public static final int WDSTR_COM_SHARE_TIP = 1543962655;
        public static final int WDSTR_COM_SHARE_TITLE = 1543962656;
        public static final int WDSTR_COM_SHEAR_CONTENT_ALL_ILLEAGLE = 1543962657;
        public static final int WDSTR_COM_SMS = 1543962658;
        public static final int WDSTR_COM_SMS_SHARE = 1543962659;
        public static final int WDSTR_COM_TEMPNO = 1543962660;
        public static final int WDSTR_COM_TO_WE_CHAT = 1543962661;
        public static final int WDSTR_COM_UPDATE = 1543962662;
        public static final int WDSTR_COM_UPLOADING_IMG = 1543962663;
        public static final int WDSTR_COM_WEIBO = 1543962664;
        public static final int WDSTR_COM_QUALATOR = 1543962665;
        public static final int WDSTR_COM_WEIXIN = 1543962666;
        public static final int WDSTR_COM_WEIXIN_L = 1543962667;
        public static final int WDSTR_COM_WEIXIN_P = 1543962668;
        public static final int WDSTR_COM_WEIXIN_P_L = 1543962669;
        public static final int WDSTR_CUSTOMER_ADD_TAG_TIP = 1543962670;
        public static final int WDSTR_CUSTOMER_ADD_TAG_TIP1 = 1543962671;
        public static final int WDSTR_CUSTOMER_ADD_TAG_TITLE = 1543962672;
        public static final int WDSTR_CUSTOMER_EDIT_TAG_TITLE = 1543962673;
        public static final int WDSTR_CUSTOMER_MY_TAG = 1543962674;
        public static final int WDSTR_CUSTOMER_OPRATE_ADD_TAG = 1543962675;
        public static final int WDSTR_CUSTOMER_SYSTEM_TAG = 1543962676;
        public static final int WDSTR_CUSTOMER_TAG_TOO_LONG = 1543962677;
        public static final int WDSTR_CUSTOMER_TAG_TOO_MUCH = 1543962678;
        public static final int WDSTR_DISTRIBUTOR_TITLE = 1543962679;
        public static final int WDSTR_DOWNLOAD_PIC_FAIL = 1543962680;
        public static final int WDSTR_ERROR_BAD_URL_DESCRIPTION = 1543962681;
        public static final int WDSTR_ERROR_BAD_URL_TITLE = 1543962682;
        public static final int WDSTR_ERROR_LOAD_IMAGE_FAIL = 1543962683;
        public static final int WDSTR_ERROR_NET_FAIL = 1543962684;
        public static final int WDSTR_ERROR_NET_FAIL_DESCRIPTION = 1543962685;
        public static final int WDSTR_ERROR_NET_FAIL_TITLE = 1543962686;
        public static final int WDSTR_ERROR_RETRY_LOAD = 1543962687;
        public static final int WDSTR_ERROR_SHARE_PARAM_ERROR = 1543962688;
        public static final int WDSTR_MYSHOP_ALL_PICTURE_TEXT = 1543962689;
        public static final int WDSTR_MYSHOP_BROWSE_IMAGE_TITLE = 1543962690;
        public static final int WDSTR_MYSHOP_DELETE_TAG_DESC = 1543962691;
        public static final int WDSTR_MYSHOP_DELETE_TAG_TITLE = 1543962692;
        public static final int WDSTR_MYSHOP_GOODS_PIC = 1543962693;
        public static final int WDSTR_MYSHOP_SELECTED_NUMS = 1543962694;
        public static final int WDSTR_MYSHOP_SELECT_NE_PICTURE = 1543962695;
        public static final int WDSTR_NOFOUND_WECHAT = 1543962696;
        public static final int WDSTR_SETTING_TAOBAO_MOVING = 1543962697;
        public static final int WDSTR_WARN_ARRANGE_MEMORY = 1543962698;
        public static final int WDSTR_WARN_BARCODE_GOODS_REPLACE = 1543962699;
        public static final int WDSTR_WARN_BAR_CODE_NUM = 1543962700;
        public static final int WDSTR_WARN_CAMERA_EXCEPTION = 1543962701;
        public static final int WDSTR_WARN_CLIPBOARD_FAIL = 1543962702;
        public static final int WDSTR_WARN_CLIPBOARD_SUCCESS = 1543962703;
        public static final int WDSTR_WARN_DOWNING = 1543962704;
        public static final int WDSTR_WARN_EQUIPMENT_CANNOT_EMAIL = 1543962705;
        public static final int WDSTR_WARN_EQUIPMENT_CANNOT_SMS = 1543962706;
        public static final int WDSTR_WARN_EQUIPMENT_CANNOT_TEL = 1543962707;
        public static final int WDSTR_WARN_GPS_LICENSE = 1543962708;
        public static final int WDSTR_WARN_HAVE_ERROR_PIC = 1543962709;
        public static final int WDSTR_WARN_IMAGE_SAVE_FAILED = 1543962710;
        public static final int WDSTR_WARN_IM_BE_KICK = 1543962711;
        public static final int WDSTR_WARN_LOGOUT = 1543962712;
        public static final int WDSTR_WARN_NO_CAMERA = 1543962713;
        public static final int WDSTR_WARN_NO_FIND_GOODS = 1543962714;
        public static final int WDSTR_WARN_NO_SDCARD = 1543962715;
        public static final int WDSTR_WARN_SELECT_PHOTO_NUM = 1543962716;
        public static final int WDSTR_WARN_SELECT_PIC_FAIL = 1543962717;
        public static final int WDSTR_WARN_SHARE_FAIL = 1543962718;
        public static final int WDSTR_WARN_SHARE_FAILED = 1543962719;
        public static final int WDSTR_WARN_SHARE_LOAD_IMAGE_FAIL = 1543962720;
        public static final int WDSTR_WARN_SHARE_OUT_MEMORY = 1543962721;
        public static final int WDSTR_WARN_SHARE_SUCCESS = 1543962722;
        public static final int WDSTR_WARN_TAKE_CARE = 1543962723;
        public static final int WDSTR_WARN_UPDATE_FAIL = 1543962724;
        public static final int WDSTR_WARN_UPDATE_MSG = 1543962725;
        public static final int WDSTR_WARN_UPDATE_TITLE = 1543962726;
        public static final int WDSTR_WARN_UPDATING = 1543962727;
        public static final int WDSTR_WARN_WEIBO_NO_INSTALLED = 1543962728;
        public static final int WDSTR_WARN_WEIXIN_SHARE_FAIL = 1543962729;
        public static final int WDSTR_WARN_WEIXIN_VERSION_TOO_LOW = 1543962730;
        public static final int app_com_continue = 1543962731;
        public static final int app_com_continue_visit = 1543962732;
        public static final int app_com_cover_setting = 1543962733;
        public static final int app_com_load_card_failed = 1543962734;
        public static final int app_com_refresh = 1543962735;
        public static final int app_com_save_image_failed = 1543962736;
        public static final int app_com_save_image_succeed = 1543962737;
        public static final int app_name = 1543962738;
        public static final int app_warn_extern_url_visit = 1543962739;
        public static final int base_sort_dialog_letter = 1543962740;
        public static final int base_webview_reprint = 1543962741;
        public static final int base_webview_share = 1543962742;
        public static final int crm_im_anonymous_hint = 1543962743;
        public static final int crm_im_faild_hint = 1543962744;
        public static final int flurry_020329 = 1543962757;
        public static final int flurry_020330 = 1543962758;
        public static final int flurry_020838 = 1543962759;
        public static final int flurry_020839 = 1543962760;
        public static final int flurry_020845 = 1543962761;
        public static final int flurry_023213 = 1543962831;
        public static final int flurry_023214 = 1543962832;
        public static final int flurry_023215 = 1543962833;
        public static final int flurry_050509 = 1543962836;
        public static final int flurry_050510 = 1543962837;
        public static final int flurry_050510_MY_TAG = 1543962838;
        public static final int flurry_050510_NEW_ADD = 1543962839;
        public static final int flurry_050510_SYS_TAG = 1543962840;
        public static final int flurry_050511 = 1543962841;
        public static final int flurry_090700 = 1543962842;
        public static final int flurry_090800 = 1543962843;
        public static final int flurry_090801 = 1543962844;
        public static final int flurry_090802 = 1543962845;
        public static final int flurry_130400 = 1543962865;
        public static final int flurry_170000 = 1543962866;
        public static final int flurry_190001 = 1543962867;
        public static final int flurry_201000 = 1543962868;
        public static final int flurry_201001 = 1543962869;
        public static final int flurry_201002 = 1543962870;
        public static final int flurry_201003 = 1543962871;
        public static final int flurry_300006 = 1543962872;
        public static final int flurry_300007 = 1543962873;
        public static final int flurry_300008 = 1543962874;
        public static final int flurry_400205 = 1543962875;
        public static final int flurry_900005 = 1543962876;
        public static final int icf_add01 = 1543962877;
        public static final int icf_back01 = 1543962878;
        public static final int icf_bianji_fenlei01 = 1543962879;
        public static final int icf_biji01 = 1543962880;
        public static final int icf_delete01 = 1543962881;
        public static final int icf_failed01 = 1543962882;
        public static final int icf_go01 = 1543962883;
        public static final int icf_huodong01 = 1543962884;
        public static final int icf_jiandiao01 = 1543962885;
        public static final int icf_link01 = 1543962886;
        public static final int icf_load01 = 1543962887;
        public static final int icf_move01 = 1543962888;
        public static final int icf_notice01 = 1543962889;
        public static final int icf_piliang01 = 1543962890;
        public static final int icf_qr01 = 1543962891;
        public static final int icf_search01 = 1543962892;
        public static final int icf_shangjia01 = 1543962893;
        public static final int icf_share01 = 1543962894;
        public static final int icf_share_android = 1543962895;
        public static final int icf_success01 = 1543962896;
        public static final int icf_transport01 = 1543962897;
        public static final int icf_tuiguang01 = 1543962898;
        public static final int icf_tuiguang_01 = 1543962899;
        public static final int icf_view01 = 1543962900;
        public static final int icf_wechat01 = 1543962901;
        public static final int icf_write01 = 1543962902;
        public static final int icf_xiaochengxu = 1543962903;
        public static final int icf_zhuangxiu01 = 1543962904;
        public static final int list_footer_more_text = 1543962905;
        public static final int sm_myshop_edit_address_tip = 1543963141;
        public static final int sm_myshop_goods_preview = 1543963142;
        public static final int sm_warn_no_found_weixin = 1543963143;
        public static final int warn_cancel_edit = 1543963144;
        public static final int warn_pay_status_unknown = 1543963145;

        private string() {
        }
    }

    public static final class style {
        public static final int WDTheme_Widget_Button_Accent = 1544028160;
        public static final int WDTheme_Widget_Button_White = 1544028161;
        public static final int WDTheme_Widget_Button_White_Border_Accent = 1544028162;
        public static final int WDTheme_Widget_Button_White_Border_Gray = 1544028163;

        private style() {
        }
    }
}
