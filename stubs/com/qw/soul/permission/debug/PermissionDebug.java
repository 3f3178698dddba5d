// Stand-in for SoulPermission's debug log (com.qw.soul.permission.debug), which no registry serves.
package com.qw.soul.permission.debug;

import android.util.Log;

public class PermissionDebug {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
