/*
 * Writes log entries to a text file in a documents folder. On Android Q and newer it creates a
 * MediaStore entry and writes through the content resolver; on older versions it opens a
 * FileOutputStream in append mode. init must succeed before print or the logToFile methods are
 * used, since it chooses the folder and file name and opens the stream. The chosen file name also
 * becomes the printer name that print compares against each entry's target.
 */
package com.lorvevel.liblogger.printer;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.lorvevel.liblogger.LogInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Objects;

public class FilePrinter implements IPrinter
{
    static final String TAG = "FilePrinter";

    private Context mCtx;

    String mFolderPath;
    File mFile;
    FileOutputStream mFos;
    String mFileName;
    /**
     * True when init generated the file name; print then accepts entries regardless of their
     * target.
     */
    boolean mIsDefaultLog;

    /**
     * Opened only on Q and newer; mFos is used on older versions, and each write picks one by the
     * same SDK test as init.
     */
    private OutputStream outputStream;

    public FilePrinter(Context ctx)
    {
        mCtx = ctx;
    }

    @Override
    public void destroy() {
        try {
            if(mFos!=null) {
                mFos.close();
            }
            if(outputStream!=null) {
                outputStream.close();
            }

        } catch (Exception e) {
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            Log.e("Lorvevel-Exception", sw.toString());
        }
    }

    @Override
    public String getPrinterName() {
        // Null until init succeeds, so two uninitialized FilePrinters share the name null and
        // addPrinter would reject the second.
        return mFileName;
    }

    @Override
    public boolean init(String name, HashMap<String, String> param) {
        // A non-null name replaces the default folder computed in init(param).
        mFolderPath = name;
        return init(param);
    }

    @Override
    public boolean init(HashMap<String, String> param) {
        boolean result = false;
        String fileName;

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q)
        {
            // On Q and newer this is a relative path handed to MediaStore, such as
            // "Documents/Lorvevel/Log/"; older versions use an absolute path under the public
            // documents directory.
            if (mFolderPath == null) {
                mFolderPath = Environment.DIRECTORY_DOCUMENTS + File.separator + "Lorvevel"+ File.separator +"Log"+ File.separator;
            }
        }
        else
        {
            if (mFolderPath == null) {
                mFolderPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)+ File.separator + "Lorvevel"+ File.separator +"Log"+ File.separator;
            }
        }

        if(param.get("folder_name")!=null) {
            String forder_name = param.get("folder_name");
            // Appended with no separator, so it relies on the folder path ending in one, as the
            // default paths do.
            mFolderPath+=forder_name;
        }

        if(param.get("file_name")!=null) {
            fileName = param.get("file_name");
            mIsDefaultLog = false;
        } else {
            mIsDefaultLog = true;
            // The file name becomes device_name (or "LorvevelLog") followed by the init time as
            // "_yyyyMMdd_HHmmss" and then ".txt". Two inits in the same second produce the same
            // name.
            String mDateFormat = "_yyyyMMdd_HHmmss";
            SimpleDateFormat df = new SimpleDateFormat(mDateFormat);
            String date = df.format(Calendar.getInstance().getTime());
            if(param.get("device_name")!=null) {
                fileName = param.get("device_name")+date+".txt";
            } else {
                fileName = "LorvevelLog"+date+".txt";
            }
        }

        try
        {
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q)
            {
                ContentResolver resolver = mCtx.getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.DownloadColumns.DISPLAY_NAME, fileName);
                contentValues.put(MediaStore.DownloadColumns.RELATIVE_PATH,mFolderPath);
                Uri fileUri = resolver.insert(MediaStore.Files.getContentUri("external"),
                        contentValues);

                // Writes go to the stream opened on the new MediaStore entry's Uri rather than to
                // a File.
                outputStream = resolver.openOutputStream(fileUri);
            }
            else
            {
                File mPath = new File(mFolderPath);
                if(!mPath.exists()) {
                    mPath.mkdirs();
                }
                mFile = new File(mFolderPath,fileName);
                if(!mFile.exists()) {
                    mFile.createNewFile();
                }
                // Append mode with create-if-missing means a repeated init with the same file_name
                // keeps adding to the existing file.
                mFos = new FileOutputStream(mFile,true);
            }

            // Set only after the stream opens; on an exception result stays false and the printer
            // name keeps its earlier value.
            mFileName = fileName;
            result = true;
        } catch (Exception e) {
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            Log.e("Lorvevel-Exception", sw.toString());
        }

        return result;
    }

    public void logToFile(byte[] content)
    {
        try
        {
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q)
            {
                // Write failures are logged to Logcat and swallowed, so that entry is lost while
                // later writes are still tried.
                outputStream.write(content);
            }
            else
            {
                mFos.write(content);
            }
        }
        catch (Exception e)
        {
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            Log.e("Lorvevel-Exception", sw.toString());
        }
    }

    public void logToFile(String content)
    {
        try
        {
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q)
            {
                // getBytes uses the platform default charset, which is UTF-8 on Android.
                outputStream.write(content.getBytes());
            }
            else
            {
                mFos.write(content.getBytes());
            }
        } catch (Exception e) {
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            Log.e("Lorvevel-Exception", sw.toString());
        }
    }

    @Override
    public void print(LogInfo info) {

        // A printer opened with file_name takes only entries whose target printer name equals that
        // file name, which is how raw(targetPrinter, ...) routes output to one file.
        if(!mIsDefaultLog&&!Objects.equals(info.getTargetPrinterName(), mFileName)) {
            return ;
        }
        switch(info.getLogType()) {
            case TEXT:
                // Each text line reads "<yyyyMMdd_HH:mm:ss.SSS>--tag:text" plus a newline, with
                // the time taken from the entry's timestamp, not from the write time.
                String mDateFormat = "yyyyMMdd_HH:mm:ss.SSS";
                SimpleDateFormat df = new SimpleDateFormat(mDateFormat);
                String date = df.format(info.getTimeStamp());
                logToFile(date+"--"+info.getTag()+":"+info.getText()+"\n");
                break;
            case BINARY:
                // Raw bytes are written with no timestamp or newline added.
                logToFile(info.getRaw());
                break;
            case STRUCTED_LOG:
                String mLogFormat = "time = ";
                SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss.SSS");
                String time = sfd.format(info.getTimeStamp());
                mLogFormat = mLogFormat + time + ", level = " + info.getLogLevelText();

                // An empty tag is left out, giving "time = T, level = L, text" instead of "time =
                // T, level = L, tag = G, text".
                if (info.getTag().length() > 0)
                    mLogFormat = mLogFormat + ", tag = " + info.getTag();

                mLogFormat = mLogFormat + ", " + info.getText() + "\n";
                logToFile(mLogFormat);
                break;
            default:
                break;
        }
    }

}
