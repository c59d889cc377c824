/*
 * Holds int ids of layout resources, passed to Activity.setContentView(int) or
 * LayoutInflater.inflate(int, ViewGroup, boolean) to build view trees whose views are tagged by
 * R$id constants. Names sort in ASCII order, with rising, gapped values.
 */
package uet.video.compressor.convertor;

public final class R$layout {
  /**
   * act_video_trimmer sorts first because '_' (95) is below 'i' (105), placing 'act_' before
   * 'activity'.
   */
  public static final int act_video_trimmer = 0x7f0d001c;

  public static final int activity_confirm_selected_video = 0x7f0d001d;

  public static final int activity_crop = 0x7f0d001e;

  public static final int activity_flip = 0x7f0d001f;

  public static final int activity_mute_video = 0x7f0d0020;

  public static final int activity_reverse_video = 0x7f0d0021;

  public static final int ad_unified = 0x7f0d0022;

  public static final int ad_unified_small = 0x7f0d0023;

  public static final int audio_result_activity = 0x7f0d0026;

  public static final int audo_item = 0x7f0d0027;

  public static final int big_ad_unified = 0x7f0d0029;

  public static final int change_language_activity = 0x7f0d002f;

  public static final int compress_activity = 0x7f0d0030;

  public static final int compress_photo_activity = 0x7f0d0031;

  /**
   * Shares its name with R$string.compress_success (0x7f120062); this id inflates a layout, while
   * that one resolves text.
   */
  public static final int compress_success = 0x7f0d0032;

  public static final int compress_video_item = 0x7f0d0033;

  public static final int congratunation = 0x7f0d0034;

  public static final int convert_activity = 0x7f0d0035;

  public static final int custom_alert_dialog = 0x7f0d0036;

  /**
   * custom_controller_preview_02 (0x7f0d0037) and detail_compress_activity (0x7f0d0048) are
   * neighbours in name order, 17 values apart.
   */
  public static final int custom_controller_preview_02 = 0x7f0d0037;

  public static final int detail_compress_activity = 0x7f0d0048;

  public static final int dialog_loading_fullscreen = 0x7f0d0049;

  public static final int empty_layout = 0x7f0d004b;

  public static final int exit_popup = 0x7f0d004c;

  public static final int first_open_screen = 0x7f0d0058;

  public static final int gv_filter_image = 0x7f0d0059;

  public static final int history_activity = 0x7f0d005a;

  public static final int language_item = 0x7f0d005f;

  /**
   * The step from main_screen (0x7f0d0066) to network_popup (0x7f0d00d8), 114 values, is the
   * widest gap here.
   */
  public static final int main_screen = 0x7f0d0066;

  public static final int network_popup = 0x7f0d00d8;

  public static final int no_crop_activity = 0x7f0d00d9;

  public static final int photo_compare_full = 0x7f0d00ec;

  public static final int photo_compress_result_item = 0x7f0d00ed;

  public static final int photo_item = 0x7f0d00ee;

  public static final int photo_item_all = 0x7f0d00ef;

  public static final int photo_result_activity = 0x7f0d00f0;

  public static final int photo_type_item = 0x7f0d00f1;

  public static final int play_video_acitivty = 0x7f0d00f2;

  public static final int premium_activity = 0x7f0d00f3;

  public static final int progress_activity = 0x7f0d00f4;

  /**
   * The twelve ps_custom_* ids are consecutive, 0x7f0d00fb to 0x7f0d0106; item_grid_audio,
   * item_grid_image and item_grid_video sit together in the middle.
   */
  public static final int ps_custom_album_folder_item = 0x7f0d00fb;

  public static final int ps_custom_bottom_nav_bar = 0x7f0d00fc;

  public static final int ps_custom_complete_selected_layout = 0x7f0d00fd;

  public static final int ps_custom_fragment_preview = 0x7f0d00fe;

  public static final int ps_custom_fragment_selector = 0x7f0d00ff;

  public static final int ps_custom_item_grid_audio = 0x7f0d0100;

  public static final int ps_custom_item_grid_image = 0x7f0d0101;

  public static final int ps_custom_item_grid_video = 0x7f0d0102;

  public static final int ps_custom_preview_gallery_item = 0x7f0d0103;

  public static final int ps_custom_preview_image = 0x7f0d0104;

  public static final int ps_custom_preview_video = 0x7f0d0105;

  public static final int ps_custom_title_bar = 0x7f0d0106;

  public static final int rating_claim = 0x7f0d0116;

  /**
   * Differs from R$id.ratioView (0x7f0a0389): this id is inflated as a layout, while that one tags
   * a view.
   */
  public static final int ratio_view = 0x7f0d0117;

  public static final int result_activity = 0x7f0d0118;

  public static final int result_video_item = 0x7f0d0119;

  public static final int saved_name_activity = 0x7f0d011a;

  public static final int saved_name_item = 0x7f0d011b;

  public static final int setting_activity = 0x7f0d0120;

  public static final int slow_montion_activity = 0x7f0d0121;

  public static final int small_native_ads = 0x7f0d0122;

  public static final int spinner_custom_item = 0x7f0d0123;

  public static final int splash_screen = 0x7f0d0124;

  public static final int storage_permission_activity = 0x7f0d0125;

  /**
   * The three unlock_*_dialog ids are consecutive, 0x7f0d0137 to 0x7f0d0139, starting 18 values
   * above storage_permission_activity (0x7f0d0125).
   */
  public static final int unlock_custom_file_size_dialog = 0x7f0d0137;

  public static final int unlock_num_of_compress_file_dialog = 0x7f0d0138;

  public static final int unlock_photo_compress_dialog = 0x7f0d0139;

  public static final int update_popup = 0x7f0d013a;

  public static final int video_history_activity = 0x7f0d013b;

  public static final int video_to_mp3_activity = 0x7f0d013c;

  /**
   * view_crop and view_video_controller are adjacent (0x7f0d013d, 0x7f0d013e) and distinct from
   * R$id.cropView and R$id.video_controller.
   */
  public static final int view_crop = 0x7f0d013d;

  public static final int view_video_controller = 0x7f0d013e;

  public static final int welcome_layout = 0x7f0d013f;

  /**
   * Private, so no instance of this holder of constants is made.
   */
  private R$layout() {}
}
