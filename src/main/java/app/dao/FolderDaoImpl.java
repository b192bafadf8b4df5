/*
 * Keeps tableFolderAutoTableModel rows, one per pin and user, and joins them with
 * tableDetailFolderAutoTableModel to report how many image rows each folder holds. Writes are lazy
 * Completables run in a transaction when subscribed: insert upserts through an INSERT/UPDATE pair,
 * and deleteByPinAndUser uses a reusable compiled DELETE. observeTotalByUser returns LiveData that
 * reruns its join when either table changes. All members share the RoomDatabase given to the
 * constructor.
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
import androidx.room.util.DBUtil;
import io.reactivex.rxjava3.core.Completable;

import wallpaper.hinhnen.anime.animewallpapers.models.table_room.FolderAutoTableModel;

public final class FolderDaoImpl implements FolderDao {
  private final RoomDatabase database;

  /**
   * Reused compiled DELETE. Every acquire in deleteByPinAndUser is paired with a release in its
   * finally block.
   */
  private final SharedSQLiteStatement deleteByPinAndUserStatement;

  /**
   * If the INSERT hits a uniqueness conflict, the UPDATE runs instead. That UPDATE matches on
   * id_pin alone, so it rewrites the row with that id_pin, including its id_user.
   */
  private final EntityUpsertionAdapter upsertAdapter;

  public FolderDaoImpl(final RoomDatabase database) {
    super();
    this.database = database;
    this.deleteByPinAndUserStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tableFolderAutoTableModel where (id_pin== ?) AND (id_user == ?)";
        return _query;
      }
    };
    this.upsertAdapter = new EntityUpsertionAdapter(new EntityInsertionAdapter(database) {
      @Override
      public String createQuery() {
        return "INSERT INTO `tableFolderAutoTableModel` (`id_pin`,`id_user`,`link_thumb`,`pin_name`,`total_img`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final Object item) {
        final FolderAutoTableModel entity = (FolderAutoTableModel) item;
        if (entity.idPin == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.idPin);
        }
        if (entity.idUser == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.idUser);
        }
        if (entity.linkThumb == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.linkThumb);
        }
        if (entity.pinName == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.pinName);
        }
        statement.bindLong(5, entity.totalImg);
      }
    }, new EntityDeletionOrUpdateAdapter(database) {
      @Override
      public String createQuery() {
        return "UPDATE `tableFolderAutoTableModel` SET `id_pin` = ?,`id_user` = ?,`link_thumb` = ?,`pin_name` = ?,`total_img` = ? WHERE `id_pin` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final Object item) {
        // Positions 1 to 5 mirror the insert binding. Position 6 repeats idPin for the WHERE
        // clause.
        final FolderAutoTableModel entity = (FolderAutoTableModel) item;
        if (entity.idPin == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.idPin);
        }
        if (entity.idUser == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.idUser);
        }
        if (entity.linkThumb == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.linkThumb);
        }
        if (entity.pinName == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.pinName);
        }
        statement.bindLong(5, entity.totalImg);
        // A null idPin makes the WHERE compare against NULL, so the update matches no row.
        if (entity.idPin == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.idPin);
        }
      }
    });
  }

  public static List getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Completable deleteByPinAndUser(final String pinId, final String user) {
    // The delete runs only when the Completable is subscribed, and again for each subscription.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() {
        final SupportSQLiteStatement _stmt = deleteByPinAndUserStatement.acquire();
        // Both arguments must match for a row to go. A null pin or user binds NULL, which never
        // equals a stored value, so nothing is deleted.
        if (pinId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, pinId);
        }
        if (user == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, user);
        }
        // endTransaction() and the release call run in finally even if the delete throws.
        // setTransactionSuccessful() runs only after the delete completes.
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return null;
        } finally {
          database.endTransaction();
          deleteByPinAndUserStatement.release(_stmt);
        }
      }
    });
  }

  @Override
  public LiveData<List<FolderAutoTableModel>> observeTotalByUser(final String user) {
    // The inner join drops folders that have no detail rows. HAVING then drops folders whose
    // detail rows all have a NULL id_image, because count() skips NULLs. For example, a folder
    // with three detail rows, one of them with a NULL id_image, is reported with a total of 2.
    final String _sql = "SELECT count(tableDetailFolderAutoTableModel.id_image) as total_img, tableFolderAutoTableModel.id_pin, tableFolderAutoTableModel.id_user, tableFolderAutoTableModel.link_thumb, tableFolderAutoTableModel.pin_name,tableFolderAutoTableModel.total_img   FROM  tableFolderAutoTableModel join tableDetailFolderAutoTableModel on tableDetailFolderAutoTableModel.id_pin=tableFolderAutoTableModel.id_pin WHERE (tableFolderAutoTableModel.id_user == ?) GROUP BY tableFolderAutoTableModel.id_pin HAVING COUNT(tableDetailFolderAutoTableModel.id_image) > 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (user == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, user);
    }
    // Both tables are watched, so a change to folder rows or to detail rows reruns the count.
    return database.getInvalidationTracker().createLiveData(new String[]{"tableFolderAutoTableModel","tableDetailFolderAutoTableModel"}, false, new Callable<List<FolderAutoTableModel>>() {
      @Override
      public List<FolderAutoTableModel> call() {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Columns are read by position, so the order of the SELECT list must stay as it is.
          // Position 0 is the computed count, and positions 1 to 4 are the folder's id_pin,
          // id_user, link_thumb and pin_name.
          final List<FolderAutoTableModel> _result = new ArrayList<FolderAutoTableModel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FolderAutoTableModel _item;
            _item = new FolderAutoTableModel();
            // totalImg takes the count from the join at position 0, so the returned value reflects
            // the current detail rows.
            _item.totalImg = _cursor.getInt(0);
            if (_cursor.isNull(1)) {
              _item.idPin = null;
            } else {
              _item.idPin = _cursor.getString(1);
            }
            if (_cursor.isNull(2)) {
              _item.idUser = null;
            } else {
              _item.idUser = _cursor.getString(2);
            }
            if (_cursor.isNull(3)) {
              _item.linkThumb = null;
            } else {
              _item.linkThumb = _cursor.getString(3);
            }
            if (_cursor.isNull(4)) {
              _item.pinName = null;
            } else {
              _item.pinName = _cursor.getString(4);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled query only when this callable is collected, since each rerun needs the
      // same bound user argument.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Completable insert(final FolderAutoTableModel item) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() {
        // The transaction is ended in finally either way, but it is marked successful only after
        // upsert returns, so a failed upsert leaves nothing written.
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
}
