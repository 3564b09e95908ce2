/*
 * Sends push broadcasts through the app's receiver under Robolectric, then checks the
 * notification, the unread badge and which screen a tapped notification opens. It also drives
 * MyApplication's alias handler and its callback, including the delayed retry. In receiver() each
 * step builds on the count left by the previous broadcast, so the steps cannot be reordered or
 * split without changing the expected numbers.
 */
package com.nortalin.miaojie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.nortalin.miaojie.activity.HomeNewActivity;
import com.nortalin.miaojie.activity.MainActivity;
import com.nortalin.miaojie.activity.WebViewActivity;
import com.nortalin.miaojie.bean.GloData;
import com.nortalin.number.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Collections;

public class PushTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The action is the given suffix under the "cn.jpush.android.intent." prefix. Idling the main
     * looper runs the receiver and any posted UI work before the caller asserts.
     */
    private void push(String action, String message) {
        app.sendBroadcast(new Intent("cn.jpush.android.intent." + action).putExtra("cn.jpush.android.MESSAGE", message));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void receiver() {
        // The home activity is set up before any broadcast so that its badge view exists and shows
        // the running unread count.
        HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class).setup().get();
        TextView badge = home.findViewById(R.id.tv_unread);
        // A JSON message becomes notification 1, whose intent opens WebViewActivity with the url
        // and with the title as "name". The badge becomes "1".
        push("MESSAGE_RECEIVED", "{\"title\":\"新活动\",\"url\":\"https://www.example.com/a\",\"description\":\"快来看\"}");
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("新活动", shadowOf(n).getContentTitle().toString());
        assertEquals("快来看", shadowOf(n).getContentText().toString());
        Intent page = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.example.com/a", page.getStringExtra("url"));
        assertEquals("新活动", page.getStringExtra("name"));
        assertEquals("1", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());

        // A notification broadcast with no message still counts, so GloData's number goes from 1
        // to 2.
        push("NOTIFICATION_RECEIVED", null);
        assertEquals(2, GloData.getNum());
        assertEquals("2", badge.getText().toString());

        // With the default process state the tap starts nothing. Once the app's only process is
        // marked IMPORTANCE_CACHED, the same broadcast starts MainActivity.
        push("NOTIFICATION_OPENED", null);
        assertNull(shadowOf(app).getNextStartedActivity());
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
        push("NOTIFICATION_OPENED", null);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Plain-text and null messages still raise the count from 2 to 4, but notification 1 keeps
        // the earlier JSON title.
        push("MESSAGE_RECEIVED", "今晚八点上新");
        push("MESSAGE_RECEIVED", null);
        assertEquals("4", badge.getText().toString());
        n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("新活动", shadowOf(n).getContentTitle().toString());
    }

    /**
     * Matches the success line logged under the tag "MyApplication". The alias test clears the log
     * first, so a later match can only come from the retry.
     */
    private static boolean aliasSet() {
        return ShadowLog.getLogsForTag("MyApplication").stream().anyMatch(l -> l.msg.equals("Set tag and alias success"));
    }

    @Test
    public void alias() {
        MyApplication application = (MyApplication) app;
        // Message 1001 carrying "c42" asks the handler to set that alias, and idling runs it.
        application.handler.sendMessage(application.handler.obtainMessage(1001, "c42"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(aliasSet());

        // Result 6001 queues nothing, while 6002 queues another 1001 message for the same alias.
        application.tagAliasCallback.gotResult(6001, "c42", null);
        assertFalse(application.handler.hasMessages(1001));
        application.tagAliasCallback.gotResult(6002, "c42", null);
        assertTrue(application.handler.hasMessages(1001, "c42"));
        ShadowLog.clear();
        // The retry is still pending after 59 s and has run by 60 s, so its delay is more than 59
        // s and at most 60 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertTrue(application.handler.hasMessages(1001));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(application.handler.hasMessages(1001));
        assertTrue(aliasSet());
    }
}
