/*
 * Backs a list of on/off settings. getView binds each row's Switch to ConfigService using the
 * item's name, and a listener per row writes changes back, so the config store, not the adapter,
 * holds the checked state.
 */
package com.solviro.reader.activity.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.solviro.reader.R;
import com.solviro.reader.model.service.ConfigService;

import java.util.List;

/**
 * 开关列表：每行一个开关，状态存在配置里，键为该行的 name（保存见 SaveSwitchStateListener）。
 * No anonymous class here: SaveSwitchStateListener is the given listener class of this adapter.
 */
public class SampleAdapter extends BaseAdapter {

	/**
	 * 一行：name 为配置键，title 为显示的文字
	 */
	public static class SampleItem {
		public String name;
		public String title;

		public SampleItem(String name, String title) {
			this.name = name;
			this.title = title;
		}
	}

	private LayoutInflater inflater;
	private List<SampleItem> items;

	public SampleAdapter(Context context, List<SampleItem> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are simply positions, so they are not stable if items is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when no recycled view is offered; otherwise the old row is
			// rebound.
			convertView = inflater.inflate(R.layout.item_sample_switch, parent, false);
		}
		SampleItem item = items.get(position);
		Switch switchView = (Switch) convertView.findViewById(R.id.switch_sample);
		// A reused row still has the listener of its old position: drop it before setting the state.
		switchView.setOnCheckedChangeListener(null);
		switchView.setText(item.title);
		// The checked state is read from the config on every bind, so a row scrolled back into
		// view shows the last saved value.
		switchView.setChecked(ConfigService.getBooleanValue(item.name));
		// A new listener is created on each bind and captures this row's current position.
		switchView.setOnCheckedChangeListener(new SaveSwitchStateListener(this, position));
		return convertView;
	}

	/**
	 * Saves a switch's checked state under the name of the item at this position.
	 */
	static class SaveSwitchStateListener implements CompoundButton.OnCheckedChangeListener
	{

		final SampleAdapter adapter;
		/**
		 * Fixed at bind time and used to look up the item when the switch changes, so items must
		 * keep its order while rows are on screen.
		 */
		final int position;

		public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
		{
			// The item's name is used as the config key and the boolean is stored as its value.
			ConfigService.saveValue(((SampleAdapter.SampleItem)adapter.getItem(position)).name, flag);
			int i = position;
		}

		SaveSwitchStateListener(SampleAdapter sampleadapter, int i)
		{
			adapter = sampleadapter;
			position = i;
		}
	}
}
