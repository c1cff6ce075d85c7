/*
 * Shows the signed-in user's nickname, third-party source and avatar, and lets the user change the
 * avatar or nickname, change the password or bind a phone. Avatar changes chain through activity
 * results: the photo dialog picks a gallery image (request 0) or takes a camera shot into
 * header.jpg (request 1). Either image goes to the system crop screen, which writes a 300 by 300
 * image back to header.jpg (request 2), and MyAsyncTask then uploads that file. Nickname changes
 * go from the name dialog's ok callback to a StringSyncThread POST whose reply handleMessage
 * parses. ConfigService holds the saved name, icon link and source type that refreshUserInfo
 * redraws from.
 */
package com.solviro.reader.activity.userinfo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.userinfo.PhotoDialog.IPhotoDialogListener;
import com.solviro.reader.activity.userinfo.UserNameDialog.IUserNameDialogListener;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.dic.EnumThirdpartType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserInfoActivity extends BaseFragmentActivity implements
		OnClickListener, IPhotoDialogListener, IUserNameDialogListener {
	/**
	 * Request code for BindPhoneActivity; onActivityResult handles the other codes 0, 1, 2 and 3
	 * as literals.
	 */
	public static final int REQUEST_CODE_BIND_PHONE = 5;
	/**
	 * Package-visible, like progressDialog, because MyAsyncTask shows the new avatar in this view
	 * and dismisses the dialog.
	 */
	ImageView avatarView;
	ProgressDialog progressDialog;
	private UserNameDialog userNameDialog;
	private PhotoDialog photoDialog;
	/**
	 * Name sent by ok() and kept until handleMessage sees success; only then is it saved as
	 * userName.
	 */
	private String pendingUserName;
	private TextView userNameView;
	private View passwordView;
	private View bindPhoneView;
	private TextView thirdPartTypeView;
	private View thirdPartRow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userinfoactivity);
		setTitle(R.string.userinfo);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		avatarView = (ImageView) findViewById(R.id.avatar);
		passwordView = findViewById(R.id.change_pass_btn);
		bindPhoneView = findViewById(R.id.bindphone_btn);
		thirdPartTypeView = (TextView) findViewById(R.id.frompart);
		thirdPartRow = findViewById(R.id.thirdpart_row);
		// Visitor logins get the bind-phone button instead of change-password; after a successful
		// bind, setBindPhoneVisible swaps them.
		if (isVisitorLogin()) {
			findViewById(R.id.bindphone_btn).setOnClickListener(this);
			bindPhoneView.setVisibility(View.VISIBLE);
		} else {
			passwordView.setVisibility(View.VISIBLE);
			findViewById(R.id.change_pass_btn).setOnClickListener(this);
		}
		findViewById(R.id.avatar_btn).setOnClickListener(this);
		findViewById(R.id.username_btn).setOnClickListener(this);
		refreshUserInfo();
		userNameDialog = new UserNameDialog();
		userNameDialog.setListener(this);
		photoDialog = new PhotoDialog();
		photoDialog.setListener(this);
	}

	private void refreshUserInfo() {
		String nickName = ConfigService
				.getStringValue("userName");// 得到本地保存的用户昵称
		userNameView = (TextView) findViewById(R.id.username);
		userNameView.setText(nickName);
		int thirdPartType = ConfigService
				.getIntValue("fromType");
		// The stored int is narrowed to a byte before lookup, so for example 257 becomes 1; a
		// value with no matching enum hides the whole source row.
		EnumThirdpartType thirdEnum = EnumThirdpartType.getEnum((byte) thirdPartType);
		if(thirdEnum!=null){
			thirdPartTypeView.setText( thirdEnum.getDesc());			
		}else{
			thirdPartRow.setVisibility(View.GONE);
		}
		// The saved userIcon is a path appended to the image server domain; MyAsyncTask writes the
		// new one after an upload.
		String iconUrl = Constants.IMG_SERVER_DOMAIN
				+ ConfigService.getStringValue("userIcon");
		// A corner radius of 360 rounds the avatar's corners here, unlike the square display
		// MyAsyncTask uses right after an upload.
		ImageLoader.getInstance().displayImage(iconUrl, avatarView,
				new DisplayImageOptions.Builder().showStubImage(R.drawable.avatar)
				.showImageForEmptyUri(R.drawable.avatar)
				.imageScaleType(ImageScaleType.NONE)
				.showImageOnFail(R.drawable.avatar)
				.displayer(new RoundedBitmapDisplayer(360))
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)		
				.cacheInMemory(true)
				.build());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results are handled, and super is called only for them.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				// Gallery pick: the chosen image's Uri is sent to the crop screen.
				if (data != null)
					resizeImage(data.getData());
				break;
			case 1:
				// Camera shot: the photo was written to header.jpg through EXTRA_OUTPUT, so that
				// same file is cropped.
				if (isSdCardMounted())
					resizeImage(getAvatarUri());
				else
					Toast.makeText(UserInfoActivity.this,
							"未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
				break;
			case 2:
				// Crop result: the cropped image is already in header.jpg, so data only decides
				// whether the upload starts.
				if (data != null)
					uploadCroppedAvatar(data);
				break;
			// Case 3 runs its own check and then continues into case 5, which shows the password
			// row for any successful result.
			case 3:
				if(resultCode == Activity.RESULT_OK){
					if(!isVisitorLogin()){						
						setBindPhoneVisible(true);
					}
				}
				// falls through
			case 5:
				if(resultCode == Activity.RESULT_OK){
						setBindPhoneVisible(true);
				}
				break;
			}

			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void setBindPhoneVisible(boolean isSucess) {
		passwordView.setOnClickListener(this);
		if (isSucess) {
			bindPhoneView.setVisibility(View.GONE);
			passwordView.setVisibility(View.VISIBLE);
		} else {
			bindPhoneView.setVisibility(View.GONE);
			passwordView.setVisibility(View.VISIBLE);
		}
	}

	private boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * Asks the system crop activity for a square 1:1 crop scaled to 300 by 300 and written to
	 * header.jpg rather than returned in the result Intent; its result arrives as request 2.
	 */
	public void resizeImage(Uri uri) {
		// Crop picture
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("output", getAvatarUri());
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", false);
		startActivityForResult(intent, 2);
	}

	private void uploadCroppedAvatar(Intent data) {
		final Bundle extras = data.getExtras();

		// The upload starts only when the crop result carries extras; the dialog is cancelable and
		// MyAsyncTask dismisses it when done.
		if (extras != null) {
			progressDialog = ProgressDialog.show(this,
					getString(R.string.tip),
					getString(R.string.dialog_message_submit), true, true, null);
			new MyAsyncTask(this).execute();
		}
	}

	private Uri getAvatarUri() {
		return Uri.fromFile(getAvatarFile());
	}

	/**
	 * Package-visible so MyAsyncTask uploads the same file that the camera and crop steps write.
	 */
	final File getAvatarFile() {
		return new File(ReaderApplication.getInstance().getBaseFile(),
				"header.jpg");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.avatar_btn) {
			photoDialog.show(getSupportFragmentManager(), "photo");
		} else if (v.getId() == R.id.username_btn) {
			String nickName = ConfigService
					.getStringValue("userName");// 得到本地保存的用户昵称
			// The dialog is prefilled with the locally saved nickname each time it opens.
			userNameDialog.setUsername(nickName);
			userNameDialog.show(getSupportFragmentManager(), "modify");
		} else if (v.getId() == R.id.change_pass_btn) {
			startActivity(new Intent(this, PasswordActivity.class));
		}else if(v.getId() == R.id.bindphone_btn){
			Intent intent=new Intent(this, BindPhoneActivity.class);
			// Started for a result so onActivityResult can swap the bind-phone row for the
			// password row on success.
			startActivityForResult(intent, REQUEST_CODE_BIND_PHONE);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		String result;
		// msg.obj is cast to the JSON reply string, and the progress dialog opened in ok() is
		// dismissed before the flag is checked.
		JSONObject json = JsonUtil.getJSONObject((String) msg.obj);
		if (progressDialog != null)
			progressDialog.dismiss();
		boolean operateResult = JsonUtil.getBoolean(json,
				"result");
		if (operateResult) {
			result = "昵称修改成功";
			ConfigService.saveValue("userName", pendingUserName);
			refreshUserInfo();
		} else {
			// On failure the server's message is shown, with a fixed text used when that message
			// is empty.
			result = JsonUtil.getString(json, "message");
			if (StringUtil.strIsNull(result))
				result = "修改昵称失败";
		}
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		return true;
	}

	@Override
	public void ok(final String username) {
		// Without a network connection nothing is sent and pendingUserName keeps its previous
		// value.
		if (ReaderApplication.getInstance().isNetworkConnected()) {
			pendingUserName = username;
			Map<String, Object> requestParam = new HashMap<String, Object>();
			requestParam.put("name", username);
			// handler is passed in so that the reply to this POST can be handled in handleMessage,
			// which reads pendingUserName.
			syncThread = new StringSyncThread(handler,
					"/accounts/modifyName", requestParam);
			syncThread.execute(EnumMethodType.POST);
			progressDialog = ProgressDialog.show(UserInfoActivity.this,
					getString(R.string.tip),
					getString(R.string.dialog_message_submit), true, true);
		} else {
			Toast.makeText(this, R.string.networkUnavailable,
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void cancel() {
		if (userNameDialog != null) {
			userNameDialog.dismiss();
		}
	}

	@Override
	public void click(int which) {
		if (photoDialog != null)
			photoDialog.dismiss();
		switch (which) {
		case 0:
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			startActivityForResult(intent, 0);

			break;
		case 1:
			if (isSdCardMounted()) {
				// Case 1 writes the photo to header.jpg; without mounted storage only a toast is
				// shown.
				intent = new Intent("android.media.action.IMAGE_CAPTURE");
				intent.putExtra(MediaStore.EXTRA_OUTPUT, getAvatarUri());
				intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
				startActivityForResult(intent, 1);
			} else {
				Toast.makeText(this, "请插入sd卡", Toast.LENGTH_LONG).show();
			}

			break;
		}
	}

}
