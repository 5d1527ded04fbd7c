/*
 * Hosts the video and photo grids behind two tab buttons in one fragment container. On create it
 * syncs MediaSaver when opened with isFromPlay, then loads both lists and creates both fragments.
 * It shows the tab chosen by the isLocalPic extra. Photo lists may be loaded later by
 * SaveMediaTask; the photo tab is ignored until then, and the finished load replaces
 * photoFragment. The back key first ends selection mode in the visible grid. Snapshot-success
 * events resync photos into photoFragment. The header buttons here are shared with the grid
 * fragments.
 */
package com.mm.android.easy4ip.me.localfile;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseFragmentActivity;
import com.mm.android.common.helper.ClickUtils;
import com.mm.android.easy4ip.me.localfile.task.SaveMediaTask;
import com.mm.android.logic.media.MediaSaver;
import com.mm.android.mobilecommon.eventbus.event.Event;
import com.mm.android.mobilecommon.utils.LogUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/app/activity/LocalFileActivity")
public class LocalFileActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Remembers which tab the user chose, so a finished photo load switches to photos only if the
     * photo tab is active.
     */
    private boolean photoTabSelected = false;

    private ArrayList<String> photoPaths;
    private ArrayList<String> videoPaths;

    private Fragment photoFragment, videoFragment;
    private ArrayList<String> videoThumbs;
    private ArrayList<String> photoThumbs;

    private Button backButton;
    private Button manageButton;
    private Button videoTagButton;
    private Button photoTagButton;
    private Button selectAllButton;

    /**
     * Set in onResume and cleared in onDestroy.
     */
    public static LocalFileActivity instance;
    /**
     * True while SaveMediaTask loads photos. Photo-tab clicks are ignored meanwhile.
     */
    private boolean loadingPhotos = false;

    /**
     * Videos reload synchronously when the cached lists are missing or empty. Missing photos are
     * loaded by SaveMediaTask, and both fragments are created right away with whatever lists exist
     * then; the photo grid is rebuilt once that load finishes.
     */
    private void loadFileLists() {
        videoThumbs = MediaSaver.getInstance(this).getVideoThumbs();
        videoPaths = MediaSaver.getInstance(this).getVideoPaths();
        // Videos reload when either list is missing or there are no thumbnails. Example: paths
        // present but thumbs empty triggers loadVideos.
        if (videoThumbs == null || videoPaths == null || videoThumbs.size() == 0) {
            MediaSaver.getInstance(this).loadVideos();
            videoThumbs = MediaSaver.getInstance(this).getVideoThumbs();
            videoPaths = MediaSaver.getInstance(this).getVideoPaths();
        }
        photoPaths = MediaSaver.getInstance(this).getPhotoPaths();
        photoThumbs = MediaSaver.getInstance(this).getPhotoThumbs();
        if (photoPaths == null || photoThumbs == null || photoPaths.size() == 0 ||
                photoThumbs.size() == 0) {
            SaveMediaTask task = new SaveMediaTask(MediaSaver.getInstance(this), "photo", new SaveMediaTask.SaveMediaListener() {
                @Override
                public void onFinished() {
                    // A load that finishes after the activity starts finishing is dropped.
                    if (isFinishing()) {
                        return;
                    }
                    loadingPhotos = false;
                    photoPaths = MediaSaver.getInstance(LocalFileActivity.this).getPhotoPaths();
                    photoThumbs = MediaSaver.getInstance(LocalFileActivity.this).getPhotoThumbs();
                    // A new fragment replaces the one created below, and ImageGridFragment.current
                    // now points to it.
                    photoFragment = ImageGridFragment.newInstance(LocalFileActivity.this, photoPaths, photoThumbs);
                    if (photoTabSelected) {
                        showFragment(photoFragment);
                        videoTagButton.setSelected(false);
                        photoTagButton.setSelected(true);
                    }
                }
            });
            // Set before execute so a photo-tab click during the load is already ignored.
            loadingPhotos = true;
            task.execute();
        }

        videoFragment = VideoGridFragment.newInstance(this,videoPaths, videoThumbs);
        // This also sets ImageGridFragment.current. While photos load, this fragment holds the
        // lists read above and is replaced when the load finishes.
        photoFragment = ImageGridFragment.newInstance(this,photoPaths, photoThumbs);
    }

    private void setupTabs(boolean photo) {
        // Views are looked up first because the tab state is applied to the buttons.
        initViews();
        photoTabSelected = photo;
        videoTagButton.setSelected(!photo);
        photoTagButton.setSelected(photo);
    }
    private void initViews(){
        selectAllButton =  findViewById(R.id.settings_localfile_selectall);
        backButton=(Button)this.findViewById(R.id.settings_localfile_back);
        backButton.setOnClickListener(this);
        manageButton=(Button) this.findViewById(R.id.settings_localfile_manage);
        videoTagButton=(Button) this.findViewById(R.id.settings_localfile_tagvideo);
        videoTagButton.setOnClickListener(this);
        photoTagButton=(Button) this.findViewById(R.id.settings_localfile_tagphoto);
        photoTagButton.setOnClickListener(this);
    }
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void showFragment(Fragment fragment) {

        // isDestroyed needs API 17. A fragment shown after destruction is skipped, which matters
        // for the async photo load.
        if (isDestroyed())
            return;
        // The shared header is reset to its browsing look, matching what
        // GridLocalFragment.setSelectionMode(false) sets.
        backButton.setVisibility(View.VISIBLE);
        selectAllButton.setVisibility(View.GONE);
        selectAllButton.setSelected(false);
        manageButton.setBackgroundResource(R.drawable.mydevice_alledit_selector);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.settings_localfile_fragmentcontent, fragment);
        // commitAllowingStateLoss avoids an exception when this runs after state was saved, for
        // example from the async photo load. The replacement may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        // Taps ClickUtils reports as too fast are dropped.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.settings_localfile_tagvideo:
                photoTabSelected = false;
                showFragment(videoFragment);
                videoTagButton.setSelected(true);
                photoTagButton.setSelected(false);
                break;
            case R.id.settings_localfile_tagphoto:
                // The tab is recorded before the loading check, so the finished photo load shows
                // the photo grid.
                photoTabSelected = true;
                if (loadingPhotos) {
                    return;
                }
                showFragment(photoFragment);
                videoTagButton.setSelected(false);
                photoTagButton.setSelected(true);
                break;
            case R.id.settings_localfile_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_localfile);
        // Only the presence of the isFromPlay key matters, not its value.
        if(getIntent().getExtras() != null && getIntent().getExtras().containsKey("isFromPlay")){
            MediaSaver.getInstance(this).sync();
        }
        loadFileLists();
        boolean photo = getIntent().getBooleanExtra("isLocalPic", false);
        setupTabs(photo);
        showFragment(photo ? photoFragment : videoFragment);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance != null) {
            instance = null;
        }
        // System.gc only requests a collection.
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The first back press in a selecting grid ends selection mode. super.onKeyDown is
        // skipped, so that press does not leave the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.settings_localfile_fragmentcontent);
            if (fragment != null && fragment instanceof ImageGridFragment) {
                GridLocalFragment gridFragment = (ImageGridFragment) fragment;
                if (gridFragment.isSelectionMode()) {
                    gridFragment.setSelectionMode(false);
                    return false;
                }
            } else if (fragment != null && fragment instanceof VideoGridFragment) {
                GridLocalFragment gridFragment = (VideoGridFragment) fragment;
                if (gridFragment.isSelectionMode()) {
                    gridFragment.setSelectionMode(false);
                    return false;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (instance == null) {
            instance = this;
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncEvent(Event event) {
        if (event.getEventId() == R.id.mobile_common_snap_shot_success) {
            LogUtils.log("syncData ", "onSyncEvent: ");
            // Runs on the main thread for snapshot-success events. MediaSaver resyncs photos, then
            // the new lists go to the photo grid through updateData, which writes them to
            // ImageGridFragment.current.
            MediaSaver.getInstance(this).syncPhotos();

            if (photoFragment != null) {
                ((ImageGridFragment) photoFragment).updateData(
                        MediaSaver.getInstance(LocalFileActivity.this).getPhotoPaths(),
                        MediaSaver.getInstance(LocalFileActivity.this).getPhotoThumbs());
            }
        }
    }

}
