package com.alvalio.android.download;

/**
 * Download Result Listener
 */
public interface IDowloadListener {
	/**
	 * Event on Successful download.
	 */
	public void onDownloadFinish();

	/**
	 * Event on error when download.
	 */
	public void onDownloadError();

}
