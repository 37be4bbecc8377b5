package com.velbezo.saibabaqawwali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The app's start in its host: Robolectric plays no audio, so the host gives each clip a duration.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    static final int DURATION = 180000;

    /** Opens the launcher activity of the manifest with the given extras, as the launcher does. */
    static PlayAudioActivity launch(Intent extras) throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(DURATION, 0));
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.putExtras(extras);
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return (PlayAudioActivity) Robolectric.buildActivity(launcher, intent).setup().get();
    }

    @Test
    public void launcherOpensThePlayerOnTheFirstTrack() throws Exception {
        PlayAudioActivity activity = launch(new Intent());

        assertTrue(activity.getApplication() instanceof AnalyticsSampleApp);
        assertEquals("Deewana Tera Aaya", ((TextView) activity.findViewById(R.id.textView1)).getText().toString());
        assertTrue(activity.mediaPlayer.isPlaying());
    }
}
