/*
 * Holds the server endpoints, each built from the one base address, and the keys used for cached
 * filters and search history. SceneryListActivity and BusListActivity append query parameters to
 * the list endpoints that end in "?", and BusLocusMapActivity reuses the bus list endpoint.
 */
package com.dravevel.android.emergentpro.common;

/**
 * 常量：后台地址（本机的后台替身）与缓存键
 */
public class Constant1 {
	/** 后台根地址，图片等相对地址也拼在其后 */
	public static final String URL = "http://127.0.0.1:18080/";

	/**
	 * Login with the device identifier, or with a phone number together with it.
	 */
	public static final String LOGINTOMAC = URL + "app/loginMac";
	public static final String LOGINWITHPHONRANDMAC = URL + "app/loginPhone";
	/**
	 * These endpoints return the region and type options that are turned into EType lists for the
	 * filter dialogs.
	 */
	public static final String REGIONLISTURL = URL + "app/regions";
	public static final String HOTELTYPEURL = URL + "app/types/hotel";
	public static final String TRAVELTYPEURL = URL + "app/types/agency";
	public static final String VIEWTYPEURL = URL + "app/types/scenic";
	public static final String GUIDETYPEURL = URL + "app/types/guide";
	/**
	 * Content lists: scenic spots, hot spots, video counts and lists, and detail pages.
	 */
	public static final String ALLSECENICSURL = URL + "app/indexScenics";
	public static final String HOTSCENCRYURL = URL + "app/hotScenics";
	public static final String VIDEOCOUNTBYCITYURL = URL + "app/videoCity";
	public static final String VIDEOLISTURL = URL + "app/videoList";
	public static final String SCENERYDETAILSURL = URL + "app/sceneryDetail";
	/** 列表地址以"?"结尾，地图页在其后拼接"levels=..&region=.." */
	public static final String SCENERYLISTURL = URL + "app/sceneryList?";
	/**
	 * SceneryListActivity picks one of the scenic, hotel or agency lists by type and then appends
	 * "levels=" and "&region=" to it.
	 */
	public static final String HOTELLISTURL = URL + "app/hotelList?";
	public static final String TRAVELLISTURL = URL + "app/travelList?";
	/**
	 * Queried with a plate number as the search by both the bus list and the bus location screens.
	 */
	public static final String BUSLISTURL = URL + "app/busList?";
	public static final String GUIDELISTURL = URL + "app/guideList?";
	/**
	 * Returns the number of buses running, which is shown above the bus list.
	 */
	public static final String BUSNUMURL = URL + "app/busNum";
	/**
	 * Weather, the address book, emergency reports and file upload.
	 */
	public static final String WEATHERURL = URL + "app/weather";
	public static final String WEATHERCITYURL = URL + "app/weatherCities";
	public static final String ADRESSURL = URL + "app/addressList";
	public static final String EMERGENCYLISTURL = URL + "app/emergencyList";
	public static final String SAVEEMERGENCYURL = URL + "app/saveEmergency";
	public static final String UPLODEFILEURL = URL + "app/upload";

	/** 后台生成的页面 */
	public static final String HTMLREALPERSONURL = URL + "html/realPerson";
	/**
	 * Each of these pages is opened as a URL in the web view.
	 */
	public static final String HTMLSURVEYBUSINESSURL = URL + "html/business";
	public static final String HTMLSCENERYURL = URL + "html/scenery";
	public static final String HTMLHOTELURL = URL + "html/hotel";
	public static final String HTMLAGENCYURL = URL + "html/agency";
	public static final String HTMLGUIDEURL = URL + "html/guide";
	public static final String HTMLPROTECTURL = URL + "html/protect";
	/** 景区编码直接拼在其后 */
	public static final String HTMLREALNUMURL = URL + "html/realNum?resourcecode=";

	/** SpFile中筛选类型的缓存键 */
	public static final String FILTER4HOTEL = "filter4hotel";
	/**
	 * Cache keys for the filter type lists, one per category.
	 */
	public static final String FILTER4AGENCY = "filter4agency";
	public static final String FILTER4SCENERY = "filter4scenery";
	public static final String FILTER4GUIDE = "filter4guide";

	/** SpFile中地图搜索历史的键 */
	public static final String SEARCH4SCENERYMAP = "search4sceneryMap";
	/**
	 * One search-history key for each map category.
	 */
	public static final String SEARCH4HOTELMAP = "search4hotelMap";
	public static final String SEARCH4AGENCYMAP = "search4agencyMap";
	public static final String SEARCH4BUSMAP = "search4busMap";
}
