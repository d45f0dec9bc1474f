/*
 * Lists sellers near the user's stored location, filtered by category and sorted by a distance
 * toggle, on top of the paging and layout that ShopListFragment provides. The first page's
 * response also carries banners, which feed a Banner in the scrolling header. A fixed header holds
 * a category picker and the distance toggle; each change stores the new filter value and calls
 * refresh, and setParams sends it on the next request. sellerType decides the title, what the back
 * icon does, whether the category picker works, and which saved application state drives the
 * floating end button. onResume reloads that state from SpUtils and swaps the end button's icon.
 */
package cn.melvirio.mredenvelope.ui.second;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.presenter.PullToRefreshPresenter;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.mredenvelope.MainActivity;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.app.MyApplication;
import cn.melvirio.mredenvelope.bean.BannerList;
import cn.melvirio.mredenvelope.bean.SellerList;
import cn.melvirio.mredenvelope.bean.ShopList;
import cn.melvirio.mredenvelope.bean.UnReadMessage;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.pop.ShopCategoryPop;
import cn.melvirio.mredenvelope.presenter.SecondPresenter;
import cn.melvirio.mredenvelope.ui.first.activity.MessageActivity2;
import cn.melvirio.mredenvelope.ui.second.activity.BecomeShoperActivity;
import cn.melvirio.mredenvelope.ui.second.activity.BecomeShoperIngActivity;
import cn.melvirio.mredenvelope.ui.second.activity.ShopManagerActivity;
import cn.melvirio.mredenvelope.ui.second.fragment.ShopListFragment;
import cn.melvirio.mredenvelope.utils.BannerListImageLoader;
import cn.melvirio.mredenvelope.view.SecondView;

