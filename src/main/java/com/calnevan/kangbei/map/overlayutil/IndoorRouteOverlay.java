package com.calnevan.kangbei.map.overlayutil;

/**
 * 用于显示室内路线的overlay
 */
public class IndoorRouteOverlay extends OverlayManagers {
}
