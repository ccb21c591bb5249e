/*
 * Shows the images of one article, passed in the intent, as a full-screen pager that opens at a
 * given position. The image URLs come from the article content, then its description, then its
 * image URL; they are normalized, and empty entries are removed. A counter shows the channel title
 * with a one-based page number and the total. Tapping a page toggles the title through
 * TitleToolbarToggleListener, and MediaPageChangeListener receives the URL list and channel title.
 * The system UI is hidden, and ads are loaded through the consent helper, both in onCreate and in
 * onResume.
 */
package info.lanletec.newsfeedutil;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.feed.FeedUtils;

import info.lanletec.dbutils.articl.vo.Articl;
import info.lanletec.dbutils.channl.vo.Channl;

import java.util.ArrayList;

public class ActivityMediaViewer extends NewsFeedBaseActivity {
    /**
     * Assigned in onCreate after the adapter is built. If updatePageTitle runs before that, the
     * failure is swallowed.
     */
    TextView counterView;
    private Articl article;
    private ArticlePagerAdapter mediaAdapter;
    private int selectedPosition;

    /**
     * Builds the counter text from the zero-based position and the adapter's count. For example,
     * position 2 of 5 pages in channel News shows "News - 3/5". With no adapter, the counter is
     * hidden instead.
     */
    final void updatePageTitle(int position, String channlTitle) {
        try {
            if (mediaAdapter!=null) {
                int total = mediaAdapter.getCount();
                int oneBased = position+1;
                String title = channlTitle + " - "+oneBased + "/" + total;
                counterView.setText(title);
            } else {
                counterView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen);

        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        // The intent must carry extras containing the article. These lines run before the try, so
        // a missing article is not caught here.
        this.article = bundle.getParcelable("info.lanletec.newsfeedutil.parcelable_key");
        // Bundle.getInt returns 0 when the key is absent, so the pager then opens on the first
        // image.
        this.selectedPosition = (bundle.getInt("info.lanletec.newsfeedutil.state_selected_position"));

        String title = article.getArticl_headlne() == null ? "" : article.getArticl_headlne();
        screenTitle = title;
        this.setTitleOnly(title, false);

        hideSystemUi();

        this.loadAdsWithConsent(this, null, 0);

        try {
            String pubLink = article.getArticl_publink();
            // Media URLs come from the article content first, then from its description. If none
            // are found, the article image URL is used.
            String description = getArticleContent(article);
            String mediaUrls = null;
            if (isNullOrBlank(description)) {
                description = article.getArticl_descrip();
                if (!isNullOrBlank(description)) {
                    mediaUrls = FeedUtils.collectImageUrls(description, pubLink);
                }
            } else {
                mediaUrls = FeedUtils.collectImageUrls(description, pubLink);
            }
            if (isNullOrBlank(mediaUrls)) {
                mediaUrls = article.getArticl_imgeurl();
            }
            String [] mediaUrlLinks = FeedUtils.normalizeUrls(mediaUrls, null);

            ArrayList<String> mediaUrlList = new ArrayList<String>();
            // Null and empty entries are dropped, so the page count equals the number of usable
            // URLs.
            for (String mediaUrl : mediaUrlLinks) {
                if (mediaUrl!=null && mediaUrl.length() > 0) {
                    mediaUrlList.add(mediaUrl);
                }
            }

            TextView txtTitle = (TextView) findViewById(R.id.txt_title);
            counterView = (TextView) findViewById(R.id.txt_counter);

            ViewPager viewPager = (ViewPager) findViewById(R.id.media_pager);
            mediaAdapter = new ArticlePagerAdapter(this, article, mediaUrlList);
            viewPager.setAdapter(mediaAdapter);
            // Set after the adapter so the pager can move to the requested page.
            viewPager.setCurrentItem(selectedPosition);

            mediaAdapter.setItemClickListener(new TitleToolbarToggleListener(this, txtTitle));

            String articleTitle = article.getArticl_headlne();
            int channelId = article.getArticl_channlc();
            ArrayList<Channl> channlList = channelDao.getById(channelId);
            String channlTitle = "";
            // With no channel for the id, the title stays empty, and the counter reads, for
            // example, " - 1/3".
            if (!isListEmpty(channlList)) {
                channlTitle = channlList.get(0).getChannl_headlne();
            }
            // The article headline is parsed as HTML before it is shown.
            txtTitle.setText(Html.fromHtml(articleTitle));
            updatePageTitle(selectedPosition, channlTitle);

            viewPager.addOnPageChangeListener(new MediaPageChangeListener(this, mediaUrlList, channlTitle));
        } catch (Exception e) {
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_images, menu);
        refreshTitle();
        // Share, favorite and flag come from the shared menu resource but are hidden on this
        // screen.
        menu.findItem(R.id.action_share).setVisible(false);
        menu.findItem(R.id.action_favorite_highlight).setVisible(false);
        menu.findItem(R.id.action_flag).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.hideSystemUi();
        try {
            // On resume, the ads call gets null arguments and 1, while onCreate passed this
            // activity and 0. A failure here is ignored.
            this.loadAdsWithConsent(null, null, 1);
        } catch (Exception e) {
        }
    }
}
