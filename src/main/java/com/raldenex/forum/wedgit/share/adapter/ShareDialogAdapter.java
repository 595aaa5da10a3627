/*
 * Builds the share dialog's rows from the share string array. Each entry's text is compared with
 * string resources to pick an icon, a label and a click action. Each action either calls one
 * ShareUtil method or opens the entity's link in a browser, and posts message 1 to the caller's
 * Handler when it goes ahead. The item layout holds two variants, and only the last row uses the
 * *_last views, so each bind sets the visibility of both containers. The row count is the array's
 * length.
 */
package com.raldenex.forum.wedgit.share.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.raldenex.forum.R;
import com.raldenex.forum.entity.forum.ForumShareEntity;
import com.raldenex.forum.util.ShareUtil;
import com.raldenex.forum.util.Utils;

import java.util.Arrays;
import java.util.List;

/**
 * Title: 分享对话框适配器
 */
public class ShareDialogAdapter extends RecyclerView.Adapter<ShareDialogAdapter.ShareDialogViewHolder> {

    /**
     * Row names in array order, where position n binds entry n. A name that matches none of the
     * six checked strings binds nothing, leaving a recycled holder's old icon, label and listener.
     */
    private List<String> shareItem;
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Built once in the constructor from the entity's fields and shared by every share click.
     */
    private ShareUtil shareUtil;
    private Handler mHandler;
    /**
     * Read again at click time by the browser rows to get the link.
     */
    private ForumShareEntity mShareEntity;


    /**
     * 构造器
     */
    public ShareDialogAdapter(Context context, Handler handler, ForumShareEntity model){
        mContext = context;
        inflater = LayoutInflater.from(context);

        // Arrays.asList wraps the array in a fixed-size list, and its size is what getItemCount
        // returns.
        shareItem = Arrays.asList(context.getResources().getStringArray(R.array.share));
        shareUtil = new ShareUtil(context, model.getTid(), model.getTitle(), model.getLink(), model.getContent(), model.getImageUrl(),model.getFrom());
        mHandler = handler;
        mShareEntity = model;
    }

