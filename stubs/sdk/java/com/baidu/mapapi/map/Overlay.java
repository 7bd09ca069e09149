// Stand-in for the Baidu map SDK class Overlay: the base of what BaiduMap.addOverlay returns.
package com.baidu.mapapi.map;

/** Something drawn on the map. */
public abstract class Overlay {
}
