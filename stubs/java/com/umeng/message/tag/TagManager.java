/* Stand-in for the Umeng push SDK (not available from any registry): the device's tags, kept in memory; each
   call answers its callback at once. */
package com.umeng.message.tag;

import com.umeng.message.common.inter.ITagManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class TagManager {

    private final Set<String> tags = new LinkedHashSet<String>();

    public interface TCallBack {
        void onMessage(boolean isSuccess, ITagManager.Result result);
    }

    public interface TagListCallBack {
        void onMessage(boolean isSuccess, List<String> result);
    }

    public void addTags(TCallBack callBack, String... newTags) {
        synchronized (tags) {
            tags.addAll(Arrays.asList(newTags));
        }
        answer(callBack);
    }

    public void deleteTags(TCallBack callBack, String... oldTags) {
        synchronized (tags) {
            tags.removeAll(Arrays.asList(oldTags));
        }
        answer(callBack);
    }

    public void getTags(TagListCallBack callBack) {
        List<String> list;
        synchronized (tags) {
            list = new ArrayList<String>(tags);
        }
        if (callBack != null) {
            callBack.onMessage(true, list);
        }
    }

    /**
     * Every tag call reports success with status "ok" at once, whereas the real SDK answers after
     * its server replies and can report a failure.
     */
    private void answer(TCallBack callBack) {
        if (callBack != null) {
            ITagManager.Result result = new ITagManager.Result();
            result.status = "ok";
            callBack.onMessage(true, result);
        }
    }
}
