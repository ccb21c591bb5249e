/*
 * Checks under Robolectric that each layout resource inflates with the app theme and contains
 * every view id listed for it, and that pairs of string resources read under different names hold
 * the same text. The LAYOUTS table drives assertInflates: the first entry of each row is inflated
 * and each later entry must be found somewhere under the inflated root. A separate test reads
 * resources by raw numeric id, so any id that no longer points to a resource of the expected kind
 * fails the run. No test depends on another, and none needs a running activity.
 */
package info.lanletec.newsfeedutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The layouts the code inflates hold the views it looks up; shared keys and pinned ids resolve. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    /** Each row: a layout, then the ids the code finds in it. */
    private static final int[][] LAYOUTS = {
        {R.layout.activity_splash_screen},
        {R.layout.activity_eula, R.id.eula_web_view},
        {R.layout.activity_first_time, R.id.agree_app_title, R.id.agree_eula_title, R.id.agree_ack,
            R.id.agree_intro, R.id.agree_terms, R.id.agree_read_eula, R.id.agree_start},
        {R.layout.activity_article_viewer_pager, R.id.toolbar, R.id.header_website, R.id.header_star,
            R.id.header_menu, R.id.articleLayout, R.id.articlePager},
        {R.layout.activity_article_viewer_web, R.id.toolbar, R.id.header_website, R.id.header_star,
            R.id.header_menu, R.id.loading_header, R.id.title, R.id.progressbar, R.id.web},
        {R.layout.activity_article_list, R.id.toolbar, R.id.loading_header, R.id.article_grid},
        {R.layout.activity_channel_articles, R.id.toolbar, R.id.loading_header, R.id.content_block,
            R.id.swipe_refresh, R.id.recycler_view},
        {R.layout.activity_refresh_channels, R.id.toolbar, R.id.htab_maincontent, R.id.expandableList},
        {R.layout.activity_navigated_fragment, R.id.toolbar, R.id.content_frame},
        {R.layout.activity_channel_viewer, R.id.toolbar, R.id.loading_header, R.id.image_football_channel,
            R.id.txt_channel_name, R.id.txt_headline_time, R.id.txt_live_feed, R.id.video_web_view,
            R.id.video_youtube_view, R.id.swipe_refresh, R.id.btn_Empty_Refresh},
        {R.layout.activity_video_player, R.id.video_youtube_view, R.id.video_player_view,
            R.id.web_view_video},
        {R.layout.activity_web_content, R.id.toolbar, R.id.loading_header, R.id.web_view_main},
        {R.layout.browse_view, R.id.estn_progress, R.id.newsfeed, R.id.loading_header, R.id.recycler_view},
        {R.layout.layout_article_root, R.id.contentContainer, R.id.article_title, R.id.article_source_icon,
            R.id.article_source_name, R.id.article_source, R.id.article_time, R.id.photo2, R.id.text7,
            R.id.bookmark_check, R.id.bookmark_txt, R.id.article_extra, R.id.article_body, R.id.webview,
            R.id.btn_continue_reading, R.id.buttons_layout, R.id.related_articles_container,
            R.id.related_section, R.id.related_list, R.id.recycler_view, R.id.viewSpin},
        {R.layout.newsfeed_layout, R.id.recycler_view},
        {R.layout.fragment_sources_list, R.id.progress_layout, R.id.loading_txt_view, R.id.card_list_view,
            R.id.header_topviews_section, R.id.header_top_views, R.id.dismiss_source_header,
            R.id.grid_view_top, R.id.header_sources_section, R.id.header_source_views,
            R.id.show_more_source_header, R.id.grid_view_sources, R.id.recycler_view, R.id.notice},
        {R.layout.activity_simple_list, R.id.progress_layout, R.id.card_list_view, R.id.recycler_view,
            R.id.notice},
        {R.layout.simple_grid_layout, R.id.grid_view, R.id.recycler_view},
        {R.layout.user_view, R.id.estn_progress, R.id.my_grid},
        {R.layout.newsfeed_video_layout, R.id.videos_layout, R.id.listviewProgressLayout, R.id.headline_categ,
            R.id.videos_container, R.id.recycler_view, R.id.notice, R.id.random_vid_headline,
            R.id.newsfeed_layout_footer},
        {R.layout.drawer_list},
        {R.layout.drawer_header, R.id.txtLastUpdated},
        {R.layout.preference_reverse_dialog_toolbar},
        {R.layout.cardview_open_feed, R.id.text, R.id.link, R.id.switcher, R.id.nightmode_switcher},
        {R.layout.cardview_channel, R.id.logo, R.id.channel_title, R.id.story_count, R.id.hint,
            R.id.subscribe},
        {R.layout.cardview_spacer},
        {R.layout.cardview_empty},
        {R.layout.cardview_progress, R.id.progress},
        {R.layout.cardview_footer, R.id.footer},
        {R.layout.cardview_menu, R.id.info_panel, R.id.related_section, R.id.related_list},
        {R.layout.drawer_row, R.id.btnIcon, R.id.lblLetter, R.id.title, R.id.sub_title},
        {R.layout.item_channel_subscription, R.id.logoView, R.id.channelTitleView,
            R.id.channelSubscribedSwitch},
        {R.layout.item_category_and_channel_subscription, R.id.tv_categoryHead, R.id.cb_bookmark},
        {R.layout.listview_row_catgry, R.id.text_label1, R.id.image_label1},
        {R.layout.grid_item_image_text, R.id.image_view, R.id.title_view},
        {R.layout.grid_item_channel, R.id.image_view, R.id.live_badge, R.id.title_view},
        {R.layout.list_item_channel_compact, R.id.compact_logo_view, R.id.compact_title_view, R.id.checkbox},
        {R.layout.list_item_channel, R.id.logo_view, R.id.channel_title_view, R.id.description_view,
            R.id.url_view, R.id.status_view, R.id.action_layout, R.id.subscribe_swtich, R.id.bookmark_box},
        {R.layout.get_more_list_item, R.id.icon_view},
        {R.layout.list_item_message, R.id.layout},
        {R.layout.list_item_empty_view},
        {R.layout.list_item_footer},
        {R.layout.activity_mainn, R.id.drawer_layout, R.id.coordinator, R.id.toolbar,
            R.id.textView_nav_header_title, R.id.ic_settings, R.id.sliding_tabs, R.id.swipe_refresh,
            R.id.pager, R.id.tab_first, R.id.tab_top, R.id.tab_second, R.id.tab_channels, R.id.tab_sections,
            R.id.nav_view},
        {R.layout.activity_category_channels, R.id.toolbar, R.id.loading_header, R.id.content_block,
            R.id.category_image, R.id.category_headline, R.id.type_header_button, R.id.swipe_refresh,
            R.id.recycler_view, R.id.ad_container, R.id.ad_view_ng, R.id.ad_view_gh, R.id.ad_view_ke,
            R.id.ad_view_zw},
        {R.layout.activity_section_channels, R.id.toolbar, R.id.loading_header, R.id.swipe_refresh,
            R.id.recycler_view, R.id.ad_container, R.id.ad_view_ng, R.id.ad_view_gh, R.id.ad_view_ke,
            R.id.ad_view_zw},
        {R.layout.activity_fullscreen, R.id.toolbar, R.id.txt_title, R.id.txt_counter, R.id.media_pager,
            R.id.ad_container, R.id.ad_view_ng, R.id.ad_view_gh, R.id.ad_view_ke, R.id.ad_view_zw},
        {R.layout.activity_search_for_content, R.id.toolbar, R.id.sliding_tabs, R.id.swipe_refresh,
            R.id.pager_for_feed_fragments},
        {R.layout.fragment_drawer_tabbed, R.id.sliding_tabs, R.id.tab_layout, R.id.viewpager,
            R.id.ad_container, R.id.ad_view_ng, R.id.ad_view_gh, R.id.ad_view_ke, R.id.ad_view_zw},
        {R.layout.fragment_drawer_regular, R.id.loading_header, R.id.swipe_refresh, R.id.article_grid,
            R.id.ad_container, R.id.ad_view_ng, R.id.ad_view_gh, R.id.ad_view_ke, R.id.ad_view_zw},
        {R.layout.card_list_dual, R.id.channl_image, R.id.title, R.id.summary, R.id.image_single,
            R.id.image_one, R.id.image_two, R.id.image_three, R.id.share_icon},
        {R.layout.card_feed_dual, R.id.channl_image, R.id.title, R.id.summary, R.id.image_single,
            R.id.image_one, R.id.image_two, R.id.image_three, R.id.share_icon},
        {R.layout.cardview_main_list, R.id.channl_image, R.id.title, R.id.summary, R.id.image_single,
            R.id.image_one, R.id.image_two, R.id.image_three, R.id.share_icon},
        {R.layout.cardview_main, R.id.channl_image, R.id.title, R.id.summary, R.id.image_single,
            R.id.image_one, R.id.image_two, R.id.image_three, R.id.share_icon},
        {R.layout.item_article, R.id.row_layout, R.id.thumb_wrapper, R.id.row_thumb, R.id.youtube_thumb,
            R.id.row_title, R.id.row_desc, R.id.chnl_logo, R.id.chnl_name, R.id.source_text, R.id.date_text,
            R.id.row_date, R.id.bookmark_box, R.id.share_button, R.id.channl_image, R.id.title, R.id.summary,
            R.id.image_single, R.id.image_one, R.id.image_two, R.id.image_three, R.id.share_icon},
        {R.layout.item_article_small, R.id.row_layout, R.id.thumb_wrapper, R.id.row_thumb, R.id.youtube_thumb,
            R.id.row_title, R.id.row_desc, R.id.chnl_logo, R.id.chnl_name, R.id.source_text, R.id.date_text,
            R.id.row_date, R.id.bookmark_box, R.id.share_button, R.id.channl_image, R.id.title, R.id.summary,
            R.id.image_single, R.id.image_one, R.id.image_two, R.id.image_three, R.id.share_icon},
        {R.layout.item_article_grid, R.id.row_layout, R.id.thumb_wrapper, R.id.row_thumb, R.id.youtube_thumb,
            R.id.row_title, R.id.row_desc, R.id.chnl_logo, R.id.chnl_name, R.id.source_text, R.id.date_text,
            R.id.row_date, R.id.bookmark_box, R.id.share_button},
        {R.layout.item_article_grid_alt, R.id.row_layout, R.id.thumb_wrapper, R.id.row_thumb_grid,
            R.id.youtube_thumb, R.id.row_title, R.id.row_desc, R.id.chnl_logo, R.id.chnl_name,
            R.id.source_text, R.id.date_text, R.id.row_date, R.id.bookmark_box, R.id.share_button},
        {R.layout.native_ad, R.id.ad_view, R.id.ad_icon, R.id.ad_headline, R.id.ad_advertiser, R.id.ad_body,
            R.id.ad_media, R.id.ad_stars, R.id.ad_price, R.id.ad_store, R.id.ad_call_to_action},
        {R.layout.image_pager_item, R.id.touch_image_view, R.id.video_layout, R.id.youtube_view},
        {R.layout.item_video, R.id.video_card, R.id.video_thumb, R.id.video_yt_thumb, R.id.video_duration,
            R.id.video_title, R.id.video_desc, R.id.video_date, R.id.video_hidden, R.id.video_menu},
    };

    /**
     * Inflation goes through this wrapper so that attributes a layout takes from the theme resolve
     * against AppTheme, as they would inside an activity using that theme; every layout in the
     * table shares this one context.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    /**
     * Works through the table row by row. For each row, row[0] is the layout and entries from
     * index 1 on are view ids that must exist in it. A row of length one, such as the splash
     * screen or a spacer card, only proves that the layout inflates without throwing. The first
     * missing id fails the test, so later ids and rows are not checked until it is resolved.
     */
    private void assertInflates(int[][] table) {
        Resources res = context.getResources();
        for (int[] row : table) {
            // A fresh FrameLayout is passed as parent with attachToRoot false, so the root's
            // layout_width and layout_height are read against a real parent while the result stays
            // detached and is returned as the root itself. Inflating with a null parent would drop
            // those root layout params.
            View root = LayoutInflater.from(context).inflate(row[0], new FrameLayout(context), false);
            for (int i = 1; i < row.length; i++) {
                // findViewById searches the root and all of its descendants, so views nested deep
                // in the tree, including those in included layouts, are found. The message turns
                // both ints into resource entry names, giving output such as "activity_eula lacks
                // eula_web_view" instead of two raw numbers.
                assertNotNull(res.getResourceEntryName(row[0]) + " lacks " + res.getResourceEntryName(row[i]),
                        root.findViewById(row[i]));
            }
        }
    }

    @Test
    public void layoutsHoldTheViewsTheCodeLooksUp() {
        // All rows run in this single call, so one missing view stops the remaining rows; fix the
        // first failure and rerun to see the next one.
        assertInflates(LAYOUTS);
    }

    /** Settings written under one name and read under another, and the section keys, are one text. */
    @Test
    public void sharedKeysAgree() {
        // If these two texts ever differ, a night mode value saved under one name is not found
        // when it is read under the other.
        assertEquals(context.getString(R.string.pref_night_mode_key), context.getString(R.string.theme));
        // The off value is compared with a literal rather than with another resource, so editing
        // this resource text fails here.
        assertEquals("No", context.getString(R.string.pref_night_mode_off_value));
        // The ringtone preference key and the notification sound name must be one text, for the
        // same reason as the night mode pair.
        assertEquals(context.getString(R.string.pref_notification_ringtine_key), context.getString(R.string.notification_sound));
        // The refresh frequency name is likewise held to its literal key text.
        assertEquals("pref_refresh_frequency", context.getString(R.string.refreshService));
        // Each remaining line compares a named string with the string behind a numeric id. Where
        // two lines share an id, as in this pair and the next, both named strings must equal that
        // one text and therefore each other.
        assertEquals(context.getString(2131952036), context.getString(R.string.library_action));
        assertEquals(context.getString(2131952036), context.getString(R.string.feed_item_trending));
        assertEquals(context.getString(2131952058), context.getString(R.string.filter_action));
        assertEquals(context.getString(2131952058), context.getString(R.string.feed_item_highlights));
        assertEquals(context.getString(2131952038), context.getString(R.string.sort_action));
        assertEquals(context.getString(2131952024), context.getString(R.string.view_mode_action));
        assertEquals(context.getString(2131952044), context.getString(R.string.share_action));
        assertEquals(context.getString(2131952050), context.getString(R.string.headline_articles));
        assertEquals(context.getString(2131952056), context.getString(R.string.library_videos));
        // This last pair ties the refresh-sources menu label to its numeric id in the same way.
        assertEquals(context.getString(2131951954), context.getString(R.string.menu_item_refresh_sources));
    }

    /** Numeric ids read outside any try resolve to their types. */
    @Test
    public void numericIdsResolve() throws Exception {
        // loadAnimation throws when the id is not a loadable animation resource, so reaching the
        // null check already shows the id resolves to an animation.
        assertNotNull(AnimationUtils.loadAnimation(context, 2130771980));
        // The \A delimiter matches only at the start of input, so next() returns the whole raw
        // resource as one token and contains sees the full text. try-with-resources closes the
        // Scanner and, with it, the resource stream.
        try (Scanner eula = new Scanner(context.getResources().openRawResource(2131886084)).useDelimiter("\\A")) {
            assertTrue(eula.next().contains("YOUTUBE"));
        }
        // getDimension throws for an id with no dimension and returns a pixel value, which must be
        // above zero for the check to pass.
        assertTrue(context.getResources().getDimension(2131165395) > 0);
        // getString throws for a missing string id; the null check adds only that a text came
        // back.
        assertNotNull(context.getString(2131951894));
        // The result is not kept: getColor throws for an id that has no color, and that exception
        // alone fails the test.
        context.getColor(2131099720);
    }
}
