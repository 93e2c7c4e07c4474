/*
 * Carries the outcome of an API call together with overridable result hooks. A new instance
 * reports success with error code 0 and an empty reason. Each failure helper (setJsonError,
 * setEntityError, setException, setRcError) sets success to false with its own fixed code from 1
 * to 4 and a reason text.
 */
package app.callback;

public class ApiResult<T> {

    private boolean success = true;
    private int errorCode = 0;
    private String errorReason = "";

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorReason() {
        return errorReason;
    }


    /**
     * True for any non-null string of length one or more, so a whitespace-only string still counts
     * as valid.
     */
    public boolean isJsonValid(String json) {
        return (json != null && json.length() > 0) ? true : false;
    }

    /**
     * Empty hooks for subclasses to override; this class never calls them itself.
     */
    public void onSuccess(T data) {

    }

    public void onFailure(int errorCode, String errorReason) {

    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorReason(String errorReason) {
        this.errorReason = errorReason;
    }

    public void setException(String ex) {
        this.setSuccess(false);
        this.setErrorCode(3);
        this.setErrorReason(ex);
    }

    public void setJsonError() {
        this.setSuccess(false);
        this.setErrorCode(1);
        this.setErrorReason("访问失败");
    }

    public void setEntityError() {
        this.setSuccess(false);
        this.setErrorCode(2);
        this.setErrorReason("Gson转换出错");
    }

    /**
     * The rc value appears only in the reason text: setRcError(500) leaves the error code at 4 and
     * puts 500 at the end of the reason.
     */
    public void setRcError(int reScode) {
        this.setSuccess(false);
        this.setErrorCode(4);
        this.setErrorReason("rc错误: " + reScode);
    }

}
