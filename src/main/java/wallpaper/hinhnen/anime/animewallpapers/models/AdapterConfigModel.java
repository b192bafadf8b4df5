/*
 * Holds one settings-list row: a title, a description, a SlideshowSetting value and the state of
 * its switch. Equality and hashing cover all four fields, so two rows with the same content
 * compare equal and hash alike.
 */
package wallpaper.hinhnen.anime.animewallpapers.models;

import app.model.SlideshowSetting;

import app.helpers.AppUtils;

import java.util.Objects;

public class AdapterConfigModel {
    /**
     * The constructor never sets this, so it starts false. It takes part in equals and hashCode,
     * so toggling it changes the row's hash.
     */
    public boolean isSwitchEnable;
    public String description;
    public SlideshowSetting eConfigLer;
    public String title;

    public AdapterConfigModel(String title, String description, SlideshowSetting eConfigLer) {
        this.description = AppUtils.getInstance().ensureNotBlank(description);
        this.eConfigLer = eConfigLer;
        this.title = AppUtils.getInstance().ensureNotBlank(title);
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AdapterConfigModel that = (AdapterConfigModel) o;
        return isSwitchEnable == that.isSwitchEnable && Objects.equals(description, that.description) && eConfigLer == that.eConfigLer && Objects.equals(title, that.title);
    }

    @Override
    public int hashCode() {
        return Objects.hash(description, eConfigLer, title, isSwitchEnable);
    }

}
