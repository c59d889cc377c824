/*
 * Reads and writes the app's persistent flags and counters in one private SharedPreferences file,
 * "VIDEO_COMPRESSOR", each under its own key. Getters return false, or 0 for the counter, when a
 * key has never been written. Setters use apply(), so later reads in the same process see a new
 * value at once while the disk write finishes in the background.
 */
package app.billing;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class AppPrefs
{

    public static int getOpenAppTimes(Context context)
    {
        return context.getSharedPreferences("VIDEO_COMPRESSOR", Context.MODE_PRIVATE).getInt("open_app_times", 0);
    }

    /**
     * Reads and writes in one step: a stored 4 becomes 5, and a missing key counts as 0, so the
     * first call stores 1.
     */
    public static void incrementOpenAppTimes(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("VIDEO_COMPRESSOR", Context.MODE_PRIVATE).edit();
        editor.putInt("open_app_times", getOpenAppTimes(context) + 1);
        editor.apply();
    }

    /**
     * Reads the same "is_purchased" key that setPurchased writes, so it reports the last purchase
     * state saved by the billing sync.
     */
    public static boolean isAllowed(Context context)
    {
        return context.getSharedPreferences("VIDEO_COMPRESSOR", Context.MODE_PRIVATE).getBoolean("is_purchased", false);
    }

    public static boolean isRated(Context context)
    {
        return context.getSharedPreferences("VIDEO_COMPRESSOR", Context.MODE_PRIVATE).getBoolean("is_rated", false);
    }

    /**
     * The language and consent flags are separate keys, and each stays false until its setter
     * stores true.
     */
    public static boolean isLanguageSet(Context context) {
        return context.getSharedPreferences("VIDEO_COMPRESSOR", Context.MODE_PRIVATE).getBoolean("set_language", false);
    }

    public static boolean isConsentShown(Context context) {
        return context.getSharedPreferences("VIDEO_COMPRESSOR", Context.MODE_PRIVATE).getBoolean("show_consent", false);
    }

    public static void setCurrentSub(Context context, String currentSub)
    {
        // Only this setter accepts a null context, and in that case it writes nothing.
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences("VIDEO_COMPRESSOR", Context.MODE_PRIVATE).edit();
            editor.putString("current_sub", currentSub);
            editor.apply();
        }
    }

    public static void setPurchased(Context context, boolean isPurchased)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences("VIDEO_COMPRESSOR", Context.MODE_PRIVATE).edit();
        editor.putBoolean("is_purchased", isPurchased);
        editor.apply();


    }

    public static void setRated(Context context, boolean isRated) {
        SharedPreferences.Editor editor = context.getSharedPreferences("VIDEO_COMPRESSOR", Context.MODE_PRIVATE).edit();
        editor.putBoolean("is_rated", isRated);
        editor.apply();
    }

    public static void setLanguageSet(Context context, boolean isSet) {
        SharedPreferences.Editor editor = context.getSharedPreferences("VIDEO_COMPRESSOR", Context.MODE_PRIVATE).edit();
        editor.putBoolean("set_language", isSet);
        editor.apply();
    }

    public static void setConsentShown(Context context, boolean isShown) {
        SharedPreferences.Editor editor = context.getSharedPreferences("VIDEO_COMPRESSOR", Context.MODE_PRIVATE).edit();
        editor.putBoolean("show_consent", isShown);
        editor.apply();
    }

}
