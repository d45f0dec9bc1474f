/*
 * Lets callers implement only clickConfirmButton; a cancel click does nothing beyond the dialog
 * closing itself.
 */
package cn.melvirio.aframework.listener;

/**
 * 只关心确定按钮的提示框监听，取消只关闭对话框
 */
public abstract class ConfirmHintDialogListener implements DefaultHintDialogListener {

	@Override
	public void clickCancelButton() {
	}
}
