package com.selmera.statusProDownloader;

/**
 * The media of a shared tumblr link, as MediaListActivity finds them on its page.
 */
public class tumblr extends MediaListActivity {
}
