package com.alvalio.android.download;

/**
 * Send Message Result Listener
 */
public interface ISendMessageListener {
	/**
	 * Event on success sending.
	 */
	public void onSendMessageFinish();

	/**
	 * Event on error when sending.
	 */
	public void onSendMessageError();

}
