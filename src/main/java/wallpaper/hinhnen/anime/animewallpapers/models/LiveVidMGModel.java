/*
 * Gson-mapped live-video record: an id, a video link, a thumbnail, a size, a modification time,
 * three ordering indexes and a list of album names. Equality and hashing cover all ten fields.
 */
package wallpaper.hinhnen.anime.animewallpapers.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

public class LiveVidMGModel {
    /**
     * Unlike ImageMGModel.idImage, this field has no default, so a missing id_img key leaves it
     * null.
     */
    @SerializedName("id_img")
    public String idImage;

    @SerializedName("i_newest")
    public int indexNewest;

    @SerializedName("i_sgg")
    public int indexSuggest;

    @SerializedName("i_top")
    public int indexTop;

    /**
     * Read from the lik_vid key, whereas ImageMGModel reads its link from lik, so the two JSON
     * shapes are not interchangeable.
     */
    @SerializedName("lik_vid")
    public String linkVideo;

    /**
     * Album names are compared in order by List.equals, so the same names in another order make
     * two records unequal.
     */
    @SerializedName("albl")
    public List<String> listNameAlbum;

    @SerializedName("thub")
    public String thumbImage;

    @SerializedName("w_img")
    public int widthImg;
    @SerializedName("date_img_modified")
    public long dateImageModified;
    @SerializedName("h_img")
    public int heightImg;

    public LiveVidMGModel() {
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LiveVidMGModel that = (LiveVidMGModel) o;
        return indexNewest == that.indexNewest && indexSuggest == that.indexSuggest && indexTop == that.indexTop && widthImg == that.widthImg && dateImageModified == that.dateImageModified && heightImg == that.heightImg && Objects.equals(idImage, that.idImage) && Objects.equals(linkVideo, that.linkVideo) && Objects.equals(listNameAlbum, that.listNameAlbum) && Objects.equals(thumbImage, that.thumbImage);
    }

    @Override
    public int hashCode() {
        return Objects.hash(idImage, indexNewest, indexSuggest, indexTop, linkVideo, listNameAlbum, thumbImage, widthImg, dateImageModified, heightImg);
    }
}
