/*
 * Declares a single no-argument callback, NotifyEmsDataChanged, for implementers to be told the
 * data changed.
 */
package com.veldenex.MalayalamSongs;

public interface EmsInterfaceDataChangeNotifier {
	public void NotifyEmsDataChanged();
}
