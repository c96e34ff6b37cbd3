/*
 * Defines 1,020 named int constants, each serving as a distinct numeric identifier; there are no
 * methods, no shared state and no call order to respect. The values form one dense run: the first
 * name holds 2131230720, and each later name holds exactly one more than the name before it. The
 * last name, at position 1019, holds 2131231739, so no two names share a value. Names are listed
 * in ascending character-code order, which puts upper-case letters before the underscore and the
 * underscore before lower-case letters. Because every field is a static final int set from a
 * literal, the Java compiler copies each value into any class that reads it.
 */
package com.solvimex.mall;

/**
 * Every member is a constant variable in the Java sense. Code elsewhere that reads one receives
 * the literal at compile time rather than loading the field at run time. A class compiled against
 * this one therefore keeps an old number after a value here changes, until that class is
 * recompiled as well. Marking the class final only prevents subclassing. The constants are read
 * through the class name, and no instance is involved.
 */
public final class ViewIds {
  /**
   * This field anchors the sequence. Counting this field as position 0, the name at position p
   * holds 2131230720 + p. SHIFT is at position 5 and holds 2131230725, and SYM is at position 9
   * and holds 2131230729. The ten upper-case names come first because the capital letters, codes
   * 65 to 90, sort below every lower-case letter, codes 97 to 122.
   */
  public static final int ALT = 2131230720;

  public static final int CTRL = 2131230721;

  public static final int FUNCTION = 2131230722;

  public static final int META = 2131230723;

  public static final int NO_DEBUG = 2131230724;

  public static final int SHIFT = 2131230725;

  /**
   * SHOW_ALL and the field all, at position 32, differ only in case. Java identifiers are
   * case-sensitive, so they are two separate fields with two separate values, 2131230726 and
   * 2131230752. Any lookup that folds case would merge names that the code keeps apart.
   */
  public static final int SHOW_ALL = 2131230726;

  public static final int SHOW_PATH = 2131230727;

  public static final int SHOW_PROGRESS = 2131230728;

  public static final int SYM = 2131230729;

  /**
   * This is the first lower-case name, at position 10, with value 2131230730. It follows SYM
   * directly because 'Y' (89) sorts below 'a' (97). The run has no gaps, so the difference between
   * any two values equals the difference between their positions. For example, accelerate to SYM
   * gives 2131230730 - 2131230729 = 1.
   */
  public static final int accelerate = 2131230730;

  /**
   * When one name is a prefix of another, the shorter name sorts first. That puts action_bar at
   * position 11 (2131230731) ahead of action_bar_activity_content at position 12. The underscore,
   * code 95, sorts below every lower-case letter, so action_text at position 27 comes before
   * actions at position 28, which holds 2131230748.
   */
  public static final int action_bar = 2131230731;

  public static final int action_bar_activity_content = 2131230732;

  public static final int action_bar_container = 2131230733;

  public static final int action_bar_root = 2131230734;

  public static final int action_bar_spinner = 2131230735;

  public static final int action_bar_subtitle = 2131230736;

  public static final int action_bar_title = 2131230737;

  public static final int action_container = 2131230738;

  public static final int action_context_bar = 2131230739;

  public static final int action_divider = 2131230740;

  public static final int action_image = 2131230741;

  public static final int action_menu_divider = 2131230742;

  public static final int action_menu_presenter = 2131230743;

  public static final int action_mode_bar = 2131230744;

  public static final int action_mode_bar_stub = 2131230745;

  public static final int action_mode_close_button = 2131230746;

  public static final int action_text = 2131230747;

  public static final int actions = 2131230748;

  public static final int activity_chooser_view_content = 2131230749;

  public static final int add = 2131230750;

  public static final int alertTitle = 2131230751;

  /**
   * Short general words such as all, always and auto sit among the longer names purely by
   * spelling, not by any grouping. For example, all is at position 32 (2131230752) and always is
   * at position 33. alwaysScroll comes right after always because a name sorts after any name that
   * is its own prefix.
   */
  public static final int all = 2131230752;

  public static final int always = 2131230753;

  public static final int alwaysScroll = 2131230754;

  public static final int anticipate = 2131230755;

  public static final int asConfigured = 2131230756;

  public static final int async = 2131230757;

  public static final int auto = 2131230758;

  public static final int back = 2131230759;

  /**
   * Capital letters inside a name sort below the underscore. So the four camel-case banner names,
   * at positions 40 to 43, come before banner_ad at position 44, which holds 2131230764.
   * bannerContainer is at position 40 and holds 2131230760. Each value comes only from the name's
   * position in this run.
   */
  public static final int bannerContainer = 2131230760;

  public static final int bannerDefaultImage = 2131230761;

  public static final int bannerTitle = 2131230762;

  public static final int bannerViewPager = 2131230763;

  public static final int banner_ad = 2131230764;

  public static final int banner_img = 2131230765;

  public static final int bar_bottom = 2131230766;

  public static final int barrier = 2131230767;

  public static final int baseline = 2131230768;

  public static final int beginning = 2131230769;

  public static final int blocking = 2131230770;

  public static final int bottom = 2131230771;

  public static final int bottom_to_top = 2131230772;

  public static final int bounce = 2131230773;

  public static final int buttonPanel = 2131230774;

  /**
   * center and its four underscore variants take positions 55 to 59. center holds 2131230775 and
   * center_vertical holds 2131230779. The bare word comes first under the prefix rule, and the
   * variants follow in the order of the letter after the underscore: c, h, i, v.
   */
  public static final int center = 2131230775;

  public static final int center_crop = 2131230776;

  public static final int center_horizontal = 2131230777;

  public static final int center_inside = 2131230778;

  public static final int center_vertical = 2131230779;

  public static final int chains = 2131230780;

  public static final int chart_content_lin = 2131230781;

  public static final int chart_from_container = 2131230782;

  public static final int chart_to_container = 2131230783;

  /**
   * The chat_ names take positions 64 to 105, which is 42 values from 2131230784 up to
   * chat_webview at 2131230825. chatfrom_tv_name follows at position 106 because '_' (95) sorts
   * below 'f' (102). The chatting_ names come after chatfrom_tv_name because 'f' sorts below 't'.
   */
  public static final int chat_content_iv = 2131230784;

  public static final int chat_content_iv_download = 2131230785;

  public static final int chat_content_pb_progress = 2131230786;

  public static final int chat_content_tv = 2131230787;

  public static final int chat_content_tv_name = 2131230788;

  public static final int chat_content_tv_size = 2131230789;

  public static final int chat_content_tv_status = 2131230790;

  public static final int chat_edittext_layout = 2131230791;

  public static final int chat_emoji_checked = 2131230792;

  public static final int chat_emoji_normal = 2131230793;

  public static final int chat_emoji_vPager = 2131230794;

  public static final int chat_face_container = 2131230795;

  public static final int chat_from_layout_img = 2131230796;

  public static final int chat_input = 2131230797;

  public static final int chat_investigate_ll = 2131230798;

  public static final int chat_iv_image_face = 2131230799;

  public static final int chat_iv_image_more = 2131230800;

  public static final int chat_iv_robot_useful = 2131230801;

  public static final int chat_iv_robot_useless = 2131230802;

  public static final int chat_list = 2131230803;

  public static final int chat_ll_robot_useful = 2131230804;

  public static final int chat_ll_robot_useless = 2131230805;

  public static final int chat_more = 2131230806;

  public static final int chat_more_container = 2131230807;

  public static final int chat_more_vPager = 2131230808;

  public static final int chat_press_to_speak = 2131230809;

  public static final int chat_queue_ll = 2131230810;

  public static final int chat_queue_tv = 2131230811;

  public static final int chat_rl_robot = 2131230812;

  public static final int chat_rl_robot_result = 2131230813;

  public static final int chat_send = 2131230814;

  public static final int chat_set_mode_keyboard = 2131230815;

