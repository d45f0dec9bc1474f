/*
 * Shows a server-provided text page in a WebView. The integer "type" extra picks the page; types 0
 * to 15 are handled. initIntent reads type and id. initTitlebar maps type to a fixed title, and
 * initData maps it to one presenter request. setWebContents builds HTML for the same type and
 * loads it into the WebView. The three switches must stay in step: a new type needs a matching
 * case in each of them, or it gets no title, no request or an empty page.
 */
package cn.melvirio.mredenvelope.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.base.BaseActivity;
import cn.melvirio.mredenvelope.bean.WebContents;
import cn.melvirio.mredenvelope.presenter.WebContentsPresenter;
import cn.melvirio.mredenvelope.view.WebContentsView;
import cn.melvirio.mredenvelope.net.API;

public class WebViewActivity extends BaseActivity<WebContentsPresenter> implements WebContentsView {

	/**
	 * Defaults to 0 when the extra is absent. A value outside 0–15 matches no case in any switch,
	 * so the title stays unset and nothing is requested.
	 */
	private int type;
	/**
	 * Key passed to the by-id requests for types 0, 5, 7, 8, 9, 10, 12 and 14. It is null when the
	 * caller gave no "id" extra, and the other types never read it.
	 */
	private String id;

	@Override
	public void initIntent(Intent intent) {
		type = intent.getIntExtra("type", 0);
		id = intent.getStringExtra("id");
	}

	@Override
	public BaseTitlebar initTitlebar() {
		DefaultTitlebar.Builder builder = new DefaultTitlebar.Builder(this)
				.setBackImage(R.drawable.back_black);
        // A type with no case leaves the builder without a title; several detail types share the
        // same generic title.
        switch (type) {
		case 0:
			builder.setTitle("详情");
			break;
		case 1:
			builder.setTitle("注册协议");
			break;
		case 2:
			builder.setTitle("合伙人说明");
			break;
		case 3:
			builder.setTitle("租广告位规则");
			break;
		case 4:
			builder.setTitle("公司简介");
			break;
		case 5:
			builder.setTitle("详情");
			break;
		case 6:
			builder.setTitle("商家入驻协议");
			break;
		case 7:
			builder.setTitle("详情");
			break;
		case 8:
			builder.setTitle("详情");
			break;
		case 9:
			builder.setTitle("详情");
			break;
		case 10:
			builder.setTitle("详情");
			break;
		case 11:
			builder.setTitle("规则");
			break;
		case 12:
			builder.setTitle("详情");
			break;
		case 13:
			builder.setTitle("关于M红包");
			break;
		case 14:
			builder.setTitle("详情");
			break;
		case 15:
			builder.setTitle("经销商入驻协议");
			break;
		}
		return builder.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		// Built in code rather than inflated, so it is the whole content area and the target of
		// every loadDataWithBaseURL call. setWebContents uses it without a null check.
		webView = new WebView(mActivity);
		setContent(webView);
	}
	
	private WebView webView;

	@Override
	public void initView() {

	}

	@Override
	public WebContentsPresenter initPresenter() {
		return new WebContentsPresenter();
	}

	@Override
	public void onAttachView() {
		mPresenter.onAttach(this);
	}

	@Override
	public void initData() {
		// Several types share a request: 0 and 7 fetch a system notice by id, and 5, 9, 12 and 14
		// fetch an article by id. The types that pass no id fetch fixed pages.
		switch (type) {
		case 0:
			mPresenter.getSystemNoticeDetail(id);
			break;
		case 1:
			mPresenter.getUserAgreement();
			break;
		case 2:
			mPresenter.getPartnerExplain();
			break;
		case 3:
			mPresenter.getBuyRule();
			break;
		case 4:
			mPresenter.getCompanySummaryInfo();
			break;
		case 5:
			mPresenter.getArticleDetail(id);
			break;
		case 6:
			mPresenter.getInitDataInfo();
			break;
		case 7:
			mPresenter.getSystemNoticeDetail(id);
			break;
		case 8:
			mPresenter.getHelpDetail(id);
			break;
		case 9:
			mPresenter.getArticleDetail(id);
			break;
		case 10:
			mPresenter.getNewInformationDetail(id);
			break;
		case 11:
			mPresenter.getRedeemCodeRule();
			break;
		case 12:
			mPresenter.getArticleDetail(id);
			break;
		case 13:
			mPresenter.aboutMRedEnvelope();
			break;
		case 14:
			mPresenter.getArticleDetail(id);
			break;
		case 15:
			mPresenter.getDealerAgreement();
			break;
		}
	}

