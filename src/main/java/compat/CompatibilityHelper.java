/*
 * Gathers unrelated helpers behind several interfaces, and the type field picks the instance
 * behavior. Type 19 selects the QTIL action family for gesture queries, and any other type selects
 * the gesture family. The static helpers stand alone and need no instance: range checks, character
 * search, Cache-Control parsing, image loading, stored repeat settings and strategy selection.
 * Codec queries go straight to the platform MediaCodecList, and the metric getters return fixed
 * numbers. The VPN permission methods treat only BIND_VPN_SERVICE specially.
 */
package compat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.net.VpnService;

import home.AIHomeListener;

import com.luck.picture.lib.photoview.PhotoView;
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.gestures.ActionDefault;
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.gestures.GestureDefault;
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.gestures.QTILActions;
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.gestures.QTILGestures;

import http.CacheControl;
import http.Headers;

import environment.EnvironmentCallback;

import org.json.JSONObject;

import app.ai.callback.Logger;
import app.ai.callback.PermissionArrayHelper;
import app.support.model.IndexStrategy;
import app.support.model.OneStrategy;
import app.support.model.SelectionStrategy;
import app.support.model.ZeroStrategy;

import codec.CodecInfoProvider;

import format.NumberFormatter;

import logging.LogUtils;

import httputil.HeaderUtils;

import util.AppUtils;

import anc.AncManager;

import playback.RepeatSetting;

import gestures.GestureAction;
import gestures.GestureProvider;

import text.StringUtils;

public class CompatibilityHelper implements CodecInfoProvider, AIHomeListener, EnvironmentCallback, NumberFormatter, GestureProvider {
    /**
     * Set once by the chosen constructor: 1 by default, 19, 20 or 21 by the typed ones, or any
     * value passed directly.
     */
    public int type;

    public CompatibilityHelper(int type) {
        this.type = type;
    }

    public CompatibilityHelper() {
        this.type = 1;
    }

    /**
     * The argument only selects type 20 and is not stored.
     */
    public CompatibilityHelper(LogUtils logUtils) {
        this.type = 20;
    }

    public CompatibilityHelper(CompatToken token) {
        this.type = 21;
    }

    /**
     * Any argument whose static type is not LogUtils or CompatToken lands here and selects type
     * 19, the action family.
     */
    public CompatibilityHelper(Object owner) {
        this.type = 19;
    }

    /**
     * Accepts the range fromIndex to toIndex (end exclusive) within size. Bounds are checked
     * before order: (-1, 2, 5) throws IndexOutOfBoundsException, while (4, 2, 5) throws
     * IllegalArgumentException.
     */
    public static void checkFromToIndex(int fromIndex, int toIndex, int size) {
        if (fromIndex < 0 || toIndex > size) {
            throw new IndexOutOfBoundsException(LogUtils.buildMessage("fromIndex: ", fromIndex, ", toIndex: ", toIndex, ", size: ").append(size)
                    .toString());
        }
        if (fromIndex > toIndex) {
            throw new IllegalArgumentException("fromIndex: " + fromIndex + " > toIndex: " + toIndex);
        }
    }

