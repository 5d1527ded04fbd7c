/*
 * Shows and edits the favourite collection points of one device channel. The device code, channel
 * index and point list come from the fragment arguments in onCreate and feed a
 * CollectionPointAdapter, and row edits reach back here through package-visible fields and
 * methods. A delete passes through one or two confirmation dialogs, then a device-provider call
 * whose handler removes the row or switches to the empty view. When the fragment is destroyed the
 * current list is posted on the EventBus, and leaving by the back icon or back key sets RESULT_OK
 * on the activity.
 */
package com.mm.android.playmodule.liveplaybackmix;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.adapter.BaseListAdapter;
import com.mm.android.mobilecommon.dialog.AlertDialog2;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.handler.ToastMessageHandler;
import com.mm.android.playmodule.liveplaybackmix.entity.FavAdapterItemBean;
import com.mm.android.playmodule.liveplaybackmix.model.FavoriteItemsHolder;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class CollectionPointFragment extends BaseFragment implements CommonTitle.TitleClickListener {
    /**
     * Keys read in onCreate; callers must put the device code, channel index and serializable
     * point list under these names.
     */
    private static final String PARAM_DEV_SNCODE = "DEVICE_SNCODE";
    private static final String PARAM_CHANNEL_INDEX = "CHANNEL_INDEX";
    private static final String PARAM_FAV_POINT_LIST = "fav_point_list";

    private CommonTitle titleBar;
    private ListView listView;

    /**
     * These four are package-visible because the rename classes read the device code, channel and
     * list and refresh the adapter directly.
     */
    String deviceSnCode;
    int channelIndex;
    ArrayList<FavAdapterItemBean> favPoints;
    BaseListAdapter<FavAdapterItemBean> adapter;

    private DisplayImageOptions imageOptions;

    /**
     * Deletes every listed point in one request by sending all their names; on success the whole
     * list is cleared through showEmptyView, on failure a toast is shown and the list stays
     * unchanged.
     */
    private void deleteAllPoints() {
        showProgress(R.layout.play_module_common_progressdialog_layout);
        ArrayList<String> favNames = new ArrayList<>();
        for (FavAdapterItemBean bean : favPoints) {
            favNames.add(bean.getName());
        }
        UnifiedApiProviders.getDeviceProvider().deleteCollectionPoints(deviceSnCode, channelIndex, favNames, new ToastMessageHandler() {
            @Override
            public void onMessage(Message msg) {
                // This reply is acted on only while the fragment is attached and also visible.
                if (getActivity() == null || !isAdded() || !isVisible()) {
                    return;
                }
                dismissProgress();
                // Success needs what == 1 and a true Boolean in obj; any other reply counts as a
                // failed delete.
                if (msg.what == 1 && (Boolean) msg.obj) {
                    showEmptyView();
                } else {
                    showToast(R.string.play_module_delete_failed);
                }
            }
        });
    }

    /**
     * Deletes one point by sending a single-name list to the same provider call as
     * deleteAllPoints.
     */
    private void deletePoint(final FavAdapterItemBean bean) {
        showProgress(R.layout.play_module_common_progressdialog_layout);
        final ArrayList<String> favNames = new ArrayList<>();
        favNames.add(bean.getName());
        UnifiedApiProviders.getDeviceProvider().deleteCollectionPoints(deviceSnCode, channelIndex, favNames, new ToastMessageHandler() {
            @Override
            public void onMessage(Message msg) {
                if (!isActivityAlive()) {
                    return;
                }
                dismissProgress();
                if (msg.what == 1 && (Boolean) msg.obj) {
                    // Deleting the last remaining point switches to the empty view, which clears
                    // the list, instead of removing the bean.
                    if (favPoints.size() == 1) {
                        showEmptyView();
                    } else {
                        // The bean captured here is the row's own object, so it is the one taken
                        // out of the list the adapter shows.
                        favPoints.remove(bean);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    showToast(R.string.play_module_delete_failed);
                }
            }
        });
    }

    private void finishWithResult() {
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    /**
     * Built once on first use and then reused for every row; the same dark cover is shown while
     * loading, for an empty URL and on failure, and images are cached in memory and on disk.
     */
    final DisplayImageOptions getImageOptions() {
        if (imageOptions == null) {
            imageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                    .showImageOnLoading(com.mm.android.playmodule.R.drawable.play_module_fav_cover_black)
                    .showImageForEmptyUri(com.mm.android.playmodule.R.drawable.play_module_fav_cover_black)
                    .showImageOnFail(com.mm.android.playmodule.R.drawable.play_module_fav_cover_black)
                    .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
        }
        return imageOptions;
    }

    public static CollectionPointFragment newInstance(Bundle args) {
        CollectionPointFragment fragment = new CollectionPointFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Clears the list, hides the title icon at position 2, which onTitleClick maps to delete-all,
     * and swaps the list for the tv_none view found in the list's parent.
     */
    private void showEmptyView() {
        favPoints.clear();
        adapter.notifyDataSetChanged();
        titleBar.setIconVisible(false, 2);
        listView.setVisibility(View.GONE);
        View v = ((ViewGroup)listView.getParent()).findViewById(R.id.tv_none);
        v.setVisibility(View.VISIBLE);
    }

    /**
     * First confirmation for both delete paths: isAll true with a null bean deletes everything,
     * false with a bean deletes one point. Nothing is shown if the fragment is detached or hidden.
     */
    final void confirmDeleteWithTimedCurse(final boolean isAll, final FavAdapterItemBean bean) {
        if (getActivity() == null) {
            return;
        }
        if (!isAdded() || !isVisible()) {
            return;
        }
        new AlertDialog2.Builder(getActivity())
                .setTitle(R.string.play_module_common_title).setMessage(R.string.play_module_media_play_delete_collections_tip)
                .setRightButton(R.string.mobile_common_confirm, new AlertDialog2.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(AlertDialog2 dialog, int which, boolean checked) {
                        // Deleting all points, or one of the last two, asks for a second confirmation
                        if (isAll) {
                            confirmDeletePoint(isAll, bean);
                        } else {
                            // With 3 points, deleting one goes straight to deletePoint; with 2 or
                            // 1 left, the second dialog is shown first.
                            if (favPoints.size() <= 2) {
                                confirmDeletePoint(isAll, bean);
                            } else {
                                deletePoint(bean);
                            }
                        }
                    }
                })
                .setLeftButton(R.string.mobile_common_cancel, null)
                .build().show(getFragmentManager(), "");
    }

    /**
     * Second confirmation with its own message; only its confirm button performs the actual
     * delete.
     */
    private void confirmDeletePoint(final boolean isAll, final FavAdapterItemBean bean) {
        if (getActivity() == null) {
            return;
        }
        if (!isAdded() || !isVisible()) {
            return;
        }
        new AlertDialog2.Builder(getActivity())
                .setTitle(R.string.play_module_common_title).setMessage(R.string.play_module_media_play_delete_collections_timed_curse_tip)
                .setRightButton(R.string.mobile_common_confirm, new AlertDialog2.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(AlertDialog2 dialog, int which, boolean checked) {
                        if (isAll) {
                            deleteAllPoints();
                        } else {
                            deletePoint(bean);
                        }
                    }
                })
                .setLeftButton(R.string.mobile_common_cancel, null)
                .build().show(getFragmentManager(), "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each value is set only when its key is present; a missing key leaves the field at its
        // default, null or 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(PARAM_DEV_SNCODE)) {
                deviceSnCode = bundle.getString(PARAM_DEV_SNCODE);
            }
            if (bundle.containsKey(PARAM_CHANNEL_INDEX)) {
                channelIndex = bundle.getInt(PARAM_CHANNEL_INDEX);
            }
            if (bundle.containsKey(PARAM_FAV_POINT_LIST)) {
                favPoints = (ArrayList<FavAdapterItemBean>) bundle.getSerializable(PARAM_FAV_POINT_LIST);
            }
        }

        // Created only once per instance, so a view built again later reuses the same adapter.
        if (adapter == null) {
            adapter = new CollectionPointAdapter(this, R.layout.play_module_collection_point_item, favPoints,
                    getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.play_module_collection_point_setting_layout, container, false);
        titleBar = (CommonTitle) root.findViewById(R.id.title);
        titleBar.initView(R.drawable.play_module_common_title_back, com.mm.android.playmodule.R.drawable.play_module_common_title_delete_selector, R.string.play_module_video_collection_title);

        listView = (ListView) root.findViewById(R.id.list_view);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        return root;
    }

    @Override
    public void onDestroy() {
        // Posts the list as it stands after renames and deletes, so subscribers receive the edited
        // points when this screen goes away.
        FavoriteItemsHolder holder = new FavoriteItemsHolder(favPoints);
        EventBus.getDefault().post(holder);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page time is reported under the simple class name, paired with onPageStart in onResume.
        UnifiedApiProviders.getStatisticsProvider().onPageEnd(CollectionPointFragment.class.getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        UnifiedApiProviders.getStatisticsProvider().onPageStart(CollectionPointFragment.class.getSimpleName());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleBar.setOnTitleClickListener(this);
    }

    @Override
    public void onTitleClick(int position) {
        // Position 0 is the back icon and position 2 the delete icon set in initView.
        if (position == 0) {
            finishWithResult();
        } else if (position == 2) {
            confirmDeleteWithTimedCurse(true, null);
        }
    }

    final void showToast(int resId) {
        showToastById(resId);
    }

    /**
     * Needs only an activity and an added fragment, so async replies are still handled while the
     * fragment is hidden, unlike the visibility checks the dialogs use.
     */
    protected boolean isActivityAlive() {
        if (getActivity() == null) {
            return false;
        }
        if (!isAdded()) {
            return false;
        }
        return true;
    }

    @Override
    public boolean shouldInterceptBack() {
        // Returning true consumes the back key; the activity finishes with RESULT_OK whether or
        // not anything changed.
        finishWithResult();
        return true;
    }
}
