/*
 * Shows a chat history as RecyclerView rows, one row per ImHistoryMsg held in the adapter's list.
 * getItemViewType returns each message's item type. onCreateViewHolder uses that type to pick a
 * layout and a holder class, and onBindViewHolder branches on the holder class to fill text,
 * images, video thumbnails, send status and time headers, and to attach preview or playback click
 * handlers. Received video and audio are downloaded on first tap to a path from getDownPath. The
 * saved path is written back into the message and the database, and the shared downloading set
 * blocks a second download of the same URL while one is running. Only add notifies the view, so
 * after setData or addAll the caller must call refresh.
 */
package com.ixdavo.ifationcommunity.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.db.DbHelper;
import com.ixdavo.ifationcommunity.app.db.imdb.ImHistoryMsg;
import com.ixdavo.ifationcommunity.util.Tools;
import com.telbetia.common.dialog.PhotoPreviewDialog;
import com.telbetia.common.dialog.VideoPreviewDialog;
import com.telbetia.common.help.DateTime;
import com.telbetia.common.http.BaseServer;
import com.telbetia.common.library.MediaManager;
import com.telbetia.common.utils.Assert;
import com.telbetia.common.view.PhotoProgressView;
import com.util.http.XutilsHttp;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Adapter over a single list of history messages; row kind is driven entirely by
 * ImHistoryMsg.getItemType and matched against the constants below.
 */
public class RYMessageAdapter extends RecyclerView.Adapter {


    /**
     * Item-type codes returned by getItemViewType and switched on in onCreateViewHolder; the call
     * types 1–4 are dropped by the constructor and setData, so they only reach the list through
     * add or addAll.
     */
    public static final int MESSAGE_TYPE_RECV_IMG = 0;//收图片
    public static final int MESSAGE_TYPE_SENT_AUDIO_CALL = 1;//音频
    public static final int MESSAGE_TYPE_SENT_VIDEO_CALL = 2;//视频
    public static final int MESSAGE_TYPE_RECV_AUDIO_CALL = 3;//音频
    public static final int MESSAGE_TYPE_RECV_VIDEO_CALL = 4;//视频
    public static final int MESSAGE_TYPE_SENT_TEXT = 5;//文字
    public static final int MESSAGE_TYPE_RECV_TEXT = 6;//收文字
    public static final int MESSAGE_TYPE_SENT_IMG = 7;//图片
    /**
     * The pass-card codes are negative; -1 is also what getItemViewType returns for a null list
     * entry, so such an entry gets the sent pass-card layout with a holder that binds nothing.
     */
    public static final int MESSAGE_TYPE_RECV_PASSCARD = -2;//收卡通行
    public static final int MESSAGE_TYPE_SENT_PASSCARD = -1;//卡通行
    public static final int MESSAGE_TYPE_RECV_VIDEO = 10;//收视频
    public static final int MESSAGE_TYPE_SENT_VIDEO = 11;//视频
    public static final int MESSAGE_TYPE_RECV_AUDIO = 12;//收音频
    public static final int MESSAGE_TYPE_SENT_AUDIO = 13;//音频
    //消息状态
    public static final int MESSAGE_STATUS_PROGINGRESS = 0;//发送中
    /**
     * Status codes read by setStatus; setStatus also handles the literal values 7 and 3, which
     * have no constant here.
     */
    public static final int MESSAGE_STATUS_SUCCESS = 1;//发送成功
    public static final int MESSAGE_STATUS_FAILED = 2;//发送失败


    private static final String TAG = "msg";
    /**
     * Backing store for every position-based call; it is created here and never reassigned, so it
     * is never null.
     */
    private List<ImHistoryMsg> list = new ArrayList<ImHistoryMsg>();
    private LayoutInflater inflater;
    private String username;
    private Context context;
    private Activity activity;
    /**
     * Content URLs whose download is in flight; Set.add returning false is the signal that a tap
     * should be ignored, and each entry is removed on both success and error so a failed download
     * can be retried.
     */
    private final Set<String> downloading = new HashSet<String>();


