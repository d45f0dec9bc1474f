/*
 * Supplies option lists for pickers on a DictionayView. The user-scope and sex lists are built
 * locally, while the age and hobby lists come from the same GetDataInfo request and use only its
 * first returned record. Every getter hands the view two parallel lists: the DictionayList items
 * and the strings to display, with matching indexes. It extends UserInfoPresenter, so attach and
 * detach call the parent before handling this view field.
 */
package cn.melvirio.mredenvelope.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.mredenvelope.bean.DictionayDataInfo;
import cn.melvirio.mredenvelope.bean.DictionayList;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.view.DictionayView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class DictionayPresenter extends UserInfoPresenter {

	protected DictionayView mDictionayView;

	@Override
	public void onAttach(IBaseView view) {
		// Calling super first lets the parent keep its own reference to the same view object
		// before this class checks the type.
		super.onAttach(view);
		if (view instanceof DictionayView) {
			mDictionayView = (DictionayView) view;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (mDictionayView != null) {
			mDictionayView = null;
		}
	}
	
	/*******************************我的与我关注的列表*****************************/
	/**
	 * 获取我的与我关注的列表
	 */
	public void getUserList() {
		if (mDictionayView != null) {
			// Fixed entries with ids 1 to 4 and type 1. There is no network call, so the view
			// receives them within this call.
			List<DictionayList> datas = new ArrayList<>();
			datas.add(new DictionayList("1", 1, "粉丝"));
			datas.add(new DictionayList("2", 1, "所有人"));
			datas.add(new DictionayList("3", 1, "关注我的"));
			datas.add(new DictionayList("4", 1, "我关注的"));
			List<String> list = new ArrayList<>();
			// Index i of list holds the display text of item i in datas, so a picker position maps
			// straight back to its item.
			for (int i = 0; i < datas.size(); i++) {
				list.add(datas.get(i).DataContent);
			}
			mDictionayView.setUserList(datas, list);
		}
	}
	
	/*******************************年龄状态*****************************/
	/**
	 * 获取年龄状态
	 */
	public void getAgeList() {
		if (mDictionayView != null) {
			Map<String, String> params = API.getUserTokenMap();
			ZmVolley.request(new ZmStringRequest(API.GetDataInfo, params, new VolleyDatasListener<DictionayDataInfo>(mDictionayView, "年龄状态",
					DictionayDataInfo.class) {
						@Override
						public void onDatasResponse(List<DictionayDataInfo> datas) {
							// A null or empty result leaves the view untouched, with no callback.
							if (datas != null && datas.size() > 0) {
								DictionayDataInfo dataBean = datas.get(0);
								// setAge runs before AgeList is read on the next line, so whatever
								// it sets on the bean is seen here.
								dataBean.setAge();
								List<DictionayList> agelist = dataBean.AgeList;
								List<String> list = new ArrayList<>();
								for (int i = 0; i < agelist.size(); i++) {
									// The display text adds the 岁 (years) suffix, so content "18"
									// shows as "18岁", while the item itself keeps the bare value.
									list.add(agelist.get(i).DataContent + "岁");
								}
								mDictionayView.setAgeList(agelist, list);
							}
						}
					}, new VolleyErrorListener(mDictionayView, "年龄状态")), mDictionayView.getRequestTag());
		}
	}
	
	/*******************************性别状态*****************************/
	/**
	 * 获取性别状态
	 */
	public void getSexList() {
		if (mDictionayView != null) {
			// Sex options use type 3 with ids 1 and 2 and are built locally, like the user list.
			List<DictionayList> datas = new ArrayList<>();
			datas.add(new DictionayList("1", 3, "男"));
			datas.add(new DictionayList("2", 3, "女"));
			List<String> list = new ArrayList<>();
			for (int i = 0; i < datas.size(); i++) {
				list.add(datas.get(i).DataContent);
			}
			mDictionayView.setSexList(datas, list);
		}
	}
	
	/*******************************兴趣爱好列表*****************************/
	/**
	 * 获取兴趣爱好列表
	 */
	public void getHobbyList() {
		if (mDictionayView != null) {
			Map<String, String> params = API.getUserTokenMap();
			ZmVolley.request(new ZmStringRequest(API.GetDataInfo, params, new VolleyDatasListener<DictionayDataInfo>(mDictionayView, "兴趣爱好",
					DictionayDataInfo.class) {
						@Override
						public void onDatasResponse(List<DictionayDataInfo> datas) {
							if (datas != null && datas.size() > 0) {
								DictionayDataInfo dataBean = datas.get(0);
								// This is the same request as getAgeList; only the call on the
								// bean and the field read afterwards differ.
								dataBean.setHobby();
								List<DictionayList> hobbylist = dataBean.HobbyList;
								List<String> list = new ArrayList<>();
								for (int i = 0; i < hobbylist.size(); i++) {
									list.add(hobbylist.get(i).DataContent);
								}
								mDictionayView.setHobbyList(hobbylist, list);
							}
						}
					}, new VolleyErrorListener(mDictionayView, "兴趣爱好")), mDictionayView.getRequestTag());
		}
	}
}
