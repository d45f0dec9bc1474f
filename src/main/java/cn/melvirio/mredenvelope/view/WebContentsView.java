/*
 * View callback that receives web contents data.
 */
package cn.melvirio.mredenvelope.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.bean.WebContents;

public interface WebContentsView extends IBaseView {

	void setWebContents(WebContents data);

}
