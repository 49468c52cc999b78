package com.solvivel.app.runners;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
