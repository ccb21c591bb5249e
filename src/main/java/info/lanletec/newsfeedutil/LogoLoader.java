package info.lanletec.newsfeedutil;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import app.feed.FeedUtils;

import java.io.InputStream;

/**
 * Shows an image from the disk cache, or downloads it off the main thread, stores it under the
 * key and then shows it. The cache may still be null while it opens; the image is then only
 * downloaded. A view reused for another key meanwhile keeps the newer image.
 */
final class LogoLoader {
    private final DiskCache cache;

    LogoLoader(DiskCache cache) {
        this.cache = cache;
    }

    final void load(Activity activity, String cacheFilePath, String key, String url, ImageView imageView) {
        imageView.setTag(key);
        Bitmap cached = (cache != null) ? cache.get(key) : null;
        if (cached != null) {
            imageView.setImageBitmap(cached);
        } else {
            FeedUtils.executeParallel(new DownloadTask(activity, key, imageView), url);
        }
    }

    private final class DownloadTask extends AsyncTask<String, Void, Bitmap> {
        private final Activity activity;
        private final String key;
        private final ImageView imageView;

        DownloadTask(Activity activity, String key, ImageView imageView) {
            this.activity = activity;
            this.key = key;
            this.imageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            Bitmap bitmap = null;
            try (InputStream in = FeedUtils.openStream(urls[0])) {
                if (in != null) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
                if (bitmap != null && cache != null) {
                    cache.put(key, bitmap);
                }
            } catch (Exception ignored) {}
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null && !activity.isFinishing() && key.equals(imageView.getTag())) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
