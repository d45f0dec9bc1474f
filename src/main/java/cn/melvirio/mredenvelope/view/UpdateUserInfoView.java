/*
 * Extends DictionayView with one no-data callback for a saved profile update.
 */
package cn.melvirio.mredenvelope.view;

public interface UpdateUserInfoView extends DictionayView {

	void updateUserInfoSuccess();

}
