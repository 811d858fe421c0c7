/*
 * Checks whether the app currently holds write-external-storage permission, returning true only
 * when the result equals PERMISSION_GRANTED.
 */
package com.pixplicity.sharp.c;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class c {
    public static boolean a(Context context) {
        return context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
