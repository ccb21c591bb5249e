/*
 * Sync payload for categories: current items and deleted entries come as two separate Catgry
 * lists, and lastSyncDate is kept as an unparsed String.
 */
package com.welnetia.api.newsfeed.model.list;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import info.lanletec.dbutils.catgry.vo.Catgry;

import java.io.Serializable;
import java.util.List;

public class CategoryList implements Serializable {

	@Expose
	private String lastSyncDate;

	/**
	 * Either list stays null when its key is missing from the JSON. Callers must check for that,
	 * because no empty list is substituted.
	 */
	@Expose
    private List<Catgry> items;

	@Expose
    private List<Catgry> deleted;

	public List<Catgry> getDeleted() {
		return deleted;
	}

	public List<Catgry> getItems() {
		return items;
	}

	public String getLastSyncDate() {
		return lastSyncDate;
	}

	public void setDeleted(List<Catgry> deleted) {
		this.deleted = deleted;
	}

	public void setItems(List<Catgry> items) {
		this.items = items;
	}

	public void setLastSyncDate(String lastSyncDate) {
		this.lastSyncDate = lastSyncDate;
	}

	@Override
	public String toString() {
		Gson gson = new GsonBuilder().serializeNulls().create();
		return gson.toJson(this);
	}
}
