package com.quaritix.yogibhajanq;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
