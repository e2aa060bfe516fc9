/*
 * Turns most public calls into an HTTP POST and reports the outcome to an OnResultListener. PHP
 * commands go through post, which adds the fixed PV, SEQ and CMD fields to the caller's key/value
 * pairs; bytes then hands on the raw reply, while php reads its result and lets a Reader build the
 * object. The two JSON APIs go through apiPost and ysPost, whose text api and ys turn into a code
 * and typed data. The readers share one Gson, and jyhid() reads the user afresh from saved
 * preferences, so the bean http_128 saves changes what later requests send.
 */
package com.ixdavo.ifationcommunity.app.httppost;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.ixdavo.ifationcommunity.app.SmartSystem.device_data_analysis.beans.SmartBaseBean;
import com.ixdavo.ifationcommunity.app.SmartSystem.device_data_analysis.beans.knxbeans.KNXCommandBean;
import com.ixdavo.ifationcommunity.app.adapter.ConversationDetail;
import com.ixdavo.ifationcommunity.app.comunication.bean.ADBean;
import com.ixdavo.ifationcommunity.app.comunication.bean.AllPassBean;
import com.ixdavo.ifationcommunity.app.comunication.bean.DoorCameraListBean;
import com.ixdavo.ifationcommunity.app.comunication.bean.DoorCameraMsgBean;
import com.ixdavo.ifationcommunity.app.comunication.bean.EZModeListBean;
import com.ixdavo.ifationcommunity.app.comunication.bean.HwMsgBean;
import com.ixdavo.ifationcommunity.app.comunication.bean.LoginBean;
import com.ixdavo.ifationcommunity.app.comunication.bean.VillageBean;
import com.ixdavo.ifationcommunity.app.comunication.bean.VillageNotice;
import com.ixdavo.ifationcommunity.app.entity.JBaseBean;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.ixdavo.ifationcommunity.util.SharedPreferencesUtil;
import com.ixdavo.ifationcommunity.util.Tools;
import com.ixdavo.ifationcommunity.widget.LoadingDialog;
import com.ixdavo.smart.IxdavoUserInfoBean;
import com.ixdavo.smart.bean.IxdavoFloorBean;
import com.ixdavo.smart.bean.SynDevDataForCombine;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.util.http.HttpClientUtil;
import com.util.http.volley.VolleyListenerInterface;
import com.util.http.volley.VolleyUtil;
import com.vallavel.entity.HDLBaseBean;
import com.vallavel.entity.HDLModelQueryBean;
import com.videogo.entity.BindableListEntity;
import com.videogo.entity.DetectorEntity;
import com.videogo.entity.DeviceInfoEntity;
import com.videogo.entity.ShareDevToUser;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.x;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The app's requests to its servers. http_NNN posts PHP command NNN (PV, SEQ, CMD, jyhid, ...)
 * and reads the {"result", "resultNote", "params"} reply; the other requests go to the
 * intellmanagerV2.0 API ({"code": 200, "data"}) or to the camera (/ys/) API ({"code": "200",
 * "data"}). Every listener is called on the main thread; a failed request counts as code -1.
 */
public class UbiHttpPosts {

    /**
     * Base of the three PHP scripts below; each http_NNN method picks one script, and the command
     * number travels in the CMD field that post sets.
     */
    private static final String PHP_HOST = "https://api.example:8443/";
    private static final String INTERFACE = PHP_HOST + "interface.php";
    private static final String APP_INTERFACE = PHP_HOST + "app_interface.php";
    private static final String SERVICE_INTERFACE = PHP_HOST + "service_interface.php";
    /**
     * apiPost appends paths straight onto this base, which already ends with a slash, so a path
     * such as "hdl/project" must not start with one.
     */
    private static final String JAVA_API = "https://www.community.example/intellmanagerV2.0/";
    /**
     * ysPost appends camera paths the same way, e.g. "token/get" onto this base.
     */
    private static final String YS_API = "http://api.example:8080/ys/";

    /**
     * Created by the first getInstance call and kept afterwards; besides it, the only instance
     * state is the shared Gson.
     */
    private static UbiHttpPosts instance;

    private final Gson gson = new Gson();

    /**
     * The class-level lock makes the null check and creation one step, so threads racing here
     * still get the same instance.
     */
    public static synchronized UbiHttpPosts getInstance() {
        if (instance == null) {
            instance = new UbiHttpPosts();
        }
        return instance;
    }

