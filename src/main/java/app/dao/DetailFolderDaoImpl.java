/*
 * Stores and reads rows of tableDetailFolderAutoTableModel, each carrying an image id, a pin id,
 * image size and indexes, a link and three name lists saved as JSON text. insert and deleteByPin
 * return lazy Completables that do their write inside a transaction each time they are subscribed.
 * insert goes through an adapter that pairs an INSERT with an UPDATE keyed on id_image and id_pin.
 * getByPin returns LiveData that reruns one bound query whenever the table changes and maps each
 * cursor row back into a model. All members share the one RoomDatabase passed to the constructor.
 */
package app.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import io.reactivex.rxjava3.core.Completable;

import wallpaper.hinhnen.anime.animewallpapers.data.room_sqlite.RoomTypeConverter;
import wallpaper.hinhnen.anime.animewallpapers.models.table_room.DetailFolderAutoTableModel;

public final class DetailFolderDaoImpl implements DetailFolderDao {
  private final RoomDatabase database;

  /**
   * One compiled DELETE, reused across calls. Each acquire must be matched by a release before the
   * statement can be handed out again.
   */
  private final SharedSQLiteStatement deleteByPinStatement;

  private final SharedSQLiteStatement deleteByPinAndImageStatement;

  /**
   * upsert tries the INSERT first and runs the UPDATE only when the insert fails on a uniqueness
   * conflict. Writing an existing id_image and id_pin pair therefore overwrites that row's other
   * columns instead of failing.
   */
  private final EntityUpsertionAdapter upsertAdapter;

