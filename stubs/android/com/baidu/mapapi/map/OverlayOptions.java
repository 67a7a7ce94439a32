/* A plain stand-in for the Baidu map SDK (a renderer), written from its callers. */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
