/*
 * Wraps each server call the app makes in a static helper. Each helper builds a string parameter
 * map, may open a countdown dialog, posts with AsynPost (or AsynPostFiles for uploads) and reads
 * the reply in a success callback. A reply is first compared with the sentinel strings "3" and
 * "2", which the code answers with request-error and network-connection messages. Otherwise it is
 * parsed as a JSON object and its "data" (or "state") field is checked. Results go back through
 * one of three callback interfaces, are shown as toasts, or, for some methods called with a null
 * callback, are cached in SpFile under fixed keys. Methods that open the dialog close it with the
 * static ShowCountdownDialog.hideDialog at the end of the callback.
 */
package com.dravevel.android.emergentpro.common;

import android.app.Activity;
import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.android.daqsoft.emergent.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import z.com.basic.Log;
import z.com.basic.ShowCountdownDialog;
import z.com.basic.ShowToast;
import z.com.basic.SpFile;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.Thread.AsynPost;
import z.com.systemutils.Thread.AsynPostFiles;
import z.com.systemutils.Thread.CompleteFuncData;
import z.com.systemutils.Thread.UploadImageListener;

/**
 * 请求
 */

public class RequestData {
    /**
     * Shared by every dialog opened here except the one in upload, which passes 30 instead.
     */
    private static Integer requestTime = 25;
    /**
     * Resolved in the static initializer, so InitMainApplication must already hold a context when
     * RequestData is first touched; the two tip strings below are read once at the same moment.
     */
    private static Resources mResource = InitMainApplication.getContext().getResources();
    /**
     * Loading and failure texts given to every showDialog call in this class except the one in
     * upload, which supplies its own.
     */
    private static String gettingData = mResource.getString(R.string.tip_for_get_data);
    private static String get_failure = mResource.getString(R.string.tip_for_get_data_failure);

    /**
     * Callback with a failure path: returnFailer gets 2 for the sentinel "2", and 3 for the
     * sentinel "3" and, in the list helpers, for missing or empty data or a reply that fails to
     * parse.
     */
    public interface RequestInterface {
        public void returnData(String result);

        public void returnFailer(int type);
    }

    /**
     * Same contract as RequestInterface, but returnData also receives the integer read from the
     * reply's "total" field, used by the paged list helpers.
     */
    public interface RequestTwoInterface {
        public void returnData(String result, int count);

        public void returnFailer(int type);
    }

    /**
     * Success-only callback: methods taking it report every failure as a toast or swallow it, and
     * never call back on error.
     */
    public interface RequestOneInterface {
        public void returnData(String result);
    }

