/*
 * Integer HTTP method codes, passed as the method when requests such as FujRequest are built.
 */
package com.selrotor.core.network;

import com.selrotor.core.volley.Request;

public interface RequestMethod extends Request.Method {
    int GET = 0;
    int POST = 1;
    int PUT = 2;
    int DELETE = 3;
    int HEAD = 4;
    int OPTIONS = 5;
    int TRACE = 6;
    int PATCH = 7;
}
