/*
 * Shows a three-column grid of book categories for one gender and reports the user's choice
 * through getSelectedSortTypes. onCreateView picks the candidate list from the isMale argument and
 * reads the saved categories with getLocaSort. It keeps only the saved categories that appear
 * among the candidates and passes both lists to UserPreferenceAdapter. The selection is later read
 * back from that adapter.
 */
package com.solviro.reader.activity.setting.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.dic.EnumBookSortType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户偏好fragment
 */

public class PreferenceFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private UserPreferenceAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preference, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_preference);
        Bundle bundle = getArguments();
        // Without arguments, or without an isMale key, the female list is used.
        boolean isMale = false;
        if (bundle != null) {
            isMale = bundle.getBoolean("isMale");
        }
        List<EnumBookSortType> backupSortList = new ArrayList<>();
        List<EnumBookSortType> sortList = new ArrayList<>();
        if (isMale) {
            sortList.add(EnumBookSortType.SHEHUI);
            sortList.add(EnumBookSortType.XUANYI);
            sortList.add(EnumBookSortType.YOUXI);
            sortList.add(EnumBookSortType.XUANHUAN);
            sortList.add(EnumBookSortType.KEHUAN);
            sortList.add(EnumBookSortType.GUYAN);
            sortList.add(EnumBookSortType.QITA);
        } else {
            sortList.add(EnumBookSortType.HAOMEN);
            sortList.add(EnumBookSortType.HUNNIAN);
            sortList.add(EnumBookSortType.DUSHI);
            sortList.add(EnumBookSortType.JIAKONG);
            sortList.add(EnumBookSortType.ZONGCAI);
            sortList.add(EnumBookSortType.CHUANYUE);
            sortList.add(EnumBookSortType.ZHAIDOU);
            sortList.add(EnumBookSortType.LINGYI);
        }
        // Null when nothing is stored, in which case backupSortList stays empty.
        List<EnumBookSortType> temp =getLocaSort();
        if (temp != null && temp.size()>0) {
            // Keeps the saved types that are in this gender's list, in saved order. Types from the
            // other list are dropped, and a type saved twice is added twice. For example, saved
            // [HAOMEN, KEHUAN] on the female list gives [HAOMEN].
            for (int i = 0 ; i < temp.size(); i++) {
                for (int j = 0 ; j < sortList.size(); j++) {
                    if (temp.get(i).equals(sortList.get(j))) {
                        backupSortList.add(temp.get(i));
                    }
                }
            }
        }

        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);//宫格， 3列
        adapter = new UserPreferenceAdapter(getActivity(), sortList,backupSortList);
        recyclerView.setLayoutManager(manager);
        // The 20 dp spacing is converted to pixels for this device; the 3 matches the grid's
        // column count.
        recyclerView.addItemDecoration(new RecyclerItemDecoration(DensityUtil.dip2px(getActivity(), 20), 3));
        recyclerView.setAdapter(adapter);
        return view;
    }

    /**
     * Parses the stored value as a bracketed, comma-separated list of numeric ids. For example,
     * "[3, 5]" becomes "3,5", and then ids 3 and 5 go through EnumBookSortType.getEnum. Returns
     * null when nothing is stored and an empty list for "[]".
     */
    private List<EnumBookSortType> getLocaSort(){
        String sort=ConfigService.getStringValue("phone_preference");
        if (!TextUtils.isEmpty(sort)) {
            List<EnumBookSortType> backuplist=new ArrayList<>();
            sort=sort.replace("[","").replace("]","").replace(" ","");
            String[] sortArray=sort.split(",");
            for(int i =0;i<sortArray.length;i++){
                if (TextUtils.isEmpty(sortArray[i])) {
                    continue;
                }
                // Empty parts, such as the one left by "[]" or ",,", are skipped above; Integer.valueOf
                // still throws NumberFormatException on any other part that is not a number.
                backuplist.add(EnumBookSortType.getEnum(Integer.valueOf(sortArray[i])));
            }
            return  backuplist;
        }
        return null;
    }

    /**
     * 获取选中的偏好
     */
    public List<EnumBookSortType> getSelectedSortTypes() {
        // adapter is set only in onCreateView, so calling this before the view is created throws
        // NullPointerException.
        return adapter.getSelectedSortTypes();
    }
}
