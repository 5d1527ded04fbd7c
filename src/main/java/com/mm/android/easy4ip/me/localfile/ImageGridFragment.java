/*
 * Shows the photo grid. It builds an ImageFileAdapter from path and thumbnail lists, restored from
 * saved state when the fragment is recreated. A tapped photo opens, with the rest of its group, in
 * a viewer started through BaseSingleFragmentActivity. Selected photos are shared or deleted
 * through MediaSaver. A static `current` remembers the instance newInstance created last;
 * updateData and the long-press listener registration go through it. Column count and the portrait
 * flag follow the display shape and later rotations, and the flag is passed to the viewer.
 */
package com.mm.android.easy4ip.me.localfile;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseSingleFragmentActivity;
import com.mm.android.easy4ip.me.localfile.adapter.ImageFileAdapter;
import com.mm.android.logic.media.MediaSaver;
import com.mm.android.mobilecommon.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;

public class ImageGridFragment extends GridLocalFragment {

    /**
     * Set by every newInstance call, so it points to the most recently created photo grid, which
     * may not be this one.
     */
    private static ImageGridFragment current;
    /**
     * Passed to the viewer as is_port. It is set in onActivityCreated and updated on rotation.
     */
    private boolean portrait = false;

    public static ImageGridFragment newInstance(
            Context context,
            ArrayList<String> paths,
            ArrayList<String> thumbs) {
        ImageGridFragment f = new ImageGridFragment();
        // The lists are stored before the fragment is attached so onCreate can build the adapter
        // from them.
        current = f;
        f.paths = paths;
        f.thumbs = thumbs;
        return f;
    }

