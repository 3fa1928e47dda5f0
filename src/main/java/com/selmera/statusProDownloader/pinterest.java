package com.selmera.statusProDownloader;

/**
 * The media of a shared pinterest link, as MediaListActivity finds them on its page.
 */
public class pinterest extends MediaListActivity {
}
