/*
 * Callbacks from DefaultHintDialog, made after the dialog is dismissed; every non-confirm click
 * reports as cancel.
 */
package cn.melvirio.aframework.listener;

public interface DefaultHintDialogListener {

	void clickConfirmButton();

	void clickCancelButton();
}
