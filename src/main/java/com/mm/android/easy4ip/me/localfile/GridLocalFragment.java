/*
 * Shows local media in a sticky-header grid and keeps the selection state of the adapter, the
 * in-fragment action bar and the host activity's header buttons in step. A subclass supplies the
 * adapter and openItem. This class inflates the grid and wires click, long-click and scroll
 * handling. Selection mode is entered from the manage button or a long press through
 * SelectionListener. Leaving selection mode clears every selection. Fling scrolling pauses
 * LoadController and idle resumes it. Both the export popup's close button and onPause go through
 * dismissDialog, which stops fileManager.
 */
package com.mm.android.easy4ip.me.localfile;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseFragment;
import com.mm.android.common.baseclass.LoadController;
import com.mm.android.common.helper.ClickUtils;
import com.mm.android.easy4ip.me.localfile.adapter.LocalFileAdapter;
import com.mm.android.easy4ip.me.localfile.ui.ExportProgressPopup;
import com.mm.android.easy4ip.me.localfile.ui.FileActionBar;
import com.mm.android.logic.download.DownloadTask;
import com.mm.android.mobilecommon.widget.sticky.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;

/**
 * Base for the photo and video grids. A subclass must bind an adapter with setAdapter before
 * super.onCreate, or it throws. The back, manage and select-all buttons belong to the host
 * activity and are shared.
 */
