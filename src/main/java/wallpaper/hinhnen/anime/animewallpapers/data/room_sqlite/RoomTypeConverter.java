/*
 * Converts a list of strings to and from JSON array text with Gson.
 */
package wallpaper.hinhnen.anime.animewallpapers.data.room_sqlite;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public abstract class RoomTypeConverter {

    public static String toJson(List<String> links) {
        return new Gson().toJson(links);
    }

    public static List<String> fromJson(String json) {
        // The anonymous TypeToken keeps the List<String> type argument that erasure would drop.
        Type listType = new TypeToken<List<String>>() {
        }.getType();
        return new Gson().fromJson(json, listType);
    }
}
