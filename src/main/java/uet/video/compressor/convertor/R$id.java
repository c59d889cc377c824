/*
 * Holds int ids that tag views in layouts. These ids are looked up with View.findViewById(int) or
 * Activity.findViewById(int), which return null when the current view tree holds no view with that
 * id. Being compile-time constants, the values can serve as case labels in a switch over a view's
 * getId(), and Java copies them into each caller. Constants are in ASCII name order, with rising
 * but gapped values, and digits sort as text, so rd10 lies between rd1 and rd2. Many names also
 * appear in R$string or other classes with different values, so an id from here must not be passed
 * where one of those is expected.
 */
package uet.video.compressor.convertor;

public final class R$id {
  /**
   * _3gp through _short are seven consecutive ids, 0x7f0a001d to 0x7f0a0023, sorted by the text
   * after the underscore.
   */
  public static final int _3gp = 0x7f0a001d;

  public static final int _byte = 0x7f0a001e;

  public static final int _double = 0x7f0a001f;

  public static final int _float = 0x7f0a0020;

  public static final int _integer = 0x7f0a0021;

  public static final int _long = 0x7f0a0022;

  public static final int _short = 0x7f0a0023;

  public static final int acceptPermission = 0x7f0a0026;

  public static final int action_done = 0x7f0a0056;

  /**
   * The seven ad_* ids run 0x7f0a0060 to 0x7f0a0066 without a gap; ads, adsMayShow and adsSignal
   * follow three unused values later.
   */
  public static final int ad_advertiser = 0x7f0a0060;

  public static final int ad_app_icon = 0x7f0a0061;

  public static final int ad_body = 0x7f0a0062;

  public static final int ad_call_to_action = 0x7f0a0063;

  public static final int ad_headline = 0x7f0a0064;

  public static final int ad_media = 0x7f0a0065;

  public static final int ad_stars = 0x7f0a0066;

  /**
   * adsMayShow and adsSignal sort after ads because a prefix sorts first, and 'M' (77) sorts
   * before 'S' (83).
   */
  public static final int ads = 0x7f0a006a;

  public static final int adsMayShow = 0x7f0a006b;

  public static final int adsSignal = 0x7f0a006c;

  public static final int appTool = 0x7f0a0076;

  public static final int app_icon = 0x7f0a0077;

  public static final int avi = 0x7f0a007f;

  public static final int back = 0x7f0a0081;

  public static final int background = 0x7f0a0082;

  public static final int basePrice = 0x7f0a008a;

  /**
   * big_preview_image and preview_image (0x7f0a0368) are different ids, so a view tagged with one
   * name does not answer a lookup by the other.
   */
  public static final int big_preview_image = 0x7f0a0090;

  public static final int bitrateWrapper = 0x7f0a0091;

  public static final int bottom_nar_bar = 0x7f0a0096;

  public static final int btnCheck = 0x7f0a00a1;

  public static final int btnClose = 0x7f0a00a2;

  public static final int btnPremium = 0x7f0a00a4;

  public static final int btnUpdate = 0x7f0a00a5;

  public static final int cardBtn = 0x7f0a00ae;

  public static final int cb_original = 0x7f0a00b2;

  public static final int changeVideoType = 0x7f0a00bb;

  /**
   * Same name as R$drawable.check (0x7f080088); this value names a view, and passing it to a
   * drawable lookup does not reach that drawable.
   */
  public static final int check = 0x7f0a00bc;

  public static final int clBottomMenu = 0x7f0a00c8;

  public static final int cl_premium = 0x7f0a00c9;

  /**
   * R$string.close (0x7f12004b) shares this name but not this value; a text lookup needs that one.
   */
  public static final int close = 0x7f0a00ce;

  public static final int compareSize = 0x7f0a00d2;

  /**
   * compress (0x7f0a00d3) begins a run of ten consecutive compress* ids ending at compressedSize
   * (0x7f0a00dc); compressTemp sorts before compressed because upper-case 'T' is below lower-case
   * 'e' in ASCII.
   */
  public static final int compress = 0x7f0a00d3;

  public static final int compressDimension = 0x7f0a00d4;

  public static final int compressPhoto = 0x7f0a00d5;

  public static final int compressTemp = 0x7f0a00d6;

  public static final int compressed = 0x7f0a00d7;

