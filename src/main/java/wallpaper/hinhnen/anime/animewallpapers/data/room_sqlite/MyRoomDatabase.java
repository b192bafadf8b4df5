/*
 * Lazily builds one Room database held in a static field, with five DAO accessors; the first
 * getInstance call with a non-null context fixes the file name and builder options.
 */
package wallpaper.hinhnen.anime.animewallpapers.data.room_sqlite;

import android.content.Context;

import app.helpers.AppUtils;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.dao.BookmarkDao;
import app.dao.DetailFolderDao;
import app.dao.FolderDao;
import app.dao.HistoryDao;
import app.dao.SearchDao;

public abstract class MyRoomDatabase extends RoomDatabase {

    public abstract BookmarkDao bookmarkDao();

    public abstract DetailFolderDao detailFolderDao();

    public abstract FolderDao folderDao();

    public abstract HistoryDao historyDao();

    public abstract SearchDao searchDao();

    /**
     * Stays null until getInstance receives a non-null context; with a null context, getInstance
     * leaves it null and returns null.
     */
    public static MyRoomDatabase instance;

    public synchronized static MyRoomDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (MyRoomDatabase.class) {
                if (instance == null && context != null) {
                    String nPackage = "wallpaper.hinhnen.anime.animewallpapers";
                    // Dots are stripped, so a.b.c becomes abc, before the fixed suffix is appended
                    // to form the database file name.
                    nPackage = nPackage.replace(".", "");
                    nPackage = AppUtils.getInstance().removeAccents(nPackage);

                    // When the stored version has no matching migration, Room drops and recreates
                    // the tables, so stored rows are lost.
                    instance = Room.databaseBuilder(context.getApplicationContext(), MyRoomDatabase.class,
                                    nPackage + "_V20230804").
                            fallbackToDestructiveMigration().
                            build();
                }
            }
        }

        return instance;
    }

}
