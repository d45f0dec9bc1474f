/*
 * Shows a multi-select list of dictionary items in a bottom dialog and, on confirm, reports the
 * selected Ids and names through the callback with code 4. Tapping a row flips the isSelected flag
 * on the item object itself, so the choices live in the passed list and survive to the next
 * showing with the same list. Both buttons close the dialog.
 */
package cn.melvirio.mredenvelope.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.bean.DictionayList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class InterestsHobbiesDialog extends BaseDialog {

	private TextView tv_dialog_title, tv_dialog_cancel, tv_dialog_confirm;
	private RecyclerView recyclerView;

	public InterestsHobbiesDialog(Context context, OnCallbackListener onCallbackListener) {
		super(context, onCallbackListener);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_interests_hobbies, null);
		tv_dialog_title = (TextView) view.findViewById(R.id.tv_dialog_title);
		tv_dialog_cancel = (TextView) view.findViewById(R.id.tv_dialog_cancel);
		tv_dialog_cancel.setOnClickListener(this);
		tv_dialog_confirm = (TextView) view.findViewById(R.id.tv_dialog_confirm);
		tv_dialog_confirm.setOnClickListener(this);
		recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		return initBottomInputMethodDialog(view, context);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_dialog_confirm:
			// The callback fires only for a non-empty list; with a null or empty list, confirm
			// just closes the dialog.
			if (hobbyList != null && hobbyList.size() > 0) {
				if (onCallbackListener != null) {
					String ids = "";
					String names = "";
					List<DictionayList> selectList = new ArrayList<DictionayList>();
					for (int i = 0; i < hobbyList.size(); i++) {
						DictionayList data = hobbyList.get(i);
						if (data.isSelected) {
							ids += data.Id + "|";
							names += data.DataContent + ",";
						}
					}
					// Ids end up wrapped in bars on both ends: selected Ids 3 and 5 give "3|5|",
					// which is trimmed to "3|5" and stored as "|3|5|". With nothing selected, both
					// strings stay empty and are still reported.
					if (!TextUtils.isEmpty(ids) && ids.endsWith("|")) {
						ids = ids.substring(0, ids.length() - 1);
						ids = "|" + ids + "|";
					}
					// Names only lose their trailing comma, so "A,B," becomes "A,B".
					if (!TextUtils.isEmpty(names) && names.endsWith(",")) {
						names = names.substring(0, names.length() - 1);
					}
					onCallbackListener.onCallback(4, ids, names);
				}
			}
		}
		// Reached for every click, so cancel and confirm both close the dialog.
		dismissDialog();
	}

	private List<DictionayList> hobbyList;

	/**
	 * 显示兴趣爱好选择框
	 * 
	 * @param title
	 *            标题
	 * @param datas
	 *            可选项
	 */
	public void showInterestsHobbiesDialog(String title, List<DictionayList> datas) {
		tv_dialog_title.setText(title);
		hobbyList = datas;
		recyclerView.setAdapter(new BaseQuickAdapter<DictionayList, BaseViewHolder>(R.layout.item_interests_hobbies,
				hobbyList) {
			@Override
			protected void convert(final BaseViewHolder helper, final DictionayList item) {
				final TextView tv_hobby_name = helper.getView(R.id.tv_hobby_name);
				tv_hobby_name.setText(item.DataContent);
				// The right-hand icon mirrors isSelected on each bind, so recycled rows show the
				// state of the item they now hold.
				tv_hobby_name.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						item.isSelected ? R.drawable.ic_selected : R.drawable.ic_normal, 0);
				tv_hobby_name.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The tap updates the item and its icon directly, without notifying the
						// adapter.
						item.isSelected = item.isSelected ? false : true;
						tv_hobby_name.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								item.isSelected ? R.drawable.ic_selected : R.drawable.ic_normal, 0);
					}
				});
			};
		});
		showDialog();
	}
}
