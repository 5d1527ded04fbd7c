package com.lorreno.videoview;

/**
 * How the shown page of windows changed, carried as "page_change_dir" in page change events.
 */
public enum PageChange {
    PrePage,
    NextPage,
    MaxWindow,
    ResumeWindow
}
