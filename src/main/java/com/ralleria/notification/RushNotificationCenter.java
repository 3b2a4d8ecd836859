/*
 * Posts system notifications from NotificationModel objects, applying the user's vibration and
 * sound preferences. showNotification records the id as shown, then either schedules the
 * notification directly or first loads or joins images for the large icon and schedules once that
 * finishes. Scheduling posts a NotifyTask after a short delay and keeps at most one pending task
 * per id, so a newer model for the same id replaces an older one still waiting. cancelNotification
 * clears the posted notification, the pending task and the shown record, and image callbacks check
 * that record to drop results for cancelled ids.
 */
package com.ralleria.notification;

import android.app.Notification;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.ralleria.R;
import com.ralleria.application.RalleRia;
import com.ralleria.instrumentation.image.ImageLoader;
import com.ralleria.ui.widget.avatar.JoinBitmaps;
import com.ralleria.utils.CollectionUtils;
import com.ralleria.utils.ImageUtil;
import com.ralleria.utils.SystemUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RushNotificationCenter extends NotificationCenter {

    /**
     * Debounce window: if a second model with id 7 arrives 500 ms after the first, the first task
     * is removed and only the second posts, 800 ms after it arrived.
     */
    private final static Long DELAY_MILLIS = 800L;

    private boolean vibrateEnabled = true;
    private boolean soundEnabled = true;
    private boolean enabled = true;

    /**
     * Ids are added when shown and removed only by cancelNotification; image callbacks that find
     * their id gone return without posting.
     */
    private Set<Integer> shownNotificationIds = new HashSet<>();
    /**
     * Holds at most one waiting NotifyTask per id; an entry leaves when its task runs, is replaced
     * or is cancelled.
     */
    private Map<Integer, NotifyTask> pendingTasks = new HashMap<>();

    private NotificationManagerCompat notificationManager = null;

    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = (preferences, key) -> {
        onPreferenceChanged(preferences, key);
    };

    /**
     * Only the vibrate and sound keys matter. The value is re-read from the app preference store
     * rather than from the passed preferences, and defaults to true.
     */
    final void onPreferenceChanged(SharedPreferences preferences, String key) {
        if (TextUtils.equals("notification_vibrate", key)) {
            this.vibrateEnabled = RalleRia.getRuntime().getInstrumentation().getPreference()
                    .getBoolean("notification_vibrate", true);
        } else if (TextUtils.equals("notification_sound", key)) {
            this.soundEnabled = RalleRia.getRuntime().getInstrumentation().getPreference()
                    .getBoolean("notification_sound", true);
        }

    }

    @Override
    public void onStart() {
        super.onStart();

        // Set here, so this onStart must run before showNotification or cancelNotification reach
        // the manager.
        notificationManager = NotificationManagerCompat.from(RalleRia.getContext());

        this.vibrateEnabled = RalleRia.getRuntime().getInstrumentation().getPreference()
                .getBoolean("notification_vibrate", true);
        this.soundEnabled = RalleRia.getRuntime().getInstrumentation().getPreference()
                .getBoolean("notification_sound", true);

        // Registered after the initial reads so that later changes update the flags NotifyTask
        // reads when it runs.
        RalleRia.getRuntime().getInstrumentation().getPreference()
                .registerListener(preferenceListener);
    }

    @Override
    public void showNotification(final NotificationModel model) {
        if (! isEnabled()) {
            return;
        }

        // Recorded before any image load starts, so the callbacks' isNotShown check passes unless
        // cancelNotification runs in the meantime.
        shownNotificationIds.add(model.notificationId);

        // The single-image path needs imageUri; multiImage goes to the joining path even when
        // imageUri is null.
        if (model.multiImage || model.imageUri != null) {
            showWithImages(model);
        } else {
            // discard if a new one with same id is arrived
            scheduleNotification(model);
        }
    }

    private void scheduleNotification(NotificationModel model) {
        // Cancels the older waiting task so it never posts; the new task restarts the full delay.
        if (pendingTasks.containsKey(model.notificationId)) {
            SystemUtil.removeCallbacks(pendingTasks.remove(model.notificationId));
        }

        NotifyTask task = new NotifyTask(model);
        pendingTasks.put(model.notificationId, task);
        SystemUtil.postDelayed(task, DELAY_MILLIS);
    }

    private void showWithImages(final NotificationModel model) {
        // Single image: a successful load is scaled to 50 dp for the large icon, while a failed
        // load still posts with whatever largeIcon the constructor was given.
        if (! model.multiImage) {
            // single bitmap
            RalleRia.getRuntime().getInstrumentation().getImageLoader()
                    .loadBitmap(model.imageUri, new ImageLoader.LoadBitmapCallback() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap) {
                            if (isNotShown(model.notificationId)) {
                                // Cancelled while the image was loading
                                return;
                            }

                            model.largeIcon = ImageUtil
                                    .scaleBitmap(bitmap, SystemUtil.dpToPx(50));
                            scheduleNotification(model);
                        }

                        @Override
                        public void onFailure() {
                            if (isNotShown(model.notificationId)) {
                                // Cancelled while the image was loading
                                return;
                            }

                            scheduleNotification(model);
                        }
                    });
        } else {
            // No URIs to load, so the bitmaps already in imageBitmaps are joined at once into an
            // image of the default avatar size, with no cancellation check.
            if (CollectionUtils.isEmpty(model.imageUris)) {
                model.largeIcon = JoinBitmaps.createJoinedBitmap(
                        RalleRia.getContext().getResources()
                                .getDimensionPixelSize(R.dimen.default_avatar_size),
                        RalleRia.getContext().getResources()
                                .getDimensionPixelSize(R.dimen.default_avatar_size),
                        model.imageBitmaps);

                scheduleNotification(model);
            } else {
                // multiple bitmaps
                RalleRia.getRuntime().getInstrumentation().getImageLoader()
                        .loadBitmapsInBatch(model.imageUris, 0, 0, new ImageLoader.LoadBitmapInBatchCallback() {
                            @Override
                            public void onBitmapsLoaded(Bitmap[] bitmaps) {
                                if (isNotShown(model.notificationId)) {
                                    // Cancelled while the images were loading
                                    return;
                                }

                                // Loaded bitmaps are appended after any already in imageBitmaps,
                                // so preset bitmaps come first in the joined image.
                                model.imageBitmaps.addAll(Arrays.asList(bitmaps));

                                model.largeIcon = JoinBitmaps.createJoinedBitmap(
                                        RalleRia.getContext().getResources()
                                                .getDimensionPixelSize(R.dimen.default_avatar_size),
                                        RalleRia.getContext().getResources()
                                                .getDimensionPixelSize(R.dimen.default_avatar_size),
                                        model.imageBitmaps);

                                scheduleNotification(model);
                            }

                            @Override
                            public void onFailure() {
                                if (isNotShown(model.notificationId)) {
                                    // Cancelled while the images were loading
                                    return;
                                }

                                // On failure the notification still posts, keeping the
                                // constructor's largeIcon.
                                scheduleNotification(model);
                            }
                        });
            }
        }

    }

    @Override
    public void cancelNotification(int notificationId) {
        // Steps run in order: the posted notification is removed, then the id is forgotten so
        // in-flight image loads drop their result, then any waiting task is unscheduled. Any
        // exception is printed and swallowed, which leaves the later steps undone.
        try {
            notificationManager.cancel(notificationId);
            shownNotificationIds.remove(notificationId);
            SystemUtil.removeCallbacks(pendingTasks.remove(notificationId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isEnabled() {
        return enabled;
    }

    private boolean isNotShown(int notificationId) {
        return !shownNotificationIds.contains(notificationId);
    }

    /**
     * Builds the notification only when it runs, so it uses the vibrate and sound flags current
     * when the delay ends, not when it was scheduled.
     */
    private class NotifyTask implements Runnable {
        private final NotificationModel model;

        public NotifyTask(NotificationModel model) {
            this.model = model;
        }

        @Override
        public void run() {
            Notification notification = new NotificationCompat.Builder(RalleRia.getContext())
                    .setTicker(model.ticker)
                    .setContentTitle(model.title)
                    .setSmallIcon(R.drawable.ic_notificationbar_logo)
                    .setAutoCancel(true)
                    .setLargeIcon(model.largeIcon)
                    .setContentText(model.content)
                    .setContentIntent(model.contentIntent)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setSound(RingtoneManager
                            .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .build();

            // Each enabled option is ORed into defaults; a disabled one nulls the matching field,
            // which for sound removes the URI set by the builder.
            if (vibrateEnabled) {
                notification.defaults |= Notification.DEFAULT_VIBRATE;
            } else {
                notification.vibrate = null;
            }

            if (soundEnabled) {
                notification.defaults |= Notification.DEFAULT_SOUND;
            } else {
                notification.sound = null;
            }

            // Asks for the LED to blink 300 ms on and 1000 ms off.
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
            notification.ledARGB = 0xff00ff00;
            notification.ledOnMS = 300;
            notification.ledOffMS = 1000;

            notificationManager.notify(model.notificationId, notification);

            // Clears the entry once posted, so pendingTasks holds only tasks still waiting.
            pendingTasks.remove(model.notificationId);
        }
    }
}
