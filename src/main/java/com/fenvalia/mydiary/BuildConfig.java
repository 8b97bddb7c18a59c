package com.fenvalia.mydiary;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
