/*
 * Wraps one AllGroups snapshot together with a lastSyncDate, which is kept as the String it was
 * received as and is never parsed.
 */
package com.welnetia.api.newsfeed.model.list;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.welnetia.api.newsfeed.model.AllGroups;

import java.io.Serializable;

public class AllGroupsList implements Serializable {
	
	@Expose
	private String lastSyncDate;
	
	@Expose
    private AllGroups items;

	public AllGroups getItems() {
		return items;
	}

	public String getLastSyncDate() {
		return lastSyncDate;
	}

	public void setItems(AllGroups items) {
		this.items = items;
	}

	public void setLastSyncDate(String lastSyncDate) {
		this.lastSyncDate = lastSyncDate;
	}

	@Override
	public String toString() {
		// serializeNulls makes a missing items or date show up as null in the JSON text.
		Gson gson = new GsonBuilder().serializeNulls().create();
		return gson.toJson(this);
	}
}
