/*
 * Shows and edits the signed-in user's profile: avatar, nickname, id, sex, birthday, reading
 * preferences, signature, phone binding and password rows. onCreate wires the views through init,
 * and each onResume redraws them from values stored in ConfigService and shows or hides the phone
 * and password rows by login state. Each edit goes out as a StringSyncThread request tagged with a
 * `what` code. handleMessage parses the JSON reply, saves the accepted value back to ConfigService
 * and updates the matching label. An avatar change runs as a chain: photo dialog choice,
 * permission check, gallery or camera, a square crop into a fixed file, and then an upload of that
 * same file.
 */
package com.solviro.reader.activity.setting.user;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.userinfo.BindPhoneActivity;
import com.solviro.reader.activity.userinfo.PasswordActivity;
import com.solviro.reader.activity.userinfo.PhotoDialog;
import com.solviro.reader.activity.userinfo.ReBindPhoneActivity;
import com.solviro.reader.activity.userinfo.SignDialog;
import com.solviro.reader.activity.userinfo.UnBindPhoneActivity;
import com.solviro.reader.activity.userinfo.UserNameDialog;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumBookSortType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.dic.EnumThirdpartType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.util.FileStorage;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.PermissionUtils;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.widget.cropper.CropImage;
import com.solviro.reader.widget.cropper.CropImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用户信息界面
 */
public class UserInfoActivity extends BaseFragmentActivity implements View.OnClickListener, PhotoDialog.IPhotoDialogListener, SignDialog.ISignDialogListener, UserNameDialog.IUserNameDialogListener {

    /**
     * Row containers looked up in init. refreshChangePassViewVisible shows or hides the password
     * and phone rows, and it hides the unbind row on every call.
     */
    private View layout_header;
    private View layout_name;
    private View layout_password;
    private View layout_bindPhone;
    private View layout_unBindPhone;
    private View layout_updatePhone;
  
    /**
     * Value labels filled from ConfigService by refreshUserInfo, setUserInfo and setLoacInfo, and
     * by handleMessage after a successful edit.
     */
    private TextView textView_name;
    private TextView textView_id;
    private ImageView imageView_header;
    private TextView textView_sex;
    private TextView textView_phone;
    private TextView textView_preference;
    private TextView textView_age;
    private TextView textView_sign;

    private static final String IMAGE_FILE_NAME = "header.jpg";//头像名称
    /**
     * Request code for the gallery pick started in openAlbum; onActivityResult passes the returned
     * uri to resizeImage.
     */
    private static final int IMAGE_REQUEST_CODE = 0;//选择图库
    /**
     * Used as the permission request code in checkPermission and onRequestPermissionsResult. The
     * camera capture itself is started with REQUEST_CODE_CAMERA instead.
     */
    private static final int CAMERA_REQUEST_CODE = 1;//拍照
    public static final int REQUEST_CODE_CHANG_NAME = 6;
    public static final int REQUEST_CODE_CAMERA = 7;
    /**
     * Each code tags a StringSyncThread request so handleMessage can tell the replies apart. The
     * nickname request uses the literal 6 instead of a named constant.
     */
    private static final int WHAT_UPLOAD_HEADER = 32;
    private static final int WHAT_CHANGE_SEX =37;
    private static final int WHAT_CHANGE_SIGN =38;
    private static final int WHAT_CHANGE_BIRTH =39;

    /**
     * photoDialog is created once in init and reused. The name and sign dialogs are built fresh on
     * each click and set back to null when they close.
     */
    private PhotoDialog photoDialog;
    private UserNameDialog usernameDialog;
    private SignDialog signDialog;

