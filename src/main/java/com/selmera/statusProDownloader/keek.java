package com.selmera.statusProDownloader;

/**
 * The media of a shared keek link, as MediaListActivity finds them on its page.
 */
public class keek extends MediaListActivity {
}
