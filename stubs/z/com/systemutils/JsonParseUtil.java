/* Replacement for the z.com utility library (not to be had): JSON to maps, lists and strings. */
package z.com.systemutils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParseUtil {
	public static Map<String, Object> json2Map(String json) {
		try {
			return toMap(new JSONObject(json));
		} catch (Exception e) {
			return new HashMap<String, Object>();
		}
	}

	private static Map<String, Object> toMap(JSONObject obj) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		for (Iterator<String> keys = obj.keys(); keys.hasNext();) {
			String key = keys.next();
			map.put(key, convert(obj.get(key)));
		}
		return map;
	}

	/** Objects become maps, arrays lists, and every other value its text. */
	private static Object convert(Object value) throws Exception {
		if (value instanceof JSONObject) {
			return toMap((JSONObject) value);
		}
		if (value instanceof JSONArray) {
			JSONArray arr = (JSONArray) value;
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < arr.length(); i++) {
				list.add(convert(arr.get(i)));
			}
			return list;
		}
		return String.valueOf(value);
	}
}
