/*
 * Calls getUserInfoData2 through AccountCall. On success, the view gets the response's data and
 * hitCache with false, and on failure only the code reaches loadFail while the message is dropped.
 */
package unnamed;

import com.aldazo.vadiutor.activity.login.LoginContract;
import com.aldazo.vadiutor.bean.login.UserInfo;

/**
 * Loads the user's profile when Main starts (app/user/v2/getUserInfo); a 401 reaches the view as loadFail(401).
 */
public class UserInfoPresenter implements LoginContract.CurrentUserPresenter {

    public final LoginContract.CurrentUserView view;
    public final ApiService2 apiService;

    public UserInfoPresenter(LoginContract.CurrentUserView view) {
        this.view = view;
        // The service comes from ApiProvider once, when the presenter is built.
        apiService = ApiProvider.getApiService();
    }

    @Override
    public void refreshData() {
        AccountCall.send(apiService.getUserInfoData2(), "app/user/v2/getUserInfo", view,
                (data, hitCache) -> view.setDataSuccess(data.getData(), hitCache, false),
                (code, message) -> view.loadFail(code));
    }
}