  public static final int compressedDimension = 0x7f0a00d8;

  public static final int compressedPath = 0x7f0a00d9;

  public static final int compressedPhoto = 0x7f0a00da;

  public static final int compressedResolution = 0x7f0a00db;

  public static final int compressedSize = 0x7f0a00dc;

  public static final int container = 0x7f0a00df;

  public static final int convert = 0x7f0a00e4;

  public static final int convertWrapper = 0x7f0a00e5;

  public static final int cropVideo = 0x7f0a00e9;

  public static final int cropVideoView = 0x7f0a00ea;

  public static final int cropView = 0x7f0a00eb;

  public static final int cropWrapper = 0x7f0a00ec;

  public static final int currentPosition = 0x7f0a00ed;

  public static final int custom = 0x7f0a00ef;

  public static final int customFileSize = 0x7f0a00f0;

  public static final int cutWrapper = 0x7f0a00f3;

  public static final int delete = 0x7f0a00fb;

  public static final int deleteOriginalVideo = 0x7f0a00fc;

  public static final int demoImg = 0x7f0a00fe;

  /**
   * edHeight sorts before edWidth, and both sort before edit, because 'H' and 'W' are upper-case
   * and so below 'i' in ASCII.
   */
  public static final int edHeight = 0x7f0a011f;

  public static final int edWidth = 0x7f0a0120;

  public static final int edit = 0x7f0a0121;

  /**
   * The five exo_* ids are spread over 0x7f0a0139 to 0x7f0a014e with gaps between them, so only
   * exo_pause and exo_play are adjacent.
   */
  public static final int exo_duration = 0x7f0a0139;

  public static final int exo_pause = 0x7f0a0148;

  public static final int exo_play = 0x7f0a0149;

  public static final int exo_position = 0x7f0a014c;

  public static final int exo_progress = 0x7f0a014e;

  public static final int facebook = 0x7f0a0160;

  public static final int first_image = 0x7f0a0166;

  public static final int fiv = 0x7f0a016d;

  public static final int fl_adplaceholder = 0x7f0a0171;

  public static final int fl_adplaceholderBanner = 0x7f0a0172;

  public static final int flag = 0x7f0a0173;

  public static final int flipHorizontal = 0x7f0a0175;

  public static final int flipVertical = 0x7f0a0176;

  public static final int flipVideo = 0x7f0a0177;

  public static final int flipWrapper = 0x7f0a0178;

  public static final int flv = 0x7f0a017a;

  public static final int goPremium = 0x7f0a0188;

  public static final int gotostore = 0x7f0a018a;

  public static final int gradient = 0x7f0a018b;

  public static final int headerTab = 0x7f0a0192;

  public static final int icPremium = 0x7f0a019b;

  /**
   * ic_left and ic_right are adjacent (0x7f0a019c, 0x7f0a019d); ic_left also names
   * R$drawable.ic_left (0x7f080148), a different resource.
   */
  public static final int ic_left = 0x7f0a019c;

  public static final int ic_right = 0x7f0a019d;

  public static final int icon = 0x7f0a019e;

  /**
   * The image_* names sort as words, not numbers: image_eight (0x7f0a01a6) comes first and
   * image_two (0x7f0a01af) last. image_play_pause lies between image_one and image_seven, and
   * 0x7f0a01ab is unused here.
   */
  public static final int image_eight = 0x7f0a01a6;

  public static final int image_five = 0x7f0a01a7;

  public static final int image_four = 0x7f0a01a8;

  public static final int image_one = 0x7f0a01a9;

  public static final int image_play_pause = 0x7f0a01aa;

  public static final int image_seven = 0x7f0a01ac;

  public static final int image_six = 0x7f0a01ad;

  public static final int image_three = 0x7f0a01ae;

  public static final int image_two = 0x7f0a01af;

  public static final int info = 0x7f0a01b5;

  public static final int instagram = 0x7f0a01b6;

  public static final int invisible = 0x7f0a01b7;

  public static final int ivEditor = 0x7f0a01bd;

  public static final int ivImage = 0x7f0a01be;

  public static final int ivPicture = 0x7f0a01bf;

  public static final int ivPlay = 0x7f0a01c0;

  public static final int iv_consent = 0x7f0a01c1;

