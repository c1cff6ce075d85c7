package com.alrizo.jysdk.manager.adclick;

import com.alrizo.jysdk.network.download.FileDownloadListener;

class AdvEventManager$2$1
implements FileDownloadListener {
    final AdvEventManager$2 this$0;

    AdvEventManager$2$1(AdvEventManager$2 outer) {
        this.this$0 = outer;
    }

    @Override
    public void downloadEnd() {
        AdvEventManager.asyncDownloadEnd(this.this$0.val$bidBean, this.this$0.val$urlReplaceParams);
    }

    @Override
    public void downloadException(Exception exception) {
    }

    @Override
    public void downloadProgress(int progress) {
    }

    @Override
    public void downloadStart() {
        AdvEventManager.asyncDownloadStart(this.this$0.val$bidBean, this.this$0.val$urlReplaceParams);
    }
}
