package com.solviro.reader.activity.home;

import android.widget.AdapterView;

import java.io.Serializable;

/**
 * Item click listener for the store's book lists that can be kept in a Bundle (Serializable).
 */
public interface SerOnItemClickListener extends AdapterView.OnItemClickListener, Serializable {
}
