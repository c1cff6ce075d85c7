/*
 * Feeds a RecyclerView shelf of books, inflating grid or list rows for local and non-local books
 * plus one trailing add tile, and forwards taps, long presses and footer taps to listeners set by
 * the host. Binding stores each row's Book and position as view tags, and the click handlers read
 * those tags back, so a row reports its data only after it has been bound. Dragging a non-local
 * book reorders the in-memory list, derives a new shelf order value from its neighbours and writes
 * it on a single background thread. Edit mode shows check marks from each book's checked flag, and
 * the selection getters split checked books into ids and local file urls. Lift and drop animations
 * share two static flags across all rows.
 */
package com.solviro.reader.activity.young;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.home.shelf.ItemTouchHelperAdapter;
import com.solviro.reader.activity.home.shelf.ItemTouchHelperViewHolder;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumBookType;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.BookService;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The one instance acts as adapter, as the click and long-click listener of every book row and as
 * the drag-and-drop target; it is set as the listener on each inflated book view and tells rows
 * apart through their tags.
 */
public class YoungShelfBookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        View.OnClickListener, View.OnLongClickListener, ItemTouchHelperAdapter {
    private static final String TAG = "YoungShelfBookAdapter";

    /**
     * View type codes; the footer type is returned for any position past the end of the book list.
     */
    private static final int TYPE_FOOTER = 2;
    private static final int TYPE_ITEM = 3;
    private static final int TYPE_LOCAL = 4;
    /**
     * Chooses grid or list layouts at inflation and decides whether list-only text is bound;
     * starts in grid mode.
     */
    private boolean isGridView = true;
    private Context mContext;
    private boolean isEditMode;

    /**
     * Length in milliseconds of each scale and fade used when a row is lifted or dropped during a
     * drag.
     */
    private static final long animDuration = 150;
    // 第一个动画完成
    static boolean isAnimationFirstEnd = true;
    // 第二个动画完成
    static boolean isAnimationSecondEnd = true;

    /**
     * Rebinds every row so list-only fields and the chosen layout take effect.
     */
    public void setIsGridView(boolean isGridView) {
        this.isGridView = isGridView;
        notifyDataSetChanged();
    }

