/*
 * Gson-mapped pair of a channel name and a link, read from the channel_name and link keys, and
 * compared and hashed by both values.
 */
package wallpaper.hinhnen.anime.animewallpapers.models;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class RequestAnimeModel {
    @SerializedName("channel_name")
    public String channelName;
    @SerializedName("link")
    public String linkOpen;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RequestAnimeModel that = (RequestAnimeModel) o;
        // Either string may be null, and Objects.equals counts two nulls as equal.
        return Objects.equals(channelName, that.channelName) && Objects.equals(linkOpen, that.linkOpen);
    }

    @Override
    public int hashCode() {
        return Objects.hash(channelName, linkOpen);
    }
}
