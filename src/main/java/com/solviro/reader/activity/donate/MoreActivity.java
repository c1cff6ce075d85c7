/*
 * Donation screen for one book, whose id comes from the bookId extra. A list header lets the user
 * pick one of six gift icons, enter a count and a message, and see the cost and their balance;
 * below it, donation records load from the server. Requests come back through the inherited
 * handler into handleMessage, keyed by what codes for the list load, the donation post and
 * reopening the donate dialog. A user who is not logged in is sent to login for a result, and the
 * returned balance and type reopen the donate dialog through a handler message.
 */
package com.solviro.reader.activity.donate;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.more.DonateAdapter;
import com.solviro.reader.activity.more.DonateDialog;
import com.solviro.reader.activity.more.DonateDialog.IDonateDialogListener;
import com.solviro.reader.activity.more.DonateDialogView;
import com.solviro.reader.activity.more.DonateDialogView.IDonateDialogViewListener;
import com.solviro.reader.activity.setting.MoneyActivity;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumDonateType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.ErrorView.IErrorViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreActivity  extends BaseFragmentActivity implements TextWatcher,OnClickListener,OnItemClickListener,IDonateDialogListener,IDonateDialogViewListener,IErrorViewListener{

	public static final int TYPE_FIRST = 0;
	private static final int WHAT_GET_CONTENT = 1;
	private static final int WHAT_BOOK_PENG_CHAHNG = 3;
	private static final int WHAT_OPEN_DONATE = 4;
	private int bookId;
	/**
	 * Account balance from the server, shown in the header and passed to the donate dialog; 0
	 * until a list load or login result fills it.
	 */
	private int money;
	private ListView listView;
	private TextView rechangeTxt;
	private View headerView;
	private DonateAdapter adapter;
	private List<JSONObject> list = new ArrayList<JSONObject>();
	private ProgressDialog pd;
	private DonateDialog donateDialog;
	private StringSyncThread pengchangSyncThread;
	/**
	 * iconList, selectList and typeList are filled in the same index order, so one index names an
	 * icon, its selection mark and its gift type.
	 */
	private List<ImageView> iconList = new ArrayList<ImageView>();
	private List<ImageView> selectList = new ArrayList<ImageView>();
	private List<Integer> typeList = new ArrayList<Integer>();
	EditText editText;
	EditText contentText;
	TextView donateName;
	TextView textView_rechange;
	/**
	 * Currently selected gift type; starts at 0, and initHeaderView replaces it with the first
	 * icon's type when 0 has no enum.
	 */
	int type;
	EnumDonateType dType;
	private DonateDialogView donateViewDialog;
	private int firstType;
	private ErrorView errorView;
	/**
	 * Request code for the login screen; onActivityResult reacts to resultCode only and does not
	 * check it.
	 */
	private static final int GO_TO_LOGIN = 11;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		String title = getIntent().getStringExtra("title");
		if(StringUtil.strIsNull(title)){
			title = "打赏";
		}
		setContentView(R.layout.activity_more);
		View rootView = findViewById(R.id.root);
		View toolbarView = findViewById(R.id.toolbar);
		setToolBarHeight(rootView, toolbarView, title);
		setLoadingView(rootView);
		// 0 when the extra is missing; it is appended to both the list URL and the donate URL.
		bookId = getIntent().getIntExtra("bookId", 0);
		errorView = (ErrorView) findViewById(R.id.error_view);
		errorView.setListener(this);
		loadData();
		listView = (ListView) findViewById(R.id.list_view);
		
		headerView = LayoutInflater.from(this).inflate(R.layout.activity_more_donate_header, null);
		initHeaderView();
		DisplayMetrics dm= new DisplayMetrics();
		WindowManager dis=(WindowManager)getSystemService(WINDOW_SERVICE);
		dis.getDefaultDisplay().getMetrics(dm);
		// The header sits before the records, so list positions are offset by the header count,
		// which onItemClick subtracts.
		listView.addHeaderView(headerView);
		adapter = new DonateAdapter(this, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		donateViewDialog = new DonateDialogView(this, R.style.setting_dialog);
		donateViewDialog.setListener(this);
	}
	
	private void initHeaderView(){
		if(headerView == null){
			return;
		}
		iconList.add((ImageView) headerView.findViewById(R.id.imageView_donate_1));
		iconList.add((ImageView) headerView.findViewById(R.id.imageView_donate_2));
		iconList.add((ImageView) headerView.findViewById(R.id.imageView_donate_3));
		iconList.add((ImageView) headerView.findViewById(R.id.imageView_donate_4));
		iconList.add((ImageView) headerView.findViewById(R.id.imageView_donate_5));
		iconList.add((ImageView) headerView.findViewById(R.id.imageView_donate_6));
		selectList.add((ImageView) headerView.findViewById(R.id.imageView_select_1));
		selectList.add((ImageView) headerView.findViewById(R.id.imageView_select_2));
		selectList.add((ImageView) headerView.findViewById(R.id.imageView_select_3));
		selectList.add((ImageView) headerView.findViewById(R.id.imageView_select_4));
		selectList.add((ImageView) headerView.findViewById(R.id.imageView_select_5));
		selectList.add((ImageView) headerView.findViewById(R.id.imageView_select_6));
		// Each icon's tag holds its gift type as text; the first icon's type is the fallback.
		this.firstType = StringUtil.str2Int(iconList.get(TYPE_FIRST).getTag().toString().trim());
		this.dType = EnumDonateType.getEnum(type);
		
		// With no usable type, setup stops here, before donateName, editText and the other header
		// fields are looked up.
		if (dType == null) {
			type = this.firstType;
			dType = EnumDonateType.getEnum(type);
			if(dType == null){
				return;
			}
		}
		ImageView imageView = (ImageView) headerView.findViewById(R.id.img);
		if (imageView != null) {
			imageView.setImageResource(dType.getLargeResId());
		}
		
		for (int i = 0; i < iconList.size(); i++) {
			if(iconList.get(i) != null){
			final int finalIndex = i;
			// This local type shadows the field; typeList skips null icons, so its indices match
			// iconList only while every icon is found.
			int type =  StringUtil.str2Int(iconList.get(finalIndex).getTag().toString().trim());
			this.typeList.add(type);
			iconList.get(finalIndex).setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {

					// The tapped gift becomes the one shown and sent.
					setSelection(finalIndex);
					MoreActivity.this.type = typeList.get(finalIndex);
					dType = EnumDonateType.getEnum(MoreActivity.this.type);
					((ImageView) headerView.findViewById(R.id.img)).setImageResource(dType.getLargeResId());
					donateName.setText(dType.getClazz());
					contentText.setText(dType.getDesc());
					textView_rechange.setText("(" + dType.getPrice() + ReaderApplication.getContext().getString(R.string.money_danwei) + "/" + dType.getUnit() + ")");
					// Recomputes the cost for the current count with the new price.
					showRechangeTxt(editText.getText().toString());

				}
			});
			}
		}
		// Example: typeList [3, 5, 7] with type 5 gives index 1; a type not in the list gives 0,
		// the first icon.
		int selection = this.getSelectionFromType(type);
		
		setSelection(selection);
		
		donateName = (TextView) headerView.findViewById(R.id.donate_name);
		donateName.setText(dType.getClazz());
		
		View v = headerView.findViewById(R.id.do_donate);
		v.setOnClickListener(this);
		editText = (EditText) headerView.findViewById(R.id.edit_text);

		editText.addTextChangedListener(this);
		
		contentText = (EditText) headerView.findViewById(R.id.content);
		contentText.setText(this.dType.getDesc());
		
		textView_rechange = (TextView) headerView.findViewById(R.id.rechange);
		textView_rechange.setText("(" + this.dType.getPrice() + ReaderApplication.getContext().getString(R.string.money_danwei) + "/" + dType.getUnit() + ")");
		
		rechangeTxt = (TextView) headerView.findViewById(R.id.rechange_txt);
		// Null input counts as 1, so the price line shows before anything is typed.
		showRechangeTxt(null);
		
		TextView my_moneyTxt = (TextView) headerView.findViewById(R.id.my_money);
		my_moneyTxt.setText(Html.fromHtml("我的余额：<font color='" + ReaderApplication.getContext().getString(R.string.donate_money_color) + "'>" + money + "</font> " + ReaderApplication.getContext().getString(R.string.money_danwei)));
	}

	final void showRechangeTxt(String moneyStr){
		
		int money;
		if(StringUtil.strIsNull(moneyStr)){
			moneyStr = "1";
		}
		money = StringUtil.str2Int0(moneyStr);

		if (rechangeTxt != null && this.dType != null) {
			// The local money is the count, not the balance field; cost is count times price.
			// Example: text 3 with price 10 shows a cost of 30.
			rechangeTxt.setText(Html.fromHtml(money + dType.getUnit() + dType.getClazz()+ "=<font color='" + ReaderApplication.getContext().getString(R.string.donate_color) + "'>" + money * dType.getPrice() + "</font>" + ReaderApplication.getContext().getString(R.string.money_danwei)));
		}
	}
	
	private void loadData(){
		loading();
		cancelThread(syncThread);
		// Cancels any previous list load so only the newest result fills the list; 20 records are
		// requested.
		syncThread = new StringSyncThread(handler, Constants.ANDROID_URL_DONATE_LIST + bookId + "?pageSize=20",WHAT_GET_CONTENT);
		syncThread.execute();
	}
	
	public boolean handleMessage(Message msg) {
		// The progress dialog closes before the destroyed check, so it goes away even when the
		// result is then dropped.
		if (pd != null) {
			pd.dismiss();
		}
		if (onDestory) {
			return false;
		}
		// Every branch shares this parsed body; WHAT_OPEN_DONATE reads arg1 instead and does not
		// use it.
		JSONObject object = JsonUtil.getJSONObject((String)msg.obj);
		String message = JsonUtil.getString(object, "message");
		String code = JsonUtil.getString(object, "code");
		JSONArray array;
		switch (msg.what) {
		case WHAT_BOOK_PENG_CHAHNG:
			boolean result = JsonUtil.getBoolean(object, "result");
			if (result) {
				if (donateDialog != null) {
					donateDialog.dismiss();
				}
				Toast.makeText(ReaderApplication.getContext(), "打赏成功", Toast.LENGTH_SHORT).show();
				// Reloading the list also refreshes the balance, since the list response carries
				// money.
				loadData();
				adapter.notifyDataSetChanged();
			}else{
				// For this error code the user is logged out and sent to login; other failures
				// show the server message, or a default text when it is empty.
				if("ac-62".equals(code)){
					Toast.makeText(ReaderApplication.getContext(), R.string.login_before_vote, Toast.LENGTH_SHORT).show();
					forceLogOutAndToLoginKeepBookMark();
				}else{
					if(StringUtil.strIsNull(message)){
						message = "操作失败，请稍后重试";
					}
					Toast.makeText(ReaderApplication.getContext(), message, Toast.LENGTH_SHORT).show();
				}

			}
			break;
		case WHAT_GET_CONTENT:
			disLoading();

				boolean result1 = JsonUtil.getBoolean(object, "result");
				if(result1){
					errorView.setVisibility(View.INVISIBLE);
					listView.setVisibility(View.VISIBLE);
					array = JsonUtil.getJSONArray(object, "donatelist");
					// The list is cleared and rebuilt in server order on each success; an empty or
					// missing array leaves it empty.
					list.clear();
					if(array != null && array.length() > 0){
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = JsonUtil.getJSONObject(array, i);
							list.add(obj);
						}
					}
					adapter.notifyDataSetChanged();
					money = JsonUtil.getInt(object, "money");
					TextView my_moneyTxt = (TextView) headerView.findViewById(R.id.my_money);
					my_moneyTxt.setText(Html.fromHtml("我的余额：<font color='" + ReaderApplication.getContext().getString(R.string.donate_money_color) + "'>" + money + "</font> " + ReaderApplication.getContext().getString(R.string.money_danwei)));
				}else{
					// The error view's refresh callback, clickRefresh, starts loadData again.
					errorView.setVisibility(View.VISIBLE);
					
				}
		
				break;

		case WHAT_OPEN_DONATE:
			// This local dType shadows the enum field; it is the gift type carried back from
			// login.
			int dType = msg.arg1;
			openDonateDialog(dType);
			TextView my_moneyTxt = (TextView) headerView.findViewById(R.id.my_money);
			my_moneyTxt.setText(Html.fromHtml("我的余额：<font color='" + ReaderApplication.getContext().getString(R.string.donate_money_color) + "'>" + money + "</font> " + ReaderApplication.getContext().getString(R.string.money_danwei)));
			break;

		default:
			break;
		}
		return super.handleMessage(msg);
	}

	public void onClick(View v) {
		// The network check applies to every click, before the button id is checked.
		if (!ReaderApplication.getInstance().isNetworkConnected()) {
			Toast.makeText(ReaderApplication.getContext(), R.string.network_fail,Toast.LENGTH_SHORT).show();
			return;
		}
		if(v.getId() == R.id.do_donate){
			// The count must parse above zero and the message must be non-empty before any request
			// or login starts.
			int count = StringUtil.str2Int0(editText.getText().toString());
			if(count <= 0){
				this.makeText("请输入正确的数量");
				return;
			}
			String content = contentText.getText().toString();
			if(StringUtil.strIsNull(content)){
				this.makeText("请输入内容");
				return;
			}
			if(ReaderApplication.getInstance().userIsLogin()){
				this.doDonate(this.type, count, content);
			}else{

				// The selected type goes with the login request so onActivityResult can reopen the
				// donate dialog for it.
				Intent intent =new Intent(this,UserLoginActivity.class);
				intent.putExtra("dType", type);
				Toast.makeText(this, R.string.login_before_donate, Toast.LENGTH_SHORT).show();
				startActivityForResult(intent,GO_TO_LOGIN);
				if(donateDialog != null){
					donateDialog.dismiss();
				}
			}
		}
	}

	public void openDonateDialog(int dType) {
		if(!ReaderApplication.getInstance().userIsLogin()){
			Intent intent =new Intent(this,UserLoginActivity.class);
			intent.putExtra("dType", dType);
			Toast.makeText(this, R.string.login_before_donate, Toast.LENGTH_SHORT).show();
			startActivityForResult(intent,GO_TO_LOGIN);
			return;
		}
		// A new dialog is made on each call; the reference is kept so handleMessage and goPay can
		// dismiss it.
		donateDialog = new DonateDialog(this, R.style.setting_dialog);
		donateDialog.setListener(this);
		// Zero or negative types reach the dialog as 0.
		if (dType <= 0) {
			dType = 0;
		}
		this.donateDialog.setType(dType);
		this.donateDialog.setMoney(money);
		donateDialog.show();
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
				// resultCode 1 carries the balance and the gift type; posting WHAT_OPEN_DONATE
				// opens the dialog on a later handler turn instead of inside this callback.
				if(resultCode == 1){
				money = data.getIntExtra("money", 0);
				int dType = data.getIntExtra("dType",0);
				Message msg = handler.obtainMessage();
				msg.what = WHAT_OPEN_DONATE;
				msg.arg1 = dType;
				msg.sendToTarget();
			}
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Example: with one header, position 1 is record 0; a tap on the header gives -1 and is
		// ignored.
		int index = position - listView.getHeaderViewsCount();
		if(index < 0 || index > list.size()){
			return;
		}
		
		donateViewDialog.setData(list.get(index));
		donateViewDialog.show();
		
	}

	public void close() {
		if(donateViewDialog != null){
			donateViewDialog.dismiss();
		}
	}
	public void goDonate() {
		if(donateViewDialog != null){
			donateViewDialog.dismiss();
			// The record's type field picks the gift for the new donate dialog.
			JSONObject data = donateViewDialog.getData();
			int dType = JsonUtil.getInt(data, "type");
			openDonateDialog(dType);
		}
		
	}

	
	public void doDonate(int type, int count, String content) {
		// Cancelable progress dialog; handleMessage dismisses it on any result.
		pd = ProgressDialog.show(this, getString(R.string.dialog_title),
				getString(R.string.vote_waiting), true, true);
		// Only one donation request runs at a time: a pending one is cancelled first.
		cancelThread(pengchangSyncThread);
		Map params = new HashMap<>();
		params.put("type", type);
		params.put("count", count);
		params.put("content", content);
		// POSTs type, count and content to the donate URL for this book; the reply arrives as
		// WHAT_BOOK_PENG_CHAHNG.
		pengchangSyncThread = new StringSyncThread(handler,Constants.ANDROID_URL_DONATE + bookId, WHAT_BOOK_PENG_CHAHNG, params);
		pengchangSyncThread.execute(EnumMethodType.POST);
	}
	
	public void goPay() {
		// Opens the top-up screen only when a donate dialog exists, closing it first.
		if(donateDialog != null){
			donateDialog.dismiss();
			Intent intent = new Intent(this, MoneyActivity.class);
			startActivity(intent);
		}
	}
	
	public void clickRefresh() {
		loadData();
	}
	
	private int getSelectionFromType(int type){
		for(int i = 0; i < this.typeList.size(); i++){
			if(this.typeList.get(i) == type){
				return i;
			}
		}
		return TYPE_FIRST;
	}
	final void setSelection(int selection){
		// All icons are dimmed to half opacity and all marks hidden, then the chosen index gets
		// full opacity and its mark; the index must be valid in both lists.
		for(int i = 0; i < iconList.size(); i++){
			iconList.get(i).setAlpha(0.5f);
		}
		for(int i = 0; i < selectList.size(); i++){
			selectList.get(i).setVisibility(View.INVISIBLE);
		}
		iconList.get(selection).setAlpha(1f);
		selectList.get(selection).setVisibility(View.VISIBLE);
	}

	private void makeText(String m){
		Toast.makeText(ReaderApplication.getContext(), m, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Recomputes the cost line on each edit of the count field.
		showRechangeTxt(s.toString());
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}
}
