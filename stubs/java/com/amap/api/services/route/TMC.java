// Stand-in for AMap's SDK (written from the project's calls): the traffic on a stretch of a drive (the project only collects them).
package com.amap.api.services.route;

public class TMC {

    TMC() {
    }
}
