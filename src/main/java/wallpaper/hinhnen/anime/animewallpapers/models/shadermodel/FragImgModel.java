/*
 * Holds a record that Gson fills from the JSON keys vl_key, str, name_file and name_luma_img, and
 * gives it value equality and a matching hash over those four fields.
 */
package wallpaper.hinhnen.anime.animewallpapers.models.shadermodel;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

public class FragImgModel {

@SerializedName("vl_key")
public List<StringAndFloatModel> stringAndFloatModels;
@SerializedName("str")
public String data;
@SerializedName("name_file")
public String nameFile;
@SerializedName("name_luma_img")
public List<String> nameLumaImg;

@Override
public boolean equals(Object obj) {
    if (this == obj)
        return true;
    if (obj == null)
        return false;
    if (getClass() != obj.getClass())
        return false;
    FragImgModel fragImgModel = (FragImgModel) obj;
    // Any field may be null, so Objects.equals is used; the two lists match only with the same
    // elements in the same order, each element compared by its own equals.
    return Objects.equals(this.stringAndFloatModels, fragImgModel.stringAndFloatModels)
            && Objects.equals(this.data, fragImgModel.data)
            && Objects.equals(this.nameFile, fragImgModel.nameFile)
            && Objects.equals(this.nameLumaImg, fragImgModel.nameLumaImg);
}

@Override
public int hashCode() {
    return Objects.hash(stringAndFloatModels, data, nameFile, nameLumaImg);
}
}
