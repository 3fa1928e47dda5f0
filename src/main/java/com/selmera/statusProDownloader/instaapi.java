package com.selmera.statusProDownloader;

/**
 * The media of a shared instaapi link, as MediaListActivity finds them on its page.
 */
public class instaapi extends MediaListActivity {
}
