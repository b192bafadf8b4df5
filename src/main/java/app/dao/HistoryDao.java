package app.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import wallpaper.hinhnen.anime.animewallpapers.models.table_room.HistoryModel;

/**
 * Reads are observed as LiveData, and each write returns a io.reactivex.rxjava3.core.Completable.
 */
public interface HistoryDao {

    LiveData<List<HistoryModel>> observeAll();

    io.reactivex.rxjava3.core.Completable insert(HistoryModel history);

    io.reactivex.rxjava3.core.Completable deleteOld();

    io.reactivex.rxjava3.core.Completable clearAll();
}