    /**
     * 获取市级
     */
    public static void getCitys(final Activity activity, final RequestOneInterface iterface) {
        // With a callback, this shows the dialog, toasts on failure and hands the "data" string to
        // the callback. With null it runs silently and stores "data" in SpFile under "cities". In
        // the silent case a "3" or "2" reply skips the first two branches and reaches the JSON
        // parse, which throws on such a bare number; the catch swallows it, so nothing is cached.
        Map<String, String> paramsmap = new HashMap<>();
        paramsmap.put("format", "json");
        if (iterface != null) {
            ShowCountdownDialog.showDialog(activity, gettingData, get_failure, requestTime);
        }
        new AsynPost(Constant1.REGIONLISTURL, paramsmap, 100, new CompleteFuncData() {
            @Override
            public void success(String result) {
                Log.e(result);
                if ("3".equals(result) && iterface != null) {
                    ShowToast.showText("城市列表获取出错，请稍后再试！");
                } else if ("2".equals(result) && iterface != null) {
                    ShowToast.showText("城市列表获取出错，请检查网络是否连接，或者网络状态良好！");
                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        // obj.get throws JSONException when the "data" key is absent, so such a
                        // reply lands in the catch below rather than in this toast branch.
                        if (obj == null || !HelpUtils.isnotNull(obj.get("data"))) {
                            if (iterface != null) {
                                ShowToast.showText("城市列表获取出错，请稍后再试！");
                            }
                        } else {
                            if (iterface != null) {
                                iterface.returnData(obj.getString("data"));
                            } else {
                                SpFile.putString("cities", obj.getString("data"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Mirrors the showDialog guard above: the dialog is opened and closed only when a
                // callback is given.
                if (iterface != null) {
                    ShowCountdownDialog.hideDialog();
                }
            }
        }).execute();
    }

    /**
     * 获取相关类型
     */
    public static void getTypes(final Activity activity, final int type, final RequestOneInterface iterface) {
        // Same flow as getCitys, with the endpoint and cache key both chosen by type. For example,
        // type 2 posts to TRAVELTYPEURL and, with no callback, caches "data" under FILTER4AGENCY.
        // Type 0 or 7 both fall through to GUIDETYPEURL and FILTER4GUIDE.
        Map<String, String> paramsmap = new HashMap<>();
        paramsmap.put("format", "json");
        if (iterface != null) {
            ShowCountdownDialog.showDialog(activity, gettingData, get_failure, requestTime);
        }
        String url;
        if (type == 1) {
            url = Constant1.HOTELTYPEURL;
        } else if (type == 2) {
            url = Constant1.TRAVELTYPEURL;
        } else if (type == 3) {
            url = Constant1.VIEWTYPEURL;
        } else {
            url = Constant1.GUIDETYPEURL;
        }
        // Chosen before posting and made final so the anonymous callback can read it when the
        // reply arrives.
        final String spKey;
        if (type == 1) {
            spKey = Constant1.FILTER4HOTEL;
        } else if (type == 2) {
            spKey = Constant1.FILTER4AGENCY;
        } else if (type == 3) {
            spKey = Constant1.FILTER4SCENERY;
        } else {
            spKey = Constant1.FILTER4GUIDE;
        }
        new AsynPost(url, paramsmap, 100, new CompleteFuncData() {
            @Override
            public void success(String result) {
                Log.e(result);
                if ("3".equals(result) && iterface != null) {
                    ShowToast.showText("数据获取出错，请稍后再试！");
                } else if ("2".equals(result) && iterface != null) {
                    ShowToast.showText("数据获取出错，请检查网络是否连接，或者网络状态良好！");
                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (obj == null || !HelpUtils.isnotNull(obj.get("data"))) {
                            if (iterface != null) {
                                ShowToast.showText("数据获取出错，请稍后再试！");
                            }
                        } else {
                            if (iterface != null) {
                                iterface.returnData(obj.getString("data"));
                            } else {
                                // Only reached when no callback was given, so the cached list is
                                // refreshed in the background without a dialog or toast.
                                SpFile.putString(spKey, obj.getString("data"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (iterface != null) {
                    ShowCountdownDialog.hideDialog();
                }
            }
        }).execute();
    }

    /**
     * 根据手机号和设备ID登录
     */
    public static void loginInPhoneAndMac(String deviceId, String phone, final RequestInterface iterface) {
        // Posts phone and device ID with no dialog and no parsing. The raw reply string goes to
        // returnData, and only the sentinels "3" and "2" go to returnFailer. The callback is
        // invoked without a null check, so callers must pass one.
        Map<String, String> paramsmap = new HashMap<>();
        paramsmap.put("phone", phone);
        paramsmap.put("mac", deviceId);
        Log.e(deviceId);
        new AsynPost(Constant1.LOGINWITHPHONRANDMAC, paramsmap, 0, new CompleteFuncData() {
            @Override
            public void success(String result) {
                Log.e(result);
                if ("3".equals(result)) {
                    iterface.returnFailer(3);
                } else if ("2".equals(result)) {
                    iterface.returnFailer(2);
                } else {
                    iterface.returnData(result);
                }
            }
        }).execute();
    }

    /**
     * 根据设备ID登录
     */
    public static void loginInMac(final Activity activity, String deviceId, final RequestInterface iterface) {
        // On either sentinel it toasts and finishes the given activity instead of calling back, so
        // iterface only ever receives the raw, unparsed reply.
        Map<String, String> paramsmap = new HashMap<>();
        paramsmap.put("mac", deviceId);
        Log.e(deviceId);
        new AsynPost(Constant1.LOGINTOMAC, paramsmap, 0, new CompleteFuncData() {
            @Override
            public void success(String result) {
                Log.e(result);
                if ("3".equals(result)) {
                    ShowToast.showText("暂未请求到数据，请稍后再访问");
                    activity.finish();
                } else if ("2".equals(result)) {
                    ShowToast.showText("现处于无网状态，请先设置网络再访问");
                    activity.finish();
                } else {
                    iterface.returnData(result);
                }
            }
        }).execute();
    }

    /**
     * 获取景区基本信息
     */
    public static void getIndexInfo(final RequestInterface iterface, String url) {
        // Posts to the caller's url for page 1 with up to 100 rows and never opens a dialog. Like
        // getCitys, a callback receives the "data" string, while a null callback caches it under
        // "indexScenicInfo" and leaves failures silent.
        Map<String, String> paramsmap = new HashMap<>();
        paramsmap.put("pageNo", "1");
        paramsmap.put("pageSize", "100");
        new AsynPost(url, paramsmap, 24, new CompleteFuncData() {
            @Override
            public void success(String result) {
                Log.e(result);
                if ("3".equals(result)) {
                    if (iterface != null) {
                        ShowToast.showText("景区基本信息获取出错，请稍后再试！");
                    }
                } else if ("2".equals(result)) {
                    if (iterface != null) {
                        ShowToast.showText("请检查网络是否连接，或者网络状态良好！");
                    }
                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (obj == null || !HelpUtils.isnotNull(obj.get("data"))) {
                            if (iterface != null) {
                                ShowToast.showText("景区基本信息获取出错，请稍后再试！");
                            }
                        } else {
                            if (iterface != null) {
                                iterface.returnData(obj.getString("data"));
                            } else {
                                SpFile.putString("indexScenicInfo", obj.getString("data"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).execute();
    }

    /**
     * 获取可查询市州
     */
    public static void getVedioCity(final RequestInterface iterface) {
        // Same silent-or-callback pattern as getIndexInfo, caching "data" under "vedioCity" when
        // no callback is given.
        Map<String, String> paramsmap = new HashMap<>();
        paramsmap.put("format", "json");
        new AsynPost(Constant1.VIDEOCOUNTBYCITYURL, paramsmap, 24, new CompleteFuncData() {
            @Override
            public void success(String result) {
                Log.e(result);
                if ("3".equals(result)) {
                    if (iterface != null) {
                        ShowToast.showText("监控可查询市州获取出错，请稍后再试！");
                    }
                } else if ("2".equals(result)) {
                    if (iterface != null) {
                        ShowToast.showText("请检查网络是否连接，或者网络状态良好！");
                    }
                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (obj == null || !HelpUtils.isnotNull(obj.get("data"))) {
                            if (iterface != null) {
                                ShowToast.showText("监控可查询市州获取出错，请稍后再试！");
                            }
                        } else {
                            if (iterface != null) {
                                iterface.returnData(obj.getString("data"));
                            } else {
                                SpFile.putString("vedioCity", obj.getString("data"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).execute();
    }

    /**
     * 获取景区详情
     */
    public static void getScenicDetail(final Activity activity, String resourcecode, final RequestOneInterface iterface) {
        // Always shows the dialog and calls the callback without a null check. If "data" is not an
        // array or is empty, the resulting exception is caught, nothing is returned, and the
        // dialog is still hidden.
        Map<String, String> paramsmap = new HashMap<>();
        paramsmap.put("resourcecode", resourcecode);
        ShowCountdownDialog.showDialog(activity, gettingData, get_failure, requestTime);
        new AsynPost(Constant1.SCENERYDETAILSURL, paramsmap, 24, new CompleteFuncData() {
            @Override
            public void success(String result) {
                Log.e(result);
                if ("3".equals(result)) {
                    ShowToast.showText("景区详情信息获取出错，请稍后再试！");
                } else if ("2".equals(result)) {
                    ShowToast.showText("请检查网络是否连接，或者网络状态良好！");
                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (obj == null || !HelpUtils.isnotNull(obj.get("data"))) {
                            ShowToast.showText("景区详情信息获取出错，请稍后再试！");
                        } else {
                            // Only the first element is passed on: for data [{"a":1},{"a":2}] the
                            // callback receives {"a":1}.
                            iterface.returnData(obj.getJSONArray("data").get(0).toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ShowCountdownDialog.hideDialog();
            }
        }).execute();
    }

    /**
     * 获取视频列表
     */
    public static void getVedioList(boolean isShowProgress, Activity activity, String page, String pageSize, String city
            , String level, String search, String resourcecode, final RequestInterface iterface) {
        Map<String, String> paramsmap = new HashMap<>();
        // When HelpUtils.isnotNull accepts search, region and levels are sent as empty strings, so
        // the request carries the name with both filters blanked.
        if (HelpUtils.isnotNull(search)) {
            city = "";
            level = "";
        }
        paramsmap.put("region", city);
        paramsmap.put("levels", level);
        paramsmap.put("name", search);
        paramsmap.put("resourcecode", resourcecode);
        paramsmap.put("pageNo", page);
        paramsmap.put("pageSize", pageSize);
        if (isShowProgress) {
            ShowCountdownDialog.showDialog(activity, gettingData, get_failure, requestTime);
        }
        new AsynPost(Constant1.VIDEOLISTURL, paramsmap, 24, new CompleteFuncData() {
            @Override
            public void success(String result) {
                Log.e(result);
                if ("3".equals(result)) {
                    iterface.returnFailer(3);
                } else if ("2".equals(result)) {
                    iterface.returnFailer(2);
                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        // A "data" value that serializes to "[]" counts as failure 3, as does a
                        // missing key via the catch.
                        if (obj == null || !HelpUtils.isnotNull(obj.get("data")) || obj.getString("data").equals("[]")) {
                            iterface.returnFailer(3);
                        } else {
                            // The whole reply, not just "data", is handed over, so the caller
                            // parses it again.
                            iterface.returnData(result);
                        }
                    } catch (Exception e) {
                        iterface.returnFailer(3);
                        e.printStackTrace();
                    }
                }
                // Runs on every reply path, whether or not isShowProgress opened the dialog above.
                ShowCountdownDialog.hideDialog();
            }
        }).execute();
    }

    /**
     * 获取公交车辆数
     */
    public static void getBusNum(final Activity activity, String url, final RequestInterface iterface) {
        // Sends a single pair with empty key and value and opens no dialog. "data" is read as a
        // nested JSON object, and only its integer "runbuscount" is returned as a string, so data
        // {"runbuscount":12} yields "12". A missing field or non-object data reaches
        // returnFailer(3) through the catch.
        Map<String, String> paramsmap = new HashMap<>();
        paramsmap.put("", "");
        new AsynPost(url, paramsmap, 24, new CompleteFuncData() {
            @Override
            public void success(String result) {
                Log.e(result);
                if ("3".equals(result)) {
                    iterface.returnFailer(3);
                } else if ("2".equals(result)) {
                    iterface.returnFailer(2);
                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (obj == null || !HelpUtils.isnotNull(obj.get("data"))) {
                            iterface.returnFailer(3);
                        } else {
                            JSONObject object = new JSONObject(obj.getString("data"));
                            iterface.returnData(object.getInt("runbuscount") + "");
                        }
                    } catch (Exception e) {
                        iterface.returnFailer(3);
                        e.printStackTrace();
                    }
                }
            }
        }).execute();
    }

    //一般通用的接口
    public static void getUrlList(final Activity activity, int pageNo, String search, final String listUrl, final RequestTwoInterface iterface) {
        // Pages are fixed at 20 rows. The callback gets the "data" array text plus "total"; a
        // missing "total" makes getInt throw, which the catch reports as failure 3.
        Map<String, String> paramsmap = new HashMap<>();
        paramsmap.put("pageNo", pageNo + "");
        paramsmap.put("pageSize", "20");
        // listUrl is posted to whole, less a trailing "=false", so its query ("levels=..&region=..")
        // reaches the server. A second part of the "=" split equal to "false" hides the progress
        // dialog: "X=false" posts to X without a dialog.
        String urlTips[] = listUrl.split("=");
        // Compares the text before the first "=" with BUSLISTURL plus "levels". For BUSLISTURL +
        // "levels=2" the first part matches, so search is sent as busnum; any other URL sends it
        // as name.
        if (urlTips[0].equals(Constant1.BUSLISTURL + "levels")) {
            paramsmap.put("busnum", search);
        } else {
            paramsmap.put("name", search);
        }
        boolean isShowProgress = true;
        if(urlTips!=null && urlTips.length>1){
            if("false".equals(urlTips[1])){
                isShowProgress = false;
            }
        }
        if(isShowProgress){
            ShowCountdownDialog.showDialog(activity, gettingData, get_failure, requestTime);
        }
        // The regex strips "=false" only at the very end. For "a=false&b=1" the URL is posted
        // unchanged, and since urlTips[1] is "false&b" the dialog is shown.
        new AsynPost(listUrl.replaceAll("=false$", ""), paramsmap, 24, new CompleteFuncData() {
            @Override
            public void success(String result) {
                Log.e(result);
                if ("3".equals(result)) {
                    iterface.returnFailer(3);
                } else if ("2".equals(result)) {
                    iterface.returnFailer(2);
                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        // getJSONArray throws when "data" is an object rather than an array, which
                        // the catch also turns into failure 3.
                        if (obj == null || !HelpUtils.isnotNull(obj.get("data")) || obj.getJSONArray("data").length() < 1) {
                            iterface.returnFailer(3);
                        } else {
                            iterface.returnData(obj.getString("data"), obj.getInt("total"));
                        }
                    } catch (Exception e) {
                        iterface.returnFailer(3);
                        e.printStackTrace();
                    }
                }
                ShowCountdownDialog.hideDialog();
            }
        }).execute();
    }

    //一般通用的接口
    public static void getUrlList1(final Activity activity, int pageNo, String search, boolean isShow, final String listUrl, final RequestTwoInterface iterface) {
        // Only the text before the first comma is posted, and the dialog follows isShow rather
        // than the URL. Search is sent as busnum when that text equals BUSLISTURL exactly,
        // otherwise as tname, unlike the name key used by getUrlList and getUrl. For example "U,x"
        // posts to U.
        Map<String, String> paramsmap = new HashMap<>();
        paramsmap.put("pageNo", pageNo + "");
        paramsmap.put("pageSize", "20");
        String urlTips[] = listUrl.split(",");
        if (urlTips[0].equals(Constant1.BUSLISTURL)) {
            paramsmap.put("busnum", search);
        } else {
            paramsmap.put("tname", search);
        }
        if (isShow) {
            ShowCountdownDialog.showDialog(activity, gettingData, get_failure, requestTime);
        }
        new AsynPost(urlTips[0], paramsmap, 24, new CompleteFuncData() {
            @Override
            public void success(String result) {
                Log.e(result);
                if ("3".equals(result)) {
                    iterface.returnFailer(3);
                } else if ("2".equals(result)) {
                    iterface.returnFailer(2);
                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (obj == null || !HelpUtils.isnotNull(obj.get("data")) || obj.getJSONArray("data").length() < 1) {
                            iterface.returnFailer(3);
                        } else {
                            iterface.returnData(obj.getString("data"), obj.getInt("total"));
                        }
                    } catch (Exception e) {
                        iterface.returnFailer(3);
                        e.printStackTrace();
                    }
                }
                ShowCountdownDialog.hideDialog();
            }
        }).execute();
    }

    //一般通用的接口
    public static void getUrl(final Activity activity, int pageNo, String search, final String listUrl, final RequestTwoInterface iterface) {
        // Like getUrlList1 but sends no pageSize, uses the name key, and takes the dialog switch
        // from the second comma part. For example BUSLISTURL + ",false" posts to BUSLISTURL with
        // busnum and opens no dialog.
        Map<String, String> paramsmap = new HashMap<>();
        paramsmap.put("pageNo", pageNo + "");
        String urlTips[] = listUrl.split(",");
        if (urlTips[0].equals(Constant1.BUSLISTURL)) {
            paramsmap.put("busnum", search);
        } else {
            paramsmap.put("name", search);
        }
        boolean isShowProgress = true;
        if(urlTips!=null && urlTips.length>1){
            if("false".equals(urlTips[1])){
                isShowProgress = false;
            }
        }
        if(isShowProgress){
            ShowCountdownDialog.showDialog(activity, gettingData, get_failure, requestTime);
        }
        new AsynPost(urlTips[0], paramsmap, 24, new CompleteFuncData() {
            @Override
            public void success(String result) {
                Log.e(result);
                if ("3".equals(result)) {
                    iterface.returnFailer(3);
                } else if ("2".equals(result)) {
                    iterface.returnFailer(2);
                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (obj == null || !HelpUtils.isnotNull(obj.get("data")) || obj.getJSONArray("data").length() < 1) {
                            iterface.returnFailer(3);
                        } else {
                            // Same data-and-total result as the other list helpers; on an
                            // exception this variant also logs e.toString() through Log.e before
                            // the stack trace.
                            String re = obj.getString("data");
                            int total = obj.getInt("total");
                            iterface.returnData(re, total);
                        }
                    } catch (Exception e) {
                        iterface.returnFailer(3);
                        Log.e(e.toString());
                        e.printStackTrace();
                    }
                }
                ShowCountdownDialog.hideDialog();
            }
        }).execute();
    }

    /**
     * 获取消息列表
     */
    public static void getMessageList(int page, FragmentActivity activity, final RequestInterface iterface) {
        // Sends the page number twice, as pageNo and page, with 20 rows per page. An empty "data"
        // array, a "3" reply and a parse error all yield returnFailer(3), so they reach the caller
        // identically.
        Map<String, String> paramsmap = new HashMap<>();
        paramsmap.put("pageSize", "20");
        paramsmap.put("pageNo", page + "");
        paramsmap.put("page", page + "");
        ShowCountdownDialog.showDialog(activity, gettingData, get_failure, requestTime);
        new AsynPost(Constant1.EMERGENCYLISTURL, paramsmap, 10, new CompleteFuncData() {
            @Override
            public void success(String result) {
                Log.e(result);
                if ("3".equals(result)) {
                    iterface.returnFailer(3);
                } else if ("2".equals(result)) {
                    iterface.returnFailer(2);
                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (obj == null || !HelpUtils.isnotNull(obj.get("data")) || obj.getJSONArray("data").length() < 1) {
                            iterface.returnFailer(3);
                        } else {
                            iterface.returnData(obj.getString("data"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        iterface.returnFailer(3);
                    }
                }
                ShowCountdownDialog.hideDialog();
            }
        }).execute();
    }

    /**
     * 获取天气
     */
    public static void getWeather(final Activity activity, String search, String url, int type, final RequestOneInterface iterface) {
        // type picks the key the search value travels under: 0 sends code, 1 sends resourcecode,
        // and any other value sends neither. The dialog always opens, and the callback receives
        // only the "weather" field of the "data" object.
        Map<String, String> paramsmap = new HashMap<>();
        if (type == 0) {
            paramsmap.put("code", search);
        } else if (type == 1) {
            paramsmap.put("resourcecode", search);
        }
        paramsmap.put("pageNo", "1");
        paramsmap.put("pageSize", "20");
        ShowCountdownDialog.showDialog(activity, gettingData, get_failure, requestTime);
        new AsynPost(url, paramsmap, 24, new CompleteFuncData() {
            @Override
            public void success(String result) {
                Log.e(result);
                if ("3".equals(result)) {
                    ShowToast.showText("天气获取出错，请稍后再试！");
                } else if ("2".equals(result)) {
                    ShowToast.showText("请检查网络是否连接，或者网络状态良好！");
                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        // A "data" value equal to the placeholder text 暂无天气信息 ("no weather
                        // information yet") is treated like missing data.
                        if (obj == null || !HelpUtils.isnotNull(obj.get("data")) || obj.get("data").equals("暂无天气信息")) {
                            ShowToast.showText("天气获取出错，请稍后再试！");
                        } else {
                            // Concatenating with "" turns "data" into its JSON text so it can be
                            // parsed as an object; data that is not an object throws and is
                            // toasted by the catch below.
                            JSONObject object = new JSONObject("" + obj.get("data"));
                            iterface.returnData(object.getString("weather"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ShowToast.showText("天气获取出错，请稍后再试！");
                    }
                }
                ShowCountdownDialog.hideDialog();
            }
        }).execute();
    }

    public static void getWeatherCityOrScenicList(final Activity activity, String search, String listUrl, final RequestOneInterface iterface) {
        // Posts to listUrl for the first 20 rows and adds name only when search is non-empty, so
        // an empty or null search sends no name key at all.
        Map<String, String> paramsmap = new HashMap<>();
        if (!TextUtils.isEmpty(search)) {
            paramsmap.put("name", search);
        }
        paramsmap.put("pageNo", "1");
        paramsmap.put("pageSize", "20");
        ShowCountdownDialog.showDialog(activity, gettingData, get_failure, requestTime);
        new AsynPost(listUrl, paramsmap, 24, new CompleteFuncData() {
            @Override
            public void success(String result) {
                Log.e(result);
                if ("3".equals(result)) {
                    ShowToast.showText("列表获取出错，请稍后再试！");
                } else if ("2".equals(result)) {
                    ShowToast.showText("请检查网络是否连接，或者网络状态良好！");
                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (obj == null || !HelpUtils.isnotNull(obj.get("data"))) {
                            ShowToast.showText("列表获取出错，请稍后再试！");
                        } else {
                            iterface.returnData(obj.getString("data"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ShowCountdownDialog.hideDialog();
            }
        }).execute();
    }


    /**
     * 获取地址信息
     */
    public static void getAddressData(final Activity activity, final int page, final RequestInterface iterface) {
        // Requests 10 rows per page; like getCitys, the dialog opens only when a callback is
        // given.
        Map<String, String> paramsmap = new HashMap<>();
        paramsmap.put("pageNo", page + "");
        paramsmap.put("pageSize", "10");

        if (iterface != null) {
            ShowCountdownDialog.showDialog(activity, gettingData, get_failure, requestTime);
        }
        new AsynPost(Constant1.ADRESSURL, paramsmap, 0, new CompleteFuncData() {
            @Override
            public void success(String result) {
                // The raw response is returned unparsed, so callers must handle the JSON
                // themselves. Without a callback the reply is dropped.
                if (iterface == null) {
                    return;
                }
                if ("3".equals(result)) {
                    iterface.returnFailer(3);
                } else if ("2".equals(result)) {
                    iterface.returnFailer(2);
                } else {
                    iterface.returnData(result);
                }
                if (iterface != null) {
                    ShowCountdownDialog.hideDialog();
                }
            }
        }).execute();
    }

    /**
     * 发送信息
     */
    public static void commitMsg(Activity activity, String title, String resourcecode, String content, String contact, String phone, String photo, String video, String audio, double lat, double lng, final CompleteFuncData func) {
        // Maps the form fields onto the server keys: title to name, resourcecode to unit, contact
        // to reportyeo, photo to image. Coordinates become text by concatenation, so lat 30.5 is
        // sent as "30.5". func.success("success") is called only when "state" equals "success".
        // Other state values and the sentinels end in an error toast.
        Map<String, String> paramsmap = new HashMap<>();
        paramsmap.put("name", title);
        paramsmap.put("content", content);
        paramsmap.put("image", photo);
        paramsmap.put("reportyeo", contact);
        paramsmap.put("phone", phone);
        paramsmap.put("unit", resourcecode);
        paramsmap.put("latitude", lat + "");
        paramsmap.put("longitude", lng + "");
        paramsmap.put("video", video);
        paramsmap.put("audio", audio);
        ShowCountdownDialog.showDialog(activity, gettingData, get_failure, requestTime);
        new AsynPost(Constant1.SAVEEMERGENCYURL, paramsmap, 0, new CompleteFuncData() {
            @Override
            public void success(String result) {
                Log.e(result);
                if ("3".equals(result)) {
                    ShowToast.showText("信息上传出错，请稍后再试！");
                } else if ("2".equals(result)) {
                    ShowToast.showText("信息上传出错，请检查网络是否连接，或者网络状态良好！");
                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        // A missing "state" key makes obj.get throw, so that case is swallowed by
                        // the catch without a toast.
                        if (obj == null || !HelpUtils.isnotNull(obj.get("state"))) {
                            ShowToast.showText("信息上传出错，请稍后再试！");
                        } else {
                            if ("success".equals(obj.getString("state"))) {
                                ShowToast.showText("信息上传成功，信息可能会延迟显示。");
                                func.success("success");
                            } else {
                                ShowToast.showText("信息上传出错，请稍后再试！");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ShowCountdownDialog.hideDialog();
            }
        }).execute();
    }

    /**
     * 上传文件
     */
    public static void upload(Activity context, int num, File fileData, String name, final RequestInterface iterface) {
        // Opens its own dialog with the upload text and 30, then sends fileData through
        // AsynPostFiles. Whatever string the listener receives goes unparsed to returnData. Only
        // uploadImageSuccess is overridden, so returnData is the only callback this method makes,
        // and paramsmap is not passed on.
        Map<String, String> paramsmap = new HashMap<>();
        String hintStr = "正在上传文件，请稍后...";
        ShowCountdownDialog.showDialog(context, hintStr, "文件上传出错，请稍后再试！", 30);
        new AsynPostFiles(Constant1.UPLODEFILEURL, fileData, new UploadImageListener() {
            @Override
            public void uploadImageSuccess(String string) {
                Log.e(string);
                iterface.returnData(string);
            }
        }, 4, context, null, "Filedata", "", "5", name).execute();
    }

    /**
     * 获取全部景区列表，该方法暂时为获取热门景区
     */
    public static void getAllScenic(final Activity context) {
        // Runs without a callback and never opens a dialog. It caches the reply under
        // "scenicList4Collection" only when "data" is a non-empty array; sentinel replies, empty
        // lists and parse errors leave the cache unchanged.
        Map<String, String> paramsmap = new HashMap<>();
        paramsmap.put("pageNo", "1");
        paramsmap.put("page", "1");
        new AsynPost(Constant1.HOTSCENCRYURL, paramsmap, 24, new CompleteFuncData() {
            @Override
            public void success(String result) {
                Log.e("---tester---" + result);
                if ("3".equals(result)) {

                } else if ("2".equals(result)) {

                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (obj == null || !HelpUtils.isnotNull(obj.get("data")) || obj.getJSONArray("data").length() < 1) {

                        } else {
                            // The full reply is stored, not just "data", so readers of this key
                            // must parse the outer object and take "data" themselves.
                            SpFile.putString("scenicList4Collection", result);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ShowCountdownDialog.hideDialog();
            }
        }).execute();
    }
}
