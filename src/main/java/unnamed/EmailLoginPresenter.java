/*
 * Sends an e-mail login: the user name goes into the request body as the e-mail, with the
 * password. AccountCall's success and failure callbacks are forwarded to the login view.
 */
package unnamed;

import com.aldazo.vadiutor.activity.login.LoginContract;
import com.aldazo.vadiutor.bean.login.UserBean;
import com.aldazo.vadiutor.bean.login.UserTokenVO;

/**
 * Logs in with e-mail and password (app/account/emailLogin); the tokens go to the view.
 */
public class EmailLoginPresenter implements LoginContract.UserInfoRequestPresenter {

    public final LoginContract.AccountLoginView view;
    /**
     * Taken once at construction and reused by every refreshData call.
     */
    public final ApiService2 apiService;

    public EmailLoginPresenter(LoginContract.AccountLoginView view) {
        this.view = view;
        apiService = ApiProvider.getApiService();
    }

    @Override
    public void refreshData(String userName, String passWord) {
        UserBean userBean = new UserBean();
        userBean.setEmail(userName);
        userBean.setPassword(passWord);
        AccountCall.send(apiService.getEmailLoginData(userBean), "app/account/emailLogin", view,
                (data, hitCache) -> view.setDataSuccess(data.getData(), hitCache, false),
                (code, message) -> view.loadFail(code, message));
    }
}
