// Stand-in for SoulPermission (com.qw.soul.permission), which no registry serves: autoInit keeps the application the library works with.
package com.qw.soul.permission;

import android.app.Application;

import com.qw.soul.permission.debug.PermissionDebug;

public class SoulPermission {
    private static final SoulPermission INSTANCE = new SoulPermission();
    private Application application;

    public static SoulPermission getInstance() {
        return INSTANCE;
    }

    void autoInit(Application application) {
        this.application = application;
        PermissionDebug.d(SoulPermission.class.getSimpleName(), "init with " + application.getPackageName());
    }
}
