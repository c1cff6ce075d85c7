/* Stand-in for the Baidu TTS SDK (not served by any registry): which models a model query asks for. */
package com.baidu.tts.client.model;

import java.util.LinkedHashSet;
import java.util.Set;

public class Conditions {
    private final Set<String> languages = new LinkedHashSet<String>();

    /**
     * Stored but never read, so getLocalModels here returns nothing whatever conditions it gets.
     */
    public void appendLanguage(String language) {
        languages.add(language);
    }

}
