/*
 * Declares the view, model and presenter roles for a book's fan list. The presenter loads by book
 * id with no paging flag. The view gets the fan entries through bindAdapter and the current user's
 * own fan record separately through bindHeadInfo.
 */
package com.solviro.reader.mvp.icontract;

import com.solviro.reader.mvp.base.BaseNetModel;
import com.solviro.reader.mvp.base.BasePresenter;
import com.solviro.reader.mvp.base.IBaseView;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.BookFansData;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface IBookFansContact {
    interface IFansView extends IBaseView {

        void bindAdapter(List<BookFansData.ListBean> fansData);

        void bindHeadInfo(BookFansData.MyFansBean myFansBean);

        void upDataEmptyView(boolean result);

    }

    abstract class IBookFansModel extends BaseNetModel {

        public abstract void loadData(String BookId,Map<String, Object> params, INetCallBack<JSONObject> callback);

    }

    abstract class IBookFansPresenter extends BasePresenter<IFansView, IBookFansModel> {

        public abstract void loadData(String bookId);

    }
}
