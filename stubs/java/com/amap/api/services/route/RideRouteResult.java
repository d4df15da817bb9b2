// Stand-in for AMap's SDK (written from the project's calls): a cycling answer (the project asks for none; used as a type only).
package com.amap.api.services.route;

public class RideRouteResult {
}