  public static final int iv_del = 0x7f0a01c2;

  public static final int iv_feedback = 0x7f0a01c3;

  public static final int iv_lang = 0x7f0a01c4;

  public static final int iv_mask = 0x7f0a01c5;

  public static final int iv_play_video = 0x7f0a01c8;

  public static final int iv_premium = 0x7f0a01c9;

  public static final int iv_privacy = 0x7f0a01ca;

  public static final int iv_rate = 0x7f0a01cb;

  public static final int iv_share = 0x7f0a01cc;

  public static final int iv_sub = 0x7f0a01cd;

  /**
   * Shares its name with R$string.language (0x7f1200eb); lifetime likewise matches
   * R$string.lifetime (0x7f1200f0).
   */
  public static final int language = 0x7f0a01d1;

  public static final int left = 0x7f0a01d4;

  public static final int lifetime = 0x7f0a01d8;

  public static final int linearLayout = 0x7f0a01dd;

  public static final int linearLayout2 = 0x7f0a01de;

  public static final int ll_ad = 0x7f0a01e1;

  public static final int ll_change_language = 0x7f0a01e2;

  public static final int ll_consent = 0x7f0a01e3;

  public static final int ll_feedback = 0x7f0a01e4;

  public static final int ll_privacy = 0x7f0a01e6;

  public static final int ll_rate = 0x7f0a01e7;

  public static final int ll_share = 0x7f0a01e8;

  public static final int ll_sub_manager = 0x7f0a01e9;

  public static final int loadRewardAds = 0x7f0a01ea;

  /**
   * loading also names R$raw.loading (0x7f110010) and R$string.loading (0x7f1200f2), three
   * separate resources under one name.
   */
  public static final int loading = 0x7f0a01eb;

  public static final int lstLanguage = 0x7f0a01ec;

  public static final int lstVideo = 0x7f0a01ed;

  public static final int m4v = 0x7f0a01ee;

  public static final int mTvProgress = 0x7f0a01ef;

  public static final int mVideoSurfaceView = 0x7f0a01f0;

  public static final int magical = 0x7f0a01f1;

  public static final int mainFeature = 0x7f0a01f2;

  /**
   * mainView (0x7f0a01f3) and message (0x7f0a02d8) are neighbours in name order but 229 values
   * apart.
   */
  public static final int mainView = 0x7f0a01f3;

  public static final int message = 0x7f0a02d8;

  public static final int messenger = 0x7f0a02dc;

  public static final int mkv = 0x7f0a02df;

  /**
   * monthCheck and monthPrice are adjacent, as are weekCheck/weekPrice and yearCheck/yearPrice
   * further down. The three pairs are far apart because each pair sorts by its first word.
   */
  public static final int monthCheck = 0x7f0a02e3;

  public static final int monthPrice = 0x7f0a02e4;

  public static final int mov = 0x7f0a02ec;

  public static final int mp3Icon = 0x7f0a02ed;

  public static final int mp4 = 0x7f0a02ee;

  public static final int msgWarning = 0x7f0a02ef;

  public static final int muteAudio = 0x7f0a0309;

  public static final int muteVideo = 0x7f0a030a;

  public static final int name = 0x7f0a030b;

  public static final int nativeSponsoredTextView = 0x7f0a030c;

  public static final int native_ad_body = 0x7f0a030d;

  public static final int native_ad_main_image = 0x7f0a030e;

  public static final int native_ad_title = 0x7f0a030f;

  /**
   * next matches R$string.next (0x7f12017f) in name only; rate_later likewise matches
   * R$string.rate_later (0x7f120206).
   */
  public static final int next = 0x7f0a031d;

  public static final int noVideo = 0x7f0a0320;

  public static final int numOfCompress = 0x7f0a0327;

  public static final int numOfPhoto = 0x7f0a0328;

  public static final int number_progress_bar = 0x7f0a0329;

  public static final int off = 0x7f0a032a;

  public static final int oki = 0x7f0a032e;

  public static final int on = 0x7f0a032f;

  public static final int onTouch = 0x7f0a0333;

  public static final int oneTimeBackground = 0x7f0a0335;

  public static final int oneTimePurchase = 0x7f0a0336;

