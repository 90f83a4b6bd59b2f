// Stand-in for the Baidu map SDK (SearchResult), written for this app.
package com.baidu.mapapi.search.core;

/** Base of the search results. */
public class SearchResult {
}
