package com.lordalor.wheel;

/**
 * Wheel adapter interface.
 */
public interface WheelAdapter {

	/**
	 * Gets length of depended value.
	 * @return the maximum length of item texts
	 */
	public int getMaximumLength();
	
	/**
	 * Gets items count
	 * @return the count of wheel items
	 */
	public int getItemsCount();

	/**
	 * Get a wheel item by index
	 * @param index the item index
	 * @return the wheel item text or null
	 */
	public String getItem(int index);
}
