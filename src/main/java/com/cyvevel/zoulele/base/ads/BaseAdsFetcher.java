/*
 * Loads ad lists for numeric ad ids through a memory cache, an encrypted disk cache and a batched
 * network fetch, and hands the results to AdsCoreHelper.postAds as BaseAdsCallBackEvent objects.
 * loadAds reads the caches on a background task and posts any cached or backup data from the
 * main-thread callback. It then queues the request; queued requests are debounced for 20 ms and
 * sent together by startRequest, which splits the response per request through the id-to-JSON-key
 * mapping. Freshness is judged from a per-id timestamp, kept in memory and in SharedPreferences,
 * against a ten-minute window. setHelperCreater must be called before the first getInstances,
 * which builds the single shared instance.
 */
package com.cyvevel.zoulele.base.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;
import android.util.Log;

import com.cyvevel.zoulele.base.ads.helper.AdsCheckHelper;
import com.cyvevel.zoulele.base.ads.helper.AdsConfigHelper;
import com.cyvevel.zoulele.base.ads.helper.AdsCoreHelper;
import com.cyvevel.zoulele.base.ads.helper.AdsExecutorServiceHelper;
import com.cyvevel.zoulele.base.ads.helper.SecurityHelper;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseAdsFetcher {

    private static final String TAG = "AdsManager";
    /**
     * 2 * 1024 * 1024 = 2,097,152 bytes, the maximum size passed to DiskLruCache.open.
     */
    private static final int ADS_CACHE_SIZE = 2 * 1024 * 1024; //2M
    /**
     * Key in the network response whose long value goes to the config check helper; optLong gives
     * 0 when the key is absent.
     */
    private static final String KEY_LATEST_CONFIG_TIME = "latest_config_time";
    /**
     * Name of the SharedPreferences file that holds, under each ad id as text, the millisecond
     * time its disk entry was last written.
     */
    private static final String EXPIRED_DIR = "com.cyvevel.zoulele.data.expired";
    /**
     * 600,000 ms; an id whose timestamp is older than this counts as expired in isExpired.
     */
    private static final int ADS_EXPIRED_TIME = 10 * 60 * 1000;//10分钟
    private static AdsHelperCreater sAdsHelperCreater;
    /**
     * Volatile so that the double-checked locking in getInstances publishes a fully built
     * instance.
     */
    protected static volatile BaseAdsFetcher
            sAdsManager;
    private DiskLruCache mDiskCache;
    private Context mContext;
    private boolean isRequestStarting = false;
    private AdsCoreHelper mAdsCoreHelper;
    private AdsCheckHelper          mAdsCheckHelper;
    private AdsConfigHelper         mAdsConfigHelper;
    private SecurityHelper          mSecurityHelper;
    private AdsExecutorServiceHelper mAdsExecutorServiceHelper;
    /**
     * Ad id to last-refresh time in ms, set by memory-cache writes and filled lazily from
     * SharedPreferences by isExpired.
     */
    private SparseArrayCompat<Long> mExpired = new SparseArrayCompat<>();
    /**
     * Ad id to parsed data, which is a List of entities, a Map from sub key to such lists, or an
     * EmptyAds marker.
     */
    private SparseArrayCompat<Object>      mAdsMemoryCache;
    /**
     * Ad id to the key under which that id's ads appear in the network JSON; addAdsesToMemory also
     * searches it in reverse.
     */
    private SparseArrayCompat<String>      mKeyMapping;
    /**
     * Requests waiting for the next debounced batch; both main-thread callbacks and the handler
     * runnable change it.
     */
    private List<BaseAdsRequest> mCurAdsRequestQueue;
    private Handler  mAdsChangeHandler;
    private Runnable mAdsChangeRunnable;
    private ExecutorService mExecutorService;

    private BaseAdsFetcher() {
        mAdsMemoryCache = new SparseArrayCompat<>();
        mKeyMapping = new SparseArrayCompat<>();
        // new Handler() binds to the Looper of the thread that first calls getInstances, so
        // mAdsChangeRunnable runs on that thread and that thread must have a Looper.
        mAdsChangeHandler = new Handler();
        mAdsChangeRunnable = new Runnable() {
            @Override
            public void run() {
                // The queue is copied before it is cleared because startRequest reads the list on
                // another thread after this runnable returns.
                startRequest(new ArrayList<>(mCurAdsRequestQueue));
                mCurAdsRequestQueue.clear();
                isRequestStarting = false;
                mAdsChangeHandler.removeCallbacks(mAdsChangeRunnable);
            }
        };
        mCurAdsRequestQueue = new ArrayList<>();
        // Without a creator the helpers cannot be built, so the first getInstances throws here.
        if (sAdsHelperCreater == null) {
            throw new RuntimeException("please invoke \"BaseAdsFetcher.setHelperCreater()\" first");
        }
        mContext = sAdsHelperCreater.mContext;
        mAdsCoreHelper = sAdsHelperCreater.createAdsCoreHelper();
        mAdsCheckHelper = sAdsHelperCreater.createAdsCheckHelper();
        mAdsConfigHelper = sAdsHelperCreater.createAdsConfigHelper();
        mSecurityHelper = sAdsHelperCreater.createSecurityHelper();
        mAdsExecutorServiceHelper = sAdsHelperCreater.createAdsExecutorServiceHelper();

        File diskCacheDir = new File(mContext.getCacheDir().getAbsolutePath() +
                File.separator + "ads_disk_lru_cache");
        if (!diskCacheDir.exists()) {
            diskCacheDir.mkdirs();
        }
        try {
            // The arguments are app version 2 and one value per entry; if opening fails,
            // mDiskCache stays null and later disk reads and writes end in their catch blocks.
            mDiskCache = DiskLruCache.open(
                    diskCacheDir, 2, 1, ADS_CACHE_SIZE);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Each SparseArrayCompat in the config list is merged into mKeyMapping and other element
        // types are ignored; a later list overrides an earlier one for the same id.
        List<Object> mappings = mAdsConfigHelper.mappingList();
        if (mappings == null) {
            // Only the mapping load follows, so returning here just leaves mKeyMapping empty until
            // addKeyAndValue fills it.
            return;
        }
        for (Object mapping : mappings) {
            if (mapping instanceof SparseArrayCompat) {
                SparseArrayCompat<String> o = (SparseArrayCompat<String>) mapping;
                for (int i = 0; i < o.size(); i++) {
                    mKeyMapping.put(o.keyAt(i), o.valueAt(i));
                }
            }
        }
    }

    public static BaseAdsFetcher getInstances() {
        if (sAdsManager == null) {
            synchronized (BaseAdsFetcher.class) {
                if (sAdsManager == null) {
                    sAdsManager = new BaseAdsFetcher();
                }
            }
        }
        return sAdsManager;
    }

    public static void setHelperCreater(AdsHelperCreater helperCreater) {
        sAdsHelperCreater = helperCreater;
    }

    /**
     * Adds or replaces the JSON key that getAdsFromNet and addAdsesToMemory use for this id.
     */
    public void addKeyAndValue(int key, String value) {
        mKeyMapping.put(key, value);
    }

    /**
     * Loads in two phases: cached or backup data is posted from onPostExecute, and then, unless a
     * still-valid cache hit was used, the request joins the network batch. With skipMemoryCache
     * set nothing is posted from cache and loadNet keeps its default of true, so only the network
     * result arrives.
     */
    public void loadAds(final BaseAdsRequest request) {

        final CacheResult result = new CacheResult();
        new AsyncTask<Object, Void, CacheResult>() {
            @Override
            protected CacheResult doInBackground(Object[] params) {

                // The expiry-checked read comes first, because the unchecked read below promotes
                // disk data and so resets its timestamp.
                Object validCache = request.useValidCacheFirst && !request.skipMemoryCache
                        ? getAdsFromCache(request) : null;
                // This read runs even when skipMemoryCache is set, and it can still move disk data
                // into memory even though its result is then unused.
                Object normalCache = getAdsFromCache(request, false);

                if (!request.skipMemoryCache) {
                    if (request.useValidCacheFirst) {
                        // 优先使用未过期的缓存，命中时不再请求网络
                        if (null != validCache) {
                            // Example: data stamped five minutes ago comes back from the checked
                            // read and no network request is made; at eleven minutes the checked
                            // read gives null, so the stale copy is shown while the network
                            // refreshes it.
                            result.result = validCache;
                            result.loadNet = false;
                        } else {
                            if (null != normalCache) {
                                result.result = normalCache;
                            } else if (!TextUtils.isEmpty(request.mBackupAds)) {
                                // The backup string is parsed in the request's shape; a null parse
                                // leaves nothing to post.
                                Object o = parseAdsJson(request, request.mBackupAds);
                                if (o != null) {
                                    result.result = o;
                                }
                            }
                            result.loadNet = true;
                        }
                    } else {
                        result.loadNet = true;
                        // 优先从网络加载
                        if (null != normalCache) {
                            result.result = normalCache;
                        } else if (null == result.result && !TextUtils.isEmpty(request.mBackupAds)) {
                            Object o = parseAdsJson(request, request.mBackupAds);
                            if (o != null) {
                                result.result = o;
                            }
                        }
                    }
                }
                return result;
            }

            @Override
            protected void onPostExecute(CacheResult result) {
                super.onPostExecute(result);
                if (result.result != null) {
                    // EmptyAds markers are filtered out inside postEventFromCache.
                    postEventFromCache(result.result, request);
                }
                if (result.loadNet) {
                    //如果是请求的同一个广告，丢弃此广告请求
                    loadAdsForNet(request);
                }
            }
        }.executeOnExecutor(getExecutors());
    }


    /**
     * 网络读取广告
     */
    private void loadAdsForNet(BaseAdsRequest request) {
        // A true result means the request was either dropped as a duplicate or appended by
        // isSameIdExist itself, so it is neither added again nor rescheduled.
        if (isSameIdExist(request)) {
            return;
        }
        mCurAdsRequestQueue.add(request);
        if (!isRequestStarting) {
            // Each new request cancels and reposts the runnable, so calls less than 20 ms apart go
            // out as one batch 20 ms after the last of them; isRequestStarting is only ever set to
            // false in this class, so the repost always happens.
            mAdsChangeHandler.removeCallbacks(mAdsChangeRunnable);
            mAdsChangeHandler.postDelayed(mAdsChangeRunnable, 20);
        }
    }

    /**
     * 开始请求
     */
    @SuppressWarnings("unchecked")
    private void startRequest(final List<BaseAdsRequest> requests) {
        // Runs getAdsFromNet on the shared executor, then dispatches per request on the main
        // thread.
        new AsyncTask<Object, Void, Object>() {
            @Override
            protected Object doInBackground(Object[] params) {
                return getAdsFromNet(requests);
            }

            @Override
            protected void onPostExecute(Object adsEntityResult) {
                if (adsEntityResult == null) {
                    return;
                }
                super.onPostExecute(adsEntityResult);
                for (BaseAdsRequest request : requests) {
                    // The lookup uses the same request objects that getAdsFromNet used as map
                    // keys.
                    Object data = ((Map) adsEntityResult).get(request);
                    // A map request gets either the whole map or only the list under mSubKey; data
                    // of the other shape, or null, posts nothing.
                    if (request.isHashMap()) {
                        if (data != null && data instanceof Map) {
                            if (request.isNeedMapAds()) {
                                mAdsCoreHelper.postAds(new BaseAdsCallBackEvent(
                                        request.mId, null, null, (Map<String, List>) data));
                            } else {
                                mAdsCoreHelper.postAds(new BaseAdsCallBackEvent<BaseAdsEntity>(
                                        request.mId,
                                        ((Map<String, List>) data).get(request.mSubKey),
                                        request.mSubKey));
                            }
                        }
                    } else {
                        if (data != null && data instanceof List) {
                            mAdsCoreHelper.postAds(new BaseAdsCallBackEvent<BaseAdsEntity>(request.mId,
                                    (List<BaseAdsEntity>) data, null));
                        }
                    }
                }
            }
        }.executeOnExecutor(getExecutors());
    }

    /**
     * Does the same dispatch as startRequest's callback, but for data from cache or backup.
     * EmptyAds comes from addAdsesToMemory when a value failed to parse, and it means nothing is
     * shown.
     */
    private void postEventFromCache(Object data, BaseAdsRequest request) {
        if (data instanceof EmptyAds) {
            return;
        }
        // The branch follows the data's runtime type rather than request.isHashMap.
        if (data instanceof Map) {
            if (request.isNeedMapAds()) {
                mAdsCoreHelper.postAds(new BaseAdsCallBackEvent(request.mId, null, null,
                        (Map<String, List>) data));
            } else {
                mAdsCoreHelper.postAds(new BaseAdsCallBackEvent<BaseAdsEntity>(request.mId,
                        ((Map<String, List>) data).get(request.mSubKey),
                        request.mSubKey));
            }
        } else if (data instanceof List) {
            mAdsCoreHelper.postAds(new BaseAdsCallBackEvent<BaseAdsEntity>(request.mId,
                    (List<BaseAdsEntity>) data, null));
        }
    }

    /**
     * 是否已经添加过该请求
     * <p>
     * 该广告是否在请求队列
     *
     * @param newRequest 新添加的广告请求
     */
    @SuppressWarnings("unchecked")
    private boolean isSameIdExist(final BaseAdsRequest newRequest) {

        // Returns true whenever a queued request has the same id. A true duplicate, where both
        // want the full map or both name the same non-empty sub key, is dropped; otherwise the new
        // request is appended and goes out with the runnable already posted for the queued one.
        // Example: with id 5 sub key "a" queued, a new id 5 "a" is dropped, a new id 5 "b" is
        // appended, and a new id 6 returns false.
        boolean sameExist = false;
        boolean removeEarly = false;
        for (BaseAdsRequest request : mCurAdsRequestQueue) {
            if (request.mId == newRequest.mId) {
                sameExist = true;
                if (newRequest.isNeedMapAds() && request.isNeedMapAds()) {
                    removeEarly = true;
                    break;
                } else if (!TextUtils.isEmpty(request.mSubKey)
                        && TextUtils.equals(request.mSubKey, newRequest.mSubKey)) {
                    removeEarly = true;
                    break;
                }
            }
        }
        if (sameExist && !removeEarly) {
            mCurAdsRequestQueue.add(newRequest);
        }

        return sameExist;
    }

    /**
     * Runs on a background thread and builds a map from each request to its data, falling back to
     * cache or backup wherever the response has no usable data.
     */
    private Object getAdsFromNet(List<BaseAdsRequest> requests) {
        Map<BaseAdsRequest, Object> results = new HashMap<>();
        // An empty batch returns an empty map.
        if (requests == null || requests.isEmpty()) {
            getCacheMapByRequests(results, requests);
            return results;
        }
        int[] ids = getRequestIds(requests);
        // All ids go out in one fetch; the response is parsed as a JSON object keyed by the names
        // in mKeyMapping.
        String adsDatas = fetchAds(ids);
        if (TextUtils.isEmpty(adsDatas)) {
            //如果请求失败：使用缓存或备用广告
            getCacheMapByRequests(results, requests);
            return results;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(adsDatas);
            String jsonString;
            for (BaseAdsRequest request : requests) {
                jsonString = jsonObject.optString(mKeyMapping.get(request.mId));
                if (!TextUtils.isEmpty(jsonString)) {

                    // The result is stored even when parsing gives null, and startRequest then
                    // posts nothing for that request.
                    Object result = parseAdsJson(request, jsonString);
                    results.put(request, result);
                    if (result != null && !request.skipMemoryCache) {
                        addToMemoryCache(request, result);
                        // Memory keeps the parsed object, stamped with the current time. Disk
                        // keeps the raw JSON text, which is parsed again on read, and its
                        // persisted timestamp is refreshed.
                        addToDiskCache(request, jsonString);
                    }
                } else if (!request.skipMemoryCache) {
                    // When the response has no entry for this id, the unchecked cache or the
                    // backup is used instead.
                    Object data = getCacheMapByRequest(request);
                    if (data != null) {
                        results.put(request, data);
                    }
                }
            }
        } catch (JSONException e) {
            // A malformed response falls back to cache or backup for every request in the batch.
            getCacheMapByRequests(results, requests);
            e.printStackTrace();
        }
        if (jsonObject != null) {
            // This runs whenever the response parsed as a JSON object, even if a later step threw.
            long lastTime = jsonObject.optLong(KEY_LATEST_CONFIG_TIME);
            checkConfigUpdate(lastTime);
        }
        return results;
    }

    /**
     * Uses unchecked cache reads, so expired data is still returned after a failed fetch. Only a
     * non-empty List or Map counts, so an EmptyAds marker or an empty result falls through to the
     * backup, whose parse result is put even when it is null.
     */
    private Map getCacheMapByRequests(Map resultMap, List<BaseAdsRequest> requests) {
        Object result;
        for (BaseAdsRequest request : requests) {
            if (request.skipMemoryCache) {
                continue;
            }
            result = getAdsFromCache(request, false);
            if (result != null &&
                    (result instanceof List && !((List) result).isEmpty()
                    || result instanceof Map && !((Map) result).isEmpty())) {
                resultMap.put(request, result);
            } else if (request.mBackupAds != null) {
                resultMap.put(request, parseAdsJson(request, request.mBackupAds));
            }
        }
        return resultMap;
    }

    /**
     * Unlike the batch version, this returns an EmptyAds marker as it is; only null or empty
     * cached data triggers the backup, and empty data comes back unchanged when there is no
     * backup.
     */
    private Object getCacheMapByRequest(BaseAdsRequest request) {
        if (request.skipMemoryCache) {
            return null;
        }
        Object result;
        result = getAdsFromCache(request, false);
        if (result == null ||
                (result instanceof List && ((List) result).isEmpty())
                || result instanceof Map && ((Map) result).isEmpty()) {
            if (request.mBackupAds != null) {
                result = parseAdsJson(request, request.mBackupAds);
            }
        }
        return result;
    }

    private int[] getRequestIds(List<BaseAdsRequest> requests) {
        int[] ids = new int[requests.size()];
        for (int i = 0; i < requests.size(); i++) {
            ids[i] = requests.get(i).mId;
        }
        return ids;
    }

    private Object parseAdsJson(BaseAdsRequest request, String json) {
        return parseAdsJson(request.isHashMap(), json);
    }

    /**
     * Guesses the shape from the text: a leading "{" means a map from sub key to lists, anything
     * else a single list, so leading whitespace selects the list shape.
     */
    private Object parseAdsJson(String json) {
        return parseAdsJson(json.startsWith("{"), json);
    }

    /**
     * Example: {"a":[x,y],"b":[]} gives a map holding only "a", with x and y converted by
     * processAdsString. Any exception, such as from invalid JSON, gives null.
     */
    private Object parseAdsJson(boolean isHashMap, String json) {
        Object result = null;

        try {
            if (isHashMap) {
                //for hash map
                Map<String, List> mapResult = new HashMap<>();
                JSONObject idObject = new JSONObject(json);
                if (idObject != null) {
                    Iterator<String> keys = idObject.keys();
                    while (keys.hasNext()) {
                        String k = keys.next();
                        // optString returns a nested array as its JSON text, which
                        // getAdsListFromJson then parses again.
                        String value = idObject.optString(k);
                        List<Object> adsList = getAdsListFromJson(value);
                        if (adsList != null && !adsList.isEmpty()) {
                            mapResult.put(k, adsList);
                        }
                    }
                }
                result = mapResult;
            } else {
                //for single entity
                result = getAdsListFromJson(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Each array element is read as a string and converted by AdsCoreHelper.processAdsString, and
     * null entities are dropped; an empty array gives an empty list and unparsable text gives
     * null.
     */
    private List<Object> getAdsListFromJson(String jsonString) {
        List<Object> adsList = new ArrayList<>();
        try {
            JSONArray adsArr = new JSONArray(jsonString);
            Object entity;
            for (int i = 0, size = adsArr.length(); i < size; i++) {
                String adsStr = adsArr.getString(i);
                entity = mAdsCoreHelper.processAdsString(adsStr);
                if (entity != null) {
                    adsList.add(entity);
                }
            }
            return adsList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private Object getAdsFromCache(BaseAdsRequest request) {
        return getAdsFromCache(request, true);
    }

    @SuppressWarnings("unchecked")
    private Object getAdsFromCache(final BaseAdsRequest request, boolean checkExpired) {
        // Expiry is judged from the id's timestamp alone, before either cache is looked at.
        if (checkExpired && isExpired(request)) {
            return null;
        }
        Object data = getAdsFromMemoryCache(request);
        if (null != data) {
            return data;
        }
        data = getAdsFromDisCache(request);
        if (null != data) {
            // Moving data into memory stamps mExpired with the current time, so disk data read
            // unchecked then counts as fresh for the next ten minutes.
            addToMemoryCache(request, data);
            return data;
        }
        return null;
    }

    private void addToDiskCache(BaseAdsRequest request, String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // Persists the current time in SharedPreferences so that isExpired can judge freshness
        // after the in-memory timestamps are gone.
        updateExpired(request);
        setAdsString(request, json);
    }

    private void addToMemoryCache(BaseAdsRequest request, Object data) {
        addToMemoryCache(request.mId, data);
    }

    /**
     * Synchronized on this. Null data is ignored, and every stored value, EmptyAds included, gets
     * a fresh timestamp.
     */
    private synchronized void addToMemoryCache(int key, Object data) {
        if (data == null) {
            return;
        }
        mAdsMemoryCache.put(key, data);
        mExpired.put(key, System.currentTimeMillis());
    }

    private Object getAdsFromMemoryCache(BaseAdsRequest request) {
        return mAdsMemoryCache.get(request.mId);
    }

    private Object getAdsFromDisCache(BaseAdsRequest request) {
        String json = getAdsString(request.mId);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return parseAdsJson(request, json);

    }

    /**
     * Uses the in-memory timestamp when there is one, otherwise loads the persisted one and keeps
     * it in mExpired. Example: a stamp 540,000 ms old is not expired, one 660,000 ms old is. Any
     * exception counts as expired.
     */
    private boolean isExpired(BaseAdsRequest request) {
        try {
            if (mExpired.get(request.mId) != null) {
                return System.currentTimeMillis() - mExpired.get(request.mId)
                        <= ADS_EXPIRED_TIME ? false : true;
            }
            // An id never written reads as twenty minutes old, so it starts out expired.
            long expiredTime = getAdsmExpired(request);
            try {
                synchronized (mExpired) {
                    mExpired.put(request.mId, expiredTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return System.currentTimeMillis() - expiredTime
                    <= ADS_EXPIRED_TIME ? false : true;
        } catch (Exception e) {
            return true;
        }
    }

    private void updateExpired(BaseAdsRequest request) {
        setAdsExpired(request, System.currentTimeMillis());
    }

    /**
     * Reads the single serialized String in the disk entry for an id, logs it, and decrypts it
     * when a SecurityHelper is present. Returns null for a missing entry, an empty string or any
     * failure.
     */
    public String getAdsString(int key) {
        ObjectInputStream objectStream = null;
        try {
            DiskLruCache.Snapshot snapshot = mDiskCache.get(String.valueOf(key));
            if (null == snapshot) {
                return null;
            }
            objectStream = new ObjectInputStream(snapshot.getInputStream(0));
            String adsString = (String) objectStream.readObject();
            Log.d(TAG, adsString);
            objectStream.close();
            if (!TextUtils.isEmpty(adsString)) {
                return mSecurityHelper != null ?
                        mSecurityHelper.desDecrypt(adsString) : adsString;
            }
            snapshot.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void setAdsString(BaseAdsRequest request, String adsstr) {
        ObjectOutputStream oos = null;
        try {
            adsstr = mSecurityHelper != null ? mSecurityHelper.desEncrypt(adsstr) : adsstr;
            Log.d(TAG, adsstr);
            // The entry key is the id as decimal text, matching getAdsString's lookup. The value
            // is the encrypted text, written with Java serialization and then committed and
            // flushed; failures are only printed.
            DiskLruCache.Editor editor = mDiskCache.edit(String.valueOf(request.mId));
            oos = new ObjectOutputStream(editor.newOutputStream(0));
            oos.writeObject(adsstr);
            oos.close();
            editor.commit();
            mDiskCache.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private long getAdsmExpired(BaseAdsRequest request) {
        SharedPreferences preferences =
                mContext.getSharedPreferences(EXPIRED_DIR, Context.MODE_PRIVATE);
        return preferences.getLong(String.valueOf(request.mId), System.currentTimeMillis() -
                ADS_EXPIRED_TIME * 2);
    }

    private void setAdsExpired(BaseAdsRequest request, long time) {
        SharedPreferences preferences = mContext.getSharedPreferences(
                EXPIRED_DIR, Context.MODE_PRIVATE);
        preferences.edit().putLong(String.valueOf(request.mId), time).apply();
    }

    private String fetchAds(int... id) {
        return mAdsCoreHelper.fetchAds(id);
    }

    private void checkConfigUpdate(long lastConfigTime) {
        mAdsCheckHelper.checkConfigUpdate(lastConfigTime);
    }

    /**
     * Preloads memory from a JSON object keyed by mapping names; for example, with 7 mapped to
     * "banner", {"banner":[...]} is stored under id 7. Unknown keys and empty values are skipped,
     * parseAdsJson(String) guesses the shape, and nothing is written to disk.
     */
    public void addAdsesToMemory(String adsStr) {
        try {
            JSONObject jsonObject = new JSONObject(adsStr);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                int index = -1;
                String key = iterator.next();
                // Reverse lookup by linear scan; the first id mapped to this key wins.
                for (int i = 0; i < mKeyMapping.size(); i++) {
                    if (TextUtils.equals(mKeyMapping.valueAt(i), key)) {
                        index = i;
                        break;
                    }
                }
                if (index >= 0) {
                    int realKey = mKeyMapping.keyAt(index);
                    String value = jsonObject.optString(key);
                    if (TextUtils.isEmpty(value)) {
                        continue;
                    }
                    Object data = parseAdsJson(value);
                    if (data != null) {
                        addToMemoryCache(realKey, data);
                        synchronized (mExpired) {
                            mExpired.put(realKey, System.currentTimeMillis());
                        }
                    } else {
                        // A value that fails to parse stores EmptyAds, a cache hit that posts
                        // nothing; with useValidCacheFirst, a fresh marker also stops the network
                        // request.
                        addToMemoryCache(realKey, new EmptyAds());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Created on first use, and an executor supplied by the helper takes precedence.
     */
    private ExecutorService getExecutors() {
        if (mExecutorService == null) {
            if (mAdsExecutorServiceHelper != null
                    && mAdsExecutorServiceHelper.getExecutorService() != null) {
                mExecutorService = mAdsExecutorServiceHelper.getExecutorService();
            } else {
                // With zero core threads and an unbounded queue, ThreadPoolExecutor starts a
                // thread only when none is running, so tasks run one at a time despite the maximum
                // of 5.
                mExecutorService = new ThreadPoolExecutor(
                        0, 5, 60L,
                        TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
            }
        }
        return mExecutorService;
    }


    public void clearMemoryCache() {
        // Only the data is cleared. The mExpired timestamps stay, so a later read can pass the
        // expiry check, miss memory and reload from disk.
        mAdsMemoryCache.clear();
    }


    public void clearDiskCache() {
        try {
            // Deletes the files in the cache directory; persisted timestamps in SharedPreferences
            // are left as they are.
            DiskLruCache.deleteContents(mDiskCache.getDirectory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Carries the cache read from doInBackground to onPostExecute. loadNet defaults to true, so
     * only a valid-cache hit turns the network request off.
     */
    private static class CacheResult {
        public Object result;
        public boolean loadNet = true;
    }
}
