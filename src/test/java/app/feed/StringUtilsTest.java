/*
 * Two addresses that share a long site path and the same "10" prefix and second argument, and
 * differ only in the file name, must get different keys from StringUtils.hashKey.
 */
package app.feed;

import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

/** Cache keys of logos and pictures. */
public class StringUtilsTest {
    @Test
    public void longAddressesOnOneSitePathGetTheirOwnKeys() {
        String path = "https://img.news.example/uploads/2024/01/";
        assertNotEquals(StringUtils.hashKey("10" + path + "courier-logo.png", "10"),
                StringUtils.hashKey("10" + path + "courier-banner.png", "10"));
    }
}
