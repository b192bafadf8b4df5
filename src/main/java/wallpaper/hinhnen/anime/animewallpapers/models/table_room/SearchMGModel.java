package wallpaper.hinhnen.anime.animewallpapers.models.table_room;

import json.JsonKey;

import java.util.Objects;

public class SearchMGModel {
public int idForSearch;
@JsonKey("n_search")
public String nameSearch;
@JsonKey("i_newest")
public int indexNewest;
@JsonKey("i_sgg")
public int indexSuggest;
@JsonKey("i_top")
public int indexTop;
@JsonKey("thub")
public String thumbImage;
@JsonKey("total")
public int totalImg;
@JsonKey("i_alb_tag")
public int viAlbOrTag;
/**
 * Width and height are strings here and may be null. equals compares them null-safely.
 */
@JsonKey("w_img")
public String widthImg;
@JsonKey("h_img")
public String heightImg;

/**
 * nameSearch and thumbImage are compared with plain equals, so they start empty and must not be
 * set to null.
 */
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
