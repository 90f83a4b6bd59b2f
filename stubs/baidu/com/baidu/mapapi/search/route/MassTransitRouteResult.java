// Stand-in for the Baidu map SDK (MassTransitRouteResult), written for this app. The stand-in search never
// produces one; it exists for OnGetRoutePlanResultListener.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class MassTransitRouteResult extends SearchResult {
}
