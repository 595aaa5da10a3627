/*
 * Filled by Gson from the reply JSON; with no setters, its fields change only through parsing.
 */
package com.raldenex.forum.entity;

/**
 * The forum server's answer: ret 0 on success, else text says why.
 */
public class ResultEntity {
    private int ret;
    private String text;

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }
}
