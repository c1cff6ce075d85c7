/*
 * Tracks chapter selection for a download screen as three id sets (bought, downloaded, selected)
 * layered over a ChapterProto of volumes and chapters. Every query walks getAllChapters, so
 * counts, prices and id lists follow catalog order and ignore selected ids that are absent from
 * the current catalog. Methods that change what the listener reports end with notifyDataSetChanged
 * followed by dealSelectedChapter, while the downloaded-chapter methods only refresh the rows.
 * getChapterPrice is the single price rule shared by the row label, the money total and the pay-id
 * list.
 */
package com.solviro.reader.activity.chapterDownload;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.vo.ChapterProto;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 章节下载列表：分卷为组，章节为子项。已下载的章节不能勾选；已购买(或整本已购/免费)的章节价格按0计。
 * 勾选变化后通过 dealSelectedChapter 把勾选数、金额、是否全选告诉监听者。
 */
public class ExpandableListAdapterChapterDownload extends BaseExpandableListAdapter {

    private Context context;
    private ChapterProto chapterProto;
    private OnChapterSelectionChangedListener listener;

    /**
     * 整本已购买或免费
     */
    private boolean isBale;
    /**
     * Per-chapter purchases; any id here prices that chapter at 0 whatever its vip flag.
     */
    private Set<Integer> boughtChapterIds = new HashSet<>();
    /**
     * Chapters already on the device: their rows show checked but disabled, and selectAllChapter
     * skips them.
     */
    private Set<Integer> downloadedChapterIds = new HashSet<>();
    /**
     * Ids the user has ticked; the methods here add only ids that are not in downloadedChapterIds.
     */
    private Set<Integer> selectedChapterIds = new HashSet<>();

    public interface OnChapterSelectionChangedListener {
        void onChapterSelectionChanged(int selectedNum, int selectedMoneySum, boolean isAllSelected);
    }

    public ExpandableListAdapterChapterDownload(Context context, ChapterProto chapterProto, OnChapterSelectionChangedListener listener) {
        this.context = context;
        this.chapterProto = chapterProto;
        this.listener = listener;
    }

    /**
     * Clears the selection because old ids may not exist in the new catalog, but neither refreshes
     * the list nor calls the listener; the caller must do both if needed.
     */
    public void setChapterProto(ChapterProto chapterProto) {
        this.chapterProto = chapterProto;
        selectedChapterIds.clear();
    }

    /**
     * Whole-book ownership changes every vip chapter's price, so the rows and the money total are
     * recomputed at once.
     */
    public void setBale(boolean isBale) {
        this.isBale = isBale;
        notifyDataSetChanged();
        dealSelectedChapter();
    }

    /**
     * Replaces rather than merges the bought set; chapterIds must not be null.
     */
    public void setBoughtChapter(List<Integer> chapterIds) {
        boughtChapterIds.clear();
        boughtChapterIds.addAll(chapterIds);
        notifyDataSetChanged();
        dealSelectedChapter();
    }

    /**
     * 下载中每成功一章调用一次；该章从勾选中移除，但不通知监听者(下载按钮此时显示进度)
     */
    public void addDownloadedChapter(int chapterId) {
        downloadedChapterIds.add(chapterId);
        selectedChapterIds.remove(chapterId);
        notifyDataSetChanged();
    }

