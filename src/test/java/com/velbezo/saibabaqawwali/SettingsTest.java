/*
 * Covers the path from the player's settings button into SettingActivity and its three rows. One
 * test lets the interstitial load so that settings open only after it closes. Others set
 * AdRequest.noFill so settings open at once. The row tests check the ringtone's MediaStore entry,
 * copied bytes and default URI, the request for write-settings permission, the wallpaper resource,
 * and the privacy page's WebView client.
 */
package com.velbezo.saibabaqawwali;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;

import java.io.ByteArrayOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * openSettings and one test set noFill. Clearing it after each test stops later tests' ads
     * from failing.
     */
    @After
    public void fillAgain() {
        AdRequest.noFill = false;
    }

    /** Taps the player's settings button and returns what it started. */
    static Intent tapSettingsButton(PlayAudioActivity player) {
        // getNextStartedActivity returns null when the tap started nothing, as happens while an
        // interstitial is shown.
        player.findViewById(R.id.imageView_setting).performClick();
        return shadowOf(player).getNextStartedActivity();
    }

    @Test
    public void aLoadedInterstitialShowsAndSettingsOpenWhenItCloses() throws Exception {
        PlayAudioActivity player = AppStartTest.launch(new Intent());

        // With a loaded interstitial, the tap shows the ad instead of settings. Idling runs its
        // posted open and close, and the close starts settings.
        assertNull(tapSettingsButton(player));
        shadowOf(Looper.getMainLooper()).idle();

        Intent settings = shadowOf(player).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        // Track 0's title, ringtone clip and picture must travel as the three extras
        // SettingActivity reads.
        assertEquals("Deewana Tera Aaya", settings.getStringExtra("ringtone"));
        assertEquals(R.raw.deewana_tera_aaya_ringtone, settings.getIntExtra("filename", 0));
        assertEquals(R.drawable.sai6, settings.getIntExtra("wallpaperId", 0));
    }

    @Test
    public void afterTwoFailedLoadsSettingsOpenAtOnce() throws Exception {
        // Set before launch, so every ad load fails with no fill, including the banner's, whose
        // failure Toast is checked below.
        AdRequest.noFill = true;
        PlayAudioActivity player = AppStartTest.launch(new Intent());

        assertEquals("Ad failed to load: No fill", ShadowToast.getTextOfLatestToast());
        // The tap starts settings directly, with no idling needed.
        assertEquals(SettingActivity.class.getName(), tapSettingsButton(player).getComponent().getClassName());
    }

    /** Opens settings from the player on the given track, as its settings button does. */
    static SettingActivity openSettings(int track) throws Exception {
        // With every load failing, the settings tap starts SettingActivity directly, and this
        // intent is returned.
        AdRequest.noFill = true;
        Intent intent = tapSettingsButton(AppStartTest.launch(new Intent().putExtra("Position", track)));
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    static void tapRow(SettingActivity settings, int position) {
        // Calls the list's item-click listener with this position, as a tap on that row would.
        shadowOf((ListView) settings.findViewById(R.id.listView)).performItemClick(position);
    }

    @Test
    public void setAsRingtoneStoresTheClipAndMakesItTheDefault() throws Exception {
        SettingActivity settings = openSettings(1);
        ContentResolver resolver = settings.getContentResolver();
        // Robolectric numbers the entries that it keeps for a resolver from 1.
        Uri entry = Uri.parse(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/1");
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        // Makes openOutputStream on the entry URI write into this buffer, so the copied bytes can
        // be read back.
        shadowOf(resolver).registerOutputStream(entry, stored);

        tapRow(settings, 0);

        // The first insert statement is the ringtone entry that setAsRingtone created.
        ContentValues values = shadowOf(resolver).getInsertStatements().get(0).getContentValues();
        assertEquals("Masti Masti", values.getAsString(MediaStore.MediaColumns.TITLE));
        assertTrue(values.getAsBoolean(MediaStore.Audio.AudioColumns.IS_RINGTONE));
        byte[] clip = settings.getResources().openRawResource(R.raw.masti_masti_ringtone).readAllBytes();
        // The stored bytes must equal the whole raw clip of track 1.
        assertArrayEquals(clip, stored.toByteArray());
        assertEquals(entry, RingtoneManager.getActualDefaultRingtoneUri(settings, RingtoneManager.TYPE_RINGTONE));
        assertEquals("Masti Masti is set as ringtone", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutLeaveToWriteSettingsRingtoneAsksForIt() throws Exception {
        SettingActivity settings = openSettings(0);
        // MODE_ERRORED for write-settings makes Settings.System.canWrite return false.
        shadowOf(settings.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), settings.getPackageName(), AppOpsManager.MODE_ERRORED);

        tapRow(settings, 0);

        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());
        // No insert shows the method returned before creating an entry.
        assertTrue(shadowOf(settings.getContentResolver()).getInsertStatements().isEmpty());
    }

    @Test
    public void setAsWallpaper() throws Exception {
        SettingActivity settings = openSettings(1);
        // Child 1 of the list is the row at position 1, whose text must match the wallpaper
        // action.
        TextView row = (TextView) ((ListView) settings.findViewById(R.id.listView)).getChildAt(1);
        assertEquals("Set as Wallpaper", row.getText().toString());
        tapRow(settings, 1);

        assertTrue(WallpaperManager.getInstance(settings).hasResourceWallpaper(R.drawable.sai3));
        assertEquals("Wallpaper is set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyPolicyLoadsThePageWithASpinner() throws Exception {
        SettingActivity settings = openSettings(0);
        tapRow(settings, 2);
        Intent intent = shadowOf(settings).getNextStartedActivity();
        Activity privacy = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
        WebView webView = privacy.findViewById(R.id.webView1);
        View spinner = privacy.findViewById(R.id.progressBar);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        String page = shadowOf(webView).getLastLoadedUrl();
        assertEquals("file:///android_asset/privacy_policy.html", page);
        // Opening and closing the asset fails the test if privacy_policy.html is not packaged.
        privacy.getAssets().open("privacy_policy.html").close();
        client.onPageStarted(webView, page, null);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        client.onPageFinished(webView, page);
        assertEquals(View.GONE, spinner.getVisibility());
        // A true return means the client handled the URL itself by loading it in the same WebView,
        // which the next assertion confirms.
        assertTrue(client.shouldOverrideUrlLoading(webView, "file:///android_asset/other.html"));
        assertEquals("file:///android_asset/other.html", shadowOf(webView).getLastLoadedUrl());
    }
}
