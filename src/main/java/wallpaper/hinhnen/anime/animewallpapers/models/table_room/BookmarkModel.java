/*
 * Holds one bookmarked image: its id, the bookmark time, its width and height, three ranking
 * indexes, link and thumbnail, and album and tag name lists. The id is routed through
 * AppUtils.ensureNotBlank when the object is built. equals and hashCode cover all thirteen fields,
 * so two bookmarks of the same image with different timeBookmark values are not equal.
 */
package wallpaper.hinhnen.anime.animewallpapers.models.table_room;

import app.helpers.AppUtils;

import java.util.List;
import java.util.Objects;

public class BookmarkModel {
public String idImage;
public long timeBookmark;
public long dateImageModified;
public int heightImg;
public int indexNewest;
public int indexSuggest;
public int indexTop;
public String linkImage;
public List<String> listNameAlbum;
public List<String> listNameTagNormal;
public List<String> listNameTagPecial;
public String thumbImage;
public int widthImg;

public BookmarkModel(String idImage) {
    // The given id is passed through AppUtils.ensureNotBlank before it is stored, and the stored
    // value is what equals and hashCode use.
    this.idImage = AppUtils.getInstance().ensureNotBlank(idImage);
}


@Override
public boolean equals(Object o) {
    if (this == o) {
        return true;
    }
    if (o == null || getClass() != o.getClass()) {
        return false;
    }
    BookmarkModel bookmarkModel = (BookmarkModel) o;
    // idImage is compared with plain equals, so on this side it must stay non-null even though the
    // field is public and can be reassigned. The other reference fields go through Objects.equals
    // and may be null; the lists match only with the same elements in the same order.
    return timeBookmark == bookmarkModel.timeBookmark
            && dateImageModified == bookmarkModel.dateImageModified && heightImg == bookmarkModel.heightImg
            && indexNewest == bookmarkModel.indexNewest
            && indexSuggest == bookmarkModel.indexSuggest
            && indexTop == bookmarkModel.indexTop
            && widthImg == bookmarkModel.widthImg
            && idImage.equals(bookmarkModel.idImage) && Objects.equals(linkImage, bookmarkModel.linkImage)
            && Objects.equals(listNameAlbum, bookmarkModel.listNameAlbum)
            && Objects.equals(listNameTagNormal, bookmarkModel.listNameTagNormal)
            && Objects.equals(listNameTagPecial, bookmarkModel.listNameTagPecial)
            && Objects.equals(thumbImage, bookmarkModel.thumbImage);
}

@Override
public int hashCode() {
    return Objects.hash(idImage, timeBookmark, dateImageModified, heightImg, indexNewest, indexSuggest, indexTop,
            linkImage, listNameAlbum, listNameTagNormal, listNameTagPecial, thumbImage, widthImg);
}
}
