/*
 * Holds one file's path, display name and last-modified time; the time is only readable through a
 * getter that boxes it as a Long.
 */
package com.selmera.statusProDownloader;

/**
 * One saved file of the chosen folder.
 */
public class recylerview_map_adapter {
    String path;
    String name;
    private long lastModified;

    public recylerview_map_adapter(String path, String name, long lastModified) {
        this.path = path;
        this.name = name;
        this.lastModified = lastModified;
    }

    public Long getLastModifed() {
        return lastModified;
    }
}
