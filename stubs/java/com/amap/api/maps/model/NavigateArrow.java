// Stand-in for AMap's SDK (written from the project's calls): a route arrow on the map (used as a type only).
package com.amap.api.maps.model;

public final class NavigateArrow {
}
