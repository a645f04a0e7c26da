package com.calnevan.kangbei.map.overlayutil;

/**
 * 用于显示公交路线的overlay
 */
public class TransitRouteOverlay extends OverlayManagers {

}
