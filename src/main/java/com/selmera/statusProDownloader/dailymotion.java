package com.selmera.statusProDownloader;

/**
 * The media of a shared dailymotion link, as MediaListActivity finds them on its page.
 */
public class dailymotion extends MediaListActivity {
}
