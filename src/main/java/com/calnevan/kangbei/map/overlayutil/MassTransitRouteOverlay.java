package com.calnevan.kangbei.map.overlayutil;

/**
 * 用于显示公交路线的Overlay
 */
public class MassTransitRouteOverlay extends OverlayManagers {

}
