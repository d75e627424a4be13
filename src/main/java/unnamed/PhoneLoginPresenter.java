/*
 * Sends a phone-number login. refreshData puts the phone and the SMS code into a UserBean and
 * passes the call, its path and the view to AccountCall.send. Success hands the response data to
 * the view with the cache flag. Failure passes the error code and message on to loadFail.
 */
package unnamed;

import com.aldazo.vadiutor.activity.login.LoginContract;
import com.aldazo.vadiutor.bean.login.UserBean;
import com.aldazo.vadiutor.bean.login.UserTokenVO;

/**
 * Logs in with a phone number and the SMS code (app/account/phoneLogin); the tokens go to the view.
 */
public class PhoneLoginPresenter implements LoginContract.UserInfoRequestPresenter {

    public final LoginContract.AccountLoginView view;
    public final ApiService2 apiService;

    public PhoneLoginPresenter(LoginContract.AccountLoginView view) {
        this.view = view;
        apiService = ApiProvider.getApiService();
    }

    /**
     * Despite the parameter names, userName carries the phone number and passWord carries the SMS
     * code.
     */
    @Override
    public void refreshData(String userName, String passWord) {
        UserBean userBean = new UserBean();
        userBean.setPhone(userName);
        userBean.setCode(passWord);
        AccountCall.send(apiService.getLoginData(userBean), "app/account/phoneLogin", view,
                (data, hitCache) -> view.setDataSuccess(data.getData(), hitCache, false),
                (code, message) -> view.loadFail(code, message));
    }
}
