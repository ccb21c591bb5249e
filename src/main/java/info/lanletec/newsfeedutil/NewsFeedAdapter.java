/*
 * Turns a list of article rows into RecyclerView cards, using each row's id to pick a view type.
 * Non-negative ids are stories, and fixed negative ids are welcome, library, channel header,
 * spacer, progress, footer and share rows. Other negative ids become native ad slots while the
 * host has ads loaded. onCreateViewHolder inflates a layout per type and, for story cards, sets
 * the adapter-wide landscape and compact flags that every later story bind reads. onBindViewHolder
 * fills stories from the article and a channel lookup, calling the host activity for images,
 * bookmarks, database access and menus, and hands other rows to their own holders.
 */
package info.lanletec.newsfeedutil;

import android.text.Html;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.google.gson.Gson;

import app.feed.FeedUtils;
import app.feed.HtmlUtils;
import app.feed.StringUtils;

import info.lanletec.dbutils.articl.vo.Articl;
import info.lanletec.dbutils.channl.vo.Channl;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the list it was given for its whole life; getArticles returns that same list, so whoever
 * changes it must notify the adapter, as RecyclerView requires.
 */
final class NewsFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    implements View.OnClickListener {

    /**
     * Channel shown by the channel header row (view type 5); it must be set before that row binds,
     * because bindChannel reads its id, logo and title.
     */
    private Channl channel;
    private List<Articl> articles;
    private NewsFeedBaseActivity feedHost;
    /**
     * Passed to the add and remove bookmark tasks; true only when the adapter is built through the
     * ArrayList constructor.
     */
    private final boolean isBookmarks;
    /**
     * Adapter-wide rather than per holder: rewritten each time a story holder is created and read
     * by every story bind, so all story cards follow the values from the latest creation.
     */
    private boolean landscape;

    /**
     * Ads that an ad row (view type 70) draws from when it binds.
     */
    private List<NativeAd> nativeAds;
    /**
     * Cleared by the first YouTube card bound, so only that card ever has its thumbnail loaded
     * through the host; later YouTube cards get the frame and click handler only.
     */
    boolean firstBind = true;

    /**
     * When false, story cards hide both the image box and the video frame.
     */
    private boolean showImages;
    private View.OnClickListener clickListener;
    private LayoutInflater inflater;

    /**
     * Shared like landscape; a landscape bind also forces it to false, and that carries over to
     * the binds that follow.
     */
    private boolean compactMode;
    /**
     * Root view of the most recently created story card, kept after its holder is returned.
     */
    private View inflatedView;

    /**
     * Fixed at construction and set only by the five-argument constructor: hideChannelLabel and
     * singleColumn each force compact story cards, singleColumn selects the dual card layouts, and
     * useSecondaryLayout chooses between those two.
     */
    private final boolean hideChannelLabel;
    private final boolean singleColumn;
    private final boolean useSecondaryLayout;

    /**
     * Java overload resolution picks this constructor when the argument's declared type is not
     * ArrayList, even if the object is an ArrayList at runtime. Stable ids let RecyclerView match
     * rows across changes by article id.
     */
    NewsFeedAdapter(final NewsFeedBaseActivity host, List articleList) {
        feedHost = host;
        articles = articleList;
        isBookmarks = false;
        hideChannelLabel = false;
        singleColumn = false;
        useSecondaryLayout = false;
        setHasStableIds(true);
    }

    /**
     * Chosen over the List constructor whenever the argument is declared as ArrayList, and marks
     * the adapter as a bookmarks list for the bookmark tasks.
     */
    NewsFeedAdapter(final NewsFeedBaseActivity host, final ArrayList articleList) {
        feedHost = host;
        articles = articleList;
        isBookmarks = true;
        hideChannelLabel = false;
        singleColumn = false;
        useSecondaryLayout = false;
        setHasStableIds(true);
    }

    /**
     * The only constructor that sets the label, column and layout options; the list counts as a
     * non-bookmark list.
     */
    NewsFeedAdapter(NewsFeedBaseActivity host, List articleList, boolean hideChannelLabel,
                    boolean singleColumn, boolean useSecondaryLayout) {
        feedHost = host;
        articles = articleList;
        isBookmarks = false;
        this.hideChannelLabel = hideChannelLabel;
        this.singleColumn = singleColumn;
        this.useSecondaryLayout = useSecondaryLayout;
        setHasStableIds(true);
    }

    final List<Articl> getArticles() {
        return this.articles;
    }

    final void setChannel(Channl channel) {
        this.channel = channel;
    }