  public static final int chat_set_mode_voice = 2131230816;

  public static final int chat_title = 2131230817;

  public static final int chat_to_layout_img = 2131230818;

  public static final int chat_to_text_layout = 2131230819;

  public static final int chat_tv_back = 2131230820;

  public static final int chat_tv_convert = 2131230821;

  public static final int chat_tv_robot_result = 2131230822;

  public static final int chat_tv_robot_useful = 2131230823;

  public static final int chat_tv_robot_useless = 2131230824;

  public static final int chat_webview = 2131230825;

  public static final int chatfrom_tv_name = 2131230826;

  /**
   * The chatting_ names take positions 107 to 115, starting at 2131230827. chatto_content_layout
   * comes next, at position 116 (2131230836), because after the shared prefix chatt, 'i' (105)
   * sorts below 'o' (111).
   */
  public static final int chatting_avatar_iv = 2131230827;

  public static final int chatting_content_itv = 2131230828;

  public static final int chatting_state_iv = 2131230829;

  public static final int chatting_time_tv = 2131230830;

  public static final int chatting_unread_flag = 2131230831;

  public static final int chatting_voice_anim = 2131230832;

  public static final int chatting_voice_play_anim_tv = 2131230833;

  public static final int chatting_voice_second_tv = 2131230834;

  public static final int chatting_withdraw_tv = 2131230835;

  public static final int chatto_content_layout = 2131230836;

  public static final int checkbox = 2131230837;

  public static final int chronometer = 2131230838;

  public static final int circle = 2131230839;

  public static final int circleIndicator = 2131230840;

  /**
   * The cl_ names take positions 121 to 152, which is 32 values from 2131230841 through
   * cl_update_time at 2131230872. clip_horizontal comes at position 153 because the underscore in
   * cl_ sorts below the 'i' in clip.
   */
  public static final int cl_address_info = 2131230841;

  public static final int cl_area = 2131230842;

  public static final int cl_become_commission = 2131230843;

  public static final int cl_bottom = 2131230844;

  public static final int cl_boutique = 2131230845;

  public static final int cl_cash_back = 2131230846;

  public static final int cl_checkout = 2131230847;

  public static final int cl_choice = 2131230848;

  public static final int cl_commission = 2131230849;

  public static final int cl_commission_share = 2131230850;

  public static final int cl_content = 2131230851;

  public static final int cl_coupon = 2131230852;

  public static final int cl_desc = 2131230853;

  public static final int cl_disciple = 2131230854;

  public static final int cl_goods_state = 2131230855;

  public static final int cl_hot_no_commission = 2131230856;

  public static final int cl_money = 2131230857;

  public static final int cl_order = 2131230858;

  public static final int cl_params = 2131230859;

  public static final int cl_payment_info = 2131230860;

  public static final int cl_reason = 2131230861;

  public static final int cl_red_packet = 2131230862;

  public static final int cl_red_packet_empty = 2131230863;

  public static final int cl_refund = 2131230864;

  public static final int cl_refund_and_goods = 2131230865;

  public static final int cl_refuse_info = 2131230866;

  public static final int cl_root = 2131230867;

  public static final int cl_service = 2131230868;

  public static final int cl_subtotal = 2131230869;

  public static final int cl_tab_money = 2131230870;

  public static final int cl_title = 2131230871;

  public static final int cl_update_time = 2131230872;

  public static final int clip_horizontal = 2131230873;

  public static final int clip_vertical = 2131230874;

  public static final int clipview = 2131230875;

  public static final int code_line = 2131230876;

  public static final int collapseActionView = 2131230877;

  public static final int column = 2131230878;

  public static final int column_reverse = 2131230879;

  /**
   * container is at position 160 (2131230880), content at 161 and contentPanel at 162. coordinator
   * follows at 163 because, after the shared co, 'n' sorts below 'o'. The capital 'P' keeps
   * contentPanel directly behind its prefix content.
   */
  public static final int container = 2131230880;

  public static final int content = 2131230881;

  public static final int contentPanel = 2131230882;

  public static final int coordinator = 2131230883;

  public static final int cos = 2131230884;

  public static final int custom = 2131230885;

  public static final int customPanel = 2131230886;

  public static final int decelerate = 2131230887;

  public static final int decor_content_parent = 2131230888;

  public static final int default_activity_button = 2131230889;

  public static final int deltaRelative = 2131230890;

  public static final int describe_star = 2131230891;

  public static final int design_bottom_sheet = 2131230892;

  public static final int design_menu_item_action_area = 2131230893;

  public static final int design_menu_item_action_area_stub = 2131230894;

  public static final int design_menu_item_text = 2131230895;

  public static final int design_navigation_view = 2131230896;

  /**
   * The four dialog_recorder_ names take positions 177 to 180, from 2131230897 to 2131230900.
   * Within the group, the iv_ pair sorts before the tv_ pair because 'i' is below 't'. dimensions
   * then follows at position 181 because "dia" sorts below "dim".
   */
  public static final int dialog_recorder_iv_rd = 2131230897;

  public static final int dialog_recorder_iv_voice = 2131230898;

  public static final int dialog_recorder_tv = 2131230899;

  public static final int dialog_recorder_tv_time = 2131230900;

  public static final int dimensions = 2131230901;

  public static final int direct = 2131230902;

  public static final int disableHome = 2131230903;

  public static final int disabled = 2131230904;

  public static final int dragDown = 2131230905;

  public static final int dragLeft = 2131230906;

  public static final int dragRight = 2131230907;

  public static final int dragUp = 2131230908;

  public static final int dv_ads = 2131230909;

  public static final int easeIn = 2131230910;

  public static final int easeInOut = 2131230911;

  public static final int easeOut = 2131230912;

  /**
   * The five edit_pic_ names take positions 193 to 197, starting at 2131230913. edit_query follows
   * at position 198 because 'p' sorts below 'q' once the shared edit_ prefix ends.
   */
  public static final int edit_pic_buttom_layout = 2131230913;

  public static final int edit_pic_cancel_text = 2131230914;

  public static final int edit_pic_frame_layout = 2131230915;

  public static final int edit_pic_rote_imageview = 2131230916;

  public static final int edit_pic_sure_text = 2131230917;

  public static final int edit_query = 2131230918;

  public static final int end = 2131230919;

  public static final int enterAlways = 2131230920;

  public static final int enterAlwaysCollapsed = 2131230921;

  public static final int erp_field_data_et_value = 2131230922;

  public static final int erp_field_data_tv_name = 2131230923;

  /**
   * The et_ names take positions 204 to 221, which is 18 values from 2131230924 through
   * et_wx_account at 2131230941. The two erp_ names just before them, at positions 202 and 203,
   * sort first because 'r' is below 't'.
   */
  public static final int et_alipay = 2131230924;

  public static final int et_alipay_account = 2131230925;

  public static final int et_code = 2131230926;

  public static final int et_count = 2131230927;

  public static final int et_des = 2131230928;

  public static final int et_describe = 2131230929;

  public static final int et_detail_address = 2131230930;

  public static final int et_express_company = 2131230931;

  public static final int et_express_no = 2131230932;

  public static final int et_id_card = 2131230933;

  public static final int et_mobile = 2131230934;

  public static final int et_money = 2131230935;

  public static final int et_phone = 2131230936;

  public static final int et_real_name = 2131230937;

  public static final int et_receiver = 2131230938;

  public static final int et_remark = 2131230939;

  public static final int et_search = 2131230940;

  public static final int et_wx_account = 2131230941;

  public static final int exitUntilCollapsed = 2131230942;

  public static final int expand_activities_button = 2131230943;

  public static final int expanded_menu = 2131230944;

  /**
   * file_icon is at position 225 (2131230945). It is followed by fill at 226, then
   * fill_horizontal, fill_parent and fill_vertical at 227 to 229, and filled at 230. filled trails
   * the underscore forms because '_' (95) sorts below 'e' (101).
   */
  public static final int file_icon = 2131230945;

