/*
 * Reads a named file from the app's assets into a byte array, through a static context that init
 * stores. init must run before readAssets, because readAssets opens the asset through that
 * context.
 */
package com.sylelix.innosecure;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 加载assets工具类
 */
public class MyAssets {

    public static Context context;

    public static void init(Context context) {
        MyAssets.context = context;
    }

    /**
     * Returns the whole asset as bytes, or null when it cannot be opened or read; errors are
     * printed, never thrown.
     */
    public static byte[] readAssets(String dexName) {
        InputStream is = null;
        byte[] retByte = null;
        try {
            is = context.getAssets().open(dexName);
            if (is != null) {
                byte[] buffer = new byte[1024];
                int i = -1;
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

                // Copies in chunks of up to 1024 bytes until read returns -1 at end of stream,
                // writing only the i bytes actually read each time; a 2500-byte asset takes reads
                // of 1024, 1024 and 452.
                while ((i = is.read(buffer)) != -1) {
                    byteArrayOutputStream.write(buffer, 0, i);
                }

                is.close();
                byteArrayOutputStream.close();
                byte[] tempbyte = byteArrayOutputStream.toByteArray();
                retByte = new byte[tempbyte.length];
                for (int j = 0; j < tempbyte.length; j++) {
                    retByte[j] = tempbyte[j];
                }
            }
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            // Closing again here covers the case where an exception skipped the close inside the
            // try block.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return retByte;
    }
}
