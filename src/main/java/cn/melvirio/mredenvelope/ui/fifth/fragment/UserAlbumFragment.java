/*
 * Shows a user's photo albums as a vertical list, fetched in one large page from API.GetImgList,
 * with an edit mode driven by adapter callbacks. A type 1 callback switches the adapter into edit
 * mode and reveals a bottom bar. A type 2 callback recomputes the select-all state from every
 * photo. The bar's buttons select or clear every photo, download the selected photos one after
 * another into the camera folder, or, on the user's own album, hand the selected ids to
 * UserAlbumActivity for deletion. The field list holds the selection captured at the last download
 * or delete tap and is shared by both flows.
 */
package cn.melvirio.mredenvelope.ui.fifth.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.mredenvelope.R;
import cn.melvirio.mredenvelope.adapter.UserAlbumAdapter;
import cn.melvirio.mredenvelope.base.BaseRecyclerFragment;
import cn.melvirio.mredenvelope.bean.UserAlbum;
import cn.melvirio.mredenvelope.bean.UserAlbumPhoto;
import cn.melvirio.mredenvelope.net.API;
import cn.melvirio.mredenvelope.ui.fifth.activity.UserAlbumActivity;

import com.anthonycr.grant.PermissionsResultAction;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;

import java.io.File;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class UserAlbumFragment extends BaseRecyclerFragment<UserAlbum> implements OnCallbackListener, View.OnClickListener {

    /**
     * Bar inflated by initBottomView and added to bottomLayout. It is null until then, so the
     * callbacks check it before use.
     */
    private View bottomView;
    private TextView tv_selected_all, tv_download, tv_del_goods;
    /**
     * Mirrors the select-all icon; only setSelectedAll assigns it.
     */
    private boolean isSelectedAll;// 是否全选

    /**
     * Downloads are saved under DCIM/Camera on external storage. The path is built once, when the
     * fragment instance is created.
     */
    private String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
            "DCIM" + File.separator + "Camera";
    /**
     * Photos captured when download or delete is tapped. downloadAlbum reads it by index from its
     * callbacks, so replacing it during a download changes what the later steps read.
     */
    private List<UserAlbumPhoto> list;
    private String id;
    /**
     * True when id equals API.getUserId(). It controls the request's userId, the empty-view text
     * and whether delete is offered. The empty constructor leaves id null and isMine false.
     */
    private boolean isMine;

    public UserAlbumFragment() {
    }

    public UserAlbumFragment(String id) {
        this.id = id;
        this.isMine = TextUtils.equals(id, API.getUserId());
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<UserAlbum, BaseViewHolder> initAdapter() {
        UserAlbumAdapter mAdapter = new UserAlbumAdapter(0, dataList);
        mAdapter.setOnCallbackListener(this);
        return mAdapter;
    }

    @Override
    public String setUrl() {
        return API.GetImgList;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getUserTokenMap();
        params.put("pageIndex", pageindex + "");
        params.put("pageSize", "999");
        // The user's own album is requested with userId "0", any other album with its id. A
        // pageSize of 999 loads up to 999 rows in a single request instead of paging.
        params.put("userId", isMine ? "0" : id);
        return params;
    }

    @Override
    public List<UserAlbum> filterResponse(String json) {
        return API.filterJson(json) ? API.parseJson(json, UserAlbum.class) : null;
    }

    @Override
    public void initData() {
        // Clears the flag and the icon before super.initData, so a reload does not start with a
        // stale checked icon.
        setSelectedAll(false);
        super.initData();
    }

    @Override
    public View setEmptyView() {
        View empty = View.inflate(mActivity, R.layout.empty_album, null);
        TextView tv_empty_msg = empty.findViewById(R.id.tv_empty_msg);
        // Only the user's own album replaces the layout's default empty text with the upload hint.
        if (isMine) {
            tv_empty_msg.setText("还没有照片，点击右上角上传照片");
        }
        return empty;
    }

    @Override
    public void initBottomView() {
        // Removes any bar from an earlier call so that repeated calls do not stack bars in
        // bottomLayout.
        if (bottomView != null) {
            bottomLayout.removeView(bottomView);
            bottomView = null;
        }
        bottomView = View.inflate(mActivity, R.layout.fragment_goods_manager_bottom, null);
        tv_selected_all = bottomView.findViewById(R.id.tv_selected_all);
        tv_selected_all.setOnClickListener(this);
        tv_download = bottomView.findViewById(R.id.tv_download);
        tv_download.setOnClickListener(this);
        tv_del_goods = bottomView.findViewById(R.id.tv_del_goods);
        tv_del_goods.setOnClickListener(this);
        // Delete is shown only on the user's own album.
        tv_del_goods.setVisibility(isMine ? View.VISIBLE : View.GONE);
        bottomLayout.addView(bottomView);
        // The bar starts hidden; a type 1 callback makes it visible.
        bottomView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_selected_all:// 全选
                // Flips the flag first, then writes the new value into every photo of every album.
                // Albums whose ImgList is null or empty are skipped.
                setSelectedAll(!isSelectedAll);
                for (int i = 0; i < dataList.size(); i++) {
                    UserAlbum album = dataList.get(i);
                    if (album.ImgList != null && album.ImgList.size() > 0) {
                        for (int j = 0; j < album.ImgList.size(); j++) {
                            UserAlbumPhoto photo = album.ImgList.get(j);
                            photo.isSelected = isSelectedAll;
                        }
                    }
                }
                // Rebinds the whole list so every row shows the new selection.
                adapter.setNewData(dataList);
                break;
            case R.id.tv_download:// 下载
                // Captures the selection now, because the download callbacks read this list later.
                list = ((UserAlbumAdapter) adapter).getSelectedPhotos();
                if (list.size() > 0) {
                    // Write permission is requested before saving into DCIM. If it is denied, only
                    // a toast is shown and nothing is downloaded.
                    String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    requestPermissions(permissions, new PermissionsResultAction() {
                        @Override
                        public void onGranted() {
                            ((UserAlbumActivity) getActivity()).showLoading("正在下载...");
                            // Starts the chain at index 0; each finished download starts the next
                            // one.
                            downloadAlbum(0);
                        }

                        @Override
                        public void onDenied(String s) {
                            AtyUtils.showShort(mActivity, "请开启文件存储权限", false);
                        }
                    });
                } else {
                    AtyUtils.showShort(mActivity, "请选择图片", false);
                }
                break;
            case R.id.tv_del_goods:// 删除
                list = ((UserAlbumAdapter) adapter).getSelectedPhotos();
                if (list.size() > 0) {
                    DefaultHintDialog hintDialog = new DefaultHintDialog(mActivity);
                    // Nothing is deleted until the user confirms. The joined ids are then handed
                    // to the hosting UserAlbumActivity, and the cast fails if another activity
                    // hosts this fragment.
                    hintDialog.showHintDialog2("确定删除所选图片？", new ConfirmHintDialogListener() {
                        @Override
                        public void clickConfirmButton() {
                            // Joins the ids with commas and then drops the trailing comma. For
                            // example, photos with Id 5 and 8 give "5,8," and then "5,8".
                            String ids = "";
                            for (int i = 0; i < list.size(); i++) {
                                UserAlbumPhoto data = list.get(i);
                                ids += data.Id + ",";
                            }
                            if (!TextUtils.isEmpty(ids) && ids.endsWith(",")) {
                                ids = ids.substring(0, ids.length() - 1);
                            }
                            ((UserAlbumActivity) getActivity()).delUserAlbum(ids);
                        }
                    });
                } else {
                    AtyUtils.showShort(mActivity, "请选择图片", false);
                }
                break;
        }
    }

    /**
     * Downloads the list items one at a time. Each listener callback calls downloadAlbum with the
     * next index, so at most one transfer from this chain runs at once. An index past the end does
     * nothing.
     */
    private void downloadAlbum(final int index) {
        if (index < list.size()) {
            String url = API.IMAGE_URL + list.get(index).ImgUrl;
            // The file name is the last path segment of the URL, so ".../img/abc.jpg" is saved as
            // "abc.jpg" in dirPath.
            String name = url.substring(url.lastIndexOf("/") + 1);
            final File file = new File(dirPath, name);
            PRDownloader.download(url, dirPath, name).build().start(new OnDownloadListener() {
                @Override
                public void onDownloadComplete() {
                    AtyUtils.scanFile(mActivity, file.getAbsolutePath());
                    // Only the last index dismisses the loading dialog and shows the saved-to
                    // message; any earlier index continues with index + 1.
                    if (index == list.size() - 1) {
                        ((UserAlbumActivity) getActivity()).dismissLoading();
                        AtyUtils.showLong(mActivity, "图片已保存至" + dirPath + "文件夹", false);
                    } else {
                        downloadAlbum(index + 1);
                    }
                }

                @Override
                public void onError(com.downloader.Error error) {
                    // A failed download follows the same path as a finished one, so one error does
                    // not stop the remaining photos.
                    if (index == list.size() - 1) {
                        ((UserAlbumActivity) getActivity()).dismissLoading();
                        AtyUtils.showLong(mActivity, "图片已保存至" + dirPath + "文件夹", false);
                    } else {
                        downloadAlbum(index + 1);
                    }
                }
            });
        }
    }

    /**
     * Keeps the flag and the icon in step. The icon is skipped while tv_selected_all is still null
     * because initBottomView has not run yet.
     */
    private void setSelectedAll(boolean isSelectedAll) {
        this.isSelectedAll = isSelectedAll;
        if (tv_selected_all != null) {
            tv_selected_all.setCompoundDrawablesWithIntrinsicBounds(isSelectedAll ? R.drawable.ic_selected :
                    R.drawable.ic_normal, 0, 0, 0);
        }
    }

    @Override
    public void onCallback(int type, Object... obj) {
        // Type 1 enters edit mode and shows the bar. Type 2 recomputes whether every photo is
        // selected.
        if (type == 1) {
            ((UserAlbumAdapter) adapter).setEdited(true);
            if (bottomView != null) {
                bottomView.setVisibility(View.VISIBLE);
            }
        } else if (type == 2) {
            // Select-all ends true only if no unselected photo is found, so it is also true when
            // there are no photos at all. The break leaves only the inner loop, but once select is
            // false it stays false.
            boolean select = true;
            for (int i = 0; i < dataList.size(); i++) {
                UserAlbum album = dataList.get(i);
                if (album.ImgList != null && album.ImgList.size() > 0) {
                    for (int j = 0; j < album.ImgList.size(); j++) {
                        UserAlbumPhoto photo = album.ImgList.get(j);
                        if (!photo.isSelected) {
                            select = false;
                            break;
                        }
                    }
                }
            }
            setSelectedAll(select);
        }
    }

    /**
     * Reloads the album, leaves edit mode and hides the bar, which returns the screen to its state
     * before the first type 1 callback.
     */
    public void delUserAlbumSuccess() {
        refresh();
        ((UserAlbumAdapter) adapter).setEdited(false);
        if (bottomView != null) {
            bottomView.setVisibility(View.GONE);
        }
    }
}
