/*
 * Presenter for the novice-task screen: it loads the user's task info, claims the next task,
 * claims a prize and adds a book to the shelf, each through one model request whose callback
 * updates the view. All four requests reuse the single params map, which is cleared and refilled
 * before every call. The info and claim responses save the task level and amount under the
 * ConfigService keys "novice_level" and "novice_amount". receiveNoviceTask reads that saved level
 * back as "nextLevel", so it depends on an earlier info or claim response having stored one.
 */
package com.solviro.reader.mvp.presenter;

import android.content.Intent;
import android.net.ParseException;

import com.google.gson.Gson;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.NoviceTaskInfo;
import com.solviro.reader.mvp.icontract.INoviceTaskContract;
import com.solviro.reader.mvp.model.NoviceTaskModel;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.util.DateUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.MD5;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class NoviceTaskPresenter extends INoviceTaskContract.INoviceTaskPresenter {
    /**
     * Shared by every request method; each one clears it first, so only the keys put by the latest
     * call are present.
     */
    private HashMap<String, Object> params = new HashMap<>();
    Gson gson = new Gson();

    @Override
    public INoviceTaskContract.INoviceTaskModel getModel() {
        return new NoviceTaskModel();
    }

    /**
     * 字符串类型的时间转换为Date类型的时间
     * @param datatime 字符串时间
     * @param format 字符串时间的格式 例：yyyy-MM-dd-HH:mm:ss
     * @return 解析后的时间，解析失败时为null
     * @throws ParseException
     */
    public Date stringToDate(String datatime, String format) throws ParseException {
        // Parsing uses the device's default locale and time zone, so a yyyy-MM-dd string yields
        // midnight of that day in local time.
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        Date date = null;
        try {
            date = formatter.parse(datatime);
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 2019-08-12之前只显示特殊按钮，之后已登录时请求新手任务信息
     */
    @Override
    public void loadNoviceTaskInfo() {
        // Before the fixed cutoff day the view only gets the special button, and neither the login
        // check nor the request runs.
        if (System.currentTimeMillis() < stringToDate("2019-08-12", "yyyy-MM-dd").getTime()) {
            baseView.showSpecialButton();
            return;
        }
        DateUtils.convertToDate("2019-08-12");
        // A logged-out user gets no request and no view callback at all.
        if (!ReaderApplication.getInstance().userIsLogin()) {
            return;
        }
        params.clear();
        params.put("deviceId", MD5.MD5(ReaderApplication.getInstance().getImei("")));
        model.loadData("/mission/info", params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                // A response without a "result" object is ignored silently, and the saved level
                // and amount stay as they were.
                if (object != null && object.optJSONObject("result") != null) {
                    // The whole response is parsed, and the nested part comes back through
                    // getResult().
                    NoviceTaskInfo info = gson.fromJson(object.toString(), NoviceTaskInfo.class);
                    ConfigService.saveValue("novice_level", info.getResult().getLevel());
                    ConfigService.saveValue("novice_amount", info.getResult().getAmount());
                    baseView.onNoviceTaskInfoBack(info);
                }
            }

            @Override
            public void onFail(String message) {
                LogUtil.loge("flag", "--------------loadNoviceTaskInfo-onFail--" + message);
            }
        });
    }

    @Override
    public void shareSuccess(int state) {
    }

    @Override
    public void receiveNoviceTask() {
        params.clear();
        params.put("deviceId", MD5.MD5(ReaderApplication.getInstance().getImei("")));
        // Sends the level saved by the last info or claim response, as a string; if none was
        // saved, the value is whatever getIntValue returns by default.
        params.put("nextLevel", "" + ConfigService.getIntValue("novice_level"));
        model.loadData("/mission/receive", params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                // Only a true "status" with a "result" object updates the saved values and the
                // view; any other success response is dropped without the failure toast.
                if (object != null && object.optBoolean("status")) {
                    if (object.optJSONObject("result") == null) return;
                    NoviceTaskInfo info = gson.fromJson(object.toString(), NoviceTaskInfo.class);
                    ConfigService.saveValue("novice_level", info.getResult().getLevel());
                    ConfigService.saveValue("novice_amount", info.getResult().getAmount());
                    baseView.onNoviceTaskReceiverBack(info);
                }
            }

            @Override
            public void onFail(String message) {
                LogUtil.loge("flag", "--------------receiveNoviceTask-onFail--" + message);
                SolviRoToast.showToast("领取任务失败请稍后重试");
            }
        });
    }

    @Override
    public void receiveNovicePrize(int amount) {
        params.clear();
        params.put("deviceId", MD5.MD5(ReaderApplication.getInstance().getImei("")));
        params.put("amount", amount + "");
        model.getNovicePrize(params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                // A false "status" shows the same toast as a network failure; unlike the other
                // responses, this one saves no level or amount.
                if (object != null && object.optBoolean("status")) {
                    NoviceTaskInfo info = gson.fromJson(object.toString(), NoviceTaskInfo.class);
                    baseView.onNovicePrizeBack(info);
                } else {
                    SolviRoToast.showToast("领取奖励失败请稍后重试");
                }
            }

            @Override
            public void onFail(String message) {
                SolviRoToast.showToast("领取奖励失败请稍后重试");
            }
        });
    }

    @Override
    public void addBookToShelf(int currentBookId) {
        params.clear();
        params.put("add", "true");
        // Each callback path hides the progress indicator again before reporting success or
        // failure.
        baseView.showProgress(true);
        model.loadData("/book/follow/" + currentBookId, params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                baseView.showProgress(false);
                // Success needs both a true "result" flag and a "data" object that BookService can
                // turn into a Book; failing either check reports addShelfFail.
                if (JsonUtil.getBoolean(jsonObject, "result")) {
                    Book book = BookService.getBook(JsonUtil.getJSONObject(jsonObject, "data"));
                    if (null != book) {
                        // The shelf position is the current time in milliseconds.
                        book.setPositionInShelf(Calendar.getInstance().getTimeInMillis());
                        BookService.addOrUpdateBook(book);
                        // The presenter builds the "local_notify" intent with the book id and the
                        // shelf-add type, and passes it to the view rather than using it itself.
                        Intent intent = new Intent("local_notify");
                        intent.putExtra("bookId", book.getBookId());
                        intent.putExtra("type", EnumLocalTType.SHELF_SHOW_ADD.getValue());
                        baseView.addShelfSuccess(intent);
                    } else {
                        baseView.addShelfFail();
                    }
                } else {
                    baseView.addShelfFail();
                }
            }

            @Override
            public void onFail(String message) {
                baseView.showProgress(false);
                baseView.addShelfFail();
            }
        });
    }
}
