/*
 * Holds five consecutive int ids, 0x7f090000 to 0x7f090004, of font resources, loaded with calls
 * such as ResourcesCompat.getFont(context, id).
 */
package uet.video.compressor.convertor;

public final class R$font {
  public static final int quicksand_bold = 0x7f090000;

  public static final int quicksand_light = 0x7f090001;

  public static final int quicksand_medium = 0x7f090002;

  public static final int quicksand_regular = 0x7f090003;

  public static final int quicksand_semibold = 0x7f090004;

  private R$font() {}
}