  public static final int fill = 2131230946;

  public static final int fill_horizontal = 2131230947;

  public static final int fill_parent = 2131230948;

  public static final int fill_vertical = 2131230949;

  public static final int filled = 2131230950;

  public static final int fit_center = 2131230951;

  public static final int fit_end = 2131230952;

  public static final int fit_start = 2131230953;

  public static final int fit_xy = 2131230954;

  public static final int fixed = 2131230955;

  /**
   * The fl_ names take positions 236 to 242, from 2131230956 to fl_tab at 2131230962. flex_end
   * follows at position 243 because the underscore in fl_ sorts below the 'e' in flex.
   */
  public static final int fl_act_root = 2131230956;

  public static final int fl_content = 2131230957;

  public static final int fl_content_bottom = 2131230958;

  public static final int fl_content_top = 2131230959;

  public static final int fl_reward = 2131230960;

  public static final int fl_root = 2131230961;

  public static final int fl_tab = 2131230962;

  public static final int flex_end = 2131230963;

  public static final int flex_start = 2131230964;

  public static final int flip = 2131230965;

  public static final int forever = 2131230966;

  public static final int ghost_view = 2131230967;

  public static final int glide_custom_view_target_tag = 2131230968;

  public static final int gone = 2131230969;

  public static final int graph = 2131230970;

  public static final int graph_wrap = 2131230971;

  public static final int group_divider = 2131230972;

  public static final int groups = 2131230973;

  /**
   * The names ending in a digit take consecutive slots in digit order. hbv_1 to hbv_3 are at
   * positions 254 to 256, starting at 2131230974. The hhv_ pair is at 257 and 258, and the hmv_
   * four are at 259 to 262, ending at 2131230982.
   */
  public static final int hbv_1 = 2131230974;

  public static final int hbv_2 = 2131230975;

  public static final int hbv_3 = 2131230976;

  public static final int hhv_1 = 2131230977;

  public static final int hhv_2 = 2131230978;

  public static final int hmv_1 = 2131230979;

  public static final int hmv_2 = 2131230980;

  public static final int hmv_3 = 2131230981;

  public static final int hmv_4 = 2131230982;

  /**
   * home is at position 263 (2131230983), and homeAsUp is at 264. The longer name follows its
   * prefix, and the capital 'A' does not change that order.
   */
  public static final int home = 2131230983;

  public static final int homeAsUp = 2131230984;

  public static final int icon = 2131230985;

  public static final int icon_group = 2131230986;

  public static final int id_btn_submit = 2131230987;

  public static final int id_dialog_loading_msg = 2131230988;

  public static final int id_et_content = 2131230989;

  public static final int ifRoom = 2131230990;

  /**
   * image is at position 271 (2131230991). image_btn_save is at 272 and image_url_tag_id at 273.
   * imgCycle comes at 274 because, after the shared im, 'a' sorts below 'g'.
   */
  public static final int image = 2131230991;

  public static final int image_btn_save = 2131230992;

  public static final int image_url_tag_id = 2131230993;

  public static final int imgCycle = 2131230994;

  public static final int indicatorInside = 2131230995;

  public static final int info = 2131230996;

  public static final int input_code = 2131230997;

  public static final int input_phone = 2131230998;

  /**
   * This name sits at position 279 (2131230999). investigate_list at position 280 works out to
   * 2131230720 + 280 = 2131231000, which shows the base-plus-position rule holding across the
   * change in the thousands digit.
   */
  public static final int investigate_item_tv_name = 2131230999;

  public static final int investigate_list = 2131231000;

  public static final int investigate_list_tv_name = 2131231001;

  public static final int investigate_title = 2131231002;

  public static final int invisible = 2131231003;

  public static final int inviteLeavemsgTip = 2131231004;

  public static final int italic = 2131231005;

  /**
   * The item_ names take positions 286 to 291, starting at 2131231006. item_iv_ names come before
   * item_linear_face because 'i' sorts below 'l'.
   */
  public static final int item_iv_face = 2131231006;

  public static final int item_iv_more_img = 2131231007;

  public static final int item_iv_more_linear = 2131231008;

  public static final int item_iv_more_text = 2131231009;

  public static final int item_linear_face = 2131231010;

  public static final int item_touch_helper_previous_elevation = 2131231011;

  /**
   * The iv_ names take positions 292 to 380, which is 89 values from 2131231012 through iv_wx at
   * 2131231100. They follow item_touch_helper_previous_elevation because 't' sorts below 'v' in
   * the second letter.
   */
  public static final int iv_about = 2131231012;

  public static final int iv_after_sale = 2131231013;

  public static final int iv_agency = 2131231014;

  public static final int iv_back = 2131231015;

  public static final int iv_back_4_detail = 2131231016;

  public static final int iv_back_4_detail_2 = 2131231017;

  public static final int iv_bg = 2131231018;

  public static final int iv_cart = 2131231019;

  public static final int iv_close = 2131231020;

  public static final int iv_code = 2131231021;

  public static final int iv_code_clear = 2131231022;

  public static final int iv_collect = 2131231023;

  public static final int iv_collect_2 = 2131231024;

  public static final int iv_commission_icon = 2131231025;

  public static final int iv_contact = 2131231026;

  public static final int iv_content = 2131231027;

  public static final int iv_customer_service = 2131231028;

  public static final int iv_disciple = 2131231029;

  public static final int iv_empty = 2131231030;

  public static final int iv_female = 2131231031;

  public static final int iv_goods = 2131231032;

  public static final int iv_goods_icon = 2131231033;

  public static final int iv_guide = 2131231034;

  public static final int iv_hot_icon = 2131231035;

  public static final int iv_icon = 2131231036;

  public static final int iv_id_card_down = 2131231037;

  public static final int iv_id_card_up = 2131231038;

  /**
   * The nine zero-padded names iv_image01 to iv_image09 take positions 319 to 327, from 2131231039
   * to 2131231047. iv_image_web comes at 328 because the digits, codes 48 to 57, sort below '_'
   * (95). iv_img_1 follows at 329.
   */
  public static final int iv_image01 = 2131231039;

  public static final int iv_image02 = 2131231040;

  public static final int iv_image03 = 2131231041;

  public static final int iv_image04 = 2131231042;

  public static final int iv_image05 = 2131231043;

  public static final int iv_image06 = 2131231044;

  public static final int iv_image07 = 2131231045;

  public static final int iv_image08 = 2131231046;

  public static final int iv_image09 = 2131231047;

  public static final int iv_image_web = 2131231048;

  public static final int iv_img_1 = 2131231049;

  public static final int iv_img_2 = 2131231050;

  public static final int iv_img_3 = 2131231051;

  public static final int iv_invite = 2131231052;

  public static final int iv_loading = 2131231053;

  public static final int iv_logo = 2131231054;

  public static final int iv_male = 2131231055;

  public static final int iv_mine_assets_bg = 2131231056;

  public static final int iv_my_collect = 2131231057;

  public static final int iv_no_evaluation = 2131231058;

  public static final int iv_not_receiving_goods = 2131231059;

  public static final int iv_phone_clear = 2131231060;

  public static final int iv_portrait = 2131231061;

  public static final int iv_red_packet = 2131231062;

  public static final int iv_red_packet_bg = 2131231063;

  public static final int iv_red_packet_type = 2131231064;

  public static final int iv_remove = 2131231065;

  public static final int iv_right = 2131231066;

  public static final int iv_right_arrow = 2131231067;

  public static final int iv_right_beside = 2131231068;

  public static final int iv_rule = 2131231069;

  public static final int iv_select = 2131231070;

  public static final int iv_select_alipay = 2131231071;

  public static final int iv_select_cash_back_pay = 2131231072;

  public static final int iv_select_commission_pay = 2131231073;

