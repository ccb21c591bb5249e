/*
 * Reads and writes the app's values in the default SharedPreferences, mostly under fixed string
 * keys, and builds the network request and background job that depend on them. refreshAppInfo
 * fills the GUID, app type and version entries that getAppGuid, getAppType and buildSyncParams
 * later read, so it should run before those values are sent anywhere. sendConsents posts the
 * stored GUID and consent status through ConsentRequest. scheduleRssJob cancels any pending
 * dispatcher job and schedules one for __RssXMLPullJobService. Every setter writes with apply(),
 * so later reads see the value at once while the disk write happens asynchronously.
 */
package info.lanletec.newsfeedutil;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.Trigger;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.ads.consent.ConsentStatus;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.feed.AppInfo;
import app.feed.StringUtils;
import app.groups.net.ApiRequest;
import net.jalvovia.QueryParams;
import info.lanletec.fileutils.UtilsConsents;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Random;
import java.util.UUID;

/**
 * <p>Wrapper for shared preferences</p>
 */
final class AppPrefs {

    /**
     * Shared by every getter and setter; getScreenSize, although static, reads it through the
     * instance passed in.
     */
    private final SharedPreferences prefs;
    /**
     * Used to resolve resource keys, run the country checks, read package info, build requests and
     * schedule jobs.
     */
    Context context;

