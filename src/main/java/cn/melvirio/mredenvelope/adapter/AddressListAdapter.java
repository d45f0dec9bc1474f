/*
 * Binds saved addresses to rows and turns taps on a row's controls into numbered callbacks,
 * leaving the actual work to the owning screen. The codes are 1 from the default toggle, 2 from
 * edit, 3 from delete and 4 from a tap anywhere on the row. The listener field is read at click
 * time, so it may be set after the list is shown, and with none set taps do nothing.
 */
package cn.melvirio.mredenvelope.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.bean.AddressList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AddressListAdapter extends BaseQuickAdapter<AddressList, BaseViewHolder> {

	private OnCallbackListener onCallbackListener;

	public AddressListAdapter(int layoutResId, @Nullable List<AddressList> data) {
		super(R.layout.item_address_list, data);
	}

	public void setOnCallbackListener(OnCallbackListener onCallbackListener) {
		this.onCallbackListener = onCallbackListener;
	}

	@Override
	protected void convert(BaseViewHolder helper, final AddressList item) {
		// Row 0 hides both divider lines, and every later row shows both.
		int position = helper.getLayoutPosition();
		View line1 = helper.getView(R.id.line1);
		View line2 = helper.getView(R.id.line2);
		line1.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
		line2.setVisibility(position != 0 ? View.VISIBLE : View.GONE);

		TextView tv_address_name = helper.getView(R.id.tv_address_name);
		TextView tv_address_phone = helper.getView(R.id.tv_address_phone);
		TextView tv_address_info = helper.getView(R.id.tv_address_info);
		TextView tv_address_default = helper.getView(R.id.tv_address_default);
		TextView tv_address_edit = helper.getView(R.id.tv_address_edit);
		TextView tv_address_delete = helper.getView(R.id.tv_address_delete);

		// The default marker is reset to the plain style on every bind because rows are reused.
		// Without this a reused row could keep the highlighted look of an earlier default address.
		tv_address_default.setTextColor(ContextCompat.getColor(mContext, R.color.colorText));
		tv_address_default.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_normal, 0, 0, 0);

		// With a null item, the texts and click listeners stay as the reused row last had them.
		if (item != null) {
			tv_address_name.setText(item.Name);
			// The phone goes through AtyUtils.formatMobile before display.
			tv_address_phone.setText(AtyUtils.formatMobile(item.Phone));
			// Province, city, district and street are joined with no separator.
			tv_address_info.setText(item.ProvinceName + item.CityName + item.DistrictName + item.Address);

			if (item.IsDefault) {
				tv_address_default.setTextColor(ContextCompat.getColor(mContext, R.color.colorTheme));
				tv_address_default.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_selected, 0, 0, 0);
			}

			tv_address_default.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Code 1 fires only for an address that is not already the default, so tapping
					// the current default does nothing.
					if (!item.IsDefault && onCallbackListener != null) {
						onCallbackListener.onCallback(1, item);
					}
				}
			});

			tv_address_edit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onCallbackListener != null) {
						onCallbackListener.onCallback(2, item);
					}
				}
			});

			tv_address_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onCallbackListener != null) {
						onCallbackListener.onCallback(3, item);
					}
				}
			});

			helper.itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onCallbackListener != null) {
						onCallbackListener.onCallback(4, item);
					}
				}
			});
		}
	}
}
