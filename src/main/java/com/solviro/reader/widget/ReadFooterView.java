/*
 * The bottom toolbar of the reading screen, with chapter list, font, vote, donate, day-mode,
 * diamond, recommend and previous/next chapter buttons. Once the layout is inflated,
 * onFinishInflate looks up the child views, routes their clicks to onClick and starts the vote
 * panel hidden. onClick passes most taps to an IReadFooterViewListener but handles the vote button
 * itself by toggling the vote panel. The setters recolour, enable or hide parts of the bar.
 * themeColorText and the two enabled flags are shared, so setTintColor and the chapter-enable
 * setters agree on each chapter button's colour.
 */
package com.solviro.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;

public class ReadFooterView extends RelativeLayout implements View.OnClickListener {
    private TextView textView_chapterList;
    private TextView textView_config;
    private TextView textView_vote;
    private TextView textView_donate;

    private TextView textView_preChapter;
    private TextView textView_nextChapter;

    private TextView textView_chapterName;

    private ImageView imageView_chapterList, imageView_config, imageView_vote, imageView_donate;
    private TextView textView_monthly;
    private TextView textView_support;

    private View readModelView;
    private View voteView;
    private View donateView;
    private View voteContainerView;
    private View votePointerView;
    private View chapterView;
    private View chapterListView;

    private IReadFooterViewListener listener;

    /**
     * Mirrors whether the vote container is shown; both vote methods write it before updating the
     * views.
     */
    public boolean READ_VOTE_VIEW_SELETED = false;/*默认不点赞*/
    /**
     * Kept so that setTintColor can leave a disabled chapter button in the disabled colour.
     */
    public boolean isPreChapterEnabled = true;
    public boolean isNextChapterEnabled = true;

    /**
     * The text colour for enabled previous/next buttons. It starts as opaque black and is replaced
     * by setTintColor.
     */
    private int themeColorText = 0xFF000000;
    /**
     * An ARGB value with alpha 0x88, about 53% opaque, used as the text colour of disabled chapter
     * buttons.
     */
    private int colorTextDisabled = 0x88EEEEEE;

    public ReadFooterView(Context context) {
        super(context);
    }

    public ReadFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The lookups happen here rather than in the constructors because the children exist only
        // once inflation has finished. Each id is expected to be present in the inflated layout.
        findViewById(R.id.footer_chapter_list).setOnClickListener(this);
        findViewById(R.id.footer_font_config).setOnClickListener(this);
        findViewById(R.id.footer_vote).setOnClickListener(this);
        findViewById(R.id.footer_donate).setOnClickListener(this);
        findViewById(R.id.footer_read_model).setOnClickListener(this);
        findViewById(R.id.footer_diamond).setOnClickListener(this);
        findViewById(R.id.footer_recommend).setOnClickListener(this);
        findViewById(R.id.footer_pre_chapter).setOnClickListener(this);
        findViewById(R.id.footer_next_chapter).setOnClickListener(this);
        readModelView = findViewById(R.id.footer_read_model);
        voteContainerView = findViewById(R.id.vote_container);
        votePointerView = findViewById(R.id.read_footer_pointer);
        voteView = findViewById(R.id.footer_vote);
        donateView = findViewById(R.id.footer_donate);
        chapterView = findViewById(R.id.layout_up_down);
        chapterListView = findViewById(R.id.footer_chapter_list);

        // The vote panel and its pointer start hidden, matching the flag's initial false.
        voteContainerView.setVisibility(INVISIBLE);
        votePointerView.setVisibility(INVISIBLE);
        voteView.setSelected(false);
        // Setting a click listener also makes the bar clickable, so taps on its empty area are
        // consumed here instead of reaching views behind it.
        setOnClickListener(this);

        imageView_chapterList = (ImageView) findViewById(R.id.img_btn_1);
        imageView_config = (ImageView) findViewById(R.id.img_btn_2);
        imageView_vote = (ImageView) findViewById(R.id.img_btn_3);
        imageView_donate = (ImageView) findViewById(R.id.img_btn_4);

        textView_monthly = (TextView) findViewById(R.id.textView_footer_monthly);
        textView_support = (TextView) findViewById(R.id.textView_footer_support);
        textView_chapterList = (TextView) findViewById(R.id.text_btn_1);
        textView_config = (TextView) findViewById(R.id.text_btn_2);
        textView_vote = (TextView) findViewById(R.id.text_btn_3);
        textView_donate = (TextView) findViewById(R.id.text_btn_4);
        textView_preChapter = (TextView) findViewById(R.id.footer_pre_chapter);
        textView_nextChapter = (TextView) findViewById(R.id.footer_next_chapter);
        textView_chapterName = (TextView) findViewById(R.id.footer_chapter_name);

        // In young mode the vote and donate buttons start hidden. setVoteViewVisibility and
        // setDonateViewVisibility can change that later.
        boolean isChildModel = ReaderApplication.getInstance().youngMode();
        voteView.setVisibility(isChildModel ? GONE : VISIBLE);
        donateView.setVisibility(isChildModel ? GONE : VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // listener must be set before any tap other than vote. The vote button is handled locally
        // and never reaches the listener.
        switch (v.getId()) {
            case R.id.footer_chapter_list:
                listener.clickChapterList();
                break;

            case R.id.footer_font_config:
                listener.clickFont();
                break;

            case R.id.footer_vote:
                switchVoteViewSelectedStatus();
                break;

            case R.id.footer_donate:
                listener.clickDonate();
                break;

            case R.id.footer_read_model:
                listener.changeDayModel();
                break;

            case R.id.footer_diamond:
                listener.clickDiamond();
                break;

            case R.id.footer_recommend:
                listener.clickRecommend();
                break;

            case R.id.footer_pre_chapter:
                listener.clickPreChapter();
                break;

            case R.id.footer_next_chapter:
                listener.clickNextChapter();
                break;

            default:
                break;

        }
    }

