/*
 * Holds process-wide settings in static fields with plain getters and setters: a current id, a
 * database name, a detail range and a fixed ad unit id. Each value starts at 0 or its initial
 * string and lasts only as long as the process.
 */
package com.lorvenex.hoctienganh;

import kotlin.jvm.internal.Intrinsics;

public final class AppConfig {

    private static int currentId = 0;

    public static final int getCurrentId() {
        return currentId;
    }

    public static final void setCurrentId(int id) {
        currentId = id;
    }

    /**
     * VocalDetailFragment opens the database named here when its view is created, so the name must
     * be set before then.
     */
    private static String databaseName = "";

    public static final void setDatabaseName(String name) {
        // A null name throws here before the field changes.
        Intrinsics.checkParameterIsNotNull(name, "<set-?>");
        databaseName = name;
    }

    public static final String getDatabaseName() {
        return databaseName;
    }

    private static int detailFrom = 0;

    public static final void setDetailFrom(int from) {
        detailFrom = from;
    }

    public static final int getDetailFrom() {
        return detailFrom;
    }

    private static int detailTo = 0;

    public static final void setDetailTo(int to) {
        detailTo = to;
    }

    public static final int getDetailTo() {
        return detailTo;
    }

    private static String adUnitId = "YOUR_AD_UNIT_ID";

    public static final String getAdUnitId() {
        return adUnitId;
    }
}
