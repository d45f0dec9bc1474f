// Stand-in for JiaoZiVideoPlayer's full-screen player activity: shows the video's title (extra "title") and its address.
package cn.jzvd;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows the title and url extras as centred text; plays no video.
 */
public class JZVideoPlayerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		TextView title = new TextView(this);
		title.setText(getIntent().getStringExtra("title"));
		TextView url = new TextView(this);
		url.setText(getIntent().getStringExtra("url"));
		layout.addView(title);
		layout.addView(url);
		setContentView(layout);
	}
}
