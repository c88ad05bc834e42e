/*
 * A catalog of supported earbud models. Each entry fixes a product id, a display name, a chip
 * family, a battery layout, a noise-control type and three feature flags. Models are found either
 * by the id the device reports or by a Bluetooth name. Name lookup normalizes the name and tries
 * an exact match first, then falls back to the longest model name contained in it. The
 * button-action and button-function getters read no field, so every entry returns the same lists.
 * Ids are grouped by chip family in thousands: 1xxx, 2xxx, 3xxx, 4xxx and 5xxx, with 9xxx for the
 * old entries.
 */
package model;

import com.selviro.sanshui.R;

import control.BluetoothButton;
import control.JlButton;
import control.PressAction;
import control.TouchAction;
import control.UiFunction;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 描述: 支持的耳机型号（product.ProductModel、model.ProductModel 都指向这里）。
 * 每个型号有产品 id（设备授权信息里上报的 id）、名字、图片、芯片方案、电量显示方式、降噪类型和几项功能开关。
 * 名字以 AW 开头的是 AIWA 品牌，其余是 SANSUI；_OLD 结尾的是不支持控制的旧款。
 */
public enum ProductModel {
    // 杰理方案
    W40(1001, "W40", DeviceChip.JL, BatteryType.ALL, AncType.NOT_SUPPORT, false, false, true),
    /**
     * Name lookup strips spaces, so both "SuperClip" and "super clip" normalize to SUPERCLIP and
     * match this entry.
     */
    Super_Clip(1002, "Super Clip", DeviceChip.JL, BatteryType.ALL, AncType.NOT_SUPPORT, false, false, true),
    W39(1003, "W39", DeviceChip.JL, BatteryType.ALL, AncType.NOT_SUPPORT, false, false, true),
    W68(1004, "W68", DeviceChip.JL, BatteryType.ALL, AncType.NOT_SUPPORT, false, false, true),
    AW30(1005, "AW30", DeviceChip.JL, BatteryType.ALL, AncType.NOT_SUPPORT, false, false, true),
    AW31(1006, "AW31", DeviceChip.JL, BatteryType.ALL, AncType.NOT_SUPPORT, false, false, true),
    DT11(1007, "DT11", DeviceChip.JL, BatteryType.SINGLE, AncType.NOT_SUPPORT, false, false, true),
    DT46(1008, "DT46", DeviceChip.JL, BatteryType.SINGLE, AncType.NOT_SUPPORT, false, false, true),
    // 经典蓝牙私有协议
    TW92(2001, "TW92", DeviceChip.BT, BatteryType.DOUBLE, AncType.NOT_SUPPORT, false, false, false),
    /**
     * TW92 and TW93 share their display names with the _OLD entries further down; the exact-name
     * lookup returns these entries instead.
     */
    TW93(2002, "TW93", DeviceChip.BT, BatteryType.DOUBLE, AncType.NOT_SUPPORT, false, false, false),
    AW29(2003, "AW29", DeviceChip.BT, BatteryType.ALL, AncType.NOT_SUPPORT, false, false, false),
    AW35(2004, "AW35", DeviceChip.BT, BatteryType.ALL, AncType.NOT_SUPPORT, false, false, false),
    W103(2005, "W103", DeviceChip.BT, BatteryType.DOUBLE, AncType.NOT_SUPPORT, false, false, false),
    W92Pro(2006, "W92 Pro", DeviceChip.BT, BatteryType.DOUBLE, AncType.NOT_SUPPORT, false, false, false),
    W22_PRO(2007, "W22 Pro", DeviceChip.BT, BatteryType.DOUBLE, AncType.NOT_SUPPORT, false, false, false),
    T22_PRO(2008, "T22 Pro", DeviceChip.BT, BatteryType.DOUBLE, AncType.NOT_SUPPORT, false, false, false),
    // BLE 私有协议
    T18(3001, "T18", DeviceChip.BT_BLE, BatteryType.DOUBLE, AncType.NOT_SUPPORT, false, false, false),
    T19(3002, "T19", DeviceChip.BT_BLE, BatteryType.DOUBLE, AncType.NOT_SUPPORT, false, false, false),
    AW25(3003, "AW25", DeviceChip.BT_BLE, BatteryType.DOUBLE, AncType.NOT_SUPPORT, false, false, false),
    T36(3004, "T36", DeviceChip.BT_BLE, BatteryType.DOUBLE, AncType.NOT_SUPPORT, false, false, false),
    T26(3005, "T26", DeviceChip.BT_BLE, BatteryType.DOUBLE, AncType.NOT_SUPPORT, false, false, false),
    // 5656C3 方案
    T15(4001, "T15", DeviceChip.GALVOZO_5656C3, BatteryType.DOUBLE, AncType.NOT_SUPPORT, false, false, true),
    W33(4002, "W33", DeviceChip.GALVOZO_5656C3, BatteryType.DOUBLE, AncType.NOT_SUPPORT, false, false, true),
    W41(4003, "W41", DeviceChip.GALVOZO_5656C3, BatteryType.DOUBLE, AncType.NOT_SUPPORT, false, false, true),
    W63(4004, "W63", DeviceChip.GALVOZO_5656C3, BatteryType.DOUBLE, AncType.NOT_SUPPORT, false, false, true),
    W12(4005, "W12", DeviceChip.GALVOZO_5656C3, BatteryType.SINGLE, AncType.NOT_SUPPORT, false, false, true),
    AW39(4006, "AW39", DeviceChip.GALVOZO_5656C3, BatteryType.DOUBLE, AncType.NOT_SUPPORT, false, false, true),
    W30(4007, "W30", DeviceChip.GALVOZO_5656C3, BatteryType.DOUBLE, AncType.NOT_SUPPORT, false, false, true),
    W31(4008, "W31", DeviceChip.GALVOZO_5656C3, BatteryType.DOUBLE, AncType.NOT_SUPPORT, false, false, true),
    T20(4009, "T20", DeviceChip.GALVOZO_5656C3, BatteryType.DOUBLE, AncType.NOT_SUPPORT, false, false, true),
    W105(4010, "W105", DeviceChip.GALVOZO_5656C3, BatteryType.DOUBLE, AncType.NOT_SUPPORT, false, false, true),
    // 芯片厂 SDK（带降噪）
    W27(5001, "W27", DeviceChip.LORVEVEL, BatteryType.ALL, AncType.ALL, false, true, true),
    /**
     * Only W28 and W58 set supportSpace. All six entries in this group set oneToTwo, and they are
     * the only ones whose noise-control type is not NOT_SUPPORT.
     */
    W28(5002, "W28", DeviceChip.LORVEVEL, BatteryType.ALL, AncType.ALL, true, true, true),
    W58(5003, "W58", DeviceChip.LORVEVEL, BatteryType.ALL, AncType.ALL, true, true, true),
    AW26(5004, "AW26", DeviceChip.LORVEVEL, BatteryType.ALL, AncType.ALL, false, true, true),
    /**
     * W52 offers noise cancelling only, and AW27 below offers pass-through only.
     */
    W52(5005, "W52", DeviceChip.LORVEVEL, BatteryType.ALL, AncType.ONLY_ANC, false, true, true),
    AW27(5006, "AW27", DeviceChip.LORVEVEL, BatteryType.ALL, AncType.ONLY_PASS, false, true, true),
    // 旧款
    TW92_OLD(9001, "TW92", DeviceChip.OLD_DEVICE, BatteryType.DOUBLE, AncType.NOT_SUPPORT, false, false, false),
    TW93_OLD(9002, "TW93", DeviceChip.OLD_DEVICE, BatteryType.DOUBLE, AncType.NOT_SUPPORT, false, false, false),
    /**
     * TW35 and T13 exist only as old entries, so their names resolve to OLD_DEVICE models.
     */
    TW35_OLD(9003, "TW35", DeviceChip.OLD_DEVICE, BatteryType.DOUBLE, AncType.NOT_SUPPORT, false, false, false),
    T13_OLD(9004, "T13", DeviceChip.OLD_DEVICE, BatteryType.DOUBLE, AncType.NOT_SUPPORT, false, false, false),
    T18_OLD(9005, "T18", DeviceChip.OLD_DEVICE, BatteryType.DOUBLE, AncType.NOT_SUPPORT, false, false, false),
    AW25_OLD(9006, "AW25", DeviceChip.OLD_DEVICE, BatteryType.DOUBLE, AncType.NOT_SUPPORT, false, false, false);