	@Override
	public void setWebContents(WebContents data) {
		// These empty defaults mean a type with no case loads only the style block and margin div.
		String html = "";
		String title = "";
		String images = "";
		String urlAddress = "";
		// Built for every type, but only types 5, 9, 10 and 12 append it. Type 14 shows images
		// without the link.
		if (!TextUtils.isEmpty(data.UrlAddress)) {
			urlAddress = "<p></p><a href='" + data.UrlAddress + "'>" + data.UrlAddress + "</a><p></p>";
		}
		switch (type) {
		// Header pattern: Title in large black text, then AddTime in small grey text, both
		// inserted into the markup as-is.
		case 0:
			title = "<div><font color='#000000' size='5'>" + data.Title + "</font></div><p></p>"
					+ "<div><span><font color='#aaaaaa' size='2'>" + data.AddTime + "</font></span></div><p></p>";
			html = title + data.Contents;
			break;
		case 1:
			html = data.Contents;
			break;
		case 2:
			html = data.Contents;
			break;
		case 3:
			html = data.Contents;
			break;
		case 4:
			html = data.Contents;
			break;
		case 5:
			title = "<div><font color='#000000' size='5'>" + data.Title + "</font></div><p></p>"
					+ "<div><span><font color='#aaaaaa' size='2'>" + data.AddTime + "</font></span></div><p></p>";
			// Each image name gets API.IMAGE_URL prepended to form an absolute src, because the
			// page has no base URL to resolve relative paths against. With two entries the loop
			// adds two image divs, each followed by a line break. A null or empty list leaves
			// images empty.
			if (data.ImgUrlList1 != null && data.ImgUrlList1.size() > 0) {
				for (int i = 0; i < data.ImgUrlList1.size(); i++) {
					images += ("<div><img src='" + API.IMAGE_URL + data.ImgUrlList1.get(i) + "' alt='" + data.Title + "'</img></div><br>");
				}
			}
			// Page order is header, body, link, then images.
			html = title + data.Contents + urlAddress + images;
			break;
		case 6:
			html = data.Contents;
			break;
		case 7:
			title = "<div><font color='#000000' size='5'>" + data.Title + "</font></div><p></p>"
					+ "<div><span><font color='#aaaaaa' size='2'>" + data.AddTime + "</font></span></div><p></p>";
			html = title + data.Contents;
			break;
		case 8:
			title = "<div><font color='#000000' size='5'>" + data.Title + "</font></div><p></p>"
					+ "<div><span><font color='#aaaaaa' size='2'>" + data.AddTime + "</font></span></div><p></p>";
			html = title + data.Contents;
			break;
		case 9:
			title = "<div><font color='#000000' size='5'>" + data.Title + "</font></div><p></p>"
					+ "<div><span><font color='#aaaaaa' size='2'>" + data.AddTime + "</font></span></div><p></p>";
			if (data.ImgUrlList1 != null && data.ImgUrlList1.size() > 0) {
				for (int i = 0; i < data.ImgUrlList1.size(); i++) {
					images += ("<div><img src='" + API.IMAGE_URL + data.ImgUrlList1.get(i) + "' alt='" + data.Title + "'</img></div><br>");
				}
			}
			html = title + data.Contents + urlAddress + images;
			break;
		case 10:
			title = "<div><font color='#000000' size='5'>" + data.Title + "</font></div><p></p>"
					+ "<div><span><font color='#aaaaaa' size='2'>" + data.AddTime + "</font></span></div><p></p>";
			if (data.ImgUrlList1 != null && data.ImgUrlList1.size() > 0) {
				for (int i = 0; i < data.ImgUrlList1.size(); i++) {
					images += ("<div><img src='" + API.IMAGE_URL + data.ImgUrlList1.get(i) + "' alt='" + data.Title + "'</img></div><br>");
				}
			}
			html = title + data.Contents + urlAddress + images;
			break;
		case 11:
			html = data.Contents;
			break;
		case 12:
			title = "<div><font color='#000000' size='5'>" + data.Title + "</font></div><p></p>"
					+ "<div><span><font color='#aaaaaa' size='2'>" + data.AddTime + "</font></span></div><p></p>";
			if (data.ImgUrlList1 != null && data.ImgUrlList1.size() > 0) {
				for (int i = 0; i < data.ImgUrlList1.size(); i++) {
					images += ("<div><img src='" + API.IMAGE_URL + data.ImgUrlList1.get(i) + "' alt='" + data.Title + "'</img></div><br>");
				}
			}
			html = title + data.Contents + urlAddress + images;
			break;
		case 13:
			html = data.Contents;
			break;
		case 14:
			title = "<div><font color='#000000' size='5'>" + data.Title + "</font></div><p></p>"
					+ "<div><span><font color='#aaaaaa' size='2'>" + data.AddTime + "</font></span></div><p></p>";
			if (data.ImgUrlList1 != null && data.ImgUrlList1.size() > 0) {
				for (int i = 0; i < data.ImgUrlList1.size(); i++) {
					images += ("<div><img src='" + API.IMAGE_URL + data.ImgUrlList1.get(i) + "' alt='" + data.Title + "'</img></div><br>");
				}
			}
			html = title + data.Contents + images;
			break;
		case 15:
			html = data.Contents;
			break;
		}
		// max-width:100% with auto height shrinks wide images to the WebView width and keeps their
		// aspect ratio. The outer div adds 10px margins on both sides.
		String css = "<style> img { max-width:100% ; height:auto;} </style>";
		String RequestString = css + "<div style=\"margin:0 10px;\">" + html;
		// With a null base URL and history URL, the string is rendered directly as UTF-8 HTML, so
		// only absolute URLs inside it can load.
		webView.loadDataWithBaseURL(null, RequestString, "text/html", "UTF-8", null);
	}

}
