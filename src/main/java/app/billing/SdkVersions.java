/*
 * Reports whether the device runs Android Q or a later release.
 */
package app.billing;

import android.os.Build;

public abstract class SdkVersions
{
    public static boolean isAndroidQ()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

}