    public void setListener(IReadFooterViewListener listener) {
        this.listener = listener;
    }

    public void setDayModel(boolean enabled) {
        // The selected state is the inverse of the argument: true for day mode clears the
        // selection.
        readModelView.setSelected(!enabled);
    }

    public void setVoteBgTintColor(int color) {

    }

    public void switchVoteViewSelectedStatus() {
        // Flips the flag and then shows or hides both the container and the pointer to match, so
        // two calls return to the starting state.
        READ_VOTE_VIEW_SELETED = !READ_VOTE_VIEW_SELETED;
        voteContainerView.setVisibility(READ_VOTE_VIEW_SELETED ? VISIBLE : INVISIBLE);
        votePointerView.setVisibility(READ_VOTE_VIEW_SELETED ? VISIBLE : INVISIBLE);
        voteView.setSelected(READ_VOTE_VIEW_SELETED);
    }

    public void setVoteViewSelectedStatus(boolean selected) {
        // Unlike the toggle, this leaves the pointer's visibility as it was.
        READ_VOTE_VIEW_SELETED = selected;
        voteContainerView.setVisibility(READ_VOTE_VIEW_SELETED ? VISIBLE : INVISIBLE);
        voteView.setSelected(READ_VOTE_VIEW_SELETED);
    }

    public void setVoteBg(int res) {
        // These null checks make a call before onFinishInflate do nothing instead of throwing.
        if (voteContainerView != null) {
            voteContainerView.setBackgroundResource(res);
        }
    }

    public void setVoteTextColor(int color) {
        if (textView_monthly != null) {
            textView_monthly.setTextColor(color);
        }
        if (textView_support != null) {
            textView_support.setTextColor(color);
        }
    }

    public void setChapterName(String name) {
        if (textView_chapterName != null) {
            textView_chapterName.setText(name);
        }
    }

    public void setPreChapterEnabled(boolean enabled) {
        // The flag is stored even while the view is still null, so a later setTintColor picks the
        // right colour.
        isPreChapterEnabled = enabled;
        if (textView_preChapter != null) {
            textView_preChapter.setEnabled(enabled);
            if (!enabled) {
                textView_preChapter.setTextColor(colorTextDisabled);
            } else {
                textView_preChapter.setTextColor(themeColorText);
            }
        }
    }

    public void setNextChapterEnabled(boolean enabled) {
        isNextChapterEnabled = enabled;
        if (textView_nextChapter != null) {
            textView_nextChapter.setEnabled(enabled);
            if (!enabled) {
                textView_nextChapter.setTextColor(colorTextDisabled);
            } else {
                textView_nextChapter.setTextColor(themeColorText);
            }
        }
    }

    public void setTintColor(int themeColor) {
        // Stored first so chapter buttons enabled later also use this colour. Icons are tinted
        // through a colour filter and labels get it as their text colour.
        themeColorText = themeColor;
        if (imageView_chapterList != null) {
            imageView_chapterList.setColorFilter(themeColor);
        }
        if (imageView_config != null) {
            imageView_config.setColorFilter(themeColor);
        }
        if (imageView_vote != null) {
            imageView_vote.setColorFilter(themeColor);
        }
        if (imageView_donate != null) {
            imageView_donate.setColorFilter(themeColor);
        }

        if (textView_chapterList != null) {
            textView_chapterList.setTextColor(themeColor);
        }
        if (textView_config != null) {
            textView_config.setTextColor(themeColor);
        }
        if (textView_vote != null) {
            textView_vote.setTextColor(themeColor);
        }
        if (textView_donate != null) {
            textView_donate.setTextColor(themeColor);
        }

        if (textView_preChapter != null) {
            // A disabled button keeps colorTextDisabled, so a tint change never makes it look
            // enabled.
            if (isPreChapterEnabled) {
                textView_preChapter.setTextColor(themeColor);
            } else {
                textView_preChapter.setTextColor(colorTextDisabled);
            }
        }
        if (textView_nextChapter != null) {
            if (isNextChapterEnabled) {
                textView_nextChapter.setTextColor(themeColor);
            } else {
                textView_nextChapter.setTextColor(colorTextDisabled);
            }
        }

        if (textView_chapterName != null) {
            textView_chapterName.setTextColor(themeColor);
        }
    }

    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE.
     */
    public void setDonateViewVisibility(int visibility) {
        if (donateView != null)
            donateView.setVisibility(visibility);
    }

    public void setVoteViewVisibility(int visibility) {
        if (voteView != null)
            voteView.setVisibility(visibility);
    }

    public void setChapterViewVisibility(int visibility) {
        if (chapterView != null)
            chapterView.setVisibility(visibility);
    }

    public void setChapterListViewVisibility(int visibility) {
        if (chapterListView != null)
            chapterListView.setVisibility(visibility);
    }

    /**
     * Callbacks for the footer buttons. onClick calls all eight; the vote button has no callback.
     */
    public interface IReadFooterViewListener {
        void clickChapterList();

        void clickFont();

        void clickDonate();

        void changeDayModel();

        void clickDiamond();

        void clickRecommend();

        void clickPreChapter();

        void clickNextChapter();
    }
}
