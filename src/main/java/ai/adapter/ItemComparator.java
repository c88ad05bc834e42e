/*
 * Supplies identity and content checks for many list types from one class. The kind given at
 * construction picks which element type both arguments are cast to and which fields decide a
 * match. areItemsTheSame asks whether two objects are the same entry, mostly by an id, sid, MAC,
 * phone code, language or pid. areContentsTheSame asks whether that entry still shows the same
 * data. The small same* helpers hold the shared comparisons but read kind again themselves, so
 * their result also depends on it.
 */
package ai.adapter;

import android.text.TextUtils;

import app.list.StringUtils;

import com.selviro.ai.data.AIChatListItem;
import com.selviro.ai.data.AudioRecordListItem;
import com.selviro.ai.data.AuthDeviceInfoListItem;
import com.selviro.ai.data.ChatListItem;
import com.selviro.ai.data.CountryCodeAndPhoneCode;
import com.selviro.ai.data.DeviceListItem;
import com.selviro.ai.data.LanguageListItem;
import com.selviro.ai.data.RecordPartListItem;
import com.selviro.ai.data.SimulInterpInfoListItem;
import com.selviro.ai.data.SimulInterpListItem;
import com.selviro.sanshui.data.response.MusicData;
import com.selviro.sanshui.data.response.ProductInfo;
import com.selviro.sanshui.data.response.QuestionData;
import com.selviro.sanshui.data.response.VideoData;

/**
 * Item and content comparisons for the list adapters; {@code kind} selects the list type.
 */
public final class ItemComparator extends StringUtils {
    /**
     * Fixed at construction and read by every comparison. Values 0 to 21 name specific element
     * types, and any other value is handled as MusicData. Callers must pass objects of the
     * matching type, or the casts throw ClassCastException.
     */
    public final int kind;
    
    public ItemComparator(final int i) {
        super();
        kind = i;
    }
    
    
    /**
     * Kind 0 always yields false. Every other kind matches when the messages are equal and both
     * items share the same playing flag. TextUtils.equals treats two null messages as equal.
     * Example: messages "hi" and "hi" with playing true and false give false.
     */
    public final boolean sameChatContent(final AIChatListItem aiChatListItem2, final AIChatListItem aiChatListItem0) {
        boolean bl = false;
        switch (kind) {
            case 0 -> {
                bl = false;
            }
            default -> {
                bl = (TextUtils.equals(aiChatListItem2.getMsg(), aiChatListItem0.getMsg()) && aiChatListItem2.isPlaying() == aiChatListItem0.isPlaying());
            }
        }
        return bl;
    }
    
    /**
     * Only kind 13 compares anything here: both connected flags must agree and the MACs must be
     * equal. Every other kind yields false. The first item's MAC must be non-null, since equals is
     * called on it.
     */
    public final boolean sameDeviceConnection(final com.selviro.sanshui.data.DeviceListItem deviceListItem2, final com.selviro.sanshui.data.DeviceListItem deviceListItem0) {
        boolean bl = false;
        switch (kind) {
            case 13 -> {
                bl = (deviceListItem2.isConnected() == deviceListItem0.isConnected() && deviceListItem2.getMac().equals(deviceListItem0.getMac()));
            }
        }
        return bl;
    }
    
    /**
     * Matches AI chat items by sid for any kind, because the switch has only a default branch. The
     * first item's sid must be non-null, as equals is called on it.
     */
    public final boolean sameSid(final AIChatListItem aiChatListItem0, final AIChatListItem aiChatListItem2) {
        boolean bl = false;
        switch (kind) {
            default -> {
                bl = aiChatListItem0.getSid().equals(aiChatListItem2.getSid());
            }
        }
        return bl;
    }
    
    /**
     * Matches chat items by id with equals for any kind; a null id on the first item throws
     * NullPointerException.
     */
    public final boolean sameChatId(final ChatListItem chatListItem2, final ChatListItem chatListItem0) {
        boolean bl = false;
        switch (kind) {
            default -> {
                bl = chatListItem2.getId().equals(chatListItem0.getId());
            }
        }
        return bl;
    }
    
    /**
     * Both branches run the same test, so kind does not affect the result. A null MAC on the first
     * item returns false rather than throwing, even when the second MAC is also null.
     */
    public final boolean sameDeviceMac(final com.selviro.sanshui.data.DeviceListItem deviceListItem2, final com.selviro.sanshui.data.DeviceListItem deviceListItem0) {
        boolean var2 = false;
        switch (kind) {
            case 13 -> {
                if (deviceListItem2.getMac() != null) {
                    var2 = deviceListItem2.getMac().equals(deviceListItem0.getMac());
                }
            }
            default -> {
                if (deviceListItem2.getMac() != null) {
                    var2 = deviceListItem2.getMac().equals(deviceListItem0.getMac());
                }
            }
        }
        return var2;
    }
    
