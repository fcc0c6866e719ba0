/*
 * Bundles a search id, the search term and a Map from String keys to FunctionKey values into one
 * Serializable @RpcValueObject. Its get/set pairs store and return each reference as given.
 */
package de.bravaria.integration.uci.java.v30.types;

import de.bravaria.com.rpc.annotation.RpcValue;
import de.bravaria.com.rpc.annotation.RpcValueObject;

import java.io.Serializable;
import java.util.Map;

@RpcValueObject
public class FunctionKeySearchResult implements Serializable {
	private static final long serialVersionUID = 1L;

	@RpcValue
	private String searchId;

	@RpcValue
	private Map<String, FunctionKey> resultList;

	@RpcValue
	private String searchTerm;

	public String getSearchId() {
		return searchId;
	}

	public void setSearchId(String searchId) {
		this.searchId = searchId;
	}

	/**
	 * Returns the map held by this object, or null when unset. This class fixes no key order; that
	 * depends on the Map implementation passed to setResultList.
	 */
	public Map<String, FunctionKey> getResultList() {
		return resultList;
	}

	public void setResultList(Map<String, FunctionKey> resultList) {
		this.resultList = resultList;
	}

	public String getSearchTerm() {
		return searchTerm;
	}

	public void setSearchTerm(String searchTerm) {
		this.searchTerm = searchTerm;
	}
}
