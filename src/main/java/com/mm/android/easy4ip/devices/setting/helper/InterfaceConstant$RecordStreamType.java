package com.mm.android.easy4ip.devices.setting.helper;

/**
 * 录像回放码流选择的枚举
 */
public enum InterfaceConstant$RecordStreamType {
    /**
     * Declaration order fixes ordinal(): main is 0, extra1 is 1.
     */
    main, //主码流
    extra1, //辅码流1
}
