package com.fenronor.jedai.common;

public interface DevTools {
}
