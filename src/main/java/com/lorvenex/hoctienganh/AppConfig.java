package com.lorvenex.hoctienganh;

import kotlin.jvm.internal.Intrinsics;

/**
 * Process-wide settings kept only in static fields. Nothing is persisted, so every value returns
 * to its default when the process restarts.
 */
public final class AppConfig {

    private static int currentId = 0;

    public static final int getCurrentId() {
        return currentId;
    }

    public static final void setCurrentId(int var0) {
        currentId = var0;
    }

    /**
     * Must be set through setDatabaseName before any screen opens the database with
     * getDatabaseName.
     */
    private static String databaseName = "";

    public static final void setDatabaseName(String var0) {
        Intrinsics.checkParameterIsNotNull(var0, "<set-?>");
        databaseName = var0;
    }

    public static final String getDatabaseName() {
        return databaseName;
    }

    private static int launchCount = 0;

    public static final void setLaunchCount(int var0) {
        launchCount = var0;
    }

    public static final int getLaunchCount() {
        return launchCount;
    }

    private static int adShowCount = 0;

    public static final void setAdShowCount(int var0) {
        adShowCount = var0;
    }

    public static final int getAdShowCount() {
        return adShowCount;
    }

    private static String adUnitId = "YOUR_AD_UNIT_ID";

    public static final String getAdUnitId() {
        return adUnitId;
    }
}
