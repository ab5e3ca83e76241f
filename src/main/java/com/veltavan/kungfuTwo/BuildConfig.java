package com.veltavan.kungfuTwo;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
