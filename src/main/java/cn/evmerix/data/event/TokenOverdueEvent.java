package cn.evmerix.data.event;

/**
 * Posted on the EventBus when the backend no longer accepts the login token.
 */
public class TokenOverdueEvent {
}
