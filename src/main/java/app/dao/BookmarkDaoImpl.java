/*
 * Implements the bookmark DAO over a Room database, storing each BookmarkModel as one row of
 * table_BookmarkModel with its three name lists kept as JSON text through RoomTypeConverter.
 * Writes are wrapped in Completable.fromCallable, so no SQL runs until a caller subscribes, and
 * each subscription runs its statement inside its own transaction. Inserts go through an upsert
 * adapter that pairs an INSERT with an UPDATE keyed on id_bookmark. Both reads return LiveData
 * built by the invalidation tracker, which re-runs the query and re-maps every row whenever
 * table_BookmarkModel changes.
 */
package app.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.rxjava3.core.Completable;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityUpsertionAdapter;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import wallpaper.hinhnen.anime.animewallpapers.data.room_sqlite.RoomTypeConverter;
import wallpaper.hinhnen.anime.animewallpapers.models.table_room.BookmarkModel;

public final class BookmarkDaoImpl implements BookmarkDao {
  /**
   * Database every statement, transaction and LiveData query in this class runs against.
   */
  public final RoomDatabase __db;

  /**
   * Room's upsert tries the INSERT adapter first and, when that insert hits a unique-constraint
   * conflict, runs the UPDATE adapter for the same entity instead.
   */
  public final EntityUpsertionAdapter<BookmarkModel> __upsertAdapterOfBookmarkModel;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Compiled once and shared between calls; each use must pair acquire with release so the
   * statement can be reused.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteOld;