    /**
     * Matches products by pid with equals for any kind; the first item's pid must be non-null.
     */
    public final boolean sameProductPid(final ProductInfo productData2, final ProductInfo productData0) {
        boolean bl = false;
        switch (kind) {
            default -> {
                bl = productData2.getPid().equals(productData0.getPid());
            }
        }
        return bl;
    }

    /**
     * Checks whether two objects stand for the same list item.
     */
    @Override
    public boolean areItemsTheSame(final Object obj2, final Object obj0) {
        // bl3 and bl4 are fixed false defaults for the MAC and language branches below, which keep
        // false unless their own test passes.
        final var bl3 = false;
        final var bl4 = false;
        boolean bl = false;
        switch (kind) {
            // Kinds 0 and 1 both treat AI chat items as the same entry when their sids match.
            case 0:
                final var aiChatListItem20 = (AIChatListItem)obj2;
                final var aiChatListItem0 = (AIChatListItem)obj0;
                return sameSid(aiChatListItem20, aiChatListItem0);
            case 1:
                final var aiChatListItem211 = (AIChatListItem)obj2;
                final var aiChatListItem212 = (AIChatListItem)obj0;
                return sameSid(aiChatListItem211, aiChatListItem212);
            case 2:
                final var audioRecordListItem2 = (AudioRecordListItem)obj2;
                final var audioRecordListItem0 = (AudioRecordListItem)obj0;
                return audioRecordListItem2.getId() == audioRecordListItem0.getId();
            case 3:
                final var authDeviceInfoListItem2 = (AuthDeviceInfoListItem)obj2;
                final var authDeviceInfoListItem0 = (AuthDeviceInfoListItem)obj0;
                bl = false;
                break;
            case 4:
                final var chatListItem22 = (ChatListItem)obj2;
                final var chatListItem0 = (ChatListItem)obj0;
                return sameChatId(chatListItem22, chatListItem0);
            case 5:
                // Compares the phone codes.
                final var countryPhoneCode2 = (CountryCodeAndPhoneCode)obj2;
                final var countryPhoneCode0 = (CountryCodeAndPhoneCode)obj0;
                return countryPhoneCode2.getPhoneCode().equals(countryPhoneCode0.getPhoneCode());
            case 6:
                // Compares the device MAC addresses.
                final var deviceListItem2 = (DeviceListItem)obj2;
                final var deviceListItem0 = (DeviceListItem)obj0;
                // A null MAC on the first device leaves the false default in place instead of
                // throwing.
                bl = bl3;
                if (deviceListItem2.getMac() != null) {
                    bl = deviceListItem2.getMac().equals(deviceListItem0.getMac());
                }
                break;
            case 7:
            case 8:
                // Only kind 7 compares the languages; kind 8 never matches.
                final var languageListItem2 = (LanguageListItem)obj2;
                final var languageListItem0 = (LanguageListItem)obj0;
                bl = bl4;
                switch (kind) {
                    case 7:
                        bl = languageListItem2.getLang().equals(languageListItem0.getLang());
                        break;
                }
                break;
            case 9:
                // Returns true if the record part list item ID values match.
                final var recordPartListItem2 = (RecordPartListItem)obj2;
                final var recordPartListItem0 = (RecordPartListItem)obj0;
                return recordPartListItem2.getId().equals(recordPartListItem0.getId());
            case 10:
                // Returns whether the simul interpretation information list item IDs match.
                final var simulInterpInfoListItem2 = (SimulInterpInfoListItem)obj2;
                final var simulInterpInfoListItem0 = (SimulInterpInfoListItem)obj0;
                return simulInterpInfoListItem2.getId() == simulInterpInfoListItem0.getId();
            case 11:
                // Return whether simul interpretation list items match
                final var simulInterpListItem2 = (SimulInterpListItem)obj2;
                final var simulInterpListItem0 = (SimulInterpListItem)obj0;
                return simulInterpListItem2.getId() == simulInterpListItem0.getId();
            // Kind 12 reuses the chat-item id test of kind 4.
            case 12:
                final var bVar0 = (ChatListItem)obj2;
                final var bVar22 = (ChatListItem)obj0;
                return sameChatId(bVar0, bVar22);
            // Kinds 13 and 14 share sameDeviceMac, which tolerates a null MAC on the first item.
            case 13:
                return sameDeviceMac((com.selviro.sanshui.data.DeviceListItem)obj2, (com.selviro.sanshui.data.DeviceListItem)obj0);
            case 14:
                return sameDeviceMac((com.selviro.sanshui.data.DeviceListItem)obj2, (com.selviro.sanshui.data.DeviceListItem)obj0);
            case 15:
                // Check if the ids of the questionData objects match
                final var questionData2 = (QuestionData)obj2;
                final var questionData0 = (QuestionData)obj0;
                return questionData2.getId().equals(questionData0.getId());
            // Kinds 16 to 20 all match products by pid and leave through bl rather than returning
            // directly.
            case 16: bl = sameProductPid((ProductInfo) obj2, (ProductInfo) obj0);
                break;
            case 17: bl = sameProductPid((ProductInfo) obj2, (ProductInfo) obj0);
                break;
            case 18: bl = sameProductPid((ProductInfo) obj2, (ProductInfo) obj0);
                break;
            case 19: bl = sameProductPid((ProductInfo) obj2, (ProductInfo) obj0);
                break;
            case 20: bl = sameProductPid((ProductInfo) obj2, (ProductInfo) obj0);
                break;
            case 21:
                final var videoData2 = (VideoData)obj2;
                final var videoData0 = (VideoData)obj0;
                break;
            // Every kind not listed above expects MusicData, and the casts still throw
            // ClassCastException on another type.
            default:
                final var musicData2 = (MusicData)obj2;
                final var musicData0 = (MusicData)obj0;
        }
        // Branches that break instead of returning end here and report whatever was left in bl.
        return bl;
    }

