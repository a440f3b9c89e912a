/*
 * Receives the outcome of an AsyncHttpClient fetch: the decoded body or the failure.
 */
package jp.co.telvonia.safetyTips.android.util;

public interface IAsyncCommunicationCallback {
    void onLoad(String response);

    void onError(Exception e);
}
