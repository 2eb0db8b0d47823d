/*
 * Builds ArrayList<EType> option lists for filter menus, where the key is shown, the value is used
 * as the filter and a flag marks the selection. The data comes from JSON cached in SpFile, from
 * string resources or from fixed arrays. Many builders prepend a head entry keyed by
 * SplashActivity.propertiesmap "searchLevel" or "cityName" with an empty value, which means no
 * filter. initYear and initMonth both reparse the cached dates through initDate, and getTypeId
 * turns selected entries back into a comma-separated value string. Several methods return null
 * when the cache is empty or parsing fails, so callers must check for null.
 */
package com.dravevel.android.emergentpro.common;

import android.app.Activity;
import android.content.Context;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.splash.SplashActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import z.com.basic.SpFile;
import z.com.basic.zDataUtil;
import z.com.systemutils.HelpUtils;

/**
 * 初始化数据源
 *
 */
public class InitList {

	/**
	 * 获取选中项的值，以逗号分隔
	 * getTypeId
	 * @param list
	 * @return
	 */
	public static String getTypeId(ArrayList<EType> list){
		// Each selected item's value is appended with a trailing comma, so selected values "a" and
		// "b" give "a,b," before the last comma is cut off.
		String type = "";
		try {
			if(list != null){
				int size = list.size();
				for(int i = 0; i < size ; i++){
					type += (list.get(i).isSelect() ? list.get(i).getValue() + "," : "");
				}
				// 去掉最后一个,
				type = type.substring(0, type.length() - 1);
			}
		} catch (Exception e) {
		}
		// A null list returns the empty string; if nothing is selected, substring(0, -1) throws
		// and the empty catch leaves the empty string in place.
		return type;
	}

