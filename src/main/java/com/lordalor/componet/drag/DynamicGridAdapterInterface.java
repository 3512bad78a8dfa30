/*
 * Lets a grid move an item between positions and read its column count.
 */
package com.lordalor.componet.drag;

public interface DynamicGridAdapterInterface {

	public void reorderItems(int originalPosition, int newPosition);

	int getColumnCount();
}
