/*
 * Address search screen: the city and the starting keyword come from the intent. They fill the
 * city label and the search box and seed SearchAddressFragment. The keyboard's search action
 * re-queries the fragment with the typed keyword, and empty input gets a toast. Tapping the city
 * opens ChooseCityActivity with request code 11. A returned city updates the label and makes the
 * fragment reload for that city. Both refresh paths use the fragment created in initData.
 */
package cn.melvirio.mredenvelope.ui.second.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.base.BaseActivity;
import cn.melvirio.mredenvelope.ui.second.fragment.SearchAddressFragment;

public class SearchAddressActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {

    private String city = "";
    private String address_name = "";

    private TextView tv_city;
    private EditText et_search;

    private SearchAddressFragment fragment;

    @Override
    public void initIntent(Intent intent) {
        // getStringExtra returns null when an extra is absent, which replaces the empty-string
        // defaults.
        city = intent.getStringExtra("city");
        address_name = intent.getStringExtra("address_name");
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_search_address);
    }

    @Override
    public void initView() {
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_city.setText(city);
        tv_city.setOnClickListener(this);

        et_search = (EditText) findViewById(R.id.et_search);
        et_search.setText(address_name);
        // Puts the cursor after any prefilled keyword; with empty text the position is 0.
        et_search.setSelection(et_search.getText().length());
        et_search.setOnEditorActionListener(this);
    }

    @Override
    public void initData() {
        fragment = new SearchAddressFragment(city, address_name);
        mFragmentManager.beginTransaction().replace(R.id.rl_fragment, fragment).commit();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action from et_search is handled; any other view or action returns false
        // so default handling goes on.
        if (v.getId() == R.id.et_search) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The field is overwritten even when the new text is empty, so it always holds the
                // last submitted text.
                address_name = AtyUtils.getText(v);
                // Empty input shows a hint and leaves the fragment's current results as they are.
                if (TextUtils.isEmpty(address_name)) {
                    AtyUtils.showShort(mActivity, "请输入关键字", false);
                } else {
                    fragment.refreshByKeyword(address_name);
                }
                // The search action is consumed whether or not a search was started.
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_city:
                // Sends the current city along; 11 is the request code that onActivityResult
                // checks.
                startActivityForResult(new Intent(mActivity, ChooseCityActivity.class)
                        .putExtra("city", city), 11);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data from request 11 is applied; a cancelled pick keeps the old
        // city and results.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK && data != null) {
            city = data.getStringExtra("city");
            tv_city.setText(city);
            fragment.refreshByCity(city);
        }
    }
}
