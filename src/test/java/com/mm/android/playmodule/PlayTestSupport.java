package com.mm.android.playmodule;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.lorreno.lcsdk.LCSDK_PlayWindow;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import lib.component.ComponentManager;

/**
 * What the play tests share: the router joined as the application joins it, a mounted card with room,
 * a recorded file to play, and waiting for work answered on the main looper.
 */
public final class PlayTestSupport {
    private PlayTestSupport() {
    }

    public static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        ComponentManager.init(app);
        com.mm.easy4ip.dhcommonlib.config.ConfigLoader.loadConfig(app);
        // A mounted card with room for snapshots and records.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(),
                100000, 100000, 100000);
        return app;
    }

    /** A file in the stand-in player's record format, seconds long. */
    public static File recordFile(File dir, String name, int seconds) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream os = new FileOutputStream(file)) {
            os.write("LCREC cam#0 0\n".getBytes(StandardCharsets.UTF_8));
            os.write(new byte[1024 * seconds]);
        }
        return file;
    }

    /** The player window last asked for a call of this kind (playLocalFile, playRTStream, ...), or null. */
    public static LCSDK_PlayWindow asked(String kind) {
        List<LCSDK_PlayWindow> created = LCSDK_PlayWindow.getCreated();
        for (int i = created.size() - 1; i >= 0; i--) {
            LCSDK_PlayWindow w = created.get(i);
            if (w.getLastRequest() != null && kind.equals(w.getLastRequest().kind)) {
                return w;
            }
        }
        return null;
    }

    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                // worker threads answer in real time
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
