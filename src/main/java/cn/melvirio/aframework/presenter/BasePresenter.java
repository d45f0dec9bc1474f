/*
 * Presenter lifecycle: onAttach binds a view and onDetach releases it.
 */
package cn.melvirio.aframework.presenter;

import cn.melvirio.aframework.view.IBaseView;

public abstract class BasePresenter {

	public abstract void onAttach(IBaseView view);

	public abstract void onDetach();
}
