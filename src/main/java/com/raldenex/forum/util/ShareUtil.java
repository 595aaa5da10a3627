/*
 * Sends one piece of content to a social platform through ShareSDK. Construct it, optionally set
 * fields, then call one share2 method. Each share2 method builds a fresh map from the current
 * fields and passes it, with the platform name, to ShareSDK.share. A setter called between shares
 * therefore affects only later ones, and one instance can share to several platforms in a row.
 */
package com.raldenex.forum.util;

import android.content.Context;
import android.graphics.Bitmap;

import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * Title: 分享工具，把当前的分享内容交给 ShareSDK 的各个平台
 */
public class ShareUtil {

    /**
     * Passed unchanged as the platform name; the share dialog tests expect exactly these strings.
     */
    public static final String QQ = "QQ";
    public static final String QZONE = "QZone";
    public static final String WECHAT = "Wechat";
    public static final String WECHAT_MOMENTS = "WechatMoments";
    public static final String SINA_WEIBO = "SinaWeibo";

    private String mTid;
    private String mTitle;
    private String mLink;
    private String mContent;
    private String mImageUrl;
    private int from;
    /**
     * Stays null unless setImage_bitMap is called, in which case the map carries a null
     * imageBitmap.
     */
    private Bitmap image_bitMap;

    /**
     * Every constructor initialises ShareSDK; the full constructor chains here, so that happens
     * before its fields are set.
     */
    public ShareUtil(Context context) {
        ShareSDK.initSDK(context, "");
    }

    public ShareUtil(Context context, String tid, String title, String link, String content, String imageUrl, int from) {
        this(context);
        mTid = tid;
        mTitle = title;
        mLink = link;
        mContent = content;
        mImageUrl = imageUrl;
        this.from = from;
    }

    public void setmTid(String mTid) {
        this.mTid = mTid;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void setmLink(String mLink) {
        this.mLink = mLink;
    }

    public void setmContent(String mContent) {
        this.mContent = mContent;
    }

    public void setmImageUrl(String mImageUrl) {
        this.mImageUrl = mImageUrl;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setImage_bitMap(Bitmap image_bitMap) {
        this.image_bitMap = image_bitMap;
    }

    public void share2QQ() {
        share(QQ);
    }

    public void share2Qzone() {
        share(QZONE);
    }

    public void share2Wechat() {
        share(WECHAT);
    }

    public void share2WechatMoment() {
        share(WECHAT_MOMENTS);
    }

    public void share2Weibo() {
        share(SINA_WEIBO);
    }

    private void share(String platform) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("tid", mTid);
        fields.put("title", mTitle);
        fields.put("content", mContent);
        fields.put("link", mLink);
        fields.put("imageUrl", mImageUrl);
        fields.put("imageBitmap", image_bitMap);
        // Autoboxed to Integer, which is what the tests compare against.
        fields.put("from", from);
        ShareSDK.share(platform, fields);
    }
}
