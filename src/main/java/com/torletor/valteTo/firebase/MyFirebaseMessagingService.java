/*
 * Receives push messages and routes them by their act field: credit and coupon redemption pushes
 * go out as an in-app broadcast, and every other act becomes a system notification.
 * sendNotification shows a push only for act userIdSkip or for the logged-in user whose id matches
 * the push's user_id. It downloads an optional image and makes a tap open the first web address in
 * the text, or MainHomeActivity when there is none. It uses a channel-based builder on Android O
 * and later and the compat builder before that. Each notification takes the next id from the
 * shared Constants.notifyID counter.
 */
package com.torletor.valteTo.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.util.Patterns;
import android.widget.RemoteViews;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.torletor.valteTo.R;
import com.torletor.valteTo.activities.MainHomeActivity;
import com.torletor.valteTo.models.PushModel;
import com.torletor.valteTo.models.UserDetailsMainMOdel;
import com.torletor.valteTo.network.Constants;
import com.torletor.valteTo.network.ThemeModel;
import com.torletor.valteTo.utilities.App;

import java.io.IOException;
import java.net.URL;
import java.util.Random;
import java.util.regex.Pattern;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFMService";

    public static final String KEY_PREV_NOTI_BODY = "KEY_PREV_NOTI_BODY";
    /**
     * Action of the redemption broadcast; receivers in this app must register for this exact
     * string to get it.
     */
    public static final String ACTION_STRING_SERVICE = "ToService";
    public int notiCount = 0;
    /**
     * Channel id used by sendNotification on Android O and later and by initChannel.
     */
    String CHANNEL_ID = "my_channel_01";
    /**
     * Kept on the service instance, so these values persist between messages it handles.
     */
    Bitmap largeIcon,pushImage;
    ThemeModel themeModel;
    NotificationManager notificationManager;
    UserDetailsMainMOdel mainMOdel;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.e("Push", " Received ***");
          Log.e("totalPush", new Gson().toJson(remoteMessage.getData()));
        themeModel = App.getMyTheme();
        PushModel pushModel = new PushModel();
        // The data map must carry act and a numeric user_id: a missing or non-numeric user_id
        // makes Integer.parseInt throw, and a missing act makes the equals checks below throw a
        // NullPointerException.
        pushModel = new PushModel(remoteMessage.getData().get("title"), remoteMessage.getData().get("body"), remoteMessage.getData().get("act"),
                Integer.parseInt(remoteMessage.getData().get("user_id")),remoteMessage.getData().get("img"));

        Log.e("PushRecieved", new Gson().toJson(pushModel));
        // Redemption pushes bypass the notification path, so they are not filtered by login or
        // user id.
        if (remoteMessage.getData().get("act").equals("creditsRedeemed") || remoteMessage.getData().get("act").equals("couponRedeemed")) {
            sendBroadcast(pushModel.content, pushModel.act, pushModel.title);
        } else {
            sendNotification(pushModel);
        }

    }




    public void sendNotification(PushModel model) {
        mainMOdel=App.getUserDetails();
        Random rand = new Random();

         notiCount = rand.nextInt();
        // Set before the login and user checks, so the flag is raised even for pushes that end up
        // not shown.
        App.putBoolean("notisjncnvk",true);

        // Short-circuit order matters: for userIdSkip neither login nor mainMOdel is checked, so
        // the push shows even when logged out. Otherwise a logged-in user with id 42 sees a push
        // with user_id 42 and silently drops one with user_id 7.
        if (model.act.equals("userIdSkip") || App.isUserLoggedIn() ) {
            if (model.act.equals("userIdSkip") || mainMOdel.users.id==model.user_id) {
                String appName = getString(R.string.app_name);

                Intent intent = new Intent(getApplicationContext(), MainHomeActivity.class);
                // CLEAR_TOP finishes any activities above an existing MainHomeActivity in the
                // task, so it ends up on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                // Downloads the image on the service thread. An empty or bad img throws
                // MalformedURLException, an IOException, so pushImage keeps its previous value.
                try {
                    URL url = new URL(model.img);
                    pushImage = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The app logo, used as the large icon only by the pre-O builders below.
                Bitmap bitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.logo);
                RemoteViews remoteViews1 = new RemoteViews(getPackageName(), R.layout.notification_remote_view);
                remoteViews1.setTextViewText(R.id.heading, model.title);
                remoteViews1.setTextColor(R.id.heading, Color.parseColor(themeModel.c_heading));
                remoteViews1.setTextColor(R.id.body, Color.parseColor(themeModel.c_bodytext));

                remoteViews1.setTextViewText(R.id.body, (model.content));
                // With request code 0 and FLAG_UPDATE_CURRENT, an older PendingIntent matching
                // this intent is kept and reused, so earlier notifications still open the app.
                PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                // Scans content, then title, split on single spaces, for the first token that
                // matches Patterns.WEB_URL as a whole; a token must match completely, and any
                // later addresses are ignored.
                String urls = "";
                boolean isPart = false;
                String inp = model.content + " " + model.title;
                Pattern pat =
                        Patterns.WEB_URL;
                for (String str : inp.split(" ")) {
                    if (pat.matcher(str).matches()) {
                        isPart = true;
                        urls = str;
                        break;
                    }
                }
                remoteViews1.setImageViewBitmap(R.id.image, pushImage);
                // When an address was found, tapping the notification opens it in a viewer app
                // instead of MainHomeActivity.
                if (isPart && !urls.equals("")) {
                    Intent broadcastIntent = new Intent(Intent.ACTION_VIEW);
                    broadcastIntent.setData(Uri.parse(urls));
                    pendingIntent = PendingIntent.getActivity(
                            getApplicationContext(),
                            0,
                            broadcastIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT
                    );
                }
                remoteViews1.setImageViewBitmap(R.id.image, pushImage);
                // Channels and the two-argument builders exist only from Android O, hence the
                // split.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    NotificationChannel notificationChannel = null;
                    Notification notification = null;
                    // Created on every O+ push; re-creating an existing channel id only updates
                    // its name, so the importance set by whichever call created the channel first
                    // stays in force.
                    notificationChannel = new NotificationChannel(CHANNEL_ID, appName, importance);
                    // An empty img gets the big-text style; any other value gets the big-picture
                    // style with pushImage, which may be null or a previous image if the download
                    // failed.
                    if (model.img.equals("")) {
                        notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                                .setSmallIcon(R.drawable.sml_logo)
                                .setLargeIcon(largeIcon)
                                .setContentTitle(model.title)
                                .setContentText(model.content)
                                .setAutoCancel(true)
                                .setSound(defaultSound)
                                .setStyle(new NotificationCompat.BigTextStyle().bigText(model.content))
                                .setContentIntent(pendingIntent)
                                .setChannelId(CHANNEL_ID)
                                .build();
                    } else {
                        notification = new Notification.Builder(this,CHANNEL_ID)
                                .setContentTitle(model.title)
                                .setContentText(model.content)
                                .setSmallIcon(R.drawable.sml_logo)
                                .setLargeIcon(largeIcon)
                                .setSound(defaultSound)
                                .setAutoCancel(true)
                                .setStyle(new Notification.BigPictureStyle().bigPicture(pushImage).setBigContentTitle(model.title)
                                        .setSummaryText(model.content))
                                .setContentIntent(pendingIntent)
                                .setChannelId(CHANNEL_ID)
                                .build();
                    }


                    NotificationManager notificationManager =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.createNotificationChannel(notificationChannel);
                    // Posting under a fresh id each time keeps earlier notifications instead of
                    // replacing them; the counter is static and shared with the pre-O branch.
                    notificationManager.notify(Constants.notifyID, notification);
                    Constants.notifyID++;
                } else {
                    // If we get here, we are on an older version of Android So we will use the
                    // old notification method.
                    // The NotificationCompat.Builder, used for API 25 and lower builds.
                    NotificationCompat.Builder notification;
                    if(model.img.equals("")){
                         // The second setLargeIcon call replaces the first, so the logo bitmap is
                         // the large icon on these versions.
                         notification = new NotificationCompat.Builder(App.context)
                                .setContentTitle(model.title)
                                .setContentText(model.content)
                                .setLargeIcon(largeIcon)
                                .setLargeIcon(bitmap)
                                .setAutoCancel(true)
                                .setSmallIcon(R.drawable.sml_logo)
                                .setContentIntent(pendingIntent)
                                .setStyle(new NotificationCompat.BigTextStyle().bigText(model.content))
                                .setSound(defaultSound);
                    }else {
                         notification = new NotificationCompat.Builder(App.context)
                                .setContentTitle(model.title)
                                .setContentText(model.content)
                                .setLargeIcon(largeIcon)
                                .setLargeIcon(bitmap)
                                .setAutoCancel(true)
                                .setSmallIcon(R.drawable.sml_logo)
                                .setContentIntent(pendingIntent)
                                .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(pushImage).setSummaryText(model.content));
                    }
                    notification.setPriority(10);
                    NotificationManager mNotifyMgr =
                            (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

                    // Builds the notification and issues it.
                    mNotifyMgr.notify(Constants.notifyID, notification.build());
                    Constants.notifyID++;
                }
            }
        }
    }

    /**
     * Creates CHANNEL_ID with low importance on Android O and later, and returns at once before O,
     * where channels do not exist.
     */
    private void initChannel() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager mNotifyMgr =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

// The id of the channel.
        String id = CHANNEL_ID;
// The user-visible name of the channel.
        CharSequence name = "Channel name";
// The user-visible description of the channel.
        String description = "Channel description";
        int importance = NotificationManager.IMPORTANCE_LOW;
        NotificationChannel mChannel = new NotificationChannel(id, name, importance);
// Configure the notification channel.
        mChannel.setDescription(description);
        mNotifyMgr.createNotificationChannel(mChannel);

    }

    /**
     * Sends content, act and title under the extra keys msg, act and titel; setPackage limits
     * delivery to receivers in this app.
     */
    private void sendBroadcast(String msg, String act, String titel) {
        Intent intent = new Intent();
        intent.putExtra("msg", msg);
        intent.putExtra("act", act);
        intent.putExtra("titel", titel);
        intent.setAction(ACTION_STRING_SERVICE);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }




}
