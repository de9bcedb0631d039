// Personal information: phone and head icon; the head icon is changed through the camera app or the gallery.
package com.calmero.xinfenbao.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.calmero.xinfenbao.R;
import com.calmero.xinfenbao.base.activity.BaseActivity;
import com.calmero.xinfenbao.base.dialog.PersonalSettingDialog;
import com.calmero.xinfenbao.base.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

/**
 * Shows the phone and head icon passed in the Intent. Tapping the icon opens
 * PersonalSettingDialog, whose two entries call back into this same onClick. One entry has the
 * camera app write head.jpg, and the other opens the gallery picker. The chosen picture's Uri is
 * then shown in the icon by setHead.
 */
public class PersonalInformation extends BaseActivity implements View.OnClickListener {
	private static final int CAMERACODE = 1, GALLERYCODE = 2;
	private static final String HEADFILE = "head.jpg";
	private CircleImageView personal_information_head_civ;
	private TextView personal_information_phone_tv;
	/**
	 * Kept so the dialog's entry clicks, which arrive later in onClick, can dismiss it.
	 */
	private PersonalSettingDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_information_layout);
		initHeadViewOnlyLeft(R.string.personal_information);
		initView();
		initListener();
	}

	private void initView() {
		personal_information_head_civ = (CircleImageView) findViewById(R.id.personal_information_head_civ);
		personal_information_phone_tv = (TextView) findViewById(R.id.personal_information_phone_tv);
		// A missing extra gives empty text and a null image address for the loader.
		personal_information_phone_tv.setText(getIntent().getStringExtra("phone"));
		ImageLoader.getInstance().displayImage(getIntent().getStringExtra("headIcon"), personal_information_head_civ);
	}

	private void initListener() {
		personal_information_head_civ.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.personal_information_head_civ:
			PersonalSettingDialog.Builder builder = new PersonalSettingDialog.Builder(this);
			// This activity listens to both entries, which are told apart by their view ids in
			// onClick.
			builder.setPhotographListener(this);
			builder.setFromGalleryListener(this);
			dialog = builder.onCreat();
			dialog.show();
			break;
		case R.id.dialog_photograph_tv:
			dialog.dismiss();
			// Always the same file name, so each new photo overwrites the previous head.jpg.
			PhotographActivity.takePicture(this, PhotographActivity.pictureFile(this, HEADFILE), CAMERACODE);
			break;
		case R.id.dialog_from_gallery_tv:
			dialog.dismiss();
			// ACTION_PICK on the external images collection returns the chosen picture's content
			// Uri in the result's data.
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), GALLERYCODE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or picker leaves the current icon unchanged.
		if (resultCode != RESULT_OK) return;
		if (requestCode == CAMERACODE) {
			// The Uri is rebuilt from the known file because the camera app wrote the picture
			// straight into head.jpg.
			setHead(Uri.fromFile(PhotographActivity.pictureFile(this, HEADFILE)));
		} else if (requestCode == GALLERYCODE && data != null) {
			// A gallery result without data is ignored by the check above.
			setHead(data.getData());
		}
	}

	private void setHead(Uri uri) {
		// Cancelling the loader's pending task keeps a late download of the old icon from
		// replacing the new picture.
		ImageLoader.getInstance().cancelDisplayTask(personal_information_head_civ);
		// ImageView.setImageURI does nothing when given the Uri it already shows. Clearing first
		// forces a reload after a second photo into the same head.jpg.
		personal_information_head_civ.setImageURI(null);
		personal_information_head_civ.setImageURI(uri);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PersonalInformation");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PersonalInformation");
		MobclickAgent.onPause(this);
	}
}
