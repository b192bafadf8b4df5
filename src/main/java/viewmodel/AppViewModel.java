/*
 * Holds app-wide state for MainActivity and its screens in LiveData: the status bar inset, the
 * feeds MainActivity pushes in through setters, and search results that follow a query. Bookmarks,
 * history and auto folders go straight to WallpaperRoomRepository, and its LiveData is returned
 * unchanged. Setters use setValue, so they must run on the main thread. Screens observe the
 * getters, and every observer receives a newly set value.
 */
package viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import app.helpers.AppConfig;

import java.util.List;

import wallpaper.hinhnen.anime.animewallpapers.data.room_sqlite.WallpaperRoomRepository;
import wallpaper.hinhnen.anime.animewallpapers.models.AdapterWeekModel;
import wallpaper.hinhnen.anime.animewallpapers.models.AlbumMGModel;
import wallpaper.hinhnen.anime.animewallpapers.models.ImageMGModel;
import wallpaper.hinhnen.anime.animewallpapers.models.LiveVidMGModel;
import wallpaper.hinhnen.anime.animewallpapers.models.RequestAnimeModel;
import wallpaper.hinhnen.anime.animewallpapers.models.shadermodel.FragImgModel;
import wallpaper.hinhnen.anime.animewallpapers.models.table_room.BookmarkModel;
import wallpaper.hinhnen.anime.animewallpapers.models.table_room.DetailFolderAutoTableModel;
import wallpaper.hinhnen.anime.animewallpapers.models.table_room.FolderAutoTableModel;
import wallpaper.hinhnen.anime.animewallpapers.models.table_room.HistoryModel;
import wallpaper.hinhnen.anime.animewallpapers.models.table_room.SearchMGModel;

/**
 * Shared by MainActivity and its screens: the feeds MainActivity loads, the status bar's height, and the
 * stored lists of WallpaperRoomRepository.
 */
@SuppressWarnings("unchecked")
public class AppViewModel extends AndroidViewModel {

    /**
     * One repository per view model, built from the Application so it lives as long as the view
     * model rather than any single screen.
     */
    private final WallpaperRoomRepository repository;

    /**
     * Starts at 0 so a screen observing it gets a value before the real inset is known.
     */
    private final MutableLiveData<Integer> topInset = new MutableLiveData<>(0);
    /**
     * The feed lists start with no value, so their observers are not called until MainActivity
     * sets them.
     */
    private final MutableLiveData<List<ImageMGModel>> newImages = new MutableLiveData<>();
    private final MutableLiveData<List<ImageMGModel>> trendImages = new MutableLiveData<>();
    private final MutableLiveData<List<AlbumMGModel>> albums = new MutableLiveData<>();
    private final MutableLiveData<List<FragImgModel>> categories = new MutableLiveData<>();
    private final MutableLiveData<List<LiveVidMGModel>> liveVideos = new MutableLiveData<>();
    private final MutableLiveData<List<AdapterWeekModel>> weeks = new MutableLiveData<>();
    private final MutableLiveData<List<RequestAnimeModel>> requestChannels = new MutableLiveData<>();
    /**
     * Starts as an empty string, so as soon as searchResults is observed, the repository is
     * searched with an empty keyword, before any setQuery.
     */
    private final MutableLiveData<String> query = new MutableLiveData<>("");
    /**
     * Built once in the constructor. switchMap maps each new query to the repository's LiveData
     * for that keyword and stops following the previous one.
     */
    private final LiveData<List<SearchMGModel>> searchResults;

    public AppViewModel(@NonNull Application application) {
        super(application);
        repository = new WallpaperRoomRepository(application);
        // Must come after repository is assigned. The bound method reference reads repository at
        // this point, and a null receiver would throw NullPointerException.
        searchResults = Transformations.switchMap(query, repository::searchImages);
    }

    /**
     * The status bar's height, which the screens keep clear at their top.
     */
    public void setTopInset(int inset) {
        // setValue notifies active observers at once and throws if called off the main thread.
        topInset.setValue(inset);
    }

    public LiveData<Integer> getTopInset() {
        return topInset;
    }

