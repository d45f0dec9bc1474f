/*
 * Goods management screen: it hosts GoodsManagerFragment for the seller type from the intent. A
 * title-bar button toggles edit mode, changes its own label and pushes the flag to the fragment.
 * delGoods sends ids plus sellerType to the presenter, which is attached to this activity in
 * onAttachView. On success the presenter calls delGoodsSuccess, and the fragment reloads.
 */
package cn.melvirio.mredenvelope.ui.second.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.base.BaseActivity;
import cn.melvirio.mredenvelope.presenter.GoodsManagerPresenter;
import cn.melvirio.mredenvelope.ui.second.fragment.GoodsManagerFragment;
import cn.melvirio.mredenvelope.view.GoodsManagerView;

public class GoodsManagerActivity extends BaseActivity<GoodsManagerPresenter> implements GoodsManagerView {

    private int sellerType;

    /**
     * Starts false, so the first tap turns edit mode on and shows "完成"; the next tap shows "编辑"
     * again.
     */
    private boolean isEdited;

    private GoodsManagerFragment fragment;

    @Override
    public void initIntent(Intent intent) {
        sellerType = intent.getIntExtra("sellerType", 0);
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("商品管理")
                .setMenuText("编辑")
                .setMenuListener(new BaseTitlebar.OnClickMenuListener() {

                    @Override
                    public void onClickMenu(View view) {
                        // The clicked menu view is handled as the TextView that carries the menu
                        // text, so its label can be swapped in place.
                        TextView tv = (TextView) view;
                        isEdited = !isEdited;
                        tv.setText(isEdited ? "完成" : "编辑");
                        // Before initData has built the fragment, a tap only flips the flag and
                        // the label; the fragment is not told.
                        if (fragment != null) {
                            fragment.setEdited(isEdited);
                        }
                    }
                }).create();
    }

    @Override
    public GoodsManagerPresenter initPresenter() {
        return new GoodsManagerPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        fragment = new GoodsManagerFragment(sellerType);
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
    }

    /**
     * The ids string is passed through unchanged, along with the seller type this screen was
     * opened for.
     */
    public void delGoods(String ids) {
        mPresenter.delGoods(ids, sellerType);
    }

    @Override
    public void delGoodsSuccess() {
        // Reloads the list so deleted goods disappear; does nothing if no fragment exists.
        if (fragment != null) {
            fragment.refresh();
        }
    }
}
