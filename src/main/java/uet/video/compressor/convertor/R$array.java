/*
 * Holds int ids of two array resources, read with Resources.getStringArray(int) or
 * getIntArray(int), whichever matches the array's contents.
 */
package uet.video.compressor.convertor;

public final class R$array {
  public static final int slow_motion_value = 0x7f030001;

  public static final int small_normal_middle_large_length_7 = 0x7f030002;

  private R$array() {}
}
