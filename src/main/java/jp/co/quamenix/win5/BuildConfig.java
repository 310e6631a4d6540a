package jp.co.quamenix.win5;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
