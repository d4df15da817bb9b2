// Stand-in for AMap's SDK (written from the project's calls): the answer to a forward geocode (the project requests none; used as a type only).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