import com.squareup.otto.Subscribe;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class SecondFragment extends ShopListFragment implements SecondView, CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private ImageView iv_message;
    private Banner mBanner;
    private CheckBox cb_category;
    private ShopCategoryPop popCategory;
    private TextView tv_distance;
    private DefaultTitlebar topView;
    private ImageView endView;

    public SecondFragment() {
    }

    public SecondFragment(int sellerType) {
        super(sellerType);
    }

    @Override
    public String setUrl() {
        return API.GetSellerList;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getUserTokenMap();
        params.put("latitude", MyApplication.latitude + "");
        params.put("longitude", MyApplication.longitude + "");
        params.put("pageIndex", pageindex + "");
        params.put("pageSize", "10");
        params.put("oneType", category_id1);
        params.put("twoType", category_id2);
        params.put("sortType", distance_id + "");
        params.put("sellerType", sellerType + "");
        return params;
    }

    /**
     * The body parses as a list of SellerList, and only its first element is read: its banners
     * feed the header on page 1, and its SellerList field becomes the page's rows. A rejected or
     * empty response gives null.
     */
    @Override
    public List<ShopList> filterResponse(String response) {
        AtyUtils.i("附近商家", response);
        if (API.filterJson(response)) {
            List<SellerList> datas = API.parseJson(response, SellerList.class);
            if (datas != null && datas.size() > 0) {
                SellerList data = datas.get(0);
                if (pageindex == 1) {
                    setSecondBannerList(data.BannerList);
                }
                return data.SellerList;
            }
        }
        return null;
    }

    @Override
    public View initScrollView() {
        View scrollView = View.inflate(mActivity, R.layout.fragment_second_scroll, null);
        // mBanner is only set here, so setSecondBannerList depends on this header having been
        // inflated first.
        mBanner = (Banner) scrollView.findViewById(R.id.mBanner);
        return scrollView;
    }

    @Override
    public View initFixedView() {
        View fixedView = View.inflate(mActivity, R.layout.fragment_second_fixed, null);
        cb_category = (CheckBox) fixedView.findViewById(R.id.cb_category);
        // Only sellerType 0 gets a working category picker; any other type shows a fixed label
        // with its drawables removed, and the category ids stay "0".
        if (sellerType == 0) {
            cb_category.setOnCheckedChangeListener(this);
        } else {
            cb_category.setText("平台直供产品");
            cb_category.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        tv_distance = (TextView) fixedView.findViewById(R.id.tv_distance);
        tv_distance.setOnClickListener(this);
        return fixedView;
    }

    /**
     * The filter state read by setParams: both category ids start as "0" and distance_id starts as
     * 0 until the user changes them.
     */
    private String category_id1 = "0";
    private String category_id2 = "0";
    private int distance_id;

    /**
     * Only a checked box opens the popup. The popup is built once and reused, and closing it
     * unchecks the box, so the next tap checks it again and reopens it.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.cb_category:
                    if (popCategory == null) {
                        popCategory = new ShopCategoryPop(mActivity, new OnCallbackListener() {
                            @Override
                            public void onCallback(int type, Object... obj) {
                                // The callback passes strings by position: obj[0] and obj[1]
                                // become the two category ids, and obj[3] becomes the box label;
                                // the list then reloads with the new filter.
                                category_id1 = (String) obj[0];
                                category_id2 = (String) obj[1];
                                String category_id3 = (String) obj[2];
                                String category_name2 = (String) obj[3];
                                cb_category.setText(category_name2);
                                refresh();
                            }
                        });
                        popCategory.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                cb_category.setChecked(false);
                            }
                        });
                    }
                    // The popup is anchored below line, a view supplied by the parent class.
                    popCategory.showAsDown(line);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_distance:
                // distance_id flips between 0 and 1 on each tap, for example 0 to 1 and then back
                // to 0, and the list reloads with that value as sortType.
                if (distance_id == 0) {
                    distance_id = 1;
                } else {
                    distance_id = 0;
                }
                refresh();
                break;
        }
    }

    @Override
    public PullToRefreshPresenter initPresenter() {
        return new SecondPresenter();
    }

    @Override
    public void initData() {
        if (pageindex == 1) {
        }
        super.initData();
    }

    @Override
    public void setSecondBannerList(final List<BannerList> banners) {
        if (banners != null && banners.size() > 0) {
            mBanner.setImages(banners).setImageLoader(new BannerListImageLoader()).setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    AtyUtils.openBrowser(mActivity, banners.get(position).Url);
                }
            }).start();
        }
    }

    @Override
    public void initTopView() {
        if (topView != null) {
            topLayout.removeView(topView);
            topView = null;
        }
        topView = new DefaultTitlebar.Builder(mActivity)
                .setTitle(sellerType == 1 ? "经销商" : "商家")
                .setBackImage(sellerType == 1 ? R.drawable.back_black : R.drawable.ic_menu_msg_black_normal)
                .setBackListener(new BaseTitlebar.OnClickBackListener() {
                    @Override
                    public void onClickBack(View view) {
                        // For sellerType 1 the back icon closes the activity; otherwise it opens
                        // the message screen.
                        if (sellerType == 1) {
                            getActivity().finish();
                        } else {
                            startActivity(new Intent(mActivity, MessageActivity2.class));
                        }
                    }
                })
                .create();
        iv_message = topView.iv_back;
        notifyData();
        topLayout.addView(topView);
    }

    @Subscribe
    public void updateUnReadMessage(UnReadMessage event) {
        notifyData();
    }

    @Override
    public void notifyData() {
        // Only sellerType 0 uses the back icon as a message button, so only then is it re-tinted
        // from MainActivity's isUnread flag; for sellerType 1 the back arrow is left as it is.
        if (sellerType == 0 && iv_message != null) {
            boolean isUnread = ((MainActivity) getActivity()).isUnread;
            iv_message.setImageResource(isUnread ? R.drawable.ic_menu_msg_black_selected : R.drawable.ic_menu_msg_black_normal);
        }
    }

    /**
     * The saved application state, loaded in onResume; "0" and an empty reason are used until
     * then.
     */
    private String shop_state = "0";
    private String shop_refuse_reason = "";

    @Override
    public void initEndView() {
        // Any earlier end view is removed first so only one stays in endLayout.
        if (endView != null) {
            endLayout.removeView(endView);
            endView = null;
        }
        endView = new ImageView(mActivity);
        endView.setImageResource(sellerType == 1 ? R.drawable.icon_become_shoper1 : R.drawable.icon_become_shoper);
        endView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click routes by shop_state, read at click time: "2" or "5" opens
                // ShopManagerActivity, "1" or "4" opens BecomeShoperIngActivity, and "3" or "6"
                // shows shop_refuse_reason in a dialog whose confirm button opens
                // BecomeShoperActivity. Any other value, including the default "0", opens
                // BecomeShoperActivity directly.
                if (TextUtils.equals(shop_state, "2") || TextUtils.equals(shop_state, "5")) {
                    startActivity(new Intent(mActivity, ShopManagerActivity.class).putExtra("sellerType", sellerType));
                } else if (TextUtils.equals(shop_state, "1") || TextUtils.equals(shop_state, "4")) {
                    startActivity(new Intent(mActivity, BecomeShoperIngActivity.class));
                } else if (TextUtils.equals(shop_state, "3") || TextUtils.equals(shop_state, "6")) {
                    new DefaultHintDialog(mActivity).showHintDialog1("重新申请", "审核不通过", shop_refuse_reason, new ConfirmHintDialogListener() {
                        @Override
                        public void clickConfirmButton() {
                            startActivity(new Intent(mActivity, BecomeShoperActivity.class).putExtra("sellerType", sellerType));
                        }
                    });
                } else {
                    startActivity(new Intent(mActivity, BecomeShoperActivity.class).putExtra("sellerType", sellerType));
                }
            }
        });
        endLayout.addView(endView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // sellerType 1 reads its own SpUtils keys ending in "1", so each seller type keeps its own
        // application state and refusal reason.
        if (sellerType == 1) {
            shop_state = (String) SpUtils.getData(mActivity, "user_shop_state1", "0");
            shop_refuse_reason = (String) SpUtils.getData(mActivity, "RefuseReason1", "");
        } else {
            shop_state = (String) SpUtils.getData(mActivity, "user_shop_state", "0");
            shop_refuse_reason = (String) SpUtils.getData(mActivity, "RefuseReason", "");
        }
        // endView is null until initEndView has run. The icon switches to the shop-manager image
        // for states "2" and "5" and to the become-seller image otherwise, each in the variant for
        // sellerType 1 or any other type.
        if (endView != null) {
            endView.setImageResource(TextUtils.equals(shop_state, "2") || TextUtils.equals(shop_state, "5") ? (sellerType == 1 ?
                    R.drawable.icon_shop_manager1 : R.drawable.icon_shop_manager) : (sellerType == 1 ?
                    R.drawable.icon_become_shoper1 : R.drawable.icon_become_shoper));
        }
    }
}
