package com.ant.launcher.data.remote;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.ant.launcher.LauncherApp;
import com.ant.launcher.domain.AntTheme;
import com.ant.launcher.domain.AppMapping;
import com.ant.launcher.domain.CityInfo;
import com.ant.launcher.domain.UpdateInfo;
import com.ant.launcher.domain.WeatherInfo;
import com.async.task.Task;
import com.async.task.Tasks;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Client of the launcher's server. Its address is the manifest meta-data "server". The Tasks it
 * returns hand the answer to their LoadCallback, or the failure to onError.
 */
public class CategoryProvider {
    private static CategoryProvider instance;
    private final String server;
    private final ObjectMapper mapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private CategoryProvider(String server) {
        this.server = server;
    }

    public static synchronized CategoryProvider getInstance() {
        if (instance == null) {
            Context context = LauncherApp.getInstance();
            String server;
            try {
                server = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA).metaData.getString("server");
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
            instance = new CategoryProvider(server);
        }
        return instance;
    }

    /**
     * A newer build of the launcher than versionCode, as an UpdateInfo (type 0 when there is none).
     */
    public Task checkUpdate(String versionCode, String deviceId, String model, String language, String sdk) {
        return request(path("update").appendQueryParameter("version", versionCode)
                .appendQueryParameter("device", deviceId).appendQueryParameter("model", model)
                .appendQueryParameter("language", language).appendQueryParameter("sdk", sdk),
                new TypeReference<UpdateInfo>() {
                });
    }

    /**
     * The folder type of each package, for a comma-separated list of package names.
     */
    public List<AppMapping> queryAppMappings(String packageNames, String clientInfo) throws IOException {
        return read(path("mappings").appendQueryParameter("pkgs", packageNames)
                .appendQueryParameter("client", clientInfo), new TypeReference<List<AppMapping>>() {
        });
    }

    /**
     * queryAppMappings as a Task, whose result is an ArrayList of AppMapping.
     */
    public Task getAppMappings(String packageNames, String deviceId) {
        return request(path("mappings").appendQueryParameter("pkgs", packageNames)
                .appendQueryParameter("device", deviceId), new TypeReference<ArrayList<AppMapping>>() {
        });
    }

    /**
     * The weather of a city (its engcity) for the days from the given time on; empty when the
     * server can't be reached.
     */
    public List<WeatherInfo> getWeather(String epochSeconds, String engcity) {
        try {
            return read(path("weather").appendQueryParameter("time", epochSeconds)
                    .appendQueryParameter("city", engcity), new TypeReference<List<WeatherInfo>>() {
            });
        } catch (IOException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * The cities whose name or pinyin matches the key, as a List of CityInfo.
     */
    public Task searchCity(String key) {
        return request(path("cities").appendQueryParameter("key", key), new TypeReference<List<CityInfo>>() {
        });
    }

    /**
     * The downloadable themes, as an ArrayList of AntTheme.
     */
    public Task getThemes() {
        return request(path("themes"), new TypeReference<ArrayList<AntTheme>>() {
        });
    }

    /**
     * The wallpaper image URLs, as an ArrayList of String.
     */
    public Task requestWallpaperList() {
        return request(path("wallpapers"), new TypeReference<ArrayList<String>>() {
        });
    }

    private Uri.Builder path(String path) {
        return Uri.parse(server).buildUpon().appendPath(path);
    }

    private <T> Task request(final Uri.Builder uri, final TypeReference<T> type) {
        return Tasks.create(() -> read(uri, type));
    }

    private <T> T read(Uri.Builder uri, TypeReference<T> type) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(uri.build().toString()).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            return mapper.readValue(in, type);
        } finally {
            connection.disconnect();
        }
    }
}
