/*
 * Lists each consume type by its description. Tapping a row opens BookConsumeActivity for that
 * type, passing the type's value and description as intent extras.
 */
package com.solviro.reader.activity.setting.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.dic.EnumConsumeType;

/**
 * 明细：每种消费类型一行，点开后在 BookConsumeActivity 按日期查看该类型的记录。
 */
public class DetailListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_detail_type_list, container, false);
		ListView listView = (ListView) view.findViewById(R.id.list_consume_type);
		// The names array follows the order of EnumConsumeType.values(), which onItemClick relies
		// on to map a row position back to its type.
		EnumConsumeType[] types = EnumConsumeType.values();
		String[] names = new String[types.length];
		for (int i = 0; i < types.length; i++) {
			names[i] = types[i].getDesc();
		}
		listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		EnumConsumeType type = EnumConsumeType.values()[position];
		Intent intent = new Intent(getActivity(), BookConsumeActivity.class);
		// The value is narrowed to a byte before it is put, so the receiving screen must read it
		// as a byte extra.
		intent.putExtra("value", (byte) type.getValue());
		intent.putExtra("desc", type.getDesc());
		startActivity(intent);
	}
}
