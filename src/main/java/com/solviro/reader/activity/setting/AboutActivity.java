/*
 * Shows the about screen: the version name, a customer-service phone and e-mail chosen by site
 * type, a link to a follow screen, and a hidden panel reached by tapping one view repeatedly.
 * onCreate picks the contact pair from Constants.SITE_TYPE before binding it to the views. The
 * call listener reads the phone field when tapped, so it dials whatever value onCreate settled on.
 * The activity's own onClick, wired only to R.id.textView, counts taps in clickCount and from the
 * fifth tap on shows the channel name and a button that opens TestActivity.
 */
package com.solviro.reader.activity.setting;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.util.CallUtils;
import com.solviro.reader.util.DialogUtils;
import com.solviro.reader.util.ManifestUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.widget.IOSDialog;

public class AboutActivity extends BaseFragmentActivity implements View.OnClickListener{
    /**
     * Tap counter for R.id.textView; it is never reset, so it only grows for the life of this
     * activity instance.
     */
    private int clickCount = 0;
    /**
     * Default contact pair, used as is unless the site type below is SN_DREAM or ZHANG_WEN.
     */
    String phone = "010-55500100";
    private String eMail = "service@reader-one.example";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_solviro);
        View root = findViewById(R.id.root);
        View toolBar = findViewById(R.id.toolbar);

        setToolBarHeight(root,toolBar,getString(R.string.setting_aboue));

        // On SN_DREAM builds running KitKat or later, the toolbar background is made transparent.
        if (Constants.SITE_TYPE == EnumSiteType.SN_DREAM && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            toolBar.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        }

        TextView textView2 = (TextView)findViewById(R.id.text_view_2);

        findViewById(R.id.textView).setOnClickListener(this);

        textView2.setText("当前版本：" + ReaderApplication.getVersionName());

        if (Constants.SITE_TYPE == EnumSiteType.SN_DREAM && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            toolBar.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        }

        // Overwrites the defaults, and any other site type keeps them; this must run before the
        // text views and the call listener below read phone and eMail.
        if (Constants.SITE_TYPE == EnumSiteType.SN_DREAM) {
            phone = "010-55500200";
            eMail = "service@reader-two.example";
        } else if (Constants.SITE_TYPE == EnumSiteType.ZHANG_WEN) {
            phone = "010-55500300";
            eMail = "channel@reader-three.example";
        }

        TextView tvPhone = (TextView) findViewById(R.id.textView_contact_phone);
        tvPhone.setText(phone);
        findViewById(R.id.layout_contact_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Asks for confirmation before dialing: only the OK branch places the call, and
                // both branches dismiss the dialog. The trailing true is passed through to
                // DialogUtils unchanged.
                DialogUtils.showAlertDialog(AboutActivity.this, new IOSDialog.onOkClick() {
                    @Override
                    public void onOkClick(IOSDialog iosDialog) {
                        iosDialog.dismiss();
                        CallUtils.call(AboutActivity.this, phone);
                    }
                }, new IOSDialog.onCancelClick() {
                    @Override
                    public void onCancelClick(IOSDialog iosDialog) {
                        iosDialog.dismiss();
                    }
                }, AboutActivity.this.getString(R.string.call_customer_service) + ("：" + phone) + "？", "客服电话", "呼叫", "取消", true);
            }
        });

        TextView tvEMail = (TextView) findViewById(R.id.textView_contact_email);
        tvEMail.setText(eMail);
        findViewById(R.id.textView_follow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling finish() after starting the follow screen removes this screen from the
                // back stack, so Back from there skips it.
                startActivity(new Intent(AboutActivity.this,FollowWeiXinActivity.class));
                finish();

            }
        });
    }

    @Override
    public void onClick(View view) {

        clickCount += 1;

        // repeated taps reveal the channel name and the test entry
        if(clickCount > 4){
            try {
                String msg = ManifestUtil.getChannel(AboutActivity.this);
                View layoutHidden = findViewById(R.id.layout_hidden);

                // The hidden layout may be absent from the inflated layout; in that case only the
                // channel text is shown.
                if (layoutHidden != null) {
                    layoutHidden.setVisibility(View.VISIBLE);
                    View.OnClickListener onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            startActivity(new Intent(AboutActivity.this, TestActivity.class));

                        }
                    };

                    findViewById(R.id.button_test).setOnClickListener(onClickListener);

                }

                TextView textView1 = (TextView)findViewById(R.id.text_view_1);
                textView1.setVisibility(View.VISIBLE);
                textView1.setText(msg);


            }catch (Exception e){
                e.printStackTrace();
            }

        }

    }
}
