// Stand-in for the Baidu map SDK class OverlayOptions: the base of what BaiduMap.addOverlay takes.
package com.baidu.mapapi.map;

/** Describes an overlay to add. */
public abstract class OverlayOptions {
}
