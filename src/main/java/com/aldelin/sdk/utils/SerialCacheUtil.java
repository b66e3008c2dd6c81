package com.aldelin.sdk.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps one serialized object in a file. Writing null leaves a file that reads back as null.
 */
public class SerialCacheUtil {

    public static void write(String path, Object obj) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path))) {
            out.writeObject(obj);
        } catch (Exception e) {
            // Write failures are only printed. The caller is not told.
            e.printStackTrace();
        }
    }

    public static Object read(String path) {
        // A missing file reads as null, the same as a stored null or a file that fails to read.
        if (!new File(path).exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(path))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
