/*
 * Groups attribute ids from R$attr into int arrays, one per styleable name, for
 * Context.obtainStyledAttributes(AttributeSet, int[]). The TypedArray that call returns holds
 * values at the same positions, and each Name_attribute constant is that position. Every array
 * here lists its ids in ascending order, with the index constants counting from 0 along it. An
 * index taken from another array's constants reads the wrong attribute, since the two seekbar
 * arrays place shared attributes at different indices.
 */
package uet.video.compressor.convertor;

public final class R$styleable {
  /**
   * Lists aspectRatioX, aspectRatioY, fixAspectRatio and guidelines from R$attr (0x7f040041,
   * 0x7f040042, 0x7f0401bd, 0x7f0401fb), so typedArray.getBoolean(CropVideoView_fixAspectRatio,
   * false) reads position 2, the fixAspectRatio value.
   */
  public static final int[] CropVideoView = {0x7f040041, 0x7f040042, 0x7f0401bd, 0x7f0401fb};

  public static final int CropVideoView_aspectRatioX = 0;

  public static final int CropVideoView_aspectRatioY = 1;

  public static final int CropVideoView_fixAspectRatio = 2;

  public static final int CropVideoView_guidelines = 3;

  /**
   * Holds 29 attribute ids at indices 0 to 28; indices 0 to 12 match CrystalSeekbar, then
   * left_thumb_* at 13 to 16 begins entries only this array has.
   */
  public static final int[] CrystalRangeSeekbar = {
      0x7f040060, 0x7f040061, 0x7f040062, 0x7f040063, 0x7f040065, 0x7f040066, 0x7f040067, 0x7f040068,
      0x7f040069, 0x7f040145, 0x7f040159, 0x7f0401be, 0x7f0401eb, 0x7f0402c7, 0x7f0402c8, 0x7f0402c9,
      0x7f0402ca, 0x7f040318, 0x7f040319, 0x7f040349, 0x7f04034a, 0x7f0403b6, 0x7f0403e3, 0x7f0403e4,
      0x7f0403e5, 0x7f0403e6, 0x7f0403fa, 0x7f040475, 0x7f0404fb
  };

  public static final int CrystalRangeSeekbar_bar_color = 0;

  public static final int CrystalRangeSeekbar_bar_color_mode = 1;

  public static final int CrystalRangeSeekbar_bar_gradient_end = 2;

  public static final int CrystalRangeSeekbar_bar_gradient_start = 3;

  public static final int CrystalRangeSeekbar_bar_height = 4;

  public static final int CrystalRangeSeekbar_bar_highlight_color = 5;

  public static final int CrystalRangeSeekbar_bar_highlight_color_mode = 6;

  public static final int CrystalRangeSeekbar_bar_highlight_gradient_end = 7;

  public static final int CrystalRangeSeekbar_bar_highlight_gradient_start = 8;

  public static final int CrystalRangeSeekbar_corner_radius = 9;

  public static final int CrystalRangeSeekbar_data_type = 10;

  public static final int CrystalRangeSeekbar_fix_gap = 11;

  public static final int CrystalRangeSeekbar_gap = 12;

  /**
   * Index 13 here is left_thumb_color (0x7f0402c7), while index 13 in CrystalSeekbar is
   * max_start_value; max_start_value through position sit four places later here (17 to 21) than
   * there (13 to 17).
   */
  public static final int CrystalRangeSeekbar_left_thumb_color = 13;

  public static final int CrystalRangeSeekbar_left_thumb_color_pressed = 14;

  public static final int CrystalRangeSeekbar_left_thumb_image = 15;

  public static final int CrystalRangeSeekbar_left_thumb_image_pressed = 16;

  public static final int CrystalRangeSeekbar_max_start_value = 17;

  public static final int CrystalRangeSeekbar_max_value = 18;

  public static final int CrystalRangeSeekbar_min_start_value = 19;

  public static final int CrystalRangeSeekbar_min_value = 20;

  public static final int CrystalRangeSeekbar_position = 21;

  public static final int CrystalRangeSeekbar_right_thumb_color = 22;

  public static final int CrystalRangeSeekbar_right_thumb_color_pressed = 23;

  /**
   * right_thumb_* at 22 to 25 push seek_bar_touch_enabled and steps eight places past their
   * CrystalSeekbar indices: 26 and 27 here against 18 and 19 there.
   */
  public static final int CrystalRangeSeekbar_right_thumb_image = 24;

  public static final int CrystalRangeSeekbar_right_thumb_image_pressed = 25;

