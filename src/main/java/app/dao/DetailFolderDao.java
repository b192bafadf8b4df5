package app.dao;

import androidx.lifecycle.LiveData;

import reactive.Completable;

import wallpaper.hinhnen.anime.animewallpapers.models.table_room.DetailFolderAutoTableModel;

/**
 * Rows are addressed by name for both lookup and deletion.
 */
public interface DetailFolderDao {

    Completable insert(DetailFolderAutoTableModel data);


    Completable deleteByName(String name);

    LiveData<DetailFolderAutoTableModel> getByName(String name);

}
