/*
 * Gson-mapped payload that carries one full snapshot of articles, categories, channels and
 * excluded words, plus six advert flags that are each held as a String. The getters and setters
 * store and return the references exactly as given, with no copying and no null checks. toString
 * renders the whole object as JSON.
 */
package com.welnetia.api.newsfeed.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import info.lanletec.dbutils.articl.vo.Articl;
import info.lanletec.dbutils.catgry.vo.Catgry;
import info.lanletec.dbutils.channl.vo.Channl;

import java.io.Serializable;
import java.util.List;

public class AllGroups implements Serializable {
	
	/**
	 * The advert flags are Strings rather than booleans, so their accepted values are whatever
	 * writers and readers agree on. A key missing from the JSON leaves its field null.
	 */
	@Expose
	private String showAdvertsALL;
	
	@Expose
	private String showAdvertsGHA;
	
	@Expose
	private String showAdvertsKEN;
	
	@Expose
	private String showAdvertsNGA;
	
	@Expose
	private String showAdvertsZAF;
	
	@Expose
	private String showAdvertsZWE;

	/**
	 * These lists use the same Articl, Catgry and Channl value types as the per-type list
	 * wrappers. Serializing an instance needs those element types to be Serializable too.
	 */
	@Expose
    private List<Articl> articles;
	
	@Expose
    private List<Catgry> categories;
	
	@Expose
    private List<Channl> channels;
	
	@Expose
    private List<String> excludedWords;

	public List<Articl> getArticles() {
		return articles;
	}

	public List<Catgry> getCategories() {
		return categories;
	}

	public List<Channl> getChannels() {
		return channels;
	}
	
	public List<String> getExcludedWords() {
		return excludedWords;
	}

	public String getShowAdvertsALL() {
		return showAdvertsALL;
	}

	public String getShowAdvertsGHA() {
		return showAdvertsGHA;
	}

	public String getShowAdvertsKEN() {
		return showAdvertsKEN;
	}

	public String getShowAdvertsNGA() {
		return showAdvertsNGA;
	}

	public String getShowAdvertsZAF() {
		return showAdvertsZAF;
	}

	public String getShowAdvertsZWE() {
		return showAdvertsZWE;
	}

	public void setArticles(List<Articl> articles) {
		this.articles = articles;
	}

	public void setCategories(List<Catgry> categories) {
		this.categories = categories;
	}

	public void setChannels(List<Channl> channels) {
		this.channels = channels;
	}
	
	public void setExcludedWords(List<String> excludedWords) {
		this.excludedWords = excludedWords;
	}

	public void setShowAdvertsALL(String showAdvertsALL) {
		this.showAdvertsALL = showAdvertsALL;
	}

	public void setShowAdvertsGHA(String showAdvertsGHA) {
		this.showAdvertsGHA = showAdvertsGHA;
	}

	public void setShowAdvertsKEN(String showAdvertsKEN) {
		this.showAdvertsKEN = showAdvertsKEN;
	}

	public void setShowAdvertsNGA(String showAdvertsNGA) {
		this.showAdvertsNGA = showAdvertsNGA;
	}

	public void setShowAdvertsZAF(String showAdvertsZAF) {
		this.showAdvertsZAF = showAdvertsZAF;
	}

	public void setShowAdvertsZWE(String showAdvertsZWE) {
		this.showAdvertsZWE = showAdvertsZWE;
	}

	@Override
	public String toString() {
		// A new Gson is built on every call. serializeNulls keeps null fields in the output as
		// null instead of dropping them. Because the builder is not limited to @Expose, every
		// non-transient field is written.
		Gson gson = new GsonBuilder().serializeNulls().create();
		return gson.toJson(this);
	}
}
