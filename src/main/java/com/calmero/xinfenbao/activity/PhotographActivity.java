// Takes a picture through the camera app into a file of the app and hands the File back as "file".
package com.calmero.xinfenbao.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.calmero.xinfenbao.base.activity.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * Works both as a screen and as two static helpers other activities call directly. As a screen, it
 * takes the target File from saved state, else from the "file" extra, else makes a new timestamped
 * one. It then starts the camera app once and finishes with RESULT_OK and the File, or with
 * RESULT_CANCELED.
 */
public class PhotographActivity extends BaseActivity {
	private static final int CAMERACODE = 1;
	private File file;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state wins, so a recreated instance keeps the file the camera app is writing to.
		file = (File) (savedInstanceState != null ? savedInstanceState.getSerializable("file")
				: getIntent().getSerializableExtra("file"));
		if (file == null) {
			// For example photo_<millis>.jpg, a fresh name for each new screen.
			file = pictureFile(this, "photo_" + System.currentTimeMillis() + ".jpg");
		}
		if (savedInstanceState == null) {
			// Only on first creation; after recreation the earlier request's answer still arrives
			// in onActivityResult.
			takePicture(this, file, CAMERACODE);
		}
	}

	/** A picture file in the app's (external if any) files folder. */
	public static File pictureFile(Context context, String name) {
		File dir = context.getExternalFilesDir(null);
		// getExternalFilesDir returns null when shared storage is unavailable, and the internal
		// files folder is used then.
		if (dir == null) dir = context.getFilesDir();
		// Makes sure the folder exists before the camera app writes into it.
		dir.mkdirs();
		return new File(dir, name);
	}

	/** Asks the camera app to write a picture into file. */
	public static void takePicture(Activity activity, File file, int requestCode) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT set, the camera app writes the full picture into this file.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("file", file);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CAMERACODE) {
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK, new Intent().putExtra("file", file));
			} else {
				setResult(RESULT_CANCELED);
			}
			finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}
}
