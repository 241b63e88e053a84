/*
 * Reads assets/config.properties into a shared Properties object on the first getValue call and
 * answers every later lookup from it.
 */
package com.quaralin.android.digitalDynamicReader.shaping;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The build's settings, read once from assets/config.properties. A missing key gives null.
 */
public class AppConfig {
    private static Properties properties = null;

    public static String getValue(Context context, String key) {
        if (properties == null) {
            // The file is loaded into a local first, so if reading fails, properties stays null
            // and the next call tries again.
            Properties loaded = new Properties();
            try {
                InputStream input = context.getAssets().open("config.properties");
                try {
                    loaded.load(input);
                } finally {
                    input.close();
                }
            } catch (IOException e) {
                // An unreadable file is thrown as an unchecked error, unlike a missing key, which
                // gives null.
                throw new IllegalStateException("config.properties is missing from assets", e);
            }
            properties = loaded;
        }

        return properties.getProperty(key);
    }
}