    /**
     * The context must be an Activity, because it is cast below and a ClassCastException is thrown
     * otherwise; a null list leaves the adapter empty.
     */
    public RYMessageAdapter(Context context, List<ImHistoryMsg> imHistoryMsgs) {
        this.context = context;
        activity = (Activity) context;
        if (imHistoryMsgs == null) return;
        for (ImHistoryMsg item : imHistoryMsgs) {
            // Audio and video call records (types 1 to 4) are skipped, so they never become rows
            // from this path.
            if (item.getItemType() != MESSAGE_TYPE_SENT_AUDIO_CALL && item.getItemType() != MESSAGE_TYPE_SENT_VIDEO_CALL && item.getItemType() != MESSAGE_TYPE_RECV_AUDIO_CALL && item.getItemType() != MESSAGE_TYPE_RECV_VIDEO_CALL)
                list.add(item);
        }

    }

    /**
     * Inserts the items one after another starting at position, keeping their order: inserting [a,
     * b] at 0 into [x] gives [a, b, x]. Call types are not filtered, and no notify is issued.
     */
    public void addAll(int position, List<ImHistoryMsg> list) {

        for (ImHistoryMsg item : list) {
            this.list.add(position, item);
            position++;
        }

    }

    /**
     * Replaces the contents using the same call-type filter as the constructor, but does not
     * notify, so refresh is needed afterwards; unlike the constructor, a null argument is not
     * checked and the for-each throws.
     */
    public void setData(List<ImHistoryMsg> imHistoryMsgs) {
        if (list != null && list.size() > 0)
            list.clear();
        for (ImHistoryMsg item : imHistoryMsgs) {
            if (item.getItemType() != MESSAGE_TYPE_SENT_AUDIO_CALL && item.getItemType() != MESSAGE_TYPE_SENT_VIDEO_CALL && item.getItemType() != MESSAGE_TYPE_RECV_AUDIO_CALL && item.getItemType() != MESSAGE_TYPE_RECV_VIDEO_CALL)
                list.add(item);
        }
    }

    /**
     * Appends without the call-type filter and redraws the whole list; a null message is ignored.
     */
    public void add(ImHistoryMsg msg) {
        if (msg != null) {
            list.add(msg);
            notifyDataSetChanged();
        }
    }

    /**
     * Full redraw for callers that changed data through setData, addAll or by mutating messages.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Received-audio row; only the head, user id, chat content and timestamp views are looked up,
     * so the other fields stay null and the bind code touches none of them.
     */
    private class RAViewHolder extends RecyclerView.ViewHolder {
        ImageView head_iv;
        TextView tv_userId;
        TextView tv_chatcontent;
        ImageView iv;
        TextView tv_ack;
        ProgressBar pb;
        ImageView staus_iv;
        PhotoProgressView ppv;
        TextView timestamp;

        public RAViewHolder(View itemView) {
            super(itemView);
            head_iv = (ImageView) itemView.findViewById(R.id.iv_userhead);
            tv_userId = (TextView) itemView.findViewById(R.id.tv_userid);
            tv_chatcontent = (TextView) itemView.findViewById(R.id.tv_chatcontent);
            timestamp = (TextView) itemView.findViewById(R.id.timestamp);
        }
    }

    /**
     * Sent-audio row; iv_call_icon is the click target for playback, and pb and ppv are never
     * looked up.
     */
    private class SAViewHolder extends RecyclerView.ViewHolder {
        ImageView head_iv;
        ImageView iv_call_icon;
        TextView tv_userId;
        TextView tv_ack;
        ImageView staus_iv;
        ProgressBar pb;
        PhotoProgressView ppv;
        TextView timestamp;

