/*
 * Callback receiving the task rules as a list of strings.
 */
package cn.melvirio.mredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;

import java.util.List;

public interface TaskCenterView extends IBaseView {

	void setTaskRules(List<String> data);

}
