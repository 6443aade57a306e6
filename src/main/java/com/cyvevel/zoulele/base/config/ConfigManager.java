/*
 * Keeps the app's remote config as one process-wide map. getInstance() builds and injects a lazy
 * singleton. update() and realtimeConfig() fetch the config over the network; when its
 * app_system_config part is non-empty, they keep it in memory, post a ConfigUpdateEvent and write
 * it as JSON to a private file. The typed getters all read through getConfig(), which fills a null
 * cache from that file or, failing that, with an empty map. removeCache() deletes only the file.
 */
package com.cyvevel.zoulele.base.config;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.cyvevel.zoulele.PeaApp;
import com.cyvevel.zoulele.api.NetworkService;
import com.cyvevel.zoulele.api.ad.AdNetworkService;
import com.cyvevel.zoulele.base.event.ConfigUpdateEvent;
import com.cyvevel.zoulele.util.GlobalApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.commons.collections4.MapUtils;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConfigManager {

    /**
     * Volatile, so a thread that sees a non-null value in the unlocked check reads the published
     * reference.
     */
    private volatile static ConfigManager instance;

    @Inject
    NetworkService networkService;
    @Inject
    AdNetworkService adNetworkService;
    /**
     * Cached config: null until set from a server response or loaded from the private file.
     * getConfig() replaces null with a non-null map.
     */
    private Map config;
    /**
     * True while an update() request is in flight, so repeat calls return at once. Both callbacks
     * clear it.
     */
    private boolean updating;

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (Singleton.class) {
                if (instance == null) {
                    // Members are injected from the app component right after construction, which
                    // requires GlobalApp.getApp() to be a PeaApp.
                    instance = new ConfigManager();
                    ((PeaApp) GlobalApp.getApp()).getAppComponent().inject(instance);
                }
            }
        }
        return instance;
    }

    /**
     * 从服务器更新配置。 会进行异步请求，不建议频繁调用
     */
    public void update() {
        if (networkService == null) {
            //没有注入网络组件，不默认提供数据
            return;
        }
        if (updating) {
            return;
        }
        updating = true;
        // Enqueued asynchronously, so update() returns before config changes and the callbacks run
        // later.
        networkService.config().enqueue(new Callback<Map<String, Object>>() {
            @Override
            public void onResponse(Call<Map<String, Object>> call, final Response<Map<String, Object>> response) {
                updating = false;
                // Only a 200 response with a map body is used. A 404, for example, leaves both
                // config and the file untouched.
                if (response.code() == 200 && response.body() instanceof Map) {
                    // Replaces config with the app_system_config sub-map. If that key is missing,
                    // config becomes null and the next getter reloads it from the file.
                    config = MapUtils.getMap(response.body(), "app_system_config", null);
                    if (config != null && !config.isEmpty()) {
                        //更新完毕通知同步缓存到文件
                        ConfigUpdateEvent event = new ConfigUpdateEvent();
                        // The event is posted before the JSON is written to disk.
                        EventBus.getDefault().post(event);
                        try {
                            // MODE_PRIVATE overwrites any earlier file, so the file holds only the
                            // latest non-empty config.
                            FileOutputStream outputStream = GlobalApp.getApp().openFileOutput(persistFilePath(), Context.MODE_PRIVATE);
                            String string = new Gson().toJson(config);
                            try {
                                // getBytes() uses the platform default charset, the same one
                                // getConfig() uses when it turns the bytes back into a string.
                                outputStream.write(string.getBytes());
                                outputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }

                    }

                }
            }

            @Override
            public void onFailure(Call<Map<String, Object>> call, Throwable t) {
                updating = false;
            }
        });
    }

    /**
     * 从服务器更新配置，并将结果回调给listener。 会进行异步请求，不建议频繁调用
     */
    public void realtimeConfig(final Callback<Map<String, Object>> listener) {

        // Unlike update(), this has no updating guard, so each call sends its own request.
        networkService.config().enqueue(new Callback<Map<String, Object>>() {
            @Override
            public void onResponse(Call<Map<String, Object>> call, Response<Map<String, Object>> response) {
                if (response.code() == 200 && response.body() instanceof Map) {
                    config = MapUtils.getMap(response.body(), "app_system_config", null);
                    if (config != null && !config.isEmpty()) {
                        //更新完毕通知同步缓存到文件
                        ConfigUpdateEvent event = new ConfigUpdateEvent();
                        EventBus.getDefault().post(event);
                        try {
                            FileOutputStream outputStream = GlobalApp.getApp().openFileOutput(persistFilePath(), Context.MODE_PRIVATE);
                            String string = new Gson().toJson(config);
                            try {
                                outputStream.write(string.getBytes());
                                outputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The listener gets the raw response after the cache step, whether or not the body
                // was usable.
                if (listener != null)
                    listener.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<Map<String, Object>> call, Throwable t) {
                if (listener != null)
                    listener.onFailure(call, t);
            }
        });
    }

    /**
     * 按key获取配置信息
     *
     * @param key 配置key
     * @return 配置内容。当不存在时返回null
     */
    public Object configForKey(String key) {
        // Every getter goes through getConfig(), so the first lookup may read the cache file on
        // the calling thread. A missing key gives null here.
        return MapUtils.getObject(getConfig(), key);
    }

    /**
     * 按key获取配置信息
     *
     * @param key          配置key
     * @param defaultValue 不存在时返回的默认值
     * @return 配置内容。当不存在时返回默认值
     */
    public String configStringForKey(String key, String defaultValue) {
        return MapUtils.getString(getConfig(), key, defaultValue);
    }

    /**
     * 按key获取配置信息
     *
     * @param key          配置key
     * @param defaultValue 不存在时返回的默认值
     * @return 配置内容。当不存在时返回默认值
     */
    public boolean configBooleanForKey(String key, boolean defaultValue) {
        // A missing key gives defaultValue.
        return MapUtils.getBooleanValue(getConfig(), key, defaultValue);
    }

    /**
     * 按key获取配置信息
     *
     * @param key 配置key
     * @return 配置内容。当不存在时返回null
     */
    public String configStringForKey(String key) {
        return MapUtils.getString(getConfig(), key);
    }

    /**
     * 按key获取配置信息
     *
     * @param key          配置key
     * @param defaultValue 不存在时返回的默认值
     * @return 配置内容。当不存在时返回发送的默认值
     */
    public Object configForKey(String key, Object defaultValue) {
        return MapUtils.getObject(getConfig(), key, defaultValue);
    }

    /**
     * Lazy load: reads the whole private file in 1024-byte chunks, parses it with Gson into a Map
     * and caches it. A missing, empty or unparsable file yields an empty HashMap, so this never
     * returns null.
     */
    public Map getConfig() {
        if (config == null) {
            try {
                FileInputStream inputStream = GlobalApp.getApp().openFileInput(persistFilePath());
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                try {
                    byte[] b = new byte[1024];
                    int len;
                    while ((len = inputStream.read(b)) != -1) {
                        outputStream.write(b, 0, len);
                    }
                    outputStream.close();
                    inputStream.close();
                    // Gson reads JSON numbers in an untyped Map as Double, so a value written as 5
                    // comes back as 5.0.
                    Map result = new Gson().fromJson(outputStream.toString(), Map.class);
                    // For example, a file holding {} gives an empty result, and an empty file
                    // makes fromJson return null; both lead to an empty map.
                    if (result == null || result.size() == 0) {
                        Log.i("config", "本地无数据，提供默认实例");
                        config = new HashMap();
                    } else {
                        config = result;
                    }
                } catch (Exception e) {
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            if (config == null) {
                //读取本地缓存失败，提供默认实例
                config = new HashMap();
            }
        }
        return config;
    }


    // 持久化配置文件地址
    private String persistFilePath() {
        // File name inside the app's private files directory, used for both reading and writing.
        return "app.config.data";
    }

    //缓存清理
    public void removeCache() {
        // Deletes only the file. The in-memory config stays until a new response replaces it or
        // the process ends.
        synchronized (this) {
            File file = new File(GlobalApp.getApp().getFilesDir(), persistFilePath());
            file.delete();
        }
    }

}
