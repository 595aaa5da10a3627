/*
 * Builds every endpoint by appending a path to one base address.
 */
package com.raldenex.forum.common;

/**
 * Addresses of the forum server, all built on one base address. The base is a setting: the system
 * property forum.base_url, else the server on this machine.
 */
public class AppUrls {

    /**
     * Read once when the class loads, so the property must be set before AppUrls is first used.
     * The tests take the server port from here.
     */
    public static final String BASE_URL = System.getProperty("forum.base_url", "http://localhost:8080/");

    /** The post page; the tid is appended. */
    public static final String FORUM_POST_DETAIL = BASE_URL + "forum/thread/";

    public static final String FORUM_COLLECT_THREAD = BASE_URL + "forum/collect";

    public static final String REPORT_ADD = BASE_URL + "report/add";
}
