/* Part of the JY ad SDK that the first commit lacks, written from its callers in the tree. */
package com.alrizo.jysdk.manager.adview;

import android.app.Activity;
import android.widget.ImageView;

import com.alrizo.adsdk.adv.nativ.ADNativeExpressADListener;
import com.alrizo.adsdk.adv.nativ.ADNativeExpressADView;
import com.alrizo.jysdk.adv.nativ.JYAdData;
import com.alrizo.jysdk.adv.nativ.JYNativeExpressADView;
import com.alrizo.jysdk.bean.AdvBean;
import com.alrizo.jysdk.singleton.ThreadPoolSingleton;
import com.qq.e.ads.nativ.ADSize;

import java.util.ArrayList;
import java.util.List;

/** Builds an image view per ad of the answer and hands them to the listener. */
public class PatternAdViewManager {

    /**
     * Does all its work in the constructor. It makes one ImageView per entry of adData and wraps
     * it as a JYNativeExpressADView that carries the entry's bid and the listener. It then passes
     * all of them to onADLoaded in adData's order. An empty adData still reports an empty list.
     */
    public PatternAdViewManager(List<JYAdData> adData, ADSize adSize, Activity activity, ADNativeExpressADListener listener) {
        List<ADNativeExpressADView> views = new ArrayList<>();
        for (JYAdData data : adData) {
            ImageView imageView = new ImageView(activity);
            // The task is given the data and its view and runs on the shared pool, so the views
            // reach the listener before it has necessarily run.
            ThreadPoolSingleton.getInstance().addTask(new LoadFirstImageRunnable(data, imageView));
            views.add(ADNativeExpressADView.createFromJY(new JYNativeExpressADView(activity, imageView, AdvBean.of(data.getBidBean()), listener)));
        }
        // A null listener gets no callback, though the views and tasks are still created.
        if (listener != null) {
            listener.onADLoaded(views);
        }
    }
}