public abstract class GridLocalFragment extends BaseFragment implements
        FileActionBar.OnActionBarClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        LocalFileAdapter.GridVisibilityListener, AbsListView.OnScrollListener {
    private void savePortraitFlag(boolean isPort) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_port", isPort);
    }

    /**
     * A long press calls this with the opposite of the current selection mode, so true means
     * "start selecting".
     */
    public interface SelectionListener {
        void onSelectionChanged(boolean enabled);
    }

    /**
     * dismissDialog calls stopDownload on this, so it must be set whenever the export popup can be
     * closed or dialogShowing is true.
     */
    protected DownloadTask fileManager;
    /**
     * Path and thumbnail lists the subclass factory hands in. ImageGridFragment also saves and
     * restores them across recreation.
     */
    protected ArrayList<String> paths;
    protected ArrayList<String> thumbs;

    protected LocalFileAdapter adapter;
    protected StickyGridHeadersGridView gridView;
    protected FileActionBar actionBar;
    protected ExportProgressPopup exportPopup;

    protected Button backButton;
    protected Button manageButton;
    protected Button selectAllButton;

    protected View rootView;
    /**
     * When true, onPause closes the export popup through dismissDialog. dismissDialog resets it.
     */
    protected boolean dialogShowing = false;
    protected SelectionListener selectionListener;

    /**
     * Must run before onCreate reaches this class, which throws on a null adapter. It also
     * registers this fragment as the adapter's listener.
     */
    protected void setAdapter(LocalFileAdapter adapter) {
        this.adapter = adapter;
        this.adapter.setListener(this);
    }

    protected abstract void openItem(int pos);

    /**
     * Hides the grid when {@code hide} is true, shows it otherwise.
     */
    @Override
    public void onHideGrid(boolean hide) {
        gridView.setVisibility(hide ? View.GONE : View.VISIBLE);

    }

    /**
     * The buttons are looked up in the host activity's layout, not in rootView, so the activity's
     * content view must already exist. Calling this again replaces the listeners.
     */
    protected void initButtons() {
        selectAllButton = getActivity().findViewById(R.id.settings_localfile_selectall);
        backButton = getActivity().findViewById(R.id.settings_localfile_back);
        manageButton = getActivity().findViewById(R.id.settings_localfile_manage);
        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the current state. Example: the button is not selected, so every item is
                // selected and the button turns selected. Pressing again deselects all.
                boolean select = !selectAllButton.isSelected();
                setAllSelected(select);
                selectAllButton.setSelected(select);
            }
        });
        manageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The manage button flips selection mode. The adapter holds the flag, so with no
                // adapter this always tries to enter selection mode, and setSelectionMode then
                // returns early.
                boolean isEdit = !isSelectionMode();
                setSelectionMode(isEdit);

            }
        });

    }

    protected abstract void updateSelectionState(boolean enabled);

    /**
     * updateSelectionState receives the adapter's value read before selectAll applies b. Callers
     * that need the result afterwards call it again.
     */
    public void setAllSelected(boolean b) {
        if (actionBar == null || adapter == null)
            return;
        actionBar.setBtnState(b);
        updateSelectionState(adapter.isSelectionEnabled());
        adapter.selectAll(b);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onShareClicked() {

    }

    @Override
    public void onExportClicked() {

    }

    /**
     * With no adapter this logs and reports "not selecting", which makes the back key and manage
     * button treat the grid as browsing.
     */
    public boolean isSelectionMode() {
        if (adapter == null) {
            Log.e("GridLocalFragment", "adapter is null");
            return false;
        } else {
            return adapter.isSelectionMode();
        }
    }

    public void setSelectionMode(boolean mode) {
        if (adapter == null) {
            return;
        }
        // The select-all button is cleared even when the call stops at the next check.
        selectAllButton.setSelected(false);
        // Entering selection mode on an empty grid is refused. Example: a count of 0 and mode true
        // returns here with nothing else changed. Leaving selection mode always proceeds.
        if (adapter.getCount() == 0 && mode == true) {
            return;
        }

        // A fresh mode starts with nothing selected, so the action bar buttons are disabled and
        // subclasses are told selection is off.
        if (actionBar != null) {
            actionBar.setVisibility(mode ? View.VISIBLE : View.GONE);
            actionBar.setBtnState(false);
            updateSelectionState(false);
        }
        if (adapter != null) {
            adapter.setSelectionMode(mode);
        }
        // The shared header swaps between browsing (back, edit icon) and selecting (select-all,
        // save icon). The hosting activity's showFragment also restores the browsing look.
        if (mode) {
            backButton.setVisibility(View.GONE);
            selectAllButton.setVisibility(View.VISIBLE);
            manageButton.setBackgroundResource(R.drawable.nav_icon_save);
        } else {
            // Leaving the mode clears every item's selection and refreshes the grid through
            // setAllSelected(false).
            setAllSelected(mode);
            backButton.setVisibility(View.VISIBLE);
            selectAllButton.setVisibility(View.GONE);
            manageButton.setBackgroundResource(R.drawable.mydevice_alledit_selector);
        }

    }


    public void setSelectionListener(SelectionListener listener) {
        selectionListener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This guard enforces that subclasses call setAdapter before super.onCreate.
        if (adapter == null) {
            throw new RuntimeException("GridLocalFragment should bind Adapter before onCreate");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("info", "onCreateView");
        // Inflating with a null parent drops the root's XML layout parameters; the container sizes
        // it.
        rootView = inflater.inflate(R.layout.localfile_grid_fragment, null);
        initButtons();
        exportPopup = new ExportProgressPopup(getActivity());
        exportPopup.setListener(new ExportProgressPopup.ProgressListener() {
            @Override
            public void onCloseClicked() {
                // Closing the export popup also stops the running download through dismissDialog.
                dismissDialog();
            }
        });
        gridView = rootView.findViewById(R.id.grid);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);
        gridView.setOnScrollListener(this);
        gridView.setHeadersIgnorePadding(true);

        // An empty adapter starts with the grid hidden. onHideGrid toggles it later.
        if (adapter.getCount() == 0) {
            gridView.setVisibility(View.GONE);
        }

        actionBar =  rootView.findViewById(R.id.action_bar);
        actionBar.setOnActionBarClickListener(this);
        // The action bar buttons start from whatever the adapter already has selected, so a
        // retained selection keeps them enabled.
        actionBar.setBtnState(adapter.hasSelection());

        updateSelectionState(adapter.isSelectionEnabled());
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (actionBar != null) {
            // The action bar's delete dialog is closed before the fragment is torn down so it does
            // not outlive it.
            actionBar.dismissDeleteDialog();
        }
        super.onDestroy();
    }

    @Override
    public void onDeleteConfirmed() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In selection mode a tap toggles the item instead of opening it, then refreshes the
        // action bar and the select-all button.
        if (adapter.isSelectionMode()) {

            adapter.toggleSelection(position);
            actionBar.setBtnState(adapter.hasSelection());
            updateSelectionState(adapter.isSelectionEnabled());

            // When the tap completes the selection, setAllSelected(true) reapplies it and enables
            // the action bar. Any gap turns the select-all button off.
            if (adapter.isAllSelected()) {
                setAllSelected(true);
                selectAllButton.setSelected(true);
            } else {
                selectAllButton.setSelected(false);
            }

        } else {
            // Taps ClickUtils reports as too fast are dropped so one item is not opened twice.
            if (ClickUtils.isFastClick()) {
                return;
            }
            openItem(position);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // A long press does nothing unless a SelectionListener is set. Example: while browsing it
        // passes true, and the listener may enter selection mode. The pressed item is then
        // toggled, so it becomes the first selection.
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(!isSelectionMode());
            adapter.toggleSelection(position);
            actionBar.setBtnState(adapter.hasSelection());
            updateSelectionState(adapter.isSelectionEnabled());
        }
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    protected void dismissDialog() {
        // The download stops before the popup closes, and the flag is reset so onPause does not
        // repeat this.
        fileManager.stopDownload();
        exportPopup.dismiss();
        dialogShowing = false;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen while exporting stops the export and closes its popup.
        if (dialogShowing) {
            dismissDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The grid is redrawn on each return so files changed elsewhere show up.
        adapter.notifyDataSetChanged();
        savePortraitFlag(false);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loading is paused only during a fling and resumed at rest. A finger-driven scroll leaves
        // it unchanged.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                LoadController.pause();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                LoadController.resume();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                break;
            default:
                break;
        }
    }

}
