/*
 * Gson-mapped image record: an id, a link, a thumbnail, a size, a modification time, three
 * ordering indexes and three lists of album and tag names. Equality and hashing cover all twelve
 * fields.
 */
package wallpaper.hinhnen.anime.animewallpapers.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

public class ImageMGModel {
    /**
     * Starts as an empty string rather than null. Gson keeps that value when the JSON has no
     * id_img key, because it builds instances through the no-argument constructor.
     */
    @SerializedName("id_img")
    public String idImage = "";

    @SerializedName("i_newest")
    public int indexNewest;

    @SerializedName("i_sgg")
    public int indexSuggest;

    @SerializedName("i_top")
    public int indexTop;

    @SerializedName("lik")
    public String linkImage;

    @SerializedName("albl")
    public List<String> listNameAlbum;

    @SerializedName("norl")
    public List<String> listNameTagNormal;

    @SerializedName("spel")
    public List<String> listNameTagPecial;

    @SerializedName("thub")
    public String thumbImage;

    @SerializedName("w_img")
    public int widthImg;

    @SerializedName("date_img_modified")
    public long dateImageModified;


    @SerializedName("h_img")
    public int heightImg;

    /**
     * When a key is missing from the JSON, int and long fields stay 0 and the lists stay null.
     */
    public ImageMGModel() {
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ImageMGModel that = (ImageMGModel) o;
        // The three name lists are compared with List.equals, so order matters: ["a","b"] against
        // ["b","a"] makes two images unequal.
        return indexNewest == that.indexNewest && indexSuggest == that.indexSuggest && indexTop == that.indexTop && widthImg == that.widthImg && dateImageModified == that.dateImageModified && heightImg == that.heightImg && Objects.equals(idImage, that.idImage) && Objects.equals(linkImage, that.linkImage) && Objects.equals(listNameAlbum, that.listNameAlbum) && Objects.equals(listNameTagNormal, that.listNameTagNormal) && Objects.equals(listNameTagPecial, that.listNameTagPecial) && Objects.equals(thumbImage, that.thumbImage);
    }

    @Override
    public int hashCode() {
        return Objects.hash(idImage, indexNewest, indexSuggest, indexTop, linkImage, listNameAlbum, listNameTagNormal, listNameTagPecial, thumbImage, widthImg, dateImageModified, heightImg);
    }
}
