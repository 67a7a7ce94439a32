/* A plain stand-in for the Baidu map SDK (a renderer), written from its callers: a change of the map's status; nothing draws it. */
package com.baidu.mapapi.map;

public class MapStatusUpdate {
}
