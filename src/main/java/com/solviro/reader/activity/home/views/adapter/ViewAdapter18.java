/*
 * Shows one fixed row of five buttons and reports each tap to the shelf listener as
 * onRecommendMoreClick with its own integer code: 1, 3, 4, 5 or 6. The click handlers are attached
 * when the row's view holder is created. Binding therefore has nothing to do, and setData only
 * stores the new shelf and asks the list to redraw.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.util.BaseShelf;

public class ViewAdapter18 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
	@Override
	public LayoutHelper onCreateLayoutHelper() {
		// A plain linear helper is enough because the block always has a single row.
		return new LinearLayoutHelper();
	}

	private Context context;
	private BaseShelf baseShelf;

	/**
	 * Package-private and possibly null; every click handler checks it before calling, so without
	 * a listener the taps do nothing.
	 */
	OnShelfViewClickListener onShelfViewClickListener;

	public ViewAdapter18(Context context, BaseShelf baseShelf,
                         OnShelfViewClickListener onShelfViewClickListener) {
		this.context = context;
		this.baseShelf = baseShelf;
		this.onShelfViewClickListener = onShelfViewClickListener;
	}

	/**
	 * The shelf is only stored here, so the refresh re-runs an empty bind and leaves the buttons
	 * as they are.
	 */
	public void setData(BaseShelf baseShelf) {
		this.baseShelf = baseShelf;
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because the RecyclerView attaches the row itself; passing the
		// parent still lets the layout's own layout params apply.
		View view = LayoutInflater.from(context).inflate(R.layout.layout_view_adapter18, parent, false);

		// Handlers are set once per created holder, not per bind, so a recycled holder keeps them
		// without rewiring.
		view.findViewById(R.id.tv_rank_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onShelfViewClickListener != null){
					onShelfViewClickListener.onRecommendMoreClick(1);
				}
			}
		});

		view.findViewById(R.id.tv_book_store_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onShelfViewClickListener != null){
					onShelfViewClickListener.onRecommendMoreClick(3);
				}
			}
		});

		view.findViewById(R.id.tv_select_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onShelfViewClickListener != null){
					onShelfViewClickListener.onRecommendMoreClick(4);
				}
			}
		});

		view.findViewById(R.id.tv_recommend_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onShelfViewClickListener != null){
					onShelfViewClickListener.onRecommendMoreClick(5);
				}
			}
		});

		view.findViewById(R.id.tv_monthly_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onShelfViewClickListener != null){
					onShelfViewClickListener.onRecommendMoreClick(6);
				}
			}
		});

		return new ViewHolder1(view);
	}

	/**
	 * Left empty because the row shows no shelf data and its click handlers were set in
	 * onCreateViewHolder.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


	}

	@Override
	public int getItemCount() {
		// Always exactly one row, whatever the shelf holds.
		return 1;
	}

	@Override
	public int getItemViewType(int position) {
		return 20;
	}

	/**
	 * Looks up the same five buttons, by the same ids, that onCreateViewHolder wires.
	 */
	class ViewHolder1 extends RecyclerView.ViewHolder {
		TextView selectButton;
		TextView rankButton;
		TextView bookStoreButton;
		TextView recommendButton;
		TextView monthlyButton;

		public ViewHolder1(View itemView) {
			super(itemView);

			selectButton = (TextView) itemView.findViewById(R.id.tv_select_btn);
			rankButton = (TextView) itemView.findViewById(R.id.tv_rank_btn);
			bookStoreButton = (TextView) itemView.findViewById(R.id.tv_book_store_btn);
			recommendButton = (TextView) itemView.findViewById(R.id.tv_recommend_btn);
			monthlyButton = (TextView) itemView.findViewById(R.id.tv_monthly_btn);
		}
	}

}
