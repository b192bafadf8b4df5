package app.helpers;

import wallpaper.hinhnen.anime.animewallpapers.models.ImageMGModel;
import wallpaper.hinhnen.anime.animewallpapers.models.table_room.BookmarkModel;
import wallpaper.hinhnen.anime.animewallpapers.models.table_room.HistoryModel;

/**
 * Copies an image as received into the rows the database keeps of it.
 */
public class ModelConverter {

    private static final ModelConverter INSTANCE = new ModelConverter();

    public static ModelConverter getInstance() {
        return INSTANCE;
    }

    public BookmarkModel toBookmarkModel(ImageMGModel image) {
        BookmarkModel model = new BookmarkModel(image.idImage);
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

    public HistoryModel toHistoryModel(ImageMGModel image) {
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
}
