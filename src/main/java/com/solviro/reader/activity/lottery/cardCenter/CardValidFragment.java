/*
 * Shows one tab of cards in a ListView. A StringSyncThread fetches the tab's data and delivers the
 * response string to this fragment's Handler. handleMessage parses the JSON and filterCardData
 * keeps only items of known card types in a new CardListAdapter. When this is the first tab,
 * handleMessage also passes the expiry to the host CardActivity. A load starts from onCreateView
 * when the tab is visible, from setUserVisibleHint, or from a tap on the error view, and isCreated
 * limits each view creation to one request.
 */
package com.solviro.reader.activity.lottery.cardCenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumCardType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardValidFragment extends BaseFragment implements Handler.Callback {

    @BindView(R.id.listview)
    ListView listView;

    @BindView(R.id.empty_card)
    View emptyView;

    @BindView(R.id.error_card)
    View error_view;

    private Unbinder unbinder;

    /**
     * Tab index taken from "currentPosition". It selects the card type that is queried, and only
     * tab 0 may update the activity's expiry text.
     */
    private int currentPagePosition;

    /**
     * Built in onCreateView with this fragment as its callback, so responses are handled on the
     * thread that created it.
     */
    private Handler myHandler;

    public boolean isCreated;

    private boolean isFragmentAttach;

    @Override
    public boolean handleMessage(Message msg) {
        // A response that arrives after the activity is gone is dropped. Returning false lets the
        // Handler run its own handleMessage as well.
        if (getActivity()!=null){
            JSONObject jsonObject = JsonUtil.getJSONObject((String) msg.obj);
            filterCardData(jsonObject);
            // Reads "expiry" from the response root and passes it to the activity, for tab 0 only.
            if (jsonObject!=null && isFragmentAttach && currentPagePosition == 0){
                 ((CardActivity) getActivity()).initCardExplain(JsonUtil.getInt(jsonObject,"expiry"));
            }
        }
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        isFragmentAttach = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        isFragmentAttach = false;
    }

    private void disFragmentLoading(){
        if (isFragmentAttach && getActivity()!=null)
            ((CardActivity) getActivity()).disLoading();
    }

    private void fragmentLoading(){
        if (isFragmentAttach && getActivity()!=null)
            ((CardActivity) getActivity()).loading();
    }

    /**
     * 过滤出已知卡券类型的数据并显示
     * @param jsonObject jsonObject
     */
    private void filterCardData(JSONObject jsonObject){
        List<JSONObject> jsonObjectList =  new ArrayList<>();
        // Items are read from rf.items only when status is true. Otherwise the list stays empty
        // and the empty view shows.
        if (JsonUtil.getBoolean(jsonObject,"status")) {
            JSONObject rf = JsonUtil.getJSONObject(jsonObject,"rf");
            JSONArray items = JsonUtil.getJSONArray(rf,"items");
            if (items!=null && items.length()!= 0){
                EnumCardType[] values = EnumCardType.values();
                for (int i = 0; i < items.length(); i++) {
                    JSONObject itemJsonObject = JsonUtil.getJSONObject(items, i);
                    String enumCardType = JsonUtil.getString(itemJsonObject, "enumCardType");
                    // An item is kept when its enumCardType equals an EnumCardType constant's
                    // name. Names are unique, so each item is added at most once. For example,
                    // "LOTTERY" is kept and an unknown name is dropped.
                    for (int j = 0; j < values.length; j++) {
                        if (values[j].name().equals(enumCardType)){
                            jsonObjectList.add(itemJsonObject);
                        }
                    }
                }

            }
        }
        // If the view was destroyed while the request ran, the result is discarded, but the loader
        // is still hidden.
        if (listView == null) {
            disFragmentLoading();
            return;
        }
        // Each load builds a fresh adapter, replacing the previous list entirely.
        CardListAdapter cardListAdapter = new CardListAdapter(getActivity(), jsonObjectList);
        cardListAdapter.setCurrentPagePosition(currentPagePosition);
        listView.setAdapter(cardListAdapter);
        // The ListView shows emptyView in its place whenever the filtered list is empty.
        listView.setEmptyView(emptyView);
        disFragmentLoading();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_card_content_view, container, false);
        unbinder = ButterKnife.bind(this, view);
        myHandler = new Handler(this);
        Bundle arguments = getArguments();
        currentPagePosition = arguments.getInt("currentPosition");
        isCreated = true;
        if (getUserVisibleHint())
            tryToLoadData(currentPagePosition);
        return view;
    }

    @OnClick(R.id.error_card)
    public void setNetErrorClick(){
        isCreated = true;
        tryToLoadData(currentPagePosition);
    }

    /**
     * 加载数据
     * @param CurrentPagePosition 页签位置
     */
    public void tryToLoadData(int CurrentPagePosition) {
        // isCreated acts as a one-shot flag. View creation or a retry tap sets it, and it is
        // cleared once a request is sent, so later visibility changes do not fetch again.
        if(!isCreated) {
            return;
        }
        if (error_view==null || listView == null)
            return;
        // When offline, shows the error view and leaves isCreated true, so the next visibility
        // change or tap retries.
        if (!ReaderApplication.getInstance().isNetworkConnected()){
            error_view.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            return;
        }
        error_view.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);

        fragmentLoading();
        int userId = ConfigService.getIntValue("userId");
        // Requests ANDROID_URL_CARD/<userId>/card?cardType=<type>, and the reply reaches
        // handleMessage through myHandler. For example, tab 2 for user 42 asks for .../42/card
        // with VIP_DISCOUNT's value as cardType.
        new StringSyncThread(myHandler, Constants.ANDROID_URL_CARD+"/" +userId+ "/card?cardType="+getCardType(CurrentPagePosition)).execute();
        isCreated = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            tryToLoadData(currentPagePosition);
        }
    }

    private int getCardType(int currentPagePosition) {
        switch (currentPagePosition){
            // Tab 0 queries type 0 and tabs 1 to 5 use their card type values. Any other position
            // falls back to 0.
            case 0: return 0;
            case 1: return EnumCardType.AUTHOR_LOTTERY.getValue();
            case 2: return EnumCardType.VIP_DISCOUNT.getValue();
            case 3: return EnumCardType.LOTTERY.getValue();
            case 4: return EnumCardType.DISCOUNT.getValue();
            case 5: return EnumCardType.REPLENISH.getValue();
        }
        return 0;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Clearing the flag blocks tryToLoadData until onCreateView runs again.
        isCreated = false;
    }
}
