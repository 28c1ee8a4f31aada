/*
 * Abstract base for listeners that receive request errors; it adds no members.
 */
package com.selrotor.core.network;

import com.selrotor.core.volley.Response;

public abstract class BaseErrorListener implements Response.ErrorListener {
}