  public DetailFolderDaoImpl(final RoomDatabase database) {
    super();
    this.database = database;
    this.deleteByPinStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tableDetailFolderAutoTableModel where (id_pin== ?)";
        return _query;
      }
    };
    this.deleteByPinAndImageStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tableDetailFolderAutoTableModel where (id_pin== ?) and (id_image==?)";
        return _query;
      }
    };
    this.upsertAdapter = new EntityUpsertionAdapter(new EntityInsertionAdapter(database) {
      @Override
      public String createQuery() {
        return "INSERT INTO `tableDetailFolderAutoTableModel` (`date_img_modified`,`h_img`,`id_image`,`id_pin`,`i_newest`,`i_sgg`,`i_top`,`lik`,`albl`,`norl`,`spel`,`name_img_with_extension`,`pin_name`,`w_img`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final Object item) {
        final DetailFolderAutoTableModel entity = (DetailFolderAutoTableModel) item;
        statement.bindLong(1, entity.dateImageModified);
        statement.bindLong(2, entity.heightImg);
        if (entity.idImage == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.idImage);
        }
        if (entity.idPin == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.idPin);
        }
        statement.bindLong(5, entity.indexNewest);
        statement.bindLong(6, entity.indexSuggest);
        statement.bindLong(7, entity.indexTop);
        if (entity.linkImage == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.linkImage);
        }
        // The three list fields are stored as the text RoomTypeConverter.toJson returns, and a
        // null result is stored as SQL NULL. getByPin reverses this with fromJson.
        final String _tmp = RoomTypeConverter.toJson(entity.listNameAlbum);
        if (_tmp == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, _tmp);
        }
        final String _tmp_1 = RoomTypeConverter.toJson(entity.listNameTagNormal);
        if (_tmp_1 == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, _tmp_1);
        }
        final String _tmp_2 = RoomTypeConverter.toJson(entity.listNameTagPecial);
        if (_tmp_2 == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, _tmp_2);
        }
        if (entity.nameImgWithExtension == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.nameImgWithExtension);
        }
        if (entity.pinName == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.pinName);
        }
        statement.bindLong(14, entity.widthImg);
      }
    }, new EntityDeletionOrUpdateAdapter(database) {
      @Override
      public String createQuery() {
        return "UPDATE `tableDetailFolderAutoTableModel` SET `date_img_modified` = ?,`h_img` = ?,`id_image` = ?,`id_pin` = ?,`i_newest` = ?,`i_sgg` = ?,`i_top` = ?,`lik` = ?,`albl` = ?,`norl` = ?,`spel` = ?,`name_img_with_extension` = ?,`pin_name` = ?,`w_img` = ? WHERE `id_image` = ? AND `id_pin` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final Object item) {
        // Positions 1 to 14 bind exactly as the insert side does. Positions 15 and 16 repeat
        // idImage and idPin for the WHERE clause, so the row is found by the same pair that the
        // SET rewrites with unchanged values.
        final DetailFolderAutoTableModel entity = (DetailFolderAutoTableModel) item;
        statement.bindLong(1, entity.dateImageModified);
        statement.bindLong(2, entity.heightImg);
        if (entity.idImage == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.idImage);
        }
        if (entity.idPin == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.idPin);
        }
        statement.bindLong(5, entity.indexNewest);
        statement.bindLong(6, entity.indexSuggest);
        statement.bindLong(7, entity.indexTop);
        if (entity.linkImage == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.linkImage);
        }
        final String _tmp = RoomTypeConverter.toJson(entity.listNameAlbum);
        if (_tmp == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, _tmp);
        }
        final String _tmp_1 = RoomTypeConverter.toJson(entity.listNameTagNormal);
        if (_tmp_1 == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, _tmp_1);
        }
        final String _tmp_2 = RoomTypeConverter.toJson(entity.listNameTagPecial);
        if (_tmp_2 == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, _tmp_2);
        }
        if (entity.nameImgWithExtension == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.nameImgWithExtension);
        }
        if (entity.pinName == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.pinName);
        }
        statement.bindLong(14, entity.widthImg);
        // With a null idImage or idPin, the WHERE compares against NULL, which is never true in
        // SQL, so the update changes no row.
        if (entity.idImage == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.idImage);
        }
        if (entity.idPin == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.idPin);
        }
      }
    });
  }

  /**
   * Reports that the database need not supply any converter instances for this class;
   * RoomTypeConverter is reached here only through static calls.
   */
  public static List getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Completable deleteByPin(final String pinId) {
    // Nothing runs until a subscriber arrives. Each subscription runs the delete again, on
    // whatever thread the Completable is subscribed on.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() {
        final SupportSQLiteStatement _stmt = deleteByPinStatement.acquire();
        // A null pinId binds NULL, and id_pin == NULL is never true, so the delete then removes
        // nothing.
        if (pinId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, pinId);
        }
        // endTransaction() and the release call are in finally, so they run even if the delete
        // throws. setTransactionSuccessful() is reached only when the delete completes.
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return null;
        } finally {
          database.endTransaction();
          deleteByPinStatement.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable insert(final DetailFolderAutoTableModel item) {
    // Like deleteByPin, this is lazy: the upsert happens on subscription and is repeated on each
    // new subscription.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() {
        // endTransaction() runs in finally whether or not upsert(item) throws.
        // setTransactionSuccessful() is reached only after upsert(item) returns.
        database.beginTransaction();
        try {
          upsertAdapter.upsert(item);
          database.setTransactionSuccessful();
          return null;
        } finally {
          database.endTransaction();
        }
      }
    });
  }

  @Override
  public LiveData<List<DetailFolderAutoTableModel>> getByPin(final String pinId) {
    // Rows with equal pin_name come back in no defined order.
    final String _sql = "SELECT * FROM  tableDetailFolderAutoTableModel WHERE (id_pin == ?) ORDER BY pin_name ASC";
    // Takes a pooled query object with room for one argument. It stays bound to pinId for the life
    // of the LiveData and is returned to the pool in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (pinId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pinId);
    }
    // Listing the table makes the LiveData rerun call() after any write to
    // tableDetailFolderAutoTableModel while it has active observers. The false flag means the
    // query is not wrapped in its own transaction.
    return database.getInvalidationTracker().createLiveData(new String[]{"tableDetailFolderAutoTableModel"}, false, new Callable<List<DetailFolderAutoTableModel>>() {
      @Override
      public List<DetailFolderAutoTableModel> call() {
        // The false flag means the cursor is not copied into memory first, so rows are read
        // straight from the open cursor. The null argument means the query has no cancellation
        // signal.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Columns are looked up by name once per run rather than once per row. A missing column
          // throws here before any row is mapped.
          final int _cursorIndexOfDateImageModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_img_modified");
          final int _cursorIndexOfHeightImg = CursorUtil.getColumnIndexOrThrow(_cursor, "h_img");
          final int _cursorIndexOfIdImage = CursorUtil.getColumnIndexOrThrow(_cursor, "id_image");
          final int _cursorIndexOfIdPin = CursorUtil.getColumnIndexOrThrow(_cursor, "id_pin");
          final int _cursorIndexOfIndexNewest = CursorUtil.getColumnIndexOrThrow(_cursor, "i_newest");
          final int _cursorIndexOfIndexSuggest = CursorUtil.getColumnIndexOrThrow(_cursor, "i_sgg");
          final int _cursorIndexOfIndexTop = CursorUtil.getColumnIndexOrThrow(_cursor, "i_top");
          final int _cursorIndexOfLinkImage = CursorUtil.getColumnIndexOrThrow(_cursor, "lik");
          final int _cursorIndexOfListNameAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "albl");
          final int _cursorIndexOfListNameTagNormal = CursorUtil.getColumnIndexOrThrow(_cursor, "norl");
          final int _cursorIndexOfListNameTagPecial = CursorUtil.getColumnIndexOrThrow(_cursor, "spel");
          final int _cursorIndexOfNameImgWithExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "name_img_with_extension");
          final int _cursorIndexOfPinName = CursorUtil.getColumnIndexOrThrow(_cursor, "pin_name");
          final int _cursorIndexOfWidthImg = CursorUtil.getColumnIndexOrThrow(_cursor, "w_img");
          // The list is sized up front to the row count. A pin with no rows yields an empty list,
          // not null.
          final List<DetailFolderAutoTableModel> _result = new ArrayList<DetailFolderAutoTableModel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DetailFolderAutoTableModel _item;
            _item = new DetailFolderAutoTableModel();
            _item.dateImageModified = _cursor.getLong(_cursorIndexOfDateImageModified);
            _item.heightImg = _cursor.getInt(_cursorIndexOfHeightImg);
            if (_cursor.isNull(_cursorIndexOfIdImage)) {
              _item.idImage = null;
            } else {
              _item.idImage = _cursor.getString(_cursorIndexOfIdImage);
            }
            if (_cursor.isNull(_cursorIndexOfIdPin)) {
              _item.idPin = null;
            } else {
              _item.idPin = _cursor.getString(_cursorIndexOfIdPin);
            }
            _item.indexNewest = _cursor.getInt(_cursorIndexOfIndexNewest);
            _item.indexSuggest = _cursor.getInt(_cursorIndexOfIndexSuggest);
            _item.indexTop = _cursor.getInt(_cursorIndexOfIndexTop);
            if (_cursor.isNull(_cursorIndexOfLinkImage)) {
              _item.linkImage = null;
            } else {
              _item.linkImage = _cursor.getString(_cursorIndexOfLinkImage);
            }
            // A NULL column reaches fromJson as null; what comes back for that case is decided by
            // RoomTypeConverter.
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfListNameAlbum)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfListNameAlbum);
            }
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
            if (_cursor.isNull(_cursorIndexOfNameImgWithExtension)) {
              _item.nameImgWithExtension = null;
            } else {
              _item.nameImgWithExtension = _cursor.getString(_cursorIndexOfNameImgWithExtension);
            }
            if (_cursor.isNull(_cursorIndexOfPinName)) {
              _item.pinName = null;
            } else {
              _item.pinName = _cursor.getString(_cursorIndexOfPinName);
            }
            _item.widthImg = _cursor.getInt(_cursorIndexOfWidthImg);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed on every run, even when mapping a row throws.
          _cursor.close();
        }
      }

      // The pooled query is released only when this callable is garbage collected, not after each
      // run, because every rerun needs the same bound query.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }
}
