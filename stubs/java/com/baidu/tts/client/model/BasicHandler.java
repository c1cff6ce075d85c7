/* Stand-in for the Baidu TTS SDK (not served by any registry): the answer of a model query. */
package com.baidu.tts.client.model;

public class BasicHandler<T> {
    private final T result;

    BasicHandler(T result) {
        this.result = result;
    }

    public T get() {
        return result;
    }
}
