package app.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import wallpaper.hinhnen.anime.animewallpapers.models.table_room.FolderAutoTableModel;

/**
 * observeTotalByUser returns only folders that have at least one counted image.
 */
public interface FolderDao {

    LiveData<List<FolderAutoTableModel>> observeTotalByUser(String user);

    td.b_2 insert(FolderAutoTableModel item);


    td.b_2 deleteByPinAndUser(String id, String user);
}
