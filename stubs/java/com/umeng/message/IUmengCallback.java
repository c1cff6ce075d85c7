/* Stand-in for the Umeng push SDK (not available from any registry): the answer to PushAgent.enable/disable. */
package com.umeng.message;

public interface IUmengCallback {
    void onSuccess();

    void onFailure(String s, String s1);
}
