/*
 * Builds xUtils request parameters and runs GET, POST and file-download requests, reporting back
 * through callbacks. For GET and POST, the observer's own generic interface is read by reflection
 * to find the class Gson should parse the response into. The response, or the cached copy when the
 * observer asks for cache, is delivered as onNext followed by onCompleted. A transport or parse
 * failure goes to onError instead. Downloads report integer percentages through a separate
 * HttpResult interface and run only when external storage is mounted.
 */
package com.telbetia.common.http;

import android.app.ProgressDialog;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import rx.Observer;

public class BaseServer {

    protected final String TAG = "ucl";
    private ProgressDialog mProgressDialog;

    protected void printParams(RequestParams params) {
        try {
            Log.i(TAG, params.toString());
        } catch (Exception e) {
            Log.i(TAG, e.getMessage());
        }
    }

    public RequestParams createParams(String path, Map<String, Object> params) {
        RequestParams requestParams = new RequestParams(path);
        // Seven days in milliseconds: 24 * 60 * 60 * 7 * 1000 = 604,800,000.
        requestParams.setCacheMaxAge(24 * 60 * 60 * 7 * 1000);
        // The token parameter is added before the map entries; a null map fails in the loop below.
        requestParams.addParameter("token", "android_token");

        for (Map.Entry<String, Object> entry : params.entrySet()
                ) {
            requestParams.addParameter(entry.getKey(), entry.getValue());
        }
        return requestParams;
    }

    /**
     * Observer for httpGet and httpPost; getCache decides whether a cached response is accepted.
     */
    public interface MyObserver<T> extends Observer<T> {
        Boolean getCache();
    }

    public <Result> void httpGet(RequestParams requestParams, final MyObserver<Result> observer) {
        Type type = null;
        // The target type comes from the observer's runtime class. It must directly implement an
        // interface named like Observer with a concrete type argument, as in an anonymous new
        // MyObserver<Foo>(). If no such interface is found, the type stays null.
        Type[] inter = observer.getClass().getGenericInterfaces();
        for (Type type2 : inter) {
            if (type2.toString().contains("Observer")) {
                // The matching interface must be parameterized, otherwise this cast throws
                // ClassCastException.
                Type[] args = ((ParameterizedType) type2).getActualTypeArguments();
                if (args != null && args.length > 0)
                    type = args[0];
            }
        }
        final Type finalType = type;
        Callback.CacheCallback<String> cacheCallback = new Callback.CacheCallback<String>() {
            private boolean mUseCache;
            private String mResult;

            @Override
            public boolean onCache(String result) {
                // When the observer accepts cache, the cached text is stored and true tells xUtils
                // the cache is accepted.
                if (observer.getCache()) {
                    mUseCache = true;
                    mResult = result;
                    return true;
                }
                return false;
            }

            @Override
            public void onSuccess(String result) {
                // If a cached result was accepted, it is what gets parsed, even when a network
                // result arrives here.
                if (mUseCache)
                    handlerResult(mResult);
                else
                    handlerResult(result);
            }

            private void handlerResult(String result) {
                try {
                    Gson gson = new Gson();

                    // Gson parse failures and exceptions thrown from onNext or onCompleted are all
                    // reported through onError.
                    Result obj = gson.fromJson(result, finalType);
                    observer.onNext(obj);
                    observer.onCompleted();
                } catch (Exception e) {
                    observer.onError(e);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                observer.onError(ex);
            }

            // A cancelled request produces no call on the observer.
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        };

        x.http().get(requestParams, cacheCallback);
    }

    /**
     * Same reflection, caching and delivery steps as httpGet, but sent as a POST.
     */
    public <Result> void httpPost(RequestParams requestParams, final MyObserver<Result> observer) {
        Type type = null;
        Type[] inter = observer.getClass().getGenericInterfaces();
        for (Type type2 : inter) {
            if (type2.toString().contains("Observer")) {
                Type[] args = ((ParameterizedType) type2).getActualTypeArguments();
                if (args != null && args.length > 0)
                    type = args[0];
            }
        }
        final Type finalType = type;
        Callback.CacheCallback<String> cacheCallback = new Callback.CacheCallback<String>() {
            private boolean mUseCache;
            private String mResult;

            @Override
            public boolean onCache(String result) {
                if (observer.getCache()) {
                    mUseCache = true;
                    mResult = result;
                    return true;
                }
                return false;
            }

            @Override
            public void onSuccess(String result) {
                if (mUseCache)
                    handlerResult(mResult);
                else
                    handlerResult(result);
            }

            private void handlerResult(String result) {
                try {
                    Gson gson = new Gson();

                    Result obj = gson.fromJson(result, finalType);
                    observer.onNext(obj);
                    observer.onCompleted();
                } catch (Exception e) {
                    observer.onError(e);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                observer.onError(ex);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        };

        x.http().post(requestParams, cacheCallback);
    }

    /**
     * Adds a fixed token parameter but, unlike createParams, sets no cache age and takes no other
     * parameters.
     */
    public RequestParams createTokenParams(String path) {
        RequestParams params = new RequestParams(path);
        params.addParameter("token", "YOUR_API_TOKEN");

        return params;
    }


    /**
     * 在参数中添加key不为空的键值
     */
    public void putNonNullParams(RequestParams params, String key, String value) {
        // An empty key is skipped entirely; a null or empty value is sent as an empty string.
        if (TextUtils.isEmpty(key)) return;

        if (TextUtils.isEmpty(value)) {
            params.addParameter(key, "");
        } else {
            params.addParameter(key, value);
        }
    }

    /**
     * Download callbacks: integer percent progress, success and failure.
     */
    public interface HttpResult {
        void httpProgress(int progress);

        void httpSucc();

        void httpErr();
    }

    /**
     * 下载文件
     *
     * @param path         请求路径
     * @param downloadPath 保存路径
     */
    public void downloadFile(final String path, String downloadPath, final HttpResult callBack) {
        // 获得存储卡的路径
        String sdpath = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + File.separator;
        // If external storage is not mounted, no request is made and no callback fires.
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            RequestParams params = new RequestParams(path);
            params.setSaveFilePath(downloadPath);
            x.http().get(params, new Callback.ProgressCallback<File>() {
                @Override
                public void onWaiting() {

                }

                @Override
                public void onStarted() {

                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                    // total is 0 or less when the length is unknown, so progress is skipped and no
                    // division by zero occurs; 512 of 2048 bytes reports 25.
                    if (total > 0)
                        callBack.httpProgress((int) (current * 100 / total));
                }

                @Override
                public void onSuccess(File result) {
                    callBack.httpSucc();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    callBack.httpErr();
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }
}
