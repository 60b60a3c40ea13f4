package com.welbetra;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.UUID;

/**
 * The install serial, kept in a small file in the app's private storage and made on first use.
 */
public class DeviceInfoSource {

    private static final String FILE_NAME = "serial";
    private final Context context;

    private DeviceInfoSource(Context context) {
        this.context = context;
    }

    public static DeviceInfoSource getInstance(Context context) {
        return new DeviceInfoSource(context);
    }

    /** The serial, or null when it can't be read or made. */
    public String read() {
        try {
            if (!context.getFileStreamPath(FILE_NAME).exists()) {
                OutputStream out = context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE);
                try {
                    out.write((UUID.randomUUID().toString() + "\n").getBytes("UTF-8"));
                } finally {
                    out.close();
                }
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.openFileInput(FILE_NAME), "UTF-8"));
            try {
                return reader.readLine();
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
