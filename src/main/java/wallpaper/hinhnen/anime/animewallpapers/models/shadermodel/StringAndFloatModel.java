/*
 * Holds one key and float value pair that Gson fills from JSON, with value equality so lists of
 * pairs in FragImgModel compare element by element.
 */
package wallpaper.hinhnen.anime.animewallpapers.models.shadermodel;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class StringAndFloatModel {

@SerializedName("key")
public String key;
@SerializedName("value")
public float value;


@Override
public boolean equals(Object obj) {
    if (this == obj)
        return true;
    if (obj == null)
        return false;
    if (getClass() != obj.getClass())
        return false;
    StringAndFloatModel stringAndFloatModel = (StringAndFloatModel) obj;
    // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike ==.
    return Float.compare(stringAndFloatModel.value, value) == 0
            && Objects.equals(this.key, stringAndFloatModel.key);
}

@Override
public int hashCode() {
    return Objects.hash(key, value);
}
}
