/*
 * Reads the track's title, ringtone clip resource id and picture resource id from the starting
 * intent, then shows the setting_array strings as rows. A tap is routed by row position alone: row
 * 0 installs the clip as ringtone, row 1 sets the picture as wallpaper, and any other row opens
 * PrivacyPolicyActivity. Both actions report their outcome with a Toast.
 */
package com.velbezo.saibabaqawwali;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Settings for the track that PlayAudioActivity.openSetting passes in: its ringtone clip as the
 * phone's ringtone, its picture as the wallpaper, and the privacy policy.
 */
public class SettingActivity extends Activity {

	String ringtone;
	int ringtoneClipId, wallpaperId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		// Missing extras leave the title null and both ids 0. The "filename" extra holds a raw
		// resource id, which is later passed to openRawResource.
		ringtone = getIntent().getStringExtra("ringtone");
		ringtoneClipId = getIntent().getIntExtra("filename", 0);
		wallpaperId = getIntent().getIntExtra("wallpaperId", 0);

		ListView listView = findViewById(R.id.listView);
		listView.setAdapter(new SettingAdapter(this, getResources().getStringArray(R.array.setting_array)));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The branches depend on the order of R.array.setting_array, so reordering that
				// array changes what each row does.
				if (position == 0)
					setAsRingtone();
				else if (position == 1)
					setAsWallpaper();
				else
					startActivity(new Intent(SettingActivity.this, PrivacyPolicyActivity.class));
			}
		});
	}

	/**
	 * Copies the clip into a new MediaStore ringtone entry and makes it the default ringtone. Without
	 * leave to write settings, opens the screen where the user can give it instead.
	 */
	void setAsRingtone() {
		// Returning here, before the insert, means no MediaStore entry is created when the
		// permission is missing. setActualDefaultRingtoneUri below needs this permission.
		if (!Settings.System.canWrite(this)) {
			startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName())));
			return;
		}
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.TITLE, ringtone);
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/x-wav");
		values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
		// The entry is created first so that its content URI can be opened for writing. The audio
		// bytes are filled in afterwards.
		Uri uri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
		// Try-with-resources closes both streams before the default ringtone is changed. A failed
		// copy returns before the default is touched.
		try (InputStream in = getResources().openRawResource(ringtoneClipId);
				OutputStream out = getContentResolver().openOutputStream(uri)) {
			byte[] buffer = new byte[4096];
			int count;
			// The clip is copied in 4096-byte chunks until read returns -1 at end of stream.
			while ((count = in.read(buffer)) != -1)
				out.write(buffer, 0, count);
		} catch (IOException e) {
			Toast.makeText(this, "Could not set the ringtone", Toast.LENGTH_SHORT).show();
			return;
		}
		RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, uri);
		Toast.makeText(this, ringtone + " is set as ringtone", Toast.LENGTH_SHORT).show();
	}

	void setAsWallpaper() {
		try {
			// On IOException, the current wallpaper is not replaced and an error Toast is shown
			// instead.
			WallpaperManager.getInstance(this).setResource(wallpaperId);
			Toast.makeText(this, "Wallpaper is set", Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			Toast.makeText(this, "Could not set the wallpaper", Toast.LENGTH_SHORT).show();
		}
	}
}
