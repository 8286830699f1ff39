/*
 * Runs the screen that asks the user to download song data and drives an update through
 * EmsUpdator. The update button checks the network, starts a run once and shows a progress dialog.
 * The updater then reports back through UpdateItemToList and UpdateCompleted. Whether any data
 * exists yet (neverUpdated) picks the prompt text and the result: RESULT_OK once data exists,
 * RESULT_CANCELED when the user cancels or repeated runs still leave none.
 */
package com.veldenex.MalayalamSongs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.strawberryapps.strawberryutils.SBYCommon;

public class ActivityUpdateScreen extends Activity implements EmsInterfaceUpdate {

	EmsUpdator emsUpdator;
	
	ProgressDialog progressDialog;

	/**
	 * Counts every finished run, whether it succeeded or not. With the <= 3 check below, a first
	 * update gets three retries, so four runs in all.
	 */
	int failedAttempt = 0;	
	/**
	 * Stops a second tap from starting another run while one is in progress. It is cleared when a
	 * run completes.
	 */
	boolean UpdateStarted = false;

	/**
	 * Never reset, so the count keeps growing across retries.
	 */
	int itemCount = 0;
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.updatelayout);
		
		// Given this activity, which implements the update callbacks, and the app's database
		// helper.
		emsUpdator = new EmsUpdator(this, MyApp.getDatabaseHelper());
		
		boolean neverUpdated = emsUpdator.neverUpdated();

		TextView txtUpdateMsg = this.findViewById(R.id.txtUpdateMsg);		

		TextView txtDisclaimer = findViewById(R.id.txtDisclaimer);
		
		txtDisclaimer.setText(String.format("%s%s", getString(R.string.songinfo_disclaimer), getString(R.string.songinfo_disclaimer_more)));
		
		Button btnUpdate = this.findViewById(R.id.btnUpdate);
		// Only the first-ever update changes the button label as well as the message.
		if(neverUpdated) {
			txtUpdateMsg.setText(R.string.str_firstupdate);
			btnUpdate.setText(R.string.btnupdateaccepttext);
		} else {
			txtUpdateMsg.setText(R.string.str_pendingupdate);
		}
		btnUpdate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startUpdate();
			}
		});
		
		Button btnCancel = this.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				uptCancelPressed();
			}
		});
		
		LinearLayout adsLayout = findViewById(R.id.ads01);
		SBYCommon.SetAdView(this, adsLayout, EMSConstants.AD_UNIT_ID);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}	
	
	private void startUpdate()
	{
		if (SBYCommon.isNetworkAvailable(this)) {
			if(UpdateStarted == false) {
				emsUpdator.StartUpdate(false);
				UpdateStarted = true;
				// The callbacks use this dialog, so it is shown right after the run starts.
				progressDialog = ProgressDialog.show(ActivityUpdateScreen.this, getString(R.string.progress_title), getString(R.string.progress_content));
			}
		} else {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog.setTitle(R.string.msg_nonet_title);
			alertDialog.setMessage(R.string.msg_nonet_content);
			alertDialog.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int which) {
					dialog.cancel();
				}
			});
			alertDialog.show();
		}
	}
	
	public void uptCancelPressed()
	{
		// Leaving without any data reports cancel; if data was loaded earlier, the caller gets OK.
		if(emsUpdator.neverUpdated())
		{
			setResult(RESULT_CANCELED);
			finish();
		}
		else
		{
			setResult(RESULT_OK);
			finish();
		}
	}
	
	@Override
	public void UpdateItemToList(EmsEntity.SongDetails sd) {
		itemCount++;

		// Refreshes the message on every fifth item, at 5, 10, 15 and so on.
		if(itemCount%5 == 0) {
			progressDialog.setMessage(String.format(getString(R.string.progress_update), itemCount));
		}
	}
	
	@Override
	public void UpdateCompleted(boolean updated) {
		UpdateStarted = false;
		
		progressDialog.dismiss();
		
		failedAttempt = failedAttempt + 1;
		boolean neverUpdated = emsUpdator.neverUpdated();
		if(!neverUpdated)
		{
			setResult(RESULT_OK);
			finish();
		}
		else {
			// Retry a few times before giving up on the first update
			if(failedAttempt <= 3) {
				// If the network is gone by now, this shows the no-network dialog instead of
				// starting another run.
				startUpdate();
			}
			else {
				setResult(RESULT_CANCELED);
				finish();
			}
		}
	}
}
