/*
 * Robolectric tests drive the PdrPlayer activity through button clicks. AsyncTask work is routed
 * to a paused executor, so each test decides when background work runs. Idling the main looper
 * afterwards delivers the UI results. An embedded FTP server on loopback serves the temporary
 * folder as the update source. The exit test turns System.exit into an exception so the JVM keeps
 * running.
 */
package dorsalix.xbmcreplace;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.security.Permission;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;

import org.apache.commons.io.FileUtils;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PdrPlayerTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();
	/**
	 * Queued tasks wait here until runAll, so a test can check the UI between the click and
	 * completion, as secondUpdateClickCancels does with the "Cancel" label.
	 */
	private final PausedExecutorService background = new PausedExecutorService();
	private PdrPlayer player;

	@Before
	public void start() {
		// Installed before the activity is built, so every AsyncTask the activity executes lands
		// in the paused executor.
		ShadowPausedAsyncTask.overrideExecutor(background);
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("dorsalix.xbmcreplace");
		player = Robolectric.buildActivity(PdrPlayer.class, launch).setup().get();
	}

	//ButterKnife ignores clicks until the main looper has run its re-enable post
	private void click(int id) {
		// Idling in finally still runs queued main-thread posts when performClick throws, as it
		// does in closeFinishesAndExits.
		try {
			player.findViewById(id).performClick();
		} finally {
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private FtpServer startServer(String password) throws Exception {
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(21);
		factory.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		user.setName(CONSTANTS.USER);
		user.setPassword(password);
		// Files created under temp appear at the FTP root, so temp's media/version.txt is served
		// as media/version.txt.
		user.setHomeDirectory(temp.getRoot().getPath());
		factory.getUserManager().save(user);
		FtpServer server = factory.createServer();
		server.start();
		return server;
	}

	/**
	 * The order matters: the click queues the task, runAll performs the background work, and idle
	 * then runs its main-thread completion.
	 */
	private void clickUpdateAndFinish() {
		click(R.id.updateButton);
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startsFromLauncherIntent() {
		assertNotNull(player.findViewById(R.id.launchPlayer));
		assertFalse(player.getSupportActionBar().isShowing());
		assertEquals(View.INVISIBLE, player.smoothProgressBar.getVisibility());
	}

	@Test
	public void updateDownloadsTreeAndUnpacksKodiZip() throws Exception {
		// The remote tree built here is media/Kodi/media/kodi.zip, media/Kodi/addons.txt and
		// media/version.txt.
		File media = temp.newFolder("media", "Kodi", "media");
		File kodiSettings = temp.newFile("settings.xml");
		FileUtils.writeStringToFile(kodiSettings, "<settings/>", "UTF-8");
		new ZipFile(new File(media, "kodi.zip")).addFile(kodiSettings, new ZipParameters());
		FileUtils.writeStringToFile(temp.newFile("media/Kodi/addons.txt"), "addons", "UTF-8");
		FileUtils.writeStringToFile(temp.newFile("media/version.txt"), "2", "UTF-8");
		// A leftover file checks that the update clears earlier downloads.
		File oldFile = new File(CONSTANTS.DOWNLOAD_PATH, "old.txt");
		FileUtils.writeStringToFile(oldFile, "old", "UTF-8");

		FtpServer server = startServer(CONSTANTS.PASS);
		try {
			click(R.id.updateButton);
			background.runAll();
		} finally {
			// Stopping in finally frees port 21 for later tests even when the click throws.
			server.stop();
		}
		//unpacked off the main thread
		assertEquals("<settings/>", FileUtils.readFileToString(new File(CONSTANTS.ZIP_DEST, ".kodi/settings.xml"), "UTF-8"));
		// The unzip assertion comes before idling, which proves unpacking happened in background
		// work; idling then applies the UI results checked below.
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(oldFile.exists());
		assertEquals("2", FileUtils.readFileToString(new File(CONSTANTS.DOWNLOAD_PATH, "version.txt"), "UTF-8"));
		assertEquals("addons", FileUtils.readFileToString(new File(CONSTANTS.DOWNLOAD_PATH, "addons.txt"), "UTF-8"));
		// Files from both media and media/Kodi are expected directly in DOWNLOAD_PATH, with no
		// Kodi subfolder left behind.
		assertFalse(new File(CONSTANTS.DOWNLOAD_PATH, "Kodi").exists());
		assertEquals("All Done", player.textView.getText().toString());
		assertEquals("Update", player.updateButton.getText().toString());
		assertEquals(View.INVISIBLE, player.smoothProgressBar.getVisibility());
	}

	@Test
	public void failedUpdatesSayUpdateFailed() throws Exception {
		// No server is running yet, so the connection itself fails.
		clickUpdateAndFinish();
		assertEquals("Update failed", player.textView.getText().toString());
		assertEquals(View.INVISIBLE, player.smoothProgressBar.getVisibility());

		// With a password that does not match the saved user, the login is rejected and nothing
		// should be downloaded.
		FtpServer server = startServer("wrong");
		try {
			clickUpdateAndFinish();
		} finally {
			server.stop();
		}
		assertEquals("Update failed", player.textView.getText().toString());
		assertFalse(new File(CONSTANTS.DOWNLOAD_PATH).exists());

		//no kodi.zip to unpack
		FileUtils.touch(new File(temp.getRoot(), "media/Kodi/addons.txt"));
		// The login succeeds and files download, but no kodi.zip exists, so the run still ends as
		// failed.
		server = startServer(CONSTANTS.PASS);
		try {
			clickUpdateAndFinish();
		} finally {
			server.stop();
		}
		assertEquals("Update failed", player.textView.getText().toString());
	}

	@Test
	public void secondUpdateClickCancels() {
		// The background task stays queued, so the update is still in progress when the label is
		// checked.
		click(R.id.updateButton);
		assertEquals("Cancel", player.updateButton.getText().toString());
		clickUpdateAndFinish();

		assertEquals("Canceled", player.textView.getText().toString());
		assertEquals("Update", player.updateButton.getText().toString());
		assertEquals(View.INVISIBLE, player.smoothProgressBar.getVisibility());
	}

	@Test
	public void launchPlayerStartsInstalledPlayerAndFinishes() {
		// Registering a launcher activity for this package lets a launch intent for it be
		// resolved.
		ComponentName kodi = new ComponentName("org.xbmc.kodi", "org.xbmc.kodi.Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(player.getPackageManager()).addActivityIfNotPresent(kodi);
		shadowOf(player.getPackageManager()).addIntentFilterForActivity(kodi, filter);

		click(R.id.launchPlayer);

		assertEquals(kodi, shadowOf(player).getNextStartedActivity().getComponent());
		assertTrue(player.isFinishing());
	}

	@Test
	public void launchPlayerWithoutPlayerShowsToast() {
		// No launcher activity is registered here, so the launch fails and the activity stays
		// open.
		click(R.id.launchPlayer);

		assertEquals("There was an issue opening Pdr Player", ShadowToast.getTextOfLatestToast());
		assertFalse(player.isFinishing());
	}

	@Test
	public void firstTimeButtonOpensInstallerLink() {
		click(R.id.clickHereButton);

		Intent intent = shadowOf(player).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("https://mediahost.example/files/kodi.apk"), intent.getData());
	}

	@Test
	public void closeFinishesAndExits() {
		// Every permission is allowed except exit, which becomes an exception carrying the status.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			click(R.id.close);
			// Reaching this line means the click never called System.exit.
			fail();
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Restored in finally so later tests can exit normally.
			System.setSecurityManager(null);
		}
		// The activity was finished before the exit call.
		assertTrue(player.isFinishing());
	}
}
