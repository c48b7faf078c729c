/*
 * Posts the app's notifications and handles notification permission. pushNotification creates a
 * high-importance channel and posts a message that opens HomeActivity. pushNotificationFSI posts a
 * full-screen notification on that same channel id but does not create the channel, so the channel
 * must already exist. The other helpers check whether notifications are enabled, open the app's
 * notification settings, request POST_NOTIFICATIONS on Android 13+, and read a lock-screen app-op
 * through reflection. Helpers without a Context argument use the SuperApplication instance.
 */
package com.example.aiphotoenhancer.boostart.utils.worker;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.example.aiphotoenhancer.boostart.HomeActivity;
import com.example.aiphotoenhancer.boostart.R;
import com.example.aiphotoenhancer.boostart.SuperApplication;
import com.example.aiphotoenhancer.boostart.ui.screen.notification.NotificationFullScreenActivity;

import java.lang.reflect.Method;

public class NotificationUtils {

    public static void pushNotification(Context context, String title, String message){
        Intent intent = new Intent(context, HomeActivity.class);
        // NEW_TASK with CLEAR_TASK makes a tap start HomeActivity in a fresh task, clearing any
        // activities already in it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // With request code 0 and FLAG_UPDATE_CURRENT, each call updates the same PendingIntent
        // instead of adding another; Android 12+ requires a mutability flag such as
        // FLAG_IMMUTABLE.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String notificationChannelId = "chanel_theme_icon_changer";
        CharSequence notificationChannelName = "Default Channel";
        String notificationChannelDescription = "General notifications";
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel notificationChannel = new NotificationChannel(notificationChannelId, notificationChannelName, importance);
        notificationChannel.setDescription(notificationChannelDescription);
        // Creating a channel whose id already exists leaves a single channel and keeps the
        // importance the user chose, so repeating this on every post does not duplicate it.
        notificationManager.createNotificationChannel(notificationChannel);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, notificationChannelId)
                .setSmallIcon(R.drawable.icon_ai) // Icon của thông báo
                .setContentTitle(title) // Tiêu đề thông báo
                .setContentText(message) // Nội dung thông báo
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher)) // Large Icon
                .setColor(ContextCompat.getColor(context, R.color.black))
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // Because the id is always 1000, a new message replaces the previous one instead of
        // stacking.
        notificationManager.notify(1000, notificationBuilder.build());
    }


    public static void pushNotificationFSI(Context context){
        int notificationId = 2000;
        Intent intent = new Intent(context, NotificationFullScreenActivity.class);

        // This shares request code 0 with pushNotification, but it targets a different activity,
        // so the two PendingIntents stay distinct.
        PendingIntent fullScreenPendingIntent = PendingIntent.getActivity(
                context,
                0,
                intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // Passing true to setFullScreenIntent lets the system launch the activity directly when
        // the device is locked or the screen is off, instead of only showing a heads-up.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, "chanel_theme_icon_changer")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setCategory(NotificationCompat.CATEGORY_RECOMMENDATION)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setAutoCancel(true)
                        .setFullScreenIntent(fullScreenPendingIntent, true)
                        .setDefaults(Notification.DEFAULT_ALL);


        Notification incomingCallNotification = notificationBuilder.build();
        // The check runs after the notification is built; without the grant, the method logs and
        // returns without posting.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED) {
            Log.e("Constant.TAG", "no have noti permission"  );
            return;
        }
        // Id 2000 is separate from the 1000 used by pushNotification, so each replaces only its
        // own kind.
        NotificationManagerCompat.from(context).notify(notificationId, incomingCallNotification);


    }



    public static boolean isHavePermission(){
        // This reflects the user's app-level notification switch, and on Android 13+ the runtime
        // grant, not per-channel settings.
        return NotificationManagerCompat.from(SuperApplication.getInstance()).areNotificationsEnabled();
    }
    public static void openSettingNotification() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        // NEW_TASK is needed because the activity is started from the application context, not
        // from an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, SuperApplication.getInstance().getPackageName());
        SuperApplication.getInstance().startActivity(intent);
    }

    public static void rqNotificationPermission(Activity activity) {
        final int REQUEST_CODE_POST_NOTIFICATIONS = 102;
        // Below Android 13, POST_NOTIFICATIONS is not a runtime permission, so nothing is
        // requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    activity, "android.permission.POST_NOTIFICATIONS") !=
                    PackageManager.PERMISSION_GRANTED) {
                // The answer arrives later in the activity's onRequestPermissionsResult with
                // request code 102.
                ActivityCompat.requestPermissions(
                        activity,
                        new String[]{Manifest.permission.POST_NOTIFICATIONS},
                        REQUEST_CODE_POST_NOTIFICATIONS);
            }
        }
    }

    // Queries the hidden app-op 10020 via reflection; treated as enabled when the lookup fails
    public static boolean isShowOnLockScreenPermissionEnable() {
        boolean result = true;
        try {
            AppOpsManager appOps = (AppOpsManager) SuperApplication.getInstance().getSystemService(Context.APP_OPS_SERVICE);

            Method method = AppOpsManager.class.getDeclaredMethod("checkOpNoThrow", int.class, int.class, String.class);
            // Binder.getCallingUid() returns this process's own uid when not inside a binder call,
            // so the op is checked for this app.
            int mode = (int) method.invoke(appOps, 10020, Binder.getCallingUid(), SuperApplication.getInstance().getPackageName());
            // Any mode other than MODE_ALLOWED, such as MODE_IGNORED or MODE_DEFAULT, counts as
            // disabled.
            if (mode != AppOpsManager.MODE_ALLOWED) {
                result = false;
            }
        } catch (Exception e) {
        }
        return result;
    }


}
