/*
 * A vertical toolbar of six image buttons that maps each click to an integer action code for a
 * ToolBarListener. switchMode changes which buttons show between a live mode and a record mode. In
 * live mode the live-play, four-split and definition buttons show and the record button is gone;
 * record mode reverses that, and the sound and full-screen buttons stay in both. The set and
 * enable methods change only selected or enabled states.
 */
package com.mm.android.playmodule.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mm.android.playmodule.R;

public class VerticalToolBar extends LinearLayout implements View.OnClickListener {
    private ImageView livePlayButton;
    private ImageView recordButton;
    private ImageView fourSplitButton;
    private ImageView definitionButton;
    private ImageView soundButton;
    private ImageView fullScreenButton;
    private ToolBarListener toolBarListener;
    /**
     * Starts true, so calling switchMode(true) before any switchMode(false) changes nothing, and
     * the inflated layout's own visibilities remain.
     */
    private boolean liveState = true;

    public VerticalToolBar(Context context) {
        this(context, (AttributeSet)null);
    }

    public VerticalToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalToolBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.play_module_vertical_tool_bar, this);
        this.findViews();
        this.setListeners();
    }

    private void findViews() {
        this.livePlayButton = (ImageView)this.findViewById(R.id.live_play);
        this.recordButton = (ImageView)this.findViewById(R.id.record_play);
        this.fourSplitButton = (ImageView)this.findViewById(R.id.four_split);
        this.definitionButton = (ImageView)this.findViewById(R.id.definition);
        this.soundButton = (ImageView)this.findViewById(R.id.sound);
        this.fullScreenButton = (ImageView)this.findViewById(R.id.full_screen);
    }

    private void setListeners() {
        // A no-op default lets onClick dispatch without a null check; setToolBarListener(null)
        // would break that.
        this.toolBarListener = new EmptyToolBarListener();
        this.livePlayButton.setOnClickListener(this);
        this.recordButton.setOnClickListener(this);
        this.fourSplitButton.setOnClickListener(this);
        this.definitionButton.setOnClickListener(this);
        this.soundButton.setOnClickListener(this);
        this.fullScreenButton.setOnClickListener(this);
    }

    public void switchMode(boolean liveState) {
        if(this.liveState != liveState) {
            this.liveState = liveState;
            if(liveState) {
                this.livePlayButton.setVisibility(VISIBLE);
                this.recordButton.setVisibility(GONE);
                this.fourSplitButton.setVisibility(VISIBLE);
                this.definitionButton.setVisibility(VISIBLE);
            } else {
                this.livePlayButton.setVisibility(GONE);
                this.recordButton.setVisibility(VISIBLE);
                this.fourSplitButton.setVisibility(GONE);
                this.definitionButton.setVisibility(GONE);
            }
        }

    }

    public void setDefinitionEnabled(boolean enabled) {
        this.definitionButton.setEnabled(enabled);
    }

    public void setLivePlayEnabled(boolean enabled) {
        this.livePlayButton.setEnabled(enabled);
    }

    public void setRecordEnabled(boolean enabled) {
        this.recordButton.setEnabled(enabled);
    }

    public void setSoundEnabled(boolean enabled) {
        this.soundButton.setEnabled(enabled);
    }

    /**
     * Every stream type gets sound and definition disabled and sound deselected. Only 257 also
     * calls setDefinition(1), which deselects the definition button; other types keep its current
     * selection.
     */
    public void resetState(int streamType) {
        this.setSoundEnabled(false);
        this.setDefinitionEnabled(false);
        this.setSound(0);
        if(streamType == 257) {
            this.setDefinition(1);
        }

    }

    public void onClick(View v) {
        int id = v.getId();
        // -1 marks no action because 0 is a real code (four split). The other codes are live 8,
        // record 9, definition 1, sound 3 and full screen 2.
        byte action = -1;
        if(id == R.id.live_play) {
            action = 8;
        } else if(id == R.id.record_play) {
            action = 9;
        } else if(id == R.id.four_split) {
            action = 0;
        } else if(id == R.id.definition) {
            action = 1;
        } else if(id == R.id.sound) {
            action = 3;
        } else if(id == R.id.full_screen) {
            action = 2;
        }

        if(action != -1) {
            this.toolBarListener.onToolBarAction(this, action);
        }

    }

    /**
     * Inverted: 1 deselects the button, and any other value, 0 included, selects it.
     */
    public void setDefinition(int selected) {
        this.definitionButton.setSelected(selected != 1);
    }

    public void setFourSplite(boolean isFourSplite) {
        this.fourSplitButton.setSelected(isFourSplite);
    }

    public void setFullScreen(boolean isFullScreen) {
        this.fullScreenButton.setSelected(isFullScreen);
    }

    public void setLivePlay(boolean isLivePlay) {
        this.livePlayButton.setSelected(isLivePlay);
    }

    public void setRecordPlay(boolean isRecord) {
        this.recordButton.setSelected(isRecord);
    }

    /**
     * Unlike setDefinition, only 1 selects here, and every other value deselects.
     */
    public void setSound(int selected) {
        this.soundButton.setSelected(selected == 1);
    }

    public void setToolBarListener(ToolBarListener listener) {
        this.toolBarListener = listener;
    }
}
