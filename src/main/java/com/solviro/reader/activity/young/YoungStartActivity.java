/*
 * Shows the screen for switching on minor mode, with a consent checkbox, a clickable link to the
 * protection rules and a styled description. Pressing the start button needs the checkbox ticked
 * and then asks for confirmation in a dialog. If ConfigService already holds a phone number, the
 * switch happens at once. Otherwise BindPhoneActivity is started for a result, and the switch runs
 * in onActivityResult when that returns RESULT_OK. The switch sends a STOP broadcast through the
 * application, deletes all books through BookService and opens the young home screen.
 */
package com.solviro.reader.activity.young;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solviro.reader.R;
import com.solviro.reader.activity.userinfo.BindPhoneActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumServiceType;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.base.SolviroBaseFragmentActivity;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.util.constant.Constants;

/**
 * 开启青少年模式
 */
public class YoungStartActivity extends SolviroBaseFragmentActivity {

    @BindView(R.id.textView17)
    TextView tvDesc;
    @BindView(R.id.cb_young_module)
    CheckBox cbYoung;
    @BindView(R.id.btn_start_young)
    Button btnStartYoung;
    @BindView(R.id.tv_young_tips)
    TextView tvYoungTips;

    @OnClick(R.id.btn_start_young)
    void startYoung(){
          // initView only changes the button's selected state, so consent is enforced here by
          // showing a toast and returning before any dialog appears.
          if(!cbYoung.isChecked()){
              SolviRoToast.showToast("请先阅读并同意《未成年人信息保护规则》");
              return;
          }
          SolviroDialog dialog = new SolviroDialog(this);
          dialog.setMessage("是否确认开启未成年人模式？");
          dialog.setOnClickListener(null, new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  // A null or empty stored phone number counts as not bound, because
                  // TextUtils.isEmpty treats both alike.
                  if(!TextUtils.isEmpty(ConfigService.getStringValue("phone_number"))){
                      //已经绑定了手机号码
                      dialog.dismiss();
                      // The same three steps run in the same order in onActivityResult after a
                      // successful binding, so a change to one copy must be made in both.
                      ReaderApplication.getInstance().sendRestartCheckTaskBroadCast(EnumServiceType.STOP);
                      //删除全部书籍
                      BookService.delBookAll(true);
                      ActivityUtils.goYoungHomeActivity(YoungStartActivity.this);
                  }else {
                      //还未绑定手机号码
                      startActivityForResult(new Intent(YoungStartActivity.this, BindPhoneActivity.class), bindPhoneRequestCode);
                  }

              }
          });
          dialog.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_young_start;
    }

    /**
     * Request code shared by the startActivityForResult call in startYoung and the check in
     * onActivityResult; the bind result is acted on only when the two match.
     */
    int bindPhoneRequestCode = 200;

    @Override
    public void initView() {
        setToobarTitle("未成年人模式");
        btnStartYoung.setText("开启未成年人模式");
        btnStartYoung.setSelected(false);
        setPrivacyArea();
        // The button's selected state follows the checkbox, so its look reflects whether consent
        // has been given.
        cbYoung.setOnCheckedChangeListener((buttonView, isChecked) -> btnStartYoung.setSelected(isChecked));
    }

    @Override
    public void initData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a bind that does not return RESULT_OK, leaves the screen
        // unchanged. This path also finishes the activity after opening the young home screen.
        if(requestCode==bindPhoneRequestCode && resultCode==RESULT_OK){
            //已经绑定了手机号码
            ReaderApplication.getInstance().sendRestartCheckTaskBroadCast(EnumServiceType.STOP);
            //删除全部书籍
            BookService.delBookAll(true);
            ActivityUtils.goYoungHomeActivity(this);
            finish();
        }
    }


    /**
     * 设置隐私文本
     */
    private void setPrivacyArea() {
        tvYoungTips.append("已阅读并同意");
        SpannableString linkStr = new SpannableString("《未成年人信息保护规则》");
        // The span covers the whole link text, from 0 to its length.
        linkStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
              //打开web
                ActivityUtils.showWeb(YoungStartActivity.this, Constants.ANDROID_URL_MINOR, "未成年人信息保护规则");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The base call applies the default link style, including the underline; only the
                // colour is replaced afterwards.
                ds.setColor(Color.parseColor("#666666"));
            }
        }, 0, linkStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvYoungTips.append(linkStr);
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpan, and
        // the link would do nothing.
        tvYoungTips.setMovementMethod(LinkMovementMethod.getInstance());

        SpannableString descStr = new SpannableString("为呵护未成年人健康成长，青橙书屋特别推出未成年人模式，该模式下将有部分功能不开放使用，我们精选了一批教育类、知识类内容呈现在书城，以供未成年人模式下的用户阅读。 " +
                "未成年人模式是我们为促进未成年人健康成长做出的一次尝试，我们优先针对核心场景进行了优化,也将继续致力于优化更多场景。请监护人主动设置。");
        // Colours the whole text first. The colour and bold spans over the closing sentence are
        // added after this and are applied on top of it there.
        descStr.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, descStr.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        String childStr = "请监护人主动设置。";
        // childStr must remain an exact substring of descStr, because if indexOf returns -1,
        // setSpan gets a negative start and throws. The sentence ends the text as written, so is =
        // descStr.length() - 9 and ie = descStr.length().
        int is = descStr.toString().indexOf(childStr);
        int ie = childStr.length() + is;
        descStr.setSpan(new ForegroundColorSpan(Color.BLACK), is, ie, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        descStr.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), is, ie, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvDesc.setText(descStr);

    }

}
