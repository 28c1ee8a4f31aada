package com.selrotor;

interface Filter<T>
{
    boolean matches(final T item);
}
