/*
 * Holds the int id of one xml resource, read with Resources.getXml(int).
 */
package uet.video.compressor.convertor;

public final class R$xml {
  public static final int provider_paths = 0x7f150002;

  private R$xml() {}
}
