/*
 * Base activity for the app's news screens. onCreate loads the preferences, the local article,
 * channel and category stores, the ad switch and the image caches. Its helpers then let subclasses
 * build lists, grids, tabs and toolbars, share links, bookmark items and query the YouTube Data
 * API. Background work runs in inner AsyncTask classes started through FeedUtils.executeParallel:
 * doInBackground reads the DAOs or the network, and onPostExecute writes into fields shared with
 * the setup helpers (articleList, articleAdapter, gridView, recyclerView, headerLayout,
 * swipeRefresh). The matching setup helper must therefore run before a task that fills those
 * fields finishes. Subclasses react through empty hooks such as onSourceChanged, onContentRefresh,
 * onArticlesLoaded and onVideosLoaded. Negative article ids mark rows that are not stored
 * articles: ad placeholders, footers, empty markers and help headers.
 */
package info.lanletec.newsfeedutil;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.DecodeFormat;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.google.android.youtubeapidemo.DeveloperKey;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Channel;
import com.google.api.services.youtube.model.ChannelListResponse;
import com.google.api.services.youtube.model.PlaylistItem;
import com.google.api.services.youtube.model.PlaylistItemListResponse;
import com.google.api.services.youtube.model.ResourceId;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.google.api.services.youtube.model.Thumbnail;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import info.lanletec.dbutils.artext.vo.Artext;
import info.lanletec.dbutils.articl.vo.Articl;
import info.lanletec.dbutils.catgry.vo.Catgry;
import info.lanletec.dbutils.channl.vo.Channl;

