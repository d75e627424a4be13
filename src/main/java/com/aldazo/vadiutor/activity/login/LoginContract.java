/*
 * Declares the view and presenter interfaces for the login and account flows. Each presenter
 * interface extends BasePresenter, typed with the view it reports to. Views receive results
 * through overloads of setDataSuccess and loadFail whose parameters differ per flow, which lets
 * one activity, such as LoginActivity, implement several views at once.
 */
package com.aldazo.vadiutor.activity.login;

import com.aldazo.vadiutor.activity.login.bean.DeviceConfigBean;
import com.aldazo.vadiutor.bean.ai.BindEquipmentV4Response;
import com.aldazo.vadiutor.bean.login.UserBean;
import com.aldazo.vadiutor.bean.login.UserInfo;
import com.aldazo.vadiutor.bean.login.UserTokenVO;

import unnamed.BasePresenter;
import unnamed.BaseResponse;
import unnamed.BaseView;

public interface LoginContract {

    /**
     * Takes a whole UserBean and reports to LoginView, whose success passes an int together with a
     * UserTokenVO.
     */
    interface LoginPresenter extends BasePresenter<LoginView> {

        void refreshData(UserBean userData);

    }

    interface ResendPresenter extends BasePresenter<ResendView> {

        void refreshData();

    }


    interface ResendView extends BaseView {

        void setDataSuccess(int intData);

        void loadFail(int status, String message);
    }

    interface LoginView extends BaseView {

        void setDataSuccess(int userData, UserTokenVO userInfo);

        void loadFail(int status, String message);
    }


    interface CurrentUserPresenter extends BasePresenter<CurrentUserView> {

        void refreshData();

    }

    /**
     * On failure this view gets only a status code, with no message.
     */
    interface CurrentUserView extends BaseView {
        void setDataSuccess(UserInfo responseData, boolean isRefresh, boolean isLoadMore);

        void loadFail(int status);
    }

    interface TokenRefreshPresenter extends BasePresenter<TokenRefreshView> {
        void refreshData();
    }

    interface TokenRefreshView extends BaseView {
        void setDataSuccess(UserTokenVO refreshData, boolean isRefresh, boolean isLoadMore);

        void loadFail();
    }

    /**
     * Reports to AccountLoginView, whose success carries a UserTokenVO with refresh and load-more
     * flags.
     */
    interface UserInfoRequestPresenter extends BasePresenter<AccountLoginView> {

        void refreshData(String userName, String passWord);

    }

    interface AccountLoginView extends BaseView {

        void setDataSuccess(UserTokenVO userInfo, boolean isRefresh, boolean isLoadMore);

        void loadFail(int status, String message);
    }


    interface UserInfoPresenter extends BasePresenter<UserInfoView> {

        void refreshData(UserInfo userData);

    }


    /**
     * Success delivers a string, failure only a status code.
     */
    interface UserInfoView extends BaseView {
        void loadFail(int status);

        void setDataSuccess(String strData, boolean isRefresh, boolean isLoadMore);
    }

    interface UserBeanPresenter extends BasePresenter<UserBeanView> {

        void refreshData(UserBean userData);
    }

    /**
     * Unlike the other views, failure here carries a String status.
     */
    interface UserBeanView extends BaseView {

        void loadFail(String status);

        void setDataSuccess(String password);
    }


    /**
     * Bound to BaseView rather than EquipmentView, so the presenter type does not require the
     * equipment callbacks.
     */
    interface EquipmentPresenter extends BasePresenter<BaseView> {

        void refreshData(UserInfo.Equipment equipment);

    }

    interface EquipmentView extends BaseView {

        void setDataSuccess(boolean isRefresh, int taskId, BaseResponse<String> response);

        void loadFail(int status, String message, int taskId);

        /**
         * The two default methods are empty, so implementers need only the two abstract methods
         * and override these when they expect those response types.
         */
        default void setDataSuccess2(boolean isRefresh, int taskId, BaseResponse<DeviceConfigBean> response){}

        default void setDataSuccessV4(boolean isRefresh, int taskId, BaseResponse<BindEquipmentV4Response> response){}
    }

    interface TokenPresenter extends BasePresenter<TokenView> {

        void refreshData();
    }

    interface TokenView extends BaseView {

        void setDataSuccess(String strData, boolean isRefresh, boolean isLoadMore);

        void loadFail();
    }


    /**
     * Splash and Main: result of the tourist registration.
     */
    interface CodeRefreshView extends BaseView {
        void setDataSuccess(String strData, boolean isRefresh, boolean isLoadMore);

        void loadFail();
    }

    /**
     * StringResultView, MessageView and CodeRefreshView share identical method signatures and
     * differ only by type.
     */
    interface StringResultView extends BaseView {
        void setDataSuccess(String strData, boolean isRefresh, boolean isLoadMore);

        void loadFail();
    }

    interface MessageView extends BaseView {
        void setDataSuccess(String strData, boolean isRefresh, boolean isLoadMore);

        void loadFail();
    }


    /**
     * Both this and SendCodePresenter take one email string and report to StringResultView.
     */
    interface VerifyCodePresenter extends BasePresenter<StringResultView> {

        void refreshData(String email);

    }

    interface SendCodePresenter extends BasePresenter<StringResultView> {
        void refreshData(String email);
    }
}
