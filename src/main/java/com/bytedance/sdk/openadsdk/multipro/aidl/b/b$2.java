/*
 * Runnable that passes its captured string to method a of the outer instance's field b, and does
 * nothing while that field is null.
 */
package com.bytedance.sdk.openadsdk.multipro.aidl.b;

class b$2 implements Runnable {
    final /* synthetic */ b this$0;
    final /* synthetic */ String a;

    b$2(b this$0, String data) {
        this.this$0 = this$0;
        this.a = data;
    }

    @Override
    public void run() {
        if (this.this$0.b != null) {
            this.this$0.b.a(this.a);
        }
    }
}
