/*
 * Edits one text value and returns it to the launching screen: the caller supplies the title, hint
 * and starting text, and the Save menu sends the trimmed or raw input back through setResult with
 * RESULT_OK.
 */
package cn.melvirio.mredenvelope.ui.first.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.base.BaseActivity;

public class UpdateGroupActivity extends BaseActivity {

    private String title;
    private String hint;
    private String text;
    private int type;

    private EditText et_content;

    @Override
    public void initIntent(Intent intent) {
        // A missing or zero "type" extra closes the screen.
        type = intent.getIntExtra("type", 0);
        if (type == 0) {
            finish();
        }
        title = intent.getStringExtra("title");
        hint = intent.getStringExtra("hint");
        text = intent.getStringExtra("text");
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle(title)
                .setMenuText("保存")
                .setMenuListener(new BaseTitlebar.OnClickMenuListener() {
                    @Override
                    public void onClickMenu(View view) {
                        // The Save menu item is the only path that returns a result.
                        updateGroup();
                    }
                })
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_update_group);
    }

    @Override
    public void initView() {
        et_content = (EditText) findViewById(R.id.et_content);
    }

    @Override
    public void initData() {
        et_content.setHint(hint);
        et_content.setText(text);
        // Puts the cursor after the starting text.
        et_content.setSelection(et_content.getText().length());
    }

    private void updateGroup() {
        text = AtyUtils.getText(et_content);
        if (TextUtils.isEmpty(text)) {
            // An empty entry shows the hint itself as the toast message and keeps the screen open.
            AtyUtils.showShort(mActivity, et_content.getHint(), false);
        } else {
            // The caller reads the edited value from the "text" extra of the returned intent.
            Intent data = new Intent();
            data.putExtra("text", text);
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

}
