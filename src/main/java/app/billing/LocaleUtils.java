/*
 * Switches the app's display language and keeps the chosen code in a SharedPreferences file named
 * after the package, separate from the AppPrefs file. applyLocale updates the default Locale and
 * the resources' configuration, including layout direction, and can also save the code.
 * getSavedLanguage reads the code back and defaults to "en". Small helpers cover dp conversion,
 * reading text under another configuration, and SDK checks.
 */
package app.billing;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

public abstract class LocaleUtils {

    /**
     * Display names paired by index with languageCodes; both arrays hold 21 entries, so index 15
     * pairs the Arabic name with "ar".
     */
    public static String[] languageNames = new String[]{"English", "Português", "Tiếng Việt",
            "हिन्दी", "Indonesia", "日本語", "한국어", "Türk", "Deutsch", "español", "Français", "Italiano",
            "Malaysia", "Filipino", "ไทย", "العربية", "Čeština", "Nederlands", "Polski", "Русский", "Svenska"};

    public static String[] languageCodes = new String[]{"en", "pt", "vi",
            "hi", "in", "ja", "ko", "tr", "de", "es", "fr", "it",
            "ms", "tl", "th", "ar", "cs", "nl", "pl", "ru", "sv"};

    /**
     * Truncates rather than rounds: 3 dp at density 2.625 gives 7.875, which is returned as 7.
     */
    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    public static String getConfigText(Configuration config, int id, Context context) {
        return context.createConfigurationContext(config).getText(id).toString();
    }

    public static String getSavedLanguage(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                .getString("KEY_LANGUAGE", "en");
    }

    public static boolean isBelowAndroidQ() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }

    public static boolean isAndroid13Plus() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    public static void setLanguage(Context context, String language) {
        applyLocale(context, language, true);
    }

    public static void applyLocale(Context context, String language, boolean save) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        config.setLocale(locale);
        // Layout direction follows the locale, so "ar" switches views to right-to-left.
        config.setLayoutDirection(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
        if (save)
            saveLanguage(context, language);
    }

    public static void saveLanguage(Context context, String language) {
        // A null or empty code is ignored, and the previous choice stays stored.
        if (TextUtils.isEmpty(language)) return;
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                .edit()
                .putString("KEY_LANGUAGE", language).apply();
    }

}