  /**
   * opt1 to opt10 sort as text, so opt10 (0x7f0a0338) comes between opt1 (0x7f0a0337) and opt2
   * (0x7f0a0339); opt1 + 9 gives 0x7f0a0340, which is opt9, not opt10.
   */
  public static final int opt1 = 0x7f0a0337;

  public static final int opt10 = 0x7f0a0338;

  public static final int opt2 = 0x7f0a0339;

  public static final int opt3 = 0x7f0a033a;

  public static final int opt4 = 0x7f0a033b;

  public static final int opt5 = 0x7f0a033c;

  public static final int opt6 = 0x7f0a033d;

  public static final int opt7 = 0x7f0a033e;

  public static final int opt8 = 0x7f0a033f;

  public static final int opt9 = 0x7f0a0340;

  /**
   * Shares its name with R$string.original (0x7f12019a); the original* ids and other run
   * 0x7f0a0341 to 0x7f0a0346 without gaps.
   */
  public static final int original = 0x7f0a0341;

  public static final int originalDimension = 0x7f0a0342;

  public static final int originalPhoto = 0x7f0a0343;

  public static final int originalResolution = 0x7f0a0344;

  public static final int originalSize = 0x7f0a0345;

  public static final int other = 0x7f0a0346;

  /**
   * Matches R$string.path (0x7f12019d) in name only.
   */
  public static final int path = 0x7f0a0352;

  public static final int photoPremium = 0x7f0a0359;

  public static final int photoTypes = 0x7f0a035a;

  /**
   * playIcon, playVideo, playerView, player_view and player_view_lib are five different ids,
   * 0x7f0a035c to 0x7f0a0360, so a findViewById call with playerView never returns a view tagged
   * player_view.
   */
  public static final int playIcon = 0x7f0a035c;

  public static final int playVideo = 0x7f0a035d;

  public static final int playerView = 0x7f0a035e;

  public static final int player_view = 0x7f0a035f;

  public static final int player_view_lib = 0x7f0a0360;

  /**
   * policy and premium match R$string.policy (0x7f1201af) and R$string.premium (0x7f1201b1) in
   * name only.
   */
  public static final int policy = 0x7f0a0361;

  public static final int premium = 0x7f0a0366;

  public static final int preview = 0x7f0a0367;

  public static final int preview_image = 0x7f0a0368;

  /**
   * process (0x7f0a036a), progress (0x7f0a036b) and progress_circular (0x7f0a036d) are three ids,
   * with 0x7f0a036c unused between the last two.
   */
  public static final int process = 0x7f0a036a;

  public static final int progress = 0x7f0a036b;

  public static final int progress_circular = 0x7f0a036d;

  public static final int promote_msg = 0x7f0a0371;

  /**
   * The fourteen ps_* ids run from ps_complete_select (0x7f0a0372) to ps_tv_title (0x7f0a0380),
   * leaving out one value, 0x7f0a037b, between ps_tv_editor and ps_tv_preview.
   */
  public static final int ps_complete_select = 0x7f0a0372;

  public static final int ps_iv_arrow = 0x7f0a0373;

  public static final int ps_iv_delete = 0x7f0a0374;

  public static final int ps_iv_left_back = 0x7f0a0375;

  public static final int ps_rl_album_bg = 0x7f0a0376;

  public static final int ps_rl_album_click = 0x7f0a0377;

  public static final int ps_tv_cancel = 0x7f0a0378;

  public static final int ps_tv_complete = 0x7f0a0379;

  public static final int ps_tv_editor = 0x7f0a037a;

  public static final int ps_tv_preview = 0x7f0a037c;

  public static final int ps_tv_select_num = 0x7f0a037d;

  public static final int ps_tv_selected = 0x7f0a037e;

  public static final int ps_tv_selected_word = 0x7f0a037f;

  public static final int ps_tv_title = 0x7f0a0380;

  public static final int quality = 0x7f0a0382;

  /**
   * This view id is unrelated in value to R$styleable.CrystalRangeSeekbar, whose entries are
   * attribute ids.
   */
  public static final int range_seek_bar = 0x7f0a0385;

  public static final int rate_later = 0x7f0a0386;

  public static final int ratioText = 0x7f0a0388;

  public static final int ratioView = 0x7f0a0389;

  public static final int ratioViewWrapper = 0x7f0a038a;

