package com.minevan.barcode;

/**
 * @brief Receives barcode events.
 * 
 * @see BarcodeEvent
 */
public interface BarcodeListener
{
	/**
	 * The callback that is used to signal a barcode data reception
	 * 
	 * @param scanEvent
	 *            The barcode event
	 */
	public void barcodeEvent(BarcodeEvent scanEvent);
}