    /**
     * Whether ad rows appear at all is decided in getItemViewType from the host's own ad list and
     * loading flag, not from this list. The two must be kept in step for ad rows to bind.
     */
    final void setNativeAds(ArrayList ads) {
        this.nativeAds = ads;
    }

    public final void setClickListener(View.OnClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    @Override
    public final int getItemCount() {
        // A null list counts as zero rows.
        return this.articles == null ? 0 : this.articles.size();
    }

    @Override
    public final long getItemId(int position) {
        // With stable ids on, each row's article id serves as its RecyclerView id.
        return articles.get(position).get_id();
    }

    @Override
    public final int getItemViewType(final int position) {
        int viewType;

        // Stories have non-negative ids; negative ids mark the special rows.
        if (articles.get(position).get_id() >= 0) {
            viewType = 10;
        } else if (articles.get(position).get_id() == -501) {
            viewType = 1;
        } else if (articles.get(position).get_id() == -502) {
            viewType = 2;
        } else if (articles.get(position).get_id() == -503) {
            viewType = 5;
        } else if (articles.get(position).get_id() == -600) {
            viewType = 30;
        } else if (articles.get(position).get_id() == -800) {
            viewType = 40;
        } else if (articles.get(position).get_id() == -900) {
            viewType = 50;
        } else if (articles.get(position).get_id() == -980) {
            viewType = 800;
        } else if (!feedHost.isListEmpty(feedHost.nativeAds) && !feedHost.adLoading
                && articles.get(position).get_id() >= -950) {
            // Reached by ids from -950 up to -1 that are not matched above, and only while the
            // host has ads and is not loading them. For example, -950 with ads present gives 70.
            viewType = 70;
        } else {
            // Ids below -950 other than -980, and any ad slot while ads are missing or loading,
            // end here and get the plain empty card.
            viewType = 20;
        }
        return viewType;
    }

    final void setShowImages(final boolean showImages) {
        this.showImages = showImages;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
        // Any failure during a bind is swallowed by this try and the nested ones, which leaves the
        // card in whatever state it had reached.
        try {
            final List<NativeAd> ads = nativeAds;
            // Upper bound for the ad draw: the number of loaded ads, or the size of the host's
            // placeholder article list when there are none.
            final int maxIndex = !feedHost.isListEmpty(ads) ? ads.size() : feedHost.createPlaceholderArticles().size();
            // Both draws are 1-based positions; an ad row subtracts one to index the ad list.
            final int advertPosition = feedHost.generateRandomInRange(1, maxIndex);
            // Takes the lower of two draws, which favours early ads. For example, draws of 4 and 2
            // pick the second ad (index 1).
            final int bannerPosition = Math.min(advertPosition, feedHost.generateRandomInRange(1, maxIndex));
            final int viewType = getItemViewType(position);
            if (viewType == 10) {
                final ArticleViewHolder holder = (ArticleViewHolder) baseHolder;
                try {
                    // compactMode and landscape are adapter-wide. onCreateViewHolder sets them
                    // for the last article holder it made, and every bind reads them.
                    if (!landscape) {
                        // Compact portrait cards drop the summary and author; the line-budget
                        // block near the end of this bind may show the summary again.
                        if (compactMode) {
                            holder.summaryView.setVisibility(View.GONE);
                            holder.authorText.setVisibility(View.GONE);
                        } else {
                            holder.summaryView.setVisibility(View.VISIBLE);
                            holder.summaryView.setLines(4);
                        }
                    } else {
                        // Landscape forces compact off. A single-column landscape adapter still
                        // builds its holders with compact true, so those cards keep the
                        // image_single view while being bound as non-compact.
                        compactMode = false;
                        holder.summaryView.setVisibility(View.VISIBLE);
                        if (!singleColumn) {
                            FrameLayout.LayoutParams params;
                            // A multi-column landscape card gives the video frame and first image
                            // row a fixed height: the host's paddingSide on tablets with up to 4
                            // summary lines, and thumbnailHeight elsewhere with up to 10.
                            if (feedHost.isTabletLayout()) {
                                params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                    feedHost.paddingSide);
                                holder.summaryView.setMaxLines(4);
                            } else {
                                params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                    feedHost.thumbnailHeight);
                                holder.summaryView.setMaxLines(10);
                            }
                            holder.videoFrame.setLayoutParams(params);
                            holder.imageRowOne.setLayoutParams(params);
                        }
                    }
                    // Stops the bind if the list has emptied; the layout changes made above remain
                    // applied.
                    if (feedHost.isListEmpty(articles)) return;
                    final Articl article = articles.get(position);
                    String title = article.getArticl_headlne();
                    String descrip = article.getArticl_descrip();
                    String content = article.getArticl_content();
                    String imageUrl = article.getArticl_imgeurl();
                    String articlink = article.getArticl_publink();
                    String articleText = feedHost.getArticleContent(article);
                    String pubDate = article.getArticl_pubdate();
                    String authors = article.getArticl_authors();
                    String channelName;

                    String imageThumb = null;
                    String authLine;
                    // The author suffix is HTML, a non-breaking space and a bar before the names,
                    // and it is converted to text below; with no authors the author line is empty.
                    if (!feedHost.isNullOrBlank(authors)) {
                        authLine = "&nbsp;| " + authors;
                    } else {
                        authLine = "";
                    }
                    int channId = article.getArticl_channlc();
                    // The channel logo URL and name come from a lookup by the article's channel id
                    // on every bind; when nothing matches, both become empty strings.
                    List<Channl> channs = feedHost.channelDao.getById(channId);
                    if (!feedHost.isListEmpty(channs)) {
                        imageThumb = channs.get(0).getChannl_imgeurl();
                        channelName = channs.get(0).getChannl_headlne();
                    } else {
                        imageThumb = "";
                        channelName = "";
                    }
                    holder.titleView.setText(HtmlUtils.htmlToText(title));
                    // The summary prefers the description and falls back to the host's article
                    // content, with HTML stripped from either.
                    if (descrip != null) {
                        holder.summaryView.setText(StringUtils.stripHtml(descrip));
                    } else if (articleText != null) {
                        holder.summaryView.setText(StringUtils.stripHtml(articleText));
                    }
                    holder.channelName.setText(channelName);
                    holder.dateText.setText(feedHost.getLocalizedTime(pubDate));
                    holder.authorText.setText(HtmlUtils.htmlToText(authLine));
                    // The image box is the single image view in compact mode and the thumbnail
                    // frame otherwise. It is paired with the video frame so the two can be shown
                    // or hidden together.
                    final View[] imageBoxes = new View[]{
                        compactMode ? holder.imageOne : holder.thumbnailFrame,
                        holder.videoFrame};

                    if (showImages) {
                        if (!feedHost.isNullOrBlank(imageUrl)) {
                            feedHost.setViewsVisible(true, imageBoxes);
                            if (!compactMode && holder.moreText != null) {
                                holder.moreText.setVisibility(View.GONE);
                            }
                            // Image URLs are normalised against the article link. Only the first
                            // three entries are used, each trimmed, and a missing entry becomes
                            // null.
                            final String[] allImages = FeedUtils.normalizeUrls(imageUrl, articlink);
                            final String primaryImage = allImages.length > 0 && allImages[0] != null ? allImages[0].trim() : null;
                            final String secondImage = allImages.length > 1 && allImages[1] != null ? allImages[1].trim() : null;
                            final String thirdImage = allImages.length > 2 && allImages[2] != null ? allImages[2].trim() : null;
                            final String primaryType = FeedUtils.getFileExtension(primaryImage);
                            if (!showImages) {
                                final View[] allBoxes = new View[]{compactMode ? holder.imageOne : holder.thumbnailFrame};
                                if (FeedUtils.isVideoUrl(primaryImage)) {
                                    feedHost.loadThumbnail(holder.imageOne, primaryImage);
                                    feedHost.setViewsVisible(true, allBoxes);
                                    feedHost.setViewsVisible(false, holder.videoFrame);
                                    feedHost.attachClick(holder.imageOne, primaryImage, 1, primaryType, allImages.length, article);
                                    holder.summaryView.setVisibility(View.GONE);
                                } else {
                                    feedHost.setViewsVisible(false, imageBoxes);
                                    if (!compactMode) holder.summaryView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // With images shown, the summary is hidden in favour of the media;
                                // on compact or single-column landscape cards the line-budget
                                // block below can show it again.
                                if (holder.summaryView.getVisibility() == View.VISIBLE) {
                                    holder.summaryView.setVisibility(View.GONE);
                                }
                                // YouTube media uses the video frame and hides the first image
                                // row.
                                if (FeedUtils.isYoutubeUrl(primaryImage)) {
                                    feedHost.setViewsVisible(false, holder.imageRowOne);
                                    feedHost.setViewsVisible(true, holder.videoFrame);
                                    if (firstBind) {
                                        firstBind = false;
                                        feedHost.loadThumbnail(holder.videoThumbnail, this, primaryImage);
                                    }
                                    // The click handler is attached on every bind, even when this
                                    // card's thumbnail was not loaded.
                                    feedHost.attachClick(holder.videoFrame, primaryImage, 1, primaryType, 1, article);
                                } else if (FeedUtils.isVideoUrl(primaryImage)) {
                                    // Other video URLs show a thumbnail in the first image view
                                    // and hide the second row and the video frame.
                                    feedHost.setViewsVisible(true, holder.imageRowOne);
                                    feedHost.setViewsVisible(false, holder.imageRowTwo);
                                    feedHost.setViewsVisible(false, holder.videoFrame);
                                    feedHost.loadThumbnail(holder.imageOne, primaryImage);
                                    feedHost.attachClick(holder.imageOne, primaryImage, 1, primaryType, allImages.length, article);
                                } else {
                                    // The second image row is shown only when a third URL exists
                                    // and is an image or media file, so with only two URLs just
                                    // the first image loads.
                                    final boolean thirdUsed = !feedHost.isNullOrBlank(thirdImage)
                                        && (FeedUtils.isImageUrl(thirdImage) || FeedUtils.isMediaFile(thirdImage));
                                    feedHost.setViewsVisible(true, holder.imageRowOne);
                                    feedHost.setViewsVisible(thirdUsed, holder.imageRowTwo);
                                    feedHost.setViewsVisible(false, holder.videoFrame);
                                    holder.imageOne.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    try {
                                        feedHost.loadGlideImage(holder.imageOne, primaryImage);
                                        // Each extra image that is a media file gets a thumbnail
                                        // and its own click handler; the rest go through the
                                        // host's image loader. In compact mode all three image
                                        // fields are one view, so each load replaces the last.
                                        if (thirdUsed) {
                                            feedHost.setViewsVisible(true, holder.imageRowTwo);
                                            if (FeedUtils.isMediaFile(secondImage)) {
                                                feedHost.loadThumbnail(holder.imageTwo, secondImage);
                                                feedHost.attachClick(holder.imageTwo, secondImage, 1, primaryType, allImages.length, article);
                                            } else {
                                                feedHost.loadGlideImage(holder.imageTwo, secondImage);
                                            }
                                            if (FeedUtils.isMediaFile(thirdImage)) {
                                                feedHost.loadThumbnail(holder.imageThree, thirdImage);
                                                feedHost.attachClick(holder.imageThree, thirdImage, 1, primaryType, allImages.length, article);
                                            } else {
                                                feedHost.loadGlideImage(holder.imageThree, thirdImage);
                                            }
                                        }
                                    } catch (Exception ignore) {
                                    }
                                }
                            }
                        } else {
                            // With no image URL the image boxes are hidden and the summary is
                            // shown, except on compact portrait cards.
                            feedHost.setViewsVisible(false, imageBoxes);
                            if (!compactMode && holder.moreText != null) {
                                holder.moreText.setVisibility(View.GONE);
                            }
                            if (landscape || !compactMode) {
                                holder.summaryView.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // With images turned off the boxes are hidden and the summary keeps the
                        // visibility set earlier.
                        feedHost.setViewsVisible(false, imageBoxes);
                    }

                    // The logo loader is keyed by the channel id string; the icon visibility set
                    // here is overridden further down when the channel label is hidden.
                    if (imageThumb != null) {
                        if (holder.channelIcon.getVisibility() == View.GONE) {
                            holder.channelIcon.setVisibility(View.VISIBLE);
                        }
                        feedHost.loadChannelLogo(holder.channelIcon, "" + channId, imageThumb);
                        final String channelTitle = channelName;
                        // A logo tap opens that channel's articles unless the screen title already
                        // matches the channel name. With no channel found, get(0) throws and the
                        // catch makes the tap do nothing.
                        holder.channelIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                try {
                                    if (!feedHost.screenTitle.equals(channelTitle)) {
                                        Channl channel = channs.get(0);
                                        feedHost.openChannelArticles(
                                            channel,
                                            feedHost
                                        );
                                    }
                                } catch (Exception ignore) {
                                }
                            }
                        });
                    } else {
                        holder.channelIcon.setVisibility(View.GONE);
                    }

                    // The share text is the channel name, a colon and the raw title, so a channel
                    // named Daily and a title Rain give Daily: Rain; the article link goes with it
                    // to the host's menu.
                    final String shareTitle = channelName + ": " + title;
                    final String shareUrl = articlink;
                    feedHost.tintDrawable(holder.shareIcon.getDrawable());
                    holder.shareIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            feedHost.showVideoMenu(holder.shareIcon, shareTitle, shareUrl, null, false);
                        }
                    });

