package com.calnevan.kangbei.map.overlayutil;

/**
 * 用于显示公交线路的Overlay
 */
public class BusLineOverlay extends OverlayManagers {

}
