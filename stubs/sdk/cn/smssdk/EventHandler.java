// Stand-in for the cn.smssdk SMS code SDK: receives the result of each request.
package cn.smssdk;

public interface EventHandler {

	void afterEvent(int event, int result, Object data);
}
