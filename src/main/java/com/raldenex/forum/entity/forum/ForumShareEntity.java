/*
 * Mutable bean shared by the post screen's panels. The manage tests read isCollect back from the
 * same instance after a collect or uncollect.
 */
package com.raldenex.forum.entity.forum;

/**
 * The post that the share and post-management panels work on.
 */
public class ForumShareEntity {
    /**
     * Kept as text. The manage tests show that a non-numeric or empty tid makes collect and report
     * toast an error instead of acting.
     */
    private String tid;
    private String title;
    /**
     * When null, the copy-link row falls back to FORUM_POST_DETAIL plus the tid, per the manage
     * tests.
     */
    private String link;
    private String content;
    private String imageUrl;
    private int from;
    /** 1 when the signed-in user has collected the post, 0 when not. */
    private int isCollect;
    /**
     * Sent as the report's user_id when the report row opens ReportActivity.
     */
    private int authorId;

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

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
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

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public int getAuthorId() {
        return authorId;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }
}
