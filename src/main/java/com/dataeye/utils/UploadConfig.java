/*
 * Holds process-wide upload settings and picks the collector host that uploads go to. init
 * restores the sync intervals, retry count and the two host-cost maps (Wi-Fi and mobile) from
 * shared preferences. reqOnlineConfig posts the app id to the config endpoint and hands the
 * decoded DCConfig to reload. reload persists the new values, records the server clock offset and
 * calls rebuildAutoSwitch to rebuild both cost maps from the server's host lists. The cost maps
 * live only as JSON strings in preferences and are re-read on every access, so nextFast, which
 * returns the lowest-cost host, sees each cost written by markUploadCost.
 */
package com.dataeye.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dataeye.data.DCConfig;
import com.dataeye.data.DCReqConfig;
import com.dataeye.protocol.JceInputStream;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责配置的更新和云端配置
 *
 */
public class UploadConfig {

    /**
     * Milliseconds; init replaces it with the stored value, and reload sets it from the server
     * config's seconds times 1000.
     */
    public static long syncIntval = 3 * 1000 * 60;// 默认时间间隔3分钟
    public static long minSyncIntval = 60 * 1000;
    public static long syncIntvalFirst3Mins = 60 * 1000;// default 1 min
    /**
     * Also bounds the failure counter: isExceptionTimesMax trips once exceptionTimes exceeds twice
     * this value.
     */
    public static int retryTime = 3;

    /**
     * Preference keys; the two cost-map keys hold JSON objects mapping host to cost, one per
     * network type.
     */
    private static final String _dc_max_upload_time_mobile = "_dc_max_upload_time_mobile";
    private static final String _dc_max_upload_time_wifi = "_dc_max_upload_time_wifi";
    private static final String _dc_upload_cost_map_mobile = "_dc_upload_cost_mobile_json2";
    private static final String _dc_upload_cost_map_wifi = "_dc_upload_cost_wifi_json2";

    /**
     * 服务器的时间比自己的时间早多少
     */
    private static int distanceWithServerTime = 0;

    /**
     * Cost given to a host when it first enters a cost map, and the cost of the fallback entry for
     * defaultUploadURL.
     */
    public static int defaultUploadTimeMobile = 100; // 3G
    public static int defaultUploadTimeWIFI = 100; // WIFI
    /**
     * Host that is never pruned from a cost map and that seeds a cost map when none is stored or
     * it fails to parse.
     */
    public static String defaultUploadURL = "collector.example";
    static final String URL_CONFIG = "http://collector.example/dc/cfg_b"; // 云端配置地址

    /**
     * Same host-to-URL pattern that getUploadURL builds by concatenation.
     */
    static String URI_SYNC_TEMPLATE = "http://%1$s/dc/sync_adr";

    /**
     * Upload failure count, raised by markUploadException and reset only by clearExceptionTimes.
     */
    public static int exceptionTimes = 0;

    //上传地址列表
    public static List<String> syncAddrList;

    /**
     * 初始化缓存的配置
     *
     * @param context
     */
    public static void init(Context context) {
        // Each stored value falls back to the current field, so on first run the compiled defaults
        // stay in force.
        syncIntval = SharedPerfUtils.getSharedPreferencesLong("sync_intval", syncIntval);
        minSyncIntval = SharedPerfUtils.getSharedPreferencesLong("min_sync_intval", minSyncIntval);
        retryTime = SharedPerfUtils.getSharedPreferencesInt("retry_time", retryTime);
        syncIntvalFirst3Mins = SharedPerfUtils.getSharedPreferencesLong("sync_intval_first_3mins", syncIntvalFirst3Mins);

        initAutoSwitch(context);
    }

