/*
 * Static logging facade. The level methods d, e, i, v and w all feed one log routine, which drops
 * messages whose tag is in the filter list, prefixes a caller description, prints through
 * android.util.Log at the matching priority and, when file output is on, appends a line to a
 * date-named file. Shared static switches set through setLogMode, setFilterTagList and
 * setLogSavePath control this behaviour, and until setLogMode enables logging every level call
 * does nothing. File writing and deletion are synchronized on the class, which also serialises use
 * of the shared date formatters.
 */
package com.mm.android.dahua.utility;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class LogHelper {
    /**
     * Master switch checked first in log; false by default, so nothing is printed or written until
     * setLogMode turns it on.
     */
    private static Boolean enableLog = false;
    /**
     * Independent of printing: a message can be written to file without being printed, and the
     * other way round.
     */
    private static Boolean enableWriteToFile = false;
    private static Boolean enablePrint = false;
    private static final String LOG_FILE_NAME = "Log.txt";

    /**
     * Severity levels; VERBOSE also acts as the catch-all branch in log for any type not matched
     * earlier.
     */
    private enum LogType {
        ERROR,
        WARN,
        DEBUG,
        INFO,
        VERBOSE
    }

    /**
     * Level selected for output; it starts as VERBOSE and nothing in this class changes it, so
     * every type passes the level test in log and prints at its own priority.
     */
    private static LogType outPutLogType = LogType.VERBOSE;

    /**
     * Age in days of the file delFile removes; at 0 that is today's file.
     */
    private static int days = 0;

    /**
     * Created once in the static block; SimpleDateFormat keeps internal state, and here both
     * formatters are used only inside the two synchronized methods.
     */
    private static SimpleDateFormat timeFormat = null;
    private static SimpleDateFormat fileDateFormat = null;

    /**
     * Tags whose messages log drops entirely, matched with equals through contains.
     */
    private static ArrayList<String> filterTagList = new ArrayList();


    /**
     * Creates each directory named in path, one segment per recursive call, below parent or, when
     * parent is null, as a File built from the bare segment name. A path with no slash creates
     * nothing and returns false. Trace for parent null and "a/b/": index 1, make "a", recurse with
     * "b/" under it, make "a/b", then stop because the slash is the last character. The result
     * reports on this level's directory only, since the recursive result is not checked.
     */
    private static boolean createFilePath(File parent, String path) {
        int index;
        if (-1 == (index = path.indexOf("/"))) {
            return false;
        } else {
            // A leading slash is stripped so the first segment is non-empty; a name like "/a" then
            // has no slash left and returns false.
            if (0 == index) {
                path = path.substring(1, path.length());
                index = path.indexOf("/");
                if (-1 == index) {
                    return false;
                }
            }

            String dirName = path.substring(0, index);
            File dir;
            if (null == parent) {
                dir = new File(dirName);
            } else {
                dir = new File(parent.getPath() + "/" + dirName);
            }

            // Stops at the first directory that cannot be made, leaving deeper segments uncreated.
            if (!dir.exists()) {
                if (!dir.mkdir()) {
                    return false;
                }
            }

            // Create the remaining path segments below this directory
            if (index < path.length() - 1) {
                createFilePath(dir, path.substring(index + 1, path.length()));
            }

            return true;
        }
    }

    static {
        timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        fileDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    }

    /**
     * Defaults to the external storage root; setLogSavePath replaces it, and both delFile and
     * writeLogtoFile build their file names under it.
     */
    private static String logDesPath = Environment.getExternalStorageDirectory().getPath();


    /**
     * The Object overloads convert msg with toString, so a null msg throws NullPointerException
     * before any switch is checked.
     */
    public static void d(String tag, Object msg, StackTraceElement element) {
        log(tag, msg.toString(), LogType.DEBUG, element);
    }

    public static void d(String tag, String msg, StackTraceElement element) {
        log(tag, msg, LogType.DEBUG, element);
    }

    /**
     * Removes the file dated days days back, using the same date-plus-Log.txt name that
     * writeLogtoFile appends to; a missing file is ignored.
     */
    public static synchronized void delFile() {
        String fileDate = fileDateFormat.format(getDateBefore());
        File file = new File(logDesPath, fileDate + "Log.txt");
        if (file.exists()) {
            file.delete();
        }

    }

    public static void e(String tag, Object msg, StackTraceElement element) {
        log(tag, msg.toString(), LogType.ERROR, element);
    }

    public static void e(String tag, String msg, StackTraceElement element) {
        log(tag, msg, LogType.ERROR, element);
    }

    public static String getCaller(StackTraceElement element) {
        // Describes the given frame's class, method and line, or returns an empty string for null,
        // so the prefix in log can be empty.
        return element == null ? "" : "类名：" + element.getClassName() + ",方法名：" + element.getMethodName() + ",行数：" + element.getLineNumber();
    }

    /**
     * Subtracting days from the day of the month rolls back across month ends because Calendar is
     * lenient by default. With days at 0 this is today's date.
     */
    private static Date getDateBefore() {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - days);
        date = calendar.getTime();
        return date;
    }

    public static void i(String tag, Object msg, StackTraceElement element) {
        log(tag, msg.toString(), LogType.INFO, element);
    }

    public static void i(String tag, String msg, StackTraceElement element) {
        log(tag, msg, LogType.INFO, element);
    }

    /**
     * Each branch prints only when its type matches and outPutLogType is that type or VERBOSE;
     * anything left falls to the verbose branch. Every branch returns early unless file output is
     * on, so writeLogtoFile runs exactly when enableWriteToFile is true, whether or not printing
     * is on. Example: e with printing off and file output on skips Log.e but still appends an
     * ERROR line.
     */
    private static void log(String tag, String msg, LogType type, StackTraceElement element) {
        if (enableLog)
        {
            if (!filterTagList.contains(tag)) {
                // The caller text is joined with no separator, and this prefixed message is what
                // both Log and the file receive.
                msg = getCaller(element) + msg;
                LogType level = LogType.ERROR;
                if (level == type && (level == outPutLogType || LogType.VERBOSE == outPutLogType)) {
                    if (enablePrint) {
                        Log.e(tag, msg);
                    }

                    if (!enableWriteToFile)
                        return;
                } else {
                    level = LogType.WARN;
                    if (level == type && (level == outPutLogType || LogType.VERBOSE == outPutLogType)) {
                        if (enablePrint) {
                            Log.w(tag, msg);
                        }

                        if (!enableWriteToFile)
                            return;
                    } else {
                        level = LogType.DEBUG;
                        if (level == type && (level == outPutLogType || LogType.VERBOSE == outPutLogType)) {
                            if (enablePrint) {
                                Log.d(tag, msg);
                            }

                            if (!enableWriteToFile)
                                return;
                        } else {
                            level = LogType.INFO;
                            if (level == type && (level == outPutLogType || LogType.VERBOSE == outPutLogType)) {
                                if (enablePrint) {
                                    Log.i(tag, msg);
                                }

                                if (!enableWriteToFile)
                                    return;
                            } else {
                                if (enablePrint) {
                                    Log.v(tag, msg);
                                }

                                if (!enableWriteToFile)
                                    return;
                            }
                        }
                    }
                }


                // String.valueOf gives the enum constant name, e.g. ERROR, for the type column.
                writeLogtoFile(String.valueOf(type), tag, msg, element);
            }
        }
    }

    /**
     * Null keeps the current list; otherwise the caller's list object itself becomes the filter,
     * so later changes to it affect filtering.
     */
    public static void setFilterTagList(ArrayList<String> tags) {
        if (tags != null) {
            filterTagList = tags;
        }

    }

    public static void setLogMode(boolean logEnabled, boolean printEnabled, boolean writeToFileEnabled) {
        enableLog = logEnabled;
        enablePrint = printEnabled;
        enableWriteToFile = writeToFileEnabled;
    }

    public static void setLogSavePath(String path) {
        logDesPath = path;
    }

    public static void v(String tag, Object msg, StackTraceElement element) {
        log(tag, msg.toString(), LogType.VERBOSE, element);
    }

    public static void v(String tag, String msg, StackTraceElement element) {
        log(tag, msg, LogType.VERBOSE, element);
    }

    public static void w(String tag, Object msg, StackTraceElement element) {
        log(tag, msg.toString(), LogType.WARN, element);
    }

    public static void w(String tag, String msg, StackTraceElement element) {
        log(tag, msg, LogType.WARN, element);
    }


    /**
     * Appends one line of time, type, tag and message separated by four spaces to a file named by
     * today's date plus Log.txt under logDesPath, creating the directories first. The writer opens
     * in append mode and both streams close in finally; an IOException is only printed, so the
     * message is lost without the caller knowing.
     */
    private static synchronized void writeLogtoFile(String type, String tag, String msg, StackTraceElement element) {
        Date now = new Date();
        String fileDate = fileDateFormat.format(now);
        String time = timeFormat.format(now);
        String line = time + "    " + type + "    " + tag + "    " + msg;
        createFilePath((File) null, logDesPath);
        File file = new File(logDesPath, fileDate + LOG_FILE_NAME);

        try {
            FileWriter fileWriter = new FileWriter(file, true);
            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
            try {
                bufferedWriter.write(line);
                bufferedWriter.newLine();
            } finally {
                bufferedWriter.close();
                fileWriter.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
