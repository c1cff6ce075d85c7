/*
 * Account cancellation screen. The submit view stays disabled until the agreement box is checked,
 * and a tap then posts an empty request to the log-off endpoint. A true status logs the user out
 * locally and closes the screen, and every reply or failure shows a toast. A second link opens the
 * cancellation notice in the web helper. Views and clicks are bound through Butter Knife
 * annotations, and initView relies on checkBox and tvLogoff already being bound.
 */
package com.solviro.reader.activity.setting;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solviro.reader.R;
import com.solviro.reader.model.service.UserService;
import com.solviro.reader.mvp.base.SolviroBaseFragmentActivity;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.SolviRoApi;

import org.json.JSONObject;

import java.util.HashMap;

public class LogoffActivity extends SolviroBaseFragmentActivity {

    @BindView(R.id.checker)
    CheckBox checkBox;

    @BindView(R.id.tv_logoff)
    TextView tvLogoff;

    /**
     * Both ids share this one handler; the switch on the clicked view's id picks the action.
     */
    @OnClick({R.id.tv_log_off_notify,R.id.tv_logoff})
    void setOnClick(View view){
        switch (view.getId()){
            case R.id.tv_logoff:
                LogOff();
                break;
            case R.id.tv_log_off_notify:
                ActivityUtils.showWeb(this,SolviRoApi.ANDROID_URL_LOG_OFF_RULAR,"注销须知");
                break;
            default:
                break;
        }
    }


    @Override
    public void initView() {
        setToobarTitle("申请注销");
        // Starts disabled so no request can be sent before the box is ticked; the listener below
        // then mirrors the check state onto the button.
        tvLogoff.setEnabled(false);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                tvLogoff.setEnabled(isChecked);
            }
        });
    }

    private void LogOff() {
        // Disabling before the post stops a second tap from sending a duplicate request while the
        // first is pending; both callbacks enable it again.
        tvLogoff.setEnabled(false);
        NetModel netModel = new NetModel();

        // The parameter map is empty; the capacity of 16 only sizes its table.
        netModel.doPost(SolviRoApi.ANDROID_URL_LOG_OFF, new HashMap<String, Object>(16), new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                tvLogoff.setEnabled(true);
                try {
                    // The server message is toasted whatever the status is, and only a true status
                    // leads to local logout and finish. A parsing exception is printed and leaves
                    // the screen open with the button enabled.
                    boolean status = JsonUtil.getBoolean(jsonObject, "status");
                    SolviRoToast.showToast(JsonUtil.getString(jsonObject, "message"));
                    if (status) {
                        UserService.doLogOut();
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String msg) {
                tvLogoff.setEnabled(true);
                SolviRoToast.showToast(msg);
            }
        });
    }


    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_logoff;
    }
}
