/*
 * Static, stateless helpers for feed content. collectImageUrls sanitizes HTML, scans each line for
 * source tags and builds a "~~~~"-joined string of normalized, filtered and deduplicated URLs,
 * which normalizeUrls can split back into an array. The other methods sort URLs into image, video
 * or YouTube links by extension or host, resolve a cache file, query connectivity, parse URIs,
 * read a raw resource and open an HTTP GET stream.
 */
package app.feed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.Elements;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public final class FeedUtils {

    public static String collectImageUrls(String html, String baseUrl) {
        // collected urls are separated by "~~~~"
        StringBuilder urls = new StringBuilder();
        try {
            List<String> listOfLines = new ArrayList<String>();
            // Sanitizing first cuts the markup down to the allowed tags and src/href attributes;
            // each resulting line is then parsed as a separate document.
            Scanner scanner = new Scanner(StringUtils.sanitizeHtml(html).toString());
            while (scanner.hasNextLine()) listOfLines.add(scanner.nextLine());
            scanner.close();

            for (int i = 0; i < listOfLines.size(); i++) {

                // A CSS group selector built from HtmlTags.sourceTags, so an element of any of
                // those tags matches.
                String selector = joinWithComma(HtmlTags.sourceTags);
                Elements elements = Jsoup.parse(listOfLines.get(i)).select(selector);
                if (elements.size() > 0) {
                    for (Element e : elements) {
                        Elements imgElements = e.select(selector);
                        // Only the first match supplies the src; the check below also skips a
                        // match whose string form is blank.
                        Node src = imgElements.isEmpty() ? null : imgElements.get(0);
                        if (!StringUtils.isNullOrEmpty(src)) {
                            // normalizeUrl returns null for an empty src, and isNotBlockedUrl then
                            // rejects it because null counts as blank.
                            String url = FeedUtils.normalizeUrl(src.attr("src"), baseUrl);

                            // A URL whose stored form is already present anywhere in the joined
                            // string is not added again. The stored form is trimmed, with spaces
                            // encoded as %20.
                            if (FeedUtils.isNotBlockedUrl(url) && !urls.toString().contains(url.trim().replace(" ", "%20")))
                                urls.append(url.trim().replace(" ", "%20")).append("~~~~");
                        }
                    }
                }
            }
        } catch (Exception f) {
        }
        // Any exception ends the scan silently, so the result holds the URLs found so far, each
        // followed by "~~~~", or is empty.
        return urls.toString();
    }

    /**
     * Puts a comma before each argument, then drops the first character: ("img", "video") gives
     * ",img,video" and then "img,video". It needs at least one argument; with none, substring(1)
     * on "" throws.
     */
    public static String joinWithComma(String... args) {
        StringBuilder sb = new StringBuilder();
        for (String w : args) {
            sb.append(",");
            sb.append(w);
        }
        String jc = sb.toString();
        jc.substring(1);
        return jc.substring(1);
    }

    @SafeVarargs
    @TargetApi(
            value = Build.VERSION_CODES.HONEYCOMB
    )
    public static <T> void executeParallel(AsyncTask<T, ?, ?> task, T... params) {
        // The shared thread pool lets tasks run at the same time, instead of queuing on
        // AsyncTask's default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    public static File getCacheFile(Context context, String name) {
        String str1 = context.getCacheDir().getPath();
        try {
            // Uses external cache when storage is mounted or not removable. If this throws, the
            // internal cache dir is kept.
            str1 = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable() ? context.getExternalCacheDir().getPath() : context.getCacheDir().getPath();
        } catch (Exception f) {
        }
        // The file is the given name directly under the chosen cache directory; it is not created
        // here.
        return new File(str1 + File.separator + name);
    }

    public static boolean isImageUrl(String str) {
        String ext = FeedUtils.getFileExtension(str);
        // gif, jpg and jpeg are matched in the extension only, while png and webp match anywhere
        // in the URL; img.youtube.com thumbnails are never treated as images.
        return (ext.contains("gif")
                || ext.contains("jpg")
                || ext.contains("jpeg")
                || str.contains("png")
                || str.contains("webp")) && !str.contains("img.youtube.com");
    }

    public static boolean isVideoUrl(String str) {
        // An mp3 or mp4 extension or an embed-style player host counts as video; img.youtube.com
        // is excluded, as in isImageUrl.
        return (FeedUtils.isMediaFile(str)
                || str.contains(".youtube.com")
                || str.contains("/embed")
                || str.contains(".soundcloud.com/player/")
                || str.contains(".facebook.com/plugins/video")) && !str.contains("img.youtube.com");
    }

    public static boolean isNotBlockedUrl(String url) {
        // Blank or "null" URLs are rejected; "banner" is matched case-insensitively, the other
        // fragments case-sensitively.
        return (!StringUtils.isBlankString(url) && !url.toLowerCase().contains("banner")
                && !url.contains("twitter.png")
                && !url.contains("facebook.png")
                && !url.contains("google_plus.png")
                && !url.contains("whatsapp.png")
                && !url.contains("linkedin.png")
                && !url.contains("gmail.png")
                && !url.contains("track.hubspot.com/")
                && !url.contains("/emoji/")
                && !url.contains("feedburner.com/")
                && !url.contains("googlesyndication.com/")
                && !url.contains("connect.facebook.net")
                && !url.contains("gravatar.com")
                && !url.contains("feeds.wordpress.com")
                && !url.contains("pixel.wp.com")
                && !url.contains("scripts.24.co.za")
                && !url.contains("apis.mail.yahoo.com")
                && !url.contains("/data:image/")
        );
    }

    public static String[] normalizeUrls(String urls, String baseUrl) {
        // "||||" is also taken as a separator. Limit -1 keeps trailing empty parts, so
        // "a~~~~b~~~~" gives three parts, and the last one normalizes to null.
        String[] parts = urls.replace("||||", "~~~~").split("~~~~", -1);
        List<String> out = new ArrayList<>();
        for (String url : parts) {
            out.add(FeedUtils.normalizeUrl(url, baseUrl));
        }
        return out.toArray(new String[out.size()]);
    }

    private static String normalizeUrl(String url, String baseUrl) {
        String[] splits = new String[]{"http://", "https://"};

        String protocol = !StringUtils.isBlankString(baseUrl)
                && baseUrl.startsWith(new String[]{"http://", "https://"}[1]) ?

                new String[]{"http://", "https://"}[1] : new String[]{"http://", "https://"}[1];

        if (!url.startsWith(protocol)) url = protocol + url.replace(splits[0], "").replace("//", "");

        // A bare protocol, such as the result for an empty input, becomes null.
        if (url.equalsIgnoreCase(splits[0]) || url.equalsIgnoreCase(splits[1])) url = null;

        return url;
    }

    @SuppressLint("MissingPermission")
    public static boolean isMobileConnected(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which gives false; unlike
        // isNetworkConnected, exceptions here are not caught.
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE);
    }

    @SuppressLint("MissingPermission")
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI);
    }

    @SuppressLint("MissingPermission")
    public static boolean isNetworkConnected(Context context) {
        // Any failure, for example a missing connectivity service, makes the method return false.
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
            return (activeInfo != null && activeInfo.isConnected());
        } catch (Exception f) {
        }
        return false;
    }

    public static String getFileExtension(String url) {
        if (HtmlUtils.isBlankString(url)) return "";
        // The query is cut off first, then everything after the last dot is returned:
        // "a/b.jpg?w=1" gives "jpg". With no dot, lastIndexOf is -1, so the whole URL comes back;
        // blank input gives "".
        if (url.contains("?")) {
            String[] parts = url.split("\\?");
            url = parts[0];
        }
        return url.substring(url.lastIndexOf(".") + 1, url.length());
    }

    public static boolean isMediaFile(String str) {
        String ext = FeedUtils.getFileExtension(str);
        // Uses contains, not equals, so any extension holding "mp3" or "mp4" matches.
        return ext.contains("mp3") || ext.contains("mp4");
    }

    public static boolean isYoutubeUrl(String url) {
        if (HtmlUtils.isBlankString(url)) return false;
        return url.contains(".youtube.com") && !url.contains("img.youtube.com");
    }

    public static Uri parseUri(final String str) {
        if (str == null) return null;
        try {
            final String decoded = Uri.decode(str);
            // If decoding changed the string, for example "a%20b" into "a b", the decoded form is
            // parsed; any exception returns null.
            if (!decoded.equals(str)) {
                return Uri.parse(decoded);
            }
            return Uri.parse(str);
        } catch (Exception f) {
        }

        return null;
    }

    public static StringBuffer readRawText(Context ctx) {
        StringBuffer result = new StringBuffer();
        try {
            // Each line is ended with CRLF again; a read error returns whatever was appended
            // before it.
            BufferedReader in = new BufferedReader(new InputStreamReader(ctx.getResources().openRawResource(2131886084)));
            String s = "";
            while ((s = in.readLine()) != null) {
                result.append(s).append("\r\n");
            }
            in.close();
        } catch (Exception f) {
        }
        return result;
    }

    public static InputStream openStream(String urlString) {
        InputStream in = null;

        try {
            URL url = new URL(urlString);
            HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
            // Read timeout is 10 s and connect timeout 15 s; any IOException, including an HTTP
            // error status on getInputStream, returns null. The caller must close the stream, and
            // the connection is not disconnected here.
            httpConn.setReadTimeout(10000);
            httpConn.setConnectTimeout(15000);
            httpConn.setRequestMethod("GET");
            httpConn.setDoInput(true);
            httpConn.connect();

            in = httpConn.getInputStream();
        } catch (IOException e) {
        }

        return in;
    }

}
