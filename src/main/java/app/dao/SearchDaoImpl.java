/*
 * Writes and reads SearchMGModel rows with Room: insert stores a whole list in one transaction,
 * getAll returns every row live, and search returns rows whose id_for_search equals the rowid of
 * an Fts4_SearchMGModel row matching a full-text term. Both reads build their query once per call
 * and hand it to the invalidation tracker. The tracker's LiveData re-runs that query when a listed
 * table changes, and the query object is released only on finalization. Insert numbers entries
 * left at 0 before writing, and those numbers are the values the search join compares with FTS
 * rowids.
 */
package app.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.EntityInsertionAdapter;
import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import io.reactivex.rxjava3.core.Completable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import wallpaper.hinhnen.anime.animewallpapers.models.table_room.SearchMGModel;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchDaoImpl implements SearchDao {
  // Database used for every transaction and query; its invalidation tracker drives the two
  // LiveData reads.
  private final RoomDatabase __db;

  // Reused for each row of a batch; INSERT OR IGNORE means a row that breaks a uniqueness or NOT
  // NULL constraint is skipped without error, so an existing row is never overwritten by this
  // insert.
  private final EntityInsertionAdapter<SearchMGModel> __insertionAdapterOfSearchMGModel;

  private final SharedSQLiteStatement __deleteAllStatement;

  public SearchDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchMGModel = new EntityInsertionAdapter<SearchMGModel>(__db) {
      @Override
      public String createQuery() {
        // h_img and w_img are bound as strings, while the id, indices, total and i_alb_tag are
        // bound as longs; parameters follow this column order.
        final String _query = "INSERT OR IGNORE INTO `SearchMGModel` (`h_img`,`id_for_search`,`i_newest`,`i_sgg`,`i_top`,`n_search`,`thub`,`total`,`i_alb_tag`,`w_img`) VALUES (?,?,?,?,?,?,?,?,?,?)";
        return _query;
      }

      @Override
      public void bind(SupportSQLiteStatement statement, SearchMGModel entity) {
        if (entity.heightImg == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.heightImg);
        }
        // The value written is whatever insert() left in the entity, including the numbers it
        // assigns to entries that were 0.
        statement.bindLong(2, entity.idForSearch);
        statement.bindLong(3, entity.indexNewest);
        statement.bindLong(4, entity.indexSuggest);
        statement.bindLong(5, entity.indexTop);
        if (entity.nameSearch == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.nameSearch);
        }
        if (entity.thumbImage == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.thumbImage);
        }
        statement.bindLong(8, entity.totalImg);
        statement.bindLong(9, entity.viAlbOrTag);
        if (entity.widthImg == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.widthImg);
        }
      }
    };
    this.__deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SearchMGModel";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Completable insert(final List<SearchMGModel> searchList) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole list is passed in one call. The finally block still runs the closing call if
          // any row throws.
          // The feed sets no id_for_search: an entry left at 0 is keyed by its place in the list,
          // else every entry after the first would be ignored as a copy of key 0.
          for (int _i = 0; _i < searchList.size(); _i++) {
            // Assigns in place on the caller's objects, counting from 1: ids [0, 0, 7] become [1,
            // 2, 7], and nonzero ids are kept as given.
            if (searchList.get(_i).idForSearch == 0) searchList.get(_i).idForSearch = _i + 1;
          }
          // One call binds and executes the shared INSERT once per element, all inside the
          // transaction opened above.
          __insertionAdapterOfSearchMGModel.insert(searchList);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public LiveData<List<SearchMGModel>> getAll() {
    // Highest i_newest first; there is no argument to bind, so the same query serves every
    // refresh.
    final String _sql = "SELECT * FROM SearchMGModel order by i_newest desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches only SearchMGModel; each change there re-runs call() and delivers a fresh list to
    // active observers.
    return __db.getInvalidationTracker().createLiveData(new String[]{"SearchMGModel"}, false, new Callable<List<SearchMGModel>>() {
      @Override
      public List<SearchMGModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfHeightImg = CursorUtil.getColumnIndexOrThrow(_cursor, "h_img");
          final int _cursorIndexOfIdForSearch = CursorUtil.getColumnIndexOrThrow(_cursor, "id_for_search");
          final int _cursorIndexOfIndexNewest = CursorUtil.getColumnIndexOrThrow(_cursor, "i_newest");
          final int _cursorIndexOfIndexSuggest = CursorUtil.getColumnIndexOrThrow(_cursor, "i_sgg");
          final int _cursorIndexOfIndexTop = CursorUtil.getColumnIndexOrThrow(_cursor, "i_top");
          final int _cursorIndexOfNameSearch = CursorUtil.getColumnIndexOrThrow(_cursor, "n_search");
          final int _cursorIndexOfThumbImage = CursorUtil.getColumnIndexOrThrow(_cursor, "thub");
          final int _cursorIndexOfTotalImg = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
          final int _cursorIndexOfViAlbOrTag = CursorUtil.getColumnIndexOrThrow(_cursor, "i_alb_tag");
          final int _cursorIndexOfWidthImg = CursorUtil.getColumnIndexOrThrow(_cursor, "w_img");
          // The list is rebuilt from scratch on every run; an empty table yields an empty list.
          final List<SearchMGModel> _result = new ArrayList<SearchMGModel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SearchMGModel _item;
            // Filled field by field after the no-argument constructor; string columns are checked
            // for NULL first so a NULL stays null in the model.
            _item = new SearchMGModel();
            if (_cursor.isNull(_cursorIndexOfHeightImg)) {
              _item.heightImg = null;
            } else {
              _item.heightImg = _cursor.getString(_cursorIndexOfHeightImg);
            }
            _item.idForSearch = _cursor.getInt(_cursorIndexOfIdForSearch);
            _item.indexNewest = _cursor.getInt(_cursorIndexOfIndexNewest);
            _item.indexSuggest = _cursor.getInt(_cursorIndexOfIndexSuggest);
            _item.indexTop = _cursor.getInt(_cursorIndexOfIndexTop);
            if (_cursor.isNull(_cursorIndexOfNameSearch)) {
              _item.nameSearch = null;
            } else {
              _item.nameSearch = _cursor.getString(_cursorIndexOfNameSearch);
            }
            if (_cursor.isNull(_cursorIndexOfThumbImage)) {
              _item.thumbImage = null;
            } else {
              _item.thumbImage = _cursor.getString(_cursorIndexOfThumbImage);
            }
            _item.totalImg = _cursor.getInt(_cursorIndexOfTotalImg);
            _item.viAlbOrTag = _cursor.getInt(_cursorIndexOfViAlbOrTag);
            if (_cursor.isNull(_cursorIndexOfWidthImg)) {
              _item.widthImg = null;
            } else {
              _item.widthImg = _cursor.getString(_cursorIndexOfWidthImg);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so a missing column or failed read does not leave the cursor open.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the query object to Room only when this callable is finalized, since every
        // refresh reads it.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<SearchMGModel>> search(final String search) {
    // The bound term is an FTS4 MATCH expression, so FTS query syntax in it takes effect; only
    // rows whose id_for_search equals a matching FTS rowid are returned, highest i_newest first.
    final String _sql = "select * from SearchMGModel join Fts4_SearchMGModel on SearchMGModel.id_for_search=Fts4_SearchMGModel.rowid where Fts4_SearchMGModel match ? order by i_newest desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Bound once here, so every later refresh of this LiveData searches the same term; a different
    // term needs a new search() call.
    int _argIndex = 1;
    if (search == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, search);
    }
    // Watches both the base table and the FTS table, so a change to either re-runs the join.
    return __db.getInvalidationTracker().createLiveData(new String[]{"SearchMGModel","Fts4_SearchMGModel"}, false, new Callable<List<SearchMGModel>>() {
      @Override
      public List<SearchMGModel> call() throws Exception {
        // Same row mapping as getAll; columns are looked up by name in the joined result.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfHeightImg = CursorUtil.getColumnIndexOrThrow(_cursor, "h_img");
          final int _cursorIndexOfIdForSearch = CursorUtil.getColumnIndexOrThrow(_cursor, "id_for_search");
          final int _cursorIndexOfIndexNewest = CursorUtil.getColumnIndexOrThrow(_cursor, "i_newest");
          final int _cursorIndexOfIndexSuggest = CursorUtil.getColumnIndexOrThrow(_cursor, "i_sgg");
          final int _cursorIndexOfIndexTop = CursorUtil.getColumnIndexOrThrow(_cursor, "i_top");
          final int _cursorIndexOfNameSearch = CursorUtil.getColumnIndexOrThrow(_cursor, "n_search");
          final int _cursorIndexOfThumbImage = CursorUtil.getColumnIndexOrThrow(_cursor, "thub");
          final int _cursorIndexOfTotalImg = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
          final int _cursorIndexOfViAlbOrTag = CursorUtil.getColumnIndexOrThrow(_cursor, "i_alb_tag");
          final int _cursorIndexOfWidthImg = CursorUtil.getColumnIndexOrThrow(_cursor, "w_img");
          final List<SearchMGModel> _result = new ArrayList<SearchMGModel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SearchMGModel _item;
            _item = new SearchMGModel();
            if (_cursor.isNull(_cursorIndexOfHeightImg)) {
              _item.heightImg = null;
            } else {
              _item.heightImg = _cursor.getString(_cursorIndexOfHeightImg);
            }
            _item.idForSearch = _cursor.getInt(_cursorIndexOfIdForSearch);
            _item.indexNewest = _cursor.getInt(_cursorIndexOfIndexNewest);
            _item.indexSuggest = _cursor.getInt(_cursorIndexOfIndexSuggest);
            _item.indexTop = _cursor.getInt(_cursorIndexOfIndexTop);
            if (_cursor.isNull(_cursorIndexOfNameSearch)) {
              _item.nameSearch = null;
            } else {
              _item.nameSearch = _cursor.getString(_cursorIndexOfNameSearch);
            }
            if (_cursor.isNull(_cursorIndexOfThumbImage)) {
              _item.thumbImage = null;
            } else {
              _item.thumbImage = _cursor.getString(_cursorIndexOfThumbImage);
            }
            _item.totalImg = _cursor.getInt(_cursorIndexOfTotalImg);
            _item.viAlbOrTag = _cursor.getInt(_cursorIndexOfViAlbOrTag);
            if (_cursor.isNull(_cursorIndexOfWidthImg)) {
              _item.widthImg = null;
            } else {
              _item.widthImg = _cursor.getString(_cursorIndexOfWidthImg);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The bound query object is reused by every run of call(), so release() of it waits until
      // finalization.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
