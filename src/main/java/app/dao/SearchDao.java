/*
 * Declares access to SearchMGModel rows: a batch insert as a deferred Completable, plus live lists
 * of all rows and term-matched rows.
 */
package app.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import io.reactivex.rxjava3.core.Completable;

import wallpaper.hinhnen.anime.animewallpapers.models.table_room.SearchMGModel;

public interface SearchDao {

    Completable insert(List<SearchMGModel> searchList);

    LiveData<List<SearchMGModel>> getAll();

    LiveData<List<SearchMGModel>> search(String search);
}
