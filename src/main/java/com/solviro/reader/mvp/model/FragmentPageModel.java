/*
 * Drives paged GET loading and reports progress to registered observers. A caller sets requestUrl
 * and calls tryToLoadData, which moves the page counter forward through hasMore, drops the call
 * while a request is in flight, and then calls loadData. loadData sends pageNum and marks loading.
 * Its callback notifies every observer with the current operate, and on failure it steps the
 * counter back so the same page is requested again.
 */
package com.solviro.reader.mvp.model;

import com.solviro.reader.mvp.base.BaseNetModel;
import com.solviro.reader.mvp.callback.INetCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class FragmentPageModel extends BaseNetModel {
    private String requestUrl;

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    private Map<String, Object> params = new HashMap<>();
    private int currentPagePosition;
    /**
     * Copy-on-write lets an observer add or remove itself inside a notify loop without a
     * ConcurrentModificationException.
     */
    private List<ModelObserver> modelObserverList = new CopyOnWriteArrayList<>();
    /**
     * Set by notifyLoadingStart and cleared by either completion notify. Only tryToLoadData checks
     * it; a direct loadData call does not.
     */
    private boolean isLoading;
    ModelObserver.Operate operate;

    public ModelObserver.Operate getOperate() {
        return operate;
    }

    public void setOperate(ModelObserver.Operate operate) {
        this.operate = operate;
    }

    /**
     * Ignores null and duplicates, so each observer gets one callback per event.
     */
    public void addModelObserver(ModelObserver modelObserver) {
        if (modelObserver != null && !modelObserverList.contains(modelObserver)) {
            modelObserverList.add(modelObserver);
        }
    }

    public void removeModelObserver(ModelObserver modelObserver) {
        if (modelObserverList.contains(modelObserver)) {
            modelObserverList.remove(modelObserver);
        }
    }

    private void notifyLoadingStart(ModelObserver.Operate operate) {
        isLoading = true;
        for (ModelObserver modelObserver : modelObserverList) {
            modelObserver.onLoadingStart(operate);
        }
    }

    final void notifyLoadingSuccess(JSONObject jsonObject, ModelObserver.Operate operate) {
        isLoading = false;
        for (ModelObserver modelObserver : modelObserverList) {
            modelObserver.onLoadingSuccess(jsonObject, operate);
        }
    }

    final void notifyLoadingError(ModelObserver.Operate operate) {
        isLoading = false;
        for (ModelObserver modelObserver : modelObserverList) {
            modelObserver.onLoadingError(operate);
        }
    }

    /**
     * Not a pure query: below 30 it advances currentPagePosition. From 0, the first call makes it
     * 1 and the thirtieth makes it 30; the next call returns false and leaves it at 30.
     */
    public boolean hasMore() {
        if (currentPagePosition < 30) {
            currentPagePosition++;
            return true;
        } else return false;
    }

    public void tryToLoadData(boolean forceLoad, ModelObserver.Operate operate) {

        // Stored before the in-flight check, so operate changes even when the call is then
        // dropped.
        setOperate(operate);
        if (isLoading) {
            return;
        }
        // hasMore runs first and still advances the page when forceLoad is true; at page 30 a
        // forced load requests page 30 again.
        if (hasMore() || forceLoad) {
            loadData();
        }
    }

    public void loadData() {
        buildParams();
        // Captured so the failure path rolls back from the page actually sent: a failed page 5
        // sets the counter to 4, and the next hasMore brings it back to 5.
        final int requestedPage = currentPagePosition;
        notifyLoadingStart(operate);
        doGet(requestUrl, params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                notifyLoadingSuccess(data, operate);

            }

            @Override
            public void onFail(String errMsg) {
                // Step back so the next load requests the failed page again.
                currentPagePosition = requestedPage - 1;
                notifyLoadingError(operate);
            }
        });
    }

    private void buildParams() {
        // Cleared first so pageNum, as a string, is the only parameter sent.
        params.clear();
        params.put("pageNum", String.valueOf(currentPagePosition));
    }
}
