/*
 * Shows the paths from the "images" extra in a swipeable full-screen pager, starting at "page",
 * with an "n/total" label. Tapping the back button or any image finishes the screen.
 */
package cn.melvirio.wximageselector;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * 查看大图：extra "images" 图片地址列表，"page" 从第几张开始；点击图片或返回关闭
 */
public class ShowBigImageListActivity extends AppCompatActivity {

	private ArrayList<String> images;
	private TextView tv_image_page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_big_image_list);
		images = getIntent().getStringArrayListExtra("images");
		// A missing extra gives an empty pager rather than a null list.
		if (images == null) {
			images = new ArrayList<>();
		}
		// Starts at the first image when no page is given.
		int page = getIntent().getIntExtra("page", 0);
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_image_page = (TextView) findViewById(R.id.tv_image_page);
		ViewPager vp_image = (ViewPager) findViewById(R.id.vp_image);
		vp_image.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's key object is its ImageView itself, so identity is the match.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView iv = new ImageView(ShowBigImageListActivity.this);
				iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
				Glide.with(ShowBigImageListActivity.this).load(images.get(position)).into(iv);
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				// -1 is MATCH_PARENT for both width and height.
				container.addView(iv, new ViewGroup.LayoutParams(-1, -1));
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removes the ImageView that instantiateItem returned for this page.
				container.removeView((View) object);
			}
		});
		vp_image.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setIndicator(position);
			}
		});
		// Setting the page the pager is already on does not fire onPageSelected, so the label is
		// also set directly below.
		vp_image.setCurrentItem(page);
		setIndicator(page);
	}

	private void setIndicator(int position) {
		// Positions are 0-based and shown 1-based: position 2 of 5 images reads "3/5".
		tv_image_page.setText((position + 1) + "/" + images.size());
	}
}
