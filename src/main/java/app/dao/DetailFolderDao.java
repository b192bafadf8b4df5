package app.dao;

import androidx.lifecycle.LiveData;

import io.reactivex.rxjava3.core.Completable;

import java.util.List;

import wallpaper.hinhnen.anime.animewallpapers.models.table_room.DetailFolderAutoTableModel;

/**
 * Rows are addressed by name for both lookup and deletion.
 * getByName and deleteByName both match on id_pin, whatever their parameter names say.
 */
public interface DetailFolderDao {

    Completable insert(DetailFolderAutoTableModel data);


    Completable deleteByName(String name);

    LiveData<List<DetailFolderAutoTableModel>> getByName(String pinName);

}
