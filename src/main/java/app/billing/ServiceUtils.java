package app.billing;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

/**
 * Starts and stops the processing service. The service calls startForeground, so from API 26 it is
 * started as a foreground service.
 */
public class ServiceUtils {

    public static void startService(Context context, Intent intent) {
        ContextCompat.startForegroundService(context, intent);
    }

    public static void stopService(Context context, Intent intent) {
        context.stopService(intent);
    }
}
