/*
 * Callback an activity implements to receive each downloaded song and the end of an update or
 * search.
 */
package com.veldenex.MalayalamSongs;

public interface EmsInterfaceUpdate {
    public void UpdateCompleted(boolean NewDataFound);
    public void UpdateItemToList(EmsEntity.SongDetails song);
}
