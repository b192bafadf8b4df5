package app.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import wallpaper.hinhnen.anime.animewallpapers.models.table_room.HistoryModel;

/**
 * Reads are observed as LiveData, and each write returns a td.b_2.
 */
public interface HistoryDao {

    LiveData<List<HistoryModel>> observeAll();

    td.b_2 insert(HistoryModel history);

    td.b_2 deleteAll();

    td.b_2 clearAll();
}
