/*
 * Sends getUserInfoData through AccountCall. On success, the response's data and hitCache go to
 * the view with false, and on failure its code is passed on but the message is dropped.
 */
package unnamed;

import com.aldazo.vadiutor.activity.login.LoginContract;
import com.aldazo.vadiutor.bean.login.UserInfo;

/**
 * Loads the logged-in user's profile after login (app/user/getUserInfo).
 */
public class UserInfoFetcher implements LoginContract.CurrentUserPresenter {

    public final LoginContract.CurrentUserView view;
    public final ApiService2 apiService;

    public UserInfoFetcher(LoginContract.CurrentUserView view) {
        this.view = view;
        // The service is fetched once per instance.
        apiService = ApiProvider.getApiService();
    }

    @Override
    public void refreshData() {
        AccountCall.send(apiService.getUserInfoData(), "app/user/getUserInfo", view,
                (data, hitCache) -> view.setDataSuccess(data.getData(), hitCache, false),
                (code, message) -> view.loadFail(code));
    }
}
