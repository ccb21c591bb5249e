package com.welnetia.api.newsfeed.model;

import com.google.gson.annotations.Expose;

/**
 * Gson model of the backend's error reply: {"status":"ERROR","results":"<message>"}.
 */
public class NewsFeedRequestError {

	@Expose
	private String status;

	@Expose
	private String results;

	public String getStatus() {
		return status;
	}

	public String getResults() {
		return results;
	}
}
