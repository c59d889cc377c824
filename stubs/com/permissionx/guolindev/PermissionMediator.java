// Stand-in for PermissionX's PermissionMediator: collects the permissions to ask for.
package com.permissionx.guolindev;

import androidx.fragment.app.FragmentActivity;

import com.permissionx.guolindev.request.PermissionBuilder;

import java.util.Arrays;

public class PermissionMediator {
    private final FragmentActivity activity;

    public PermissionMediator(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Duplicates are kept here, unlike PermissionX, which collects permissions into sets.
     */
    public PermissionBuilder permissions(String... permissions) {
        return new PermissionBuilder(activity, Arrays.asList(permissions));
    }
}
