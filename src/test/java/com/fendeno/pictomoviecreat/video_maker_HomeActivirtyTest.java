/*
 * Checks the home screen: the static video-file listing and duration text, the gallery list and
 * its tap, the daily reminder alarm, and the audio list fetched from a local server. Also checks
 * the share, rate, settings and studio buttons and the settings screen. Servers point at this
 * machine before each test, and time zones are swapped only inside try/finally.
 */
package com.fendeno.pictomoviecreat;

import static com.fendeno.pictomoviecreat.TestKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;

import androidx.recyclerview.widget.RecyclerView;

import com.fendeno.data.Glob;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import app.media.storage.AlbumInfo;
import app.music.model.AudioItem;
import standin.server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class video_maker_HomeActivirtyTest {

    @Before
    public void serversHere() {
        serversOnThisMachine();
    }

    @Test
    public void videoListIsNewestFirstWithSizeDateAndDurationAndOnlyVideos() throws Exception {
        // Three files get set modification times. The txt is left out, and the gif, modified later
        // than the mp4, comes first. The mp4's duration is registered as 65000 ms with the
        // metadata shadow.
        File old = video("old.mp4", new GregorianCalendar(2024, 0, 2, 12, 0).getTimeInMillis());
        video("new.gif", new GregorianCalendar(2024, 5, 7, 12, 0).getTimeInMillis());
        video("notes.txt", System.currentTimeMillis());
        ShadowMediaMetadataRetriever.addMetadata(old.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        ArrayList<AlbumInfo> list = video_maker_HomeActivirty.listVideoFiles(old.getParentFile());
        assertEquals(2, list.size());
        assertEquals("new.gif", list.get(0).title);
        AlbumInfo first = list.get(1);
        assertEquals("old.mp4", first.title);
        // The fields hold display text: path carries the size (1048576 bytes as 1.00 MB), subtitle
        // the modification date, and key the duration (65000 ms as 1:05).
        assertEquals("1.00 MB", first.path);
        assertEquals("Jan 02, 2024", first.subtitle);
        assertEquals("1:05", first.key);
        // A null folder gives null while a missing folder gives an empty list. 9000 ms formats as
        // 0:09, with seconds padded to two digits.
        assertNull(video_maker_HomeActivirty.listVideoFiles(null));
        assertTrue(video_maker_HomeActivirty.listVideoFiles(new File(old.getParentFile(), "none")).isEmpty());
        assertEquals("0:09", video_maker_HomeActivirty.formatDuration(9000));
    }

    @Test
    public void homeListsTheVideosAndATapPlaysOne() throws Exception {
        // b.mp4 has the later time, so it is row 0, and tapping it opens the player with its path
        // and key 1.
        video("a.mp4", 1000000000000L);
        File newest = video("b.mp4", 2000000000000L);
        video_maker_HomeActivirty home = Robolectric.buildActivity(video_maker_HomeActivirty.class).setup().get();
        RecyclerView list = home.findViewById(R.id.home_list_gallery);
        idle();
        assertEquals(2, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent play = started();
        assertEquals(video_maker_videoPlay.class.getName(), play.getComponent().getClassName());
        assertEquals(newest.getAbsolutePath(), play.getStringExtra("pathVideo"));
        assertEquals(1, play.getIntExtra("key", 0));
    }

    @Test
    public void openedAfterHalfPastNineTheReminderStartsTomorrowEvening() {
        TimeZone zone = TimeZone.getDefault();
        long day = AlarmManager.INTERVAL_DAY, now = System.currentTimeMillis();
        // Finds the zone offset at which local time is 23:00 now, folded into half a day either
        // way. For example, at 10:00 UTC, 23 - 10 = 13 hours is more than 12, so -11 hours is used
        // and it is 23:00 the previous evening.
        long offset = Math.floorMod(23 * 3600000L - now, day); // a zone where it is 23:00 now
        TimeZone.setDefault(new SimpleTimeZone((int) (offset < day / 2 ? offset : offset - day), "late"));
        try {
            video_maker_HomeActivirty home = Robolectric.buildActivity(video_maker_HomeActivirty.class).setup().get();
            long at = shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().triggerAtTime;
            // 21:30 has already passed locally, so the next alarm must fall after now and within
            // one day, at 21:30 local time.
            assertTrue(at > System.currentTimeMillis() && at < now + day);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(at);
            assertEquals(21 * 60 + 30, calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void homeActionsTheAudioListAndTheDailyAlarm() throws Exception {
        Glob.Audio_Url = LocalServer.start() + "audiostatus";
        video_maker_HomeActivirty home = Robolectric.buildActivity(video_maker_HomeActivirty.class).setup().get();
        // The list arrives asynchronously. The loop polls up to 100 rounds of 50 ms sleep plus
        // idle until five items arrive, and the server is stopped before the asserts.
        for (int i = 0; i < 100 && video_maker_HomeActivirty.audioList.size() < 5; i++) {
            Thread.sleep(50);
            idle();
        }
        LocalServer.stop();
        assertEquals(5, video_maker_HomeActivirty.audioList.size());
        AudioItem song = video_maker_HomeActivirty.audioList.get(0);
        assertEquals("Soft Piano|1|Love", song.title + "|" + song.indexNumber + "|" + song.category);
        // The song's URL percent-encodes the space in its title.
        assertTrue(song.audioUrl.endsWith("/audio/Soft%20Piano.mp3"));

        // Opening home schedules a daily repeating alarm at 21:30 that fires NotificationReceiver,
        // and stores today's date for getToday.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(21 * 60 + 30, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        assertEquals(NotificationReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals(Calendar.getInstance().get(Calendar.DATE), video_maker_MyApplication.getToday());

        home.findViewById(R.id.share_app1).performClick();
        // Share starts a chooser; the wrapped intent's text ends with the app's store details
        // path.
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.fendeno.pictomoviecreat"));
        home.findViewById(R.id.rate_app1).performClick();
        assertEquals("market://details?id=com.fendeno.pictomoviecreat", started().getDataString());
        home.findViewById(R.id.setting).performClick();
        assertEquals(video_maker_SettingActivity.class.getName(), started().getComponent().getClassName());
        home.findViewById(R.id.myStudio).performClick();
        assertEquals(video_maker_MyStudio.class.getName(), started().getComponent().getClassName());

        video_maker_SettingActivity settings = Robolectric.buildActivity(video_maker_SettingActivity.class).setup().get();
        settings.findViewById(R.id.share_app).performClick();
        assertEquals(Intent.ACTION_CHOOSER, started().getAction());
        settings.findViewById(R.id.rate_app).performClick();
        assertEquals("market://details?id=com.fendeno.pictomoviecreat", started().getDataString());
        // The toolbar's home item finishes the settings screen.
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());
    }
}
