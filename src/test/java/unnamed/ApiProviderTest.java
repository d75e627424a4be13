/*
 * Checks that ApiProvider's service sends the login token kept in shared preferences. The same
 * service object gets 401 before login and 200 after a token is stored, so the token must be read
 * at call time.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import com.aldazo.vadiutor.bean.login.UserBean;
import com.aldazo.vadiutor.bean.login.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.HttpException;

import stubserver.ServerTestSupport;

@RunWith(RobolectricTestRunner.class)
public class ApiProviderTest extends ServerTestSupport {
    @Test
    public void callsReachTheServerWithTheStoredLoginToken() {
        ApiService2 api = ApiProvider.getApiService();
        // assertThrows hands back the HttpException so its status code can be checked.
        assertEquals(401, assertThrows(HttpException.class, () -> api.getUserInfoData2().blockingFirst()).code());

        UserBean user = new UserBean();
        user.setEmail("pen@example.com");
        assertEquals(200, api.getEmailsCodeData(user).blockingFirst().getCode());
        user.setCode(server.lastCodeSentTo("pen@example.com"));
        user.setPassword("secret12");
        String token = api.postRegisterUser(user).blockingFirst().getData().getAccessToken();
        // commit() writes synchronously, so the token is stored before the next call is made;
        // apply() would not promise that.
        RuntimeEnvironment.getApplication().getSharedPreferences("sp_classic_public_gp", Context.MODE_PRIVATE)
                .edit().putString("KEY_TOKEN", token).commit();

        BaseResponse<UserInfo> info = api.getUserInfoData2().blockingFirst();
        assertEquals(200, info.getCode());
    }
}
