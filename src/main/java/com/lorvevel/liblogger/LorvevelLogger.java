package com.lorvevel.liblogger;

import android.os.SystemClock;
import android.util.Log;

import com.lorvevel.liblogger.printer.IPrinter;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.ConcurrentLinkedQueue;

import util.ByteUtils;

/**
 * 
 * The LorvevelLogger includes methods for logging variable messages to a printer.<br>
 * The methods of this class only support whole log means,log_level,log_tag,log_text. This kind of log data.<br>
 * If you need to use a printer which can print whole log data only, then you can <br>
 * directly send the log data to {@link #addLogToQueue(int, String, String) addLogToQueue(log_level,log_tag,log_text)} for printing.<br>
 */
public class LorvevelLogger
{
    /**
	 * The static final string variable which indicates the tag of this class.
	 */
    final static String TAG = "LorvevelLogger";

    
    /**
     * The  constant variable used to indicate the verbose level of log message.
     */
    public static final int LOG_LEVEL_V = 1;
    
    /**
     * The  constant variable used to indicate the debug level of log message.
     */
    public static final int LOG_LEVEL_D = 2;
    
    /**
     * The  constant variable used to indicate the information level of log message.
     */
    public static final int LOG_LEVEL_I = 3;
    
    /**
     * The  constant variable used to indicate the warning level of log message.
     */
    public static final int LOG_LEVEL_W = 4;
    
    /**
     * The  constant variable used to indicate the error level of log message.
     */
    public static final int LOG_LEVEL_E = 5;
    
    /**
     * The  constant variable used to indicate the level of log off.
     */
    public static final int LOG_OFF = 6;
    

    /**
     * Shared default instance. LorvevelLoggerMgr returns it for any address that has no logger of
     * its own; it starts with no printers and with level LOG_LEVEL_E.
     */
    private static LorvevelLogger gSingletonInstance = new LorvevelLogger();
    
    private volatile boolean mIsRunning = false;
    
    /**
     * A message passes only when its level is >= this threshold. With LOG_LEVEL_W (4), w and e
     * pass and d (2) does not. LOG_OFF (6) is above every message level, so nothing passes.
     */
    private int mLogLevel = LOG_LEVEL_E;
    
    private ArrayList<IPrinter> mPrinterList = new ArrayList<IPrinter>();
    
    private ConcurrentLinkedQueue<LogInfo> mLogQueue = new ConcurrentLinkedQueue<LogInfo>();


    /**
     * This is read at enqueue time, so switching the format affects only logs queued afterwards.
     */
    private boolean mIsNewFormat = true;

    /**
     * Serializes addPrinter, removePrinter and destroy. The mPrinterList monitor is taken inside
     * it, and PrintThread also takes that monitor, so a log is never printed while the list is
     * being changed.
     */
    private Object mFlowLock = new Object();

    private volatile PrintThread mPrintThread;

    /**
     * Add a text log to the tail of the log queue. The added data will be printed to printers for logging later.
     *
     * @param log_level the log level of the message.
     * @param log_tag the tag of the message.
     * @param log_string the content of the message.
     */
    public void addLogToQueue(int log_level, String log_tag, String log_string)
    {
        // Without printers no print thread drains the queue, so logs are dropped here rather than
        // accumulating. Logcat output from d/e/i/v/w still happens.
        if (mPrinterList.isEmpty()) {
            return ;
        }

        if(mIsNewFormat) {
            mLogQueue.add(new LogInfo(log_level,log_tag,log_string,mIsNewFormat));
        }
        else {
            mLogQueue.add(new LogInfo(log_level,log_tag,log_string));
        }
    }

    /**
     * Add a text log for the given target printer to the tail of the log queue. The added data will be printed to printers for logging later.
     *
     * @param targetPrinter the name of the printer the log is meant for.
     * @param log_tag the tag of the message.
     * @param log_string the content of the message.
     */
    public void addLogToQueue(String targetPrinter,String log_tag, String log_string)
    {
        if (mPrinterList.isEmpty()) {
            return ;
        }
        // Targeted logs are used for printer filtering, e.g. FilePrinter with an explicit file
        // name prints only logs whose target equals its name.
        mLogQueue.add(new LogInfo(targetPrinter,log_tag,log_string));
    }

