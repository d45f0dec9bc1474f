/*
 * Callbacks that supply the selectable IllegalityList reasons and, separately, signal that a
 * report was added, without data.
 */
package cn.melvirio.mredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.bean.IllegalityList;

import java.util.List;

public interface AddIllegalityView extends IBaseView {

	void setIllegalityReason(List<IllegalityList> data);

	void addIllegalitySuccess();

}
