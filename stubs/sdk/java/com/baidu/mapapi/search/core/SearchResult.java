// Stand-in for the Baidu map SDK class SearchResult: the base of search answers.
package com.baidu.mapapi.search.core;

/** A search answer with its error code. */
public class SearchResult {
	/** Error codes of a search. */
	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND
	}

	public ERRORNO error = ERRORNO.NO_ERROR;
}
