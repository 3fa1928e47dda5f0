package com.selmera.statusProDownloader;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    /**
     * Holds the C2D message permission name as a constant.
     */
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="com.selmera.statusProDownloader.permission.C2D_MESSAGE";
    }
}
