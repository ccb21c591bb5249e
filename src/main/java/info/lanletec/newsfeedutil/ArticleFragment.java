/*
 * Shows one article as a page of a ViewPager. newInstance stores the shared article list in a
 * static field and puts the page position and image flag into the arguments; onCreateView inflates
 * the layout and binds its views. An ArticleLoadTask starts when the fragment is created while
 * visible, or when it becomes visible after resume and has not loaded yet. Its background step
 * reads the article and its channel, and its onPostExecute splits the sanitized body into lines,
 * turns each line into text or media blocks, and fills the source, date, logo and bookmark views.
 * It then starts a RelatedArticlesTask, which picks other articles of the same channel and hands
 * off to the activity's ChannelRelatedTask. The static helpers take the fragment instance, toggle
 * the loading spinner, add blocks to contentLayout and open a channel.
 */
package info.lanletec.newsfeedutil;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.youtube.player.YouTubeThumbnailView;

import info.lanletec.dbutils.articl.vo.Articl;
import info.lanletec.dbutils.channl.vo.Channl;

import app.feed.FeedUtils;
import app.feed.HtmlTags;
import app.feed.StringUtils;
import app.feed.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.safety.Cleaner;
import org.jsoup.safety.Whitelist;
import org.jsoup.select.Elements;

import util.Utils;

public class ArticleFragment extends Fragment {

    /**
     * Shared by every instance, and each newInstance call replaces it, so every page reads the
     * list passed last, indexed by its own position.
     */
    private static List<Articl> articles;

    CheckBox favoriteCheckBox;
    TextView statusView;
    NewsFeedBaseActivity activity;

    private int position;
    private ViewGroup rootView;
    private WebView webView;
    private LinearLayout contentLayout;
    private LinearLayout relatedContainer;
    private TextView titleView;
    private TextView sourceView;
    private TextView dateView;
    private TextView sourceNameView;
    private ImageView sourceImageView;
    private ImageView secondImageView;
    private TextView fromView;
    private TextView readMoreView;
    /**
     * Read by addMediaBlock: when false, YouTube and plain image blocks are skipped, but video
     * thumbnails are still added. It is also passed to the related-articles adapter.
     */
    private boolean showImages;
    /**
     * Set in onPostExecute only once an article list was found; setUserVisibleHint checks it so a
     * page that has already been built does not start another load.
     */
    private boolean loaded;