  public static final int iv_select_wechat_pay = 2131231074;

  public static final int iv_send_red_packet = 2131231075;

  public static final int iv_setting = 2131231076;

  public static final int iv_share = 2131231077;

  public static final int iv_share_2 = 2131231078;

  public static final int iv_shipping_address = 2131231079;

  public static final int iv_sign = 2131231080;

  /**
   * iv_splash_num_1 to iv_splash_num_3 take positions 361 to 363, starting at 2131231081.
   * iv_splash_num_left comes at 364 because every digit sorts below the lower-case 'l'.
   */
  public static final int iv_splash_num_1 = 2131231081;

  public static final int iv_splash_num_2 = 2131231082;

  public static final int iv_splash_num_3 = 2131231083;

  public static final int iv_splash_num_left = 2131231084;

  /**
   * iv_star1 to iv_star5 take positions 365 to 369, from 2131231085 to 2131231089. iv_state1
   * follows at 370 because, after the shared sta, 'r' sorts below 't'.
   */
  public static final int iv_star1 = 2131231085;

  public static final int iv_star2 = 2131231086;

  public static final int iv_star3 = 2131231087;

  public static final int iv_star4 = 2131231088;

  public static final int iv_star5 = 2131231089;

  public static final int iv_state1 = 2131231090;

  public static final int iv_state2 = 2131231091;

  public static final int iv_state3 = 2131231092;

  public static final int iv_success = 2131231093;

  public static final int iv_tag = 2131231094;

  public static final int iv_text = 2131231095;

  public static final int iv_top_bg = 2131231096;

  public static final int iv_unpaid = 2131231097;

  public static final int iv_unsent_goods = 2131231098;

  public static final int iv_update_arrow = 2131231099;

  public static final int iv_wx = 2131231100;

  public static final int jumpToEnd = 2131231101;

  public static final int jumpToStart = 2131231102;

  /**
   * The kf_chat_ names take positions 383 to 394, which is 12 values from 2131231103 to
   * 2131231114. The card names come before the rich names because 'c' sorts below 'r'.
   */
  public static final int kf_chat_card_content = 2131231103;

  public static final int kf_chat_card_icon = 2131231104;

  public static final int kf_chat_card_name = 2131231105;

  public static final int kf_chat_card_re = 2131231106;

  public static final int kf_chat_card_send = 2131231107;

  public static final int kf_chat_card_title = 2131231108;

  public static final int kf_chat_rich_content = 2131231109;

  public static final int kf_chat_rich_iv = 2131231110;

  public static final int kf_chat_rich_lin = 2131231111;

  public static final int kf_chat_rich_name = 2131231112;

  public static final int kf_chat_rich_title = 2131231113;

  public static final int kf_chat_rich_tv_lin = 2131231114;

  public static final int labeled = 2131231115;

  public static final int largeLabel = 2131231116;

  public static final int layout_Text = 2131231117;

  public static final int layout_account = 2131231118;

  public static final int left = 2131231119;

  public static final int left_to_right = 2131231120;

  /**
   * line is at position 401 (2131231121). line0 to line6 take positions 402 to 408. linear then
   * comes at 409 because the digits sort below every letter.
   */
  public static final int line = 2131231121;

  public static final int line0 = 2131231122;

  public static final int line1 = 2131231123;

  public static final int line2 = 2131231124;

  public static final int line3 = 2131231125;

  public static final int line4 = 2131231126;

  public static final int line5 = 2131231127;

  public static final int line6 = 2131231128;

  public static final int linear = 2131231129;

  public static final int linear_layout = 2131231130;

  public static final int listMode = 2131231131;

  public static final int list_item = 2131231132;

  /**
   * The ll_ names take positions 413 to 434, from 2131231133 through ll_withdraw_tip at
   * 2131231154. logistics_star follows at 435 because 'l' sorts below 'o' in the second letter.
   */
  public static final int ll_bottom = 2131231133;

  public static final int ll_cash_back = 2131231134;

  public static final int ll_commission = 2131231135;

  public static final int ll_count = 2131231136;

  public static final int ll_count_down = 2131231137;

  public static final int ll_disciple_count = 2131231138;

  public static final int ll_download = 2131231139;

  public static final int ll_goods = 2131231140;

  public static final int ll_have_withdrawal = 2131231141;

  public static final int ll_navigation = 2131231142;

  public static final int ll_no_address = 2131231143;

  public static final int ll_sex_select = 2131231144;

  public static final int ll_share = 2131231145;

  public static final int ll_state_opt = 2131231146;

  public static final int ll_student_today = 2131231147;

  public static final int ll_student_week = 2131231148;

  public static final int ll_today = 2131231149;

  public static final int ll_total = 2131231150;

  public static final int ll_used = 2131231151;

  public static final int ll_waybills = 2131231152;

  public static final int ll_web = 2131231153;

  public static final int ll_withdraw_tip = 2131231154;

  public static final int logistics_star = 2131231155;

  /**
   * main_tab is at position 436 (2131231156) and main_tab_this is at 437, under the prefix rule.
   * masked follows at 438 because 'i' sorts below 's' after the shared ma.
   */
  public static final int main_tab = 2131231156;

  public static final int main_tab_this = 2131231157;

  public static final int masked = 2131231158;

  public static final int match_parent = 2131231159;

  public static final int matrix = 2131231160;

  public static final int matrixImageView = 2131231161;

  public static final int message = 2131231162;

  public static final int middle = 2131231163;

  public static final int mini = 2131231164;

  public static final int more = 2131231165;

  public static final int mtrl_child_content_container = 2131231166;

  public static final int mtrl_internal_children_alpha_tag = 2131231167;

  public static final int multipleChoice = 2131231168;

  public static final int multipleChoiceModal = 2131231169;

  public static final int multiply = 2131231170;

  public static final int mv_notice = 2131231171;

  /**
   * navigation is at position 452 (2131231172). navigation_bar is at 453, navigation_bar_2 at 454
   * and navigation_bar_4_detail at 455, since '2' sorts below '4'. The group ends with
   * navigation_shopping_cart at 460.
   */
  public static final int navigation = 2131231172;

  public static final int navigation_bar = 2131231173;

  public static final int navigation_bar_2 = 2131231174;

  public static final int navigation_bar_4_detail = 2131231175;

  public static final int navigation_header_container = 2131231176;

  public static final int navigation_home = 2131231177;

  public static final int navigation_mine = 2131231178;

  public static final int navigation_proxy = 2131231179;

  public static final int navigation_shopping_cart = 2131231180;

  public static final int never = 2131231181;

  public static final int none = 2131231182;

  public static final int normal = 2131231183;

  public static final int notification_background = 2131231184;

  public static final int notification_main_column = 2131231185;

  public static final int notification_main_column_container = 2131231186;

  public static final int nowrap = 2131231187;

  public static final int npv = 2131231188;

  public static final int nsv = 2131231189;

  /**
   * numIndicator is at position 470 (2131231190) and numIndicatorInside is at 471.
   * num_control_view comes at 472 because the capital 'I' (73) sorts below '_' (95).
   */
  public static final int numIndicator = 2131231190;

  public static final int numIndicatorInside = 2131231191;

  public static final int num_control_view = 2131231192;

  public static final int offline_ll_custom = 2131231193;

  public static final int offline_ll_custom_field = 2131231194;

  public static final int ogiv = 2131231195;

  public static final int ogiv_01 = 2131231196;

  public static final int other_name = 2131231197;

  public static final int outline = 2131231198;

  public static final int owiv_01 = 2131231199;

  public static final int packed = 2131231200;

  public static final int parallax = 2131231201;

  /**
   * parent is at position 482 (2131231202), parentPanel at 483 and parentRelative at 484.
   * parent_matrix comes at 485 because both capitals sort below the underscore.
   */
  public static final int parent = 2131231202;

  public static final int parentPanel = 2131231203;

  public static final int parentRelative = 2131231204;

