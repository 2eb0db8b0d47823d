package com.dravevel.android.TMap.entity;

import com.tianditu.android.maps.GeoPoint;

/** One place shown on the map and in its info page. */
public class OverlayModel {
	public String title;
	public String level;
	public String contactor;
	public String phone;
	public String address;
	/** Agencies only: the teams text, e.g. "3团/60人". */
	public String teams;
	/**
	 * Fields that no constructor sets stay null, and the info page skips null fields.
	 */
	public GeoPoint overlayPoint;
	/** 0 scenic, 1 hotel, 2 agency, 3 bus. */
	public int modelType;

	/** A scenic spot. */
	public OverlayModel(String title, String level, String address, GeoPoint overlayPoint) {
		this.title = title;
		this.level = level;
		this.address = address;
		this.overlayPoint = overlayPoint;
		this.modelType = 0;
	}

	/** A hotel (type 1) or a bus (type 3). */
	public OverlayModel(String title, String level, String contactor, String phone, String address,
			int modelType, GeoPoint overlayPoint) {
		// The chained constructor sets modelType to 0, so it is set again below.
		this(title, level, address, overlayPoint);
		this.contactor = contactor;
		this.phone = phone;
		this.modelType = modelType;
	}

	/** A travel agency. */
	public OverlayModel(String title, String level, String contactor, String phone, String address,
			String teams, GeoPoint overlayPoint) {
		// Agencies go through the hotel/bus constructor with type 2 and then add the teams text.
		this(title, level, contactor, phone, address, 2, overlayPoint);
		this.teams = teams;
	}
}
