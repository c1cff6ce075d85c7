/*
 * Screen for one book's donations and votes: it loads the book's donation list and totals, shows a
 * header with vote and gift buttons above the list, and sends vote and donation requests. Each
 * request runs on a StringSyncThread whose reply comes back through handleMessage under a what
 * code: 1 for the list, 2 for a vote, 3 for a donation, while 4 is posted locally to open the
 * donation dialog after login. The activity listens to both dialogs, so their actions come back
 * here as doDonate, goDonate, close and goPay.
 */
package com.solviro.reader.activity.more;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.more.DonateDialog.IDonateDialogListener;
import com.solviro.reader.activity.more.DonateDialogView.IDonateDialogViewListener;
import com.solviro.reader.activity.setting.MoneyActivity;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumBookVoteType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.ErrorView.IErrorViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreActivity extends BaseFragmentActivity implements
		OnClickListener, OnItemClickListener, IDonateDialogListener,
		IDonateDialogViewListener, IErrorViewListener {

	/**
	 * Read from the "bookId" extra, 0 when absent, and used in every request path.
	 */
	private int bookId;

	private ListView listView;

	private ErrorView errorView;

	private View loadingView;

	private View headerView;

	/**
	 * The same list object the adapter reads; additions here appear after notifyDataSetChanged.
	 */
	private List<JSONObject> donateList = new ArrayList<JSONObject>();

	private DonateAdapter donateAdapter;

	private DonateDialog donateDialog;

	private ProgressDialog progressDialog;

	private StringSyncThread donateThread;

	private DonateDialogView donateDialogView;

	private StringSyncThread voteThread;

	/**
	 * Balance taken from the list reply or from the login result, and passed to the donation
	 * dialog each time it opens.
	 */
	private int money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String actionbarTitle = getIntent().getStringExtra("title");
		if (StringUtil.strIsNull(actionbarTitle)) {
			setTitle("打赏");
		} else {
			setTitle(actionbarTitle);
		}
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.setContentView(R.layout.activity_donate);

		bookId = getIntent().getIntExtra("bookId", 0);

		loadingView = findViewById(R.id.view_loading);
		errorView = (ErrorView) findViewById(R.id.view_error);
		errorView.setListener(this);
		listView = (ListView) findViewById(R.id.donate_list);

		// The header scrolls with the list and holds the vote buttons, the gift buttons and the
		// count TextViews that replies update.
		headerView = LayoutInflater.from(this).inflate(
				R.layout.item_header_donate, null);
		headerView.findViewById(R.id.header_quality_vote).setOnClickListener(
				this);
		headerView.findViewById(R.id.header_daily_vote).setOnClickListener(
				this);

		headerView.findViewById(R.id.donate_daily).setOnClickListener(this);
		headerView.findViewById(R.id.donate_daily_quality).setOnClickListener(
				this);
		headerView.findViewById(R.id.donate_d10).setOnClickListener(this);
		headerView.findViewById(R.id.donate_d30).setOnClickListener(this);
		headerView.findViewById(R.id.donate_d100).setOnClickListener(this);
		headerView.findViewById(R.id.donate_d1000).setOnClickListener(this);

		// Adding a header shifts list positions by one, which onItemClick undoes.
		listView.addHeaderView(headerView);

		donateAdapter = new DonateAdapter(this, donateList);
		listView.setAdapter(donateAdapter);
		listView.setOnItemClickListener(this);

		donateDialog = new DonateDialog();
		donateDialog.setListener(this);
		donateDialogView = new DonateDialogView();
		donateDialogView.setListener(this);

		loadDonates();
	}

	private void loadDonates() {
		loadingView.setVisibility(View.VISIBLE);
		// Any list request still running is cancelled, so only one list reply is pending.
		cancelThread(syncThread);
		syncThread = new StringSyncThread(handler, "/book/donate/" + bookId
				+ "?pageSize=10", 1);
		syncThread.execute();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The progress dialog is dismissed before the destroy check, so it closes on every reply.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

		if (onDestory) {
			return false;
		}
		JSONObject result = JsonUtil.getJSONObject((String) msg.obj);
		switch (msg.what) {

		case 1:// 打赏列表
			loadingView.setVisibility(View.INVISIBLE);
			// A failed list reply shows the error view, whose refresh callback clickRefresh loads
			// the list again.
			if (JsonUtil.getBoolean(result, "result")) {
				errorView.setVisibility(View.INVISIBLE);
				listView.setVisibility(View.VISIBLE);
				JSONArray donateArrays = JsonUtil.getJSONArray(result,
						"donatelist");
				// New records are appended to donateList, keeping any records already there.
				if (donateArrays != null && donateArrays.length() > 0) {
					for (int index = 0; index < donateArrays.length(); index++) {
						JSONObject donate = JsonUtil.getJSONObject(donateArrays,
								index);
						donateList.add(donate);
					}
				}
				donateAdapter.notifyDataSetChanged();

				TextView voteMonth = (TextView) headerView
						.findViewById(R.id.donate_daily_vote);
				TextView voteQuality = (TextView) headerView
						.findViewById(R.id.donate_daily_quality_vote);
				TextView donateQuailty = (TextView) headerView
						.findViewById(R.id.donate_quailty_count);

				voteMonth.setText(JsonUtil.getString(result, "totalSupport"));
				voteQuality
						.setText(JsonUtil.getString(result, "monthMonthly"));
				donateQuailty
						.setText(JsonUtil.getString(result, "totalDonate"));
				// The balance is kept for the donation dialog's balance line.
				money = JsonUtil.getInt(result, "money");
			} else {
				errorView.setVisibility(View.VISIBLE);
			}
			break;

		case 2:// 投票
			String voteMessage = JsonUtil.getString(result, "message");
			if (JsonUtil.getBoolean(result, "result")) {
				// msg.arg1 is the header TextView id sent with the vote request, so only the count
				// tied to the pressed button gets the reply message; a missing view is skipped.
				TextView vote = (TextView) headerView.findViewById(msg.arg1);
				if (vote != null) {
					vote.setText(voteMessage);
				}
				Toast.makeText(this, "投票成功", Toast.LENGTH_SHORT).show();
			} else {
				if (StringUtil.strIsNull(voteMessage)) {
					// A failure reply with no message falls back to a generic toast.
					voteMessage = "操作失败，请稍后重试";
				}
				Toast.makeText(this, voteMessage, Toast.LENGTH_SHORT).show();
			}
			break;

		case 3:// 打赏
			String des = JsonUtil.getString(result, "message");
			if (JsonUtil.getBoolean(result, "result")) {
				int totalDonate = JsonUtil.getInt(result, "totalDonate");
				// The returned record is inserted at index 0 below, so the latest donation shows
				// first.
				JSONObject do_donate = JsonUtil.getJSONObject(result, "doante");
				TextView temp = (TextView) headerView.findViewById(msg.arg1);
				if (temp != null) {
					temp.setText(totalDonate + "");
				}

				if (donateDialog != null) {
					donateDialog.dismiss();
				}

				Toast.makeText(this, "打赏成功", Toast.LENGTH_SHORT).show();
				donateList.add(0, do_donate);
				donateAdapter.notifyDataSetChanged();
			} else {
				if (StringUtil.strIsNull(des)) {
					des = "操作失败，请稍后重试";
				}
				Toast.makeText(this, des, Toast.LENGTH_SHORT).show();
			}
			break;

		case 4:// 登录后打开打赏对话框
			// Posted from onActivityResult with the gift type in arg1.
			openDoanteDialog(msg.arg1);
			break;

		default:
			break;
		}

		return super.handleMessage(msg);
	}

	@Override
	public void onClick(View view) {
		// While offline no request or dialog is started; the user only sees a toast.
		if (!ReaderApplication.getInstance().isNetworkConnected()) {
			Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT)
					.show();
			return;
		}

		if (view.getId() == R.id.header_quality_vote
				|| view.getId() == R.id.header_daily_vote) {// 月票
			// The quality vote button counts as daily here; the site type then picks among four
			// vote type values, so daily on HEI_YAN sends SUPPORT and daily elsewhere sends
			// RUOCHUSUPPORT.
			boolean isDaily = (view.getId() == R.id.header_quality_vote);
			int voteType = 0;
			if (Constants.SITE_TYPE == EnumSiteType.HEI_YAN) {
				if (isDaily) {
					voteType = EnumBookVoteType.SUPPORT.getValue();
				} else {
					voteType = EnumBookVoteType.MONTHLY.getValue();
				}
			} else {
				if (isDaily) {
					voteType = EnumBookVoteType.RUOCHUSUPPORT.getValue();
				} else {
					voteType = EnumBookVoteType.RUOCHUMONTHLY.getValue();
				}
			}

			// Picks which header count the reply updates: the quality vote button maps to
			// donate_daily_vote and the daily vote button maps to donate_daily_quality_vote.
			int updateId = view.getId() == R.id.header_quality_vote ? R.id.donate_daily_vote
					: R.id.donate_daily_quality_vote;
			progressDialog = ProgressDialog.show(this,
					getString(R.string.title_dialog),
					getString(R.string.text_submit_request), true, true);
			// A vote still pending is cancelled before the new one is sent.
			cancelThread(voteThread);
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("type", voteType);
			voteThread = new StringSyncThread(handler,
					"/book/vote/" + bookId,
					2, updateId, params);
			voteThread.execute(EnumMethodType.POST);
		}

		// Gift buttons are told apart only by being ImageViews; each one's tag holds its gift type
		// as a string, which is parsed to an int.
		if (view instanceof ImageView) {//打赏
			int donateType = StringUtil.str2Int0((String) view.getTag());
			openDoanteDialog(donateType);
		}
	}

	public void openDoanteDialog(int type) {
		// A user id of 0 means nobody is logged in: the login screen opens with request code 11
		// and the chosen type in "dType", and onActivityResult picks the flow up again.
		if (ReaderApplication.getInstance().getUserId() == 0) {
			Intent logInIntent = new Intent(this, UserLoginActivity.class);
			logInIntent.putExtra("dType", type);
			startActivityForResult(logInIntent, 11);
		} else {
			donateDialog.setType(type);
			donateDialog.setMoney(money);
			donateDialog.show(getSupportFragmentManager(), "add");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 1) {
			// A resultCode of 1 brings back the balance and the type; the type goes through the
			// handler as what 4 rather than opening the dialog inside this callback.
			money = data.getIntExtra("money", 0);
			int dType = data.getIntExtra("dType", 0);
			Message msg = handler.obtainMessage();
			msg.what = 4;
			msg.arg1 = dType;
			msg.sendToTarget();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A click on the header gives position 0, which becomes -1 here and is ignored.
		position = position - listView.getHeaderViewsCount();
		// 点击的是列表头
		if (position < 0) {
			return;
		}

		donateDialogView.setData(donateList.get(position));
		donateDialogView.show(getSupportFragmentManager(), "view");
	}

	@Override
	public void close() {
		if (donateDialogView != null) {
			donateDialogView.dismiss();
		}
	}

	@Override
	public void goDonate() {
		if (donateDialogView != null) {
			donateDialogView.dismiss();
			// The type comes from the record that was shown, so the new donation uses the same
			// gift kind.
			int type = JsonUtil.getInt(donateDialogView.getData(), "type");
			openDoanteDialog(type);
		}
	}

	@Override
	public void doDonate(int type, int count, String content) {
		progressDialog = ProgressDialog.show(this,
				getString(R.string.title_dialog),
				getString(R.string.text_submit_request), true, true);
		// Only one donation request is kept in flight; the reply, what 3, carries
		// R.id.donate_quailty_count so the header's total donation count is updated.
		cancelThread(donateThread);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", type);
		params.put("count", count);
		params.put("content", content);
		donateThread = new StringSyncThread(handler,
				"/book/donate/" + bookId,
				3,
				R.id.donate_quailty_count, params);
		donateThread.execute(EnumMethodType.POST);
	}

	@Override
	public void goPay() {
		// Closes the donation dialog and opens the balance top-up screen.
		if (donateDialog != null) {
			donateDialog.dismiss();
			Intent logInIntent = new Intent(this, MoneyActivity.class);
			startActivity(logInIntent);
		}
	}

	@Override
	public void clickRefresh() {
		loadDonates();
	}
}
