/*
 * Holds int ids of drawable resources, for calls such as ImageView.setImageResource(int) or
 * ContextCompat.getDrawable(context, id). Constants run in ASCII name order, with '_' below
 * lower-case letters. Their values rise in that same order but with gaps, so no id can be derived
 * from another by adding an offset. Names shared with other R classes, such as check, ic_left and
 * ic_launcher, carry different values there, so each lookup must use the id from the class that
 * matches the resource kind.
 */
package uet.video.compressor.convertor;

public final class R$drawable {
  /**
   * ads_background sits at 0x7f080058 and bg_10dp at 0x7f08005b; no constant here takes either
   * value between them, an early example of the gaps in this list.
   */
  public static final int ads_background = 0x7f080058;

  public static final int bg_10dp = 0x7f08005b;

  public static final int bg_button_action_round_10 = 0x7f08005c;

  public static final int bg_button_nagative = 0x7f08005d;

  public static final int bg_my_file = 0x7f080060;

  public static final int bg_radius_12 = 0x7f080061;

  public static final int bg_seek_bar = 0x7f080062;

  public static final int bg_start_compress = 0x7f080063;

  public static final int bg_video_mp3 = 0x7f080064;

  public static final int black_and_white_background = 0x7f080065;

  public static final int border_bottom_grey = 0x7f080066;

  /**
   * The border_radius_* ids run 0x7f080069 to 0x7f08006c, then skip two values to
   * border_radius_delete_background at 0x7f08006f.
   */
  public static final int border_radius_3 = 0x7f080069;

  public static final int border_radius_8 = 0x7f08006a;

  public static final int border_radius_accent_5 = 0x7f08006b;

  public static final int border_radius_accent_5_3 = 0x7f08006c;

  public static final int border_radius_delete_background = 0x7f08006f;

  public static final int border_radius_edittext = 0x7f080070;

  public static final int border_radius_for_ads = 0x7f080071;

  public static final int border_radius_for_selected_language = 0x7f080073;

  public static final int border_radius_limit_time_offer = 0x7f080074;

  public static final int border_radius_puple = 0x7f080075;

  public static final int border_radius_puple_with_boder = 0x7f080076;

  public static final int border_radius_white_5 = 0x7f080077;

  public static final int border_radius_white_8_2 = 0x7f080078;

  public static final int border_radius_white_background = 0x7f080079;

  public static final int border_radius_white_circle = 0x7f08007a;

  public static final int border_radius_yellow_5 = 0x7f08007b;

  public static final int button_premium_bg = 0x7f080085;

  public static final int button_selected_video_format = 0x7f080086;

  public static final int button_unselect_video_format = 0x7f080087;

  /**
   * Has the same name as R$id.check (0x7f0a00bc) but a different value; this one names a drawable
   * and the other names a view.
   */
  public static final int check = 0x7f080088;

  public static final int compress_video_btn_background = 0x7f08009d;

  public static final int compressed_info_border = 0x7f08009e;

  public static final int compressed_info_border_2 = 0x7f08009f;

  public static final int continue_btn = 0x7f0800a0;

  public static final int custom_btn_radio = 0x7f0800a1;

  public static final int custom_radiobutton = 0x7f0800a2;

  public static final int delete_original_backgroud = 0x7f0800a3;

  /**
   * firework and firework_two are adjacent (0x7f0800f8, 0x7f0800f9), 85 values above
   * delete_original_backgroud at 0x7f0800a3.
   */
  public static final int firework = 0x7f0800f8;

  public static final int firework_two = 0x7f0800f9;

  public static final int gradient_list = 0x7f0800fc;

  public static final int gradient_white = 0x7f0800fd;

  public static final int header_sub_page = 0x7f0800fe;

  public static final int ic_add_image = 0x7f0800ff;

  public static final int ic_adjust_volume = 0x7f080100;

  public static final int ic_arrow_left_circle = 0x7f080101;

  public static final int ic_arrow_right = 0x7f080102;

  /**
   * Despite the shared word, these ids are unrelated in value to check (0x7f080088); the ic_check*
   * ids run 0x7f080109 to 0x7f08010b.
   */
  public static final int ic_check = 0x7f080109;

  public static final int ic_check_bold = 0x7f08010a;

  public static final int ic_check_circle_2 = 0x7f08010b;

  public static final int ic_close = 0x7f08010d;

  public static final int ic_close_2 = 0x7f08010e;

  public static final int ic_comment = 0x7f08010f;

  public static final int ic_compress = 0x7f080110;

  public static final int ic_compress_photo = 0x7f080111;

  public static final int ic_congrat = 0x7f080112;

  public static final int ic_consent = 0x7f080113;

  public static final int ic_convert = 0x7f080114;

  public static final int ic_crop = 0x7f080115;

