/*
 * Shows a list of articles in a swiping pager, starting at a chosen article. onCreate reads the
 * intent extras for the title, source key, start position and current article, then starts an
 * ArticleLoadTask whose input depends on the source. onArticlesLoaded, overridden from the base
 * activity, builds a new adapter and page listeners for the list it is given. A result with
 * request code 200 rebuilds the pager from listPosition and highlightArticles, and the back key
 * hands pagePosition and lastArticle back to the caller. Glide runs at high memory priority from
 * onCreate until onDestroy.
 */
package info.lanletec.newsfeedutil;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;
import com.google.gson.Gson;

import info.lanletec.dbutils.articl.vo.Articl;

import java.util.ArrayList;
import java.util.List;

import app.feed.FeedUtils;

public class ActivityArticleViewer3 extends NewsFeedBaseActivity {

	private boolean isRelatedArticle;

	@Override
	protected final void onArticlesLoaded(int index, List<Articl> articles) {
		articlePager = findViewById(R.id.articlePager);
		pagerAdapter = new ArticleFragmentPagerAdapter(getSupportFragmentManager(), this, articles, !shouldHideImages());
		articlePager.setAdapter(pagerAdapter);
		List<Articl> pagedArticles = pagerAdapter.getArticles();

		// An index of -1 keeps the pager's default first page, and an empty list sets no position
		// at all.
		if (articles.size() >= 1) {
			if (index != -1) articlePager.setCurrentItem(index);
		}
		// A rebuild replaces the listener of the previous adapter's list instead of adding another.
		articlePager.clearOnPageChangeListeners();
		articlePager.addOnPageChangeListener(new ArticlePageListener(this, pagedArticles));

		// Passing true draws the pages in reverse order, as the depth transformer needs.
		articlePager.setPageTransformer(true, new DepthPageTransformer());
		articlePager.setOnClickListener(new ToggleVisibilityListener(this));
		articlePager.edgeListener = new PageOutListener(this);
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 200) {
			try {
				// Any failure while rebuilding is swallowed, so the previous pager stays in place.
				onArticlesLoaded(listPosition, highlightArticles);
			} catch (Exception ignored) {}
		}
	}

	@Override
	public final void onBackPressed() {
		// The result has to be set before super, which finishes the activity; a result set after
		// that would not reach the caller.
		setResultWithArticle(pagePosition, lastArticle, isRelatedArticle);

		super.onBackPressed();
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Raised here and set back to NORMAL in onDestroy.
		Glide.get(this).setMemoryCategory(MemoryCategory.HIGH);

		setContentView(R.layout.activity_article_viewer_pager);

		if (savedInstanceState != null) {
			// The restored pager position is also stored in preferences, under the same key used
			// again below.
			listPosition = savedInstanceState.getInt("info.lanletec.newsfeedutil.state_selected_item");
			prefsEditor.putInt("PREF_VIEWPAGER_CURRENT_ARTICLE_POSITION", listPosition).apply();
		}

		try {
			View view = findViewById(R.id.articleLayout);
			applyListPadding(view, false);
			highlightArticles = new ArrayList<>();
			Bundle extras = getIntent().getExtras();

			if (extras != null) {
				isRelatedArticle = extras.getBoolean("info.lanletec.newsfeedutil.IS_ARTICLE_FOR_RELATED");

				screenTitle = extras.getString("info.lanletec.newsfeedutil.view_title");
				setSourceKey(isRelatedArticle ?
						"info.lanletec.newsfeedutil.articles_for_more" :
						extras.getString("info.lanletec.newsfeedutil.current_selected_article_list_mode"));

				isRelatedArticle = extras.getBoolean("info.lanletec.newsfeedutil.IS_ARTICLE_FOR_RELATED");

				pagePosition = listPosition;

				// A restored position above 0 wins; otherwise the intent's position is used, with
				// -1 when it is absent. For example, restored 3 gives 3, while restored 0 with an
				// extra of 5 gives 5.
				if (pagePosition > 0) {
					pagePosition = listPosition;
				} else {
					pagePosition = extras.getInt("info.lanletec.newsfeedutil.viewpager_current_item", -1);
				}

				listPosition = pagePosition;
				prefsEditor.putInt("PREF_VIEWPAGER_CURRENT_ARTICLE_POSITION", listPosition).apply();

				lastArticle = extras.getParcelable("info.lanletec.newsfeedutil.parcelable_key");

				setCurrentArticle(lastArticle);

				// Related, "more" and single-notification modes page through the list passed in
				// the intent. Search reads its list from preferences. Favorites, bookmarks and the
				// reading list load with no channel, and every other mode loads by the channel of
				// the current article.
				if (isRelatedArticle ||
						getSourceKey().equals("info.lanletec.newsfeedutil.articles_for_more") ||
						getSourceKey().equals("info.lanletec.newsfeedutil.articles_for_single_notify")) {
					ArrayList<Articl> relArticles = extras.getParcelableArrayList("info.lanletec.newsfeedutil.parcelable_arraylist_key");
					FeedUtils.executeParallel(new ArticleLoadTask(getSourceKey(), relArticles), new String[0]);

					if (getSourceKey().equals("info.lanletec.newsfeedutil.articles_for_single_notify")) {
						// Records that this article was opened from a notification.
						appSettings.setViewedArticleFromNotification(true);
					}
				} else if (getSourceKey().equals("info.lanletec.newsfeedutil.articles_for_a_search")) {
					FeedUtils.executeParallel(new ArticleLoadTask(getSourceKey(), loadArticlesFromPrefs()), new String[0]);
				} else if (TextUtils.equals(screenTitle, getString(R.string.title_favorites)) ||
						TextUtils.equals(screenTitle, getString(R.string.title_bookmarks)) ||
						getSourceKey().equals("info.lanletec.newsfeedutil.articles_for_reading_list")) {
					FeedUtils.executeParallel(new ArticleLoadTask(getSourceKey(), true, null), new String[0]);
				} else {
					// A null lastArticle throws here, and the outer catch skips the title, ads
					// and header.
					FeedUtils.executeParallel(new ArticleLoadTask(getSourceKey(), true,
							channelDao.getById(lastArticle.getArticl_channlc())), new String[0]);
				}

				Gson gson = new Gson();
				String gsonResponse = gson.toJson(this.getCurrentArticle());
				// A null screenTitle leaves the toolbar title empty; the remaining steps still run.
				setTitleOnly(screenTitle, false);
				loadAdsWithConsent(null, null, 1);
				bindArticleHeader();
			}
		} catch (Exception ignored) {}
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the ActionBar if it is present.
		getMenuInflater().inflate(R.menu.menu_article, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public final void onDestroy() {
		Glide.get(this).setMemoryCategory(MemoryCategory.NORMAL);
		super.onDestroy();
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void onResume() {
		super.onResume();

		try {
			// Ads are requested again on every resume, and a failure is ignored.
			loadAdsWithConsent(null, null, 1);
		} catch (Exception ignored) {}
	}

	@Override
	protected final void onSaveInstanceState(Bundle outState) {
		// Saved under the key that onCreate reads back; the pager is null until onArticlesLoaded
		// has run.
		if (articlePager != null) outState.putInt("info.lanletec.newsfeedutil.state_selected_item", articlePager.getCurrentItem());

		super.onSaveInstanceState(outState);
	}
}