  public static final int CrystalRangeSeekbar_seek_bar_touch_enabled = 26;

  public static final int CrystalRangeSeekbar_steps = 27;

  /**
   * thumb_diameter is the last entry here at index 28, but index 22 in CrystalSeekbar, where
   * thumb_image and thumb_image_pressed follow it.
   */
  public static final int CrystalRangeSeekbar_thumb_diameter = 28;

  /**
   * Holds 25 ids at indices 0 to 24, using thumb_color, thumb_color_pressed, thumb_image and
   * thumb_image_pressed (20, 21, 23, 24) in place of the left_thumb_* and right_thumb_* entries.
   */
  public static final int[] CrystalSeekbar = {
      0x7f040060, 0x7f040061, 0x7f040062, 0x7f040063, 0x7f040065, 0x7f040066, 0x7f040067, 0x7f040068,
      0x7f040069, 0x7f040145, 0x7f040159, 0x7f0401be, 0x7f0401eb, 0x7f040318, 0x7f040319, 0x7f040349,
      0x7f04034a, 0x7f0403b6, 0x7f0403fa, 0x7f040475, 0x7f0404f9, 0x7f0404fa, 0x7f0404fb, 0x7f0404fc,
      0x7f0404fd
  };

  public static final int CrystalSeekbar_bar_color = 0;

  public static final int CrystalSeekbar_bar_color_mode = 1;

  public static final int CrystalSeekbar_bar_gradient_end = 2;

  public static final int CrystalSeekbar_bar_gradient_start = 3;

  public static final int CrystalSeekbar_bar_height = 4;

  public static final int CrystalSeekbar_bar_highlight_color = 5;

  public static final int CrystalSeekbar_bar_highlight_color_mode = 6;

  public static final int CrystalSeekbar_bar_highlight_gradient_end = 7;

  public static final int CrystalSeekbar_bar_highlight_gradient_start = 8;

  public static final int CrystalSeekbar_corner_radius = 9;

  public static final int CrystalSeekbar_data_type = 10;

  public static final int CrystalSeekbar_fix_gap = 11;

  public static final int CrystalSeekbar_gap = 12;

  public static final int CrystalSeekbar_max_start_value = 13;

  public static final int CrystalSeekbar_max_value = 14;

  public static final int CrystalSeekbar_min_start_value = 15;

  public static final int CrystalSeekbar_min_value = 16;

  public static final int CrystalSeekbar_position = 17;

  public static final int CrystalSeekbar_seek_bar_touch_enabled = 18;

  public static final int CrystalSeekbar_steps = 19;

  public static final int CrystalSeekbar_thumb_color = 20;

  public static final int CrystalSeekbar_thumb_color_pressed = 21;

  public static final int CrystalSeekbar_thumb_diameter = 22;

  public static final int CrystalSeekbar_thumb_image = 23;

  public static final int CrystalSeekbar_thumb_image_pressed = 24;

  /**
   * Holds the ten progress_* ids in R$attr order, 0x7f0403be to 0x7f0403c7, so index n holds
   * 0x7f0403be + n; for example index 5, progress_text_offset, is 0x7f0403c3.
   */
  public static final int[] NumberProgressBar = {
      0x7f0403be, 0x7f0403bf, 0x7f0403c0, 0x7f0403c1, 0x7f0403c2, 0x7f0403c3, 0x7f0403c4, 0x7f0403c5,
      0x7f0403c6, 0x7f0403c7
  };

  public static final int NumberProgressBar_progress_current = 0;

  public static final int NumberProgressBar_progress_max = 1;

  public static final int NumberProgressBar_progress_reached_bar_height = 2;

  public static final int NumberProgressBar_progress_reached_color = 3;

  public static final int NumberProgressBar_progress_text_color = 4;

  public static final int NumberProgressBar_progress_text_offset = 5;

  public static final int NumberProgressBar_progress_text_size = 6;

  public static final int NumberProgressBar_progress_text_visibility = 7;

  public static final int NumberProgressBar_progress_unreached_bar_height = 8;

  public static final int NumberProgressBar_progress_unreached_color = 9;

  /**
   * Holds only numberProgressBarStyle (0x7f040386), so Themes_numberProgressBarStyle is 0 and the
   * TypedArray has one slot.
   */
  public static final int[] Themes = {0x7f040386};

  public static final int Themes_numberProgressBarStyle = 0;

  /**
   * Private, so the class is never instantiated from elsewhere.
   */
  private R$styleable() {}
}
