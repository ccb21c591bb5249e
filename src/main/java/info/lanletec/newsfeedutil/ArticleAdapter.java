/*
 * Fills each row of an article list from the Articl entries it was given. A row layout is inflated
 * only when no recycled view is offered, and its child views are cached in a ViewHolder stored as
 * the view's tag. Sizing and visibility defaults are chosen once, at inflation, from the host's
 * orientation and list mode. The article-specific binding runs on every call: it looks up the
 * channel for its name and logo, picks YouTube, video or plain-image handling for the first
 * thumbnail URL, and reads the bookmark flag from the stored article with the same link. Image
 * loading, clicks, the share menu and bookmark tasks are all delegated to the host activity.
 */
package info.lanletec.newsfeedutil;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeThumbnailView;

import util.DateFormats;
import app.feed.FeedUtils;
import app.feed.StringUtils;

import info.lanletec.dbutils.articl.vo.Articl;
import info.lanletec.dbutils.channl.vo.Channl;

import java.util.List;

public final class ArticleAdapter extends ArrayAdapter<Articl> {

	private int layoutResource;

	/**
	 * The same list object handed to the superclass; count, items and ids are all read from this
	 * field.
	 */
	private List<Articl> articles;
	private NewsFeedBaseActivity host;

	/**
	 * Caches a row's child views so findViewById runs only at inflation; articleId is rewritten on
	 * each bind, because a recycled row may belong to another article.
	 */
	static final class ViewHolder {
		TextView title;
		TextView description;
		FrameLayout thumbnailFrame;
		ImageView thumbnail;
		TextView pubDate;
		TextView channelName;
		ImageView channelLogo;
		TextView dateText;
		TextView sourceText;
		ImageView shareButton;
		CheckBox bookmarkBox;
		int articleId;
		YouTubeThumbnailView videoThumbnail;
	}

	ArticleAdapter(NewsFeedBaseActivity baseactivity, int layoutRes, List<Articl> articlList) {
		super(baseactivity, layoutRes, articlList);

		{
			host = baseactivity;
			articles = articlList;
			layoutResource = layoutRes;
		}
	}

	@Override
	public final Articl getItem(int position) {
		// Any exception from the list, such as an out-of-range position, makes this return null
		// instead of throwing.
		try {
			return articles.get(position);
		} catch (Exception ex) {
			return null;
		}
	}

	@Override
	public final int getCount() {
		return articles.size();
	}

	@Override
	public final long getItemId(int position) {
		// Unlike getItem, an out-of-range position throws here.
		return articles.get(position).get_id();
	}	

