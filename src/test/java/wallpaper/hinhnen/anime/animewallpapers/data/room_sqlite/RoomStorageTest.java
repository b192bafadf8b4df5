/*
 * Exercises WallpaperRoomRepository against a real Room database that each test creates fresh and
 * closes afterwards. Most writes are asynchronous, so results are read through the repository's
 * LiveData queries. await keeps such a query observed, while waitFor polls and idles the main
 * looper until a predicate holds. seed fills the bookmark or history table with 301 old rows in
 * raw SQL. reopen edits the database file outside Room and then builds a new repository over it,
 * to test the schema check. db and count give the tests direct SQL access to the same database.
 */
package wallpaper.hinhnen.anime.animewallpapers.data.room_sqlite;

import static org.junit.Assert.*;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import wallpaper.hinhnen.anime.animewallpapers.models.ImageMGModel;
import wallpaper.hinhnen.anime.animewallpapers.models.table_room.*;

@RunWith(RobolectricTestRunner.class)
public class RoomStorageTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private WallpaperRoomRepository repo;

    @Before
    public void open() {
        // Clearing the shared instance makes the repository build a new database instead of
        // reusing one from an earlier test.
        MyRoomDatabase.instance = null;
        repo = new WallpaperRoomRepository(app);
    }

    @After
    public void close() {
        repo.database.close();
        // Cleared after closing so the next test never receives the closed database.
        MyRoomDatabase.instance = null;
    }

    @Test
    public void bookmarksListNewestFirstRemoveByIdAndPruneBeforeEachAdd() throws Exception {
        // Adds rows old1..old301 with times -999..-699, so old301 is the newest seed and old1 the
        // oldest.
        seed("table_BookmarkModel", "id_bookmark", "time_bm");
        repo.addBookmark(image("a"));
        // Pruning runs before the insert: the 301 seeds are cut to 300 by dropping old1, then a
        // makes 301 again, which leaves old2 last.
        List<BookmarkModel> list = await(repo.getBookmarks(), l -> l.size() == 301 && l.get(0).idImage.equals("a"));
        assertEquals("old2", list.get(300).idImage);
        // The album list set by image() comes back intact from the table.
        assertEquals(Arrays.asList("x"), list.get(0).listNameAlbum);
        // Keeps b's timestamp later than a's so that b sorts first.
        Thread.sleep(5);
        repo.addBookmark(image("b"));
        // Adding b prunes old2, so the count stays at 301 with b first and a second.
        await(repo.getBookmarks(), (List<BookmarkModel> l) -> l.size() == 301 && l.get(1).idImage.equals("a"));
        repo.deleteBookmarks("a", "b");
        // Removing a and b by id leaves the 299 remaining seeds, newest first, with old301 at the
        // top.
        await(repo.getBookmarks(), (List<BookmarkModel> l) -> l.size() == 299 && l.get(0).idImage.equals("old301"));
    }

    @Test
    public void historyListsNewestFirstPrunesTo300AndClears() throws Exception {
        seed("table_HistoryModel", "id_history", "time_hs");
        repo.addHistory(image("a"));
        Thread.sleep(5);
        await(repo.getHistory(), (List<HistoryModel> l) -> l.get(0).idImage.equals("a"));
        repo.addHistory(image("b"));
        // As with bookmarks, each add prunes to 300 first: a drops old1 and b drops old2, so old3
        // is now the oldest row.
        List<HistoryModel> list = await(repo.getHistory(), l -> l.size() == 301 && l.get(0).idImage.equals("b"));
        assertEquals("a", list.get(1).idImage);
        assertEquals("old3", list.get(300).idImage);
        repo.clearHistory();
        // Clearing removes the seeded rows as well as the added ones.
        await(repo.getHistory(), List::isEmpty);
    }

    @Test
    public void autoFoldersCountImagesPerUserAndDeleteWithTheirImages() throws Exception {
        repo.addFolderAuto(folder("p1", "u1"));
        repo.addFolderAuto(folder("p2", "u2"));
        repo.addDetailFolderAuto(detail("p1", "i1"));
        repo.addDetailFolderAuto(detail("p1", "i2"));
        repo.addDetailFolderAuto(detail("p2", "i1"));
        // totalImg counts only p1's two detail rows; i1's row under p2 is not counted, and u2's
        // folder is not listed for u1.
        await(repo.getFolderAutos("u1"), (List<FolderAutoTableModel> l) -> l.size() == 1 && l.get(0).totalImg == 2);
        await(repo.getDetailFolderAutos("p1"), l -> l.size() == 2);
        repo.deleteDetailFolderAuto("p1");
        repo.deleteFolderAuto("p1", "u1");
        await(repo.getDetailFolderAutos("p1"), List::isEmpty);
        // Only p2's folder row may remain, so the table is counted directly in SQL.
        waitFor(() -> count("SELECT count(*) FROM tableFolderAutoTableModel") == 1);
    }

    @Test
    public void savedSearchNamesAreAllFoundByKeyword() throws Exception {
        repo.cacheImages(Arrays.asList(search("Naruto Uzumaki", 1), search("One Piece", 2), search("Naruto Ship", 3)));
        // The lowercase prefix matches both Naruto names but not One Piece.
        List<SearchMGModel> hits = await(repo.searchImages("naru"), l -> l.size() == 2);
        // The row with the highest indexNewest, here 3, comes first.
        assertEquals("Naruto Ship", hits.get(0).nameSearch);
    }

    @Test
    public void searchFiltersAndTheIndexFollowUpdatesAndDeletes() throws Exception {
        repo.cacheImages(Arrays.asList(search("Naruto Uzumaki", 1), search("One Piece", 2)));
        // A blank keyword applies no filter and lists every cached row.
        await(repo.searchImages(" "), l -> l.size() == 2);
        // Every word must match the name, in any order: only Naruto Uzumaki has both.
        await(repo.searchImages("uzu naru"), l -> l.size() == 1);
        // The row is changed in raw SQL, bypassing the repository, so search results must follow
        // the table itself.
        db().execSQL("UPDATE SearchMGModel SET n_search = ? WHERE i_newest = 1", new Object[]{"Bleach"});
        await(repo.searchImages("naruto"), List::isEmpty);
        await(repo.searchImages("bleach"), l -> l.size() == 1);
        db().execSQL("DELETE FROM SearchMGModel WHERE i_newest = 1");
        // The deleted row also drops out of search results.
        await(repo.searchImages("bleach"), List::isEmpty);
    }

    @Test
    public void anExistingFilePassesTheSchemaCheckAndKeepsItsRows() throws Exception {
        repo.addBookmark(image("kept"));
        await(repo.getBookmarks(), l -> l.size() == 1);
        // Without Room's metadata table, the file is checked against the expected schema and
        // accepted, so its row survives.
        reopen("DROP TABLE room_master_table");
        await(repo.getBookmarks(), (List<BookmarkModel> l) -> l.size() == 1 && l.get(0).idImage.equals("kept"));
        // An extra column in the history table must fail the check. The database opens lazily, so
        // the error surfaces in db() and names the table.
        reopen("DROP TABLE room_master_table", "ALTER TABLE table_HistoryModel ADD COLUMN extra TEXT");
        Exception e = assertThrows(IllegalStateException.class, this::db);
        assertTrue(e.getMessage().contains("table_HistoryModel"));
    }

    @Test
    public void writesIgnoreNullsAndReAddingABookmarkUpdatesIt() throws Exception {
        // Null writes must be ignored, without throwing or adding rows.
        repo.addBookmark(null);
        repo.addFolderAuto(null);
        repo.addDetailFolderAuto(null);
        ImageMGModel image = image("a");
        repo.addBookmark(image);
        await(repo.getBookmarks(), l -> l.size() == 1);
        image.thumbImage = "t2";
        // Re-adding the same image replaces its row rather than adding a second one.
        repo.addBookmark(image);
        await(repo.getBookmarks(), (List<BookmarkModel> l) -> l.size() == 1 && "t2".equals(l.get(0).thumbImage));
    }

    private void seed(String table, String id, String time) {
        // A recursive CTE counts x from 1 to 301, giving id 'old' || x and time x - 1000, with
        // every other column 0.
        db().execSQL("INSERT INTO " + table + " (date_img_modified,h_img," + id + ",i_newest,i_sgg,i_top,"
                + time + ",w_img) WITH RECURSIVE n(x) AS (SELECT 1 UNION ALL SELECT x + 1 FROM n WHERE x < 301)"
                + " SELECT 0, 0, 'old' || x, 0, 0, 0, x - 1000, 0 FROM n");
    }

    private void reopen(String... sql) {
        // The path is read while the database is still open, because close() drops it.
        String path = db().getPath();
        // close() also clears the singleton, so the new repository reopens the edited file.
        close();
        SQLiteDatabase raw = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        for (String s : sql) raw.execSQL(s);
        raw.close();
        repo = new WallpaperRoomRepository(app);
    }

    private SupportSQLiteDatabase db() {
        return repo.database.getOpenHelper().getWritableDatabase();
    }

    private long count(String sql) {
        try (Cursor c = db().query(sql)) {
            // An aggregate query returns exactly one row, and its first column is read;
            // try-with-resources closes the cursor.
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    /**
     * Polls up to 500 times at 10 ms, about five seconds, idling the main looper each round so
     * posted LiveData values arrive. The final assert fails the test on timeout.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> await(LiveData<?> live, Predicate<List<T>> done) throws InterruptedException {
        LiveData<List<T>> data = (LiveData<List<T>>) live;
        Observer<List<T>> keep = v -> { };
        data.observeForever(keep);
        waitFor(() -> data.getValue() != null && done.test(data.getValue()));
        data.removeObserver(keep);
        return data.getValue();
    }

    /**
     * Sets an album list so the round trip of listNameAlbum can be checked.
     */
    private static ImageMGModel image(String id) {
        ImageMGModel i = new ImageMGModel();
        i.idImage = id;
        i.listNameAlbum = Arrays.asList("x");
        return i;
    }

    private static FolderAutoTableModel folder(String pin, String user) {
        FolderAutoTableModel f = new FolderAutoTableModel();
        f.idPin = pin;
        f.idUser = user;
        return f;
    }

    private static DetailFolderAutoTableModel detail(String pin, String image) {
        DetailFolderAutoTableModel d = new DetailFolderAutoTableModel();
        d.idPin = pin;
        d.idImage = image;
        return d;
    }

    private static SearchMGModel search(String name, int newest) {
        SearchMGModel m = new SearchMGModel();
        m.nameSearch = name;
        m.indexNewest = newest;
        return m;
    }
}
