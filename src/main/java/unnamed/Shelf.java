/*
 * Plain holder whose public fields are filled once, in the constructor, from a shelf JSON object
 * through JsonUtil.
 */
package unnamed;

import com.solviro.reader.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One shelf of the free page, read from an element of /recommend/shelfs data with the keys the
 * app's other shelves use (shelfName, list, type). bookArray and shelfBooks are the same list:
 * FreeShelfAdapter reads the one, FreePageCreator the other.
 */
public class Shelf {
    public String title;
    public int type;
    public JSONArray bookArray;
    public JSONArray shelfBooks;

    public Shelf(JSONObject shelf) {
        title = JsonUtil.getString(shelf, "shelfName");
        type = JsonUtil.getInt(shelf, "type");
        bookArray = JsonUtil.getJSONArray(shelf, "list");
        // The same JSONArray reference, not a copy, so a change made through either field shows in
        // both.
        shelfBooks = bookArray;
    }
}
