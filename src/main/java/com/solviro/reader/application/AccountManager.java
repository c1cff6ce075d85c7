/*
 * Lazily creates one shared instance under the class lock. The instance keeps no state, and
 * isLogin asks ReaderApplication on every call.
 */
package com.solviro.reader.application;

/**
 * 当前账号的登录状态
 */
public class AccountManager {

    private static AccountManager instance;

    private AccountManager() {
    }

    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    public boolean isLogin() {
        return ReaderApplication.getInstance().userIsLogin();
    }
}
