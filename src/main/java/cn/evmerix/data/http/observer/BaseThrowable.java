/*
 * Declares an empty `Throwable` subtype with no fields or behaviour of its own.
 */
package cn.evmerix.data.http.observer;

public class BaseThrowable extends Throwable {
}
