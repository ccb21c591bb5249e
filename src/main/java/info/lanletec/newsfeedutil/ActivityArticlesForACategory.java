/*
 * Lists the articles of one category taken from the intent. onCreate sets the title, grid, header
 * and refresh listener, then calls onContentRefresh, which loads the category's channels and
 * starts an ArticleLoadTask under the category source key. onSourceChanged rebuilds the grid with
 * the screen title.
 */
package info.lanletec.newsfeedutil;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import info.lanletec.dbutils.catgry.vo.Catgry;
import info.lanletec.dbutils.channl.vo.Channl;

import java.util.ArrayList;

import app.feed.FeedUtils;

public class ActivityArticlesForACategory extends NewsFeedBaseActivity {
	private Catgry category;
	private String categoryTitle;

	@Override
	protected final void onContentRefresh() {
		try {
			// If no category came in the intent, this call throws, the exception is swallowed, and
			// nothing loads.
			ArrayList<Channl> channels = channelDao.getByCategory(category.get_id());
			setSourceKey("info.lanletec.newsfeedutil.articles_for_a_category");
			FeedUtils.executeParallel(new ArticleLoadTask(getSourceKey(), false, channels), new String[0]);
		} catch (Exception ignored) {}
	}

	@Override
	protected final void onSourceChanged(String titleKey) {
		setupGridView(this, null, screenTitle);
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_list);

		Intent intent = getIntent();

		if (intent != null) {
			Bundle extras = intent.getExtras();

			if (extras != null) {
				category = extras.getParcelable("info.lanletec.newsfeedutil.parcelable_key");

				if (category != null) categoryTitle = category.getCatgry_headlne();
			}
		}

		// The assignment also sets screenTitle, which stays null when the category extra is
		// missing.
		setTitleOnly(screenTitle = categoryTitle, false);
		setupGridView(this, null, screenTitle);
		bindHeader(null);
		setupRefreshListener();
		onContentRefresh();
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the ActionBar if it is present.
		getMenuInflater().inflate(R.menu.menu_article_list, menu);

		updateListViewMenuItem(menu);
		updateListViewMenuItem(menu);
		refreshTitle();

		return super.onCreateOptionsMenu(menu);
	}
}
