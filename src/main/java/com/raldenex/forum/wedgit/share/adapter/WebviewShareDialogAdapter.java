/*
 * Builds the grid of share targets for a web page share dialog from the R.array.share string
 * array, and turns each tapped entry into a ShareUtil call or a browser intent.
 * setWebviewShareEntity copies the page's fields into the shared ShareUtil before a share is
 * tapped, and the browser entry reads mShareEntity when clicked. The hide/show methods rewrite
 * shareItem and then refresh the list. Every click handler posts message 1 to the Handler given to
 * the constructor after it acts.
 */
package com.raldenex.forum.wedgit.share.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.raldenex.forum.R;
import com.raldenex.forum.entity.webview.WebviewShareEntity;
import com.raldenex.forum.util.ShareUtil;
import com.raldenex.forum.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Webview 分享时的 adapter
 */
public class WebviewShareDialogAdapter extends RecyclerView.Adapter<WebviewShareDialogAdapter.ShareDialogViewHolder> {
    /**
     * Receives message 1 after every share or browser action; what it does with it is up to the
     * owner that built the adapter.
     */
    private Handler mHandler;

    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Display names of the entries in order; onBindViewHolder matches each name against the string
     * resources to pick icon, label and action, so an unmatched name binds nothing new.
     */
    private List<String> shareItem;
    private WebviewShareEntity mShareEntity;
    /**
     * One ShareUtil is shared by all click handlers, so the values set in setWebviewShareEntity
     * apply to whichever platform is tapped.
     */
    private ShareUtil shareUtil;

