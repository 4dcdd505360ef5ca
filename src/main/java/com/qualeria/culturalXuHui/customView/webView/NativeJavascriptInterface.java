/*
 * Bridge whose @JavascriptInterface methods are called by pages in a WebView of
 * NativeWebViewActivity. WebView runs these calls on a background thread, so UI changes are posted
 * through runOnUiThread or through handler message codes 1 to 4 (title, show share text, hide
 * share text, finish). invokeNative is the generic entry: it parses a JSON params object,
 * dispatches on the action name, and reports back through callbackMethod, which evaluates
 * ct_commonCallbackFromNative in the page. Once shown, the share button pulls data from the page's
 * getShareInfo() and opens ShareActivity via shareByApp.
 */
package com.qualeria.culturalXuHui.customView.webView;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.qualeria.culturalXuHui.application.GlobalConsts;
import com.qualeria.culturalXuHui.application.MyApplication;
import com.qualeria.culturalXuHui.entity.GpsBean;
import com.qualeria.culturalXuHui.entity.ShareInfoBean;
import com.qualeria.culturalXuHui.mvc.view.Main.ShareActivity;
import com.qualeria.culturalXuHui.network.NetUtil;
import com.qualeria.culturalXuHui.util.LogUtil;
import com.qualeria.culturalXuHui.util.StringUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class NativeJavascriptInterface {
    private String TAG = "JavascriptInterface_new";
    private NativeWebViewActivity context;
    private WebView web_view;

    /**
     * Static and public, so one flag is shared by every bridge instance in the process.
     */
    public static boolean isFirstLoadHtml = true;

    public NativeJavascriptInterface(NativeWebViewActivity context, WebView webview) {
        this.context = context;
        this.web_view = webview;
    }

    @JavascriptInterface
    public int currentNetworkState() {
        // Returns 1 for Wi-Fi, 2 for any other connection and 0 for none; Wi-Fi is tested first,
        // so it reports 1 even if isNetworkConnected would also be true.
        int netNum = 0;
        if (NetUtil.isWifiConnected()) {
            netNum = 1;
        } else if (NetUtil.isNetworkConnected()) {
            netNum = 2;
        } else {
            netNum = 0;
        }
        Log.i(TAG, "currentNetworkState==  " + netNum);
        return netNum;
    }

    @JavascriptInterface
    public void userIsLogin() {
    }

    @JavascriptInterface
    public void appsdk_UserIsLogin() {
    }

    @JavascriptInterface
    public void accessAppPage(String actionName, HashMap<String,String> hm) {
        // Only rootPage is handled; other action names do nothing, and hm is not read.
        switch (actionName) {
            case "rootPage":
                // loadUrl must run on the UI thread, while bridge calls arrive on a WebView
                // background thread.
                context.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        web_view.loadUrl("http://m.culture-portal.example/index.html");
                    }
                });
                break;
        }
    }

    @JavascriptInterface
    public String appsdk_getUserInfo() {
        Log.i(TAG, "appsdk_getUserInfo==  ");
        // Returns the empty object "{}" on every call.
        final JSONObject json = new JSONObject();
        return json.toString();
    }

    @JavascriptInterface
    public void sendUserInfoToApp(String jsonStr) {
        Log.i(TAG, "sendUserInfoToApp==  " + jsonStr);
    }

    // 在新的网页界面中打开子页面
    @JavascriptInterface
    public void accessDetailPageByApp(String Url) {
        // Each call opens a new NativeWebViewActivity, passing the address under the "url" extra.
        Intent i = new Intent();
        i.setClass(context, NativeWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", Url);
        i.putExtras(bundle);
        context.startActivity(i);

    }

    /**
     * The Handler binds to the looper of the thread that constructs this bridge, which must be the
     * UI thread for handleMessage to touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The null checks skip updates once the activity or its views are gone.
                    if (context != null && context.titleTv != null) {
                        context.titleTv.setText((String) msg.obj);
                    }

                    break;
                case 2:
                    if (context != null && context.commitTv != null) {
                        context.commitTv.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    if (context != null && context.commitTv != null) {
                        context.commitTv.setVisibility(View.INVISIBLE);
                    }
                    break;
                case 4:
                    if (context != null) {
                        context.finish();
                    }
                    break;
            }
        }
    };

    @JavascriptInterface
    public void changeNavTitle(String navTitle) {
        Log.i(TAG, "changeNavTitle==  " + navTitle);
        // Code 1 carries the new title in msg.obj.
        Message msg = new Message();
        msg.obj = navTitle;
        msg.what = 1;
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void setAppShareButtonStatus(final boolean isShow) {
        // This boolean overload only toggles commitTv through codes 2 and 3; the String overload
        // below also sets up the share action.
        if (isShow) {
            handler.sendEmptyMessage(2);
        } else {
            handler.sendEmptyMessage(3);
        }
    }

    @JavascriptInterface
    public String getDeviceInfo() {
        // Yields for example {"platform":"android","appVersion":"v" plus the app
        // version,"sysVersion": the Android release string}.
        final JSONObject json = new JSONObject();
        try {
            json.put("platform", "android");
            json.put("appVersion", "v" + MyApplication.getVersion());
            json.put("sysVersion", Build.VERSION.RELEASE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @JavascriptInterface
    public void shareByApp(String shareJson) {

        try {
            // title, desc and imgUrl are required: a missing one throws JSONException, which is
            // caught, and no share screen opens.
            JSONObject jo = new JSONObject(shareJson);
            ShareInfoBean sharebean = new ShareInfoBean();
            sharebean.setTitle(jo.getString("title"));
            sharebean.setDesc(jo.getString("desc"));
            sharebean.setImageUri(jo.getString("imgUrl"));
            if (jo.has("addIntegral")) {
                sharebean.setAddIntegral(jo.getString("addIntegral"));
            }
            // optString returns an empty string for a missing link, so the activity's current url
            // is used whenever link is absent or empty.
            if (StringUtils.isNotEmpty(jo.optString("link"))) {
                sharebean.setLink(jo.getString("link"));
            } else {
                if (context instanceof NativeWebViewActivity) {
                    sharebean.setLink(context.url);
                }
            }

            Intent intent = new Intent(context, ShareActivity.class);
            intent.putExtra("bean", sharebean);
            context.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void invokeNative(String actionName, String params) {
        LogUtil.makeLog("invokeNative：" + actionName, params);
        // params must be a JSON object; its members become map entries, and isShow is read from it
        // as a string.
        HashMap<String, String> hm = new Gson().fromJson(params, HashMap.class);
        switch (actionName) {
            case "setAppShareButtonStatus":
                // For example, params {"isShow":"1"} shows the share button, and the page is then
                // called back with an empty response.
                setAppShareButtonStatus(hm.get("isShow"));
                callbackMethod(actionName, "");
                break;
            case "getUserInfo":
                callbackMethod(actionName, "");
                break;
            case "getUserGeoLocation":
                // Location comes from stored preferences; if either value is empty, both are sent
                // as empty with errMsg "getLocation:error".
                String lat=MyApplication.sharepref.getString(GlobalConsts.Lat,"");
                String lon=MyApplication.sharepref.getString(GlobalConsts.Lon,"");
                GpsBean gpsBean=new GpsBean();
                if (StringUtils.isNotEmpty(lat) && StringUtils.isNotEmpty(lon)) {
                    gpsBean.setLatitude(lat);
                    gpsBean.setLongitude(lon);
                    gpsBean.setErrMsg("getLocation:ok");
                }else {
                    gpsBean.setLatitude("");
                    gpsBean.setLongitude("");
                    gpsBean.setErrMsg("getLocation:error");
                }
                LogUtil.makeLog("返回",new Gson().toJson(gpsBean));
                callbackMethod(actionName, new Gson().toJson(gpsBean));
                break;
            // Any other action goes to accessAppPage and is still answered with an empty response,
            // even when that method does nothing for it.
            default:
                accessAppPage(actionName, hm);
                callbackMethod(actionName, "");
                break;
        }
    }

    @JavascriptInterface
    public void setAppShareButtonStatus(final String isShow) {
        context.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // "1".equals also covers a null isShow, which hides the button.
                if ("1".equals(isShow)&&context instanceof NativeWebViewActivity) {
                    context.commitRv.setVisibility(View.VISIBLE);
                    context.commitIv.setVisibility(View.GONE);
                    context.commitTv.setVisibility(View.VISIBLE);
                    context.commitTv.setText("分享");
                    // Each call replaces the previous listener, so one tap triggers one share
                    // request.
                    context.commitRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                        @Override
                        public void onComplete(RippleView rippleView) {
                            // The result arrives as JSON text: a returned string comes back
                            // quoted, an object as its JSON form, and null or undefined as "null".
                            context.webview.evaluateJavascript("javascript:getShareInfo()", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                    if (StringUtils.isNotEmpty(value)&&!"null".equals(value)) {
                                        JsonElement s = JsonParser.parseString(value);
                                        // A quoted string is unwrapped to its contents; for
                                        // example "\"{\\\"title\\\":...}\"" becomes {"title":...},
                                        // so shareByApp always gets raw JSON text.
                                        String s1 = s.isJsonPrimitive() ? s.getAsString() : s.toString();
                                        LogUtil.makeLog("webview",""+s1);
                                        shareByApp(s1);
                                    }else{
                                        Toast.makeText(context, "当前手机版本不支持分享", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    });
                }else{
                    context.commitRv.setVisibility(View.GONE);
                }
            }
        });

    }

    public void callbackMethod(final String actionName, final String response) {
        context.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // JSONObject.quote escapes both values as string literals; for example getUserInfo
                // with an empty response runs ct_commonCallbackFromNative("getUserInfo","").
                web_view.evaluateJavascript("ct_commonCallbackFromNative(" + JSONObject.quote(actionName) + "," + JSONObject.quote(response) + ")", null);
            }
        });
    }

    @JavascriptInterface
    public void showSource(String html) {
        // Logs only the first HTML passed in; clearing the static flag silences later calls from
        // every instance.
        if (isFirstLoadHtml) {
            LogUtil.makeLog("截取html", html);

            isFirstLoadHtml = false;
        }
    }
}