  /**
   * rd1 to rd10 follow the same text order as opt1 to opt10: rd10 (0x7f0a038c) lies between rd1
   * and rd2, and rd9 is last at 0x7f0a0394.
   */
  public static final int rd1 = 0x7f0a038b;

  public static final int rd10 = 0x7f0a038c;

  public static final int rd2 = 0x7f0a038d;

  public static final int rd3 = 0x7f0a038e;

  public static final int rd4 = 0x7f0a038f;

  public static final int rd5 = 0x7f0a0390;

  public static final int rd6 = 0x7f0a0391;

  public static final int rd7 = 0x7f0a0392;

  public static final int rd8 = 0x7f0a0393;

  public static final int rd9 = 0x7f0a0394;

  public static final int recycler = 0x7f0a0397;

  public static final int remove = 0x7f0a0398;

  /**
   * resolution, which shares its name with R$string.resolution (0x7f120209), and the three
   * resolution* ids after it are consecutive, 0x7f0a039a to 0x7f0a039d.
   */
  public static final int resolution = 0x7f0a039a;

  public static final int resolutionCustomPercent = 0x7f0a039b;

  public static final int resolutionPercentage = 0x7f0a039c;

  public static final int resolutionPixel = 0x7f0a039d;

  public static final int reverseVideo = 0x7f0a03a1;

  public static final int reverseWrapper = 0x7f0a03a2;

  public static final int right = 0x7f0a03a3;

  public static final int rl_title_bar = 0x7f0a03a8;

  public static final int rotateLeft = 0x7f0a03ab;

  public static final int rotateRight = 0x7f0a03ac;

  public static final int rvListPhoto = 0x7f0a03b1;

  public static final int rvRatio = 0x7f0a03b2;

  public static final int rvVideos = 0x7f0a03b3;

  public static final int saveFile = 0x7f0a03b5;

  public static final int savedPath = 0x7f0a03b8;

  /**
   * sbCustomResolution, sbIntensity, sbQuality and sbResolution are consecutive, 0x7f0a03ba to
   * 0x7f0a03bd.
   */
  public static final int sbCustomResolution = 0x7f0a03ba;

  public static final int sbIntensity = 0x7f0a03bb;

  public static final int sbQuality = 0x7f0a03bc;

  public static final int sbResolution = 0x7f0a03bd;

  public static final int seekbar_controller = 0x7f0a03d0;

  public static final int select_click_area = 0x7f0a03d1;

  /**
   * separate, separate1 and separate2 are consecutive (0x7f0a03d5 to 0x7f0a03d7), because a name
   * sorts before its digit-suffixed forms.
   */
  public static final int separate = 0x7f0a03d5;

  public static final int separate1 = 0x7f0a03d6;

  public static final int separate2 = 0x7f0a03d7;

  /**
   * setting shares its name with R$string.setting (0x7f12021c); size matches R$string.size
   * (0x7f120221).
   */
  public static final int setting = 0x7f0a03d9;

  public static final int shareSpace = 0x7f0a03da;

  public static final int size = 0x7f0a03e2;

  public static final int slowMotion = 0x7f0a03e6;

  public static final int slowWrapper = 0x7f0a03e7;

  public static final int solid = 0x7f0a03ec;

  public static final int spBitrate = 0x7f0a03ee;

  public static final int spResolution = 0x7f0a03ef;

  public static final int speed = 0x7f0a03f2;

  public static final int startCompress = 0x7f0a03ff;

  public static final int startConvert = 0x7f0a0400;

  public static final int start_icon = 0x7f0a0404;

  public static final int subMessage = 0x7f0a040a;

  /**
   * subMonth, subOption, subWeek and subYear are consecutive, so subOption sits between subMonth
   * and subWeek rather than after subYear.
   */
  public static final int subMonth = 0x7f0a040b;

  public static final int subOption = 0x7f0a040c;

  public static final int subWeek = 0x7f0a040d;

  public static final int subYear = 0x7f0a040e;

  public static final int telegram = 0x7f0a0422;

  public static final int thumbnail = 0x7f0a043b;

  public static final int title_bar = 0x7f0a0441;

  public static final int title_bar_line = 0x7f0a0442;

  public static final int toolbar = 0x7f0a0445;

  public static final int top_status_bar = 0x7f0a0449;

