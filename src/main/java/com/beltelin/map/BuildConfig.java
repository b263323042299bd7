package com.beltelin.map;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
