package cn.evmerix.feiyu.yunxincall.constant;

/**
 * What the call screen shows: ringing out, ringing in, or a running voice or video call.
 */
public enum CallStateEnum {
    OUTGOING_CALLING,
    INCOMING_CALLING,
    AUDIO,
    VIDEO
}
