/*
 * Holds int ids of string resources; the text itself comes from Context.getString(int) or
 * Resources.getString(int) at run time, in the locale then active, so nothing here changes when
 * the language does. TextView.setText(int) also takes these ids, and because it overloads
 * setText(CharSequence), an int count passed by mistake is read as an id. Names sort in ASCII
 * order, with rising values and gaps, and several also exist in R$id or R$layout with other
 * values.
 */
package uet.video.compressor.convertor;

public final class R$string {
  /**
   * The fourteen admod_* ids are consecutive, 0x7f12001b to 0x7f120028, and come before
   * ads_maybe_show because 'm' sorts below 's'.
   */
  public static final int admod_full_screen_open_app = 0x7f12001b;

  /**
   * admod_full_screen_open_app sorts before admod_fullscreen because '_' (95) is below 's' (115).
   */
  public static final int admod_fullscreen = 0x7f12001c;

  public static final int admod_fullscreen_high_ecpm = 0x7f12001d;

  public static final int admod_native_home = 0x7f12001e;

  public static final int admod_open_app = 0x7f12001f;

  public static final int admod_open_app_high_ecpm = 0x7f120020;

  public static final int admod_preload_native = 0x7f120021;

  public static final int admod_processing_square_ads = 0x7f120022;

  public static final int admod_result_square_ads = 0x7f120023;

  public static final int admod_reward_ads_file_size = 0x7f120024;

  public static final int admod_reward_ads_photo_compress = 0x7f120025;

  public static final int admod_reward_ads_unlock_num_video = 0x7f120026;

  public static final int admod_smart_banner = 0x7f120027;

  public static final int admod_square_processing = 0x7f120028;

  public static final int ads_maybe_show = 0x7f120029;

  public static final int allow_storage = 0x7f12002a;

  /**
   * app_name (0x7f12002c) skips 0x7f12002b after allow_storage (0x7f12002a).
   */
  public static final int app_name = 0x7f12002c;

  public static final int apply_all = 0x7f12002e;

  public static final int audio = 0x7f12002f;

  public static final int base_price = 0x7f120030;

  public static final int best = 0x7f120031;

  public static final int buy_now = 0x7f120034;

  public static final int can_not_grant_permission = 0x7f12003f;

  public static final int cancel = 0x7f120040;

  public static final int cannot_load_ads = 0x7f120041;

  public static final int change_consent = 0x7f120043;

  public static final int change_language = 0x7f120044;

  public static final int check_internet_and_open_again = 0x7f120048;

  /**
   * close, like compressed, original, path, policy, premium, resolution, size, language, lifetime,
   * next, rate_later and setting, is also an R$id name; the R$id value tags a view and cannot
   * stand in for this text id.
   */
  public static final int close = 0x7f12004b;

  /**
   * The com_google_firebase_crashlytics_* ids, like google_api_key, google_app_id,
   * gcm_defaultSenderId and project_id further down, are only keys; whatever text they resolve to
   * is stored with the resources, not in this class.
   */
  public static final int com_google_firebase_crashlytics_mapping_file_id = 0x7f12004c;

  public static final int com_google_firebase_crashlytics_version_control_info = 0x7f12004d;

  public static final int compress_photo = 0x7f120060;

  public static final int compress_photo_note = 0x7f120061;

  /**
   * Also the name of R$layout.compress_success (0x7f0d0032); compress_success_2 is a separate
   * string id right after this one.
   */
  public static final int compress_success = 0x7f120062;

  public static final int compress_success_2 = 0x7f120063;

  public static final int compress_video = 0x7f120064;

  public static final int compressed = 0x7f120065;

  public static final int compressed_file = 0x7f120066;

  public static final int confirm_cancel_process = 0x7f120067;

  public static final int confirm_delete_file = 0x7f120068;

  public static final int confirm_delete_msg = 0x7f120069;

  public static final int continue_2 = 0x7f12006a;

  public static final int convert_video = 0x7f12006b;

  public static final int crop_video = 0x7f12006d;

  public static final int custom_file_size = 0x7f12006e;

  public static final int custom_file_size_2 = 0x7f12006f;

  public static final int custom_resolution = 0x7f120070;

  public static final int default_web_client_id = 0x7f120071;

  public static final int delete_original_video = 0x7f120073;

  public static final int delete_original_video_2 = 0x7f120074;

  public static final int delete_video_fail = 0x7f120075;

  public static final int delete_video_success = 0x7f120076;

  public static final int desc_fit_file_size = 0x7f120077;

  public static final int dialog_exit_tittle = 0x7f120078;

  public static final int dimension = 0x7f120079;

  public static final int downloading_video = 0x7f12007a;

  public static final int duration = 0x7f12007b;

  public static final int enjoy_lifetime = 0x7f12008d;

  /**
   * error (0x7f12008e) and error_compress_file (0x7f12008f) are followed by 55 unused values up to
   * extract_information (0x7f1200c7).
   */
  public static final int error = 0x7f12008e;

