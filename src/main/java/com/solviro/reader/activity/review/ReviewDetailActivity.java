/*
 * Shows one book review with its paged replies and lets the signed-in user reply, like the review
 * or a reply, and open delete confirmations. Every network call is a StringSyncThread that reports
 * to the shared handler, and handleMessage dispatches on msg.what; its default branch parses a
 * full page load, stores reviewDetailData, calls renderPage to build the header and create
 * replyAa, then loadReplyToList. renderPage must run before loadReplyToList, because the latter
 * notifies replyAa. Paging state (current_page, current_status, loadingMore) is shared by the
 * scroll listener, the footer click, getMoreReply and setGetMoreStatus. setReply stores the reply
 * target that performSend later reads.
 */
package com.solviro.reader.activity.review;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumEmoticon;
import com.solviro.reader.dic.EnumFromType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.model.domain.EmoticonGroup;
import com.solviro.reader.model.domain.ReplyBean;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.utils.SolviroStatusBarUtils;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.util.DateUtils;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.emoticon.EmoticonInputMenu;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 书评
 */
public class ReviewDetailActivity extends BaseFragmentActivity implements
		ErrorView.IErrorViewListener, EmoticonInputMenu.OnInputMenuListener {

	private final int MAX_REPLY_CONTENT = 1000;

	/**
	 * Request codes: each is passed to a StringSyncThread and comes back as msg.what, which
	 * handleMessage switches on.
	 */
	private final int WHAT_POST_REPLY = 1;
	private final int WHAT_GET_MORE_REPLY = 2;
	private final int WHAT_DELETE_REVIEW = 3;
	private final int WHAT_DELETE_REPLY = 4;
	private final int WHAT_GOOD_REPLY = 5;

	/**
	 * Target kinds placed in the URL path of both the reply-add and like requests, telling the
	 * server whether the id is a review or a reply.
	 */
	private final int REVIEW_TYPE = 6;
	private final int REPLY_TYPE = 7;

	/**
	 * Footer states. setGetMoreStatus maps each one to footer text and to loadingMore;
	 * MORE_STATUS_HID detaches the footer instead.
	 */
	private final int MORE_STATUS_HID = -1;
	private final int MORE_STATUS_ERR = 0;
	private final int MORE_STATUS_GET = 1;
	private final int MORE_STATUS_END = 2;
	private final int MORE_STATUS_EMP = 3;

	/**
	 * Page 1 comes from the full load. getMoreReply increments before requesting, so the first
	 * scroll fetch asks for page 2.
	 */
	int current_status = MORE_STATUS_GET;
	int current_page = 1;
	/**
	 * Used both as the request's pageSize and in the scroll listener's position check, so the two
	 * must stay equal.
	 */
	int count_per_page = 10;
	boolean isAsc = false;

	/**
	 * Read once when the activity is constructed. A login made later while this screen is open is
	 * not reflected here.
	 */
	final int USER_ID = ReaderApplication.getInstance().getMyUserId();

	/**
	 * Gate for paging: false while a page request is pending or after the end or empty state; true
	 * again after an error or a non-final page.
	 */
	boolean loadingMore = true;

	protected ErrorView errorView;

	private View footerView;

	private ProgressDialog progressDialog;

	/**
	 * The "data" object of the last full load. renderPage reads the review fields from it, and
	 * sendGoodData clears it before reloading.
	 */
	private JSONObject reviewDetailData;
	private View reviewDetailView;

	/**
	 * Created in renderPage, so it is null until the first successful load. It wraps replyBeanList
	 * itself, so adds and clears on the list appear after notifyDataSetChanged.
	 */
	private ReplyAdapter replyAa;
	public ArrayList<ReplyBean> replyBeanList = new ArrayList<ReplyBean>();

	ListView replyListView;

	private LayoutInflater layoutInflater;
	private StringSyncThread goodSyncthread;

	Resources res;
	private ImageView imageView_header;

	private EmoticonInputMenu inputMenu;
	private boolean refreshPage = true;
	private boolean isEnabledSubmit = false;

	/**
	 * Where the next reply is posted. Defaults to the review; renderPage sets the id to reviewId,
	 * and setReply changes both the id and the type.
	 */
	private int target_reply_id;
	private int target_reply_type = REVIEW_TYPE;

	private StringSyncThread sendSyncthread;
	StringSyncThread moreSyncThread, deleteSyncthread, delReplySyncThread;
	AlertDialog.Builder builder, builder2;
	/**
	 * Assigned from each page response in handleMessage; loadReplyToList reads its own local copy
	 * from the JSON instead.
	 */
	private int totalPage = 0;
	/**
	 * Label colours and texts, loaded in onCreate and inserted into the HTML that renderPage
	 * builds for the top and best marks.
	 */
	private String review_top_color;
	private String review_best_color;
	private String review_top_text;
	private String review_best_text;

	/**
	 * currReplyId is set when the delete link on one of the user's own replies is tapped.
	 */
	int reviewId, reviewUserId, currReplyId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SolviroStatusBarUtils.setStatusBarColor(this,
				getResources().getColor(R.color.toolbar_color));
		setContentView(R.layout.activity_review_detail);

		layoutInflater = getLayoutInflater();
		replyListView = (ListView) findViewById(R.id.replyList);

		// setGetMoreStatus casts footerView to TextView, so the root of this layout must be a
		// TextView.
		footerView = layoutInflater.inflate(R.layout.infinite_footer_view, null);
		replyListView.addFooterView(footerView);

		View view = findViewById(R.id.root);
		setToolBarHeight(view, findViewById(R.id.toolbar), false);

		// getExtras() returns null when the Intent has no extras, so the launching Intent must
		// carry them, including "bookName".
		setToobatTitle(getIntent().getExtras().getString("bookName"));

		setLoadingView(view);

		inputMenu = (EmoticonInputMenu) findViewById(R.id.emoticon_input_menu);
		inputMenu.setOnInputMenuListener(this);
		inputMenu.setHint(R.string.review_edittext_hint);
		inputMenu.bindToContent(replyListView);
		inputMenu.setMaxInputLimit(150);
		imageView_header = inputMenu.getHeaderView();

		// The stored avatar is a relative path: it gets the image domain prefixed and "@!us"
		// removed, so "a/b.jpg@!us" becomes the domain plus "a/b.jpg". When no path is stored, the
		// bundled head_pic is shown.
		if (imageView_header != null) {
			String userIcon = ConfigService.getStringValue("userIcon");

			if (StringUtil.strNotNull(userIcon)) {
				userIcon = Constants.IMG_SERVER_DOMAIN + userIcon;
			}

			if (StringUtil.strNotNull(userIcon)) {
				userIcon = userIcon.replace("@!us", "");
			}
			if (StringUtil.strNotNull(userIcon)) {
				ImageLoader.getInstance().displayImage(userIcon,
						imageView_header, ImageLoaderOptUtils.getHeaderOpt());
			} else {
				imageView_header.setImageResource(R.drawable.head_pic);
			}
		}

		// The small-emoticon group is always offered; a second group with BIG emoticons is added
		// only for the SN_DREAM site type.
		List<EmoticonGroup> groups = new ArrayList<EmoticonGroup>();
		groups.add(new EmoticonGroup(R.drawable.smile, EnumEmoticon
				.getEmotionGroup_0()));

		if (Constants.SITE_TYPE == EnumSiteType.SN_DREAM) {
			EmoticonGroup group = new EmoticonGroup(R.drawable.sn_yjns,
					EnumEmoticon.getEmotionGroup_1());
			group.setType(EnumEmoticon.EmoticonType.BIG);
			groups.add(group);
		}

		inputMenu.init(this, groups);

		loading();
		loadDataFromNet();

		// handleMessage and setGetMoreStatus read res and these strings, so they must be set
		// before the first response is handled.
		res = this.getResources();
		review_top_color = res.getString(R.string.review_top_color);
		review_top_text = res.getString(R.string.review_top_text);
		review_best_color = res.getString(R.string.review_best_color);
		review_best_text = res.getString(R.string.review_best_text);

		replyListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView listView, int scrollState) {
				// Header is position 0, so with page 1 and 10 per page, position 10 is the tenth
				// reply. Only when exactly that row is the last one visible, scrolling has stopped
				// and loadingMore is true is the next page fetched.
				int lastItem = current_page * count_per_page;
				if (lastItem == listView.getLastVisiblePosition()
						&& scrollState == OnScrollListener.SCROLL_STATE_IDLE
						&& loadingMore) {
					getMoreReply(false);
				}
			}

			@Override
			public void onScroll(AbsListView listView, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		footerView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Footer taps do nothing in the empty state or while loadingMore is false. After
				// an error, retry=true asks for the same page again; otherwise the next page is
				// requested.
				if (current_status == MORE_STATUS_EMP) {
					return;
				}

				if (!loadingMore) {
					return;
				}

				if (current_status == MORE_STATUS_ERR) {
					getMoreReply(true);
				} else {
					getMoreReply(false);
				}
			}
		});

		errorView = (ErrorView) findViewById(R.id.error_view);
		errorView.setListener(this);
		errorView.setVisibility(View.INVISIBLE);

		// builder is shown by the delete link on the user's own replies, after currReplyId is set;
		// builder2 is shown by the review's delete link and by doSomeThing.
		builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage("确定删除这条回复吗？");
		builder.setNegativeButton("取消", null);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder2 = new AlertDialog.Builder(this);
		builder2.setTitle("温馨提示");
		builder2.setMessage("确定删除这条评论吗？");
		builder2.setNegativeButton("取消", null);
		builder2.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}

	@Override
	public void onDestroy() {
		// Stops the paging, posting and delete threads of this screen; handleMessage separately
		// ignores messages once onDestory is set.
		super.onDestroy();
		cancelThread(moreSyncThread);
		cancelThread(sendSyncthread);
		cancelThread(deleteSyncthread);
		cancelThread(delReplySyncThread);
	}

	@Override
	public void clickRefresh() {
		if (errorView != null) {
			errorView.setVisibility(View.INVISIBLE);
		}

		loading();
		loadDataFromNet();
	}

	/**
	 * loadingMore is cleared first so scroll and footer taps cannot start a second request. The
	 * URL is built when the delayed runnable runs, from current_page at that moment; for example,
	 * page 1 with retry=false requests pageNo=2.
	 */
	public void getMoreReply(boolean retry) {
		loadingMore = false;

		if (!retry) {
			current_page++;
		}

		// 延时 0.5秒
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				moreSyncThread = new StringSyncThread(handler, getReplyUrl(
						count_per_page, current_page, isAsc), WHAT_GET_MORE_REPLY);

				moreSyncThread.execute();
			}
		}, 500);
	}

	/**
	 * With replyType 7, isGood true and replyId 42, the URL ends in "/review/7/42/good?good=true".
	 * The result comes back as WHAT_GOOD_REPLY.
	 */
	public void sendGoodData(int replyType, boolean isGood, int replyId) {
		String delUrl = Constants.ANDROID_URL_REVIEW + "/review/" + replyType
				+ "/" + replyId + "/good?good=" + isGood;
		goodSyncthread = new StringSyncThread(handler, delUrl, WHAT_GOOD_REPLY);
		goodSyncthread.execute();

		// A like, of the review or of a reply, reloads the whole page from page 1, so the next tap
		// sends the new state. The old header is removed first because renderPage inflates and adds
		// a new one.
		reviewDetailData = null;
		replyBeanList.clear();
		replyListView.removeHeaderView(reviewDetailView);
		loading();
		current_page = 1;
		current_status = MORE_STATUS_GET;
		loadDataFromNet();
	}

	/**
	 * 渲染数据
	 * 
	 * @param jsonObject
	 */
	public void renderPage(JSONObject jsonObject) {
		// Review fields come from reviewDetailData, which must already be set, while the like
		// count "good" and "GoodCancel" are read from the top level of the response passed in.
		// Each call inflates a new header and a new adapter.
		reviewId = JsonUtil.getInt(reviewDetailData, "reviewId");
		target_reply_id = reviewId;
		reviewDetailView = layoutInflater.inflate(R.layout.review_detail_header,
				null);
		TextView tv_title = (TextView) reviewDetailView.findViewById(R.id.title);
		TextView tv_mark = (TextView) reviewDetailView.findViewById(R.id.mark);
		TextView tv_author_name = (TextView) reviewDetailView
				.findViewById(R.id.author_name);
		TextView tv_time = (TextView) reviewDetailView.findViewById(R.id.time);
		TextView tv_review_summary = (TextView) reviewDetailView
				.findViewById(R.id.review_summary);
		TextView tv_review_count = (TextView) reviewDetailView
				.findViewById(R.id.review_count);
		TextView tv_review_delete = (TextView) reviewDetailView
				.findViewById(R.id.review_delete);
		TextView tv_site = (TextView) reviewDetailView.findViewById(R.id.site);
		TextView tv_good = (TextView) reviewDetailView
				.findViewById(R.id.goodCount);

		ImageView iv_author_head = (ImageView) reviewDetailView
				.findViewById(R.id.author_head);

		ImageView vip_icon = (ImageView) reviewDetailView
				.findViewById(R.id.vip_icon);
		ImageView userIcon = (ImageView) reviewDetailView
				.findViewById(R.id.author_icon);

		CheckBox cb = (CheckBox) reviewDetailView.findViewById(R.id.goodImg);// 点赞

		LinearLayout ll_good = (LinearLayout) reviewDetailView
				.findViewById(R.id.goodLayout);// 众人点赞数

		// 书评是否是本人发布的
		boolean isAuthor = getIntent().getBooleanExtra("is_author", false);

		if (isAuthor) {
			userIcon.setVisibility(View.VISIBLE);
		} else {
			userIcon.setVisibility(View.GONE);
		}

		String name = JsonUtil.getString(reviewDetailData, "name");
		String author = JsonUtil.getString(reviewDetailData, "author");
		String authorHeadUrl = JsonUtil.getString(reviewDetailData,
				"iconUrlSmall");
		String content = JsonUtil.getString(reviewDetailData, "content");
		tv_site.setText("来自 "
				+ EnumFromType
						.getEnum(JsonUtil.getInt(reviewDetailData, "site"))
						.getDesc());
		long time = JsonUtil.getLong(reviewDetailData, "updateTime");
		int reviewCount = JsonUtil.getInt(reviewDetailData, "replyCount");

		int authorId = JsonUtil.getInt(reviewDetailData, "authorId");

		int good = JsonUtil.getInt(jsonObject, "good");

		// The delete link is shown only when the review's authorId equals the userId stored in
		// ConfigService.
		if (authorId == ConfigService.getIntValue("userId")) {
			tv_review_delete.setVisibility(View.VISIBLE);
			tv_review_delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					builder2.show();
				}
			});
		} else {
			tv_review_delete.setVisibility(View.GONE);
		}

		boolean isTop = JsonUtil.getBoolean(reviewDetailData, "top");
		boolean isBest = JsonUtil.getBoolean(reviewDetailData, "best");

		boolean vipUser = JsonUtil.getBoolean(reviewDetailData, "vipUser");

		boolean goodCancel = JsonUtil.getBoolean(jsonObject, "GoodCancel");

		tv_title.setText(name);

		// 置顶、热门
		StringBuilder s = new StringBuilder();
		if (isTop) {
			s.append("<font color='").append(review_top_color).append("'>")
					.append(review_top_text).append("</font>");
		}

		if (isBest) {
			s.append("<font color='").append(review_best_color).append("'>")
					.append(review_best_text).append("</font>");
		}

		tv_mark.setText(Html.fromHtml(s.toString()));

		tv_author_name.setText(author);
		tv_time.setText(DateUtils.format(new Date(time), "yy-MM-dd HH:mm"));
		tv_review_count.setText("共" + reviewCount + "条");

		// The summary is made visible only when the content is not blank; otherwise it keeps its
		// layout visibility.
		if (!"".equals(content.trim())) {
			tv_review_summary.setText(content);
			tv_review_summary.setVisibility(View.VISIBLE);
		}

		vip_icon.setVisibility(vipUser ? View.VISIBLE : View.GONE);

		tv_author_name.setTextColor(vipUser ? getResources().getColor(
				R.color.orange_main) : getResources().getColor(
				R.color.grey_dark3));

		if (!"".equals(authorHeadUrl)) {
			ImageLoader.getInstance().displayImage(authorHeadUrl, iv_author_head,
					ImageLoaderOptUtils.getHeaderOpt());
		}

		tv_good.setText("" + good);
		cb.setChecked(goodCancel);

		// The click flips the state read at render time. A like reloads the page, which renders
		// again with fresh values.
		ll_good.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				cb.setChecked(!goodCancel);
				sendGoodData(REVIEW_TYPE, !goodCancel, reviewId);
			}
		});

		// Both taps pass reviewId as the user id, so doSomeThing acts only when that value equals
		// USER_ID.
		OnClickListener onClickUserInfo = new OnClickListener() {

			@Override
			public void onClick(View v) {
				doSomeThing(reviewId, reviewId);
			}
		};

		tv_author_name.setOnClickListener(onClickUserInfo);
		iv_author_head.setOnClickListener(onClickUserInfo);

		// The header is added before setAdapter, so it takes list position 0 and reply i sits at
		// position i + 1.
		replyAa = new ReplyAdapter(this, R.layout.reply_item_view, replyBeanList);
		replyListView.addHeaderView(reviewDetailView);
		replyListView.setAdapter(replyAa);

		bindForm();
	}

	private void doSomeThing(int userId, int editUserId) {
		// Only when the ids match: prepares progressDialog without showing it and opens the review
		// delete confirmation. handleMessage dismisses the dialog when the next response arrives.
		if (userId == USER_ID) {
			// 自己的书评 删除
			progressDialog = new ProgressDialog(ReviewDetailActivity.this);
			progressDialog.setTitle(R.string.dialog_title);
			progressDialog.setMessage("正在删除中");
			builder2.show();
		}
	}

	/**
	 * 绑定表单动作
	 */
	public void bindForm() {
		// Position 0 is the header, which targets the review itself with no name prefix. For other
		// rows, the ListView adapter maps positions past the header, so position 1 is
		// replyBeanList[0]; the footer row yields null and is ignored. Taps on the user's own
		// replies are ignored too.
		replyListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position != 0) {
					ReplyBean dto = (ReplyBean) (replyListView.getAdapter()
							.getItem(position));
					if (dto == null) {
						return;
					}
					int userId = dto.getReplyId();

					if ((int) dto.getAuthorId() == USER_ID) {
						return;
					}
					String userName = dto.getAuthor();

					setReply(userId, REPLY_TYPE, userName);

				} else {
					setReply(reviewId, REVIEW_TYPE, "");
				}
			}
		});
	}

	/**
	 * 执行发送动作
	 * 
	 * @param content
	 */
	private void performSend(String content) {
		sendReply(target_reply_id, target_reply_type, content);
		hideIMM();
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(R.string.dialog_title);
		progressDialog.setMessage("回复发送中，请稍后...");
		progressDialog.show();
	}

	public void setReply(int t_id, int t_type, String user_name) {
		target_reply_id = t_id;
		target_reply_type = t_type;
		// Any existing "回复@…：" prefix is removed before the new one is added. Because .* is
		// greedy, the group runs to the last full-width colon. For example, "回复@A：hi" retargeted
		// to B becomes "回复@B：hi", and retargeted to the review becomes "hi".
		String regex = "^(回复@.*：).*";
		Pattern pattern = Pattern.compile(regex);
		String str = "回复@" + user_name + "：";
		String text = inputMenu.getEditTextString();
		Matcher matcher = pattern.matcher(text);
		if (matcher.find()) {
			text = text.replace(matcher.group(1), "");
		}
		if (target_reply_type == REPLY_TYPE) {
			text = str + text;
		}

		inputMenu.setText(text);
		CharSequence etext = inputMenu.getEditTextCharSeq();
		// Puts the cursor after the text so typing continues after the prefix.
		if (etext instanceof Spannable) {
			Selection.setSelection((Spannable) etext, etext.length());
		}

		inputMenu.requestFocusEditText();
		// toggleSoftInput flips keyboard visibility, so this shows the keyboard only when it is
		// currently hidden.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);// 显示输入法
	}

	/**
	 * 发表回复
	 * 
	 * @param targetReplyId
	 * @param targetReplyType
	 * @param content
	 */
	public void sendReply(int targetReplyId, int targetReplyType, String content) {

		// POSTs the content to /reply/add/{type}/{id}; the server response returns as
		// WHAT_POST_REPLY.
		String stringUrl = Constants.ANDROID_URL_REVIEW + "/reply/add/"
				+ targetReplyType + "/" + targetReplyId;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("content", content);
		sendSyncthread = new StringSyncThread(handler, stringUrl,
				WHAT_POST_REPLY, params);
		sendSyncthread.execute(EnumMethodType.POST);
	}

	/**
	 * 加入新回复到列表
	 * 
	 * @param jsonObject
	 */
	public void addReplyToList(JSONObject jsonObject) {
		// The new reply goes in at index 0, so it appears directly under the header rather than at
		// its page position. Gson maps the JSON field names onto ReplyBean.
		Gson gson = new GsonBuilder().create();

		replyBeanList.add(0, gson.fromJson(jsonObject.toString(), ReplyBean.class));

		replyAa.notifyDataSetChanged();
	}

	/**
	 * Adapter over the activity's replyBeanList. Ids are simply list indexes, and rows use the
	 * activity's layoutInflater.
	 */
	public class ReplyAdapter extends BaseAdapter {

		private List<ReplyBean> data;
		private int resourceItem;
		private Context context;

		public ReplyAdapter(Context context, int resourceItem,
				List<ReplyBean> data) {
			this.context = context;
			this.resourceItem = resourceItem;
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int index) {
			return data.get(index);
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		@Override
		public View getView(final int index, View convertView, ViewGroup parent) {

			final ReplyBean dto = data.get(index);

			final ViewCache vCache;

			// Rows are recycled. Views are looked up once and kept in the ViewCache tag, and
			// visibility is set in both branches below so a reused row does not keep a previous
			// state.
			if (convertView != null) {
				vCache = (ViewCache) convertView.getTag();
			} else {
				convertView = layoutInflater.inflate(resourceItem, null);
				vCache = new ViewCache();
				vCache.author = (TextView) convertView.findViewById(R.id.author);
				vCache.time = (TextView) convertView.findViewById(R.id.time);
				vCache.content = (TextView) convertView.findViewById(R.id.content);
				vCache.head = (ImageView) convertView.findViewById(R.id.reply_head);
				vCache.delete = (TextView) convertView.findViewById(R.id.reply_delete);
				vCache.site = (TextView) convertView.findViewById(R.id.site);
				vCache.imageView_fans_level = (ImageView) convertView
						.findViewById(R.id.fans_level);

				vCache.goodCount = (TextView) convertView
						.findViewById(R.id.goodCount);
				vCache.goodImg = (CheckBox) convertView.findViewById(R.id.goodImg);
				vCache.goodLayout = (LinearLayout) convertView
						.findViewById(R.id.goodLayout);

				vCache.vip_icon = (ImageView) convertView
						.findViewById(R.id.vip_icon);

				vCache.author_icon = (ImageView) convertView
						.findViewById(R.id.author_icon);

				convertView.setTag(vCache);
			}

			String talkerName = dto.getAuthor();
			String reply_content = dto.getContent();
			String head_url = dto.getIconUrlSmall();
			String upTime = dto.getUpdateTimeStr();
			final int dto_id = dto.getReplyId();
			int userId = dto.getAuthorId();// 回复人的id
			int good = dto.getGood();
			boolean goodCancel = dto.isGoodCancel();

			// For the user's own replies, the delete link is shown and the avatar comes from the
			// locally stored icon path, prepared the same way as in onCreate, instead of the
			// reply's head_url.
			if (userId == ConfigService.getIntValue("userId")) {
				vCache.delete.setVisibility(View.VISIBLE);
				vCache.delete.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						currReplyId = dto_id;
						builder.show();
					}
				});

				String userIcon = ConfigService.getStringValue("userIcon");

				if (StringUtil.strNotNull(userIcon)) {
					userIcon = Constants.IMG_SERVER_DOMAIN + userIcon;
				}

				if (StringUtil.strNotNull(userIcon)) {
					userIcon = userIcon.replace("@!us", "");
				}
				if (StringUtil.strNotNull(userIcon)) {
					ImageLoader.getInstance().displayImage(userIcon, vCache.head,
							ImageLoaderOptUtils.getHeaderOpt());
				} else {
					vCache.head.setImageResource(R.drawable.head_pic);

				}
			} else {
				vCache.delete.setVisibility(View.GONE);
				if (StringUtil.strNotNull(head_url)) {
					ImageLoader.getInstance().displayImage(head_url, vCache.head,
							ImageLoaderOptUtils.getHeaderOpt());
				}
			}

			vCache.author.setText(talkerName);
			if (dto.isVipUser()) {
				vCache.author.setTextColor(getResources().getColor(
						R.color.orange_main));
				vCache.vip_icon.setVisibility(View.VISIBLE);
			} else {
				vCache.author.setTextColor(getResources().getColor(
						R.color.grey_dark3));
				vCache.vip_icon.setVisibility(View.INVISIBLE);
			}
			// Assumes a time string of at least 16 characters such as "yyyy-MM-dd HH:mm:ss";
			// characters 2 to 15 give "yy-MM-dd HH:mm", matching the header's format.
			vCache.time.setText(upTime.substring(2, 16));
			vCache.content.setText(EnumEmoticon.textToEmotion(reply_content, context));
			String site = "来自 "
					+ EnumFromType.getEnum((int) dto.getSite()).getDesc();
			vCache.site.setText(site);

			vCache.goodImg.setChecked(goodCancel);

			vCache.goodCount.setText("" + good);

			// Sends the flipped like state and reloads the page through sendGoodData. The checkbox
			// is not changed here; it is updated by the re-rendered list.
			vCache.goodLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					sendGoodData(REPLY_TYPE, !goodCancel, dto.getReplyId());
				}
			});

			vCache.author.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					doSomeThing(reviewId, userId);

				}
			});

			vCache.head.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					doSomeThing(reviewId, userId);
				}
			});

			// The fan-level icon is hidden when no path is given. A path not starting with "http"
			// gets the image host prefixed.
			String fansNewIcon = dto.getFansNewIcon();
			if (StringUtil.strIsNull(fansNewIcon)) {
				vCache.imageView_fans_level.setVisibility(View.GONE);
			} else {
				vCache.imageView_fans_level.setVisibility(View.VISIBLE);
				if (!fansNewIcon.startsWith("http")) {
					fansNewIcon = "https://images.example" + fansNewIcon;
				}

				ImageLoader.getInstance().displayImage(fansNewIcon,
						vCache.imageView_fans_level);
			}

			return convertView;
		}

		public final class ViewCache {
			public TextView author;
			public ImageView author_icon;
			public TextView time;
			public TextView content;
			public ImageView head;
			public TextView delete;
			public TextView site;
			public TextView goodCount;
			public CheckBox goodImg;
			public LinearLayout goodLayout;
			public ImageView vip_icon;
			public ImageView imageView_fans_level;
		}
	}

	public void hideIMM() {
		// Also a toggle: it hides the keyboard only when the keyboard is currently shown.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);// 隐藏输入法
	}

	@Override
	public void clickSendButton(String input) {

		// Signed-out users get a toast and the login screen. For "回复@" input, the full-width colon
		// becomes ":" and spaces are dropped before splitting. String.split drops trailing empty
		// parts, so "回复@A：" gives one part and is rejected, while "回复@A：hi" gives two and is sent.
		// The original input is sent unchanged.
		boolean isLogin = isLogin();

		if (isLogin) {
			if (input.startsWith("回复@")) {
				String split[] = input.replaceAll("：", ":").replaceAll(" ", "")
						.split(":");

				int length = split.length;

				if (length > 1) {
					// 执行回复
					performSend(input);
				} else {
					SolviRoToast.showToast("请输入内容");
				}

			} else {
				performSend(input);
			}
		} else {
			alert(R.string.login_before_comment);
			startActivity(new Intent(this, UserLoginActivity.class));
		}
	}

	/**
	 * 获取书评地址
	 * 
	 * @return 地址
	 */
	public String getRelUrl() {
		// The review id comes from the "reviewId" extra and is 0 when that extra is absent.
		return Constants.ANDROID_URL_REVIEW + "/review/"
				+ getIntent().getIntExtra("reviewId", 0);
	}

	/**
	 * 提示
	 * 
	 * @param msg
	 */
	public void alert(String msg) {
		// Toasts use the application context. A null message is ignored.
		if (msg != null) {
			Toast.makeText(ReaderApplication.getContext(), msg, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 提示
	 * 
	 * @param msgId
	 */
	public void alert(int msgId) {
		// Id 0 is skipped because it is not a valid resource id.
		if (msgId != 0) {
			Toast.makeText(ReaderApplication.getContext(), msgId, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 获一个分页接口的地址
	 * 
	 * @param countPerPage
	 * @param currentPage
	 * @param isAsc
	 */
	public String getReplyUrl(int countPerPage, int currentPage, boolean isAsc) {
		// With 10 per page, page 2 and descending order, this appends
		// "?pageSize=10&pageNo=2&isAsc=false".
		return getRelUrl() + "?pageSize=" + countPerPage + "&pageNo=" + currentPage
				+ "&isAsc=" + isAsc;
	}

	/**
	 * 设置读取更多的状态，0为失败，1为加载中，2为全部加载完成，3为无数据，-1为隐藏
	 * 
	 * @param status
	 */
	public void setGetMoreStatus(int status) {
		// ERR and GET re-enable paging, while END and EMP stop it. HID removes the footer and
		// leaves the text empty. A value outside these cases only clears the text and leaves
		// loadingMore unchanged.
		this.current_status = status;

		String msg = "";
		switch (this.current_status) {
		case MORE_STATUS_ERR:
			loadingMore = true;
			msg = res.getString(R.string.get_more_when_lose);
			break;
		case MORE_STATUS_GET:
			loadingMore = true;
			msg = res.getString(R.string.loading_more);
			break;
		case MORE_STATUS_END:
			loadingMore = false;
			msg = res.getString(R.string.no_more);
			break;
		case MORE_STATUS_EMP:
			loadingMore = false;
			msg = res.getString(R.string.reply_is_empty);
			break;
		case MORE_STATUS_HID:
			replyListView.removeFooterView(footerView);
			break;
		}

		((TextView) footerView).setText(msg);
	}

	/**
	 * 从网络获取
	 */
	public void loadDataFromNet() {

		// Full page load through the base class's syncThread, with no request code;
		// handleMessage's default branch parses this kind of response.
		String relUrl = getRelUrl();
		if (StringUtil.strNotNull(relUrl)) {
			syncThread = new StringSyncThread(handler, relUrl);
			syncThread.execute();
		}
	}

	/**
	 * 加载回复到列表中
	 * 
	 * @param jsonObject
	 * @param reset
	 *            true表示重新全部加载数据
	 */
	public void loadReplyToList(JSONObject jsonObject, boolean reset) {

		// Appends one page of replies. The list is complete when totalPage equals current_page or
		// is 0. With totalPage 3, page 1 keeps paging and page 3 ends it; on a full load (reset)
		// the footer is hidden instead of showing "no more".
		if (jsonObject == null) {
			return;
		}

		JSONArray jsonArray = JsonUtil.getJSONArray(jsonObject, "replyList");

		Gson gson = new GsonBuilder().create();

		if (jsonArray != null) {
			int length = jsonArray.length();

			if (length > 0) {
				for (int i = 0; i < length; i++) {

					JSONObject json = JsonUtil.getJSONObject(jsonArray, i);

					if (json != null) {
						replyBeanList.add(gson.fromJson(json.toString(),
								ReplyBean.class));
					}
				}

				replyAa.notifyDataSetChanged();

				int totalPage = JsonUtil.getInt(jsonObject, "totalPage");
				if (totalPage == current_page || totalPage == 0) {
					if (reset) {
						setGetMoreStatus(MORE_STATUS_HID);
					} else {
						setGetMoreStatus(MORE_STATUS_END);
					}
				} else {
					setGetMoreStatus(MORE_STATUS_GET);
				}
				return;
			}
		}

		// An empty page on a full load shows the empty state. An empty page while paging changes
		// nothing, so loadingMore stays false as getMoreReply left it.
		if (reset) {
			setGetMoreStatus(MORE_STATUS_EMP);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returning false once destroyed leaves the message unhandled.
		if (onDestory) {
			return false;
		}

		int what = msg.what;
		// msg.obj is the response body as a string; a null jsonObject means no usable response.
		JSONObject jsonObject = JsonUtil.getJSONObject((String) msg.obj);

		boolean errorNet = false;
		String code = JsonUtil.getString(jsonObject, "code");
		String messageStr = JsonUtil.getString(jsonObject, "message");

		// Every response dismisses any progress dialog and the loading view before being
		// dispatched.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

		disLoading();
		switch (what) {
		case WHAT_POST_REPLY:
			if (jsonObject != null) {
				if (JsonUtil.getBoolean(jsonObject, "result")) {
					// 追加新回复
					addReplyToList(JsonUtil.getJSONObject(jsonObject, "data"));
					alert(res.getString(R.string.reply_success));
					inputMenu.clearText();
					inputMenu.hideKeyboard();
					// The reply count is parsed back out of the header text: "共5条" becomes 5 + 1 =
					// 6 and is written back. The header is removed and re-added around the change,
					// and the footer is then hidden.
					replyListView.removeHeaderView(reviewDetailView);
					TextView tv_review_count = (TextView) reviewDetailView
							.findViewById(R.id.review_count);
					int replyCount = Integer.parseInt(tv_review_count.getText()
							.toString().replace("共", "").replace("条", "")) + 1;
					tv_review_count.setText("共" + replyCount + "条");
					tv_review_count.invalidate();
					replyListView.addHeaderView(reviewDetailView);
					setGetMoreStatus(MORE_STATUS_HID);

				} else {
					if (inputMenu.getEmoticonMenu().isShown()) {
						inputMenu.hideKeyboard();
					}
					if (!TextUtils.isEmpty(messageStr)) {
						// For code "ac-62", the user is asked to log in and the local session is
						// cleared; other failures show the server's message.
						if ("ac-62".equals(code)) {
							alert(R.string.login_before_comment);
							// 清除被挤下来的用户的数据
							forceLogOutAndToLoginKeepBookMark();
						} else {
							alert(messageStr);
						}
					}
				}
			} else {
				alert(res.getString(R.string.reply_fail_when_lose));
			}
			break;
		case WHAT_GET_MORE_REPLY:

			// A null response sets the error state so the footer offers a retry. A response with
			// result false changes nothing and leaves paging disabled.
			if (jsonObject != null) {
				totalPage = JsonUtil.getInt(jsonObject, "totalPage");

				if (JsonUtil.getBoolean(jsonObject, "result")) {
					// 加载新数据
					loadReplyToList(jsonObject, false);
				}

			} else {
				setGetMoreStatus(MORE_STATUS_ERR);
			}
			break;
		case WHAT_DELETE_REVIEW:
			// A deleted review closes the screen.
			if (jsonObject != null && JsonUtil.getBoolean(jsonObject, "result")) {
				Toast.makeText(ReviewDetailActivity.this, "评论删除成功",
						Toast.LENGTH_SHORT).show();
				finish();
			}
			break;
		case WHAT_DELETE_REPLY:// 回复被删除需要重新加载页面数据
			// The header is removed because the reload's renderPage inflates and adds a new one.
			if (jsonObject != null && JsonUtil.getBoolean(jsonObject, "result")) {
				refreshPage = false;
				replyListView.removeHeaderView(reviewDetailView);
				replyBeanList.clear();
				replyAa.notifyDataSetChanged();
				loadDataFromNet();
			}
			break;
		case WHAT_GOOD_REPLY:
			// Only a failed like is reported; the reload was already started by sendGoodData.
			if (jsonObject != null) {
				boolean status = JsonUtil.getBoolean(jsonObject, "status");
				if (!status) {
					alert(JsonUtil.getString(jsonObject, "message"));
				}
			}
			break;
		default:
			// Full page load: the review fields are rendered when "data" is present, then the
			// first page of replies is loaded with reset. A false result shows the error view, and
			// it is hidden again otherwise.
			totalPage = JsonUtil.getInt(jsonObject, "totalPage");

			if (JsonUtil.getBoolean(jsonObject, "result")) {
				// 一般情况自加载数据
				reviewDetailData = JsonUtil.getJSONObject(jsonObject, "data");

				if (reviewDetailData != null) {
					reviewUserId = JsonUtil.getInt(reviewDetailData, "authorId");
					renderPage(jsonObject);
				}

				loadReplyToList(jsonObject, true);
			} else {
				errorNet = true;
			}
			errorView.setVisibility(errorNet ? View.VISIBLE : View.INVISIBLE);

			break;
		}

		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is offered to inputMenu first; when it returns true, the event ends there.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			if (inputMenu.interceptBackPress()) {
				return true;
			} else {

				super.onKeyDown(keyCode, event);
			}
		}

		return super.onKeyDown(keyCode, event);
	}
}
