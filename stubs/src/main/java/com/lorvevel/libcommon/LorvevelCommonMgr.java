// Stand-in for the chip vendor's common library (com.lorvevel.libcommon, not served). The real manager asks
// the device over its link; this one answers from a kept record of the device at that address (chip name,
// earbuds or headset, NVDM version), on its own thread as a device reply would come.
package com.lorvevel.libcommon;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LorvevelCommonMgr {
    /** The kept state of one device. */
    public static final class DeviceRecord {
        public volatile String chipName = "AB1562";
        /** Non-zero for a two-bud (earbuds) product. */
        public volatile byte twsFlag = 1;
        /** 0 or 2 for a pair of earbuds, as the device type reply carries it. */
        public volatile byte budsKind = 2;
        public volatile byte nvdmVersion = 1;
        public volatile byte partnerDstId = 5;
    }

    private static final Map<String, DeviceRecord> DEVICES = new ConcurrentHashMap<>();
    private static final ExecutorService REPLIES = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "LorvevelCommonMgr");
        t.setDaemon(true);
        return t;
    });

    /** The kept record of the device at this address, created on first use. */
    public static DeviceRecord recordOf(String address) {
        return DEVICES.computeIfAbsent(address == null ? "" : address, a -> new DeviceRecord());
    }

    private final String address;
    private final Object connection;
    private final Object link;
    private final Map<String, LorvevelCommonListener> listeners = new ConcurrentHashMap<>();
    private volatile boolean stopWhenFail;
    private volatile boolean destroyed;
    private volatile String chipType;

    public LorvevelCommonMgr(String address, Object connection, Object link) {
        this.address = address;
        this.connection = connection;
        this.link = link;
    }

    public void addListener(String tag, LorvevelCommonListener listener) {
        if (tag != null && listener != null) {
            listeners.put(tag, listener);
        }
    }

    public void setMgrStopWhenFail(boolean stop) {
        this.stopWhenFail = stop;
    }

    public void setChipType(String chipType) {
        this.chipType = chipType;
    }

    public String getChipType() {
        return chipType;
    }

    public void readChipName() {
        reply(l -> l.onNotifyReadChipName(true, recordOf(address).chipName), "ReadChipName");
    }

    public void getDeviceType() {
        DeviceRecord r = recordOf(address);
        reply(l -> l.onNotifyReadDeviceType(r.twsFlag, r.budsKind), "GetDeviceType");
    }

    public void getNvdmVersion() {
        reply(l -> l.onNotifyReadNvdmVersion(true, recordOf(address).nvdmVersion), "GetNvdmVersion");
    }

    public void getAvailableDstId() {
        reply(l -> l.onNotifyAvailableDstId((byte) 1, recordOf(address).partnerDstId), "GetAvaDst");
    }

    /** Stops answering; pending and later requests end with onStopped. */
    public void destroy() {
        destroyed = true;
        listeners.clear();
    }

    private interface Call {
        void to(LorvevelCommonListener listener);
    }

    private void reply(Call call, String stage) {
        REPLIES.execute(() -> {
            for (LorvevelCommonListener l : listeners.values()) {
                if (destroyed || connection == null && link == null) {
                    l.onStopped(destroyed ? "manager destroyed" : "no link to " + address);
                    continue;
                }
                call.to(l);
                l.OnRespSuccess(stage);
            }
        });
    }
}
