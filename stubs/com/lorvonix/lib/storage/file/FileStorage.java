package com.lorvonix.lib.storage.file;

import android.content.Context;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the host's file storage: objects kept as JSON files, one per key, in a folder of the
 * app's files dir per storage kind ("INTERNAL_CACHE", ...) and folder name.
 */
public class FileStorage {

    private final File root;
    private final Gson gson = new Gson();

    public FileStorage(Context context) {
        root = context.getApplicationContext().getFilesDir();
    }

    public synchronized void writeObj(String storage, String dir, String key, Object obj, Type type) {
        File file = file(storage, dir, key);
        file.getParentFile().mkdirs();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            gson.toJson(obj, type, writer);
        } catch (IOException e) {
            file.delete();
        }
    }

    /** The stored object, or null when the key holds none. */
    public synchronized <T> T readObj(String storage, String dir, String key, Type type) {
        File file = file(storage, dir, key);
        if (!file.isFile()) {
            return null;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return gson.fromJson(reader, type);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public synchronized void remove(String storage, String dir, String key) {
        file(storage, dir, key).delete();
    }

    private File file(String storage, String dir, String key) {
        return new File(new File(new File(root, storage), dir), key);
    }
}
