package com.calnevan.kangbei.map.overlayutil;

/**
 * 用于显示步行路线的Overlay
 */
public class WalkingRouteOverlay extends OverlayManagers {


}
