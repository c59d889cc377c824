/*
 * Holds int ids of dimension resources; a pixel value comes from a call such as
 * Resources.getDimensionPixelSize(id), never from the constant itself.
 */
package uet.video.compressor.convertor;

public final class R$dimen {
  public static final int activity_horizontal_margin = 0x7f0702e6;

  public static final int activity_vertical_margin = 0x7f0702e7;

  public static final int border_thickness = 0x7f0702eb;

  public static final int bubble_thumb_height = 0x7f0702ee;

  public static final int bubble_thumb_width = 0x7f0702ef;

  public static final int corner_length = 0x7f0702fc;

  public static final int corner_thickness = 0x7f0702fd;

  public static final int default_margin = 0x7f070300;

  public static final int fab_margin = 0x7f070358;

  public static final int guideline_thickness = 0x7f07035c;

  public static final int padding = 0x7f070530;

  public static final int progress_width = 0x7f070532;

  public static final int snap_radius = 0x7f070533;

  public static final int target_radius = 0x7f070534;

  /**
   * thumb_height and thumb_width are separate ids from bubble_thumb_height and bubble_thumb_width,
   * so a lookup through one pair never reaches the other pair's resources.
   */
  public static final int thumb_height = 0x7f070542;

  public static final int thumb_width = 0x7f070543;

  private R$dimen() {}
}