        public SAViewHolder(View itemView) {
            super(itemView);
            head_iv = (ImageView) itemView.findViewById(R.id.iv_userhead);
            iv_call_icon = (ImageView) itemView.findViewById(R.id.iv_call_icon);
            tv_userId = (TextView) itemView.findViewById(R.id.tv_userid);
            tv_ack = (TextView) itemView.findViewById(R.id.tv_ack);
            staus_iv = (ImageView) itemView.findViewById(R.id.msg_status);
            timestamp = (TextView) itemView.findViewById(R.id.timestamp);
        }
    }

    /**
     * Sent-text row; it has pb and staus_iv so setStatus can show sending or failed state.
     */
    private class STViewHolder extends RecyclerView.ViewHolder {
        ImageView head_iv;
        TextView tv_userId;
        TextView tv;
        ProgressBar pb;
        ImageView staus_iv;
        TextView timestamp;

        public STViewHolder(View itemView) {
            super(itemView);
            head_iv = (ImageView) itemView.findViewById(R.id.iv_userhead);
            tv_userId = (TextView) itemView.findViewById(R.id.tv_userid);
            pb = (ProgressBar) itemView.findViewById(R.id.pb_sending);
            staus_iv = (ImageView) itemView.findViewById(R.id.msg_status);
            tv = (TextView) itemView.findViewById(R.id.tv_chatcontent);
            timestamp = (TextView) itemView.findViewById(R.id.timestamp);
        }
    }

    private class SIViewHolder extends RecyclerView.ViewHolder {
        ImageView head_iv;
        TextView tv_userId;
        ImageView iv;
        TextView tv_ack;
        ProgressBar pb;
        ImageView staus_iv;
        TextView timestamp;

        public SIViewHolder(View itemView) {
            super(itemView);
            head_iv = (ImageView) itemView.findViewById(R.id.iv_userhead);
            tv_userId = (TextView) itemView.findViewById(R.id.tv_userid);
            iv = (ImageView) itemView.findViewById(R.id.iv_chatimg);
            tv_ack = (TextView) itemView.findViewById(R.id.tv_ack);
            pb = (ProgressBar) itemView.findViewById(R.id.pb_sending);
            staus_iv = (ImageView) itemView.findViewById(R.id.msg_status);
            timestamp = (TextView) itemView.findViewById(R.id.timestamp);
        }
    }

    private class RIViewHolder extends RecyclerView.ViewHolder {
        ImageView head_iv;
        TextView tv_userId;
        ImageView iv;
        TextView tv_ack;
        ProgressBar pb;
        ImageView staus_iv;
        TextView timestamp;

        public RIViewHolder(View itemView) {
            super(itemView);
            head_iv = (ImageView) itemView.findViewById(R.id.iv_userhead);
            tv_userId = (TextView) itemView.findViewById(R.id.tv_userid);
            iv = (ImageView) itemView.findViewById(R.id.iv_chatimg);
            tv_ack = (TextView) itemView.findViewById(R.id.tv_ack);
            pb = (ProgressBar) itemView.findViewById(R.id.pb_sending);
            staus_iv = (ImageView) itemView.findViewById(R.id.msg_status);
            timestamp = (TextView) itemView.findViewById(R.id.timestamp);
        }
    }

    /**
     * Received-text row; pb and staus_iv stay null, which is why setStatus is never called for
     * this holder.
     */
    private class RTViewHolder extends RecyclerView.ViewHolder {
        ImageView head_iv;
        TextView tv_userId;
        TextView tv;
        ProgressBar pb;
        ImageView staus_iv;
        TextView timestamp;

        public RTViewHolder(View itemView) {
            super(itemView);
            head_iv = (ImageView) itemView.findViewById(R.id.iv_userhead);
            tv_userId = (TextView) itemView.findViewById(R.id.tv_userid);
            tv = (TextView) itemView.findViewById(R.id.tv_chatcontent);
            timestamp = (TextView) itemView.findViewById(R.id.timestamp);
        }
    }

    private class SVViewHolder extends RecyclerView.ViewHolder {
        ImageView head_iv;
        TextView tv_userId;
        ImageView iv;
        TextView tv_ack;
        ProgressBar pb;
        ImageView staus_iv;
        PhotoProgressView ppv;
        TextView timestamp;

