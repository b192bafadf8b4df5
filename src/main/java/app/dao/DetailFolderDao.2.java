package app.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import wallpaper.hinhnen.anime.animewallpapers.models.table_room.DetailFolderAutoTableModel;

/**
 * getByName and deleteByName both match on id_pin, whatever their parameter names say.
 */
public interface DetailFolderDao {

    LiveData<List<DetailFolderAutoTableModel>> getByName(String pinName);

    td.b_2 deleteByName(String id);

    td.b_2 insert(DetailFolderAutoTableModel item);
}
