package com.mitano.base;

/** One entry of the site's linkConfig list: where the link button goes. */
public class LinkConfigInfo {
    /**
     * Filled by Gson from the key linkUrl; null when the entry has none.
     */
    private String linkUrl;

    public String getLinkUrl() {
        return linkUrl;
    }
}