  public static final int parent_matrix = 2131231205;

  public static final int path = 2131231206;

  public static final int pathRelative = 2131231207;

  public static final int percent = 2131231208;

  public static final int phone_line = 2131231209;

  public static final int pin = 2131231210;

  public static final int position = 2131231211;

  public static final int progress_bar = 2131231212;

  public static final int progress_circular = 2131231213;

  public static final int progress_horizontal = 2131231214;

  /**
   * The pull_to_ names take positions 495 to 504, from 2131231215 to 2131231224. The three load
   * names come before the seven refresh names because 'l' sorts below 'r'.
   */
  public static final int pull_to_load_footer_content = 2131231215;

  public static final int pull_to_load_footer_hint_textview = 2131231216;

  public static final int pull_to_load_footer_progressbar = 2131231217;

  public static final int pull_to_refresh_header_arrow = 2131231218;

  public static final int pull_to_refresh_header_content = 2131231219;

  public static final int pull_to_refresh_header_hint_textview = 2131231220;

  public static final int pull_to_refresh_header_progressbar = 2131231221;

  public static final int pull_to_refresh_header_text = 2131231222;

  public static final int pull_to_refresh_header_time = 2131231223;

  public static final int pull_to_refresh_last_update_time_text = 2131231224;

  /**
   * Every value in this run is a compile-time constant. Because the values strictly increase, no
   * two are equal, so any of these names can appear together as case labels in a switch without a
   * duplicate-label error. radio, at position 497, holds 2131231225.
   */
  public static final int radio = 2131231225;

  public static final int ratio = 2131231226;

  public static final int rect = 2131231227;

  public static final int rectangles = 2131231228;

  /**
   * The recycler_ names take positions 509 to 515, from 2131231229 through recycler_view at
   * 2131231235. rect and rectangles come just before them because, after the shared rec, 't' sorts
   * below 'y'.
   */
  public static final int recycler_city = 2131231229;

  public static final int recycler_comment_image = 2131231230;

  public static final int recycler_district = 2131231231;

  public static final int recycler_order = 2131231232;

  public static final int recycler_province = 2131231233;

  public static final int recycler_red_packet = 2131231234;

  public static final int recycler_view = 2131231235;

  public static final int reverseSawtooth = 2131231236;

  public static final int right = 2131231237;

  public static final int right_icon = 2131231238;

  public static final int right_side = 2131231239;

  public static final int right_to_left = 2131231240;

  public static final int rl_bottom = 2131231241;

  public static final int root_layout = 2131231242;

  public static final int rooter = 2131231243;

  public static final int row = 2131231244;

  public static final int row_reverse = 2131231245;

  public static final int rv_content = 2131231246;

  public static final int rv_tab = 2131231247;

  public static final int save_image_matrix = 2131231248;

  public static final int save_non_transition_alpha = 2131231249;

  public static final int save_scale_type = 2131231250;

  public static final int sawtooth = 2131231251;

  /**
   * screen is at position 532 (2131231252). It is followed by scroll at 533, then
   * scrollIndicatorDown, scrollIndicatorUp and scrollView. scrollable comes last, at 537, because
   * 'V' (86) sorts below 'a' (97).
   */
  public static final int screen = 2131231252;

  public static final int scroll = 2131231253;

  public static final int scrollIndicatorDown = 2131231254;

  public static final int scrollIndicatorUp = 2131231255;

  public static final int scrollView = 2131231256;

  public static final int scrollable = 2131231257;

  /**
   * The search_ names take positions 538 to 547, which is ten values from 2131231258 to
   * 2131231267. They end at search_voice_btn, and select_dialog_listview follows because 'a' sorts
   * below 'l'.
   */
  public static final int search_badge = 2131231258;

  public static final int search_bar = 2131231259;

  public static final int search_button = 2131231260;

  public static final int search_close_btn = 2131231261;

  public static final int search_edit_frame = 2131231262;

  public static final int search_go_btn = 2131231263;

  public static final int search_mag_icon = 2131231264;

  public static final int search_plate = 2131231265;

  public static final int search_src_text = 2131231266;

  public static final int search_voice_btn = 2131231267;

  public static final int select_dialog_listview = 2131231268;

  public static final int selected = 2131231269;

  public static final int server_star = 2131231270;

  public static final int setting_new_i_title = 2131231271;

  public static final int shortcut = 2131231272;

  public static final int showCustom = 2131231273;

  public static final int showHome = 2131231274;

  public static final int showTitle = 2131231275;

  public static final int sin = 2131231276;

  public static final int singleChoice = 2131231277;

  public static final int smallLabel = 2131231278;

  public static final int snackbar_action = 2131231279;

  public static final int snackbar_text = 2131231280;

  public static final int snap = 2131231281;

  public static final int snapMargins = 2131231282;

  /**
   * space is at position 563 (2131231283). space_around, space_between and space_evenly are at 564
   * to 566. spacer follows at 567 because '_' sorts below 'r'.
   */
  public static final int space = 2131231283;

  public static final int space_around = 2131231284;

  public static final int space_between = 2131231285;

  public static final int space_evenly = 2131231286;

  public static final int spacer = 2131231287;

  public static final int splash_progress = 2131231288;

  public static final int spline = 2131231289;

  public static final int split_action_bar = 2131231290;

  public static final int spread = 2131231291;

  public static final int spread_inside = 2131231292;

  public static final int square = 2131231293;

  public static final int src_atop = 2131231294;

  public static final int src_in = 2131231295;

  public static final int src_over = 2131231296;

  public static final int src_pic = 2131231297;

  /**
   * sriv_1 to sriv_7 take positions 578 to 584, from 2131231298 to 2131231304. They come after the
   * src_ names because, after the shared sr, 'c' sorts below 'i'.
   */
  public static final int sriv_1 = 2131231298;

  public static final int sriv_2 = 2131231299;

  public static final int sriv_3 = 2131231300;

  public static final int sriv_4 = 2131231301;

  public static final int sriv_5 = 2131231302;

  public static final int sriv_6 = 2131231303;

  public static final int sriv_7 = 2131231304;

  public static final int ss_default = 2131231305;

  public static final int standard = 2131231306;

  public static final int start = 2131231307;

  public static final int startHorizontal = 2131231308;

  public static final int startVertical = 2131231309;

  public static final int stretch = 2131231310;

  public static final int submenuarrow = 2131231311;

  public static final int submit_area = 2131231312;

  public static final int sure_dialog_sure_tv = 2131231313;

  public static final int sv_msg = 2131231314;

  public static final int swipe_refresh = 2131231315;

  public static final int tabMode = 2131231316;

  public static final int tag_transition_group = 2131231317;

  public static final int tag_unhandled_key_event_manager = 2131231318;

  public static final int tag_unhandled_key_listeners = 2131231319;

  /**
   * text is at position 600 (2131231320). The next names show the full character order: text2 at
   * 601, then the two textSpacer names, textStart at 604, text_input_password_toggle at 605, and
   * textinput_counter at 606. The order follows the codes '2' (50) < 'S' (83) < '_' (95) < 'i'
   * (105).
   */
  public static final int text = 2131231320;

  public static final int text2 = 2131231321;

  public static final int textSpacerNoButtons = 2131231322;

  public static final int textSpacerNoTitle = 2131231323;

  public static final int textStart = 2131231324;

  public static final int text_input_password_toggle = 2131231325;

  public static final int textinput_counter = 2131231326;

  public static final int textinput_error = 2131231327;

  public static final int textinput_helper_text = 2131231328;

  public static final int time = 2131231329;

  /**
   * title is at position 610 (2131231330), followed by titleDividerNoCustom, titleView and
   * title_template at 611 to 613. titlebar_back comes at 614 because the underscore sorts below
   * 'b'.
   */
  public static final int title = 2131231330;

  public static final int titleDividerNoCustom = 2131231331;

