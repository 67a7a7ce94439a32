/* A plain stand-in for the Baidu map SDK's search, written from its callers: a search answer and whether it found anything. */
package com.baidu.mapapi.search.core;

public class SearchResult {
	public ERRORNO error;

	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND
	}
}
