/*
 * Gson-mapped album record: a name, a thumbnail, an image size, an image count and three ordering
 * indexes, with equality and hashing over every field.
 */
package wallpaper.hinhnen.anime.animewallpapers.models;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class AlbumMGModel {

    @SerializedName("i_newest")
    public int indexNewest;
    @SerializedName("i_sgg")
    public int indexSuggest;
    @SerializedName("i_top")
    public int indexTop;
    @SerializedName("n_alb")
    public String nameAlbum;
    @SerializedName("thub")
    public String thumbImage;
    /**
     * Width and height are read as strings here, while ImageMGModel reads the same keys as int.
     */
    @SerializedName("w_img")
    public String widthImg;
    @SerializedName("h_img")
    public String heightImg;
    @SerializedName("total")
    public int totalImg;

    /**
     * Gson builds instances through this no-argument constructor and then fills fields from JSON.
     * Keys missing from the JSON leave the ints at 0 and the strings null.
     */
    public AlbumMGModel() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AlbumMGModel that = (AlbumMGModel) o;
        return indexNewest == that.indexNewest && indexSuggest == that.indexSuggest && indexTop == that.indexTop && totalImg == that.totalImg && Objects.equals(nameAlbum, that.nameAlbum) && Objects.equals(thumbImage, that.thumbImage) && Objects.equals(widthImg, that.widthImg) && Objects.equals(heightImg, that.heightImg);
    }

    @Override
    public int hashCode() {
        return Objects.hash(indexNewest, indexSuggest, indexTop, nameAlbum, thumbImage, widthImg, heightImg, totalImg);
    }
}
