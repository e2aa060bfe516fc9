/*
 * Renders a chat history of MsgHistory records in a ListView, choosing a row layout for each
 * message from its item type. The item type picks the layout inflated in getView and which holder
 * fields are looked up once; a recycled row carries its ViewHolder as the view tag. Binding then
 * splits on getIsOut. Incoming rows load images from the content string, extract video thumbnails
 * or parse JSON pass cards. Outgoing rows decode local files and show send status and video
 * progress. A timestamp header appears on the first row and wherever at least a minute separates a
 * message from the one before it. Callers append with add or addAll and then call refresh to
 * redraw.
 */
package com.ixdavo.ifationcommunity.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.comunication.bean.ChatPassCardBean;
import com.ixdavo.ifationcommunity.app.db.model.MsgHistory;
import com.ixdavo.ifationcommunity.util.Tools;
import com.ixdavo.ifationcommunity.widget.CircleImageView;
import com.google.gson.Gson;
import com.telbetia.common.dialog.PhotoPreviewDialog;
import com.telbetia.common.dialog.VideoPreviewDialog;
import com.telbetia.common.view.PhotoProgressView;

import java.util.ArrayList;
import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class MessageAdapter extends BaseAdapter {
    private static final String TAG = "msg";


    //发送语音通话
    public static final int MESSAGE_TYPE_SENT_AUDIO_CALL = 1;
    //发送视频通话
    public static final int MESSAGE_TYPE_SENT_VIDEO_CALL = 2;
    //接收语音通话
    public static final int MESSAGE_TYPE_RECV_AUDIO_CALL = 3;
    //接收视频通话
    public static final int MESSAGE_TYPE_RECV_VIDEO_CALL = 4;
    //发送文本信息
    public static final int MESSAGE_TYPE_SENT_TEXT = 5;
    /**
     * Received text rows inflate row_received_text and put the content string into tv_chatcontent.
     */
    public static final int MESSAGE_TYPE_RECV_TEXT = 6;
    //发送图片信息
    public static final int MESSAGE_TYPE_SENT_IMG = 7;
    //接收图片信息
    public static final int MESSAGE_TYPE_RECV_IMG = 0;
    //接收短视频信息
    public static final int MESSAGE_TYPE_RECV_VIDEO = 10;
    //发送短视频信息
    public static final int MESSAGE_TYPE_SENT_VIDEO = 11;

    //发送通行证信息
    public static final int MESSAGE_TYPE_SENT_PASSCARD = -1;
    /**
     * Pass-card types are negative. Their content is JSON that is parsed into ChatPassCardBean
     * when the row is bound.
     */
    public static final int MESSAGE_TYPE_RECV_PASSCARD = -2;

    /**
     * Audio messages share the voice-call row layouts of their direction, and their content is
     * bound as plain text.
     */
    public static final int MESSAGE_TYPE_RECV_AUDIO = 12;

    public static final int MESSAGE_TYPE_SENT_AUDIO = 13;

    /**
     * Send states are read from getStatus for outgoing text, image, pass-card and video rows. In
     * progress shows the spinner, success hides both indicators, and failed shows the status icon.
     */
    public static final int MESSAGE_STATUS_PROGINGRESS = 0;
    public static final int MESSAGE_STATUS_SUCCESS = 1; // 发送成功/下载成功
    public static final int MESSAGE_STATUS_FAILED = 2; // 发送失败/下载失败


    private LayoutInflater inflater;
    private Activity activity;
    private String username;
    private Context context;
    private List<MsgHistory> list;
    private Map<String, Timer> timers = new Hashtable<String, Timer>();
    public static final String IMAGE_DIR = "chat/image/";
    public static final String VIDEO_DIR = "chat/video";
    public static final String VOICE_DIR = "chat/audio/";

    /**
     * Copies the given entries into its own list, so later changes to the caller's list are not
     * seen. The context must be an Activity because it is cast to one.
     */
    public MessageAdapter(Context context, List<MsgHistory> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        activity = (Activity) context;
        this.list = new ArrayList<>();
        this.list.addAll(list);
    }


    /**
     * Inserts at the given index without notifying the ListView, so call refresh afterwards. For
     * example, addAll(0, list) places the new entries before all existing ones.
     */
    public void addAll(int location, List<MsgHistory> list) {
        this.list.addAll(location, list);
    }

    /**
     * Appends to the end. Like addAll, it does not redraw until refresh is called.
     */
    public void add(MsgHistory ait) {
        list.add(ait);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public MsgHistory getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {

        return arg0;
    }

    public void setProgress() {
    }

    @Override
    public int getViewTypeCount() {
        // The ListView keeps a separate pool of recycled rows for each view type, up to this
        // count.
        return 14;
    }

    @Override
    public int getItemViewType(int position) {
        // The type is read from the stored message itself. A message's item type must therefore
        // match one of the MESSAGE_TYPE constants for getView to inflate a layout.
        MsgHistory message = getItem(position);
        if (null != message) {
            return message.getItemType();
        }
        return -1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MsgHistory message = getItem(position);
        int itemType = getItemViewType(position);
        final ViewHolder holder;
        // ListView only hands back a convertView of the same view type, so a recycled row already
        // has the matching layout and holder.
        if (convertView == null) {
            holder = new ViewHolder();

            // Layouts are shared by direction: both call types and the audio type of one direction
            // use the same voice-call row.
            switch (itemType) {
                case MESSAGE_TYPE_SENT_IMG:
                    convertView = inflater.inflate(R.layout.row_sent_img, null);
                    break;
                case MESSAGE_TYPE_SENT_VIDEO_CALL:
                case MESSAGE_TYPE_SENT_AUDIO_CALL:
                case MESSAGE_TYPE_SENT_AUDIO:
                    convertView = inflater.inflate(R.layout.row_sent_voice_call, null);
                    break;
                case MESSAGE_TYPE_RECV_VIDEO_CALL:
                case MESSAGE_TYPE_RECV_AUDIO_CALL:
                case MESSAGE_TYPE_RECV_AUDIO:
                    convertView = inflater.inflate(R.layout.row_received_voice_call, null);
                    break;
                case MESSAGE_TYPE_SENT_TEXT:
                    convertView = inflater.inflate(R.layout.row_sent_text, null);
                    break;
                case MESSAGE_TYPE_RECV_TEXT:
                    convertView = inflater.inflate(R.layout.row_received_text, null);
                    break;
                case MESSAGE_TYPE_RECV_IMG:
                    convertView = inflater.inflate(R.layout.row_received_img, null);
                    break;
                case MESSAGE_TYPE_SENT_VIDEO:
                    convertView = inflater.inflate(R.layout.row_sent_video, null);
                    break;
                case MESSAGE_TYPE_RECV_VIDEO:
                    convertView = inflater.inflate(R.layout.row_received_video, null);
                    break;
                case MESSAGE_TYPE_SENT_PASSCARD:
                    convertView = inflater.inflate(R.layout.row_sent_passcard, null);
                    break;
                case MESSAGE_TYPE_RECV_PASSCARD:
                    convertView = inflater.inflate(R.layout.row_received_passcard, null);
                    break;


            }
            // Lookups differ by type. Image and video rows keep the picture view and the ack text,
            // pass-card rows keep their card fields, and all other rows keep the content text
            // view.
            try {
                holder.head_iv = (ImageView) convertView.findViewById(R.id.iv_userhead);
                holder.tv_userId = (TextView) convertView.findViewById(R.id.tv_userid);
                if (itemType == MESSAGE_TYPE_SENT_IMG || itemType == MESSAGE_TYPE_RECV_IMG) {
                    holder.iv = ((ImageView) convertView.findViewById(R.id.iv_chatimg));
                    holder.tv_ack = ((TextView) convertView.findViewById(R.id.tv_ack));
                } else if (itemType == MESSAGE_TYPE_SENT_VIDEO || itemType == MESSAGE_TYPE_RECV_VIDEO) {
                    holder.iv = ((ImageView) convertView.findViewById(R.id.iv_chatimg));
                    holder.tv_ack = ((TextView) convertView.findViewById(R.id.tv_ack));
                } else if (itemType == MESSAGE_TYPE_SENT_PASSCARD || itemType == MESSAGE_TYPE_RECV_PASSCARD) {
                    holder.civ_sender_img = ((CircleImageView) convertView.findViewById(R.id.headimg));
                    holder.iv_chat_key = ((ImageView) convertView.findViewById(R.id.chat_key));
                    holder.tv_sender = (TextView) convertView.findViewById(R.id.sender);
                    holder.tv_xq_name = (TextView) convertView.findViewById(R.id.xqname);
                    holder.tv_time = (TextView) convertView.findViewById(R.id.validtime);
                    holder.tv_remark = (TextView) convertView.findViewById(R.id.passcardinfo);

                } else {
                    holder.tv = ((TextView) convertView.findViewById(R.id.tv_chatcontent));
                }

                // Only outgoing text, image, pass-card and video rows get a spinner and a status
                // icon. Video rows also get the upload progress view.
                if (itemType == MESSAGE_TYPE_SENT_TEXT || itemType == MESSAGE_TYPE_SENT_IMG || itemType == MESSAGE_TYPE_SENT_PASSCARD) {
                    holder.pb = ((ProgressBar) convertView.findViewById(R.id.pb_sending));
                    holder.staus_iv = ((ImageView) convertView.findViewById(R.id.msg_status));
                }
                if (itemType == MESSAGE_TYPE_SENT_VIDEO) {
                    holder.pb = ((ProgressBar) convertView.findViewById(R.id.pb_sending));
                    holder.staus_iv = ((ImageView) convertView.findViewById(R.id.msg_status));
                    holder.ppv = ((PhotoProgressView) convertView.findViewById(R.id.photo_progress));
                }
            } catch (Exception e) {
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Status 7 is shown the same way as in progress.
        if (itemType == MESSAGE_TYPE_SENT_TEXT || itemType == MESSAGE_TYPE_SENT_IMG || itemType == MESSAGE_TYPE_SENT_PASSCARD|| itemType == MESSAGE_TYPE_SENT_VIDEO) {
            int status = message.getStatus();
            switch (status) {
                case MessageAdapter.MESSAGE_STATUS_PROGINGRESS:
                    holder.pb.setVisibility(View.VISIBLE);
                    holder.staus_iv.setVisibility(View.GONE);
                    break;
                case MessageAdapter.MESSAGE_STATUS_SUCCESS:
                    holder.pb.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.GONE);
                    break;
                case MessageAdapter.MESSAGE_STATUS_FAILED:
                    holder.pb.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.VISIBLE);
                    break;
                case 7:
                    holder.pb.setVisibility(View.VISIBLE);
                    holder.staus_iv.setVisibility(View.GONE);
            }
            holder.pb = ((ProgressBar) convertView.findViewById(R.id.pb_sending));
            holder.staus_iv = ((ImageView) convertView.findViewById(R.id.msg_status));
        }

        // A getIsOut value of 0 marks an incoming message. Any other value takes the outgoing
        // branch.
        if (message.getIsOut() == 0) {    //对面发来的消息

            if (itemType == MESSAGE_TYPE_RECV_IMG) {
                // Incoming images are loaded by Glide straight from the content string. A tap
                // opens the same string, parsed as a Uri, in a photo preview.
                Glide.with(context).load(message.getContent()).into(holder.iv);
                holder.iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Uri uri = Uri.parse(message.getContent());
                        new PhotoPreviewDialog(context).show(uri);
                    }
                });
            } else if (itemType == MESSAGE_TYPE_RECV_VIDEO) {
                // The thumbnail is extracted synchronously through the header-map overload. If it
                // returns null, the image view is left empty.
                holder.iv.setImageBitmap(getVideoThumbnail(message.getContent()));
                holder.iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Uri uri = Uri.parse(message.getContent());
                        new VideoPreviewDialog(context).show(uri);
                    }
                });
            } else if (itemType == MESSAGE_TYPE_RECV_PASSCARD) {
                // Pass-card content is JSON. Gson parses it into ChatPassCardBean, and
                // setPassCardInfo copies the values into the card fields.
                Gson gson = new Gson();
                ChatPassCardBean passCardBean = gson.fromJson(getItem(position).getContent(), ChatPassCardBean.class);
                setPassCardInfo(holder, passCardBean);
            } else {
                holder.tv.setText(getItem(position).getContent());
            }
            // Only incoming rows set the sender id text, taken from getFriendSipId.
            holder.tv_userId.setText(getItem(position).getFriendSipId());

        } else {
            if (itemType == MESSAGE_TYPE_SENT_IMG) {
                // Outgoing images come from the local path in getBigImg rather than the content
                // string, and getBitmap decodes them at full size.
                getBitmap(holder.iv, message.getBigImg());
                holder.iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new PhotoPreviewDialog(context).show(message.getBigImg());
                    }
                });
            } else if (itemType == MESSAGE_TYPE_SENT_VIDEO) {
                // Sent video thumbnails use the local-path retriever on getBigImg, and the preview
                // dialog is given that same path directly.
                holder.iv.setImageBitmap(getLocalVideoThumbnail(message.getBigImg()));
                holder.iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new VideoPreviewDialog(context).show(message.getBigImg());
                    }
                });

                // Progress is applied on every bind, so a refresh after a progress update moves
                // the bar.
                holder.ppv.setProgress(message.getProgress(), true);
            } else if (itemType == MESSAGE_TYPE_SENT_PASSCARD) {
                Gson gson = new Gson();
                ChatPassCardBean passCardBean = gson.fromJson(getItem(position).getContent(), ChatPassCardBean.class);
                setPassCardInfo(holder, passCardBean);
            } else {
                // Outgoing text, audio and call rows show the content string as it is.
                holder.tv.setText(getItem(position).getContent());
            }
        }


        TextView timestamp = (TextView) convertView.findViewById(R.id.timestamp);
        // The header shows on the first row and whenever this message is at least 60000 ms after
        // the previous one. For example, 10:00:00 followed by 10:00:45 differ by 45000, so the
        // second row hides its header; 10:00:00 followed by 10:01:00 differ by 60000, so it shows.
        if (position == 0) {
            timestamp.setText(Tools.formatTimeString(message.getTimestamp()));
            timestamp.setVisibility(View.VISIBLE);
        } else {
            MsgHistory preMessage = getItem(position - 1);
            if (message.getTimestamp() - preMessage.getTimestamp() < 60000) {
                timestamp.setVisibility(View.GONE);
            } else {
                timestamp.setText(Tools.formatTimeString(message.getTimestamp()));
                timestamp.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }


    /**
     * Fills the four card text views. The validity line joins year-month, start time and end time
     * as "<yeah_month> <start> - <end>".
     */
    private void setPassCardInfo(ViewHolder holder, ChatPassCardBean passCardBean) {
        holder.tv_sender.setText(passCardBean.getSenter());
        holder.tv_xq_name.setText(passCardBean.getXqName());
        holder.tv_time.setText(passCardBean.getYeah_month() + " " + passCardBean.getStartTime() + " - " + passCardBean.getEndTime());
        holder.tv_remark.setText(passCardBean.getRemark());
    }


    //设置显示大图
    private void getBitmap(ImageView imageView, String path) {
        // Decodes the file at full resolution (sample size 1) in ARGB_8888 on the calling thread.
        // decodeFile returns null for a path it cannot decode, which clears the image view.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        imageView.setImageBitmap(bitmap);
    }

    /**
     * The overload that takes a header map is the form meant for network sources. A
     * RuntimeException from it is caught, in which case this returns null. The retriever is
     * released in every case.
     */
    public static Bitmap getVideoThumbnail(String filePath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath, new HashMap<String, String>());
            bitmap = retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try { retriever.release(); } catch (IOException e) { e.printStackTrace(); }
        }
        return bitmap;
    }

    /**
     * This variant takes a local file path. It returns null on a RuntimeException and always
     * releases the retriever.
     */
    public static Bitmap getLocalVideoThumbnail(String filePath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            bitmap = retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try { retriever.release(); } catch (IOException e) { e.printStackTrace(); }
        }
        return bitmap;
    }


    /**
     * One instance exists per inflated row, stored as the view's tag. Only the fields that apply
     * to the row's item type are set, and the rest stay null.
     */
    public static class ViewHolder {

        ImageView head_iv;
        ImageView iv;
        TextView tv;
        TextView tv_userId;
        ProgressBar pb;
        ImageView staus_iv;
        ImageView iv_read_status;
        TextView tv_ack;
        TextView tv_delivered;
        TextView tv_file_name;
        TextView tv_file_size;
        TextView tv_file_download_state;
        LinearLayout container_status_btn;
        LinearLayout ll_container;
        TextView timeLength;
        ImageView iv_chat_key;

        TextView size;
        ImageView playBtn;

        CircleImageView civ_sender_img;

        TextView tv_sender;
        TextView tv_xq_name;
        TextView tv_time;
        TextView tv_remark;

        //视频发退显示进度
        PhotoProgressView ppv;
    }
}