    /**
     * Binds a non-local book: cover, finished badge, recommend badge, update count, delete mark
     * and check mark, plus intro, author and update time in list mode.
     */
    protected void setView(BookViewHolder holder, Book book) {

        // When the app setting allows images, Picasso loads the small cover in RGB_565, which uses
        // two bytes per pixel instead of four; otherwise the bundled default cover is set so a
        // recycled row does not keep an old image.
        if (ReaderApplication.getInstance().showImage()) {
            Picasso.with(mContext)
                    .load(book.getIconUrlSmall())
                    .config(Bitmap.Config.RGB_565)
                    .into(holder.imageView);
        }else{
            holder.imageView.setImageResource(R.drawable.default_cover);
        }

        // 已完本
        holder.titleIconStatus.setVisibility(book.getFinished() == 0 ? View.GONE : View.VISIBLE);
        // 书名
        if (holder.bookName != null) holder.bookName.setText(book.getBookName());
        // 推荐
        if (book.isShowRecommend()) {
            holder.titleIconRecommend.setVisibility(View.VISIBLE);
        } else {
            holder.titleIconRecommend.setVisibility(View.GONE);
        }

        // Grid layouts may lack these text views, and findViewById gives null for a missing id,
        // hence each null check.
        if (!isGridView) {
            // 简介
            if (holder.introduce != null) holder.introduce.setText(book.getIntroduce());
            // 作者
            if (holder.bookAuthor != null) holder.bookAuthor.setText(book.getAuthorName());
            // 最近更新
            if (holder.updateTime != null) {
                holder.updateTime.setText(book.getShowTime());
                holder.updateTime.setVisibility(View.VISIBLE);
            }
        }
        //是否有更新
        int notifyNum = book.getNotifyNum();
        // INVISIBLE rather than GONE keeps the badge's space in the layout; a count of 0 or below
        // hides it.
        holder.notifyNum.setVisibility(notifyNum > 0 ? View.VISIBLE : View.INVISIBLE);
        holder.notifyNum.setText(String.valueOf(notifyNum));
        //状态为-1时显示删除
        boolean showDel = book.getBookStatus() == -1;
        // Writes back to the book: any status other than -1 becomes 0, so binding also normalises
        // the model value.
        book.setBookStatus(showDel ? -1 : 0);
        holder.delText.setVisibility(showDel ? View.VISIBLE : View.INVISIBLE);

        // 编辑状态
        if (isEditMode) {
            // The check mark follows the book's checked flag only in edit mode; outside it every
            // row hides the mark.
            boolean checked = book.isChecked();
            holder.selected.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
        } else {
            holder.selected.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Binds a local book with fewer fields: no cover load, badges, update count or delete mark,
     * only the name, list-mode text and the edit-mode check mark.
     */
    protected void setViewLocal(BookViewHolder holder, Book book) {
        // 书名
        if (holder.bookName != null) holder.bookName.setText(book.getBookName());

        if (!isGridView) {
            // 简介
            if (holder.introduce != null) holder.introduce.setText(book.getIntroduce());
            // 作者
            if (holder.bookAuthor != null) holder.bookAuthor.setText(book.getAuthorName());
            // 最近更新
            if (holder.updateTime != null) {
                holder.updateTime.setText(book.getShowTime());
                holder.updateTime.setVisibility(View.VISIBLE);
            }
        }

        // 编辑状态
        if (isEditMode) {
            boolean checked = book.isChecked();
            holder.selected.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
        } else {
            holder.selected.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Backing list shown in this order; positions 0 to size minus 1 are books and any later
     * position is the footer.
     */
    List<Book> books = new ArrayList<>();
    /**
     * Holds at most one placeholder view, added by addFooter; only its size is used, to count the
     * footer row.
     */
    private List<View> footViewList = new ArrayList<>();

    public YoungShelfBookAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Leaving edit mode clears every book's checked flag. No refresh is triggered here, so rows
     * show the change on their next bind.
     */
    public void setIsEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
        if (isEditMode == false)
            for (int i = 0; i < books.size(); i++) {
                books.get(i).setChecked(false);
            }
    }

    private ExecutorService singleThreadExecutor = null;

    /**
     * Created lazily on first use; with one worker thread, queued position writes run one after
     * another in the order they were submitted.
     */
    private ExecutorService getSingleThreadExecutor() {
        if (singleThreadExecutor == null) {
            singleThreadExecutor = Executors.newSingleThreadExecutor();
        }
        return singleThreadExecutor;
    }

    /**
     * 更新书架位置到数据库
     *
     * @param bookId
     * @param positionInShelf
     */
    public void savePosition(final int bookId, final long positionInShelf) {
        // The database write runs on the executor thread, so a drag does not wait for it.
        getSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                BookService.updateBookPositionInShelf(bookId, positionInShelf);
            }
        });
    }

    /**
     * Returns checked books of every type in list order; empty when nothing is checked.
     */
    public List<Book> getSelectedBooks() {
        List<Book> selectedBooks = new ArrayList<>();
        for (int i = 0; i < books.size(); i++) {
            Book book = books.get(i);
            if (book.isChecked()) {
                selectedBooks.add(book);
            }
        }
        return selectedBooks;
    }

    /**
     * 获取选择的书架上的bookId
     */
    public List<Integer> getSelectedBookIds() {
        List<Integer> selectedBookIds = new ArrayList<>();
        for (int i = 0; i < books.size(); i++) {
            Book book = books.get(i);
            // Local books are left out here; their urls come from getSelectedLocalBookUrls, so the
            // two lists together cover every checked book.
            if (book.isChecked() && book.getBookType() != EnumBookType.LOCAL.getValue())
                selectedBookIds.add(book.getBookId());
        }
        return selectedBookIds;
    }

    /**
     * 获取选择的本地书籍的bookurl
     */
    public List<String> getSelectedLocalBookUrls() {
        List<String> selectedLocalBookUrls = new ArrayList<>();
        for (int i = 0; i < books.size(); i++) {
            Book book = books.get(i);
            if (book.isChecked()) {
                if (book.getBookType() == EnumBookType.LOCAL.getValue()){
                    selectedLocalBookUrls.add(book.getBookUrl());
                }
            }
        }
        return selectedLocalBookUrls;
    }

    private OnBookClickListener mOnItemClickListener = null;
    private onBookLongClickListener mOnItemLongClickListener = null;
    private OnStartDragListener mDragStartListener;

    public void setOnStartDragListener(OnStartDragListener mDragStartListener) {
        this.mDragStartListener = mDragStartListener;
    }

