/* Replacement for the z.com utility library (not to be had): JSON array to rows. */
package z.com.systemutils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONUtils {
	/** Each object of the array as a map of its values; null when the text is no array. */
	public static List<HashMap<String, Object>> getListfromJsonStr(String json) {
		try {
			JSONArray arr = new JSONArray(json);
			List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				HashMap<String, Object> map = new HashMap<String, Object>();
				for (Iterator<String> keys = obj.keys(); keys.hasNext();) {
					String key = keys.next();
					map.put(key, obj.get(key));
				}
				list.add(map);
			}
			return list;
		} catch (Exception e) {
			return null;
		}
	}
}
