package meltevio.app.myphotokeyboard.splashexit;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.iid.InstanceID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;

import appserver.AppServer;
import meltevio.app.myphotokeyboard.R;
import meltevio.app.myphotokeyboard.splashexit.activity.SkipActivity;
import meltevio.app.myphotokeyboard.splashexit.gcm.MyGcmListenerService;
import meltevio.app.myphotokeyboard.splashexit.gcm.MyInstanceIDListenerService;
import meltevio.app.myphotokeyboard.splashexit.gcm.NotificationService;
import meltevio.app.myphotokeyboard.splashexit.gcm.RegistrationIntentService;
import meltevio.app.myphotokeyboard.splashexit.global.Utils;

import static meltevio.app.myphotokeyboard.splashexit.StandInServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private AppServer server;
    private Application app;
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        // The relative path means the tests must run with the project root as the working
        // directory; StandInServer.start also points Utils at the server and clears the app's
        // statics.
        server = StandInServer.start("stubs/data");
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        // The listener keeps its queue and counter in statics that an earlier test may have
        // changed. The first test expects ids 1 and 2, which follow from the counter starting at
        // 1.
        MyGcmListenerService.listGcmModels = new ArrayList<>();
        MyGcmListenerService.notificationCount = 1;
    }

    @After
    public void tearDown() {
        // This frees the port, and each test starts a new server on another free port.
        server.stop();
    }

    private String app(String name) {
        return "{\"message\":\"Try " + name + "\",\"banner_url\":\"b.png\",\"icon_url\":\"" + server.url() + "/icon.png\","
                + "\"play_link\":\"market://details?id=example." + name + "\",\"app_name\":\"" + name + "\"}";
    }

    /** Delivers a push message as the push host does: to the listener service, off the main thread. */
    private void push(String priority, String militime, String... apps) {
        // militime may be null, as in the high-priority test, and priority is "high" or "low".
        Intent message = new Intent(app, MyGcmListenerService.class).putExtra("from", "/topics/global")
                .putExtra("priority", priority).putExtra("militime", militime)
                .putExtra("apps", "[" + String.join(",", apps) + "]");
        // The stub's onStartCommand runs onMessageReceived on a new thread, so callers must await
        // the result.
        Robolectric.buildService(MyGcmListenerService.class, message).create().startCommand(0, 1);
    }

    private String text(Notification notification, int id) {
        // This inflates the RemoteViews into a throwaway parent and reads the TextView with that
        // id.
        return ((TextView) notification.contentView.apply(app, new FrameLayout(app)).findViewById(id)).getText().toString();
    }

    /** Runs the service a sent PendingIntent or broadcast started, as the system would. */
    private void runStartedNotificationService() {
        // If no start was recorded, started is null and the next line throws.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
        // This runs the IntentService's work synchronously on the test thread.
        Robolectric.buildIntentService(NotificationService.class, started).create().handleIntent();
    }

    @Test
    public void aHighPriorityMessageShowsEachAppAndATapOpensItsLinkAndCancelsIt() throws Exception {
        push("high", null, app("collage"), app("frames"));
        // The listener works off the main thread, so this waits until both notifications are
        // posted.
        await(() -> shadowOf(notifications).getAllNotifications().size() == 2);
        Notification second = shadowOf(notifications).getNotification(2);
        assertEquals("collage", text(shadowOf(notifications).getNotification(1), R.id.txtAppName));
        assertEquals("frames", text(second, R.id.txtAppName));
        assertEquals("Try frames", text(second, R.id.txtAppDescription));

        // Sending only records a service start, and runStartedNotificationService then executes
        // it.
        second.contentIntent.send();
        runStartedNotificationService();
        assertEquals("market://details?id=example.frames", shadowOf(app).getNextStartedActivity().getDataString());
        // The tap cancels only the tapped notification and leaves the first one showing.
        assertNull(shadowOf(notifications).getNotification(2));
        assertEquals(1, shadowOf(notifications).size());
    }

    @Test
    public void lowPriorityMessagesQueueAndTheAlarmShowsTheNextAfterATap() throws Exception {
        push("low", "5000", app("collage"));
        await(() -> shadowOf(notifications).size() == 1);
        // The process restarts: the queue in memory is gone, the saved one stays.
        MyGcmListenerService.listGcmModels = new ArrayList<>();
        // While the first message is still shown, this one is not posted but saved alongside it in
        // GCMList.
        push("low", "7000", app("frames"));
        await(() -> Utils.getPrefString(app, "GCMList").contains("frames"));
        assertTrue(Utils.getPrefString(app, "GCMList").contains("collage"));
        assertEquals(1, shadowOf(notifications).size());
        // Low-priority messages are read back at id 0.
        assertEquals("collage", text(shadowOf(notifications).getNotification(0), R.id.txtAppName));

        // The tap time is the baseline for the alarm check below.
        long tapped = System.currentTimeMillis();
        shadowOf(notifications).getNotification(0).contentIntent.send();
        runStartedNotificationService();
        assertEquals("market://details?id=example.collage", shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(!Utils.getPrefString(app, "GCMList").contains("collage"));
        assertEquals(0, shadowOf(notifications).size());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Application.ALARM_SERVICE)).getNextScheduledAlarm();
        // For a tap at T, the alarm must fall within 2000 ms of T + 7000, the second message's
        // militime.
        assertTrue(Math.abs(alarm.triggerAtTime - tapped - 7000) < 2000);

        alarm.operation.send();
        // This lets main-looper work from the alarm's send run before the started service is
        // taken.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        runStartedNotificationService();
        assertEquals("frames", text(shadowOf(notifications).getNotification(0), R.id.txtAppName));
    }

    @Test
    public void registrationSendsTheTokenSubscribesAndIsNotStartedAgain() throws Exception {
        // onTokenRefresh is called directly, and it should record a start of
        // RegistrationIntentService.
        Robolectric.buildService(MyInstanceIDListenerService.class).create().get().onTokenRefresh();
        Intent registration = shadowOf(app).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), registration.getComponent().getClassName());

        Robolectric.buildIntentService(RegistrationIntentService.class, registration).create().handleIntent();
        // The registration's POST answers off the main thread, so this waits for the server to
        // hold one token.
        await(() -> server.tokens().size() == 1);
        // The stub InstanceID keeps one token per install, so this yields the same token the
        // service sent.
        assertEquals(InstanceID.getInstance(app).getToken(null, null, null), server.tokens().get(0));
        // The stub GcmPubSub is a process-wide singleton, so the subscription is still visible
        // here.
        assertTrue(GcmPubSub.getInstance(app).getTopics().contains("/topics/global"));
        assertTrue(Utils.getPrefBoolean(app, Utils.SENT_TOKEN_TO_SERVER));

        // setup() takes the activity through its start-up lifecycle before setNetworkdetail runs.
        Robolectric.buildActivity(SkipActivity.class).setup().get().setNetworkdetail();
        Robolectric.buildService(MyInstanceIDListenerService.class).create().get().onTokenRefresh();
        // The earlier start was already taken at 131, so null means this refresh recorded no new
        // start.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