  public static final int error_compress_file = 0x7f12008f;

  public static final int extract_information = 0x7f1200c7;

  public static final int features = 0x7f1200ce;

  public static final int feedback = 0x7f1200cf;

  public static final int file_exist = 0x7f1200d0;

  public static final int fit_to_email = 0x7f1200d1;

  /**
   * fit_to_email and fit_to_size are consecutive, 0x7f1200d1 and 0x7f1200d2; R$id.tv_fit_to_email
   * is a view id with a different value.
   */
  public static final int fit_to_size = 0x7f1200d2;

  public static final int fithteen_videos = 0x7f1200d3;

  public static final int flip = 0x7f1200d4;

  public static final int flip_horizontal = 0x7f1200d5;

  public static final int flip_rotate = 0x7f1200d6;

  public static final int flip_vertical = 0x7f1200d7;

  public static final int free = 0x7f1200d8;

  public static final int free_trial_then = 0x7f1200d9;

  public static final int gcm_defaultSenderId = 0x7f1200da;

  public static final int give_us_five_star = 0x7f1200db;

  public static final int go_premium = 0x7f1200dc;

  public static final int go_premium_2 = 0x7f1200dd;

  public static final int google_api_key = 0x7f1200de;

  public static final int google_app_id = 0x7f1200df;

  public static final int google_crash_reporting_api_key = 0x7f1200e0;

  public static final int google_storage_bucket = 0x7f1200e1;

  public static final int group_compression = 0x7f1200e2;

  public static final int height = 0x7f1200e3;

  public static final int input_file_name = 0x7f1200e6;

  public static final int input_your_size = 0x7f1200e7;

  public static final int invalid_video = 0x7f1200e8;

  public static final int language = 0x7f1200eb;

  /**
   * The four large_* ids, like the medium_* and small_* sets, each hold a desc, high_desc, title
   * and title_high entry in that order.
   */
  public static final int large_desc = 0x7f1200ec;

  public static final int large_high_desc = 0x7f1200ed;

  public static final int large_title = 0x7f1200ee;

  public static final int large_title_high = 0x7f1200ef;

  public static final int lifetime = 0x7f1200f0;

  public static final int limited_time_offer = 0x7f1200f1;

  public static final int loading = 0x7f1200f2;

  public static final int loading_ads = 0x7f1200f3;

  /**
   * manage_subscription (0x7f120109) and medium_desc (0x7f12014d) are neighbours in name order but
   * 68 values apart.
   */
  public static final int manage_subscription = 0x7f120109;

  public static final int medium_desc = 0x7f12014d;

  public static final int medium_high_desc = 0x7f12014e;

  public static final int medium_title = 0x7f12014f;

  public static final int medium_title_high = 0x7f120150;

  public static final int month = 0x7f120153;

  public static final int mute = 0x7f120178;

  public static final int mute_audio = 0x7f120179;

  public static final int my_file = 0x7f12017a;

  public static final int new_file = 0x7f12017e;

  public static final int next = 0x7f12017f;

  /**
   * The no_* ids run from no (0x7f120180) to no_video (0x7f120187) without gaps.
   */
  public static final int no = 0x7f120180;

  public static final int no_ads = 0x7f120181;

  public static final int no_audio = 0x7f120182;

  public static final int no_connection = 0x7f120183;

  public static final int no_flip_action = 0x7f120184;

  public static final int no_network_note = 0x7f120185;

  public static final int no_photo = 0x7f120186;

  public static final int no_video = 0x7f120187;

  public static final int note_processing = 0x7f120188;

  public static final int note_value = 0x7f120189;

  public static final int offer_price = 0x7f12018d;

  public static final int ok = 0x7f120196;

  /**
   * one_month, one_week and one_year are consecutive; six_month and three_month sit elsewhere
   * because ids sort by their first word.
   */
  public static final int one_month = 0x7f120197;

  public static final int one_week = 0x7f120198;

  public static final int one_year = 0x7f120199;

  public static final int original = 0x7f12019a;

  public static final int other_app = 0x7f12019b;

  public static final int path = 0x7f12019d;

  public static final int pay_once = 0x7f1201a2;

  public static final int per_month = 0x7f1201a3;

  public static final int per_year = 0x7f1201a4;

  /**
   * photo, photo_type and photos are consecutive, and '_' (95) sorts below 's' (115), so
   * photo_type comes before photos.
   */
  public static final int photo = 0x7f1201ac;

  public static final int photo_type = 0x7f1201ad;

  public static final int photos = 0x7f1201ae;

  public static final int policy = 0x7f1201af;

  public static final int popular = 0x7f1201b0;

  public static final int premium = 0x7f1201b1;

  public static final int privacy_policy = 0x7f1201b2;

  public static final int process_message_sub = 0x7f1201b3;

