/*
 * Screen that drives the Kodi update. The update button first wipes Kodi's data folder and then
 * starts an FTPConnect task with this screen's views; while the progress bar is visible, the same
 * button cancels instead. Other buttons open the Kodi download page, launch Kodi or end the
 * process.
 */
package dorsalix.xbmcreplace;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.io.File;
import java.io.IOException;

public class PdrPlayer extends ActionBarActivity {

	private static final String TAG = "PdrPlayerMain";
	private static final File downloadToFile = new File(CONSTANTS.DOWNLOAD_PATH);
	/**
	 * Static, so it outlives this activity instance; it holds the most recently started task,
	 * which the cancel branch reads.
	 */
	private static FTPConnect ftpConnect;

	@Bind(R.id.updateButton)
	Button updateButton;

	@Bind(R.id.clickHereButton)
	Button firstTimeUserButton;

	@Bind(R.id.progress)
	SmoothProgressBar smoothProgressBar;

	@Bind(R.id.textView)
	TextView textView;

	@Bind(R.id.textView2)
	TextView textView2;

	@Bind(R.id.firstTimeTextView)
	TextView firstTimeText;

	@Bind(R.id.forBaseApp)
	TextView forBaseAppView;

	@Bind(R.id.close)
	TextView closeButton;

	private boolean originalExists =  false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		setContentView(R.layout.activity_pdr_download_page);
		// Must follow setContentView, since binding looks up views in the inflated layout; the
		// bound fields are null before this call.
		ButterKnife.bind(this);
		smoothProgressBar.setVisibility(View.INVISIBLE);
	}

	@OnClick(R.id.updateButton)
	public void updatePlayerClicked() {

		// Progress-bar visibility is the only record of a running task. It is set visible in
		// commenceFtpFunction and hidden by onPostExecute or by this branch.
		if(smoothProgressBar.getVisibility() == View.VISIBLE) {
			// With false the task keeps running and only skips extraction. onPostExecute is then
			// replaced by onCancelled, so this branch resets the UI itself.
			ftpConnect.cancel(false);

			updateButton.setText("Update");
			textView.setText("Canceled");
			smoothProgressBar.setVisibility(View.INVISIBLE);

		}else {
			// Runs synchronously on the UI thread before the task starts.
			checkForExistingKodiFiles();

			try {
				commenceFtpFunction();
			} catch (IOException e) {
				Log.e(TAG, "Commence ftp issue", e);
			}
		}
	}

	private void commenceFtpFunction() throws IOException {
		updateButton.setText("Cancel");

		smoothProgressBar.setVisibility(View.VISIBLE);
		textView.setText("Updating...");
		textView2.setText("");
		ftpConnect = new FTPConnect();
		// The order must match the casts in FTPConnect.doInBackground: text view, second text
		// view, progress bar, first-time button, update button.
		ftpConnect.execute(textView, textView2, smoothProgressBar, firstTimeUserButton, updateButton);


	}


	private void checkForExistingKodiFiles() {

		File originalXBMCFile = new File(CONSTANTS.ORIGINAL_XBMC_PATH);

		if(originalXBMCFile.exists()) {
			deleteRecursive(originalXBMCFile);
		}


	}


	/**
	 * Deletes depth-first because File.delete fails on a non-empty directory. listFiles returns
	 * null for a plain file, which goes straight to deletion.
	 */
	private void deleteRecursive(File fileOrDirectory) {
		File[] children = fileOrDirectory.listFiles();
		if (children != null)
			for (File child : children) {
				System.out.println("Deleted file");
				deleteRecursive(child);
			}


		fileOrDirectory.delete();
	}

	@OnClick(R.id.clickHereButton)
	public void firstTimeClicked() {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://mediahost.example/files/kodi.apk"));
		startActivity(browserIntent);
	}

	@OnClick(R.id.launchPlayer)
	public void launchPlayerClicked() {
		// On success this screen closes; on failure it stays open and shows a toast.
		boolean openedNewApp = Utils.openApp(this, "org.xbmc.kodi");

		if(openedNewApp) {
			finish();
		}else{
			Toast.makeText(this, "There was an issue opening Pdr Player", Toast.LENGTH_LONG).show();

		}
	}

	@OnClick(R.id.close)
	public void closeButtonClick() {
		finish();
		// finish alone would leave the process and the static task alive; exit(0) ends the whole
		// process, including any download still running.
		System.exit(0);
	}


}
