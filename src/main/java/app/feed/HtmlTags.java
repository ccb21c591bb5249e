package app.feed;

/**
 * Tag lists of the HTML cleaner (StringUtils.sanitizeHtml) and of the media scan
 * (FeedUtils.collectImageUrls).
 */
public final class HtmlTags {

    /**
     * Media tags whose src the cleaner keeps and the scan collects.
     */
    public static final String[] sourceTags = {"img", "iframe", "video", "source", "audio", "embed"};

    /**
     * Text tags the cleaner keeps besides the media tags.
     */
    public static final String[] allowedTags = {"a", "b", "i", "u", "em", "strong", "p", "br", "div",
            "span", "ul", "ol", "li", "blockquote", "h1", "h2", "h3", "h4", "h5", "h6"};
}
