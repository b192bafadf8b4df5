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

import wallpaper.hinhnen.anime.animewallpapers.data.room_sqlite.RoomTypeConverter;
import wallpaper.hinhnen.anime.animewallpapers.models.table_room.DetailFolderAutoTableModel;

/**
 * Maps tableDetailFolderAutoTableModel rows to DetailFolderAutoTableModel. Column names (lik,
 * albl, norl, spel, i_sgg, ...) differ from the field names, so the binders and the reader must
 * stay in step with the SQL strings.
 */
public final class DetailFolderDaoImpl implements DetailFolderDao {
  private final v_2 database;

  private final e0_2 deleteByPinStatement;

  private final e0_2 deleteByPinAndImageStatement;

  private final j_2 upsertAdapter;

  public DetailFolderDaoImpl(final v_2 database) {
    super();
    this.database = database;
    this.deleteByPinStatement = new e0_2(database) {
      @Override
      public String e() {
        // A null pin id binds NULL, and a comparison with NULL is never true in SQLite, so such a
        // call deletes no rows.
        final String _query = "DELETE FROM tableDetailFolderAutoTableModel where (id_pin== ?)";
        return _query;
      }
    };
    this.deleteByPinAndImageStatement = new e0_2(database) {
      @Override
      public String e() {
        final String _query = "DELETE FROM tableDetailFolderAutoTableModel where (id_pin== ?) and (id_image==?)";
        return _query;
      }
    };
    this.upsertAdapter = new j_2(new i_2(database) {
      @Override
      public String e() {
        // The placeholder order fixes the bind indexes below: 14 columns, indexes 1 to 14. Adding
        // or reordering a column means renumbering every bind in this binder.
        return "INSERT INTO `tableDetailFolderAutoTableModel` (`date_img_modified`,`h_img`,`id_image`,`id_pin`,`i_newest`,`i_sgg`,`i_top`,`lik`,`albl`,`norl`,`spel`,`name_img_with_extension`,`pin_name`,`w_img`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void i(final k_2 statement, final Object item) {
        final DetailFolderAutoTableModel entity = (DetailFolderAutoTableModel) item;
        statement.L(1, entity.dateImageModified);
        statement.L(2, entity.heightImg);
        if (entity.idImage == null) {
          statement.i0(3);
        } else {
          statement.p(3, entity.idImage);
        }
        if (entity.idPin == null) {
          statement.i0(4);
        } else {
          statement.p(4, entity.idPin);
        }
        statement.L(5, entity.indexNewest);
        statement.L(6, entity.indexSuggest);
        statement.L(7, entity.indexTop);
        if (entity.linkImage == null) {
          statement.i0(8);
        } else {
          statement.p(8, entity.linkImage);
        }
        // The three list fields are stored as JSON text from RoomTypeConverter.toJson. A null
        // result is stored as SQL NULL, not as a string.
        final String _tmp = RoomTypeConverter.toJson(entity.listNameAlbum);
        if (_tmp == null) {
          statement.i0(9);
        } else {
          statement.p(9, _tmp);
        }
        final String _tmp_1 = RoomTypeConverter.toJson(entity.listNameTagNormal);
        if (_tmp_1 == null) {
          statement.i0(10);
        } else {
          statement.p(10, _tmp_1);
        }
        final String _tmp_2 = RoomTypeConverter.toJson(entity.listNameTagPecial);
        if (_tmp_2 == null) {
          statement.i0(11);
        } else {
          statement.p(11, _tmp_2);
        }
        if (entity.nameImgWithExtension == null) {
          statement.i0(12);
        } else {
          statement.p(12, entity.nameImgWithExtension);
        }
        if (entity.pinName == null) {
          statement.i0(13);
        } else {
          statement.p(13, entity.pinName);
        }
        statement.L(14, entity.widthImg);
      }
    }, new h_2(database) {
      @Override
      public String e() {
        // There are 16 placeholders. 1 to 14 follow the same SET order as the INSERT, and 15 and
        // 16 are the key (id_image, id_pin). The WHERE uses the entity's current key values, so it
        // targets the row holding those values, not one with earlier values.
        return "UPDATE `tableDetailFolderAutoTableModel` SET `date_img_modified` = ?,`h_img` = ?,`id_image` = ?,`id_pin` = ?,`i_newest` = ?,`i_sgg` = ?,`i_top` = ?,`lik` = ?,`albl` = ?,`norl` = ?,`spel` = ?,`name_img_with_extension` = ?,`pin_name` = ?,`w_img` = ? WHERE `id_image` = ? AND `id_pin` = ?";
      }

      @Override
      public void i(final k_2 statement, final Object item) {
        final DetailFolderAutoTableModel entity = (DetailFolderAutoTableModel) item;
        statement.L(1, entity.dateImageModified);
        statement.L(2, entity.heightImg);
        if (entity.idImage == null) {
          statement.i0(3);
        } else {
          statement.p(3, entity.idImage);
        }
        if (entity.idPin == null) {
          statement.i0(4);
        } else {
          statement.p(4, entity.idPin);
        }
        statement.L(5, entity.indexNewest);
        statement.L(6, entity.indexSuggest);
        statement.L(7, entity.indexTop);
        if (entity.linkImage == null) {
          statement.i0(8);
        } else {
          statement.p(8, entity.linkImage);
        }
        final String _tmp = RoomTypeConverter.toJson(entity.listNameAlbum);
        if (_tmp == null) {
          statement.i0(9);
        } else {
          statement.p(9, _tmp);
        }
        final String _tmp_1 = RoomTypeConverter.toJson(entity.listNameTagNormal);
        if (_tmp_1 == null) {
          statement.i0(10);
        } else {
          statement.p(10, _tmp_1);
        }
        final String _tmp_2 = RoomTypeConverter.toJson(entity.listNameTagPecial);
        if (_tmp_2 == null) {
          statement.i0(11);
        } else {
          statement.p(11, _tmp_2);
        }
        if (entity.nameImgWithExtension == null) {
          statement.i0(12);
        } else {
          statement.p(12, entity.nameImgWithExtension);
        }
        if (entity.pinName == null) {
          statement.i0(13);
        } else {
          statement.p(13, entity.pinName);
        }
        statement.L(14, entity.widthImg);
        // The key is bound a second time, after the SET values. A null id_image or id_pin makes
        // the WHERE match nothing.
        if (entity.idImage == null) {
          statement.i0(15);
        } else {
          statement.p(15, entity.idImage);
        }
        if (entity.idPin == null) {
          statement.i0(16);
        } else {
          statement.p(16, entity.idPin);
        }
      }
    });
  }

