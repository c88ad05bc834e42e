/*
 * Holds process-wide shared objects, a debug log helper, and the step that wraps recorded PCM
 * audio into a playable file. convertPcmToMp3 checks the PCM file and writes a 44-byte header that
 * wavHeader builds from the fixed recording format and the PCM size. It then copies the PCM bytes
 * after that header, and putAscii and putLe fill the header's bytes.
 */
package global;

import android.util.Log;

import com.bumptech.glide.SignedInUser;
import com.bumptech.glide.manager.s_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 描述: 全局共享的对象和录音文件转换（global.AppGlobals 指向这里）
 */
public final class AppGlobals {

    /** 录音参数：16kHz、单声道、16 位 */
    public static final int SAMPLE_RATE = 16000;
    public static final int CHANNELS = 1;
    public static final int BITS = 16;

    /** 耳机 App 的登录用户（登录状态、token、用户信息），三个名字是同一个对象 */
    public static final SignedInUser userSession = new SignedInUser();
    public static final SignedInUser userStore = userSession;
    public static final SignedInUser loginState = userSession;

    /** AI 模块的登录用户和使用统计 */
    public static final s_2 session = account.UserSessionHolder.instance;

    private AppGlobals() {
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * 把录音的 PCM 转成可播放的文件。手机上没有 MP3 编码器，这里写成带 RIFF/WAVE 头的 PCM，
     * 播放器按内容识别格式，所以文件名仍沿用调用方给的 .mp3。PCM 不存在、为空或写失败时返回 false。
     */
    public static boolean convertPcmToMp3(String pcmPath, String outPath) {
        File pcm = new File(pcmPath);
        if (!pcm.isFile() || pcm.length() == 0) {
            return false;
        }
        // The header can be written first because its size fields need only the PCM length, which
        // is known before copying.
        long dataLen = pcm.length();
        try (InputStream in = new FileInputStream(pcm); OutputStream out = new FileOutputStream(outPath)) {
            out.write(wavHeader(dataLen));
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at end of file, and the loop copies in chunks of up to 8192 bytes.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            Log.e("AppGlobals", "convertPcmToMp3 failed: " + e.getMessage());
            return false;
        }
    }

    private static byte[] wavHeader(long dataLen) {
        // With 16000 Hz, one channel and 16 bits, this is 16000 x 1 x 16 / 8 = 32000 bytes per
        // second.
        int byteRate = SAMPLE_RATE * CHANNELS * BITS / 8;
        byte[] h = new byte[44];
        putAscii(h, 0, "RIFF");
        // The RIFF size counts everything after this field: 36 header bytes plus the data. So
        // 32000 bytes of PCM (one second) give 32036.
        putLe(h, 4, (int) (dataLen + 36), 4);
        putAscii(h, 8, "WAVE");
        putAscii(h, 12, "fmt ");
        // A format chunk of 16 bytes with format code 1 (uncompressed PCM).
        putLe(h, 16, 16, 4);
        putLe(h, 20, 1, 2);
        putLe(h, 22, CHANNELS, 2);
        putLe(h, 24, SAMPLE_RATE, 4);
        putLe(h, 28, byteRate, 4);
        // Block align is the bytes per sample frame: 1 x 16 / 8 = 2.
        putLe(h, 32, CHANNELS * BITS / 8, 2);
        putLe(h, 34, BITS, 2);
        putAscii(h, 36, "data");
        putLe(h, 40, (int) dataLen, 4);
        return h;
    }

    private static void putAscii(byte[] b, int off, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[off + i] = (byte) s.charAt(i);
        }
    }

    private static void putLe(byte[] b, int off, int v, int n) {
        for (int i = 0; i < n; i++) {
            // Writes little-endian, so byte i takes bits 8i to 8i+7. For example, putLe(h, 24,
            // 16000, 4) writes 0x80, 0x3E, 0x00, 0x00.
            b[off + i] = (byte) (v >> (8 * i));
        }
    }
}
