package com.selmera.statusProDownloader;

/**
 * The media of a shared vimeo link, as MediaListActivity finds them on its page.
 */
public class vimeo extends MediaListActivity {
}
