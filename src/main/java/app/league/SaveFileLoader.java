/*
 * Loads serialized TeamFile objects from .ban files, both from the app's private files directory
 * and from the bundled "teams" asset folder. Each stream goes through readSaveFile, which
 * deserializes one TeamFile and closes the stream. In normal mode it accepts only files whose
 * getVid() is 185 and whose isValid() passes, tags them with their file reference, counts them per
 * country in GameContext, and adds them to teamPool. In prospect mode (emptyTeams) each TeamFile
 * is passed straight to a new Team instead.
 */
package app.league;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;

import app.data.TeamFile;
import app.state.GameContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class SaveFileLoader extends Activity {
	private static transient int loadCount;

	public static String getBaseFileName(File f) {
		if (!f.getName().startsWith(".")) {
			try {
				// "save.ban" gives "save". A name with no dot makes lastIndexOf return -1,
				// substring throws, and the whole name is returned.
				return f.getName().substring(0, f.getName().lastIndexOf("."));
			} catch (Exception ex) {
				return f.getName();
			}
		} else {
			return f.getName();
		}
	}

	public static void readSaveFile(InputStream inputStream, String loaderFile, boolean emptyTeams) {
		TeamFile t = new TeamFile();
		try {
			ObjectInputStream in = new ObjectInputStream(inputStream);
			t = (TeamFile) in.readObject();
			in.close();

		} catch (IOException e) {
			e.printStackTrace();
			// On a read or class error nothing is registered; the finally block still closes the
			// stream.
			return;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return;
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (!emptyTeams) {
			if (t.getVid() == 185) {
				t.setFileRef(loaderFile);
				if (t.isValid()) {

					// The country index is bounds-checked, so an out-of-range country still joins
					// teamPool but is not counted.
					if (t.getPais() >= 0 && t.getPais() < GameContext.GameState.countryTeamCounts.length) {
						GameContext.GameState.countryTeamCounts[t.getPais()]++;
					}

					GameContext.GameState.teamPool.add(t);
				}
			}
		} else {
			new Team(t);
		}
	}

	public static void loadSaveFiles(boolean prospectMode, Context activity) {

		File filesDir = activity.getFilesDir();
		boolean priorDirCreated = true;
		if (!filesDir.exists()) {
			// If the directory cannot be created, nothing is loaded.
			priorDirCreated = filesDir.mkdir();
		}

		if (filesDir != null && priorDirCreated) {

			for (File fileEntry : filesDir.listFiles()) {
				if (!fileEntry.isFile()) {

				} else if (fileEntry.getPath().endsWith(".ban")) {
					FileInputStream inputStream = null;
					// Files from this directory are tagged without their extension, while asset
					// files keep the full name.
					String loaderFile = getBaseFileName(fileEntry);

					try {
						inputStream = new FileInputStream(fileEntry.getPath());
					} catch (IOException e) {
						e.printStackTrace();
					}
					readSaveFile(inputStream, loaderFile, prospectMode);
				}
			}

		}

	}

	public static void loadAssetSaves(boolean prospectMode, Context activity) {
		AssetManager assetManager = activity.getAssets();
		// List the bundled team files in "teams"
		String allFiles[] = new String[0];
		try {
			// If listing fails, the empty array is kept and the loop does nothing.
			allFiles = assetManager.list("teams");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Loop through all individual file names

		for (String file : allFiles) {
			if (file.endsWith(".ban")) {
				String saveFile = file;

				InputStream inputStream = null;
				try {
					inputStream = assetManager.open("teams/" + file);
				} catch (IOException e) {
					e.printStackTrace();
				}
				readSaveFile(inputStream, saveFile, prospectMode);
			}
		}

	}
}
