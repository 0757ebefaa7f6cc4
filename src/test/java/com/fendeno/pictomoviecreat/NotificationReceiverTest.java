/*
 * Checks the daily reminder receiver. It posts one notification, opening the splash screen, only
 * on an odd day of the month that differs from the day stored under "today", and nothing
 * otherwise. Tests move the date by swapping the default time zone, which is restored after each
 * test.
 */
package com.fendeno.pictomoviecreat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest {
    final TimeZone zone = TimeZone.getDefault();
    final Context app = RuntimeEnvironment.getApplication();
    final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Shifts the local date forward to the next day of the month with this parity; returns it. */
    static int dayWith(int parity) {
        // Each round sets a zone whose raw offset is days whole days (86400000 ms each), moving
        // the local date forward one day per round until its parity matches. Consecutive dates
        // alternate parity except across a month end, so only a few rounds are ever needed.
        for (int days = 0; ; days++) {
            TimeZone.setDefault(new SimpleTimeZone(days * 86400000, "shifted"));
            int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            if (day % 2 == parity) return day;
        }
    }

    List<Notification> receive(int dayLastOpened) {
        // Cancels earlier notifications so the list holds only what this call posts, and commits
        // the last-opened day before calling the receiver directly.
        manager.cancelAll();
        video_maker_MyApplication.prefsEditor.putInt("today", dayLastOpened).commit();
        new NotificationReceiver().onReceive(app, new Intent());
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void remindsOnlyOnAnOddDayNotYetOpened() {
        int odd = dayWith(1);
        List<Notification> posted = receive(odd - 1);
        assertEquals(1, posted.size());
        assertEquals("Make awesome video from your photos", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Photo Video Maker", posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(video_maker_SplashActivity.class.getName(),
                shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
        // On the same day as last opened there is no reminder. On an even day there is none even
        // though the app was last opened on another day.
        assertTrue(receive(odd).isEmpty());

        int even = dayWith(0);
        assertTrue(receive(even - 1).isEmpty());
    }
}
