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

import wallpaper.hinhnen.anime.animewallpapers.data.room_sqlite.RoomTypeConverter;
import wallpaper.hinhnen.anime.animewallpapers.models.table_room.HistoryModel;

/**
 * Data access for table_HistoryModel: insert-or-update of one entry, pruning to the newest
 * entries, full clearing, and a list ordered newest first.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class HistoryDaoImpl implements HistoryDao {
  private final v_2 __db;

  private final e0_2 __deleteAllStatement;

  private final e0_2 __deleteOldStatement;

  // Built from an INSERT adapter and an UPDATE adapter. Both bind the same thirteen columns in the
  // same order, and the UPDATE matches rows on id_history.
  private final w1.j_2<HistoryModel> __upsertAdapterOfHistoryModel;

  public HistoryDaoImpl(v_2 __db) {
    this.__db = __db;
    this.__deleteAllStatement = new e0_2(__db) {
      @Override
      public String e() {
        final String _query = "DELETE FROM table_HistoryModel";
        return _query;
      }
    };
    this.__deleteOldStatement = new e0_2(__db) {
      @Override
      public String e() {
        // Rows survive when their time_hs equals any of the 300 largest values. If timestamps tie,
        // more than 300 rows can remain. Example: 301 rows where the 300th and 301st share one
        // time_hs all stay.
        final String _query = "DELETE FROM table_HistoryModel where time_hs not in (SELECT time_hs FROM table_HistoryModel order by time_hs desc limit 300)";
        return _query;
      }
    };
    this.__upsertAdapterOfHistoryModel = new w1.j_2<HistoryModel>(new w1.i_2<HistoryModel>(__db) {
      @Override
      public String e() {
        // The placeholder positions follow this column list. bind() fills 1 to 13 in the same
        // sequence, so adding or moving a column means changing both places.
        final String _query = "INSERT INTO `table_HistoryModel` (`date_img_modified`,`h_img`,`id_history`,`i_newest`,`i_sgg`,`i_top`,`lik`,`albl`,`norl`,`spel`,`thub`,`time_hs`,`w_img`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
        return _query;
      }

      @Override
      public void i(k_2 statement, HistoryModel entity) {
        bind(statement, entity);
      }

      public void bind(k_2 statement, HistoryModel entity) {
        statement.L(1, entity.dateImageModified);
        statement.L(2, entity.heightImg);
        // Nullable text fields are written as SQL NULL, not as a string.
        if (entity.idImage == null) {
          statement.i0(3);
        } else {
          statement.p(3, entity.idImage);
        }
        statement.L(4, entity.indexNewest);
        statement.L(5, entity.indexSuggest);
        statement.L(6, entity.indexTop);
        if (entity.linkImage == null) {
          statement.i0(7);
        } else {
          statement.p(7, entity.linkImage);
        }
        // The three list fields are stored as JSON text. A null result from the converter is
        // written as NULL.
        final String _tmp = RoomTypeConverter.toJson(entity.listNameAlbum);
        if (_tmp == null) {
          statement.i0(8);
        } else {
          statement.p(8, _tmp);
        }
        final String _tmp_1 = RoomTypeConverter.toJson(entity.listNameTagNormal);
        if (_tmp_1 == null) {
          statement.i0(9);
        } else {
          statement.p(9, _tmp_1);
        }
        final String _tmp_2 = RoomTypeConverter.toJson(entity.listNameTagPecial);
        if (_tmp_2 == null) {
          statement.i0(10);
        } else {
          statement.p(10, _tmp_2);
        }
        if (entity.thumbImage == null) {
          statement.i0(11);
        } else {
          statement.p(11, entity.thumbImage);
        }
        // time_hs drives both the newest-first ordering and the 300-row pruning.
        statement.L(12, entity.timeHistory);
        statement.L(13, entity.widthImg);
      }
    }, new w1.h_2<HistoryModel>(__db) {
      @Override
      public String e() {
        // The same thirteen columns as the INSERT, plus a fourteenth placeholder for the WHERE
        // key.
        final String _query = "UPDATE `table_HistoryModel` SET `date_img_modified` = ?,`h_img` = ?,`id_history` = ?,`i_newest` = ?,`i_sgg` = ?,`i_top` = ?,`lik` = ?,`albl` = ?,`norl` = ?,`spel` = ?,`thub` = ?,`time_hs` = ?,`w_img` = ? WHERE `id_history` = ?";
        return _query;
      }

      @Override
      public void i(k_2 statement, HistoryModel entity) {
        bind(statement, entity);
      }

      public void bind(k_2 statement, HistoryModel entity) {
        statement.L(1, entity.dateImageModified);
        statement.L(2, entity.heightImg);
        if (entity.idImage == null) {
          statement.i0(3);
        } else {
          statement.p(3, entity.idImage);
        }
        statement.L(4, entity.indexNewest);
        statement.L(5, entity.indexSuggest);
        statement.L(6, entity.indexTop);
        if (entity.linkImage == null) {
          statement.i0(7);
        } else {
          statement.p(7, entity.linkImage);
        }
        final String _tmp = RoomTypeConverter.toJson(entity.listNameAlbum);
        if (_tmp == null) {
          statement.i0(8);
        } else {
          statement.p(8, _tmp);
        }
        final String _tmp_1 = RoomTypeConverter.toJson(entity.listNameTagNormal);
        if (_tmp_1 == null) {
          statement.i0(9);
        } else {
          statement.p(9, _tmp_1);
        }
        final String _tmp_2 = RoomTypeConverter.toJson(entity.listNameTagPecial);
        if (_tmp_2 == null) {
          statement.i0(10);
        } else {
          statement.p(10, _tmp_2);
        }
        if (entity.thumbImage == null) {
          statement.i0(11);
        } else {
          statement.p(11, entity.thumbImage);
        }
        statement.L(12, entity.timeHistory);
        statement.L(13, entity.widthImg);
        // Position 14 repeats id_history so the row is found by its key. An entity with id "a"
        // rewrites the row whose id_history is "a", and column 3 gets the same value back.
        if (entity.idImage == null) {
          statement.i0(14);
        } else {
          statement.p(14, entity.idImage);
        }
      }
    });
  }

  // No extra converters are declared here. The list columns go through RoomTypeConverter directly
  // in bind() and in the read loop.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public td.b_2 insert(final HistoryModel history) {
    return td.b_2.d(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.e();
        // The finally block runs the closing call even when either call in the try throws, so the
        // begin/end pairing always holds.
        try {
          __upsertAdapterOfHistoryModel.b(history);
          __db.A();
          return null;
        } finally {
          __db.i();
        }
      }
    });
  }

  // Keeps only the 300 newest history entries
  @Override
  public td.b_2 deleteAll() {
    return td.b_2.d(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The statement is taken before the try and handed back in finally, so it is returned on
        // both success and failure.
        final k_2 _stmt = __deleteOldStatement.b();
        __db.e();
        try {
          _stmt.u();
          __db.A();
          return null;
        } finally {
          __db.i();
          __deleteOldStatement.h(_stmt);
        }
      }
    });
  }

  @Override
  public LiveData<List<HistoryModel>> observeAll() {
    // Ordered newest first, the same order the pruning query keeps.
    final String _sql = "SELECT * FROM table_HistoryModel order by time_hs desc";
    // Zero arguments: this query has no placeholders.
    final y_2 _statement = y_2.h(_sql, 0);
    return __db.l().e(new String[]{"table_HistoryModel"}, false, new Callable<List<HistoryModel>>() {
      @Override
      public List<HistoryModel> call() throws Exception {
        // Closed in finally so that an exception while mapping a row does not leave the cursor
        // open.
        final Cursor _cursor = b_2.b(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDateImageModified = a_2.e(_cursor, "date_img_modified");
          final int _cursorIndexOfHeightImg = a_2.e(_cursor, "h_img");
          final int _cursorIndexOfIdImage = a_2.e(_cursor, "id_history");
          final int _cursorIndexOfIndexNewest = a_2.e(_cursor, "i_newest");
          final int _cursorIndexOfIndexSuggest = a_2.e(_cursor, "i_sgg");
          final int _cursorIndexOfIndexTop = a_2.e(_cursor, "i_top");
          final int _cursorIndexOfLinkImage = a_2.e(_cursor, "lik");
          final int _cursorIndexOfListNameAlbum = a_2.e(_cursor, "albl");
          final int _cursorIndexOfListNameTagNormal = a_2.e(_cursor, "norl");
          final int _cursorIndexOfListNameTagPecial = a_2.e(_cursor, "spel");
          final int _cursorIndexOfThumbImage = a_2.e(_cursor, "thub");
          final int _cursorIndexOfTimeHistory = a_2.e(_cursor, "time_hs");
          final int _cursorIndexOfWidthImg = a_2.e(_cursor, "w_img");
          // Sized from the row count. An empty table yields an empty list, never null.
          final List<HistoryModel> _result = new ArrayList<HistoryModel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final HistoryModel _item;
            final String _tmpIdImage;
            if (_cursor.isNull(_cursorIndexOfIdImage)) {
              _tmpIdImage = null;
            } else {
              _tmpIdImage = _cursor.getString(_cursorIndexOfIdImage);
            }
            // id_history goes through the constructor. Every other field is assigned after
            // construction.
            _item = new HistoryModel(_tmpIdImage);
            _item.dateImageModified = _cursor.getLong(_cursorIndexOfDateImageModified);
            _item.heightImg = _cursor.getInt(_cursorIndexOfHeightImg);
            _item.indexNewest = _cursor.getInt(_cursorIndexOfIndexNewest);
            _item.indexSuggest = _cursor.getInt(_cursorIndexOfIndexSuggest);
            _item.indexTop = _cursor.getInt(_cursorIndexOfIndexTop);
            if (_cursor.isNull(_cursorIndexOfLinkImage)) {
              _item.linkImage = null;
            } else {
              _item.linkImage = _cursor.getString(_cursorIndexOfLinkImage);
            }
            // A NULL list column is handed to fromJson as null.
            _item.listNameAlbum = RoomTypeConverter.fromJson(_cursor.isNull(_cursorIndexOfListNameAlbum) ? null : _cursor.getString(_cursorIndexOfListNameAlbum));
            _item.listNameTagNormal = RoomTypeConverter.fromJson(_cursor.isNull(_cursorIndexOfListNameTagNormal) ? null : _cursor.getString(_cursorIndexOfListNameTagNormal));
            _item.listNameTagPecial = RoomTypeConverter.fromJson(_cursor.isNull(_cursorIndexOfListNameTagPecial) ? null : _cursor.getString(_cursorIndexOfListNameTagPecial));
            if (_cursor.isNull(_cursorIndexOfThumbImage)) {
              _item.thumbImage = null;
            } else {
              _item.thumbImage = _cursor.getString(_cursorIndexOfThumbImage);
            }
            _item.timeHistory = _cursor.getLong(_cursorIndexOfTimeHistory);
            _item.widthImg = _cursor.getInt(_cursorIndexOfWidthImg);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The same query object is read by every run of call(), so t() on it waits until this
      // callable is finalized.
      @Override
      protected void finalize() {
        _statement.t();
      }
    });
  }

  @Override
  public td.b_2 clearAll() {
    return td.b_2.d(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Same take-and-return pattern as the pruning statement. The statement goes back in
        // finally on every path.
        final k_2 _stmt = __deleteAllStatement.b();
        __db.e();
        try {
          _stmt.u();
          __db.A();
          return null;
        } finally {
          __db.i();
          __deleteAllStatement.h(_stmt);
        }
      }
    });
  }
}
