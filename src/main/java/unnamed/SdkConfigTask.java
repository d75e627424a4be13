/*
 * Request task that obtains SDK configuration: it names the sdkConfig/obtain request and merges
 * the parameters collected from the request info into the cookie map before the base class builds
 * the body.
 */
package unnamed;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkConfigTask extends BaseRequest {
    @Override
    public JSONObject getSdkConfig() throws JSONException {
        return BaseRequest.buildRequestJson("sdkConfig", "obtain");
    }

    @Override
    public String buildRequestBody(RequestInfo requestInfo, HashMap<String,String> params, HashMap<String,String> cookie) throws JSONException {
        // A null cookie map is replaced by an empty one; a caller's map is changed in place, and
        // collected parameters overwrite entries with the same key.
        if (cookie == null) {
            cookie = new HashMap<>();
        }
        cookie.putAll(ParamsHelper.collectParams(requestInfo));
        Logger.d("mspl", "cf " + cookie);
        return super.buildRequestBody(requestInfo, params, cookie);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public String getVersion() {
        return "5.0.0";
    }
}
