/*
 * onCommandDone hands the file path and offset to the SDK play window's local file call, or only
 * logs when the cell window has no play window.
 */
package com.lorreno.videoview.commands;

import com.lorreno.lcsdk.LCSDK_PlayWindow;
import com.lorreno.videoview.AttributeUtils;
import com.lorreno.videoview.BundleStore;
import com.lorreno.videoview.CellWindow2;
import com.lorreno.videoview.Logger2;

public class LocalFileSource extends BundleStore {
    private String filePath;
    /**
     * Passed unchanged as the second argument of playLocalFile; it defaults to 0.
     */
    private int fileOffset;
    /**
     * Kept with its getter and setter only; the play call receives path and offset but not this
     * index.
     */
    private int fileIndex;

    @Override
    public void onCommandDone(CellWindow2 cw) {
        if (AttributeUtils.isNull(cw.getPlayWindow())) {
            Logger2.log("LocalFileCamera", "play cellWindow.getPlayWindow() == null");
        } else {
            ((LCSDK_PlayWindow) cw.getPlayWindow()).playLocalFile(getFilePath(), getFileOffset());
        }
    }

    public String getFilePath() {
        return this.filePath;
    }

    public int getFileOffset() {
        return this.fileOffset;
    }

    public int getFileIndex() {
        return this.fileIndex;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileOffset(int fileOffset) {
        this.fileOffset = fileOffset;
    }

    public void setFileIndex(int fileIndex) {
        this.fileIndex = fileIndex;
    }
}
