// Stand-in for AMap's SDK (written from the project's calls): a navigation event's data (the project only names the type).
package com.amap.api.navi.model;

public class AimLessModeCongestionInfo {
}
