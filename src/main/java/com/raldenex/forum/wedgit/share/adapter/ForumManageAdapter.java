/*
 * Fills a fixed-length list of post actions for a manage dialog, one action per position, chosen
 * by the switch in onBindViewHolder. Rows 0 to 6 bind to collect, view-author, to-page, report,
 * sort, refresh and copy-link. Most clicks are not handled here; they are posted to the caller's
 * Handler as message codes (1, 2, 3 with arg1, 4 with arg1), so the owning screen must interpret
 * them. The toggle rows keep their mode in adapter fields, flip it on click and call
 * notifyItemChanged so the row rebinds with the new icon and label. Collecting goes through
 * ForumApi, and the entity and row 0 change only after the server answers ret 0.
 */
package com.raldenex.forum.wedgit.share.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.facebook.drawee.view.SimpleDraweeView;
import com.raldenex.forum.MyApplication;
import com.raldenex.forum.R;
import com.raldenex.forum.activity.LoginActivity;
import com.raldenex.forum.activity.ReportActivity;
import com.raldenex.forum.api.ForumApi;
import com.raldenex.forum.common.AppUrls;
import com.raldenex.forum.common.QfResultCallback;
import com.raldenex.forum.entity.ResultEntity;
import com.raldenex.forum.entity.forum.ForumShareEntity;
import com.raldenex.forum.util.LogUtils;
import com.raldenex.forum.util.StringUtils;
import com.squareup.okhttp.Request;

/**
 * Title: 版块管理对话框的适配器
 */
public class ForumManageAdapter extends RecyclerView.Adapter<ForumManageAdapter.ForumManageViewHolder> {

    private Context mContext;
    private LayoutInflater inflater;
    private ForumApi<ResultEntity> forumApi;
    private Handler mHandler;
    /**
     * Operation the next row-0 click will request: 1 to collect, 0 to uncollect. Only row 0's bind
     * writes it, from the entity's isCollect, and the click listener reads the field at click time
     * rather than a value captured at bind.
     */
    private int collectOperate = 0;
    private ForumShareEntity mForumManageEntity;
    /**
     * Mode row 1 currently offers. True shows the forum_view_author label, and a click sends arg1
     * 1 and flips it to false.
     */
    private boolean viewMaster = true;
    /**
     * Mode row 4 currently shows. True shows forum_sort_desc, and a click sends arg1 1 and flips
     * it to false.
     */
    private boolean orderDesc = true;
    /**
     * Row count reported to RecyclerView. 7 shows rows 0 to 6, and 6 drops row 6 (copy link); only
     * showCopyItem and hideCopoyItem change it.
     */
    private int itemCount = 7;
    /**
     * 构造器
     */
    public ForumManageAdapter(Context context, Handler handler, ForumShareEntity model){
        mContext = context;
        inflater = LayoutInflater.from(context);
        ShareSDK.initSDK(context, "");
        mHandler = handler;
        // Only the reference is kept, so the collect response writes isCollect back into the same
        // entity object the caller passed in.
        mForumManageEntity = model;
        forumApi = new ForumApi<>();
    }

