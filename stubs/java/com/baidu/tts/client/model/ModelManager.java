/*
 * Stand-in for the Baidu TTS SDK (not served by any registry): the offline voice models downloaded
 * through the SDK. Baidu's model server can't be reached, so none has ever been downloaded and a query
 * of the local models finds none.
 */
package com.baidu.tts.client.model;

import android.content.Context;

public class ModelManager {
    private final Context context;

    public ModelManager(Context context) {
        this.context = context;
    }

    public BasicHandler<ModelBags> getLocalModels(Conditions conditions) {
        return new BasicHandler<ModelBags>(new ModelBags());
    }
}