    public static Uri getFileUri(Context mContext, File file) {
        // The authority is the package name plus ".fileprovider". It must match a FileProvider
        // declared in the manifest, or getUriForFile throws.
        return FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file);
    }

    /**
     * Linear search by equals that returns the first matching index or -1. path must be non-null
     * because equals is called on it. Null entries in the list just never match.
     */
    private int indexOfPath(String path, ArrayList<String> paths) {
        for (int i = 0; i < paths.size(); i++) {
            String item = paths.get(i);
            if (path.equals(item)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void openItem(int pos) {
        // pos is a grid position. MediaSaver maps it to the photo's path and, through the
        // adapter's group key, to every photo path in the same group. Example: a tapped photo that
        // is third in its group gives index 2.
        String selectedPath = MediaSaver.getInstance(getActivity()).getPhotoPath(pos);
        ArrayList<String> folderPaths = MediaSaver.getInstance(getActivity()).getGroupPhotoPaths(adapter.getGroupKey(pos));
        int index = indexOfPath(selectedPath, folderPaths);
        // A photo missing from its own group opens nothing.
        if (index < 0) {
            return;
        }
        Bundle arg = new Bundle();
        arg.putStringArrayList("paths", folderPaths);
        arg.putInt("index", index);
        arg.putBoolean("is_port", portrait);
        arg.putString("className", ImageViewerFragment.class.getName());
        Intent opennImage = new Intent();
        opennImage.putExtras(arg);
        opennImage.setClass(this.getActivity(), BaseSingleFragmentActivity.class);
        // onActivityResult acts only on request 113, so the viewer's result is not handled here.
        startActivityForResult(opennImage, 0);
    }

    @Override
    protected void updateSelectionState(boolean enabled) {

    }

    @Override
    public void onShareClicked() {
        super.onShareClicked();
        // start system active with all files
        if (getActivity() == null) {
            return;
        }
        ArrayList<Uri> filesToSend = new ArrayList<Uri>();
        // Positions are resolved to files by MediaSaver. No selection, or a null result, shares
        // nothing.
        ArrayList<String> pathsToSend = MediaSaver
                .getInstance(getActivity())
                .getSelectedPhotoPaths(adapter.getSelectedPositions());
        if (pathsToSend != null && pathsToSend.size() != 0) {
            Intent share;
            String chooserTitle;
            // SDK_INT greater than Q means Android 11 and later use this fragment's FileProvider
            // URIs. Android 10 and earlier take the FileUtils branch, which also adds read and
            // write grant flags.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                for (String path : pathsToSend) {
                    Uri uri = getFileUri(this.getActivity(), new File(path));
                    filesToSend.add(uri);
                }
                share = new Intent(Intent.ACTION_SEND_MULTIPLE);
                share.putExtra(Intent.EXTRA_STREAM, filesToSend);
                share.setType("image/jpeg");
                chooserTitle = getString(R.string.common_share);
                // Request 113 makes onActivityResult leave selection mode when the chooser
                // returns.
                startActivityForResult(Intent.createChooser(share, chooserTitle), 113);
            } else {
                for (String path : pathsToSend) {
                    Uri uri = FileUtils.getUriForFile(getActivity(), new File(path));
                    filesToSend.add(uri);
                }
                share = new Intent(Intent.ACTION_SEND_MULTIPLE);
                share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, filesToSend);
                share.setType("image/jpeg");
                share.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                chooserTitle = "share";
                startActivityForResult(Intent.createChooser(share, chooserTitle), 113);
            }
        }
    }

    /**
     * The lists are written to `current`, not necessarily this instance. Only this instance's
     * adapter is refreshed, and that adapter was built from the lists held at onCreate.
     */
    public void updateData(
            ArrayList<String> paths,
            ArrayList<String> thumbs) {
        current.paths = paths;
        current.thumbs = thumbs;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i("info", "onActivityCreated");
        // Called again now that the host activity's header buttons exist, rebinding their
        // listeners to this fragment.
        initButtons();
        actionBar.setActionVisibility(0, View.VISIBLE);
        actionBar.setActionVisibility(2, View.GONE);
        // A taller-than-wide display counts as portrait. Example: 1080x2340 gives 3 columns, and
        // 2340x1080 gives 6.
        if (getActivity().getWindowManager().getDefaultDisplay().getHeight() >
                getActivity().getWindowManager().getDefaultDisplay().getWidth()) {
            gridView.setNumColumns(3);
            portrait = true;
        } else {
            portrait = false;
            gridView.setNumColumns(6);
        }

        // The long-press listener goes on `current`, but the callback calls setSelectionMode on
        // this instance. Only start requests act, so a long press during selection just toggles
        // the item.
        if (current != null) {
            current.setSelectionListener(new SelectionListener() {
                @Override
                public void onSelectionChanged(boolean start) {
                    if (start) {
                        setSelectionMode(start);
                    }
                }
            });
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the share chooser ends selection mode.
        if (requestCode == 113) {
            if (isSelectionMode()) {
                setSelectionMode(false);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        // After a rotation, portrait uses 4 columns, unlike the 3 chosen at first layout.
        // Landscape uses 6.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            gridView.setNumColumns(4);
            portrait = true;
        } else {
            portrait = false;
            gridView.setNumColumns(6);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i("info", "onCreate");

        // Lists from newInstance win. Saved lists are used only when the fragment was recreated
        // without them.
        if (paths == null && savedInstanceState != null) {
            paths = savedInstanceState.getStringArrayList("input");
            thumbs = savedInstanceState.getStringArrayList("inputThumb");
        }
        // The adapter is built only when both lists and the activity exist. If any is missing, the
        // base onCreate below throws.
        if (paths != null && thumbs != null && getActivity() != null) {
            setAdapter(new ImageFileAdapter(getActivity(), paths, thumbs));
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated in GridLocalFragment.onCreateView instead.
        return null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the keys onCreate reads back.
        outState.putStringArrayList("input", paths);
        outState.putStringArrayList("inputThumb", thumbs);
    }

    @Override
    public void onDeleteConfirmed() {
        super.onDeleteConfirmed();
        // Paths and thumbnails are both resolved from the same selected positions before
        // deletePhotos runs.
        ArrayList<String> pathsToDelete = MediaSaver
                .getInstance(getActivity())
                .getSelectedPhotoPaths(adapter.getSelectedPositions());
        ArrayList<String> thumbsToDelete = MediaSaver
                .getInstance(getActivity())
                .getSelectedPhotoThumbs(adapter.getSelectedPositions());

        if (pathsToDelete == null || pathsToDelete.size() == 0) {
            return;
        }
        MediaSaver
                .getInstance(getActivity())
                .deletePhotos(pathsToDelete, thumbsToDelete);
        // Clears the selection and redraws, then leaves selection mode if it is still active.
        adapter.selectAll(false);
        adapter.notifyDataSetChanged();
        if (isSelectionMode()) {
            setSelectionMode(false);
        }
    }

}
