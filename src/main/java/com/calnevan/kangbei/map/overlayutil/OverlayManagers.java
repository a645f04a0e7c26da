package com.calnevan.kangbei.map.overlayutil;

/**
 * 各Overlay的基类
 */
public abstract class OverlayManagers {

}
