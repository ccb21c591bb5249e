/*
 * Sync payload for channels: current items and deleted entries come as two separate Channl lists,
 * and lastSyncDate is kept as an unparsed String.
 */
package com.welnetia.api.newsfeed.model.list;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import info.lanletec.dbutils.channl.vo.Channl;

import java.io.Serializable;
import java.util.List;

public class ChannelList implements Serializable {
	
	@Expose
	private String lastSyncDate;
	
	/**
	 * Either list may be null when its JSON key is absent, and the getters hand back the stored
	 * reference without a default.
	 */
	@Expose
    private List<Channl> items;
	
	@Expose
    private List<Channl> deleted;

	public List<Channl> getDeleted() {
		return deleted;
	}

	public List<Channl> getItems() {
		return items;
	}

	public String getLastSyncDate() {
		return lastSyncDate;
	}

	public void setDeleted(List<Channl> deleted) {
		this.deleted = deleted;
	}

	public void setItems(List<Channl> items) {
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
