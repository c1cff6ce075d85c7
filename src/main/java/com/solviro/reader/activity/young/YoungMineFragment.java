/*
 * Builds the young-mode "mine" tab, whose only action is turning young mode off. The button sends
 * a verification code to the stored phone number; if the server accepts, a reused dialog collects
 * the code. A successful check stops the shelf check, deletes all books, clears the young-mode
 * flag, then opens HomeActivity and finishes the host activity. The button stays disabled while
 * the send request is in flight.
 */
package com.solviro.reader.activity.young;

import android.os.Bundle;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumServiceType;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.RSACodeHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class YoungMineFragment extends BaseFragment {
    View rootView;
    Button startButton;
    private CheckBox cb;
    private TextView tvTips;
    EditDialog editDialog;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_young_start, container, false);
        startButton = (Button) rootView.findViewById(R.id.btn_start_young);
        cb = (CheckBox) rootView.findViewById(R.id.cb_young_module);
        tvTips = (TextView) rootView.findViewById(R.id.tv_young_tips);

        // The checkbox and tips are always hidden, and the button is fixed in its selected state
        // with the close-mode text.
        cb.setVisibility(View.GONE);
        tvTips.setVisibility(View.GONE);
        startButton.setSelected(true);
        startButton.setText("关闭未成年人模式");
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling prevents duplicate send requests; every path in sendCode re-enables
                // the button.
                startButton.setEnabled(false);
                sendCode();
            }
        });
        return rootView;
    }

    final void showEditDialog(){
        // The dialog and its listener are created only once and then reused for later sends.
        if(editDialog==null){
            editDialog= new EditDialog(getActivity());
            editDialog.setMessage("已发送验证码至你绑定的手机号，请注意查收");
            editDialog.setHint("请输入验证码");
            editDialog.setOnClickListener(new EditDialog.CommitClickListener() {
                @Override
                public void onClick(View v, String text) {
                    // Empty input shows a toast and sends no request.
                    if (TextUtils.isEmpty(text)) {
                        SolviRoToast.showToast("请输入验证码");
                    } else {
                        verifyCode(text);
                    }
                }
            });
            editDialog.show();
        }
        editDialog.show();
    }
    final void sendCode(){
        String phone= ConfigService.getStringValue("phone_number");
        // With no stored phone, no request is made and the button is re-enabled right away.
        if (TextUtils.isEmpty(phone)) {
            SolviRoToast.showToast("未绑定手机号");
            startButton.setEnabled(true);
            return;
        }
        RSACodeHelper rsaCodeHelper= new RSACodeHelper();
        rsaCodeHelper.initKey();
        Map<String,Object> hashMap= new HashMap<>(16);
        // The phone is passed through encrypt on a fresh helper after initKey, never sent as
        // typed.
        hashMap.put("mobile",rsaCodeHelper.encrypt(phone));
        NetModel model= new NetModel();
        model.doPost("/mobile/send", hashMap, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject results) {
                boolean result = JsonUtil.getBoolean(results, "result");
                // The button is re-enabled whatever the result. A false result shows the server's
                // message instead of the dialog.
                startButton.setEnabled(true);
                if(result){
                    showEditDialog();
                }else {
                    SolviRoToast.showToast(JsonUtil.getString(results, "message"));
                }
            }

            @Override
            public void onFail(String error) {
                startButton.setEnabled(true);
                // isAdded guards getString, which needs the fragment to be attached.
                if (isAdded()) {
                    SolviRoToast.showToast(getString(R.string.network_fail));
                }
            }
        });
    }

    final void verifyCode(String code){
        String phone= ConfigService.getStringValue("phone_number");
        // No button re-enable is needed here, because this path never disabled it.
        if (TextUtils.isEmpty(phone)) {
            SolviRoToast.showToast("未绑定手机号");
            return;
        }
        RSACodeHelper rsaCodeHelper= new RSACodeHelper();
        rsaCodeHelper.initKey();
        Map<String,Object> hashMap= new HashMap<>(16);
        hashMap.put("mobile",rsaCodeHelper.encrypt(phone));
        hashMap.put("code",code);
        NetModel model= new NetModel();
        // Sends the same processed mobile value as sendCode, plus the raw code, as a GET request.
        model.doGet("/mobile/checkCode", hashMap, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject results) {
                boolean result = JsonUtil.getBoolean(results, "result");
                if(result){
                    // The check is stopped before the data is cleared and the home activity is
                    // switched.
                    ReaderApplication.getInstance().sendYoungCheckTaskBroadCast(EnumServiceType.STOP);
                    BookService.delBookAll(true);
                    // Setting this flag to false records that young mode is off.
                    ConfigService.saveValue("config_young_mode_n",false);
                    Intent intent= new Intent(getActivity(),HomeActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }else {
                    SolviRoToast.showToast(JsonUtil.getString(results, "message"));
                }
            }

            @Override
            public void onFail(String error) {
                if (isAdded()) {
                    SolviRoToast.showToast(getString(R.string.network_fail));
                }
            }
        });
    }
}
