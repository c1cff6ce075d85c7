/*
 * Callbacks the profile presenter uses for toasts, verification success and share text.
 */
package com.solviro.reader.activity.home.mine;

import com.solviro.reader.mvp.base.IBaseView;

interface MineView extends IBaseView {
    void showToast(String msg);
    void RPVerifySuccess();
    void getShareInfoSuccess(String shareTitle,String shareDesc);
}
