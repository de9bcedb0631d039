// Identity tips: takes the ID card's front and back (IDCardScanActivity) and a face picture, and hands the three Files back.
package com.calmero.xinfenbao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.calmero.xinfenbao.R;
import com.calmero.xinfenbao.base.activity.BaseActivity;
import com.calmero.xinfenbao.megvii.idc.IDCardScanActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * Chains three requests for a result. The start button opens IDCardScanActivity for the front, and
 * that result opens it again for the back. The back's result makes the camera app write face.jpg,
 * and the face result returns all three Files to the caller with RESULT_OK before finishing. Any
 * result other than RESULT_OK ends the chain with nothing returned.
 */
public class IdentityVerTipsActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request codes that tell onActivityResult which step of the chain an answer belongs to.
	 */
	private static final int FRONTCODE = 1, BACKCODE = 2, FACECODE = 3;
	private Button identity_tips_start_bt;
	/**
	 * Front and back scans kept between steps. They are put into the saved state, so they survive
	 * this activity being recreated while the scanner or camera is in front.
	 */
	private File positiveFile, negativeFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.identity_ver_tips_layout);
		initHeadViewOnlyLeft(R.string.show_identity);
		initView();
		initListener();
	}

	private void initView() {
		identity_tips_start_bt = (Button) findViewById(R.id.identity_tips_start_bt);
	}

	private void initListener() {
		identity_tips_start_bt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.identity_tips_start_bt) {
			startActivityForResult(new Intent(this, IDCardScanActivity.class), FRONTCODE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled step stops the chain. Pressing start again restarts from the front scan.
		if (resultCode != RESULT_OK) return;
		if (requestCode == FRONTCODE) {
			// IDCardScanActivity hands its picture back under the "file" extra.
			positiveFile = (File) data.getSerializableExtra("file");
			startActivityForResult(new Intent(this, IDCardScanActivity.class), BACKCODE);
		} else if (requestCode == BACKCODE) {
			negativeFile = (File) data.getSerializableExtra("file");
			// The face picture always goes to the same file name, so each run overwrites the
			// previous face.jpg.
			PhotographActivity.takePicture(this, PhotographActivity.pictureFile(this, "face.jpg"), FACECODE);
		} else if (requestCode == FACECODE) {
			Intent intent = new Intent();
			intent.putExtra("positiveFile", positiveFile);
			intent.putExtra("negativeFile", negativeFile);
			// Rebuilt rather than stored, because pictureFile with the same name gives the same
			// path.
			intent.putExtra("faceFile", PhotographActivity.pictureFile(this, "face.jpg"));
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("positiveFile", positiveFile);
		outState.putSerializable("negativeFile", negativeFile);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Needed because after recreation the next step's result arrives in the new instance,
		// which must still know the earlier scans.
		positiveFile = (File) savedInstanceState.getSerializable("positiveFile");
		negativeFile = (File) savedInstanceState.getSerializable("negativeFile");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("IdentityVerTipsActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("IdentityVerTipsActivity");
		MobclickAgent.onPause(this);
	}
}
