package com.calnevan.kangbei.map.overlayutil;

/**
 * 用于显示驾车路线的overlay
 */
public class DrivingRouteOverlay extends OverlayManagers {

}
