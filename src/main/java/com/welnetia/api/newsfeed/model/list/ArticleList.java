/*
 * Sync payload for articles: current items and deleted entries come as two separate Articl lists,
 * and lastSyncDate is kept as an unparsed String.
 */
package com.welnetia.api.newsfeed.model.list;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import info.lanletec.dbutils.articl.vo.Articl;

import java.io.Serializable;
import java.util.List;

public class ArticleList implements Serializable {
	
	@Expose
	private String lastSyncDate;
	
	/**
	 * Either list is null when its JSON key is absent, and the getters return the stored reference
	 * with no fallback to an empty list.
	 */
	@Expose
    private List<Articl> items;
	
	@Expose
    private List<Articl> deleted;

	public List<Articl> getDeleted() {
		return deleted;
	}

	public List<Articl> getItems() {
		return items;
	}

	public String getLastSyncDate() {
		return lastSyncDate;
	}

	public void setDeleted(List<Articl> deleted) {
		this.deleted = deleted;
	}

	public void setItems(List<Articl> items) {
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
