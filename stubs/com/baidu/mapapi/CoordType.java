// Stand-in for Baidu map SDK com.baidu.mapapi.CoordType: the coordinate system the SDK's interfaces use.
package com.baidu.mapapi;

public enum CoordType {
    BD09LL
}
