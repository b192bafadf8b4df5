/*
 * Holds one image seen in history: its id, the history time, its width and height, three ranking
 * indexes, link and thumbnail, and album and tag name lists. The id is routed through
 * AppUtils.ensureNotBlank in the constructor. equals and hashCode cover all thirteen fields, so
 * the same image recorded at two different timeHistory values gives two unequal entries.
 */
package wallpaper.hinhnen.anime.animewallpapers.models.table_room;

import app.helpers.AppUtils;

import java.util.List;
import java.util.Objects;

public class HistoryModel {
public String idImage;
public long timeHistory;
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

public HistoryModel(String idImage) {
    // The raw id is passed through AppUtils.ensureNotBlank first; the value it returns is the one
    // stored and later used by equals and hashCode.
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
    HistoryModel historyModel = (HistoryModel) o;
    // idImage is compared with plain equals and must therefore be non-null on this side, although
    // it is public and can be reassigned. The other reference fields use Objects.equals and may be
    // null; list fields need the same elements in the same order.
    return timeHistory == historyModel.timeHistory && dateImageModified == historyModel.dateImageModified
            && heightImg == historyModel.heightImg
            && indexNewest == historyModel.indexNewest
            && indexSuggest == historyModel.indexSuggest
            && indexTop == historyModel.indexTop
            && widthImg == historyModel.widthImg
            && idImage.equals(historyModel.idImage) && Objects.equals(linkImage, historyModel.linkImage)
            && Objects.equals(listNameAlbum, historyModel.listNameAlbum)
            && Objects.equals(listNameTagNormal, historyModel.listNameTagNormal)
            && Objects.equals(listNameTagPecial, historyModel.listNameTagPecial)
            && Objects.equals(thumbImage, historyModel.thumbImage);
}

@Override
public int hashCode() {
    return Objects.hash(idImage, timeHistory, dateImageModified, heightImg, indexNewest, indexSuggest, indexTop,
            linkImage, listNameAlbum, listNameTagNormal, listNameTagPecial, thumbImage, widthImg);
}


}
