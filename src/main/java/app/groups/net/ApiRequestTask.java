package app.groups.net;

import java.util.HashMap;
import java.util.Map;

import n0.p_2;

import o0.i_2;
import o0.j_2;

final class ApiRequestTask extends j_2 {
    final Map params;

    ApiRequestTask(String url, i_2 future, p_2.a_2 errorHandler, HashMap paramsMap) {
        super(url, future, errorHandler);
        this.params = paramsMap;
    }

    /**
     * Returns the map given to the constructor, the same instance rather than a copy.
     */
    @Override
    public final Map<String, String> k() {
        return params;
    }
}