    AppPrefs(Context context) {
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Returns null until setScreenSize has stored a value.
     */
    static String getScreenSize(AppPrefs settings) {
        return settings.prefs.getString("PREF_DEVICE_SCREEN_SIZE", null);
    }

    /**
     * Builds the selection for active, subscribed channels of active categories,
     * optionally limited to the given categories.
     */
    static String buildChannelSelection(String[] categories) {
        // The clause is raw SQL text, so single quotes inside category ids are doubled before
        // quoting: {"3", "a'b"} gives " AND channl_catgryc in ('3','a''b')". An empty array adds
        // no category filter, leaving only the active, subscribed and category-active conditions.
        String categoryClause;
        if (categories.length != 0) {
            String[] escaped = new String[categories.length];
            for (int i = 0; i < categories.length; i++) {
                escaped[i] = categories[i] == null ? null : categories[i].replace("'", "''");
            }
            categoryClause = " AND channl_catgryc in ('" + String.join("','", Arrays.asList(escaped)) + "')";
        } else {
            categoryClause = "";
        }
        // The EXISTS subquery keeps only channels whose row in catgry has catgry_isactve = 1, and
        // channl_contypc = 0 is required in every case.
        return " channl_contypc = 0" + categoryClause
                + " AND channl_isactve = 1 AND channl_subscrb = 'Y' AND EXISTS (   SELECT 'cat is active'   FROM catgry cat   WHERE cat._id = channl_catgryc       AND cat.catgry_isactve = 1 )";
    }


    final String getFirebaseRegTokenStored() {
        return this.prefs.getString("FIREBASE_REG_TOKEN", null);
    }

    final void setFirebaseRegToken(String firebaseRegToken) {
        this.prefs.edit().putString("FIREBASE_REG_TOKEN", firebaseRegToken).apply();
    }

    final void setAdvertsAll(String showAdvertsForAll) {
        this.prefs.edit().putString("PREF_APP_SHOW_ADVERTS_ALL", showAdvertsForAll).apply();
    }

    final void setAdvertsNga(String showAdvertsForNga) {
        this.prefs.edit().putString("PREF_APP_SHOW_ADVERTS_NGA", showAdvertsForNga).apply();
    }

    final void setAdvertsGha(String showAdvertsForGha) {
        this.prefs.edit().putString("PREF_APP_SHOW_ADVERTS_GHA", showAdvertsForGha).apply();
    }

    final void setAdvertsZaf(String showAdvertsForZaf) {
        this.prefs.edit().putString("PREF_APP_SHOW_ADVERTS_ZAF", showAdvertsForZaf).apply();
    }

    final void setAdvertsZwe(String showAdvertsForZwe) {
        this.prefs.edit().putString("PREF_APP_SHOW_ADVERTS_ZWE", showAdvertsForZwe).apply();
    }

    final void setAdvertsKen(String showAdvertsForKen) {
        this.prefs.edit().putString("PREF_APP_SHOW_ADVERTS_KEN", showAdvertsForKen).apply();
    }


    final String getAppGuid() {
        return this.prefs.getString("PREF_APP_GUID", null);
    }


    /**
     * A null or empty argument is replaced by a new random UUID, so passing back the stored value
     * keeps an existing GUID and creates one only when none exists.
     */
    final void setAppGuid(String appGuid) {
        this.prefs.edit().putString("PREF_APP_GUID", (TextUtils.isEmpty(appGuid) ?
                UUID.randomUUID().toString() : appGuid)).apply();
    }

    final void refreshAppInfo() {
        // Feeds the stored GUID back in so it survives, generating one on the first run.
        setAppGuid(getAppGuid());

        // The country checks run in the order Ghana, Kenya, Zimbabwe, South Africa, and the first
        // true one wins; when none match the type is "NAIJA". Values are stored upper case, e.g.
        // "SOUTH AFRICA".
        String appType = CountryChecker.isGhana(context) ?
                "ghana".toUpperCase() : CountryChecker.isKenya(context) ?
                "kenya".toUpperCase() : CountryChecker.isZimbabwe(context) ?
                "zimbabwe".toUpperCase() : CountryChecker.isSouthAfrica(context) ?
                "south africa".toUpperCase() : "naija".toUpperCase();

        this.prefs.edit().putString("PREF_APP_TYPE", appType).apply();

        PackageInfo appInfo = new ApiRequest<>(context).getPackageInfo();
        // Stored as versionCode + "/" + versionName, so 12 and "1.4.0" give "12/1.4.0"; null is
        // stored when StringUtils reports the package info as null or empty.
        String versionInfo = StringUtils.isNullOrEmpty(appInfo) ? null : appInfo.versionCode + "/" + appInfo.versionName;
        this.prefs.edit().putString("PREF_APP_VERSION", versionInfo).apply();
    }

    protected final String getAppType() {
        return this.prefs.getString("PREF_APP_TYPE", null);
    }

    protected final String getAppVersion() {
        return this.prefs.getString("PREF_APP_VERSION", null);
    }

    /**
     * How many unbookmarked articles a channel keeps when old articles are trimmed, as a number
     * string; 100 until something stores another value.
     */
    final String getArticleLimit() {
        // Callers receive a string and must parse the number themselves.
        return this.prefs.getString("PREF_APP_ARTICLE_LIMIT", "100");
    }


    final String getResourcePref() {
        // Both the key and the default come from string resources, so the all-sources choice
        // applies until the user picks another.
        return this.prefs.getString(this.context.getString(R.string.pref_resource_key), this.context.getString(R.string.pref_resource_all_sources));
    }

    //Check if view article from notification
    final boolean hasViewedArticleFromNotification() {
        return this.prefs.getBoolean("PREF_HAS_VIEWED_ARTICLE_FROM_NOTIFICATION", false);
    }


    final void setViewedArticleFromNotification(boolean viewedArticleFromNotification) {
        this.prefs.edit().putBoolean("PREF_HAS_VIEWED_ARTICLE_FROM_NOTIFICATION", viewedArticleFromNotification).apply();
    }

    //Check if rss job service is running
    final boolean isJobServiceRunning() {
        return this.prefs.getBoolean("PREF_IS_JOB_SERVICE_RUNNING", false);
    }

    final void setJobServiceRunning(boolean jobServiceRunning) {
        this.prefs.edit().putBoolean("PREF_IS_JOB_SERVICE_RUNNING", jobServiceRunning).apply();
    }


    /**
     * Get stored value
     *
     * @param key preference key
     * @return stored value, or null
     */
    final String getStoredValue(String key) {
        return this.prefs.getString(key, null);
    }

    final String getPref(String key) {
        return this.prefs.getString(key, null);
    }

    final void setPref(String key, String value) {
        this.prefs.edit().putString(key, value).apply();
    }

    final void setExcludedWords(String badWordsCsv) {
        this.prefs.edit().putString("PREF_APP_EXCLUDED_WORDS", badWordsCsv).apply();
    }

    final void setScreenSize(String screenSize) {
        this.prefs.edit().putString("PREF_DEVICE_SCREEN_SIZE", screenSize).apply();
    }


    final boolean isNotificationEnabled() {
        // Notifications count as enabled until this preference is stored as false.
        return prefs.getBoolean(this.context.getString(R.string.pref_notification_key), true);
    }

    /**
     * Returns ringtone title
     *
     * @return Ringtone title
     */
    final String getRingtoneTitle() {
        String ringtoneTitle = null;
        try {
            // Any failure, such as a null string from getDefaultRingtoneUri or a ringtone that
            // cannot be loaded, is caught and leaves the title null.
            Uri ringtoneUri = Uri.parse(getDefaultRingtoneUri());
            if (ringtoneUri != null) {
                ringtoneTitle = RingtoneManager.getRingtone(this.context, ringtoneUri)
                        .getTitle(this.context);
            }
        } catch (Exception e) {
            //Ignored.
        }
        return ringtoneTitle;
    }

    /**
     * @return default ringtone Uri
     */
    final String getDefaultRingtoneUri() {
        Uri ringtoneUri = null;
        try {
            // This lookup only decides whether a system default exists; the default is requested
            // again below to build the fallback string.
            ringtoneUri = RingtoneManager.getDefaultUri
                    (RingtoneManager.TYPE_NOTIFICATION);
        } catch (Exception e) {
            //Ignored.
        }
        // The user's stored ringtone wins; otherwise this returns the system default notification
        // URI as a string, or null when the lookup above failed.
        return prefs.getString(this.context.getString(R.string.pref_notification_ringtine_key),
                (ringtoneUri != null ? RingtoneManager.getDefaultUri
                        (RingtoneManager.TYPE_NOTIFICATION).toString() : null));
    }


    /**
     * @return string stored
     */
    protected final String getConsentStatus() {
        // Falls back to the name of ConsentStatus.UNKNOWN when nothing is stored under
        // CONSENT_STATUS.
        return this.prefs.getString("CONSENT_STATUS", ConsentStatus.UNKNOWN.toString());
    }


    final void sendConsents(Context context) {
        // A new Volley queue is created on each call.
        RequestQueue queue = Volley.newRequestQueue(context);

        HashMap<String, String> params = new HashMap<>();
        // The form body carries two fields: submit, and consents, a JSON array holding one record.
        params.put("submit", "submitted");

        // serializeNulls keeps fields such as a missing GUID or token in the JSON as null instead
        // of dropping them.
        Gson gson = new GsonBuilder().serializeNulls().create();

        ArrayList<UtilsConsents> consentsList = new ArrayList<>();

        UtilsConsents consents = new UtilsConsents();
        consents.setUuid(this.getAppGuid());
        consents.setFcmk(FirebaseInstanceId.getInstance().getToken());
        consents.setAppn(this.context.getString(R.string.app_name));
        int verCode = new AppInfo(this.context).getPackageInfo2().versionCode;
        String verName = new AppInfo(this.context).getPackageInfo2().versionName;
        verName = "v" + verName;
        // Joins code and prefixed name, so 12 and "1.4.0" give "12/v1.4.0", unlike the "12/1.4.0"
        // form that refreshAppInfo stores.
        consents.setAppv(verCode + "/" + verName);
        consents.setWhat("GOOGLE_ADS");
        consents.setChow("Modified Consent SDK form by Google.");
        // Sends whatever status is stored, UNKNOWN when nothing was saved.
        consents.setCnst(getConsentStatus());
        consents.setNote("Check in-app consent form for app version.");
        consentsList.add(consents);
        params.put("consents", gson.toJson(consentsList));

        ConsentRequest request;
        try {
            // The response body is not read.
            request = new ConsentRequest(new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    error.getMessage();
                }
            }, params);
            // Any exception while building or queuing the request is swallowed, so a failed
            // submission leaves no trace.
            queue.add(request);
        } catch (Exception e) {
            //Silently ignored.
        }
    }


    /**
     * Uses the stored GUID and app type, so both are sent as null unless setAppGuid and
     * refreshAppInfo ran earlier. Asks for up to 30000 records sorted by "upd", with the q, for,
     * id and offset filters sent empty.
     */
    final QueryParams buildSyncParams(String lastSyncDate) {
        QueryParams qp = new QueryParams();
        qp.addParam("app_guid", this.getAppGuid());
        qp.addParam("last_sync_date", lastSyncDate);
        qp.addParam("q", "");
        qp.addParam("for", "");
        qp.addParam("id", "");
        qp.addParam("limit", "30000");
        qp.addParam("offset", "");
        qp.addParam("srt", "upd");
        qp.addParam("app_type", this.getAppType());
        return qp;
    }


    final void scheduleRssJob(String jobServiceType) {
        try {
            Bundle jobServiceExtras = new Bundle();
            // The job service reads these extras; the first-time flag is false for every job
            // scheduled here.
            jobServiceExtras.putString("JOB_SERVICE_TYPE", jobServiceType);
            jobServiceExtras.putBoolean("PREF_APP_SYNC_IS_FIRST_TIME", false);
            FirebaseJobDispatcher firebaseJobDispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
            // Cancels every job this dispatcher knows about, so the new job replaces any pending
            // one instead of adding to it.
            firebaseJobDispatcher.cancelAll();
            Job.Builder rssJobBuilder = firebaseJobDispatcher.newJobBuilder();
            rssJobBuilder.setService(__RssXMLPullJobService.class);
            //set the identifier for this job
            rssJobBuilder.setTag(jobServiceType);
            // The execution window opens now and closes after a random 0 to 9 seconds.
            rssJobBuilder.setTrigger(Trigger.executionWindow(0, new Random().nextInt(10)));
            rssJobBuilder.t();
            rssJobBuilder.setExtras(jobServiceExtras);
            //build the job now
            Job rssJob = rssJobBuilder.build();
            // mustSchedule throws when scheduling fails; the catch below drops that failure and
            // the job is simply not scheduled.
            firebaseJobDispatcher.mustSchedule(rssJob);
        } catch (Exception e) {
            //Silently ignored.
        }
    }

}
