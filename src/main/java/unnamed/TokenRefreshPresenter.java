/*
 * Builds a UserBean that carries only the refresh token read from SPUtils, and sends it through
 * AccountCall. On success, the response's data goes to the view with hitCache passed through and
 * false. Any failure calls loadFail with neither code nor message.
 */
package unnamed;

import com.aldazo.vadiutor.activity.login.LoginContract;
import com.aldazo.vadiutor.bean.login.UserBean;
import com.aldazo.vadiutor.bean.login.UserTokenVO;
import com.aldazo.vadiutor.utils.SPUtils;

/**
 * Trades the stored refresh token for new tokens (app/account/refreshToken).
 */
public class TokenRefreshPresenter implements LoginContract.TokenRefreshPresenter {

    public final LoginContract.TokenRefreshView view;
    public final ApiService2 apiService;

    public TokenRefreshPresenter(LoginContract.TokenRefreshView view) {
        this.view = view;
        // The service is fetched once, at construction.
        apiService = ApiProvider.getApiService();
    }

    @Override
    public void refreshData() {
        UserBean userBean = new UserBean();
        userBean.setRefreshToken(SPUtils.getInstance().getString("SP_KEY_REFRESH_TOKEN"));
        AccountCall.send(apiService.refreshToken(userBean), "app/account/refreshToken", view,
                (data, hitCache) -> view.setDataSuccess(data.getData(), hitCache, false),
                (code, message) -> view.loadFail());
    }
}
