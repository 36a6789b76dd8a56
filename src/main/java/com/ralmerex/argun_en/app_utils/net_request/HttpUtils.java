/*
 * Sends GET and POST requests, multipart file uploads and file downloads through the xUtils
 * x.http() client, and turns each JSON reply into an instance of a class the caller passes in.
 * Each request method builds a RequestParams from optional header, parameter and body maps, starts
 * an optional LoadingDialog, issues the call, and then ties the dialog's cancel event to the
 * Cancelable the call returned. Replies pass through an anonymous CommonCallback into
 * DataCallback: onSuccess receives the parsed bean, a failure goes to onError or to a toast
 * depending on the instance's errorHint, and onFinish is called as the dialog closes. The context
 * and errorHint set in the constructor are the only state shared across requests. Downloads use
 * neither of them and report through an OnUpdateListener, which also receives progress.
 */
package com.ralmerex.argun_en.app_utils.net_request;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import com.ralmerex.argun_en.R;
import com.xq.xqlib.bt.bean.HttpCallback;
import com.lanrotra.zmllibrary.utils.CustomLog;
import com.lanrotra.zmllibrary.utils.CustomToast;
import com.lanrotra.zmllibrary.utils.JSONUtils;
import com.lanrotra.zmllibrary.widget.LoadingDialog;

import java.io.File;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Each call builds its own RequestParams, callback and cancel listener, so the class keeps no
 * state per request. One instance can run several requests at once, and they all share the context
 * and errorHint given to the constructor.
 */
public class HttpUtils
{
    /**
     * Read only on the error path, to show toasts and, in the first GET overload, to load message
     * text from string resources. It is held for the whole life of the instance.
     */
    private Context mContext;

    /**
     * Each HttpUtils instance keeps its own hint for its own requests. When it is empty, failures go
     * to the caller's DataCallback.onError. Otherwise a toast is shown and onError is never called.
     */
    private String errorHint  = "";//请求服务器错误时的提示语句

    public static final String HTTP_TYPE_GET = "get";

    public static final String HTTP_TYPE_POST = "post";

    /**
     * Log tag for the CustomLog and android.util.Log calls here, except the parameter dump in the
     * first requestPostData, which logs under its own tag.
     */
    private final static String TAG = "HttpUtils";

    /*
     *HttpUtils的构造函数1
     * @param context    上下文环境
     * @param errorHint  服务器出问题时的提示语句
     */
    public HttpUtils(Context context, String errorHint)
    {
        super();
        this.mContext = context;

        // A null hint counts as empty because TextUtils.isEmpty(null) is true. Passing null
        // therefore sends every failure to DataCallback.onError, exactly as passing "" does.
        this.errorHint = errorHint;
    }

