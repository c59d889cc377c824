/*
 * Holds int ids of raw resources, opened with Resources.openRawResource(int).
 */
package uet.video.compressor.convertor;

public final class R$raw {
  public static final int loading = 0x7f110010;

  public static final int no_content = 0x7f110011;

  private R$raw() {}
}
