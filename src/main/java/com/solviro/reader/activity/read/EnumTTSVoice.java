/*
 * Lists the selectable text-to-speech voices, each pairing a numeric id and a display name with
 * separate voice identifiers for online and offline synthesis.
 */
package com.solviro.reader.activity.read;

import java.util.ArrayList;
import java.util.List;

public enum EnumTTSVoice {

    VOICE_0(0, "普通女声", "0", "5"),
    VOICE_1(1, "普通男声", "1", "1"),
    VOICE_2(2, "特别男声", "5003", "2"),
    VOICE_3(3, "情感男声", "3", "6"),
    VOICE_4(4, "可爱女声", "4", "13");

    private int id;
    private String name;
    private String voiceId;
    private String voiceIdOffLine;

    EnumTTSVoice(int id, String name, String voiceId, String voiceIdOffLine) {
        this.id = id;
        this.name = name;
        this.voiceId = voiceId;
        this.voiceIdOffLine = voiceIdOffLine;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getVoiceId() {
        return voiceId;
    }

    public String getVoiceIdOffLine() {
        return voiceIdOffLine;
    }

    /**
     * Filled once, in declaration order, when the enum class is initialised. getOnlineVoice
     * returns this same list, so any change made by one caller is seen by every other caller.
     */
    private static List<EnumTTSVoice> onlineVoice = new ArrayList<EnumTTSVoice>();

    static {
        for (EnumTTSVoice enumTTSVoice : EnumTTSVoice.values()) {
            onlineVoice.add(enumTTSVoice);
        }
    }

    public static List<EnumTTSVoice> getOnlineVoice() {
        return onlineVoice;
    }

    /**
     * A linear search over the five constants; an unknown id, such as -1 or 7, falls back to
     * VOICE_0 rather than returning null.
     */
    public static EnumTTSVoice getEnum(int id) {
        for (EnumTTSVoice enumTTSVoice : EnumTTSVoice.values()) {
            if (enumTTSVoice.getId() == id) {
                return enumTTSVoice;
            }
        }
        return VOICE_0;
    }
}
