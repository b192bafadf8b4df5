/*
 * Declares the bookmark store's operations: inserts and deletes returned as Completables, and
 * bookmark lists observed as LiveData, one of them ordered by bookmark time.
 */
package app.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import io.reactivex.rxjava3.core.Completable;

import wallpaper.hinhnen.anime.animewallpapers.models.table_room.BookmarkModel;

public interface BookmarkDao {

    Completable   insert(BookmarkModel bookmarkModel);

    Completable   deleteByIds(String... ids);

    LiveData<List<BookmarkModel>>   getBookmarksSortedByTime();

    LiveData<List<BookmarkModel>>  getAllBookmarks();

    // Keeps only the 300 most recent bookmarks
    Completable deleteOld();


}
