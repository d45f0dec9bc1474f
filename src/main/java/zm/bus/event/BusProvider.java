/*
 * Holds one Otto Bus, created when the class loads and shared by every caller.
 */
package zm.bus.event;

import com.squareup.otto.Bus;

/**
 * 全局唯一的Otto事件总线
 */
public final class BusProvider {

	private static final Bus BUS = new Bus();

	private BusProvider() {
	}

	public static Bus getInstance() {
		return BUS;
	}
}