    /**
     * 改写getItemViewType
     */
    @Override
    public int getItemViewType(int position) {
        // Example: with 3 books, positions 0 to 2 are books typed by whether they are local, and
        // position 3 is the footer.
        if (books != null && position < books.size()) {
            if (books.get(position).getBookType() == EnumBookType.LOCAL.getValue())
            return TYPE_LOCAL;
        else
            return TYPE_ITEM;
        } else
            return TYPE_FOOTER;
    }

    /**
     * Adds the single footer entry once; later calls do nothing. The footer still shows only while
     * the shelf has at least one book.
     */
    public void addFooter() {
        if (footViewList.size() == 0) {
            View v = new View(mContext);
            footViewList.add(v);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;

    // Both book types attach this adapter as click and long-click listener; the list layouts get a
    // white background and the grid layouts a transparent one.
    if (viewType == TYPE_ITEM) {
        if (isGridView)
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.shelf_book_header_item_grid, parent, false);
        else
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.shelf_book_header_item_list, parent, false);
        // 绑定点击，长按监听
        v.setOnClickListener(this);
        v.setOnLongClickListener(this);
        if (!isGridView)
            v.setBackgroundResource(R.color.white);
        else
            v.setBackgroundResource(R.color.transparent);
        return new BookViewHolder(v);
    } else if (viewType == TYPE_LOCAL) {
        if (isGridView) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.shelf_book_header_item_grid_local, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.shelf_book_header_item_list_local, parent, false);
        }
        v.setOnClickListener(this);
        v.setOnLongClickListener(this);
        if (!isGridView)
            v.setBackgroundResource(R.color.white);
        else
            v.setBackgroundResource(R.color.transparent);
        return new BookViewHolder(v);
    } else  if (viewType == TYPE_FOOTER) {
        // The footer tile forwards taps to the footer listener, if one is set, and is never bound
        // to a book.
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.young_shelf_add, parent, false);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (footViewListener != null)
                    footViewListener.onFootViewClick(view);
            }
        });
        return new FooterViewHolder(v);
    } else
        return null;
}

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Footer rows have nothing to bind.
        if (viewHolder instanceof FooterViewHolder) {
            return;
        }
        Book book;
        if (viewHolder instanceof BookViewHolder) {
            book = getItem(position);
            if (book.getBookType() == EnumBookType.LOCAL.getValue())
                setViewLocal((BookViewHolder) viewHolder, book);
            else {
                // A non-local book with id 0 is left unbound and untagged, so its row keeps
                // whatever it showed before.
                if (book.getBookId() == 0) {
                    return;
                }
                setView((BookViewHolder) viewHolder, book);
            }
            // These tags are what onClick and onLongClick read to report the book and its adapter
            // position.
            viewHolder.itemView.setTag(R.id.tag_book, book);
            viewHolder.itemView.setTag(R.id.tag_position, position);
        }
    }

    public Book getItem(int position) {
        return books.get(position);
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Notifies only when something was removed, so clearing an empty shelf causes no redraw.
     */
    public void clear() {
        synchronized (lock) {
            if (books.size() > 0) {
                books.clear();
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Guards the list in clear, addBook and addAllBook.
     */
    private final Object lock = new Object();

    /**
     * Returns false only for a null book. A book whose id is already on the shelf is not added
     * again; the list is just redrawn. A new book goes to the front, at position 0.
     */
    public boolean addBook(Book book) {
        synchronized (lock) {
            if (book != null) {
                if (books.size() != 0) {
                    boolean contain = false;
                    for (int i = 0; i < books.size(); i++) {
                        Book book2 = books.get(i);
                        if (book2 != null && book2.getBookId() == book.getBookId()) {
                            contain = true;
                            notifyDataSetChanged();
                            break;
                        }
                    }

                    if (!contain) {
                        books.add(0, book);
                        notifyItemInserted(0);
                    }
                } else {
                    books.add(book);
                    notifyItemInserted(0);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 删除书ById
     */
    public boolean removeBook(int bookId) {
        // Removes only the first book whose id matches; with no match the list and view stay
        // unchanged.
        int del_id=-1;
        for (int i = 0; i < books.size(); i++) {
            Book book2 = books.get(i);
            if (book2.getBookId() == bookId) {
                del_id=i;
                break;
            }
        }
        if (del_id!=-1){
            books.remove(del_id);
            notifyDataSetChanged();
        }
        return false;
    }

    /**
     * 删除书bybookurl
     */
    public boolean removeBook(String bookUrl) {
        // Only local books are matched by url, so a non-local book with the same url is kept.
        int del_id=-1;
        for (int i = 0; i < books.size(); i++) {
            Book book2 = books.get(i);
            if (book2.getBookType() == EnumBookType.LOCAL.getValue() && book2.getBookUrl().equals(bookUrl)){
                del_id=i;
                break;
            }
        }
        if (del_id!=-1){
            books.remove(del_id);
            notifyDataSetChanged();
        }
        return false;
    }

    /**
     * Appends to the end. A local book is skipped when a local book with the same url is already
     * present, including one added earlier in the same batch; non-local books are appended without
     * any duplicate check. A null list returns false and changes nothing.
     */
    public boolean addAllBook(List<Book> data) {
        synchronized (lock) {
            if (data != null) {
                for (Book mBook : data) {
                    if (mBook.getBookType() == EnumBookType.LOCAL.getValue()) {
                        boolean contain = false;
                        for (int i = 0; i < books.size(); i++) {
                            Book book2 = books.get(i);
                            if (book2.getBookType() == EnumBookType.LOCAL.getValue()) {
                                if (book2.getBookUrl() != null && book2.getBookUrl().equals(mBook.getBookUrl())) {
                                    contain = true;
                                    break;
                                }
                            }
                        }
                        if (!contain)
                            books.add(mBook);
                    } else {
                        books.add(mBook);
                    }
                }
                notifyDataSetChanged();
                return true;
            }
        }
        return false;
    }

    /* getItem counts*/
    @Override
    public int getItemCount() {
        // Example: 5 books with the footer added gives 6 rows; with 0 books the count is 0 and the
        // footer is hidden too.
        int count = 0;

        if (books != null)
            count += books.size();

        if (count > 0 && footViewList != null)
            count += footViewList.size();

        return count;
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            // If the position tag is missing or not a number, the reported position stays 0.
            int bn = 0;
            try {
                bn = Integer.parseInt(view.getTag(R.id.tag_position).toString());
            } catch (Exception e) {
            }
            mOnItemClickListener.onBookClick(view, ((Book) view.getTag(R.id.tag_book)), bn);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // A long press informs the long-click listener, then asks the drag listener to start
        // dragging this view; the drag starts only when a long-click listener is set, and
        // returning true consumes the press.
        if (mOnItemLongClickListener != null) {
            int bn = 0;
            try {
                bn = Integer.parseInt(view.getTag(R.id.tag_position).toString());
            } catch (Exception e) {
            }
            mOnItemLongClickListener.onBookLongClick(view, ((Book) view.getTag(R.id.tag_book)), bn);
            if (mDragStartListener != null)
                mDragStartListener.onStartDrag(view);
            return true;
        }
        return false;
    }

    onClickFootViewListener footViewListener = null;

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Negative positions are ignored, and local books neither move nor act as a drop target,
        // so they keep their slots.
        if (fromPosition < 0 || toPosition < 0)
            return;
        if (books.get(toPosition).getBookType() == EnumBookType.LOCAL.getValue())
            return;
        if (books.get(fromPosition).getBookType() == EnumBookType.LOCAL.getValue())
            return;

        // Removing and re-inserting the same object shifts the books between the two positions by
        // one.
        Book temp = books.get(fromPosition);
        books.remove(temp);
        books.add(toPosition, temp);
        // The new order value sits between the neighbours, with higher values nearer the top:
        // position 0 takes the current time in milliseconds, the last slot takes the previous
        // book's value minus 100, and any other slot takes the average. Example: neighbours 1000
        // above and 800 below give 900.
        long toTimeLine = 0;
        if (toPosition == 0) toTimeLine = Calendar.getInstance().getTimeInMillis();
        else {
            if (toPosition == books.size() - 1) {
                toTimeLine = books.get(toPosition - 1).getPositionInShelf() - 100;
            } else
                toTimeLine = (books.get(toPosition - 1).getPositionInShelf() + books.get(toPosition + 1).getPositionInShelf()) / 2;
        }
        // Only the moved book's value is updated in memory and saved; the other books keep theirs.
        books.get(toPosition).setPositionInShelf(toTimeLine);
        savePosition(books.get(toPosition).getBookId(), toTimeLine);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemDismiss(int position) {
        // Removes the book from the list only; nothing is written to storage here.
        books.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Looks up every child view once at creation; a field is null when the inflated layout has no
     * view with that id.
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

        @Override
        public void onItemSelected() {
            // The two flags are static, so while any row's lift or drop scale-X animation is
            // running, a new lift on any row is ignored.
            if (!isAnimationFirstEnd || !isAnimationSecondEnd) return;
            // From API 11 the platform animators are used and alpha is set at once; older versions
            // use the NineOldAndroids animators and fade alpha with a third animator.
            if (Build.VERSION.SDK_INT >= 11) {
                itemView.setAlpha(0.9f);
                // Grows the row by 5 percent on both axes over 150 ms; only the X animator carries
                // the listener, since the Y one runs in parallel for the same time.
                ObjectAnimator animatorX = ObjectAnimator.ofFloat(itemView, "scaleX", new float[]{1.0f, 1.05f}).setDuration(animDuration);
                ObjectAnimator animatorY = ObjectAnimator.ofFloat(itemView, "scaleY", new float[]{1.0f, 1.05f}).setDuration(animDuration);
                animatorX.addListener(new Animator.AnimatorListener() {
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

                    }
                });
                animatorX.start();
                animatorY.start();
            } else {
                com.nineoldandroids.animation.ObjectAnimator animatorX = com.nineoldandroids.animation.ObjectAnimator.ofFloat(itemView, "scaleX", new float[]{1.0f, 1.05f}).setDuration(animDuration);
                com.nineoldandroids.animation.ObjectAnimator animatorY = com.nineoldandroids.animation.ObjectAnimator.ofFloat(itemView, "scaleY", new float[]{1.0f, 1.05f}).setDuration(animDuration);
                com.nineoldandroids.animation.ObjectAnimator animatorAlpha = com.nineoldandroids.animation.ObjectAnimator.ofFloat(itemView, "alpha", new float[]{1.0f, 0.9f}).setDuration(animDuration);
                animatorX.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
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
                    }
                });
                animatorX.start();
                animatorY.start();
                animatorAlpha.start();
            }
        }

        @Override
        public void onItemClear() {
            // A drop is ignored while either animation is still running on any row, as in
            // onItemSelected.
            if (!isAnimationFirstEnd || !isAnimationSecondEnd) return;
            if (Build.VERSION.SDK_INT >= 11) {
                itemView.setAlpha(1.0f);
                // Shrinks the row back from 1.05 to its normal size with alpha back at 1; the
                // listener on the X animator clears the second flag while it runs.
                ObjectAnimator animatorX = ObjectAnimator.ofFloat(itemView, "scaleX", new float[]{1.05f, 1.0f}).setDuration(animDuration);
                ObjectAnimator animatorY = ObjectAnimator.ofFloat(itemView, "scaleY", new float[]{1.05f, 1.0f}).setDuration(animDuration);
                animatorX.addListener(new Animator.AnimatorListener() {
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

                    }
                });
                animatorX.start();
                animatorY.start();
            } else {
                com.nineoldandroids.animation.ObjectAnimator animatorX = com.nineoldandroids.animation.ObjectAnimator.ofFloat(itemView, "scaleX", new float[]{1.05f, 1.0f}).setDuration(animDuration);
                com.nineoldandroids.animation.ObjectAnimator animatorY = com.nineoldandroids.animation.ObjectAnimator.ofFloat(itemView, "scaleY", new float[]{1.05f, 1.0f}).setDuration(animDuration);
                com.nineoldandroids.animation.ObjectAnimator animatorAlpha = com.nineoldandroids.animation.ObjectAnimator.ofFloat(itemView, "alpha", new float[]{0.9f, 1.0f}).setDuration(animDuration);
                animatorX.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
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
                    }
                });
                animatorX.start();
                animatorY.start();
                animatorAlpha.start();
            }
        }
    }

    /**
     * Receives the tapped view, the book from its tag and the position from its tag, or 0 if that
     * tag could not be parsed.
     */
    public interface OnBookClickListener {
        void onBookClick(View v, Book book, int position);
    }

    public void setOnBookClickListener(OnBookClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Called after a long press, with the pressed row view.
     */
    public interface OnStartDragListener {
        public void onStartDrag(View viewHolder);
    }

    public interface onClickFootViewListener {
        void onFootViewClick(View v);
    }

    public void setOnFootViewClickListener(onClickFootViewListener footViewListener) {
        this.footViewListener = footViewListener;
    }

    /**
     * Called on a long press with the same arguments as a tap, before any drag starts.
     */
    public interface onBookLongClickListener {
        void onBookLongClick(View v, Book book, int position);
    }

    public void setOnBookLongClickListener(onBookLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }
}