    public void setRecentImages(List<ImageMGModel> images) {
        // Setter and getter names differ here. This fills newImages, read through getNewImages;
        // setFeaturedImages fills trendImages, and setSuggestions fills requestChannels.
        newImages.setValue(images);
    }

    public LiveData<List<ImageMGModel>> getNewImages() {
        return newImages;
    }

    public void setFeaturedImages(List<ImageMGModel> images) {
        trendImages.setValue(images);
    }

    public LiveData<List<ImageMGModel>> getTrendImages() {
        return trendImages;
    }

    public void setAlbums(List<AlbumMGModel> list) {
        albums.setValue(list);
    }

    public LiveData<List<AlbumMGModel>> getAlbums() {
        return albums;
    }

    public void setCategories(List<FragImgModel> list) {
        categories.setValue(list);
    }

    public LiveData<List<FragImgModel>> getCategories() {
        return categories;
    }

    public void setLiveVideos(List<LiveVidMGModel> list) {
        liveVideos.setValue(list);
    }

    public LiveData<List<LiveVidMGModel>> getLiveVideos() {
        return liveVideos;
    }

    public void setWeeks(List<AdapterWeekModel> list) {
        weeks.setValue(list);
    }

    public LiveData<List<AdapterWeekModel>> getWeeks() {
        return weeks;
    }

    public void setSuggestions(List<RequestAnimeModel> list) {
        requestChannels.setValue(list);
    }

    public LiveData<List<RequestAnimeModel>> getRequestChannels() {
        return requestChannels;
    }

    /**
     * Saves the search feed into the search index.
     */
    public void setSearchList(List<SearchMGModel> list) {
        // Only writes through the repository; query is not touched. searchResults shows whatever
        // repository.searchImages gives for the current keyword.
        repository.cacheImages(list);
    }

    public void setQuery(String keyword) {
        // searchResults, once observed, switches to the repository's results for this keyword.
        query.setValue(keyword);
    }

    /**
     * The search index filtered by the last query.
     */
    public LiveData<List<SearchMGModel>> getSearchResults() {
        return searchResults;
    }

    public LiveData<List<BookmarkModel>> getBookmarks() {
        // Returns the repository's LiveData as is. Each call asks the repository again; nothing is
        // cached here.
        return repository.getBookmarks();
    }

    public void addBookmark(ImageMGModel image) {
        // Writes go straight to the repository and return nothing. Screens see the change only
        // through getBookmarks.
        repository.addBookmark(image);
    }

    public void removeBookmark(String idImage) {
        repository.deleteBookmarks(idImage);
    }

    public LiveData<List<HistoryModel>> getHistoryList() {
        return repository.getHistory();
    }

    public void saveHistory(ImageMGModel image) {
        // History works the same way: the write goes to the repository and shows up through
        // getHistoryList.
        repository.addHistory(image);
    }

    public void clearHistory() {
        repository.clearHistory();
    }

    public LiveData<List<FolderAutoTableModel>> getFolders(String userCode) {
        // Folders are listed by the userCode passed in, while fetchPin deletes using AppConfig's
        // user id. Listing and deleting refer to the same user only when callers pass that same id
        // here.
        return repository.getFolderAutos(userCode);
    }

    public void insertFolderAuto(FolderAutoTableModel folder) {
        repository.addFolderAuto(folder);
    }

    public void insertDetailFolderAuto(DetailFolderAutoTableModel image) {
        repository.addDetailFolderAuto(image);
    }

    public LiveData<List<DetailFolderAutoTableModel>> getPinImages(String pinId) {
        // Returns the repository's LiveData of image rows for pinId, unchanged.
        return repository.getDetailFolderAutos(pinId);
    }

    /**
     * Empties the folder: its images leave it (their files in savePath stay, other folders may hold them).
     */
    public void savePinImages(String pinId, String savePath) {
        // Deletes the detail rows for pinId through deleteDetailFolderAuto; the folder row itself
        // is removed separately, by fetchPin.
        repository.deleteDetailFolderAuto(pinId);
    }

    /**
     * Drops the emptied folder of this user.
     */
    public void fetchPin(String pinId) {
        // The user id is read from AppConfig through getApplication at call time, so the delete
        // always uses the current user's id.
        repository.deleteFolderAuto(pinId, AppConfig.getInstance().getUserId(getApplication()));
    }
}
