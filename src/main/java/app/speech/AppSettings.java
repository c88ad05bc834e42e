package app.speech;

import android.os.LocaleList;

import app.audio.RecordConfig;
import app.detector.TaggedTask;
import com.selviro.ai.data.DeviceInfo;
import com.selviro.ai.data.SimpleLocation;

import java.util.HashMap;
import java.util.Locale;

/**
 * In-memory app settings. Among the methods here, only setServerType also writes to preferences.
 */
public final class AppSettings {
    public boolean micEnabled;
    public boolean recordingEnabled;
    public int serverType;
    public boolean subtitleEnabled;
    public boolean translationEnabled;
    public boolean ttsEnabled;
    public int localeMode;
    public boolean playbackEnabled;
    public String sessionToken;
    public String refreshToken;
    public String deviceId;
    public boolean followSystemLocale;
    public boolean isOverseasServer;
    public final HashMap sessionCache;
    public final HashMap resultCache;
    public final HashMap pendingRequests;
    public boolean networkEnabled;
    public boolean syncEnabled;
    public boolean autoSave;
    public int retryCount;
    public boolean offlineMode;
    public boolean pendingSync;
    public boolean notificationsEnabled;
    public String language;
    public boolean vibrationEnabled;
    public boolean firstLaunch;
    public final SimpleLocation location;
    public String displayName;
    public String userId;
    public String nickname;
    public String shareUrlTemplate;
    public boolean highContrast;
    /**
     * Defaults to true at declaration. Booleans the constructor does not set start false.
     */
    public boolean autoPlay = true;

    /**
     * The type is stored and persisted before the locale check, so it is saved even when
     * followSystemLocale is off.
     */
    public final void setServerType(int type) {
        this.serverType = type;
        TaggedTask.getInstance().putIntPref(type, "server_type");
        // When the system locale is not followed, isOverseasServer keeps its previous value.
        if (!this.followSystemLocale) {
            return;
        }

        String defaultPath = RecordConfig.recordDirectory;
        if (type == 0) {
            // Only the first system locale is consulted, and only its language code is compared,
            // so region variants give the same result.
            Locale systemLocale = LocaleList.getDefault().get(0);
            String sysLang = systemLocale.getLanguage();
            String zhLang = Locale.SIMPLIFIED_CHINESE.getLanguage();
            this.isOverseasServer = !zhLang.equals(sysLang);
        } else if (type == RecordConfig.stateFirst) {
            this.isOverseasServer = false;
        } else if (type == RecordConfig.stateSecond) {
            this.isOverseasServer = true;
        }
    }
    public boolean recordAutoSave;
    /** Backend choice: GPT (Azure) chat, drawing and transcription instead of Spark. */
    public boolean useGpt;
    /** Free talk and translations run through the remote (oversea) models. */
    public boolean useRemote;
    /** Record summaries are made by Azure GPT instead of the iFly summary service. */
    public boolean useAzure;
    /** The alternate recorded-file transcription and voice translation models. */
    public boolean useAltModel;
    /** Key set of the speech services (see Key) for transcription and the voice assistant. */
    public int keyType;
    public int assistantType;
    /** State of the record list screen's selection mode. */
    public int recordState;
    /** Listening needs a connected earphone. */
    public boolean earphoneRequired;
    public boolean darkMode;
    /** The words that wake the voice assistant. */
    public String wakeWord = "小象小象";
    /** WeChat open platform app of the sign-in and payment. */
    public String wxAppId = "";
    public String wxAppSecret = "";
    /** Listening needs the sound to go to the earphone. */
    public boolean useBluetooth;
    /** The earbud the AI features are used with: its name, brand id and product id. */
    public String deviceName;
    public int bid;
    public int pid;
    public final DeviceInfo device = new DeviceInfo();

    /**
     * Fields not set here keep Java defaults: false, 0 or null.
     */
    public AppSettings() {
        this.displayName = "小象小象";
        this.nickname = "小象小象";
        this.ttsEnabled = true;
        this.playbackEnabled = true;
        this.sessionCache = new HashMap();
        this.resultCache = new HashMap();
        this.pendingRequests = new HashMap();
        this.autoSave = true;
        this.notificationsEnabled = true;
        this.location = new SimpleLocation();
        this.vibrationEnabled = true;
        // The four %s slots are filled in order: user id, time, sign and language.
        this.shareUrlTemplate = "https://ai.app.example/h6/#/?channel=original&userId=%s&time=%s&sign=%s&lang=%s";
        this.highContrast = true;
    }
}
