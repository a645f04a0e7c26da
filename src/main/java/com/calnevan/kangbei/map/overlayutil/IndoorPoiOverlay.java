package com.calnevan.kangbei.map.overlayutil;

/**
 * 用于显示室内POI的overlay
 */
public class IndoorPoiOverlay extends OverlayManagers  {

}