    private final int productId;
    private final String productName;
    private final DeviceChip deviceChip;
    private final BatteryType batteryType;
    private final AncType ancType;
    private final boolean supportSpace;
    private final boolean oneToTwo;
    private final boolean supportReset;

    /**
     * The arguments after the name are the chip, the battery layout, the noise-control type, then
     * supportSpace, oneToTwo and supportReset. supportReset is true for the JL, 5656C3 and
     * chip-SDK groups and false for the rest.
     */
    ProductModel(int productId, String productName, DeviceChip chip, BatteryType batteryType, AncType ancType,
                 boolean supportSpace, boolean oneToTwo, boolean supportReset) {
        this.productId = productId;
        this.productName = productName;
        this.deviceChip = chip;
        this.batteryType = batteryType;
        this.ancType = ancType;
        this.supportSpace = supportSpace;
        this.oneToTwo = oneToTwo;
        this.supportReset = supportReset;
    }

    public int getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    /** 产品图（各型号共用的耳机示意图） */
    public int getProductImage() {
        // Every model returns the same drawable, so the image cannot tell models apart.
        return R.drawable.ic_instruction_center;
    }

    public int getImage() {
        return getProductImage();
    }

    public DeviceChip getDeviceChip() {
        return deviceChip;
    }

    public BatteryType getBatteryType() {
        return batteryType;
    }

