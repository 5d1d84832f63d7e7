package com.melretix.sirensounds;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("true");
}
