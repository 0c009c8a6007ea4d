package cn.evmerix.libpay.event;

/**
 * Posted on EventBus when a payment has gone through. PayHelper, which has no payment service in
 * this build, never posts it.
 */
public class PaySuccessEvent {
}
