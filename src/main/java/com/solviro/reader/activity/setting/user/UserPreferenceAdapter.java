/*
 * Binds the given book sorts into cells whose selected state comes from selectedList; a tap adds
 * or removes that sort and rebinds only the tapped cell. The constructor copies the starting
 * selection, so taps never change the caller's list, and the current choice is read back through
 * getSelectedSortTypes.
 */
package com.solviro.reader.activity.setting.user;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.dic.EnumBookSortType;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of book sorts for the reading preference; a tap selects or unselects a sort, and the
 * sorts saved before start selected.
 */
public class UserPreferenceAdapter extends RecyclerView.Adapter<UserPreferenceAdapter.ViewHolder> {

    private final Context context;
    private final List<EnumBookSortType> sortList;
    private final List<EnumBookSortType> selectedList;

    public UserPreferenceAdapter(Context context, List<EnumBookSortType> sortList, List<EnumBookSortType> selectedList) {
        this.context = context;
        this.sortList = sortList;
        // A copy of the saved selection; passing null here throws, since ArrayList copies from the
        // given collection.
        this.selectedList = new ArrayList<>(selectedList);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_user_preference, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final EnumBookSortType sortType = sortList.get(position);
        holder.nameView.setText(sortType.getDesc());
        // Selection is tested by list membership, so the view state always follows selectedList.
        holder.nameView.setSelected(selectedList.contains(sortType));
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps toggle: a selected sort is removed, any other is appended after the earlier
                // ones.
                if (selectedList.contains(sortType)) {
                    selectedList.remove(sortType);
                } else {
                    selectedList.add(sortType);
                }
                // The position is read at tap time from the holder rather than from the bound
                // position, which can be stale by then.
                notifyItemChanged(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return sortList.size();
    }

    /**
     * 获取选中的偏好
     */
    public List<EnumBookSortType> getSelectedSortTypes() {
        // Returns the live internal list, so later taps keep changing what the caller holds.
        return selectedList;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        ViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.textView_preference_name);
        }
    }
}
