/*
 * Reads and writes folder rows: a per-user observed list with counts, an upsert, and a delete
 * matched on both pin and user.
 */
package app.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import io.reactivex.rxjava3.core.Completable;

import wallpaper.hinhnen.anime.animewallpapers.models.table_room.FolderAutoTableModel;

public interface FolderDao {

    LiveData<List<FolderAutoTableModel>> observeTotalByUser(String user);

    Completable insert(FolderAutoTableModel item);


    Completable deleteByPinAndUser(String id, String user);
}