    public AncType getAncType() {
        return ancType;
    }

    /** 支持空间音效 */
    public boolean isSupportSpace() {
        return supportSpace;
    }

    /** 支持一拖二（同时连两台手机） */
    public boolean isOneToTow() {
        return oneToTwo;
    }

    public boolean isSupportReset() {
        return supportReset;
    }

    public boolean isAIWADevice() {
        // Checks the display name as stored, case-sensitive and without normalizing, so AW25_OLD
        // counts as well.
        return productName.startsWith("AW");
    }

    public boolean isOldDevice() {
        return deviceChip == DeviceChip.OLD_DEVICE;
    }

    // ---- 按键设置可选的动作和功能 ----

    /** 杰理：单击、双击、三击、长按 */
    public List<PressAction> getJLUiActions() {
        // Arrays.asList gives a new fixed-size list on each call: elements can be replaced, but
        // adding or removing them throws.
        return Arrays.asList(PressAction.CLICK, PressAction.DOUBLE_CLICK, PressAction.TRIPLE_HIT, PressAction.LONG_PRESS);
    }

    public List<JlButton> getJLUiFunction() {
        return Arrays.asList(JlButton.JL_NONE, JlButton.JL_PLAY_OR_PAUSE, JlButton.JL_PREVIOUS_SONG, JlButton.JL_NEXT_SONG,
                JlButton.JL_INCREASE_VOLUME, JlButton.JL_DECREASE_VOLUME, JlButton.JL_VOICE_ASSISTANT);
    }

    /** W40 一类：另有游戏模式（工作模式）和降噪切换 */
    public List<JlButton> getJLW40UiFunction() {
        return Arrays.asList(JlButton.JL_NONE, JlButton.JL_PLAY_OR_PAUSE, JlButton.JL_PREVIOUS_SONG, JlButton.JL_NEXT_SONG,
                JlButton.JL_INCREASE_VOLUME, JlButton.JL_DECREASE_VOLUME, JlButton.JL_VOICE_ASSISTANT, JlButton.JL_WORK_MODE);
    }

    /** DT11 头戴：只有播放控制和语音助手 */
    public List<JlButton> getJLDT11UiFunction() {
        return Arrays.asList(JlButton.JL_NONE, JlButton.JL_PLAY_OR_PAUSE, JlButton.JL_PREVIOUS_SONG, JlButton.JL_NEXT_SONG,
                JlButton.JL_VOICE_ASSISTANT);
    }

    /** DT46 头戴：另有降噪切换 */
    public List<JlButton> getJLDT46UiFunction() {
        return Arrays.asList(JlButton.JL_NONE, JlButton.JL_PLAY_OR_PAUSE, JlButton.JL_PREVIOUS_SONG, JlButton.JL_NEXT_SONG,
                JlButton.JL_VOICE_ASSISTANT, JlButton.JL_ANC_SWITCH);
    }

    /** 私有协议：单击、双击、三击、长按 */
    public List<PressAction> getUiActions() {
        // Private-protocol models use the same four press actions as the JL models.
        return getJLUiActions();
    }

