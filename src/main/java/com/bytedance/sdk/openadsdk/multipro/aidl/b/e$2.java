/*
 * Runnable that forwards a captured download-active event to onDownloadActive on the outer
 * instance's field a. It passes total bytes, current bytes, file name and app name in that order,
 * and only when the outer c() returns true.
 */
package com.bytedance.sdk.openadsdk.multipro.aidl.b;

class e$2 implements Runnable {
   final /* synthetic */ e this$0;
   final /* synthetic */ long a;
   final /* synthetic */ long b;
   final /* synthetic */ String c;
   final /* synthetic */ String d;

   e$2(e this$0, long totalBytes, long currentBytes, String fileName, String appName) {
      this.this$0 = this$0;
      this.a = totalBytes;
      this.b = currentBytes;
      this.c = fileName;
      this.d = appName;
   }

   @Override
   public void run() {
      if (this.this$0.c()) {
         this.this$0.a.onDownloadActive(this.a, this.b, this.c, this.d);
      }
   }
}
