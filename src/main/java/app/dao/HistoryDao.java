package app.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import io.reactivex.rxjava3.core.Completable;

import wallpaper.hinhnen.anime.animewallpapers.models.table_room.HistoryModel;

/**
 * Reads are observed as LiveData, and each write returns a Completable.
 */
public interface HistoryDao {

    LiveData<List<HistoryModel>> observeAll();

    Completable insert(HistoryModel history);

    Completable deleteOld();

    Completable clearAll();
}
