package com.ant.launcher.data.remote;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.ant.launcher.LauncherApp;
import com.ant.launcher.domain.AppMapping;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Client of the launcher's server. Its address is the manifest meta-data "server".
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
     * The folder type of each package, for a comma-separated list of package names.
     */
    public List<AppMapping> queryAppMappings(String packageNames, String clientInfo) throws IOException {
        Uri uri = Uri.parse(server).buildUpon().appendPath("mappings")
                .appendQueryParameter("pkgs", packageNames)
                .appendQueryParameter("client", clientInfo).build();
        HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            return mapper.readValue(in, new TypeReference<List<AppMapping>>() {
            });
        } finally {
            connection.disconnect();
        }
    }
}