        public SVViewHolder(View itemView) {
            super(itemView);
            head_iv = (ImageView) itemView.findViewById(R.id.iv_userhead);
            tv_userId = (TextView) itemView.findViewById(R.id.tv_userid);
            iv = (ImageView) itemView.findViewById(R.id.iv_chatimg);
            tv_ack = (TextView) itemView.findViewById(R.id.tv_ack);
            pb = (ProgressBar) itemView.findViewById(R.id.pb_sending);
            staus_iv = (ImageView) itemView.findViewById(R.id.msg_status);
            ppv = (PhotoProgressView) itemView.findViewById(R.id.photo_progress);
            timestamp = (TextView) itemView.findViewById(R.id.timestamp);
        }
    }

    /**
     * Received-video row; it has no progress bar or status icon, only the PhotoProgressView used
     * to show download progress.
     */
    private class RVViewHolder extends RecyclerView.ViewHolder {
        ImageView head_iv;
        TextView tv_userId;
        ImageView iv;
        TextView tv_ack;
        PhotoProgressView ppv;
        TextView timestamp;

        public RVViewHolder(View itemView) {
            super(itemView);
            head_iv = (ImageView) itemView.findViewById(R.id.iv_userhead);
            tv_userId = (TextView) itemView.findViewById(R.id.tv_userid);
            iv = (ImageView) itemView.findViewById(R.id.iv_chatimg);
            tv_ack = (TextView) itemView.findViewById(R.id.tv_ack);
            ppv = (PhotoProgressView) itemView.findViewById(R.id.photo_progress);
            timestamp = (TextView) itemView.findViewById(R.id.timestamp);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Each type with its own holder returns directly; the pass-card and call types break out
        // of the switch to the shared plain holder at the end.
        switch (viewType) {
            // pass card and call rows are inflated and get a plain holder that binds nothing
            case MESSAGE_TYPE_SENT_PASSCARD:
                view = inflater.inflate(R.layout.row_sent_passcard, parent, false);
                break;
            case MESSAGE_TYPE_RECV_PASSCARD:
                view = inflater.inflate(R.layout.row_received_passcard, parent, false);
                break;

            case MESSAGE_TYPE_SENT_AUDIO_CALL:
            case MESSAGE_TYPE_SENT_VIDEO_CALL:
                view = inflater.inflate(R.layout.row_sent_voice_call, parent, false);
                break;
            // Sent audio reuses the voice-call layout but gets SAViewHolder, which makes it
            // tappable for playback.
            case MESSAGE_TYPE_SENT_AUDIO:
                view = inflater.inflate(R.layout.row_sent_voice_call, parent, false);
                return new SAViewHolder(view);
            case MESSAGE_TYPE_RECV_AUDIO_CALL:
            case MESSAGE_TYPE_RECV_VIDEO_CALL:
                view = inflater.inflate(R.layout.row_received_voice_call, parent, false);
                break;
            // Received audio likewise reuses the received voice-call layout with RAViewHolder.
            case MESSAGE_TYPE_RECV_AUDIO:
                view = inflater.inflate(R.layout.row_received_voice_call, parent, false);
                return new RAViewHolder(view);
            case MESSAGE_TYPE_SENT_TEXT:
                view = inflater.inflate(R.layout.row_sent_text, parent, false);
                return new STViewHolder(view);
            case MESSAGE_TYPE_RECV_TEXT:
                view = inflater.inflate(R.layout.row_received_text, parent, false);
                return new RTViewHolder(view);
            case MESSAGE_TYPE_SENT_IMG:
                view = inflater.inflate(R.layout.row_sent_img, parent, false);
                return new SIViewHolder(view);
            case MESSAGE_TYPE_RECV_IMG:
                view = inflater.inflate(R.layout.row_received_img, parent, false);
                return new RIViewHolder(view);
            case MESSAGE_TYPE_SENT_VIDEO:
                view = inflater.inflate(R.layout.row_sent_video, parent, false);
                return new SVViewHolder(view);
            case MESSAGE_TYPE_RECV_VIDEO:
                view = inflater.inflate(R.layout.row_received_video, parent, false);
                return new RVViewHolder(view);
            // An unknown type yields no holder, and onBindViewHolder then returns at its null
            // check.
            default:
                return null;
        }
        // Reached only by the pass-card and call cases; an anonymous subclass is used because
        // RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder == null) return;
        final ImHistoryMsg message = getItem(position);
        // Branches on the holder class rather than the view type, so the plain holder for
        // pass-card and call rows matches no branch and is left as inflated.
        if (holder instanceof STViewHolder) {//发送文字
            STViewHolder myViewHolder = (STViewHolder) holder;
            //显示数据
            setStatus(message.getStatus(), myViewHolder.pb, myViewHolder.staus_iv);//显示发送状态
            // Content and time are only bound when getIsOut is non-zero, matching this sent
            // layout; otherwise the recycled row keeps what it showed before.
            if (message.getIsOut() != 0) {
                myViewHolder.tv.setText(message.getContent());
                setTime(message, myViewHolder.timestamp, position);
            }
        } else if (holder instanceof RTViewHolder) {//接收文字
            RTViewHolder myViewHolder = (RTViewHolder) holder;
            if (message.getIsOut() == 0) {
                myViewHolder.tv.setText(message.getContent());
                myViewHolder.tv_userId.setText(message.getFriendSipId());
                setTime(message, myViewHolder.timestamp, position);
            }
        } else if (holder instanceof SIViewHolder) {//发送图片
            SIViewHolder myViewHolder = (SIViewHolder) holder;
            setStatus(message.getStatus(), myViewHolder.pb, myViewHolder.staus_iv);//显示发送状态
            if (message.getIsOut() != 0) {
                // Sent images are decoded from the local path in getBigImg, while received images
                // load the URL in getContent through Glide.
                getBitmap(myViewHolder.iv, message.getBigImg());

                myViewHolder.iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhotoPreviewDialog dialog = new PhotoPreviewDialog(context);
                        dialog.show(message.getBigImg());
                    }
                });
                setTime(message, myViewHolder.timestamp, position);
            }
        } else if (holder instanceof RIViewHolder) {//接收图片
            RIViewHolder myViewHolder = (RIViewHolder) holder;
            if (message.getIsOut() == 0) {
                Glide.with(context).load(message.getContent()).into(myViewHolder.iv);

                myViewHolder.iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhotoPreviewDialog dialog = new PhotoPreviewDialog(context);
                        // The preview gets a Uri parsed from the content string, whereas the
                        // sent-image preview gets the local path string.
                        dialog.show(Uri.parse(message.getContent()));
                    }
                });

                myViewHolder.tv_userId.setText(message.getFriendSipId());
                setTime(message, myViewHolder.timestamp, position);
            }
        } else if (holder instanceof SVViewHolder) {//发送视频
            SVViewHolder myViewHolder = (SVViewHolder) holder;
            setStatus(message.getStatus(), myViewHolder.pb, myViewHolder.staus_iv);//显示发送状态
            if (message.getIsOut() != 0) {
                // Sent videos are local files, so the thumbnail is read through the plain
                // file-path overload.
                myViewHolder.iv.setImageBitmap(getLocalVideoThumbnail(message.getBigImg()));
                //添加点击事件,点击图片可放大
                myViewHolder.iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VideoPreviewDialog dialog = new VideoPreviewDialog(context);
                        dialog.show(message.getBigImg());
                    }
                });
                // A finished upload (100) passes false as the second argument and any other value
                // passes true; the value comes from the message as it was at bind time.
                if (message.getProgress() == 100) {
                    myViewHolder.ppv.setProgress(message.getProgress(),false);
                } else {
                    myViewHolder.ppv.setProgress(message.getProgress(),true);
                }
                setTime(message, myViewHolder.timestamp, position);
            }
        } else if (holder instanceof RVViewHolder) {//接收视频

            final RVViewHolder myViewHolder = (RVViewHolder) holder;

            if (message.getIsOut() == 0) {
                // Received rows always start at 100, so no progress shows until a download reports
                // values.
                myViewHolder.ppv.setProgress(100,false);
                // An empty getBigImg means the video has not been saved locally yet, so the
                // thumbnail is pulled from the remote URL and a tap triggers the download.
                if(message.getBigImg()==null||message.getBigImg().equals("")){//本地没有缓存再去下载，否则直接显示缩略图
                    myViewHolder.iv.setImageBitmap(getVideoThumbnail(message.getContent()));
                    // The target path is fixed at bind time, not tap time. The name carries a
                    // nanosecond counter, so each bind gets its own path.
                    final String filePath = getDownPath(3);
                    //添加点击事件
                    myViewHolder.iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Checked again at tap time because a download started from an earlier
                            // tap may have filled in getBigImg since this listener was set.
                            if(message.getBigImg()==null||message.getBigImg().equals("")){
                                // A second tap while the same URL is downloading does nothing.
                                if (!downloading.add(message.getContent())) return;

                                XutilsHttp.getInstance().downFile(message.getContent(),filePath, new BaseServer.HttpResult() {
                                    @Override
                                    public void httpSucc() {
                                        downloading.remove(message.getContent());
                                        // The message object is the one in the list, so setting
                                        // the path here makes later binds take the local-thumbnail
                                        // branch and later taps open the file directly.
                                        message.setBigImg(filePath);
                                        message.setProgress(100);
                                        // A failed database update is swallowed; the in-memory
                                        // message still holds the path, so the preview opens
                                        // anyway.
                                        try {
                                            DbHelper.getInstance().getMsgHistoryDao().update(message);
                                        } catch (Exception e) {
                                        }

                                        VideoPreviewDialog dialog = new VideoPreviewDialog(context);
                                        dialog.show(message.getBigImg());
                                    }

                                    @Override
                                    public void httpErr() {
                                        downloading.remove(message.getContent());
                                    }

                                    @Override
                                    public void httpProgress(int value) {

                                        // The holder may have been recycled for another row while
                                        // downloading, so progress is drawn only if it is still
                                        // bound to a valid position whose item is this exact
                                        // message object.
                                        int pos = myViewHolder.getAdapterPosition();
                                        if (pos != RecyclerView.NO_POSITION && pos < getItemCount() && getItem(pos) == message)
                                            myViewHolder.ppv.setProgress(value,true);
                                    }
                                });
                            }else{//文件存在
                                // Reached when a download for this message finished after the
                                // listener was attached.
                                VideoPreviewDialog dialog = new VideoPreviewDialog(context);
                                dialog.show(message.getBigImg());
                            }


                        }
                    });

                }else{
                    //添加点击事件,点击图片可放大
                    myViewHolder.iv.setImageBitmap(getLocalVideoThumbnail(message.getBigImg()));
                    myViewHolder.iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VideoPreviewDialog dialog = new VideoPreviewDialog(context);
                            dialog.show(message.getBigImg());
                        }
                    });
                }

                myViewHolder.tv_userId.setText(message.getFriendSipId());
                setTime(message, myViewHolder.timestamp, position);

            }
        } else if (holder instanceof SAViewHolder) {//发送音频
            SAViewHolder myViewHolder = (SAViewHolder) holder;
            // Playback reads the local file path in getBigImg; sent audio binds no status or user
            // id, only the click handler and time.
            myViewHolder.iv_call_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MediaManager mediaManager = new MediaManager();
                    MediaManager.playSound(message.getBigImg(), new MediaPlayer.OnCompletionListener() {
                        public void onCompletion(MediaPlayer mp) {
                        }

                        ;
                    });
                }


            });

            setTime(message, myViewHolder.timestamp, position);
        } else if (holder instanceof RAViewHolder) {//接收音频
            RAViewHolder myViewHolder = (RAViewHolder) holder;
            // Same lazy-download pattern as received video, but to an .amr path, with no progress
            // display and playback starting right after the file is saved.
            if (message.getBigImg() == null || message.getBigImg().equals("")) {
                // The path is built when the row is bound, so a bind happens only if external
                // storage is mounted, or the Assert in getDownPath fires.
                final String filePath = getDownPath(2);
                myViewHolder.tv_chatcontent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(message.getBigImg()==null||message.getBigImg().equals("")){
                            // Duplicate taps on the same URL are dropped while the download runs.
                            if (!downloading.add(message.getContent())) return;

                            XutilsHttp.getInstance().downFile(message.getContent(), filePath, new BaseServer.HttpResult() {
                                @Override
                                public void httpSucc() {
                                    downloading.remove(message.getContent());
                                    message.setBigImg(filePath);
                                    try {
                                        // As with video, a database failure is ignored and
                                        // playback still uses the new path.
                                        DbHelper.getInstance().getMsgHistoryDao().update(message);
                                    } catch (Exception e) {
                                    }
                                    MediaManager mediaManager = new MediaManager();
                                    mediaManager.playSound(message.getBigImg(), new MediaPlayer.OnCompletionListener() {
                                        public void onCompletion(MediaPlayer mp) {
                                        }
                                    });
                                }

                                @Override
                                public void httpErr() {
                                    downloading.remove(message.getContent());
                                }

                                @Override
                                public void httpProgress(int value) {

                                }
                            });
                        }else{
                            MediaManager mediaManager = new MediaManager();
                            mediaManager.playSound(message.getBigImg(), new MediaPlayer.OnCompletionListener() {
                                public void onCompletion(MediaPlayer mp) {
                                }
                            });
                        }

                    }
                });
            } else {
                myViewHolder.tv_chatcontent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MediaManager mediaManager = new MediaManager();
                        MediaManager.playSound(message.getBigImg(), new MediaPlayer.OnCompletionListener() {
                            public void onCompletion(MediaPlayer mp) {
                            }

                            ;
                        });
                    }


                });
            }
            myViewHolder.tv_userId.setText(message.getFriendSipId());

            setTime(message, myViewHolder.timestamp, position);
        }
    }

    /**
     * Maps a status code to progress-bar and error-icon visibility: 0 and 7 show the spinner, 1
     * hides both, and 2 shows only the error icon. Code 3 and any other value change nothing, so
     * the views keep whatever a recycled row left there.
     */
    private void setStatus(int status, ProgressBar pb, ImageView staus_iv) {
        switch (status) {
            case 7://正在发送
                pb.setVisibility(View.VISIBLE);
                staus_iv.setVisibility(View.GONE);
                break;
            case MESSAGE_STATUS_PROGINGRESS://待发送
                pb.setVisibility(View.VISIBLE);
                staus_iv.setVisibility(View.GONE);
                break;
            case MESSAGE_STATUS_SUCCESS://发送成功
                pb.setVisibility(View.GONE);
                staus_iv.setVisibility(View.GONE);
                break;
            case MESSAGE_STATUS_FAILED://发送失败
                pb.setVisibility(View.GONE);
                staus_iv.setVisibility(View.VISIBLE);
                break;
            case 3:
                break;
        }
    }

    /**
     * Shows a time header above a row when it is the first row or when its timestamp is at least
     * 60000 greater than the previous row's; for example, a previous 1000000 and a current 1059999
     * differ by 59999 and stay hidden, while 1060000 is shown.
     */
    private void setTime(ImHistoryMsg message, TextView timestamp, int position) {
        if (position == 0) {
            String dateString = Tools.formatTimeString(message.getTimestamp());
            timestamp.setText(dateString);
            timestamp.setVisibility(View.VISIBLE);
        } else {
            // 两条消息时间离得如果稍长，显示时间
            ImHistoryMsg prevMessage = getItem((position - 1));

            if ((message.getTimestamp() - prevMessage.getTimestamp()) < 60000) {
                timestamp.setVisibility(View.GONE);
            } else {
                String dateString = Tools.formatTimeString(message.getTimestamp());
                timestamp.setText(dateString);
                timestamp.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The list is never null, so this is the list size, with 0 for an empty list.
        if (list != null && list.size() > 0) {
            return list.size();
        }
        return 0;
    }

    /**
     * Plain index lookup; an out-of-range position throws IndexOutOfBoundsException.
     */
    public ImHistoryMsg getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        ImHistoryMsg message = getItem(position);
        // The message's own type becomes the view type; a null entry maps to -1, the sent
        // pass-card code.
        return message != null ? message.getItemType() : -1;
    }

    public void setProgress(final ImHistoryMsg message){
    }

    /**
     * Decodes the whole file at sample size 1 as ARGB_8888; decodeFile returns null for a missing
     * or unreadable path, which clears the image.
     */
    private void getBitmap(ImageView iv, String imgUrl) {

        BitmapFactory.Options opt = new BitmapFactory.Options();
        // inJustDecodeBounds is set back to false before any decode runs, so no bounds-only pass
        // happens and the single decode below is a full one.
        opt.inJustDecodeBounds = true;
        opt.inSampleSize = 1;

        opt.inJustDecodeBounds = false;
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        iv.setImageBitmap(BitmapFactory.decodeFile(imgUrl, opt));
    }

    /**
     * Used for remote videos: the map overload takes a URI plus request headers, here an empty
     * map, and getFrameAtTime with no argument lets the retriever choose the frame.
     */
    public static Bitmap getVideoThumbnail(String videoPath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath,new HashMap<String, String>());
            bitmap = retriever.getFrameAtTime();
        } catch(RuntimeException e) {
            e.printStackTrace();
        } finally {
            // release is wrapped because its signature declares IOException; it runs in finally so
            // the retriever is freed even after a failure.
            try { retriever.release(); } catch (IOException e) { e.printStackTrace(); }
        }
        return bitmap;
    }

    /**
     * Same as getVideoThumbnail but with the single-argument overload, used for paths already on
     * local storage.
     */
    public static Bitmap getLocalVideoThumbnail(String videoPath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            bitmap = retriever.getFrameAtTime();
        } catch(RuntimeException e) {
            e.printStackTrace();
        } finally {
            try { retriever.release(); } catch (IOException e) { e.printStackTrace(); }
        }
        return bitmap;
    }
    /**
     * Any type other than 2 gives a .mp4 path under media/photo. The file name is the current time
     * as 14 digits in yyyyMMddHHmmss order, followed by a nanosecond counter so that calls in the
     * same second differ.
     */
    private String getDownPath(int type) {
        // Every call requires mounted external storage; otherwise the Assert fails with the
        // message given.
        String sdStatus = Environment.getExternalStorageState();
        Assert.isTrue(sdStatus.equals(Environment.MEDIA_MOUNTED), "SD Card is not exist");
        String audioDirRoot = null;
        // Type 2, used for received audio, goes under media/audio with an .amr extension; the
        // directory is created on first use, and an mkdirs failure trips the Assert.
        if (type == 2) {
            audioDirRoot = Environment.getExternalStorageDirectory().getPath() + "/media/audio";
            File extraRoot = new File(audioDirRoot);
            if (!extraRoot.exists()) {
                boolean result = extraRoot.mkdirs();
                Assert.isTrue(result, "root record path file make error");
            }
            return audioDirRoot + "/" + new DateTime().toString("yyyyMMddHHmmss")
                    + "_" + System.nanoTime() + ".amr";
        } else {
            audioDirRoot = Environment.getExternalStorageDirectory().getPath() + "/media/photo";
            File extraRoot = new File(audioDirRoot);
            if (!extraRoot.exists()) {
                boolean result = extraRoot.mkdirs();
                Assert.isTrue(result, "root record path file make error");
            }
            return audioDirRoot + "/" + new DateTime().toString("yyyyMMddHHmmss")
                    + "_" + System.nanoTime() + ".mp4";
        }


    }
}
