package unnamed;

import com.aldazo.vadiutor.activity.login.LoginContract;

/**
 * Logs the account out on the server (app/account/logout); the view gets the answer's code.
 */
public class LogoutPresenter implements LoginContract.ResendPresenter {

    public final LoginContract.ResendView view;
    public final ApiService2 apiService;

    public LogoutPresenter(LoginContract.ResendView view) {
        this.view = view;
        apiService = ApiProvider.getApiService();
    }

    @Override
    public void refreshData() {
        AccountCall.send(apiService.postAccountLogout(), "app/account/logout", view,
                (data, hitCache) -> view.setDataSuccess(data.getCode()),
                (code, message) -> view.loadFail(code, message));
    }
}
