// A stand-in for the Mob SMS SDK's cn.smssdk.EventHandler: override afterEvent to hear SMSSDK results.
package cn.smssdk;

public class EventHandler {

	public void afterEvent(int event, int result, Object data) {
	}
}