    /**
     * 重新加载配置
     *
     * @param context
     * @param conf
     */
    public static void reload(Context context, DCConfig conf) {
        // Debug logging follows the server config on every reload, overriding any earlier setting.
        if (conf.isDebug) {
            DCLogger.setDebugOn();
        } else {
            DCLogger.setDebugOff();
        }

        // reload config
        syncIntval = conf.getSyncIntval() * 1000;
        // Persisted right after being set so that the next init restores the server's value;
        // intervals are stored already in milliseconds.
        SharedPerfUtils.setSharedPreferences("sync_intval", syncIntval);
        minSyncIntval = conf.getMinSyncIntval() * 1000;
        SharedPerfUtils.setSharedPreferences("min_sync_intval", minSyncIntval);
        retryTime = conf.getRetryTime();
        SharedPerfUtils.setSharedPreferences("retry_time", retryTime);
        syncIntvalFirst3Mins = conf.getSyncIntvalFirst3Mins() * 1000;
        SharedPerfUtils.setSharedPreferences("sync_intval_first_3mins", syncIntvalFirst3Mins);

        // 校验服务器时间
        if (conf.getServerTime() > 0) {
            // Positive means the server clock is ahead; e.g. server 5000, local 4600 gives 400,
            // which is kept, while a result of 250 is zeroed below.
            distanceWithServerTime = conf.getServerTime() - DCHelper.getCurrentTime();
            //how much second , same to five minute
            if (Math.abs(distanceWithServerTime) <= 300) {
                // Differences of 300 or less in either direction count as no skew, so small drift
                // never alters login times.
                distanceWithServerTime = 0;
            }
        }
        // A server time of zero or less leaves the previous offset in place.
        DCLogger.i("upload config reload distanceWithServerTime=" + distanceWithServerTime);

        // 重构同步地址列表
        rebuildAutoSwitch(context, conf);

        DCLogger.i("upload config reload success!");
    }

    /**
     * Shifts a client login time by the recorded server offset. With offset 400 and loginTime 1000
     * it returns 1400; with offset -1200 and loginTime 1000 the sum is -200, so the unshifted 1000
     * is returned rather than a non-positive time.
     */
    public static int getRealLoginTime(int loginTime) {
        if (distanceWithServerTime == 0) {
            return loginTime;
        }

        //校验之后为负数
        if (distanceWithServerTime + loginTime <= 0) {
            return loginTime;
        }
        return loginTime + distanceWithServerTime;

    }