    @Override
    public ShareDialogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_share_dialog_detail, parent, false);
        return new ShareDialogViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ShareDialogViewHolder holder, final int position) {
        String shareName = shareItem.get(position);
        // 非最后一项使用普通布局，最后一项使用 *_last 布局
        if((position+1)!=getItemCount()){
            // Both containers are set on every bind because a holder may be reused across
            // positions. For example, in a list of 6, the holder from position 5 may be reused for
            // position 2 and must hide its *_last views.
            holder.ll_item.setVisibility(View.VISIBLE);
            holder.ll_item_last.setVisibility(View.GONE);
            // Matching is by text, so array entries must equal these resources exactly. The array
            // order decides only the position, and so which entry becomes the last row.
            if (shareName.equals(mContext.getString(R.string.share_qq))){
                Uri uri = Uri.parse("res:///2130903339");
                holder.icon_share.setImageURI(uri);
                holder.text_title.setText(mContext.getString(R.string.share_qq));
                holder.icon_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shareUtil.share2QQ();
                        mHandler.sendEmptyMessage(1);
                    }
                });
            }else if(shareName.equals(mContext.getString(R.string.share_qq_zone))){
                Uri uri = Uri.parse("res:///2130903340");
                holder.icon_share.setImageURI(uri);
                holder.text_title.setText(mContext.getString(R.string.share_qq_zone));
                holder.icon_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shareUtil.share2Qzone();
                        mHandler.sendEmptyMessage(1);
                    }
                });
            }else if(shareName.equals(mContext.getString(R.string.share_wechat))){
                Uri uri = Uri.parse("res:///2130903342");
                holder.icon_share.setImageURI(uri);
                holder.text_title.setText(mContext.getString(R.string.share_wechat));
                holder.icon_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // When the WeChat package check fails, only a toast is shown and message 1
                        // is not posted.
                        if(!Utils.checkInstallApplication(mContext, mContext.getString(R.string.wechat_package_name))){
                            Toast.makeText(mContext, ""+mContext.getString(R.string.remind_install_wechat), Toast.LENGTH_SHORT).show();
                        }else {
                            shareUtil.share2Wechat();
                            mHandler.sendEmptyMessage(1);
                        }
                    }
                });
            }else if(shareName.equals(mContext.getString(R.string.share_wechat_monent))){
                Uri uri = Uri.parse("res:///2130903343");
                holder.icon_share.setImageURI(uri);
                // The label here is a literal rather than the resource it was matched against.
                holder.text_title.setText("朋友圈");
                holder.icon_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(!Utils.checkInstallApplication(mContext, mContext.getString(R.string.wechat_package_name))){
                            Toast.makeText(mContext, ""+mContext.getString(R.string.remind_install_wechat), Toast.LENGTH_SHORT).show();
                        }else {
                            shareUtil.share2WechatMoment();
                            mHandler.sendEmptyMessage(1);
                        }
                    }
                });
            }else if(shareName.equals(mContext.getString(R.string.share_sina_weibo))){
                Uri uri = Uri.parse("res:///2130903341");
                holder.icon_share.setImageURI(uri);
                holder.text_title.setText(mContext.getString(R.string.share_sina_weibo));
                holder.icon_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shareUtil.share2Weibo();
                        mHandler.sendEmptyMessage(1);
                    }
                });
            }else if(shareName.equals(mContext.getString(R.string.open_in_browser))){
                Uri uri = Uri.parse("res:///2130903338");
                holder.icon_share.setImageURI(uri);
                holder.text_title.setText("浏览器");
                holder.icon_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Concatenating with an empty string turns a null link into the text
                        // "null" before Uri.parse.
                        String url =""+ mShareEntity.getLink();
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        // startActivity runs before message 1. If no activity handles ACTION_VIEW
                        // for the URI, it throws ActivityNotFoundException and message 1 is not
                        // sent.
                        mContext.startActivity(intent);
                        mHandler.sendEmptyMessage(1);
                    }
                });
            }
        }else {
            // Last row: the same six cases, bound to the *_last views with the normal container
            // hidden.
            holder.ll_item_last.setVisibility(View.VISIBLE);
            holder.ll_item.setVisibility(View.GONE);
            if (shareName.equals(mContext.getString(R.string.share_qq))){
                Uri uri = Uri.parse("res:///2130903339");
                holder.icon_share_last.setImageURI(uri);
                holder.text_title_last.setText(mContext.getString(R.string.share_qq));
                holder.icon_share_last.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shareUtil.share2QQ();
                        mHandler.sendEmptyMessage(1);
                    }
                });
            }else if(shareName.equals(mContext.getString(R.string.share_qq_zone))){
                Uri uri = Uri.parse("res:///2130903340");
                holder.icon_share_last.setImageURI(uri);
                holder.text_title_last.setText(mContext.getString(R.string.share_qq_zone));
                holder.icon_share_last.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shareUtil.share2Qzone();
                        mHandler.sendEmptyMessage(1);
                    }
                });
            }else if(shareName.equals(mContext.getString(R.string.share_wechat))){
                Uri uri = Uri.parse("res:///2130903342");
                holder.icon_share_last.setImageURI(uri);
                holder.text_title_last.setText(mContext.getString(R.string.share_wechat));
                holder.icon_share_last.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shareUtil.share2Wechat();
                        mHandler.sendEmptyMessage(1);
                    }
                });
            }else if(shareName.equals(mContext.getString(R.string.share_wechat_monent))){
                Uri uri = Uri.parse("res:///2130903343");
                holder.icon_share_last.setImageURI(uri);
                holder.text_title_last.setText("朋友圈");
                holder.icon_share_last.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shareUtil.share2WechatMoment();
                        mHandler.sendEmptyMessage(1);
                    }
                });
            }else if(shareName.equals(mContext.getString(R.string.share_sina_weibo))){
                Uri uri = Uri.parse("res:///2130903341");
                holder.icon_share_last.setImageURI(uri);
                holder.text_title_last.setText(mContext.getString(R.string.share_sina_weibo));
                holder.icon_share_last.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shareUtil.share2Weibo();
                        mHandler.sendEmptyMessage(1);
                    }
                });
            }else if(shareName.equals(mContext.getString(R.string.open_in_browser))){
                Uri uri = Uri.parse("res:///2130903338");
                holder.icon_share_last.setImageURI(uri);
                holder.text_title_last.setText("浏览器");
                holder.icon_share_last.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String url =""+mShareEntity.getLink();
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

    @Override
    public int getItemCount() {
        // Follows the array length, so adding an entry to the share array adds a row, and the new
        // last entry uses the *_last views.
        return shareItem.size();
    }

    /**
     * Looks up both view variants once. onBindViewHolder then shows one container and fills only
     * that container's views.
     */
    public class ShareDialogViewHolder extends RecyclerView.ViewHolder{
        SimpleDraweeView icon_share;
        TextView text_title;
        LinearLayout ll_item;
        SimpleDraweeView icon_share_last;
        TextView text_title_last;
        LinearLayout ll_item_last;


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
}
