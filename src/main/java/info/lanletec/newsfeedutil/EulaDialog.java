/*
 * Builds and shows the licence dialog, titled with the app name and the version name from AppInfo.
 * It assembles a header chosen by consent region, then loads the raw licence text and swaps its
 * YOUTUBE marker according to the same region check. The dialog itself shows a WebView that loads
 * the licence page from the network. It cannot be dismissed by back or outside taps and closes
 * only through the OK button.
 */
package info.lanletec.newsfeedutil;

import static app.feed.FeedUtils.readRawText;

import android.app.AlertDialog;
import android.content.Context;
import android.webkit.WebView;

import app.feed.AppInfo;
import com.google.ads.consent.ConsentInformation;

final class EulaDialog {

    private Context context;
    private AppInfo packageInfo;

    EulaDialog(NewsFeedBaseActivity viewer) {
        this.context = viewer;
        this.packageInfo = new AppInfo(context);
    }

    final void show() {
        String version = packageInfo.getPackageInfo2().versionName;
        // String concatenation turns a null versionName into the text null, so the title still
        // builds.
        final String appName = context.getString(
                R.string.app_name) + " v" + version;

        // Checks run the EEA (or unknown) test, then the US test. The EEA header has no line break
        // after its first line.
        StringBuilder buffer = new StringBuilder
                (ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown() ?

                        "In this update:- Android 13+ support" +
                                "- General app maintenance\n\n" +
                                "==================\n\n"
                        :
                        (CountryChecker.isSupportedRegion(context) ?

                                "In this update: \n\n" +
                                        "- Android 13+ support" +
                                        "- General app maintenance\n\n" +
                                        "==================\n\n" :
                                        "In this update: \n\n" +
                                                "- Android 13+ support" +
                                                "- General app maintenance\n\n" +

                                                "==================\n\n"));

        // The licence heading follows the region header and puts the app name and version in
        // quotes.
        buffer.append("END USER LICENCE FOR ANDROID \"")
                .append(appName)
                .append("\" SOFTWARE\r\n\n");

        String fileLicence = readRawText(this.context)
                .toString();

        // Users in the EEA or an unknown location (the consent region) get the YouTube terms block
        // in place of the YOUTUBE marker. Everyone else gets the marker removed.
        boolean canChangeConsent = ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown();
        if (canChangeConsent) {
            // The replacement is HTML, with breaks and a link to YouTube's terms, so the licence
            // text is handled as markup.
            fileLicence = fileLicence.replace("YOUTUBE", "<br><br>"
                    + "This software uses YouTube API Services to playback recorded and some live videos, all of " +
                    "which belong to YouTube and their respective owners. Internet is required to use the video feature of the software " +
                    "as videos are NOT downloaded for offline use, though images may be efficiently cached for improved user experience. See link below for YouTube's Terms of Service:" +
                    "<br/>" +
                    "<br>" +
                    "<a href='https://www.youtube.com/t/terms'>https://www.youtube.com/t/terms</a>" +
                    "<br><br>");
        } else {
            fileLicence = fileLicence.replace("YOUTUBE", "");
        }

        // Rewrites each newline in the built text as an HTML line break.
        buffer.replace(0, buffer.length() - 1, buffer.toString().replace("\n", "<br>"));

        WebView wv = new WebView(context);
        // The dialog's content is this remote page, so showing it needs network access.
        wv.loadUrl("https://www.feedsoft.example/eula");

        (new AlertDialog.Builder(context))
                .setTitle(appName)

                .setView(wv)

                .setPositiveButton(android.R.string.ok,
                        new DismissClickListener())

                .setCancelable(false)
                .create().show();
    }
}
