package app.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import b2.k_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import w1.e0_2;
import w1.h_2;
import w1.i_2;
import w1.j_2;
import w1.v_2;
import w1.y_2;

import wallpaper.hinhnen.anime.animewallpapers.models.table_room.FolderAutoTableModel;

/**
 * Maps tableFolderAutoTableModel rows. Its list query also joins tableDetailFolderAutoTableModel
 * on id_pin to count images.
 */
public final class FolderDaoImpl implements FolderDao {
  private final v_2 database;

  private final e0_2 deleteByPinAndUserStatement;

  private final j_2 upsertAdapter;

  public FolderDaoImpl(final v_2 database) {
    super();
    this.database = database;
    this.deleteByPinAndUserStatement = new e0_2(database) {
      @Override
      public String e() {
        // A null pin or user binds NULL, which matches no row, so nothing is deleted.
        final String _query = "DELETE FROM tableFolderAutoTableModel where (id_pin== ?) AND (id_user == ?)";
        return _query;
      }
    };
    this.upsertAdapter = new j_2(new i_2(database) {
      @Override
      public String e() {
        return "INSERT INTO `tableFolderAutoTableModel` (`id_pin`,`id_user`,`link_thumb`,`pin_name`,`total_img`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void i(final k_2 statement, final Object item) {
        final FolderAutoTableModel entity = (FolderAutoTableModel) item;
        if (entity.idPin == null) {
          statement.i0(1);
        } else {
          statement.p(1, entity.idPin);
        }
        if (entity.idUser == null) {
          statement.i0(2);
        } else {
          statement.p(2, entity.idUser);
        }
        if (entity.linkThumb == null) {
          statement.i0(3);
        } else {
          statement.p(3, entity.linkThumb);
        }
        if (entity.pinName == null) {
          statement.i0(4);
        } else {
          statement.p(4, entity.pinName);
        }
        statement.L(5, entity.totalImg);
      }
    }, new h_2(database) {
      @Override
      public String e() {
        // There are 6 placeholders: the 5 SET values, then id_pin again for the WHERE. Only id_pin
        // keys the row, and id_user is overwritten from the entity, so a row found by pin id takes
        // the entity's user.
        return "UPDATE `tableFolderAutoTableModel` SET `id_pin` = ?,`id_user` = ?,`link_thumb` = ?,`pin_name` = ?,`total_img` = ? WHERE `id_pin` = ?";
      }

      @Override
      public void i(final k_2 statement, final Object item) {
        final FolderAutoTableModel entity = (FolderAutoTableModel) item;
        if (entity.idPin == null) {
          statement.i0(1);
        } else {
          statement.p(1, entity.idPin);
        }
        if (entity.idUser == null) {
          statement.i0(2);
        } else {
          statement.p(2, entity.idUser);
        }
        if (entity.linkThumb == null) {
          statement.i0(3);
        } else {
          statement.p(3, entity.linkThumb);
        }
        if (entity.pinName == null) {
          statement.i0(4);
        } else {
          statement.p(4, entity.pinName);
        }
        statement.L(5, entity.totalImg);
        if (entity.idPin == null) {
          statement.i0(6);
        } else {
          statement.p(6, entity.idPin);
        }
      }
    });
  }

  public static List getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public td.b_2 deleteByPinAndUser(final String pinId, final String user) {
    return td.b_2.d(new Callable<Void>() {
      @Override
      public Void call() {
        final k_2 _stmt = deleteByPinAndUserStatement.b();
        if (pinId == null) {
          _stmt.i0(1);
        } else {
          _stmt.p(1, pinId);
        }
        if (user == null) {
          _stmt.i0(2);
        } else {
          _stmt.p(2, user);
        }
        // database.i() and the h call run in finally even if u() throws. A() runs only after u()
        // completes.
        database.e();
        try {
          _stmt.u();
          database.A();
          return null;
        } finally {
          database.i();
          deleteByPinAndUserStatement.h(_stmt);
        }
      }
    });
  }

  @Override
  public LiveData<List<FolderAutoTableModel>> observeTotalByUser(final String user) {
    // totalImg is computed as the number of detail rows sharing the folder's id_pin whose id_image
    // is not NULL. For example, 3 detail rows with one NULL id_image give 2. The inner join and
    // HAVING > 0 drop folders with no counted image.
    final String _sql = "SELECT count(tableDetailFolderAutoTableModel.id_image) as total_img, tableFolderAutoTableModel.id_pin, tableFolderAutoTableModel.id_user, tableFolderAutoTableModel.link_thumb, tableFolderAutoTableModel.pin_name,tableFolderAutoTableModel.total_img   FROM  tableFolderAutoTableModel join tableDetailFolderAutoTableModel on tableDetailFolderAutoTableModel.id_pin=tableFolderAutoTableModel.id_pin WHERE (tableFolderAutoTableModel.id_user == ?) GROUP BY tableFolderAutoTableModel.id_pin HAVING COUNT(tableDetailFolderAutoTableModel.id_image) > 0";
    final y_2 _statement = y_2.h(_sql, 1);
    int _argIndex = 1;
    if (user == null) {
      _statement.i0(_argIndex);
    } else {
      _statement.p(_argIndex, user);
    }
    // Both joined tables are listed, matching the FROM and JOIN of the query.
    return database.l().e(new String[]{"tableFolderAutoTableModel","tableDetailFolderAutoTableModel"}, false, new Callable<List<FolderAutoTableModel>>() {
      @Override
      public List<FolderAutoTableModel> call() {
        final Cursor _cursor = y1.b_2.b(database, _statement, false, null);
        try {
          final List<FolderAutoTableModel> _result = new ArrayList<FolderAutoTableModel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FolderAutoTableModel _item;
            _item = new FolderAutoTableModel();
            // Columns are read by position, so the SELECT order must stay. 0 is the computed
            // count, and 1 to 4 are id_pin, id_user, link_thumb and pin_name.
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

      @Override
      public void finalize() {
        _statement.t();
      }
    });
  }

  @Override
  public td.b_2 insert(final FolderAutoTableModel item) {
    return td.b_2.d(new Callable<Void>() {
      @Override
      public Void call() {
        database.e();
        try {
          upsertAdapter.b(item);
          database.A();
          return null;
        } finally {
          database.i();
        }
      }
    });
  }
}
