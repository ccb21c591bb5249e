/*
 * Shows the channels of one category, which arrives as a Parcelable extra, under a header with the
 * category title and image. onCreate reads the category, sets screenTitle from its headline, calls
 * populateViews(true) and then loads ads. onResume, content refresh and source changes call
 * populateViews(false). Each populateViews call rebinds the header, whose two tappable views both
 * open ActivityArticlesForACategory with the same category. It then installs a new
 * ChannelListAdapter over a fresh empty categoryList and starts CategoryChannelsTask for the
 * category.
 */
package info.lanletec.newsfeedutil;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.feed.FeedUtils;
import info.lanletec.dbutils.catgry.vo.Catgry;

import java.util.ArrayList;

import util.Utils;

public class ActivityChannelsForACategory extends NewsFeedBaseActivity {

    private Catgry category;
    private String categoryHeadline;


    /**
     * Rebuilds the whole screen on each call; initial is only passed on to setupRecyclerView.
     */
    private void populateViews(boolean initial) {

        try {

            TextView channelsForCategoryTextView = findViewById(2131361884);
            // The header shows screenTitle, which onCreate took from the category headline.
            channelsForCategoryTextView.setText(screenTitle);
            channelsForCategoryTextView.setTypeface(Utils.loadRobotoMedium(this));

            channelsForCategoryTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {

                    Bundle b = new Bundle();
                    b.putParcelable("info.lanletec.newsfeedutil.parcelable_key", category);

                    Intent intent = new Intent(ActivityChannelsForACategory.this,
                            ActivityArticlesForACategory.class);

                    intent.putExtras(b);

                    startActivity(intent);
                }
            });

            // A second entry point with the same target and extras as the header text above.
            TextView articlesForCategoryButton = findViewById(R.id.type_header_button);
            articlesForCategoryButton.setText(getString(R.string.headline_articles));
            articlesForCategoryButton.setTypeface(Utils.loadRobotoMedium(this));

            articlesForCategoryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {

                    Bundle b = new Bundle();
                    b.putParcelable("info.lanletec.newsfeedutil.parcelable_key", category);

                    Intent intent = new Intent(ActivityChannelsForACategory.this,
                            ActivityArticlesForACategory.class);

                    intent.putExtras(b);

                    startActivity(intent);
                }
            });


            // Load the image if we have one
            ImageView categoryImage = findViewById(2131361882);
            String imageurl = category.getCatgry_imgeurl();
            category.get_id();

            // The image view is made visible only when the category has an image URL; with null
            // the layout's own visibility stays.
            if (imageurl != null) {
                categoryImage.setVisibility(View.VISIBLE);
                loadGlideImage(categoryImage, imageurl);
            }

            // categoryList and recyclerAdapter are shared inherited fields. Each call replaces
            // both, and the click listener below is built on this same list object.
            categoryList = new ArrayList<>();
            recyclerAdapter = new ChannelListAdapter(this, categoryList, false, false);
            setupRecyclerView(null, recyclerAdapter, 1, false, true, initial, false);

            ((ChannelListAdapter) recyclerAdapter).setItemClickListener(new ChannelItemClickListener(ActivityChannelsForACategory.this, categoryList));

            setSourceKey("info.lanletec.newsfeedutil.articles_for_a_channel");

            // The task is started last, after the adapter and its listener are in place.
            FeedUtils.executeParallel(new CategoryChannelsTask(category), new String[0]);

        } catch (Exception e) {
        }
    }


    @Override
    protected final void onContentRefresh() {

        try {
            populateViews(false);
        } catch (Exception e) {
        }

        // Ads reload after a refresh even when populateViews throws, because that call has its own
        // try.
        loadAdsWithConsent(this, null, 0);
    }

    @Override
    protected final void onSourceChanged(String preferenceKey) {
        populateViews(false);
    }

    /**
     * onResume also runs right after onCreate, so the list is rebuilt on every return to the
     * screen, including the first showing.
     */
    @Override
    public final void onResume() {
        super.onResume();

        hideSystemUi();

        populateViews(false);
    }


    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // hideSystemUi runs before the layout is set, and again in each onResume.
        hideSystemUi();
        setContentView(2131558493);
        setScreenKey("info.lanletec.newsfeedutil.ACTIVITY_CHANNELS_FOR_A_CATEGORY");

        View contentLayout = findViewById(2131362106);
        applyListPadding(contentLayout, false);

        Bundle b = getIntent().getExtras();

        if (b != null) {

            category = b.getParcelable("info.lanletec.newsfeedutil.parcelable_key");
            categoryHeadline = category.getCatgry_headlne();
        }

        // screenTitle stays null when the intent carries no extras.
        screenTitle = categoryHeadline;
        setTitleOnly(screenTitle, false);

        setupSwipeRefresh(null);

        setupRefreshListener();

        bindHeader(null);

        populateViews(true);

        loadAdsWithConsent(this, null, 0);
    }


    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(2131689479, menu);

        updateListViewMenuItem(menu);
        updateListViewMenuItem(menu);
        // refreshTitle runs after the menu items are updated, each time the menu is created.
        refreshTitle();

        return super.onCreateOptionsMenu(menu);
    }
}
