package info.lanletec.newsfeedutil;

import java.util.HashMap;
import java.util.Map;

/**
 * Carries the given params map to the fixed consent endpoint.
 */
final class ConsentRequest extends o0.j_2 {

    private final Map params;

    ConsentRequest(n0.p_2.b_2 listener, n0.p_2.a_2 errorListener,
                          HashMap params) {
        super("https://www.consents-api.example/_consents", listener, errorListener);
        this.params = params;
    }


    /**
     * Hands back the map passed to the constructor, unchanged.
     */
    @Override
    public final Map<String, String> k() {
        return params;
    }

}