    /**
     * Add a binary log for the given target printer to the tail of the log queue. The added data will be printed to printers for logging later.
     *
     * @param targetPrinter the name of the printer the log is meant for.
     * @param log_tag the tag of the message.
     * @param log_bytes the raw content of the message.
     */
    public void addLogToQueue(String targetPrinter,String log_tag, byte[] log_bytes)
    {
        if (mPrinterList.isEmpty()) {
            return ;
        }
        mLogQueue.add(new LogInfo(targetPrinter,log_tag,log_bytes));
    }

    /**
     * Print the log message to Android Logcat and queue it for the printers.
     * The log level of the log message is {@link #LOG_LEVEL_D LOG_LEVEL_D}.
     * <p> The print procedure of this method is the same as the {@link android.util.Log#d(String, String) d} method of the {@link android.util.Log android.util.Log} api.
     * @param log_tag a String value used to indicate the tag of the log message that will be set to Android Logcat.
     * @param log_string a String value used to indicate the content of the log message that will be set to Android Logcat. 
     */
    public void d(final String log_tag, final String log_string)
    {
        if (LOG_LEVEL_D >= mLogLevel) {
            Log.d(log_tag, log_string);
            addLogToQueue(LOG_LEVEL_D,log_tag, log_string);
        }
    }
    
    
    /**
     * Print the log message to Android Logcat and queue it for the printers.
     * The log level of the log message is {@link #LOG_LEVEL_E LOG_LEVEL_E}.
     * <p> The print procedure of this method is the same as the {@link android.util.Log#e(String, String) e} method of the {@link android.util.Log android.util.Log} api.
     * @param log_tag a String value used to indicate the tag of the log message that will be set to Android Logcat.
     * @param log_string a String value used to indicate the content of the log message that will be set to Android Logcat. 
     */
    public void e(final String log_tag, final String log_string)
    {
        if (LOG_LEVEL_E >= mLogLevel) {
            Log.e(log_tag, log_string);
            addLogToQueue(LOG_LEVEL_E,log_tag, log_string);
        }
    }

    /**
     * Print the log message to Android Logcat and queue it for the printers.
     * The log level of the log message is {@link #LOG_LEVEL_I LOG_LEVEL_I}.
     * <p> The print procedure of this method is the same as the {@link android.util.Log#i(String, String) i} method of the {@link android.util.Log android.util.Log} api.
     * @param log_tag a String value used to indicate the tag of the log message that will be set to Android Logcat.
     * @param log_string a String value used to indicate the content of the log message that will be set to Android Logcat. 
     */
    public void i(final String log_tag, final String log_string)
    {
        if (LOG_LEVEL_I >= mLogLevel) {
            Log.i(log_tag, log_string);
            addLogToQueue(LOG_LEVEL_I, log_tag, log_string);
        }
    }

    /**
     * Queue a text log for the given target printer, regardless of the log level.
     * @param targetPrinter the name of the printer the log is meant for.
     * @param log_tag a string value used for indicating the tag of the log message.
     * @param log_string a String value used for indicating the content of the log message.
     */
    public void raw(final String targetPrinter,final String log_tag, final String log_string)
    {
        // No level check and no Logcat output here. The log reaches printers only when at least
        // one printer is registered.
        addLogToQueue(targetPrinter,log_tag, log_string);
    }

    /**
     * Print the log message to Android Logcat and queue it for the printers.
     * The log level of the log message is {@link #LOG_LEVEL_V LOG_LEVEL_V}.
     * <p> The print procedure of this method is the same as the {@link android.util.Log#v(String, String) v} method of the {@link android.util.Log android.util.Log} api.
     * @param log_tag a String value used to indicate the tag of the log message that will be set to Android Logcat.
     * @param log_string a String value used to indicate the content of the log message that will be set to Android Logcat. 
     */
    public void v(final String log_tag, final String log_string)
    {
        if (LOG_LEVEL_V >= mLogLevel) {
            Log.v(log_tag, log_string);
            addLogToQueue(LOG_LEVEL_V, log_tag, log_string);
        }
    }

    /**
     * Print the log message to Android Logcat and queue it for the printers.
     * The log level of the log message is {@link #LOG_LEVEL_W LOG_LEVEL_W}.
     * <p> The print procedure of this method is the same as the {@link android.util.Log#w(String, String) w} method of the {@link android.util.Log android.util.Log} api.
     * @param log_tag a String value used to indicate the tag of the log message that will be set to Android Logcat.
     * @param log_string a String value used to indicate the content of the log message that will be set to Android Logcat. 
     */
    public void w(final String log_tag, final String log_string)
    {
        if (LOG_LEVEL_W >= mLogLevel) {
            Log.w(log_tag, log_string);
            addLogToQueue(LOG_LEVEL_W, log_tag, log_string);
        }
    }