  public static final int titleView = 2131231332;

  public static final int title_template = 2131231333;

  public static final int titlebar_back = 2131231334;

  public static final int titlebar_done = 2131231335;

  public static final int titlebar_menu = 2131231336;

  public static final int titlebar_name = 2131231337;

  public static final int tl_tab = 2131231338;

  public static final int toggle = 2131231339;

  public static final int top = 2131231340;

  public static final int topPanel = 2131231341;

  public static final int top_divider = 2131231342;

  public static final int top_to_bottom = 2131231343;

  public static final int touch_outside = 2131231344;

  /**
   * transitionToEnd and transitionToStart take positions 625 and 626. The underscore forms follow
   * at 627 to 631, ending with transition_transform at 2131231351, because 'T' (84) sorts below
   * '_' (95).
   */
  public static final int transitionToEnd = 2131231345;

  public static final int transitionToStart = 2131231346;

  public static final int transition_current_scene = 2131231347;

  public static final int transition_layout_save = 2131231348;

  public static final int transition_position = 2131231349;

  public static final int transition_scene_layoutid_cache = 2131231350;

  public static final int transition_transform = 2131231351;

  public static final int triangle = 2131231352;

  public static final int tv = 2131231353;

  /**
   * The tv_ names take positions 634 to 962, which is 329 values from 2131231354 through tv_yuan
   * at 2131231682. That is almost a third of the 1,020 values.
   */
  public static final int tv_about_us = 2131231354;

  public static final int tv_account = 2131231355;

  public static final int tv_add = 2131231356;

  public static final int tv_add_cart = 2131231357;

  public static final int tv_address = 2131231358;

  public static final int tv_after_sale = 2131231359;

  public static final int tv_after_sale_count = 2131231360;

  public static final int tv_agency_rules = 2131231361;

  public static final int tv_alipay = 2131231362;

  public static final int tv_alipay_account = 2131231363;

  public static final int tv_amount = 2131231364;

  public static final int tv_assets = 2131231365;

  public static final int tv_assets_tip = 2131231366;

  public static final int tv_become_proxy = 2131231367;

  public static final int tv_binding = 2131231368;

  public static final int tv_boutique_text = 2131231369;

  public static final int tv_buy = 2131231370;

  public static final int tv_buy_num = 2131231371;

  public static final int tv_can_cash_back = 2131231372;

  public static final int tv_cancel = 2131231373;

  /**
   * tv_cash_back is at position 654 (2131231374), and its seven suffixed forms follow at 655 to
   * 661. The suffixes run all, money, pay, success, tab_money, text and unit, in plain letter
   * order after the underscore.
   */
  public static final int tv_cash_back = 2131231374;

  public static final int tv_cash_back_all = 2131231375;

  public static final int tv_cash_back_money = 2131231376;

  public static final int tv_cash_back_pay = 2131231377;

  public static final int tv_cash_back_success = 2131231378;

  public static final int tv_cash_back_tab_money = 2131231379;

  public static final int tv_cash_back_text = 2131231380;

  public static final int tv_cash_back_unit = 2131231381;

  public static final int tv_cash_red = 2131231382;

  public static final int tv_cash_red_text = 2131231383;

  public static final int tv_cash_red_unit = 2131231384;

  public static final int tv_change_account = 2131231385;

  public static final int tv_check_more = 2131231386;

  public static final int tv_check_order = 2131231387;

  public static final int tv_choice = 2131231388;

  public static final int tv_clear = 2131231389;

  public static final int tv_clear_cache = 2131231390;

  public static final int tv_close = 2131231391;

  public static final int tv_code = 2131231392;

  public static final int tv_code_text = 2131231393;

  public static final int tv_comment = 2131231394;

  /**
   * The tv_commission names take positions 675 to 688, from 2131231395 through
   * tv_commission_unit_text at 2131231408. tv_commission_become_l and tv_commission_become_r come
   * right after tv_commission_become under the prefix rule.
   */
  public static final int tv_commission = 2131231395;

  public static final int tv_commission_become = 2131231396;

  public static final int tv_commission_become_l = 2131231397;

  public static final int tv_commission_become_r = 2131231398;

  public static final int tv_commission_money = 2131231399;

  public static final int tv_commission_pay = 2131231400;

  public static final int tv_commission_record = 2131231401;

  public static final int tv_commission_share = 2131231402;

  public static final int tv_commission_share_text = 2131231403;

  public static final int tv_commission_share_unit = 2131231404;

  public static final int tv_commission_text = 2131231405;

  public static final int tv_commission_text_1 = 2131231406;

  public static final int tv_commission_title = 2131231407;

  public static final int tv_commission_unit_text = 2131231408;

  public static final int tv_confirm = 2131231409;

  public static final int tv_consume_full = 2131231410;

  /**
   * tv_content is at position 691 (2131231411) and tv_content2 is at 692. tv_content_1 to
   * tv_content_4 take positions 693 to 696 because the digit '2' sorts below the underscore.
   */
  public static final int tv_content = 2131231411;

  public static final int tv_content2 = 2131231412;

  public static final int tv_content_1 = 2131231413;

  public static final int tv_content_2 = 2131231414;

  public static final int tv_content_3 = 2131231415;

  public static final int tv_content_4 = 2131231416;

  public static final int tv_copy_link = 2131231417;

  public static final int tv_count = 2131231418;

  public static final int tv_count_actor = 2131231419;

  public static final int tv_count_down = 2131231420;

  public static final int tv_coupon = 2131231421;

  public static final int tv_coupon_text = 2131231422;

  public static final int tv_coupon_unit = 2131231423;

  public static final int tv_create_time = 2131231424;

  public static final int tv_customer_service = 2131231425;

  public static final int tv_days_continue = 2131231426;

  public static final int tv_default_address = 2131231427;

  public static final int tv_delete = 2131231428;

  public static final int tv_desc = 2131231429;

  public static final int tv_desc_text = 2131231430;

  public static final int tv_describe = 2131231431;

  public static final int tv_describe_comment = 2131231432;

  public static final int tv_detail_text = 2131231433;

  public static final int tv_disciple_num = 2131231434;

  public static final int tv_discount_group = 2131231435;

  public static final int tv_discounts = 2131231436;

  public static final int tv_district = 2131231437;

  public static final int tv_download = 2131231438;

  public static final int tv_edit = 2131231439;

  public static final int tv_express_company = 2131231440;

  public static final int tv_express_no = 2131231441;

  public static final int tv_find_similar = 2131231442;

  public static final int tv_gap = 2131231443;

  public static final int tv_get_code = 2131231444;

  public static final int tv_get_commission = 2131231445;

  public static final int tv_get_commission_left = 2131231446;

  public static final int tv_goods_count = 2131231447;

  public static final int tv_goods_name = 2131231448;

  public static final int tv_goods_state = 2131231449;

  public static final int tv_guide = 2131231450;

  public static final int tv_have_withdrawal = 2131231451;

  public static final int tv_hot_no_commission_text = 2131231452;

  public static final int tv_hot_text = 2131231453;

  public static final int tv_id_card = 2131231454;

  public static final int tv_image = 2131231455;

  public static final int tv_image_only = 2131231456;

  public static final int tv_info = 2131231457;

  public static final int tv_invalid_disciple_num = 2131231458;

  public static final int tv_invalid_goods = 2131231459;

  public static final int tv_invalid_tip = 2131231460;

  public static final int tv_invite = 2131231461;

  public static final int tv_invite_now = 2131231462;

  public static final int tv_item = 2131231463;

  public static final int tv_left = 2131231464;

  public static final int tv_left_title = 2131231465;

  public static final int tv_like = 2131231466;

  public static final int tv_link = 2131231467;

  public static final int tv_login = 2131231468;

  public static final int tv_logistics_comment = 2131231469;

  public static final int tv_logistics_company = 2131231470;

  public static final int tv_logistics_info = 2131231471;

