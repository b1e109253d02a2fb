// Stand-in for Volley's DiskBasedCache: response bodies kept as files in one directory, named by key hash.
package com.android.volley.toolbox;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class DiskBasedCache {
    public final File root;

    public DiskBasedCache(File root) {
        this.root = root;
    }

    public synchronized byte[] get(String key) {
        File file = fileFor(key);
        if (!file.isFile()) {
            return null;
        }
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int off = 0;
            for (int n; off < data.length && (n = in.read(data, off, data.length - off)) != -1; ) {
                off += n;
            }
            return data;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * No size cap or eviction, unlike Volley, which prunes its files to a maximum total size.
     */
    public synchronized void put(String key, byte[] data) {
        root.mkdirs();
        try (FileOutputStream out = new FileOutputStream(fileFor(key))) {
            out.write(data);
        } catch (IOException e) {
            fileFor(key).delete();
        }
    }

    private File fileFor(String key) {
        return new File(root, Integer.toHexString(key.hashCode()));
    }
}
