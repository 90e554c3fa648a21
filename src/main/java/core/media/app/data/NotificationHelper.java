/*
 * Creates a low-importance playback channel and six service PendingIntents for the notification
 * buttons, carrying act 1 to 6 in the order previous, play, pause, next, rewind, forward.
 */
package core.media.app.data;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.draroren.hd.Services.MediaService;

/**
 * The playing notification's channel "Notif_Channel" and its controls: each starts MediaService with the "act"
 * that onStartCommand reads.
 */
public class NotificationHelper {

    public NotificationManager notificationManager;
    public PendingIntent previousIntent;
    public PendingIntent playIntent;
    public PendingIntent pauseIntent;
    public PendingIntent nextIntent;
    public PendingIntent rewindIntent;
    public PendingIntent forwardIntent;

    public NotificationHelper(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; on earlier versions notifications post without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel("Notif_Channel", "Playback", NotificationManager.IMPORTANCE_LOW));
        }
        previousIntent = serviceAction(context, 1);
        playIntent = serviceAction(context, 2);
        pauseIntent = serviceAction(context, 3);
        nextIntent = serviceAction(context, 4);
        rewindIntent = serviceAction(context, 5);
        forwardIntent = serviceAction(context, 6);
    }

    private static PendingIntent serviceAction(Context context, int act) {
        Intent intent = new Intent(context, MediaService.class).putExtra("act", act);
        // act doubles as the request code: intents that differ only in extras count as equal, so a
        // shared code would collapse all six buttons into one PendingIntent with a single act.
        // FLAG_IMMUTABLE stops senders from filling in the intent.
        return PendingIntent.getService(context, act, intent, PendingIntent.FLAG_IMMUTABLE);
    }
}
