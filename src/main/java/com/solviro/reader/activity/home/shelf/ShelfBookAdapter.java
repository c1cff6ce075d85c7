/*
 * Backs the bookshelf RecyclerView, laying out at most one banner row at position 0, then the
 * recommended books, then the user's shelf books, then footer rows. getItemCount, getItemViewType,
 * getItem, addBook, onItemMove and onItemDismiss all share one offset rule: a banner slot of 1
 * when bannerBooks is non-empty, followed by recommendBooks.size() header positions.
 * onBindViewHolder stores each book and its position as view tags, and the adapter, set as the
 * click and long-click listener of book rows, reads those tags back to call the registered
 * listeners and start drags. Drag moves reorder shelfBooks, give the moved book a new
 * positionInShelf and queue its save on a single background thread. Edit mode works through each
 * Book's checked flag, which the getSelected methods read.
 */
package com.solviro.reader.activity.home.shelf;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.BookUtils;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.home.bookstorenew.RecommendSliderView;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumBookType;
import com.solviro.reader.model.domain.Book;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Acts as its own click and long-click listener for the book rows it inflates, and as the
 * ItemTouchHelperAdapter that receives drag moves and swipe dismissals.
 */
public class ShelfBookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener,View.OnLongClickListener, ItemTouchHelperAdapter {
    private static final String TAG = "ShelfBookAdapter";
    /**
     * Row kinds passed between getItemViewType and onCreateViewHolder: a header row shows a
     * recommended book, an item row shows a shelf book.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_FOOTER = 2;
    private static final int TYPE_ITEM = 3;
    private static final int TYPE_LOCAL = 4;
    private static final int TYPE_BANNER = 5;

    private int headViewItemCount;
    /**
     * Chooses grid or list layouts in onCreateViewHolder and decides whether setView and
     * setViewLocal fill the list-only text fields. Starts as grid.
     */
    private boolean isGridView = true;
    /**
     * While true, setView and setViewLocal show the selected mark for books whose checked flag is
     * set; otherwise the mark is hidden.
     */
    private boolean isEditMode;

    private Context mContext;
    /**
     * Created on first use by getSingleThreadExecutor; every position save goes through it, so
     * saves run one at a time in the order they were queued.
     */
    private ExecutorService singleThreadExecutor = null;
    /**
     * Taken by clear, clearNoNotify, addBook and addAllBook while they change shelfBooks.
     */
    private final Object lock = new Object();

    OnBookClickListener mOnItemClickListener = null;
    private onBookLongClickListener mOnItemLongClickListener = null;

    /**
     * Shelf section, shown after the banner slot and the recommended books; index 0 is the first
     * shelf row.
     */
    List<Book> shelfBooks = new ArrayList<Book>();
    List<Book> recommendBooks = new ArrayList<Book>();
    /**
     * Only the size of this list matters: each entry adds one footer position, and addFooter keeps
     * it at one entry at most.
     */
    private List<View> footViewList = new ArrayList<>();
    /**
     * When non-empty, all of these books appear as slides inside the single banner row at position
     * 0.
     */
    List<Book> bannerBooks = new ArrayList<>();
    private OnStartDragListener mDragStartListener;

    public boolean isGridView() {
        return isGridView;
    }

    /**
     * Rebinds every row so the list-only fields are filled or skipped to match the new mode.
     */
    public void setIsGridView(boolean isGridView) {
        this.isGridView = isGridView;
        notifyDataSetChanged();
    }

    public ShelfBookAdapter(Context context){
        mContext = context;
    }

    /**
     * 获取线程池单线程executor
     */
    private ExecutorService getSingleThreadExecutor() {

        // Built lazily on the first save and reused for every later one.
        if (null == singleThreadExecutor) {
            singleThreadExecutor = Executors.newSingleThreadExecutor();
        }
        return singleThreadExecutor;
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    /**
     * Leaving edit mode unchecks every shelf book, so the getSelected methods then return empty
     * lists; recommended books are not touched. No notify call is made here, so the marks on
     * screen change only on the next bind.
     */
    public void setIsEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
        if(!isEditMode){
            for(int i=0;i<shelfBooks.size();i++){
                shelfBooks.get(i).setChecked(false);
            }
        }
    }

    public boolean hasRecommmdBook(){
        // Null and empty both count as having no recommended books.
        return recommendBooks != null && recommendBooks.size() > 0;
    }

    public int getRecommmdBookSize(){
        if (recommendBooks == null) {
            return 0;
        }
        return recommendBooks.size();
    }

