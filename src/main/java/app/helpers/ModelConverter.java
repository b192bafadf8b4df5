/*
 * Copies data between the app's model types. Server results of images, albums, live videos,
 * searches and weeks become their SQL counterparts with a new list and the same total. Images
 * become bookmark, history or auto-folder rows field by field, and bookmark and history rows
 * become images again, so saved images can be shown by the same screens as downloaded ones.
 */
package app.helpers;

import java.util.ArrayList;
import java.util.List;

import wallpaper.hinhnen.anime.animewallpapers.models.AlbAndCountGTModel;
import wallpaper.hinhnen.anime.animewallpapers.models.AlbAndCountSQLModel;
import wallpaper.hinhnen.anime.animewallpapers.models.ImgAndCountGTModel;
import wallpaper.hinhnen.anime.animewallpapers.models.ImgAndCountSQLModel;
import wallpaper.hinhnen.anime.animewallpapers.models.LiveVidAndCountGTModel;
import wallpaper.hinhnen.anime.animewallpapers.models.LiveVidAndCountSQLModel;
import wallpaper.hinhnen.anime.animewallpapers.models.SearchAndCountGTModel;
import wallpaper.hinhnen.anime.animewallpapers.models.SearchAndCountSQLModel;
import wallpaper.hinhnen.anime.animewallpapers.models.WeekAndCountGTModel;
import wallpaper.hinhnen.anime.animewallpapers.models.WeekAndCountSQLModel;
import wallpaper.hinhnen.anime.animewallpapers.models.ImageMGModel;
import wallpaper.hinhnen.anime.animewallpapers.models.table_room.BookmarkModel;
import wallpaper.hinhnen.anime.animewallpapers.models.table_room.DetailFolderAutoTableModel;
import wallpaper.hinhnen.anime.animewallpapers.models.table_room.HistoryModel;

/**
 * Turns models as the content server sends them (GT) into the models handed to the screens (SQL). A missing list
 * becomes an empty one, since the screens read the lists without a null check.
 */
public class ModelConverter {

    private static final ModelConverter INSTANCE = new ModelConverter();

    public static ModelConverter getInstance() {
        return INSTANCE;
    }

    /**
     * The model must not be null; only its list may be missing.
     */
    public ImgAndCountSQLModel toImgAndCountSQL(ImgAndCountGTModel model) {
        ImgAndCountSQLModel result = new ImgAndCountSQLModel();
        // A new list, so changes on the screen side never reach the server model; null becomes
        // empty.
        result.dataResponse = copy(model.dataResponse);
        // total is copied as sent, not taken from the list's size.
        result.total = model.total;
        return result;
    }

    public AlbAndCountSQLModel toAlbAndCountSQL(AlbAndCountGTModel model) {
        AlbAndCountSQLModel result = new AlbAndCountSQLModel();
        result.dataResponse = copy(model.dataResponse);
        result.total = model.total;
        return result;
    }

    public LiveVidAndCountSQLModel toLiveVidAndCountSQL(LiveVidAndCountGTModel model) {
        LiveVidAndCountSQLModel result = new LiveVidAndCountSQLModel();
        result.dataResponse = copy(model.dataResponse);
        result.total = model.total;
        return result;
    }

    public SearchAndCountSQLModel toSearchAndCountSQL(SearchAndCountGTModel model) {
        SearchAndCountSQLModel result = new SearchAndCountSQLModel();
        result.dataResponse = copy(model.dataResponse);
        result.total = model.total;
        return result;
    }

    public WeekAndCountSQLModel toWeekAndCountSQL(WeekAndCountGTModel model) {
        WeekAndCountSQLModel result = new WeekAndCountSQLModel();
        result.dataResponse = copy(model.dataResponse);
        result.total = model.total;
        return result;
    }

