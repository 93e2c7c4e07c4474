// Stand-in for the in-house HTTP library com.sdk.sq.net (no public artifact): the hook that adds common parameters
// to a request's parameters.
package com.sdk.sq.net;

import java.util.Map;

public class RequestBuilder {
    public interface ParamsTransformer {
        Map<String, Object> transform(Map<String, Object> params);
    }
}
