/*
 * Holds one search entry that Gson fills from short JSON keys such as n_search, i_top and total,
 * with name, thumbnail, image count, ranking indexes and size. The constructor sets nameSearch and
 * thumbImage to empty strings, which equals compares directly. Equality and hash cover all ten
 * fields.
 */
package wallpaper.hinhnen.anime.animewallpapers.models.table_room;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class SearchMGModel {
public int idForSearch;
@SerializedName("n_search")
public String nameSearch;
@SerializedName("i_newest")
public int indexNewest;
@SerializedName("i_sgg")
public int indexSuggest;
@SerializedName("i_top")
public int indexTop;
@SerializedName("thub")
public String thumbImage;
@SerializedName("total")
public int totalImg;
@SerializedName("i_alb_tag")
public int viAlbOrTag;
/**
 * Width and height are strings here, unlike the int sizes in the table models, and may be null,
 * hence Objects.equals for them.
 */
@SerializedName("w_img")
public String widthImg;
@SerializedName("h_img")
public String heightImg;

public SearchMGModel() {
    nameSearch = "";
    thumbImage = "";
}


@Override
public boolean equals(Object o) {
    if (this == o) {
        return true;
    }
    if (o == null || getClass() != o.getClass()) {
        return false;
    }
    SearchMGModel that = (SearchMGModel) o;
    // nameSearch and thumbImage use plain equals, so they must stay non-null on this side; Gson
    // can set them to null if the JSON holds null for n_search or thub.
    return idForSearch == that.idForSearch && indexNewest == that.indexNewest && indexSuggest == that.indexSuggest
            && indexTop == that.indexTop && totalImg == that.totalImg && viAlbOrTag == that.viAlbOrTag
            && nameSearch.equals(that.nameSearch) && thumbImage.equals(that.thumbImage)
            && Objects.equals(widthImg, that.widthImg) && Objects.equals(heightImg, that.heightImg);
}

@Override
public int hashCode() {
    return Objects.hash(idForSearch, indexNewest, indexSuggest, indexTop, nameSearch, thumbImage, totalImg,
            viAlbOrTag, widthImg, heightImg);
}
}
