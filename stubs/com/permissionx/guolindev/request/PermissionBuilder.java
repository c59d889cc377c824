// Stand-in for PermissionX's PermissionBuilder: the host shows no permission prompt, so request()
// answers at once with the permissions' current grant state.
package com.permissionx.guolindev.request;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.permissionx.guolindev.callback.RequestCallback;

import java.util.ArrayList;
import java.util.List;

public class PermissionBuilder {
    private final FragmentActivity activity;
    private final List<String> permissions;

    public PermissionBuilder(FragmentActivity activity, List<String> permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    public void request(RequestCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        // The callback runs before request() returns, unlike PermissionX, which answers only after
        // the system dialog closes.
        callback.onResult(denied.isEmpty(), granted, denied);
    }
}
