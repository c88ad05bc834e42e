package com.lorvevel.liblogger.printer;

import com.lorvevel.liblogger.LogInfo;

import java.util.HashMap;

/**
 * A log output of LorvevelLogger. Printers are told apart by getPrinterName(); print runs on the
 * logger's print thread.
 */
public interface IPrinter {

    void destroy();

    String getPrinterName();

    boolean init(String name, HashMap<String, String> param);

    boolean init(HashMap<String, String> param);

    void print(LogInfo info);
}