    public WebviewShareDialogAdapter(Context context, Handler mHandler) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        shareItem = new ArrayList<>();
        // Copied into an ArrayList because Arrays.asList is fixed-size, and the hide/show methods
        // later clear, add to and remove from this list.
        shareItem.addAll(Arrays.asList(context.getResources().getStringArray(R.array.share)));
        shareUtil = new ShareUtil(context);
        this.mHandler = mHandler;
    }

    @Override
    public ShareDialogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row layout holds two variants, a normal cell and a last cell, and onBindViewHolder
        // shows exactly one of them.
        View view = inflater.inflate(R.layout.item_share_dialog_detail, parent, false);
        return new ShareDialogViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ShareDialogViewHolder holder, int position) {
        // Position indexes straight into shareItem, so the list must not change between
        // getItemCount and binding without notifyDataSetChanged.
        String shareName = shareItem.get(position);
        // Only the final position uses the ll_item_last variant. With six entries, positions 0 to
        // 4 show ll_item and position 5 shows ll_item_last. Both variants are set each time
        // because recycled holders keep the visibility from their last bind.
        if (((position + 1) != getItemCount())) {
            holder.ll_item.setVisibility(View.VISIBLE);
            holder.ll_item_last.setVisibility(View.GONE);

            if (shareName.equals(mContext.getString(R.string.share_qq))) {
                Uri uri = Uri.parse("res:///2130903339");
                holder.icon_share.setImageURI(uri);
                holder.text_title.setText(mContext.getString(R.string.share_qq));
                holder.icon_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareUtil.share2QQ();
                        mHandler.sendEmptyMessage(1);
                    }
                });
            } else if (shareName.equals(mContext.getString(R.string.share_qq_zone))) {
                Uri uri = Uri.parse("res:///2130903340");
                holder.icon_share.setImageURI(uri);
                holder.text_title.setText(mContext.getString(R.string.share_qq_zone));
                holder.icon_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareUtil.share2Qzone();
                        mHandler.sendEmptyMessage(1);
                    }
                });
            } else if (shareName.equals(mContext.getString(R.string.share_wechat))) {
                Uri uri = Uri.parse("res:///2130903342");
                holder.icon_share.setImageURI(uri);
                holder.text_title.setText(mContext.getString(R.string.share_wechat));
                holder.icon_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareUtil.share2Wechat();
                        mHandler.sendEmptyMessage(1);
                    }
                });
            } else if (shareName.equals(mContext.getString(R.string.share_wechat_monent))) {
                Uri uri = Uri.parse("res:///2130903343");
                holder.icon_share.setImageURI(uri);
                // This label is a fixed literal rather than the matched resource string, unlike
                // the QQ, QQ zone, WeChat and Weibo branches.
                holder.text_title.setText("朋友圈");
                holder.icon_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareUtil.share2WechatMoment();
                        mHandler.sendEmptyMessage(1);
                    }
                });
            } else if (shareName.equals(mContext.getString(R.string.share_sina_weibo))) {
                Uri uri = Uri.parse("res:///2130903341");
                holder.icon_share.setImageURI(uri);
                holder.text_title.setText(mContext.getString(R.string.share_sina_weibo));
                holder.icon_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareUtil.share2Weibo();
                        mHandler.sendEmptyMessage(1);
                    }
                });
            } else if (shareName.equals(mContext.getString(R.string.open_in_browser))) {
                Uri uri = Uri.parse("res:///2130903338");
                holder.icon_share.setImageURI(uri);
                holder.text_title.setText("浏览器");
                holder.icon_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads mShareEntity at click time, not at bind time, so the URL is
                        // whatever setWebviewShareEntity stored last.
                        String url = mShareEntity.getWebviewUrl() + "";
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        // Opens the page with an implicit ACTION_VIEW intent, letting the system
                        // pick the app that handles the URL.
                        mContext.startActivity(intent);

                        mHandler.sendEmptyMessage(1);
                    }
                });
            }
        } else {
            // Mirrors the branches above but writes into the *_last views. A change to any
            // platform must be made in both halves.
            holder.ll_item_last.setVisibility(View.VISIBLE);
            holder.ll_item.setVisibility(View.GONE);

            if (shareName.equals(mContext.getString(R.string.share_qq))) {
                Uri uri = Uri.parse("res:///2130903339");
                holder.icon_share_last.setImageURI(uri);
                holder.text_title_last.setText(mContext.getString(R.string.share_qq));
                holder.icon_share_last.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareUtil.share2QQ();
                        mHandler.sendEmptyMessage(1);
                    }
                });
            } else if (shareName.equals(mContext.getString(R.string.share_qq_zone))) {
                Uri uri = Uri.parse("res:///2130903340");
                holder.icon_share_last.setImageURI(uri);
                holder.text_title_last.setText(mContext.getString(R.string.share_qq_zone));
                holder.icon_share_last.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareUtil.share2Qzone();
                        mHandler.sendEmptyMessage(1);
                    }
                });
            } else if (shareName.equals(mContext.getString(R.string.share_wechat))) {
                Uri uri = Uri.parse("res:///2130903342");
                holder.icon_share_last.setImageURI(uri);
                holder.text_title_last.setText(mContext.getString(R.string.share_wechat));
                holder.icon_share_last.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareUtil.share2Wechat();
                        mHandler.sendEmptyMessage(1);
                    }
                });
            } else if (shareName.equals(mContext.getString(R.string.share_wechat_monent))) {
                Uri uri = Uri.parse("res:///2130903343");
                holder.icon_share_last.setImageURI(uri);
                holder.text_title_last.setText("朋友圈");
                holder.icon_share_last.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareUtil.share2WechatMoment();
                        mHandler.sendEmptyMessage(1);
                    }
                });
            } else if (shareName.equals(mContext.getString(R.string.share_sina_weibo))) {
                Uri uri = Uri.parse("res:///2130903341");
                holder.icon_share_last.setImageURI(uri);
                holder.text_title_last.setText(mContext.getString(R.string.share_sina_weibo));
                holder.icon_share_last.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareUtil.share2Weibo();
                        mHandler.sendEmptyMessage(1);
                    }
                });
            } else if (shareName.equals(mContext.getString(R.string.open_in_browser))) {
                Uri uri = Uri.parse("res:///2130903338");
                holder.icon_share_last.setImageURI(uri);
                holder.text_title_last.setText("浏览器");
                holder.icon_share_last.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = mShareEntity.getWebviewUrl() + "";
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        mContext.startActivity(intent);

                        mHandler.sendEmptyMessage(1);
                    }
                });
            }
        }
    }

    /**
     * Follows shareItem directly, so hideSharePlat can drop the count to one or zero.
     */
    @Override
    public int getItemCount() {
        return shareItem.size();
    }

    /**
     * Must run before any platform is tapped, since the click handlers only read ShareUtil's
     * fields and mShareEntity. Each empty value is stored as "" rather than passed through.
     */
    public void setWebviewShareEntity(WebviewShareEntity entity, Bitmap bitmap_image) {
        mShareEntity = entity;


        if (StringUtils.isEmpty(entity.getTid())) {
            shareUtil.setmTid("");
        } else {
            shareUtil.setmTid(entity.getTid() + "");
        }
        // Title and content fall back on each other. A title of "" with content "abc" gives title
        // "abc" and content "abc". If both are empty, both are stored as "".
        if (StringUtils.isEmpty(entity.getTitle())) {
            if (StringUtils.isEmpty(entity.getContent())) {
                shareUtil.setmTitle("");
            } else {
                shareUtil.setmTitle(entity.getContent() + "");
            }
        } else {
            shareUtil.setmTitle(entity.getTitle() + "");
        }
        if (StringUtils.isEmpty(entity.getImageUrl())) {
            shareUtil.setmImageUrl("");
        } else {
            shareUtil.setmImageUrl(entity.getImageUrl() + "");
        }
        if (StringUtils.isEmpty(entity.getLink())) {
            shareUtil.setmLink("");
        } else {
            shareUtil.setmLink(entity.getLink() + "");
        }
        if (StringUtils.isEmpty(entity.getContent())) {
            if (StringUtils.isEmpty(entity.getTitle())) {
                shareUtil.setmContent("");
            } else {
                shareUtil.setmContent(entity.getTitle() + "");
            }
        } else {
            shareUtil.setmContent(entity.getContent() + "");
        }
        // Passed on without an empty check, unlike the fields above.
        shareUtil.setFrom(entity.getFrom());


        // Stored as given, alongside the URL-based image set earlier.
        shareUtil.setImage_bitMap(bitmap_image);

        // Rebinds every row so the list reflects the new entity, though the click handlers already
        // read it lazily.
        this.notifyDataSetChanged();
    }

    /**
     * Holds both cell variants of item_share_dialog_detail; onBindViewHolder decides per position
     * which pair of icon and title it fills.
     */
    public class ShareDialogViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView icon_share, icon_share_last;
        TextView text_title, text_title_last;
        LinearLayout ll_item, ll_item_last;

        public ShareDialogViewHolder(View view) {
            super(view);
            icon_share = view.findViewById(R.id.icon_share);
            text_title = view.findViewById(R.id.text_title);
            ll_item = view.findViewById(R.id.ll_item);

            icon_share_last = view.findViewById(R.id.icon_share_last);
            text_title_last = view.findViewById(R.id.text_title_last);
            ll_item_last = view.findViewById(R.id.ll_item_last);
        }
    }


    /**
     * 隐藏整个分享平台
     */
    public void hideSharePlat() {
        // Records whether the browser entry was showing before the list is cleared, so hiding the
        // platforms keeps that choice.
        boolean contain_browser = false;
        if (shareItem.contains(mContext.getString(R.string.open_in_browser))) {
            contain_browser = true;
        }
        // After this, shareItem holds either only the browser entry or nothing, and getItemCount
        // returns 1 or 0.
        shareItem.clear();
        if (contain_browser) {
            shareItem.add(mContext.getString(R.string.open_in_browser));
        }
        notifyDataSetChanged();
    }

    /**
     * 显示整个分享平台
     */
    public void showSharePlat() {
        // Same check as hideSharePlat. The browser entry's presence survives a hide/show cycle.
        boolean contain_browser = false;
        if (shareItem.contains(mContext.getString(R.string.open_in_browser))) {
            contain_browser = true;
        }
        shareItem.clear();
        // Reloads every entry of R.array.share in its resource order, replacing any order built up
        // by showOpenInBrowser.
        shareItem.addAll(Arrays.asList(mContext.getResources().getStringArray(R.array.share)));
        // If the browser entry was absent before, the array's last entry is dropped again. For
        // example, after hideOpenInBrowser then hideSharePlat, this call restores the platforms
        // without the browser entry.
        if (!contain_browser) {
            shareItem.remove(shareItem.size() - 1);
        }
        notifyDataSetChanged();
    }

    /**
     * 隐藏在浏览器打开（移除最后一项）
     */
    public void hideOpenInBrowser() {
        // Assumes the browser entry, when present, is always last. This holds because
        // showOpenInBrowser appends it and showSharePlat reloads the array with it at the end.
        if (shareItem.contains(mContext.getString(R.string.open_in_browser))) {
            // Removes by position, not by value, so it drops whatever entry is last in shareItem.
            shareItem.remove(shareItem.size() - 1);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends at the end, which keeps the browser entry last, and does nothing if it is already
     * present, so repeated calls add no duplicate.
     */
    public void showOpenInBrowser() {
        if (!shareItem.contains(mContext.getString(R.string.open_in_browser))) {
            shareItem.add(mContext.getString(R.string.open_in_browser));
            notifyDataSetChanged();
        }
    }

}
