/*
 * Defines the SQLite schema behind the five DAOs: four plain tables, SearchMGModel, and an FTS4
 * index over its n_search column kept current by triggers. createOpenHelper supplies a
 * RoomOpenHelper delegate whose hooks Room calls to create, drop, pre- and post-migrate, validate
 * and open the file; onOpen stores the handle and starts the invalidation tracker.
 * createInvalidationTracker lists the watched tables and ties the FTS table to its content table.
 * clearAllTables empties the data in one transaction, and each DAO getter passes this same
 * database object to the DAO it builds.
 */
package wallpaper.hinhnen.anime.animewallpapers.data.room_sqlite;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.FtsTableInfo;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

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
 * with the checks in onValidateSchema below.
 */
public final class MyRoomDatabase_Impl extends MyRoomDatabase {
  /**
   * Volatile so the unlocked null check in bookmarkDao sees a fully built DAO written by another
   * thread; the same holds for the four fields below.
   */
  public volatile BookmarkDao _bookmarkDao;

  public volatile DetailFolderDao _detailFolderDao;

  public volatile HistoryDao _historyDao;

  public volatile FolderDao _folderDao;

  public volatile SearchDao _searchDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Schema version 1. When an existing file opens, its stored identity_hash is compared with the
    // two hash strings passed after the delegate, and a hash matching neither stops the open with
    // an error.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Bookmarks are keyed by the text id_bookmark, so a second row with the same id conflicts
        // with the first; only the TEXT columns without NOT NULL may hold NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_BookmarkModel` (`date_img_modified` INTEGER NOT NULL, `h_img` INTEGER NOT NULL, `id_bookmark` TEXT NOT NULL, `i_newest` INTEGER NOT NULL, `i_sgg` INTEGER NOT NULL, `i_top` INTEGER NOT NULL, `lik` TEXT, `albl` TEXT, `norl` TEXT, `spel` TEXT, `thub` TEXT, `time_bm` INTEGER NOT NULL, `w_img` INTEGER NOT NULL, PRIMARY KEY(`id_bookmark`))");
        // Same column layout as the bookmark table, with id_history and time_hs in place of
        // id_bookmark and time_bm, so the two validation blocks must be kept in step.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_HistoryModel` (`date_img_modified` INTEGER NOT NULL, `h_img` INTEGER NOT NULL, `id_history` TEXT NOT NULL, `i_newest` INTEGER NOT NULL, `i_sgg` INTEGER NOT NULL, `i_top` INTEGER NOT NULL, `lik` TEXT, `albl` TEXT, `norl` TEXT, `spel` TEXT, `thub` TEXT, `time_hs` INTEGER NOT NULL, `w_img` INTEGER NOT NULL, PRIMARY KEY(`id_history`))");
        // Keyed by id_pin; total_img is NOT NULL, so every folder row must carry a count.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tableFolderAutoTableModel` (`id_pin` TEXT NOT NULL, `id_user` TEXT, `link_thumb` TEXT, `pin_name` TEXT, `total_img` INTEGER NOT NULL, PRIMARY KEY(`id_pin`))");
        // Composite key: one id_image may sit under several id_pin values, but each pair appears
        // once, e.g. (img1, pinA) and (img1, pinB) can coexist while a second (img1, pinA)
        // conflicts.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tableDetailFolderAutoTableModel` (`date_img_modified` INTEGER NOT NULL, `h_img` INTEGER NOT NULL, `id_image` TEXT NOT NULL, `id_pin` TEXT NOT NULL, `i_newest` INTEGER NOT NULL, `i_sgg` INTEGER NOT NULL, `i_top` INTEGER NOT NULL, `lik` TEXT, `albl` TEXT, `norl` TEXT, `spel` TEXT, `name_img_with_extension` TEXT NOT NULL, `pin_name` TEXT, `w_img` INTEGER NOT NULL, PRIMARY KEY(`id_image`, `id_pin`))");
        // id_for_search is a single INTEGER primary key, which SQLite makes an alias of rowid, so
        // the docid the triggers copy from rowid equals id_for_search; h_img and w_img are TEXT
        // here, unlike the INTEGER columns of the same name in the other tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SearchMGModel` (`h_img` TEXT, `id_for_search` INTEGER NOT NULL, `i_newest` INTEGER NOT NULL, `i_sgg` INTEGER NOT NULL, `i_top` INTEGER NOT NULL, `n_search` TEXT NOT NULL, `thub` TEXT NOT NULL, `total` INTEGER NOT NULL, `i_alb_tag` INTEGER NOT NULL, `w_img` TEXT, PRIMARY KEY(`id_for_search`))");
        // External-content FTS4 table: it holds only the index for n_search and reads the text
        // from SearchMGModel, so it goes stale unless the four triggers below mirror every change.
        _db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `Fts4_SearchMGModel` USING FTS4(`n_search` TEXT, content=`SearchMGModel`)");
        // The delete runs BEFORE the change because FTS4 reads the old text from the content table
        // to remove its tokens; after the update that text would already be gone.
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_Fts4_SearchMGModel_BEFORE_UPDATE BEFORE UPDATE ON `SearchMGModel` BEGIN DELETE FROM `Fts4_SearchMGModel` WHERE `docid`=OLD.`rowid`; END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_Fts4_SearchMGModel_BEFORE_DELETE BEFORE DELETE ON `SearchMGModel` BEGIN DELETE FROM `Fts4_SearchMGModel` WHERE `docid`=OLD.`rowid`; END");
        // The insert runs AFTER the change so NEW.rowid and NEW.n_search hold the stored values;
        // an update thus becomes a delete of the old entry followed by an insert of the new one.
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_Fts4_SearchMGModel_AFTER_UPDATE AFTER UPDATE ON `SearchMGModel` BEGIN INSERT INTO `Fts4_SearchMGModel`(`docid`, `n_search`) VALUES (NEW.`rowid`, NEW.`n_search`); END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_Fts4_SearchMGModel_AFTER_INSERT AFTER INSERT ON `SearchMGModel` BEGIN INSERT INTO `Fts4_SearchMGModel`(`docid`, `n_search`) VALUES (NEW.`rowid`, NEW.`n_search`); END");
        // Single-row table holding the schema identity hash at id 42; INSERT OR REPLACE keeps it
        // to one row if this runs again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This value must stay identical to the first hash string passed to the RoomOpenHelper constructor
        // below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '79114137326981b57d14af8a88bc7f08')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // In SQLite, dropping SearchMGModel also drops the triggers attached to it, so only the
        // FTS table needs its own DROP.
        _db.execSQL("DROP TABLE IF EXISTS `table_BookmarkModel`");
        _db.execSQL("DROP TABLE IF EXISTS `table_HistoryModel`");
        _db.execSQL("DROP TABLE IF EXISTS `tableFolderAutoTableModel`");
        _db.execSQL("DROP TABLE IF EXISTS `tableDetailFolderAutoTableModel`");
        _db.execSQL("DROP TABLE IF EXISTS `SearchMGModel`");
        _db.execSQL("DROP TABLE IF EXISTS `Fts4_SearchMGModel`");
        // Callbacks hear onDestructiveMigration only after every table is gone; the null check
        // skips notification when no callback list is set.
        if (MyRoomDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = MyRoomDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            MyRoomDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Runs for a new database file after the tables exist, so callbacks can seed rows into the
        // created schema.
        if (MyRoomDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = MyRoomDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            MyRoomDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the tracker and the callbacks run, so they all see this handle
        // already stored.
        MyRoomDatabase_Impl.this.mDatabase = _db;
        // The tracker is set up from the open handle before the user onOpen callbacks run, so any
        // table those callbacks observe is already tracked.
        MyRoomDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (MyRoomDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = MyRoomDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            MyRoomDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        // Recreates the sync triggers that onPreMigrate dropped, once migrations have run, so
        // later writes to SearchMGModel update the FTS index again; IF NOT EXISTS skips any
        // trigger still present.
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_Fts4_SearchMGModel_BEFORE_UPDATE BEFORE UPDATE ON `SearchMGModel` BEGIN DELETE FROM `Fts4_SearchMGModel` WHERE `docid`=OLD.`rowid`; END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_Fts4_SearchMGModel_BEFORE_DELETE BEFORE DELETE ON `SearchMGModel` BEGIN DELETE FROM `Fts4_SearchMGModel` WHERE `docid`=OLD.`rowid`; END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_Fts4_SearchMGModel_AFTER_UPDATE AFTER UPDATE ON `SearchMGModel` BEGIN INSERT INTO `Fts4_SearchMGModel`(`docid`, `n_search`) VALUES (NEW.`rowid`, NEW.`n_search`); END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_Fts4_SearchMGModel_AFTER_INSERT AFTER INSERT ON `SearchMGModel` BEGIN INSERT INTO `Fts4_SearchMGModel`(`docid`, `n_search`) VALUES (NEW.`rowid`, NEW.`n_search`); END");
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Drops the room_fts_content_sync triggers before migrations run, so statements that
        // rebuild or copy SearchMGModel do not write into the FTS index while the schema changes.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Tables are checked in turn by comparing the expected TableInfo with TableInfo.read from
        // the file; the first mismatch returns false at once, so later tables go unchecked.
        final HashMap<String, TableInfo.Column> _columnsBookmarkModel = new HashMap<String, TableInfo.Column>(13);
        _columnsBookmarkModel.put("date_img_modified", new TableInfo.Column("date_img_modified", "INTEGER", true, 0, null, 1));
        _columnsBookmarkModel.put("h_img", new TableInfo.Column("h_img", "INTEGER", true, 0, null, 1));
        // Column arguments start with name, SQL type, NOT NULL flag, primary key position and
        // default value; id_bookmark has position 1 as the sole key column, all others 0.
        _columnsBookmarkModel.put("id_bookmark", new TableInfo.Column("id_bookmark", "TEXT", true, 1, null, 1));
        _columnsBookmarkModel.put("i_newest", new TableInfo.Column("i_newest", "INTEGER", true, 0, null, 1));
        _columnsBookmarkModel.put("i_sgg", new TableInfo.Column("i_sgg", "INTEGER", true, 0, null, 1));
        _columnsBookmarkModel.put("i_top", new TableInfo.Column("i_top", "INTEGER", true, 0, null, 1));
        _columnsBookmarkModel.put("lik", new TableInfo.Column("lik", "TEXT", false, 0, null, 1));
        _columnsBookmarkModel.put("albl", new TableInfo.Column("albl", "TEXT", false, 0, null, 1));
        _columnsBookmarkModel.put("norl", new TableInfo.Column("norl", "TEXT", false, 0, null, 1));
        _columnsBookmarkModel.put("spel", new TableInfo.Column("spel", "TEXT", false, 0, null, 1));
        _columnsBookmarkModel.put("thub", new TableInfo.Column("thub", "TEXT", false, 0, null, 1));
        _columnsBookmarkModel.put("time_bm", new TableInfo.Column("time_bm", "INTEGER", true, 0, null, 1));
        _columnsBookmarkModel.put("w_img", new TableInfo.Column("w_img", "INTEGER", true, 0, null, 1));
        // No foreign keys or indices are expected, so adding an index to the table means adding
        // both its CREATE statement and an entry here.
        final HashSet _foreignKeysBookmarkModel = new HashSet<>(0);
        final HashSet _indicesBookmarkModel = new HashSet<>(0);
        final TableInfo _infoBookmarkModel = new TableInfo("table_BookmarkModel", _columnsBookmarkModel, _foreignKeysBookmarkModel, _indicesBookmarkModel);
        final TableInfo _existingBookmarkModel = TableInfo.read(_db, "table_BookmarkModel");
        if (!_infoBookmarkModel.equals(_existingBookmarkModel)) {
          // The message names the table and its model class, then prints the expected and found
          // layouts, which shows the column that differs.
          return new RoomOpenHelper.ValidationResult(false, "table_BookmarkModel(wallpaper.hinhnen.anime.animewallpapers.models.table_room.BookmarkModel).\n"
                  + " Expected:\n" + _infoBookmarkModel + "\n"
                  + " Found:\n" + _existingBookmarkModel);
        }
        final HashMap<String, TableInfo.Column> _columnsHistoryModel = new HashMap<String, TableInfo.Column>(13);
        _columnsHistoryModel.put("date_img_modified", new TableInfo.Column("date_img_modified", "INTEGER", true, 0, null, 1));
        _columnsHistoryModel.put("h_img", new TableInfo.Column("h_img", "INTEGER", true, 0, null, 1));
        // id_history takes position 1 as the only key column, matching PRIMARY KEY(id_history) in
        // the CREATE statement.
        _columnsHistoryModel.put("id_history", new TableInfo.Column("id_history", "TEXT", true, 1, null, 1));
        _columnsHistoryModel.put("i_newest", new TableInfo.Column("i_newest", "INTEGER", true, 0, null, 1));
        _columnsHistoryModel.put("i_sgg", new TableInfo.Column("i_sgg", "INTEGER", true, 0, null, 1));
        _columnsHistoryModel.put("i_top", new TableInfo.Column("i_top", "INTEGER", true, 0, null, 1));
        _columnsHistoryModel.put("lik", new TableInfo.Column("lik", "TEXT", false, 0, null, 1));
        _columnsHistoryModel.put("albl", new TableInfo.Column("albl", "TEXT", false, 0, null, 1));
        _columnsHistoryModel.put("norl", new TableInfo.Column("norl", "TEXT", false, 0, null, 1));
        _columnsHistoryModel.put("spel", new TableInfo.Column("spel", "TEXT", false, 0, null, 1));
        _columnsHistoryModel.put("thub", new TableInfo.Column("thub", "TEXT", false, 0, null, 1));
        _columnsHistoryModel.put("time_hs", new TableInfo.Column("time_hs", "INTEGER", true, 0, null, 1));
        _columnsHistoryModel.put("w_img", new TableInfo.Column("w_img", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysHistoryModel = new HashSet<>(0);
        final HashSet _indicesHistoryModel = new HashSet<>(0);
        final TableInfo _infoHistoryModel = new TableInfo("table_HistoryModel", _columnsHistoryModel, _foreignKeysHistoryModel, _indicesHistoryModel);
        final TableInfo _existingHistoryModel = TableInfo.read(_db, "table_HistoryModel");
        if (!_infoHistoryModel.equals(_existingHistoryModel)) {
          return new RoomOpenHelper.ValidationResult(false, "table_HistoryModel(wallpaper.hinhnen.anime.animewallpapers.models.table_room.HistoryModel).\n"
                  + " Expected:\n" + _infoHistoryModel + "\n"
                  + " Found:\n" + _existingHistoryModel);
        }
        final HashMap<String, TableInfo.Column> _columnsFolderAutoTableModel = new HashMap<String, TableInfo.Column>(5);
        _columnsFolderAutoTableModel.put("id_pin", new TableInfo.Column("id_pin", "TEXT", true, 1, null, 1));
        _columnsFolderAutoTableModel.put("id_user", new TableInfo.Column("id_user", "TEXT", false, 0, null, 1));
        _columnsFolderAutoTableModel.put("link_thumb", new TableInfo.Column("link_thumb", "TEXT", false, 0, null, 1));
        _columnsFolderAutoTableModel.put("pin_name", new TableInfo.Column("pin_name", "TEXT", false, 0, null, 1));
        // total_img is the only non-key column of this table checked as NOT NULL.
        _columnsFolderAutoTableModel.put("total_img", new TableInfo.Column("total_img", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysFolderAutoTableModel = new HashSet<>(0);
        final HashSet _indicesFolderAutoTableModel = new HashSet<>(0);
        final TableInfo _infoFolderAutoTableModel = new TableInfo("tableFolderAutoTableModel", _columnsFolderAutoTableModel, _foreignKeysFolderAutoTableModel, _indicesFolderAutoTableModel);
        final TableInfo _existingFolderAutoTableModel = TableInfo.read(_db, "tableFolderAutoTableModel");
        if (!_infoFolderAutoTableModel.equals(_existingFolderAutoTableModel)) {
          return new RoomOpenHelper.ValidationResult(false, "tableFolderAutoTableModel(wallpaper.hinhnen.anime.animewallpapers.models.table_room.FolderAutoTableModel).\n"
                  + " Expected:\n" + _infoFolderAutoTableModel + "\n"
                  + " Found:\n" + _existingFolderAutoTableModel);
        }
        final HashMap<String, TableInfo.Column> _columnsDetailFolderAutoTableModel = new HashMap<String, TableInfo.Column>(14);
        _columnsDetailFolderAutoTableModel.put("date_img_modified", new TableInfo.Column("date_img_modified", "INTEGER", true, 0, null, 1));
        _columnsDetailFolderAutoTableModel.put("h_img", new TableInfo.Column("h_img", "INTEGER", true, 0, null, 1));
        _columnsDetailFolderAutoTableModel.put("id_image", new TableInfo.Column("id_image", "TEXT", true, 1, null, 1));
        // Positions 1 and 2 record the key order of PRIMARY KEY(id_image, id_pin); swapping them
        // in either place makes the comparison fail.
        _columnsDetailFolderAutoTableModel.put("id_pin", new TableInfo.Column("id_pin", "TEXT", true, 2, null, 1));
        _columnsDetailFolderAutoTableModel.put("i_newest", new TableInfo.Column("i_newest", "INTEGER", true, 0, null, 1));
        _columnsDetailFolderAutoTableModel.put("i_sgg", new TableInfo.Column("i_sgg", "INTEGER", true, 0, null, 1));
        _columnsDetailFolderAutoTableModel.put("i_top", new TableInfo.Column("i_top", "INTEGER", true, 0, null, 1));
        _columnsDetailFolderAutoTableModel.put("lik", new TableInfo.Column("lik", "TEXT", false, 0, null, 1));
        _columnsDetailFolderAutoTableModel.put("albl", new TableInfo.Column("albl", "TEXT", false, 0, null, 1));
        _columnsDetailFolderAutoTableModel.put("norl", new TableInfo.Column("norl", "TEXT", false, 0, null, 1));
        _columnsDetailFolderAutoTableModel.put("spel", new TableInfo.Column("spel", "TEXT", false, 0, null, 1));
        // name_img_with_extension is NOT NULL here, as in the CREATE statement, so every row needs
        // this value.
        _columnsDetailFolderAutoTableModel.put("name_img_with_extension", new TableInfo.Column("name_img_with_extension", "TEXT", true, 0, null, 1));
        _columnsDetailFolderAutoTableModel.put("pin_name", new TableInfo.Column("pin_name", "TEXT", false, 0, null, 1));
        _columnsDetailFolderAutoTableModel.put("w_img", new TableInfo.Column("w_img", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysDetailFolderAutoTableModel = new HashSet<>(0);
        final HashSet _indicesDetailFolderAutoTableModel = new HashSet<>(0);
        final TableInfo _infoDetailFolderAutoTableModel = new TableInfo("tableDetailFolderAutoTableModel", _columnsDetailFolderAutoTableModel, _foreignKeysDetailFolderAutoTableModel, _indicesDetailFolderAutoTableModel);
        final TableInfo _existingDetailFolderAutoTableModel = TableInfo.read(_db, "tableDetailFolderAutoTableModel");
        if (!_infoDetailFolderAutoTableModel.equals(_existingDetailFolderAutoTableModel)) {
          return new RoomOpenHelper.ValidationResult(false, "tableDetailFolderAutoTableModel(wallpaper.hinhnen.anime.animewallpapers.models.table_room.DetailFolderAutoTableModel).\n"
                  + " Expected:\n" + _infoDetailFolderAutoTableModel + "\n"
                  + " Found:\n" + _existingDetailFolderAutoTableModel);
        }
        final HashMap<String, TableInfo.Column> _columnsSearchMGModel = new HashMap<String, TableInfo.Column>(10);
        // h_img and w_img are expected as nullable TEXT, matching the CREATE statement rather than
        // the INTEGER form used in the other tables.
        _columnsSearchMGModel.put("h_img", new TableInfo.Column("h_img", "TEXT", false, 0, null, 1));
        _columnsSearchMGModel.put("id_for_search", new TableInfo.Column("id_for_search", "INTEGER", true, 1, null, 1));
        _columnsSearchMGModel.put("i_newest", new TableInfo.Column("i_newest", "INTEGER", true, 0, null, 1));
        _columnsSearchMGModel.put("i_sgg", new TableInfo.Column("i_sgg", "INTEGER", true, 0, null, 1));
        _columnsSearchMGModel.put("i_top", new TableInfo.Column("i_top", "INTEGER", true, 0, null, 1));
        _columnsSearchMGModel.put("n_search", new TableInfo.Column("n_search", "TEXT", true, 0, null, 1));
        // thub is NOT NULL in this table, though nullable in the bookmark and history tables.
        _columnsSearchMGModel.put("thub", new TableInfo.Column("thub", "TEXT", true, 0, null, 1));
        _columnsSearchMGModel.put("total", new TableInfo.Column("total", "INTEGER", true, 0, null, 1));
        _columnsSearchMGModel.put("i_alb_tag", new TableInfo.Column("i_alb_tag", "INTEGER", true, 0, null, 1));
        _columnsSearchMGModel.put("w_img", new TableInfo.Column("w_img", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysSearchMGModel = new HashSet<>(0);
        final HashSet _indicesSearchMGModel = new HashSet<>(0);
        final TableInfo _infoSearchMGModel = new TableInfo("SearchMGModel", _columnsSearchMGModel, _foreignKeysSearchMGModel, _indicesSearchMGModel);
        final TableInfo _existingSearchMGModel = TableInfo.read(_db, "SearchMGModel");
        if (!_infoSearchMGModel.equals(_existingSearchMGModel)) {
          return new RoomOpenHelper.ValidationResult(false, "SearchMGModel(wallpaper.hinhnen.anime.animewallpapers.models.table_room.SearchMGModel).\n"
                  + " Expected:\n" + _infoSearchMGModel + "\n"
                  + " Found:\n" + _existingSearchMGModel);
        }
        // The FTS table is compared by name, column set and the options parsed from the given
        // CREATE statement, so the content=SearchMGModel option is part of the check.
        final HashSet<String> _columnsFts4_SearchMGModel = new HashSet<String>(2);
        _columnsFts4_SearchMGModel.add("n_search");
        final FtsTableInfo _infoFts4_SearchMGModel = new FtsTableInfo("Fts4_SearchMGModel", _columnsFts4_SearchMGModel, "CREATE VIRTUAL TABLE IF NOT EXISTS `Fts4_SearchMGModel` USING FTS4(`n_search` TEXT, content=`SearchMGModel`)");
        final FtsTableInfo _existingFts4_SearchMGModel = FtsTableInfo.read(_db, "Fts4_SearchMGModel");
        if (!_infoFts4_SearchMGModel.equals(_existingFts4_SearchMGModel)) {
          return new RoomOpenHelper.ValidationResult(false, "Fts4_SearchMGModel(wallpaper.hinhnen.anime.animewallpapers.models.table_room.Fts4_SearchMGModel).\n"
                  + " Expected:\n" + _infoFts4_SearchMGModel + "\n"
                  + " Found:\n" + _existingFts4_SearchMGModel);
        }
        // Reached only when all six tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "79114137326981b57d14af8a88bc7f08", "9226fc5957bd3fbf87af187432581f95");
    // config.name is the file name chosen in MyRoomDatabase.getInstance; the factory set on the
    // builder creates the actual helper around this callback.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Maps the FTS table to its content table, so an observer of Fts4_SearchMGModel is also
    // notified when SearchMGModel changes, e.g. after an INSERT into it.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(1);
    _shadowTablesMap.put("Fts4_SearchMGModel", "SearchMGModel");
    // No database views, so the view map is empty.
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // This list must name every table created in createAllTables. A table left out here is still created but is
    // not passed to the InvalidationTracker.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "table_BookmarkModel", "table_HistoryModel", "tableFolderAutoTableModel", "tableDetailFolderAutoTableModel", "SearchMGModel", "Fts4_SearchMGModel");
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each DAO implementation reports the converter classes it needs; Room uses this map to check
    // that those converters were supplied to the builder.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(BookmarkDao.class, BookmarkDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(DetailFolderDao.class, DetailFolderDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(FolderDao.class, FolderDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(HistoryDao.class, HistoryDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(SearchDao.class, SearchDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set getRequiredAutoMigrationSpecs() {
    // No auto migrations exist, so no spec classes are required.
    final Set _autoMigrationSpecsSet = new HashSet<>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(final Map autoMigrationSpecs) {
    // An empty fixed-size list: version 1 has nothing to migrate automatically.
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  @Override
  public void clearAllTables() {
    // All five deletes commit together or not at all; Fts4_SearchMGModel is not deleted directly
    // because the BEFORE DELETE trigger removes each index entry as its SearchMGModel row goes.
    runInTransaction(() -> {
      final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
      _db.execSQL("DELETE FROM `table_BookmarkModel`");
      _db.execSQL("DELETE FROM `table_HistoryModel`");
      _db.execSQL("DELETE FROM `tableFolderAutoTableModel`");
      _db.execSQL("DELETE FROM `tableDetailFolderAutoTableModel`");
      _db.execSQL("DELETE FROM `SearchMGModel`");
    });
  }

  @Override
  public BookmarkDao bookmarkDao() {
    // Fast path reads the volatile field without locking; within this class the field is assigned
    // only while null, so later calls return the same DAO.
    if (_bookmarkDao != null) {
      return _bookmarkDao;
    } else {
      synchronized(this) {
        // Checked again under the lock because another thread may have built the DAO between the
        // first check and taking the lock; without it two instances could exist.
        if(_bookmarkDao == null) {
          // The DAO is built around this database object.
          _bookmarkDao = new BookmarkDaoImpl(this);
        }
        return _bookmarkDao;
      }
    }
  }

  @Override
  public DetailFolderDao detailFolderDao() {
    // Same double-checked pattern as bookmarkDao; locking on this means all five getters share one
    // lock.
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
          // Built at most once per database object, as in the other getters.
          _searchDao = new SearchDaoImpl(this);
        }
        return _searchDao;
      }
    }
  }
}
