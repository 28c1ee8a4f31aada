/*
 * A predicate that tests a value of type T.
 */
package com.selrotor;

interface Condition<T> {
    boolean test(T value);
}
