/*
 * Carries a book id and a new shelf sort key into a Runnable that writes them through BookService
 * when run.
 */
package com.solviro.reader.activity.home.shelf;

import com.solviro.reader.model.service.BookService;

/**
 * Writes one book's shelf sort key. It runs on the adapter's single-thread executor, away from the
 * UI thread.
 */
class ShelfBookAdapterSavePositionTask implements Runnable {
   final ShelfBookAdapter adapter;
    final int bookId;
    /**
     * A long sort key, kept until run so that the value written is the one computed when the task
     * was made.
     */
    final long positionInShelf;

    ShelfBookAdapterSavePositionTask(ShelfBookAdapter shelfbookadapter, int i, long l) {
        this.adapter = shelfbookadapter;
        this.bookId = i;
        this.positionInShelf = l;
    }

    @Override
    public void run() {
        // The write happens only when an executor runs this task, not in the constructor.
        BookService.updateBookPositionInShelf(bookId, positionInShelf);
    }
}
