package com.calnevan.kangbei.map.overlayutil;

/**
 * 关于poi的overlay
 */
public class PoiOverlay extends OverlayManagers {

}
