/*
 * Reads the version string of a jar, either as the first line of text served at a URL or as the
 * Implementation-Version attribute of a local jar's manifest. Both methods return null when no
 * value can be read, printing the exception.
 */
package com.talrafen.core.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.jar.JarInputStream;
import java.util.jar.Manifest;

public class JarUtil {

    /**
     * Returns the first line of the response when the status is 200 and StringUtil.isValid accepts
     * it, otherwise null. The url must open an HttpURLConnection. getInputStream throws for error
     * statuses, which sends those cases to the catch.
     */
    public static String getJarVersionDesc(URL url) {
        String result = null;
        HttpURLConnection httpConn = null;
        try {

            httpConn = (HttpURLConnection) url.openConnection();

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpConn.getInputStream()));

            int code = httpConn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                String line = bufferedReader.readLine();
                if (StringUtil.isValid(line)) {
                    return line;
                }
            }
            httpConn.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getJarVersion(File file) {
        String result = null;
        // A missing file returns null without opening anything.
        if (file.exists()) {
            try {
                FileInputStream fileInputStream = new FileInputStream(file);
                JarInputStream jarFile = new JarInputStream(fileInputStream);
                // Null when the jar has no manifest, which also gives a null result.
                Manifest manifest =  jarFile.getManifest();

                if (manifest != null) {
                    try {
                        // 获取 jar 版本号
                        result = manifest.getMainAttributes().getValue("Implementation-Version");
                    } finally {
                        StreamUtil.close(fileInputStream);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
