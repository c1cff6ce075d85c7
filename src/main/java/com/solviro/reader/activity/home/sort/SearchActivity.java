/*
 * Runs the search screen: a toolbar with a text field, a clear button and a back button, above a
 * SearchFragment that shows history chips, hot searches and paged results. Every edit of the field
 * is passed to the fragment, which starts a query for non-empty text or falls back to its history
 * panel. The keyboard search key, a tap on the field, the clear button and a touch on the result
 * list each store the current trimmed text as history and ask the fragment to redraw its chips.
 * The fragment calls back through two listener interfaces: a tapped history entry is written into
 * the field, and a touch on the result list saves history.
 */
package com.solviro.reader.activity.home.sort;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.model.service.SearchHistoryService;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;

public class SearchActivity extends BaseFragmentActivity implements TextWatcher,View.OnClickListener,
        TextView.OnEditorActionListener, SearchFragment.OnClickSearchHistoryListener,SearchFragment.OnlistViewTouchListener
{
    private View toolBar;
    private View back;
    private EditText editText;
    private SearchFragment searchFragment;
    private View clearView;
    /**
     * Taken from the launching intent's "search_text" extra and may be null; on the RUO_CHU site
     * type it becomes the field's hint and the fallback keyword for the search key.
     */
    private String searchText;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        searchText = getIntent().getStringExtra("search_text");
        View root = findViewById(R.id.root);
        if (root != null) {
            toolBar = root.findViewById(R.id.toolbar);
            if (toolBar != null) {
                setToolBarHeight(root,toolBar);
                back = toolBar.findViewById(R.id.back_button);
                editText = (EditText) toolBar.findViewById(R.id.edit_text);
                clearView = toolBar.findViewById(R.id.button);
            }
        }

        // After recreation the fragment manager has already restored the fragment, so it is reused
        // to avoid adding a second copy to the same container; commitAllowingStateLoss lets the
        // add go through even after state has been saved.
        searchFragment = (SearchFragment) getSupportFragmentManager().findFragmentById(R.id.sort_frame);
        if (searchFragment == null) {
            searchFragment = new SearchFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.sort_frame, searchFragment)
                    .commitAllowingStateLoss();
        }
        // Listeners are attached after the lookup so they reach the fragment whether it was
        // restored or just created.
        searchFragment.setOnClickSearchHistoryListener(this);
        searchFragment.setOnlistViewTouchListener(this);
        back.setOnClickListener(this);
        // Makes the keyboard show a search key, whose press arrives in onEditorAction with
        // IME_ACTION_SEARCH.
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.addTextChangedListener(this);
        editText.setOnEditorActionListener(this);
        editText.setOnClickListener(this);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        clearView.setOnClickListener(this);
        // Only the RUO_CHU site type shows the passed-in text as the hint, and only when it is
        // non-empty; every other case gets the generic prompt.
        if (EnumSiteType.RUO_CHU == Constants.SITE_TYPE) {
            if(!TextUtils.isEmpty(searchText)){
                editText.setHint(searchText);
            }else{
                editText.setHint("请输入关键字");
            }
        }else{
            editText.setHint("请输入关键字");
        }
        findViewById(R.id.tv_search_sort).setOnClickListener(this);

    }

    @Override
    public void onClick(View v)
    {
        if(v.getId() == R.id.back_button)
        {
            hideKeybord();
            finish();
        }else if(v.getId() == R.id.button)
        {
            saveSearchHistory();
            editText.setText("");
            searchFragment.likeLayout.setVisibility(View.GONE);
        }else if(v.getId() == R.id.edit_text){
            saveSearchHistory();
        }else if (v.getId() == R.id.tv_search_sort){
            ActivityUtils.goBookClassifyActivity(this);
        }
    }

    /**
     * Reads the field rather than taking a parameter, so callers must put the keyword into the
     * field first; text that StringUtil.strNotNull rejects after trimming is not stored.
     */
    private void saveSearchHistory()
    {
        String tempStr = editText.getText().toString().trim();
        if(!StringUtil.strNotNull(tempStr)){
            return;
        }
        // 保存搜索值到本地数据库
        SearchHistoryService.addOrUpdateSearchHistory(tempStr);
        searchFragment.loadSearchHistory(); // 刷新搜索历史记录
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3)
    {

    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
    {
    }

    /**
     * Runs on every edit, including the setText calls from clickSearchHistory, the clear button
     * and the search key, so each of those also passes the text to the fragment.
     */
    @Override
    public void afterTextChanged(Editable arg0)
    {
        searchFragment.textChange(arg0.toString());
        // INVISIBLE rather than GONE keeps the clear button's space in the toolbar so the field
        // does not change width.
        clearView.setVisibility(StringUtil.strNotNull(arg0.toString()) ? View.VISIBLE : View.INVISIBLE);
        if (TextUtils.isEmpty(arg0.toString())) {
            searchFragment.likeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is offered to the fragment first; when onBack returns true the key is consumed and
        // the activity stays open.
        if(keyCode == KeyEvent.KEYCODE_BACK && searchFragment != null)
        {
            if(searchFragment.onBack()){
                return true ;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event)
    {
        // Returning true consumes the search action; any other action returns false so the field
        // handles it normally.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String keyWord = textView.getText().toString().trim();
            if (EnumSiteType.RUO_CHU == Constants.SITE_TYPE) {
                // With an empty field and a passed-in text, the hint becomes the keyword and is
                // written into the field, e.g. hint "abc" gives keyWord "abc", the field shows
                // "abc" and the cursor moves to position 3; writing it into the field is what lets
                // saveSearchHistory store it.
                if(!TextUtils.isEmpty(searchText) && TextUtils.isEmpty(keyWord)){
                    keyWord = textView.getHint().toString().trim();
                    editText.setText(keyWord);
                    editText.setSelection(editText.getText().toString().length());
                }
            }
            hideSoftKeyboard();
            searchFragment.textChange(keyWord);
            clearView.setVisibility(StringUtil.strNotNull(keyWord) ? View.VISIBLE : View.INVISIBLE);
            saveSearchHistory();
            return true;
        }
        return false;
    }

    private void hideSoftKeyboard(){

        // 隐藏软键盘
        View view = this.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * The text set here fires afterTextChanged, which passes the history name on to the fragment.
     */
    @Override
    public void clickSearchHistory(String s) {
        if (editText!=null) {
            editText.setText(s);
        }
    }

    /**
     * Called by the fragment when the result list is pressed, so the current query is recorded
     * once the user starts using its results.
     */
    @Override
    public void touchListView() {
        saveSearchHistory();
    }
}
