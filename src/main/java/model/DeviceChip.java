package model;

/**
 * 描述: 产品使用的蓝牙芯片方案，决定连接和控制走哪套 SDK（product.DeviceChip、model.DeviceChip 都指向这里）。
 * JL 杰理 RCSP；BT 经典蓝牙 + 私有协议；BT_BLE 走 BLE 的私有协议；GALVOZO_5656C3 5656C3 方案；
 * LORVEVEL 芯片厂 SDK；QUALCOMM 高通 GAIA；OLD_DEVICE 不支持控制的旧款。
 */
public enum DeviceChip {
    JL,
    BT,
    BT_BLE,
    GALVOZO_5656C3,
    LORVEVEL,
    QUALCOMM,
    OLD_DEVICE
}