  public static final int totalSize = 0x7f0a044b;

  public static final int trimVideo = 0x7f0a0455;

  public static final int ts = 0x7f0a0456;

  public static final int tvApplyAll = 0x7f0a0457;

  public static final int tvCheck = 0x7f0a0459;

  public static final int tvCropProgress = 0x7f0a045a;

  public static final int tvCustomResolution = 0x7f0a045b;

  public static final int tvDetailMessage = 0x7f0a045c;

  public static final int tvQuality = 0x7f0a045d;

  public static final int tvResolution = 0x7f0a045e;

  public static final int tvTitle = 0x7f0a045f;

  /**
   * tv_bt_negative and tv_bt_positive are adjacent, 0x7f0a0461 and 0x7f0a0462, and no name here
   * uses 0x7f0a0460.
   */
  public static final int tv_bt_negative = 0x7f0a0461;

  public static final int tv_bt_positive = 0x7f0a0462;

  public static final int tv_current_data_time = 0x7f0a0464;

  public static final int tv_data_empty = 0x7f0a0466;

  public static final int tv_duration = 0x7f0a0467;

  public static final int tv_fit_to_email = 0x7f0a0468;

  public static final int tv_folder_name = 0x7f0a0469;

  public static final int tv_get_premium = 0x7f0a046b;

  public static final int tv_get_premium_hint = 0x7f0a046c;

  public static final int tv_large_desc = 0x7f0a046d;

  public static final int tv_large_high_desc = 0x7f0a046e;

  public static final int tv_media_tag = 0x7f0a046f;

  public static final int tv_medium_desc = 0x7f0a0470;

  public static final int tv_medium_high_desc = 0x7f0a0471;

  public static final int tv_resolution = 0x7f0a0472;

  public static final int tv_select_tag = 0x7f0a0473;

  public static final int tv_share = 0x7f0a0474;

  public static final int tv_small_desc = 0x7f0a0476;

  public static final int tv_small_high_desc = 0x7f0a0477;

  public static final int tv_start_free_trial = 0x7f0a0478;

  public static final int tv_title = 0x7f0a0479;

  /**
   * txt_duration, txt_end_duration and txt_start_duration are consecutive; tv_duration
   * (0x7f0a0467) is a separate id under a different name.
   */
  public static final int txt_duration = 0x7f0a047b;

  public static final int txt_end_duration = 0x7f0a047c;

  public static final int txt_start_duration = 0x7f0a047d;

  public static final int txtad = 0x7f0a047e;

  public static final int type = 0x7f0a047f;

  public static final int unlock = 0x7f0a0483;

  public static final int unlockForFree = 0x7f0a0484;

  public static final int username = 0x7f0a0487;

  public static final int version = 0x7f0a0488;

  public static final int videoContainer = 0x7f0a048b;

  public static final int videoFormat = 0x7f0a048c;

  public static final int videoInfo = 0x7f0a048d;

  public static final int videoTitle = 0x7f0a048e;

  public static final int videoToMp3 = 0x7f0a048f;

  public static final int videoType = 0x7f0a0490;

  public static final int video_controller = 0x7f0a0491;

  public static final int viewBorder = 0x7f0a0494;

  /**
   * viewPager (0x7f0a0495) and viewpaper (0x7f0a049d) differ in case and in one letter, and are
   * unrelated ids eight values apart.
   */
  public static final int viewPager = 0x7f0a0495;

  public static final int view_image = 0x7f0a0496;

  public static final int viewpaper = 0x7f0a049d;

  public static final int visible = 0x7f0a049e;

  public static final int volumeWrapper = 0x7f0a04a0;

  public static final int watch = 0x7f0a04a1;

  public static final int weekCheck = 0x7f0a04a2;

  public static final int weekPrice = 0x7f0a04a3;

  public static final int welcome = 0x7f0a04a4;

  public static final int wrapContent = 0x7f0a04ab;

  public static final int wrapThumbnail = 0x7f0a04ac;

  public static final int wrapVideo = 0x7f0a04ad;

  public static final int wrapper = 0x7f0a04b0;

  public static final int yearCheck = 0x7f0a04b3;

  public static final int yearPrice = 0x7f0a04b4;

  /**
   * Private and unused, so the class holds constants only.
   */
  private R$id() {}
}
