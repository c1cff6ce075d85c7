/* Stand-in for the Baidu TTS SDK (not served by any registry): where speech is synthesized. */
package com.baidu.tts.client;

public enum TtsMode {
    /**
     * Only ONLINE here; the real SDK also offers MIX.
     */
    ONLINE
}