  /**
   * processing (0x7f1201b4) to project_id (0x7f1201b6) skips one value, and project_id to
   * purchased_success (0x7f120204) skips 77.
   */
  public static final int processing = 0x7f1201b4;

  public static final int project_id = 0x7f1201b6;

  public static final int purchased_success = 0x7f120204;

  public static final int quality_photo = 0x7f120205;

  public static final int rate_later = 0x7f120206;

  public static final int rate_us = 0x7f120207;

  public static final int rating_promote = 0x7f120208;

  /**
   * resolution and resolution_photo are consecutive; R$id.resolution (0x7f0a039a) shares only the
   * first name.
   */
  public static final int resolution = 0x7f120209;

  public static final int resolution_photo = 0x7f12020a;

  public static final int reverse = 0x7f12020b;

  public static final int reverse_video = 0x7f12020c;

  public static final int rotate_left = 0x7f12020d;

  public static final int rotate_right = 0x7f12020e;

  public static final int save = 0x7f120216;

  public static final int save_file_name = 0x7f120217;

  public static final int saved_space = 0x7f120218;

  public static final int select_at_least_one_video = 0x7f12021a;

  public static final int select_size = 0x7f12021b;

  public static final int setting = 0x7f12021c;

  public static final int setting_up_app_experience = 0x7f12021d;

  public static final int share_this_app = 0x7f12021e;

  public static final int show_result = 0x7f12021f;

  public static final int six_month = 0x7f120220;

  public static final int size = 0x7f120221;

  public static final int slow_fast = 0x7f120222;

  public static final int small_desc = 0x7f120223;

  public static final int small_high_desc = 0x7f120224;

  public static final int small_title = 0x7f120225;

  public static final int small_title_high = 0x7f120226;

  public static final int something_went_wrong = 0x7f120227;

  public static final int start_compress = 0x7f120228;

  public static final int start_convert = 0x7f120229;

  public static final int step_2_desc = 0x7f12022b;

  /**
   * str_action_cancel and str_action_ok are separate ids from cancel (0x7f120040) and ok
   * (0x7f120196).
   */
  public static final int str_action_cancel = 0x7f12022c;

  public static final int str_action_ok = 0x7f12022d;

  public static final int sub_message = 0x7f12022e;

  public static final int system = 0x7f12022f;

  public static final int term_desc = 0x7f120230;

  public static final int terms_and_conditions = 0x7f120231;

  /**
   * three_month (0x7f120232) and six_month (0x7f120220) are 18 apart, and neither is next to
   * one_month.
   */
  public static final int three_month = 0x7f120232;

  public static final int translate_offline = 0x7f120234;

  public static final int trial_3_days = 0x7f120235;

  public static final int trim_video = 0x7f120236;

  /**
   * trim_video (0x7f120236) and two_videos (0x7f1202b5) are neighbours in name order yet 127
   * values apart, the widest gap here.
   */
  public static final int two_videos = 0x7f1202b5;

  public static final int txt_done = 0x7f1202b6;

  /**
   * Differs from custom_file_size and custom_file_size_2 (0x7f12006e, 0x7f12006f); all three are
   * separate ids.
   */
  public static final int unlock_custom_file_size = 0x7f1202b7;

  public static final int unlock_feature = 0x7f1202b8;

  public static final int unsupported_media_type = 0x7f1202b9;

  public static final int update = 0x7f1202ba;

  public static final int update_available = 0x7f1202bb;

  public static final int update_message = 0x7f1202bc;

  public static final int upgrade_to_premium = 0x7f1202bd;

  public static final int upgrade_to_premium_desc = 0x7f1202be;

  public static final int video = 0x7f1202bf;

  public static final int video_compressor = 0x7f1202c0;

  public static final int video_compressor_2 = 0x7f1202c1;

  public static final int video_format = 0x7f1202c2;

  public static final int video_mp3 = 0x7f1202c3;

  public static final int volume_video = 0x7f1202c4;

  public static final int wait = 0x7f1202c5;

  public static final int warning = 0x7f1202c6;

  /**
   * watch_ads, watch_ads_up_file and watch_to_unlock are consecutive, 0x7f1202c7 to 0x7f1202c9,
   * and week then skips 0x7f1202ca.
   */
  public static final int watch_ads = 0x7f1202c7;

  public static final int watch_ads_up_file = 0x7f1202c8;

  public static final int watch_to_unlock = 0x7f1202c9;

  public static final int week = 0x7f1202cb;

  public static final int welcome_to = 0x7f1202cc;

  public static final int width = 0x7f1202cd;

  public static final int year = 0x7f1202ce;

  public static final int yearly_desp = 0x7f1202cf;

  public static final int yes = 0x7f1202d0;

  public static final int you_need_accept_permission_delete = 0x7f1202d1;

  /**
   * Private, so this holder of constants cannot be instantiated from other classes.
   */
  private R$string() {}
}