    /**
     * position must be a valid index into _articles, or get throws before the fragment exists. Of
     * the four arguments, only object_pos and ARG_SHOW_ARTICLE_IMAGES are read back in this class.
     */
    public static ArticleFragment newInstance(int position, List<Articl> _articles, final boolean showImages) {
        articles = _articles;
        final ArticleFragment fragment = new ArticleFragment();
        final Bundle args = new Bundle();
        args.putInt("object_pos", position);
        args.putInt("catgry_id", articles.get(position).get_id());
        args.putString("catgry_headlne", articles.get(position).getArticl_headlne());
        args.putBoolean("ARG_SHOW_ARTICLE_IMAGES", showImages);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The host must be a NewsFeedBaseActivity. Any failure in the try below returns rootView as it
        // stands, which may be null.
        activity = (NewsFeedBaseActivity) getActivity();
        // getArguments must be the bundle from newInstance; these reads sit outside the try, so a
        // missing bundle throws from onCreateView.
        position = getArguments().getInt("object_pos");
        showImages = getArguments().getBoolean("ARG_SHOW_ARTICLE_IMAGES");
        try {
            final LayoutInflater inflater2 = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rootView = (ViewGroup) inflater2.inflate(
                    R.layout.layout_article_root, container, false);
            titleView = rootView.findViewById(R.id.article_title);
            titleView.setTypeface(Utils.loadRobotoBold(activity));
            sourceView = rootView.findViewById(R.id.article_source);
            sourceView.setTypeface(Typeface.createFromAsset(activity.getAssets(), "Roboto-Light.ttf"));
            sourceNameView = rootView.findViewById(R.id.article_source_name);
            sourceNameView.setTypeface(Utils.loadRobotoBold(activity));
            dateView = rootView.findViewById(R.id.article_time);
            dateView.setTypeface(Typeface.createFromAsset(activity.getAssets(), "Roboto-Light.ttf"));
            sourceImageView = rootView.findViewById(R.id.article_source_icon);
            readMoreView = rootView.findViewById(R.id.btn_continue_reading);
            readMoreView.setTypeface(Utils.loadRobotoBold(activity));
            // OR-ing keeps the paint flags already set and adds underlining on top.
            readMoreView.setPaintFlags(readMoreView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            secondImageView = (ImageView) rootView.findViewById(R.id.photo2);
            fromView = rootView.findViewById(R.id.text7);
            favoriteCheckBox = rootView.findViewById(R.id.bookmark_check);
            LinearLayout.LayoutParams bookmrk_params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            favoriteCheckBox.setLayoutParams(bookmrk_params);
            bookmrk_params.gravity = Gravity.CENTER_VERTICAL;

            statusView = rootView.findViewById(R.id.bookmark_txt);
            webView = rootView.findViewById(R.id.webview);
            webView.getSettings().setUseWideViewPort(true);
            webView.setVisibility(View.GONE);
            TextView extraView = rootView.findViewById(R.id.article_extra);
            contentLayout = rootView.findViewById(R.id.article_body);
            relatedContainer = rootView.findViewById(R.id.related_articles_container);
            activity.applyListPadding(relatedContainer, false);
            LinearLayout btnsLayout = rootView.findViewById(R.id.buttons_layout);
            activity.applyListPadding(btnsLayout, false);
            NewsFeedBaseActivity.isLandscape(activity);

        } catch (final Exception e) {}
        return rootView;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final void onActivityCreated(final Bundle savedInstanceState) {
        // Only the page the user currently sees loads here. Off-screen pages wait for
        // setUserVisibleHint(true). If rootView is null, the task constructor's setLoading call
        // throws and the catch drops the load.
        if (getUserVisibleHint()) {
            try {
                // The empty String array is enough because doInBackground ignores its params.
                FeedUtils.executeParallel(new ArticleLoadTask(), new String[0]);
            } catch (Exception e) {
            }
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final void onDestroy() {
        getActivity();
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        // Needs onCreateView to have run, since activity is assigned there. The pager's current
        // item is saved so the selected page can be restored.
        ViewPager pager = activity.viewPager;
        if (pager != null) {
            outState.putInt(
                    "info.lanletec.newsfeedutil.state_selected_item",
                    pager.getCurrentItem());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser)
            return;
        // Before resume, onActivityCreated takes care of the first load. loaded only turns true
        // after a task's onPostExecute has run.
        if (isResumed() && !loaded) {
            try {
                FeedUtils.executeParallel(new ArticleLoadTask(), new String[0]);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Parses the text size preference. 1, 2 and 3 pick title, body and date sizes in sp; for
     * example "2" gives 25, 18 and 16. Any other number leaves the sizes as they are, and a
     * non-numeric string throws NumberFormatException, which is swallowed with the same result.
     */
    protected final void applyTextSizeSetting(final String sizeStr) {
        try {
            final int size = Integer.parseInt(sizeStr);
            switch (size) {
                case 1:
                    applyTextSizes(22.0F, 16.0F, 14.0F);
                    break;
                case 2:
                    applyTextSizes(25.0F, 18.0F, 16.0F);
                    break;
                case 3:
                    applyTextSizes(30.0F, 21.0F, 18.0F);
                    break;
            }
        } catch (final Exception e) {}
    }

    /**
     * sourceSize is applied only to the date view. Body views are the children tagged
     * "TAG_PREFIX_TEXTVIEW" + line index, whatever their index.
     */
    private void applyTextSizes(final float titleSize, final float contentSize, final float sourceSize) {
        try {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
            dateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sourceSize);
            if (contentLayout != null) {
                final int childCount = contentLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    final View v = contentLayout.getChildAt(i);
                    // Media frames added by addMediaBlock have no tag, so String.valueOf gives
                    // "null" and they are skipped, as is any view whose tag lacks the prefix.
                    if (v instanceof TextView && String.valueOf(v.getTag()).startsWith("TAG_PREFIX_TEXTVIEW")) {
                        ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_SP, contentSize);
                    }
                }
            }
        } catch (final Exception e) {}
    }


    /**
     * The constructor runs on the thread that creates the task and shows the spinner.
     * doInBackground only copies article and channel data into fields, and onPostExecute builds
     * every view and hides the spinner again.
     */
    protected final class ArticleLoadTask extends AsyncTask<String, Void, View> {
        final ArticleFragment fragment = ArticleFragment.this;
        String publink, channelHeadline;
        private Articl article;
        private ArrayList articleList;
        private int channelId;
        private String headline, content, description, imageUrl, authors, pubDate, channelImageUrl;
        ArrayList channels;

        ArticleLoadTask() {
            super();
            // Dereferences rootView, so when rootView is null the constructor throws and the
            // caller's catch swallows it.
            setLoading(ArticleFragment.this, true);
        }

        @Override
        protected final View doInBackground(final String... params) {
            try {

                // Created before anything that can fail. If articles is empty, the list stays
                // empty and onPostExecute skips building the page.
                articleList = new ArrayList();

                if (!NewsFeedBaseActivity.isListEmpty(articles)) {
                    articleList.addAll(articles);

                    article = (Articl) articleList.get(position);
                    article.get_id();
                    headline = article.getArticl_headlne();
                    description = article.getArticl_descrip();
                    content = article.getArticl_content();

                    // Overwrites the value from getArticl_content, so only the activity's version
                    // of the content is used.
                    content = activity.getArticleContent(article);

                    authors = article.getArticl_authors();
                    article.getArticl_tagslbl();
                    imageUrl = article.getArticl_imgeurl();
                    String date = article.getArticl_pubdate();
                    pubDate = NewsFeedBaseActivity.getLocalizedTime(date);
                    publink = article.getArticl_publink();
                    article.getArticl_bookmrk();
                    channelId = article.getArticl_channlc();
                    // The first Channl in the result is taken as the article's channel. An empty
                    // list throws here, leaving the channel fields null, and the catch swallows
                    // it.
                    channels = activity.channelDao.getById(channelId);
                    channelImageUrl = ((Channl) channels.get(0)).getChannl_imgeurl();
                    channelHeadline = ((Channl) channels.get(0)).getChannl_headlne();
                    ((Channl) channels.get(0)).getChannl_bookmrk();
                }
            } catch (final Exception e) {}
            // The returned view is ignored: onPostExecute works from the fields set above.
            return rootView;

        }

        @Override
        protected final void onPostExecute(final View result) {

            if (!NewsFeedBaseActivity.isListEmpty(articleList)) {
                // Built once per page: a later visit keeps the blocks instead of adding them again.
                loaded = true;
                try {
                    if (!NewsFeedBaseActivity.isNullOrBlank(headline)) {
                        titleView.setText(ViewUtils.fromHtml(headline));
                    }

                    String selText;
                    // Content wins over description. When only the description exists, it also
                    // replaces content. When neither exists, selText is empty, no lines are
                    // produced and only the fallback images can fill the body.
                    if (!NewsFeedBaseActivity.isNullOrBlank(content)) {
                        selText = StringUtils.sanitizeHtml(content).toString();
                    } else {
                        if (!NewsFeedBaseActivity.isNullOrBlank(description)) {
                            selText = StringUtils.sanitizeHtml(description).toString();
                            content = description;
                        } else {
                            selText = "";
                        }
                    }
                    // Share text for image blocks. For example, channel "Daily" and headline
                    // "Rain" give "Daily: Rain".
                    String prefix = channelHeadline + ": " + headline;

                    sourceView.setVisibility(View.GONE);

                    ArrayList<String> contentStrs = new ArrayList<>();
                    // The sanitized text is split into lines, and each line is parsed by Jsoup on
                    // its own, so markup that spans several lines is seen in pieces.
                    Scanner str = new Scanner(selText);

                    while (str.hasNextLine()) {
                        contentStrs.add(str.nextLine());
                    }
                    str.close();

                    // Counts every element that matches the selector on any line, whether or not
                    // it became a media block. It is passed as position2, which the listener of an
                    // appended image block receives.
                    int tries = 0;
                    for (int i = 0; i < contentStrs.size(); i++) {
                        // The source tag names are joined into one comma-separated CSS selector
                        // list, so a single select call finds any of them.
                        String selector = FeedUtils.joinWithComma(HtmlTags.sourceTags);
                        Elements doms = Jsoup.parse(contentStrs.get(i)).select(selector);

                        // A line with no matching element becomes a text block whose tag uses the
                        // line index, so the same line is never added twice.
                        if (doms.size() == 0) {
                            addTextBlock(ArticleFragment.this, contentStrs.get(i), i);
                        } else {
                            for (Element dom : doms) {
                                // Jsoup's Element.select includes the element itself, and dom
                                // already matched, so image is not empty and its first entry is
                                // dom.
                                Elements image = dom.select(selector);
                                Node firstImage = null;
                                if (!image.isEmpty()) {
                                    firstImage = image.get(0);
                                }
                                if (!NewsFeedBaseActivity.isNullOrEmptyObject(firstImage)) {

                                    firstImage.setBaseUri(publink);

                                    final String src = firstImage.attr("src");
                                    // Image sources are appended as media blocks. Otherwise the
                                    // whole line becomes a text block, and because addTextBlock
                                    // dedupes by line index, several non-image elements on one
                                    // line still add it only once.
                                    if (FeedUtils.isImageUrl(src)) {
                                        addMediaBlock(ArticleFragment.this, src, article, prefix, tries, false);
                                    } else {
                                        addTextBlock(ArticleFragment.this, contentStrs.get(i), i);
                                    }

                                }
                                tries++;
                            }
                        }
                    }
                    // no inline images found: fall back to the article's own image urls
                    if (tries == 0) {
                        if (!NewsFeedBaseActivity.isNullOrBlank(imageUrl)) {
                            // Each non-blank URL is inserted at index count (down is true), so
                            // fallback images sit above the text blocks in their own order: the
                            // first at 0, the second at 1. count also advances for a URL that
                            // addMediaBlock rejects.
                            String[] imageUrls = FeedUtils.normalizeUrls(imageUrl, null);
                            int count = 0;
                            for (String s : imageUrls) {
                                if (!NewsFeedBaseActivity.isNullOrBlank(s.trim())) {
                                    addMediaBlock(ArticleFragment.this, s, article, prefix, count++, true);
                                }
                            }
                        }

                    }

                    // Removing and then re-adding moves readMoreView after all the blocks just
                    // added.
                    contentLayout.removeView(readMoreView);
                    contentLayout.addView(readMoreView);
                    // The listener receives this task, so it can read fields such as publink.
                    readMoreView.setOnClickListener(new ReadMoreClickListener(this));
                    // Shadows the description field. It builds "X&nbsp;| Y" from authors X and
                    // date Y and renders it as HTML. Without authors it is just the date.
                    String description = authors != null ? authors + "&nbsp;| " : "";
                    description += pubDate;
                    sourceNameView.setText(channelHeadline);
                    dateView.setText(ViewUtils.fromHtml(description));
                    // Both logo views load the same channel image, keyed by the channel id as a
                    // string.
                    if (channelImageUrl != null) {
                        if (sourceImageView.getVisibility() == View.GONE) {
                            sourceImageView.setVisibility(View.VISIBLE);
                        }
                        activity.loadChannelLogo(sourceImageView, "" + channelId, channelImageUrl);
                        sourceImageView.setOnClickListener(new SourceIconClickListener(this));
                        activity.loadChannelLogo(secondImageView, "" + channelId, channelImageUrl);
                        secondImageView.setOnClickListener(new SecondIconClickListener(this));
                    } else {
                        sourceImageView.setVisibility(View.GONE);
                    }
                    // Replaces the text, so a reload does not repeat the channel.
                    fromView.setText(" from " + channelHeadline);
                    // The checkbox state comes from the activity's bookmark lookup for the
                    // channel.
                    boolean mark = activity.isChannelBookmarked((Channl) channels.get(0));
                    favoriteCheckBox.setChecked(mark);


                    favoriteCheckBox.setOnClickListener(new ChannelClickListener(this));

                    if (favoriteCheckBox.isChecked()) {
                        statusView.setVisibility(View.GONE);
                    } else {
                        statusView.setVisibility(View.GONE);
                    }

                    activity.setSourceKey("info.lanletec.newsfeedutil.articles_for_more");

                    // Related articles load only after the body is built, and they fill
                    // relatedContainer.
                    FeedUtils.executeParallel(new RelatedArticlesTask(article, relatedContainer), new Void[0]);

                } catch (final Exception e) {}
            }

            // Runs whether or not the article was built, so the spinner is hidden in both cases.
            // When no preference is stored, the default "1" picks the smallest sizes.
            try {

                final String textSize = activity.prefs.getString(activity.getString(R.string.text_size), "1");
                applyTextSizeSetting(textSize);

                setLoading(ArticleFragment.this, false);

            } catch (final Exception e) {}
        }

    }

    /**
     * Loads the articles of the current article's channel, drops those whose publink equals the
     * current one ignoring case, and has pickRandomArticles choose from the rest with perPage 2
     * and the current article in a second list.
     */
    private final class RelatedArticlesTask extends AsyncTask<Void, Void, List<Articl>> {
        private NewsFeedAdapter adapter;
        private ArrayList<Articl> related;
        private Articl article;
        /**
         * Always null; passed as is to ChannelRelatedTask.
         */
        private LinearLayout unusedLayout;
        private LinearLayout container;

        RelatedArticlesTask(final Articl article2,
                            final LinearLayout container2) {
            article = article2;
            unusedLayout = null;
            container = container2;
        }

        @Override
        protected final List<Articl> doInBackground(final Void... params) {
            try {
                // Created first so the task returns an empty list rather than null when the lookup
                // throws.
                related = new ArrayList<Articl>();
                final ArrayList<Articl> filtered = new ArrayList<Articl>();
                final ArrayList<Articl> articles = activity.articleDao.getByChannel(article
                        .getArticl_channlc());
                if (!NewsFeedBaseActivity.isListEmpty(articles)) {
                    for (final Articl s : articles) {
                        if (!s.getArticl_publink().equalsIgnoreCase(
                                article.getArticl_publink())) {
                            filtered.add(s);
                        }
                    }
                    final List<Articl> finalArticles = new ArrayList<Articl>();
                    finalArticles.add(article);
                    activity.getScreenLayout();
                    final int perPage = 2;
                    related.addAll(NewsFeedBaseActivity.pickRandomArticles(
                            filtered, finalArticles, perPage));
                }
            } catch (final Exception e) {
            }
            return related;
        }

        @SuppressLint("SetJavaScriptEnabled")
        @Override
        protected final void onPostExecute(final List<Articl> result) {
            try {
                // An empty result hides the container. In either case ChannelRelatedTask is
                // started below with the result and the number 4.
                if (!NewsFeedBaseActivity.isListEmpty(result)) {
                    container.setVisibility(View.VISIBLE);
                    final String relatedText = activity.getString(R.string.more_from_user) + " stories";
                    adapter = new NewsFeedAdapter(activity, result,
                            true, true, false);
                    adapter.setShowImages(showImages);
                    activity.setupRecyclerView(rootView, adapter,
                            1, false, true, 0, true,
                            false, false, false);
                    activity.attachArticleClick(adapter, result, relatedText,
                            false);
                } else
                    container.setVisibility(View.GONE);

                FeedUtils.executeParallel(
                        activity.new ChannelRelatedTask(article,
                                result, unusedLayout, rootView,
                                4), new Void[0]);
            } catch (final Exception e) {
            }
        }

    }

    /**
     * Swaps the spinner (viewSpin) and the scrolling content (contentContainer). instance.rootView
     * must already be inflated, or this throws.
     */
    static void setLoading(ArticleFragment instance, boolean isLoading) {
        final LinearLayout pb = instance.rootView.findViewById(R.id.viewSpin);
        final NestedScrollView listWrapper = instance.rootView.findViewById(R.id.contentContainer);
        if (isLoading) {
            pb.setVisibility(View.VISIBLE);
            listWrapper.setVisibility(View.GONE);
        } else {
            pb.setVisibility(View.GONE);
            listWrapper.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the channel's article list unless the activity title already equals headline. The
     * first element of channels must be a Channl.
     */
    static void followChannel(ArticleFragment instance, String headline, ArrayList channels) {
        try {

            // A screenTitle that is null throws here, and the catch swallows it, so no channel
            // opens.
            if (!instance.activity.screenTitle.equals(headline)) {
                Channl feedSource = (Channl) channels.get(0);
                NewsFeedBaseActivity.openChannelArticles(feedSource, instance.activity);
            }
        } catch (final Exception e) {
        }
    }

    /**
     * Turns one body line into a TextView appended to contentLayout. The markup is cleaned first,
     * blocks of one character or less are dropped, and a view tagged with the same position2
     * already in contentLayout stops the call. That check keeps a line from being added twice.
     */
    static void addTextBlock(ArticleFragment instance, final String html, final int position2) {
        try {
            String text = html;
            // keep only links with their href when cleaning the markup
            if (!StringUtils.isBlankString(text)) {
                // A new Whitelist allows nothing, so every tag except a is removed, its text is
                // kept and only href survives. For example, <p>Hi <a href="x"
                // class="c">there</a></p> becomes Hi <a href="x">there</a>.
                Whitelist cleaner = new Whitelist();
                cleaner.addTags("a");
                cleaner.addAttributes("a", "href");
                Cleaner ext = new Cleaner(cleaner);
                org.jsoup.nodes.Document doc = Jsoup.parseBodyFragment(text);
                text = ext.clean(doc).body().html();
            }
            if (NewsFeedBaseActivity.isNullOrEmptyObject(text)) return;
            // A single visible character, such as ".", gives no block.
            if (text.toString().trim().length() <= 1) {
                return;
            }
            final String tag = "TAG_PREFIX_TEXTVIEW" + position2;
            TextView textView = null;
            // findViewWithTag also searches the descendants of contentLayout.
            textView = (TextView) instance.contentLayout.findViewWithTag(tag);
            if (textView != null) {
                return;
            }
            if (textView == null) {
                textView = new TextView(instance.activity);
                textView.setTag(tag);
                textView.setLineSpacing(0, 1.2f);
                TextViewCompat.setTextAppearance(textView, android.R.style.TextAppearance_DeviceDefault_Small);
                final int padding = instance.activity.contentPadding;
                final int padding2 = instance.activity.paddingVertical;
                textView.setPadding(padding, padding2, padding, padding2);
                CharSequence value = instance.activity.buildLinkSpannable(text);

                textView.setText(value);
                // LinkMovementMethod makes the link spans from buildLinkSpannable respond to taps.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                instance.contentLayout.addView(textView);
            }
        } catch (final Exception e) {
        }


    }

    /**
     * Acts only on URLs that pass isImageUrl. A YouTube URL (when showImages is set) gets a
     * thumbnail with a play icon. A video URL gets a fixed-height thumbnail whatever showImages
     * is. Any other URL (when showImages is set) gets an image with a share button. With down, the
     * block is inserted at index position2, and an index past the child count throws and is
     * swallowed. Without down, the block is appended.
     */
    static void addMediaBlock(ArticleFragment instance, final String url, final Articl article,
                              final String shareText, final int position2, final boolean down) {
        try {
            if (FeedUtils.isImageUrl(url)) {
                final FrameLayout frameLayout = new FrameLayout(instance.activity);
                // The extension is passed to attachClick for the YouTube and video cases.
                final String type = FeedUtils.getFileExtension(url);
                if (FeedUtils.isYoutubeUrl(url) && instance.showImages) {
                    final int padding = instance.activity.mediaPadding;
                    final int padding2 = instance.activity.paddingVertical;
                    frameLayout.setPadding(padding, padding2, padding, padding2);
                    final YouTubeThumbnailView thumbView = new YouTubeThumbnailView(
                            instance.activity);
                    final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    thumbView.setLayoutParams(params);
                    thumbView.setMinimumHeight(instance.activity.minImageHeight);
                    thumbView.setAdjustViewBounds(true);
                    frameLayout.addView(thumbView);

                    final ImageView btn = new ImageView(instance.activity);
                    final FrameLayout.LayoutParams btnParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    btnParams.gravity = Gravity.CENTER;
                    btn.setLayoutParams(btnParams);
                    btn.setImageResource(R.drawable.ic_youtube);
                    frameLayout.addView(btn);
                    if (down)
                        instance.contentLayout.addView(frameLayout, position2);
                    else
                        instance.contentLayout.addView(frameLayout);
                    // The thumbnail loads after the frame has been added to the layout.
                    instance.activity.loadThumbnail(thumbView, url);
                    instance.activity.attachClick(frameLayout, url,
                            2, type, 1, article);
                } else if (FeedUtils.isVideoUrl(url)) {
                    final ImageView imageView = new ImageView(instance.activity);
                    final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            instance.activity.imageHeight);
                    imageView.setLayoutParams(params);
                    final int padding = instance.activity.mediaPadding;
                    final int padding2 = instance.activity.paddingVertical;
                    imageView.setPadding(padding, padding2, padding, padding2);
                    imageView.setAdjustViewBounds(true);
                    if (down)
                        instance.contentLayout.addView(imageView, position2);
                    else
                        instance.contentLayout.addView(imageView);
                    instance.activity.loadThumbnail(imageView, url);
                    instance.activity.attachClick(imageView, url,
                            2, type, 1, article);
                } else if (instance.showImages) {
                    final int padding = instance.activity.mediaPadding;
                    final int padding2 = instance.activity.paddingVertical;
                    frameLayout.setPadding(padding, padding2, padding, padding2);
                    final ImageView btn = new ImageView(instance.activity);
                    btn.setPadding(instance.activity.contentPadding, instance.activity.contentPadding, instance.activity.contentPadding,
                            instance.activity.contentPadding);
                    final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    // Places the share button over the image's bottom corner on the end side.
                    params.gravity = Gravity.BOTTOM | Gravity.END;
                    btn.setLayoutParams(params);
                    btn.setBackgroundResource(R.drawable.bg_btn_bottom_corner);
                    btn.setImageResource(R.drawable.ic_share);

                    btn.setOnClickListener(new ImageClickListener(instance,
                            btn, shareText, url));

                    final ImageView imageView = new ImageView(instance.activity);
                    final FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);
                    imageView.setLayoutParams(imgParams);
                    imageView.setMinimumHeight(instance.activity.minImageHeight);
                    imageView.setBackgroundColor(ContextCompat.getColor(instance.activity, R.color.DefaultBgColor));
                    imageView.setAdjustViewBounds(true);

                    frameLayout.addView(imageView);
                    frameLayout.addView(btn);
                    if (down)
                        instance.contentLayout.addView(frameLayout, position2);
                    else {
                        instance.contentLayout.addView(frameLayout);
                    }
                    instance.activity.loadGlideImage(imageView, url);

                    // position2 is tries or the fallback count, depending on the caller.
                    imageView
                            .setOnClickListener(new ArticleClickListener(instance,
                                    article, position2));

                }
            }
        } catch (final Exception e) {
        }


    }
}
