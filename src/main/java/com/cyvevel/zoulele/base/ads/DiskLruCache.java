package com.cyvevel.zoulele.base.ads;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Small file-backed LRU cache: each entry is valueCount files named key.index in the cache
 * directory. Entries are ordered by last access (file modification time across restarts) and the
 * least recently used are deleted once the total size exceeds maxSize. A different appVersion or
 * valueCount empties the directory on open.
 */
public final class DiskLruCache {

    /**
     * Holds "appVersion,valueCount"; when it differs from the one stored, open empties the
     * directory.
     */
    private static final String VERSION_FILE = "cache.version";

    private final File directory;
    private final int valueCount;
    private final long maxSize;
    /**
     * Always the sum of the values in lruEntries; every add and remove updates both together.
     */
    private long size;
    /**
     * Key to the entry's size in bytes, in access order.
     */
    private final LinkedHashMap<String, Long> lruEntries = new LinkedHashMap<>(0, 0.75f, true);

    private DiskLruCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        // An existing directory passes here without calling mkdirs.
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        String version = appVersion + "," + valueCount;
        File versionFile = new File(directory, VERSION_FILE);
        String stored = null;
        if (versionFile.exists()) {
            try (BufferedReader reader = new BufferedReader(new FileReader(versionFile))) {
                stored = reader.readLine();
            }
        }
        // A missing version file leaves stored null, so a new directory is emptied and stamped
        // too.
        if (!version.equals(stored)) {
            deleteContents(directory);
            try (FileWriter writer = new FileWriter(versionFile)) {
                writer.write(version);
            }
        }

        // Left by edits that never committed; a leftover tmp file would otherwise be moved in by a
        // later commit of the same key.
        File[] unfinished = directory.listFiles((dir, name) -> name.endsWith(".tmp"));
        if (unfinished != null) {
            for (File file : unfinished) {
                file.delete();
            }
        }
        DiskLruCache cache = new DiskLruCache(directory, valueCount, maxSize);
        // Each entry is found by its .0 file; readEntry skips a key whose other index files are
        // missing.
        File[] firstValues = directory.listFiles((dir, name) -> name.endsWith(".0"));
        List<File> files = firstValues == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(firstValues));
        // Oldest modification first, so the entries are put in the order they were last used
        // before the restart.
        Collections.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        for (File file : files) {
            String name = file.getName();
            // Removes the ".0" suffix: "abc.0" gives the key "abc".
            cache.readEntry(name.substring(0, name.length() - 2));
        }
        // Trims at once in case maxSize is now smaller than what is on disk.
        cache.trimToSize();
        return cache;
    }

    /**
     * Deletes every file in the directory, recursively.
     */
    public static void deleteContents(File dir) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            throw new IOException("not a readable directory: " + dir);
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            if (!file.delete() && file.exists()) {
                throw new IOException("failed to delete " + file);
            }
        }
    }

    public File getDirectory() {
        return directory;
    }

    /**
     * Returns the entry's values, or null when the key is not stored.
     */
    public synchronized Snapshot get(String key) throws IOException {
        // containsKey does not change the access order of lruEntries.
        if (!lruEntries.containsKey(key)) {
            return null;
        }
        InputStream[] ins = new InputStream[valueCount];
        try {
            for (int i = 0; i < valueCount; i++) {
                ins[i] = new FileInputStream(valueFile(key, i));
            }
        } catch (FileNotFoundException e) {
            // Removed behind the cache's back, for example by deleteContents.
            for (InputStream in : ins) {
                if (in != null) {
                    in.close();
                }
            }
            // The key is known to be present here, so remove never returns null.
            size -= lruEntries.remove(key);
            return null;
        }
        // Stamps the access time on disk so that the next open sorts this entry as recently used.
        valueFile(key, 0).setLastModified(System.currentTimeMillis());
        return new Snapshot(ins);
    }

    /**
     * Starts writing the entry; the new values replace the old ones on commit.
     */
    public Editor edit(String key) {
        return new Editor(key);
    }

    /**
     * Deletes least recently used entries until the cache fits maxSize.
     */
    public synchronized void flush() {
        trimToSize();
    }

    /**
     * Only indexes that have a tmp file are replaced; the others keep their committed value.
     */
    private synchronized void commit(String key) throws IOException {
        for (int i = 0; i < valueCount; i++) {
            File tmp = tempFile(key, i);
            if (tmp.exists()) {
                File target = valueFile(key, i);
                // Deleted first, because File.renameTo onto an existing file fails on some
                // platforms.
                target.delete();
                if (!tmp.renameTo(target)) {
                    throw new IOException("failed to write " + target);
                }
            }
        }
        // Removed before readEntry so the old size is not counted twice; the put in readEntry also
        // makes the key the newest.
        Long old = lruEntries.remove(key);
        if (old != null) {
            size -= old;
        }
        // If any value file is still missing, the entry stays out of the map even though its files
        // remain on disk.
        readEntry(key);
        trimToSize();
    }

    /**
     * Adds the entry if all its value files exist.
     */
    private void readEntry(String key) {
        long entrySize = 0;
        for (int i = 0; i < valueCount; i++) {
            File file = valueFile(key, i);
            if (!file.exists()) {
                // An entry with any missing index is left out entirely, not counted in part.
                return;
            }
            entrySize += file.length();
        }
        lruEntries.put(key, entrySize);
        size += entrySize;
    }

    private void trimToSize() {
        Iterator<Map.Entry<String, Long>> iterator = lruEntries.entrySet().iterator();
        // Goes eldest first. Example: with maxSize 100 and entries of 40, 50 and 30 bytes, size is
        // 120, so only the 40 is deleted, leaving 80.
        while (size > maxSize && iterator.hasNext()) {
            Map.Entry<String, Long> eldest = iterator.next();
            for (int i = 0; i < valueCount; i++) {
                valueFile(eldest.getKey(), i).delete();
            }
            size -= eldest.getValue();
            iterator.remove();
        }
    }

    private File valueFile(String key, int index) {
        // The key is used directly as a file name, so it must be valid as one.
        return new File(directory, key + "." + index);
    }

    private File tempFile(String key, int index) {
        return new File(directory, key + "." + index + ".tmp");
    }

    /**
     * Open streams on one entry's values; close it when done.
     */
    public static final class Snapshot implements Closeable {
        private final InputStream[] ins;

        private Snapshot(InputStream[] ins) {
            this.ins = ins;
        }

        public InputStream getInputStream(int index) {
            return ins[index];
        }

        @Override
        public void close() throws IOException {
            // Every stream is non-null, because get returns a Snapshot only after all of them
            // opened.
            for (InputStream in : ins) {
                in.close();
            }
        }
    }

    /**
     * Writes values to temporary files that commit moves into place.
     */
    public final class Editor {
        private final String key;

        private Editor(String key) {
            this.key = key;
        }

        public OutputStream newOutputStream(int index) throws FileNotFoundException {
            // Writes key.index.tmp; get sees nothing of it until commit.
            return new FileOutputStream(tempFile(key, index));
        }

        public void commit() throws IOException {
            DiskLruCache.this.commit(key);
        }
    }
}
