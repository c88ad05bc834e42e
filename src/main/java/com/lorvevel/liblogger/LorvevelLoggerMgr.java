/*
 * Keeps one LorvevelLogger per address string, held in a map that is locked on itself during every
 * lookup and change. The getLogger overload that takes a printer creates the address's logger on
 * first use, stores it and attaches the printer. The plain getLogger only reads the map and falls
 * back to the shared default instance, which is never stored, so destroy and removeLogger never
 * touch it.
 */
package com.lorvevel.liblogger;

import com.lorvevel.liblogger.printer.IPrinter;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 
 * The LorvevelLoggerMgr includes a singleton object that records and provides all printer-controlled loggers<br>
 * in this project.<br>
 */
public class LorvevelLoggerMgr
{
    /**
	 * The static final string variable which indicates the tag of this class.
	 */
    final static String TAG = "LorvevelLoggerMgr";

    private static LorvevelLoggerMgr gSingletonInstance = new LorvevelLoggerMgr();

    /**
     * Only getLogger(addr, printer) adds entries, so every value here is a logger created for that
     * address.
     */
    HashMap<String, LorvevelLogger> mBdaLoggerMap = new HashMap<String, LorvevelLogger>();

    public LorvevelLogger getLogger(String addr, IPrinter printer) {
        LorvevelLogger logger;
        synchronized (mBdaLoggerMap)
        {
            if (mBdaLoggerMap.containsKey(addr))
            {
                logger = mBdaLoggerMap.get(addr);
            } else {
                logger = new LorvevelLogger();
                mBdaLoggerMap.put(addr, logger);
            }
        }

        // Called outside the map lock. addPrinter ignores a printer whose name matches one already
        // attached, so repeated calls with the same printer name do not duplicate output; the
        // first printer attached also starts the logger's print thread.
        logger.addPrinter(printer);
        return logger;
    }

    public LorvevelLogger getLogger(String addr) {
        LorvevelLogger logger;
        synchronized (mBdaLoggerMap)
        {
            if (mBdaLoggerMap.containsKey(addr))
            {
                logger = mBdaLoggerMap.get(addr);
            } else {
                // The default instance starts with no printers, so until one is added its queue
                // calls drop entries and only Logcat output remains.
                logger = LorvevelLogger.getInstance();
            }
        }

        return logger;
    }

    private LorvevelLoggerMgr()
    {
    }
    /**
     * Get the object of this class.
     */
    public static LorvevelLoggerMgr getInstance()
    {
        return gSingletonInstance;
    }

    public void destroy() {
        synchronized (mBdaLoggerMap)
        {
            Iterator<LorvevelLogger> iter = mBdaLoggerMap.values().iterator();

            while (iter.hasNext()) {
                LorvevelLogger logger = iter.next();
                // Each logger's destroy may sleep about 110 ms per printer while waiting for its
                // queue to drain, and the map lock is held throughout, so concurrent getLogger
                // calls block until it finishes.
                logger.destroy();
            }
            mBdaLoggerMap.clear();
        }

    }

    public void removeLogger(String deviceId) {
        synchronized (mBdaLoggerMap)
        {
            if(mBdaLoggerMap.containsKey(deviceId))
            {
                LorvevelLogger logger = mBdaLoggerMap.get(deviceId);
                // An unknown deviceId is ignored.
                logger.destroy();
                mBdaLoggerMap.remove(deviceId);
            }
        }
    }
}
