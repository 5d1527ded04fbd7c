/*
 * Callbacks for window-level scroll, tap, zoom, drag, fling and lifecycle input. Its enums name
 * control actions, zoom directions and events.
 */
package com.mm.Interface;

public interface IWindowListener {
    /**
     * Passed to onWindowControl and to CellWindowListener.onCellControl.
     */
    public enum ControlType {
        Control_Open,
        Control_Reflash,
        Control_Replay,
        ;
    }
    /**
     * Two directions only; no step size is carried.
     */
    public enum ZoomType {
        ZOOM_IN,
        ZOOM_OUT,;
    }

    /**
     * Holds a single constant.
     */
    public enum EventType {
        Event_Remove_All_Camera,
        ;
    }

   void onWindowScroll(int x, int y, int count);

    void onWindowControl(int location, ControlType type);

    void onWindowZoomed(int xRate, int yRate, int requestCount);

    boolean onWindowTap(int x, float y, float index_w);

    void onWindowReleased(int windowId);

    void onWindowDrag(int x, int y,int scale);

    void onWindowClosed(int suc);

    boolean onWindowDoubleTap(int e, int windowIndex);

    void onWindowActivated(int type);

    void onWindowFling(int _minMove1, float _minVelocity, float _maxMove);

    void onWindowSizeChanged(int w, int h);

}
