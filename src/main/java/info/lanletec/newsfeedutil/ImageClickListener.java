/*
 * Opens the activity's video menu for one thumbnail, passing the image view, media URL and cache
 * key fixed at construction, with null and false as the last two arguments.
 */
package info.lanletec.newsfeedutil;

import android.view.View;
import android.widget.ImageView;

final class ImageClickListener implements View.OnClickListener {

    final ArticleFragment owner;
    final ImageView image;
    final String imageUrl;
    final String cacheKey;

    ImageClickListener(ArticleFragment articleFragment, ImageView videoImage, String mediaUrl, String key) {
        owner = articleFragment;
        image = videoImage;
        imageUrl = mediaUrl;
        cacheKey = key;
    }

    @Override
    public void onClick(View v) {
        owner.activity.showVideoMenu(image, imageUrl, cacheKey, null, false);
    }
}
