package com.solviro.reader.activity.common;

import android.widget.CompoundButton;

import com.solviro.reader.model.service.ConfigService;

/**
 * Saves a switch's checked state under the name of the item at this position.
 */
class SampleAdapter$1 implements CompoundButton.OnCheckedChangeListener
{

	final SampleAdapter adapter;
	final int position;

	public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
	{
		// The item's name is used as the config key and the boolean is stored as its value.
		ConfigService.saveValue(((SampleAdapter.SampleItem)adapter.getItem(position)).name, flag);
		int i = position;
	}

	SampleAdapter$1(SampleAdapter sampleadapter, int i)
	{
		adapter = sampleadapter;
		position = i;
	}
}
