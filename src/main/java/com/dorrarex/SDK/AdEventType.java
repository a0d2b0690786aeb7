package com.dorrarex.SDK;

/**
 * Ad events as they cross the binder: InterstitialFADActivity sends getValue() and
 * DorrarexService maps it back with fromInt.
 */
public enum AdEventType {
    /**
     * These numbers cross the binder and both sides must agree, so never renumber an event or
     * reuse a value.
     */
    AD_EVENT_TYPE_Play(1),
    AD_EVENT_TYPE_Mute(2),
    AD_EVENT_TYPE_UnMute(3),
    AD_EVENT_TYPE_Skip(4),
    AD_EVENT_TYPE_Finished(5),
    AD_EVENT_TYPE_Close(6),
    AD_EVENT_TYPE_Action(7),
    AD_EVENT_TYPE_Share(8);

    private final int value;

    AdEventType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** Returns null for a value that names no event. */
    public static AdEventType fromInt(int value) {
        // Any value outside 1 to 8, such as 0 or 9, returns null.
        for (AdEventType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
