/*
 * Shows a balance screen backed by four server requests and lets the user convert balance and
 * request withdrawals. Each request runs on a StringSyncThread that posts its response string to
 * the fragment's handler tagged with a request code, and handleMessage switches on that code to
 * fill views, reload or show a toast. onCreateView binds views, builds the amount adapter, then
 * asks for the balance data and the rolling activity list. The convert row and withdraw button
 * open confirm dialogs whose sure callbacks fire POST requests, and a successful POST reloads the
 * balance silently.
 */
package com.solviro.reader.activity.putForward;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.putForward.dialog.ConfirmChangeDialog;
import com.solviro.reader.activity.putForward.dialog.ForwardDialog;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.view.SlantedTextView;
import com.solviro.reader.widget.ErrorView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Registered as the error view's listener in initAdapter, so its retry action lands in
 * clickRefresh.
 */
public class PutForwardFragment extends BaseFragment implements ErrorView.IErrorViewListener {

    @BindView(R.id.rl_list)
    RecyclerView rvList;
    /**
     * Backing list given to ChoosePriceAdapter; each balance reply clears and refills it in place,
     * so the adapter keeps seeing the same list object.
     */
    List<ForwardBean.ResultBean.TypesBean> types = new ArrayList<>();
    ChoosePriceAdapter adapter;
    @BindView(R.id.tv_forward)
    TextView tvForward;
    @BindView(R.id.tv_change)
    TextView tvChange;
    Unbinder unbinder;
    @BindView(R.id.tv_forward_now)
    TextView tvForwardNow;
    @BindView(R.id.error_view)
    ErrorView errorView;
    @BindView(R.id.et_ali_account)
    EditText etAliAccount;
    @BindView(R.id.et_real_name)
    EditText etRealName;
    @BindView(R.id.tv_beans)
    TextView tvBeans;
    @BindView(R.id.ll_change)
    LinearLayout llChange;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.tv_shop)
    TextView tvShop;
    @BindView(R.id.stv_tv)
    SlantedTextView stvTv;
    @BindView(R.id.rl_main)
    RelativeLayout rlMain;

    @BindView(R.id.loading_view)
    View loading_view;
    private boolean isRefresh = true;
    /**
     * Request codes travel as msg.what so handleMessage can tell which reply arrived; they must
     * stay distinct.
     */
    private final int REQUEST_GET_DATA = 100;
    private final int REQUEST_CHANGE = 101;
    private final int REQUEST_FORWARD_LIST = 102;
    private final int REQUEST_FORWARD_SUBMIT = 103;

    @BindView(R.id.ll_pop)
    LinearLayout llPop;
    @BindView(R.id.flipper)
    ViewFlipper flipper;

    /**
     * Last parsed balance reply; null until the first REQUEST_GET_DATA reply is handled, and read
     * by the convert dialog and the withdraw check.
     */
    ForwardBean forwardBean;

    /**
     * Each request type keeps its own thread reference, replaced on every new call of its method.
     */
    private StringSyncThread searchSyncThread;
    private StringSyncThread searchSyncThreadChange;
    private StringSyncThread searchSyncThreadList;
    private StringSyncThread searchSyncThreadSubmit;

    @Override
    public boolean handleMessage(Message msg) {
        // When onDestory is set the message is dropped before any view is touched.
        if (onDestory) {
            return false;
        }
        String data = (String) msg.obj;
        // A null or empty reply counts as failure for every request code and drops to the error
        // state at the end.
        if (!TextUtils.isEmpty(data)) {
            // Any non-empty reply first hides the error and loading views, whichever request it
            // answers.
            errorView.setVisibility(View.INVISIBLE);
            loading_view.setVisibility(View.INVISIBLE);
            switch (msg.what) {
                case REQUEST_GET_DATA:
                    forwardBean = (ForwardBean) JsonUtil.JsonToBean(data, ForwardBean.class);
                    // A false status hides the content and shows the error view, from which
                    // clickRefresh can retry.
                    if (forwardBean.isStatus()) {
                        rlMain.setVisibility(View.VISIBLE);
                        tvBeans.setText(String.valueOf(forwardBean.getResult().getTotalShell()));
                        // The total is cast to int, so a balance of 12.9 shows as 12.
                        tvBalance.setText(String.valueOf((int) forwardBean.getResult().getTotalMoney()));
                        // When the server disallows changes both account fields are locked;
                        // nothing here enables them again.
                        if (!forwardBean.getResult().isCanModify()) {
                            etRealName.setEnabled(false);
                            etAliAccount.setEnabled(false);
                        }
                        if (!TextUtils.isEmpty(forwardBean.getResult().getName())) {
                            etRealName.setText(forwardBean.getResult().getName());
                        }
                        if (!TextUtils.isEmpty(forwardBean.getResult().getAccount())) {
                            etAliAccount.setText(forwardBean.getResult().getAccount());
                        }

                        // Cleared before the size check, so a reply without types leaves the list
                        // empty; the adapter is notified only on the non-empty path.
                        types.clear();
                        if (forwardBean.getResult().getTypes() != null && forwardBean.getResult().getTypes().size() > 0) {
                            types.addAll(forwardBean.getResult().getTypes());
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        rlMain.setVisibility(View.INVISIBLE);
                        loading_view.setVisibility(View.INVISIBLE);
                        errorView.setVisibility(View.VISIBLE);
                    }

                    break;
                case REQUEST_CHANGE:

                    JSONObject jsonObject = JsonUtil.getJSONObject(data);

                    // A successful conversion reloads the balance; otherwise the server's message
                    // is shown.
                    if (JsonUtil.getBoolean(jsonObject, "status")) {
                        getForwardData(true);
                    } else {
                        Toast.makeText(getActivity(), JsonUtil.getString(jsonObject, "message"), Toast.LENGTH_SHORT).show();
                    }

                    break;
                case REQUEST_FORWARD_LIST:
                    JSONObject jsonObject1 = JsonUtil.getJSONObject(data);

                    if (JsonUtil.getBoolean(jsonObject1, "status")) {
                        // removeAllViews drops the earlier rows before fullData adds new ones, so
                        // a repeated reply does not pile rows up.
                        llPop.setVisibility(View.VISIBLE);
                        PersonBean beans = (PersonBean) JsonUtil.JsonToBean(data, PersonBean.class);
                        flipper.setAutoStart(true);
                        flipper.removeAllViews();
                        fullData(beans.getResult());
                    } else {
                        llPop.setVisibility(View.INVISIBLE);
                    }

                    break;
                case REQUEST_FORWARD_SUBMIT:

                    JSONObject jsonObject2 = JsonUtil.getJSONObject(data);

                    if (JsonUtil.getBoolean(jsonObject2, "status")) {
                        getForwardData(true);
                    }

                    // The server message is shown whether or not the submission succeeded.
                    Toast.makeText(getActivity(), JsonUtil.getString(jsonObject2, "message"), Toast.LENGTH_SHORT).show();

                    break;
            }
        } else {
            // Empty reply: content hidden, error view shown, same as a false balance status.
            rlMain.setVisibility(View.INVISIBLE);
            loading_view.setVisibility(View.INVISIBLE);
            errorView.setVisibility(View.VISIBLE);
        }
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fg_put_forward, container, false);
        // Binding must come first, because initAdapter and the request methods use the bound
        // views; the Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        initAdapter();

        // false shows the loading view and hides the content until the reply arrives.
        getForwardData(false);

        initRollView();

        getForwardList();

        return view;
    }

    private void initRollView() {
        // Animations load only when one is missing, so repeated calls keep the existing ones.
        if (flipper.getInAnimation() == null || flipper.getOutAnimation() == null) {

            flipper.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_in));
            flipper.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_out));

        }
    }

    /**
     * Inflates one row per entry into the flipper, then flips every 3000 ms. Types 1, 2 and 3 pick
     * one of three status labels and any other type leaves the label empty. The row text joins the
     * formatted finish time, the label, the amount cast to int and a unit string, so money 50.8 is
     * shown as 50.
     */
    private void fullData(List<PersonBean.ResultBean> list) {

        for (int j = 0; j < list.size(); j++) {

            // Inflated with the flipper as parent for layout params but not attached; addView
            // below attaches it.
            LinearLayout view = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_fut_forward, flipper, false);

            TextView tv_top = (TextView) view.findViewById(R.id.tv_top);

            ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);

            String state = "";
            switch (list.get(j).getType()) {
                case 1:
                    state = "获取奖励";
                    break;
                case 2:
                    state = "成功提现";
                    break;
                case 3:
                    state = "黑豆转现金";
                    break;
            }

            tv_top.setText(StringUtil.showTime(new Date(list.get(j).getFinishTime())) + state + (int) list.get(j).getMoney() + "元");

            // Entries without a user get the default head image; otherwise the icon path is
            // appended to the image server domain.
            if (list.get(j).getUserVO() != null) {
                String photoUrl=  list.get(j).getUserVO().getIconUrl();
                String finalPhotoUrl = Constants.IMG_SERVER_DOMAIN + photoUrl;
                ImageLoader.getInstance().displayImage(finalPhotoUrl, iv_pic, ImageLoaderOptUtils.getHeaderOpt());
            } else {
                iv_pic.setImageResource(R.drawable.head_pic);

            }

            flipper.addView(view);
        }
        flipper.setFlipInterval(3000);
        flipper.startFlipping();
    }

    private void initAdapter() {

        errorView.setListener(this);

        // The adapter reads the shared types list, so later changes show after
        // notifyDataSetChanged.
        adapter = new ChoosePriceAdapter(types);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        // Amount options scroll sideways in one row.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvList.setLayoutManager(manager);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // A tap only moves the selection and redraws; nothing is sent until the withdraw
                // button.
                PutForwardFragment.this.adapter.setSelectItem(position);
                PutForwardFragment.this.adapter.notifyDataSetChanged();
            }
        });
        rvList.setAdapter(adapter);
        // Selection starts at 0 even while types is empty; the withdraw click checks the range
        // before using it.
        adapter.setSelectItem(0);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases bound views; after this the view fields are null.
        unbinder.unbind();
    }

    /**
     * One handler serves five views, told apart by id.
     */
    @OnClick({R.id.ll_change, R.id.tv_forward, R.id.tv_change, R.id.tv_forward_now, R.id.tv_shop})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_change:

                // The dialog gets forwardBean as it stands at click time.
                ConfirmChangeDialog dialog = new ConfirmChangeDialog(getActivity(), forwardBean);

                dialog.setSureListener(new ConfirmChangeDialog.SureListener() {
                    @Override
                    public void onSure() {
                        // sendChange starts the POST before the dialog closes.
                        sendChange();
                        dialog.dismiss();
                    }
                });

                dialog.show();

                break;
            case R.id.tv_change:
                // Record type 3 for conversions and 2 for withdrawals, each with its own toolbar
                // title.
                RorwardRecActivity.start(getActivity(), "转换记录", 3);
                break;
            case R.id.tv_forward:
                RorwardRecActivity.start(getActivity(), "提现记录", 2);
                break;
            case R.id.tv_forward_now:

                // The selection must index a loaded amount, and forwardBean must already be loaded;
                // both come from the balance response.
                if (adapter.getSelectItem() < 0 || adapter.getSelectItem() >= types.size()) {
                    Toast.makeText(getActivity(), "暂无可提现金额", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Amount cast to int, the same unit the balance is compared and submitted in.
                int money = (int) types.get(adapter.getSelectItem()).getMoney();
                // Both sides are ints: a balance of 30.5 compares as 30, so a 30 option passes and
                // a 50 option shows the low-balance toast.
                if ((int) forwardBean.getResult().getTotalMoney() >= money) {
                    // judge shows its own toast and stops here when a field is blank.
                    if (judge()) {
                        ForwardDialog dialog1 = new ForwardDialog(getActivity(), money, etAliAccount.getText().toString().trim());

                        dialog1.setSureListener(new ForwardDialog.SureListener() {
                            @Override
                            public void onSure() {

                                // Account and name are read again from the fields at confirm time,
                                // not taken from the dialog.
                                getForwardSubmit(money, etAliAccount.getText().toString().trim(), etRealName.getText().toString().trim());
                                dialog1.dismiss();
                            }
                        });

                        dialog1.show();
                    }
                } else {
                    Toast.makeText(getActivity(), "当前余额未达到标准", Toast.LENGTH_SHORT).show();

                }
                break;
            case R.id.tv_shop:
                ((PutForwardActivity) getActivity()).finish();
                break;

        }
    }

    /**
     * Returns false with a toast on the first blank trimmed field, account checked before name;
     * true when both have text.
     */
    private boolean judge() {
        if (TextUtils.isEmpty(etAliAccount.getText().toString().trim())) {
            Toast.makeText(getActivity(), "请您填写支付宝账号", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(etRealName.getText().toString().trim())) {
            Toast.makeText(getActivity(), "请您填写真实姓名", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;

    }

    /**
     * false marks a first load or retry and shows the loading view over hidden content; true
     * reloads behind the current content. The parameter shadows the field of the same name.
     */
    public void getForwardData(boolean isRefresh) {

        if (!isRefresh) {
            rlMain.setVisibility(View.INVISIBLE);
            loading_view.setVisibility(View.VISIBLE);
        }

        searchSyncThread = new StringSyncThread(handler, Constants.ANDROID_URL_BEANS_BALANCE, REQUEST_GET_DATA);
        searchSyncThread.execute();
    }

    public void sendChange() {

        // Hidden again in handleMessage when the reply arrives, empty or not.
        loading_view.setVisibility(View.VISIBLE);

        searchSyncThreadChange = new StringSyncThread(handler, Constants.ANDROID_URL_BEANS_CHANGE, REQUEST_CHANGE);
        searchSyncThreadChange.execute(EnumMethodType.POST);
    }


    /**
     * Sent without a loading indicator; a failed status only hides the rolling list.
     */
    public void getForwardList() {

        searchSyncThreadList = new StringSyncThread(handler, Constants.ANDROID_URL_BEANS_FORWARD_LIST, REQUEST_FORWARD_LIST);
        searchSyncThreadList.execute();
    }

    public void getForwardSubmit(int money, String account, String name) {

        loading_view.setVisibility(View.VISIBLE);

        // The body carries the chosen amount under the key type plus the trimmed account and name.
        Map<String, Object> map = new HashMap<>();
        map.put("type", money);
        map.put("account", account);
        map.put("name", name);
        searchSyncThreadSubmit = new StringSyncThread(handler, Constants.ANDROID_URL_BEANS_FORWARD_SUBMIT, REQUEST_FORWARD_SUBMIT, map);
        searchSyncThreadSubmit.execute(EnumMethodType.POST);
    }


    @Override
    public void clickRefresh() {
        errorView.setVisibility(View.INVISIBLE);
        getForwardData(false);
    }
}