import app.groups.net.ApiRequest;
import articles.ArtextDao;
import articles.ArticleDao;
import categories.CategoryDao;
import transcoder.ChannelDao;
import app.news.db.NewsContract;
import app.news.db.NewsDatabase;
import net.jalvovia.QueryParams;
import queries.ArticleQueries;
import app.feed.AppInfo;
import app.feed.DateParser;
import app.feed.FeedUtils;
import app.feed.StringUtils;
import app.feed2.CookieUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsFeedBaseActivity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Static, so it is shared by every instance of every subclass; while true, ArticleLoadTask
     * does not show its empty-result toast.
     */
    protected static boolean emptyMessageShown;
    /**
     * Adapter position of the last row tapped, stored by attachArticleClick before it opens the
     * article.
     */
    private int clickedPosition;
    /**
     * Replaced by a freshly built client on each call to fetchChannelVideos, searchVideos or
     * VideoSearchTask, so it holds whichever client was built last.
     */
    public YouTube youTubeService;
    // YouTube Data API root; the system property youtube.rootUrl points the client at another server
    public static String youTubeRootUrl = System.getProperty("youtube.rootUrl", YouTube.DEFAULT_ROOT_URL);
    /**
     * Backing list of articleAdapter; setupGridView creates it, and ArticleLoadTask clears and
     * refills it in place so the adapter keeps the same list object.
     */
    protected ArrayList articleList;
    protected int spacingSmall;
    /**
     * Filled by CategoryChannelsTask.onPostExecute, which adds to it without a null check when
     * results arrive, so a subclass must create it before that task runs.
     */
    protected ArrayList categoryList;
    protected int spacingLarge;
    protected ArrayList drawerItems;
    protected int itemSpacing;
    public ArticleAdapter articleAdapter;
    protected int paddingVertical;
    /**
     * Adapter that CategoryChannelsTask notifies after it refills categoryList; null means no
     * refresh is triggered.
     */
    public RecyclerView.Adapter recyclerAdapter;
    protected int spacingXSmall;
    /**
     * Grid built by setupGridView; onPause reads its first visible row into gridPosition, and
     * ArticleLoadTask scrolls it back to the retained position.
     */
    protected GridView gridView;
    protected int spacingMedium;
    /**
     * Loading row toggled by setLoadingIndicator; bindHeader must run first, otherwise the
     * indicator calls do nothing.
     */
    protected LinearLayout headerLayout;
    protected int paddingWide;
    /**
     * Set by setupSwipeRefresh; setupRefreshListener, stopRefreshing and setLoadingIndicator all
     * skip their work while it is null.
     */
    protected SwipeRefreshLayout swipeRefresh;
    protected int paddingSide;
    protected ViewPager viewPager;
    protected int paddingMini;
    /**
     * Only saveViewPagerPosition reads it, taking its first visible row as scrollPosition.
     */
    protected GridView articleGrid;
    protected int paddingMedium;
    /**
     * Holds the RecyclerView from the most recent setupRecyclerView call. The click listener made
     * by attachArticleClick resolves positions against this field, so a later setup call changes
     * which list it reads.
     */
    protected RecyclerView recyclerView;
    protected int paddingLarge;
    protected ViewPagerCheckPageOut articlePager;
    protected int columnWidthCompact;
    protected ArticleFragmentPagerAdapter pagerAdapter;
    protected int gridColumnWidth;
    /**
     * Result list that ArticleLoadTask hands to onArticlesLoaded when it runs in view-pager mode.
     */
    protected List<Articl> highlightArticles;
    protected int columnWidth;
    protected int thumbnailHeight;
    protected int imageHeight;
    protected int minImageHeight;
    protected int contentPadding;
    protected int mediaPadding;
    protected ArrayList categoryItems;
    /**
     * Created with the field initialiser, so it receives this activity before onCreate has run.
     */
    protected final RateAppHelper rateAppHelper = new RateAppHelper(this);
    protected int pagePosition;
    private MenuItem selectedMenuItem;
    protected Articl lastArticle;
    private int selectedMenuId;
    protected int listPosition;
    private String selectedViewTitle;
    protected Channl selectedChannel;
    private View scrollListenerView;
    protected ArticleDao articleDao;
    protected NewsSyncManager syncManager;
    protected ArticleQueries articleQueries;
    TextView firstTab;
    protected ArtextDao artextStore;
    private TextView textViewRef;
    protected ChannelDao channelDao;
    private String relatedVideoId;
    protected CategoryDao categoryDao;
    private int selectedVideoPosition;
    /**
     * Created in onCreate; ArticleLoadTask shows it with "Loading..." in view-pager mode and
     * dismisses it in onPostExecute unless the activity is finishing.
     */
    public ProgressDialog progressDialog;
    private String videoTitle;
    /**
     * Remembers the refresh item that started refreshFeed, so an overriding refresh can reach the
     * item that was tapped.
     */
    private MenuItem pendingMenuItem;
    /**
     * Built by buildConsentForm; loadConsentForm and showConsentFormNow do nothing while it is
     * null.
     */
    private ConsentForm consentForm;
    /**
     * Latest options menu, stored both by setMenu and by onPrepareOptionsMenu.
     */
    private Menu menu;
    private Articl selectedArticle;
    /**
     * Bookmark state of the article shown by bindArticleHeader; the add and remove bookmark tasks
     * update it when the database write succeeds.
     */
    private boolean bookmarkFlag;
    /**
     * Worked out once in onCreate from the synced global and per-country advert settings. Every ad
     * load, and showInterstitial, checks it first.
     */
    private boolean adsEnabled;
    protected RetainedFragment retainedFragment;
    /**
     * Native ad loader from loadNativeAds; its callback reads isLoading through this field, so the
     * field must be assigned before the first ad arrives.
     */
    AdLoader adLoader;
    /**
     * Grid position saved in onPause and handed to the retained fragment in onDestroy, so the next
     * instance can restore it.
     */
    private int gridPosition;
    /**
     * The two disk caches are created on a background thread by CacheInitTask, each under its own
     * lock. They stay null until that finishes, or if creation throws.
     */
    protected DiskCache thumbnailCache;
    protected DiskCache logoCache;
    private Articl currentArticle;
    /**
     * Up to four country-specific banners, found by loadBannerAds; pauseAds, resumeAds and
     * onDestroy treat each one separately and skip nulls.
     */
    private AdView bannerAd1;
    private AdView bannerAd2;
    private AdView bannerAd3;
    private AdView bannerAd4;
    FrameLayout adContainer;
    /**
     * Set only by the load callback in loadInterstitial; a failed load puts it back to null, and
     * showInterstitial shows it only while it is non-null.
     */
    private InterstitialAd interstitialAd;
    /**
     * Default shared preferences and their editor, both made in onCreate; every write here goes
     * through apply, which writes asynchronously.
     */
    protected SharedPreferences prefs;
    protected SharedPreferences.Editor prefsEditor;
    /**
     * Two separate AppPrefs objects built the same way; the synced settings (adverts, excluded
     * words, consent, app info) are all read through syncSettings.
     */
    protected AppPrefs appSettings;
    protected AppPrefs syncSettings;
    /**
     * Cleared by clearRefreshFlag and read by onPrepareOptionsMenu when it handles the refresh
     * item.
     */
    private boolean showRefreshItem;
    /**
     * Article list mode key (for example the my-channels or reading-list key). It is passed to
     * viewers as the current list mode and chosen by the open* helpers before they start
     * ArticleLoadTask.
     */
    private String sourceKey;
    protected AppInfo appInfo;
    /**
     * Built from the installed version code. It is used as the preference key for acceptance and
     * as a suffix on the help-seen flag, so a new version code starts those flags over.
     */
    protected String eulaKey;
    /**
     * Current page of the main pager, written by onTabSelected, restoreState and
     * saveViewPagerPosition.
     */
    private int highlightsPosition;
    protected Toolbar toolbar;
    private int scrollPosition;
    protected String screenTitle;
    /**
     * Monitors for the two cache fields; CacheInitTask calls notifyAll on them once it has
     * assigned, or failed to assign, the matching cache.
     */
    protected final Object thumbnailLock = new Object();
    protected final Object logoLock = new Object();
    /**
     * Starts as "" so the equals checks in onPrepareOptionsMenu work before setScreenKey is called.
     */
    private String screenKey = "";
    /**
     * Updated from adLoader.isLoading each time a native ad arrives; nativeAds collects the ads in
     * the order they load.
     */
    boolean adLoading = false;
    ArrayList nativeAds = new ArrayList<>();

    /**
     * Dispatches clicks from the video popup and, through onOptionsItemSelected, from the options
     * menu. Watch Later changes need a video item, and the share entries take the headline and
     * link given. An id not matched here is ignored.
     */
    private void handleMenuItem(MenuItem menuItem, String videoHeadline, String videoLink, _VOVideoItem videoItem) {
        final int menuItemId = menuItem.getItemId();

        // Removal and addition both run WatchLaterTask off the main thread; the boolean is
        // addVideo. A null item (the options-menu case) skips both.
        if (menuItemId == 2131361874) {
            if (videoItem != null) {
                FeedUtils.executeParallel(new WatchLaterTask(videoItem, false), new Void[0]);
            }
        } else if (menuItemId == 2131361873) {
            if (videoItem != null) {
                FeedUtils.executeParallel(new WatchLaterTask(videoItem, true), new Void[0]);
            }
        } else if (menuItemId == 2131361863) {
            shareArticle(videoHeadline, videoLink);
        } else if (menuItemId == 2131361865) {
            shareToApp("facebook", videoHeadline, videoLink);
        } else if (menuItemId == 2131361868) {
            shareToApp("whatsapp", videoHeadline, videoLink);
        } else if (menuItemId == 2131361867) {
            shareToApp("twitter", videoHeadline, videoLink);
        } else if (menuItemId == 2131361864) {
            shareToApp("mail", videoHeadline, videoLink);
        } else if (menuItemId == 2131361866) {
            shareArticle(videoHeadline, videoLink);
        } else if (menuItemId == 2131361862) {
            openSettings();
        } else if (menuItemId == 2131361860) {
            // Stored before refreshFeed runs so an overriding refresh can find the item that
            // started it.
            pendingMenuItem = menuItem;
            refreshFeed();
        }
    }

    /**
     * Everything after the first "/v=", "?v=" or "&v=" is returned as is, query included: ".../v=abc&t=5" gives
     * "abc&t=5". Otherwise the text after "embed/" up to the first "?" is used:
     * ".../embed/abc?rel=0" gives "abc". If neither marker is present, the result is "". A null
     * url throws.
     */
    protected static String extractYoutubeId(String url) {
        // The split pattern matches "/v=", "?v=" or "&v=". parts[1] runs only to the next such
        // marker, so "?v=abc&v=def" gives "abc".
        String[] parts = url.split("[/?&]v=");
        String youtubeId;
        if (parts.length > 1) {
            youtubeId = parts[1];
        } else {
            String[] embedParts = url.split("embed/");
            youtubeId = embedParts.length > 1 ? embedParts[1].split("\\?")[0] : "";
        }
        return youtubeId;
    }

    /**
     * Switches only between GONE and VISIBLE: a view that is INVISIBLE stays as it is in both
     * directions, and null entries are skipped.
     */
    protected static void setViewsVisible(boolean display, View... views) {
        try {
            if (display) {
                for (View view : views) {
                    if (view != null) {
                        if (view.getVisibility() == View.GONE) {
                            view.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                for (View view : views) {
                    if (view != null) {
                        if (view.getVisibility() == View.VISIBLE) {
                            view.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } catch (Exception ignored) {}
    }

    /**
     * Sorts in place with String.compareTo, which is case-sensitive: capitals come first, so "Zed"
     * sorts before "abc". A null headline throws out of the sort, as there is no try here.
     */
    protected static void sortSubscriptionsByHeadline(List channlList) {
        if (!isListEmpty(channlList)) {
            Collections.sort(channlList, new Comparator() {
                @Override
                public int compare(Object channelItem, Object channelItem2) {
                    String headline1 = ((Channl) channelItem).getChannl_headlne();
                    String headline2 = ((Channl) channelItem2).getChannl_headlne();

                    return (headline1.compareTo(headline2));
                }
            });
        }
    }

    private static String replaceNaijaWith(String shareText, String countryLocale) {
        // The two replacements run in order, so "Naija" first becomes "Nigerian" and then the
        // country word. Example: "Naija news" becomes "Nigerian news" and then, with "Kenyan",
        // "Kenyan news".
        return shareText.replace("Naija", "Nigerian").replace("Nigerian", countryLocale);
    }

    /**
     * Sorts on the video-url field in reverse string order. The fetch methods here store the
     * publish date text in that field, so year-first dates come out newest first.
     */
    protected static void sortVideosDescending(List videoList) {
        Collections.sort(videoList, Collections.reverseOrder(new Comparator() {
            @Override
            public int compare(Object first, Object second) {
                return ((_VOVideoItem) first).getVideoUrl().compareTo(((_VOVideoItem) second).getVideoUrl());
            }
        }));
    }

    /**
     * Checks the text form of any object. An empty collection prints as "[]" and so does not count
     * as empty; use isListEmpty for lists. "null" in any case, with or without spaces, counts as
     * empty.
     */
    protected static boolean isNullOrEmptyObject(Object value) {
        return (
                value == null ||
                String.valueOf(value).trim().toLowerCase().equals("null") ||
                String.valueOf(value).trim().isEmpty());
    }

    /**
     * Five rows with ids -950 to -954. addAdsAndHeaders uses the first as the seed for ad
     * placeholder ids, and loadAdsWithConsent uses the list size, 5, as the native ad count.
     */
    protected static ArrayList createPlaceholderArticles() {
        ArrayList<Articl> list = new ArrayList<>();
        try {
            Articl articl = new Articl();
            articl.set_id(-950);
            list.add(articl);

            Articl articl1 = new Articl();
            articl1.set_id(-951);
            list.add(articl1);

            Articl articl2 = new Articl();
            articl2.set_id(-952);
            list.add(articl2);

            Articl articl3 = new Articl();
            articl3.set_id(-953);
            list.add(articl3);

            Articl articl4 = new Articl();
            articl4.set_id(-954);
            list.add(articl4);
        } catch (Exception ignored) {}
        return list;
    }

    /**
     * " NULL " counts as blank because the text is trimmed and lowercased before the comparison.
     */
    protected static boolean isNullOrBlank(String value) {
        return (
                value == null ||
                value.trim().toLowerCase().equals("null") ||
                value.trim().isEmpty());
    }

    protected static void applyNightMode(String appTheme) {
        try {
            // Matches are exact and case-sensitive: "yes" or any other value leaves the night mode
            // unchanged. A null theme throws in the switch, and the catch swallows it.
            switch (appTheme) {
                case "No":
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    break;
                case "Yes":
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    break;
                case "System":
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                    break;
                default:
                    break;
            }
        } catch (Exception ignored) {}
    }

    /**
     * Null and empty are treated the same way, which the many callers rely on to skip work before
     * calling get(0).
     */
    public static boolean isListEmpty(List list) {
        return (
                list == null ||
                list.isEmpty());
    }

    /**
     * A banner is requested as kind 0 and an interstitial as kind 1, and both can be requested in one
     * call.
     */
    private static void requestAds(AdView bannerAdView, InterstitialAd interstitialAdView, String key) {
        if (bannerAdView != null) {
            new BannerAdLoader(bannerAdView).loadAd(0, key);
        }

        if (interstitialAdView != null) {
            new BannerAdLoader().loadAd(1, key);
        }
    }

    /**
     * Formats with the device's current default time zone id, so the same stored date shows
     * differently on devices set to different zones.
     */
    public static String getLocalizedTime(String encodedDate) {
        return DateParser.formatDate(encodedDate, Calendar.getInstance().getTimeZone().getID());
    }

    /**
     * The player mode is always put in the bundle, while the channel, query, video id and title
     * are added only when non-null. handleAudioVideo passes mode 100 with just a video id.
     */
    protected static void openChannelViewer(androidx.fragment.app.FragmentActivity activity, Channl parcelable, int videoPlayerMode, String searchQuery, String videoIdSelected, String videoTitle) {
        try {
            Intent intent = new Intent(activity, ActivityVChannelViewer.class);
            Bundle bundle = new Bundle();
            bundle.putInt("info.lanletec.newsfeedutil.EXTRA_VIDEO_PLAYER_MODE", videoPlayerMode);
            if (parcelable != null) {
                bundle.putParcelable("info.lanletec.newsfeedutil.parcelable_key", parcelable);
            }
            if (searchQuery != null) {
                bundle.putString("info.lanletec.newsfeedutil.EXTRA_SEARCH_QUERY", searchQuery);
            }
            if (videoIdSelected != null) {
                bundle.putString("info.lanletec.newsfeedutil.EXTRA_VIDEO_ID_SELECTED", videoIdSelected);
            }
            if (videoTitle != null) {
                bundle.putString("info.lanletec.newsfeedutil.EXTRA_VIDEO_TITLE", videoTitle);
            }
            intent.putExtras(bundle);
            activity.startActivity(intent);
        } catch (Exception ignored) {}
    }

    /**
     * The color argument must be a color resource id, resolved through ContextCompat. A non-zero
     * drawable id replaces all four compound drawables with a single top drawable; 0 keeps the
     * ones already there. The color filter is applied to every compound drawable present and to
     * the text.
     */
    final void tintTextView(TextView textView, int drawableResId, int optionalColorId) {
        if (textView != null) {
            final int textColor = ContextCompat.getColor(this, optionalColorId);
            if (drawableResId != 0) {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, drawableResId, 0, 0);
            }
            Drawable[] drawables = textView.getCompoundDrawables();
            for (Drawable drawable : drawables) {
                if (drawable != null) {
                    drawable.setColorFilter(new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_IN));
                }
            }
            textView.setTextColor(textColor);
        }
    }

    /**
     * Returns up to max distinct articles from list that are not in pickedItems. Indexes are drawn
     * with replacement, listSize times, so it can return fewer than max even when enough
     * candidates exist. An empty list makes nextInt(0) throw, and the catch returns an empty list.
     */
    protected static ArrayList pickRandomArticles(ArrayList list, List pickedItems, int max) {
        ArrayList arrayList = new ArrayList();
        Articl articl;
        try {
            if (!isNullOrEmptyObject(list)) {
                int listSize = list.size();
                Random random = new Random();
                // The first index is drawn before the loop; each pass tests the current index and
                // then draws the next one.
                int randomPos = random.nextInt(listSize);
                for (int i = 0; i < listSize; i++) {
                    articl = (Articl) list.get(randomPos);
                    if (!arrayList.contains(articl)) {
                        if (!pickedItems.contains(articl)) {
                            arrayList.add(articl);
                        }
                    }
                    randomPos = random.nextInt(listSize);
                    // The size is checked after each draw, so the loop stops as soon as max items
                    // are collected. With max 0 the loop never reaches the check with size 0
                    // before the first add, so it can still add an item.
                    if (arrayList.size() == max) {
                        break;
                    }
                }
            }
        } catch (Exception ignored) {}

        return arrayList;
    }

    /**
     * Same random draw as pickRandomArticles but without an exclusion list; an empty list is
     * caught by the size check before nextInt is called.
     */
    protected static ArrayList pickRandomChannels(ArrayList channlList, int max) {
        ArrayList arrayList = new ArrayList();
        Channl channl;
        try {
            int listSize = channlList.size();
            if (listSize > 0) {
                Random random = new Random();
                int randomPos = random.nextInt(listSize);
                for (int i = 0; i < listSize; i++) {
                    channl = (Channl) channlList.get(randomPos);
                    if (!arrayList.contains(channl)) {
                        if (!isListEmpty(null)) {
                            throw null;
                        }
                        arrayList.add(channl);
                    }
                    randomPos = random.nextInt(listSize);
                    if (arrayList.size() == max) {
                        break;
                    }
                }
            }
        } catch (Exception ignored) {}

        return arrayList;
    }

    /**
     * Builds one ACTION_SEND intent per resolved activity, each aimed at that package. The first
     * becomes the chooser's main target, and the rest are offered as extra initial intents. When
     * nothing resolves, nothing is shown.
     */
    private void shareChooser(String chooserTitle, String title, String text) {
        try {
            List<Intent> targetShareIntents = new ArrayList<>();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(shareIntent, 0);

            if (!resInfos.isEmpty()) {
                for (ResolveInfo resInfo : resInfos) {
                    Intent targetShareIntent = new Intent(Intent.ACTION_SEND);
                    targetShareIntent.setType("text/plain");
                    targetShareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                    targetShareIntent.putExtra(Intent.EXTRA_TEXT, text);
                    targetShareIntent.setPackage(resInfo.activityInfo.packageName);
                    targetShareIntents.add(targetShareIntent);
                }
                if (targetShareIntents.size() > 0) {
                    // remove(0) takes the first intent out of the list, so the extra intents
                    // passed below do not repeat it.
                    Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), chooserTitle);
                    chooserIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[0]));

                    startActivity(chooserIntent);
                } else {
                    showToast(0, "No app found for sharing...");
                }
            }
        } catch (Exception ignored) {}
    }

    protected static boolean isLandscape(Activity activity) {
        return (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * Opens the channel's article list in single-channel mode; the channel goes in as a Parcelable
     * under the shared parcelable key.
     */
    protected static void openChannelArticles(Channl channl, NewsFeedBaseActivity activity) {
        Intent intent = new Intent(activity, ActivityArticlesForAChannel.class);

        Bundle bundle = new Bundle();

        bundle.putParcelable("info.lanletec.newsfeedutil.parcelable_key", channl);
        bundle.putBoolean("info.lanletec.newsfeedutil.is_single_channel", true);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Counts the non-empty tags and shows one fewer as "N more...", since the first tag is shown
     * elsewhere. Example: three tags give "2 more..."; zero or one tag hides the view. A null
     * array throws and the catch leaves the view unchanged.
     */
    protected static void setupTextCount(TextView textCount, String[] tags) {
        try {
            ArrayList<String> list = new ArrayList<>();
            for (String stringTag : tags) {
                if (stringTag != null && stringTag.length() > 0) {
                    list.add(stringTag);
                }
            }

            int size = list.size() - 1;
            if (size < 1) {
                if (textCount != null) {
                    textCount.setVisibility(View.GONE);
                }
            } else {
                if (textCount != null) {
                    textCount.setVisibility(View.VISIBLE);
                    textCount.setText(size + " more...");
                }
            }
        } catch (Exception ignored) {}
    }

    // Sets list padding according to screen size and orientation
    protected final void applyListPadding(View view, boolean keepVerticalPadding) {
        if (view != null) {
            // XLARGE screens get paddingMini on both sides, whatever the orientation. LARGE
            // screens get paddingSide in landscape and paddingWide in portrait. Smaller screens
            // change only in landscape, and in portrait keep whatever padding they had.
            int screenLayout = getScreenLayout();
            if (screenLayout == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                view.setPadding(paddingMini, paddingVertical, paddingMini, paddingVertical);
            } else if (getScreenLayout() == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                if (isLandscape(this)) {
                    view.setPadding(paddingSide, paddingVertical, paddingSide, paddingVertical);
                } else {
                    view.setPadding(paddingWide, paddingVertical, paddingWide, paddingVertical);
                }
            } else if (isLandscape(this)) {
                // When keepVerticalPadding is true, the view's current top and bottom padding are
                // kept and only the sides change.
                int top = keepVerticalPadding ? view.getPaddingTop() : spacingSmall;
                int bottom = keepVerticalPadding ? view.getPaddingBottom() : spacingSmall;
                view.setPadding(paddingWide, top, paddingWide, bottom);
            }
        }
    }

    /**
     * Returns null when nothing is stored or the JSON does not parse, so callers must tell that
     * apart from an empty list. WatchLaterTask creates a new list in that case.
     */
    protected final List<_VOVideoItem> loadBookmarkedVideos() {
        List<_VOVideoItem> videoList = null;
        try {
            if (prefs.contains("PREF_BOOKMARKED_VIDEOS")) {
                String json = prefs.getString("PREF_BOOKMARKED_VIDEOS", null);
                if (json != null) {
                    videoList = Arrays.asList(new Gson().fromJson(json, _VOVideoItem[].class));
                    // Arrays.asList gives a fixed-size list, so it is copied into an ArrayList;
                    // WatchLaterTask adds to and removes from the returned list.
                    videoList = new ArrayList<>(videoList);
                }
            }
        } catch (JsonSyntaxException ignored) {}
        return videoList;
    }

    /**
     * Shows the response's "status" as the alert title and the text of its HTML "results" as the
     * message. A null or empty object, or a missing key, falls back to the generic error object
     * from ApiRequest.errorResponse.
     */
    protected final void handleJsonResponse(JSONObject jsonObject) {
        new ApiRequest<>();
        JSONObject errorResponse = ApiRequest.errorResponse(null);
        try {
            if (jsonObject != null && jsonObject.length() >= 1) {
                showAlert(jsonObject.get("status").toString(), Html.fromHtml(jsonObject.get("results").toString()).toString());
            } else {
                handleJsonResponse(errorResponse);
            }
        } catch (JSONException e) {
            handleJsonResponse(errorResponse);
        }
    }

    /**
     * Builds the WHERE part of a related-articles query as a chain of "OR (...)" clauses plus an
     * ORDER BY and LIMIT 50; getRelatedArticles cuts the leading "OR". A null or empty array
     * returns "".
     */
    protected final String buildSearchFilterSql(String[] searchTermsArray, boolean includeDescription) {
        StringBuilder builder = new StringBuilder();

        if (searchTermsArray != null && searchTermsArray.length > 0) {
            for (String term : searchTermsArray) {
                // Lowercases each word and strips punctuation and common section words. The
                // replacements run in order, so "Newsflash:" becomes "newsflash", then loses
                // "news" and ends as "flash", which is kept at five letters. Quote removal also
                // keeps quotes out of the SQL literal below.
                String keyword = term.toLowerCase()
                        .replace("'", "")
                        .replace("\"", "")
                        .replace(":", "")
                        .replace(";", "")
                        .replace(",", "")
                        .replace("#", "")
                        .replace("'s", "")
                        .replace("news", "")
                        .replace("newsflash", "")
                        .replace("featured", "")
                        .replace("uncategorized", "")
                        .trim();
                // Only words of four or more characters that are not blank or "null" are
                // considered.
                if (!isNullOrBlank(keyword) && keyword.length() >= 4) {
                    // Words that are not used as search keywords when no excluded words are configured
                    final String[] searchStopWords = {
                            "aboard", "about", "above", "across", "after", "again", "against", "along", "amid", "among",
                            "around", "around", "as", "at", "before", "behind", "below", "beneath", "beside", "besides",
                            "between", "between", "beyond", "but", "by", "despite", "down", "during", "except", "onto",
                            "opposite", "outside", "inside", "over", "from", "past", "per", "plus", "regarding", "round",
                            "save", "since", "than", "through", "to", "toward", "towards", "under", "under", "underneath",
                            "up", "will", "would", "shall", "should", "been", "gets", "clean", "need", "take",
                            "speak", "say", "says", "said", "takes", "speaks", "just", "talk", "talks", "they",
                            "away", "team", "teams", "north", "must", "other", "others", "them", "themselves", "your",
                            "yourself", "yourselves", "self", "selves", "defend", "don't", "doing", "done", "does", "here",
                            "there", "their", "these", "very", "things", "what", "which", "react", "reacts", "acts",
                            "fans", "call", "calls", "beat", "beats", "third", "first", "second", "forth", "fifth",
                            "month", "year", "months", "years", "days", "black", "white", "blue", "blac", "yellow",
                            "green", "purple", "mine", "tells", "tell", "week", "weeks", "hour", "hours", "minute",
                            "minutes", "seconds", "start", "started", "stop", "stopped", "begin", "begun", "ended", "part",
                            "apart", "together", "alone", "head", "heed", "bottom", "line", "hold", "holds", "lady",
                            "ladies", "reveal", "reveals", "damn", "home", "homes", "gives", "goes", "loss", "lose",
                            "legend", "world", "interview", "update", "with", "that", "without", "those", "thus", "slams",
                            "shes", "updated", "nigerian", "nigeria", "have", "tackle", "explain", "make", "made", "most",
                            "much", "grand", "clear", "clearer", "right", "rights", "left", "middle", "top", "bottom",
                            "say", "says", "further", "latest", "latests", "sell", "sells", "member", "members", "known",
                            "know", "never", "amaze", "amazing", "amazes", "super", "another", "join", "joins", "joint",
                            "joining", "joined", "enjoin", "enjoins", "enjoined", "hear", "hears", "heard", "attend", "attends",
                            "attended", "break", "breaks", "breaking", "broken", "operate", "operates", "operation", "operating", "operated",
                            "understand", "understood", "understanding", "state", "states", "stating", "stated", "statement", "understatement", "estimate",
                            "estimated", "estimate", "estimating", "estimation", "estimated"
                    };
                    boolean isExcludedKeyword = false;
                    // A non-blank setting is parsed as a JSON array of words. A parse error leaves
                    // the list empty, and an empty list falls back to the built-in stop words
                    // below.
                    String excludedWords = syncSettings.getStoredValue("PREF_APP_EXCLUDED_WORDS");
                    List<String> exWordsList;
                    if (StringUtils.isBlankString(excludedWords)) {
                        exWordsList = null;
                    } else {
                        exWordsList = new ArrayList<>();
                        try {
                            JSONArray array = new JSONArray(excludedWords);
                            for (int i = 0; i < array.length(); i++) {
                                exWordsList.add(array.getString(i));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    if (!isNullOrEmptyObject(StringUtils.stripHtml(keyword))) {
                        // Configured words replace the built-in list entirely rather than adding
                        // to it. The comparison is exact, so a configured word must be lowercase
                        // to match the lowercased keyword.
                        if (!isListEmpty(exWordsList)) {
                            for (String excludeThis : exWordsList) {
                                if (keyword.toLowerCase().equals(excludeThis)) {
                                    isExcludedKeyword = true;
                                    break;
                                }
                            }
                        } else {
                            for (String stopWord : searchStopWords) {
                                if (keyword.toLowerCase().equals(stopWord)) {
                                    isExcludedKeyword = true;
                                    break;
                                }
                            }
                        }
                    }
                    // Example: "Fuel price rise" gives "OR (lower(articl_headlne) LIKE '%fuel%')
                    // OR (... '%price%') OR (... '%rise%')". With includeDescription, each word
                    // also gets a description clause.
                    if (!isExcludedKeyword) {
                        builder.append("OR (lower(articl_headlne) LIKE '%")
                                .append(keyword)
                                .append("%') ");

                        if (includeDescription) {
                            builder.append("OR (lower(articl_descrip) LIKE '%")
                                    .append(keyword)
                                    .append("%') ");
                        }
                    }
                }
            }
            // Added once after the loop whenever the array is non-empty, even if every word was
            // dropped, so the result always ends with the order and the 50-row limit.
            builder.append(" ORDER BY articl_pubdate DESC LIMIT 50 ");
        }

        return builder.toString();
    }

    /**
     * Takes the first category whose headline matches, loads that category's channels and starts
     * ArticleLoadTask in category mode. No matching category makes get(0) throw, and the catch
     * leaves the screen as it is.
     */
    protected final void openCategory(String categoryTitle) {
        try {
            ArrayList list = channelDao.getByCategory(((Catgry) categoryDao.getByHeadline(categoryTitle).get(0)).get_id());

            sourceKey = "info.lanletec.newsfeedutil.articles_for_a_category";
            FeedUtils.executeParallel(new ArticleLoadTask(sourceKey, false, list), new String[0]);
        } catch (Exception ignored) {}
    }

    /**
     * Looks in parentView when one is given and in the activity's layout otherwise; when the
     * notice view is not found, nothing changes.
     */
    protected final void setNoticeVisible(ViewGroup parentView, boolean show) {
        View noticeLayout = (LinearLayout) ((parentView == null) ? findViewById(2131362337) : parentView.findViewById(2131362337));

        if (noticeLayout != null) {
            if (show) {
                noticeLayout.setVisibility(View.VISIBLE);
            } else {
                noticeLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The checkbox state decides the flag: checked writes "Y" to the channel object and unchecked
     * writes null. The object is changed before the background update, so it shows the new state
     * even if the write fails.
     */
    protected final void toggleChannelBookmark(CheckBox checkBox, TextView buttonView, Channl channl, boolean refreshAfter) {
        if (checkBox.isChecked()) {
            channl.setChannl_bookmrk("Y");
            FeedUtils.executeParallel(new AddToLibraryTask(buttonView, refreshAfter), channl);
        } else {
            channl.setChannl_bookmrk(null);
            FeedUtils.executeParallel(new RemoveFromLibraryTask(buttonView, refreshAfter), channl);
        }
    }

    /**
     * Makes two blocking network calls and so must run off the main thread: first the channel's
     * uploads playlist, then up to 26 items from it. Any failure returns the videos collected so
     * far, which may be none.
     */
    protected final ArrayList fetchChannelVideos(Channl videoChannel) {
        ArrayList<_VOVideoItem> videos = new ArrayList<>();

        try {
            String[] urlArray = videoChannel.getChannl_feedurl().split("/");

            // The last two path segments of the feed URL choose the lookup: ".../user/abc"
            // searches by username "abc", and ".../channel/abc" by channel id. Any other segment
            // sets neither filter.
            String lookUpOn = urlArray[urlArray.length - 2];
            String username = urlArray[urlArray.length - 1];

            // The application name is the app-name string lowercased with spaces turned into
            // hyphens, so "My App" becomes "my-app".
            youTubeService = new YouTube.Builder(new NetHttpTransport(),
                    new JacksonFactory(), new EmptyRequestInitializer())
                    .setRootUrl(youTubeRootUrl).setApplicationName(getString(2131951681).replace(" ", "-").toLowerCase()).build();

            final String apiKey = DeveloperKey.getDeveloperKey(this);

            // Look up the channel's uploads playlist
            YouTube.Channels.List uploadsList = youTubeService.channels().list("contentDetails");
            uploadsList.setKey(apiKey);
            if (lookUpOn.equalsIgnoreCase("user")) {
                uploadsList.setForUsername(username);
            } else if (lookUpOn.equalsIgnoreCase("channel")) {
                uploadsList.setId(username);
            }
            uploadsList.setFields("items/contentDetails");
            List<Channel> channels = uploadsList.execute().getItems();
            // Only the first returned channel is used; with no channels the method returns an
            // empty list.
            if (channels != null && channels.size() > 0) {
                int i = 0;
                String uPlaylistId = channels.get(0).getContentDetails().getRelatedPlaylists().getUploads();

                YouTube.PlaylistItems.List getPlaylistItems = youTubeService.playlistItems().list("id,contentDetails,snippet");
                getPlaylistItems.setKey(apiKey);
                getPlaylistItems.setPlaylistId(uPlaylistId);
                getPlaylistItems.setFields("items(contentDetails/videoId,snippet/title,snippet/publishedAt,snippet/channelTitle,snippet/thumbnails/default/url)");
                getPlaylistItems.setMaxResults(26L);
                PlaylistItemListResponse playlistItemListResponse = getPlaylistItems.execute();

                for (PlaylistItem playlistItem : playlistItemListResponse.getItems()) {
                    _VOVideoItem videoItem = new _VOVideoItem();

                    // The standard thumbnail is preferred and the default one is the fallback. The
                    // fields mask here asks only for default URLs, so the fallback is the usual
                    // path.
                    Thumbnail thumbnail = playlistItem.getSnippet().getThumbnails().getStandard();
                    if (thumbnail == null) {
                        thumbnail = playlistItem.getSnippet().getThumbnails().getDefault();
                    }
                    String videoId = playlistItem.getContentDetails().getVideoId();
                    String videoThumbnail = thumbnail.getUrl();
                    String videoTitle = playlistItem.getSnippet().getTitle();
                    String videoDate = playlistItem.getSnippet().getPublishedAt().toString();
                    String channelId = playlistItem.getSnippet().getChannelId();
                    String channelTitle = playlistItem.getSnippet().getChannelTitle();

                    // Item ids count up from 0 in the order the API returns the playlist items.
                    videoItem.setItemId(i);
                    videoItem.setTitle(videoId);
                    videoItem.setThumbnailUrl(videoTitle);
                    videoItem.setDuration(videoThumbnail);
                    videoItem.setVideoUrl(videoDate);
                    videoItem.setEmbedCode(channelId);
                    videoItem.setViewCount(channelTitle);
                    videoItem.clearDescription();

                    videos.add(videoItem);
                    i++;
                }
            }
        } catch (Exception ignored) {}

        return videos;
    }

    /**
     * The channel is built in memory with headline, feed and logo, and the stored channel's id.
     */
    protected final void openChannel(String headline, String feed, String logo) {
        // The headline must match a stored channel. Otherwise get(0) throws straight to the
        // caller, since this method has no try.
        ArrayList<Channl> list = new ArrayList<>();

        Channl channl = new Channl();
        channl.set_id(((Channl) channelDao.getByHeadline(headline).get(0)).get_id());
        channl.setChannl_headlne(headline);
        channl.setChannl_feedurl(feed);
        channl.setChannl_imgeurl(logo);
        list.add(channl);

        sourceKey = "info.lanletec.newsfeedutil.articles_for_a_channel";
        FeedUtils.executeParallel(new ArticleLoadTask(sourceKey, false, list), new String[0]);
    }

    /**
     * YouTube watch links get the Watch Later menu and other links get the share menu. In the
     * share menu the refresh entry is hidden. In the Watch Later menu, showRemoveButton true hides
     * the add entry and false hides the remove entry, so only one of the two is offered.
     */
    protected final void showVideoMenu(ImageView imageView, String headline, String videoLink, _VOVideoItem videoItem, boolean showRemoveButton) {
        androidx.appcompat.widget.PopupMenu popup = new androidx.appcompat.widget.PopupMenu(this, imageView);

        if (!videoLink.contains("https://www.youtube.com/watch?v=")) {
            popup.getMenuInflater().inflate(2131689483, popup.getMenu());

            MenuItem refresh = popup.getMenu().findItem(2131361860);
            if (refresh != null) {
                refresh.setVisible(false);
            }

            MenuItem whatsApp = popup.getMenu().findItem(2131361868);
            if (whatsApp != null) {
                tintDrawable(whatsApp.getIcon());
            }

            MenuItem facebook = popup.getMenu().findItem(2131361865);
            if (facebook != null) {
                tintDrawable(facebook.getIcon());
            }

            MenuItem twitter = popup.getMenu().findItem(2131361867);
            if (twitter != null) {
                tintDrawable(twitter.getIcon());
            }

            MenuItem mail = popup.getMenu().findItem(2131361864);
            if (mail != null) {
                tintDrawable(mail.getIcon());
            }

            MenuItem share = popup.getMenu().findItem(2131361866);
            if (share != null) {
                tintDrawable(share.getIcon());
            }

        } else {
            popup.getMenuInflater().inflate(2131689485, popup.getMenu());
            MenuItem share = popup.getMenu().findItem(2131361863);
            if (share != null) {
                tintDrawable(share.getIcon());
            }

            MenuItem remove = popup.getMenu().findItem(2131361874);
            if (remove != null) {
                tintDrawable(remove.getIcon());
            }

            MenuItem hidden;
            if (showRemoveButton) {
                hidden = popup.getMenu().findItem(2131361873);
            } else {
                hidden = popup.getMenu().findItem(2131361874);
            }
            if (hidden != null) {
                hidden.setVisible(false);
            }
        }

        // Clicks go to handleMenuItem with the headline, link and video item captured here, and
        // are always reported as handled.
        popup.setOnMenuItemClickListener(item -> {
            handleMenuItem(item, headline, videoLink, videoItem);
            return true;
        });

        // Dismissing the popup brings the system bars back in the channel viewer, so they are
        // hidden again for that screen only.
        popup.setOnDismissListener(menu -> {
            if (this instanceof ActivityVChannelViewer) {
                hideSystemUi();
            }
        });

        // Forces the popup menu to show item icons
        try {
            // Reads PopupMenu's private mPopup field by reflection and calls
            // setForceShowIcon(true) on it. If the field or the method is not there, the exception
            // is swallowed and the menu shows without icons.
            Field[] fields = androidx.appcompat.widget.PopupMenu.class.getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, Boolean.TRUE);
                    break;
                }
            }
        } catch (Exception ignored) {}

        popup.show();
    }

    protected final void loadThumbnail(ImageView imageView, String videoId) {
        try {
            // YouTubeThumbnailView extends ImageView, so it has to be tested first; plain image
            // views get the placeholder instead.
            if (imageView instanceof YouTubeThumbnailView) {
                ((YouTubeThumbnailView) imageView).initialize(DeveloperKey.getDeveloperKey(this), new ThumbnailLoadListener(this, videoId));
            } else if (imageView instanceof ImageView) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setBackgroundColor(ContextCompat.getColor(this, 2131099654));
                imageView.setImageResource(2131231054);
            }
        } catch (Exception ignored) {}
    }

    /**
     * Runs a blocking search and so must be called off the main thread. When relatedVideoId is
     * set, the search is limited to related videos with 20 results; otherwise it returns up to 50,
     * ordered by date. Errors return what was collected, usually an empty list.
     */
    protected final ArrayList searchVideos(String searchQuery) {
        ArrayList<_VOVideoItem> videos = new ArrayList<>();

        try {
            youTubeService = new YouTube.Builder(new NetHttpTransport(),
                    new JacksonFactory(), new NoOpRequestInitializer())
                    .setRootUrl(youTubeRootUrl).setApplicationName(getString(2131951681).replace(" ", "-").toLowerCase()).build();

            final String apiKey = DeveloperKey.getDeveloperKey(this);

            YouTube.Search.List searchList = youTubeService.search().list("id,snippet");
            searchList.setKey(apiKey);
            searchList.setQ(searchQuery);
            searchList.setType("video");
            searchList.setOrder("date");
            searchList.setFields("items(id/kind,id/videoId,snippet/title,snippet/publishedAt,snippet/thumbnails/default/url)");
            // Reads the field set by setRelatedVideoId, so a related id left over from an earlier
            // search still applies until it is cleared.
            String relatedId = relatedVideoId;
            if (relatedId != null) {
                searchList.setRelatedToVideoId(relatedId);
                searchList.setMaxResults(20L);
            } else {
                searchList.setMaxResults(50L);
            }
            searchList.setOrder("date");

            SearchListResponse searchListResponse = searchList.execute();

            int i = 0;
            // Items are filled in the same layout as in fetchChannelVideos, so both methods
            // produce lists that the same adapters and sortVideosDescending can use.
            for (SearchResult searchItem : searchListResponse.getItems()) {
                _VOVideoItem videoItem = new _VOVideoItem();

                ResourceId id = searchItem.getId();

                Thumbnail thumbnail = searchItem.getSnippet().getThumbnails().getStandard();
                if (thumbnail == null) {
                    thumbnail = searchItem.getSnippet().getThumbnails().getDefault();
                }
                String videoId = id.getVideoId();
                String videoThumbnail = thumbnail.getUrl();
                String videoTitle = searchItem.getSnippet().getTitle();
                String videoDate = searchItem.getSnippet().getPublishedAt().toString();
                String channelId = searchItem.getSnippet().getChannelId();
                String channelTitle = searchItem.getSnippet().getChannelTitle();

                videoItem.setItemId(i);
                videoItem.setTitle(videoId);
                videoItem.setThumbnailUrl(videoTitle);
                videoItem.setDuration(videoThumbnail);
                videoItem.setVideoUrl(videoDate);
                videoItem.setEmbedCode(channelId);
                videoItem.setViewCount(channelTitle);
                videoItem.clearDescription();

                videos.add(videoItem);
                i++;
            }
        } catch (GoogleJsonResponseException e) {
            e.getDetails().getCode();
            e.getDetails().getMessage();
        } catch (IOException e) {
            Objects.toString(e.getCause());
            e.getMessage();
        } catch (Exception ignored) {}

        return videos;
    }

    /**
     * A null channel list is fine here, because the my-channels mode in ArticleLoadTask reads
     * subscribed channels from the store instead.
     */
    protected final void openMyChannels() {
        sourceKey = "info.lanletec.newsfeedutil.articles_in_my_channels";
        try {
            FeedUtils.executeParallel(new ArticleLoadTask(sourceKey, false, null), new String[0]);
        } catch (Exception ignored) {}
    }

    /**
     * Showing only makes the header visible; hiding also stops the swipe-refresh spinner, so one
     * call ends both indicators.
     */
    public final void setLoadingIndicator(boolean show) {
        try {
            if (show) {
                if (headerLayout != null) {
                    headerLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (headerLayout != null) {
                    headerLayout.setVisibility(View.GONE);
                }
                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(false);
                }
            }
        } catch (Exception ignored) {}
    }

    /**
     * The parameter is already a YouTubeThumbnailView, so a non-null view always takes the first
     * branch. A null view fails both instanceof checks and is left alone.
     */
    protected final void loadThumbnail(YouTubeThumbnailView thumbnailView, NewsFeedAdapter newsFeedAdapter, String videoId) {
        try {
            if (thumbnailView instanceof YouTubeThumbnailView) {
                thumbnailView.initialize(DeveloperKey.getDeveloperKey(this), new ThumbnailInitListener(this, videoId, newsFeedAdapter));
            } else if (thumbnailView instanceof ImageView) {
                thumbnailView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                thumbnailView.setBackgroundColor(ContextCompat.getColor(this, 2131099654));
                thumbnailView.setImageResource(2131231054);
            }
        } catch (Exception ignored) {}
    }

    /**
     * Requests fullscreen on the decor view and hides the toolbar; showVideoMenu calls this again
     * when a popup closes in the channel viewer.
     */
    protected final void hideSystemUi() {
        try {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            if (toolbar != null) {
                toolbar.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {}
    }

    /**
     * Unlike openMyChannels, this is not wrapped in a try, so an exception while starting the task
     * reaches the caller.
     */
    protected final void openReadingList() {
        sourceKey = "info.lanletec.newsfeedutil.articles_in_my_reading_list";
        FeedUtils.executeParallel(new ArticleLoadTask(sourceKey, false, null), new String[0]);
    }

    /**
     * Precedence groups this as (before API 33 and write permission not granted) OR !dataModeAllowsImages()
     * OR key "X", and any one makes it true. ChannelRelatedTask passes the negation to
     * setShowImages, so images load only when none holds. Example: key "W" with only mobile data
     * gives true here and no images.
     */
    protected final boolean shouldHideImages() {
        return AppInfo.isPreApi33
                && ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED
                || !dataModeAllowsImages() || getDataMode().equals("X");
    }

    /**
     * Only stops a spinner that is running, which makes calling it several times harmless.
     */
    protected final void stopRefreshing() {
        if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Sets up the RecyclerView field. In landscape it may override the span count and always
     * forces fullWidth for the spacing decoration; horizontal lists get snapping and a touch
     * interceptor.
     */
    protected final void setupRecyclerView(ViewGroup parentView, RecyclerView.Adapter adapter, int spanCount, boolean fullWidth, boolean keepSpanCount, int viewId, boolean addDivider, boolean addSpacing, boolean nestedScrolling, boolean horizontal) {
        if (isLandscape(this)) {
            if (!keepSpanCount) {
                // The && binds before the ||, so 3 columns are used when the screen is neither
                // small/normal nor LARGE, or fullWidth is set, or the channels tab is shown.
                // Example: a LARGE tablet in landscape, not full width, off the channels tab, gets
                // 2.
                if (!isSmallScreen() && getScreenLayout() != Configuration.SCREENLAYOUT_SIZE_LARGE || fullWidth || isChannelsTab(selectedViewTitle)) {
                    spanCount = 3;
                } else {
                    spanCount = 2;
                }
            }
            fullWidth = true;
        }
        LinearLayoutManager layoutManager = new ScrollGridLayoutManager(this, spanCount, !horizontal ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL, nestedScrolling);
        // 0 picks the default list id, which the seven-argument overload relies on.
        if (viewId == 0) {
            viewId = 2131362419;
        }

        // The view must exist under the given parent or in the layout; otherwise the next line
        // throws to the caller, as there is no try.
        recyclerView = (RecyclerView) ((parentView == null) ? findViewById(viewId) : parentView.findViewById(viewId));
        recyclerView.setNestedScrollingEnabled(nestedScrolling);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.getItemDecorationCount();

        // The spacing decoration is added only when the list has no decoration yet, so repeated
        // setup does not stack spacing. The divider below is added on every call that asks for it.
        if (addSpacing && recyclerView.getItemDecorationCount() < 1) {
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(itemSpacing, fullWidth));
        }
        if (addDivider) {
            recyclerView.addItemDecoration(new androidx.recyclerview.widget.DividerItemDecoration(this, androidx.recyclerview.widget.DividerItemDecoration.VERTICAL));
        }
        if (horizontal) {
            layoutManager.setInitialPrefetchItemCount(3);
            recyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        recyclerView.setAdapter(adapter);

        if (horizontal) {
            androidx.recyclerview.widget.SnapHelper snapHelper = new androidx.recyclerview.widget.LinearSnapHelper();
            // LinearSnapHelper throws when a fling listener is already set, so it is cleared
            // before attaching; this lets the same list be set up again.
            recyclerView.setOnFlingListener(null);
            snapHelper.attachToRecyclerView(recyclerView);
            recyclerView.addOnItemTouchListener(new TouchInterceptor(this));
        }
    }

    /**
     * Must run before setLoadingIndicator can show or hide anything, since it assigns
     * headerLayout.
     */
    protected final void bindHeader(View parentView) {
        if (parentView != null) {
            headerLayout = (LinearLayout) parentView.findViewById(2131362262);
        } else {
            headerLayout = (LinearLayout) findViewById(2131362262);
        }
    }

    /**
     * Sorts in place, newest first, by plain string comparison of the publish dates, which gives
     * date order only for year-first text of equal width. Blank or "null" dates become "" and go
     * after every non-empty date.
     */
    protected final void sortArticlesByDescendingDate(List<Articl> articlList) {
        if (!isListEmpty(articlList)) {
            Collections.sort(articlList, Collections.reverseOrder(new Comparator() {
                @Override
                public int compare(Object articleItem, Object articleItem2) {
                    String date1 = ((Articl) articleItem).getArticl_pubdate();
                    String date2 = ((Articl) articleItem2).getArticl_pubdate();

                    if (isNullOrBlank(date1)) {
                        date1 = "";
                    }
                    if (isNullOrBlank(date2)) {
                        date2 = "";
                    }
                    return (date1.compareTo(date2));
                }
            }));
        }
    }

    /**
     * Vertical list with the default view id and no divider.
     */
    protected final void setupRecyclerView(ViewGroup parentView, RecyclerView.Adapter adapter, int spanCount, boolean fullWidth, boolean keepSpanCount, boolean addSpacing, boolean nestedScrolling) {
        setupRecyclerView(parentView, adapter, spanCount, fullWidth, keepSpanCount, 0, false, addSpacing, nestedScrolling, false);
    }

    /**
     * Finds the refresh layout under parentView, or in the activity when none is given, and gives
     * its spinner three colors; the refresh listener is attached separately by
     * setupRefreshListener.
     */
    protected final void setupSwipeRefresh(View parentView) {
        try {
            if (parentView != null) {
                swipeRefresh = (SwipeRefreshLayout) parentView.findViewById(2131362201);
            } else {
                swipeRefresh = (SwipeRefreshLayout) findViewById(2131362201);
            }

            if (swipeRefresh != null) {
                final int firstColor = ContextCompat.getColor(this, 2131100413);
                final int secondColor = ContextCompat.getColor(this, 2131099782);
                final int thirdColor = ContextCompat.getColor(this, 2131099698);

                swipeRefresh.setColorSchemeColors(firstColor, secondColor, thirdColor);
            }
        } catch (Exception ignored) {}
    }

    /**
     * articlesForViewPager must line up row for row with the adapter, since the adapter position
     * is used as an index into it. The listener reads the recyclerView field when clicked, not
     * when attached.
     */
    protected final void attachArticleClick(NewsFeedAdapter newsFeedAdapter, List<Articl> articlesForViewPager, String sourceMode, boolean adapterMode) {
        newsFeedAdapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    int recyclerViewPosition = recyclerView.getChildAdapterPosition(view);
                    setClickedPosition(recyclerViewPosition);
                    final Articl articl = articlesForViewPager.get(recyclerViewPosition);
                    final String articleLink = articl.getArticl_publink();
                    // Keeps only real articles (id > 0) so the viewer's position ignores ad,
                    // footer and header rows.
                    List<Articl> cleanArticles = new ArrayList<>();
                    for (Articl dirtyArticle : articlesForViewPager) {
                        if (dirtyArticle.get_id() > 0) {
                            cleanArticles.add(dirtyArticle);
                        }
                    }
                    // Finds the tapped article's link among the real articles. Example: rows
                    // [header -502, A, ad, B] with B tapped at position 3 give position 1 among
                    // [A, B]. A blank or unmatched link falls back to the adapter position.
                    int newPosition = 0;
                    while (true) {
                        if (newPosition >= cleanArticles.size()) {
                            newPosition = recyclerViewPosition;
                            break;
                        }
                        if (!isNullOrBlank(articleLink) && articleLink.equals(cleanArticles.get(newPosition).getArticl_publink())) {
                            break;
                        }
                        newPosition++;
                    }
                    openArticle(NewsFeedBaseActivity.this, articlesForViewPager, articl, newPosition, sourceMode, getSourceKey(), adapterMode);
                } catch (Exception ignored) {}
            }
        });
    }

    /**
     * Reads the stored row, not the object passed in, so only a saved "Y" (any case) counts; a
     * missing row or an error gives false.
     */
    protected final boolean isArticleBookmarked(Articl articl) {
        boolean isBookmarked = false;
        try {
            ArrayList list = articleDao.getById(articl.get_id());
            if (!isListEmpty(list)) {
                String stringFlag = ((Articl) list.get(0)).getArticl_bookmrk();

                if (!isNullOrBlank(stringFlag) && stringFlag.equalsIgnoreCase("Y")) {
                    isBookmarked = true;
                }
            }
        } catch (Exception ignored) {}

        return isBookmarked;
    }

    protected final Menu getOptionsMenu() {
        return menu;
    }

    /**
     * An empty result list is not caught by isNullOrEmptyObject, but get(0) then throws and the
     * catch returns false, so the outcome matches isArticleBookmarked.
     */
    protected final boolean isChannelBookmarked(Channl channel) {
        boolean isBookmarked = false;
        try {
            ArrayList list = channelDao.getById(channel.get_id());
            if (!isNullOrEmptyObject(list)) {
                String stringFlag = ((Channl) list.get(0)).getChannl_bookmrk();

                if (!isNullOrBlank(stringFlag) && stringFlag.equalsIgnoreCase("Y")) {
                    isBookmarked = true;
                }
            }
        } catch (Exception ignored) {}

        return isBookmarked;
    }

    /**
     * Asks only before API 33 and only while the permission is missing. When a rationale should be
     * shown, it first appears as a long toast. Both paths use request code 1, which
     * onRequestPermissionsResult answers.
     */
    protected final void requestStoragePermission(String rationale) {
        try {
            if (AppInfo.isPreApi33 && ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    showToast(1, rationale);
                    ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                }
            }
        } catch (Exception ignored) {}
    }

    protected final void saveArticlesForViewPager(List<Articl> articlesForViewPager) {
        Gson gson = null;
        try {
            // Only fields marked @Expose are written; loadArticlesFromPrefs reads them back and
            // keeps rows with id > 0.
            gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        } catch (Exception ignored) {}
        String json = gson.toJson(articlesForViewPager);

        // apply writes asynchronously, but a later read from the same preferences object in this
        // process already sees the new value.
        prefsEditor.putString("PREF_ARTICLES_FOR_VIEWPAGER", json).apply();
        prefs.getString("PREF_ARTICLES_FOR_VIEWPAGER", null);
    }

    /**
     * Active channels of content type 0 with bookmark flag 'Y', ordered by headline; an error
     * gives an empty list.
     */
    protected final ArrayList getBookmarkedChannels() {
        ArrayList list = new ArrayList<>();
        try {
            final String filterSql = " channl_contypc = 0"
                    + ""
                    + " AND channl_isactve = 1 AND channl_bookmrk = 'Y' ORDER BY channl_headlne";
            list = channelDao.query(filterSql);
        } catch (Exception ignored) {}

        return list;
    }

    /**
     * Same lookup as isChannelBookmarked but on the subscription flag; an empty result or any
     * error gives false.
     */
    protected final boolean isChannelSubscribed(Channl channel) {
        boolean isSubscribed = false;
        try {
            ArrayList list = channelDao.getById(channel.get_id());
            if (!isNullOrEmptyObject(list)) {
                String stringFlag = ((Channl) list.get(0)).getChannl_subscrb();

                if (!isNullOrBlank(stringFlag) && stringFlag.equalsIgnoreCase("Y")) {
                    isSubscribed = true;
                }
            }
        } catch (Exception ignored) {}

        return isSubscribed;
    }

    /**
     * Keeps the list-view checkbox in step with the stored preference; a menu without that item is
     * left alone.
     */
    protected final void updateListViewMenuItem(Menu optionsMenu) {
        MenuItem item = optionsMenu.findItem(2131361856);
        if (item != null) {
            item.setChecked(isListView());
        }
    }

    protected final void saveBookmarkedVideos(List<_VOVideoItem> videosArrayList) {
        try {
            // serializeNulls writes empty fields as explicit nulls, and loadBookmarkedVideos reads
            // the same key back with Gson.
            String json = new GsonBuilder().serializeNulls().create().toJson(videosArrayList);

            prefsEditor.putString("PREF_BOOKMARKED_VIDEOS", json).apply();
        } catch (Exception ignored) {}
    }

    /**
     * Keeps categories of the given content type whose active flag is 1, in the order the store
     * returns them.
     */
    protected final ArrayList getActiveCategories(int dataType) {
        ArrayList<Catgry> list = new ArrayList<>();
        try {
            ArrayList categories = categoryDao.getByContentType(dataType);
            if (!isListEmpty(categories)) {
                for (Catgry category : (ArrayList<Catgry>) categories) {
                    if (category.getCatgry_isactve() == 1) {
                        list.add(category);
                    }
                }
            }
        } catch (Exception ignored) {}

        return list;
    }

    /**
     * Reads the night bits of the current configuration, so the answer follows the mode applied by
     * applyNightMode.
     */
    protected final boolean isDarkMode() {
        return ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES);
    }

    /**
     * setupToolbar must have run first, since toolbar is not null-checked here.
     */
    public final void refreshTitle() {
        toolbar.setTitle(screenTitle);
    }

    protected final void tintDrawable(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        // Only dark mode changes the drawable; in light mode an earlier filter stays in place.
        if (isDarkMode()) {
            final int textColor = ContextCompat.getColor(this, 2131099735);
            drawable.setColorFilter(new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_IN));
        }
    }

    /**
     * Active channels of the content type. A blank category id keeps them all; otherwise only
     * channels whose category equals the parsed id. A non-numeric id makes parseInt throw on the
     * first active channel, and the catch returns what was collected so far.
     */
    protected final ArrayList getChannelsByCategory(int dataType, String categoryId) {
        ArrayList<Channl> list = new ArrayList<>();
        try {
            ArrayList channels = channelDao.getByContentType(dataType);
            if (!isListEmpty(channels)) {
                for (Channl channel : (ArrayList<Channl>) channels) {
                    if (channel.getChannl_isactve() == 1) {
                        if (isNullOrBlank(categoryId)) {
                            list.add(channel);
                            continue;
                        }
                        // The blank test repeats the one above, so only a non-blank id reaches the
                        // parse.
                        if (!isNullOrBlank(categoryId) && channel.getChannl_catgryc() == Integer.parseInt(categoryId)) {
                            list.add(channel);
                        }
                    }
                }
            }
        } catch (Exception ignored) {}

        return list;
    }

    /**
     * Small and normal size classes count as small; large and extra-large do not.
     */
    protected final boolean isSmallScreen() {
        return getScreenLayout() == Configuration.SCREENLAYOUT_SIZE_NORMAL || getScreenLayout() == Configuration.SCREENLAYOUT_SIZE_SMALL;
    }

    /**
     * Sets up the five tabs. Each selected tab gets the selected text style and a fixed tint, and
     * each other tab the plain style with a theme-dependent tint. The casts below mean only
     * ActivityMainn can call this; other subclasses get a ClassCastException.
     */
    protected final void setupTabs() {
        // The unselected tint follows the night mode; selected tabs use one fixed color in both
        // modes.
        int textViewColor = (isDarkMode()) ? 2131099735 : 2131099655;
        (firstTab = (TextView) findViewById(2131362192)).setText(getString(2131952050));
        if (isSearchTab(selectedViewTitle)) {
            TextViewCompat.setTextAppearance(firstTab, 2132018288);
            tintTextView(firstTab, 2131230941, 2131099720);
        } else {
            TextViewCompat.setTextAppearance(firstTab, 2132018289);
            tintTextView(firstTab, 2131230941, textViewColor);
        }
        ActivityMainn mainActivity = (ActivityMainn) this;
        firstTab.setOnClickListener(new FirstTabClickListener(mainActivity));

        TextView topTab = (TextView) findViewById(2131362193);
        // The top tab appears only when content type 1 has at least one active channel.
        if (!isListEmpty(getChannelsByCategory(1, null))) {
            topTab.setVisibility(View.VISIBLE);
            topTab.setText(getString(2131952056));
            if (isTopTab(selectedViewTitle)) {
                TextViewCompat.setTextAppearance(topTab, 2132018288);
                tintTextView(topTab, 2131230958, 2131099720);
            } else {
                TextViewCompat.setTextAppearance(topTab, 2132018289);
                tintTextView(topTab, 2131230958, textViewColor);
            }
            topTab.setOnClickListener(new TopTabClickListener(mainActivity, topTab));
        } else {
            topTab.setVisibility(View.GONE);
        }

        TextView secondTab = (TextView) findViewById(2131362191);
        secondTab.setText(getString(2131952038));
        if (isSecondTab(selectedViewTitle)) {
            TextViewCompat.setTextAppearance(secondTab, 2132018288);
            tintTextView(secondTab, 2131230936, 2131099720);
        } else {
            TextViewCompat.setTextAppearance(secondTab, 2132018289);
            tintTextView(secondTab, 2131230936, textViewColor);
        }
        secondTab.setOnClickListener(new SecondTabClickListener(mainActivity, secondTab));

        TextView channelsTab = (TextView) findViewById(2131362189);
        channelsTab.setText(getString(2131952024));
        if (isChannelsTab(selectedViewTitle)) {
            TextViewCompat.setTextAppearance(channelsTab, 2132018288);
            tintTextView(channelsTab, 2131230930, 2131099720);
        } else {
            TextViewCompat.setTextAppearance(channelsTab, 2132018289);
            tintTextView(channelsTab, 2131230930, textViewColor);
        }
        channelsTab.setOnClickListener(new ChannelsTabClickListener(mainActivity, channelsTab));

        TextView sectionsTab = (TextView) findViewById(2131362188);
        sectionsTab.setText(getString(2131952023));
        if (isThirdTab(selectedViewTitle)) {
            TextViewCompat.setTextAppearance(sectionsTab, 2132018288);
            tintTextView(sectionsTab, 2131230916, 2131099720);
        } else {
            TextViewCompat.setTextAppearance(sectionsTab, 2132018289);
            tintTextView(sectionsTab, 2131230916, textViewColor);
        }
        sectionsTab.setOnClickListener(new SectionsTabClickListener(mainActivity, sectionsTab));
    }

    /**
     * Opens the URL with whatever app handles ACTION_VIEW. If no app does, the exception is
     * swallowed and nothing happens.
     */
    protected final void openUrl(String url) {
        try {
            new File(FeedUtils.getCacheFile(this, "thumbnails") + File.separator + url);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (Exception ignored) {}
    }

    /**
     * Content type 0 with no category filter.
     */
    protected final ArrayList getAllChannels() {
        return getChannelsByCategory(0, null);
    }

    /**
     * Resumes each of the four banners that was found; banners never looked up stay null and are
     * skipped.
     */
    protected final void resumeAds() {
        BaseAdView adView1 = this.bannerAd1;
        if (adView1 != null) {
            adView1.resume();
        }
        BaseAdView adView2 = this.bannerAd2;
        if (adView2 != null) {
            adView2.resume();
        }
        BaseAdView adView3 = this.bannerAd3;
        if (adView3 != null) {
            adView3.resume();
        }
        BaseAdView adView4 = this.bannerAd4;
        if (adView4 != null) {
            adView4.resume();
        }
    }

    /**
     * Hands the last saved scroll position to the retained fragment, so it outlives a
     * configuration change.
     */
    protected final void saveScrollPosition() {
        try {
            RetainedFragment fragment = this.retainedFragment;
            if (fragment != null) {
                fragment.setSavedScrollPosition(scrollPosition);
            }
        } catch (Exception ignored) {}
    }

    /**
     * View mode is stored as an int, 1 by default; getViewModeTitle maps 1 to 5 to tab titles.
     */
    protected final int getViewMode() {
        return prefs.getInt("info.lanletec.newsfeedutil.PREF_APP_VIEW_MODE", 1);
    }

    protected final boolean isChannelsDrawerItem(_VODrawerItem drawerItem) {
        return drawerItem != null && drawerItem.getTitle().equals(getString(2131952024));
    }

    /**
     * Writes the pager page, menu item id and view title; restoreState reads the same keys back.
     */
    protected final void saveState(Bundle state) {
        if (viewPager != null) {
            state.putInt("info.lanletec.newsfeedutil.state_selected_hightlights_viewpager_position", viewPager.getCurrentItem());
        }

        if (selectedMenuItem != null) {
            state.putInt("info.lanletec.newsfeedutil.state_selected_menuitem_id", selectedMenuItem.getItemId());
        }

        if (selectedViewTitle != null) {
            state.putString("info.lanletec.newsfeedutil.STATE_SELECTED_VIEW_TITLE", selectedViewTitle);
        }
    }

    protected final boolean isBookmarked() {
        return bookmarkFlag;
    }

    protected final boolean isChannelsTab(String tabTitle) {
        return tabTitle != null && tabTitle.equals(getString(2131952024));
    }

    /**
     * Saves the pager page both to the field and to preferences, and records the article grid's
     * first visible row.
     */
    protected final void saveViewPagerPosition() {
        try {
            if (viewPager != null) {
                highlightsPosition = viewPager.getCurrentItem();
                prefsEditor.putInt("PREF_VIEWPAGER_TAB_POSITION", highlightsPosition).apply();
            }

            if (articleGrid != null) {
                scrollPosition = articleGrid.getFirstVisiblePosition();
            }
        } catch (Exception ignored) {}
    }

    /**
     * Prefers the stored full text when its link matches the article's link, ignoring case;
     * otherwise it returns the article's own content. A null article or any error gives null.
     */
    public final String getArticleContent(Articl article) {
        try {
            if (!isNullOrEmptyObject(article)) {
                ArrayList list = artextStore.getByArticle(article.get_id());
                if (!isListEmpty(list)) {
                    Artext artext = (Artext) list.get(0);
                    if (article.getArticl_publink().equalsIgnoreCase(artext.getArtext_publink())) {
                        return artext.getArtext_content();
                    }
                }
                return article.getArticl_content();
            }
        } catch (Exception ignored) {}
        return null;
    }

    protected final boolean isSearchTab(String tabTitle) {
        return tabTitle != null && tabTitle.equals(getString(2131952036));
    }

    protected final void setMenu(Menu menu) {
        this.menu = menu;
    }

    /**
     * Collects the two newest articles of each channel, sorts them together newest first and
     * returns the first 52.
     */
    public final ArrayList getRecentArticles(ArrayList channelList) {
        ArrayList<Articl> articleList = new ArrayList<>();
        ArrayList list = new ArrayList<>();
        try {
            Iterator iterator = channelList.iterator();
            int i;
            while (true) {
                boolean hasNext = iterator.hasNext();
                // i is reset before each hasNext test, so it is 0 both for each channel's inner
                // loop and when the outer loop ends.
                i = 0;
                if (!hasNext) {
                    break;
                }
                Channl channl = (Channl) iterator.next();
                ArrayList channelArticles = articleDao.getByChannel(channl.get_id());
                sortArticlesByDescendingDate(channelArticles);
                // At most two articles per channel
                for (; i < channelArticles.size() && i <= 1; i++) {
                    articleList.add((Articl) channelArticles.get(i));
                }
            }
            sortArticlesByDescendingDate(articleList);
            // The break is tested after the add, so indexes 0 to 51 are copied: at most 52
            // articles.
            for (; i < articleList.size(); i++) {
                list.add(articleList.get(i));
                if (i > 50) {
                    break;
                }
            }
            if (!articleList.isEmpty()) {
                articleList.clear();
            }
            return list;
        } catch (Exception ignored) {}
        return list;
    }

    protected final boolean isSecondTab(String tabTitle) {
        return tabTitle != null && tabTitle.equals(getString(2131952038));
    }

    protected final void setTitleKey(String titleKey) {
        this.selectedViewTitle = titleKey;
    }

    protected final String getTitleKey() {
        return selectedViewTitle;
    }

    protected final void setScreenKey(String screenKey) {
        this.screenKey = screenKey;
    }

    /**
     * Rebuilds each stored article with Gson and keeps only real ones (id > 0). Nothing stored, or
     * invalid JSON, gives an empty list.
     */
    protected final ArrayList loadArticlesFromPrefs() {
        ArrayList<Articl> list = new ArrayList<>();

        try {
            if (prefs.contains("PREF_ARTICLES_FOR_VIEWPAGER")) {
                String json = prefs.getString("PREF_ARTICLES_FOR_VIEWPAGER", null);
                JSONArray jsonArray = new JSONArray(json);
                if (!isNullOrEmptyObject(jsonArray)) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        if (!isNullOrEmptyObject(jsonObject)) {
                            // The stored JSON holds only @Expose fields, so other fields come back
                            // with their default values.
                            Articl article = new GsonBuilder().serializeNulls().create().fromJson(jsonObject.toString(), Articl.class);
                            if (article.get_id() > 0) {
                                list.add(article);
                            }
                        }
                    }
                }
            }
        } catch (JSONException ignored) {}
        return list;
    }

    protected final boolean isThirdDrawerItem(_VODrawerItem drawerItem) {
        return drawerItem != null && drawerItem.getTitle().equals(getString(2131952044));
    }

    /**
     * Result code 300 matches the request code openArticle uses, so the caller can tell this
     * result apart.
     */
    protected final void setResultWithArticle(int currentPosition, Articl articl, boolean isArticleForRelated) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("info.lanletec.newsfeedutil.first_loaded_article_position", currentPosition);
        bundle.putParcelable("info.lanletec.newsfeedutil.parcelable_key", articl);
        bundle.putBoolean("info.lanletec.newsfeedutil.IS_ARTICLE_FOR_RELATED", isArticleForRelated);
        intent.putExtras(bundle);
        setResult(300, intent);
    }

    /**
     * Appends to destinationList without clearing it. It interleaves ad placeholders, then adds
     * footer or empty rows and an optional help header at the top.
     */
    protected final void addAdsAndHeaders(List sourceList, List destinationList, int adapterMode, boolean addFooter) {
        try {
            if (!isListEmpty(sourceList)) {
                ArrayList adLists = createPlaceholderArticles();
                // Example in portrait with ads on and a network: 13 sources give six articles,
                // placeholder -949, six articles, placeholder -948, one article and footer -600,
                // 16 rows in all.
                for (int i = 0; i < sourceList.size(); i++) {
                    // Every sixth item is preceded by an ad placeholder
                    if (!isLandscape(this) && FeedUtils.isNetworkConnected(this) && adsEnabled && i > 0 && i % 6 == 0) {
                        Articl adPlaceholder = (Articl) adLists.get(0);
                        // Each slot is its own row (the adapter's stable ids are the row ids): a
                        // new placeholder replaces the last one and counts on from its id.
                        adPlaceholder = new Articl();
                        adPlaceholder.set_id(((Articl) adLists.set(0, adPlaceholder)).get_id());
                        adPlaceholder.set_id(adPlaceholder.get_id() + 1);
                        destinationList.add(adPlaceholder);
                    }
                    destinationList.add((Articl) sourceList.get(i));
                }
            }

            // Checks the destination, not the source, so rows already in destinationList count as
            // content.
            if (!isListEmpty(destinationList)) {
                if (addFooter) {
                    Articl footer = new Articl();
                    footer.set_id(-600);
                    destinationList.add(footer);

                    // Landscape adds a second -600 footer.
                    if (isLandscape(this)) {
                        Articl secondFooter = new Articl();
                        secondFooter.set_id(-600);
                        destinationList.add(secondFooter);
                    }
                }
            } else {
                // -800 is the empty-list row, added only when nothing else is in the destination.
                Articl noArticles = new Articl();
                noArticles.set_id(-800);
                destinationList.add(noArticles);
            }

            // The search-tab header (-501) in adapter mode 0 uses the version-suffixed flag that
            // markHelpSeen writes. The second-tab header (-502) reads the unsuffixed key. Both
            // headers go to position 0.
            if (isSearchTab(selectedViewTitle) && adapterMode == 0) {
                if (!prefs.getBoolean("PREF_HAS_SEEN_LIBRARY_CONTENT_HELP" + eulaKey, false)) {
                    Articl helpHeader = new Articl();
                    helpHeader.set_id(-501);
                    destinationList.add(0, helpHeader);
                }
            } else if (isSecondTab(selectedViewTitle) && !prefs.getBoolean("PREF_HAS_SEEN_LIBRARY_CONTENT_HELP", false)) {
                Articl channelsHeader = new Articl();
                channelsHeader.set_id(-502);
                destinationList.add(0, channelsHeader);
            }
        } catch (Exception ignored) {}
    }

    protected final boolean isThirdTab(String tabTitle) {
        return tabTitle != null && tabTitle.equals(getString(2131952044));
    }

    /**
     * Each URLSpan gets a LinkSpan over the same range; the original span is removed, so a tap opens the
     * link in ActivityWebContent.
     */
    protected final Spannable buildLinkSpannable(String html) {
        Spannable spannable = (Spannable) Html.fromHtml(html);
        int length = spannable.length();
        for (URLSpan span : spannable.getSpans(0, length, URLSpan.class)) {
            spannable.setSpan(new LinkSpan(span.getURL()), spannable.getSpanStart(span), spannable.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannable.removeSpan(span);
        }
        return spannable;
    }

    protected final boolean isTopTab(String tabTitle) {
        return tabTitle != null && tabTitle.equals(getString(2131952058));
    }

    /**
     * Written with apply; getViewMode reads the same key and defaults to 1.
     */
    protected final void setViewMode(int mode) {
        prefsEditor.putInt("info.lanletec.newsfeedutil.PREF_APP_VIEW_MODE", mode).apply();
    }

    /**
     * Only the first two tab titles, in tab order.
     */
    protected final ArrayList getTabTitles() {
        ArrayList<String> titles = new ArrayList<>();
        titles.add(getString(2131952050));
        titles.add(getString(2131952056));
        return titles;
    }

    protected final void setBookmarkFlag(boolean isBookmarked) {
        this.bookmarkFlag = isBookmarked;
    }

    protected final Articl getCurrentArticle() {
        return currentArticle;
    }

    /**
     * Returns true when it opened something. attachClick uses a false result to fall back to the
     * media viewer. The type must not be null.
     */
    protected final boolean handleAudioVideo(String url, String type) {
        // The media type is tested before the URL: any type containing "mp3" opens an audio player
        // and "mp4" a video player, whatever the URL looks like.
        if (type.contains("mp3")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(FeedUtils.parseUri(url), "audio/*");
            startActivity(intent);
            return true;
        }
        if (type.contains("mp4")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(FeedUtils.parseUri(url), "video/*");
            startActivity(intent);
            return true;
        }
        // YouTube links go to the channel viewer with just the extracted video id and player mode
        // 100.
        if (FeedUtils.isYoutubeUrl(url)) {
            openChannelViewer(this, null, 100, null, extractYoutubeId(url), null);
            return true;
        }
        // Embed, SoundCloud player, track download and video plugin URLs open in the in-app web
        // view; anything else returns false.
        if (!url.contains("/embed") && !url.contains(".soundcloud.com/player/") && !url.contains("/track/download")
                && !url.contains(".facebook.com/plugins/video")) {
            return false;
        }
        openWebContent(url, false);
        return true;
    }

    protected final void setCurrentArticle(Articl articl) {
        currentArticle = articl;
    }

    protected final Articl getSelectedArticle() {
        return selectedArticle;
    }

    /**
     * Request code 200 lets the result be told apart from the 300 used for articles.
     */
    protected final void openSettings() {
        startActivityForResult(new Intent(this, ActivityUserSettings.class), 200);
    }

    protected final void setSourceKey(String sourceKey) {
        this.sourceKey = sourceKey;
    }

    protected final String getSourceKey() {
        return sourceKey;
    }

    /**
     * Only ActivityArticlesForAChannel can call this, because of the cast; the listener watches
     * the whole view tree of parentView for scroll changes.
     */
    protected final void setupScrollListener(View parentView) {
        if (!isNullOrEmptyObject(parentView)) {
            scrollListenerView = parentView;
            parentView.getViewTreeObserver().addOnScrollChangedListener(new ScrollTitleListener((ActivityArticlesForAChannel) this, parentView));
        }
    }

    protected final void setHighlightsPosition(int position) {
        this.highlightsPosition = position;
    }

    protected final int getHighlightsPosition() {
        return highlightsPosition;
    }

    /**
     * Shows exactly one of the four banners, chosen by country, and gives only that one the
     * listener and ad request. All four views must be present in the layout; an absent one throws,
     * the exception is swallowed, and the banners can be left partly updated. Outside the four
     * countries nothing changes.
     */
    protected final void loadBannerAds(View parentView, String userStatus) {
        try {
            if (parentView != null) {
                adContainer = (FrameLayout) parentView.findViewById(2131361917);
                bannerAd2 = (AdView) parentView.findViewById(2131361918);
                bannerAd3 = (AdView) parentView.findViewById(2131361921);
                bannerAd4 = (AdView) parentView.findViewById(2131361927);
                bannerAd1 = (AdView) parentView.findViewById(2131361912);
            } else {
                adContainer = (FrameLayout) findViewById(2131361917);
                bannerAd2 = (AdView) findViewById(2131361918);
                bannerAd3 = (AdView) findViewById(2131361921);
                bannerAd4 = (AdView) findViewById(2131361927);
                bannerAd1 = (AdView) findViewById(2131361912);
            }

            // A single listener is created, and it is attached only to the banner chosen for the
            // country.
            AdLoadListener bannerListener = new AdLoadListener(this);

            if (CountryChecker.isNigeria(this)) {
                bannerAd1.setAdListener(bannerListener);
                bannerAd1.setVisibility(View.VISIBLE);
                bannerAd2.setVisibility(View.GONE);
                bannerAd3.setVisibility(View.GONE);
                bannerAd4.setVisibility(View.GONE);
                requestAds(bannerAd1, null, userStatus);
            } else if (CountryChecker.isGhana(this)) {
                bannerAd2.setAdListener(bannerListener);
                bannerAd2.setVisibility(View.VISIBLE);
                bannerAd1.setVisibility(View.GONE);
                bannerAd3.setVisibility(View.GONE);
                bannerAd4.setVisibility(View.GONE);
                requestAds(bannerAd2, null, userStatus);
            } else if (CountryChecker.isKenya(this)) {
                bannerAd3.setAdListener(bannerListener);
                bannerAd3.setVisibility(View.VISIBLE);
                bannerAd1.setVisibility(View.GONE);
                bannerAd2.setVisibility(View.GONE);
                bannerAd4.setVisibility(View.GONE);
                requestAds(bannerAd3, null, userStatus);
            } else if (CountryChecker.isZimbabwe(this)) {
                bannerAd4.setAdListener(bannerListener);
                bannerAd4.setVisibility(View.VISIBLE);
                bannerAd1.setVisibility(View.GONE);
                bannerAd2.setVisibility(View.GONE);
                bannerAd3.setVisibility(View.GONE);
                requestAds(bannerAd4, null, userStatus);
            }
        } catch (Exception ignored) {}
    }

    protected final void setSelectedMenuItem(MenuItem item) {
        selectedMenuItem = item;
    }

    protected final int getSelectedMenuId() {
        return selectedMenuId;
    }

    protected final void setClickedPosition(int position) {
        clickedPosition = position;
    }

    /**
     * Loading is asynchronous; the form shows itself through onConsentFormLoaded, which calls
     * showConsentFormNow. The first-run refresh screen never loads it.
     */
    protected final void loadConsentForm() {
        if (!isNullOrEmptyObject(consentForm) && !(this instanceof ActivityFirstTimeRefresh)) {
            consentForm.load();
        }
    }

    public final void setSelectedViewTitle(String title) {
        selectedViewTitle = title;
    }

    /**
     * Returns only the size bits, so the result compares directly with the SCREENLAYOUT_SIZE_*
     * constants. -1 means the configuration could not be read, and it fails every size test here.
     */
    protected final int getScreenLayout() {
        int screenLayout;
        try {
            screenLayout = getResources().getConfiguration().screenLayout;
        } catch (Exception e) {
            return -1;
        }
        return screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    protected final void loadGlideImage(ImageView imageView, String thumbnailUrl) {
        try {
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().centerCrop().dontAnimate().dontTransform().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
            // RGB_565 uses two bytes per pixel instead of four, halving image memory at the cost
            // of alpha and some color depth.
            DecodeFormat format = DecodeFormat.PREFER_RGB_565;
            com.bumptech.glide.request.RequestOptions requestOptions = options.format(format);
            com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(this);
            com.bumptech.glide.RequestBuilder<Drawable> requestBuilder = requestManager.as(Drawable.class);
            requestBuilder.load(thumbnailUrl);
            requestBuilder.apply(requestOptions).into(imageView);
        } catch (Exception ignored) {}
    }

    protected final void setGridPosition(int position) {
        this.gridPosition = position;
    }

    /**
     * Mode 1 gives the title isSearchTab matches, 2 isTopTab's, 3 isSecondTab's, 4 isChannelsTab's
     * and 5 isThirdTab's; any other mode gives null.
     */
    protected final String getViewModeTitle() {
        if (getViewMode() == 1) {
            return getString(2131952036);
        }
        if (getViewMode() == 2) {
            return getString(2131952058);
        }
        if (getViewMode() == 3) {
            return getString(2131952038);
        }
        if (getViewMode() == 4) {
            return getString(2131952024);
        }
        if (getViewMode() == 5) {
            return getString(2131952044);
        }
        return null;
    }

    protected final void loadInterstitial(String key) {
        if (adsEnabled) {
            AdRequest adRequest = new AdRequest.Builder().build();
            String interstitialAdUnitId;
            // One ad unit per supported country; elsewhere the unit id is "".
            if (CountryChecker.isNigeria(this)) {
                interstitialAdUnitId = getString(2131951668);
            } else if (CountryChecker.isGhana(this)) {
                interstitialAdUnitId = getString(2131951669);
            } else if (CountryChecker.isKenya(this)) {
                interstitialAdUnitId = getString(2131951670);
            } else if (CountryChecker.isZimbabwe(this)) {
                interstitialAdUnitId = getString(2131951671);
            } else {
                interstitialAdUnitId = "";
            }

            InterstitialAd.load(this, interstitialAdUnitId, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    interstitialAd = null;
                }

                @Override
                public void onAdLoaded(InterstitialAd interstitial) {
                    super.onAdLoaded(interstitial);
                    interstitialAd = interstitial;
                }
            });
            // The load callback runs later, so this call sees the ad from an earlier load, or null
            // the first time, and requests only when one is present.
            requestAds(null, interstitialAd, key);
        }
    }

    /**
     * clickTarget 1 sends element type 1 to handleAudioVideo alone and anything else to the media
     * viewer. clickTarget 2 tries handleAudioVideo first and falls back to the viewer. Other
     * targets do nothing.
     */
    protected final void attachClick(View view, String url, int clickTarget, String type, int elementType, Articl articl) {
        try {
            if (!isNullOrEmptyObject(view)) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickTarget == 1) {
                            if (elementType == 1) {
                                handleAudioVideo(url, type);
                            } else {
                                openMediaViewer(articl, 0);
                            }
                        } else if (clickTarget == 2) {
                            if (elementType == 1) {
                                if (!handleAudioVideo(url, type)) {
                                    openMediaViewer(articl, 0);
                                }
                            } else {
                                openMediaViewer(articl, 0);
                            }
                        }
                    }
                });
            }
        } catch (Exception ignored) {}
    }

    protected final int getGridPosition() {
        return gridPosition;
    }

    /**
     * Passes feedKey as both the cache path and the feed key, with the plain channel-logo prefix.
     */
    protected final void loadChannelLogo(ImageView logoView, String feedKey, String logoUrl) {
        loadChannelLogo(feedKey, feedKey, logoUrl, logoView, false);
    }

    /**
     * Swiping down calls refreshFeed, which subclasses may override.
     */
    protected final void setupRefreshListener() {
        try {
            if (swipeRefresh != null) {
                swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        refreshFeed();
                    }
                });
            }
        } catch (Exception ignored) {}
    }

    protected final MenuItem getSelectedMenuItem() {
        return selectedMenuItem;
    }

    protected final void loadChannelLogo(String cacheFilePath, String feedKey, String logoUrl, ImageView logoView, boolean setUserIcon) {
        try {
            // The two prefixes keep user icons and channel logos under separate keys for the same
            // feed. The logo URL goes into the hash, so a changed URL gets a new cache entry.
            String keyStart = ((setUserIcon) ? "chnl_logov" : "chnl_logo") + feedKey;
            String key = StringUtils.hashKey(keyStart + logoUrl, keyStart);
            new LogoLoader(logoCache).load(this, cacheFilePath, key, logoUrl, logoView);
        } catch (Exception ignored) {}
    }

    /**
     * Writes the version-suffixed help flag that addAdsAndHeaders checks for the search tab.
     */
    protected final void markHelpSeen() {
        prefs.edit().putBoolean("PREF_HAS_SEEN_LIBRARY_CONTENT_HELP" + eulaKey, true).apply();
    }

    protected final int getClickedPosition() {
        return clickedPosition;
    }

    /**
     * Opens the media viewer on the article, starting at the given position.
     */
    protected final void openMediaViewer(Articl articl, int position) {
        Intent intent = new Intent(this, ActivityMediaViewer.class);
        Bundle bundle = new Bundle();

        bundle.putParcelable("info.lanletec.newsfeedutil.parcelable_key", articl);
        bundle.putInt("info.lanletec.newsfeedutil.state_selected_position", position);
        intent.putExtras(bundle);

        startActivity(intent);
    }

    protected final void clearRefreshFlag() {
        showRefreshItem = false;
    }

    public final String getSelectedViewTitle() {
        return selectedViewTitle;
    }

    /**
     * Native ads are type 2 in loadAdsWithConsent; no activity or parent view is needed for them.
     */
    protected final void loadNativeAdsIfEnabled() {
        if (adsEnabled) {
            loadAdsWithConsent(null, null, 2);
        }
    }

    protected final void setTextViewRef(TextView textTitle) {
        this.textViewRef = textTitle;
    }

    /**
     * Small screens get the compact layout and column width, larger ones the wider grid layout. A
     * null grid still gets its layout id returned.
     */
    protected final int getColumnLayout(GridView gridView) {
        int dynamicLayout;
        if (isSmallScreen()) {
            dynamicLayout = 2131558457;
            if (!isNullOrEmptyObject(gridView) && gridView instanceof GridView) {
                gridView.setColumnWidth(columnWidthCompact);
            }
        } else {
            dynamicLayout = 2131558455;
            if (!isNullOrEmptyObject(gridView) && gridView instanceof GridView) {
                gridView.setColumnWidth(gridColumnWidth);
            }
        }

        return dynamicLayout;
    }

    /**
     * Nigeria and countries without their own unit use the default ad unit. The count is capped at
     * 5, the most one loadAds call can request.
     */
    protected final void loadNativeAds(int numberOfNativeAds) {
        if (adsEnabled) {
            try {
                String adUnitId;
                if (CountryChecker.isGhana(this)) {
                    adUnitId = getString(2131951665);
                } else if (CountryChecker.isKenya(this)) {
                    adUnitId = getString(2131951666);
                } else if (CountryChecker.isZimbabwe(this)) {
                    adUnitId = getString(2131951667);
                } else {
                    adUnitId = getString(2131951664);
                }

                AdLoader.Builder builder = new AdLoader.Builder(this, adUnitId);

                // Each native ad is kept in arrival order, and the loading flag is refreshed, so a
                // caller can wait until adLoading turns false.
                adLoader = builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        nativeAds.add(nativeAd);
                        adLoading = adLoader.isLoading();
                    }
                }).withAdListener(new AdLoadListener()).build();

                adLoader.loadAds(new AdRequest.Builder().build(), Math.min(numberOfNativeAds, 5));
            } catch (Exception ignored) {}
        }
    }

    protected final void setRelatedVideoId(String videoId) {
        relatedVideoId = videoId;
    }

    /**
     * The more channels there are, the fewer articles each gives: up to 5 channels take 9 each, up
     * to 15 take 8, up to 25 take 6, and more take 5. Example: 20 channels give up to 120, which
     * buildArticleList cuts to 52. A null list returns null.
     */
    protected final ArrayList getSampleArticles(ArrayList channelList) {
        try {
            int size = channelList.size();
            return size <= 5 ? buildArticleList(null, 9, channelList)
                    : size <= 15 ? buildArticleList(null, 8, channelList)
                    : size <= 25 ? buildArticleList(null, 6, channelList)
                    : buildArticleList(null, 5, channelList);
        } catch (Exception e) {
            return null;
        }
    }

    protected final void setSelectedVideoPosition(int position) {
        selectedVideoPosition = position;
    }

    /**
     * Subscriptions take priority over the search word; with neither, the result is empty. Each
     * query's failure is swallowed, so one bad channel does not stop the rest.
     */
    protected final ArrayList buildArticleList(String word, int maxLimit, List subscriptions) {
        ArrayList relatedArticles = new ArrayList();
        ArrayList articleList = new ArrayList<>();

        if (!isListEmpty(subscriptions)) {
            for (Channl channlCheck : (List<Channl>) subscriptions) {
                String filter = " articl_channlc = " + channlCheck.get_id() + " ORDER BY articl_pubdate DESC LIMIT " + maxLimit;
                try {
                    ArrayList found = articleDao.query(filter);
                    if (!isListEmpty(found)) {
                        articleList.addAll(found);
                    }
                } catch (Exception ignored) {}
            }
        } else if (!isNullOrBlank(word)) {
            // Doubling single quotes keeps the word inside the SQL string literal, so "it's" is
            // searched as "it''s".
            String safeWord = word.replace("'", "''");
            String filter = " articl_headlne LIKE '%" + safeWord + "%'  OR (articl_descrip LIKE '%" + safeWord + "%'    OR articl_content LIKE '%" + safeWord + "%')  ORDER BY articl_pubdate DESC LIMIT " + maxLimit;
            try {
                ArrayList found = articleDao.query(filter);
                if (!isListEmpty(found)) {
                    articleList.addAll(found);
                }
            } catch (Exception ignored) {}
        }
        // After sorting newest first, the loop stops after index 51, so at most 52 articles are
        // returned.
        if (!isListEmpty(articleList)) {
            sortArticlesByDescendingDate(articleList);
            for (int i = 0; i < articleList.size(); i++) {
                relatedArticles.add((Articl) articleList.get(i));
                if (i > 50) {
                    return relatedArticles;
                }
            }
            return relatedArticles;
        }
        return relatedArticles;
    }

    /**
     * Passes the current screen title to the web view along with the URL and the mobile-version
     * flag.
     */
    protected final void openWebContent(String url, boolean showMobileVersion) {
        Intent intent = new Intent(this, ActivityWebContent.class);
        intent.putExtra("info.lanletec.newsfeedutil.URL_WEB_CONTENT_KEY", url);
        intent.putExtra("info.lanletec.newsfeedutil.EXTRA_SCREEN_TITLE_KEY", (CharSequence) screenTitle);
        intent.putExtra("info.lanletec.newsfeedutil.EXTRA_WEB_CONTENT_SHOW_MOBILE_VERSION", showMobileVersion);
        startActivity(intent);
    }

    protected final void setVideoTitle(String title) {
        videoTitle = title;
    }

    protected final boolean isListView() {
        return prefs.getBoolean("info.lanletec.newsfeedutil.pref_switch_list_view", false);
    }

    /**
     * Any positive duration gives a long toast; 0 or less gives a short one. It uses the
     * application context, so the toast does not hold on to this activity.
     */
    protected final void showToast(int duration, String message) {
        Toast.makeText(getApplicationContext(), message, (duration > 0) ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * "A" is the default. dataModeAllowsImages lets images load on any connection for "A" and only
     * on Wi-Fi for "W"; shouldHideImages also treats "X" as no images.
     */
    protected final String getDataMode() {
        return prefs.getString(getString(2131951933), "A");
    }

    protected final void showShortToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds the article grid with a fresh articleList and adapter, which ArticleLoadTask later
     * fills.
     */
    protected final void setupGridView(NewsFeedBaseActivity activity, View parentView, String sectionTitle) {
        try {
            bindHeader(parentView);
            (gridView = (GridView) ((parentView != null) ? parentView.findViewById(2131362415) : findViewById(2131362415)))
                    .setVisibility(View.VISIBLE);
            androidx.core.view.ViewCompat.setNestedScrollingEnabled(gridView, true);

            // Landscape uses the column layout chosen by screen size; portrait uses the list or
            // the grid item layout, following the list-view preference.
            int itemLayoutId = isLandscape(activity) ? getColumnLayout(gridView) : isListView() ? 2131558461 : 2131558459;

            articleList = new ArrayList<>();
            ArticleAdapter adapter = articleAdapter = new ArticleAdapter(activity, itemLayoutId, articleList);
            gridView.setAdapter(adapter);
            // The click saves the whole grid list to preferences, so the viewer can rebuild its
            // pager, and passes the tapped position and the current list mode.
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
                    Articl clickedArticle = articleAdapter.getItem(position);
                    Intent intent = new Intent(activity, ActivityArticleViewer3.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("info.lanletec.newsfeedutil.parcelable_key", clickedArticle);
                    bundle.putInt("info.lanletec.newsfeedutil.viewpager_current_item", position);
                    bundle.putString("info.lanletec.newsfeedutil.view_title", sectionTitle);
                    bundle.putString("info.lanletec.newsfeedutil.current_selected_article_list_mode", getSourceKey());
                    intent.putExtras(bundle);

                    saveArticlesForViewPager(articleList);
                    startActivity(intent);
                }
            });
        } catch (Exception ignored) {}
    }

    /**
     * Mirrors resumeAds; onPause calls it before saving the grid position.
     */
    protected final void pauseAds() {
        BaseAdView adView1 = this.bannerAd1;
        if (adView1 != null) {
            adView1.pause();
        }
        BaseAdView adView2 = this.bannerAd2;
        if (adView2 != null) {
            adView2.pause();
        }
        BaseAdView adView3 = this.bannerAd3;
        if (adView3 != null) {
            adView3.pause();
        }
        BaseAdView adView4 = this.bannerAd4;
        if (adView4 != null) {
            adView4.pause();
        }
    }

    /**
     * Offers only activities whose package or activity name contains appName in lowercase, so
     * "mail" matches any such package. With no match a toast says the app is missing.
     */
    protected final void shareToApp(String appName, String postTitle, String postLink) {
        try {
            List<Intent> targetShareIntents = new ArrayList<>();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(shareIntent, 0);

            if (!resInfos.isEmpty()) {
                for (ResolveInfo resInfo : resInfos) {
                    Intent targetShareIntent = new Intent(Intent.ACTION_SEND);
                    targetShareIntent.setType("text/plain");
                    if (resInfo.activityInfo.packageName.toLowerCase(Locale.US).contains(appName) || resInfo.activityInfo.name.toLowerCase(Locale.US).contains(appName)) {
                        targetShareIntent.putExtra(Intent.EXTRA_SUBJECT, isNullOrBlank(postTitle) ? getShareSubject() : postTitle);
                        // A blank title shares just the link; otherwise title, newline and link.
                        // Both get the app's share text appended.
                        targetShareIntent.putExtra(Intent.EXTRA_TEXT, (isNullOrBlank(postTitle) ? postLink : postTitle + "\n" + postLink) + buildShareText());
                        targetShareIntent.setPackage(resInfo.activityInfo.packageName);
                        targetShareIntents.add(targetShareIntent);
                    }
                }
                if (targetShareIntents.size() > 0) {
                    Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), isNullOrBlank(postTitle) ? "Share with..." : postTitle);
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[0]));
                    startActivity(chooserIntent);
                } else {
                    showToast(0, appName + " not installed...");
                }
            }
        } catch (Exception ignored) {}
    }

    /**
     * Order matters here. Dimensions are read first, then preferences, stores and settings are set
     * up before the ad flag, which needs syncSettings. The retained fragment and the cache tasks
     * come last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        int apiLevel = Build.VERSION.SDK_INT;
        // KitKat makes the status bar translucent only for the three full-bleed screens. Lollipop
        // and later color it for other screens and make it translucent for those three.
        if (apiLevel == Build.VERSION_CODES.KITKAT) {
            if (this instanceof ActivityChannelsForACategory || this instanceof ActivityVChannelViewer
                    || this instanceof ActivityMediaViewer) {
                window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        } else if (apiLevel >= Build.VERSION_CODES.LOLLIPOP) {
            if (!(this instanceof ActivityChannelsForACategory) && !(this instanceof ActivityVChannelViewer)
                    && !(this instanceof ActivityMediaViewer)) {
                window.setStatusBarColor(ContextCompat.getColor(this, 2131099720));
            } else {
                window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
        // Dimensions are cast to whole pixels, dropping any fraction.
        spacingSmall = (int) getResources().getDimension(2131165371);
        thumbnailHeight = (int) getResources().getDimension(2131165384);
        spacingLarge = (int) getResources().getDimension(2131165392);
        itemSpacing = (int) getResources().getDimension(2131165395);
        paddingVertical = (int) getResources().getDimension(2131165373);
        spacingXSmall = (int) getResources().getDimension(2131165377);
        spacingMedium = (int) getResources().getDimension(2131165379);
        paddingWide = (int) getResources().getDimension(2131165391);
        paddingSide = (int) getResources().getDimension(2131165393);
        paddingMini = (int) getResources().getDimension(2131165372);
        imageHeight = (int) getResources().getDimension(2131165374);
        minImageHeight = (int) getResources().getDimension(2131165375);
        paddingMedium = (int) getResources().getDimension(2131165376);
        paddingLarge = (int) getResources().getDimension(2131165378);
        columnWidthCompact = (int) getResources().getDimension(2131165381);
        contentPadding = (int) getResources().getDimension(2131165380);
        mediaPadding = (int) getResources().getDimension(2131165383);
        gridColumnWidth = (int) getResources().getDimension(2131165385);
        columnWidth = (int) getResources().getDimension(2131165387);
        // The first-run and splash screens skip the storage permission request.
        if (!(this instanceof ActivityFirstTimeRefresh) && !(this instanceof ActivitySplashScreen)) {
            requestStoragePermission(getString(2131951894));
        }
        // prefs and prefsEditor are set together, and almost every helper here depends on them.
        prefsEditor = (prefs = PreferenceManager.getDefaultSharedPreferences(this)).edit();
        appSettings = new AppPrefs(this);
        appInfo = new AppInfo(this);
        syncSettings = new AppPrefs(this);
        // Example: version code 12 gives the key ending "EULA_12".
        eulaKey = "info.lanletec.newsfeedutil.EULA_" + appInfo.getPackageInfo2().versionCode;
        articleDao = new ArticleDao(this);
        articleQueries = new ArticleQueries(this);
        artextStore = new ArtextDao(this);
        channelDao = new ChannelDao(this);
        NewsDatabase.getInstance(this);
        categoryDao = new CategoryDao(this);
        NewsDatabase.getInstance(this);
        syncManager = new NewsSyncManager(getApplicationContext());
        progressDialog = new ProgressDialog(this);

        // Adverts are shown only when enabled globally and for the user's country
        String showAll = syncSettings.getStoredValue("PREF_APP_SHOW_ADVERTS_ALL");
        boolean showAds;
        // Ads need the global switch set to "1" and the user's country switch set to "1". Any
        // blank or other value turns them off.
        if (StringUtils.isBlankString(showAll) ? false : showAll.equals("1")) {
            boolean countryAds;
            if (CountryChecker.isNigeria(this)) {
                String value = syncSettings.getStoredValue("PREF_APP_SHOW_ADVERTS_NGA");
                countryAds = !StringUtils.isBlankString(value) && value.equals("1");
            } else if (CountryChecker.isGhana(this)) {
                String value = syncSettings.getStoredValue("PREF_APP_SHOW_ADVERTS_GHA");
                countryAds = !StringUtils.isBlankString(value) && value.equals("1");
            } else if (CountryChecker.isKenya(this)) {
                String value = syncSettings.getStoredValue("PREF_APP_SHOW_ADVERTS_KEN");
                countryAds = !StringUtils.isBlankString(value) && value.equals("1");
            } else if (CountryChecker.isZimbabwe(this)) {
                String value = syncSettings.getStoredValue("PREF_APP_SHOW_ADVERTS_ZWE");
                countryAds = !StringUtils.isBlankString(value) && value.equals("1");
            } else {
                String value;
                // South Africa is checked only after the four other countries, and a blank value
                // there also means no ads.
                if (CountryChecker.isSouthAfrica(this) && !StringUtils.isBlankString(value = syncSettings.getStoredValue("PREF_APP_SHOW_ADVERTS_ZAF"))) {
                    countryAds = value.equals("1");
                } else {
                    countryAds = false;
                }
            }
            showAds = countryAds;
        } else {
            showAds = false;
        }
        adsEnabled = showAds;

        FragmentManager manager = getSupportFragmentManager();
        // A fragment left by an earlier instance is reused, so its saved positions survive a
        // configuration change; only the first instance adds one.
        if ((retainedFragment = (RetainedFragment) manager.findFragmentByTag("info.lanletec.newsfeedutil.retained_fragment_tag")) == null) {
            retainedFragment = new RetainedFragment();
            androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(retainedFragment, "info.lanletec.newsfeedutil.retained_fragment_tag");
            transaction.commit();
        }
        File thumbnailDir = FeedUtils.getCacheFile(this, "thumbnails");
        // The thumbnail cache gets ten times the size limit of the logo cache; both are created
        // off the main thread.
        FeedUtils.executeParallel(new CacheInitTask("thumbnails", 104857600, false), thumbnailDir);
        File logoDir = FeedUtils.getCacheFile(this, "logo");
        FeedUtils.executeParallel(new CacheInitTask("logo", 10485760, true), logoDir);
        ConsentInformation.getInstance(this)
                .requestConsentInfoUpdate(new String[]{"pub-0000000000000000"}, new ConsentListener(this));
    }

    /**
     * Releases the banners and stores the grid position in the retained fragment. retainedFragment
     * is always assigned in onCreate, so it is not null here.
     */
    @Override
    public void onDestroy() {
        BaseAdView adView1 = this.bannerAd1;
        if (adView1 != null) {
            adView1.destroy();
        }
        BaseAdView adView2 = this.bannerAd2;
        if (adView2 != null) {
            adView2.destroy();
        }
        BaseAdView adView3 = this.bannerAd3;
        if (adView3 != null) {
            adView3.destroy();
        }
        BaseAdView adView4 = this.bannerAd4;
        if (adView4 != null) {
            adView4.destroy();
        }
        retainedFragment.setSavedGridPosition(gridPosition);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            int itemId = item.getItemId();
            // Ids are checked in order, and each match returns true; ids not handled here fall
            // through to handleMenuItem with the current article.
            if (itemId == 2131362217) {
                finish();
                return true;
            }
            if (itemId == 2131361861) {
                startActivity(new Intent(this, ActivitySearchForContent.class));
                return true;
            }
            if (itemId == 2131361869) {
                String chooserTitle = getString(2131952016);
                String subject = getString(2131952014);
                if (CountryChecker.isGhana(this)) {
                    subject = replaceNaijaWith(subject, "Ghanaian");
                } else if (CountryChecker.isKenya(this)) {
                    subject = replaceNaijaWith(subject, "Kenyan");
                } else if (CountryChecker.isZimbabwe(this)) {
                    subject = replaceNaijaWith(subject, "Zimbabwean");
                }
                shareChooser(chooserTitle, subject, buildShareText());
                return true;
            }
            if (itemId == 2131361862) {
                openSettings();
                return true;
            }
            if (itemId == 2131361860) {
                pendingMenuItem = item;
                refreshFeed();
                return true;
            }
            // Flips the list-view checkbox and its preference, then reloads the current source so
            // the new layout is used.
            if (itemId == 2131361856) {
                if (item.isChecked()) {
                    item.setChecked(false);
                    prefsEditor.putBoolean("info.lanletec.newsfeedutil.pref_switch_list_view", false).apply();
                } else {
                    item.setChecked(true);
                    prefsEditor.putBoolean("info.lanletec.newsfeedutil.pref_switch_list_view", true).apply();
                }
                onSourceChanged(selectedViewTitle);
                return true;
            }
            if (itemId == 2131361871) {
                return true;
            }
            if (itemId == 2131361849) {
                CategoryReorderDialog dialog = new CategoryReorderDialog();
                dialog.setArguments(new Bundle());
                dialog.show(getSupportFragmentManager(), "fragmentDialogCategoryListReOrder");
                return true;
            }
            // Share entries from the options menu take the current article's headline and link;
            // with no current article nothing happens.
            Articl article = currentArticle;
            if (article != null) {
                handleMenuItem(item, article.getArticl_headlne(), article.getArticl_publink(), null);
            }
        } catch (Exception ignored) {}
        return super.onOptionsItemSelected(item);
    }

    /**
     * Banners are paused and the grid position saved before super.onPause.
     */
    @Override
    protected void onPause() {
        pauseAds();
        AdapterView view = gridView;
        if (view != null) {
            gridPosition = view.getFirstVisiblePosition();
        }
        super.onPause();
    }

    /**
     * Controls the list-view and extra items from the view mode, orientation, current tab and
     * screen key. Errors leave the menu as it was.
     */
    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        if (menu != null) {
            try {
                this.menu = menu;
                MenuItem refreshItem = menu.findItem(2131361860);
                if (refreshItem != null) {
                    if (showRefreshItem) {
                        if (refreshItem.isVisible()) {
                            refreshItem.setVisible(true);
                        }
                    } else if (!refreshItem.isVisible()) {
                        refreshItem.setVisible(false);
                    }
                }
                MenuItem extraItem = menu.findItem(2131361871);
                MenuItem listViewItem = menu.findItem(2131361856);
                // The list-view item is offered only in view mode 1.
                if (getViewMode() != 1) {
                    if (listViewItem != null) {
                        listViewItem.setVisible(false);
                    }
                } else {
                    if (listViewItem != null) {
                        listViewItem.setVisible(true);
                    }
                    if (!isSearchTab(selectedViewTitle) && !isTopTab(selectedViewTitle)) {
                        if (extraItem != null) {
                            extraItem.setVisible(false);
                        }
                    } else if (extraItem != null) {
                        if (CountryChecker.isNigeria(this)) {
                            extraItem.setVisible(false);
                        } else {
                            extraItem.setVisible(false);
                        }
                    }
                }
                // Even in mode 1, the item is hidden in landscape, on the channels tab and on the
                // two channel screens identified by screenKey.
                if (!isLandscape(this) && !isChannelsTab(selectedViewTitle)
                        && !screenKey.equals("info.lanletec.newsfeedutil.ACTIVITY_CHANNELS_FOR_A_CATEGORY")
                        && !screenKey.equals("info.lanletec.newsfeedutil.ACTIVITY_CHANNELS_FOR_REFRESH")) {
                    if (listViewItem != null && getViewMode() == 1) {
                        listViewItem.setVisible(true);
                    }
                } else if (listViewItem != null) {
                    listViewItem.setVisible(false);
                }
            } catch (Exception ignored) {}
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Denials are reported only before API 33, the same range in which the permission is
        // requested.
        if (AppInfo.isPreApi33) {
            // Request code 1 comes from requestStoragePermission; code 2 shows a different
            // message. Other codes are ignored.
            if (requestCode != 1) {
                if (requestCode == 2 && (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
                    showAlert(getString(2131951895), getString(2131951893));
                }
            } else if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showAlert(getString(2131951895), getString(2131951894));
            }
        }
    }

    /**
     * Banners resume after super.onResume, the reverse of onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumeAds();
    }

    @Override
    protected final void onStop() {
        super.onStop();
    }

    protected final void loadFeed(String from, ArrayList channelList, String title, boolean showError, boolean notify, boolean openAllItem) {
        // "FOR_YOU" in any case is passed on as "FOR_YOU"; anything else uses the first entry of
        // the channel table list.
        String feedType = !from.equalsIgnoreCase("FOR_YOU") ? NewsContract.CHANNEL_TABLE[0] : "FOR_YOU";
        // Offline, it reloads through refreshFeed instead of fetching.
        if (FeedUtils.isNetworkConnected(this)) {
            FeedUtils.executeParallel(new FeedRefreshTask(this, showError, openAllItem, feedType, channelList, title, notify), new Void[0]);
        } else {
            refreshFeed();
        }
    }

    /**
     * Searches by headline words first, then, if fewer than four articles come back, by headline
     * and description. A null article or any error returns what was found so far.
     */
    public final ArrayList getRelatedArticles(Articl article) {
        ArrayList list = new ArrayList<>();
        if (article != null) {
            try {
                if (isNullOrBlank(null) || isListEmpty(list) || list.size() < 4) {
                    String articleHeadline = article.getArticl_headlne();
                    if (!isNullOrBlank(articleHeadline)) {
                        // Splits on runs of whitespace, so double spaces create no empty words.
                        String[] hArray = articleHeadline.split("\\s+");
                        String filter1 = buildSearchFilterSql(hArray, false);

                        if (!isNullOrBlank(filter1)) {
                            // Drops the leading "OR" of the filter
                            list = articleDao.query(filter1.substring(2));
                            // The second query replaces the first result; it does not add to it.
                            if (isListEmpty(list) || list.size() < 4) {
                                String filter2 = buildSearchFilterSql(hArray, true);
                                if (!isNullOrBlank(filter2)) {
                                    list = articleDao.query(filter2.substring(2));
                                }
                            }
                        }
                    }
                }
            } catch (Exception ignored) {}
        }
        list.size();
        return list;
    }

    /**
     * Only ActivityArticlesForAChannel can call this while online, because of the cast; offline it
     * reloads the current source instead.
     */
    @SuppressLint("StaticFieldLeak")
    protected final void loadChannelFeed(ArrayList channelList) {
        if (FeedUtils.isNetworkConnected(this)) {
            FeedUtils.executeParallel(new ArticleListLoadTask((ActivityArticlesForAChannel) this, channelList), new Void[0]);
        } else {
            onSourceChanged(selectedViewTitle);
        }
    }

    /**
     * additionalText comes first, followed by the app's share text.
     */
    protected final void shareApp(String additionalText) {
        shareChooser(getString(2131952015), getShareSubject(), additionalText + buildShareText());
    }

    /**
     * A missing key gives 0 for the ints and null for the title.
     */
    protected final void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            highlightsPosition = savedInstanceState.getInt("info.lanletec.newsfeedutil.state_selected_hightlights_viewpager_position");
            selectedMenuId = savedInstanceState.getInt("info.lanletec.newsfeedutil.state_selected_menuitem_id");
            selectedViewTitle = savedInstanceState.getString("info.lanletec.newsfeedutil.STATE_SELECTED_VIEW_TITLE");
        }
    }

    /**
     * Item type -1 and a user request, so refreshData reloads the current tab or calls
     * onContentRefresh.
     */
    protected void refreshFeed() {
        refreshData(-1, true);
    }

    /**
     * The headline is the chooser title, the subject and the first line of the text.
     */
    protected final void shareArticle(String headline, String articleLink) {
        shareChooser(headline, headline, headline + "\n" + articleLink + buildShareText());
    }

    /**
     * itemType is not read here. A user refresh off the four known tabs goes to onContentRefresh; on them, the
     * current source reloads. Non-user calls do nothing in this class.
     */
    protected void refreshData(int itemType, boolean isUserRequest) {
        if (isUserRequest) {
            if (!isSearchTab(selectedViewTitle) && !isTopTab(selectedViewTitle) && !isChannelsTab(selectedViewTitle) && !isThirdTab(selectedViewTitle)) {
                onContentRefresh();
            } else {
                onSourceChanged(selectedViewTitle);
            }
        }
    }

    // Loads ads of the given type (0 banner, 1 interstitial, 2 native) after checking the ad consent
    protected final void loadAdsWithConsent(NewsFeedBaseActivity activity, View parentView, int adType) {
        // Does nothing when ads are off, so callers need not check adsEnabled themselves.
        if (adsEnabled) {
            try {
                // In the EEA or an unknown region, the decision waits 1000 ms and then reads the
                // stored consent status.
                if (ConsentInformation.getInstance(this).isRequestLocationInEeaOrUnknown()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String consentStatus = syncSettings.getConsentStatus();
                            if (!isNullOrBlank(consentStatus)) {
                                // PERSONALIZED sends key "0" and NON_PERSONALIZED key "1" to the
                                // loaders. UNKNOWN or a blank status loads the consent form; any
                                // other status does nothing.
                                if (!consentStatus.equals(ConsentStatus.PERSONALIZED.toString())
                                        && !consentStatus.equals(ConsentStatus.NON_PERSONALIZED.toString())) {
                                    if (consentStatus.equals(ConsentStatus.UNKNOWN.toString())) {
                                        loadConsentForm();
                                    }
                                } else {
                                    if (adType == 0) {
                                        loadBannerAds(parentView, !consentStatus.equals(ConsentStatus.NON_PERSONALIZED.toString()) ? "0" : "1");
                                    } else if (adType == 1) {
                                        loadInterstitial(!consentStatus.equals(ConsentStatus.NON_PERSONALIZED.toString()) ? "0" : "1");
                                    } else if (adType == 2) {
                                        loadNativeAds(createPlaceholderArticles().size());
                                    }
                                }
                            } else {
                                loadConsentForm();
                            }
                        }
                    }, 1000L);
                } else if (adType == 0) {
                    // Outside the EEA, the consent status is not checked and key "0" is passed.
                    loadBannerAds(parentView, "0");
                } else if (adType == 1) {
                    loadInterstitial("0");
                } else if (adType == 2) {
                    loadNativeAds(createPlaceholderArticles().size());
                }
            } catch (Exception ignored) {}
        }
    }

    public final TextView getTextViewRef() {
        return this.textViewRef;
    }

    /**
     * Example: mode "W" with only mobile data gives false, and mode "A" with either link gives
     * true.
     */
    protected final boolean dataModeAllowsImages() {
        boolean isWifiConnected = FeedUtils.isWifiConnected(this);
        boolean isDataConnected = FeedUtils.isMobileConnected(this);
        return getDataMode().equals("A") && (isWifiConnected || isDataConnected)
                || getDataMode().equals("W") && isWifiConnected;
    }

    protected final String getRelatedVideoId() {
        return relatedVideoId;
    }

    protected final int getSelectedVideoPosition() {
        return selectedVideoPosition;
    }

    /**
     * Offers personalized and non-personalized ads. After the form closes online, a chosen status
     * is saved, a job is scheduled to post the consent, and the current source is reloaded.
     * Offline it shows a toast.
     */
    protected final void buildConsentForm() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("https://www.newsapp.example/about/privacy");
        } catch (MalformedURLException ignored) {}
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        consentStatus.toString();
                        syncSettings.getConsentStatus();

                        if (FeedUtils.isNetworkConnected(NewsFeedBaseActivity.this)) {
                            String storedConsentStatus = consentStatus.toString();
                            // Statuses other than the two ad choices are not saved, so the form
                            // can come up again later.
                            if (storedConsentStatus.equals(ConsentStatus.PERSONALIZED.toString()) || storedConsentStatus.equals(ConsentStatus.NON_PERSONALIZED.toString())) {
                                prefs.edit().putString("CONSENT_STATUS", storedConsentStatus).apply();
                                syncSettings.scheduleRssJob("JOB_SERVICE_TYPE_POST_ADS_CONSENT");
                                onSourceChanged(getSelectedViewTitle());
                            }
                        } else {
                            showShortToast(getString(2131951877));
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {}

                    @Override
                    public void onConsentFormLoaded() {
                        showConsentFormNow();
                    }

                    @Override
                    public void onConsentFormOpened() {}
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
    }

    /**
     * With data saver on or no network, opens ActivityArticleViewer3 with the list saved to
     * preferences. Otherwise opens ActivityArticleViewer4 with just the article and position.
     * selectedArticle is set first in both cases.
     */
    protected final void openArticle(Activity activity, List<Articl> articlList, Articl article, int position, String viewTitle, String articleListMode, boolean articlesForRelated) {
        selectedArticle = article;
        boolean dataSaverMode = prefs.getBoolean(getString(2131951941), false);
        boolean isConnected = FeedUtils.isNetworkConnected(this);

        if (dataSaverMode || !isConnected) {
            try {
                Intent intent = new Intent(activity, ActivityArticleViewer3.class);
                Bundle bundle = new Bundle();
                // The list goes in the bundle directly only for related, "more" and single-notify
                // lists; the others are rebuilt from preferences.
                if (articlesForRelated || articleListMode.equals("info.lanletec.newsfeedutil.articles_for_more") || articleListMode.equals("info.lanletec.newsfeedutil.articles_for_single_notify")) {
                    bundle.putParcelableArrayList("info.lanletec.newsfeedutil.parcelable_arraylist_key", (ArrayList) articlList);
                }
                bundle.putParcelable("info.lanletec.newsfeedutil.parcelable_key", article);
                bundle.putInt("info.lanletec.newsfeedutil.viewpager_current_item", position);
                bundle.putString("info.lanletec.newsfeedutil.view_title", viewTitle);
                bundle.putString("info.lanletec.newsfeedutil.current_selected_article_list_mode", articleListMode);
                bundle.putBoolean("info.lanletec.newsfeedutil.IS_ARTICLE_FOR_RELATED", articlesForRelated);
                intent.putExtras(bundle);
                saveArticlesForViewPager(articlList);

                // This path starts the viewer from the given activity, so the result goes to it;
                // the online path uses this activity. Both use request code 300.
                activity.startActivityForResult(intent, 300);
            } catch (Exception ignored) {}

        } else {
            Intent intent = new Intent(activity, ActivityArticleViewer4.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("info.lanletec.newsfeedutil.parcelable_key", article);
            bundle.putInt("info.lanletec.newsfeedutil.viewpager_current_item", position);
            bundle.putBoolean("info.lanletec.newsfeedutil.IS_ARTICLE_FOR_RELATED", articlesForRelated);
            intent.putExtras(bundle);

            startActivityForResult(intent, 300);
        }
    }

    protected final String getVideoTitle() {
        return videoTitle;
    }

    /**
     * Needs currentArticle to be set. An exception part-way leaves the listeners attached up to
     * that point.
     */
    protected final void bindArticleHeader() {
        try {
            int channelId = currentArticle.getArticl_channlc();
            ArrayList list = channelDao.getById(channelId);
            // Prefixes the channel name and ": " when the channel is found, so "Fuel rises" from
            // channel "Daily" becomes "Daily: Fuel rises".
            String articleHeadline = (!isNullOrEmptyObject(list) ? ((Channl) list.get(0)).getChannl_headlne() + ": " : "") + currentArticle.getArticl_headlne();
            String systemUrl = currentArticle.getArticl_publink();
            currentArticle.getArticl_bookmrk();
            boolean isBookmarked = isArticleBookmarked(currentArticle);

            ((TextView) findViewById(2131361878)).setOnClickListener(view1 -> {
                openWebContent(systemUrl, true);
            });

            ImageView menuImageView = (ImageView) findViewById(2131362234);
            tintDrawable(menuImageView.getDrawable());

            menuImageView.setOnClickListener(view1 -> {
                showVideoMenu(menuImageView, articleHeadline, systemUrl, null, false);
            });

            ImageView favouriteImageView = (ImageView) findViewById(2131362231);
            tintDrawable(favouriteImageView.getDrawable());

            final Articl article = currentArticle;
            // The icon and bookmarkFlag both follow the stored flag, not the object's own field.
            if (isBookmarked) {
                favouriteImageView.setImageResource(2131230916);
            } else {
                favouriteImageView.setImageResource(2131230918);
            }
            bookmarkFlag = isBookmarked;

            favouriteImageView.setOnClickListener(new FavoriteClickListener(this, article, favouriteImageView));
        } catch (Exception ignored) {}
    }

    /**
     * Clears web cookies before showing the form, through CookieUtils on Lollipop and later and
     * through the older sync manager otherwise.
     */
    protected final void showConsentFormNow() {
        if (!isNullOrEmptyObject(consentForm)) {
            if (!isNullOrEmptyObject(null)) {
                throw null;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieUtils.clearCookies(CookieManager.getInstance());
            } else {
                CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(this);
                cookieSyncMngr.startSync();
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.removeAllCookie();
                cookieManager.removeSessionCookie();
                cookieSyncMngr.stopSync();
                cookieSyncMngr.sync();
            }

            consentForm.show();
        }
    }

    /**
     * Returns the intent without starting it, so the caller decides how to launch it.
     */
    public final Intent buildFeedbackIntent() {
        Intent emailIntent = new Intent();
        emailIntent.setAction(Intent.ACTION_VIEW);
        emailIntent.setData(Uri.parse("mailto:feedback@newsapp.example?subject=" + getString(2131951681) + " Feedback"));

        return emailIntent;
    }

    /**
     * With a fragment, the fragment receives the result under request code 1; otherwise the
     * activity starts without expecting a result.
     */
    protected final void openChannelsForSection(Fragment dialogFragment, String sectionTitle) {
        Bundle args = new Bundle();
        args.putString("info.lanletec.newsfeedutil.EXTRA_SCREEN_TITLE_KEY", sectionTitle);

        Intent intent = new Intent(this, ActivityChannelsForASection.class);
        intent.putExtras(args);

        if (isNullOrEmptyObject(dialogFragment)) {
            startActivity(intent);
        } else {
            dialogFragment.startActivityForResult(intent, 1);
        }
    }

    /**
     * A single OK button that closes the dialog through DialogDismissListener.
     */
    protected final void showAlert(String title, String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(message);

        alertDialogBuilder.setPositiveButton("OK", new DialogDismissListener());

        alertDialogBuilder.create().show();
    }

    /**
     * Share sentence followed by the share URL. For the three other countries "Naija" and
     * "Nigerian" become the country word; anywhere else the text is unchanged.
     */
    protected final String buildShareText() {
        String shareSentence = getString(2131952012) + appInfo.getShareUrl();

        if (CountryChecker.isGhana(this)) {
            shareSentence = replaceNaijaWith(shareSentence, "Ghanaian");
        } else if (CountryChecker.isKenya(this)) {
            shareSentence = replaceNaijaWith(shareSentence, "Kenyan");
        } else if (CountryChecker.isZimbabwe(this)) {
            shareSentence = replaceNaijaWith(shareSentence, "Zimbabwean");
        }

        return shareSentence;
    }

    /**
     * Sets the toolbar as the support action bar. With an up button it gets the up icon, with a
     * subtitle no icon, and otherwise an icon whose click goes back.
     */
    @SuppressLint("PrivateResource")
    protected final void setupToolbar(String pageTitle, String subTitle, boolean showUpButton, boolean isNormalTextView) {
        try {
            (toolbar = (Toolbar) findViewById(2131362493)).setTitle(pageTitle);
            if (!isNullOrBlank(subTitle)) {
                toolbar.setSubtitle(subTitle);
            }

            // Uses white title and subtitle text.
            if (isNormalTextView) {
                toolbar.setTitleTextAppearance(this, 2132018275);
                toolbar.setSubtitleTextAppearance(this, 2132018277);
                toolbar.setTitleTextColor(Color.WHITE);
                toolbar.setSubtitleTextColor(Color.WHITE);
            }
            getDelegate().setSupportActionBar(toolbar);

            if (showUpButton) {
                toolbar.setNavigationIcon(2131230969);
            } else if (!isNullOrBlank(subTitle)) {
                toolbar.setNavigationIcon(null);
            } else {
                toolbar.setNavigationIcon(2131230939);
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            }

            // Fits system windows on KitKat through the toolbar. On Lollipop and later, only
            // screens with an up button do so, through the coordinator layout.
            int apiLevel = Build.VERSION.SDK_INT;
            if (apiLevel == Build.VERSION_CODES.KITKAT) {
                toolbar.setFitsSystemWindows(true);
            } else if (apiLevel >= Build.VERSION_CODES.LOLLIPOP && showUpButton) {
                ((CoordinatorLayout) findViewById(2131362114)).setFitsSystemWindows(true);
            }
        } catch (Exception ignored) {}
    }

    /**
     * Looks the article up by link. An existing row only has its bookmark flag changed; otherwise
     * the given article is inserted under the next id with the given flag.
     * Returns the update or insert result, or 0 on any failure, and callers treat > 0 as success.
     */
    protected final long bookmarkArticle(String articleLink, String bookmarkFlag, Articl articl) {
        // A null bookmarkFlag clears the bookmark. Removing an article that is not stored inserts
        // it with a null flag, which still counts as success.
        long articleId = 0L;
        try {
            ArrayList list = articleDao.getByLink(articleLink);
            if (!list.isEmpty()) {
                Articl articlCheck = (Articl) list.get(0);
                articlCheck.setArticl_bookmrk(bookmarkFlag);
                articleId = articleDao.update(articlCheck);
            } else {
                articl.set_id(articleDao.nextId());
                articl.setArticl_bookmrk(bookmarkFlag);
                articleId = articleDao.insert(articl);
            }
        } catch (Exception ignored) {}
        return articleId;
    }

    /**
     * The same country substitution as buildShareText, applied to the share subject string.
     */
    protected final String getShareSubject() {
        String post = getString(2131952013);
        if (CountryChecker.isGhana(this)) {
            post = replaceNaijaWith(post, "Ghanaian");
        } else if (CountryChecker.isKenya(this)) {
            post = replaceNaijaWith(post, "Kenyan");
        } else if (CountryChecker.isZimbabwe(this)) {
            post = replaceNaijaWith(post, "Zimbabwean");
        }
        return post;
    }

    protected final void setTitleOnly(String title, boolean showUpButton) {
        setupToolbar(title, null, showUpButton, false);
    }

    /**
     * Shows the ad only when ads are on and an interstitial has loaded.
     */
    protected final void showInterstitial() {
        if (adsEnabled && !isNullOrEmptyObject(interstitialAd)) {
            interstitialAd.show(this);
        }
    }

    /**
     * Both ends are included: min 3 and max 7 give nextInt(5) + 3, a value from 3 to 7. max below
     * min makes nextInt throw.
     */
    protected final int generateRandomInRange(int min, int max) {
        return new Random().nextInt(max - min + 1) + min;
    }

    /**
     * LARGE and XLARGE count; -1 from getScreenLayout does not.
     */
    protected final boolean isTabletLayout() {
        return getScreenLayout() >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    protected final boolean isHomeTabSelected(_VODrawerItem drawerItem) {
        return drawerItem != null && drawerItem.getTitle().equals(getString(R.string.home));
    }

    protected final boolean isVideoTabSelected(_VODrawerItem drawerItem) {
        return drawerItem != null && drawerItem.getTitle().equals(getString(R.string.drawer_videos));
    }

    /**
     * Remembers the main pager's page, which getHighlightsPosition gives back on restore.
     */
    protected final void onTabSelected(int position) {
        setHighlightsPosition(position);
    }

    /**
     * Returns active, subscribed channels of content type 0 ordered by headline, or an empty list
     * on error.
     */
    protected final ArrayList getSubscribedChannels() {
        ArrayList list = new ArrayList<>();
        try {
            list = channelDao.findSubscribed();
        } catch (Exception ignored) {}
        return list;
    }

    /**
     * The channel counterpart of addAdsAndHeaders: a copy of the channels with a -600 footer row,
     * or a single -800 row when there are none.
     */
    protected final List addSectionHeaders(List<Channl> channels) {
        ArrayList<Channl> list = new ArrayList<>();
        Channl marker = new Channl();
        if (!isListEmpty(channels)) {
            list.addAll(channels);
            marker.set_id(-600);
        } else {
            marker.set_id(-800);
        }
        list.add(marker);
        return list;
    }

    /**
     * Up to one stored article per active channel of the content type, enough to tell whether any
     * are stored.
     */
    protected final List loadArticles(int dataType) {
        return buildArticleList(null, 1, getChannelsByCategory(dataType, null));
    }

    /**
     * onCreate must have run first, as the dialog is created there.
     */
    protected final void showProgress() {
        progressDialog.show();
    }

    protected final void noOp() {}

    protected final void logError() {}

    /**
     * Called by refreshData for a user refresh off the four known tabs.
     */
    protected void onContentRefresh() {}

    /**
     * Receives the VideoSearchTask results after sortVideosDescending.
     */
    protected void onVideosLoaded(List<_VOVideoItem> list) {}

    protected void onDrawerItemSelected(_VODrawerItem listItem) {}

    /**
     * Main reload hook, called by the tasks, the consent form, the list-view toggle and
     * refreshData.
     */
    protected void onSourceChanged(String selectedViewTitle) {}

    protected void onExtraLoaded() {}

    /**
     * Receives the list from ArticleLoadTask in view-pager mode, with listPosition as the
     * position.
     */
    protected void onArticlesLoaded(int position, List<Articl> list) {}

    /**
     * Creates one disk cache off the main thread. The File argument is not read; the cache is
     * named by cacheFilePath.
     */
    final class CacheInitTask extends AsyncTask<File, Void, Void> {
        private String cacheFilePath;
        private int cacheSize;
        private boolean isLogo;

        CacheInitTask(String filePath, int fileSize, boolean isLogoType) {
            cacheFilePath = filePath;
            cacheSize = fileSize;
            isLogo = isLogoType;
        }

        @Override
        protected Void doInBackground(File... files) {
            // Each cache is assigned under its own lock, and notifyAll runs even when creation
            // throws, so a waiting thread wakes and finds the field still null.
            if (isLogo) {
                synchronized (logoLock) {
                    try {
                        logoCache = new DiskCache(NewsFeedBaseActivity.this, cacheFilePath, cacheSize, Bitmap.CompressFormat.PNG);
                    } catch (Exception ignored) {}
                    logoLock.notifyAll();
                }
            } else {
                synchronized (thumbnailLock) {
                    try {
                        thumbnailCache = new DiskCache(NewsFeedBaseActivity.this, cacheFilePath, cacheSize, Bitmap.CompressFormat.PNG);
                    } catch (Exception ignored) {}
                    thumbnailLock.notifyAll();
                }
            }
            return null;
        }
    }

    /**
     * Kept across configuration changes by setRetainInstance. savedGridPosition holds the grid
     * position and savedScrollPosition the scroll position.
     */
    public static class RetainedFragment extends Fragment {
        private int savedGridPosition;
        private int savedScrollPosition;

        public final int getSavedScrollPosition() {
            return savedScrollPosition;
        }

        public final int getSavedGridPosition() {
            return savedGridPosition;
        }

        public final void setSavedGridPosition(int savedGridPosition) {
            this.savedGridPosition = savedGridPosition;
        }

        public final void setSavedScrollPosition(int savedScrollPosition) {
            this.savedScrollPosition = savedScrollPosition;
        }

        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // setRetainInstance keeps this instance across configuration changes, which is why
            // onCreate looks it up by tag.
            setRetainInstance(true);
        }
    }

    /**
     * Saves a channel with bookmark "Y". A positive update count counts as success and hides the
     * add button; a failure shows the button again with its label.
     */
    protected final class AddToLibraryTask extends AsyncTask<Channl, Void, Integer> {
        private final TextView buttonView;
        private boolean refreshAfter;

        AddToLibraryTask(TextView buttonView, boolean refreshAfter) {
            this.buttonView = buttonView;
            this.refreshAfter = refreshAfter;
        }

        @Override
        protected Integer doInBackground(Channl... channls) {
            Channl channl = channls[0];
            if (channl != null) {
                try {
                    return channelDao.update(channl);
                } catch (Exception ignored) {}
            }
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // result is never null, since doInBackground returns 0 on failure.
            if (result.intValue() > 0) {
                showToast(0, "Added to your Library");
                if (buttonView != null) {
                    buttonView.setVisibility(View.GONE);
                }
            } else {
                if (buttonView != null) {
                    buttonView.setVisibility(View.VISIBLE);
                    buttonView.setText(getString(2131952034));
                }
                showToast(0, "Channel not added, please try again...");
            }
            if (refreshAfter) {
                onSourceChanged(getSelectedViewTitle());
            }
        }

        @Override
        protected void onPreExecute() {}
    }

    /**
     * Saves a channel with its bookmark cleared. Success shows the add button with its label;
     * failure clears the button text.
     */
    protected final class RemoveFromLibraryTask extends AsyncTask<Channl, Void, Integer> {
        private final TextView buttonView;
        private boolean refreshAfter;

        RemoveFromLibraryTask(TextView buttonView, boolean refreshAfter) {
            this.buttonView = buttonView;
            this.refreshAfter = refreshAfter;
        }

        @Override
        protected Integer doInBackground(Channl... channls) {
            Channl channl = channls[0];
            if (channl != null) {
                try {
                    return channelDao.update(channl);
                } catch (Exception ignored) {}
            }
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (result.intValue() > 0) {
                showToast(0, "Removed from your Library");
                if (buttonView != null) {
                    buttonView.setVisibility(View.VISIBLE);
                    buttonView.setText(getString(2131952034));
                }
            } else {
                if (buttonView != null) {
                    buttonView.setText(null);
                }
                showToast(0, "Channel not removed, please try again...");
            }
            if (refreshAfter) {
                onSourceChanged(getSelectedViewTitle());
            }
        }

        @Override
        protected void onPreExecute() {}
    }

    /**
     * The caller sets the subscription state on the channel object before running the task. The id
     * is remembered in doInBackground so the adapter can be told which channel changed.
     */
    protected final class SubscribeChannelTask extends AsyncTask<Channl, Void, Integer> {
        private int selectedChannelId;
        private boolean showMessage;
        private ChannelAdapter channelAdapter;

        SubscribeChannelTask(boolean showMessage, ChannelAdapter channelAdapter) {
            this.showMessage = showMessage;
            this.channelAdapter = channelAdapter;
        }

        @Override
        protected Integer doInBackground(Channl... channls) {
            Channl channl = channls[0];
            if (channl != null) {
                selectedChannelId = channl.get_id();
                try {
                    return channelDao.update(channl);
                } catch (Exception ignored) {}
            }
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (result.intValue() > 0) {
                if (showMessage) {
                    showToast(0, "Subscribed to Channel");
                }
                if (!isNullOrEmptyObject(channelAdapter)) {
                    channelAdapter.onChannelSubscribed(selectedChannelId);
                }
            } else {
                showToast(0, "Could not subscribe, please try again...");
            }
        }
    }

    /**
     * The adapter is refreshed whatever the outcome; toasts appear only when showMessage is set.
     */
    protected final class UnsubscribeChannelTask extends AsyncTask<Channl, Void, Integer> {
        private boolean showMessage;
        private ChannelAdapter channelAdapter;

        UnsubscribeChannelTask(boolean showMessage, ChannelAdapter channelAdapter) {
            this.showMessage = showMessage;
            this.channelAdapter = channelAdapter;
        }

        @Override
        protected Integer doInBackground(Channl... channls) {
            Channl channl = channls[0];
            if (channl != null) {
                try {
                    return channelDao.update(channl);
                } catch (Exception ignored) {}
            }
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (showMessage) {
                if (result.intValue() > 0) {
                    showToast(0, "Unsubscribed from channel");
                } else {
                    showToast(0, "Could not unsubscribe, please try again...");
                }
            }

            if (!isNullOrEmptyObject(channelAdapter)) {
                channelAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Saves a category the caller has already changed; a positive update count counts as success.
     */
    protected final class BookmarkCategoryTask extends AsyncTask<Catgry, Void, Integer> {
        BookmarkCategoryTask() {}

        @Override
        protected Integer doInBackground(Catgry... catgries) {
            Catgry catgry = catgries[0];
            if (catgry != null) {
                try {
                    return categoryDao.update(catgry);
                } catch (Exception ignored) {}
            }
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (result.intValue() > 0) {
                showToast(0, "Subscribed to category");
            } else {
                showToast(0, "Not subscribed yet, please try again...");
            }
        }
    }

    /**
     * Same update as BookmarkCategoryTask, with the unsubscribe messages.
     */
    protected final class UnbookmarkCategoryTask extends AsyncTask<Catgry, Void, Integer> {
        UnbookmarkCategoryTask() {}

        @Override
        protected Integer doInBackground(Catgry... catgries) {
            Catgry catgry = catgries[0];
            if (catgry != null) {
                try {
                    return categoryDao.update(catgry);
                } catch (Exception ignored) {}
            }
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (result.intValue() > 0) {
                showToast(0, "Unsubscribed from category");
            } else {
                showToast(0, "Subscription not removed, please try again...");
            }
        }
    }

    /**
     * Bookmarks through bookmarkArticle with "Y". Success sets bookmarkFlag and, if asked,
     * refreshes the feed.
     */
    protected final class AddBookmarkTask extends AsyncTask<Articl, Void, Long> {
        private final RecyclerView.Adapter<?> adapter = null;
        private boolean refreshAfter;

        AddBookmarkTask(boolean refreshAfter) {
            this.refreshAfter = refreshAfter;
        }

        @Override
        protected Long doInBackground(Articl... articls) {
            long articleId = 0L;
            try {
                Articl articl = articls[0];
                if (articl != null) {
                    articleId = bookmarkArticle(articl.getArticl_publink(), "Y", articls[0]);
                }
            } catch (Exception ignored) {}
            return articleId;
        }

        @Override
        protected void onPostExecute(Long articleId) {
            try {
                if (articleId > 0L) {
                    showToast(0, "Added to Read Later");
                    setBookmarkFlag(true);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    if (refreshAfter) {
                        refreshFeed();
                    }
                } else {
                    showToast(0, "Could not add to Read Later");
                }
            } catch (Exception ignored) {}
        }
    }

    /**
     * Clears the bookmark through bookmarkArticle with a null flag.
     */
    protected final class RemoveBookmarkTask extends AsyncTask<Articl, Void, Long> {
        private RecyclerView.Adapter<?> adapter = null;
        private final boolean refreshAfter;

        RemoveBookmarkTask(boolean refreshAfter) {
            this.refreshAfter = refreshAfter;
        }

        @Override
        protected Long doInBackground(Articl... articls) {
            long articleId = 0L;
            try {
                Articl articl = articls[0];
                if (articl != null) {
                    articleId = bookmarkArticle(articl.getArticl_publink(), null, articls[0]);
                }
            } catch (Exception ignored) {}
            return articleId;
        }

        @Override
        protected void onPostExecute(Long articleId) {
            try {
                if (articleId > 0L) {
                    showToast(0, "Removed from Read Later");
                    setBookmarkFlag(false);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    if (refreshAfter) {
                        refreshFeed();
                    }
                } else {
                    showToast(0, "Could not remove from Read Later");
                }
            } catch (Exception ignored) {}
        }

        @Override
        protected void onPreExecute() {}
    }

    /**
     * Loads the articles for one list mode. The grid path replaces articleList; the view-pager
     * path hands the list to onArticlesLoaded. The mode key decides which store query runs.
     */
    protected final class ArticleLoadTask extends AsyncTask<String, Void, List> {
        private boolean isArticlesForAChannel;
        private boolean isArticlesForReadingList;
        private boolean isArticlesForMyChannels;
        private boolean isArticlesForHighlights;
        private boolean isArticlesForACategory;
        private boolean isArticlesForASearch;
        private boolean isArticlesForMore;
        private boolean isArticlesForSingleNotify;
        private String showArticleMode;
        private List<Articl> articlesForNotify;
        private boolean isViewPagerUpdated;
        private List<Channl> channelList;

        /**
         * For channel-based modes. With isViewPagerUpdated false, results go to the grid.
         */
        ArticleLoadTask(String sourceMode, boolean isViewPagerUpdated, ArrayList channels) {
            showArticleMode = sourceMode;
            channelList = channels;
            this.isViewPagerUpdated = isViewPagerUpdated;
            readMode();
        }

        /**
         * For modes whose articles are already known (search, "more", single notify); always uses
         * the view-pager path.
         */
        ArticleLoadTask(String sourceMode, ArrayList articles) {
            showArticleMode = sourceMode;
            articlesForNotify = articles;
            isViewPagerUpdated = true;
            readMode();
        }

        /**
         * Both reading-list keys set the same flag. An unknown key sets none, and doInBackground
         * then returns an empty list.
         */
        private void readMode() {
            switch (showArticleMode) {
                case "info.lanletec.newsfeedutil.articles_for_highlights":
                    isArticlesForHighlights = true;
                    break;
                case "info.lanletec.newsfeedutil.articles_in_my_channels":
                    isArticlesForMyChannels = true;
                    break;
                case "info.lanletec.newsfeedutil.articles_for_reading_list":
                case "info.lanletec.newsfeedutil.articles_in_my_reading_list":
                    isArticlesForReadingList = true;
                    break;
                case "info.lanletec.newsfeedutil.articles_for_single_notify":
                    isArticlesForSingleNotify = true;
                    break;
                case "info.lanletec.newsfeedutil.articles_for_a_channel":
                    isArticlesForAChannel = true;
                    break;
                case "info.lanletec.newsfeedutil.articles_for_a_category":
                    isArticlesForACategory = true;
                    break;
                case "info.lanletec.newsfeedutil.articles_for_a_search":
                    isArticlesForASearch = true;
                    break;
                case "info.lanletec.newsfeedutil.articles_for_more":
                    isArticlesForMore = true;
                    break;
                default:
                    break;
            }
        }

        @Override
        protected List doInBackground(String... args) {
            ArrayList list = new ArrayList<>();
            List result = list;
            try {
                // Search, "more" and single-notify modes return the list given to the constructor.
                if (!isArticlesForASearch && !isArticlesForSingleNotify && !isArticlesForMore) {
                    // The category comes from the first channel in the list, and all of that
                    // category's channels are loaded.
                    if (isArticlesForACategory) {
                        channelList.get(0).getChannl_headlne();
                        ArrayList channelTempList = channelDao.getByCategory(channelList.get(0).getChannl_catgryc());
                        if (!isViewPagerUpdated) {
                            result = getSampleArticles(channelTempList);
                        } else {
                            // In view-pager mode the category list is read back from the articles
                            // saved for the pager.
                            ArrayList tempList = loadArticlesFromPrefs();
                            if (!isListEmpty(tempList)) {
                                for (Articl articl : (ArrayList<Articl>) tempList) {
                                    if (articl.get_id() > 0) {
                                        list.add(articl);
                                    }
                                }
                            }
                        }
                    } else if (isArticlesForAChannel) {
                        // The first channel's articles, newest first.
                        result = articleDao.getByChannel(channelList.get(0).get_id());
                        sortArticlesByDescendingDate(result);
                    } else if (isArticlesForReadingList) {
                        result = articleDao.getBookmarked();
                        sortArticlesByDescendingDate(result);
                    } else if (isArticlesForMyChannels) {
                        // Up to two newest articles per subscribed channel.
                        ArrayList sublist = channelDao.findSubscribed();
                        result = buildArticleList(null, 2, sublist);
                    } else if (isArticlesForHighlights) {
                        // Bookmarked channels feed the highlights: the latest articles in grid
                        // mode, the saved pager list in view-pager mode.
                        ArrayList sublist = channelDao.getBookmarked();
                        if (!isViewPagerUpdated) {
                            result = getRecentArticles(sublist);
                        } else {
                            result = loadArticlesFromPrefs();
                        }
                        sortArticlesByDescendingDate(result);
                    }
                } else {
                    result = articlesForNotify;
                }
            } catch (Exception ignored) {}
            return result;
        }

        @Override
        protected void onPostExecute(List result) {
            try {
                if (!isListEmpty(result)) {
                    // The retained fragment's grid position is used to scroll back to where the
                    // user was.
                    int savedPosition = isNullOrEmptyObject(retainedFragment) ? 0 : retainedFragment.getSavedGridPosition();
                    if (!isViewPagerUpdated) {
                        // A null articleList leaves the grid untouched.
                        ArrayList currentList = articleList;
                        if (currentList != null) {
                            currentList.clear();
                            articleList.addAll(result);
                            articleAdapter.notifyDataSetChanged();
                            gridView.setSelection(savedPosition);
                        }
                    } else {
                        highlightArticles = result;
                        onArticlesLoaded(listPosition, result);
                    }
                } else {
                    // An empty result shows a toast only after acceptance, while emptyMessageShown
                    // is false and the grid is empty.
                    if (prefs.getBoolean(eulaKey, false) && !emptyMessageShown) {
                        ArrayList currentList = articleList;
                        if (currentList == null || currentList.size() < 1) {
                            showToast(0, getString(2131951873));
                        }
                    }
                }
            } catch (Exception ignored) {}

            // Ends whichever indicator onPreExecute started: the header for the grid and the
            // dialog for the pager.
            if (!isViewPagerUpdated) {
                setLoadingIndicator(false);
            } else {
                Dialog dialog = progressDialog;
                if (!isFinishing() && dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            try {
                if (!isViewPagerUpdated) {
                    setLoadingIndicator(true);
                } else {
                    progressDialog.setMessage("Loading...");
                    progressDialog.show();
                }
            } catch (Exception ignored) {}
        }
    }

    /**
     * Adds a video to or removes it from the Watch Later list in preferences. Removal matches
     * items by getTitle; addition uses contains.
     */
    protected final class WatchLaterTask extends AsyncTask<Void, Void, Boolean> {
        private _VOVideoItem videoItem;
        private boolean addVideo;

        WatchLaterTask(_VOVideoItem currentVideo, boolean addVideo) {
            videoItem = currentVideo;
            this.addVideo = addVideo;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            boolean result = false;
            try {
                if (videoItem != null) {
                    List<_VOVideoItem> videos = loadBookmarkedVideos();
                    if (videos != null) {
                        // With nothing stored, a removal fails and an addition starts a new
                        // one-item list.
                        if (!addVideo) {
                            for (_VOVideoItem userBookmarked : videos) {
                                if (userBookmarked.getTitle().equals(videoItem.getTitle())) {
                                    // The loop breaks right after remove, because continuing a
                                    // for-each after removing from the list would throw
                                    // ConcurrentModificationException.
                                    videos.remove(userBookmarked);
                                    saveBookmarkedVideos(videos);
                                    result = true;
                                    break;
                                }
                            }
                        } else if (!videos.contains(videoItem)) {
                            videos.add(videoItem);
                            saveBookmarkedVideos(videos);
                            result = true;
                        }
                    } else if (addVideo) {
                        ArrayList<_VOVideoItem> bookmarkList = new ArrayList<>();
                        bookmarkList.add(videoItem);
                        saveBookmarkedVideos(bookmarkList);
                        result = true;
                    }
                }
            } catch (Exception ignored) {}
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                // Example failure text: "Video not added to watch later, please try again...". A
                // successful removal also refreshes the feed.
                String videoAlbum = ((addVideo) ? "Added to " : "Removed from ") + "Watch Later";
                if (result) {
                    showToast(0, videoAlbum);
                    if (!addVideo) {
                        refreshFeed();
                    }
                } else {
                    showToast(0, "Video not " + videoAlbum.toLowerCase() + ", please try again...");
                }
            } catch (Exception ignored) {}
        }
    }

    /**
     * Click handler for links in article text; it opens the link in the app's web view, in mobile
     * mode, with the current screen title.
     */
    private final class LinkSpan extends ClickableSpan {
        String url;

        LinkSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(view.getContext(), ActivityWebContent.class);
            intent.putExtra("info.lanletec.newsfeedutil.URL_WEB_CONTENT_KEY", url);
            intent.putExtra("info.lanletec.newsfeedutil.EXTRA_SCREEN_TITLE_KEY", (CharSequence) screenTitle);
            intent.putExtra("info.lanletec.newsfeedutil.EXTRA_WEB_CONTENT_SHOW_MOBILE_VERSION", true);
            view.getContext().startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            super.updateDrawState(paint);
            // Links are drawn without an underline.
            paint.setUnderlineText(false);
        }
    }

    /**
     * Sends a feed suggestion to the "/suggest" endpoint. It shows the server's reply through
     * handleJsonResponse and closes the dialog on success.
     */
    final class SuggestFeedTask extends AsyncTask<Void, Void, Void> {
        private boolean result;
        private JSONObject resultObject;
        String yourName;
        String yourEmail;
        String yourFeedback;
        private SuggestFeedDialog feedbackDialog;
        private ProgressDialog loadingIndicatorDialog;

        /**
         * The result starts as the generic error object, so a failure before the request still
         * shows an error message.
         */
        SuggestFeedTask(String yourName, String yourEmail, String yourFeedback, SuggestFeedDialog feedbackDialog) {
            new ApiRequest<>();
            resultObject = ApiRequest.errorResponse(null);
            this.yourName = yourName;
            this.yourEmail = yourEmail;
            this.yourFeedback = yourFeedback;
            this.feedbackDialog = feedbackDialog;
            loadingIndicatorDialog = new ProgressDialog(NewsFeedBaseActivity.this);
            loadingIndicatorDialog.setMessage("Sending...");
            loadingIndicatorDialog.setCancelable(false);
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                ApiRequest apiRequest = new ApiRequest<>(NewsFeedBaseActivity.this, "/suggest");
                resultObject = ApiRequest.errorResponse(null);
                // App type and version go first, separated with HTML line breaks, then the user's
                // text.
                String message = "App Type: " + syncSettings.getAppType() + "<br>App Version: " + syncSettings.getAppVersion() + "<br><br>" + yourFeedback;
                QueryParams parameters = new QueryParams();
                parameters.addParam("app_guid", syncSettings.getAppGuid());
                parameters.addParam("cname", yourName);
                parameters.addParam("cemad", yourEmail);
                parameters.addParam("csubj", yourName + " has suggested a news source");
                parameters.addParam("cmess", message);
                parameters.addParam("submitted", "submitted");
                apiRequest.setParams(parameters);
                resultObject = apiRequest.request();
                // Only a status of exactly "SUCCESS" counts; any exception counts as failure.
                result = resultObject.get("status").toString().equals("SUCCESS");
            } catch (Exception e) {
                result = false;
            }
            return null;
        }

        @Override
        public void onPostExecute(Void unused) {
            Dialog dialog = loadingIndicatorDialog;
            if (!isFinishing() && dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            handleJsonResponse(resultObject);
            // The suggestion dialog stays open after a failure, so the text can be sent again.
            if (result) {
                SuggestFeedDialog fragment = feedbackDialog;
                if (!isFinishing() && fragment != null) {
                    fragment.dismiss();
                }
            }
        }

        @Override
        public void onPreExecute() {
            Dialog dialog = loadingIndicatorDialog;
            if (!isFinishing() && dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * Finds articles related to one article and shows a random set of them in a horizontal list.
     */
    final class ChannelRelatedTask extends AsyncTask<Void, Void, List> {
        private ArrayList<Articl> relatedArticles;
        private Articl sourceArticle;
        private List<Articl> destinationArticles;
        private LinearLayout progressLayout;
        private ViewGroup parentLayout;
        private int numberOfArticles;

        ChannelRelatedTask(Articl sourceArticle, List destinationArticles, LinearLayout progressLayout, ViewGroup parentLayout, int numberOfArticles) {
            this.sourceArticle = sourceArticle;
            this.destinationArticles = destinationArticles;
            this.progressLayout = progressLayout;
            this.parentLayout = parentLayout;
            this.numberOfArticles = numberOfArticles;
        }

        @Override
        protected List doInBackground(Void... voids) {
            try {
                relatedArticles = new ArrayList<>();
                List articles = getRelatedArticles(sourceArticle);
                if (!isListEmpty(articles)) {
                    ArrayList tempArticles = new ArrayList<>();
                    for (Articl articl : (List<Articl>) articles) {
                        // The source article is dropped by link, ignoring case.
                        if (!articl.getArticl_publink().equalsIgnoreCase(sourceArticle.getArticl_publink())) {
                            tempArticles.add(articl);
                        }
                    }
                    if (destinationArticles == null) {
                        destinationArticles = new ArrayList<>();
                    }
                    getScreenLayout();
                    // Takes up to numberOfArticles articles at random, skipping any already in
                    // destinationArticles.
                    relatedArticles.addAll(pickRandomArticles(tempArticles, destinationArticles, numberOfArticles));
                }
            } catch (Exception ignored) {}
            return relatedArticles;
        }

        @Override
        protected void onPostExecute(List result) {
            try {
                if (!isListEmpty(result)) {
                    String articleTitle = getString(2131952046);
                    NewsFeedAdapter newsFeedAdapter = new NewsFeedAdapter(NewsFeedBaseActivity.this, result, false, true, true);
                    // Images are shown only when shouldHideImages is false.
                    newsFeedAdapter.setShowImages(!shouldHideImages());
                    // Horizontal, one span, span count kept, in the related-list view; no divider
                    // or spacing.
                    setupRecyclerView(parentLayout, newsFeedAdapter, 1, false, true, 2131362420, false, false, false, true);
                    attachArticleClick(newsFeedAdapter, result, articleTitle, true);
                } else {
                    // With no related articles, the related section is hidden.
                    parentLayout.findViewById(2131361953).setVisibility(View.GONE);
                }
                if (progressLayout != null) {
                    progressLayout.setVisibility(View.GONE);
                }
            } catch (Exception ignored) {}
        }
    }

    /**
     * Searches YouTube for videos matching a query. The relatedId only picks the page size, 26 or
     * 50.
     */
    protected final class VideoSearchTask extends AsyncTask<String, Void, List> {
        private final String searchQuery;
        private final String relatedId;

        VideoSearchTask(String videoSearchQuery, String relatedId) {
            this.searchQuery = videoSearchQuery;
            this.relatedId = relatedId;
        }

        @Override
        protected List doInBackground(String... args) {
            ArrayList<_VOVideoItem> videos = new ArrayList<>();
            try {
                // Like searchVideos but with another initializer, no date order and only default
                // thumbnails; results are sorted afterwards.
                youTubeService = new YouTube.Builder(new NetHttpTransport(),
                        new JacksonFactory(), new NoOpRequestInitializer2())
                        .setRootUrl(youTubeRootUrl).setApplicationName(getString(2131951681).replace(" ", "-").toLowerCase()).build();

                final String apiKey = DeveloperKey.getDeveloperKey(NewsFeedBaseActivity.this);

                YouTube.Search.List searchList = youTubeService.search().list("id,snippet");
                searchList.setKey(apiKey);
                searchList.setQ(searchQuery);
                searchList.setType("video");
                searchList.setFields("items(id/kind,id/videoId,snippet/title,snippet/publishedAt,snippet/thumbnails/default/url)");
                if (relatedId != null) {
                    searchList.setMaxResults(26L);
                } else {
                    searchList.setMaxResults(50L);
                }

                SearchListResponse searchListResponse = searchList.execute();

                int i = 0;
                for (SearchResult searchItem : searchListResponse.getItems()) {
                    _VOVideoItem videoItem = new _VOVideoItem();

                    ResourceId id = searchItem.getId();
                    // Only the default thumbnail is requested, so no fallback is needed.
                    Thumbnail thumbnail = searchItem.getSnippet().getThumbnails().getDefault();

                    String videoId = id.getVideoId();
                    String videoThumbnail = thumbnail.getUrl();
                    String videoTitle = searchItem.getSnippet().getTitle();
                    String channelTitle = searchItem.getSnippet().getChannelTitle();
                    String videoDate = searchItem.getSnippet().getPublishedAt().toString();

                    videoItem.setItemId(i);
                    videoItem.setTitle(videoId);
                    videoItem.setThumbnailUrl(videoTitle);
                    videoItem.setDuration(videoThumbnail);
                    videoItem.setVideoUrl(videoDate);
                    videoItem.setViewCount(channelTitle);

                    videos.add(videoItem);
                    i++;
                }
            } catch (GoogleJsonResponseException e) {
                e.getDetails().getCode();
                e.getDetails().getMessage();
            } catch (IOException e) {
                Objects.toString(e.getCause());
                e.getMessage();
            } catch (Exception ignored) {}

            return videos;
        }

        @Override
        protected void onPostExecute(List videos) {
            try {
                if (videos.size() > 0) {
                    // Sorts newest first by the date stored in the video-url field, then hands the
                    // list to onVideosLoaded.
                    sortVideosDescending(videos);
                    onVideosLoaded(videos);
                } else {
                    showToast(0, getString(2131951873));
                }
            } catch (Exception ignored) {}

            setLoadingIndicator(false);
        }

        /**
         * Finds the loading header in the activity layout before showing it.
         */
        @Override
        protected void onPreExecute() {
            bindHeader(null);
            setLoadingIndicator(true);
        }
    }

    /**
     * Loads content type 0 channels for a category, or all of them for a null category, into
     * categoryList sorted by headline.
     */
    protected final class CategoryChannelsTask extends AsyncTask<String, Void, List> {
        private Catgry category;
        private boolean isArticlesForRefresh;

        /**
         * This constructor always sets the refresh flag, so doInBackground takes the first branch.
         */
        CategoryChannelsTask(Catgry categoryItem) {
            category = categoryItem;
            isArticlesForRefresh = true;
        }

        @Override
        protected List doInBackground(String... args) {
            ArrayList list = new ArrayList<>();
            try {
                if (isArticlesForRefresh) {
                    if (category == null) {
                        list = getAllChannels();
                    } else {
                        list = getChannelsByCategory(0, String.valueOf(category.get_id()));
                    }
                } else {
                    if (!isNullOrBlank(null)) {
                        getString(2131952045);
                        throw null;
                    }
                    list = getAllChannels();
                }
            } catch (Exception ignored) {}
            return list;
        }

        @Override
        protected void onPostExecute(List channels) {
            if (channels.size() > 0) {
                if (categoryList != null) {
                    // The list is refilled in place so recyclerAdapter keeps its reference.
                    categoryList.clear();
                }
                if (channels.size() > 0) {
                    categoryList.addAll(channels);
                }
                // Sorted by headline after refilling, so the adapter sees the final order.
                sortSubscriptionsByHeadline(categoryList);
                if (recyclerAdapter != null) {
                    recyclerAdapter.notifyDataSetChanged();
                }
            } else {
                showToast(0, getString(2131951873));
            }
            setLoadingIndicator(false);
        }

        @Override
        protected void onPreExecute() {
            setLoadingIndicator(true);
        }
    }
}
