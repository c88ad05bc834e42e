/*
 * Passes each text log entry to a caller-supplied callback as "tag:text" plus a newline and drops
 * every other entry type. The init methods and destroy do nothing, so the printer is ready once
 * constructed.
 */
package com.lorvevel.liblogger.printer;

import com.lorvevel.liblogger.LogInfo;

import java.util.HashMap;

public class CallbackPrinter implements IPrinter
{
    static final String TAG = "CallbackPrinter";

    private ILogCallback mLogCallback;

    public CallbackPrinter(ILogCallback callback)
    {
        mLogCallback = callback;
    }

    @Override
    public void destroy() {

    }

    @Override
    public String getPrinterName() {
        // The name is fixed, so a logger accepts only one CallbackPrinter; addPrinter rejects a
        // second one as existing.
        return "CallbackPrinter";
    }

    @Override
    public boolean init(String name, HashMap<String, String> param) {
        return true;
    }

    @Override
    public boolean init(HashMap<String, String> param) {
        return true;
    }


    @Override
    public void print(LogInfo info) {
        // The target printer name is not checked, so text entries meant for any target reach the
        // callback, on the print thread while the logger holds its printer-list lock.
        switch(info.getLogType()) {
            case TEXT:
                mLogCallback.outputLog(info.getTag()+":"+info.getText()+"\n");
                break;
            default:
                break;
        }
    }

    public  interface ILogCallback {
        void outputLog(String text);
    }
}
