/*
 * WorkManager worker that posts the full-screen notification each time it runs. doWork gathers the
 * screen, keyguard, full-screen-intent and lock-screen states, logs them, posts through
 * NotificationUtils.pushNotificationFSI and reports success.
 */
package com.example.aiphotoenhancer.boostart.utils.worker;

import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class NotificationWorker extends Worker {
    public NotificationWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);

    }
    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        Log.e("TAGTAGTAG", "doWork: " );
        Context context = getApplicationContext();
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean isInteractive = powerManager.isInteractive(); // Kiểm tra xem màn hình có sáng không.
        boolean isDeviceLocked = !isInteractive;
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // This is true when a secure lock such as a PIN or pattern is engaged, whether or not the
        // screen is on.
        boolean isScreenLocked = keyguardManager.isDeviceLocked(); // Kiểm tra xem thiết bị có bị khóa không.

        boolean isFullScreen = true;

        // canUseFullScreenIntent exists only from Android 14, so earlier versions keep
        // isFullScreen true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (!notificationManager.canUseFullScreenIntent()){
                isFullScreen = false;
            }

        }
        boolean isShowOnLockscreen = NotificationUtils.isShowOnLockScreenPermissionEnable();

        // The notification is posted whatever the flags above say; the permission check inside
        // pushNotificationFSI is the only gate.
        NotificationUtils.pushNotificationFSI(context);
        Log.e("TAGTAGTAG", "isFullScreen: " +isFullScreen+ " isInteractive: "+isDeviceLocked+ " isScreenLocked: "+isScreenLocked +" isShowOnLockscreen: "+ isShowOnLockscreen );
        // Because the result is always success, WorkManager never retries this run.
        return  ListenableWorker.Result.success();
    }

    private void showNotification(Context context) {
        // Math.random()*9+1 lies in [1,10), truncation gives 1 to 9, and % 2 yields 0 or 1; for
        // example, 0.5 gives 5.5, then 5, then 1.
        int notifyCase = (int) ((Math.random() * 9 + 1)) % 2;
        NotificationUtils.pushNotification(context, "Title", "message");
    }
}
