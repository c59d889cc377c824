/*
 * Runs one FFmpeg command, or two in sequence, inside a foreground service and reports progress
 * and results through local broadcasts and an ongoing notification. onStartCommand reads the
 * COMMAND string and the LocalMedia extra, posts notification 1617, and then does one of two
 * things: it runs the command as is, or, when the command contains '|', it runs the first piece
 * and starts the second only after the first succeeds. The statistics callbacks turn the elapsed
 * encode time into a whole percent of the media duration. That percent is broadcast as
 * ACTION_UPDATE_COMPRESSOR_STATE and written into the notification text. The media and builder
 * fields set in onStartCommand must be in place before any callback fires. The
 * ACTION_UPDATE_COMPRESSOR_COMPLETE broadcast carries a success flag, and after the last stage all
 * FFmpegKit sessions are cleared and cancelled.
 */
package uet.video.compressor.convertor.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.FFmpegKitConfig;
import com.arthenica.ffmpegkit.FFmpegSession;
import com.arthenica.ffmpegkit.FFmpegSessionCompleteCallback;
import com.arthenica.ffmpegkit.ReturnCode;
import com.arthenica.ffmpegkit.SessionState;
import com.arthenica.ffmpegkit.Statistics;
import com.luck.picture.lib.entity.LocalMedia;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class ProcessingService extends Service {
    /**
     * Completion handler for the single-command path. It is created in the constructor, so it
     * exists before onStartCommand runs, and onDestroy drops it.
     */
    private FFmpegSessionCompleteCallback callback;
    /**
     * Created in onStartCommand and reused by updateNotificationProgress, so every progress update
     * keeps the same title, icon and channel.
     */
    private NotificationCompat.Builder builder;
    /**
     * Set from the localMedia extra. Its duration is the denominator for every progress percent,
     * so it must be assigned before any command starts.
     */
    private LocalMedia media;

    public ProcessingService() {
        this.callback = session -> handleSessionComplete(session);
    }

    private void handleSessionComplete(FFmpegSession session) {

        // A COMPLETED or FAILED session broadcasts; a failed one reports false.
        if (session.getState() == SessionState.COMPLETED || session.getState() == SessionState.FAILED) {
            // ReturnCode.isSuccess picks the branch, and the two branches differ only in the
            // boolean extra.
            if (ReturnCode.isSuccess(session.getReturnCode())) {
                Intent broadcastIntent = new Intent("ACTION_UPDATE_COMPRESSOR_COMPLETE");
                broadcastIntent.putExtra("RESULT_CODE", 1);
                broadcastIntent.putExtra("UPDATE_COMPRESSOR_COMPLETE", true);
                LocalBroadcastManager
                        .getInstance(this)
                        .sendBroadcast(broadcastIntent);
            } else {
                Intent broadcastIntent = new Intent("ACTION_UPDATE_COMPRESSOR_COMPLETE");
                broadcastIntent.putExtra("RESULT_CODE", 1);
                broadcastIntent.putExtra("UPDATE_COMPRESSOR_COMPLETE", false);
                LocalBroadcastManager
                        .getInstance(this)
                        .sendBroadcast(broadcastIntent);
            }
            // After the final result is sent, every FFmpegKit session is cleared and any running
            // execution cancelled. Exceptions here are ignored, so the broadcast already sent
            // stands.
            try {
                FFmpegKitConfig.clearSessions();
                FFmpegKit.cancel();
            } catch (Exception e) {
            }
        }
    }

    private static void logLogMessage(com.arthenica.ffmpegkit.Log log) {
        Log.i("HIHI", log.getMessage());
    }

    private void handleStatistics(Statistics statistics) {

        // Progress is measured against the whole media duration. For example, 4500 ms encoded of
        // 9000 ms gives 50, and that value goes both to listeners and to the notification text.
        BigDecimal progressInPercent = calculateProgressPercent(statistics, media.getDuration());

        Intent broadcastIntent = new Intent("ACTION_UPDATE_COMPRESSOR_STATE");
        broadcastIntent.putExtra("RESULT_CODE", 1);
        broadcastIntent.putExtra("UPDATE_COMPRESSOR_STATE", progressInPercent.intValue());

        LocalBroadcastManager
                .getInstance(this)
                .sendBroadcast(broadcastIntent);

        updateNotificationProgress(progressInPercent.intValue());

    }

    /**
     * Completion handler for the second command of a chain. It reports the outcome of the whole
     * chain the same way handleSessionComplete does for a single command.
     */
    private void handleSecondStageComplete(FFmpegSession session) {

        if (session.getState() == SessionState.COMPLETED || session.getState() == SessionState.FAILED) {
            if (ReturnCode.isSuccess(session.getReturnCode())) {
                Intent broadcastIntent = new Intent("ACTION_UPDATE_COMPRESSOR_COMPLETE");
                broadcastIntent.putExtra("RESULT_CODE", 1);
                broadcastIntent.putExtra("UPDATE_COMPRESSOR_COMPLETE", true);
                LocalBroadcastManager
                        .getInstance(this)
                        .sendBroadcast(broadcastIntent);
            } else {
                Intent broadcastIntent = new Intent("ACTION_UPDATE_COMPRESSOR_COMPLETE");
                broadcastIntent.putExtra("RESULT_CODE", 1);
                broadcastIntent.putExtra("UPDATE_COMPRESSOR_COMPLETE", false);
                LocalBroadcastManager
                        .getInstance(this)
                        .sendBroadcast(broadcastIntent);
            }
            try {
                FFmpegKitConfig.clearSessions();
                FFmpegKit.cancel();
            } catch (Exception e) {
            }
        }
    }

    private static void logSecondStageMessage(com.arthenica.ffmpegkit.Log log) {
        Log.i("HIHI", log.getMessage());
    }

    private void handleSecondStageStatistics(Statistics statistics) {

        // These statistics come from the second session, so its time counts from that session's
        // start and the percent climbs again from zero.
        BigDecimal progressInPercent = calculateProgressPercent(statistics, media.getDuration());

        Intent broadcastIntent = new Intent("ACTION_UPDATE_COMPRESSOR_STATE");
        broadcastIntent.putExtra("RESULT_CODE", 1);
        broadcastIntent.putExtra("UPDATE_COMPRESSOR_STATE", progressInPercent.intValue());

        LocalBroadcastManager
                .getInstance(this)
                .sendBroadcast(broadcastIntent);

        updateNotificationProgress(progressInPercent.intValue());

    }

    /**
     * Only the first command starts here. The second is launched from the first session's
     * completion callback, so the two never run at the same time.
     */
    private void executeChainedCommands(String firstCommand, String secondCommand) {

        FFmpegKit
                .executeAsync(firstCommand,
                        session -> runChainedCommand(secondCommand, session),
                        sessionLog -> logFirstStageMessage(sessionLog),
                        statistics -> handleFirstStageStatistics(statistics));
    }

    private void runChainedCommand(String secondCommand, FFmpegSession session) {

        // Sessions in any other state are ignored.
        if (session.getState() == SessionState.COMPLETED || session.getState() == SessionState.FAILED) {

            // The second command starts only when the first returns success. Otherwise the chain
            // ends here with a false completion broadcast, and the second command never runs.
            if (ReturnCode.isSuccess(session.getReturnCode())) {

                FFmpegKit
                        .executeAsync(secondCommand,
                                s -> handleSecondStageComplete(s),
                                sLog -> logSecondStageMessage(sLog),
                                stats -> handleSecondStageStatistics(stats));
            } else {
                Intent broadcastIntent = new Intent("ACTION_UPDATE_COMPRESSOR_COMPLETE");
                broadcastIntent.putExtra("RESULT_CODE", 1);
                broadcastIntent.putExtra("UPDATE_COMPRESSOR_COMPLETE", false);
                LocalBroadcastManager
                        .getInstance(this)
                        .sendBroadcast(broadcastIntent);
            }
        }
    }

    private static void logFirstStageMessage(com.arthenica.ffmpegkit.Log log) {
        Log.i("HIHI", log.getMessage());
    }

    private void handleFirstStageStatistics(Statistics statistics) {

        BigDecimal progressInPercent = calculateProgressPercent(statistics, media.getDuration());

        Intent broadcastIntent = new Intent("ACTION_UPDATE_COMPRESSOR_STATE");
        broadcastIntent.putExtra("RESULT_CODE", 1);
        broadcastIntent.putExtra("UPDATE_COMPRESSOR_STATE", progressInPercent.intValue());

        LocalBroadcastManager
                .getInstance(this)
                .sendBroadcast(broadcastIntent);

        updateNotificationProgress(progressInPercent.intValue());
    }
    /**
     * Single-command path: completion goes to the shared callback field, which clears all sessions
     * when done.
     */
    private void executeCommand(String command) {

        FFmpegKit
                .executeAsync(command,
                        callback,
                        log -> logLogMessage(log),
                        statistics -> handleStatistics(statistics));
    }
    /**
     * Returns a whole percent rounded half up, e.g. 1234 ms of a 9000 ms video gives 123400 / 9000
     * = 13.71, reported as 14. A null statistics object, a non-positive time or an unknown (zero)
     * duration gives 0.
     */
    protected BigDecimal calculateProgressPercent(final Statistics statistics, final long totalVideoDuration) {
        if (statistics == null) {
            return new BigDecimal(0);
        } else {
            // The cast to int drops any fractional milliseconds before the percent is computed.
            final int timeInMilliseconds = (int) statistics.getTime();
            Log.d("HIHI", "" + new BigDecimal(timeInMilliseconds).multiply(new BigDecimal(100)));
            Log.d("HIHI", "" + totalVideoDuration);
            // Values are not clamped, so a time past the media duration yields more than 100; for
            // example, 9900 of 9000 gives 110.
            if (timeInMilliseconds > 0 && totalVideoDuration > 0) {
                return new BigDecimal(timeInMilliseconds).multiply(new BigDecimal(100)).divide(new BigDecimal(totalVideoDuration), 0, RoundingMode.HALF_UP);

            }
        }
        return new BigDecimal(0);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it is driven only by start intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }



    @Override
    public void onDestroy() {
        // Removes notification 1617, the same id that startForeground and
        // updateNotificationProgress use.
        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null)
            notificationManager.cancel(1617);

        callback = null;

        super.onDestroy();
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // The COMMAND extra must be present, because the contains check below calls a method on
        // it.
        final String command = intent.getStringExtra("COMMAND");

        List<String> commandList = new ArrayList<>();

        // A '|' marks a two-stage chain, and split takes a regex, hence the escaped bar. Only the
        // first two pieces are run, so "A|B|C" runs A and then B.
        if (command.contains("|")) {
            commandList = Arrays.asList(command.split("\\|"));
        }

        // Must be read before the notification title is set and before any command starts, since
        // both use it.
        media = intent.getParcelableExtra("localMedia");

        String notificationChannelId = "";

        final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist only from Android 8.0. On older releases the empty channel
        // id is passed to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationChannelId = createNotificationChannel(notificationManager);
        }

        builder = new NotificationCompat.Builder(this, notificationChannelId)
                .setOngoing(true)
                .setSmallIcon(android.R.drawable.ic_menu_crop)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setContentTitle(media.getDisplayFileNameWithExtension())
                .setContentText(MessageFormat.format("Processing: {0}%", 0))
                .setCategory("service");

        final Notification notification = builder.build();

        // From Android 10 the foreground-service type, here data sync, is passed explicitly;
        // earlier releases take only the id and the notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(1617, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        } else {
            startForeground(1617, notification);
        }

        // An empty list means no '|' was found, so the whole string runs as one command.
        if (commandList.isEmpty()) {
            executeCommand(command);
        } else {
            executeChainedCommands(commandList.get(0), commandList.get(1));
        }
        // START_NOT_STICKY means that if the process is killed, the service is not recreated, so
        // an interrupted job is not resumed.
        return Service.START_NOT_STICKY;
    }

    @TargetApi(Build.VERSION_CODES.O)
    private String createNotificationChannel(final NotificationManager notificationManager) {

        final NotificationChannel channel = new NotificationChannel("video.notification", "NotificationService", NotificationManager.IMPORTANCE_HIGH);
        channel.setImportance(NotificationManager.IMPORTANCE_NONE);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        notificationManager.createNotificationChannel(channel);
        // The returned id must match the channel registered above, because onStartCommand hands it
        // to the builder.
        return "video.notification";

    }
    /**
     * Requires the builder from onStartCommand. Rebuilding under the same id 1617 replaces the
     * foreground notification's text in place.
     */
    public void updateNotificationProgress(int progress) {

        final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        builder.setContentText(MessageFormat.format("Processing: {0}%", progress));

        notificationManager.notify(1617, builder.build());
    }
}
