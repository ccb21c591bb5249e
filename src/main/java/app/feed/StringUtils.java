/*
 * Static, stateless string helpers for feed content: blank checks that also treat the text "null"
 * as empty, HTML to plain text, whitelist-based HTML sanitizing, SHA-1 cache keys and title casing
 * of a fixed word.
 */
package app.feed;

import android.annotation.SuppressLint;
import android.text.Html;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Cleaner;
import org.jsoup.safety.Whitelist;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.BreakIterator;
import java.util.List;

public final class StringUtils {

    public static boolean isNullOrEmpty(Object o) {
        // Works on the object's string form, so any object whose toString is whitespace or "null",
        // in any case, counts as empty.
        return o == null || String.valueOf(o).trim().toLowerCase().equals("null")
                || String.valueOf(o).trim().isEmpty();
    }

    public static boolean isBlankString(String str) {
        return str == null || str.trim().toLowerCase().equals("null") || str.trim().isEmpty();
    }

    public static boolean isEmptyList(List list) {
        return list == null || list.isEmpty();
    }

    public static String stripHtml(String str) {
        // Collapses three or more newlines into two, drops spaces after line breaks, and turns
        // non-breaking spaces (160) and object replacement characters (65532) into plain spaces.
        return Html.fromHtml(str).toString()
                .replaceAll("\\n{3,}", "\n\n")
                .replaceAll("\\n +", "\n")
                .replace((char) 160, ' ')
                .replace((char) 65532, ' ').trim();
    }

    public static String sanitizeHtml(String str) {
        String result = str;
        // Blank input, including null, is returned unchanged.
        if (!isBlankString(str)) {
            Whitelist safeList = new Whitelist();
            // Allow the listed tags
            safeList.addTags(HtmlTags.allowedTags);

            // Allow links and media sources
            safeList.addAttributes("a", "href");
            safeList.addAttributes("img", "src");
            safeList.addAttributes("iframe", "src");
            safeList.addAttributes("video", "src");
            safeList.addAttributes("source", "src");
            safeList.addAttributes("audio", "src");
            safeList.addAttributes("embed", "src");

            // Parsed as a body fragment so the Cleaner keeps only the allowed tags and the listed
            // attributes and strips everything else.
            Document dirty = Jsoup.parseBodyFragment(str);
            Cleaner cleaner = new Cleaner(safeList);
            Document clean = cleaner.clean(dirty);

            // Extract the cleaned HTML
            Element fragment = clean.body();
            // Returns the inner HTML of the cleaned body, not a full document.
            result = fragment.html();
        }
        return result;
    }

    public static String hashKey(String key, String defaultKey) {
        try {
            // Lowercase hex of the SHA-1 digest of the UTF-8 bytes, padded to 60 digits, so every
            // character of the key counts.
            key = String.format("%060x",
                    new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(key.getBytes("UTF-8")))).toLowerCase();
            key = key.replace("https://", "").
                    replace("http://", "");
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            // The default applies only when UTF-8 encoding or SHA-1 is missing.
            key = defaultKey;
        }
        return key;
    }


    @SuppressLint("DefaultLocale")
    public static String toTitleCase() {
        // The input is fixed, so the method always returns "Latest".
        String str = "latest";


        BreakIterator bi = BreakIterator.getWordInstance()
        ;
        bi.setText(str);

        //index of first character
        int lastIndex = bi.first();

        String newString = "";

        // Each break segment gets its first letter upper-cased and the rest lower-cased, and the
        // segments are joined without separators; "latest" is a single segment and becomes
        // "Latest".
        while ((bi.next()) != BreakIterator.DONE) {
            //take a single word
            String word = str.substring(lastIndex,
                    bi.current());

            //capitalize the first letter
            word = word.substring(0, 1).toUpperCase() + word.substring(1, word.length()).toLowerCase();

            newString += word;

            lastIndex = bi.current();
        }

        return newString;

    }
}
