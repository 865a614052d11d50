// Stand-in for the Baidu location SDK: a listener told when a location comes near a set point (only compiled against).
package com.baidu.location;

public abstract class BDNotifyListener {

	public abstract void onNotify(BDLocation location, float distance);
}
