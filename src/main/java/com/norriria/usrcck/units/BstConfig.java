/*
 * Reads an integer from the app's manifest meta-data by name. It returns 0 if the package lookup
 * fails, and a missing key also gives 0, as Bundle.getInt does.
 */
package com.norriria.usrcck.units;

import android.content.Context;
import android.content.pm.PackageManager;

public class BstConfig {
    public static int getIntMeta(Context context, String name) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getInt(name);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
