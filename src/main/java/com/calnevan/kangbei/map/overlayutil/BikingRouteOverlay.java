package com.calnevan.kangbei.map.overlayutil;

/**
 * 用于显示骑行路线的Overlay
 */
public class BikingRouteOverlay extends OverlayManagers {


}
