/*
 * Empty generic base that all the app's fragments extend from AfFragment.
 */
package cn.melvirio.mredenvelope.base;

import cn.melvirio.aframework.fragment.AfFragment;
import cn.melvirio.aframework.presenter.BasePresenter;

public abstract class BaseFragment<P extends BasePresenter> extends AfFragment<P> {

}