  /**
   * ic_crop_custom and ic_crop_custom_selected are separate ids (0x7f080116, 0x7f080117), as are
   * ic_custom_ratio and ic_custom_ratio_selected (0x7f08011a, 0x7f08011b).
   */
  public static final int ic_crop_custom = 0x7f080116;

  public static final int ic_crop_custom_selected = 0x7f080117;

  public static final int ic_crop_video = 0x7f080118;

  public static final int ic_custom_cover_select = 0x7f080119;

  public static final int ic_custom_ratio = 0x7f08011a;

  public static final int ic_custom_ratio_selected = 0x7f08011b;

  public static final int ic_cut = 0x7f08011c;

  public static final int ic_cutting = 0x7f08011d;

  public static final int ic_delete = 0x7f08011e;

  public static final int ic_done = 0x7f08011f;

  public static final int ic_dump_delete = 0x7f080120;

  public static final int ic_edit = 0x7f080121;

  public static final int ic_email = 0x7f080122;

  public static final int ic_facebook = 0x7f080123;

  /**
   * The ic_flag_* ids are 26 consecutive values, from 0x7f080124 for ic_flag_ar to 0x7f08013d for
   * ic_flag_vi, ordered by suffix.
   */
  public static final int ic_flag_ar = 0x7f080124;

  public static final int ic_flag_cs = 0x7f080125;

  public static final int ic_flag_de = 0x7f080126;

  public static final int ic_flag_en = 0x7f080127;

  public static final int ic_flag_es = 0x7f080128;

  public static final int ic_flag_fa = 0x7f080129;

  public static final int ic_flag_fi = 0x7f08012a;

  public static final int ic_flag_fr = 0x7f08012b;

  public static final int ic_flag_hi = 0x7f08012c;

  public static final int ic_flag_in = 0x7f08012d;

  public static final int ic_flag_it = 0x7f08012e;

  public static final int ic_flag_ja = 0x7f08012f;

  public static final int ic_flag_ko = 0x7f080130;

  public static final int ic_flag_ms = 0x7f080131;

  public static final int ic_flag_nl = 0x7f080132;

  public static final int ic_flag_phi = 0x7f080133;

  public static final int ic_flag_pl = 0x7f080134;

  public static final int ic_flag_pt = 0x7f080135;

  public static final int ic_flag_ru = 0x7f080136;

  public static final int ic_flag_sv = 0x7f080137;

  /**
   * Name order alone places it 21st of the 26 flag ids, between ic_flag_sv and ic_flag_th, at
   * 0x7f080124 + 20 = 0x7f080138.
   */
  public static final int ic_flag_system = 0x7f080138;

  public static final int ic_flag_th = 0x7f080139;

  public static final int ic_flag_tl = 0x7f08013a;

  public static final int ic_flag_tr = 0x7f08013b;

  public static final int ic_flag_uz = 0x7f08013c;

  public static final int ic_flag_vi = 0x7f08013d;

  public static final int ic_flip = 0x7f08013e;

  public static final int ic_flip_horizontal = 0x7f08013f;

  public static final int ic_flip_vertical = 0x7f080140;

  public static final int ic_folder = 0x7f080141;

  public static final int ic_instagram = 0x7f080142;

  public static final int ic_item_delete = 0x7f080143;

  public static final int ic_language = 0x7f080145;

  /**
   * R$mipmap.ic_launcher (0x7f0f0000) has the same name but a different kind and value, so passing
   * one where the other is meant refers to a different resource.
   */
  public static final int ic_launcher = 0x7f080146;

  public static final int ic_launcher_background = 0x7f080147;

  /**
   * Shares its name with R$id.ic_left (0x7f0a019c), which names a view instead.
   */
  public static final int ic_left = 0x7f080148;

  public static final int ic_left_arrow = 0x7f080149;

  /**
   * ic_max_seek and ic_min_seek are not adjacent: name order puts ic_message and ic_messenger
   * between them, at 0x7f08014e and 0x7f08014f.
   */
  public static final int ic_max_seek = 0x7f08014d;

  public static final int ic_message = 0x7f08014e;

  public static final int ic_messenger = 0x7f08014f;

  public static final int ic_min_seek = 0x7f080150;

  public static final int ic_minus = 0x7f080151;

  public static final int ic_mp3 = 0x7f080152;

  public static final int ic_music = 0x7f080157;

  public static final int ic_music_banner = 0x7f080158;

  public static final int ic_mute = 0x7f080159;

  public static final int ic_my_file = 0x7f08015a;

  public static final int ic_my_photo = 0x7f08015b;

  public static final int ic_next = 0x7f08015c;

  public static final int ic_no_wifi_2 = 0x7f08015d;

  public static final int ic_normal_delete = 0x7f08015e;

  public static final int ic_orange_arrow_down = 0x7f08015f;

  public static final int ic_party = 0x7f080160;

