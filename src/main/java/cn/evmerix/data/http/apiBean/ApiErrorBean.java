/*
 * Holds an API error as a status code and detail text, plus two OAuth2 fields, `error` and
 * `error_description`, and turns them into one display message. It always reports failure through
 * `isSuccess`. The `create` factories build instances from text alone or from a code and text.
 */
package cn.evmerix.data.http.apiBean;

import android.text.TextUtils;

import cn.evmerix.data.http.IApiResponse;

public class ApiErrorBean implements IApiResponse {
    public int status;
    public String detail;

    //根据OAuth2规范增加的属性
    public String error;
    //根据OAuth2规范增加的属性
    public String error_description;


    public int getCode() {
        return status;
    }

    public void setCode(int code) {
        this.status = code;
    }

    /**
     * Prefers `detail`. When `detail` is empty, `error` "invalid_grant" gives a wrong-credentials
     * message and "unauthorized" gives an account-banned message. Any other `error`, including
     * null, is returned as is. Example: empty `detail` and `error` "unauthorized" returns the
     * banned message.
     */
    public String getInfo() {
        if (TextUtils.isEmpty(detail)) {
            if (!TextUtils.isEmpty(error) && error.equals("invalid_grant")) {//根据OAuth2规范返回错误信息
                return "账号密码不对";
            } else if (!TextUtils.isEmpty(error) && "unauthorized".equals(error)) {
                return "账号被禁";
            } else {
                return error;
            }
        }
        return detail == null ? "" : detail;
    }

    public void setInfo(String info) {
        this.detail = info;
    }

    /**
     * Text-only errors always get the fixed code -10080.
     */
    public static ApiErrorBean create(String detail) {
        ApiErrorBean bean = new ApiErrorBean();
        bean.status = -10080;
        bean.detail = detail;
        return bean;
    }

    public static ApiErrorBean create(int code, String detail) {
        ApiErrorBean bean = new ApiErrorBean();
        bean.status = code;
        bean.detail = detail;
        return bean;
    }

    @Override
    public boolean isSuccess() {
        return false;
    }
}
