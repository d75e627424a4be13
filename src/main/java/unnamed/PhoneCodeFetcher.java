/*
 * Asks for an SMS code for one phone number. refreshData wraps the number in a UserBean and hands
 * the API call, its path and two callbacks to AccountCall.send. The success callback gives the
 * response data to the view, and the failure callback calls loadFail without the code or message.
 */
package unnamed;

import com.aldazo.vadiutor.activity.login.LoginContract;
import com.aldazo.vadiutor.bean.login.UserBean;

/**
 * Asks the server to send an SMS code to the phone (app/account/sendPhoneCode).
 */
public class PhoneCodeFetcher implements LoginContract.SendCodePresenter {

    public final LoginContract.MessageView view;
    public final ApiService2 apiService;

    public PhoneCodeFetcher(LoginContract.MessageView view) {
        this.view = view;
        apiService = ApiProvider.getApiService();
    }

    @Override
    public void refreshData(String phone) {
        UserBean userBean = new UserBean();
        userBean.setPhone(phone);
        // The third argument to setDataSuccess is always false here.
        AccountCall.send(apiService.getPhoneCodeData(userBean), "app/account/sendPhoneCode", view,
                (data, hitCache) -> view.setDataSuccess(data.getData(), hitCache, false),
                (code, message) -> view.loadFail());
    }
}
