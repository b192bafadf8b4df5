package wallpaper.hinhnen.anime.animewallpapers.data.room_sqlite;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import w1.p_2;
import w1.x_2;

import app.dao.BookmarkDao;
import app.dao.BookmarkDaoImpl;
import app.dao.DetailFolderDao;
import app.dao.DetailFolderDaoImpl;
import app.dao.FolderDao;
import app.dao.FolderDaoImpl;
import app.dao.HistoryDao;
import app.dao.HistoryDaoImpl;
import app.dao.SearchDao;
import app.dao.SearchDaoImpl;

/**
 * Each DAO is created lazily, once per database object. The schema written here must agree exactly
 * with the checks in g below.
 */
public final class MyRoomDatabase_Impl extends MyRoomDatabase {
  /**
   * These fields are volatile so the unlocked read in the getters below never sees a half-built
   * DAO.
   */
  public volatile BookmarkDao _bookmarkDao;

  public volatile DetailFolderDao _detailFolderDao;

  public volatile HistoryDao _historyDao;

  public volatile FolderDao _folderDao;

  public volatile SearchDao _searchDao;

  @Override
  public b2.h_2 h(w1.f_2 config) {
    final x_2 _openCallback = new x_2(config, new x_2.b_2(1) {
      @Override
      public void a(b2.g_2 _db) {
        // The four statements that follow use CREATE TABLE IF NOT EXISTS, so running them against
        // an existing file leaves its tables and rows untouched.
        _db.o("CREATE TABLE IF NOT EXISTS `table_BookmarkModel` (`date_img_modified` INTEGER NOT NULL, `h_img` INTEGER NOT NULL, `id_bookmark` TEXT NOT NULL, `i_newest` INTEGER NOT NULL, `i_sgg` INTEGER NOT NULL, `i_top` INTEGER NOT NULL, `lik` TEXT, `albl` TEXT, `norl` TEXT, `spel` TEXT, `thub` TEXT, `time_bm` INTEGER NOT NULL, `w_img` INTEGER NOT NULL, PRIMARY KEY(`id_bookmark`))");
        _db.o("CREATE TABLE IF NOT EXISTS `table_HistoryModel` (`date_img_modified` INTEGER NOT NULL, `h_img` INTEGER NOT NULL, `id_history` TEXT NOT NULL, `i_newest` INTEGER NOT NULL, `i_sgg` INTEGER NOT NULL, `i_top` INTEGER NOT NULL, `lik` TEXT, `albl` TEXT, `norl` TEXT, `spel` TEXT, `thub` TEXT, `time_hs` INTEGER NOT NULL, `w_img` INTEGER NOT NULL, PRIMARY KEY(`id_history`))");
        _db.o("CREATE TABLE IF NOT EXISTS `tableFolderAutoTableModel` (`id_pin` TEXT NOT NULL, `id_user` TEXT, `link_thumb` TEXT, `pin_name` TEXT, `total_img` INTEGER NOT NULL, PRIMARY KEY(`id_pin`))");
        // The key is the pair (id_image, id_pin), so the same id_image may appear once in each
        // folder but never twice in one folder.
        _db.o("CREATE TABLE IF NOT EXISTS `tableDetailFolderAutoTableModel` (`date_img_modified` INTEGER NOT NULL, `h_img` INTEGER NOT NULL, `id_image` TEXT NOT NULL, `id_pin` TEXT NOT NULL, `i_newest` INTEGER NOT NULL, `i_sgg` INTEGER NOT NULL, `i_top` INTEGER NOT NULL, `lik` TEXT, `albl` TEXT, `norl` TEXT, `spel` TEXT, `name_img_with_extension` TEXT NOT NULL, `pin_name` TEXT, `w_img` INTEGER NOT NULL, PRIMARY KEY(`id_image`, `id_pin`))");
        // id_for_search is a single INTEGER primary key, so it is the SQLite rowid. The FTS docid
        // below therefore equals id_for_search.
        _db.o("CREATE TABLE IF NOT EXISTS `SearchMGModel` (`h_img` TEXT, `id_for_search` INTEGER NOT NULL, `i_newest` INTEGER NOT NULL, `i_sgg` INTEGER NOT NULL, `i_top` INTEGER NOT NULL, `n_search` TEXT NOT NULL, `thub` TEXT NOT NULL, `total` INTEGER NOT NULL, `i_alb_tag` INTEGER NOT NULL, `w_img` TEXT, PRIMARY KEY(`id_for_search`))");
        // This is an external-content FTS4 table that stores only the index and reads text from
        // SearchMGModel. Only the four triggers below keep the index in step with that table.
        _db.o("CREATE VIRTUAL TABLE IF NOT EXISTS `Fts4_SearchMGModel` USING FTS4(`n_search` TEXT, content=`SearchMGModel`)");
        // Old index entries are removed BEFORE an update or delete because FTS4 reads the old
        // n_search from the content row to remove it. After the change, that text is gone.
        _db.o("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_Fts4_SearchMGModel_BEFORE_UPDATE BEFORE UPDATE ON `SearchMGModel` BEGIN DELETE FROM `Fts4_SearchMGModel` WHERE `docid`=OLD.`rowid`; END");
        _db.o("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_Fts4_SearchMGModel_BEFORE_DELETE BEFORE DELETE ON `SearchMGModel` BEGIN DELETE FROM `Fts4_SearchMGModel` WHERE `docid`=OLD.`rowid`; END");
        // New entries are added AFTER the insert or update, when NEW.rowid and NEW.n_search are
        // final.
        _db.o("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_Fts4_SearchMGModel_AFTER_UPDATE AFTER UPDATE ON `SearchMGModel` BEGIN INSERT INTO `Fts4_SearchMGModel`(`docid`, `n_search`) VALUES (NEW.`rowid`, NEW.`n_search`); END");
        _db.o("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_Fts4_SearchMGModel_AFTER_INSERT AFTER INSERT ON `SearchMGModel` BEGIN INSERT INTO `Fts4_SearchMGModel`(`docid`, `n_search`) VALUES (NEW.`rowid`, NEW.`n_search`); END");
        _db.o("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This value must stay identical to the first hash string passed to the x_2 constructor
        // below.
        _db.o("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '79114137326981b57d14af8a88bc7f08')");
      }

      @Override
      public void b(b2.g_2 _db) {
        // Dropping SearchMGModel also drops its triggers, so afterwards only the FTS table needs
        // an explicit drop.
        _db.o("DROP TABLE IF EXISTS `table_BookmarkModel`");
        _db.o("DROP TABLE IF EXISTS `table_HistoryModel`");
        _db.o("DROP TABLE IF EXISTS `tableFolderAutoTableModel`");
        _db.o("DROP TABLE IF EXISTS `tableDetailFolderAutoTableModel`");
        _db.o("DROP TABLE IF EXISTS `SearchMGModel`");
        _db.o("DROP TABLE IF EXISTS `Fts4_SearchMGModel`");
        if (MyRoomDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = MyRoomDatabase_Impl.this.h.size(); _i < _size; _i++) {
            MyRoomDatabase_Impl.this.h.get(_i).b(_db);
          }
        }
      }

      @Override
      public void c(b2.g_2 _db) {
        if (MyRoomDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = MyRoomDatabase_Impl.this.h.size(); _i < _size; _i++) {
            MyRoomDatabase_Impl.this.h.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(b2.g_2 _db) {
        // Field a is set before v and the entries of h run, so they all see this handle already
        // stored.
        MyRoomDatabase_Impl.this.a = _db;
        MyRoomDatabase_Impl.this.v(_db);
        if (MyRoomDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = MyRoomDatabase_Impl.this.h.size(); _i < _size; _i++) {
            MyRoomDatabase_Impl.this.h.get(_i).c(_db);
          }
        }
      }

      // This rebuilds the sync triggers. IF NOT EXISTS makes repeated runs harmless, and a file
      // that lacks them would let the search index drift from SearchMGModel.
      @Override
      public void e(b2.g_2 _db) {
        _db.o("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_Fts4_SearchMGModel_BEFORE_UPDATE BEFORE UPDATE ON `SearchMGModel` BEGIN DELETE FROM `Fts4_SearchMGModel` WHERE `docid`=OLD.`rowid`; END");
        _db.o("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_Fts4_SearchMGModel_BEFORE_DELETE BEFORE DELETE ON `SearchMGModel` BEGIN DELETE FROM `Fts4_SearchMGModel` WHERE `docid`=OLD.`rowid`; END");
        _db.o("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_Fts4_SearchMGModel_AFTER_UPDATE AFTER UPDATE ON `SearchMGModel` BEGIN INSERT INTO `Fts4_SearchMGModel`(`docid`, `n_search`) VALUES (NEW.`rowid`, NEW.`n_search`); END");
        _db.o("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_Fts4_SearchMGModel_AFTER_INSERT AFTER INSERT ON `SearchMGModel` BEGIN INSERT INTO `Fts4_SearchMGModel`(`docid`, `n_search`) VALUES (NEW.`rowid`, NEW.`n_search`); END");
      }

      @Override
      public void f(b2.g_2 _db) {
        y1.b_2.a(_db);
      }

      // Each table is compared with the schema expected here. The first mismatch returns false
      // with both the expected and found descriptions, and later tables are not checked.
      @Override
      public x_2.c_2 g(b2.g_2 _db) {
        // Each entry mirrors a column in the matching CREATE statement above, with type and NOT
        // NULL lining up. Editing one side alone makes this check fail. The capacity 13 equals the
        // column count.
        final HashMap<String, y1.f_2.a_2> _columnsBookmarkModel = new HashMap<String, y1.f_2.a_2>(13);
        _columnsBookmarkModel.put("date_img_modified", new y1.f_2.a_2("date_img_modified", "INTEGER", true, 0, null, 1));
        _columnsBookmarkModel.put("h_img", new y1.f_2.a_2("h_img", "INTEGER", true, 0, null, 1));
        _columnsBookmarkModel.put("id_bookmark", new y1.f_2.a_2("id_bookmark", "TEXT", true, 1, null, 1));
        _columnsBookmarkModel.put("i_newest", new y1.f_2.a_2("i_newest", "INTEGER", true, 0, null, 1));
        _columnsBookmarkModel.put("i_sgg", new y1.f_2.a_2("i_sgg", "INTEGER", true, 0, null, 1));
        _columnsBookmarkModel.put("i_top", new y1.f_2.a_2("i_top", "INTEGER", true, 0, null, 1));
        _columnsBookmarkModel.put("lik", new y1.f_2.a_2("lik", "TEXT", false, 0, null, 1));
        _columnsBookmarkModel.put("albl", new y1.f_2.a_2("albl", "TEXT", false, 0, null, 1));
        _columnsBookmarkModel.put("norl", new y1.f_2.a_2("norl", "TEXT", false, 0, null, 1));
        _columnsBookmarkModel.put("spel", new y1.f_2.a_2("spel", "TEXT", false, 0, null, 1));
        _columnsBookmarkModel.put("thub", new y1.f_2.a_2("thub", "TEXT", false, 0, null, 1));
        _columnsBookmarkModel.put("time_bm", new y1.f_2.a_2("time_bm", "INTEGER", true, 0, null, 1));
        _columnsBookmarkModel.put("w_img", new y1.f_2.a_2("w_img", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysBookmarkModel = new HashSet<>(0);
        final HashSet _indicesBookmarkModel = new HashSet<>(0);
        final y1.f_2 _infoBookmarkModel = new y1.f_2("table_BookmarkModel", _columnsBookmarkModel, _foreignKeysBookmarkModel, _indicesBookmarkModel);
        final y1.f_2 _existingBookmarkModel = y1.f_2.a(_db, "table_BookmarkModel");
        if (!_infoBookmarkModel.equals(_existingBookmarkModel)) {
          return new x_2.c_2(false, "table_BookmarkModel(wallpaper.hinhnen.anime.animewallpapers.models.table_room.BookmarkModel).\n"
                  + " Expected:\n" + _infoBookmarkModel + "\n"
                  + " Found:\n" + _existingBookmarkModel);
        }
        final HashMap<String, y1.f_2.a_2> _columnsHistoryModel = new HashMap<String, y1.f_2.a_2>(13);
        _columnsHistoryModel.put("date_img_modified", new y1.f_2.a_2("date_img_modified", "INTEGER", true, 0, null, 1));
        _columnsHistoryModel.put("h_img", new y1.f_2.a_2("h_img", "INTEGER", true, 0, null, 1));
        _columnsHistoryModel.put("id_history", new y1.f_2.a_2("id_history", "TEXT", true, 1, null, 1));
        _columnsHistoryModel.put("i_newest", new y1.f_2.a_2("i_newest", "INTEGER", true, 0, null, 1));
        _columnsHistoryModel.put("i_sgg", new y1.f_2.a_2("i_sgg", "INTEGER", true, 0, null, 1));
        _columnsHistoryModel.put("i_top", new y1.f_2.a_2("i_top", "INTEGER", true, 0, null, 1));
        _columnsHistoryModel.put("lik", new y1.f_2.a_2("lik", "TEXT", false, 0, null, 1));
        _columnsHistoryModel.put("albl", new y1.f_2.a_2("albl", "TEXT", false, 0, null, 1));
        _columnsHistoryModel.put("norl", new y1.f_2.a_2("norl", "TEXT", false, 0, null, 1));
        _columnsHistoryModel.put("spel", new y1.f_2.a_2("spel", "TEXT", false, 0, null, 1));
        _columnsHistoryModel.put("thub", new y1.f_2.a_2("thub", "TEXT", false, 0, null, 1));
        _columnsHistoryModel.put("time_hs", new y1.f_2.a_2("time_hs", "INTEGER", true, 0, null, 1));
        _columnsHistoryModel.put("w_img", new y1.f_2.a_2("w_img", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysHistoryModel = new HashSet<>(0);
        final HashSet _indicesHistoryModel = new HashSet<>(0);
        final y1.f_2 _infoHistoryModel = new y1.f_2("table_HistoryModel", _columnsHistoryModel, _foreignKeysHistoryModel, _indicesHistoryModel);
        final y1.f_2 _existingHistoryModel = y1.f_2.a(_db, "table_HistoryModel");
        if (!_infoHistoryModel.equals(_existingHistoryModel)) {
          return new x_2.c_2(false, "table_HistoryModel(wallpaper.hinhnen.anime.animewallpapers.models.table_room.HistoryModel).\n"
                  + " Expected:\n" + _infoHistoryModel + "\n"
                  + " Found:\n" + _existingHistoryModel);
        }
        final HashMap<String, y1.f_2.a_2> _columnsFolderAutoTableModel = new HashMap<String, y1.f_2.a_2>(5);
        _columnsFolderAutoTableModel.put("id_pin", new y1.f_2.a_2("id_pin", "TEXT", true, 1, null, 1));
        _columnsFolderAutoTableModel.put("id_user", new y1.f_2.a_2("id_user", "TEXT", false, 0, null, 1));
        _columnsFolderAutoTableModel.put("link_thumb", new y1.f_2.a_2("link_thumb", "TEXT", false, 0, null, 1));
        _columnsFolderAutoTableModel.put("pin_name", new y1.f_2.a_2("pin_name", "TEXT", false, 0, null, 1));
        _columnsFolderAutoTableModel.put("total_img", new y1.f_2.a_2("total_img", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysFolderAutoTableModel = new HashSet<>(0);
        final HashSet _indicesFolderAutoTableModel = new HashSet<>(0);
        final y1.f_2 _infoFolderAutoTableModel = new y1.f_2("tableFolderAutoTableModel", _columnsFolderAutoTableModel, _foreignKeysFolderAutoTableModel, _indicesFolderAutoTableModel);
        final y1.f_2 _existingFolderAutoTableModel = y1.f_2.a(_db, "tableFolderAutoTableModel");
        if (!_infoFolderAutoTableModel.equals(_existingFolderAutoTableModel)) {
          return new x_2.c_2(false, "tableFolderAutoTableModel(wallpaper.hinhnen.anime.animewallpapers.models.table_room.FolderAutoTableModel).\n"
                  + " Expected:\n" + _infoFolderAutoTableModel + "\n"
                  + " Found:\n" + _existingFolderAutoTableModel);
        }
        final HashMap<String, y1.f_2.a_2> _columnsDetailFolderAutoTableModel = new HashMap<String, y1.f_2.a_2>(14);
        _columnsDetailFolderAutoTableModel.put("date_img_modified", new y1.f_2.a_2("date_img_modified", "INTEGER", true, 0, null, 1));
        _columnsDetailFolderAutoTableModel.put("h_img", new y1.f_2.a_2("h_img", "INTEGER", true, 0, null, 1));
        _columnsDetailFolderAutoTableModel.put("id_image", new y1.f_2.a_2("id_image", "TEXT", true, 1, null, 1));
        // id_pin is the only entry here with 2, matching its place as the second column of the
        // composite primary key.
        _columnsDetailFolderAutoTableModel.put("id_pin", new y1.f_2.a_2("id_pin", "TEXT", true, 2, null, 1));
        _columnsDetailFolderAutoTableModel.put("i_newest", new y1.f_2.a_2("i_newest", "INTEGER", true, 0, null, 1));
        _columnsDetailFolderAutoTableModel.put("i_sgg", new y1.f_2.a_2("i_sgg", "INTEGER", true, 0, null, 1));
        _columnsDetailFolderAutoTableModel.put("i_top", new y1.f_2.a_2("i_top", "INTEGER", true, 0, null, 1));
        _columnsDetailFolderAutoTableModel.put("lik", new y1.f_2.a_2("lik", "TEXT", false, 0, null, 1));
        _columnsDetailFolderAutoTableModel.put("albl", new y1.f_2.a_2("albl", "TEXT", false, 0, null, 1));
        _columnsDetailFolderAutoTableModel.put("norl", new y1.f_2.a_2("norl", "TEXT", false, 0, null, 1));
        _columnsDetailFolderAutoTableModel.put("spel", new y1.f_2.a_2("spel", "TEXT", false, 0, null, 1));
        _columnsDetailFolderAutoTableModel.put("name_img_with_extension", new y1.f_2.a_2("name_img_with_extension", "TEXT", true, 0, null, 1));
        _columnsDetailFolderAutoTableModel.put("pin_name", new y1.f_2.a_2("pin_name", "TEXT", false, 0, null, 1));
        _columnsDetailFolderAutoTableModel.put("w_img", new y1.f_2.a_2("w_img", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysDetailFolderAutoTableModel = new HashSet<>(0);
        final HashSet _indicesDetailFolderAutoTableModel = new HashSet<>(0);
        final y1.f_2 _infoDetailFolderAutoTableModel = new y1.f_2("tableDetailFolderAutoTableModel", _columnsDetailFolderAutoTableModel, _foreignKeysDetailFolderAutoTableModel, _indicesDetailFolderAutoTableModel);
        final y1.f_2 _existingDetailFolderAutoTableModel = y1.f_2.a(_db, "tableDetailFolderAutoTableModel");
        if (!_infoDetailFolderAutoTableModel.equals(_existingDetailFolderAutoTableModel)) {
          return new x_2.c_2(false, "tableDetailFolderAutoTableModel(wallpaper.hinhnen.anime.animewallpapers.models.table_room.DetailFolderAutoTableModel).\n"
                  + " Expected:\n" + _infoDetailFolderAutoTableModel + "\n"
                  + " Found:\n" + _existingDetailFolderAutoTableModel);
        }
        final HashMap<String, y1.f_2.a_2> _columnsSearchMGModel = new HashMap<String, y1.f_2.a_2>(10);
        // Here h_img and w_img are TEXT and nullable, unlike the INTEGER NOT NULL columns of the
        // other tables. They must stay that way to match the CREATE statement.
        _columnsSearchMGModel.put("h_img", new y1.f_2.a_2("h_img", "TEXT", false, 0, null, 1));
        _columnsSearchMGModel.put("id_for_search", new y1.f_2.a_2("id_for_search", "INTEGER", true, 1, null, 1));
        _columnsSearchMGModel.put("i_newest", new y1.f_2.a_2("i_newest", "INTEGER", true, 0, null, 1));
        _columnsSearchMGModel.put("i_sgg", new y1.f_2.a_2("i_sgg", "INTEGER", true, 0, null, 1));
        _columnsSearchMGModel.put("i_top", new y1.f_2.a_2("i_top", "INTEGER", true, 0, null, 1));
        _columnsSearchMGModel.put("n_search", new y1.f_2.a_2("n_search", "TEXT", true, 0, null, 1));
        _columnsSearchMGModel.put("thub", new y1.f_2.a_2("thub", "TEXT", true, 0, null, 1));
        _columnsSearchMGModel.put("total", new y1.f_2.a_2("total", "INTEGER", true, 0, null, 1));
        _columnsSearchMGModel.put("i_alb_tag", new y1.f_2.a_2("i_alb_tag", "INTEGER", true, 0, null, 1));
        _columnsSearchMGModel.put("w_img", new y1.f_2.a_2("w_img", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysSearchMGModel = new HashSet<>(0);
        final HashSet _indicesSearchMGModel = new HashSet<>(0);
        final y1.f_2 _infoSearchMGModel = new y1.f_2("SearchMGModel", _columnsSearchMGModel, _foreignKeysSearchMGModel, _indicesSearchMGModel);
        final y1.f_2 _existingSearchMGModel = y1.f_2.a(_db, "SearchMGModel");
        if (!_infoSearchMGModel.equals(_existingSearchMGModel)) {
          return new x_2.c_2(false, "SearchMGModel(wallpaper.hinhnen.anime.animewallpapers.models.table_room.SearchMGModel).\n"
                  + " Expected:\n" + _infoSearchMGModel + "\n"
                  + " Found:\n" + _existingSearchMGModel);
        }
        final HashSet<String> _columnsFts4_SearchMGModel = new HashSet<String>(2);
        _columnsFts4_SearchMGModel.add("n_search");
        // The expected statement must be the same text as the CREATE VIRTUAL TABLE above, or this
        // comparison fails.
        final y1.d_2 _infoFts4_SearchMGModel = new y1.d_2("Fts4_SearchMGModel", _columnsFts4_SearchMGModel, "CREATE VIRTUAL TABLE IF NOT EXISTS `Fts4_SearchMGModel` USING FTS4(`n_search` TEXT, content=`SearchMGModel`)");
        final y1.d_2 _existingFts4_SearchMGModel = y1.d_2.b(_db, "Fts4_SearchMGModel");
        if (!_infoFts4_SearchMGModel.equals(_existingFts4_SearchMGModel)) {
          return new x_2.c_2(false, "Fts4_SearchMGModel(wallpaper.hinhnen.anime.animewallpapers.models.table_room.Fts4_SearchMGModel).\n"
                  + " Expected:\n" + _infoFts4_SearchMGModel + "\n"
                  + " Found:\n" + _existingFts4_SearchMGModel);
        }
        return new x_2.c_2(true, null);
      }
    }, "79114137326981b57d14af8a88bc7f08", "9226fc5957bd3fbf87af187432581f95");
    // The callback built above is attached here, so the create, open and check steps run through
    // it.
    final b2.h_2.b_2 _sqliteConfig = b2.h_2.b_2.a(config.a).c(config.b).b(_openCallback).a();
    final b2.h_2 _helper = config.c.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public p_2 g() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(1);
    // This links the FTS table to SearchMGModel, its content table as declared in the CREATE
    // VIRTUAL TABLE.
    _shadowTablesMap.put("Fts4_SearchMGModel", "SearchMGModel");
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // This list must name every table created in a. A table left out here is still created but is
    // not passed to p_2.
    return new p_2(this, _shadowTablesMap, _viewTables, "table_BookmarkModel", "table_HistoryModel", "tableFolderAutoTableModel", "tableDetailFolderAutoTableModel", "SearchMGModel", "Fts4_SearchMGModel");
  }

  @Override
  public Map<Class<?>, List<Class<?>>> p() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(BookmarkDao.class, BookmarkDaoImpl.i());
    _typeConvertersMap.put(DetailFolderDao.class, DetailFolderDaoImpl.g());
    _typeConvertersMap.put(FolderDao.class, FolderDaoImpl.g());
    _typeConvertersMap.put(HistoryDao.class, HistoryDaoImpl.i());
    _typeConvertersMap.put(SearchDao.class, SearchDaoImpl.f());
    return _typeConvertersMap;
  }

  @Override
  public Set o() {
    // The set is empty and no automatic migration steps are declared.
    final Set _autoMigrationSpecsSet = new HashSet<>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<x1.a_2> j(final Map autoMigrationSpecs) {
    // The list is empty, so the array has length zero.
    final List<x1.a_2> _autoMigrations = Arrays.asList(new x1.a_2[0]);
    return _autoMigrations;
  }

  @Override
  public BookmarkDao bookmarkDao() {
    // This is the fast path with no lock once the DAO exists.
    if (_bookmarkDao != null) {
      return _bookmarkDao;
    } else {
      synchronized(this) {
        // The second check inside the lock stops two threads that both saw null from each creating
        // a DAO.
        if(_bookmarkDao == null) {
          _bookmarkDao = new BookmarkDaoImpl(this);
        }
        return _bookmarkDao;
      }
    }
  }

  @Override
  public DetailFolderDao detailFolderDao() {
    if (_detailFolderDao != null) {
      return _detailFolderDao;
    } else {
      synchronized(this) {
        if(_detailFolderDao == null) {
          _detailFolderDao = new DetailFolderDaoImpl(this);
        }
        return _detailFolderDao;
      }
    }
  }

  @Override
  public FolderDao folderDao() {
    if (_folderDao != null) {
      return _folderDao;
    } else {
      synchronized(this) {
        if(_folderDao == null) {
          _folderDao = new FolderDaoImpl(this);
        }
        return _folderDao;
      }
    }
  }

  @Override
  public HistoryDao historyDao() {
    if (_historyDao != null) {
      return _historyDao;
    } else {
      synchronized(this) {
        if(_historyDao == null) {
          _historyDao = new HistoryDaoImpl(this);
        }
        return _historyDao;
      }
    }
  }

  @Override
  public SearchDao searchDao() {
    if (_searchDao != null) {
      return _searchDao;
    } else {
      synchronized(this) {
        if(_searchDao == null) {
          _searchDao = new SearchDaoImpl(this);
        }
        return _searchDao;
      }
    }
  }
}
