/* Stand-in for the Baidu TTS SDK (not served by any registry): engine and model file information. */
package com.baidu.tts.client;

import java.io.File;

public class SynthesizerTool {

    public static int getEngineVersion() {
        // A fixed number, not the version of an installed engine as in the real tool.
        return SpeechSynthesizer.ENGINE_VERSION;
    }

    public static String getEngineInfo() {
        return "silent stand-in engine, version " + SpeechSynthesizer.ENGINE_VERSION;
    }

    /** Name and size of a model file, or null when the file isn't there. */
    public static String getModelInfo(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        return "{\"name\":\"" + file.getName() + "\",\"size\":" + file.length() + "}";
    }
}