  public static final int tv_logout = 2131231472;

  public static final int tv_mail = 2131231473;

  public static final int tv_mail_unit = 2131231474;

  public static final int tv_material = 2131231475;

  public static final int tv_message = 2131231476;

  public static final int tv_minus = 2131231477;

  public static final int tv_mobile = 2131231478;

  public static final int tv_mobile_tip = 2131231479;

  public static final int tv_moments = 2131231480;

  /**
   * tv_money is at position 761 (2131231481). Its seven suffixed forms take positions 762 to 768,
   * ending with tv_money_withdraw at 2131231488.
   */
  public static final int tv_money = 2131231481;

  public static final int tv_money_available = 2131231482;

  public static final int tv_money_available_text = 2131231483;

  public static final int tv_money_refund = 2131231484;

  public static final int tv_money_stay = 2131231485;

  public static final int tv_money_total = 2131231486;

  public static final int tv_money_unavailable = 2131231487;

  public static final int tv_money_withdraw = 2131231488;

  public static final int tv_msg = 2131231489;

  public static final int tv_my_collect = 2131231490;

  public static final int tv_my_disciple = 2131231491;

  public static final int tv_my_red_packet = 2131231492;

  public static final int tv_my_reward = 2131231493;

  public static final int tv_name = 2131231494;

  public static final int tv_name_goods = 2131231495;

  public static final int tv_new_mobile = 2131231496;

  public static final int tv_new_version = 2131231497;

  public static final int tv_no_evaluation = 2131231498;

  public static final int tv_no_evaluation_count = 2131231499;

  public static final int tv_no_money_tip = 2131231500;

  public static final int tv_not_receiving_goods = 2131231501;

  public static final int tv_not_receiving_goods_count = 2131231502;

  public static final int tv_notice = 2131231503;

  public static final int tv_num = 2131231504;

  public static final int tv_num_goods = 2131231505;

  public static final int tv_ok = 2131231506;

  public static final int tv_opt = 2131231507;

  public static final int tv_opt1 = 2131231508;

  public static final int tv_opt2 = 2131231509;

  /**
   * The tv_order_ names take positions 790 to 795. tv_order_no is at 792 and tv_order_no_copy at
   * 793, then tv_order_num at 794 and tv_order_number at 795 (2131231515), because after no, '_'
   * sorts below 'u'.
   */
  public static final int tv_order_info_text = 2131231510;

  public static final int tv_order_list = 2131231511;

  public static final int tv_order_no = 2131231512;

  public static final int tv_order_no_copy = 2131231513;

  public static final int tv_order_num = 2131231514;

  public static final int tv_order_number = 2131231515;

  public static final int tv_other_account = 2131231516;

  public static final int tv_params = 2131231517;

  public static final int tv_pay = 2131231518;

  public static final int tv_pay_method = 2131231519;

  public static final int tv_pay_time = 2131231520;

  public static final int tv_pay_time_text = 2131231521;

  public static final int tv_payment = 2131231522;

  public static final int tv_payment_info_text = 2131231523;

  public static final int tv_payment_text = 2131231524;

  public static final int tv_phone = 2131231525;

  public static final int tv_post = 2131231526;

  public static final int tv_postage = 2131231527;

  public static final int tv_postage_price = 2131231528;

  public static final int tv_praise = 2131231529;

  public static final int tv_price = 2131231530;

  public static final int tv_price_show = 2131231531;

  public static final int tv_price_unit = 2131231532;

  public static final int tv_profit = 2131231533;

  public static final int tv_profit_text = 2131231534;

  public static final int tv_progress = 2131231535;

  public static final int tv_province = 2131231536;

  public static final int tv_real_name = 2131231537;

  public static final int tv_reason = 2131231538;

  public static final int tv_receive = 2131231539;

  public static final int tv_red_money = 2131231540;

  public static final int tv_red_packet_num = 2131231541;

  public static final int tv_red_packet_pay = 2131231542;

  public static final int tv_red_packet_rules = 2131231543;

  public static final int tv_red_type = 2131231544;

  /**
   * The tv_refund_ names take positions 825 to 839, from 2131231545 to 2131231559.
   * tv_refuse_reason then comes at 840 because, after the shared refu, 'n' sorts below 's'.
   */
  public static final int tv_refund_desc = 2131231545;

  public static final int tv_refund_desc_text = 2131231546;

  public static final int tv_refund_img_text = 2131231547;

  public static final int tv_refund_info_text = 2131231548;

  public static final int tv_refund_money = 2131231549;

  public static final int tv_refund_money_text = 2131231550;

  public static final int tv_refund_money_unit = 2131231551;

  public static final int tv_refund_no = 2131231552;

  public static final int tv_refund_no_text = 2131231553;

  public static final int tv_refund_reason = 2131231554;

  public static final int tv_refund_refuse_reason = 2131231555;

  public static final int tv_refund_reply_time = 2131231556;

  public static final int tv_refund_state = 2131231557;

  public static final int tv_refund_time = 2131231558;

  public static final int tv_refund_type = 2131231559;

  public static final int tv_refuse_reason = 2131231560;

  public static final int tv_refuse_reason_text = 2131231561;

  public static final int tv_refuse_state = 2131231562;

  public static final int tv_refuse_time = 2131231563;

  public static final int tv_remark = 2131231564;

  public static final int tv_remind_use = 2131231565;

  public static final int tv_reselect = 2131231566;

  public static final int tv_reselect_tip = 2131231567;

  public static final int tv_reward = 2131231568;

  public static final int tv_reward_remain = 2131231569;

  public static final int tv_reward_remain_text = 2131231570;

  public static final int tv_reward_sent = 2131231571;

  public static final int tv_reward_sent_text = 2131231572;

  public static final int tv_right = 2131231573;

  public static final int tv_right_title = 2131231574;

  public static final int tv_rule = 2131231575;

  public static final int tv_save_image = 2131231576;

  public static final int tv_search = 2131231577;

  public static final int tv_select_all = 2131231578;

  public static final int tv_selected = 2131231579;

  public static final int tv_self_buy = 2131231580;

  public static final int tv_self_buy_l = 2131231581;

  public static final int tv_self_buy_r = 2131231582;

  public static final int tv_self_buy_text = 2131231583;

  public static final int tv_send = 2131231584;

  public static final int tv_send_red_packet = 2131231585;

  public static final int tv_service = 2131231586;

  public static final int tv_service_attitude_comment = 2131231587;

  public static final int tv_set_default_address = 2131231588;

  public static final int tv_setting = 2131231589;

  public static final int tv_settlement = 2131231590;

  public static final int tv_sex = 2131231591;

  public static final int tv_sex_tip = 2131231592;

  public static final int tv_share = 2131231593;

  public static final int tv_share_commission = 2131231594;

  public static final int tv_shipping_address = 2131231595;

  public static final int tv_shopping = 2131231596;

  public static final int tv_sign = 2131231597;

  public static final int tv_sign_rule = 2131231598;

  public static final int tv_spec = 2131231599;

  /**
   * tv_state is at position 880 (2131231600), and tv_state1 to tv_state3 are at 881 to 883.
   * tv_state_refund comes at 884 (2131231604) because the digits sort below the underscore.
   */
  public static final int tv_state = 2131231600;

  public static final int tv_state1 = 2131231601;

  public static final int tv_state2 = 2131231602;

  public static final int tv_state3 = 2131231603;

  public static final int tv_state_refund = 2131231604;

  public static final int tv_stock = 2131231605;

  /**
   * The tv_student_ names take positions 886 to 897, from 2131231606 through tv_student_week at
   * 2131231617. The asleep names come first because 'a' is the lowest letter among their suffixes.
   */
  public static final int tv_student_asleep = 2131231606;

  public static final int tv_student_asleep_count = 2131231607;

  public static final int tv_student_asleep_to_wake = 2131231608;

  public static final int tv_student_buy = 2131231609;