    // Checks whether two items of the same list entry show the same content.
    @Override
    public boolean areContentsTheSame(final Object obj2, final Object obj0) {
        boolean bl = false;
        switch (kind) {
            // Kinds 0 and 1 defer to sameChatContent, which yields false for kind 0 and compares
            // message and playing state for kind 1.
            case 0:
                return sameChatContent((AIChatListItem) obj2, (AIChatListItem) obj0);
            case 1:
                return sameChatContent((AIChatListItem) obj2, (AIChatListItem) obj0);
            case 2:
                final var audioRecordListItem2 = (AudioRecordListItem)obj2;
                final var audioRecordListItem0 = (AudioRecordListItem)obj0;
                break;
            case 3:
                final var authDeviceInfoListItem2 = (AuthDeviceInfoListItem) obj2;
                final var authDeviceInfoListItem0 = (AuthDeviceInfoListItem) obj0;
                break;
            case 4:
                final var chatListItem22 = (ChatListItem)obj2;
                final var chatListItem0 = (ChatListItem)obj0;
                break;
            // Country entries already matched by phone code are reported as unchanged, so true
            // follows the casts.
            case 5:
                final var countryCodePhoneCode2 = (CountryCodeAndPhoneCode)obj2;
                final var countryCodePhoneCode0 = (CountryCodeAndPhoneCode)obj0;
                return true;
            case 6:
                // Check if device list items match.
                final var deviceListItem2 = (DeviceListItem)obj2;
                final var deviceListItem0 = (DeviceListItem)obj0;
                // Example: two devices both connected and both named "A" give true, while a change
                // in either the connected flag or the name gives false. The first device's name
                // must be non-null.
                return deviceListItem2.isConnected() != deviceListItem0.isConnected() || !deviceListItem2.getDeviceName().equals(deviceListItem0.getDeviceName()) ? false : true;
            case 7:
                break;
            case 8:
                final var languageListItem2 = (LanguageListItem)obj2;
                final var languageListItem0 = (LanguageListItem)obj0;
                break;
            case 9:
                final var recordPartListItem2 = (RecordPartListItem)obj2;
                final var recordPartListItem0 = (RecordPartListItem)obj0;
                break;
            case 10:
                final var simulInterpInfo2 = (SimulInterpInfoListItem)obj2;
                final var simulInterpInfo0 = (SimulInterpInfoListItem)obj0;
                break;
            case 11:
                final var simulInterpListItem2 = (SimulInterpListItem)obj2;
                final var simulInterpListItem0 = (SimulInterpListItem)obj0;
                break;
            case 12:
                final var chatListItem23 = (ChatListItem)obj2;
                final var chatListItem2 = (ChatListItem)obj0;
                break;
            // Kinds 13 and 14 go through sameDeviceConnection, which compares connection state and
            // MAC only when kind is 13.
            case 13: bl = sameDeviceConnection((com.selviro.sanshui.data.DeviceListItem) obj2, (com.selviro.sanshui.data.DeviceListItem) obj0);
                break;
            case 14: bl = sameDeviceConnection((com.selviro.sanshui.data.DeviceListItem) obj2, (com.selviro.sanshui.data.DeviceListItem) obj0);
                break;
            case 15:
                // Checks if the question texts match.
                final var questionData2 = (QuestionData) obj2;
                final var questionData0 = (QuestionData)obj0;
                // The first question text must be non-null, since equals is called on it.
                return questionData2.getQuestion().equals(questionData0.getQuestion());
            // Product kinds 16 to 20 report matching items as unchanged.
            case 16: bl = true;
                break;
            case 17: bl = true;
                break;
            case 18: bl = true;
                break;
            case 19: bl = true;
                break;
            case 20: bl = true;
                break;
            case 21:
                final var videoData2 = (VideoData) obj2;
                final var videoData0 = (VideoData) obj0;
                break;
            // As in areItemsTheSame, unlisted kinds cast to MusicData and throw ClassCastException
            // on another type.
            default:
                final var musicData2 = (MusicData)obj2;
                final var musicData0 = (MusicData)obj0;
                break;
        }
        // Branches that only break end here with bl, which holds false unless a branch set it.
        return bl;
    }
}