    /**
     * A shallow copy: a new ArrayList whose elements are shared with the source. Example: null
     * gives [], and [a, b] gives a new [a, b].
     */
    private static <T> List<T> copy(List<T> list) {
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public BookmarkModel toBookmarkModel(ImageMGModel image) {
        // The id is passed to the constructor and the other fields are copied one by one; the
        // three name lists are assigned, not copied, so the bookmark shares them with the image.
        BookmarkModel model = new BookmarkModel(image.idImage);
        model.dateImageModified = image.dateImageModified;
        model.heightImg = image.heightImg;
        model.widthImg = image.widthImg;
        model.indexNewest = image.indexNewest;
        model.indexSuggest = image.indexSuggest;
        model.indexTop = image.indexTop;
        // Links are copied as stored, without the size parameters appendParam adds.
        model.linkImage = image.linkImage;
        model.thumbImage = image.thumbImage;
        model.listNameAlbum = image.listNameAlbum;
        model.listNameTagNormal = image.listNameTagNormal;
        model.listNameTagPecial = image.listNameTagPecial;
        return model;
    }

    public HistoryModel toHistoryModel(ImageMGModel image) {
        // Takes the same fields as toBookmarkModel, so a history row and a bookmark made from one
        // image hold the same data.
        HistoryModel model = new HistoryModel(image.idImage);
        model.dateImageModified = image.dateImageModified;
        model.heightImg = image.heightImg;
        model.widthImg = image.widthImg;
        model.indexNewest = image.indexNewest;
        model.indexSuggest = image.indexSuggest;
        model.indexTop = image.indexTop;
        model.linkImage = image.linkImage;
        model.thumbImage = image.thumbImage;
        model.listNameAlbum = image.listNameAlbum;
        model.listNameTagNormal = image.listNameTagNormal;
        model.listNameTagPecial = image.listNameTagPecial;
        return model;
    }

    public ImageMGModel toImageModel(BookmarkModel bookmark) {
        // The reverse of toBookmarkModel: the same twelve fields come back, so those fields of an
        // image are unchanged by a round trip through a bookmark.
        ImageMGModel image = new ImageMGModel();
        image.idImage = bookmark.idImage;
        image.dateImageModified = bookmark.dateImageModified;
        image.heightImg = bookmark.heightImg;
        image.widthImg = bookmark.widthImg;
        image.indexNewest = bookmark.indexNewest;
        image.indexSuggest = bookmark.indexSuggest;
        image.indexTop = bookmark.indexTop;
        image.linkImage = bookmark.linkImage;
        image.thumbImage = bookmark.thumbImage;
        image.listNameAlbum = bookmark.listNameAlbum;
        image.listNameTagNormal = bookmark.listNameTagNormal;
        image.listNameTagPecial = bookmark.listNameTagPecial;
        return image;
    }

    public ImageMGModel toImageModelFromHistory(HistoryModel history) {
        // The reverse of toHistoryModel, field for field.
        ImageMGModel image = new ImageMGModel();
        image.idImage = history.idImage;
        image.dateImageModified = history.dateImageModified;
        image.heightImg = history.heightImg;
        image.widthImg = history.widthImg;
        image.indexNewest = history.indexNewest;
        image.indexSuggest = history.indexSuggest;
        image.indexTop = history.indexTop;
        image.linkImage = history.linkImage;
        image.thumbImage = history.thumbImage;
        image.listNameAlbum = history.listNameAlbum;
        image.listNameTagNormal = history.listNameTagNormal;
        image.listNameTagPecial = history.listNameTagPecial;
        return image;
    }

    public List<ImageMGModel> toImageListFromBookmarks(List<BookmarkModel> bookmarks) {
        List<ImageMGModel> images = new ArrayList<>();
        // Keeps the bookmarks' order; the list must not be null, as it is iterated directly.
        for (BookmarkModel bookmark : bookmarks) images.add(toImageModel(bookmark));
        return images;
    }

    public List<ImageMGModel> toImageListFromHistory(List<HistoryModel> history) {
        List<ImageMGModel> images = new ArrayList<>();
        // Keeps the order of the history rows; the list must not be null.
        for (HistoryModel item : history) images.add(toImageModelFromHistory(item));
        return images;
    }

    public DetailFolderAutoTableModel toDetailFolderAutoTableModel(ImageMGModel image) {
        // Unlike bookmark and history rows, no thumbImage is copied, so an auto-folder row holds
        // linkImage alone.
        DetailFolderAutoTableModel model = new DetailFolderAutoTableModel();
        // Fields are set after a no-argument constructor, while bookmarks and history take the id
        // in theirs.
        model.idImage = image.idImage;
        model.dateImageModified = image.dateImageModified;
        model.heightImg = image.heightImg;
        model.widthImg = image.widthImg;
        model.indexNewest = image.indexNewest;
        model.indexSuggest = image.indexSuggest;
        model.indexTop = image.indexTop;
        model.linkImage = image.linkImage;
        model.listNameAlbum = image.listNameAlbum;
        model.listNameTagNormal = image.listNameTagNormal;
        model.listNameTagPecial = image.listNameTagPecial;
        return model;
    }
}