  public static final int tv_student_buy_l = 2131231610;

  public static final int tv_student_buy_r = 2131231611;

  public static final int tv_student_buy_text = 2131231612;

  public static final int tv_student_count = 2131231613;

  public static final int tv_student_count_text = 2131231614;

  public static final int tv_student_title = 2131231615;

  public static final int tv_student_today = 2131231616;

  public static final int tv_student_week = 2131231617;

  public static final int tv_sub_title = 2131231618;

  public static final int tv_submit = 2131231619;

  public static final int tv_sure = 2131231620;

  public static final int tv_tab_desc = 2131231621;

  public static final int tv_text = 2131231622;

  public static final int tv_text_and_link = 2131231623;

  public static final int tv_text_bottom = 2131231624;

  public static final int tv_thaw_money = 2131231625;

  public static final int tv_thaw_tag = 2131231626;

  /**
   * tv_time is at position 907 (2131231627). tv_time_apply, tv_time_stay_cash_back, tv_time_update
   * and tv_time_update_text follow at 908 to 911.
   */
  public static final int tv_time = 2131231627;

  public static final int tv_time_apply = 2131231628;

  public static final int tv_time_stay_cash_back = 2131231629;

  public static final int tv_time_update = 2131231630;

  public static final int tv_time_update_text = 2131231631;

  public static final int tv_tip = 2131231632;

  public static final int tv_title = 2131231633;

  public static final int tv_title_sub_1 = 2131231634;

  public static final int tv_title_sub_2 = 2131231635;

  public static final int tv_title_web = 2131231636;

  public static final int tv_to_be_agent = 2131231637;

  public static final int tv_tools = 2131231638;

  public static final int tv_tools_title = 2131231639;

  public static final int tv_top_text = 2131231640;

  public static final int tv_top_text_1 = 2131231641;

  public static final int tv_top_text_2 = 2131231642;

  public static final int tv_total = 2131231643;

  public static final int tv_total_amount = 2131231644;

  public static final int tv_total_amount_tag = 2131231645;

  public static final int tv_total_mail = 2131231646;

  public static final int tv_total_text = 2131231647;

  public static final int tv_total_unit = 2131231648;

  public static final int tv_type = 2131231649;

  public static final int tv_unit = 2131231650;

  public static final int tv_unpaid = 2131231651;

  public static final int tv_unpaid_count = 2131231652;

  public static final int tv_unsent_goods = 2131231653;

  public static final int tv_unsent_goods_count = 2131231654;

  public static final int tv_update = 2131231655;

  public static final int tv_update_desc = 2131231656;

  public static final int tv_use = 2131231657;

  public static final int tv_used = 2131231658;

  public static final int tv_user_id = 2131231659;

  public static final int tv_user_id_tip = 2131231660;

  public static final int tv_username = 2131231661;

  public static final int tv_valid_time = 2131231662;

  public static final int tv_valid_time_tag = 2131231663;

  public static final int tv_version = 2131231664;

  public static final int tv_version_name = 2131231665;

  public static final int tv_view_count = 2131231666;

  public static final int tv_wake_up = 2131231667;

  /**
   * tv_warning is at position 948 (2131231668), and tv_warning1 and tv_warning2 are at 949 and
   * 950. tv_way comes at 951 because, after the shared wa, 'r' sorts below 'y'.
   */
  public static final int tv_warning = 2131231668;

  public static final int tv_warning1 = 2131231669;

  public static final int tv_warning2 = 2131231670;

  public static final int tv_way = 2131231671;

  public static final int tv_way_refund = 2131231672;

  public static final int tv_waybill_no = 2131231673;

  public static final int tv_waybill_number = 2131231674;

  public static final int tv_wechat_pay = 2131231675;

  public static final int tv_weixin = 2131231676;

  public static final int tv_withdraw_record = 2131231677;

  public static final int tv_withdraw_tip = 2131231678;

  public static final int tv_withdrawal = 2131231679;

  public static final int tv_withdrawal_confirm = 2131231680;

  public static final int tv_wx_account_tip = 2131231681;

  public static final int tv_yuan = 2131231682;

  /**
   * uniform is at position 963 (2131231683), the first name after the tv_ names. It is followed by
   * unlabeled, up and uploading_pb in letter order.
   */
  public static final int uniform = 2131231683;

  public static final int unlabeled = 2131231684;

  public static final int up = 2131231685;

  public static final int uploading_pb = 2131231686;

  public static final int useLogo = 2131231687;

  /**
   * The v_ names take positions 968 to 1007, which is 40 values from 2131231688 through
   * v_white_bottom at 2131231727. They follow useLogo because 's' sorts below '_' is false while
   * 'u' sorts below 'v', so the first letter decides.
   */
  public static final int v_bg = 2131231688;

  public static final int v_bg_content = 2131231689;

  public static final int v_bg_mid = 2131231690;

  public static final int v_bg_money = 2131231691;

  public static final int v_bg_top = 2131231692;

  public static final int v_bg_top_sub = 2131231693;

  public static final int v_bg_top_sub_2 = 2131231694;

  public static final int v_bg_white = 2131231695;

  public static final int v_bottom = 2131231696;

  public static final int v_click_commission = 2131231697;

  public static final int v_click_hot = 2131231698;

  public static final int v_close = 2131231699;

  public static final int v_iv_01 = 2131231700;

  public static final int v_iv_01_s = 2131231701;

  public static final int v_iv_02 = 2131231702;

  public static final int v_iv_02_s = 2131231703;

  public static final int v_iv_03 = 2131231704;

  public static final int v_iv_03_s = 2131231705;

  /**
   * v_line is at position 986 (2131231706), and v_line1 is at 987. v_line2 is at 988 and v_line2_
   * at 989, under the prefix rule. v_line3 to v_line9 take 990 to 996. v_line_3 and v_line_4 come
   * last, at 997 and 998, because '9' sorts below '_'.
   */
  public static final int v_line = 2131231706;

  public static final int v_line1 = 2131231707;

  public static final int v_line2 = 2131231708;

  public static final int v_line2_ = 2131231709;

  public static final int v_line3 = 2131231710;

  public static final int v_line4 = 2131231711;

  public static final int v_line5 = 2131231712;

  public static final int v_line6 = 2131231713;

  public static final int v_line7 = 2131231714;

  public static final int v_line8 = 2131231715;

  public static final int v_line9 = 2131231716;

  public static final int v_line_3 = 2131231717;

  public static final int v_line_4 = 2131231718;

  public static final int v_message_tip = 2131231719;

  public static final int v_new = 2131231720;

  public static final int v_split = 2131231721;

  public static final int v_split2 = 2131231722;

  public static final int v_split_h = 2131231723;

  public static final int v_state_line1 = 2131231724;

  public static final int v_state_line2 = 2131231725;

  public static final int v_student_bg = 2131231726;

  public static final int v_white_bottom = 2131231727;

  public static final int vi = 2131231728;

  public static final int view_offset_helper = 2131231729;

  public static final int visible = 2131231730;

  public static final int vp_content = 2131231731;

  /**
   * webView1 is at position 1012 (2131231732), and webview is at 1013. The two are distinct fields
   * because 'V' (86) and 'v' (118) are different characters, and the capital sorts first.
   */
  public static final int webView1 = 2131231732;

  public static final int webview = 2131231733;

  public static final int withText = 2131231734;

  public static final int wrap = 2131231735;

  public static final int wrap_content = 2131231736;

  public static final int wrap_reverse = 2131231737;

  public static final int wv_content = 2131231738;

  /**
   * This is the last value in the run, at position 1019, holding 2131230720 + 1019 = 2131231739.
   * Integer.MAX_VALUE is 2147483647, which leaves 16251908 more values before an int literal in
   * this series would overflow. Under the same scheme, the next name would hold 2131231740.
   */
  public static final int ziv = 2131231739;
}
