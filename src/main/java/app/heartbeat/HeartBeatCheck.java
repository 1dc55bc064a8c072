/*
 * One-method contract that turns an SDK name into an int heartbeat code.
 */
package app.heartbeat;

/**
 * Tells which heartbeats may be recorded now for an SDK: 1 none, 2 the SDK's, 3 the global one,
 * 4 both.
 */
public interface HeartBeatCheck {
  int heartBeatCode(String sdkName);
}
