/*
 * Lists the int ids of custom view attributes, one constant per attribute, in ASCII name order
 * with rising values. The same numbers reappear inside the int arrays of R$styleable, which group
 * them per view. Code reads attribute values through those arrays and their index constants, not
 * through these ids directly. Every member is a compile-time constant, so Java copies its value
 * into any class that reads it, and such classes must be recompiled if a value changes.
 */
package uet.video.compressor.convertor;

public final class R$attr {
  /**
   * Entry 0 of R$styleable.CropVideoView, which is why CropVideoView_aspectRatioX is 0 there.
   */
  public static final int aspectRatioX = 0x7f040041;

  public static final int aspectRatioY = 0x7f040042;

  public static final int bar_color = 0x7f040060;

  public static final int bar_color_mode = 0x7f040061;

  public static final int bar_gradient_end = 0x7f040062;

  public static final int bar_gradient_start = 0x7f040063;

  public static final int bar_height = 0x7f040065;

  public static final int bar_highlight_color = 0x7f040066;

  public static final int bar_highlight_color_mode = 0x7f040067;

  public static final int bar_highlight_gradient_end = 0x7f040068;

  public static final int bar_highlight_gradient_start = 0x7f040069;

  public static final int corner_radius = 0x7f040145;

  public static final int data_type = 0x7f040159;

  public static final int fixAspectRatio = 0x7f0401bd;

  public static final int fix_gap = 0x7f0401be;

  public static final int gap = 0x7f0401eb;

  public static final int guidelines = 0x7f0401fb;

  /**
   * The left_thumb_* and right_thumb_* ids appear only in R$styleable.CrystalRangeSeekbar, at
   * indices 13 to 16 and 22 to 25.
   */
  public static final int left_thumb_color = 0x7f0402c7;

  public static final int left_thumb_color_pressed = 0x7f0402c8;

  public static final int left_thumb_image = 0x7f0402c9;

  public static final int left_thumb_image_pressed = 0x7f0402ca;

  public static final int max_start_value = 0x7f040318;

  public static final int max_value = 0x7f040319;

  public static final int min_start_value = 0x7f040349;

  public static final int min_value = 0x7f04034a;

  /**
   * The only entry of R$styleable.Themes.
   */
  public static final int numberProgressBarStyle = 0x7f040386;

  public static final int position = 0x7f0403b6;

  /**
   * The ten progress_* ids fill R$styleable.NumberProgressBar in this same order, at indices 0 to
   * 9.
   */
  public static final int progress_current = 0x7f0403be;

  public static final int progress_max = 0x7f0403bf;

  public static final int progress_reached_bar_height = 0x7f0403c0;

  public static final int progress_reached_color = 0x7f0403c1;

  public static final int progress_text_color = 0x7f0403c2;

  public static final int progress_text_offset = 0x7f0403c3;

  public static final int progress_text_size = 0x7f0403c4;

  public static final int progress_text_visibility = 0x7f0403c5;

  public static final int progress_unreached_bar_height = 0x7f0403c6;

  public static final int progress_unreached_color = 0x7f0403c7;

  public static final int right_thumb_color = 0x7f0403e3;

  public static final int right_thumb_color_pressed = 0x7f0403e4;

  public static final int right_thumb_image = 0x7f0403e5;

  public static final int right_thumb_image_pressed = 0x7f0403e6;

  public static final int seek_bar_touch_enabled = 0x7f0403fa;

  public static final int steps = 0x7f040475;

  /**
   * thumb_color, thumb_color_pressed, thumb_image and thumb_image_pressed appear only in
   * R$styleable.CrystalSeekbar; thumb_diameter is shared by both seekbar arrays.
   */
  public static final int thumb_color = 0x7f0404f9;

  public static final int thumb_color_pressed = 0x7f0404fa;

  public static final int thumb_diameter = 0x7f0404fb;

  public static final int thumb_image = 0x7f0404fc;

  public static final int thumb_image_pressed = 0x7f0404fd;

  private R$attr() {}
}
