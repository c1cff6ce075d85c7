/*
 * Shows one novice-task prompt in a dimmed dialog. The constructor inflates and binds the layout.
 * setNoviceInfo stores the task info, reads its mission type and has reSetView fill the title,
 * subtitle, description and button label for that type, then show the dialog. The confirm button
 * runs clickSure, which branches on the same stored type: it either opens a screen through
 * ActivityUtils or hands the work to the DialogListener, and then dismisses. Every dismiss goes
 * through the overridden dismiss, which reports onDialogDismiss to the listener.
 */
package com.solviro.reader.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.entry.NoviceTaskInfo;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.util.DensityUtil;

public class NoviceTaskDialog extends Dialog {
    /**
     * The layout is set on the window here rather than in onCreate, and ButterKnife binds against
     * that inflated view, so the bound fields are usable as soon as the constructor returns,
     * before the dialog is first shown.
     */
    public NoviceTaskDialog(@NonNull Context context) {
        super(context, R.style.setting_dialog);
        this.context = context;
        View view = View.inflate(context, R.layout.novice_task_layout, null);
        getWindow().setContentView(view);
        ButterKnife.bind(this,view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams mWindowParams = getWindow().getAttributes();
        mWindowParams.dimAmount     = 0.7f;
        getWindow().setAttributes(mWindowParams);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Both the close icon and the confirm button arrive here; the close icon dismisses without any
     * task action, the confirm button defers to clickSure.
     */
    @OnClick({R.id.iv_close,R.id.tv_sure_button})
    public void onClick(View mView) {
        switch (mView.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_sure_button:
                clickSure();
                break;
        }
    }
    @BindView(R.id.tv_task_title)
    TextView tvTaskTitle;
    @BindView(R.id.tv_task)
    TextView taskLitleTitle;
    @BindView(R.id.task_des)
    TextView taskDes;
    @BindView(R.id.tv_sure_button)
    TextView tvSureButton;
    @BindView(R.id.iv_close)
    ImageView iv_close;
    /**
     * Mission type that drives both reSetView and clickSure; it starts as the reading task until
     * setNoviceInfo replaces it.
     */
    private int noviceType = NOVICE_TYPE_READ;
    private NoviceTaskInfo noviceTaskInfo;
    private Context context;
    /**
     * Mission-type codes compared against the task result's mission type; each one selects the
     * texts in reSetView and the action in clickSure.
     */
    public static final int NOVICE_TYPE_READ = 2;//新手任务的类型,阅读任务
    public static final int NOVICE_TYPE_MONEY = 20;//赚钱任务的类型
    public static final int NOVICE_REWARD = 22;//赏书任务的id
    public static final int NOVICE_SUBSCRIBE = 4;//订阅任务的id
    public static final int NOVICE_COMMENT = 6;//评论任务的id


    public static final int NOVICE_TYPE_INVITE = 121;//邀请好友
    public static final int NOVICE_FINISH = 122;//新手任务完成

    public static final int TIMECOUNTDOWN = 133;//时间未到


    public static final int NOVICE_GET_PRIZE_SUCCESS = 110;//领取奖励成功
    public static final int NOVICE_SIGN = 140;//签到
    public static final int NOVICE_COLLECTION = 146;//收藏
    public static final int NOVICE_TYPE_SHARE = 147;//分享

    /**
     * noviceInfos and its result must be non-null. The info is kept because clickSure later reads
     * the book id and book name from it, or passes it to the listener. Calling this also shows the
     * dialog.
     */
    public void setNoviceInfo(NoviceTaskInfo noviceInfos) {
        this.noviceTaskInfo = noviceInfos;
        noviceType = noviceTaskInfo.getResult().getMissionType();
        reSetView();
    }

    private void reSetView() {
        // Most task types share bindData and differ only in the button label; the prize, countdown
        // and finish cases build their own texts from the amount, time length, level or book name.
        // A type not listed here leaves the earlier texts in place, and the dialog is still shown.
        switch (noviceType) {
            case NOVICE_TYPE_READ:
                bindData();
                tvSureButton.setText("立即阅读");
                break;
            case NOVICE_TYPE_MONEY:
                bindData();
                tvSureButton.setText("立即充值");
                break;
            case NOVICE_REWARD:
                bindData();
                tvSureButton.setText("立即打赏");
                break;
            case NOVICE_SUBSCRIBE:
                bindData();
                tvSureButton.setText("立即阅读");
                break;
            case NOVICE_COMMENT:
                bindData();
                tvSureButton.setText("立即评论");
                break;

            case NOVICE_GET_PRIZE_SUCCESS:
                taskDes.setText("");
                tvTaskTitle.setText("恭喜您已领取" + noviceTaskInfo.getResult().getAmount() + "黑豆");
                // When mission status is 2 and level is 3, the wait is shown in hours by dividing
                // the time length by 60 (120 gives 2). Otherwise the raw time length is shown as
                // minutes, together with the level of the next gift pack.
                if (noviceTaskInfo.getResult().getMissionStatus() == 2 && noviceTaskInfo.getResult().getLevel() == 3) {
                    taskLitleTitle.setText("您在" + noviceTaskInfo.getResult().getTimeLength() / 60 + "小时之后可领取终极大奖");
                    tvSureButton.setText("我还会回来的！");
                } else {
                    taskLitleTitle.setText("您在" + noviceTaskInfo.getResult().getTimeLength() + "分钟之后可领取第" + noviceTaskInfo.getResult().getLevel() + "份礼包");
                    tvSureButton.setText(noviceTaskInfo.getResult().getTimeLength() + "分钟后还有哦");
                }
                break;
            case TIMECOUNTDOWN:
                tvTaskTitle.setText("时间还没到哦~");
                taskLitleTitle.setText("等待时间去阅读吧！");
                taskDes.setText("推荐书籍《" + noviceTaskInfo.getResult().getBookName() + "》");
                tvSureButton.setText("立即阅读");
                break;
            case NOVICE_SIGN:
                bindData();
                tvSureButton.setText("立即签到");
                break;
            case NOVICE_TYPE_INVITE:
                bindData();
                tvSureButton.setText("立即邀请");
                break;
            // INVISIBLE keeps the description's space in the layout; bindData sets it back to
            // VISIBLE, so a later bindData-based type on the same dialog shows it again.
            case NOVICE_FINISH:
                tvTaskTitle.setText("恭喜您已领取" + noviceTaskInfo.getResult().getAmount() + "黑豆");
                taskLitleTitle.setText("新手任务已完成,开启阅读之旅~");
                taskDes.setText("");
                taskDes.setVisibility(View.INVISIBLE);
                tvSureButton.setText("书城推荐");
                break;
            case NOVICE_COLLECTION:
                bindData();
                tvSureButton.setText("立即收藏");
                break;
            case NOVICE_TYPE_SHARE:
                bindData();
                tvSureButton.setText("立即分享");
                break;

        }
        show();
    }

    /**
     * Replaces the description's layout params with fresh wrap-content ones: 40dp left and right
     * margins and the given dip as bottom margin, converted to pixels with the application
     * context. Because the params are new, any RelativeLayout rules set on taskDes in the layout
     * no longer apply to it.
     */
    private void changeDesMargin(int dip) {
        RelativeLayout.LayoutParams mTaskDesLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout
                .LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mTaskDesLayoutParams.setMargins(DensityUtil.dip2px(ReaderApplication.getContext(),40), 0, DensityUtil.dip2px(ReaderApplication.getContext(),40), DensityUtil.dip2px(ReaderApplication.getContext(), dip));
        taskDes.setLayoutParams(mTaskDesLayoutParams);
    }

    /**
     * Copies topic, title and tooltip from the task result into the three text views and makes the
     * description and subtitle visible, undoing the hidden description from the finish case.
     */
    private void bindData() {
        tvTaskTitle.setText(noviceTaskInfo.getResult().getTopic());
        taskLitleTitle.setText(noviceTaskInfo.getResult().getTitle());
        taskDes.setText(noviceTaskInfo.getResult().getTooltip());
        taskDes.setVisibility(View.VISIBLE);
        taskLitleTitle.setVisibility(View.VISIBLE);
    }

    private void clickSure() {
        // Navigation cases call jumpActivity before starting the next screen and then dismiss, so
        // the listener sees jumpActivity and then onDialogDismiss. A type with no case here does
        // nothing and leaves the dialog open.
        switch (noviceType) {
            case NOVICE_TYPE_READ:
            case NOVICE_SUBSCRIBE:
            case TIMECOUNTDOWN:
                // Only the reading task stores this flag through ConfigService; subscription and
                // countdown tasks make the same jump to the reader without it.
                if (noviceType == NOVICE_TYPE_READ) {
                    ConfigService.saveValue("novice_open_read_task",true);
                }
                if (dialogListener != null) {
                    dialogListener.jumpActivity();
                }
                ActivityUtils.goReadActivity((Activity) context, noviceTaskInfo.getResult().getBookId(), noviceTaskInfo.getResult().getBookName(),1845445);
                dismiss();
                break;
            case NOVICE_TYPE_MONEY:
                if (dialogListener != null) {
                    dialogListener.jumpActivity();
                }
                ActivityUtils.goNoviceMoneyActivity((Activity) context);
                dismiss();
                break;
            case NOVICE_SIGN:
                if (dialogListener != null) {
                    dialogListener.jumpActivity();
                }
                ActivityUtils.goSignIndexActivity((Activity) context);
                dismiss();
                break;
            case NOVICE_REWARD:
            case NOVICE_COMMENT:
                if (dialogListener != null) {
                    dialogListener.jumpActivity();
                }
                ActivityUtils.goBookDetailActivity((Activity) context, noviceTaskInfo.getResult().getBookId());
                dismiss();
                break;
            // Here dismiss runs before the callback, so the listener receives onDialogDismiss
            // before taskFinish, the reverse of the order in the other branches.
            case NOVICE_FINISH:
                dismiss();
                if (dialogListener != null) {
                    dialogListener.taskFinish();
                }
                break;
            // The prize notice only asks the user to come back later, so no screen is opened; the
            // listener gets laterClick and then onDialogDismiss.
            case NOVICE_GET_PRIZE_SUCCESS:
                 if(dialogListener!=null){
                     dialogListener.laterClick();
                 }
                dismiss();
                break;
            case NOVICE_TYPE_INVITE:
                if(dialogListener!=null){
                    dialogListener.invitateFriend(noviceTaskInfo);
                }
                dismiss();
                break;
            case NOVICE_COLLECTION:
                if(dialogListener!=null){
                    dialogListener.addBookToShelf(noviceTaskInfo.getResult().getBookId());
                }
                dismiss();
                break;
            case NOVICE_TYPE_SHARE:
                if(dialogListener!=null){
                    dialogListener.shareFriend(noviceTaskInfo);
                }
                dismiss();
                break;
        }
    }

    /**
     * The close icon and each clickSure branch that closes the dialog pass through here.
     * onDialogDismiss fires on every call, after the dialog has been hidden.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if(dialogListener!=null){
            dialogListener.onDialogDismiss();
        }
    }

    private DialogListener dialogListener;

    public DialogListener getDialogListener() {
        return dialogListener;
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    /**
     * Callbacks for the host. jumpActivity comes before a screen switch, and taskFinish follows
     * the finish case. laterClick answers the prize notice. invitateFriend, shareFriend and
     * addBookToShelf carry out the invite, share and collection tasks, and onDialogDismiss follows
     * every dismiss.
     */
    public interface DialogListener {
        void jumpActivity();

        void taskFinish();
        void onDialogDismiss();
        void laterClick();
        void invitateFriend(NoviceTaskInfo notInfo);
        void addBookToShelf(int bookId);
        void shareFriend(NoviceTaskInfo notInfo);
    }
}
