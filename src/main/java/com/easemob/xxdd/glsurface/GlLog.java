/*
 * Static logging helpers that filter info, debug and error calls by logLevel, then format each
 * message with a running call number and the caller's method name and write it to android.util.Log
 * under a tag built from the caller's class name. The public methods only decide, through falling
 * switch cases, whether to call printLog; the Throwable variants append the text from
 * getStackTraceText. enabled silences output but does not stop the counter.
 */
package com.easemob.xxdd.glsurface;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

/**
 * 该类定义了日志记录的相关方法
 */
public class GlLog
{
    public static final int LEVEL_INFO = 0x00000000;
    public static final int LEVEL_DEBUG = 0x00000001;
    public static final int LEVEL_ERROR = 0x00000002;
    /**
     * Equals -1 as an int; used as logLevel it lets all three levels through.
     */
    public static final int LEVEL_ALL = 0xffffffff;

    /**
     * 是否输出日志
     */
    public static boolean enabled = true;

    /**
     * 是否开启Debug模式，决定日志级别以及是否记录调用位置
     */
    public static boolean debugMode = true;

    /**
     * Computed once at class initialisation from debugMode's initial value, so changing debugMode
     * later leaves logLevel as it was; with the defaults it is LEVEL_ALL.
     */
    public static int logLevel = debugMode ? LEVEL_ALL : LEVEL_ERROR;
    private static int callCount = 0;

    public static void info(String msg)
    {
        // The cases fall through: info prints only when logLevel is LEVEL_ALL or LEVEL_INFO, so a
        // level such as LEVEL_ERROR drops it.
        switch (logLevel)
        {
            case LEVEL_ALL:
            case LEVEL_INFO:
                printLog(LEVEL_INFO, msg);
                break;

            default:
                break;
        }
    }

    public static void debug(String msg)
    {
        switch (logLevel)
        {
            case LEVEL_ALL:
            case LEVEL_INFO:
            case LEVEL_DEBUG:
                printLog(LEVEL_DEBUG, msg);
                break;

            default:
                break;
        }
    }

    public static void error(String msg)
    {
        // Error prints for all four defined levels; only a logLevel value outside them drops it.
        switch (logLevel)
        {
            case LEVEL_ALL:
            case LEVEL_INFO:
            case LEVEL_DEBUG:
            case LEVEL_ERROR:
                printLog(LEVEL_ERROR, msg);
                break;

            default:
                break;
        }
    }

    public static void info(String msg, Throwable t)
    {
        switch (logLevel)
        {
            case LEVEL_ALL:
            case LEVEL_INFO:
                printLog(LEVEL_INFO, msg + "\n" + getStackTraceText(t));
                break;

            default:
                break;
        }
    }

    public static void debug(String msg, Throwable t)
    {
        switch (logLevel)
        {
            case LEVEL_ALL:
            case LEVEL_INFO:
            case LEVEL_DEBUG:
                printLog(LEVEL_DEBUG, msg + "\n" + getStackTraceText(t));
                break;

            default:
                break;
        }
    }

    public static void error(String msg, Throwable t)
    {
        switch (logLevel)
        {
            case LEVEL_ALL:
            case LEVEL_INFO:
            case LEVEL_DEBUG:
            case LEVEL_ERROR:
                printLog(LEVEL_ERROR, msg + "\n" + getStackTraceText(t));
                break;

            default:
                break;
        }
    }

    /**
     * 获取异常堆栈追踪的文字表述
     *
     * @param e 异常
     * @return 追踪文字
     */
    public static String getStackTraceText(Throwable e)
    {
        if (e == null)
            return "";

        Throwable temp = e;

        // Walks the whole cause chain; if any link is an UnknownHostException the trace is
        // suppressed and an empty string returned.
        while (temp != null)
        {
            if (temp instanceof UnknownHostException)
                return "";
            temp = temp.getCause();
        }

        StringWriter str = new StringWriter();
        PrintWriter printWriter;

        try
        {
            printWriter = new PrintWriter(str);
            e.printStackTrace(printWriter);
        } catch (Throwable t)
        {
            t.printStackTrace();
        }

        return str.toString();
    }


    private static void printLog(int level, String info)
    {
        // In a fresh Throwable's stack, index 0 is printLog, 1 is the public info, debug or error
        // method and 2 is its caller, the frame used for the tag and method name; without
        // debugMode both fall back to N/A.
        Throwable tr = debugMode ? new Throwable() : null;
        StackTraceElement[] stackTraces = (tr != null) ? tr.getStackTrace() : null;

        String callFile;

        if (stackTraces != null && stackTraces.length > 2)
        {
            callFile = stackTraces[2].getClassName();
        } else
        {
            callFile = "N/A";
        }

        String callFunc = (stackTraces != null && stackTraces.length > 2 ? stackTraces[2].getMethodName() : "N/A");

        if (debugMode)
        {
            // Keeps only the simple class name, e.g. com.a.b.Player becomes Player.
            int pos = callFile.lastIndexOf('.');
            if (pos >= 0)
                callFile = callFile.substring(pos + 1);
        }
        callFile += "[zhangsan]";
        StringBuffer sb = new StringBuffer();
        sb.setLength(0);
        // The message becomes [count][method] text, e.g. [7][onResume] started.
        sb.append("[").append(callCount).append("]").append("[")
                .append(callFunc).append("] ").append(info);

        info = sb.toString();
        // Counts every call that reaches this point, whether or not enabled lets it print.
        ++callCount;

        if (enabled)
        {
            switch (level)
            {
                case LEVEL_ERROR:
                    Log.e(callFile, info);
                    break;

                case LEVEL_DEBUG:
                    Log.d(callFile, info);
                    break;

                case LEVEL_INFO:
                    Log.i(callFile, info);
                    break;

                default:
                    break;
            }
        }

    }
}