                    holder.bookmarkBox.setTag(article);
                    // The checked state is refreshed from the host on every bind, so a recycled
                    // card shows this article's bookmark state.
                    holder.bookmarkBox.setChecked(feedHost.isArticleBookmarked(article));
                    holder.bookmarkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A CheckBox toggles before its click listener runs, so isChecked
                            // already holds the new state. Checked adds the bookmark and unchecked
                            // removes it, each in a parallel background task that gets the
                            // bookmarks flag.
                            if (holder.bookmarkBox.isChecked()) {
                                FeedUtils.executeParallel(feedHost.new AddBookmarkTask(isBookmarks), article);
                            } else {
                                FeedUtils.executeParallel(feedHost.new RemoveBookmarkTask(isBookmarks), article);
                            }
                        }
                    });

                    // Runs after the media and logo steps so it decides the final icon, name and
                    // author visibility. When the label is hidden or the screen already shows this
                    // channel, the author line replaces the channel label.
                    if (hideChannelLabel || feedHost.screenTitle.equals(channelName)) {
                        holder.channelIcon.setVisibility(View.GONE);
                        holder.channelName.setVisibility(View.GONE);
                        holder.authorText.setVisibility(View.VISIBLE);
                    } else {
                        holder.channelIcon.setVisibility(View.VISIBLE);
                        holder.channelName.setVisibility(View.VISIBLE);
                        holder.authorText.setVisibility(View.GONE);
                    }
                    // Reads as compactMode || (landscape && singleColumn).
                    if (compactMode || landscape && singleColumn) {
                        // Fits title and summary into four lines, minus a header allowance of 1 in
                        // landscape and 2 otherwise. Compact portrait with a 1-line title leaves
                        // 4-(1+2)=1 summary line; a 2-line title gives 0, so the fallback of 2
                        // applies. A title not yet laid out counts as 0 lines, which gives 2 in
                        // portrait and 3 in landscape.
                        final int headerSize = landscape ? 1 : 2;
                        final Layout titleLayout = holder.titleView.getLayout();
                        final int titleLines = feedHost.isNullOrEmptyObject(titleLayout) ? 0 : titleLayout.getLineCount();
                        // A title longer than four lines hides the summary and may use four lines;
                        // otherwise the title is capped at three.
                        if (titleLines <= 4) {
                            holder.summaryView.setVisibility(View.VISIBLE);
                            holder.titleView.setMaxLines(3);
                            final int remaining = 4 - (titleLines + headerSize);
                            holder.summaryView.setMaxLines(remaining > 0 ? remaining : 2);
                        } else {
                            holder.summaryView.setVisibility(View.GONE);
                            holder.titleView.setMaxLines(4);
                        }
                    }
                } catch (Exception ignore) {
                }
            } else {
                // Non-story rows hand off to their holders; the spacer (30) and empty (20) rows
                // need no binding.
                if (viewType == 1 || viewType == 2) {
                    final WelcomeViewHolder holder = (WelcomeViewHolder) baseHolder;
                    holder.bindWelcome(feedHost);
                } else if (viewType == 5) {
                    final ChannelViewHolder holder = (ChannelViewHolder) baseHolder;
                    holder.bindChannel(channel, feedHost);
                } else if (viewType == 40) {
                    final ProgressViewHolder holder = (ProgressViewHolder) baseHolder;
                    holder.show();
                } else if (viewType == 50) {
                    final FooterViewHolder holder = (FooterViewHolder) baseHolder;
                    holder.show();
                } else if (viewType == 800) {
                    final ShareViewHolder holder = (ShareViewHolder) baseHolder;
                    // The share row binds only when the list and the entry at this position are
                    // both present.
                    if (!feedHost.isListEmpty(articles)) {
                        Articl selectedArticle = articles.get(position);
                        if (!feedHost.isNullOrEmptyObject(selectedArticle)) {
                            holder.shareArticle(selectedArticle);
                        }
                    }
                } else if (viewType == 70) {
                    final NativeAdViewHolder holder = (NativeAdViewHolder)
                        baseHolder;
                    // Turns the 1-based draw into a 0-based index into the ad list.
                    bindNativeAd(ads.get(bannerPosition - 1), holder.getAdView());
                }
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Set on each story card's root in onCreateViewHolder. The listener field is read at click
     * time, so a listener set after cards exist still receives clicks, and with none set the click
     * is ignored.
     */
    @Override
    public final void onClick(View view) {
        View.OnClickListener listener = clickListener;
        if (listener != null) {
            listener.onClick(view);
        }
    }

    /**
     * Header card for a single channel: logo, title, number of stored stories, and a subscribe box
     * with a hint.
     */
    public static final class ChannelViewHolder extends RecyclerView.ViewHolder {

        private final ImageView logoView;
        private final TextView titleView;
        private final TextView storyCountView;
        private final TextView hintView;
        private final CheckBox subscribeBox;

        ChannelViewHolder(View view) {
            super(view);

            logoView = view.findViewById(R.id.logo);
            titleView = view.findViewById(R.id.channel_title);
            storyCountView = view.findViewById(R.id.story_count);
            hintView = view.findViewById(R.id.hint);
            subscribeBox = view.findViewById(R.id.subscribe);
        }

        void bindChannel(final Channl channel, final NewsFeedBaseActivity host) {

            final String channelId = "" + channel.get_id();
            final String urlImage = channel.getChannl_imgeurl();
            host.loadChannelLogo(logoView, channelId, urlImage);
            titleView.setText(channel.getChannl_headlne());
            final StringBuilder sb = new StringBuilder();
            // Counts stories by querying the article store with a condition on the channel id;
            // channel 7, for example, gives articl_channlc = 7. Any query failure shows 0 stories.
            String query = " articl_channlc = " + channel.get_id() + "";
            String count;
            try {
                count = String.valueOf(host.articleDao.query(query).size());
            } catch (final Exception ignore) {
                count = String.valueOf(0);
            }
            sb.append(count).append(" stories");
            final String storyCount = sb.toString();
            storyCountView.setText(storyCount);
            subscribeBox.setChecked(host.isChannelBookmarked(channel));
            subscribeBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The host handles the subscription toggle, given both the box and the hint
                    // view.
                    host.toggleChannelBookmark(subscribeBox, hintView, channel, false);
                }
            });
            // Hides the hint when the channel is already subscribed.
            if (subscribeBox.isChecked()) hintView.setVisibility(View.GONE);
        }
    }

    /**
     * Holder with no bound state, used for the spacer rows and the plain empty rows.
     */
    static final class EmptyViewHolder extends RecyclerView.ViewHolder {

        EmptyViewHolder(View v) {
            super(v);
        }
    }

    static final class ProgressViewHolder extends RecyclerView.ViewHolder {
        LinearLayout progressLayout;

        ProgressViewHolder(View v) {
            super(v);
            progressLayout = v.findViewById(R.id.progress);
        }

        /**
         * Only makes the progress layout visible; nothing in this adapter hides it again.
         */
        void show() {
            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    static final class FooterViewHolder extends RecyclerView.ViewHolder {
        LinearLayout footerLayout;

        FooterViewHolder(View v) {
            super(v);
            footerLayout = v.findViewById(R.id.footer);
        }

        /**
         * Only makes the footer layout visible; nothing in this adapter hides it again.
         */
        void show() {
            footerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Row that fills its own root view with related content when bound.
     */
    static final class ShareViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        NewsFeedBaseActivity feedHost;


        ShareViewHolder(NewsFeedBaseActivity host, View v) {
            super(v);
            feedHost = host;
            rootView = v;
            final LinearLayout panel = v.findViewById(R.id.info_panel);
        }

        /**
         * Runs the host's related-content task in parallel, passing the bound article, a one-item
         * list holding the host's selected article, and this row's root view as the container.
         */
        void shareArticle(Articl article) {
            ArrayList selections = new ArrayList<>();
            final Articl selectedArticle = feedHost.getSelectedArticle();
            selections.add(selectedArticle);
            Gson gson = new Gson();
            String selectedLinks = gson.toJson(selections);
            FeedUtils.executeParallel(feedHost.new ChannelRelatedTask(article, selections, null,
                    (ViewGroup) rootView, 10), new Void[0]);
        }
    }

    /**
     * Looks up the story card's views once, so binds can set them without repeated searches.
     */
    public static final class ArticleViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView summaryView;
        YouTubeThumbnailView videoThumbnail;
        LinearLayout imageRowOne;
        ImageView imageOne;
        LinearLayout imageRowTwo;
        ImageView imageTwo;
        ImageView imageThree;
        FrameLayout videoFrame;
        ImageView channelIcon;
        TextView channelName;
        TextView dateText;
        TextView authorText;
        ImageView shareIcon;
        CheckBox bookmarkBox;
        FrameLayout thumbnailFrame;
        TextView moreText;

        public ArticleViewHolder(View v, boolean compactMode) {
            super(v);
            titleView = v.findViewById(R.id.title);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            summaryView = v.findViewById(R.id.summary);
            summaryView.setEllipsize(TextUtils.TruncateAt.END);
            thumbnailFrame = v.findViewById(R.id.thumb_panel);
            imageRowOne = v.findViewById(R.id.image_row_one);
            // In compact mode all three image fields resolve to the same image_single view.
            imageOne = v.findViewById(compactMode ? R.id.image_single :

                R.id.image_one);
            imageOne.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageRowTwo = v.findViewById(R.id.image_row_two);
            imageTwo = v.findViewById(compactMode ? R.id.image_single :

                R.id.image_two);
            imageTwo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageThree = v.findViewById(compactMode ? R.id.image_single :
                R.id.image_three);
            imageThree.setScaleType(ImageView.ScaleType.CENTER_CROP);
            moreText = v.findViewById(R.id.more);
            videoThumbnail = v.findViewById(R.id.youtube_preview);
            videoFrame = v.findViewById(R.id.video_panel);
            channelIcon = v.findViewById(R.id.channl_image);
            channelIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            channelName = v.findViewById(R.id.channl_name);
            dateText = v.findViewById(R.id.newsDate);
            authorText = v.findViewById(R.id.newsAuthor);
            shareIcon = v.findViewById(R.id.share_icon);
            shareIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            bookmarkBox = v.findViewById(R.id.favorite_flag);
            final CardView card = v.findViewById(R.id.card_view);
            final LinearLayout header = v.findViewById(R.id.info_panel);
        }
    }

    /**
     * Fills a native ad view from an ad, and hides the view when the ad is null. Each optional
     * asset is hidden when absent and shown when present, because a recycled ad view keeps the
     * previous ad's visibility. The ad is attached only after every asset has been set.
     */
    private static void bindNativeAd(NativeAd ad, NativeAdView adView) {
        if (ad == null) {
            if (adView != null) {
                adView.setVisibility(View.GONE);
            }
        } else {
            if (adView.getVisibility() == View.GONE) {
                adView.setVisibility(View.VISIBLE);
            }

            // Populate the ad view with the ad assets.
            ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
            ((TextView) adView.getBodyView()).setText(ad.getBody());
            ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());

            // Some assets are optional and may be null.
            NativeAd.Image icon = ad.getIcon();
            if (icon == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }

            if (ad.getPrice() == null) {
                adView.getPriceView().setVisibility(View.GONE);
            } else {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) adView.getPriceView()).setText(ad.getPrice());
            }

            if (ad.getStore() == null) {
                adView.getStoreView().setVisibility(View.GONE);
            } else {
                adView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) adView.getStoreView()).setText(ad.getStore());
            }

            if (ad.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.GONE);
            } else {
                ((RatingBar) adView.getStarRatingView())
                    .setRating(ad.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }

            if (ad.getAdvertiser() == null) {
                adView.getAdvertiserView().setVisibility(View.GONE);
            } else {
                ((TextView) adView.getAdvertiserView()).setText(ad.getAdvertiser());
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
            }

            // This method tells the Google Mobile Ads SDK that you have finished populating your
            // native ad view with this native ad.
            adView.setNativeAd(ad);
        }
    }

    /**
     * Welcome card (mode 1) or library help card (mode 2), chosen by the view type that created
     * it.
     */
    public static final class WelcomeViewHolder extends RecyclerView.ViewHolder {
        private final TextView welcomeText;
        private final TextView helpLink;
        private final SwitchCompat prefSwitch;
        private final SwitchCompat nightModeSwitch;
        private final int mode;

        WelcomeViewHolder(int mode, View view) {
            super(view);
            this.mode = mode;
            welcomeText = view.findViewById(R.id.text);
            helpLink = view.findViewById(R.id.link);
            prefSwitch = view.findViewById(R.id.switcher);
            nightModeSwitch = view.findViewById(R.id.nightmode_switcher);
        }

        void bindWelcome(final NewsFeedBaseActivity host) {
            final boolean showWelcome = mode == 1;
            final boolean showLibrary = mode == 2;
            // The message is HTML. The welcome text names the first country whose check passes, in
            // the order shown, and otherwise says the country; the library text names no country.
            final String infoSpot = showWelcome ? "<h3>Welcome to " + host.getString(R.string.app_name) +
                "!</h3>" + "Your improved news reader for top stories from publishers in and outside "
                + (CountryChecker.isNigeria(host) ? "Nigeria" :
                    (CountryChecker.isGhana(host) ? "Ghana" :
                    (CountryChecker.isKenya(host) ? "Kenya" :
                    (CountryChecker.isZimbabwe(host) ? "Zimbabwe" : "the country"))))
                + ".<br><br>To get more stories, pull down to refresh content from a group or section."
                + "<br><br>Tap a logo for a news source anywhere to see all linked stories."
                + "<br><br>You can now choose to load articles in reader or Web mode. See settings. "
                + "<br>&nbsp;" :

                    (showLibrary ?
                    "Check out Explore for available news sources and if you see one that you like, "
                        + "add it to your Library."
                        + "<br><br>Top 2 stories selected from each source in your Library will "
                        + "appear here. Pull down to refresh for latest stories from your favourite "
                        + "publishers."
                        + "<br>&nbsp;"

                    : "");
            // Welcome shows the reader-mode preference switch and library hides it; the night-mode
            // switch is hidden in both.
            if (showWelcome) {
                nightModeSwitch.setVisibility(View.GONE);
                prefSwitch.setVisibility(View.VISIBLE);
            } else if (showLibrary) {
                nightModeSwitch.setVisibility(View.GONE);
                prefSwitch.setVisibility(View.GONE);
            }
            welcomeText.setText(Html.fromHtml(infoSpot));
            // Listeners are replaced on every bind.
            prefSwitch.setOnCheckedChangeListener(new PrefToggleListener(host));
            // The night switch is synced before its listener is attached, so the first bind does
            // not trigger a theme change.
            nightModeSwitch.setChecked(host.isDarkMode());
            nightModeSwitch.setOnCheckedChangeListener(new ThemeToggleListener());
            // The help link marks the matching help as seen and reloads the current source.
            helpLink.setOnClickListener(new LibraryHelpClickListener(showWelcome, host, showLibrary));
        }
    }

    /**
     * Besides building the holder, stores the inflater and, for story cards, recomputes the shared
     * landscape and compact flags.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int mode) {
        inflater = LayoutInflater.from(parent.getContext());
            if (mode == 10) {
                landscape = NewsFeedBaseActivity.isLandscape(feedHost);
                // Compact is true unless all of these hold: no hidden label, not single column,
                // and either grid view or landscape. A portrait list gives compact; a portrait
                // grid and landscape without the flags give non-compact.
                compactMode = !hideChannelLabel && !singleColumn && (!feedHost.isListView() || landscape)
                    ? false : true;
                // Single column uses the dual card layouts, landscape asks the host for a column
                // layout, and portrait uses the list or grid card.
                final int layout;
                if (singleColumn) {
                    layout = useSecondaryLayout ?
                        R.layout.card_list_dual : R.layout.card_feed_dual;
                } else if (landscape) {
                    layout = feedHost.getColumnLayout(null);
                } else {
                    layout =  feedHost.isListView() ?
                            R.layout.cardview_main_list : R.layout.cardview_main;
                }
                inflatedView = inflater.inflate(layout,
                        parent, false);
                // Card taps go to this adapter's onClick.
                inflatedView.setOnClickListener(this);
                return new ArticleViewHolder(inflatedView, compactMode);
            } else if (mode == 1
                    || mode == 2) {
                return new WelcomeViewHolder(mode, inflater.inflate(R.layout
                        .cardview_open_feed, parent, false));
            } else if (mode == 5) {
                return new ChannelViewHolder(inflater.inflate(R.layout.cardview_channel,
                        parent, false));
            } else if (mode == 30) {
                return new EmptyViewHolder(inflater.inflate(R.layout.cardview_spacer, parent, false));
            } else if (mode == 40) {
                return new ProgressViewHolder(inflater.inflate(R.layout.cardview_progress,
                        parent, false));
            } else if (mode == 50) {
                return new FooterViewHolder(inflater.inflate(R.layout.cardview_footer,
                        parent, false));
            } else if (mode == 800) {
                return new ShareViewHolder(feedHost, inflater.inflate(R.layout.cardview_menu, parent, false));
            } else if (mode == 70) {
                final View adView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.native_ad, parent, false);
                return new NativeAdViewHolder(adView);
            } else {
                // Unrecognised types, including 20, get the empty card.
                final View view = inflater.inflate(R.layout.cardview_empty,
                    parent, false);
                return new EmptyViewHolder(view);
            }
    }

    static final class NativeAdViewHolder extends RecyclerView.ViewHolder {
        private NativeAdView adView;

        /**
         * Registers each asset view on the NativeAdView once per holder; bindNativeAd reads them
         * back through the view's getters, so every one of these ids must exist in the ad layout.
         */
        NativeAdViewHolder(View view) {
            super(view);
            final NativeAdView adView = view.findViewById(R.id.ad_view);
            this.adView = adView;

            // The MediaView will display a video asset if one is present in the ad, and the
            // first image asset otherwise.
            adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));

            // Register the view used for each individual asset.
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_icon));
            adView.setPriceView(adView.findViewById(R.id.ad_price));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setStoreView(adView.findViewById(R.id.ad_store));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        }

        final NativeAdView getAdView() {
            return adView;
        }
    }
}
