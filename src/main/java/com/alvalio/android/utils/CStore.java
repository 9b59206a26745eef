/*
 * Mirrors a few values from the activity's private preferences in fields. The constructor loads
 * them once, getters return the fields, and each setter updates its field and commits to
 * preferences at once. Changes made to the preferences elsewhere after construction are not seen.
 */
package com.alvalio.android.utils;

import android.app.Activity;
import android.content.SharedPreferences;

public class CStore {

	SharedPreferences prefs;

	private SharedPreferences.Editor editor;
	private boolean isFirst;
	private boolean isPurchase;
	public int visited;
	public int maxVisit;
	private String sid;
	private int order;

	public CStore(Activity activity) {
		prefs = activity.getPreferences(Activity.MODE_PRIVATE);
		editor = prefs.edit();

		LoadData();
	}

	private void LoadData() {
		// Defaults for a fresh install are: first run true, not purchased, 0 visits, a limit of
		// 100, no session ID and order 0.
		isFirst = prefs.getBoolean("isInstall", true);
		isPurchase = prefs.getBoolean("isPurchase", false);
		visited = prefs.getInt("visited", 0);
		maxVisit = prefs.getInt("maxVisit", 100);

		sid = prefs.getString("sid", "");
		order = prefs.getInt("order", 0);
	}

	public String getSID() {
		return sid;
	}


	public void setSID( String sid) {
		this.sid = sid;
		editor.putString("sid", sid);
		// commit writes synchronously, so the value survives even if the process ends right after.
		editor.commit();
	}

	
	
	public int getOrder() {
		return order;
	}


	public void setOrder(int order) {
		this.order = order;
		editor.putInt("order", order);
		editor.commit();
	}


	public boolean isFirst() {
		return isFirst;
	}

	public void setFirst(boolean isInstall) {
		this.isFirst = isInstall;
		editor.putBoolean("isInstall", isInstall);
		editor.commit();
	}

	
	
	public int getVisited() {
		// Returns half the stored count, rounded down: a stored 7 gives 3. setVisited stores its
		// argument unchanged.
		return visited/2;
	}

	public void setVisited(int visited) {
		this.visited = visited;
		editor.putInt("visited", visited);
		editor.commit();
	}

	public int getMaxVisit() {
		return maxVisit;
	}

	public void setMaxVisit(int maxVisit) {
		this.maxVisit = maxVisit;
		editor.putInt("maxVisit", maxVisit);
		editor.commit();
	}

	public boolean isPurchase() {
		return isPurchase;
	}

	public void setPurchase(boolean isPurchase) {
		this.isPurchase = isPurchase;
		editor.putBoolean("isPurchase", isPurchase);
		editor.commit();
	}
	
}
