// Stand-in for the Baidu map SDK class ReverseGeoCodeResult: a reverse geocode answer (never produced here).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/** The answer of a reverse geocode. */
public class ReverseGeoCodeResult extends SearchResult {
}