    /**
     * GET请求数据1----不带自有参数1
     * @param url                    提供的URL
     * @param requestParamsMap       请求参数的集合---如果请求参数有多个，可用Map集合对象
     *@param dataCallback            回调服务器返回数据的接口
     * @param javabean               数据结构的类名
     * @param loadingDialog          加载数据时的进度对话框实例
     */
    public void requestGetData(String url, Map<String, String> requestParamsMap,
                               final DataCallback dataCallback, final Class<?> javabean, final LoadingDialog loadingDialog)
    {
        // Built fresh for each call. A null map is skipped, and since Map keys are unique, each
        // parameter name from this map is added once. Where the parameters end up in the request
        // is decided by xUtils.
        final RequestParams requestParams = new RequestParams(url);
        //请求参数处理
        if (requestParamsMap != null)
        {
            for (Map.Entry<String, String> entry : requestParamsMap.entrySet())
            {
                requestParams.addParameter(entry.getKey(), entry.getValue());
            }
        }
        //开启加载数据的进度对话框
        if (loadingDialog != null)
        {
            // The dialog starts before the request is sent, so it is already showing even if the
            // reply arrives quickly. It is closed only in onFinished, never in the outcome
            // branches.
            loadingDialog.startLoading();
        }

        //与服务器交互，以GET方式请求数据
        final Callback.Cancelable getCancel = x.http().get(requestParams, new Callback.CommonCallback<String>()
        {
            @Override
            public void onSuccess(String result)
            {
                //服务器返回数据成功，回调dataCallback.onSuccess(javabean)
                dataCallback.onSuccess(JSONUtils.parseToJavaBean(result, javabean));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {
                //请求服务器异常
                CustomLog.i(TAG,"获取服务器数据出错-->"+ex.toString());
                // Errors are sorted by ex.toString(), which starts with the exception's fully
                // qualified class name, so only those four exact classes match. A subclass with
                // another name, or an exception wrapping one of them, falls through to the last
                // branch. For example, an UnknownHostException prints as
                // "java.net.UnknownHostException: ...", matches the first prefix and shows
                // network_error_1. isOnCallback is never read.
                if (TextUtils.isEmpty(errorHint))
                {
                    // This is the only branch that reaches the caller. In every toast branch the
                    // caller gets onFinish with no onSuccess or onError before it, so callers
                    // should reset their state in onFinish.
                    dataCallback.onError(ex);
                }
                else if (ex.toString().startsWith("java.net.UnknownHostException"))
                {
                    // This overload takes its four network messages from string resources through
                    // mContext. Every other request method shows fixed text in these branches.
                    CustomToast.showToast(mContext, mContext.getString(R.string.network_error_1));
                }
                else if (ex.toString().startsWith("java.net.NoRouteToHostException"))
                {
                    CustomToast.showToast(mContext, mContext.getString(R.string.network_error_2));
                }
                else if (ex.toString().startsWith("java.net.ConnectException"))
                {
                    CustomLog.i(TAG,"服务器开小差啦");
                    CustomToast.showToast(mContext, mContext.getString(R.string.network_error_3));
                }
                else if (ex.toString().startsWith("java.net.SocketTimeoutException"))
                {
                    CustomLog.i(TAG, "请求服务器超时");
                    CustomToast.showToast(mContext, mContext.getString(R.string.network_error_4));
                }
                else
                {
                    // Any exception not matched by the four prefixes shows the instance's own hint
                    // as the toast text.
                    CustomToast.showToast(mContext, errorHint);
                }
            }

            // Nothing is forwarded here, so a cancelled request never produces onSuccess or
            // onError from this callback.
            @Override
            public void onCancelled(Callback.CancelledException cex)
            {
                //与服务器的交互因某些原因被取消
            }

            // The dialog is closed in this one place, so a single step covers success, error and
            // cancel. Putting it here avoids repeating it in every outcome branch.
            @Override
            public void onFinished()
            {
                //服务器无论是成功还是失败都会返回的状态
                dataCallback.onFinish();
                //关闭加载数据的进度对话框
                if (loadingDialog != null)
                {
                    // Pairs with startLoading above. Both sit behind the same null check, so with
                    // no dialog there are no UI calls at all.
                    loadingDialog.stopLoading();
                }
            }
        });

        //监听加载数据的进度对话框的OnCancel事件,同时判断当用户主动终止网网络请求时，loadingDialog.isLoadingDataWhenCancel()是否还加载数据
        if (loadingDialog != null) {
            // Attached once the request is already under way. If isLoadingDataWhenCancel() returns
            // true, the dialog goes away but the request keeps running and its reply still reaches
            // dataCallback. If it returns false, the request is cancelled through getCancel.
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    Log.i(TAG, "LoadingDialog.onCancel（）执行，用户主动按返回键");
                    if (!loadingDialog.isLoadingDataWhenCancel()) {
                        getCancel.cancel();
                    }
                }
            });
        }

    }

    /**
     * GET请求数据2----带自有参数1
     * @param url                    提供的URL
     * @param headinfos              请求头部的集合---如果请求头部有多个，可用Map集合对象
     * @param requestParamsMap       请求参数的集合---如果请求参数有多个，可用Map集合对象
     *@param dataCallback            回调服务器返回数据的接口
     * @param javabean               数据结构的类名
     * @param loadingDialog          加载数据时的进度对话框实例
     */
    public void requestGetData(String url, Map<String, String> headinfos, Map<String, String> requestParamsMap,
                               final DataCallback dataCallback, final Class<?> javabean, final LoadingDialog loadingDialog)
    {
        // Same flow as the parameter-only GET, with headers added first. The header and parameter
        // maps are read separately, so either may be null on its own.
        final RequestParams requestParams = new RequestParams(url);
        //请求头部集合处理
        if (headinfos != null)
        {
            for (Map.Entry<String, String> entry : headinfos.entrySet())
            {
                requestParams.addHeader(entry.getKey(), entry.getValue());
            }
        }
        //请求参数处理
        if (requestParamsMap != null)
        {
            for (Map.Entry<String, String> entry : requestParamsMap.entrySet())
            {
                requestParams.addParameter(entry.getKey(), entry.getValue());
            }
        }
        //开启加载数据的进度对话框
        if (loadingDialog != null)
        {
            loadingDialog.startLoading();
        }

        //与服务器交互，以GET方式请求数据
        final Callback.Cancelable getCancel = x.http().get(requestParams, new Callback.CommonCallback<String>()
        {
            @Override
            public void onSuccess(String result)
            {
                //服务器返回数据成功，回调dataCallback.onSuccess(javabean)
                dataCallback.onSuccess(JSONUtils.parseToJavaBean(result, javabean));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {
                //请求服务器异常
                CustomLog.i(TAG,"获取服务器数据出错-->"+ex.toString());
                // Same prefix matching and order as the first GET. With a non-empty hint, the
                // caller's onError is never reached.
                if (TextUtils.isEmpty(errorHint))
                {
                    dataCallback.onError(ex);
                }
                else if (ex.toString().startsWith("java.net.UnknownHostException"))
                {
                    CustomToast.showToast(mContext, "网络连接异常，请检查网络设置");
                }
                else if (ex.toString().startsWith("java.net.NoRouteToHostException"))
                {
                    CustomToast.showToast(mContext, "网络开小差啦，请稍后重试");
                }
                else if (ex.toString().startsWith("java.net.ConnectException"))
                {
                    CustomLog.i(TAG,"服务器开小差啦");
                    CustomToast.showToast(mContext, "服务器开小差啦");
                }
                else if (ex.toString().startsWith("java.net.SocketTimeoutException"))
                {
                    CustomLog.i(TAG, "请求服务器超时");
                    CustomToast.showToast(mContext, "请求服务器超时,请稍后重试");
                }
                else
                {
                    CustomToast.showToast(mContext, errorHint);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex)
            {
                //与服务器的交互因某些原因被取消
            }

            // Runs for every outcome of this request, so the dialog is closed here even when the
            // error went to a toast instead of the caller.
            @Override
            public void onFinished()
            {
                //服务器无论是成功还是失败都会返回的状态
                dataCallback.onFinish();
                //关闭加载数据的进度对话框
                if (loadingDialog != null)
                {
                    loadingDialog.stopLoading();
                }
            }
        });


        //监听加载数据的进度对话框的OnCancel事件,同时判断当用户主动终止网网络请求时，loadingDialog.isLoadingDataWhenCancel()是否还加载数据
        if (loadingDialog != null)
        {
            // Same cancel rule as the first GET. The listener is installed only when a dialog
            // exists, so without a dialog the request cannot be cancelled from this method.
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    Log.i(TAG, "LoadingDialog.onCancel（）执行，用户主动按返回键");
                    if (!loadingDialog.isLoadingDataWhenCancel()) {
                        getCancel.cancel();
                    }
                }
            });
        }


    }

    /**
     * GET请求数据3----带自有参数2
     * @param url                    提供的URL
     * @param infos                  请求头部集合---如果请求头部有多个，可用Map集合对象
     * @param requestParamsMap       请求参数的集合---如果请求参数有多个，可用Map集合对象
     * @param BodyMap                请求体参数集合---如果请求体参数有多个，可用BodyMap集合对象
     *@param dataCallback            回调服务器返回数据的接口
     * @param javabean               数据结构的类名
     * @param loadingDialog          加载数据时的进度对话框实例
     */
    public void requestGetData(String url, Map<String, String> infos, Map<String, String> requestParamsMap,Map<String, String> BodyMap,
                               final DataCallback dataCallback, final Class<?> javabean, final LoadingDialog loadingDialog)
    {
        // Same as the header variant, plus a third map whose entries are added with
        // addBodyParameter, separately from the addParameter entries.
        final RequestParams requestParams = new RequestParams(url);
        //请求头部集合处理
        if (infos != null)
        {
            for (Map.Entry<String, String> entry : infos.entrySet())
            {
                requestParams.addHeader(entry.getKey(), entry.getValue());
            }
        }

        //请求参数处理
        if (requestParamsMap != null)
        {
            for (Map.Entry<String, String> entry : requestParamsMap.entrySet())
            {
                requestParams.addParameter(entry.getKey(), entry.getValue());
            }
        }

        // The two maps are not merged. A name present in both requestParamsMap and BodyMap is
        // added twice, once by each method.
        if (BodyMap != null)
        {
            for (Map.Entry<String, String> entry : BodyMap.entrySet())
            {
                requestParams.addBodyParameter(entry.getKey(), entry.getValue());
            }
        }
        //开启加载数据的进度对话框
        if (loadingDialog != null)
        {
            loadingDialog.startLoading();
        }

        //与服务器交互，以GET方式请求数据
        final Callback.Cancelable getCancel = x.http().get(requestParams, new Callback.CommonCallback<String>()
        {
            @Override
            public void onSuccess(String result)
            {
                //服务器返回数据成功，回调dataCallback.onSuccess(javabean)
                dataCallback.onSuccess(JSONUtils.parseToJavaBean(result, javabean));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback)
            {
                //请求服务器异常
                CustomLog.i(TAG,"获取服务器数据出错-->"+ex.toString());
                // Same routing as the other methods: an empty hint forwards the exception, and any
                // other hint picks a toast by class-name prefix.
                if (TextUtils.isEmpty(errorHint))
                {
                    dataCallback.onError(ex);
                }
                else if (ex.toString().startsWith("java.net.UnknownHostException"))
                {
                    CustomToast.showToast(mContext, "网络连接异常，请检查网络设置");
                }
                else if (ex.toString().startsWith("java.net.NoRouteToHostException"))
                {
                    CustomToast.showToast(mContext, "网络开小差啦，请稍后重试");
                }
                else if (ex.toString().startsWith("java.net.ConnectException"))
                {
                    CustomLog.i(TAG,"服务器开小差啦");
                    CustomToast.showToast(mContext, "服务器开小差啦");
                }
                else if (ex.toString().startsWith("java.net.SocketTimeoutException"))
                {
                    CustomLog.i(TAG, "请求服务器超时");
                    CustomToast.showToast(mContext, "请求服务器超时,请稍后重试");
                }
                else
                {
                    CustomToast.showToast(mContext, errorHint);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex)
            {
                //与服务器的交互因某些原因被取消
            }

            @Override
            public void onFinished()
            {
                //服务器无论是成功还是失败都会返回的状态
                dataCallback.onFinish();
                //关闭加载数据的进度对话框
                if (loadingDialog != null)
                {
                    loadingDialog.stopLoading();
                }
            }
        });


        //监听加载数据的进度对话框的OnCancel事件,同时判断当用户主动终止网网络请求时，loadingDialog.isLoadingDataWhenCancel()是否还加载数据
        if (loadingDialog != null)
        {
            // Only a dialog whose isLoadingDataWhenCancel() returns false cancels the request.
            // Otherwise the reply is still delivered after the dialog is gone.
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    Log.i(TAG, "LoadingDialog.onCancel（）执行，用户主动按返回键");
                    if (!loadingDialog.isLoadingDataWhenCancel()) {
                        getCancel.cancel();
                    }
                }
            });
        }


    }

    /**
     * POST请求数据1----不带自有参数
     * @param url                    提供的URL
     * @param requestParamsMap       请求参数的集合---如果请求参数有多个，可用Map集合对象
     *@param dataCallback            回调服务器返回数据的接口
     * @param javabean               数据结构的类名
     * @param loadingDialog          加载数据时的进度对话框实例
     */
    public void requestPostData(String url, Map<String, String> requestParamsMap, DataCallback dataCallback, Class<?> javabean, LoadingDialog loadingDialog){
        // A one-element array lets the anonymous cancel listener set a flag that onFinished reads
        // later. A plain local boolean could not be assigned from an inner class, because captured
        // locals must be effectively final.
        final boolean[] isCancel = {false};

        RequestParams requestParams = new RequestParams(url);

        if (requestParamsMap != null)
        {
            for (Map.Entry<String, String> entry : requestParamsMap.entrySet())
            {
                requestParams.addParameter(entry.getKey(), entry.getValue());
            }
        }
        // Logs the whole parameter set, including every value from requestParamsMap, under a
        // separate tag before the request is sent.
        Log.i("UploadFile1", "请求参数-->"+requestParams.toString());

        //开启加载数据的进度对话框
        if (loadingDialog != null)
        {
            loadingDialog.startLoading();
        }

        //与服务器交互，以POST方式请求数据
        final Callback.Cancelable postCancel = x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                //服务器返回数据成功，回调dataCallback.onSuccess(javabean)
                dataCallback.onSuccess(JSONUtils.parseToJavaBean(result, javabean));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //请求服务器异常
                CustomLog.i(TAG,"获取服务器数据出错-->"+ex.toString());
                if (TextUtils.isEmpty(errorHint))
                {
                    dataCallback.onError(ex);
                }
                else if (ex.toString().startsWith("java.net.UnknownHostException"))
                {
                    CustomToast.showToast(mContext, "网络连接异常，请检查网络设置");
                }
                else if (ex.toString().startsWith("java.net.NoRouteToHostException"))
                {
                    CustomToast.showToast(mContext, "网络开小差啦，请稍后重试");
                }
                else if (ex.toString().startsWith("java.net.ConnectException"))
                {
                    CustomLog.i(TAG,"服务器开小差啦");
                    CustomToast.showToast(mContext, "服务器开小差啦");
                }
                else if (ex.toString().startsWith("java.net.SocketTimeoutException"))
                {
                    CustomLog.i(TAG, "请求服务器超时");
                    CustomToast.showToast(mContext, "请求服务器超时,请稍后重试");
                }
                else
                {
                    CustomToast.showToast(mContext, errorHint);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                //与服务器的交互因某些原因被取消
            }

            @Override
            public void onFinished() {
                //服务器无论是成功还是失败都会返回的状态
                dataCallback.onFinish();
                // Reads the flag set by the cancel listener. After a user cancel,
                // dataCallback.onFinish is still called just above; only the log line differs.
                if (isCancel[0]) {
                    Log.i(TAG, "网络请求结束-->用户主动结束请求,不继续请求数据");
                } else {
                    Log.i(TAG, "网络请求结束-->正常的网络请求结束");
                }
                //关闭加载数据的进度对话框
                if (loadingDialog != null) {
                    loadingDialog.stopLoading();
                }
            }
        });

        //监听加载数据的进度对话框的OnCancel事件,同时判断当用户主动终止网网络请求时，loadingDialog.isLoadingDataWhenCancel()是否还加载数据
        if (loadingDialog != null)
        {
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    Log.i(TAG, "LoadingDialog.onCancel（）执行，用户主动按返回键");
                    if (!loadingDialog.isLoadingDataWhenCancel()) {//用户主动终止网络请求且isLoadingDataWhenCancel()返回false
                        // ，用isCancel[0]标记，onFinished()中据此区分日志
                        isCancel[0] = true;
                        postCancel.cancel();//取消网络请求
                    }
                }
            });
        }

    }

    /**
     * POST请求数据2----带自有参数2
     * @param url                    提供的URL
     * @param infos                  请求头部集合---如果请求头部有多个，可用Map集合对象
     * @param requestParamsMap       请求参数的集合---如果请求参数有多个，可用Map集合对象
     *@param dataCallback            回调服务器返回数据的接口
     * @param javabean               数据结构的类名
     * @param loadingDialog          加载数据时的进度对话框实例
     */
    public void requestPostData(String url, Map<String, String> infos, Map<String, String> requestParamsMap, DataCallback dataCallback, Class<?> javabean, LoadingDialog loadingDialog){
        // Headers, then parameters, with no body map and no cancel flag. Otherwise the flow
        // matches the parameter-only POST.
        RequestParams requestParams = new RequestParams(url);
        //请求头部集合处理
        if (infos != null)
        {
            for (Map.Entry<String, String> entry : infos.entrySet())
            {
                requestParams.addHeader(entry.getKey(), entry.getValue());
            }
        }

        //请求参数处理
        if (requestParamsMap != null)
        {
            for (Map.Entry<String, String> entry : requestParamsMap.entrySet())
            {
                requestParams.addParameter(entry.getKey(), entry.getValue());
            }
        }


        //开启加载数据的进度对话框
        if (loadingDialog != null)
        {
            loadingDialog.startLoading();
        }

        //与服务器交互，以POST方式请求数据
        final Callback.Cancelable postCancel = x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                //服务器返回数据成功，回调dataCallback.onSuccess(javabean)
                dataCallback.onSuccess(JSONUtils.parseToJavaBean(result, javabean));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //请求服务器异常
                CustomLog.i(TAG,"获取服务器数据出错-->"+ex.toString());
                // An empty or null hint forwards the exception to the caller. Any other hint
                // swallows it into a toast.
                if (TextUtils.isEmpty(errorHint))
                {
                    dataCallback.onError(ex);
                }
                else if (ex.toString().startsWith("java.net.UnknownHostException"))
                {
                    CustomToast.showToast(mContext, "网络连接异常，请检查网络设置");
                }
                else if (ex.toString().startsWith("java.net.NoRouteToHostException"))
                {
                    CustomToast.showToast(mContext, "网络开小差啦，请稍后重试");
                }
                else if (ex.toString().startsWith("java.net.ConnectException"))
                {
                    CustomLog.i(TAG,"服务器开小差啦");
                    CustomToast.showToast(mContext, "服务器开小差啦");
                }
                else if (ex.toString().startsWith("java.net.SocketTimeoutException"))
                {
                    CustomLog.i(TAG, "请求服务器超时");
                    CustomToast.showToast(mContext, "请求服务器超时,请稍后重试");
                }
                else
                {
                    CustomToast.showToast(mContext, errorHint);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                //与服务器的交互因某些原因被取消
            }

            // The dialog is closed here for every outcome, including a user cancel.
            @Override
            public void onFinished() {
                //服务器无论是成功还是失败都会返回的状态
                dataCallback.onFinish();
                //关闭加载数据的进度对话框
                if (loadingDialog != null)
                {
                    loadingDialog.stopLoading();
                }
            }
        });

        //监听加载数据的进度对话框的OnCancel事件,同时判断当用户主动终止网网络请求时，loadingDialog.isLoadingDataWhenCancel()是否还加载数据
        if (loadingDialog != null)
        {
            // Cancelling goes straight to postCancel.cancel() without setting any flag, so
            // onFinished logs nothing special about it.
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    Log.i(TAG, "LoadingDialog.onCancel（）执行，用户主动按返回键");
                    if (!loadingDialog.isLoadingDataWhenCancel()) {
                        postCancel.cancel();
                    }
                }
            });
        }
    }

    /**
     * POST请求数据3----带自有参数3
     * @param url                    提供的URL
     * @param infos                  请求头部集合---如果请求头部有多个，可用Map集合对象
     * @param requestParamsMap       请求参数的集合---如果请求参数有多个，可用Map集合对象
     * @param BodyMap                请求体参数集合---如果请求体参数有多个，可用BodyMap集合对象
     *@param dataCallback            回调服务器返回数据的接口
     * @param javabean               数据结构的类名
     * @param loadingDialog          加载数据时的进度对话框实例
     */
    public void requestPostData(String url, Map<String, String> infos, Map<String, String> requestParamsMap,Map<String, String> BodyMap, DataCallback dataCallback, Class<?> javabean, LoadingDialog loadingDialog){
        // Headers, parameters and body parameters are each added from their own map, in that
        // order. Each null map is skipped on its own.
        RequestParams requestParams = new RequestParams(url);
        //请求头部集合处理
        if (infos != null)
        {
            for (Map.Entry<String, String> entry : infos.entrySet())
            {
                requestParams.addHeader(entry.getKey(), entry.getValue());
            }
        }

        //请求参数处理
        if (requestParamsMap != null)
        {
            for (Map.Entry<String, String> entry : requestParamsMap.entrySet())
            {
                requestParams.addParameter(entry.getKey(), entry.getValue());
            }
        }

        // As in the three-map GET, names repeated across requestParamsMap and BodyMap are not
        // merged and appear twice.
        if (BodyMap != null)
        {
            for (Map.Entry<String, String> entry : BodyMap.entrySet())
            {
                requestParams.addBodyParameter(entry.getKey(), entry.getValue());
            }
        }

        //开启加载数据的进度对话框
        if (loadingDialog != null)
        {
            loadingDialog.startLoading();
        }

        //与服务器交互，以POST方式请求数据
        final Callback.Cancelable postCancel = x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                //服务器返回数据成功，回调dataCallback.onSuccess(javabean)
                dataCallback.onSuccess(JSONUtils.parseToJavaBean(result, javabean));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //请求服务器异常
                CustomLog.i(TAG,"获取服务器数据出错-->"+ex.toString());
                // Errors reach dataCallback only when this instance's hint is empty.
                if (TextUtils.isEmpty(errorHint))
                {
                    dataCallback.onError(ex);
                }
                else if (ex.toString().startsWith("java.net.UnknownHostException"))
                {
                    CustomToast.showToast(mContext, "网络连接异常，请检查网络设置");
                }
                else if (ex.toString().startsWith("java.net.NoRouteToHostException"))
                {
                    CustomToast.showToast(mContext, "网络开小差啦，请稍后重试");
                }
                else if (ex.toString().startsWith("java.net.ConnectException"))
                {
                    CustomLog.i(TAG,"服务器开小差啦");
                    CustomToast.showToast(mContext, "服务器开小差啦");
                }
                else if (ex.toString().startsWith("java.net.SocketTimeoutException"))
                {
                    CustomLog.i(TAG, "请求服务器超时");
                    CustomToast.showToast(mContext, "请求服务器超时,请稍后重试");
                }
                else
                {
                    CustomToast.showToast(mContext, errorHint);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                //与服务器的交互因某些原因被取消
            }

            // onFinish reaches the caller whether the error went to a toast or to onError, so it
            // is the one callback every request delivers.
            @Override
            public void onFinished() {
                //服务器无论是成功还是失败都会返回的状态
                dataCallback.onFinish();
                //关闭加载数据的进度对话框
                if (loadingDialog != null)
                {
                    loadingDialog.stopLoading();
                }
            }
        });

        //监听加载数据的进度对话框的OnCancel事件,同时判断当用户主动终止网网络请求时，loadingDialog.isLoadingDataWhenCancel()是否还加载数据
        if (loadingDialog != null)
        {
            // The same cancel wiring as the other POST overloads, with no flag kept.
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    Log.i(TAG, "LoadingDialog.onCancel（）执行，用户主动按返回键");
                    if (!loadingDialog.isLoadingDataWhenCancel()) {
                        postCancel.cancel();
                    }
                }
            });
        }

    }

    /**
     * 服务器POST请求上传图片---上传图片1
     * @param url                    提供的URL
     * @param infos                  请求头部集合---如果请求头部有多个，可用Map集合对象
     * @param filePathMap            上传文件路径的集合---如果上传文件有多个，可用Map集合对象
     *@param dataCallback            回调服务器返回数据的接口
     * @param javabean               数据结构的类名
     * @param loadingDialog          加载数据时的进度对话框实例
     */
    public void uploadFile(String url, Map<String,String> infos, Map<String,String> filePathMap, final DataCallback dataCallback, final Class<?> javabean, final LoadingDialog loadingDialog){
        // Headers are optional, as in the request methods, and are added before any file part.
        RequestParams requestParams = new RequestParams(url);

        if (infos != null) {
            for (Map.Entry<String, String> entry : infos.entrySet()) {
                requestParams.addHeader(entry.getKey(), entry.getValue());
            }
        }

        // The file map is required. A null map throws a RuntimeException at once, before the
        // dialog starts or anything is sent. An empty map passes this check and sends a multipart
        // request with no file parts.
        if (filePathMap != null)
        {
            // Multipart is switched on whenever a file map is given, and each entry goes out as a
            // part named by its map key.
            requestParams.setMultipart(true);
            for (Map.Entry<String, String> entry : filePathMap.entrySet())
            {
                String filePath = entry.getValue();
                // The existence check only writes a log line. A path that does not exist is still
                // added as a File body parameter just like one that does.
                if (new File(filePath).exists()) {
                    Log.i(TAG, "该图片存在于手机中");
                }
                requestParams.addBodyParameter(entry.getKey(), new File(entry.getValue()));
            }

        }
        else
        {
            throw new RuntimeException("IlleagalParameter:Please initilize the upload file-path int Map.entryValue");
        }

        //开启加载数据的进度对话框
        if (loadingDialog != null)
        {
            loadingDialog.startLoading();
        }

        // Response handling matches the request methods: the parsed bean goes to onSuccess, errors
        // are routed by errorHint, and the dialog is closed in onFinished.
        final Callback.Cancelable postCancel = x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dataCallback.onSuccess(JSONUtils.parseToJavaBean(result, javabean));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                CustomLog.i(TAG,"获取服务器数据出错-->"+ex.toString());
                if (TextUtils.isEmpty(errorHint))
                {
                    dataCallback.onError(ex);
                }
                else if (ex.toString().startsWith("java.net.UnknownHostException"))
                {
                    CustomToast.showToast(mContext, "网络连接异常，请检查网络设置");
                }
                else if (ex.toString().startsWith("java.net.NoRouteToHostException"))
                {
                    CustomToast.showToast(mContext, "网络开小差啦，请稍后重试");
                }
                else if (ex.toString().startsWith("java.net.ConnectException"))
                {
                    CustomLog.i(TAG,"服务器开小差啦");
                    CustomToast.showToast(mContext, "服务器开小差啦");
                }
                else if (ex.toString().startsWith("java.net.SocketTimeoutException"))
                {
                    CustomLog.i(TAG, "请求服务器超时");
                    CustomToast.showToast(mContext, "请求服务器超时,请稍后重试");
                }
                else
                {
                    CustomToast.showToast(mContext, errorHint);
                }
            }

            // Empty, as in the other methods, so nothing reaches the caller for a cancelled
            // upload.
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                dataCallback.onFinish();
                //关闭加载数据的进度对话框
                if (loadingDialog != null)
                {
                    loadingDialog.stopLoading();
                }
            }
        });

        //监听加载数据的进度对话框的OnCancel事件,同时判断当用户主动终止网网络请求时，loadingDialog.isLoadingDataWhenCancel()是否还加载数据
        if (loadingDialog != null)
        {
            // A user cancel stops the upload only when isLoadingDataWhenCancel() returns false.
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    Log.i(TAG, "LoadingDialog.onCancel（）执行，用户主动按返回键");
                    if (!loadingDialog.isLoadingDataWhenCancel()) {
                        postCancel.cancel();
                    }
                }
            });
        }

    }

    /**
     * 服务器GET请求下载Apk---下载Apk1
     * @param downloadUrl            提供的文件下载URL
     * @param fileSavedPath          下载的文件保存路径
     * @param fileName               下载文件的名称
     * @param onUpdateListener       回调服务器返回数据的接口
     */
    public void downLoadApk(String downloadUrl, String fileSavedPath, String fileName, final OnUpdateListener<File> onUpdateListener) {
        // Works outside the errorHint and LoadingDialog scheme: there is no dialog and no toast,
        // and every error goes straight to onUpdateListener.onError.
        final RequestParams requestParams = new RequestParams(downloadUrl);
        requestParams.setAutoRename(true);//根据服务器返回的响应头自动重命名文件
        // The save path is a plain join with "/". For example, fileSavedPath "dir" and fileName
        // "app.apk" give "dir/app.apk", and a trailing slash on fileSavedPath gives
        // "dir//app.apk". With auto-rename on, the final file name can differ, so callers should
        // use the File passed to onSuccess.
        requestParams.setSaveFilePath(fileSavedPath + "/" + fileName);
        // The Cancelable returned by get is not kept, so this method offers no way to stop a
        // download once it has started.
        x.http().get(requestParams, new Callback.ProgressCallback<File>(){

            @Override
            public void onSuccess(File file) {
                onUpdateListener.onSuccess(file);
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                onUpdateListener.onError(throwable);
            }

            // Cancellation is not forwarded, so the listener gets no onSuccess or onError for a
            // cancelled download.
            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                // Gives the listener one place to reset its UI after either outcome.
                onUpdateListener.onFinish();
            }

            @Override
            public void onWaiting() {
                // onWaiting and onStarted only log, so the listener hears nothing until the first
                // onLoading call.
                CustomLog.i(TAG,"文件下载等待开始");
            }

            @Override
            public void onStarted() {
                CustomLog.i(TAG,"文件下载开始");
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // total and current are passed through unchanged, and isDownloading is dropped.
                // For example, total 2000 and current 500 lets a listener show 500 * 100 / 2000 =
                // 25 percent.
                onUpdateListener.onProgress(total,current);
            }
        });
    }



    //服务器数据返回数据回调接口---范型
    public interface OnUpdateListener<T> extends HttpCallback<T> {

        @Override
        void onSuccess(T t);

        @Override
        void onError(Throwable ex);

        /**
         * Receives the two values from ProgressCallback.onLoading in (total, current) order.
         */
        void onProgress(long total, long current);

        /**
         * Called from the download callback's onFinished, once per download that reaches the end
         * of its callback sequence.
         */
        void onFinish();
    }
}
