package com.selmera.statusProDownloader;

/**
 * The media of a shared vine link, as MediaListActivity finds them on its page.
 */
public class vine extends MediaListActivity {
}