    /** Reply body of a request, or null when it failed. */
    private interface OnBody {
        /**
         * post calls it exactly once per request, from the handler bound to the main looper.
         */
        void onBody(byte[] body);
    }

    /** What a PHP reply with result 0 hands to the listener. */
    private interface Reader {
        /**
         * Runs only for result 0; anything it throws is caught in php and turns the outcome into
         * -1 with no object.
         */
        Object read(JSONObject json) throws Exception;
    }

    /** Reply body of an API request, or null when it failed. */
    private interface OnText {
        /**
         * apiPost maps Volley's success and error callbacks onto this one method.
         */
        void onText(String text);
    }

    /** Code ("200" on success, "-1" when the request failed) and data of a camera API reply. */
    private interface OnYs {
        void onYs(String code, JsonElement data);
    }

    /**
     * Listener that ignores its call, for requests whose outcome nobody needs, so php can call
     * onCall without a null check.
     */
    private static final OnResultListener NONE = new OnResultListener() {
        @Override
        public void onCall(int code, Object obj) {
        }
    };

    /* ------------------------------------ PHP commands ------------------------------------ */

    /**
     * 用户信息: the reply is the LoginBean, kept as "ubi_key". The smart-home projects of the
     * user's houses come with it (hdl/project) and are kept as "hdl_keydata" and "smart_keydata"
     * before the listener hears of the user info.
     */
    public void http_128(final String jyhid, final OnResultListener listener) {
        // Two requests run in sequence: command 128 first, then, only on result 0, hdl/project;
        // the caller's listener is called once, after the second one ends.
        php(INTERFACE, 128, new OnResultListener() {
            @Override
            public void onCall(final int code, final Object obj) {
                // A failed 128 skips the projects request and passes its code on, with a null
                // object because the reader runs only on result 0.
                if (code != 0) {
                    listener.onCall(code, obj);
                    return;
                }
                // systemJyh is the jyhid argument, not jyhid(). If this request fails, the
                // listener still gets code 0 and the LoginBean, since saveProjects does nothing
                // with a null text.
                apiPost("hdl/project", new OnText() {
                    @Override
                    public void onText(String text) {
                        saveProjects(text);
                        listener.onCall(code, obj);
                    }
                }, "systemJyh", jyhid);
            }
        }, new Reader() {
            @Override
            public Object read(JSONObject json) {
                // The whole reply, not just params, is mapped onto LoginBean.
                LoginBean bean = gson.fromJson(json.toString(), LoginBean.class);
                // A reply without username takes the jyhid argument, e.g. "AB12", so jyhid() later
                // returns it from the saved bean.
                if (bean.getUsername() == null) {
                    bean.setUsername(jyhid);
                }
                // Saved inside the reader, before the listener or the projects request runs, so
                // jyhid() already returns this user by then.
                SharedPreferencesUtil.saveBinary(x.app(), "ubi_key", bean);
                return bean;
            }
        }, "jyhid", jyhid);
    }

