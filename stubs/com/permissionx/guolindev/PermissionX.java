// Stand-in for PermissionX (com.guolindev.permissionx): init(activity).permissions(...).request(callback).
package com.permissionx.guolindev;

import androidx.fragment.app.FragmentActivity;

public class PermissionX {
    public static PermissionMediator init(FragmentActivity activity) {
        return new PermissionMediator(activity);
    }
}
