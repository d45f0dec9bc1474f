/*
 * Process-wide registry of open activities, held in one static instance, so that finishAllActivity
 * can close them all at once.
 */
package cn.melvirio.aframework.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的Activity
 */
public class AtyManager {

	private static final AtyManager INSTANCE = new AtyManager();

	private final List<Activity> activities = new ArrayList<Activity>();

	public static AtyManager getInstance() {
		return INSTANCE;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * 关闭所有Activity
	 */
	public void finishAllActivity() {
		// Iterates a copy so that removeActivity calls made while finishing cannot change the list
		// being looped over; the list is emptied afterwards.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}
}
