/*
 * Builds a request URL for an outside download service. Fixed text fragments are joined in list
 * order into a prefix that ends in a query parameter, and the caller's URL is appended exactly as
 * given.
 */
package com.selmera.statusProDownloader;

import java.util.ArrayList;

public class ThirdPartSupportTwitter {
    static boolean savedeoPassed = false;

    public static String savedeo(String realUrl) {
        // Set on every call and never reset here.
        savedeoPassed = true;
        ArrayList<String> tmpLinkArray = new ArrayList<>();
        tmpLinkArray.add("htt");
        tmpLinkArray.add("ps:");
        tmpLinkArray.add("//");
        tmpLinkArray.add("sav");
        tmpLinkArray.add("ede");
        tmpLinkArray.add("o.c");
        tmpLinkArray.add("om");
        tmpLinkArray.add("/");
        tmpLinkArray.add("down");
        tmpLinkArray.add("lo");
        tmpLinkArray.add("ad?u");
        tmpLinkArray.add("rl");
        tmpLinkArray.add("=");

        String tmpLink = "";
        for (String temp : tmpLinkArray) {
            tmpLink += temp;
        }
        tmpLink += realUrl;
        return tmpLink;

    }
}
