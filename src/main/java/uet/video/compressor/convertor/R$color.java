/*
 * Holds int ids of color resources. Each constant is a key, not a color value: a color int comes
 * from a lookup such as ContextCompat.getColor(context, id).
 */
package uet.video.compressor.convertor;

public final class R$color {
  /**
   * Handing one of these ids straight to a method such as View.setBackgroundColor(int) compiles,
   * but it paints the id's own bits instead of the resource color.
   */
  public static final int app_color_53575e = 0x7f06001d;

  public static final int app_color_9b = 0x7f06001e;

  public static final int app_color_black = 0x7f06001f;

  public static final int app_color_blue = 0x7f060020;

  public static final int app_color_c51 = 0x7f060021;

  public static final int app_color_cc_red = 0x7f060022;

  public static final int app_color_divider = 0x7f060023;

  public static final int app_color_divider_2 = 0x7f060024;

  public static final int app_color_e0ff6100 = 0x7f060025;

  public static final int app_color_f6 = 0x7f060026;

  public static final int app_color_fa = 0x7f060027;

  public static final int app_color_green = 0x7f060028;

  public static final int app_color_grey = 0x7f060029;

  public static final int app_color_red = 0x7f06002a;

  public static final int app_color_transparent = 0x7f06002b;

  public static final int app_color_white = 0x7f06002c;

  public static final int app_color_white_transparent = 0x7f06002d;

  public static final int blue = 0x7f060036;

  public static final int colorBlue = 0x7f06004a;

  public static final int colorTxt = 0x7f06004b;

  public static final int color_C3CFD5 = 0x7f06004c;

  public static final int grayText = 0x7f06008e;

  public static final int rippleColorBtn = 0x7f0602ea;

  public static final int yellow = 0x7f06030d;

  /**
   * Private, so the class only holds constants and cannot be instantiated from other classes.
   */
  private R$color() {}
}
