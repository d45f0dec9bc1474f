/*
 * Lets the user choose who may see their album, using five radio buttons that stand for the values
 * 1 to 5. The saved choice under "user_album_authority" is read from preferences to check the
 * matching button. Checking another button sends its value to the presenter. Only when the
 * presenter reports success is the value saved again; the screen then returns RESULT_OK and
 * closes.
 */
package cn.melvirio.mredenvelope.ui.fifth.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.base.BaseActivity;
import cn.melvirio.mredenvelope.presenter.UpdateAlbumPresenter;
import cn.melvirio.mredenvelope.view.UpdateAlbumView;

public class UpdateAlbumActivity extends BaseActivity<UpdateAlbumPresenter> implements UpdateAlbumView, CompoundButton.OnCheckedChangeListener {

    private RadioButton btn_all_see;
    private RadioButton btn_fans_see;
    private RadioButton btn_follow_see;
    private RadioButton btn_followd_see;
    private RadioButton btn_mine_see;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("谁能看我的相册")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_update_album);
    }

    @Override
    public void initView() {
        btn_all_see = (RadioButton) findViewById(R.id.btn_all_see);
        btn_fans_see = (RadioButton) findViewById(R.id.btn_fans_see);
        btn_follow_see = (RadioButton) findViewById(R.id.btn_follow_see);
        btn_followd_see = (RadioButton) findViewById(R.id.btn_followd_see);
        btn_mine_see = (RadioButton) findViewById(R.id.btn_mine_see);
    }

    @Override
    public void initData() {
        // If nothing is stored, the default 1 selects "everyone". The cast expects the stored
        // value to be an Integer.
        int authority = (int) SpUtils.getData(mActivity, "user_album_authority", 1);
        switch (authority) {
            case 1:
                btn_all_see.setChecked(true);
                break;
            case 2:
                btn_fans_see.setChecked(true);
                break;
            case 3:
                btn_follow_see.setChecked(true);
                break;
            case 4:
                btn_followd_see.setChecked(true);
                break;
            case 5:
                btn_mine_see.setChecked(true);
                break;
            // A stored value outside 1 to 5 leaves every button unchecked.
            default:
                break;
        }
        // Listeners are attached only after the saved state is restored. Otherwise the setChecked
        // call above would fire onCheckedChanged and send an update request as soon as the screen
        // opens.
        btn_all_see.setOnCheckedChangeListener(this);
        btn_fans_see.setOnCheckedChangeListener(this);
        btn_follow_see.setOnCheckedChangeListener(this);
        btn_followd_see.setOnCheckedChangeListener(this);
        btn_mine_see.setOnCheckedChangeListener(this);
    }

    @Override
    public UpdateAlbumPresenter initPresenter() {
        return new UpdateAlbumPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Events for a button being unchecked carry isChecked false and are ignored, so one change
        // sends one request.
        if (isChecked) {
            // An id not listed below leaves type at 0, and the guard after the switch then skips
            // the request.
            int type = 0;
            switch (buttonView.getId()) {
                case R.id.btn_all_see:
                    type = 1;
                    break;
                case R.id.btn_fans_see:
                    type = 2;
                    break;
                case R.id.btn_follow_see:
                    type = 3;
                    break;
                case R.id.btn_followd_see:
                    type = 4;
                    break;
                case R.id.btn_mine_see:
                    type = 5;
                    break;
                default:
                    break;
            }
            if (type > 0 && mPresenter != null) {
                mPresenter.setImgAuthority(type);
            }
        }
    }

    @Override
    public void setImgAuthoritySuccess(int type) {
        // Preferences change only after the server call succeeds, so a failed request leaves the
        // stored choice as it was.
        SpUtils.putData(mActivity, "user_album_authority", type);
        setResult(Activity.RESULT_OK);
        finish();
    }
}
