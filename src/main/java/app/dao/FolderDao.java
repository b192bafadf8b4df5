package app.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import wallpaper.hinhnen.anime.animewallpapers.models.table_room.FolderAutoTableModel;

/**
 * observeTotalByUser returns only folders that have at least one counted image.
 */
public interface FolderDao {

    LiveData<List<FolderAutoTableModel>> observeTotalByUser(String user);

    io.reactivex.rxjava3.core.Completable insert(FolderAutoTableModel item);


    io.reactivex.rxjava3.core.Completable deleteByPinAndUser(String id, String user);
}
