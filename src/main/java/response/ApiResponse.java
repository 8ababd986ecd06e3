/*
 * A generic envelope whose data type is fixed by T at each call site. Callers test isSuccess
 * before reading data.
 */
package response;

/**
 * The envelope every ApiService answer comes in: code 0 is success and data holds the answer;
 * any other code is an error answer whose msg says why.
 */
public class ApiResponse<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        // Only code 0 counts as success. An envelope whose code was never set also reads as 0,
        // because an int field starts at zero.
        return code == 0;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(T data) {
        this.data = data;
    }
}
