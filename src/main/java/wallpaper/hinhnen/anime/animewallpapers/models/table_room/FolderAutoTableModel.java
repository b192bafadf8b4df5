/*
 * Holds one pin entry with its owner id, thumbnail link, name and image count; its strings start
 * empty and equality and hash cover all five fields.
 */
package wallpaper.hinhnen.anime.animewallpapers.models.table_room;

import java.util.Objects;

public class FolderAutoTableModel {
public String idPin;
public String idUser;
public String linkThumb;
public String pinName;
public int totalImg;

public FolderAutoTableModel() {
    idPin = "";
    idUser = "";
    linkThumb = "";
    pinName = "";
}

@Override
public boolean equals(Object o) {
    if (this == o) {
        return true;
    }
    if (o == null || getClass() != o.getClass()) {
        return false;
    }
    FolderAutoTableModel that = (FolderAutoTableModel) o;
    // Only idPin is compared with plain equals and so must stay non-null; the other strings
    // tolerate null through Objects.equals.
    return totalImg == that.totalImg && idPin.equals(that.idPin) && Objects.equals(idUser, that.idUser)
            && Objects.equals(linkThumb, that.linkThumb) && Objects.equals(pinName, that.pinName);
}

@Override
public int hashCode() {
    return Objects.hash(idPin, idUser, linkThumb, pinName, totalImg);
}
}
