/*
 * Shows a contact screen with a customer-service phone and e-mail chosen by Constants.SITE_TYPE,
 * and dials the phone after a confirmation dialog. The defaults, overrides and dialog flow repeat
 * those in AboutActivity as separate copies, so changing the values here does not change the about
 * screen.
 */
package com.solviro.reader.activity.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.util.CallUtils;
import com.solviro.reader.util.DialogUtils;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.widget.IOSDialog;

public class ContactActivity extends BaseFragmentActivity {
    /**
     * Default contact pair, kept for any site type other than SN_DREAM and ZHANG_WEN.
     */
    String phone = "010-55500100";
    private String eMail = "service@reader-one.example";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        View root = findViewById(R.id.root);
        View toolBar = findViewById(R.id.toolbar);

        setToolBarHeight(root,toolBar,getString(R.string.setting_contact));

        if (Constants.SITE_TYPE == EnumSiteType.SN_DREAM && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            toolBar.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        }

        // Must run before the text views and the call listener below read phone and eMail.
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
                DialogUtils.showAlertDialog(ContactActivity.this, new IOSDialog.onOkClick() {
                    @Override
                    public void onOkClick(IOSDialog iosDialog) {
                        iosDialog.dismiss();
                        // phone is read when OK is pressed, not when the listener is created, so
                        // it holds the site-specific value set above.
                        CallUtils.call(ContactActivity.this, phone);
                    }
                }, new IOSDialog.onCancelClick() {
                    @Override
                    public void onCancelClick(IOSDialog iosDialog) {
                        iosDialog.dismiss();
                    }
                }, ContactActivity.this.getString(R.string.call_customer_service) + ("：" + phone) + "？", "客服电话", "呼叫", "取消", true);

            }
        });

        TextView tvEMail = (TextView) findViewById(R.id.textView_contact_email);
        tvEMail.setText(eMail);

    }

    /**
     * Builds an ACTION_SENDTO intent with a bare mailto: URI, so that only apps handling mailto
     * respond. It passes the address as a one-element array in EXTRA_EMAIL, along with a fixed
     * subject and an empty body.
     */
    public void sendMailByIntent(String mail) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { mail });
        intent.putExtra(Intent.EXTRA_SUBJECT, "标题");
        intent.putExtra(Intent.EXTRA_TEXT, "");
        startActivity(intent);
    }
}
