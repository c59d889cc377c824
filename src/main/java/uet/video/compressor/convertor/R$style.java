/*
 * Holds int ids of style and theme resources, taken by calls such as Activity.setTheme(int) or the
 * Dialog(Context, int) constructor. Names sort in ASCII order, so every name starting with an
 * upper-case letter comes before the lower-case mySpinnerItemStyle group and
 * resolutionSpinnerItemStyle.
 */
package uet.video.compressor.convertor;

public final class R$style {
  public static final int AppTheme = 0x7f130009;

  public static final int AppTheme_AppBarOverlay = 0x7f13000a;

  public static final int AppTheme_PopupOverlay = 0x7f13000b;

  public static final int BaseNoActionBarTheme = 0x7f130112;

  public static final int CustomAlertDialog = 0x7f130116;

  public static final int CustomBottomSheetStyle = 0x7f130117;

  public static final int CustomDialog = 0x7f130118;

  public static final int FView = 0x7f13013a;

  public static final int ImageTrim = 0x7f13014a;

  public static final int LView = 0x7f13014b;

  public static final int MyRadioButtonStyle = 0x7f130166;

  /**
   * The eight NumberProgressBar_* style ids are consecutive, 0x7f130167 to 0x7f13016e, and are
   * separate from R$styleable.NumberProgressBar, which is an array of attribute ids.
   */
  public static final int NumberProgressBar_Beauty_Red = 0x7f130167;

  public static final int NumberProgressBar_Default = 0x7f130168;

  public static final int NumberProgressBar_Funny_Orange = 0x7f130169;

  public static final int NumberProgressBar_Grace_Yellow = 0x7f13016a;

  public static final int NumberProgressBar_Passing_Green = 0x7f13016b;

  public static final int NumberProgressBar_Relax_Blue = 0x7f13016c;

  public static final int NumberProgressBar_Twinkle_Night = 0x7f13016d;

  public static final int NumberProgressBar_Warning_Red = 0x7f13016e;

  public static final int RatingBar = 0x7f130185;

  public static final int StyleRoot = 0x7f1301f9;

  public static final int ToolbarAppTheme = 0x7f13034c;

  public static final int TxtRgStyle22 = 0x7f13034d;

  public static final int TxtSemiSmallStyle22 = 0x7f13034e;

  public static final int VView = 0x7f13034f;

  public static final int VWView = 0x7f130350;

  public static final int WView = 0x7f130351;

  /**
   * mySpinnerItemStyle, mySpinnerItemStyle2 and mySpinnerItemStyle3 are consecutive, 0x7f1304bb to
   * 0x7f1304bd.
   */
  public static final int mySpinnerItemStyle = 0x7f1304bb;

  public static final int mySpinnerItemStyle2 = 0x7f1304bc;

  public static final int mySpinnerItemStyle3 = 0x7f1304bd;

  public static final int resolutionSpinnerItemStyle = 0x7f1304be;

  /**
   * Private, so the class cannot be instantiated from elsewhere.
   */
  private R$style() {}
}
