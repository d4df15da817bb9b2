// Stand-in for AMap's SDK (written from the project's calls): a traffic facility on the route (the project only names the type).
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
