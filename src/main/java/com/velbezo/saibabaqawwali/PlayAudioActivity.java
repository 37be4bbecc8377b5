/*
 * Plays the bundled audio tracks one at a time, each paired with the image and title at the same
 * index, with play/pause, wrapping previous/next buttons, a seek bar and automatic advance when a
 * track ends. onCreate reads the starting index and calls play(), which builds a fresh
 * MediaPlayer, installs the advance-on-completion listener and restarts the once-a-second
 * updateSeekProgress loop that runs through the handler. A telephony listener pauses playback for
 * a ringing or off-hook call and resumes on idle only if it did the pausing. The settings icon
 * opens SettingActivity for the current track, showing an AdMob interstitial first when one is
 * loaded.
 */
package com.velbezo.saibabaqawwali;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class PlayAudioActivity extends Activity implements View.OnTouchListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener {

    private InterstitialAd interstitialAd;
    public RelativeLayout adview_rel;
    AdView mAdView;

    Button playButton, nextButton;
    Button prevButton;
    MediaPlayer mediaPlayer;
    int adshowCount = 0, adFailed = 0;
    protected boolean _active = true;
    protected int _splashTime = 1000;

    Drawable wallpaperDrawable;
    TextView titleText, txt_current, txt_duration;
    private SeekBar songProgressBar;
    /**
     * Duration of the current track in milliseconds, set by play() and used to convert between
     * positions and the 0..100 seek bar.
     */
    private int lengthOfAudio;
    Utilities util;
    private final Handler handler = new Handler();
    /**
     * pos is the index of the current track into every per-track array and resultList; every
     * navigation path updates it before calling play().
     */
    int oldPosition = 0, pos = 0, pos1 = 0;
    String[] resultList;
    ImageView imageView;
    /**
     * True only while playback is paused because of a call, so that going idle resumes only music
     * the call interrupted.
     */
    Boolean isCall = false;
    PhoneStateChangeListener pscl;
    /**
     * godArray, ringtoneArray, ringtoneClipArray and the god_array string array are all indexed by
     * pos, so they must have the same length and order.
     */
    int[] godArray = new int[]{R.drawable.sai6, R.drawable.sai3};

    int[] ringtoneArray = new int[]{R.raw.deewana_tera_aaya, R.raw.masti_masti};
    int[] ringtoneClipArray = new int[]{R.raw.deewana_tera_aaya_ringtone, R.raw.masti_masti_ringtone};

    int mColors[] = {Color.GREEN, Color.RED, Color.LTGRAY, Color.MAGENTA, Color.CYAN, Color.YELLOW, Color.WHITE, };

    Boolean flag = false;

    AdRequest adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play);

        StartAppAd.disableSplash();
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);

        // Starts loading early so an ad can be ready by the time the settings icon is tapped.
        loadInterstitial();

        adview_rel = findViewById(R.id.relativeLayout_admob);
        mAdView = findViewById(R.id.adview);
        mAdView.setAdListener(new ToastAdListener(PlayAudioActivity.this));
        mAdView.loadAd(new AdRequest.Builder().build());

        resultList = this.getResources().getStringArray(R.array.god_array);


        pscl = new PhoneStateChangeListener();
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // Registered here and switched off with LISTEN_NONE in onDestroy.
        tm.listen(pscl, PhoneStateListener.LISTEN_CALL_STATE);

        ImageView imageView_setting = findViewById(R.id.imageView_setting);
        imageView_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If the ad is shown, its onAdClosed handler opens settings afterwards, so both
                // branches end in SettingActivity.
                if (interstitialAd.isLoaded()) {

                    interstitialAd.show();
                    // interstitialAd is still non-null here, so this call returns at once; the
                    // real reload happens in onAdClosed.
                    loadInterstitial();

                } else {
                    openSetting();
                }
            }
        });

        util = new Utilities();
        txt_current = findViewById(R.id.textView_current);
        txt_duration = findViewById(R.id.TextView_length);
        titleText = findViewById(R.id.textView1);
        playButton = findViewById(R.id.button1);
        prevButton = findViewById(R.id.button3);
        nextButton = findViewById(R.id.button4);
        songProgressBar = findViewById(R.id.seekbar_bar);
        songProgressBar.setOnTouchListener(this);

        // Defaults to 0 when the extra is absent; the value must be a valid index into the
        // per-track arrays.
        pos = getIntent().getIntExtra("Position", 0);

        wallpaperDrawable = getResources().getDrawable(godArray[pos]);
        imageView = findViewById(R.id.imageView);
        imageView.setDrawingCacheEnabled(true);
        imageView.setBackgroundDrawable(getResources().getDrawable(godArray[pos]));
        titleText.setText(resultList[pos]);
        play(ringtoneArray[pos]);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player is null only after onBackPressed released it; this branch starts the
                // track at index 0.
                if (mediaPlayer == null) {
                    play(ringtoneArray[0]);
                    playButton.setBackgroundResource(R.drawable.pause);
                } else {
                    if (mediaPlayer.isPlaying()) {
                        playButton.setBackgroundResource(R.drawable.play);
                        mediaPlayer.pause();
                    } else {
                        playButton.setBackgroundResource(R.drawable.pause);
                        mediaPlayer.start();
                    }
                }
            }
        });

        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps to the last track: with two tracks, pos 0 becomes -1 and then 1.
                pos--;
                if (pos < 0)
                    pos = ringtoneArray.length - 1;
                if (pos >= 0 && mediaPlayer != null) {
                    // The old player is stopped and released before play() replaces the field with
                    // a new one.
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    play(ringtoneArray[pos]);
                    playButton.setBackgroundResource(R.drawable.pause);
                    nextButton.setVisibility(Button.VISIBLE);

                    titleText.setText(resultList[pos]);
                    wallpaperDrawable = getResources().getDrawable(godArray[pos]);
                    imageView.setBackgroundDrawable(getResources().getDrawable(godArray[pos]));
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps to the first track: with two tracks, pos 1 becomes 2 and then 0.
                pos++;
                if (pos == ringtoneArray.length)
                    pos = 0;
                if (pos < ringtoneArray.length && mediaPlayer != null) {
                    // Here the player is stopped only if it is still playing before it is
                    // released.
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    mediaPlayer.release();
                    play(ringtoneArray[pos]);
                    playButton.setBackgroundResource(R.drawable.pause);
                    prevButton.setVisibility(Button.VISIBLE);
                    titleText.setText(resultList[pos]);
                    wallpaperDrawable = getResources().getDrawable(godArray[pos]);
                    imageView.setBackgroundDrawable(getResources().getDrawable(godArray[pos]));
                }
            }
        });
    }

    /**
     * Passes the current track's title, ringtone clip resource id and image resource id, all taken
     * at the same pos.
     */
    public void openSetting() {
        Intent settIntent = new Intent(this, SettingActivity.class);
        settIntent.putExtra("ringtone", resultList[pos]);
        settIntent.putExtra("filename", ringtoneClipArray[pos]);
        settIntent.putExtra("wallpaperId", godArray[pos]);
        startActivity(settIntent);
    }


    @Override
    public void onBackPressed() {
        // Releases the player and stops the refresh loop before the screen closes; mediaPlayer is
        // nulled so later callbacks see no player.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            handler.removeCallbacks(updateRunnable);
        }

        super.onBackPressed();
        // Set after the activity has been asked to finish, telling other screens the user came
        // back from playback.
        Config.isBack = true;
    }

    @Override
    protected void onDestroy() {
        // Also on recreation or a finish without back: stops the call listener, the refresh and
        // the player, so that none of them outlives this screen.
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(pscl, PhoneStateListener.LISTEN_NONE);
        handler.removeCallbacks(updateRunnable);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    /**
     * Any pending refresh is removed first because updateSeekProgress reposts itself; without
     * this, each track change would add another once-a-second loop.
     */
    public void play(int id) {
        handler.removeCallbacks(updateRunnable);
        flag = false;
        playButton.setBackgroundResource(R.drawable.pause);
        // MediaPlayer.create returns an already prepared player for the raw resource, so start()
        // and getDuration() can follow directly.
        mediaPlayer = MediaPlayer.create(this, id);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.start();

        lengthOfAudio = mediaPlayer.getDuration();
        txt_duration.setText(util.milliSecondsToTimer(lengthOfAudio));
        updateSeekProgress();

        // When a track ends, move on to the next one, wrapping around to the first
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer arg0) {
                pos++;
                if (pos == ringtoneArray.length)
                    pos = 0;
                if (pos < ringtoneArray.length) {

                    // play() is called from inside this callback; the finished player is released
                    // first, and then the field is reassigned to the new one.
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    play(ringtoneArray[pos]);
                    playButton.setBackgroundResource(R.drawable.pause);
                    prevButton.setEnabled(true);
                    titleText.setText(resultList[pos]);
                    wallpaperDrawable = getResources().getDrawable(godArray[pos]);
                    imageView.setBackgroundDrawable(getResources().getDrawable(godArray[pos]));
                }
            }
        });

        // The bar works in percent, 0..100, which matches onTouch, updateSeekProgress and the
        // buffering percentage.
        songProgressBar.setProgress(0);
        songProgressBar.setMax(100);

        // The StartApp ad is tried only on even indexes: with two tracks, starting index 0 tries
        // it and index 1 does not.
        if (pos % 2 == 0){
            showStartAppInterstitial();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                SeekBar sb = (SeekBar) v;
                // Maps percent to milliseconds: for a 245000 ms track, 245000 / 100 = 2450, and
                // progress 40 gives 98000 ms. Integer division drops the remainder.
                int playPositionInMilliseconds = (lengthOfAudio / 100)
                        * sb.getProgress();
                mediaPlayer.seekTo(playPositionInMilliseconds);
            }
        }
        // Returning false lets the SeekBar handle the event afterwards and move its thumb; the
        // progress read above is the value before this touch.
        return false;
    }

    /**
     * Refreshes the bar, the elapsed time and a new wallpaper tint, then always reschedules itself
     * 1 s later, whether playing or not, until removeCallbacks stops it.
     */
    private void updateSeekProgress() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                // Float division gives a fraction before scaling: 98000 / 245000 = 0.4, so the
                // progress is 40.
                songProgressBar.setProgress((int) (((float) mediaPlayer
                        .getCurrentPosition() / lengthOfAudio) * 100));
                oldPosition = mediaPlayer.getCurrentPosition();
                txt_current.setText(util.milliSecondsToTimer(oldPosition));

                // Tint the wallpaper with a randomly chosen color
                int colorIndex = (int) Math.floor(Math.random() * mColors.length);
                // The index ranges from 0 to mColors.length - 1. The same drawable object gets a
                // new filter on each tick.
                wallpaperDrawable.setColorFilter(mColors[colorIndex], PorterDuff.Mode.MULTIPLY);

                imageView.setBackgroundDrawable(wallpaperDrawable);
                imageView.invalidate();

            }
        }
        handler.postDelayed(updateRunnable, 1000);
    }

    /**
     * The same Runnable instance is posted and removed, so removeCallbacks in play, onBackPressed
     * and onDestroy can cancel the loop.
     */
    private final Runnable updateRunnable = new Runnable() {
        public void run() {
            updateSeekProgress();
        }
    };

    private class PhoneStateChangeListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Ringing and off-hook both pause only a playing player and mark isCall; a track the
            // user had paused stays paused after the call.
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        isCall = true;
                        mediaPlayer.pause();
                    }
                }
            } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                if (mediaPlayer != null) {
                    if (!mediaPlayer.isPlaying()) {
                        if (isCall) {
                            mediaPlayer.start();
                            isCall = false;
                        }
                    }
                }
            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        isCall = true;
                        mediaPlayer.pause();
                    }
                }
            }
        }
    }

    /**
     * Builds and loads a new ad only when the field is null; the close and failure handlers null
     * it so that the next call builds a fresh one.
     */
    public void loadInterstitial() {

        // Create the interstitial.
        if (interstitialAd == null) {

            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.AD_UNIT_ID));

            // Begin loading your interstitial.
            interstitialAd.loadAd(new AdRequest.Builder().build());

            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);

                    // adFailed is never reset, so a failed load is retried only once during this
                    // activity's lifetime.
                    if (adFailed == 0) {
                        adFailed++;
                        interstitialAd = null;
                        loadInterstitial();
                    }
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Closing the ad continues to settings, then prepares the next ad.
                    openSetting();
                    interstitialAd = null;
                    loadInterstitial();
                }
            });
        }
    }

    /**
     * The StartAppAd is created lazily and kept in Config. The first call only loads it; later
     * calls show it when ready and preload the next one.
     */
    public void showStartAppInterstitial() {
        if (Config.startAppAdInner != null) {
            if (Config.startAppAdInner.isReady()) {
                Config.startAppAdInner.showAd();
                Config.startAppAdInner.loadAd();
            } else {
                Config.startAppAdInner.loadAd();
            }
        } else {
            Config.startAppAdInner = new StartAppAd(PlayAudioActivity.this);
            Config.startAppAdInner.loadAd();
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Percent runs from 0 to 100, matching the bar's max, so the secondary progress marks the
        // buffered share.
        songProgressBar.setSecondaryProgress(percent);
    }

}