    /**
     * Queue a binary log for the given target printer, regardless of the log level.
     * @param targetPrinter the name of the printer the log is meant for.
     * @param log_tag a string value used for indicating the tag of the log message.
     * @param data a byte array used for indicating the raw content of the log message.
     */
    public void raw(String targetPrinter,final String log_tag, final byte[] data)
    {
        addLogToQueue(targetPrinter,log_tag, data);
    }

    /**
     * Transfer the byte array of the variable data to the String value,and then log the String value.
     * The log level of the log message is {@link #LOG_LEVEL_D LOG_LEVEL_D}.
     * @param log_tag a String value used for indicating the tag of the log message.
     * @param data a byte array used for indicating the content of the log message.
     */
    public void d(String log_tag, byte[] data)
    {
        // The level is checked before converting, so the bytes are not converted when the message
        // would be filtered out. The inner call checks the level again.
        if (LOG_LEVEL_D >= mLogLevel) {
            d(log_tag,ByteUtils.bytesToString(data));
        }
    }

    /**
     * Transfer the byte array of the variable data to the String value,and then log the String value.
     * The log level of the log message is {@link #LOG_LEVEL_I LOG_LEVEL_I}.
     * @param log_tag a String value used for indicating the tag of the log message.
     * @param data a byte array used for indicating the content of the log message.
     */
    public void i(String log_tag, byte[] data)
    {
        if (LOG_LEVEL_I >= mLogLevel) {
            i(log_tag,ByteUtils.bytesToString(data));
        }
    }

    /**
     * Transfer the byte array of the variable data to the String value,and then log the String value.
     * The log level of the log message is {@link #LOG_LEVEL_V LOG_LEVEL_V}.
     * @param log_tag a String value used for indicating the tag of the log message.
     * @param data a byte array used for indicating the content of the log message.
     */
    public void v(String log_tag, byte[] data)
    {
        if (LOG_LEVEL_V >= mLogLevel) {
            v(log_tag,ByteUtils.bytesToString(data));
        }
    }

    /**
     * Transfer the byte array of the variable data to the String value,and then log the String value.
     * The log level of the log message is {@link #LOG_LEVEL_W LOG_LEVEL_W}.
     * @param log_tag a String value used for indicating the tag of the log message.
     * @param data a byte array used for indicating the content of the log message.
     */
    public void w(String log_tag, byte[] data)
    {
        if (LOG_LEVEL_W >= mLogLevel) {
            w(log_tag,ByteUtils.bytesToString(data));
        }
    }

    /**
     * Transfer the byte array of the variable data to the String value,and then log the String value.
     * The log level of the log message is {@link #LOG_LEVEL_E LOG_LEVEL_E}.
     * @param log_tag a String value used for indicating the tag of the log message.
     * @param data a byte array used for indicating the content of the log message.
     */
    public void e(String log_tag, byte[] data)
    {
        if (LOG_LEVEL_E >= mLogLevel) {
            e(log_tag,ByteUtils.bytesToString(data));
        }
    }
    /**
     * Printing the Java exception information to the default printer(Android Logcat) for debugging..
     * The log level of the log message is {@link #LOG_LEVEL_E LOG_LEVEL_E}.
     * <p>Use "Lorvevel-Exception" as the tag of the log message.
     * @param e a variable used for indicating the exception information.
     */
    public void e(Exception e)
    {
        if (LOG_LEVEL_E >= mLogLevel) {
            StringWriter sw = new StringWriter();
            // The full stack trace, including causes, is logged as one E message.
            e.printStackTrace(new PrintWriter(sw));
            e("Lorvevel-Exception", sw.toString());
        }
    }

    /** The same for any Throwable (callers that caught one as such). */
    public void e(Throwable t)
    {
        if (LOG_LEVEL_E >= mLogLevel) {
            StringWriter sw = new StringWriter();
            t.printStackTrace(new PrintWriter(sw));
            e("Lorvevel-Exception", sw.toString());
        }
    }

    public static LorvevelLogger getInstance()
    {
        return gSingletonInstance;
    }

