/*
 * Wraps one Room database and exposes its five DAOs. Writes become fire-and-forget calls, and
 * reads return the DAOs' LiveData unchanged. Each write method checks its DAO for null, and most
 * also check their argument. It then subscribes on the IO scheduler and ignores the outcome, so
 * callers get no signal of completion or failure. Bookmark and history inserts first run the DAO's
 * deleteOld step and then insert a row stamped with the current time. searchImages turns free text
 * into a prefix-match filter and sends a blank query to getAll instead.
 */
package wallpaper.hinhnen.anime.animewallpapers.data.room_sqlite;

import android.app.Application;

import androidx.lifecycle.LiveData;

import app.helpers.AppUtils;
import app.helpers.LogHelper;
import app.helpers.ModelConverter;

import java.util.List;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import wallpaper.hinhnen.anime.animewallpapers.models.ImageMGModel;
import wallpaper.hinhnen.anime.animewallpapers.models.table_room.BookmarkModel;
import wallpaper.hinhnen.anime.animewallpapers.models.table_room.DetailFolderAutoTableModel;
import wallpaper.hinhnen.anime.animewallpapers.models.table_room.FolderAutoTableModel;
import wallpaper.hinhnen.anime.animewallpapers.models.table_room.HistoryModel;

import app.dao.DetailFolderDao;
import app.dao.FolderDao;
import app.dao.HistoryDao;
import app.dao.SearchDao;
import app.dao.BookmarkDao;

public class WallpaperRoomRepository {

    /**
     * Assigned once in the constructor; the DAO fields below are read from it and kept for the
     * life of the repository.
     */
    public MyRoomDatabase database;

    public final BookmarkDao bookmarkDao;
    public final HistoryDao historyDao;
    public final SearchDao searchDao;
    public final FolderDao folderAutoDao;
    public final DetailFolderDao detailFolderAutoDao;

    public WallpaperRoomRepository(Application application) {
        database = MyRoomDatabase.getInstance(application);

        bookmarkDao = database.bookmarkDao();
        historyDao = database.historyDao();
        searchDao = database.searchDao();
        folderAutoDao = database.folderDao();
        detailFolderAutoDao = database.detailFolderDao();
    }

    /**
     * The varargs ids go to deleteByIds in a single call, and the method returns before the delete
     * runs because the work is scheduled on the IO scheduler.
     */
    public void deleteBookmarks(String... list) {
        if (bookmarkDao != null) {
            bookmarkDao.deleteByIds(list)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe();
        }
    }

    public void addBookmark(ImageMGModel image) {
        if (bookmarkDao != null && image != null) {

            // deleteOld is only built here. Nothing runs until the chained Completable is
            // subscribed below, and andThen starts the insert only after the delete completes.
            Completable deleteOld = bookmarkDao.deleteOld();

            BookmarkModel bookmarkModel = ModelConverter.getInstance().toBookmarkModel(image);
            // Overwrites whatever timeBookmark the converter set, so the stored time is the moment
            // of this call.
            bookmarkModel.timeBookmark = System.currentTimeMillis();

            deleteOld.andThen(bookmarkDao.insert(bookmarkModel))
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .subscribe();
        }
    }


    /**
     * Same shape as addBookmark: the deleteOld step comes first and the insert is handed into it.
     * There is no null check on image here.
     */
    public void addHistory(ImageMGModel image) {
        if (historyDao != null) {
            Completable deleteOld = historyDao.deleteOld();

            // Unlike addBookmark, a null image reaches the converter unchecked.
            HistoryModel historyModel = ModelConverter.getInstance().toHistoryModel(image);
            historyModel.timeHistory = System.currentTimeMillis();

            deleteOld.andThen(historyDao.insert(historyModel))
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .subscribe();
        }
    }


    public void clearHistory() {
        if (historyDao != null) {
            historyDao.clearAll()
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe();
        }
    }


    public void deleteDetailFolderAuto(String pinId) {
        if (detailFolderAutoDao != null) {
            detailFolderAutoDao.deleteByPin(pinId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe();
        }
    }


    public void deleteFolderAuto(String pinId, String userCode) {
        if (folderAutoDao != null) {
            folderAutoDao.deleteByPinAndUser(pinId, userCode)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe();
        }
    }


    /**
     * Read methods do no null check on their DAO and hand back its LiveData as is, so observers
     * see database changes directly.
     */
    public LiveData getBookmarks() {
        return bookmarkDao.getBookmarksSortedByTime();
    }

    public LiveData getBookmarkFolders() {
        return bookmarkDao.getAllBookmarks();
    }

    public LiveData getHistory() {
        return historyDao.observeAll();
    }


    public LiveData getDetailFolderAutos(String pinId) {
        return detailFolderAutoDao.getByPin(pinId);
    }


    public LiveData getFolderAutos(String userCode) {
        return folderAutoDao.observeTotalByUser(userCode);
    }


    /**
     * For "blue sky" the loop builds "blue* sky* " with a trailing space; for "cat" it builds
     * "cat*". Two spaces in a row split into an empty word, which adds a lone "* " token.
     */
    public LiveData searchImages(String name) {
        StringBuilder filter = new StringBuilder();

        if (AppUtils.getInstance().isNotBlank(name)) {
            if (name.contains(" ")) {
                String[] words = name.split(" ");
                for (String key : words) {
                    filter.append(key);
                    filter.append("*");
                    filter.append(" ");
                }
            } else {
                filter.append(name);
                filter.append("*");
            }
        } else {
            // Appending an empty string leaves the builder empty. The filter is not used in this
            // case, because the second isNotBlank check sends blank names to getAll.
            filter.append("");
        }

        if (AppUtils.getInstance().isNotBlank(name)) {
            LogHelper.getInstance().logMessage("filter:" + filter);
            return searchDao.search(filter.toString());
        } else {
            return searchDao.getAll();
        }
    }

    /**
     * The raw List goes to searchDao.insert unchanged, and its element type is not checked here.
     */
    public void cacheImages(List list) {
        if (searchDao != null) {
            searchDao.insert(list)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe();
        }
    }




    /**
     * Null models are dropped silently, and the insert runs on the IO scheduler without reporting
     * back.
     */
    public void addDetailFolderAuto(DetailFolderAutoTableModel detailFolderModel) {
        if (detailFolderAutoDao != null && detailFolderModel != null) {
            detailFolderAutoDao.insert(detailFolderModel)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe();
        }
    }


    public void addFolderAuto(FolderAutoTableModel folderModel) {
        if (folderAutoDao != null && folderModel != null) {
            folderAutoDao.insert(folderModel)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe();
        }
    }

}
