/*
 * Text helpers: one writes an object's class name and identity hash into a builder, and the others
 * lowercase and trim a string, treating null as empty.
 */
package textutil;

import androidx.lifecycle.LifecycleOwner;

import java.util.Locale;

public final class Strings {

    public static void appendObjectDescription(StringBuilder stringBuilder, LifecycleOwner anyObject) {
        if (anyObject == null) {
            stringBuilder.append("null");
        } else {
            String canonicalName = anyObject.getClass().getSimpleName();
            // Anonymous classes have an empty simple name, so the full name is cut after its last
            // dot instead; for example, com.example.Foo$1 becomes Foo$1.
            if (canonicalName.length() <= 0) {
                canonicalName = anyObject.getClass().getName();
                int lastDot = canonicalName.lastIndexOf('.');
                if (lastDot > 0) {
                    canonicalName = canonicalName.substring(lastDot+1);
                }
            }
            stringBuilder.append(canonicalName).append('{').append(Integer.toHexString(System.identityHashCode(anyObject)));
        }
    }

    public static String toLowerEnglish(String text) {
        // Locale.ENGLISH keeps the result the same whatever the device's locale is.
        return (text != null ? text.toLowerCase(Locale.ENGLISH) : "");
    }

    public static String normalize(String text) {
        return toLowerEnglish(text).trim();
    }

}