    /**
     * Valid indexes run from 0 to size - 1, so a size of 0 rejects every index.
     */
    public static void checkIndex(int index, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
        }
    }

    /**
     * Unlike checkIndex, the offset may equal size, the position just past the last element.
     */
    public static void checkOffset(int offset, int size) {
        if (offset < 0 || offset > size) {
            throw new IndexOutOfBoundsException("index: " + offset + ", size: " + size);
        }
    }

    // Returns the first index at or after startIndex whose character is one of chars, or the input length.
    public static int indexOfAny(int startIndex, String input, String chars) {
        int length = input.length();
        for (int index = startIndex; index < length; index++) {
            // A character matches when it occurs anywhere in chars. For example, indexOfAny(0,
            // "max-age=5", "=,;") returns 7.
            if (StringUtils.indexOf(chars, input.charAt(index), 0, false, 2) >= 0) {
                return index;
            }
        }
        // Returning the length rather than -1 lets callers use the result directly as a substring
        // end.
        return input.length();
    }

    public static void loadImage(Context context, PhotoView photoView, String url, int width, int height) {
        // Nothing loads when AppUtils rejects the context. Otherwise Glide loads url at the width
        // by height override into photoView.
        if (AppUtils.isValidContext(context)) {
            com.bumptech.glide.Glide.with(context).load(url).override(width, height).into(photoView);
        }
    }

    public static RepeatSetting loadRepeatConfig() {
        AncManager ancManager = AncManager.INSTANCE;
        // The stored JSON is read through the second delegated property of AncManager.
        String json = AncManager.repeatConfigDelegate.getValue(ancManager, AncManager.delegatedProperties[1]);
        // This default of repeat mode 100 with looping on is returned when the JSON is null, empty
        // or fails to parse.
        RepeatSetting config = new RepeatSetting(100, true);
        boolean empty = true;
        if (json != null && json.length() != 0) {
            empty = false;
        }
        if (!empty) {
            try {
                JSONObject jSONObject = new JSONObject(json);
                // Missing keys or wrong types make JSONObject throw, which is caught below.
                // {"repeatMode":2,"isLoop":false} gives RepeatSetting(2, false).
                config = new RepeatSetting(jSONObject.getInt("repeatMode"), jSONObject.getBoolean("isLoop"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return config;
    }

    // Reads the Cache-Control and Pragma headers; the raw header value is kept only when a single Cache-Control header is present.
    public static CacheControl parseCacheControl(Headers headers) {
        // namesAndValues alternates names and values, so the header count is half its length.
        int size = headers.namesAndValues.length / 2;
        boolean canUseHeaderValue = true;
        String headerValue = null;
        boolean noCache = false;
        boolean noStore = false;
        // -1 marks a numeric directive that was never seen.
        int maxAgeSeconds = -1;
        int sMaxAgeSeconds = -1;
        boolean isPrivate = false;
        boolean isPublic = false;
        boolean mustRevalidate = false;
        int maxStaleSeconds = -1;
        int minFreshSeconds = -1;
        boolean onlyIfCached = false;
        boolean noTransform = false;
        boolean immutable = false;
        for (int i = 0; i < size; i++) {
            String name = headers.name(i);
            String value = headers.value(i);
            if (StringUtils.equalsIgnoreCase(name, "Cache-Control")) {
                if (headerValue == null) {
                    headerValue = value;
                } else {
                    // A second Cache-Control header keeps being parsed, but the raw value can no
                    // longer stand for all directives.
                    canUseHeaderValue = false;
                }
            } else {
                if (!StringUtils.equalsIgnoreCase(name, "Pragma")) {
                    continue;
                }
                canUseHeaderValue = false;
            }
            // Walks one header value directive by directive. For "max-age=60, private", max-age
            // gets parameter "60" and pos stops at the comma (index 10). The comma then yields an
            // empty directive that matches nothing, and the final token "private" sets isPrivate.
            int pos = 0;
            while (pos < value.length()) {
                // A directive name ends at '=', ',' or ';', or at the end of the value.
                int tokenEnd = indexOfAny(pos, value, "=,;");
                String directive = StringUtils.trim(value.substring(pos, tokenEnd)).toString();
                String parameter;
                // Only '=' introduces a parameter, and ',' or ';' ends the directive without one.
                if (tokenEnd != value.length() && value.charAt(tokenEnd) != ',' && value.charAt(tokenEnd) != ';') {
                    tokenEnd++;
                    byte[] emptyBytes = HeaderUtils.EMPTY_BYTES;
                    int length = value.length();
                    // Skip spaces and tabs after '='.
                    while (true) {
                        if (tokenEnd >= length) {
                            tokenEnd = value.length();
                            break;
                        }
                        char charAt = value.charAt(tokenEnd);
                        if (charAt != ' ' && charAt != '\t') {
                            break;
                        }
                        tokenEnd++;
                    }
                    // A quoted parameter runs to the next quote character, untrimmed, and scanning
                    // resumes just after that quote.
                    if (tokenEnd < value.length() && value.charAt(tokenEnd) == '"') {
                        tokenEnd++;
                        int closingQuote = StringUtils.indexOf(value, '"', tokenEnd, false, 4);
                        parameter = value.substring(tokenEnd, closingQuote);
                        pos = closingQuote + 1;
                    } else {
                        // An unquoted parameter ends at the next ',' or ';' and is trimmed.
                        pos = indexOfAny(tokenEnd, value, ",;");
                        parameter = StringUtils.trim(value.substring(tokenEnd, pos)).toString();
                    }
                } else {
                    // Steps past the separator, or past the end when the name ran to the end, so
                    // the loop always advances.
                    tokenEnd++;
                    pos = tokenEnd;
                    parameter = null;
                }
                if (StringUtils.equalsIgnoreCase("no-cache", directive)) {
                    noCache = true;
                } else if (StringUtils.equalsIgnoreCase("no-store", directive)) {
                    noStore = true;
                } else if (StringUtils.equalsIgnoreCase("max-age", directive)) {
                    maxAgeSeconds = HeaderUtils.parseSeconds(-1, parameter);
                } else if (StringUtils.equalsIgnoreCase("s-maxage", directive)) {
                    sMaxAgeSeconds = HeaderUtils.parseSeconds(-1, parameter);
                } else if (StringUtils.equalsIgnoreCase("private", directive)) {
                    isPrivate = true;
                } else if (StringUtils.equalsIgnoreCase("public", directive)) {
                    isPublic = true;
                } else if (StringUtils.equalsIgnoreCase("must-revalidate", directive)) {
                    mustRevalidate = true;
                } else if (StringUtils.equalsIgnoreCase("max-stale", directive)) {
                    // max-stale hands parseSeconds Integer.MAX_VALUE where the other numeric
                    // directives hand it -1.
                    maxStaleSeconds = HeaderUtils.parseSeconds(Integer.MAX_VALUE, parameter);
                } else if (StringUtils.equalsIgnoreCase("min-fresh", directive)) {
                    minFreshSeconds = HeaderUtils.parseSeconds(-1, parameter);
                } else if (StringUtils.equalsIgnoreCase("only-if-cached", directive)) {
                    onlyIfCached = true;
                } else if (StringUtils.equalsIgnoreCase("no-transform", directive)) {
                    noTransform = true;
                } else if (StringUtils.equalsIgnoreCase("immutable", directive)) {
                    immutable = true;
                }
            }
        }
        String resultHeaderValue = canUseHeaderValue ? headerValue : null;
        return new CacheControl(noCache, noStore, maxAgeSeconds, sMaxAgeSeconds, isPrivate, isPublic, mustRevalidate,
                maxStaleSeconds, minFreshSeconds, onlyIfCached, noTransform, immutable, resultHeaderValue);
    }

    // 0 and 1 map to shared strategies, any other index gets its own.
    public static SelectionStrategy selectStrategy(int index) {
        SelectionStrategy strategy = ZeroStrategy.INSTANCE;
        if (index != 0) {
            strategy = OneStrategy.INSTANCE;
            if (index != 1) {
                // Each call with an index above 1, or below 0, builds a new strategy instance.
                strategy = new IndexStrategy(index);
            }
        }
        return strategy;
    }

    @Override
    public final GestureAction[] getActionValues() {
        switch (this.type) {
            case 19:
                return QTILActions.values();
            default:
                return QTILGestures.values();
        }
    }

    @Override
    public final int getCodecCount() {
        // Codec queries ignore type and read the platform's codec list, whose valid indexes run
        // from 0 to this count minus one.
        return MediaCodecList.getCodecCount();
    }

    @Override
    public final MediaCodecInfo getCodecInfo(int index) {
        return MediaCodecList.getCodecInfoAt(index);
    }

    @Override
    public final int getMaximumBitOffset() {
        // The bit and byte offset limits follow the same type split as getActionValues.
        switch (this.type) {
            case 19:
                return QTILActions.getMaximumBitOffset();
            default:
                return QTILGestures.getMaximumBitOffset();
        }
    }

    @Override
    public final int getMaximumByteOffset() {
        switch (this.type) {
            case 19:
                return QTILActions.getMaximumByteOffset();
            default:
                return QTILGestures.getMaximumByteOffset();
        }
    }

    @Override
    public final int getMetric32() {
        // Each getMetric method returns the number in its own name, whatever the type.
        return 32;
    }

    @Override
    public final int getMetric17() {
        return 17;
    }

    @Override
    public final int getMetric25() {
        return 25;
    }

    @Override
    public final int getMetric29() {
        return 29;
    }

    @Override
    public final int getMetric14() {
        return 14;
    }

    @Override
    public final int getMetric21() {
        return 21;
    }

    @Override
    public final int getMetric20() {
        return 20;
    }

    @Override
    public final int getMetric31() {
        return 31;
    }

    @Override
    public final int getMetric36() {
        return 36;
    }

    @Override
    public final int getMetric10() {
        return 10;
    }

    @Override
    public final int getMetric9() {
        return 9;
    }

    @Override
    public final int getMetric47() {
        return 47;
    }

    @Override
    public final int getMetric19() {
        return 19;
    }

    @Override
    public final int getMetric40() {
        return 40;
    }

    @Override
    public final int getMetric41() {
        return 41;
    }

    @Override
    public final int getMetric22() {
        return 22;
    }

    @Override
    public final int getMetric26() {
        return 26;
    }

    @Override
    public final int getMetric12() {
        return 12;
    }

    @Override
    public final int getMetric42() {
        return 42;
    }

    @Override
    public final int getMetric39() {
        return 39;
    }

    @Override
    public final int getMetric13() {
        return 13;
    }

    @Override
    public final int getMetric49() {
        return 49;
    }

    @Override
    public final int getMetric24() {
        return 24;
    }

    @Override
    public final int getMetric6() {
        return 6;
    }

    @Override
    public final int getMetric23() {
        return 23;
    }

    @Override
    public final int getMetric46() {
        return 46;
    }

    @Override
    public final int getMetric7() {
        return 7;
    }

    @Override
    public final int getMetric45() {
        return 45;
    }

    @Override
    public final int getMetric30() {
        return 30;
    }

    @Override
    public final int getMetric64() {
        return 64;
    }

    @Override
    public final int getMetric27() {
        return 27;
    }

    @Override
    public final int getMetric11() {
        return 11;
    }

    @Override
    public final int getMetric48() {
        return 48;
    }

    @Override
    public final int getMetric34() {
        return 34;
    }

    @Override
    public final int getMetric50() {
        return 50;
    }

    @Override
    public final int getMetric37() {
        return 37;
    }

    @Override
    public final int getMetric28() {
        return 28;
    }

    @Override
    public final int getMetric8() {
        return 8;
    }

    @Override
    public final int getMetric38() {
        return 38;
    }

    @Override
    public final int getMetric51() {
        return 51;
    }

    @Override
    public final int getMetric44() {
        return 44;
    }

    @Override
    public final int getMetric16() {
        return 16;
    }

    @Override
    public final int getMetric43() {
        return 43;
    }

    @Override
    public final int getMetric18() {
        return 18;
    }

    @Override
    public final int getMetric65() {
        return 65;
    }

    @Override
    public final int getMetric35() {
        return 35;
    }

    @Override
    public final int getMetric15() {
        return 15;
    }

    @Override
    public final int getMetric33() {
        return 33;
    }

    @Override
    public final GestureAction createDefault(int byteOffset, int bitOffset) {
        switch (this.type) {
            case 19:
                return new ActionDefault(byteOffset, bitOffset);
            default:
                return new GestureDefault(byteOffset, bitOffset);
        }
    }

    @Override
    public String formatZeroPadded(int value) {
        // Any value below 10 gets a leading "0": 7 gives "07", 12 gives "12", and -3 gives "0-3".
        return (value < 10 ? new StringBuilder("0") : new StringBuilder("")).append(value).toString();
    }

    @Override
    public String formatTwoDigits(int value) {
        // Produces the same output as formatZeroPadded.
        return (value < 10 ? new StringBuilder("0") : new StringBuilder("")).append(value).toString();
    }

    // Values below 1000 are shifted up by 1000.
    @Override
    public String formatIndex(int index) {
        // Index 5 is passed on as 1005, while 1200 is passed unchanged.
        return android.support.v4.media.c_2.e("", index < 1000 ? index + 1000 : index);
    }

    @Override
    public final boolean isCodecSupported(String feature, MediaCodecInfo.CodecCapabilities codecCapabilities) {
        // Reports false for every feature and codec.
        return false;
    }

    @Override
    public final boolean isSecurePlaybackAvc(String feature, String mimeType, MediaCodecInfo.CodecCapabilities codecCapabilities) {
        // True only for the feature "secure-playback" paired with the MIME type "video/avc".
        return "secure-playback".equals(feature) && "video/avc".equals(mimeType);
    }

    @Override
    public final boolean secureDecodersListed() {
        return false;
    }

    public Intent prepareVpnIntent(Activity activity, String permission) {
        // For the VPN permission, returns the system VPN consent intent when PermissionArrayHelper
        // finds it usable, and the settings intent otherwise. Every other permission gets the
        // settings intent.
        if (PermissionArrayHelper.equalsPermission(permission, "android.permission.BIND_VPN_SERVICE")) {
            Intent prepare = VpnService.prepare(activity);
            return PermissionArrayHelper.isIntentAvailable(activity, prepare) ? prepare : Logger.getSettingsIntent(activity);
        }
        return Logger.getSettingsIntent(activity);
    }

    public boolean isPermissionGranted(Context context, String permission) {
        // Any permission other than BIND_VPN_SERVICE is reported as granted. The VPN permission
        // counts as granted once VpnService.prepare returns null, which the platform does after
        // the user has consented.
        return !PermissionArrayHelper.equalsPermission(permission, "android.permission.BIND_VPN_SERVICE") || VpnService.prepare(context) == null;
    }
}