  public BookmarkDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__upsertAdapterOfBookmarkModel = new EntityUpsertionAdapter<BookmarkModel>(new EntityInsertionAdapter<BookmarkModel>(__db) {
      @Override
      public String createQuery() {
        // The thirteen placeholders follow this column order, and bind() below must use the same
        // positions, e.g. id_bookmark is position 3 and time_bm is 12.
        return "INSERT INTO `table_BookmarkModel` (`date_img_modified`,`h_img`,`id_bookmark`,`i_newest`,`i_sgg`,`i_top`,`lik`,`albl`,`norl`,`spel`,`thub`,`time_bm`,`w_img`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final BookmarkModel entity) {
        statement.bindLong(1, entity.dateImageModified);
        statement.bindLong(2, entity.heightImg);
        // Nullable strings go through bindNull, since bindString needs a non-null value; the same
        // pattern repeats for each nullable column.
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
        // The list is turned into JSON text for its column; when the converter returns null, the
        // column is stored as NULL.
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
        statement.bindLong(12, entity.timeBookmark);
        statement.bindLong(13, entity.widthImg);
      }
    },
    new EntityDeletionOrUpdateAdapter<BookmarkModel>(__db) {
      @Override
      public String createQuery() {
        // Every column, the id included, is rewritten, and the WHERE clause picks the row by
        // id_bookmark through a fourteenth placeholder.
        return "UPDATE `table_BookmarkModel` SET `date_img_modified` = ?,`h_img` = ?,`id_bookmark` = ?,`i_newest` = ?,`i_sgg` = ?,`i_top` = ?,`lik` = ?,`albl` = ?,`norl` = ?,`spel` = ?,`thub` = ?,`time_bm` = ?,`w_img` = ? WHERE `id_bookmark` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final BookmarkModel entity) {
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
        statement.bindLong(12, entity.timeBookmark);
        statement.bindLong(13, entity.widthImg);
        // Position 14 binds the same id as position 3, so the key is unchanged by the update; with
        // a null id, "= NULL" is never true in SQL and no row is updated.
        if (entity.idImage == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.idImage);
        }
      }
    });
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM table_BookmarkModel";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOld = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Keeps rows whose time_bm is among the 300 largest time_bm values. With 305 rows of
        // distinct times, the 5 oldest are deleted; with 300 or fewer, nothing is. Rows that share
        // a time_bm with a kept value also survive, so ties can leave more than 300 rows.
        final String _query = "DELETE FROM table_BookmarkModel where time_bm not in (SELECT time_bm FROM table_BookmarkModel order by time_bm desc limit 300)";
        return _query;
      }
    };
  }

  /**
   * This DAO lists no type converters that must be supplied to it.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Completable insert(final BookmarkModel bookmarkModel) {
    // Deferred: the upsert runs on each subscription, on whatever scheduler the subscriber
    // chooses, not when insert() is called.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // If upsert throws, setTransactionSuccessful is skipped, endTransaction rolls the change
        // back, and the exception reaches the subscriber as an error.
        __db.beginTransaction();
        try {
          __upsertAdapterOfBookmarkModel.upsert(bookmarkModel);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable deleteOld() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The shared statement is acquired before the transaction and released in finally, so it
        // is returned for reuse even when the delete fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOld.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteOld.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable deleteByIds(final String... ids) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Builds the IN list with one placeholder per id, e.g. three ids give "in (?,?,?)"; an
        // empty array gives "in ()".
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM table_BookmarkModel where id_bookmark in (");
        final int _inputSize = ids.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled fresh on each call, because the number of placeholders depends on how many ids
        // are passed.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        // SQLite bind positions start at 1, matching the first placeholder.
        int _argIndex = 1;
        for (String _item : ids) {
          // A null id is bound as NULL; "id_bookmark in (NULL)" is never true, so that entry
          // deletes nothing.
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex++;
        }
        // Only the execution runs inside the transaction; compiling and binding happen before it
        // begins.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public LiveData<List<BookmarkModel>> getBookmarksSortedByTime() {
    // Newest bookmarks first, since a larger time_bm sorts earlier.
    final String _sql = "SELECT * FROM table_BookmarkModel order by time_bm desc";
    // The query takes no arguments, so zero bind slots are requested from Room's query pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData re-runs this callable whenever the tracker marks table_BookmarkModel as
    // changed; false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"table_BookmarkModel"}, false, new Callable<List<BookmarkModel>>() {
      @Override
      public List<BookmarkModel> call() throws Exception {
        // The cursor is used directly rather than copied, and no cancellation signal is passed.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per query, not per row; a missing column
          // throws instead of reading the wrong field.
          final int _cursorIndexOfDateImageModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_img_modified");
          final int _cursorIndexOfHeightImg = CursorUtil.getColumnIndexOrThrow(_cursor, "h_img");
          final int _cursorIndexOfIdImage = CursorUtil.getColumnIndexOrThrow(_cursor, "id_bookmark");
          final int _cursorIndexOfIndexNewest = CursorUtil.getColumnIndexOrThrow(_cursor, "i_newest");
          final int _cursorIndexOfIndexSuggest = CursorUtil.getColumnIndexOrThrow(_cursor, "i_sgg");
          final int _cursorIndexOfIndexTop = CursorUtil.getColumnIndexOrThrow(_cursor, "i_top");
          final int _cursorIndexOfLinkImage = CursorUtil.getColumnIndexOrThrow(_cursor, "lik");
          final int _cursorIndexOfListNameAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "albl");
          final int _cursorIndexOfListNameTagNormal = CursorUtil.getColumnIndexOrThrow(_cursor, "norl");
          final int _cursorIndexOfListNameTagPecial = CursorUtil.getColumnIndexOrThrow(_cursor, "spel");
          final int _cursorIndexOfThumbImage = CursorUtil.getColumnIndexOrThrow(_cursor, "thub");
          final int _cursorIndexOfTimeBookmark = CursorUtil.getColumnIndexOrThrow(_cursor, "time_bm");
          final int _cursorIndexOfWidthImg = CursorUtil.getColumnIndexOrThrow(_cursor, "w_img");
          // The list is pre-sized to the row count, so adding rows never grows it.
          final List<BookmarkModel> _result = new ArrayList<BookmarkModel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final BookmarkModel _item;
            final String _tmpIdImage;
            if (_cursor.isNull(_cursorIndexOfIdImage)) {
              _tmpIdImage = null;
            } else {
              _tmpIdImage = _cursor.getString(_cursorIndexOfIdImage);
            }
            // The id is passed to the constructor; every other field is assigned on the new object
            // afterwards.
            _item = new BookmarkModel(_tmpIdImage);
            _item.dateImageModified = _cursor.getLong(_cursorIndexOfDateImageModified);
            // Integer fields are read with getInt, although bind() wrote them with bindLong.
            _item.heightImg = _cursor.getInt(_cursorIndexOfHeightImg);
            _item.indexNewest = _cursor.getInt(_cursorIndexOfIndexNewest);
            _item.indexSuggest = _cursor.getInt(_cursorIndexOfIndexSuggest);
            _item.indexTop = _cursor.getInt(_cursorIndexOfIndexTop);
            if (_cursor.isNull(_cursorIndexOfLinkImage)) {
              _item.linkImage = null;
            } else {
              _item.linkImage = _cursor.getString(_cursorIndexOfLinkImage);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfListNameAlbum)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfListNameAlbum);
            }
            // The JSON text is turned back into a list; a NULL column passes null to the
            // converter.
            _item.listNameAlbum = RoomTypeConverter.fromJson(_tmp);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfListNameTagNormal)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfListNameTagNormal);
            }
            _item.listNameTagNormal = RoomTypeConverter.fromJson(_tmp_1);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfListNameTagPecial)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfListNameTagPecial);
            }
            _item.listNameTagPecial = RoomTypeConverter.fromJson(_tmp_2);
            if (_cursor.isNull(_cursorIndexOfThumbImage)) {
              _item.thumbImage = null;
            } else {
              _item.thumbImage = _cursor.getString(_cursorIndexOfThumbImage);
            }
            _item.timeBookmark = _cursor.getLong(_cursorIndexOfTimeBookmark);
            _item.widthImg = _cursor.getInt(_cursorIndexOfWidthImg);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so the cursor is freed even when mapping a row throws.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<BookmarkModel>> getAllBookmarks() {
    // With no ORDER BY, rows come back in whatever order SQLite returns them; the mapping below
    // matches getBookmarksSortedByTime.
    final String _sql = "SELECT * FROM table_BookmarkModel";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Same invalidation rule as the sorted query: any change to table_BookmarkModel re-runs this
    // callable.
    return __db.getInvalidationTracker().createLiveData(new String[] {"table_BookmarkModel"}, false, new Callable<List<BookmarkModel>>() {
      @Override
      public List<BookmarkModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDateImageModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_img_modified");
          final int _cursorIndexOfHeightImg = CursorUtil.getColumnIndexOrThrow(_cursor, "h_img");
          final int _cursorIndexOfIdImage = CursorUtil.getColumnIndexOrThrow(_cursor, "id_bookmark");
          final int _cursorIndexOfIndexNewest = CursorUtil.getColumnIndexOrThrow(_cursor, "i_newest");
          final int _cursorIndexOfIndexSuggest = CursorUtil.getColumnIndexOrThrow(_cursor, "i_sgg");
          final int _cursorIndexOfIndexTop = CursorUtil.getColumnIndexOrThrow(_cursor, "i_top");
          final int _cursorIndexOfLinkImage = CursorUtil.getColumnIndexOrThrow(_cursor, "lik");
          final int _cursorIndexOfListNameAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "albl");
          final int _cursorIndexOfListNameTagNormal = CursorUtil.getColumnIndexOrThrow(_cursor, "norl");
          final int _cursorIndexOfListNameTagPecial = CursorUtil.getColumnIndexOrThrow(_cursor, "spel");
          final int _cursorIndexOfThumbImage = CursorUtil.getColumnIndexOrThrow(_cursor, "thub");
          final int _cursorIndexOfTimeBookmark = CursorUtil.getColumnIndexOrThrow(_cursor, "time_bm");
          final int _cursorIndexOfWidthImg = CursorUtil.getColumnIndexOrThrow(_cursor, "w_img");
          final List<BookmarkModel> _result = new ArrayList<BookmarkModel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final BookmarkModel _item;
            final String _tmpIdImage;
            if (_cursor.isNull(_cursorIndexOfIdImage)) {
              _tmpIdImage = null;
            } else {
              _tmpIdImage = _cursor.getString(_cursorIndexOfIdImage);
            }
            // As in the sorted query, the id goes through the constructor and the remaining
            // columns are copied onto the object.
            _item = new BookmarkModel(_tmpIdImage);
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
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfListNameAlbum)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfListNameAlbum);
            }
            // Album, normal-tag and special-tag columns are each decoded from JSON, with NULL
            // columns passed to the converter as null.
            _item.listNameAlbum = RoomTypeConverter.fromJson(_tmp);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfListNameTagNormal)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfListNameTagNormal);
            }
            _item.listNameTagNormal = RoomTypeConverter.fromJson(_tmp_1);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfListNameTagPecial)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfListNameTagPecial);
            }
            _item.listNameTagPecial = RoomTypeConverter.fromJson(_tmp_2);
            if (_cursor.isNull(_cursorIndexOfThumbImage)) {
              _item.thumbImage = null;
            } else {
              _item.thumbImage = _cursor.getString(_cursorIndexOfThumbImage);
            }
            _item.timeBookmark = _cursor.getLong(_cursorIndexOfTimeBookmark);
            _item.widthImg = _cursor.getInt(_cursorIndexOfWidthImg);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so a failure while mapping still frees the cursor.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Returns the pooled query to Room once this callable is collected.
        _statement.release();
      }
    });
  }
}