	/**
	 * 初始化筛选日期
	 * 
	 * @return
	 */
	public static ArrayList<EType> initDate() {
		// Stays null when the "newsDate" cache is empty or parsing throws; otherwise it holds one
		// entry per year whose value is that year's months joined by commas.
		ArrayList<EType> list = null;
		// Comma-terminated record of the years already added, used to decide whether an element
		// starts a new year or extends an existing one.
		String years = "";
		if(HelpUtils.isnotNull(SpFile.getString("newsDate"))){
			list = new ArrayList<EType>();
			try {
				JSONArray jsonArray = new JSONArray(SpFile.getString("newsDate"));
				if(jsonArray != null && jsonArray.length() >= 1){
					int size = jsonArray.length();
					for(int i = 0 ; i < size; i++){
						JSONObject js = jsonArray.getJSONObject(i);
						
						// Example: [{year:2016,m:1},{year:2016,m:2},{year:2017,m:5}] yields keys
						// 2016 and 2017 with values "1,2" and "5"; the inner loop finds the
						// existing entry for the year and appends the month to it.
						if(list.size() != 0 && years.contains(js.getString("year") + ",")){

							int slsize = list.size();
							for(int s = 0; s < slsize ;s++){
								if(list.get(s).getKey().equals(js.getString("year"))){
									list.get(s).setValue(list.get(s).getValue() + "," + js.getString("m"));
								}
							}
						}else{
							years += (js.getString("year") + ",");

							EType type = new EType();
							type.setKey(js.getString("year"));
							type.setValue(js.getString("m"));
							list.add(type);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				list = null;
			}
		}
		return list;
	}
	
	
	/**
	 * 初始化游记月份
	 * 
	 * @param context
	 * @return
	 */
	public static ArrayList<EType> initJourneyMonth(Context context) {
		// Index 0 of the resource array gets an empty value so it acts as the no-filter choice;
		// every other entry uses its text as both key and value.
		String[] mons = context.getResources().getStringArray(R.array.journeyMonth);
		ArrayList<EType> list = new ArrayList<EType>();
		int size = mons.length;
		for (int i = 0; i < size; i++) {
			EType type = new EType();
			type.setKey(mons[i]);
			if(i == 0){
				type.setValue("");
			}else{
				type.setValue(mons[i]);
			}
			list.add(type);
		}
		return list;
	}

	/**
	 * 初始化游记景区
	 *
	 */
	public static ArrayList<EType> initJourneyScenic(String jsonString) {
		// The head entry is added before parsing, so bad JSON still leaves the head plus any
		// entries parsed before the failure.
		ArrayList<EType> list = new ArrayList<EType>();

		EType type = new EType();
		type.setKey(SplashActivity.propertiesmap.get("searchLevel"));
		type.setValue("");
		list.add(type);
		try {
			JSONArray jsonArray = new JSONArray(jsonString);
			int size = jsonArray.length();
			for (int i = 0; i < size; i++) {
				JSONObject js = jsonArray.getJSONObject(i);
				EType type1 = new EType();
				type1.setKey(js.getString("name"));
				// The shown name maps to its resource code as the filter value.
				type1.setValue(js.getString("resourcecode"));
				list.add(type1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}
	
	
	/**
	 * 初始化游记年份
	 * 
	 * @param context
	 * @return
	 */
	public static ArrayList<EType> initJourneyYear(Context context) {
		// Same layout as initJourneyMonth: the first array item is the empty-valued no-filter
		// choice.
		String[] years = context.getResources().getStringArray(R.array.journeyYear);
		ArrayList<EType> list = new ArrayList<EType>();
		int size = years.length;
		for (int i = 0; i < size; i++) {
			EType type = new EType();
			type.setKey(years[i]);
			if(i == 0){
				type.setValue("");
			}else{
				type.setValue(years[i]);
			}
			list.add(type);
		}
		return list;
	}

	/**
	 * 初始化年份
	 * 
	 * @return
	 */
	public static ArrayList<EType> initYear() {

		// Returns null whenever initDate does, so callers get null rather than an empty list when
		// no dates are cached.
		ArrayList<EType> years = null;
		ArrayList<EType> list = initDate();

		if (list != null) {
			years = new ArrayList<EType>();

			EType type = new EType();
			type.setKey(SplashActivity.propertiesmap.get("searchLevel"));
			type.setValue("");
			years.add(type);
			int size = list.size();
			for (int i = 0; i < size; i++) {
				EType t = new EType();
				t.setKey(list.get(i).getKey());
				// Each year is both key and value; the entry equal to zDataUtil.getCurrentYear()
				// is preselected, so nothing is selected when the current year is absent.
				t.setValue(list.get(i).getKey());
				if (zDataUtil.getCurrentYear().equals(list.get(i).getKey())) {
					t.setSelect(true);
					
				}
				years.add(t);
			}
		}
		return years;
	}
	
	/**
	 * 初始化月份
	 * 
	 * @param years
	 * @return
	 */
	public static ArrayList<EType> initMonth(String years) {
		// Reparses the cached dates on each call and returns the months of the first year equal to
		// the argument, or null if no year matches or nothing is cached.
		ArrayList<EType> list = initDate();
		
		if (list != null) {
			int size = list.size();
			for (int i = 0; i < size; i++) {
				if(list.get(i).getKey().equals(years)){
					ArrayList<EType> mons = new ArrayList<EType>();
					
					EType type = new EType();
					type.setKey(SplashActivity.propertiesmap.get("searchLevel"));
					type.setValue("");
					mons.add(type);
					
					
					// Splits the comma-joined months built by initDate, e.g. "1,2" into "1" and
					// "2"; the one equal to the current month is preselected.
					String[] m = list.get(i).getValue().split(",");
					
					int msize = m.length;
					for(int mi = 0; mi < msize ; mi++){
						EType t = new EType();
						t.setKey(m[mi]);
						t.setValue(m[mi]);
						if (zDataUtil.getCurrentMonth().equals(m[mi])) {
							t.setSelect(true);
						}
						mons.add(t);
					}
					return mons;
				}
			}
		}
		return null;
	}
	

	/**
	 * 初始化城市
	 * 
	 * @return
	 */
	public static ArrayList<EType> initCity() {
		// Null when "newsCity" is empty, parses to an empty array, or throws.
		ArrayList<EType> list = null;
		if(HelpUtils.isnotNull(SpFile.getString("newsCity"))){
			try {
				JSONArray json = new JSONArray(SpFile.getString("newsCity"));
				if(json != null && json.length() >= 1){
					list = new ArrayList<EType>();
					int size = json.length();
					for(int i = 0 ; i < size ; i++){
						JSONObject js = json.getJSONObject(i);
						EType type = new EType();
						// Only the first element is preselected.
						if(i == 0){
							type.setSelect(true);
						}
						// The key combines name and total, e.g. name X with total 5 reads
						// "X（共有监控5个）".
						type.setKey(js.getString("name") + "（共有监控" + js.getString("total") + "个）");
						// The city matching the configured cityName gets an empty value, so
						// choosing it applies no region filter; the others carry their region
						// code.
						if(js.getString("name").equals(SplashActivity.propertiesmap.get("cityName"))){
							type.setValue("");
						}else{
							type.setValue(js.getString("region"));
						}
						list.add(type);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				list = null;
			}
		}
		return list;
	}
	
	/**
	 * 初始化城市状态
	 * 
	 * @return
	 */
	public static ArrayList<EType> initCityState() {
		ArrayList<EType> list = null;
		if(HelpUtils.isnotNull(SpFile.getString("vedioCity"))){
			try {
				JSONArray json = new JSONArray(SpFile.getString("vedioCity"));
				if(json != null && json.length() >= 1){
					list = new ArrayList<EType>();
					// The head entry stands for the whole city and is preselected; its key is
					// rewritten after the loop, once the total is known.
					EType allType = new EType();
					allType.setKey(SplashActivity.propertiesmap.get("cityName"));
					allType.setSelect(true);
					allType.setValue("");
					list.add(allType);
					int total = 0;
					int size = json.length();
					for(int i = 0 ; i < size ; i++){
						JSONObject js = json.getJSONObject(i);
						EType type = new EType();
						type.setSelect(false);
						
						// getInt throws when "total" is not numeric, and the catch then discards
						// the whole list.
						total += js.getInt("total");
						
						type.setKey(js.getString("name") + "（" + js.getString("total") + "个）");
						type.setValue(js.getString("region"));
						list.add(type);
					}
					// Example: totals 3 and 4 give a head key of cityName followed by "（7个）".
					allType.setKey(SplashActivity.propertiesmap.get("cityName") + "（"+ (total) + "个）");
				}
			} catch (Exception e) {
				e.printStackTrace();
				list = null;
			}
		}
		return list;
	}

	/**
	 * 初始化专题
	 *
	 * @return
	 */
	public static ArrayList<EType> initTopic() {
		ArrayList<EType> list = null;
		if(HelpUtils.isnotNull(SpFile.getString("newsTopic"))){
			try {
				JSONArray json = new JSONArray(SpFile.getString("newsTopic"));
				if(json != null && json.length() >= 1){
					list = new ArrayList<EType>();
					// A preselected head with an empty value means no topic filter; each topic
					// maps its name to its "sourcescenery" value.
					EType type = new EType();
					type.setKey(SplashActivity.propertiesmap.get("searchLevel"));
					type.setValue("");
					type.setSelect(true);
					list.add(type);
					int size = json.length();
					for(int i = 0 ; i < size ; i++){
						JSONObject js = json.getJSONObject(i);
						EType type1 = new EType();
						type1.setKey(js.getString("name"));
						type1.setValue(js.getString("sourcescenery"));
						list.add(type1);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				list = null;
			}
		}
		return list;
	}

	/**
	 * 初始化景区类型
	 * 
	 * @return
	 */
	public static ArrayList<EType> initScenicType() {
		// Always returns a non-null list, because the preselected head is added first.
		ArrayList<EType> list = new ArrayList<EType>();
		
		EType type = new EType();
		type.setKey(SplashActivity.propertiesmap.get("searchLevel"));
		type.setValue("");
		type.setSelect(true);
		list.add(type);
		
		// Cached FILTER4SCENERY JSON supplies slevel as the key and type as the value; a parse
		// failure keeps only the entries added so far.
		if(HelpUtils.isnotNull(SpFile.getString(Constant1.FILTER4SCENERY))){
			
			try {
				JSONArray jsonArray = new JSONArray(SpFile.getString(Constant1.FILTER4SCENERY));
				
				if(jsonArray != null && jsonArray.length() >= 1){
					int size = jsonArray.length();
					for(int i = 0 ; i < size ; i++){
						JSONObject js  = jsonArray.getJSONObject(i);
						EType t = new EType();
						t.setKey(js.getString("slevel"));
						t.setValue(js.getString("type"));
						t.setSelect(false);
						list.add(t);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			// Used when nothing is cached: each level name serves as both key and value.
			String[] names = { "AAAAA级", "AAAA级", "AAA及其以下" };
			int size = names.length;
			for (int i = 0; i < size; i++) {
				EType t = new EType();
				t.setKey(names[i]);
				t.setValue(names[i]);
				if ("AAAAA".equals(t.getKey())) {
					t.setSelect(true);
				} else {
					t.setSelect(false);
				}
				list.add(t);
			}	
		}
		return list;
	}
	
	
	/**
	 * 初始化接口城市
	 * 
	 * @param cityName
	 *            指定哪一个城市为选中
	 * @return
	 */
	public static ArrayList<EType> initCities(Activity activity,String cityName,boolean isAll) {

		// Cached "cities" JSON takes priority; otherwise the R.array.cities resource is used, with
		// each item split on "-" into name and region code.
		ArrayList<EType> list = null;
		if(HelpUtils.isnotNull(SpFile.getString("cities"))){
			list = initCities(SpFile.getString("cities"),cityName,isAll);
		}else{
			String[] str = activity.getResources().getStringArray(R.array.cities);
			list = new ArrayList<EType>();
			// With isAll, a preselected cityName head with an empty value means all cities;
			// without it, no fallback entry is selected.
			if(isAll){
				EType type = new EType();
				type.setKey(SplashActivity.propertiesmap.get("cityName"));
				type.setSelect(true);
				type.setValue("");
				list.add(type);
			}
			int size = str.length;
			for (int i = 0; i < size; i++) {
				EType t = new EType();
				t.setSelect(false);
				t.setKey(str[i].split("-")[0]);
				t.setValue(str[i].split("-")[1]);
				list.add(t);
			}	
		}
		return list;
	}
	
	
	/**
	 * 初始化接口城市
	 * 
	 * @param cityName
	 *            指定哪一个城市为选中
	 * @return
	 */
	private static ArrayList<EType> initCities(String jsonString,String cityName,boolean isAll) {
		// Null when the array is empty or parsing fails.
		ArrayList<EType> list = null;
		try {
			JSONArray jsonArray = new JSONArray(jsonString);
			if(jsonArray != null && jsonArray.length() >= 1){
				list = new ArrayList<EType>();
				
				if(isAll){
					EType type = new EType();
					type.setKey(SplashActivity.propertiesmap.get("cityName"));
					type.setSelect(true);
					type.setValue("");
					list.add(type);
				}

				int size = jsonArray.length();
				for(int i = 0; i < size ; i++){
					JSONObject js = jsonArray.getJSONObject(i);
					EType type = new EType();
					// An entry is selected when its cityname equals the argument; without the all
					// entry the first city is also forced selected, so two can be selected.
					type.setSelect(HelpUtils.isnotNull(cityName) && cityName.equals(js.getString("cityname")));
					if(!isAll && i == 0){
						type.setSelect(true);
					}
					type.setKey(js.getString("cityname"));
					type.setValue(js.getString("region"));
					list.add(type);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}
	
	
	/**
	 * 初始化接口分类
	 * 
	 * @param name
	 *            指定哪一个分类为选中
	 * @return
	 */
	public static ArrayList<EType> initTypes(Activity activity,int flag,String name,boolean isAll) {
		
		// Flags 1, 2 and 3 pick the hotel, agency and scenery caches, and any other value uses the
		// guide cache; the result is null when the chosen cache is empty.
		String spKey = "";
		if(flag == 1){
			spKey = Constant1.FILTER4HOTEL;
		}else if(flag == 2){
			spKey = Constant1.FILTER4AGENCY;
		}else if(flag == 3){
			spKey = Constant1.FILTER4SCENERY;
		}else{
			spKey = Constant1.FILTER4GUIDE;
		}
		ArrayList<EType> list = null;
		if(HelpUtils.isnotNull(SpFile.getString(spKey))){
			list = initTypes(SpFile.getString(spKey),flag,name,isAll);	
		}
		return list;
	}

	/**
	 * 初始化接口分类
	 * 
	 * @param name
	 *            指定哪一个分类为选中
	 * @return
	 */
	private static ArrayList<EType> initTypes(String jsonString,int flag,String name,boolean isAll) {
		ArrayList<EType> list = null;
		try {
			JSONArray jsonArray = new JSONArray(jsonString);
			
			if(jsonArray != null && jsonArray.length() >= 1){
				list = new ArrayList<EType>();
				
				if(isAll){
					EType type = new EType();
					type.setKey(SplashActivity.propertiesmap.get("searchLevel"));
					// The all entry is selected only when no name is requested.
					type.setSelect(!HelpUtils.isnotNull(name));
					type.setValue("");
					list.add(type);
				}
				
				int size = jsonArray.length() ;
				

				// Walks the array backwards, so entries appear in reverse JSON order; three items
				// come out as indices 2, 1, 0.
				for(int i = size - 1; i >= 0 ; i--){
					JSONObject js = jsonArray.getJSONObject(i);
					EType type = new EType();
					type.setSelect(HelpUtils.isnotNull(name) && name.equals(js.getString("slevel")));
					// Without the all entry, JSON index 0 (the last one appended) is forced
					// selected, in addition to any entry matching name.
					if (!isAll && i==0) {
						type.setSelect(true);
					}
					type.setKey(js.getString("slevel"));
					type.setValue(js.getString("type"));
					list.add(type);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}
	
	
	
}
