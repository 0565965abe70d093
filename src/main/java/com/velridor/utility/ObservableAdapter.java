/*
 * Requires implementers to provide removeObserver, which takes and returns nothing.
 */
package com.velridor.utility;

public interface ObservableAdapter {
	public void removeObserver();
}
