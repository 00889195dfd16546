package com.talnono.voiceofmp;

/**
 * Receives the answer of a GetJSON request on the main thread.
 */
public interface JSONListener {

    void onJSONReceived(String json);

    void onError(String error);
}
