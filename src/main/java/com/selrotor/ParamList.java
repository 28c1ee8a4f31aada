/*
 * Declares a raw `List` subtype that adds no members.
 */
package com.selrotor;

import java.util.List;

interface ParamList extends List {}
