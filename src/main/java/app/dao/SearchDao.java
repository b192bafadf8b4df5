package app.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import wallpaper.hinhnen.anime.animewallpapers.models.table_room.SearchMGModel;

public interface SearchDao {

    io.reactivex.rxjava3.core.Completable insert(List<SearchMGModel> searchList);

    LiveData<List<SearchMGModel>> getAll();

    /**
     * Matches search against the full-text table, returning results newest first.
     */
    LiveData<List<SearchMGModel>> search(String search);
}
