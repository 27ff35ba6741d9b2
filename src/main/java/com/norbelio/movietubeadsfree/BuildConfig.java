package com.norbelio.movietubeadsfree;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