  /**
   * ic_pause, ic_pause_media, ic_play, ic_play_2 and ic_play_media are five distinct ids,
   * 0x7f080161 to 0x7f080165.
   */
  public static final int ic_pause = 0x7f080161;

  public static final int ic_pause_media = 0x7f080162;

  public static final int ic_play = 0x7f080163;

  public static final int ic_play_2 = 0x7f080164;

  public static final int ic_play_media = 0x7f080165;

  public static final int ic_plus = 0x7f080166;

  public static final int ic_policy = 0x7f080167;

  public static final int ic_premium = 0x7f080168;

  public static final int ic_premium_2 = 0x7f080169;

  public static final int ic_repost = 0x7f08016a;

  public static final int ic_reverse = 0x7f08016b;

  public static final int ic_rotate_left = 0x7f08016c;

  public static final int ic_rotate_right = 0x7f08016d;

  public static final int ic_setting = 0x7f08016e;

  public static final int ic_setting_2 = 0x7f08016f;

  public static final int ic_share = 0x7f080170;

  public static final int ic_sleepsounds = 0x7f080171;

  public static final int ic_slow_motion = 0x7f080172;

  public static final int ic_speed = 0x7f080173;

  public static final int ic_star = 0x7f080174;

  public static final int ic_storage = 0x7f080175;

  public static final int ic_subscribe = 0x7f080176;

  public static final int ic_telegram = 0x7f080177;

  public static final int ic_threads = 0x7f080178;

  public static final int ic_translate = 0x7f080179;

  public static final int ic_uncheck = 0x7f08017a;

  public static final int ic_vertical_line = 0x7f08017b;

  public static final int ic_video = 0x7f08017c;

  public static final int ic_video_play_lib = 0x7f08017d;

  public static final int ic_warning = 0x7f08017e;

  public static final int logo_1 = 0x7f080185;

  public static final int logo_circle = 0x7f080186;

  /**
   * main_btn_background (0x7f08018f) and original_info_border (0x7f08025e) are neighbours in name
   * order yet 207 values apart, the widest gap between neighbours in this list.
   */
  public static final int main_btn_background = 0x7f08018f;

  public static final int original_info_border = 0x7f08025e;

  public static final int original_info_border_2 = 0x7f08025f;

  public static final int premium_button = 0x7f080265;

  /**
   * The eleven ps_demo_* ids are consecutive, 0x7f080275 to 0x7f08027f.
   */
  public static final int ps_demo_blue_num_normal = 0x7f080275;

  public static final int ps_demo_blue_num_selected = 0x7f080276;

  public static final int ps_demo_blue_num_selector = 0x7f080277;

  public static final int ps_demo_custom_selector = 0x7f080278;

  public static final int ps_demo_only_album_bg = 0x7f080279;

  public static final int ps_demo_permission_desc_bg = 0x7f08027a;

  public static final int ps_demo_preview_blue_num_selected = 0x7f08027b;

  public static final int ps_demo_preview_blue_num_selector = 0x7f08027c;

  public static final int ps_demo_preview_grey_oval_normal = 0x7f08027d;

  public static final int ps_demo_transparent_bg = 0x7f08027e;

  public static final int ps_demo_white_preview_selector = 0x7f08027f;

  /**
   * ps_image_placeholder comes 30 values after ps_demo_white_preview_selector (0x7f08027f to
   * 0x7f08029d).
   */
  public static final int ps_image_placeholder = 0x7f08029d;

  public static final int ps_select_check = 0x7f0802aa;

  public static final int radio = 0x7f0802af;

  /**
   * seek_thumb comes before seekbar_thumb because '_' sorts below 'b' in ASCII; the three thumb
   * ids are consecutive, 0x7f0802b2 to 0x7f0802b4.
   */
  public static final int seek_thumb = 0x7f0802b2;

  public static final int seekbar_thumb = 0x7f0802b3;

  public static final int seekbar_thumb_2 = 0x7f0802b4;

  public static final int shape_circle_lib = 0x7f0802b5;

  /**
   * The five shape_premium_item_* ids run 0x7f0802b6 to 0x7f0802ba, with _3_2 and _3_3 right after
   * _3 and before shape_subscribe_bt.
   */
  public static final int shape_premium_item_1 = 0x7f0802b6;

  public static final int shape_premium_item_2 = 0x7f0802b7;

  public static final int shape_premium_item_3 = 0x7f0802b8;

  public static final int shape_premium_item_3_2 = 0x7f0802b9;

  public static final int shape_premium_item_3_3 = 0x7f0802ba;

  public static final int shape_subscribe_bt = 0x7f0802bb;

  public static final int star_icon = 0x7f0802bc;

  /**
   * Private and never called here, so the class holds constants only and cannot be instantiated
   * from outside.
   */
  private R$drawable() {}
}