    /**
     * Printers are identified by getPrinterName(). A second printer with an existing name is
     * ignored and is not destroyed. Objects.equals lets two null names match.
     */
    public void addPrinter(IPrinter printer) {
        String name = printer.getPrinterName();
        synchronized (mFlowLock) {
            for (IPrinter p : mPrinterList) {
                if(Objects.equals(p.getPrinterName(), name)) {
                    Log.d(TAG,"addPrinter: "+name+" is existed");
                    return ;
                }
            }

            synchronized (mPrinterList) {
                // startThread runs before the first printer is added and clears the queue, so logs
                // left over from a previous run are discarded.
                if(mPrinterList.isEmpty()) {
                    startThread();
                }
                mPrinterList.add(printer);
            }
        }
    }

    public void clearLog() {
        mLogQueue.clear();
    }



    public void destroy() {
        synchronized (mFlowLock) {
            // Iterate over a copy, since printers are removed from the list inside the loop
            for (IPrinter p : new ArrayList<IPrinter>(mPrinterList)) {
                // Waits at most 11 sleeps of 10 ms (about 110 ms) per printer for PrintThread to
                // drain the queue. Whatever is still queued after that is dropped by clearLog
                // below.
                int count = 0;
                while(!mLogQueue.isEmpty()) {
                    SystemClock.sleep(10);
                    if (++count > 10) {
                        break;
                    }
                }
                synchronized (mPrinterList) {
                    p.destroy();
                    mPrinterList.remove(p);
                }
            }
        }
        clearLog();
        stopThread();
    }

    public void removePrinter(String printerName) {
        synchronized (mFlowLock) {
            // Only the first printer with a matching name is removed. The method returns right
            // after the list is modified, so iteration never continues over the changed list.
            for (IPrinter p : mPrinterList) {
                if(Objects.equals(p.getPrinterName(), printerName)) {
                    // Same bounded wait, about 110 ms, before destroying the printer. An
                    // interrupted sleep is logged, and the wait continues.
                    int count = 0;
                    while(!mLogQueue.isEmpty()) {
                        try {
                            Thread.sleep(10);
                        } catch (Exception e) {
                            e(e);
                        }
                        if(++count > 10) {
                            break;
                        }
                    }

                    synchronized (mPrinterList) {
                        p.destroy();
                        mPrinterList.remove(p);
                        Log.d(TAG,"removePrinter: "+printerName);

                        // Removing the last printer stops the thread; the next addPrinter starts a
                        // new one.
                        if(mPrinterList.isEmpty()) {
                            stopThread();
                        }
                    }
                    return ;
                }
            }

        }
    }

    public void setLogLevel(int logLevel) {
        mLogLevel = logLevel;
    }
    
    /**
     * Stops the previous thread through the flag and waits at most 1 s for it. If it is still
     * running after that, a second thread is started anyway. Exceptions here go straight to
     * Logcat, not to the printers.
     */
    public void startThread() {
        try {

            if (mPrintThread != null) {
                mIsRunning = false;
                mPrintThread.join(1000);
            }

            clearLog();
            mIsRunning = true;
            mPrintThread = new PrintThread();
            mPrintThread.start();

        } catch (Exception e) {
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            Log.e("Lorvevel-Exception", sw.toString());
        }
    }

    public void stopThread() {
        // Only clears the flag and does not wait for the thread to finish.
        mIsRunning = false;
    }

    public void switchTextLogFormat(boolean isNewFormat)
    {
        mIsNewFormat =isNewFormat;
    }

    /**
     * Single consumer of the queue. While the queue is empty it polls every 1 ms. It holds the
     * mPrinterList monitor while printing each log, so every IPrinter.print runs under that lock,
     * and a slow printer delays addPrinter and removePrinter.
     */
    public class PrintThread extends  Thread {
        @Override
        public void run() {
            while(mIsRunning && mPrintThread == this) {
                if(mLogQueue.isEmpty()) {
                    try {
                        Thread.sleep(1);
                    } catch (Exception e) {
                        // An interrupted sleep is logged through e(e), which queues it for these
                        // same printers.
                        e(e);
                    }
                    continue;
                }
                // mIsRunning is re-checked before each log, so stopThread takes effect between
                // logs and leaves the rest in the queue.
                while(mIsRunning&&mPrintThread == this&&!mLogQueue.isEmpty()) {
                    LogInfo log = mLogQueue.poll();
                    // The queue may be emptied by clearLog between the isEmpty check and poll, so
                    // poll can return null.
                    if(log==null) {
                        continue;
                    }
                    synchronized (mPrinterList) {
                        for (IPrinter p : mPrinterList) {
                            p.print(log);
                        }
                    }
                }
            }

        }
    }

}
