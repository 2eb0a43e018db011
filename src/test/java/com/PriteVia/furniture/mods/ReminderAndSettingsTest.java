/*
 * Robolectric tests of the daily reminder and the settings screen, both reached from a started
 * home screen: one fires the alarm MainActivity scheduled and inspects the posted notification,
 * the other taps the options menu and starts the settings activity from the recorded intent.
 */
package com.PriteVia.furniture.mods;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

public class ReminderAndSettingsTest extends AppTest {
    @Test
    public void theDailyAlarmPostsTheReminderThatOpensTheHomeScreen() throws Exception {
        MainActivity home = startHome();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        Calendar trigger = Calendar.getInstance();
        trigger.setTimeInMillis(alarm.getTriggerAtMs());
        // The hour is read in the default time zone, so the alarm must fire at 19:00 local time
        // and repeat daily.
        assertEquals(19, trigger.get(Calendar.HOUR_OF_DAY));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        // Sending the PendingIntent delivers what the alarm would; idling lets the work it starts
        // post the notification.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification reminder = shadowOf(notifications).getNotification(0);
        assertEquals(home.getString(R.string.notification_head_text), shadowOf(reminder).getContentTitle().toString());
        // The body carries a trailing newline.
        assertEquals(home.getString(R.string.notification_body_text) + "\n", shadowOf(reminder).getContentText().toString());
        Intent opens = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void theMenuOpensTheSettings() {
        MainActivity home = startHome();
        shadowOf(home).clickMenuItem(R.id.set_act);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(settings.class.getName(), opened.getComponent().getClassName());
        // The menu item also asks for the right_in slide on the transition.
        assertEquals(R.anim.right_in, shadowOf(home).getPendingTransitionEnterAnimationResourceId());

        settings screen = Robolectric.buildActivity(settings.class, opened).setup().get();
        // Settings shows one TextView as the first content child, with name and version on two
        // lines.
        TextView shown = (TextView) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Mod Catalogue\nVersion 1.0", shown.getText().toString());
    }
}
