/*
 * Binds a list of task JSON objects into ListView rows of item_author_task. Each row shows the
 * book name, the author, the task content, an end time prefixed with 截止, and a cover loaded
 * through the shared ImageLoader. Clicks go to the single AuthorTaskClickListener set after
 * construction: a tap on the row passes the task's "id", and a tap on the cover passes its
 * "bookId".
 */
package com.solviro.reader.activity.lottery.authorTask;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

/**
 * Rows of AuthorTaskActivity, one task each: the row opens the task, the cover opens the book.
 */
public class AuthorTaskAdapter extends BaseAdapter {

    /**
     * Receiver of row clicks. taskId and bookId are the row's "id" and "bookId" values as read by
     * JsonUtil.getInt.
     */
    public interface AuthorTaskClickListener {
        void onTaskClick(int taskId);

        void onTaskBookClick(int bookId);
    }

    /**
     * Kept as given; getCount treats a null list as empty.
     */
    private List<JSONObject> list;
    private LayoutInflater inflater;
    private AuthorTaskClickListener listener;

    public AuthorTaskAdapter(Context context, List<JSONObject> list) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    public void setOnTaskClickListener(AuthorTaskClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return null == list ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused. A view is inflated only when there is no convertView, and every view
        // below is set on every call, so a recycled row never keeps another task's text or cover.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_author_task, parent, false);
        }
        JSONObject item = list.get(position);
        final int taskId = JsonUtil.getInt(item, "id");
        final int bookId = JsonUtil.getInt(item, "bookId");
        // An empty or missing endTime leaves the field blank; any other value X shows as "截止 X".
        String endTime = JsonUtil.getString(item, "endTime");
        ((TextView) convertView.findViewById(R.id.tv_task_book_name)).setText(JsonUtil.getString(item, "bookName"));
        ((TextView) convertView.findViewById(R.id.tv_task_author)).setText(JsonUtil.getString(item, "authorName"));
        ((TextView) convertView.findViewById(R.id.tv_task_content)).setText(JsonUtil.getString(item, "content"));
        ((TextView) convertView.findViewById(R.id.tv_task_end_time)).setText(StringUtil.strNotNull(endTime) ? "截止 " + endTime : "");
        ImageView cover = (ImageView) convertView.findViewById(R.id.img_task_cover);
        ImageLoader.getInstance().displayImage(JsonUtil.getString(item, "iconUrlSmall"), cover, ImageLoaderOptUtils.getBookCoverOpt());
        // New listeners are attached on every bind and capture this row's final taskId and bookId,
        // so a reused view reports the row it now shows. The null check means clicks before
        // setOnTaskClickListener do nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTaskClick(taskId);
                }
            }
        });
        // The cover has its own listener, so a tap on it opens the book instead of the task.
        cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTaskBookClick(bookId);
                }
            }
        });
        return convertView;
    }
}
