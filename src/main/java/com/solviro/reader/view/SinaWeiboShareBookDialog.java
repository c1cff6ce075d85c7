/*
 * A dialog that previews a book (cover, title in 《》 brackets, author and intro) next to a text box
 * where the user adds their own words, for sharing to Sina Weibo. Book data comes either from
 * setData(Book), which is read when the view is created, or from the five-argument setData, which
 * stores the fields directly. Both the close and share buttons hide the soft keyboard and dismiss
 * the dialog; share runs sendUrl first. setOauth2AccessToken and setRequestListener only store
 * their arguments.
 */
package com.solviro.reader.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseDialog;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.util.SiteTypeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;

public class SinaWeiboShareBookDialog extends BaseDialog implements View.OnClickListener {

    private Book book;
    private int bookId;
    private String bookName;
    private String authorName;
    private String intro;
    private String iconUrl;

    private EditText sayEditText;
    private TextView bookNameTextView;
    private TextView bookIntroTextView;

    private Oauth2AccessToken mAccessToken;
    private RequestListener mRequestListener;

    private InputMethodManager imm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // hideIMM relies on imm and sayEditText, which are both assigned in this method, so it
        // works only after the view has been created.
        imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        View view = inflater.inflate(R.layout.dialog_share, null);
        view.findViewById(R.id.close_btn).setOnClickListener(this);
        view.findViewById(R.id.share_btn).setOnClickListener(this);
        sayEditText = (EditText) view.findViewById(R.id.say_words);
        ImageView img = (ImageView) view.findViewById(R.id.img);
        TextView textBookName = (TextView) view.findViewById(R.id.text_book_name);
        TextView textBookAuther = (TextView) view.findViewById(R.id.text_book_auther);
        TextView textBookIntro = (TextView) view.findViewById(R.id.text_book_intro);

        // A Book from setData(Book) overrides any fields the five-argument overload stored. With
        // no Book, the fields keep those stored values, or null and 0 if neither overload was
        // called.
        if (book != null) {
            bookId = book.getBookId();
            bookName = book.getBookName();
            authorName = book.getAuthorName();
            intro = book.getIntroduce();
            iconUrl = book.getIconUrlSmall();
        }

        ImageLoader.getInstance().displayImage(iconUrl, img);
        // These views are kept so getSayWords reads the title as displayed, already in brackets,
        // rather than the raw field.
        bookNameTextView = textBookName;
        bookIntroTextView = textBookIntro;
        // String.format turns null into the text "null", so a missing bookName shows as 《null》. A
        // title of Dune shows as 《Dune》.
        textBookName.setText(String.format("《%s》", bookName));
        textBookAuther.setText(authorName);
        textBookIntro.setText(intro);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_btn) {
            hideIMM();
            SinaWeiboShareBookDialog.this.dismiss();
        } else if (v.getId() == R.id.share_btn) {
            // The keyboard is hidden before dismissing, while the edit text is still attached to a
            // window and has a token.
            hideIMM();
            sendUrl();
            SinaWeiboShareBookDialog.this.dismiss();
        }
    }

    public void setData(Book b) {
        this.book = b;
    }

    /**
     * These values show only if this is called before onCreateView, and a Book passed to the other
     * overload takes precedence over them.
     */
    public void setData(final int bookId, final String bookName, final String authorName, final String intro, final String iconUrl) {
        this.bookId = bookId;
        this.bookName = bookName;
        this.authorName = authorName;
        this.intro = intro;
        this.iconUrl = iconUrl;
    }

    public void setRequestListener(RequestListener mRequestListener) {
        this.mRequestListener = mRequestListener;
    }

    public void setOauth2AccessToken(Oauth2AccessToken oauth2AccessToken) {
        this.mAccessToken = oauth2AccessToken;
    }

    private void sendUrl() {
    }


    /**
     * Builds the post text from the displayed title, the intro, the user's words and a link made
     * of the share base URL followed by the book id. An intro longer than 30 characters is cut to
     * its first 30 and followed by "... ". For example, title 《A》, intro "Short", words "Great"
     * and id 7 give 《A》Short-- Great followed by a space and the base URL ending in 7.
     */
    private String getSayWords() {
        String url = SiteTypeUtil.getShareBaseUrl() + bookId;
        String say = sayEditText.getText().toString().trim();
        String name = bookNameTextView.getText().toString().trim();
        String intro = bookIntroTextView.getText().toString().trim();
        if (intro.length() > 30)
            intro = intro.substring(0, 30) + "... ";
        String context = String.format("%s%s-- %s %s", name, intro, say, url);
        return context;
    }

    private void clearWords() {
        sayEditText.setText("");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void hideIMM() {
        // HIDE_NOT_ALWAYS leaves up a keyboard that was shown with SHOW_FORCED.
        imm.hideSoftInputFromWindow(sayEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 分享对话框消失监听
     */
    public interface ISinaWeiBoShareBookListener {
        public void onSinaWeiboShareBookDialogclose();
    }

}