    /**
     * Null is ignored here. Like the single-chapter variant, this does not call
     * dealSelectedChapter, so the listener is not told about selections removed here.
     */
    public void addDownloadedChapterAll(List<Integer> chapterIds) {
        if (chapterIds == null) {
            return;
        }
        downloadedChapterIds.addAll(chapterIds);
        selectedChapterIds.removeAll(chapterIds);
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the selection from scratch; for example, 10 chapters with 3 downloaded yield 7
     * selected ids.
     */
    public void selectAllChapter() {
        selectedChapterIds.clear();
        for (ChapterProto.Chapter chapter : getAllChapters()) {
            if (!downloadedChapterIds.contains(chapter.getChapterId())) {
                selectedChapterIds.add(chapter.getChapterId());
            }
        }
        notifyDataSetChanged();
        dealSelectedChapter();
    }

    public void unSelectAllChapter() {
        selectedChapterIds.clear();
        notifyDataSetChanged();
        dealSelectedChapter();
    }

    /**
     * 所有未下载的章节都已勾选(且至少有一章可选)
     */
    public boolean isAllChapterSelected() {
        // Counting selectable chapters makes an empty or fully downloaded catalog return false, so
        // there is never an "all selected" state with nothing to pick.
        int selectableCount = 0;
        for (ChapterProto.Chapter chapter : getAllChapters()) {
            if (!downloadedChapterIds.contains(chapter.getChapterId())) {
                selectableCount++;
                if (!selectedChapterIds.contains(chapter.getChapterId())) {
                    return false;
                }
            }
        }
        return selectableCount > 0;
    }

    /**
     * 统计勾选的章节数和需要花费的金额，通知监听者
     */
    public void dealSelectedChapter() {
        // Example: chapters A (free), B (vip, price 20, bought) and C (vip, price 30), all
        // selected, give selectedNum 3 and selectedMoneySum 30; with isBale true the sum becomes
        // 0.
        int selectedNum = 0;
        int selectedMoneySum = 0;
        for (ChapterProto.Chapter chapter : getAllChapters()) {
            if (selectedChapterIds.contains(chapter.getChapterId())) {
                selectedNum++;
                selectedMoneySum += getChapterPrice(chapter);
            }
        }
        if (listener != null) {
            listener.onChapterSelectionChanged(selectedNum, selectedMoneySum, isAllChapterSelected());
        }
    }

    /**
     * 勾选的章节id，按目录顺序
     */
    public ArrayList<Integer> getSelectedChapterIds() {
        // Walks the catalog instead of copying the set, so the HashSet's arbitrary order never
        // leaks out and ids not in the catalog are dropped.
        ArrayList<Integer> chapterIds = new ArrayList<>();
        for (ChapterProto.Chapter chapter : getAllChapters()) {
            if (selectedChapterIds.contains(chapter.getChapterId())) {
                chapterIds.add(chapter.getChapterId());
            }
        }
        return chapterIds;
    }

    /**
     * 勾选的章节中需要付费的章节id，按目录顺序
     */
    public List<Integer> getSelectedPayChapterIds() {
        // Uses the same price test as the money total, so these are exactly the ids that added to
        // selectedMoneySum.
        List<Integer> chapterIds = new ArrayList<>();
        for (ChapterProto.Chapter chapter : getAllChapters()) {
            if (selectedChapterIds.contains(chapter.getChapterId()) && getChapterPrice(chapter) > 0) {
                chapterIds.add(chapter.getChapterId());
            }
        }
        return chapterIds;
    }

    /**
     * 勾选的章节id，以逗号分隔，如 "12,15,16"
     */
    public StringBuilder getSelectedChapterIdsStr() {
        // Commas go only between ids; an empty selection yields an empty builder, not null.
        StringBuilder builder = new StringBuilder();
        for (Integer chapterId : getSelectedChapterIds()) {
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(chapterId);
        }
        return builder;
    }

    /**
     * 章节需要花费的金额：免费章节、已购买章节、整本已购时为0
     */
    private int getChapterPrice(ChapterProto.Chapter chapter) {
        // Free chapters return 0 first; for a vip chapter, whole-book ownership or a bought id
        // also gives 0.
        if (!chapter.getVip() || isBale || boughtChapterIds.contains(chapter.getChapterId())) {
            return 0;
        }
        return chapter.getPrice();
    }

    /**
     * Flattens the catalog in volume order, then chapter order, into a new list on each call; a
     * null catalog gives an empty list, so every loop above does nothing.
     */
    private List<ChapterProto.Chapter> getAllChapters() {
        List<ChapterProto.Chapter> chapters = new ArrayList<>();
        if (chapterProto == null) {
            return chapters;
        }
        for (int i = 0; i < chapterProto.getVolumeCount(); i++) {
            ChapterProto.Volume volume = chapterProto.getVolume(i);
            for (int j = 0; j < volume.getChapterCount(); j++) {
                chapters.add(volume.getChapter(j));
            }
        }
        return chapters;
    }

    @Override
    public int getGroupCount() {
        // A null catalog reports no groups, which keeps the list from calling the methods below,
        // since they read chapterProto without a check.
        return chapterProto == null ? 0 : chapterProto.getVolumeCount();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Assumes a non-null catalog; the list asks only for groups below getGroupCount.
        return chapterProto.getVolume(groupPosition).getChapterCount();
    }

    @Override
    public ChapterProto.Volume getGroup(int groupPosition) {
        return chapterProto.getVolume(groupPosition);
    }

    @Override
    public ChapterProto.Chapter getChild(int groupPosition, int childPosition) {
        return chapterProto.getVolume(groupPosition).getChapter(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return getGroup(groupPosition).getVolumeId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return getChild(groupPosition, childPosition).getChapterId();
    }

    @Override
    public boolean hasStableIds() {
        // Ids come from the proto's volume and chapter ids rather than from positions.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chapter_download_volume, parent, false);
        }
        ChapterProto.Volume volume = getGroup(groupPosition);
        ((TextView) convertView.findViewById(R.id.text_download_volume_name)).setText(volume.getVolumeName());
        ((TextView) convertView.findViewById(R.id.text_download_volume_count)).setText(volume.getChapterCount() + "章");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chapter_download_chapter, parent, false);
        }
        final ChapterProto.Chapter chapter = getChild(groupPosition, childPosition);
        final int chapterId = chapter.getChapterId();
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.check_download_chapter);
        TextView stateText = (TextView) convertView.findViewById(R.id.text_download_chapter_state);
        ((TextView) convertView.findViewById(R.id.text_download_chapter_name)).setText(chapter.getChapterName());

        // Label priority is downloaded, then free, then bought, then the raw price; for example, a
        // downloaded vip chapter reads as downloaded, not as its price.
        boolean downloaded = downloadedChapterIds.contains(chapterId);
        if (downloaded) {
            stateText.setText("已下载");
        } else if (!chapter.getVip()) {
            stateText.setText("免费");
        } else if (getChapterPrice(chapter) == 0) {
            stateText.setText("已购买");
        } else {
            stateText.setText(String.valueOf(chapter.getPrice()));
        }
        checkBox.setEnabled(!downloaded);
        // A downloaded row shows checked although its id is never in selectedChapterIds, so it
        // counts toward neither the number nor the sum.
        checkBox.setChecked(downloaded || selectedChapterIds.contains(chapterId));
        // The listener is reset on every bind because convertView is recycled; clearing it for
        // downloaded rows stops a reused view from keeping an old toggle.
        convertView.setOnClickListener(downloaded ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set.remove returns false when the id was not selected, so this one call toggles:
                // it removes the id if present and adds it otherwise.
                if (!selectedChapterIds.remove(chapterId)) {
                    selectedChapterIds.add(chapterId);
                }
                notifyDataSetChanged();
                dealSelectedChapter();
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
