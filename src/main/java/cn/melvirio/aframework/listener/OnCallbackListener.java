/*
 * Callback used by the dialogs here: type says which action or source fired, and obj carries zero
 * or more results, for example position and text from StringWheelDialog.
 */
package cn.melvirio.aframework.listener;

/**
 * 通用回调：type区分来源，obj为回调的数据
 */
public interface OnCallbackListener {

	void onCallback(int type, Object... obj);
}
