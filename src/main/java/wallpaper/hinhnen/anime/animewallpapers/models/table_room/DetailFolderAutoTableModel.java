/*
 * Holds one image entry tied to a pin id and pin name, with its width and height, modification
 * date, three ranking indexes, link, file name with extension and album and tag name lists. The
 * constructor starts the four string identifiers as empty strings rather than null. equals and
 * hashCode cover all fourteen fields, so entries for the same image under different pins differ.
 */
package wallpaper.hinhnen.anime.animewallpapers.models.table_room;

import java.util.List;
import java.util.Objects;

public class DetailFolderAutoTableModel {
public long dateImageModified;
public int heightImg;
public String idImage;
public String idPin;
public int indexNewest;
public int indexSuggest;
public int indexTop;
public String linkImage;
public List<String> listNameAlbum;
public List<String> listNameTagNormal;
public List<String> listNameTagPecial;
public String nameImgWithExtension;
public String pinName;
public int widthImg;

/**
 * Empty strings let a freshly built object be compared and hashed before anything is filled in;
 * linkImage and the three lists still start as null.
 */
public DetailFolderAutoTableModel() {
    idImage = "";
    idPin = "";
    nameImgWithExtension = "";
    pinName = "";
}

@Override
public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    DetailFolderAutoTableModel that = (DetailFolderAutoTableModel) o;
    // idImage, idPin and nameImgWithExtension use plain equals, so they must stay non-null on this
    // side; pinName goes through Objects.equals even though it also starts empty.
    return dateImageModified == that.dateImageModified
            && heightImg == that.heightImg && indexNewest == that.indexNewest
            && indexSuggest == that.indexSuggest && indexTop == that.indexTop && widthImg == that.widthImg
            && idImage.equals(that.idImage) && idPin.equals(that.idPin)
            && Objects.equals(linkImage, that.linkImage)
            && Objects.equals(listNameAlbum, that.listNameAlbum)
            && Objects.equals(listNameTagNormal, that.listNameTagNormal)
            && Objects.equals(listNameTagPecial, that.listNameTagPecial)
            && nameImgWithExtension.equals(that.nameImgWithExtension) && Objects.equals(pinName, that.pinName);
}

@Override
public int hashCode() {
    return Objects.hash(dateImageModified, heightImg, idImage, idPin, indexNewest, indexSuggest, indexTop, linkImage,
            listNameAlbum, listNameTagNormal, listNameTagPecial, nameImgWithExtension, pinName, widthImg);
}
}
