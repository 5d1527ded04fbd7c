/*
 * Stand-in for the P2P/player SDK (com.lorreno.lcsdk): LCSDK_Convert, turns a recorded stream file
 * into a playable file at the destination path (the stand-in copies it), reporting progress 0 to
 * 100 or an error.
 */
package com.lorreno.lcsdk;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LCSDK_Convert {
    public static final int ERROR_SOURCE = 1;
    public static final int ERROR_WRITE = 2;

    private volatile LCSDK_ConvertListener listener;
    private volatile boolean stopped;

    public void setListener(LCSDK_ConvertListener listener) {
        this.listener = listener;
    }

    public int startConvert(final String src, final String dst, int type) {
        final File in = src == null ? null : new File(src);
        if (in == null || !in.isFile() || dst == null) {
            return -1;
        }
        stopped = false;
        Thread t = new Thread(() -> copy(in, new File(dst)), "LCSDK-convert");
        t.setDaemon(true);
        t.start();
        return 0;
    }

    private void copy(File in, File out) {
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        long total = Math.max(1, in.length());
        long done = 0;
        int lastProgress = -1;
        try (InputStream is = new FileInputStream(in); OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = is.read(buf)) > 0) {
                if (stopped) {
                    report(-ERROR_WRITE);
                    out.delete();
                    return;
                }
                os.write(buf, 0, n);
                done += n;
                int progress = (int) (done * 100 / total);
                if (progress != lastProgress) {
                    lastProgress = progress;
                    report(progress);
                }
            }
            if (lastProgress != 100) {
                report(100);
            }
        } catch (IOException e) {
            report(-ERROR_SOURCE);
        }
    }

    private void report(int progressOrError) {
        LCSDK_ConvertListener l = listener;
        if (l == null) {
            return;
        }
        if (progressOrError < 0) {
            l.onConvertError(-progressOrError);
        } else {
            l.onConvertProgress(progressOrError);
        }
    }

    public int stopConvert() {
        stopped = true;
        return 0;
    }
}