    /**
     * 向服务器请求配置
     *
     * @param context
     */
    public static void reqOnlineConfig(Context context) {
        // Creates a new client for each request; the finally block shuts its connection manager
        // down.
        DefaultHttpClient httpclient = new DefaultHttpClient();
        try {
            HttpPost httppost = new HttpPost(URL_CONFIG);
            httppost.setHeader("Content-Type", "dataeye-binary-data");

            DCReqConfig reqConfig = new DCReqConfig();

            reqConfig.setAppId(DeviceInfo.appId);
            httppost.setEntity(new ByteArrayEntity(reqConfig.toByteArray()));

            HttpResponse response = httpclient.execute(httppost);

            // 读取内容
            DCConfig dcConf = new DCConfig();
            // Only a 200 response is decoded; any other status leaves the current config untouched
            // and logs nothing.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                byte[] repData = EntityUtils.toByteArray(response.getEntity());

                JceInputStream jce = new JceInputStream(repData);
                // The response body is read as a JCE-encoded DCConfig; a decode failure falls into
                // the catch and nothing is reloaded.
                dcConf.readFrom(jce);

                // 加载新的配置
                reload(context, dcConf);

            }
        } catch (Exception e) {
            String error = e.getMessage();
            if (TextUtils.isEmpty(error)) {
                error = "";
            }

            // A null or empty message is logged as an empty string.
            DCLogger.e("req online config error", error);
        } finally {
            // Closes the request's connection whatever the status or error.
            httpclient.getConnectionManager().shutdown();
        }
    }

    public static long getSyncIntval() {
        return syncIntval;
    }

    public static int getRetryTime() {
        return retryTime;
    }

    public static long getSyncIntvalFirst3Mins() {
        return syncIntvalFirst3Mins;
    }


    // --------------选择最快速度的服务器----------------------

    public static void initAutoSwitch(Context context) {
        // Restores the per-network default costs last written by rebuildAutoSwitch.
        defaultUploadTimeMobile = SharedPerfUtils.getSharedPreferencesInt(_dc_max_upload_time_mobile,
                defaultUploadTimeMobile);
        defaultUploadTimeWIFI = SharedPerfUtils.getSharedPreferencesInt(_dc_max_upload_time_wifi,
                defaultUploadTimeWIFI);

        //init map
        initUploadCostMapMobile();
        // Called for their side effect: each writes the single-entry default map when nothing
        // usable is stored yet.
        initUploadCostMapWIFI();
    }

    public synchronized static void rebuildAutoSwitch(Context context, DCConfig conf) {
        DCLogger.i("[AutoSwitch.rebuild] start");
        // Defaults are persisted and applied before the maps are refreshed, so hosts newly added
        // below receive the new default cost.
        SharedPerfUtils.setSharedPreferences(_dc_max_upload_time_mobile, conf.getDefaultUploadTimeMobile());
        SharedPerfUtils.setSharedPreferences(_dc_max_upload_time_wifi, conf.getDefaultUploadTimeWIFI());
        defaultUploadTimeMobile = conf.getDefaultUploadTimeMobile();
        defaultUploadTimeWIFI = conf.getDefaultUploadTimeWIFI();

        List<String> listMobile = null;

        // 优先使用运营商同步地址
        if (Connectivity.isChinaMobile(context)) {
            // Host lists are joined in carrier priority order; this order also decides which host
            // wins ties below.
            listMobile = joinArrayList(conf.getIpList3(), conf.getIpList1(), conf.getIpList2());
        } else if (Connectivity.isChinaUnicom(context)) {
            listMobile = joinArrayList(conf.getIpList2(), conf.getIpList1(), conf.getIpList3());
        } else if (Connectivity.isChinaNet(context)) {
            listMobile = joinArrayList(conf.getIpList1(), conf.getIpList2(), conf.getIpList3());
        } else {
            listMobile = joinArrayList(conf.getIpList1(), conf.getIpList2(), conf.getIpList3());
        }
        DCLogger.i("[AutoSwitch.rebuild] ipList=" + Arrays.toString(listMobile.toArray()));

        // 初始化cost map
        Map<String, Integer> costMapMobile = initUploadCostMapMobile();
        // Keeps recorded costs for hosts still offered, drops the rest except defaultUploadURL,
        // and adds new hosts at the mobile default cost.
        refreshCostMap(listMobile, defaultUploadTimeMobile, costMapMobile);
        storeUploadCostMapMobile(costMapMobile);
        DCLogger.i("[AutoSwitch.rebuild] cost map mobile=" + costMapMobile);

        //建立WIFI 的地址
        List<String> listWIFI = null;
        if (Connectivity.isChinaNet(context)) {
            // Chosen by the active carrier check, separately from the mobile list above.
            listWIFI = listMobile;
        } else {
            listWIFI = joinArrayList(conf.getIpList1(), conf.getIpList2(), conf.getIpList3());
        }

        // 初始化WIFI
        Map<String, Integer> costMapWIFI = initUploadCostMapWIFI();
        // The Wi-Fi map is rebuilt the same way from its own stored state and the Wi-Fi default
        // cost.
        refreshCostMap(listWIFI, defaultUploadTimeWIFI, costMapWIFI);
        storeUploadCostMapWIFI(costMapWIFI);
        DCLogger.i("[AutoSwitch.rebuild] cost map wifi=" + costMapWIFI);
    }

    /**
     * Synchronized with markUploadCost and rebuildAutoSwitch, so each sees a whole
     * read-modify-write of the stored maps.
     */
    public synchronized static String nextFast() {
        String fastIP = null;

        if (Connectivity.isConnectWifi) {
            // The init method never returns an empty map, so getFastIPFromMap always has an entry
            // to return here.
            Map<String, Integer> uploadCostMapWIFI = initUploadCostMapWIFI();
            DCLogger.i("choose ip from map" + uploadCostMapWIFI);
            fastIP = getFastIPFromMap(uploadCostMapWIFI);
        } else {
            Map<String, Integer> uploadCostMapMobile = initUploadCostMapMobile();
            DCLogger.i("choose ip from map" + uploadCostMapMobile);
            fastIP = getFastIPFromMap(uploadCostMapMobile);
        }
        DCLogger.i("choose ip " + fastIP);
        return fastIP;

    }

    /**
     * Builds the sync endpoint for a host chosen by nextFast.
     */
    public static String getUploadURL(String ip) {
        return "http://" + ip + "/dc/sync_adr";
    }

    /**
     * 上传cost map 变化
     *
     * @param ip
     * @param cost
     */
    public synchronized static void markUploadCost(String ip, int cost) {
        // The network type at the time of marking decides which map records the cost, so a
        // measurement goes to whichever map is current.
        if (Connectivity.isConnectWifi) {
            // wifi
            Map<String, Integer> mapWIFI = initUploadCostMapWIFI();
            // Overwrites any earlier cost for the host, and adds the host if it was not in the
            // map.
            mapWIFI.put(ip, cost);
            storeUploadCostMapWIFI(mapWIFI);
            DCLogger.i("mark wifi upload cost " + "ip=" + ip + ",cost=" + cost);
        } else {
            // mobile
            Map<String, Integer> uploadCostMapMobile = initUploadCostMapMobile();
            uploadCostMapMobile.put(ip, cost);
            storeUploadCostMapMobile(uploadCostMapMobile);
            DCLogger.i("mark nowifi upload cost " + "ip=" + ip + ",cost=" + cost);
        }
    }


    /**
     * 失败次数统计值
     */
    public synchronized static void markUploadException() {
        exceptionTimes++;
    }

    /**
     * 清除失败次数统计值
     */
    public static void clearExceptionTimes() {
        exceptionTimes = 0;
    }

    public static boolean isExceptionTimesMax(){
        // E.g. with retryTime 3 this is false through 6 failures and true from the 7th.
        return (exceptionTimes>retryTime*2);
    }

    //--------------default encap map-----------------------------

    /**
     * 缓存Mobile 的地址和速度
     *
     * @param uploadCostMap
     */
    private static void storeUploadCostMapMobile(Map<String, Integer> uploadCostMap) {
        // An empty map serializes to "" and is not written, so the previously stored JSON remains.
        String uploadCostMapJson = map2Json(uploadCostMap);
        if (!TextUtils.isEmpty(uploadCostMapJson)) {
            SharedPerfUtils.setSharedPreferences(_dc_upload_cost_map_mobile, uploadCostMapJson);
        }
    }

    /**
     * 缓存wifi 地址和速度
     *
     * @param uploadCostMap
     */
    private static void storeUploadCostMapWIFI(Map<String, Integer> uploadCostMap) {
        String uploadCostMapJson = map2Json(uploadCostMap);
        if (!TextUtils.isEmpty(uploadCostMapJson)) {
            SharedPerfUtils.setSharedPreferences(_dc_upload_cost_map_wifi, uploadCostMapJson);
        }
    }

    /**
     * 初始化MOBILE 地址和速度 map
     *
     * @return mobile 地址和速度
     */
    private static Map<String, Integer> initUploadCostMapMobile() {
        Map<String, Integer> uploadCostMap = null;
        String uploadCostMapJson = SharedPerfUtils.getSharedPreferencesString(_dc_upload_cost_map_mobile, "");
        // No stored map: seed a TreeMap holding only defaultUploadURL at the mobile default cost
        // and store it immediately.
        if (TextUtils.isEmpty(uploadCostMapJson)) {
            // mobile - first time的时候，存储默认的map
            uploadCostMap = new TreeMap<String, Integer>();
            uploadCostMap.put(defaultUploadURL, defaultUploadTimeMobile);
            storeUploadCostMapMobile(uploadCostMap);
        } else {
            // A parse failure gives null and an empty JSON object gives an empty map; both fall
            // back to the seeded default.
            uploadCostMap = json2Map(uploadCostMapJson);
            if (uploadCostMap == null || uploadCostMap.isEmpty()) {
                // mobile - first time的时候，存储默认的map
                uploadCostMap = new TreeMap<String, Integer>();
                uploadCostMap.put(defaultUploadURL, defaultUploadTimeMobile);
                storeUploadCostMapMobile(uploadCostMap);
            }
        }
        // Returns a fresh object on each call, so callers' edits persist only through
        // storeUploadCostMapMobile.
        return uploadCostMap;
    }

    /**
     * 初始化WIFI,地址和速度 map
     *
     * @return WIFI　地址和速度
     */
    private static Map<String, Integer> initUploadCostMapWIFI() {
        Map<String, Integer> uploadCostMap = null;
        String uploadCostMapJson = SharedPerfUtils.getSharedPreferencesString(_dc_upload_cost_map_wifi, "");
        // Mirrors the mobile version but uses the Wi-Fi key and the Wi-Fi default cost.
        if (TextUtils.isEmpty(uploadCostMapJson)) {
            uploadCostMap = new TreeMap<String, Integer>();
            uploadCostMap.put(defaultUploadURL, defaultUploadTimeWIFI);
            storeUploadCostMapWIFI(uploadCostMap);
        } else {
            uploadCostMap = json2Map(uploadCostMapJson);
            if (uploadCostMap == null || uploadCostMap.isEmpty()) {
                // wifi - first time的时候，存储默认的map
                uploadCostMap = new TreeMap<String, Integer>();
                uploadCostMap.put(defaultUploadURL, defaultUploadTimeWIFI);
                storeUploadCostMapWIFI(uploadCostMap);
            }
        }
        return uploadCostMap;
    }

    /**
     * 更新地址和速度 map
     */
    private static void refreshCostMap(List<String> ipList, int costDefault, Map<String, Integer> costMap) {

        // An empty or null list leaves the map unchanged, so stored costs survive a config that
        // sends no hosts.
        if (ipList == null || ipList.isEmpty()) {
            return;
        }

        // 第一步 , 去掉不是 ipList默认的
        for (Iterator<Map.Entry<String, Integer>> it = costMap.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Integer> entry = it.next();
            // ipList.contains is a linear scan per entry; duplicates in ipList are harmless here.
            if (!ipList.contains(entry.getKey())) {
                // 不在ipList中
                if (!defaultUploadURL.equals(entry.getKey())) {
                    // 不是默认的地址才移除
                    it.remove();
                }
            }
        }


        // 第二步，补全ipList的IP
        for (String ip : ipList) {
            // Existing costs are kept rather than reset, so measurements made by markUploadCost
            // outlast a rebuild.
            if (!costMap.containsKey(ip)) {
                //cost map 中不包含该ip ,默认设置为costDefault
                costMap.put(ip, costDefault);
            }
        }

    }

    //-----------------utils-----------------------------------

    /**
     * 返回cost map 中最快的IP
     *
     * @param map
     * @return 最快的IP
     */
    public static String getFastIPFromMap(Map<String, Integer> map) {
        // Takes the first entry of the ascending sort, i.e. the lowest cost; an empty map would
        // make next() throw.
        return entriesSortedByValues(map).iterator().next().getKey();
    }

    /**
     * join ipList ( order by PRIORITY)
     *
     * @param lists
     * @return
     */
    private static List<String> joinArrayList(ArrayList<String>... lists) {
        // Concatenates in argument order, skipping null or empty lists; repeated hosts are kept.
        List<String> joinList = new ArrayList<String>();
        for (ArrayList<String> list : lists) {
            if (list == null || list.isEmpty()) continue;
            joinList.addAll(list);
        }
        return joinList;
    }

    /**
     * 根据map的Value 排序，按照从小到大
     *
     * @param map
     * @param <K>
     * @param <V>
     * @return
     */
    static <K, V extends Comparable<? super V>> Collection<Map.Entry<K, V>> entriesSortedByValues(Map<K, V> map) {
        List<Map.Entry<K, V>> list = new ArrayList<Map.Entry<K, V>>();
        list.addAll(map.entrySet());
        Collections.sort(list, new Comparator<Map.Entry<K, V>>() {
            @Override
            public int compare(Map.Entry<K, V> e1, Map.Entry<K, V> e2) {
                // Sorts by descending value; the sort is stable, so tied entries stay in map
                // order.
                return e2.getValue().compareTo(e1.getValue());
            }
        });
        // Reversing gives ascending cost with ties in reverse map order. For a TreeMap {a=100,
        // b=100, c=50}: descending a, b, c, then reversed c, b, a, so c is fastest and b precedes
        // a.
        Collections.reverse(list);

        return list;
    }

    /**
     * json to map
     *
     * @param json
     * @return map
     */
    public final static Map<String, Integer> json2Map(String json) {
        if (json == null) {
            return null;
        }

        // A TreeMap, so keys come back in sorted order whatever order the JSON held.
        Map<String, Integer> map = new TreeMap<String, Integer>();
        try {
            JSONObject jo = new JSONObject(json);

            for (Iterator<?> it = jo.keys(); it.hasNext(); ) {
                String key = (String) it.next();
                // getInt throws JSONException for a missing or non-numeric value, which makes the
                // whole map null.
                Integer value = jo.getInt(key);
                map.put(key, value);
            }
        } catch (JSONException e) {
            DCLogger.i("[Autoswitch.json2Map],error:" + e.getMessage());

            // Callers treat null like an empty map and reseed the defaults.
            return null;
        }
        return map;
    }

    /**
     * map to json
     *
     * @param map
     * @return json
     */
    public final static String map2Json(Map<String, Integer> map) {
        String ret = "";
        // Returns "" for null or empty input, and also when serialization fails, which makes the
        // store methods skip the write.
        if (map == null || map.isEmpty()) {
            return ret;
        }
        try {
            JSONObject js = new JSONObject(map);
            ret = js.toString();
        } catch (Exception e) {
            DCLogger.i("[Autoswitch.map2Json],error:" + e.getMessage());
        }
        return ret;
    }

}