  public static List getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public td.b_2 deleteByName(final String pinId) {
    return td.b_2.d(new Callable<Void>() {
      @Override
      public Void call() {
        final k_2 _stmt = deleteByPinStatement.b();
        if (pinId == null) {
          _stmt.i0(1);
        } else {
          _stmt.p(1, pinId);
        }
        // database.i() and the h call are in finally, so they run even if u() throws. A() is
        // reached only when u() completes.
        database.e();
        try {
          _stmt.u();
          database.A();
          return null;
        } finally {
          database.i();
          deleteByPinStatement.h(_stmt);
        }
      }
    });
  }

  @Override
  public td.b_2 insert(final DetailFolderAutoTableModel item) {
    return td.b_2.d(new Callable<Void>() {
      @Override
      public Void call() {
        // database.i() runs in finally whether or not b(item) throws. A() is reached only after
        // b(item) returns.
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

  @Override
  public LiveData<List<DetailFolderAutoTableModel>> getByName(final String pinName) {
    // This filters on id_pin although the parameter is called pinName, so callers must pass the
    // pin id. Rows with equal pin_name come back in no defined order.
    final String _sql = "SELECT * FROM  tableDetailFolderAutoTableModel WHERE (id_pin == ?) ORDER BY pin_name ASC";
    // The argument is bound once here, outside call(), so every re-run of the query reuses this
    // same pin value.
    final y_2 _statement = y_2.h(_sql, 1);
    int _argIndex = 1;
    if (pinName == null) {
      _statement.i0(_argIndex);
    } else {
      _statement.p(_argIndex, pinName);
    }
    // Only tableDetailFolderAutoTableModel is listed, matching the single table this query reads.
    return database.l().e(new String[]{"tableDetailFolderAutoTableModel"}, false, new Callable<List<DetailFolderAutoTableModel>>() {
      @Override
      public List<DetailFolderAutoTableModel> call() {
        final Cursor _cursor = y1.b_2.b(database, _statement, false, null);
        try {
          // Each column index is resolved from its name before the loop, not per row and not by
          // SELECT * position.
          final int _cursorIndexOfDateImageModified = y1.a_2.e(_cursor, "date_img_modified");
          final int _cursorIndexOfHeightImg = y1.a_2.e(_cursor, "h_img");
          final int _cursorIndexOfIdImage = y1.a_2.e(_cursor, "id_image");
          final int _cursorIndexOfIdPin = y1.a_2.e(_cursor, "id_pin");
          final int _cursorIndexOfIndexNewest = y1.a_2.e(_cursor, "i_newest");
          final int _cursorIndexOfIndexSuggest = y1.a_2.e(_cursor, "i_sgg");
          final int _cursorIndexOfIndexTop = y1.a_2.e(_cursor, "i_top");
          final int _cursorIndexOfLinkImage = y1.a_2.e(_cursor, "lik");
          final int _cursorIndexOfListNameAlbum = y1.a_2.e(_cursor, "albl");
          final int _cursorIndexOfListNameTagNormal = y1.a_2.e(_cursor, "norl");
          final int _cursorIndexOfListNameTagPecial = y1.a_2.e(_cursor, "spel");
          final int _cursorIndexOfNameImgWithExtension = y1.a_2.e(_cursor, "name_img_with_extension");
          final int _cursorIndexOfPinName = y1.a_2.e(_cursor, "pin_name");
          final int _cursorIndexOfWidthImg = y1.a_2.e(_cursor, "w_img");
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
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfListNameAlbum)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfListNameAlbum);
            }
            // When the column is NULL, fromJson receives null. Whatever it returns for null
            // becomes the field value.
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
          // The cursor is closed in finally, so it is released even if mapping a row throws.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // This runs when the callable object is finalized, not after each call(), so _statement
        // keeps its binding across all re-runs.
        _statement.t();
      }
    });
  }
}
