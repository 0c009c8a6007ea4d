/*
 * Lets callers check any response envelope for success without knowing its data type.
 */
package cn.evmerix.data.http;

public interface IApiResponse {
    boolean isSuccess();
}
