/*
 * Reports whether a package is installed by asking PackageManager for its info;
 * NameNotFoundException or UnsupportedOperationException leaves the result false.
 */
package com.mm.android.playmodule.popupwindow;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageInstallChecker
{
  public static boolean isPackageInstalled(Context context, String packageName)
  {
    boolean installed = false;
    try {
      synchronized (context) {
        context.getPackageManager()
                .getPackageInfo(packageName, 0);
        installed = true;
      }
    }
          catch (UnsupportedOperationException|PackageManager.NameNotFoundException ignored) {}
    return installed;
  }
}
