package com.ixdavo.ifationcommunity.app.comunication.fragment;

/**
 * A chat text received over SIP, in the form "NAME#$content": the sender's name, "#$", then the
 * message. The type follows the content: a picture, video or audio link, or else text.
 */
public class RecvMessageInfo {

    private static final String SEPARATOR = "#$";

    private String name;
    private String message;
    private int messageType;

    public RecvMessageInfo(String text) {
        int index = text == null ? -1 : text.indexOf(SEPARATOR);
        if (index >= 0) {
            name = text.substring(0, index).trim();
            message = text.substring(index + SEPARATOR.length());
        } else {
            name = "";
            message = text;
        }
        if (message != null && message.contains("http") && message.contains("ubi_media_pics")) {//图片
            messageType = 0;
        } else if (message != null && message.contains("http") && message.contains("ubi_media_videos")) {//视频
            messageType = 10;
        } else if (message != null && message.contains("http") && message.contains("ubi_media_audios")) {//语音
            messageType = 12;
        } else {//文字
            messageType = 6;
        }
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    public int getMessageType() {
        return messageType;
    }
}
