// QR scan: a picture through the camera app, its QR code decoded with zxing and handed back as "phone".
package com.calmero.xinfenbao.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.calmero.xinfenbao.R;
import com.calmero.xinfenbao.base.activity.BaseActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

/**
 * Has no layout of its own. onCreate asks the camera app to write qrcode.jpg, and onActivityResult
 * decodes it with zxing. A decoded text is returned under "phone", and the screen finishes after
 * any camera answer.
 */
public class MipcaActivityCapture extends BaseActivity {
	private static final int CAMERACODE = 1;
	private File file;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The path is the same every time, so it can be rebuilt after recreation without saved
		// state.
		file = PhotographActivity.pictureFile(this, "qrcode.jpg");
		// After recreation the camera request is still pending, so it is not sent again.
		if (savedInstanceState == null) {
			PhotographActivity.takePicture(this, file, CAMERACODE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A failed decode shows a toast and sets no result, so the caller sees the default
		// cancelled result.
		if (requestCode != CAMERACODE) return;
		if (resultCode == RESULT_OK) {
			String text = decode(file.getAbsolutePath());
			if (text != null) {
				setResult(RESULT_OK, new Intent().putExtra("phone", text));
			} else {
				showToast(R.string.scan_fail);
			}
		}
		finish();
	}

	private String decode(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass reads only the picture's dimensions into opts.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		// For example, 4000x3000 requests a sample size of 4000/1200 = 3. Anything up to 2399
		// pixels on the long side gives 1, and under 1200 gives 0, which max raises to 1.
		opts.inSampleSize = Math.max(1, Math.max(opts.outWidth, opts.outHeight) / 1200);
		opts.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		// An unreadable or missing picture is treated like a failed decode.
		if (bitmap == null) return null;
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		// The pixels have been copied into the array, so the bitmap can be released before
		// decoding.
		bitmap.recycle();
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// TRY_HARDER spends more time searching the picture for a code.
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		try {
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(w, h, pixels))), hints).getText();
		} catch (ReaderException e) {
			// No code found, a checksum error and a format error all end here as null.
			return null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MipcaActivityCapture");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MipcaActivityCapture");
		MobclickAgent.onPause(this);
	}
}
