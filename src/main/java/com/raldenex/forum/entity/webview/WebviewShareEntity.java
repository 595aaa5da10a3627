/*
 * Plain mutable bean with the same share fields as ForumShareEntity plus webviewUrl, but with no
 * collect state and no author id. Nothing in it computes or checks values, so every getter returns
 * exactly what its setter last stored, or null or 0.
 */
package com.raldenex.forum.entity.webview;

/**
 * The web page that the web share panel shares.
 */
public class WebviewShareEntity {
    private String tid;
    private String title;
    private String content;
    private String imageUrl;
    private String link;
    /**
     * Same int type as ShareUtil's from, so it can be handed on without conversion.
     */
    private int from;
    private String webviewUrl;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public String getWebviewUrl() {
        return webviewUrl;
    }

    public void setWebviewUrl(String webviewUrl) {
        this.webviewUrl = webviewUrl;
    }
}
