/*
 * Reads a whole asset file into a string in 4096-character chunks, decoding it as UTF-8.
 */
package com.dradelio.hjrider.untils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class GetJsonDataUtil {

    /**
     * Reads an asset file as UTF-8 text; "" when it cannot be read.
     */
    public String getJson(Context context, String fileName) {
        StringBuilder sb = new StringBuilder();
        // try-with-resources closes the reader and the asset stream even when reading fails.
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open(fileName), StandardCharsets.UTF_8))) {
            char[] buf = new char[4096];
            int n;
            while ((n = reader.read(buf)) != -1) {
                sb.append(buf, 0, n);
            }
        } catch (IOException e) {
            // The text read so far is still returned, so a failure partway through the file gives
            // a partial string rather than an empty one.
            e.printStackTrace();
        }
        return sb.toString();
    }
}