    @Override
    public ForumManageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_share_dialog_detail, parent, false);
        return new ForumManageViewHolder(view);
    }

    @Override
    public void onBindViewHolder( ForumManageViewHolder holder, final int position) {
        // The divider shows only on the last counted row, and never on row 0. With itemCount 7
        // that is position 6; after hideCopoyItem it is position 5. The else branch must reset it
        // because holders are recycled between positions.
        if(position!=0 &&(position+1)==itemCount){
            LogUtils.e("onBindViewHolder","position: "+position+"; setVisible");
            holder.dialog_divier.setVisibility(View.VISIBLE);
        }else{
            holder.dialog_divier.setVisibility(View.GONE);
            LogUtils.e("onBindViewHolder","position: "+position+"; setGone");
        }
        // Only row 2 is hidden; a recycled holder may come from it.
        holder.ll_item.setVisibility(View.VISIBLE);
        switch (position){
            case 0:
                // isCollect 1 means already collected, so the row offers uncollect (collectOperate
                // 0); 0 offers collect (collectOperate 1). Any other value takes neither branch
                // and leaves the icon, title and collectOperate from earlier binds.
                int isCollect = mForumManageEntity.getIsCollect();
                if(isCollect == 1){
                    collectOperate = 0;
                    holder.icon_share.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/2130903264"));
                    holder.text_title.setText(mContext.getString(R.string.forum_uncollect));
                }else if(isCollect == 0){
                    collectOperate = 1;
                    holder.icon_share.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/2130903263"));
                    holder.text_title.setText(mContext.getString(R.string.forum_collect));
                }

                holder.icon_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(MyApplication.getInstance().isLogin()){
                            try {
                                // A tid that is not a decimal int, or is null, throws
                                // NumberFormatException. In that case only a failure toast is
                                // shown and no request is sent.
                                int tid = Integer.valueOf(mForumManageEntity.getTid());
                                requestCollectThread(tid, collectOperate);
                            }catch (NumberFormatException e){
                                e.printStackTrace();
                                Toast.makeText(mContext, "收藏失败", Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(intent);
                        }
                    }
                });
                break;
            case 1:
                if (viewMaster){
                    holder.icon_share.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/2130903361"));
                    holder.text_title.setText(mContext.getString(R.string.forum_view_author));
                }else {
                    holder.icon_share.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/2130903360"));
                    holder.text_title.setText(mContext.getString(R.string.forum_view_all));
                }
                holder.icon_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // arg1 is 1 when the row showed forum_view_author and 0 when it showed
                        // forum_view_all. The flag is flipped before notifyItemChanged(1) so the
                        // rebind shows the opposite label.
                        Message msg = new Message();
                        if (viewMaster){
                            msg.arg1 = 1;
                            viewMaster = false;
                        }else {
                            viewMaster = true;
                            msg.arg1 = 0;
                        }
                        notifyItemChanged(1);
                        msg.what = 3;
                        mHandler.sendMessage(msg);
                    }
                });

                break;
            case 2:
                holder.ll_item.setVisibility(View.GONE);
                holder.icon_share.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/2130903350"));
                holder.text_title.setText(mContext.getString(R.string.forum_to_page));

                holder.icon_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(mContext, "点击了跳页", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case 3:
                holder.icon_share.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/2130903327"));
                holder.text_title.setText(mContext.getString(R.string.forum_report));

                holder.icon_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Message 1 is sent before the login check, so it goes out on every click,
                        // whether the report screen opens or not.
                        mHandler.sendEmptyMessage(1);
                        if(!MyApplication.getInstance().isLogin()){
                            Intent loginIntent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(loginIntent);
                        }else {
                            // 举报帖子
                            if(StringUtils.isEmpty(mForumManageEntity.getTid())){
                                Toast.makeText(mContext, "举报举报帖子失败，请重新刷新该贴子...", Toast.LENGTH_SHORT).show();
                            }else {
                                try{
                                    // ReportActivity receives the author id, fixed type values of
                                    // 1 and the parsed tid as belong_id. A tid that passes the
                                    // emptiness check but is not numeric lands in the catch.
                                    Intent intent = new Intent(mContext, ReportActivity.class);
                                    intent.putExtra("user_id", mForumManageEntity.getAuthorId());
                                    intent.putExtra("belong_type", 1);
                                    intent.putExtra("type",1);
                                    intent.putExtra("belong_id", Integer.valueOf(mForumManageEntity.getTid()));
                                    mContext.startActivity(intent);
                                }catch (NumberFormatException e){
                                    e.printStackTrace();
                                    Toast.makeText(mContext, "举报帖子失败，请重新加载...", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });
                break;
            case 4:
                if (orderDesc){
                    holder.icon_share.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/2130903345"));
                    holder.text_title.setText(mContext.getString(R.string.forum_sort_desc));
                }else {
                    holder.icon_share.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/2130903344"));
                    holder.text_title.setText(mContext.getString(R.string.forum_sort_asc));
                }
                holder.icon_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same pattern as row 1 with what 4: arg1 is 1 when the row showed
                        // forum_sort_desc, and notifyItemChanged(4) rebinds it with the other
                        // label.
                        Message msg = new Message();
                        msg.what = 4;
                        if (orderDesc){
                            msg.arg1 = 1;
                            orderDesc = false;
                        }else {
                            msg.arg1 = 0;
                            orderDesc = true;
                        }
                        notifyItemChanged(4);
                        mHandler.sendMessage(msg);
                    }
                });
                break;
            case 5:
                holder.icon_share.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/2130903325"));
                holder.text_title.setText(mContext.getString(R.string.forum_refresh));

                holder.icon_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //     刷新操作
                        mHandler.sendEmptyMessage(2);
                    }
                });
                break;
            case 6:
                holder.icon_share.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/2130903267"));
                holder.text_title.setText(mContext.getString(R.string.forum_copy_url));

                holder.icon_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //     复制链接
                        ClipboardManager copy = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        // The entity's link is preferred. When it is empty, the URL is the tid
                        // appended to FORUM_POST_DETAIL, e.g. tid 123 gives FORUM_POST_DETAIL
                        // followed by 123.
                        String forumUrl = mForumManageEntity.getLink();
                        if(StringUtils.isEmpty(forumUrl)){
                            forumUrl = AppUrls.FORUM_POST_DETAIL + mForumManageEntity.getTid();
                        }
                        ClipData clip = ClipData.newPlainText("label", ""+forumUrl);
                        copy.setPrimaryClip(clip);
                        // Message 1 is posted once the clip is on the clipboard, and then the
                        // toast confirms.
                        mHandler.sendEmptyMessage(1);
                        Toast.makeText(mContext, "拷贝链接成功", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 收藏帖子
     */
    private void requestCollectThread(int tid, final int isCollect){
        // isCollect here is the requested operation (1 collect, 0 uncollect), and it becomes the
        // entity's stored state only on success. Message 1 is posted in onBefore, before any
        // response arrives.
        forumApi.requestCollectThread(tid, isCollect, new QfResultCallback<ResultEntity>(){
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                mHandler.sendEmptyMessage(1);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                String error = mContext.getString(R.string.http_request_failed);
                Toast.makeText(mContext, ""+error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(ResultEntity responseEntity) {
                super.onResponse(responseEntity);
                // ret 0 is success. Storing isCollect and rebinding row 0 recomputes
                // collectOperate, so the next click requests the reverse: collecting (1) makes the
                // row offer uncollect (0).
                if (responseEntity.getRet()==0){
                    mForumManageEntity.setIsCollect(isCollect);
                    notifyItemChanged(0);
                    String text = "";
                    if(isCollect == 1){
                        text = "收藏帖子成功";
                    }else if(isCollect == 0){
                        text = "取消收藏帖子成功";
                    }
                    Toast.makeText(mContext, ""+text, Toast.LENGTH_SHORT).show();
                } else {
                    // Any other ret shows the server's text as-is and leaves the entity and row
                    // unchanged.
                    String result = responseEntity.getText();
                    Toast.makeText(mContext, ""+result, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * Holds the four views of item_share_dialog_detail that every row uses; ll_item is the
     * container that row 2 hides.
     */
    public class ForumManageViewHolder extends RecyclerView.ViewHolder{
        SimpleDraweeView icon_share;
        TextView text_title;
        LinearLayout ll_item;
        View dialog_divier;

        public ForumManageViewHolder(View view) {
            super(view);
            dialog_divier = view.findViewById(R.id.dialog_divier);
            icon_share = view.findViewById(R.id.icon_share);
            text_title = view.findViewById(R.id.text_title);
            ll_item = view.findViewById(R.id.ll_item);
        }
    }
    /**
     * Restores the copy-link row. notifyDataSetChanged rebinds every row, so the divider moves
     * back to position 6.
     */
    public void showCopyItem(){
        itemCount = 7;
        notifyDataSetChanged();
    }

    /**
     * Shortening the count drops row 6 while rows 0 to 5 keep their positions; after the full
     * rebind the divider sits on position 5.
     */
    public void hideCopoyItem(){
        itemCount = 6;
        notifyDataSetChanged();
    }
}
