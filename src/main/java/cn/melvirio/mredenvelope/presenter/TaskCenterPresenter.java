/*
 * Presenter that fetches the task-center rules list for an attached TaskCenterView and hands the
 * parsed strings to it. onAttach stores the view only if it has that type, onDetach clears it, and
 * getTaskRules sends nothing while no view is attached.
 */
package cn.melvirio.mredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.view.TaskCenterView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class TaskCenterPresenter extends BasePresenter {
	
	private TaskCenterView mTaskCenterView;

	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof TaskCenterView) {
			mTaskCenterView = (TaskCenterView) view;
		}
	}

	@Override
	public void onDetach() {
		if (mTaskCenterView != null) {
			mTaskCenterView = null;
		}
	}

	/**
	 * Sends only the user token map with the request. VolleyDatasListener parses the response as a
	 * list of String, and the request is tagged with the view's request tag.
	 */
	public void getTaskRules() {
		if (mTaskCenterView != null) {
			Map<String, String> params = API.getUserTokenMap();
			ZmVolley.request(new ZmStringRequest(API.GetTaskCenter, params,
					new VolleyDatasListener<String>(mTaskCenterView, "任务说明", String.class) {
						@Override
						public void onDatasResponse(List<String> datas) {
							mTaskCenterView.setTaskRules(datas);
						}
					}, new VolleyErrorListener(mTaskCenterView, "任务说明")),
					mTaskCenterView.getRequestTag());
		}
	}
}
