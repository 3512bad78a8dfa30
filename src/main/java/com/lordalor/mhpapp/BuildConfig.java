package com.lordalor.mhpapp;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