    /**
     * 保存书籍位置
     */
    public void savePosition(final int bookId, final long positionInShelf) {

        // Hands the id and value to a ShelfBookAdapterSavePositionTask on the single-thread
        // executor, so the save runs off the calling thread and after any saves queued earlier.
        getSingleThreadExecutor().execute(new ShelfBookAdapterSavePositionTask(this, bookId, positionInShelf));

    }

    /**
     * Collects checked shelf books in shelf order; recommended books are never part of the
     * selection.
     */
    public List<Book> getSelectedBooks() {

        List<Book> books = new ArrayList<>();
        for (int i = 0; i < shelfBooks.size(); ++i) {
            Book book = shelfBooks.get(i);
            if (book.isChecked()) {
                books.add(book);
            }
        }
        return books;
    }

    /**
     * Ids of checked books that are not local. With getSelectedLocalBookUrls this splits the
     * selection by book type: local books are identified by URL, the others by id.
     */
    public List<Integer> getSelectedBookIds() {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < shelfBooks.size(); ++i) {
            Book book = shelfBooks.get(i);
            if (book.isChecked() && book.getBookType() != EnumBookType.LOCAL.getValue()) {
                ids.add(book.getBookId());
            }
        }
        return ids;
    }

    /**
     * Local books are identified by their URL rather than an id, so only checked local books
     * contribute here.
     */
    public List<String> getSelectedLocalBookUrls() {
        List<String> pathList = new ArrayList<>();
        for (int i = 0; i < shelfBooks.size(); ++i) {
            Book book = shelfBooks.get(i);
            if (book.isChecked() && book.getBookType() == EnumBookType.LOCAL.getValue()) {
                pathList.add(book.getBookUrl());
            }
        }
        return pathList;
    }


    public void setOnStartDragListener(OnStartDragListener startDragListener) {
        mDragStartListener = startDragListener;
    }

    /**
     * Adds one slot for the whole banner, one per recommended and shelf book, and the footer slots
     * only when some other row exists. Example: 3 banner books, 2 recommended, 5 shelf and one
     * footer give 1 + 2 + 5 + 1 = 9; with no books at all the result is 0 even after addFooter.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        if(bannerBooks != null && bannerBooks.size() > 0){
            count += 1;
        }
        if(recommendBooks!=null){
            count += recommendBooks.size();
        }
        if(shelfBooks!=null){
            count += shelfBooks.size();
        }

        if(count > 0 && footViewList != null){
            count += footViewList.size();
        }
        return count;
    }

    /**
     * Example with a banner, 2 recommended and 5 shelf books: position 0 is the banner, 1 and 2
     * are headers, 3 to 7 are items and 8 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        // Positions past the banner, recommend and shelf slots are reported as TYPE_FOOTER; the
        // other positions past the banner and recommend slots come back as TYPE_ITEM.
        int mastCount = recommendBooks.size();
        // The banner takes one slot however many banner books there are.
        int bannerSize = bannerBooks.size()>0?1:0;
        if(position<bannerSize){
            return TYPE_BANNER;
        }
        if (position < (bannerSize + mastCount)) {
            return TYPE_HEADER;
        }
        if (position >= bannerSize + mastCount + shelfBooks.size()) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    /**
     * Header and item rows inflate the same grid or list layout; they differ only in listeners,
     * since headers get no long-click listener and so cannot begin a drag from a long press. List
     * rows get a white background and grid rows a transparent one.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_BANNER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_layout_12, parent, false);
            return new BannerViewHolder(v);
        }else if (viewType == TYPE_HEADER) {
            View v;
            if (isGridView) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.shelf_book_header_item_grid, parent, false);
            } else {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.shelf_book_header_item_list, parent, false);
            }
            // Headers report clicks only.
            v.setOnClickListener(this);
            if (!isGridView) {
                v.setBackgroundResource(R.color.white);
            } else {
                v.setBackgroundResource(R.color.transparent);
            }
            return new BookViewHolder(v);
        } else if (viewType == TYPE_ITEM) {
            View v;
            if (isGridView) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.shelf_book_header_item_grid, parent, false);
            } else {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.shelf_book_header_item_list, parent, false);
            }
            v.setOnClickListener(this);
            // A long press goes to onLongClick, which can start a drag.
            v.setOnLongClickListener(this);
            if (!isGridView) {
                v.setBackgroundResource(R.color.white);
            } else {
                v.setBackgroundResource(R.color.transparent);
            }

            return new BookViewHolder(v);
        } else if (viewType == TYPE_LOCAL) {
            View v;
            if (isGridView) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.shelf_book_header_item_grid_local, parent, false);
            } else {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.shelf_book_header_item_list_local, parent, false);
            }
            v.setOnClickListener(this);
            v.setOnLongClickListener(this);
            if (!isGridView) {
                v.setBackgroundResource(R.color.white);
            } else {
                v.setBackgroundResource(R.color.transparent);
            }

            return new BookViewHolder(v);
        } else if (viewType == TYPE_FOOTER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.infinite_footer_view, parent, false);
            return new FooterViewHolder(v);
        }
        // Reached only for a view type not handled above.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows keep their inflated content; nothing is bound.
        if(holder instanceof FooterViewHolder){

        }else if(holder instanceof BookViewHolder){
            // Both header and item rows are BookViewHolders; getItem resolves the position into
            // the recommended or shelf list.
            final Book book = getItem(position);
            if (book.getBookType() == EnumBookType.LOCAL.getValue()) {
                setViewLocal((BookViewHolder) holder, book); //本地上传书籍设置方法
            } else {
                // A non-local book with id 0 skips binding entirely, including the tags set below.
                if (book.getBookId() == 0) {
                    return;
                }
                setView((BookViewHolder) holder, book);
            }

            // onClick and onLongClick read these tags back. The position tag is the adapter
            // position at bind time, banner slot included.
            holder.itemView.setTag(R.id.tag_book, book);
            holder.itemView.setTag(R.id.tag_position, position);
        }else if(holder instanceof BannerViewHolder){
            SliderLayout slider = ((BannerViewHolder) holder).slider;
            // A slider with no slides is configured once; afterwards only its slides are rebuilt.
            if(slider.getAdapterItemCount()==0){
                initSlider(slider);
            }
            // Dropping the old slides before fullData keeps repeated binds from stacking duplicate
            // slides.
            slider.removeAllSliders();
            fullData(bannerBooks,slider);
        }
    }

    /**
     * Sets transition, indicator placement and colours, and a 4000 ms interval. Auto-cycling runs
     * only when there is more than one banner book, judged from bannerBooks at the time of this
     * call. When the context is a HomeActivity, a ShelfBookAdapterSliderLifecycle for this slider
     * is passed to it as its activity listener.
     */
    public void initSlider(SliderLayout slider) {
        slider.setPresetTransformer(SliderLayout.Transformer.Default);
        slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        slider.setCustomAnimation(new DescriptionAnimation());
        slider.getPagerIndicator().setDefaultIndicatorColor(
                Color.parseColor("#FFE37300"),Color.WHITE);
        slider.setDuration(4000);
        if(bannerBooks.size()>1){
            slider.startAutoCycle();
        }else{
            slider.stopAutoCycle();
        }

        if (mContext instanceof HomeActivity) {
            ((HomeActivity) mContext).setOnActivityListener(new ShelfBookAdapterSliderLifecycle(this, slider));
        }

    }

    /**
     * Adds one slide per book, in list order. Each book is converted with BookUtils.converter and
     * put in the slide's bundle under the key "book"; the click handler receives both the
     * converted book and the original.
     */
    public void fullData(List<Book> data, SliderLayout mDemoSlider) {
        for (int i = 0; i < data.size(); i++) {
            Book book = data.get(i);
            final com.solviro.reader.util.Book localBook = BookUtils.converter(book);
            RecommendSliderView textSliderView = new RecommendSliderView(mContext);
            Bundle bundle = new Bundle();
            bundle.putSerializable("book", localBook);
            textSliderView
                    .bundle(bundle)
                    .setScaleType(BaseSliderView.ScaleType.FitCenterCrop)
                    .setOnSliderClickListener(new ShelfBookAdapterBannerClick(this, localBook, book));
            mDemoSlider.addSlider(textSliderView);
        }
    }

    /**
     * Adds the footer slot only if none exists, so repeated calls leave a single footer.
     */
    public void addFooter() {
        if (footViewList.size() == 0) {
            footViewList.add(new View(mContext));
            notifyDataSetChanged();
        }
    }

    public void removeFooter() {
        if (footViewList.size() == 1) {
            // Read before clear, while getItemCount still includes the footer, so getItemCount() -
            // 1 is the footer's position. On an empty adapter this notifies position -1.
            int footerPosition = getItemCount() - 1;
            footViewList.clear();
            notifyItemRemoved(footerPosition);
        }
    }

    /**
     * Removes the banner offset, then indexes recommended books first and shelf books after.
     * Example with a banner and 2 recommended books: position 1 gives recommendBooks[0], position
     * 4 gives 4 - 1 = 3, then shelfBooks[3 - 2] = shelfBooks[1]. Only header and item positions
     * map into the lists.
     */
    public Book getItem(int position) {
        int bannerSize = bannerBooks.size()>0?1:0;
        position = position - bannerSize;
        if (position < recommendBooks.size()) {
            return recommendBooks.get(position);
        } else {
            return shelfBooks.get(position - recommendBooks.size());
        }
    }

    /**
     * Static, so shared by every BookViewHolder: false while a lift animation from onItemSelected
     * is running.
     */
    static boolean isAnimationFirstEnd = true;

    /**
     * False while a drop animation from onItemClear is running. Both flags must be true before
     * either animation starts again.
     */
    static boolean isAnimationSecondEnd = true;

    /**
     * Notifies only when there was something to remove.
     */
    public void clear() {
        synchronized (lock) {
            if (shelfBooks.size() > 0) {
                shelfBooks.clear();
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Empties the shelf without telling the RecyclerView; the screen changes only on a later
     * notify call, such as the one at the end of addAllBook.
     */
    public void clearNoNotify() {
        synchronized (lock) {
            if (shelfBooks.size() > 0) {
                shelfBooks.clear();
            }
        }
    }

    /**
     * Replaces the contents of the existing list rather than the list object. A null argument
     * leaves the headers as they are; the result is true in every case.
     */
    public boolean resetHeaderBook(List<Book> recommendBooks) {

        if (this.recommendBooks != null && recommendBooks != null) {
            this.recommendBooks.clear();
            this.recommendBooks.addAll(recommendBooks);
            notifyDataSetChanged();
        }
        return true;

    }

    /**
     * hadBanner is read before the list is cleared so the comparison below sees the old and new
     * state.
     */
    public void resetBanner(List<Book> banners){
        boolean hadBanner = hasBanner();
        if (bannerBooks != null) {
            bannerBooks.clear();
            bannerBooks.addAll(banners);
        }
        // The banner always sits at position 0 once one exists. This refreshes only that slot,
        // unless the banner slot itself appears or disappears, which refreshes everything.
        if (hadBanner != hasBanner()) {
            notifyDataSetChanged();
        } else {
            notifyItemChanged(0);
        }
    }

    public boolean hasBanner(){
       return bannerBooks != null && bannerBooks.size() > 0;
    }

    /**
     * Moves a book out of the recommended section if it is there, then puts it at the front of the
     * shelf unless a book with the same id is already on the shelf. Returns false only for a null
     * book.
     */
    public boolean addBook(Book book) {
        synchronized (lock) {
            if (book == null) {
                return false;
            }

            if (recommendBooks != null) {
                for (int i = 0; i < recommendBooks.size(); ++i) {
                    Book b = recommendBooks.get(i);
                    if (b == null){
                        continue;
                    }
                    if (b.getBookId() == book.getBookId()) {
                        // Only the first recommended match is removed; the loop stops at once, so
                        // the shifted indices are never revisited.
                        recommendBooks.remove(i);
                        notifyDataSetChanged();
                        break;
                    }
                }
            }
            // New shelf books go in front of the shelf section. Their adapter position equals the
            // banner slot, if any, plus the size of the recommended section.
            if (shelfBooks.size() == 0) {
                // Example: with a banner and 3 recommended books, the first shelf book is inserted
                // at position 1 + 3 = 4.
                shelfBooks.add(book);
                notifyItemInserted((hasBanner() ? 1 : 0) + getRecommmdBookSize());
                return true;
            }

            // Books are matched by id; an existing shelf copy keeps its place and is not replaced
            // by the new object.
            boolean isExisted = false;
            for (int i = 0; i < shelfBooks.size(); ++i) {
                Book b = shelfBooks.get(i);
                if (b == null){
                    continue;
                }
                if (b.getBookId() == book.getBookId()) {
                    isExisted = true;
                    notifyDataSetChanged();
                    break;
                }
            }

            if (!isExisted) {
                // The new book becomes the first shelf row, at the same adapter position as in the
                // empty-shelf case.
                shelfBooks.add(0, book);
                notifyItemInserted((hasBanner() ? 1 : 0) + getRecommmdBookSize());
            }

            return true;
        }
    }

    /**
     * Counts recommended books first, then shelf books, and does not include the banner slot.
     * Example: with 2 recommended books, the book at shelf index 3 gives 2 + 3 = 5. A book found
     * in neither list gives 0, the same value as the first recommended book.
     */
    public int getPositionInList(int bookId){
        if (recommendBooks != null) {
            for (int i = 0; i < recommendBooks.size(); ++i) {
                if (bookId == recommendBooks.get(i).getBookId()) {
                    return i;
                }
            }
        }

        for (int i = 0; i < shelfBooks.size(); ++i) {
            if (bookId == shelfBooks.get(i).getBookId()) {
                return getRecommmdBookSize() + i;
            }
        }

        return 0;
    }

    /**
     * Removes the first shelf book with this id; recommended books are not searched. The result is
     * false whether or not a book was removed.
     */
    public boolean removeBook(int bookId) {
        int index = -1;
        for (int i = 0; i < shelfBooks.size(); ++i) {
            Book book = shelfBooks.get(i);
            if (book.getBookId() == bookId) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            shelfBooks.remove(index);
            notifyDataSetChanged();
        }
        return false;
    }

    /**
     * Matches only local books, by URL; a non-local book with the same URL is left alone. The
     * result is false whether or not a book was removed.
     */
    public boolean removeBook(String bookUrl) {
        int index = -1;
        for (int i = 0; i < shelfBooks.size(); ++i) {
            Book book = shelfBooks.get(i);
            if (book.getBookType() ==  EnumBookType.LOCAL.getValue() && book.getBookUrl().equals(bookUrl)) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            shelfBooks.remove(index);
            notifyDataSetChanged();
        }
        return false;
    }

    /**
     * Appends to the end of the shelf. Local books are skipped when a local book with the same URL
     * is already there, including one added earlier in this call; other books are appended without
     * any duplicate check. Returns false only for a null list.
     */
    public boolean addAllBook(List<Book> books) {
        synchronized (lock) {
            if (books == null) {
                return false;
            }
            for (int i = 0; i < books.size(); ++i) {
                Book book = books.get(i);

                if (book.getBookType() == EnumBookType.LOCAL.getValue()) {
                    boolean isExisted = false;
                    for (int j = 0; j < shelfBooks.size(); ++j) {
                        Book b = shelfBooks.get(j);
                        if (b.getBookType() == EnumBookType.LOCAL.getValue() && b.getBookUrl() != null && b.getBookUrl().equals(book.getBookUrl())) {
                            isExisted = true;
                            break;
                        }
                    }

                    if (!isExisted) {
                        shelfBooks.add(book);
                    }
                } else {
                    shelfBooks.add(book);
                }

            }

            notifyDataSetChanged();
            return true;
        }
    }

    /**
     * Appends to the end of the recommended section only when no book with the same id is in
     * either the recommended or the shelf list.
     */
    public void addRecommendBook(Book book) {
        boolean isExisted = false;
        if (recommendBooks != null) {
            for (int i = 0; i < recommendBooks.size(); ++i) {
                Book b = recommendBooks.get(i);
                if (b == null){
                    continue;
                }
                if (b.getBookId() == book.getBookId()) {
                    isExisted = true;
                    break;
                }
            }
        }
        if (shelfBooks != null) {
            for (int i = 0; i < shelfBooks.size(); ++i) {
                Book b = shelfBooks.get(i);
                if (b == null){
                    continue;
                }
                if (b.getBookId() == book.getBookId()) {
                    isExisted = true;
                    break;
                }
            }
        }
        if (!isExisted) {
            recommendBooks.add(book);
            notifyDataSetChanged();
        }
    }

    /**
     * Binds a non-local book. The cover loads through Glide with default_cover as placeholder when
     * the application's showImage allows it, otherwise default_cover is shown directly. The
     * finished mark shows for any non-zero getFinished value, and the recommend icon follows
     * isShowRecommend. Of the text fields, only bookName, introduce, bookAuthor and updateTime are
     * null-checked, since a layout may lack them.
     */
    protected void setView(BookViewHolder viewHolder, Book book) {

        if(ReaderApplication.getInstance().showImage()){
            Glide.with(mContext)
                    .load(book.getIconUrlSmall())
                    .apply(new RequestOptions().placeholder(R.drawable.default_cover))
                    .into(viewHolder.imageView);
        }else{
            viewHolder.imageView.setImageResource(R.drawable.default_cover);
        }
        viewHolder.titleIconStatus.setVisibility(book.getFinished() == 0 ? View.GONE : View.VISIBLE);

        if (viewHolder.bookName != null) {
            viewHolder.bookName.setText(book.getBookName());
        }

        if (book.isShowRecommend()) {
            viewHolder.titleIconRecommend.setVisibility(View.VISIBLE);
        } else {
            viewHolder.titleIconRecommend.setVisibility(View.GONE);
        }

        // Introduction, author and update time are filled only in list mode.
        if (!isGridView) {

            if (viewHolder.introduce != null) {
                viewHolder.introduce.setText(book.getIntroduce());
            }

            if (viewHolder.bookAuthor != null) {
                viewHolder.bookAuthor.setText(book.getAuthorName());
            }

            if (viewHolder.updateTime != null) {
                viewHolder.updateTime.setText(book.getShowTime());
                viewHolder.updateTime.setVisibility(View.VISIBLE);
            }
        }

        int notifyNum = book.getNotifyNum();
        // INVISIBLE rather than GONE keeps the badge's layout space when the count is 0 or less;
        // the text is set in every case.
        viewHolder.notifyNum.setVisibility((notifyNum) > 0 ? View.VISIBLE : View.INVISIBLE);
        viewHolder.notifyNum.setText(String.valueOf(notifyNum));


        // status -1 (taken off sale) is shown with the delete mark
        boolean isDownloadCache = book.getBookStatus() == -1;


        viewHolder.delText.setVisibility(isDownloadCache ? View.VISIBLE : View.INVISIBLE);

        // The selected mark shows only for a checked book in edit mode.
        if (isEditMode) {
            boolean isChecked = book.isChecked();
            viewHolder.selected.setVisibility(isChecked?View.VISIBLE:View.INVISIBLE);
        } else {
            viewHolder.selected.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Local book set method
     */
    protected void setViewLocal(BookViewHolder viewHolder, Book book) {

        if (viewHolder.bookName != null) {
            viewHolder.bookName.setText(book.getBookName());
        }

        if (!isGridView) {

            if (viewHolder.introduce != null) {
                viewHolder.introduce.setText(book.getIntroduce());
            }

            if (viewHolder.bookAuthor != null) {
                viewHolder.bookAuthor.setText(book.getAuthorName());
            }

            if (viewHolder.updateTime != null) {
                viewHolder.updateTime.setText(book.getShowTime());
                viewHolder.updateTime.setVisibility(View.VISIBLE);
            }
        }


        if (isEditMode) {
            boolean isChecked = book.isChecked();
            viewHolder.selected.setVisibility(isChecked?View.VISIBLE:View.INVISIBLE);
        } else {
            viewHolder.selected.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Used by header and item rows. A missing or non-numeric position tag throws inside the try,
     * since toString on a null tag throws, and the position falls back to 0. The book comes from
     * the tag set in onBindViewHolder.
     */
    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            int position = 0;
            try {
                position = Integer.parseInt(v.getTag(R.id.tag_position).toString());
            } catch (Exception e) {
                position = 0;
            }
            mOnItemClickListener.onBookClick(v, (Book) v.getTag(R.id.tag_book), position);
        }
    }


    /**
     * Calls the long-click listener, then asks the drag listener, if any, to start dragging the
     * pressed view. The event is consumed only when a long-click listener is set, and a drag
     * starts only when both listeners are set.
     */
    @Override
    public boolean onLongClick(View v) {
        if (mOnItemLongClickListener != null) {
            int position;
            try {
                position = Integer.parseInt(v.getTag(R.id.tag_position).toString());
            } catch (Exception e) {
                position = 0;
            }
            mOnItemLongClickListener.onBookLongClick(v, (Book) v.getTag(R.id.tag_book), position);
            if(mDragStartListener!=null) {
                mDragStartListener.onStartDrag(v);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Recommended headers cannot be dragged, and no book can be dropped among them. The
        // banner offset is removed before the positions are checked.
        int bannerSize = hasBanner() ? 1 : 0;
        // Example with a banner and 2 recommended books: dragging adapter position 4 to 6 becomes
        // 3 to 5 here, then 1 to 3 in shelfBooks below.
        fromPosition -= bannerSize;
        toPosition -= bannerSize;
        if (fromPosition<0||toPosition<0 || recommendBooks != null && (fromPosition < recommendBooks.size() || toPosition < recommendBooks.size()) ) {
            return;
        }
        // position 过滤头部
        if (recommendBooks != null) {
            fromPosition -= recommendBooks.size();
            toPosition -= recommendBooks.size();
        }
        //兼容 positionInShelf
        if (
                shelfBooks.get(toPosition).getBookType() == EnumBookType.LOCAL.getValue()
             || shelfBooks.get(fromPosition).getBookType() == EnumBookType.LOCAL.getValue()) {
            return;
        }
        Book book = shelfBooks.get(fromPosition);

        // Removing and reinserting shifts every book between the two positions by one place.
        shelfBooks.remove(book);
        shelfBooks.add(toPosition, book);

        long positionInShelf;
        // The moved book gets a positionInShelf between its new neighbours, with values falling
        // from front to back. At the front it gets the current time in milliseconds; at the end,
        // its predecessor's value minus 100 (500 gives 400); otherwise the mean of both neighbours
        // (1000 and 800 give 900). Integer division truncates, so 901 and 900 give 900.
        if (toPosition != 0) {
            if (toPosition == (shelfBooks.size() - 1)) {
                positionInShelf = shelfBooks.get(toPosition - 1).getPositionInShelf() - 100;
            } else {
                positionInShelf = ((shelfBooks.get(toPosition - 1).getPositionInShelf() +
                        shelfBooks.get(toPosition + 1).getPositionInShelf()) / 2);
            }
        } else {
            positionInShelf = Calendar.getInstance().getTimeInMillis();
        }

        // Only the moved book gets a new value and a save; the other books keep their stored
        // values.
        shelfBooks.get(toPosition).setPositionInShelf(positionInShelf);
        savePosition(shelfBooks.get(toPosition).getBookId(), positionInShelf);

        if (recommendBooks != null) {
            // Turning the shelf indices back into adapter positions for notifyItemMoved.
            toPosition += recommendBooks.size();
            fromPosition += recommendBooks.size();
        }

        notifyItemMoved(fromPosition + bannerSize, toPosition + bannerSize);

    }

    @Override
    public void onItemDismiss(int position) {
        // The position is an adapter index; the banner slot and recommended items are skipped to
        // get the shelfBooks index.
        shelfBooks.remove(position - (hasBanner() ? 1 : 0) - getRecommmdBookSize());
        // The adapter is notified with the original adapter position, banner slot and headers
        // included.
        notifyItemRemoved(position);
    }

    /**
     * Holds the infinite_footer_view row as inflated.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public TextView footerTextView;

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Wraps the banner row's SliderLayout, found by R.id.slider in adapter_layout_12.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder{
        SliderLayout slider;
        public BannerViewHolder(View itemView) {
            super(itemView);
            slider = (SliderLayout) itemView.findViewById(R.id.slider);
        }
    }

    /**
     * Shared by header, item and local rows. Any field can be null when the inflated layout lacks
     * that id.
     */
    public static class BookViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        public ImageView imageView;
        public TextView bookName;
        public TextView introduce;
        public TextView bookAuthor;
        public TextView updateTime;
        public ImageView titleIconStatus;
        public ImageView titleIconRecommend;
        public TextView notifyNum;
        public ImageView delText;
        public ImageView limitFree;
        public ImageView selected;

        public BookViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.book_img);
            bookName = (TextView) itemView.findViewById(R.id.book_name);
            introduce = (TextView) itemView.findViewById(R.id.introduce);
            bookAuthor = (TextView) itemView.findViewById(R.id.book_author);
            updateTime = (TextView) itemView.findViewById(R.id.update_time);
            titleIconStatus = (ImageView) itemView.findViewById(R.id.title_icon_status);
            titleIconRecommend = (ImageView) itemView.findViewById(R.id.recommend_icon);
            notifyNum = (TextView) itemView.findViewById(R.id.notify_num);
            delText = (ImageView) itemView.findViewById(R.id.del_text);
            limitFree = (ImageView) itemView.findViewById(R.id.limit_free);
            selected = (ImageView) itemView.findViewById(R.id.imageView_book_shelf_selected);
        }

        /**
         * Lifts the dragged row: scales it from 1.0 to 1.05 and lowers alpha to 0.9 over
         * animDuration. Nothing happens while any lift or drop animation is still running, which
         * the shared static flags track across every holder.
         */
        @Override
        public void onItemSelected() {
            if (!isAnimationFirstEnd || !isAnimationSecondEnd) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // On HONEYCOMB and later the alpha change is immediate; only the scale is
                // animated.
                itemView.setAlpha(.9f);

                ObjectAnimator aX = ObjectAnimator.ofFloat(itemView, "scaleX", 1.0f, 1.05f);
                ObjectAnimator aY = ObjectAnimator.ofFloat(itemView, "scaleY", 1.0f, 1.05f);

                aX.setDuration(animDuration);
                aY.setDuration(animDuration);
                // The flag follows only the X animation; the Y animation has the same duration and
                // starts together with it.
                aX.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        isAnimationFirstEnd = false;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isAnimationFirstEnd = true;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        isAnimationFirstEnd = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        // no animate
                    }
                });


                aX.start();
                aY.start();
            } else {
                // Before HONEYCOMB the nineoldandroids animators are used, and alpha is animated
                // along with the scale.
                com.nineoldandroids.animation.ObjectAnimator aX = com.nineoldandroids.animation.ObjectAnimator.ofFloat(itemView, "scaleX", 1.0f, 1.05f);
                com.nineoldandroids.animation.ObjectAnimator aY = com.nineoldandroids.animation.ObjectAnimator.ofFloat(itemView, "scaleY", 1.0f, 1.05f);
                com.nineoldandroids.animation.ObjectAnimator alpha = com.nineoldandroids.animation.ObjectAnimator.ofFloat(itemView, "alpha", 1.0f, 0.9f);

                aX.setDuration(animDuration);
                aY.setDuration(animDuration);
                alpha.setDuration(animDuration);
                aX.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
                        isAnimationFirstEnd = false;
                    }

                    @Override
                    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                        isAnimationFirstEnd = true;
                    }

                    @Override
                    public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
                        isAnimationFirstEnd = true;
                    }

                    @Override
                    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {
                        // no animate
                    }
                });
                aX.start();
                aY.start();
                alpha.start();
            }
        }

        /**
         * Drops the row back: scales from 1.05 to 1.0 and restores alpha to 1, using the same flag
         * checks as onItemSelected but tracking isAnimationSecondEnd.
         */
        @Override
        public void onItemClear() {
            if (!isAnimationFirstEnd || !isAnimationSecondEnd) {
                return;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                itemView.setAlpha(1f);

                ObjectAnimator aX = ObjectAnimator.ofFloat(itemView, "scaleX", 1.05f, 1.0f);
                ObjectAnimator aY = ObjectAnimator.ofFloat(itemView, "scaleY", 1.05f, 1.0f);

                aX.setDuration(animDuration);
                aY.setDuration(animDuration);
                // As in onItemSelected, only the X animation updates the flag.
                aX.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        isAnimationSecondEnd = false;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isAnimationSecondEnd = true;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        isAnimationSecondEnd = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        // no animate
                    }
                });
                aX.start();
                aY.start();
            } else {
                // Pre-HONEYCOMB path, animating alpha from 0.9 back to 1 alongside the scale.
                com.nineoldandroids.animation.ObjectAnimator aX = com.nineoldandroids.animation.ObjectAnimator.ofFloat(itemView, "scaleX", 1.05F, 1.0F);
                com.nineoldandroids.animation.ObjectAnimator aY = com.nineoldandroids.animation.ObjectAnimator.ofFloat(itemView, "scaleY", 1.05F, 1.0F);
                com.nineoldandroids.animation.ObjectAnimator alpha = com.nineoldandroids.animation.ObjectAnimator.ofFloat(itemView, "alpha", 0.9f, 1.0F);
                aX.setDuration(animDuration);
                aY.setDuration(animDuration);
                alpha.setDuration(animDuration);
                aX.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
                        isAnimationSecondEnd = false;
                    }

                    @Override
                    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                        isAnimationSecondEnd = true;
                    }

                    @Override
                    public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
                        isAnimationSecondEnd = true;
                    }

                    @Override
                    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {
                        // no animate
                    }
                });
                aX.start();
                aY.start();
                alpha.start();
            }
        }
    }

    /**
     * onBookClick receives the clicked row view, the book and the position read from the row's
     * tags.
     */
    public interface OnBookClickListener {
        void onBookClick(View v, Book book, int position);

        void onBannerClick(Book book);
    }

    /**
     * With no listener set, onClick does nothing.
     */
    public void setOnBookClickListener(OnBookClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * With no listener set, onLongClick returns false and no drag starts.
     */
    public void setOnBookLongClickListener(onBookLongClickListener listener){
        mOnItemLongClickListener = listener;
    }

    /**
     * Called from onLongClick before any drag is requested, with the same tag-derived book and
     * position as onBookClick.
     */
    public interface onBookLongClickListener {
        void onBookLongClick(View v, Book book, int position);
    }

    /**
     * Duration in milliseconds of every lift and drop animation in BookViewHolder.
     */
    private static final long animDuration = 150L;

    /**
     * Asked by onLongClick to begin dragging the pressed row, after the long-click listener has
     * run.
     */
    public interface OnStartDragListener {
        /**
         * Called when a view is requesting a start of a drag.
         *
         * @param v The view to drag.
         */
        void onStartDrag(View v);

    }
}
