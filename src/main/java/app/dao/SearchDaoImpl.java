package app.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import b2.k_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import w1.e0_2;
import w1.v_2;
import w1.y_2;

import y1.a_2;
import y1.b_2;

import wallpaper.hinhnen.anime.animewallpapers.models.table_room.SearchMGModel;

/**
 * Data access for SearchMGModel: bulk insert, the full list ordered by i_newest, and full-text
 * search through Fts4_SearchMGModel.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchDaoImpl implements SearchDao {
  private final v_2 __db;

  private final w1.i_2<SearchMGModel> __insertionAdapterOfSearchMGModel;

  private final e0_2 __deleteAllStatement;

  public SearchDaoImpl(v_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchMGModel = new w1.i_2<SearchMGModel>(__db) {
      @Override
      public String e() {
        // OR IGNORE skips rows that hit a key or unique conflict instead of replacing them.
        // Inserting the same list twice leaves the first copies unchanged.
        final String _query = "INSERT OR IGNORE INTO `SearchMGModel` (`h_img`,`id_for_search`,`i_newest`,`i_sgg`,`i_top`,`n_search`,`thub`,`total`,`i_alb_tag`,`w_img`) VALUES (?,?,?,?,?,?,?,?,?,?)";
        return _query;
      }

      @Override
      public void i(k_2 statement, SearchMGModel entity) {
        bind(statement, entity);
      }

      // Positions 1 to 10 follow the column list above. Any column change must update both places.
      public void bind(k_2 statement, SearchMGModel entity) {
        // Unlike the history table, h_img and w_img are text here and may be NULL.
        if (entity.heightImg == null) {
          statement.i0(1);
        } else {
          statement.p(1, entity.heightImg);
        }
        // id_for_search is the join key for full-text search, so it must hold the rowid of the
        // matching Fts4_SearchMGModel row.
        statement.L(2, entity.idForSearch);
        statement.L(3, entity.indexNewest);
        statement.L(4, entity.indexSuggest);
        statement.L(5, entity.indexTop);
        if (entity.nameSearch == null) {
          statement.i0(6);
        } else {
          statement.p(6, entity.nameSearch);
        }
        if (entity.thumbImage == null) {
          statement.i0(7);
        } else {
          statement.p(7, entity.thumbImage);
        }
        statement.L(8, entity.totalImg);
        statement.L(9, entity.viAlbOrTag);
        if (entity.widthImg == null) {
          statement.i0(10);
        } else {
          statement.p(10, entity.widthImg);
        }
      }
    };
    this.__deleteAllStatement = new e0_2(__db) {
      @Override
      public String e() {
        final String _query = "DELETE FROM SearchMGModel";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public td.b_2 insert(final List<SearchMGModel> searchList) {
    return td.b_2.d(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.e();
        try {
          // The whole list is passed in one call. The finally block still runs the closing call if
          // any row throws.
          __insertionAdapterOfSearchMGModel.j(searchList);
          __db.A();
          return null;
        } finally {
          __db.i();
        }
      }
    });
  }

  @Override
  public LiveData<List<SearchMGModel>> getAll() {
    // Ordered by i_newest descending. Rows with equal values come back in no fixed order.
    final String _sql = "SELECT * FROM SearchMGModel order by i_newest desc";
    final y_2 _statement = y_2.h(_sql, 0);
    return __db.l().e(new String[]{"SearchMGModel"}, false, new Callable<List<SearchMGModel>>() {
      @Override
      public List<SearchMGModel> call() throws Exception {
        final Cursor _cursor = b_2.b(__db, _statement, false, null);
        try {
          final int _cursorIndexOfHeightImg = a_2.e(_cursor, "h_img");
          final int _cursorIndexOfIdForSearch = a_2.e(_cursor, "id_for_search");
          final int _cursorIndexOfIndexNewest = a_2.e(_cursor, "i_newest");
          final int _cursorIndexOfIndexSuggest = a_2.e(_cursor, "i_sgg");
          final int _cursorIndexOfIndexTop = a_2.e(_cursor, "i_top");
          final int _cursorIndexOfNameSearch = a_2.e(_cursor, "n_search");
          final int _cursorIndexOfThumbImage = a_2.e(_cursor, "thub");
          final int _cursorIndexOfTotalImg = a_2.e(_cursor, "total");
          final int _cursorIndexOfViAlbOrTag = a_2.e(_cursor, "i_alb_tag");
          final int _cursorIndexOfWidthImg = a_2.e(_cursor, "w_img");
          // An empty table yields an empty list.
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

      @Override
      protected void finalize() {
        _statement.t();
      }
    });
  }

  @Override
  public LiveData<List<SearchMGModel>> search(final String search) {
    // The inner join drops any SearchMGModel row whose id_for_search has no matching rowid in the
    // full-text table. Such a row appears in getAll() but never in search results.
    final String _sql = "select * from SearchMGModel join Fts4_SearchMGModel on SearchMGModel.id_for_search=Fts4_SearchMGModel.rowid where Fts4_SearchMGModel match ? order by i_newest desc";
    // One argument: the MATCH expression.
    final y_2 _statement = y_2.h(_sql, 1);
    int _argIndex = 1;
    // A null search string is bound as SQL NULL, not as an empty string.
    if (search == null) {
      _statement.i0(_argIndex);
    } else {
      _statement.p(_argIndex, search);
    }
    // Both tables named here are the ones the query reads.
    return __db.l().e(new String[]{"SearchMGModel","Fts4_SearchMGModel"}, false, new Callable<List<SearchMGModel>>() {
      @Override
      public List<SearchMGModel> call() throws Exception {
        final Cursor _cursor = b_2.b(__db, _statement, false, null);
        try {
          final int _cursorIndexOfHeightImg = a_2.e(_cursor, "h_img");
          final int _cursorIndexOfIdForSearch = a_2.e(_cursor, "id_for_search");
          final int _cursorIndexOfIndexNewest = a_2.e(_cursor, "i_newest");
          final int _cursorIndexOfIndexSuggest = a_2.e(_cursor, "i_sgg");
          final int _cursorIndexOfIndexTop = a_2.e(_cursor, "i_top");
          final int _cursorIndexOfNameSearch = a_2.e(_cursor, "n_search");
          final int _cursorIndexOfThumbImage = a_2.e(_cursor, "thub");
          final int _cursorIndexOfTotalImg = a_2.e(_cursor, "total");
          final int _cursorIndexOfViAlbOrTag = a_2.e(_cursor, "i_alb_tag");
          final int _cursorIndexOfWidthImg = a_2.e(_cursor, "w_img");
          // No match gives an empty list, never null.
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

      // The bound query object is reused by every run of call(), so t() on it waits until
      // finalization.
      @Override
      protected void finalize() {
        _statement.t();
      }
    });
  }
}
