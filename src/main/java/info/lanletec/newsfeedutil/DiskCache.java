package info.lanletec.newsfeedutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.feed.FeedUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Bitmaps kept as files in a folder of the cache directory, one file per key. Once the folder
 * grows past cacheSize bytes, the least recently written files are deleted first.
 */
final class DiskCache {
    private final File folder;
    private final long cacheSize;
    private final Bitmap.CompressFormat format;

    DiskCache(Context context, String cacheFilePath, int cacheSize, Bitmap.CompressFormat format) {
        this.folder = FeedUtils.getCacheFile(context, cacheFilePath);
        this.folder.mkdirs();
        this.cacheSize = cacheSize;
        this.format = format;
    }

    /**
     * Returns null when nothing is stored under the key or the file cannot be decoded.
     */
    final synchronized Bitmap get(String key) {
        File file = new File(folder, key);
        return file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    final synchronized void put(String key, Bitmap bitmap) {
        try (OutputStream out = new FileOutputStream(new File(folder, key))) {
            bitmap.compress(format, 100, out);
        } catch (Exception ignored) {}
        trim();
    }

    private void trim() {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (int i = 0; i < files.length && total > cacheSize; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }
}
