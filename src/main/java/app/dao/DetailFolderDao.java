package app.dao;

import androidx.lifecycle.LiveData;

import io.reactivex.rxjava3.core.Completable;

import java.util.List;

import wallpaper.hinhnen.anime.animewallpapers.models.table_room.DetailFolderAutoTableModel;

/**
 * Rows are addressed by pin id (id_pin) for both lookup and deletion.
 */
public interface DetailFolderDao {

    Completable insert(DetailFolderAutoTableModel data);


    Completable deleteByPin(String pinId);

    LiveData<List<DetailFolderAutoTableModel>> getByPin(String pinId);

}
