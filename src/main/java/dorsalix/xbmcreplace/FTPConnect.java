/*
 * Runs the Kodi update off the UI thread. It logs in to the FTP server, pulls the remote media
 * folder into Kodi's data folder, moves a downloaded Kodi subfolder's contents up into that
 * folder, and unpacks media/kodi.zip into .kodi. The caller passes five views in a fixed order,
 * and doInBackground keeps them in fields so that onPostExecute, on the UI thread, can hide the
 * progress bar, report the outcome and restore the buttons.
 */
package dorsalix.xbmcreplace;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.io.File;
import java.io.IOException;

import net.lingala.zip4j.core.ZipFile;

import org.apache.commons.io.FileUtils;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

public class FTPConnect extends AsyncTask {

	private static final String TAG = "FtpConnect";

	private TextView textView;
	private TextView textView2;
	private SmoothProgressBar smoothProgressBar;
	private Button firstTimeUserButton;
	private Button updateButton;

	/**
	 * Returns Boolean true once login succeeds, or the exception if any later step throws, which
	 * replaces that true. It returns null if the server's greeting is not a positive reply, and
	 * only true shows "All Done".
	 */
	@Override
	protected Object doInBackground(Object[] objects) {
		FTPClient mFTPClient = new FTPClient();
		Object reportObject = null;
		// The casts follow the argument order of execute in PdrPlayer; a different order fails
		// here with a ClassCastException before any network work.
		textView = (TextView)objects[0];
		textView2 = (TextView)objects[1];
		smoothProgressBar = (SmoothProgressBar)objects[2];
		firstTimeUserButton = (Button)objects[3];
		updateButton = (Button)objects[4];

		try {
			mFTPClient.connect(CONSTANTS.FTP_ADDRESS, FTP.DEFAULT_PORT);
			if (FTPReply.isPositiveCompletion(mFTPClient.getReplyCode())) {
				Log.d(TAG, "Connected to Ftp");
				boolean status = mFTPClient.login(CONSTANTS.USER, CONSTANTS.PASS);
				if (!status) {
					throw new IOException("FTP login failed: " + mFTPClient.getReplyString());
				}
				reportObject = status;
				// Binary mode keeps the zip byte-exact, and passive mode has the client open the
				// data connections.
				mFTPClient.setFileType(FTP.BINARY_FILE_TYPE);
				mFTPClient.enterLocalPassiveMode();

				Utils.downloadDirectory(mFTPClient, CONSTANTS.MAIN_DIRECTORY, "media", CONSTANTS.DOWNLOAD_PATH);

				//Move the contents of the Kodi folder up into the download path
				FileUtils.copyDirectory(new File(CONSTANTS.ORIGINAL_XBMC_PATH + "/Kodi"), new File(CONSTANTS.DOWNLOAD_PATH));
				FileUtils.deleteDirectory(new File(CONSTANTS.ORIGINAL_XBMC_PATH + "/Kodi"));
				// cancel(false) does not interrupt the thread, so this check only skips
				// extraction; the download and copy still run.
				if (!isCancelled()) {
					ZipFile zipFile = new ZipFile(CONSTANTS.ZIP_SOURCE + "/kodi.zip");
					zipFile.extractAll(CONSTANTS.ZIP_DEST + "/.kodi");
				}
				mFTPClient.logout();
			} else {
				Log.d(TAG, "Big problems in little china connecting yo");
			}
		} catch (Exception e) {
			reportObject = e;
			Log.e("FtP", "Issue on ftp client", e);
		} finally {
			// Runs on every path, so the connection is closed even after a failed login or an
			// exception.
			try {
				mFTPClient.disconnect();
			} catch (IOException e) {
				Log.e("FtP", "Issue closing ftp client", e);
			}
		}
		return reportObject;
	}
	/**
	 * Not called after cancel, because AsyncTask calls onCancelled instead; in that case the
	 * cancel handler in PdrPlayer resets the UI.
	 */
	@Override
	public void onPostExecute(Object object){
		Log.d(TAG, "We done");
		smoothProgressBar.setVisibility(View.INVISIBLE);
		textView.setText(Boolean.TRUE.equals(object) ? "All Done" : "Update failed");
		firstTimeUserButton.setVisibility(View.VISIBLE);
		updateButton.setText("Update");

	}
}
