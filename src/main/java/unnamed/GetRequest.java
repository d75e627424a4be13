/*
 * Makes GET requests: createBody gives no body, and buildRequest ignores its argument and finishes
 * the inherited builder as a GET.
 */
package unnamed;

import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

public class GetRequest extends BaseHttpRequest {

    public GetRequest(String url, Object tag,
                      Map<String, String> headers, Map<String, String> params, int id) {
        super(url, tag, headers, params, id);
    }

    @Override
    public RequestBody createBody() {
        return null;
    }

    @Override
    public Request buildRequest(RequestBody requestBody) {
        return builder.get().build();
    }


}
