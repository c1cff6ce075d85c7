/*
 * Shows a comic's chapter list fetched from the server, with the bookmarked chapter highlighted
 * and scrolled into view. onCreateView reads the comic id, name and Comic object from the activity
 * intent, builds the adapter over the shared list and starts loadData. The reply comes back
 * through handleMessage, which fills the list and selects the bookmarked row. setCurrMarkChapterId
 * copies the stored bookmark into currentchapterId and currentPosition and passes the chapter id
 * to the adapter; it runs at creation, after each load and on each resume. Tapping a row opens
 * ComicReadActivity for that chapter.
 */
package com.solviro.reader.activity.comicDetail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.model.domain.Comic;
import com.solviro.reader.model.domain.ComicMark;
import com.solviro.reader.model.service.ComicMarkService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.widget.ErrorView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComicChapterFragment extends BaseFragment implements View.OnClickListener, ErrorView.IErrorViewListener {
    private static final String TAG = "ComicChapterFragment";
    /**
     * Tag passed to the sync thread for its reply message.
     */
    private static final int WHAT_COMIC_CHAPTER = 0x26c;

    private RelativeLayout toolBar;
    private ImageView backViewBtn;
    private TextView toolbarTitle;

    private ImageView refreshBtn;

    private ListView listView;
    private ImageView button_reverse; // 倒序

    private ComicChapterAdapter adapter;
    /**
     * Backs the adapter by reference: loadData clears it, handleMessage appends to it and the
     * reverse button reorders it in place.
     */
    List<JSONObject> list = new ArrayList<JSONObject>();
    private ErrorView errorView;
    private View chapterListCon;

    int comicId;
    /**
     * Bookmarked chapter id and the position within it; both stay 0 until a bookmark is found.
     */
    int currentchapterId;
    int currentPosition;
    private String comicName;
    Comic comic;
    /**
     * Only decides which icon the reverse button shows; the list order itself is changed in place.
     */
    private boolean isChapterReversed = false;   // 章节逆序显示

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comic_chapter, container, false);// 返回碎片的View
        // Defaults to 0 when the intent carries no comicId, and that id then goes into the request
        // URL.
        comicId = getActivity().getIntent().getIntExtra("comicId", 0);
        comicName = getActivity().getIntent().getStringExtra("comicName");
        comic = (Comic)getActivity().getIntent().getSerializableExtra("comic");


        toolBar = (RelativeLayout) view.findViewById(R.id.top_toolbar);
        setToolBarHeight(view, toolBar, "目录");
        backViewBtn = (ImageView) view.findViewById(R.id.img_toolbar_back);
        backViewBtn.setOnClickListener(this);

        refreshBtn = (ImageView) view.findViewById(R.id.chapterlist_refresh_btn);
        refreshBtn.setOnClickListener(this);

        button_reverse = (ImageView) view.findViewById(R.id.chapterlist_reverse_btn);
        button_reverse.setOnClickListener(this);

        listView = (ListView) view.findViewById(R.id.listview);// 查找到控件
        errorView = (ErrorView) view.findViewById(R.id.error_view);
        errorView.setVisibility(View.INVISIBLE);
        errorView.setListener(this);

        setLoadingView(view);

        // currentchapterId is still 0 at this point; setCurrMarkChapterId just below corrects it
        // if a bookmark exists.
        adapter = new ComicChapterAdapter(list, getActivity(), currentchapterId);


        //  设置滚动进度
        setCurrMarkChapterId();
        listView.setAdapter(adapter);// 给控件设置适配器
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(getActivity(), ComicReadActivity.class);
                intent.putExtra("comicId", comicId);
                intent.putExtra("chapterId", JsonUtil.getInt(list.get(position), "id"));
                intent.putExtra("comic", comic);
                // A position extra is sent only when the tapped chapter is the bookmarked one;
                // other chapters open without it.
                if(currentchapterId == JsonUtil.getInt(list.get(position), "id")){
                    intent.putExtra("position", currentPosition);
                }
                ComicChapterFragment.this.startActivity(intent);
            }
        });
        loadData(true);
        return view;
    }

    private void loadData(boolean isAsc) {
        // Clearing and notifying before the request removes the old rows at once; handleMessage
        // then refills the same list.
        list.clear();
        adapter.notifyDataSetChanged();
        loadingView.setVisibility(View.VISIBLE);
        // Example: comicId 42 with isAsc true requests ANDROID_URL_COMIC +
        // "chapter/list/42?asc=true" through the inherited handler.
        syncThread = new StringSyncThread(handler, Constants.ANDROID_URL_COMIC + "chapter/list/" + comicId+"?asc="+isAsc, WHAT_COMIC_CHAPTER);
        syncThread.execute();
    }

    @Override
    public boolean handleMessage(Message msg) {
        JSONObject json = JsonUtil.getJSONObject((String) msg.obj);
        loadingView.setVisibility(View.GONE);
        // Status 1 marks success; any other status shows the error view, whose retry calls
        // clickRefresh.
        if (1 == JsonUtil.getInt(json, "status")) {
            JSONObject data = JsonUtil.getJSONObject(json, "data");
            JSONArray array = JsonUtil.getJSONArray(data, "list");
            // An empty or missing list stops here, with the loading view hidden and no row
            // selected.
            if (null == array || array.length() == 0) {
                return super.handleMessage(msg);
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = JsonUtil.getJSONObject(array, i);
                list.add(obj);
            }
            //  设置滚动进度
            setCurrMarkChapterId();
            adapter.setCurrentchapterId(currentchapterId);
            adapter.notifyDataSetChanged();

            // Scrolls to the bookmarked chapter: for ids [5, 6, 7] and currentchapterId 6 this
            // selects position 1, and with no match it stays at 0, the top.
            int position = 0;
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    if (JsonUtil.getInt(list.get(i), "id") == currentchapterId) {
                        position = i;
                        break;
                    }
                }
            }
            listView.setSelection(position);
        } else {
            errorView.setVisibility(View.VISIBLE);
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_toolbar_back:
                getActivity().finish();
                break;
            case R.id.chapterlist_refresh_btn:
                loadData(true);
                break;
            case R.id.chapterlist_reverse_btn:
                // Reversing works on the loaded list locally and sends no new request.
                Collections.reverse(list);
                adapter.notifyDataSetChanged();
                isChapterReversed = !isChapterReversed;
                if (isChapterReversed) {
                    button_reverse.setImageResource(R.drawable.chapter_list_desc2);
                } else {
                    button_reverse.setImageResource(R.drawable.chapter_list_desc);
                }

                break;
        }
    }

    @Override
    public void clickRefresh() {
        errorView.setVisibility(View.GONE);
        loadData(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        //  设置滚动进度
        setCurrMarkChapterId();
        // Redraws so the highlight matches the stored bookmark, which may have changed while the
        // fragment was paused.
        adapter.notifyDataSetChanged();
    }

    public void setCurrMarkChapterId(){
        // With no stored bookmark nothing changes, so the previous ids stay in place.
        ComicMark mark = ComicMarkService.getBookmark(comicId);

        if(null != mark){
            currentchapterId = mark.getChapterId();
            currentPosition = mark.getPosition();
            adapter.setCurrentchapterId(ComicMarkService.getBookmark(comicId).getChapterId());
        }
    }
}