    /** Keeps the projects of an hdl/project reply; a failed one leaves the kept ones. */
    private void saveProjects(String text) {
        try {
            // Only a parseable reply whose integer code is 200 is saved; a null text skips the
            // block, and text that is not JSON throws into the catch.
            if (text != null && com.alibaba.fastjson.JSON.parseObject(text).getIntValue("code") == 200) {
                // The same text is parsed again into each bean type; if the second parse throws,
                // hdl_keydata is already written while smart_keydata keeps its old value.
                SharedPreferencesUtil.saveBinary(x.app(), "hdl_keydata",
                        com.alibaba.fastjson.JSON.parseObject(text, HDLBaseBean.class));
                SharedPreferencesUtil.saveBinary(x.app(), "smart_keydata",
                        com.alibaba.fastjson.JSON.parseObject(text, SmartBaseBean.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Changes the nickname (type 1) or the 家园号 (type 2); the raw reply goes to the listener. */
    public void http_150(String value, int type, OnResultListener listener) {
        // The listener gets the raw bytes with code 0 whatever the reply's result is, so it must
        // read result itself; type goes out as decimal text, e.g. "2".
        phpBytes(INTERFACE, 150, listener, "jyhid", jyhid(), "type", type, "value", value);
    }

    /** 个人资料 of a user: params {nickname, show_name, phone}. */
    public void http_152(String jyhid, OnResultListener listener) {
        // A reply with result 0 but no params object makes the reader throw, which php reports as
        // -1.
        php(INTERFACE, 152, listener, params(), "jyhid", jyhid);
    }

    /** An empty type fetches the pass cards (156, code 157); "1"/"2" clears that kind (162, code 163). */
    public void http_156_162(String type, final OnResultListener listener) {
        // Empty and null both select 156; with null, post also leaves the type field out of the
        // request entirely.
        final int cmd = TextUtils.isEmpty(type) ? 156 : 162;
        php(SERVICE_INTERFACE, cmd, new OnResultListener() {
            @Override
            public void onCall(int code, Object obj) {
                // Success is re-coded as cmd + 1: type "1" sends 162, and a success arrives as 163
                // with a null object. Non-zero results and -1 pass through unchanged.
                listener.onCall(code == 0 ? cmd + 1 : code, obj);
            }
        }, new Reader() {
            @Override
            public Object read(JSONObject json) {
                // Only 156 replies are mapped; a 162 success carries no object.
                return cmd == 156 ? gson.fromJson(json.toString(), AllPassBean.class) : null;
            }
        }, "jyhid", jyhid(), "type", type);
    }

    /** One contact card: params is the card. */
    public void http_174(Context context, String jyhid, int type, String cardname, final OnResultListener listener) {
        // The dialog shown here is hidden before the listener runs, on success and failure alike,
        // because php calls its listener once per request.
        Tools.showLoadingDialog(context);
        php(APP_INTERFACE, 174, new OnResultListener() {
            @Override
            public void onCall(int code, Object obj) {
                Tools.hideLoadingDialog();
                listener.onCall(code, obj);
            }
        }, params(), "jyhid", jyhid, "type", type, "cardname", cardname);
    }

    /** 拉黑 a caller. */
    public void http_182(final Context context, String theguy) {
        // The caller gets no callback, only a toast, and any non-zero code, -1 included, shows the
        // failure text.
        php(SERVICE_INTERFACE, 182, new OnResultListener() {
            @Override
            public void onCall(int code, Object obj) {
                Tools.showToast(context, code == 0 ? "拉黑成功" : "拉黑失败");
            }
        }, null, "jyhid", jyhid(), "theguy", theguy);
    }

    /** Asks whether sipcode (xqid_number) is a house group; result 1 means it is not. */
    public void http_190(Context context, String sipcode, OnResultListener listener) {
        // With no reader, the listener gets only the reply's result code and a null object.
        php(INTERFACE, 190, listener, null, "jyhid", jyhid(), "sipcode", sipcode);
    }

    /** 退出登录 of this device. */
    public void http_196(String deviceid, OnResultListener listener) {
        php(INTERFACE, 196, listener, null, "jyhid", jyhid(), "deviceid", deviceid);
    }

    /** 通话记录: the raw reply (HistoryBean) goes to success, a failure to failure. */
    public void http_202(OnResultListener success, OnResultListener failure) {
        // success receives the raw bytes with code 0 even when the reply's own result is not 0;
        // only a failed request reaches failure.
        bytes(SERVICE_INTERFACE, 202, success, failure, "jyhid", jyhid());
    }

    /** Whether 最近通讯 shows a red point: the raw reply goes to success, a failure to failure. */
    public void http_214(OnResultListener success, OnResultListener failure) {
        bytes(INTERFACE, 214, success, failure, "jyhid", jyhid());
    }

    /** Marks call record cid as read: the raw reply goes to the listener. */
    public void http_216(int cid, OnResultListener listener) {
        phpBytes(SERVICE_INTERFACE, 216, listener, "jyhid", jyhid(), "cid", cid);
    }

    /** Invites jyhidclient into the house; result -1 already a member, -2 no such user, -3 pass expired. */
    public void http_224(int xqid, int houseid, String jyhidhost, String jyhidclient, OnResultListener listener) {
        // The int arguments go out as decimal text through String.valueOf in post, and the
        // listener gets no object.
        php(INTERFACE, 224, listener, null, "xqid", xqid, "houseid", houseid,
                "jyhidhost", jyhidhost, "jyhidclient", jyhidclient);
    }

    /** Answers a house invitation: enjoy 1 accepts, 0 refuses. */
    public void http_226(int enjoy, int xqid, int houseid, String jyhidhost, String jyhidclient,
                         OnResultListener listener) {
        // enjoy travels under the key type.
        php(INTERFACE, 226, listener, null, "type", enjoy, "xqid", xqid, "houseid", houseid,
                "jyhidhost", jyhidhost, "jyhidclient", jyhidclient);
    }

    /** Calls with one person: the reply is a ConversationDetail. */
    public void http_230(String jyhid, String theguyId, OnResultListener listener) {
        // theguyId is sent under the key theguy_id.
        php(SERVICE_INTERFACE, 230, listener, new Reader() {
            @Override
            public Object read(JSONObject json) {
                // Unlike the list readers, this maps the whole reply, result and resultNote
                // included, not just params.
                return gson.fromJson(json.toString(), ConversationDetail.class);
            }
        }, "jyhid", jyhid, "theguy_id", theguyId);
    }

    /** The camera account id of a user: params {accountId}. */
    public void http_234(String jyhid, OnResultListener listener) {
        php(INTERFACE, 234, listener, new Reader() {
            @Override
            public Object read(JSONObject json) throws Exception {
                // The listener gets the id as a String; a reply lacking params or accountId throws
                // here and arrives as -1.
                return json.getJSONObject("params").getString("accountId");
            }
        }, "jyhid", jyhid);
    }

    /** Tells the server which device this user is logged in on. */
    public void http_236(String jyhid, String deviceid) {
        // NONE receives the outcome, so the caller learns nothing of success or failure.
        php(INTERFACE, 236, NONE, null, "jyhid", jyhid, "deviceid", deviceid);
    }

    /** 物业公告 of village xqid (0: all villages). */
    public void http_240(String jyhid, int xqid, OnResultListener listener) {
        // list() needs params to be a JSON array; an object or a missing params throws in the
        // reader and becomes -1. The anonymous TypeToken subclass keeps the element type that a
        // plain List.class would lose.
        php(INTERFACE, 240, listener, list(new TypeToken<List<VillageNotice.Detail>>() {
        }.getType()), "jyhid", jyhid, "xqid", xqid);
    }

    /** The user's villages. */
    public void http_242(String jyhid, OnResultListener listener) {
        php(INTERFACE, 242, listener, list(new TypeToken<List<VillageBean.Detail>>() {
        }.getType()), "jyhid", jyhid);
    }

    /** Banner ads. */
    public void http_246(String jyhid, OnResultListener listener) {
        php(INTERFACE, 246, listener, list(new TypeToken<List<ADBean.Detail>>() {
        }.getType()), "jyhid", jyhid);
    }

    /** The user's door cameras. */
    public void http_252(OnResultListener listener) {
        // Uses jyhid() rather than an argument, so it follows whichever user was saved last.
        php(INTERFACE, 252, listener, list(new TypeToken<List<DoorCameraListBean.Detail>>() {
        }.getType()), "jyhid", jyhid());
    }

    /** Door camera settings: 布防 enable, name, time_enable. */
    public void http_254(String tid, String enable, String cameraName, String timeEnable, OnResultListener listener) {
        php(INTERFACE, 254, listener, null, "jyhid", jyhid(), "tid", tid, "enable", enable,
                "camera_name", cameraName, "time_enable", timeEnable);
    }

    /** 报警抓拍 of a door camera. */
    public void http_256(String tid, OnResultListener listener) {
        php(INTERFACE, 256, listener, list(new TypeToken<List<DoorCameraMsgBean.DetailBean>>() {
        }.getType()), "jyhid", jyhid(), "tid", tid);
    }

    /** Deletes the snapshots given as JSON. */
    public void http_258(String tid, String detail, OnResultListener listener) {
        // detail is sent exactly as given, already JSON text; nothing here builds or checks it.
        php(INTERFACE, 258, listener, null, "jyhid", jyhid(), "tid", tid, "detail", detail);
    }

    /* ------------------------------ intellmanagerV2.0 API ------------------------------ */

    public void hdl_screen_query(int patternType, int optType, String details, String url, OnResultListener listener) {
        // url is a path relative to JAVA_API, since api hands it to apiPost, which prepends the
        // base; the ints are concatenated into strings because map takes only Strings.
        api(url, new TypeToken<List<HDLModelQueryBean>>() {
        }.getType(), listener, "systemJyh", jyhid(), "patternType", "" + patternType,
                "optType", "" + optType, "details", details);
    }

    public void httpCancelApply(Context context, String recordId, String recordType, OnResultListener listener) {
        // A null data type means only the code matters: 0 for a reply with code 200, else -1, and
        // the object is always null.
        api("online/cancelApply", null, listener, "systemJyh", jyhid(), "recordId", recordId,
                "recordType", recordType);
    }

    /** 申请事由 types: the reply text (a JBaseBean) goes to the listener. */
    public void propertyGetType(Context context, String type, int xqId, final OnResultListener listener) {
        apiPost("online/getType", new OnText() {
            @Override
            public void onText(String text) {
                // Code 0 whenever the HTTP request succeeds, even if the body's code is not 200; a
                // failure passes "" rather than null, so the listener can treat obj as a String.
                listener.onCall(text != null ? 0 : -1, text != null ? text : "");
            }
        }, "systemJyh", jyhid(), "type", type, "xqId", "" + xqId);
    }

    public void httpGetIxdavoUserInfo(OnResultListener listener) {
        // A Class is also a Type, so it serves as the data type of JBaseBean<IxdavoUserInfoBean>.
        api("ixdavo/userInfo", IxdavoUserInfoBean.class, listener, "systemJyh", jyhid());
    }

    public void httpIxdavoGetFloors(OnResultListener listener) {
        api("ixdavo/floor", IxdavoFloorBean.class, listener, "systemJyh", jyhid());
    }

    public void httpCombineIxdavoDev(String houseId, OnResultListener listener) {
        api("ixdavo/device/list", SynDevDataForCombine.class, listener, "systemJyh", jyhid(), "houseId", houseId);
    }

    /** Saves the device list; a failure hands the server's message on. */
    public void httpSynIxdavoDev(JSONArray deviceList, String houseId, int type, final OnResultListener listener) {
        // deviceList goes out as a single form field holding the array's JSON text, and type as
        // decimal text.
        apiPost("ixdavo/device/syn", new OnText() {
            @Override
            public void onText(String text) {
                JSONObject json = null;
                try {
                    // A null text from a failed request makes parsing throw; the catch leaves json
                    // null, so the listener gets the fallback message.
                    json = new JSONObject(text);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // optInt gives 0 for a missing or non-numeric code, so only an explicit 200 counts
                // as saved.
                if (json != null && json.optInt("code") == 200) {
                    listener.onCall(0, "");
                } else {
                    // The server's msg is passed on when the body parsed; a body without msg, or
                    // no body at all, gives 保存失败.
                    listener.onCall(-1, json != null ? json.optString("msg", "保存失败") : "保存失败");
                }
            }
        }, "systemJyh", jyhid(), "houseId", houseId, "type", "" + type, "deviceList", deviceList.toString());
    }

    public void httpControlIxdavoSence(int sceneId, int houseId, OnResultListener listener) {
        api("ixdavo/scene/control", null, listener, "systemJyh", jyhid(), "sceneId", "" + sceneId,
                "houseId", "" + houseId);
    }

    public void httpChangeGW(String gwUser, String gwPass, OnResultListener listener) {
        api("ixdavo/gateway/change", null, listener, "systemJyh", jyhid(), "gwUser", gwUser, "gwPass", gwPass);
    }

    public void http_hw_msg(String xqs, OnResultListener listener) {
        // xqs is sent as given; the data array comes back as a List<HwMsgBean>.
        api("hw/msg/list", new TypeToken<List<HwMsgBean>>() {
        }.getType(), listener, "systemJyh", jyhid(), "xqs", xqs);
    }

    public void http_knx_command(KNXCommandBean command, OnResultListener listener) {
        // The command object is serialized with the shared Gson and sent as one JSON text field.
        api("knx/command", null, listener, "systemJyh", jyhid(), "command", gson.toJson(command));
    }

    /* ------------------------------------ camera API ------------------------------------ */

    public void http_EZgetToken(String accountId, OnResultListener listener) {
        // String.class asks Gson for a string; if data holds an object instead, the conversion
        // fails and ys still reports 0, with a null token.
        ys("token/get", String.class, listener, "accountId", accountId);
    }

    /** 住家/离家/就寝 status (1..3); a refusal hands its code as an Integer (110: no scene). */
    public void http_scene_status(String accountId, final OnResultListener listener) {
        ysPost("scene/status", new OnYs() {
            @Override
            public void onYs(String code, JsonElement data) {
                // Both an absent data field and a JSON null count as a refusal here.
                if ("200".equals(code) && data != null && !data.isJsonNull()) {
                    listener.onCall(0, data.getAsInt());
                } else {
                    // The code text becomes an Integer: a "110" reply gives -1 with 110, and a
                    // failed request gives -1 with -1.
                    listener.onCall(-1, toInt(code));
                }
            }
        }, "accountId", accountId);
    }

    public void http_mode_set(String accountId, int status, OnResultListener listener) {
        // status goes out as decimal text; the listener gets 0 with null, or -1 with the code
        // text.
        ys("scene/set", null, listener, "accountId", accountId, "status", "" + status);
    }

    public void http_mode_list(String accountId, int modeType, OnResultListener listener) {
        ys("mode/list", new TypeToken<List<EZModeListBean>>() {
        }.getType(), listener, "accountId", accountId, "modeType", "" + modeType);
    }

    public void http_mode_updata(String accountId, int modeType, int isDefence, String deviceSerial,
                                 OnResultListener listener) {
        ys("mode/update", null, listener, "accountId", accountId, "modeType", "" + modeType,
                "isDefence", "" + isDefence, "deviceSerial", deviceSerial);
    }

    /** Shares a camera; code 0 on success, else the server's code (112: already shared). */
    public void http_share_device(Context context, ShareDevToUser share, final OnResultListener listener) {
        // The dialog is hidden in the callback, which ysPost reaches on success and error alike.
        Tools.showLoadingDialog(context);
        ysPost("device/share", new OnYs() {
            @Override
            public void onYs(String code, JsonElement data) {
                Tools.hideLoadingDialog();
                // "200" maps to 0 and any other code goes through toInt: "112" gives 112, while a
                // failed request's "-1" and non-numeric text both give -1.
                listener.onCall("200".equals(code) ? 0 : toInt(code), null);
            }
        }, "accountId", share.getAccountId(), "showName", share.getShowName(),
                "resource", gson.toJson(share.getResource()));
    }

    /** Stops sharing a camera with an account; the listener gets the server's code (200 on success). */
    public void ezDeleteDev(String accountId, String resourceId, final OnResultListener listener) {
        ysPost("device/share/delete", new OnYs() {
            @Override
            public void onYs(String code, JsonElement data) {
                // Unlike http_share_device, success arrives here as 200, not 0, and a failed
                // request as -1.
                listener.onCall(toInt(code), null);
            }
        }, "accountId", accountId, "resourceId", resourceId);
    }

    /** Snapshot URL of a camera; the listener gets the server's code (200 on success). */
    public void getEZCameraURL(String accessToken, String deviceSerial, int cameraNo, final OnResultListener listener) {
        ysPost("device/capture", new OnYs() {
            @Override
            public void onYs(String code, JsonElement data) {
                // cameraNo is sent as channelNo; the URL is read from data as a string, or null
                // when data is absent or JSON null.
                listener.onCall(toInt(code), data != null && !data.isJsonNull() ? data.getAsString() : null);
            }
        }, "accessToken", accessToken, "deviceSerial", deviceSerial, "channelNo", "" + cameraNo);
    }

    public void ez_detector_list(String deviceSerial, OnResultListener listener) {
        ys("detector/list", new TypeToken<List<DetectorEntity>>() {
        }.getType(), listener, "deviceSerial", deviceSerial);
    }

    public void ez_cancel_alarm(String deviceSerial, OnResultListener listener) {
        ys("device/alarm/cancel", null, listener, "deviceSerial", deviceSerial);
    }

    public void detector_delete(String deviceSerial, String detectorSerial, OnResultListener listener) {
        ys("detector/delete", null, listener, "deviceSerial", deviceSerial, "detectorSerial", detectorSerial);
    }

    /** The camera linked to a detector. */
    public void detector_ipc(String deviceSerial, String detectorSerial, OnResultListener listener) {
        // DeviceInfoEntity.class is the data type; code 0 with a null object means data was
        // absent, null or could not be converted.
        ys("detector/ipc", DeviceInfoEntity.class, listener, "deviceSerial", deviceSerial,
                "detectorSerial", detectorSerial);
    }

    public void change_name(String deviceSerial, String detectorSerial, String newName, OnResultListener listener) {
        ys("detector/name/update", null, listener, "deviceSerial", deviceSerial,
                "detectorSerial", detectorSerial, "newName", newName);
    }

    /** Switches safe mode 0 (在家), 1 (离家) or 2 (休眠) of a detector on (1) or off (0). */
    public void status_set(String deviceSerial, String detectorSerial, int safeMode, int enable, OnResultListener listener) {
        // safeMode and enable go out as decimal text, e.g. "1" and "0".
        ys("detector/status/set", null, listener, "deviceSerial", deviceSerial, "detectorSerial", detectorSerial,
                "safeMode", "" + safeMode, "enable", "" + enable);
    }

    /** Links (relation 1) or unlinks (0) a detector and a camera. */
    public void relation_set(String deviceSerial, String detectorSerial, String ipcSerial, int relation,
                             OnResultListener listener) {
        // relation is sent under the key operation.
        ys("detector/relation/set", null, listener, "deviceSerial", deviceSerial, "detectorSerial", detectorSerial,
                "ipcSerial", ipcSerial, "operation", "" + relation);
    }

    /** Cameras a detector of this device can be linked to. */
    public void bindable_list(String deviceSerial, OnResultListener listener) {
        ys("detector/ipc/bindable", new TypeToken<List<BindableListEntity>>() {
        }.getType(), listener, "deviceSerial", deviceSerial);
    }

    /**
     * Nothing in this class shows or dismisses the returned dialog, so the caller owns it;
     * loadCancel is overridden with an empty body.
     */
    public Dialog createWaitDialog(Context context) {
        return new LoadingDialog(context, "") {
            @Override
            public void loadCancel() {
            }
        };
    }

    /* -------------------------------------- helpers -------------------------------------- */

    /** The logged-in user: the saved LoginBean, else the name saved at login. */
    private String jyhid() {
        // Read from preferences on every call rather than cached, so the bean saved by http_128
        // counts from the next request on.
        LoginBean bean = (LoginBean) SharedPreferencesUtil.readBinary(x.app(), "ubi_key");
        if (bean != null && bean.getUsername() != null) {
            return bean.getUsername();
        }
        // Fallback when no bean or no username is saved: the stored login name upper-cased with
        // Locale.US, so "ab12" gives "AB12" whatever the device language, and nothing stored gives
        // "".
        return ((String) SharedPreferencesUtil.getObject(x.app(), "Login", "name", "")).toUpperCase(Locale.US);
    }

    private void post(String url, int cmd, final OnBody onBody, Object... keyValues) {
        RequestParams params = new RequestParams();
        // PV, SEQ and CMD are set on every PHP request, before the caller's pairs.
        params.put("PV", 1);
        params.put("SEQ", 1001);
        params.put("CMD", cmd);
        // Pairs are read two at a time; a trailing key with no value is dropped because i + 1 has
        // to stay inside the array.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            // Null values are skipped, so ("jyhid", "A1", "type", null) sends only jyhid.
            if (keyValues[i + 1] != null) {
                // Keys must be Strings or the cast throws; values become text through
                // String.valueOf, so an int 2 goes out as "2".
                params.put((String) keyValues[i], String.valueOf(keyValues[i + 1]));
            }
        }
        // The main looper is passed so the handler delivers its callbacks on it.
        HttpClientUtil.post(url, params, new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                onBody.onBody(body);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                // Any failure, a non-success status included, reaches callers only as null; its
                // status, body and error are dropped.
                onBody.onBody(null);
            }
        });
    }

    /** The raw reply goes to the listener with code 0. */
    private void phpBytes(String url, int cmd, OnResultListener listener, Object... keyValues) {
        // The same listener gets both outcomes: (0, bytes) or (-1, null).
        bytes(url, cmd, listener, listener, keyValues);
    }

    /** The raw reply goes to success with code 0, a failed request to failure with -1. */
    private void bytes(String url, int cmd, final OnResultListener success, final OnResultListener failure,
                       Object... keyValues) {
        post(url, cmd, new OnBody() {
            @Override
            public void onBody(byte[] body) {
                // A success callback with a null body is handled like a failed request.
                if (body != null) {
                    success.onCall(0, body);
                } else {
                    failure.onCall(-1, null);
                }
            }
        }, keyValues);
    }

    /** The listener gets the reply's result, with what reader makes of the reply when it is 0. */
    private void php(String url, int cmd, final OnResultListener listener, final Reader reader, Object... keyValues) {
        post(url, cmd, new OnBody() {
            @Override
            public void onBody(byte[] body) {
                // The defaults cover a failed request: -1 and null.
                int code = -1;
                Object obj = null;
                if (body != null) {
                    try {
                        // The reply is decoded as UTF-8 before parsing.
                        JSONObject json = new JSONObject(new String(body, "utf-8"));
                        // getInt throws when result is missing or not a number; org.json coerces
                        // numeric strings, so "0" counts as 0.
                        code = json.getInt("result");
                        // The reader runs only on result 0; other results reach the listener with
                        // a null object.
                        if (code == 0 && reader != null) {
                            obj = reader.read(json);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Both are reset, so a result 0 whose reader threw arrives as -1 with
                        // null, never as 0 with a half-read object.
                        code = -1;
                        obj = null;
                    }
                }
                // Called once per request, whatever happened above.
                listener.onCall(code, obj);
            }
        }, keyValues);
    }

    /**
     * Static because it needs no Gson; the listener gets the params object itself as an org.json
     * JSONObject.
     */
    private static Reader params() {
        return new Reader() {
            @Override
            public Object read(JSONObject json) throws Exception {
                return json.getJSONObject("params");
            }
        };
    }

    /**
     * The array is turned back into text so Gson can build a list of the given type from it.
     */
    private Reader list(final Type type) {
        return new Reader() {
            @Override
            public Object read(JSONObject json) throws Exception {
                return gson.fromJson(json.getJSONArray("params").toString(), type);
            }
        };
    }

    /**
     * Same pairing as post, for Volley's String-only maps: null values dropped, a trailing key
     * ignored, and a repeated key keeps its last value, e.g. ("a", "1", "a", "2") gives a=2.
     */
    private static HashMap<String, String> map(String... keyValues) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                map.put(keyValues[i], keyValues[i + 1]);
            }
        }
        return map;
    }

    /**
     * Volley POST to JAVA_API + path with the pairs as form fields.
     */
    private void apiPost(String path, final OnText onText, String... keyValues) {
        VolleyUtil.RequestPost(JAVA_API + path, map(keyValues), new VolleyListenerInterface(x.app()) {
            @Override
            public void onMySuccess(String result) {
                onText.onText(result);
            }

            @Override
            public void onMyError(VolleyError error) {
                onText.onText(null);
            }
        });
    }

    /** Code 200 hands data (read as dataType, or null without one) on with code 0; anything else is -1. */
    private void api(String path, final Type dataType, final OnResultListener listener, String... keyValues) {
        apiPost(path, new OnText() {
            @Override
            public void onText(String text) {
                int code = -1;
                Object obj = null;
                try {
                    // Builds JBaseBean<dataType> at run time so data comes back typed, e.g. a
                    // List<HwMsgBean>; without a type, Object is used and the data read is
                    // discarded. A null text makes fromJson return null, and a parse exception is
                    // only logged; both end as -1.
                    JBaseBean<?> bean = gson.fromJson(text, TypeToken.getParameterized(JBaseBean.class,
                            dataType != null ? dataType : Object.class).getType());
                    if (bean != null && bean.getCode() == 200) {
                        code = 0;
                        obj = dataType != null ? bean.getData() : null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                listener.onCall(code, obj);
            }
        }, keyValues);
    }

    private void ysPost(String path, final OnYs onYs, String... keyValues) {
        VolleyUtil.RequestPost(YS_API + path, map(keyValues), new VolleyListenerInterface(x.app()) {
            @Override
            public void onMySuccess(String result) {
                String code = "-1";
                JsonElement data = null;
                try {
                    // A reply that is not a JSON object, or that lacks code, throws here and keeps
                    // the "-1" default.
                    JsonObject json = JsonParser.parseString(result).getAsJsonObject();
                    // getAsString turns a numeric 200 into "200" as well, so both forms match the
                    // "200" checks.
                    code = json.get("code").getAsString();
                    // data is null when absent and a JsonNull when the field holds null; callers
                    // check both.
                    data = json.get("data");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                onYs.onYs(code, data);
            }

            @Override
            public void onMyError(VolleyError error) {
                // Request errors report the same "-1" as a reply that could not be parsed.
                onYs.onYs("-1", null);
            }
        });
    }

    /** Code "200" hands data (read as dataType, or null without one) on with code 0; else -1 and the code text. */
    private void ys(String path, final Type dataType, final OnResultListener listener, String... keyValues) {
        ysPost(path, new OnYs() {
            @Override
            public void onYs(String code, JsonElement data) {
                // For example, a reply with code 110 reaches the listener as (-1, "110").
                if (!"200".equals(code)) {
                    listener.onCall(-1, code);
                    return;
                }
                Object obj = null;
                // With no data type, or with absent or null data, success carries a null object.
                if (dataType != null && data != null && !data.isJsonNull()) {
                    try {
                        // A conversion failure is only logged: the listener still gets 0, with
                        // null.
                        obj = gson.fromJson(data, dataType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                listener.onCall(0, obj);
            }
        }, keyValues);
    }

    /**
     * Parses a code text: "112" gives 112, and non-numeric text or null gives -1, because parseInt
     * throws NumberFormatException for both.
     */
    private static int toInt(String code) {
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
