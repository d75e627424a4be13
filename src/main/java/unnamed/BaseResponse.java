package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * Body of every API answer: a business code (200 is success), a message and the data.
 */
public class BaseResponse<T> {
    private int code;

    @SerializedName(value = "msg", alternate = {"message"})
    private String msg;

    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return code == 200;
    }
}
