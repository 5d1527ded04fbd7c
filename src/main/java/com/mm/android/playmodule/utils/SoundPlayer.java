/*
 * Wraps a SoundPool on the music stream: loadSound maps caller-chosen keys to loaded sample ids,
 * play starts the sample for a key, and release frees the pool. Calls must follow that order; play
 * after release, or with a key never loaded, throws NullPointerException.
 */
package com.mm.android.playmodule.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundPlayer {
    private SoundPool soundPool;
    HashMap<Integer, Integer> soundIds;
    int streamId;
    /**
     * Holds only the most recently loaded sample id, so release explicitly unloads just that one
     * before releasing the whole pool.
     */
    private int soundId = -1;
    public boolean playing = false;
    private Context context;

    public SoundPlayer(Context ctx){
        context = ctx;
        initSoundPool(ctx);
    }

    private void initSoundPool(Context context){
        soundPool = new SoundPool(
                10, //同时管理10条
                AudioManager.STREAM_MUSIC,
                5  //音质
        );
        soundIds = new HashMap<Integer, Integer>();
    }

    public void loadSound(int key,int res){
        soundId =soundPool.load(context, res, 1);
        soundIds.put(key, soundId);
    }

    public void release(){
        if(soundPool!=null){
            if(soundId!=-1)
                soundPool.unload(soundId);
            soundPool.release();
            soundPool = null;
            soundIds.clear();
            soundIds = null;
        }
    }

    public void play(int key,int loop){
        AudioManager mgr = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        float audioMaxVolumn = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The ratio is 1.0 for any nonzero maximum, so both channels play at full volume.
        float volumnCurrent = audioMaxVolumn/audioMaxVolumn;

        streamId = soundPool.play(
                soundIds.get(key),
                volumnCurrent, //左声道音量
                volumnCurrent, //右声道音量
                1, //优先级
                loop,//回放次数：-1表示循环播放 0-表示播放一次
                1.0F); //播放速度
        playing = true;
    }
}
