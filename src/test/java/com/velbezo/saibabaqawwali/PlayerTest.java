/*
 * Drives the player activity under Robolectric. Each test launches it through AppStartTest.launch
 * on a chosen track and acts through clicks, touch events, shadow call states and main-looper
 * time. It then checks the title, background resource ids, play state, seek bar and ad state.
 * Track 0 is "Deewana Tera Aaya" with sai6 and track 1 is "Masti Masti" with sai3, each given a
 * fake duration of 180000 ms.
 */
package com.velbezo.saibabaqawwali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;

import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    PlayAudioActivity activity;

    /**
     * Config.startAppAdInner and AdRequest.noFill are static. Resetting them before each test
     * keeps an ad or failure mode set by one test from affecting the next.
     */
    @Before
    public void resetStatics() {
        Config.startAppAdInner = null;
        AdRequest.noFill = false;
    }

    /**
     * The "Position" extra selects the track index the player opens on.
     */
    void launchAt(int position) throws Exception {
        activity = AppStartTest.launch(new Intent().putExtra("Position", position));
    }

    void click(int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * The main looper is paused, so posted and delayed tasks run only when this advances its
     * clock. This includes the player's periodic refresh.
     */
    void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Compares the resource id a background drawable was created from, so assertions can use
     * R.drawable ids directly.
     */
    int backgroundRes(int id) {
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    void assertTrack(String title, int wallpaper) {
        assertEquals(title, text(R.id.textView1));
        assertEquals(wallpaper, backgroundRes(R.id.imageView));
        assertTrue(activity.mediaPlayer.isPlaying());
    }

    @Test
    public void opensTheTrackOfThePositionExtra() throws Exception {
        launchAt(1);

        assertTrack("Masti Masti", R.drawable.sai3);
        // The fake duration of 180000 ms is 180 s, which formats as 3:00 in m:ss.
        assertEquals("3:00", text(R.id.TextView_length));
        assertEquals(R.drawable.pause, backgroundRes(R.id.button1));
    }

    @Test
    public void playButtonPausesAndPlaysAgain() throws Exception {
        launchAt(0);

        click(R.id.button1);
        assertFalse(activity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.play, backgroundRes(R.id.button1));

        click(R.id.button1);
        assertTrue(activity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.pause, backgroundRes(R.id.button1));
    }

    @Test
    public void nextAndPreviousWrapAtBothEnds() throws Exception {
        launchAt(0);

        // button4 is next and button3 is previous. With two tracks, next from 0 goes to 1 and then
        // wraps to 0. Previous wraps the same way.
        click(R.id.button4);
        assertTrack("Masti Masti", R.drawable.sai3);
        click(R.id.button4);
        assertTrack("Deewana Tera Aaya", R.drawable.sai6);
        click(R.id.button3);
        assertTrack("Masti Masti", R.drawable.sai3);
        click(R.id.button3);
        assertTrack("Deewana Tera Aaya", R.drawable.sai6);
    }

    @Test
    public void everySecondTheSeekBarAndTimeFollowAndTheWallpaperIsTinted() throws Exception {
        launchAt(0);

        idleFor(45000);

        // After 45000 of 180000 ms, the bar reads 25 percent and the time text reads 0:45.
        assertEquals(25, ((SeekBar) activity.findViewById(R.id.seekbar_bar)).getProgress());
        assertEquals("0:45", text(R.id.textView_current));
        assertNotNull(activity.findViewById(R.id.imageView).getBackground().getColorFilter());
    }

    @Test
    public void touchingTheSeekBarSeeksToItsPercentage() throws Exception {
        launchAt(0);
        SeekBar bar = activity.findViewById(R.id.seekbar_bar);
        // Touching the midpoint of the track, between the paddings, maps to 50 percent. 50 percent
        // of 180000 is 90000 ms.
        float middle = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / 2f;

        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, middle, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, middle, 1, 0));
        // A zero-length idle runs tasks already due, such as work the seek posts.
        idleFor(0);

        assertEquals(50, bar.getProgress());
        assertEquals(AppStartTest.DURATION / 2, activity.mediaPlayer.getCurrentPosition());
    }

    @Test
    public void theEndOfTheLastTrackPlaysTheFirst() throws Exception {
        launchAt(1);

        // Track 1 is the last one. Passing its end by a second triggers completion, which moves
        // playback to track 0.
        idleFor(AppStartTest.DURATION + 1000);

        assertTrack("Deewana Tera Aaya", R.drawable.sai6);
    }

    @Test
    public void aCallPausesAndIdleResumesOnlyWhatTheCallPaused() throws Exception {
        launchAt(0);
        TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);

        // Both ringing and off-hook must pause playback, and a return to idle must restart it.
        for (int call : new int[]{TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_OFFHOOK}) {
            shadowOf(phone).setCallState(call);
            assertFalse(activity.mediaPlayer.isPlaying());
            shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
            assertTrue(activity.mediaPlayer.isPlaying());
        }

        // After a pause by the user, a call followed by idle must leave playback stopped.
        click(R.id.button1);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertFalse(activity.mediaPlayer.isPlaying());
    }

    @Test
    public void backReleasesThePlayerAndCancelsTheRefresh() throws Exception {
        launchAt(0);

        activity.onBackPressed();
        idleFor(0);

        assertNull(activity.mediaPlayer);
        assertTrue(activity.isFinishing());
        // Duration.ZERO means no task is left queued, so the periodic refresh was removed.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void recreatingLetsGoOfTheOldPlayerRefreshAndCallListener() throws Exception {
        launchAt(0);
        PlayAudioActivity old = activity;
        MediaPlayer oldPlayer = old.mediaPlayer;

        // Recreating destroys the old instance. The checks below read its fields to confirm the
        // player was released (END state) and its refresh callback removed.
        old.recreate();
        idleFor(0);

        assertEquals(ShadowMediaPlayer.State.END, shadowOf(oldPlayer).getState());
        Handler handler = ReflectionHelpers.getField(old, "handler");
        assertFalse(handler.hasCallbacks(ReflectionHelpers.getField(old, "updateRunnable")));
        TelephonyManager phone = (TelephonyManager) old.getSystemService(Context.TELEPHONY_SERVICE);
        Map<?, ?> listeners = ReflectionHelpers.getField(shadowOf(phone), "phoneStateRegistrations");
        // Exactly one registration means only the new instance's call listener remains and the old
        // one was unregistered.
        assertEquals(1, listeners.size());
    }

    @Test
    public void theBannerLoadsWithAToast() throws Exception {
        launchAt(0);

        // The banner's load reports through a posted task. The Toast shows the load ran before
        // launch returned.
        assertEquals("Ad loaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startAppIsAskedForOnEvenTracksOnlyAndShownWhenReady() throws Exception {
        // Launching on track 1 asks for no StartApp ad. Moving next to track 0 creates one, and it
        // becomes ready once the looper runs its posted load.
        launchAt(1);
        assertNull(Config.startAppAdInner);

        click(R.id.button4);
        assertNotNull(Config.startAppAdInner);
        idleFor(0);
        assertTrue(Config.startAppAdInner.isReady());

        click(R.id.button4);
        // Moving to track 1 leaves the ready ad untouched.
        assertTrue(Config.startAppAdInner.isReady());

        click(R.id.button4);
        // Back on track 0, the ready ad is expected to have been used. No posted load has run
        // since, because the looper was not idled.
        assertFalse(Config.startAppAdInner.isReady());
    }

    @Test
    public void bufferingShowsAsSecondaryProgress() throws Exception {
        launchAt(0);

        // Reads the listener the activity registered on its MediaPlayer, so a buffering report can
        // be fed to it directly.
        MediaPlayer.OnBufferingUpdateListener listener =
                ReflectionHelpers.getField(activity.mediaPlayer, "mOnBufferingUpdateListener");
        // A 40 percent buffering report must appear as secondary progress 40.
        listener.onBufferingUpdate(activity.mediaPlayer, 40);

        assertEquals(40, ((SeekBar) activity.findViewById(R.id.seekbar_bar)).getSecondaryProgress());
    }
}
