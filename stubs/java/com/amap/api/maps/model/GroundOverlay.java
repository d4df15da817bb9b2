// Stand-in for AMap's SDK (written from the project's calls): an image laid on the map (used as a type only).
package com.amap.api.maps.model;

public final class GroundOverlay {
}
