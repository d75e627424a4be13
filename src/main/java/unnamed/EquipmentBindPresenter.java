/*
 * Presenter that sends device bind and unbind requests to a DeviceRepository it creates itself and
 * reports the outcome to the view it was given. Each request supplies a LoadListener that passes
 * the network Disposable to the view, reports errors through loadFail and results through
 * setDataSuccess or setDataSuccessV4. The last numeric argument of these view calls tells the view
 * which operation finished: 0 for bind, 1 for unbind.
 */
package unnamed;

import com.aldazo.vadiutor.activity.login.LoginContract;
import com.aldazo.vadiutor.bean.ai.BindEquipmentV4Response;
import com.aldazo.vadiutor.bean.login.UserInfo;

import io.reactivex.disposables.Disposable;

public class EquipmentBindPresenter implements LoginContract.EquipmentPresenter {

  public final LoginContract.EquipmentView view;
  /**
   * Built in the constructor for each presenter rather than passed in.
   */
  public final DeviceRepository model;

  @Override
  public void refreshData(UserInfo.Equipment param) {
  }

  public EquipmentBindPresenter(LoginContract.EquipmentView view) {
    this.view = view;
    model = new DeviceRepository();
  }

  /**
   * 绑定设备
   * @param param 要绑定的设备
   */
  public void requestBindDevice(UserInfo.Equipment param) {
    // Binding goes through the V4 request, so the view receives the result through
    // setDataSuccessV4, not setDataSuccess.
    requestBindV4(param);
  }

  /**
   * 解绑设备
   * @param userId 当前用户的id
   * @param sn 设备序列号
   */
  public void requestUnbindDevice(String userId, String sn) {
    requestUnbind(userId, sn);
  }

  private void requestBind(UserInfo.Equipment param, boolean isRefresh, boolean isNeedCache) {
    model.bindEquipment(param, new LoadListener<String>() {
      @Override
      public void addNetDisposable(Disposable disposable) {
        if (view != null) {
          view.addNetDisposable(disposable);
        }
      }

      @Override
      public void onLoadError(int code, String msg) {
        view.loadFail(code, msg, 0);
      }

      @Override
      public void onLoadSuccess(BaseResponse<String> t, boolean isCache) {
        if(null != t && null != view) {
          view.setDataSuccess(t.isSuccess(), 0, t);
        }
      }
    });
  }

  private void requestBindV4(UserInfo.Equipment param) {
    model.bindEquipmentV4(param, new LoadListener<BindEquipmentV4Response>() {
      @Override
      public void addNetDisposable(Disposable disposable) {
        if (view != null) {
          view.addNetDisposable(disposable);
        }
      }

      @Override
      public void onLoadError(int code, String msg) {
        view.loadFail(code, msg, 0);
      }

      @Override
      public void onLoadSuccess(BaseResponse<BindEquipmentV4Response> t, boolean isCache) {
        // A result is reported only when both the response and the view are non-null; a null
        // response leads to no view callback.
        if(null != t && null != view) {
          view.setDataSuccessV4(t.isSuccess(), 0, t);
        }
      }
    });
  }

  private void requestUnbind(String userID, String serialNumber) {
    model.unbindEquipment(userID, serialNumber, new LoadListener<String>() {
      @Override
      public void addNetDisposable(Disposable disposable) {
        if (view != null) {
          view.addNetDisposable(disposable);
        }
      }

      @Override
      public void onLoadError(int code, String msg) {
        // Tag 1 marks unbind outcomes so the view can tell them apart from bind outcomes, which
        // use 0.
        view.loadFail(code, msg, 1);
      }

      @Override
      public void onLoadSuccess(BaseResponse<String> t, boolean isCache) {
        if(null != t && null != view) {
          view.setDataSuccess(t.isSuccess(), 1, t);
        }
      }
    });
  }

}
