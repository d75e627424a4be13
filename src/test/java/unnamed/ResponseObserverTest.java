/*
 * Checks how ResponseObserver routes results. An HTTP failure reaches onFail carrying the HTTP
 * status, while a response whose body holds a failing business code still reaches onSuccess.
 * ErrorCodes.checkCodeException shows a login toast for 401 but not for 500. The tests read the
 * Recorder's fields right after subscribe, so they rely on the callbacks having run by then.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.aldazo.vadiutor.http.help.error.ExceptionHandle;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import retrofit2.HttpException;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ResponseObserverTest {

    /**
     * Keeps the value each callback last received; a field still null means that callback never
     * ran, which is what the assertNull checks test.
     */
    static class Recorder extends ResponseObserver<String> {
        BaseResponse<String> result;
        ExceptionHandle.ResponseThrowable error;

        @Override
        public void onSuccess(BaseResponse<String> result, boolean isFromCache) {
            this.result = result;
        }

        @Override
        public void onFail(ExceptionHandle.ResponseThrowable e) {
            error = e;
        }
    }

    @Test
    public void httpUnauthorizedGoesToOnFailWithItsStatus() {
        Recorder recorder = new Recorder();
        // Response.error with an empty body builds the same HttpException that Retrofit raises for
        // a 401 reply.
        Observable.<BaseResponse<String>>error(new HttpException(Response.error(401, ResponseBody.create("", null))))
                .subscribe(recorder);

        assertEquals(401, recorder.error.code);
        assertNull(recorder.result);
    }

    @Test
    public void businessErrorCodeStillGoesToOnSuccess() {
        BaseResponse<String> answer = new BaseResponse<>();
        answer.setCode(401);
        Recorder recorder = new Recorder();
        Observable.just(answer).subscribe(recorder);

        assertEquals(401, recorder.result.getCode());
        assertFalse(recorder.result.isSuccess());
        assertNull(recorder.error);
    }

    @Test
    public void onlyAnExpiredTokenAsksToLogInAgain() {
        // 500 is checked first, while no toast exists yet, so the text read afterwards can only
        // come from the 401 call.
        ErrorCodes.checkCodeException(500);
        assertNull(ShadowToast.getLatestToast());

        ErrorCodes.checkCodeException(401);
        assertEquals("Login expired, please log in again", ShadowToast.getTextOfLatestToast());
    }
}
