/*
 * The video grid on top of GridLocalFragment. It holds the video file paths and their thumbnail
 * paths, binds them to a LocalFileAdapter, and fills in the base class's open, share and delete
 * hooks. Both lists are saved in the instance state and restored in onCreate, before the adapter
 * is built. Share sends exactly one selected file through a chooser, and leaving the chooser ends
 * selection mode. Delete passes the selected paths and their matching thumbnails to MediaSaver.
 */
package com.mm.android.easy4ip.me.localfile;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.me.localfile.adapter.LocalFileAdapter;
import com.mm.android.logic.media.MediaSaver;
import com.mm.android.mobilecommon.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Video grid. A tap plays the recording in the player; one selected video can be shared, any
 * selection deleted.
 */
public class VideoGridFragment extends GridLocalFragment {

    /**
     * The lists are kept as given, not copied; the context argument is not used.
     */
    public static VideoGridFragment newInstance(
            Context context,
            ArrayList<String> paths,
            ArrayList<String> thumbs) {
        VideoGridFragment f = new VideoGridFragment();
        f.paths = paths;
        f.thumbs = thumbs;
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Same order as ImageGridFragment: the adapter is bound before super.onCreate checks it.
        if (paths == null && savedInstanceState != null) {
            paths = savedInstanceState.getStringArrayList("input");
            thumbs = savedInstanceState.getStringArrayList("inputThumb");
        }
        // Without paths or an attached activity, no adapter is set here.
        if (paths != null && getActivity() != null) {
            setAdapter(new LocalFileAdapter(getActivity(), paths, thumbs));
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initButtons();
        actionBar.setActionVisibility(0, View.VISIBLE);
        actionBar.setActionVisibility(2, View.GONE);
        // Height greater than width means portrait, which gets 3 columns; for example, 1080x1920
        // gives 3, and landscape gives 6.
        gridView.setNumColumns(getActivity().getWindowManager().getDefaultDisplay().getHeight()
                > getActivity().getWindowManager().getDefaultDisplay().getWidth() ? 3 : 6);
        // A long press enters selection mode, as in the photo grid.
        setSelectionListener(new SelectionListener() {
            @Override
            public void onSelectionChanged(boolean start) {
                // Only the start of a selection is handled here; ending selection mode happens in
                // the share and delete paths.
                if (start) {
                    setSelectionMode(true);
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same keys that onCreate reads back.
        outState.putStringArrayList("input", paths);
        outState.putStringArrayList("inputThumb", thumbs);
    }

    @Override
    protected void openItem(int pos) {
        Bundle bundle = new Bundle();
        // The flag tells the player route to play the given file path locally.
        bundle.putBoolean("IS_LOCAL_FILE_PLAY_BACK", true);
        bundle.putString("file_path", paths.get(pos));
        ARouter.getInstance().build("/playModule/activity/MediaPlayActivity").with(bundle).navigation();
    }

    /**
     * Videos are shared one at a time.
     */
    @Override
    protected void updateSelectionState(boolean enabled) {
        // Skipped while there is no action bar.
        if (actionBar != null) {
            actionBar.setShareBtnState(enabled);
        }
    }

    @Override
    public void onShareClicked() {
        super.onShareClicked();
        List<Integer> positions = adapter.getSelectedPositions();
        // Zero or several selected files share nothing, as does a detached fragment.
        if (getActivity() == null || positions.size() != 1) {
            return;
        }
        File file = new File(paths.get(positions.get(0)));
        // Above Android Q the URI comes from ImageGridFragment.getFileUri, otherwise from
        // FileUtils. In both cases the read-permission flag lets the receiving app open it.
        Uri uri = Build.VERSION.SDK_INT > Build.VERSION_CODES.Q
                ? ImageGridFragment.getFileUri(getActivity(), file)
                : FileUtils.getUriForFile(getActivity(), file);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.setType("video/mp4");
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Request code 113 lets onActivityResult recognise the return from the chooser.
        startActivityForResult(Intent.createChooser(share, getString(R.string.common_share)), 113);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Selection mode ends on return from the chooser whatever the result code, so a cancelled
        // share also clears it.
        if (requestCode == 113 && isSelectionMode()) {
            setSelectionMode(false);
        }
    }

    @Override
    public void onDeleteConfirmed() {
        super.onDeleteConfirmed();
        ArrayList<String> pathsToDelete = new ArrayList<>();
        ArrayList<String> thumbsToDelete = new ArrayList<>();
        // The thumbnail list may be shorter than the path list, so only thumbnails at valid
        // positions are collected. For example, positions {0, 3} with two thumbnails collect both
        // paths but one thumbnail.
        for (int pos : adapter.getSelectedPositions()) {
            pathsToDelete.add(paths.get(pos));
            if (thumbs != null && pos < thumbs.size()) {
                thumbsToDelete.add(thumbs.get(pos));
            }
        }
        // With nothing selected, nothing is deleted and the selection state is left unchanged.
        if (pathsToDelete.isEmpty()) {
            return;
        }
        MediaSaver.getInstance(getActivity()).deleteVideos(pathsToDelete, thumbsToDelete);
        // The selection is cleared before the grid is redrawn, so no stale checks remain after the
        // deletion.
        adapter.selectAll(false);
        adapter.notifyDataSetChanged();
        if (isSelectionMode()) {
            setSelectionMode(false);
        }
    }
}
