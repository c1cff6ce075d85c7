/*
 * Stand-in for the Baidu TTS SDK (not served by any registry). Baidu's speech servers can't be reached,
 * so nothing is synthesized or heard, but each utterance runs its course on the engine's own thread:
 * synthesize start and finish, speech start, progress once per character at the pace of the speed
 * parameter (0-9, default 5), and speech finish. stop drops the current and queued utterances without
 * a finish callback; pause holds the current one until resume.
 */
package com.baidu.tts.client;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

public class SpeechSynthesizer {
    static final int ENGINE_VERSION = 1;

    public static final String PARAM_SPEAKER = "spk";
    public static final String PARAM_SPEED = "spd";
    public static final String PARAM_TTS_TEXT_MODEL_FILE = "tts_text_model_file";
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "tts_speech_model_file";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String MIX_MODE_DEFAULT = "DEFAULT";
    public static final String PARAM_AUDIO_ENCODE = "aue";
    public static final String AUDIO_ENCODE_AMR = "1";
    public static final String PARAM_AUDIO_RATE = "rate";
    public static final String AUDIO_BITRATE_AMR_18K25 = "7";
    public static final String PARAM_VOCODER_OPTIM_LEVEL = "vocoder_optim_level";

    /** speak() while the engine isn't initialized. */
    private static final int ERROR_NOT_INIT = -1;
    private static final int DEFAULT_SPEED = 5;

    private static SpeechSynthesizer instance;

    private final Map<String, String> params = new HashMap<String, String>();
    private final LinkedBlockingQueue<Utterance> queue = new LinkedBlockingQueue<Utterance>();
    private Context context;
    private String appId;
    private String apiKey;
    private String secretKey;
    private SpeechSynthesizerListener listener;
    private Thread engine;
    /** Raised by stop and release; an utterance started under an older value is dropped. */
    private volatile int generation;
    private volatile boolean paused;

    private SpeechSynthesizer() {
    }

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public int setAppId(String appId) {
        this.appId = appId;
        return 0;
    }

    public int setApiKey(String apiKey, String secretKey) {
        this.apiKey = apiKey;
        this.secretKey = secretKey;
        return 0;
    }

    public int setParam(String key, String value) {
        synchronized (params) {
            params.put(key, value);
        }
        return 0;
    }

    /**
     * Always returns 0. appId, apiKey and secretKey are never checked and the mode is ignored,
     * whereas the real engine authenticates the credentials here and returns an error code when
     * that fails.
     */
    public synchronized int initTts(TtsMode mode) {
        if (engine == null) {
            engine = new Thread(new Runnable() {
                @Override
                public void run() {
                    runEngine();
                }
            }, "SpeechSynthesizer");
            engine.setDaemon(true);
            engine.start();
        }
        return 0;
    }

    /** Switches to another pair of model files; fails when either file isn't there. */
    public int loadModel(String speechModelPath, String textModelPath) {
        // Only checks that both paths are files and stores them, and nothing reads the model
        // contents, which the real engine loads.
        if (!new File(speechModelPath).isFile() || !new File(textModelPath).isFile()) {
            return ERROR_NOT_INIT;
        }
        setParam(PARAM_TTS_SPEECH_MODEL_FILE, speechModelPath);
        setParam(PARAM_TTS_TEXT_MODEL_FILE, textModelPath);
        return 0;
    }

    public int speak(String text) {
        return speak(text, "0");
    }

    public synchronized int speak(String text, String utteranceId) {
        if (engine == null) {
            return ERROR_NOT_INIT;
        }
        queue.add(new Utterance(text == null ? "" : text, utteranceId, generation));
        return 0;
    }

    public int pause() {
        paused = true;
        return 0;
    }

    public int resume() {
        synchronized (queue) {
            paused = false;
            queue.notifyAll();
        }
        return 0;
    }

    public int stop() {
        generation++;
        queue.clear();
        resume();
        return 0;
    }

    public synchronized void release() {
        stop();
        if (engine != null) {
            engine.interrupt();
            engine = null;
        }
    }

    private void runEngine() {
        try {
            while (!Thread.currentThread().isInterrupted()) {
                Utterance utterance = queue.take();
                if (utterance.generation == generation) {
                    speakUtterance(utterance.text, utterance.id, utterance.generation);
                }
            }
        } catch (InterruptedException e) {
            // released
        }
    }

    private void speakUtterance(String text, String utteranceId, int startGeneration) throws InterruptedException {
        SpeechSynthesizerListener l = listener;
        if (l == null) {
            return;
        }
        // onSynthesizeDataArrived and onError are never called, so a listener gets no audio bytes,
        // which the real engine streams through the former.
        l.onSynthesizeStart(utteranceId);
        l.onSynthesizeFinish(utteranceId);
        l.onSpeechStart(utteranceId);
        for (int i = 1; i <= text.length(); i++) {
            Thread.sleep(millisPerCharacter());
            synchronized (queue) {
                while (paused && startGeneration == generation) {
                    queue.wait();
                }
            }
            if (startGeneration != generation) {
                return;
            }
            l.onSpeechProgressChanged(utteranceId, i);
        }
        if (startGeneration == generation) {
            l.onSpeechFinish(utteranceId);
        }
    }

    /** About 220 ms a character at the default speed 5, from 440 ms at 0 to 157 ms at 9. */
    private long millisPerCharacter() {
        int speed = DEFAULT_SPEED;
        synchronized (params) {
            String value = params.get(PARAM_SPEED);
            if (value != null) {
                try {
                    speed = Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    speed = DEFAULT_SPEED;
                }
            }
        }
        return 2200 / (Math.max(0, Math.min(9, speed)) + 5);
    }

    private static class Utterance {
        final String text;
        final String id;
        final int generation;

        Utterance(String text, String id, int generation) {
            this.text = text;
            this.id = id;
            this.generation = generation;
        }
    }
}