	@Override
	public final View getView(int pos, View convertView, ViewGroup parent) {
		boolean grid = false;
	
		try {
			// Grid mode applies only when host.isListView() is true and the screen is not
			// landscape.
			boolean landscape = host.isLandscape(host);
			grid = host.isListView() && !landscape;
			ViewHolder holder;

			// A recycled row keeps the holder and the layout choices made when it was inflated;
			// only the binding below is redone.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();

				View rowView = ((LayoutInflater) host.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(layoutResource, parent, false);
				convertView = rowView;

				LinearLayout rowLayout = (LinearLayout) rowView.findViewById(R.id.row_layout);

				holder.title = (TextView) rowView.findViewById(R.id.row_title);
				holder.title.setEllipsize(TextUtils.TruncateAt.END);

				holder.description = (TextView) rowView.findViewById(R.id.row_desc);
				holder.description.setEllipsize(TextUtils.TruncateAt.END);
	
				holder.thumbnailFrame = rowView.findViewById(R.id.thumb_wrapper);
				// Grid and list layouts use different image views, so the holder keeps whichever
				// matched the mode at inflation.
				holder.thumbnail = (ImageView) rowView.findViewById(grid ? R.id.row_thumb_grid : R.id.row_thumb);
	
				holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
	
				holder.pubDate = rowView.findViewById(R.id.row_date);
	
				holder.videoThumbnail = (YouTubeThumbnailView) rowView.findViewById(R.id.youtube_thumb);
	
				holder.channelLogo = rowView.findViewById(R.id.chnl_logo);
				holder.channelLogo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	
				holder.channelName = rowView.findViewById(R.id.chnl_name);
				holder.dateText = rowView.findViewById(R.id.date_text);
				holder.sourceText = rowView.findViewById(R.id.source_text);
	
				holder.shareButton = rowView.findViewById(R.id.share_button);
				holder.shareButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	
				holder.bookmarkBox = rowView.findViewById(R.id.bookmark_box);

				// Landscape rows always show the description: tablets use host.paddingSide as the
				// thumbnail height with 4 lines, and other devices use host.thumbnailHeight with
				// 10 lines.
				if (landscape) {
					holder.description.setVisibility(View.VISIBLE);
					if (host.isTabletLayout()) {
						holder.thumbnail.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
								host.paddingSide));
						holder.description.setMaxLines(4);
					} else {
						holder.thumbnail.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
								host.thumbnailHeight));
						holder.description.setMaxLines(10);
					}
					grid = false;
				} else if (grid) {
					holder.description.setVisibility(View.GONE);
					holder.sourceText.setVisibility(View.GONE);
				} else {
					holder.description.setVisibility(View.VISIBLE);
					holder.description.setLines(4);
				}

				rowView.setTag(holder);
			}

			// With an empty list the row is returned without binding.
			if (host.isListEmpty(articles))
				return convertView;

			final Articl article = articles.get(pos);

			int articleId = article.get_id();
			String title = article.getArticl_headlne();
			String description = article.getArticl_descrip();
			String content = article.getArticl_content();
			String thumbnailUrl = article.getArticl_imgeurl();
			final String articleLink = article.getArticl_publink();
			article.getArticl_bookmrk();
			int channelId = article.getArticl_channlc();

			// The channel is queried on every bind and only the first match is used; with no match
			// the name and logo URL stay as empty strings.
			List<Channl> channels = host.channelDao.getById(channelId);
			final boolean hasChannel = !host.isListEmpty(channels);

			String channelLogoUrl = "";
			String channelHeadline = "";

			if (hasChannel) {
				channelLogoUrl = channels.get(0).getChannl_imgeurl();
				channelHeadline = channels.get(0).getChannl_headlne();
			}

			holder.articleId = articleId;
			holder.title.setText(title);

			// The description falls back to the content, with HTML stripped; if both are null, the
			// text from the row's previous binding remains.
			if (description != null)
				holder.description.setText(StringUtils.stripHtml(description));
			else if (content != null)
				holder.description.setText(StringUtils.stripHtml(content));

			holder.channelName.setText(channelHeadline);
			holder.dateText.setText(DateFormats.format(article.getArticl_pubdate()));

			// Only URLs longer than one character count as thumbnails.
			if (thumbnailUrl != null && thumbnailUrl.length() > 1) {

				// Only the first normalized URL is shown, but the full count is passed on to
				// setupTextCount and attachClick.
				final String[] thumbnailUrls = FeedUtils.normalizeUrls(thumbnailUrl, null);
				String rawThumbnailUrl = thumbnailUrls[0].trim();

				// Undoes the GONE that a binding without a thumbnail may have left on this
				// recycled row.
				if (holder.thumbnail.getVisibility() == View.GONE)
					holder.thumbnail.setVisibility(View.VISIBLE);

				String extension = FeedUtils.getFileExtension(rawThumbnailUrl);

				int len = thumbnailUrls.length;
				// When host.shouldHideImages() is true, plain images stay hidden, and only YouTube
				// or video thumbnails are shown.
				if (host.shouldHideImages()) {
					// In grid mode only the image itself is toggled; in list mode the whole frame
					// around it is toggled.
					final View articlViews[] = {grid ? holder.thumbnail : holder.thumbnailFrame};

					if (FeedUtils.isYoutubeUrl(rawThumbnailUrl)) {
						host.loadThumbnail(holder.videoThumbnail, rawThumbnailUrl);

						host.setViewsVisible(false, articlViews);
						host.setViewsVisible(!grid, holder.videoThumbnail);
						host.setViewsVisible(false, holder.pubDate);
						holder.description.setVisibility(View.GONE);

					} else if (FeedUtils.isVideoUrl(rawThumbnailUrl)) {
						host.loadThumbnail(holder.thumbnail, rawThumbnailUrl);

						host.setViewsVisible(true, articlViews);
						host.setViewsVisible(false, holder.videoThumbnail);
						host.setupTextCount(holder.pubDate, thumbnailUrls);
						host.attachClick(holder.thumbnail, rawThumbnailUrl, 1, extension, len, article);
						holder.description.setVisibility(View.GONE);
					} else {
						host.setViewsVisible(false, articlViews);
						if (!grid)
							holder.description.setVisibility(View.VISIBLE);
					}
				} else {
					// Starts from the frame shown and the video thumbnail hidden, then swaps them
					// for YouTube URLs.
					holder.description.setVisibility(View.GONE);
					host.setViewsVisible(true, holder.thumbnailFrame);
					host.setViewsVisible(false, holder.videoThumbnail);
					if (FeedUtils.isYoutubeUrl(rawThumbnailUrl)) {
						host.setViewsVisible(false, holder.thumbnailFrame);
						host.setViewsVisible(true, holder.videoThumbnail);

						host.loadThumbnail(holder.videoThumbnail, rawThumbnailUrl);
						holder.description.setVisibility(View.GONE);
					} else if (FeedUtils.isVideoUrl(rawThumbnailUrl)) {
						host.loadThumbnail(holder.thumbnail, rawThumbnailUrl);
						host.attachClick(holder.thumbnail, rawThumbnailUrl, 1, extension, len, article);
					} else {
						
						// channelId + title is string concatenation, so channel 7 with title
						// "News" hashes "7News".
						String imgKey = "0" + StringUtils.hashKey(channelId + title, "imge" + holder.articleId);
						holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);

						try {
							// An exception from starting the load is swallowed, leaving the
							// thumbnail as it was.
							new LogoLoader(host.thumbnailCache).load(host, "" + holder.articleId, imgKey,
									rawThumbnailUrl, holder.thumbnail);
						} catch(Exception ex2) {}

						holder.thumbnail.setOnClickListener(new View.OnClickListener() {

							@Override
							public final void onClick(View view) {
								host.openMediaViewer(article, 0);
							}

						});
					}
					if (!grid)
						host.setupTextCount(holder.pubDate, thumbnailUrls);
				}
			} else {
				holder.thumbnail.setVisibility(View.GONE);
				if (!grid)
					holder.pubDate.setVisibility(View.GONE);
				if (landscape || !grid)
					holder.description.setVisibility(View.VISIBLE);
			}
			if (channelLogoUrl != null) {
				if (holder.channelLogo.getVisibility() == View.GONE)
					holder.channelLogo.setVisibility(View.VISIBLE);

				// The logo is loaded into the same view whether or not it was hidden before.
				if (host.shouldHideImages()) {
					host.setViewsVisible(false, holder.channelLogo);
				} else {
					new LogoLoader(host.logoCache).load(host, "" + holder.articleId, "chnl_logo" + channelId, channelLogoUrl,
							holder.channelLogo);

					final String channelName = channelHeadline;
					holder.channelLogo.setOnClickListener(new View.OnClickListener() {

						@Override
						public final void onClick(View view) {
							try {

								// The channel screen opens only when the host's current title is
								// not already this channel's name; any exception is swallowed.
								if (!host.screenTitle.equals(channelName))
									host.openChannelArticles(channels.get(0), host);
							} catch (Exception exception) {
							}
						}
					});
				}
			} else {
				holder.channelLogo.setVisibility(View.GONE);
			}

			holder.shareButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public final void onClick(View view) {
						host.showVideoMenu(holder.shareButton, title, articleLink, null, false);
				}

			});

			holder.bookmarkBox.setTag(article);

			boolean isBookmarked = false;

			// The bookmark state comes from the first stored article with the same link, not from
			// the bound object; only the flag "Y" counts as bookmarked.
			List<Articl> articles = host.articleDao.getByLink(articleLink);
			if (!host.isListEmpty(articles)) {
				String bookmarkFlag = articles.get(0).getArticl_bookmrk();
				if (host.isNullOrBlank(bookmarkFlag))
					isBookmarked = false;
				else
					isBookmarked = bookmarkFlag.equals("Y") ? true : false;
			}

			holder.bookmarkBox.setChecked(isBookmarked);

			holder.bookmarkBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public final void onClick(View view) {
					// The box has already toggled by the time onClick runs, so a checked box means
					// the user just added the bookmark.
					if (holder.bookmarkBox.isChecked())
						FeedUtils.executeParallel(host.new AddBookmarkTask(false), article);
					else
						FeedUtils.executeParallel(host.new RemoveBookmarkTask(false), article);
				}

			});

			// In grid mode a title over 60 characters hides the description; a 75-character title
			// leaves no description, while a 40-character one shows up to 2 lines.
			if (grid) {
				if (title.length() > 60) {
					holder.description.setVisibility(View.GONE);
					return convertView;
				} else {
					holder.description.setVisibility(View.VISIBLE);
					holder.description.setMaxLines(2);
	
					return convertView;
				}
			}

			return convertView;
		} catch (Exception exception) {
			return convertView;
		}
	}
}
