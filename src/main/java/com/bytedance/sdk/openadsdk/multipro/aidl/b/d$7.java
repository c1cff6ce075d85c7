/*
 * Runnable that replays a reward check: it passes the captured flag, amount and name to
 * onRewardVerify on the outer instance's field a, and is a no-op while that field is null.
 */
package com.bytedance.sdk.openadsdk.multipro.aidl.b;

class d$7 implements Runnable {
   final /* synthetic */ d this$0;
   final /* synthetic */ boolean a;
   final /* synthetic */ int b;
   final /* synthetic */ String c;

   d$7(d this$0, boolean rewardVerify, int rewardAmount, String rewardName) {
      this.this$0 = this$0;
      this.a = rewardVerify;
      this.b = rewardAmount;
      this.c = rewardName;
   }

   @Override
   public void run() {
      if (this.this$0.a != null) {
         this.this$0.a.onRewardVerify(this.a, this.b, this.c);
      }
   }
}
