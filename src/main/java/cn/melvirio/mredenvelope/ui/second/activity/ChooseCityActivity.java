/*
 * Shows a city-selection screen: the city from the intent's "city" extra appears in a header text
 * view, and a new CityListFragment is placed into the rl_fragment container when data is
 * initialised.
 */
package cn.melvirio.mredenvelope.ui.second.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.base.BaseActivity;
import cn.melvirio.mredenvelope.ui.second.fragment.CityListFragment;

/**
 * 城市列表页
 *
 */
public class ChooseCityActivity extends BaseActivity {

	private TextView tv_city;

	private CityListFragment fragment;

	private String city;

	@Override
	public void initIntent(Intent intent) {
		// Null when the extra is absent; the header then shows no text.
		city = intent.getStringExtra("city");
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle("选择城市").create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_choose_city);
	}

	@Override
	public void initView() {
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_city.setText(city);
	}

	@Override
	public void initData() {
		fragment = new CityListFragment();
		// replace swaps out anything already in the container rather than stacking a second list.
		mFragmentManager.beginTransaction().replace(R.id.rl_fragment, fragment).commit();

	}

}