    private String permissionCamera = Manifest.permission.CAMERA;
    private String permissionWrite = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private String permissionRead = Manifest.permission.READ_EXTERNAL_STORAGE;
    /**
     * All three permissions are needed for the camera path; only the storage pair is needed for
     * the gallery path.
     */
    private String[] permissions = {permissionCamera, permissionWrite, permissionRead};
    private String[] permissionsStorage = {permissionWrite, permissionRead};
    /**
     * Capture target set by openCamera and read again when the camera result arrives, so it must
     * keep its value until onActivityResult runs.
     */
    private Uri imageUri;
    /**
     * Used when starting BindPhoneActivity; a RESULT_OK reply refreshes the row visibility so the
     * bind row gives way to the password and change-phone rows.
     */
    public static final int REQUEST_CODE_BIND_PHONE = 5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar),"个人信息");

        // init looks up views in the layout, so it must run after setContentView.
        init();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the screen returns to the front, so stored values changed while another
        // screen was on top are shown again.
        refreshUserInfo();
        refreshChangePassViewVisible();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * Builds the avatar URL by prefixing IMG_SERVER_DOMAIN to the stored icon path and then
     * removing "@!us". An empty icon shows the default head_pic drawable. It is called after a
     * successful nickname change.
     */
    private void setUserInfo(){
        String userName = ConfigService.getStringValue("userName");
        textView_name.setText(userName);
        int userId = ConfigService.getIntValue("userId");
        textView_id.setText(String.valueOf(userId));
        String userIcon= ConfigService.getStringValue("userIcon");
        if (StringUtil.strNotNull(userIcon)) {
            userIcon = Constants.IMG_SERVER_DOMAIN + userIcon;
        }
        if (StringUtil.strNotNull(userIcon)) {
            userIcon = userIcon.replace("@!us", "");
        }
        if (StringUtil.strNotNull(userIcon)) {
            ImageLoader.getInstance().displayImage(userIcon, imageView_header, ImageLoaderOptUtils.getHeaderOpt());
        } else {
            imageView_header.setImageResource(R.drawable.head_pic);
        }
    }
    /**
     * Shows "尚未登录" only when the stored name is empty and the application user id is 0. Unlike
     * setUserInfo, it takes the id from ReaderApplication, and it removes "@!us" before adding the
     * domain prefix.
     */
    private void refreshUserInfo() {
        int userId = ReaderApplication.getInstance().getMyUserId();
        String name = ConfigService.getStringValue("userName");
        if (StringUtil.strIsNull(name) && userId == 0) {
            textView_name.setText("尚未登录");
            textView_id.setText("");
        } else {
            textView_name.setText(name);
            textView_id.setText(String.valueOf(userId));
        }
        String headerUrl = ConfigService.getStringValue("userIcon");
        if (StringUtil.strNotNull(headerUrl)){
            headerUrl = headerUrl.replace("@!us","");
        }
        if (StringUtil.strNotNull(headerUrl)) {
            headerUrl = Constants.IMG_SERVER_DOMAIN + headerUrl;
        }
        if (StringUtil.strNotNull(headerUrl)) {
            ImageLoader.getInstance().displayImage(headerUrl, imageView_header, ImageLoaderOptUtils.getHeaderOpt());
        } else {
            imageView_header.setImageResource(R.drawable.head_pic);
        }
        // setBirth writes the text from mYear/mMonth/mDay first. setLoacInfo runs after it and
        // overwrites that label with the stored birthday or with "请选择", so its text is the one
        // that remains.
        setBirth();

        setLoacInfo();


    }
    /**
     * Fills the birthday, preference, signature and sex labels from stored strings, and seeds the
     * date fields from the stored birthday.
     */
    private void setLoacInfo(){
        String phoneBirth = ConfigService.getStringValue("phone_birth");

        if(!TextUtils.isEmpty(phoneBirth)){
            // Expects "year-month-day". A value with fewer than three parts, or with a non-numeric
            // part, throws here. Numbers are shown without leading zeros, so "1990-05-07" displays
            // as "1990-5-7", and the parsed values also become the date picker's start date.
            String [] azz = phoneBirth.split("-");
            mYear= Integer.valueOf(azz[0]);
            mMonth= Integer.valueOf(azz[1]);
            mDay= Integer.valueOf(azz[2]);
            textView_age.setText(mYear+"-"+mMonth+"-"+mDay);
        }else {
            textView_age.setText("请选择");
        }

        String phonePreference = ConfigService.getStringValue("phone_preference");
        if(!TextUtils.isEmpty(phonePreference)){
            // Strips list brackets and spaces before splitting, so "[3, 7, 12]" becomes "3,7,12"
            // and yields three ids. A value that is empty after stripping gives an empty array and
            // an empty label.
            phonePreference = phonePreference.replace("[","").replace("]","").replace(" ","");
            String [] azz = TextUtils.isEmpty(phonePreference) ? new String[0] : phonePreference.split(",");
            // With more than three ids, only the first three descriptions are joined and "..."
            // follows the third, so four ids A,B,C,D show "A,B,C...". Exactly three ids take the
            // else branch and are all joined with commas, with no ellipsis.
            if(azz.length > 3){
                StringBuilder  s = new StringBuilder();
                for(int i=0;i<3;i++){
                    EnumBookSortType sortType = EnumBookSortType.getEnum(Integer.valueOf(azz[i]));
                   if(i==2){
                       s.append(sortType.getDesc());
                       s.append("...");
                   }else {
                       s.append(sortType.getDesc());
                       s.append(",");
                   }
                }
                textView_preference.setText(s.toString());
            }else {
                StringBuilder  s = new StringBuilder();
                for(int i= 0;i<azz.length;i++){
                    EnumBookSortType sortType = EnumBookSortType.getEnum(Integer.valueOf(azz[i]));
                    if(i == (azz.length-1)){
                        s.append(sortType.getDesc());
                    }else {
                        s.append(sortType.getDesc());
                        s.append(",");
                    }
                }
                textView_preference.setText(s.toString());
            }

        }
        String phoneSign = ConfigService.getStringValue("phone_sign");
        // An empty stored signature leaves the label with whatever text it already has.
        if(!TextUtils.isEmpty(phoneSign)){
            textView_sign.setText(phoneSign);
        }
     // Stored sex is 0 for unset, 1 for 男 and 2 for 女; any other value leaves the label unchanged.
     int sex = ConfigService.getIntValue("phone_sex");

        switch (sex){
            case 0:
                textView_sex.setText("请选择");
                break;
            case 1:
                textView_sex.setText("男");
                break;
            case 2:
                textView_sex.setText("女");
                break;
        }

    }
    /**
     * Registers this activity as the click listener for each editable row. For the unbind row, the
     * inner layout_user_unbind_phone_item gets the listener rather than the container. photoDialog
     * reports the user's choice back through click(int).
     */
    private void init() {
        layout_header = findViewById(R.id.layout_user_info_header);
        layout_header.setOnClickListener(this);
        layout_name = findViewById(R.id.layout_user_info_name);
        layout_name.setOnClickListener(this);
        layout_password = findViewById(R.id.layout_user_info_password);
        layout_password.setOnClickListener(this);

        layout_updatePhone = findViewById(R.id.layout_user_update_phone);
        layout_updatePhone.setOnClickListener(this);
        layout_unBindPhone = findViewById(R.id.layout_user_unbind_phone);
        findViewById(R.id.layout_user_unbind_phone_item).setOnClickListener(this);

        layout_bindPhone = findViewById(R.id.layout_user_info_phone);


        layout_bindPhone.setOnClickListener(this);
        findViewById(R.id.layout_log_off).setOnClickListener(this);


        textView_name = (TextView) findViewById(R.id.textView_user_info_name);
        textView_id = (TextView) findViewById(R.id.textView_user_info_id);
        imageView_header = (ImageView) findViewById(R.id.imageView_user_info_header);
        textView_sex = (TextView)findViewById(R.id.textView_user_info_sex);
        textView_preference = (TextView)findViewById(R.id.textView_user_info_preference);
        textView_phone = (TextView)findViewById(R.id.textView_user_update_phone);
        textView_age = (TextView)findViewById(R.id.textView_user_info_age);
        textView_sign = (TextView)findViewById(R.id.textView_user_info_sign);

        findViewById(R.id.layout_user_info_sex).setOnClickListener(this);
        findViewById(R.id.layout_user_info_preference).setOnClickListener(this);
        findViewById(R.id.layout_user_info_age).setOnClickListener(this);
        findViewById(R.id.layout_user_info_sign).setOnClickListener(this);

        photoDialog = new PhotoDialog();
        photoDialog.setListener(this);

    }

    /**
     * When logged out, the bind, password and change-phone rows are all hidden. When logged in, a
     * bound mobile or a mobile login shows the password and change-phone rows with the stored
     * phone_number, and any other login type shows only the bind row.
     */
    private void refreshChangePassViewVisible() {
        layout_unBindPhone.setVisibility(View.GONE);
        if (!ReaderApplication.getInstance().userIsLogin()) {
            //未登录
            layout_bindPhone.setVisibility(View.GONE);
            layout_password.setVisibility(View.GONE);
            layout_updatePhone.setVisibility(View.GONE);
        } else {
            //登录过
            EnumThirdpartType type = ReaderApplication.getInstance().getFromType();
            if (ReaderApplication.getInstance().isBindedMobile() || type == EnumThirdpartType.MOBILE) {
                layout_password.setVisibility(View.VISIBLE);
                layout_updatePhone.setVisibility(View.VISIBLE);
                layout_bindPhone.setVisibility(View.GONE);
                textView_phone.setText(ConfigService.getStringValue("phone_number"));

            } else {
                layout_password.setVisibility(View.GONE);
                layout_updatePhone.setVisibility(View.GONE);
                layout_bindPhone.setVisibility(View.VISIBLE);
            }

        }

    }
    /**
     * Date shown and offered by the picker. DatePickerDialog takes and reports the month
     * zero-based, so these defaults open the picker at 1 January 2000.
     */
    int mYear = 2000;
    int mMonth = 0;
    int mDay = 1;
    /**
     * On confirm, stores the picked date, shows it and posts it with the month made one-based. For
     * example, picking 15 March 1995 reports month 2, and "1995-3-15" is sent. The reply arrives
     * as WHAT_CHANGE_BIRTH.
     */
    private void showDatePickerDialog(){
        DatePickerDialog dialog = new DatePickerDialog(this,R.style.MyDatePickerDialogTheme,new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                mYear = year;
                mMonth = month ;
                mDay = day ;
                //点击确认时将日期显示到选择框的位置
                setBirth();
                //提交生日到服务器
                Map<String, Object> params = new HashMap<>();
                params.put("birthday", mYear + "-" + (mMonth + 1) + "-" + mDay);
                syncThread = new StringSyncThread(handler, "/accounts/set/info/", WHAT_CHANGE_BIRTH, params);
                syncThread.execute(EnumMethodType.POST);
            }
        },mYear,mMonth,mDay) ;
        dialog.show() ;
    }
    /**
     * Adds 1 to mMonth for display, so the defaults show "2000-1-1".
     */
    final void setBirth(){
        textView_age.setText(mYear+"-"+(mMonth+1)+"-"+mDay);
    }
    /**
     * Routes gallery, camera, bind-phone and crop results. super.onActivityResult runs after the
     * switch for every request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case IMAGE_REQUEST_CODE:
                // A cancelled gallery pick returns null data, so nothing is cropped.
                if (data != null) {
                    resizeImage(data.getData());
                }
                break;

            case REQUEST_CODE_CAMERA:
                // The camera writes into the file behind imageUri, passed as EXTRA_OUTPUT, so the
                // returned intent is not read; that file is what goes to the crop step.
                if (resultCode != RESULT_CANCELED) {
                    if (ReaderApplication.isSdcardExisting()) {
                        resizeImage(imageUri);//压缩
                    } else {
                        showToast("未找到存储卡，无法存储照片！");
                    }
                }
                break;

            case REQUEST_CODE_BIND_PHONE:
                if (resultCode == RESULT_OK) {
                    //绑定手机成功界面进行刷新
                    refreshChangePassViewVisible();
                }
                break;
            case 203://裁剪结果
                // The crop result is read before resultCode is checked, so its error text is
                // available on the failure branch. Failure codes other than 204 are ignored.
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    upLoadHeader();
                } else if (resultCode == 204) {
                    Toast.makeText(this, "图片裁剪失败: " + result.getError(), Toast.LENGTH_LONG).show();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 裁剪选中的图片
     */
    public void resizeImage(Uri uri) {

        // Opens a 1:1 crop with guidelines and without multi-touch, at output quality 80. The
        // output goes to getImgUri, the same file upLoadHeader sends. The finished crop comes back
        // through onActivityResult under code 203.
        CropImage.activity(uri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setMultiTouchEnabled(false)
                .setAspectRatio(1, 1)
                .setOutputUri(getImgUri())
                .setOutputCompressQuality(80)
                .start(this);
    }

    /*上传头像到服务器*/
    public void upLoadHeader() {
        // The progress dialog can be cancelled by the user; handleMessage dismisses it when any
        // reply arrives. The cropped file's uri is posted under "iconfile" with POST_FILE, and the
        // reply arrives as WHAT_UPLOAD_HEADER.
        pd = ProgressDialog.show(UserInfoActivity.this, getString(R.string.dialog_title), getString(R.string.uploading_header_waiting), true, true);
        Map<String, Object> params = new HashMap<>();
        params.put("iconfile", getImgUri());
        syncThread = new StringSyncThread(handler, "/accounts/modifyIcon", WHAT_UPLOAD_HEADER, params);
        syncThread.execute(EnumMethodType.POST_FILE);
    }

    private Uri getImgUri() {
        // The crop output and the upload input both resolve to header.jpg in the application's
        // base directory, so each new avatar overwrites the previous file.
        return Uri.fromFile(getImgFile());
    }
    private File getImgFile() {
        return new File(ReaderApplication.getInstance().getBaseFile(), "header.jpg");
    }

    /**
     * If the camera permission and the storage pair are both reported lacking, all three are
     * requested. Otherwise, if only the camera permission is lacking, just that one is requested;
     * in the remaining case, the storage pair is requested. If nothing is lacking, the camera
     * opens at once, and any request's answer returns under CAMERA_REQUEST_CODE.
     */
    private void checkPermission() {
        if (PermissionUtils.lacksPermissions(permissions)) {
            if (PermissionUtils.lacksPermission(permissionCamera) && PermissionUtils.lacksPermissions(permissionsStorage)) {
                PermissionUtils.requestPermissions(this, CAMERA_REQUEST_CODE, permissions);
            } else if (PermissionUtils.lacksPermission(permissionCamera)) {
                PermissionUtils.requestPermissions(this, CAMERA_REQUEST_CODE, permissionCamera);
            } else {
                PermissionUtils.requestPermissions(this, CAMERA_REQUEST_CODE, permissionsStorage);
            }
        } else {
            openCamera();
        }
    }

    /**
     * 打开摄像头拍照
     */
    private void openCamera() {

        File outFile = new FileStorage().createIconFile();
        if (Build.VERSION.SDK_INT >= 24) {
            imageUri = FileProvider.getUriForFile(this, getResources()
                    .getString(R.string.file_provider), outFile);
        } else {
            imageUri = Uri.fromFile(outFile);
        }

        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= 24) {
           intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        //调用照相机
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // The photo comes back under REQUEST_CODE_CAMERA, where the file at imageUri is cropped.
        startActivityForResult(intent, REQUEST_CODE_CAMERA);

    }

    /**
     * Permission request code for the gallery path started from click(0).
     */
    private static final int STORAGE_REQUEST_CODE = 10;
    private static final int ALL_REQUEST_CODE = 3;
    private static final int WRITE_REQUEST_CODE = 2;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The storage case checks the actual permission state again instead of grantResults. The
        // camera case uses grantResults and picks its message from whichever permissions are still
        // lacking. Any other code goes to super.
        switch (requestCode) {
            case STORAGE_REQUEST_CODE:
                if (!PermissionUtils.lacksPermissions(permissionsStorage)) {
                    openAlbum();
                } else {
                    showMissingPermissionDialog("请开启“读取、修改SD卡内容（存储空间）”权限");
                }
                break;
            case CAMERA_REQUEST_CODE:
                if (PermissionUtils.isAllPermissionsGranted(grantResults)) {
                    openCamera();
                } else {
                    String string = "";
                    // For example, if all three are denied, the combined camera and storage
                    // message is shown; if only the camera is denied, the camera-only message is
                    // shown.
                    if (PermissionUtils.lacksPermission(permissionCamera) && PermissionUtils.lacksPermission(permissionWrite) && PermissionUtils.lacksPermission(permissionRead)) {
                        string = "请开启“拍照录像”、“读取、修改SD卡内容（存储空间）”权限";
                    } else if (PermissionUtils.lacksPermission(permissionCamera)) {
                        string = "请开启“拍照录像”权限";
                    } else if (PermissionUtils.lacksPermissions(permissionsStorage)) {
                        string = "请开启“读取、修改SD卡内容（存储空间）”权限";
                    } else {
                        string = "请开启必要的权限";
                    }
                    showMissingPermissionDialog(string);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode,permissions, grantResults);
        }

    }
    /**
     * Shared progress dialog. Whichever request last assigned it is dismissed when any reply
     * arrives, before the reply is dispatched.
     */
    ProgressDialog pd;

    /**
     * Working choice for showSexDialog, 1 for 男 and 2 for 女. It is reset from storage each time
     * the dialog opens.
     */
    int sex = 1;
    /**
     * Kept by ok() because the nickname reply handling does not read the name back; it is saved
     * only on success.
     */
    private String modifyUsername;
    @Override
    public boolean handleMessage(Message msg) {
        // msg.obj is the reply body as a JSON string. message and code are read once up front and
        // shared by every case, and the method returns true for any what.
        JSONObject json = JsonUtil.getJSONObject((String) msg.obj);
        String message = JsonUtil.getString(json, "message");
        String code = JsonUtil.getString(json, "code");
        if (pd != null) {
            pd.dismiss();
        }
        switch (msg.what) {
            case WHAT_UPLOAD_HEADER://上传头像接口
                // On success, the "message" field carries the new icon path. It is stored without
                // "@!us" and shown with the domain prefix.
                if (JsonUtil.getBoolean(json, "result")) {
                    if (StringUtil.strNotNull(message)) {
                        message = message.replace("@!us", "");
                    }
                    ConfigService.saveValue("userIcon", message);
                    String headerUrl = Constants.IMG_SERVER_DOMAIN + message;
                    ImageLoader.getInstance().displayImage(headerUrl, imageView_header, ImageLoaderOptUtils.getHeaderOpt());
                    showToast("设置头像成功");
                } else {
                    if ("ac-62".equals(code)) {
                        //userInfo被清空,重新登录
                        showToast(R.string.login_before_upload_header);
                        forceLogOutAndToLoginKeepBookMark();
                    } else {
                        showToast("设置头像出错:" + message);
                    }
                }
                break;
            case WHAT_CHANGE_SEX:
                if (JsonUtil.getBoolean(json,"result")){
                    // Saves the sex returned under personality, not the locally selected value, so
                    // the label shows what the server accepted.
                    ConfigService.saveValue("phone_sex",JsonUtil.getInt(JsonUtil.getJSONObject(json,"personality"),"sex"));
                    showToast("修改性别成功");
                    switch (JsonUtil.getInt(JsonUtil.getJSONObject(json,"personality"),"sex")){
                        case 0:
                            textView_sex.setText("请选择");
                            break;
                        case 1:
                            textView_sex.setText("男");
                            break;
                        case 2:
                            textView_sex.setText("女");
                            break;
                    }

                }else {
                    if ("ac-62".equals(code)) {
                        //userInfo被清空,重新登录
                        forceLogOutAndToLoginKeepBookMark();
                    } else {
                        showToast("修改性别失败:" + message);
                    }

                }
                break;
            case WHAT_CHANGE_SIGN:
                if (JsonUtil.getBoolean(json,"result")){
                    // On success, the signature is saved and shown, then cancelSign closes the
                    // dialog. On failure the dialog stays open for another try.
                    ConfigService.saveValue("phone_sign",
                            JsonUtil.getString(JsonUtil.getJSONObject(json,"personality"),"signature"));
                    showToast("修改签名成功");
                    textView_sign.setText(  JsonUtil.getString(JsonUtil.getJSONObject(json,"personality"),"signature"));
                    cancelSign();
                }else {
                    if ("ac-62".equals(code)) {
                        //userInfo被清空,重新登录
                        forceLogOutAndToLoginKeepBookMark();
                    } else {
                        showToast("修改签名失败:" + message);
                    }
                }
                break;
            case WHAT_CHANGE_BIRTH:
                if (JsonUtil.getBoolean(json,"result")){
                    // The returned birthdayStr is the string setLoacInfo later parses. Once it is
                    // stored, onClick refuses any further birthday edit.
                    ConfigService.saveValue("phone_birth",
                            JsonUtil.getString(JsonUtil.getJSONObject(json,"personality"),"birthdayStr"));
                    textView_age.setText(JsonUtil.getString(JsonUtil.getJSONObject(json,"personality"),"birthdayStr"));
                    showToast("修改生日成功");
                }else {
                    if ("ac-62".equals(code)) {
                        //userInfo被清空,重新登录
                        forceLogOutAndToLoginKeepBookMark();
                    } else {
                        showToast("修改生日失败:" + message);
                    }
                }
                break;
            // Reply to the nickname request sent by ok() with the literal what 6. On success the
            // name is saved and setUserInfo redraws the header. dismissAllowingStateLoss avoids
            // the exception dismiss would throw if the activity state was already saved when the
            // reply arrives.
            case 6://修改昵称
                if (JsonUtil.getBoolean(json, "result")) {
                    ConfigService.saveValue("userName",modifyUsername);
                    setUserInfo();
                    if (usernameDialog != null) {
                        usernameDialog.dismissAllowingStateLoss();
                        usernameDialog = null;
                    }
                } else {
                    if ("ac-62".equals(code)) {
                        showToast(R.string.login_before_change_name);
                        forceLogOutAndToLoginKeepBookMark();
                    } else {
                        // Falls back to a generic text when the server sends no message.
                        showToast(StringUtil.strIsNull(message) ? "修改昵称失败" : message);
                    }
                }
                break;
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        // The avatar, name and signature rows force a logout to the login screen when the user is
        // not logged in. The password and phone rows instead call logout(true) and refresh this
        // screen. The sex, preference and birthday rows do not check login.
        switch (v.getId()) {
            case R.id.layout_log_off:
                ActivityUtils.goLogOffActivity(this);

                break;


            case R.id.layout_user_info_header:
                if (ReaderApplication.getInstance().userIsLogin()) {
                    photoDialog.show(getSupportFragmentManager(), "photo");
                } else {
                    forceLogOutAndToLoginKeepBookMark();
                }
                break;
            case R.id.layout_user_info_name:
                if (ReaderApplication.getInstance().userIsLogin()) {
                    usernameDialog = new UserNameDialog();
                    usernameDialog.setListener(this);
                    String username = ConfigService.getStringValue("userName");
                    usernameDialog.setUsername(username);
                    usernameDialog.show(getSupportFragmentManager(), "modify");
                } else {
                    forceLogOutAndToLoginKeepBookMark();
                }
                break;

            case R.id.layout_user_info_password://前往修改密码界面
                if (ReaderApplication.getInstance().userIsLogin()) {
                    Intent intent = new Intent(this, PasswordActivity.class);
                    startActivity(intent);
                } else {
                    showToast(R.string.login_before_change_password);
                    ReaderApplication.getInstance().logout(true);
                    refreshUserInfo();//刷新界面
                }
                break;
            case R.id.layout_user_info_phone://绑定手机号
                if (ReaderApplication.getInstance().userIsLogin()) {
                    Intent intent = new Intent(this, BindPhoneActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_BIND_PHONE);
                } else {
                    showToast(R.string.login_before_bind_phone);
                    ReaderApplication.getInstance().logout(true);
                    refreshUserInfo();//刷新一下界面
                }
                break;


            case R.id.layout_user_unbind_phone_item:
                if (ReaderApplication.getInstance().userIsLogin()) {
                    Intent intent = new Intent(this, UnBindPhoneActivity.class);

                    startActivity(intent);
                } else {
                    showToast(R.string.login_before_update_phone);
                    ReaderApplication.getInstance().logout(true);
                    refreshUserInfo();//刷新一下界面
                }
                break;
            case R.id.layout_user_update_phone://更换手机号
                if (ReaderApplication.getInstance().userIsLogin()) {
                    Intent intent = new Intent(this, ReBindPhoneActivity.class);
                    startActivity(intent);
                } else {
                    showToast(R.string.login_before_update_phone);
                    ReaderApplication.getInstance().logout(true);
                    refreshUserInfo();//刷新一下界面
                }
                break;
            case R.id.layout_user_info_sex:
                showSexDialog();
                break;


            case R.id.layout_user_info_preference:
                startActivity(new Intent(this,UserPreferenceActivity.class));

                break;
            case R.id.layout_user_info_age:
                // A birthday can be set only once: any stored phone_birth blocks the picker.
                if(!TextUtils.isEmpty(ConfigService.getStringValue("phone_birth"))){
                    Toast.makeText(this,"生日只能设置一次哦！",Toast.LENGTH_SHORT).show();
                }else {
                    showDatePickerDialog();
                }

                break;
            case R.id.layout_user_info_sign:

                if (ReaderApplication.getInstance().userIsLogin()) {

                    signDialog= new SignDialog();
                    signDialog.setListener(this);
                     String phoneSign = ConfigService.getStringValue("phone_sign");




                    signDialog.setSign(phoneSign);

                    signDialog.show(getSupportFragmentManager(), "modify");
                } else {
                    forceLogOutAndToLoginKeepBookMark();
                }

                break;
        }
    }
    /**
     * An unset sex (0) preselects 男. Tapping item 0 sets sex to 1 and item 1 sets it to 2, and
     * confirming posts that value as WHAT_CHANGE_SEX. Cancelling sends nothing, but the tapped
     * choice stays in sex until the dialog opens again.
     */
    public void showSexDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择性别");
        final String []azz = {"男","女"};
        sex= ConfigService.getIntValue("phone_sex");
        if (sex == 0){
            sex = 1;
        }
        builder.setSingleChoiceItems(azz, sex == 1 ? 0 : 1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {


                switch (which){
                    case 0:
                        sex = 1;
                        break;
                    case 1:
                        sex = 2;
                        break;
                }
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //提交性别到服务器
                Map<String, Object> params = new HashMap<>();
                params.put("sex", sex);
                syncThread = new StringSyncThread(handler, "/accounts/set/info/", WHAT_CHANGE_SEX, params);
                syncThread.execute(EnumMethodType.POST);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.show();
    }

    /**
     * Short toast helpers, one for plain text and one for a string resource id.
     */
    protected void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    protected void showToast(int message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void click(int index) {
        if (photoDialog != null) {
            photoDialog.dismiss();
        }
        switch (index) {
            case 0://选择图库
                if(PermissionUtils.lacksPermissions(permissionsStorage)){
                    PermissionUtils.requestPermissions(this,STORAGE_REQUEST_CODE,permissionsStorage);
                }else{
                    openAlbum();
                }
                break;
            case 1://拍照
                if (ReaderApplication.isSdcardExisting()){
                    checkPermission();
                }else {
                    showToast("请插入sd卡");
                }

                break;
        }
    }
    private void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(intent, IMAGE_REQUEST_CODE);
    }

    /**
     * Shown when permissions are still missing after a request. "去设置" opens this app's settings
     * page, and cancel only closes the dialog.
     */
    private void showMissingPermissionDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dialog_title_friendly);
        builder.setMessage(msg);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startAppSettings();
            }
        });
        builder.show();
    }

    /**
     * 启动应用的设置
     */
    final void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package:" uri makes the settings screen open this app's own details page.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }
        @Override
    public void ok( String userName  ) {
        if (ReaderApplication.getInstance().isNetworkConnected()) {
            modifyUsername = userName;
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("name", userName);
            syncThread = new StringSyncThread(handler, "/accounts/modifyName", 6, params);
            syncThread.execute(EnumMethodType.POST);
            pd = ProgressDialog.show(UserInfoActivity.this, getString(R.string.dialog_title), getString(R.string.vote_waiting), true, true);
        } else {
            Toast.makeText(this, R.string.network_fail, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void cancel() {
        // Clearing the field makes the next name click build a fresh dialog.
        if (usernameDialog != null) {
            usernameDialog.dismiss();
        }
        usernameDialog = null;
    }


    @Override
    public void okSign( String userName  ) {
        if (ReaderApplication.getInstance().isNetworkConnected()) {

            Map<String, Object> params = new HashMap<String, Object>();
            params.put("signature", userName);
            syncThread = new StringSyncThread(handler, "/accounts/set/info/", WHAT_CHANGE_SIGN, params);
            syncThread.execute(EnumMethodType.POST);
            pd = ProgressDialog.show(UserInfoActivity.this, getString(R.string.dialog_title), getString(R.string.vote_waiting), true, true);
        } else {
            Toast.makeText(this, R.string.network_fail, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void cancelSign() {
        // Also called from handleMessage after a successful signature change; clearing the field
        // makes the next click build a fresh dialog.
        if (signDialog != null) {
            signDialog.dismiss();
        }
        signDialog= null;
    }


}
