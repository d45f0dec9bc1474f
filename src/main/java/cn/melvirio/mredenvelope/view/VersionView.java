/*
 * View callback that receives app version data.
 */
package cn.melvirio.mredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.bean.Appversion;

public interface VersionView extends IBaseView {

	void setVersion(Appversion data);

}
