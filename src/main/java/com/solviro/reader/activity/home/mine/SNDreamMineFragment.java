/*
 * Profile tab fragment: it shows the saved user name and avatar, opens the history, balance, FAQ
 * and settings screens, and handles avatar change, rename, password change and phone binding.
 * Changing the avatar is a chain: a PhotoDialog choice opens the gallery or camera through
 * startActivityForResult, onActivityResult passes the image to CropImage, and the crop reply (code
 * 203) calls upLoadHeader to post the cropped file. Each network action builds a parameter map,
 * starts a sync thread that reports to handler with a WHAT code, and shows the shared
 * ProgressDialog pd. handleMessage then dismisses pd and branches on msg.what. A single file,
 * header.jpg in the app base directory, serves as the camera output, the crop output and the
 * upload source. onResume reloads user info and requests the money counts.
 */
package com.solviro.reader.activity.home.mine;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.bookhistory.BookHistoryActivity;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.setting.ConfigActivity;
import com.solviro.reader.activity.setting.FAQActivity;
import com.solviro.reader.activity.setting.MoneyActivity;
import com.solviro.reader.activity.userinfo.PhotoDialog;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.LoginSyncThread;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.dic.EnumThirdpartType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.RSACodeHelper;
import com.solviro.reader.util.ResultUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.Validation;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.widget.cropper.CropImage;
import com.solviro.reader.widget.cropper.CropImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SNDreamMineFragment extends BaseFragment implements
        View.OnClickListener, BindPhoneDialog.OnBindPhoneOkClickListener,
        ChangePassWordDialog.OnChangePasswordOkClickListener,
        RenameDialog.OnRenameOkClickListenr,
        PhotoDialog.IPhotoDialogListener {

    /**
     * Message code for avatar upload replies. It must differ from the WHAT_CODE_* values, because
     * handleMessage switches on all of them together.
     */
    private static final int WHAT_UPLOAD_HEADER = 324;

    /**
     * Request codes for startActivityForResult. They share onActivityResult's switch with
     * REQUEST_CODE_BIND_PHONE, TAG_BIND_EMAIL and 203, so none of them may collide.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;

    public static final int REQUEST_CODE_BIND_PHONE = 5;

    private static final int TAG_BIND_EMAIL = 3;

    /**
     * The one image file used for camera output, crop output and upload; each new pick overwrites
     * it.
     */
    private static final String IMAGE_FILE_NAME = "header.jpg";
    public static final int WHAT_CODE_CHANG_NAME = 6;

    public static final int WHAT_CODE_CHANG_PASSWORD = 7;
    public static final int WHAT_CODE_BIND_PHONE = 8;

    public static final int WHAT_CODE_MONEY_INFO = 9;

    private ImageView headIconView;

    private View historyView, balanceView;

    private View questionsView, settingsView;

    private TextView userNameView;

    private View changetPassView,bindPhoneView;

    /**
     * A single progress dialog reference shared by every request. A new request replaces it, and
     * handleMessage dismisses whichever dialog is current.
     */
    private ProgressDialog pd;

    private ChangePassWordDialog passWordDialog;

    private PhotoDialog photoDialog;

    private RenameDialog renameDialog;

    private BindPhoneDialog bindPhoneDialog;

    private String username;

    private View rename;

    /**
     * The name sent in clickRenameOk, kept so that a successful reply can save it locally.
     */
    private String modifyUsername;

    private TextView zhuanshiNum,yanbiNum,tuijianNum;

    /**
     * Bind and money requests use these fields instead of the inherited syncThread that the other
     * requests reuse.
     */
    private StringSyncThread syncRegisterThread,moneySync;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Created once per fragment instance; the user's gallery-or-camera choice comes back
        // through click(int).
        photoDialog = new PhotoDialog();
        photoDialog.setListener(this);
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout root must be a LinearLayout, or this cast throws.
        LinearLayout rootView = (LinearLayout) inflater.inflate(
                R.layout.fragment_mine, container, false);
        headIconView = (ImageView) rootView.findViewById(R.id.mine_head_icon);
        headIconView.setOnClickListener(this);
        userNameView = (TextView) rootView.findViewById(R.id.mine_user_name);
        userNameView.setOnClickListener(this);

        balanceView = rootView.findViewById(R.id.mine_money);
        balanceView.setOnClickListener(this);
        historyView = rootView.findViewById(R.id.mine_history);
        historyView.setOnClickListener(this);
        questionsView = rootView.findViewById(R.id.mine_questions);
        questionsView.setOnClickListener(this);
        settingsView = rootView.findViewById(R.id.mine_settings);
        settingsView.setOnClickListener(this);

        if (rename != null) {
            rename.setOnClickListener(this);
        }

        setUserInfo();
        return rootView;
    }

    /**
     * Shows the saved name and avatar. The "@!us" marker is removed from the whole URL before
     * loading. refreshUserInfo does the same work but also falls back to a default picture.
     */
    private void setUserInfo() {
        String name = ConfigService.getStringValue("userName");
        userNameView.setText(name);

        String userIcon = ConfigService.getStringValue("userIcon");
        String iconUrl  = Constants.IMG_SERVER_DOMAIN + userIcon;
        if (StringUtil.strNotNull(iconUrl)) {
            String strUrl = iconUrl;
            iconUrl = strUrl.replace("@!us", "");
        }
        ImageLoader.getInstance().displayImage(iconUrl, headIconView, ImageLoaderOptUtils.getHeaderOpt());
    }

    @Override
    public void onClick(View v) {
        // Clicks after the fragment is detached are ignored. A logged-out user gets a prompt and
        // is sent to login, with bookmarks kept, before any target opens.
        if (!isAdded())
            return;
        if (!isLogin()){
            showToast("请重新登录");
            forceLogOutAndToLoginKeepBookMark();
            return;
        }
        switch (v.getId()) {
            case R.id.mine_head_icon:
                // Shows the gallery/camera chooser; the choice arrives in click(int).
                photoDialog.show(getActivity().getSupportFragmentManager(),
                        "photo");
                break;

            case R.id.mine_history:
                Intent intent = new Intent(getActivity(),
                        BookHistoryActivity.class);
                startActivity(intent);
                break;

            case R.id.mine_money:
                Intent moneyIntent = new Intent(getActivity(), MoneyActivity.class);
                startActivity(moneyIntent);
                break;

            case R.id.mine_questions:
                Intent faqIntent = new Intent(getActivity(), FAQActivity.class);
                startActivity(faqIntent);
                break;

            case R.id.mine_settings:
                Intent settingsIntent = new Intent(getActivity(), ConfigActivity.class);
                startActivity(settingsIntent);
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_BIND_PHONE:
                if (requestCode == Activity.RESULT_OK)
                    if (!isVisitorLogin())
                        break;
            // A gallery pick that returns data goes straight to the cropper.
            case IMAGE_REQUEST_CODE:
                if (data != null)
                    resizeImage(data.getData());
                break;
            // The camera wrote to header.jpg through EXTRA_OUTPUT, so the cropper reads that same
            // file back, unless the user cancelled or no storage card is present.
            case CAMERA_REQUEST_CODE:
                if (resultCode != Activity.RESULT_CANCELED) {
                    if (ReaderApplication.isSdcardExisting()) {
                        resizeImage(getImgUri());
                    } else {
                        showToast("未找到存储卡，无法存储照片！", Toast.LENGTH_LONG);
                    }
                }

                break;
            case TAG_BIND_EMAIL:

                break;
            // When the result is RESULT_OK, the cropped image is already in header.jpg, because
            // resizeImage set that file as the output, so the upload reads it directly.
            case 203: //裁剪头像
                final CropImage.ActivityResult result = CropImage.getActivityResult(data);

                if (resultCode == Activity.RESULT_OK) {
                    upLoadHeader();
                } else if (resultCode == 204) { // crop error
                    Toast.makeText(getActivity(), "图片裁剪失败: " + result.getError(), Toast.LENGTH_LONG)
                            .show();
                }
                break;
            default:
                break;
        }
        // The base class still receives every result after the handling here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens the cropper on the given image with a fixed 1:1 box, guidelines on, multi-touch off
     * and compress quality 80, writing the result to header.jpg. Its reply comes back to this
     * fragment's onActivityResult.
     */
    public void resizeImage(Uri data) {
        CropImage
                .activity(data)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setMultiTouchEnabled(false)
                .setAspectRatio(1, 1)
                .setOutputUri(getImgUri())
                .setOutputCompressQuality(80)
                .start(this);
    }

    public void upLoadHeader() {
        // The progress dialog is shown only while the fragment is attached, but the upload starts
        // either way.
        if (isAdded()) {
            pd = ProgressDialog.show(getActivity(),
                    getString(R.string.dialog_title),
                    getString(R.string.uploading_header_waiting), true, true);
        }

        Map<String, Object> ps = new HashMap<String, Object>();
        // The map holds a file Uri, not a path string, under iconfile, and is sent with POST_FILE.
        ps.put("iconfile", getImgUri());

        syncThread = new StringSyncThread(handler, "/accounts/modifyIcon",
                WHAT_UPLOAD_HEADER, ps);
        syncThread.execute(EnumMethodType.POST_FILE);
    }

    /**
     * Without a connection, only a toast appears. With one, the new name is remembered for
     * handleMessage and sent, and a progress dialog is shown. The name itself is not checked here.
     */
    @Override
    public void clickRenameOk(String newName) {
        if (ReaderApplication.getInstance().isNetworkConnected()) {
            modifyUsername = newName;
            Map<String, Object> ps = new HashMap<String, Object>();
            ps.put("name", newName);

            syncThread = new StringSyncThread(handler, "/accounts/modifyName",
                    WHAT_CODE_CHANG_NAME, ps);
            syncThread.execute(EnumMethodType.POST);
            pd = ProgressDialog.show(getActivity(),
                    getString(R.string.dialog_title),
                    getString(R.string.vote_waiting), true, true);
        } else {
            if (isAdded())
                Toast.makeText(getActivity(), R.string.network_fail, 1).show();
        }
    }

    /**
     * Checks run in order: network, each field non-empty, then the two new entries equal. The
     * first failure shows its message and stops. Each password is encrypted with a freshly keyed
     * RSACodeHelper before posting. The request runs on a LoginSyncThread stored in the inherited
     * syncThread field.
     */
    @Override
    public void clickChangePasswordOk(String oldPassword, String newPassword1,
                                      String newPassword2) {
        if (!ReaderApplication.getInstance().isNetworkConnected()) {
            showMessage(getString(R.string.network_fail));
            return;
        }

        if (StringUtil.strIsNull(oldPassword)) {
            showMessage("请输入旧密码");
            return;
        }

        if (StringUtil.strIsNull(newPassword1)) {
            showMessage("请输入新密码");
            return;
        }
        if (StringUtil.strIsNull(newPassword2)) {
            showMessage("请输入确认密码");
            return;
        }
        if (!newPassword1.equals(newPassword2)) {
            showMessage("两次新密码输入不一致");
            return;
        }

        RSACodeHelper rsaCodeHelper = new RSACodeHelper();
        rsaCodeHelper.initKey();

        Map<String, Object> ps = new HashMap<String, Object>();
        ps.put("password", rsaCodeHelper.encrypt(oldPassword));
        ps.put("password_new", rsaCodeHelper.encrypt(newPassword1));
        ps.put("password_repeat", rsaCodeHelper.encrypt(newPassword2));

        syncThread = new LoginSyncThread(handler,
                "/accounts/modifyPassword/encode", WHAT_CODE_CHANG_PASSWORD,
                ps);
        syncThread.execute(EnumMethodType.POST);
        if (isAdded())
            pd = ProgressDialog.show(getActivity(),
                    getString(R.string.dialog_title),
                    getString(R.string.loading_wait), true, true);
    }

    private void showMessage(final String msg) {
        if (isAdded())
            Toast.makeText(getActivity(), msg, 0).show();
    }


    /**
     * The phone number must pass telCheck and be exactly 11 characters long, the password must
     * pass pwdCheck, and the code must be non-empty; each failure shows its own message. The phone
     * number and password are RSA-encrypted, while the code is sent as typed.
     */
    @Override
    public void clickBindPhoneOk(String phoneNumber, String newPswWord, String yzCode) {
        if (!Validation.telCheck(phoneNumber)||phoneNumber.length()!=11) {
            showMessage(getString(R.string.validate_phone_failed));
            return;
        }
        if (!Validation.pwdCheck(newPswWord)){
            showMessage(getString(R.string.validate_pwd_failed));
            return;
        }
        if (StringUtil.strIsNull(yzCode)) {
            showMessage(getString(R.string.please_input_code));
            return;
        }
        Map<String, Object> ps = new HashMap<String, Object>();
        RSACodeHelper rsaCodeHelper = new RSACodeHelper();
        rsaCodeHelper.initKey();
        ps.put("mobile", rsaCodeHelper.encrypt(phoneNumber));
        ps.put("password", rsaCodeHelper.encrypt(newPswWord));
        ps.put("code", yzCode);

        syncRegisterThread = new StringSyncThread(handler, "/mobile/bind", WHAT_CODE_BIND_PHONE,
                ps);
        syncRegisterThread.execute(EnumMethodType.POST);
        pd = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), "发送请求中，请稍后。");

        if (bindPhoneDialog != null) {
            bindPhoneDialog.setFetchPhoneCodeBtnEnable();
        }
    }

    /**
     * Camera, cropper and upload all use this Uri, built fresh on each call from the app base
     * directory.
     */
    private Uri getImgUri() {
        return Uri.fromFile(getImgFile());
    }

    private File getImgFile() {
        File file = new File(ReaderApplication.getInstance().getBaseFile(), IMAGE_FILE_NAME);
        return file;
    }

    private void refreshChangePassViewVisible() {
        EnumThirdpartType registerFrom = ReaderApplication.getInstance()
                .getFromType();
        if (!ReaderApplication.getInstance().isBindedMobile()
                && registerFrom != EnumThirdpartType.MOBILE) {//如果手机没有绑定过，则显示绑定手机界面
            changetPassView.setVisibility(View.GONE);
            bindPhoneView.setVisibility(View.VISIBLE);
        } else {
            changetPassView.setVisibility(View.VISIBLE);
            bindPhoneView.setVisibility(View.GONE);
        }
    }


    /**
     * The dialog is dismissed first. A value of 0 opens a picker for any openable image, 1 starts
     * the camera writing to header.jpg (if a storage card exists), and any other value does
     * nothing more.
     */
    @Override
    public void click(int which) {
        if (photoDialog != null)
            photoDialog.dismiss();
        switch (which) {
            case 0:
                Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
                galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
                galleryIntent.setType("image/*");
                startActivityForResult(galleryIntent, IMAGE_REQUEST_CODE);
                break;
            case 1:
                if (ReaderApplication.isSdcardExisting()) {
                    Intent cameraIntent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    // 从文件中创建uri
                    Uri uri = getImgUri();
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);

                    startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
                } else {
                    if (isAdded())
                        Toast.makeText(getActivity(), "请插入sd卡", 1).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * msg.obj is read as the reply string, parsed once, and its message field read up front. The
     * shared progress dialog is dismissed before dispatch, whatever the reply. The method always
     * returns true.
     */
    @Override
    public boolean handleMessage(Message msg) {
        String objStr = (String) msg.obj;
        JSONObject json = JsonUtil.getJSONObject(objStr);
        String message = JsonUtil.getString(json, "message");

        if (pd != null)
            pd.dismiss();

        switch (msg.what) {
            case WHAT_UPLOAD_HEADER:
                // On success, the message field carries the new icon path. For example,
                // "a/b.jpg@!us" is saved as "a/b.jpg" and displayed as the image domain followed
                // by that path.
                if (JsonUtil.getBoolean(json, "result")) {
                    if (StringUtil.strNotNull(message))
                        message = message.replace("@!us", "");
                    ConfigService.saveValue("userIcon", message);
                    String url = Constants.IMG_SERVER_DOMAIN + message;
                    ImageLoader.getInstance().displayImage(url, headIconView, ImageLoaderOptUtils.getHeaderOpt());
                    showToast("设置头像成功", Toast.LENGTH_LONG);
                } else {
                    showToast("设置头像出错:" + message, Toast.LENGTH_LONG);
                }
                break;
            case WHAT_CODE_CHANG_NAME: //修改昵称结果处理
                // A true result saves the name that clickRenameOk sent and redraws it. A failure
                // keeps the server message, or uses a default when that message is empty.
                boolean result = JsonUtil.getBoolean(json, "result");
                if (result) {
                    message = "昵称修改成功";
                    ConfigService.saveValue("userName", modifyUsername);
                    setUserInfo();
                    if (renameDialog != null) {
                        renameDialog.dismiss();
                        renameDialog = null;
                    }
                } else {
                    if (StringUtil.strIsNull(message)) {
                        message = "修改昵称失败";
                    }
                }
                this.showMessage(message);
                break;
            case WHAT_CODE_CHANG_PASSWORD: //修改密码结果处理
                // This reuses the result variable declared in the rename case, because all switch
                // cases share one scope.
                result = JsonUtil.getBoolean(json, "result");
                if (result) {
                    message = "密码修改成功";
                    if (passWordDialog != null) {
                        passWordDialog.dismiss();
                        passWordDialog = null;
                    }
                } else {
                    if (StringUtil.strIsNull(message)) {
                        message = "修改密码失败";
                    }
                }
                this.showMessage(message);

                break;
            case WHAT_CODE_BIND_PHONE:
                result = JsonUtil.getBoolean(json, "result");

                // On success, the account stops being a visitor, both in saved config and in the
                // application state.
                if (result) {
                    message = "手机绑定成功成功";
                    onRegisterSendSuccess(json);
                    if (bindPhoneDialog != null) {
                        bindPhoneDialog.dismiss();
                    }
                } else {
                    if (StringUtil.strIsNull(message)) {
                        message = "绑定手机失败";
                    }
                }
                this.showMessage(message);
                break;

            case WHAT_CODE_MONEY_INFO:
                // the count views are not part of this layout
                if (ResultUtil.isSuccess(json) && zhuanshiNum != null && yanbiNum != null && tuijianNum != null){

                    // The counts go to views whose names don't match the keys: monthly to
                    // zhuanshiNum, money to yanbiNum, support to tuijianNum.
                    int money = JsonUtil.getInt(json,"money"); //元宝
                    int support = JsonUtil.getInt(json,"support");//推荐票
                    int monthly = JsonUtil.getInt(json,"monthly"); //月票

                    zhuanshiNum.setText(String.valueOf(monthly));
                    yanbiNum.setText(String.valueOf(money));
                    tuijianNum.setText(String.valueOf(support));
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * The success toast needs the fragment attached, but the visitor flag is cleared in config and
     * in the application state in either case.
     */
    private void onRegisterSendSuccess(JSONObject json) {

    	if (isAdded()) {

            showMessage(getString(R.string.bind_phone_success));

        }
            ConfigService.saveValue(
                    "visiterLogin", false);
            ReaderApplication.getInstance().setVisitor(
                    false);

    }

    private void showError(JSONObject json) {
        String message = JsonUtil.getString(json, "message");
        if (StringUtil.strNotNull(message)) {
            showMessage(message);
        }
    }

    /**
     * A user with neither a saved name nor an id (userId 0) is logged out to the login screen.
     * Otherwise the stored icon path has "@!us" removed and the image domain prefixed; an empty
     * path shows the default head picture.
     */
    private void refreshUserInfo() {
        int userId = ReaderApplication.getInstance().getMyUserId();
        String username = ConfigService
                .getStringValue("userName");
        if (StringUtil.strIsNull(username) && userId == 0) {
            forceLogOutAndToLoginKeepBookMark();
            return;
        }
        userNameView.setText(username);
        String url = ConfigService
                .getStringValue("userIcon");
        if (StringUtil.strNotNull(url))
            url = url.replace("@!us", "");
        if (StringUtil.strNotNull(url)) {
            url = Constants.IMG_SERVER_DOMAIN + url;
            ImageLoader.getInstance().displayImage(url, headIconView, ImageLoaderOptUtils.getHeaderOpt());
        } else {
            headIconView.setImageResource(R.drawable.head_pic);
        }
    }

    /**
     * Each time the page returns, user info is reloaded from config and the money counts are
     * requested again.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshUserInfo();
        reloadMoneyInfoFromNet();

    }

    /**
     * Uses the no-argument execute, so StringSyncThread chooses the request method; the reply is
     * handled under WHAT_CODE_MONEY_INFO.
     */
    private void reloadMoneyInfoFromNet(){
        moneySync=new StringSyncThread(handler,"/ios/product/list",WHAT_CODE_MONEY_INFO);
        moneySync.execute();
    }

    private void refreshMoneyInfoView(){

    }

}
