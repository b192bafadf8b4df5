/*
 * Holds an integer id and an n_search string, with no behaviour of its own.
 */
package wallpaper.hinhnen.anime.animewallpapers.models.table_room;

public class Fts4_SearchMGModel {

public int id;
public String n_search;
}
