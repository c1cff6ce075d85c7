/*
 * Positive-button handler for the teen dialog. It chooses among login, phone binding and teen home
 * using the login state and the stored phone_number setting. It uses fragment.youngDialogTimer and
 * youngDialog without null checks, so both must be set before the dialog is shown.
 */
package com.solviro.reader.activity.home.bookstorenew;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.solviro.reader.activity.userinfo.BindPhoneActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumServiceType;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.intentutils.ActivityUtils;

/**
 * Positive button of the teen dialog.
 */
class BookStoreFragmentNewYoungOpenClick implements DialogInterface.OnClickListener {
    final BookStoreFragmentNew fragment;

    BookStoreFragmentNewYoungOpenClick(BookStoreFragmentNew bsfn) {
        fragment = bsfn;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Stops the auto-dismiss timer first so it cannot close the dialog later.
        fragment.youngDialogTimer.cancel();
        if (!fragment.isLogin()) {
            // Not logged in: opens login for a result; onActivityResult re-shows the dialog on
            // result 1.
            ActivityUtils.goLoginActivityFromYoung(fragment.getActivity(), BookStoreFragmentNew.REQUEST_CODE_LOGIN);
            fragment.youngDialog.dismiss();
        } else {
            String phoneNum = ConfigService.getStringValue("phone_number");
            Log.i("bookapp", "phone:" + phoneNum);
            // A stored phone number is required. With one, stop background checks, delete all
            // local books and enter teen home; without one, bind a phone first.
            if (!TextUtils.isEmpty(phoneNum)) {
                ReaderApplication.getInstance().sendRestartCheckTaskBroadCast(EnumServiceType.STOP);//关闭后台检查任务
                // Books are deleted before the teen home screen opens, and the dialog is not
                // dismissed on this path.
                BookService.delBookAll(true);
                ActivityUtils.goYoungHomeActivity(fragment.getActivity());
            } else {
                Intent intent = new Intent(fragment.getActivity(), BindPhoneActivity.class);
                // Started from the fragment, so the result comes back to its onActivityResult
                // under REQUEST_CODE_BAND; the dialog also stays open here.
                fragment.startActivityForResult(intent, BookStoreFragmentNew.REQUEST_CODE_BAND);
            }
        }
    }
}