    public List<BluetoothButton> getUiFunction() {
        return Arrays.asList(BluetoothButton.BT_NONE, BluetoothButton.BT_PLAY_OR_PAUSE, BluetoothButton.BT_PREVIOUS_SONG,
                BluetoothButton.BT_NEXT_SONG, BluetoothButton.BT_INCREASE_VOLUME, BluetoothButton.BT_DECREASE_VOLUME,
                BluetoothButton.BT_VOICE_ASSISTANT, BluetoothButton.BT_GAME_MODE);
    }

    /** BLE 型号：另有回拨 */
    public List<BluetoothButton> getUiBleFunction() {
        return Arrays.asList(BluetoothButton.BT_NONE, BluetoothButton.BT_PLAY_OR_PAUSE, BluetoothButton.BT_PREVIOUS_SONG,
                BluetoothButton.BT_NEXT_SONG, BluetoothButton.BT_INCREASE_VOLUME, BluetoothButton.BT_DECREASE_VOLUME,
                BluetoothButton.BT_VOICE_ASSISTANT, BluetoothButton.BT_RECALL);
    }

    /** W15/W20/W33 一类：另有降噪和空间音效 */
    public List<BluetoothButton> getUiW15W20W33Function() {
        return Arrays.asList(BluetoothButton.BT_NONE, BluetoothButton.BT_PLAY_OR_PAUSE, BluetoothButton.BT_PREVIOUS_SONG,
                BluetoothButton.BT_NEXT_SONG, BluetoothButton.BT_INCREASE_VOLUME, BluetoothButton.BT_DECREASE_VOLUME,
                BluetoothButton.BT_VOICE_ASSISTANT, BluetoothButton.BT_GAME_MODE, BluetoothButton.BT_ANC_OR_PASS,
                BluetoothButton.BT_SPACE);
    }

    /** 芯片厂 SDK：单击、双击、三击、长按 */
    public List<TouchAction> getLorvevelUiActions() {
        return Arrays.asList(TouchAction.CLICK, TouchAction.DOUBLE_CLICK, TouchAction.TRIPLE_HIT, TouchAction.LONG_PRESS);
    }

    public List<UiFunction> getLorvevelUiFunction() {
        // Returns every UiFunction constant in declaration order, in a read-only wrapper, so any
        // change attempt throws.
        return Collections.unmodifiableList(Arrays.asList(UiFunction.values()));
    }

    // ---- 查找 ----

    public static ProductModel getProductById(int productId) {
        // Linear scan in declaration order; an unknown id gives null, which isSupportDevice turns
        // into false.
        for (ProductModel p : values()) {
            if (p.productId == productId) {
                return p;
            }
        }
        return null;
    }

    public static boolean isSupportDevice(int productId) {
        return getProductById(productId) != null;
    }

    /**
     * 按蓝牙名找型号：先找名字完全相同的（忽略大小写、空格、下划线），再找名字里含型号名的，取最长的；
     * 旧款与新款同名时取新款。
     */
    public static ProductModel getProductByName(String deviceName) {
        if (deviceName == null) {
            return null;
        }
        // The input is normalized the same way as each model name, so case, spaces, underscores
        // and hyphens do not affect matching.
        String name = norm(deviceName);
        ProductModel best = null;
        for (ProductModel p : values()) {
            String pn = norm(p.productName);
            // An old entry is replaced by a later match and a newer one never is. So "tw92" first
            // takes TW92, and TW92_OLD does not replace it. Either way, exactly one exact match is
            // enough to return.
            if (name.equals(pn) && (best == null || best.isOldDevice())) {
                best = p;
            }
        }
        if (best != null) {
            return best;
        }
        for (ProductModel p : values()) {
            String pn = norm(p.productName);
            // Keeps the longest contained name, and the first one wins a tie. For "AW30 Lite"
            // normalized to AW30LITE, AW30 is found first with length 4, and W30, though also
            // contained, is shorter and does not replace it.
            if (name.contains(pn) && (best == null || pn.length() > norm(best.productName).length())) {
                best = p;
            }
        }
        // Returns null when no model name is contained in the input.
        return best;
    }

    private static String norm(String s) {
        // Locale.US keeps the uppercasing independent of the device's language, so names such as
        // those with a lowercase i always map to plain ASCII letters.
        return s.replace(" ", "").replace("_", "").replace("-", "").toUpperCase(Locale.US);
    }
}
