// Stand-in for com.apkmanager.dialog.abror, an unknown outside component (obfuscated names, no
// public artifact): not the real code; written from this app's one call, abror.sD(activity).
// It does nothing visible.
package com.apkmanager.dialog;

import android.app.Activity;

public final class abror {
  private abror() {
  }

  public static void sD(Activity activity) {
  }
}
