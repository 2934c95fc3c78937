package com.solnotix.android.wizardsqueJJ;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
