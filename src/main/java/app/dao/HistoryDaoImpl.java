/*
 * Stores and reads history rows in table_HistoryModel through Room: insert upserts one
 * HistoryModel, deleteOld trims the table by time_hs, clearAll empties it, and observeAll returns
 * a live list ordered newest first. Each write is wrapped in a Completable whose callable touches
 * the database only when subscribed. The write then runs inside a transaction that commits only if
 * the statement finishes without throwing. The two delete statements are compiled on first use and
 * shared, so each call acquires one and releases it after its transaction ends. The column order
 * in both bind methods must match the column lists in their SQL text.
 */
package app.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import io.reactivex.rxjava3.core.Completable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import wallpaper.hinhnen.anime.animewallpapers.data.room_sqlite.RoomTypeConverter;
import wallpaper.hinhnen.anime.animewallpapers.models.table_room.HistoryModel;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HistoryDaoImpl implements HistoryDao {
  // Database that every statement and transaction here runs against; its invalidation tracker also
  // drives the LiveData from observeAll.
  private final RoomDatabase __db;

  // Reused by clearAll; each acquire must be paired with a release, which clearAll does in its
  // finally block.
  private final SharedSQLiteStatement __deleteAllStatement;

  // Reused by deleteOld under the same acquire-then-release rule as the clear statement.
  private final SharedSQLiteStatement __deleteOldStatement;

  // Pairs the insert adapter with the update adapter below: Room's upsert tries the INSERT first
  // and, on a unique-constraint conflict, runs the UPDATE keyed by id_history instead.
  private final EntityUpsertionAdapter<HistoryModel> __upsertAdapterOfHistoryModel;

  public HistoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM table_HistoryModel";
        return _query;
      }
    };
    this.__deleteOldStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes by value, not by row: a row survives if its time_hs equals any of the 300
        // largest values. With 305 rows of distinct times the 5 oldest go; if the 300th and 301st
        // rows share a time_hs, both stay and 301 rows remain.
        final String _query = "DELETE FROM table_HistoryModel where time_hs not in (SELECT time_hs FROM table_HistoryModel order by time_hs desc limit 300)";
        return _query;
      }
    };
    this.__upsertAdapterOfHistoryModel = new EntityUpsertionAdapter<HistoryModel>(new EntityInsertionAdapter<HistoryModel>(__db) {
      @Override
      public String createQuery() {
        final String _query = "INSERT INTO `table_HistoryModel` (`date_img_modified`,`h_img`,`id_history`,`i_newest`,`i_sgg`,`i_top`,`lik`,`albl`,`norl`,`spel`,`thub`,`time_hs`,`w_img`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
        return _query;
      }

      @Override
      public void bind(SupportSQLiteStatement statement, HistoryModel entity) {
        // Parameters 1 to 13 follow the column order of the INSERT text; reordering either side
        // would write values into the wrong columns.
        statement.bindLong(1, entity.dateImageModified);
        statement.bindLong(2, entity.heightImg);
        if (entity.idImage == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.idImage);
        }
        statement.bindLong(4, entity.indexNewest);
        statement.bindLong(5, entity.indexSuggest);
        statement.bindLong(6, entity.indexTop);
        if (entity.linkImage == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.linkImage);
        }
        // The three list fields are stored as whatever strings RoomTypeConverter.toJson returns; a
        // null return is stored as SQL NULL.
        final String _tmp = RoomTypeConverter.toJson(entity.listNameAlbum);
        if (_tmp == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, _tmp);
        }
        final String _tmp_1 = RoomTypeConverter.toJson(entity.listNameTagNormal);
        if (_tmp_1 == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, _tmp_1);
        }
        final String _tmp_2 = RoomTypeConverter.toJson(entity.listNameTagPecial);
        if (_tmp_2 == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, _tmp_2);
        }
        if (entity.thumbImage == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.thumbImage);
        }
        statement.bindLong(12, entity.timeHistory);
        statement.bindLong(13, entity.widthImg);
      }
    }, new EntityDeletionOrUpdateAdapter<HistoryModel>(__db) {
      @Override
      public String createQuery() {
        // Same first 13 parameters as the insert; the 14th is the WHERE key, so the row changed is
        // the one whose id_history equals idImage, and id_history is rewritten to that same value.
        final String _query = "UPDATE `table_HistoryModel` SET `date_img_modified` = ?,`h_img` = ?,`id_history` = ?,`i_newest` = ?,`i_sgg` = ?,`i_top` = ?,`lik` = ?,`albl` = ?,`norl` = ?,`spel` = ?,`thub` = ?,`time_hs` = ?,`w_img` = ? WHERE `id_history` = ?";
        return _query;
      }

      @Override
      public void bind(SupportSQLiteStatement statement, HistoryModel entity) {
        statement.bindLong(1, entity.dateImageModified);
        statement.bindLong(2, entity.heightImg);
        if (entity.idImage == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.idImage);
        }
        statement.bindLong(4, entity.indexNewest);
        statement.bindLong(5, entity.indexSuggest);
        statement.bindLong(6, entity.indexTop);
        if (entity.linkImage == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.linkImage);
        }
        final String _tmp = RoomTypeConverter.toJson(entity.listNameAlbum);
        if (_tmp == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, _tmp);
        }
        final String _tmp_1 = RoomTypeConverter.toJson(entity.listNameTagNormal);
        if (_tmp_1 == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, _tmp_1);
        }
        final String _tmp_2 = RoomTypeConverter.toJson(entity.listNameTagPecial);
        if (_tmp_2 == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, _tmp_2);
        }
        if (entity.thumbImage == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.thumbImage);
        }
        statement.bindLong(12, entity.timeHistory);
        statement.bindLong(13, entity.widthImg);
        // A null idImage binds NULL here, and since = NULL matches nothing in SQL, such an entity
        // updates no row.
        if (entity.idImage == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.idImage);
        }
      }
    });
  }

  // Empty because every conversion in this class calls static methods of RoomTypeConverter, so
  // Room needs to supply no converter instance.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Completable insert(final HistoryModel history) {
    // An exception thrown in call() reaches the subscriber as an error, and by then the finally
    // block has ended the transaction without marking it successful, so it rolls back.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // Inside one transaction so the insert attempt and any fallback update commit or roll
          // back together.
          __upsertAdapterOfHistoryModel.upsert(history);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Keeps only the 300 newest history entries
  @Override
  public Completable deleteOld() {
    // Subscribing runs the trim once; insert in this class does not call it.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The statement is acquired before the transaction opens and released only after it ends,
        // so it is not handed back for reuse while still running.
        final SupportSQLiteStatement _stmt = __deleteOldStatement.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __deleteOldStatement.release(_stmt);
        }
      }
    });
  }

  @Override
  public LiveData<List<HistoryModel>> observeAll() {
    // Newest history first, by descending time_hs; rows with equal time_hs come back in no order
    // the SQL fixes.
    final String _sql = "SELECT * FROM table_HistoryModel order by time_hs desc";
    // Zero bind arguments; this query object is built once per observeAll call and reused by every
    // refresh of the returned LiveData.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData re-runs call() whenever Room reports a change to table_HistoryModel, so writes
    // from this DAO reach observers without another call; false means the read is not wrapped in a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"table_HistoryModel"}, false, new Callable<List<HistoryModel>>() {
      @Override
      public List<HistoryModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indices are looked up by column name on each run; a missing column throws instead of
          // reading the wrong field.
          final int _cursorIndexOfDateImageModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_img_modified");
          final int _cursorIndexOfHeightImg = CursorUtil.getColumnIndexOrThrow(_cursor, "h_img");
          final int _cursorIndexOfIdImage = CursorUtil.getColumnIndexOrThrow(_cursor, "id_history");
          final int _cursorIndexOfIndexNewest = CursorUtil.getColumnIndexOrThrow(_cursor, "i_newest");
          final int _cursorIndexOfIndexSuggest = CursorUtil.getColumnIndexOrThrow(_cursor, "i_sgg");
          final int _cursorIndexOfIndexTop = CursorUtil.getColumnIndexOrThrow(_cursor, "i_top");
          final int _cursorIndexOfLinkImage = CursorUtil.getColumnIndexOrThrow(_cursor, "lik");
          final int _cursorIndexOfListNameAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "albl");
          final int _cursorIndexOfListNameTagNormal = CursorUtil.getColumnIndexOrThrow(_cursor, "norl");
          final int _cursorIndexOfListNameTagPecial = CursorUtil.getColumnIndexOrThrow(_cursor, "spel");
          final int _cursorIndexOfThumbImage = CursorUtil.getColumnIndexOrThrow(_cursor, "thub");
          final int _cursorIndexOfTimeHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "time_hs");
          final int _cursorIndexOfWidthImg = CursorUtil.getColumnIndexOrThrow(_cursor, "w_img");
          // getCount() only presizes the list; an empty table gives an empty list, not null.
          final List<HistoryModel> _result = new ArrayList<HistoryModel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final HistoryModel _item;
            final String _tmpIdImage;
            if (_cursor.isNull(_cursorIndexOfIdImage)) {
              _tmpIdImage = null;
            } else {
              _tmpIdImage = _cursor.getString(_cursorIndexOfIdImage);
            }
            // idImage goes through the constructor and the other fields are assigned afterwards,
            // so HistoryModel must keep that constructor and writable fields.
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
            // A NULL column is passed to fromJson as null; what list that yields is up to
            // RoomTypeConverter.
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
          // Closed in finally so a throwing column lookup or converter does not leave the cursor
          // open.
          _cursor.close();
        }
      }

      // The same query object is read by every run of call(), so release() of it waits until this
      // callable is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Completable clearAll() {
    // Empties the table in one transaction; observers of observeAll then receive an empty list.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __deleteAllStatement.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          // Released after endTransaction so the shared statement is returned even when the delete
          // throws.
          __deleteAllStatement.release(_stmt);
        }
      }
    });
  }
}
