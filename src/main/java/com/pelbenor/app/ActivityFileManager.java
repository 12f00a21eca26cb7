/*
 * Copies files ending in ".ban" between the app's private internal storage and a "TeamsAndroid"
 * folder in external storage, and reports on screen how many were copied. onCreate makes sure the
 * app-specific external "TeamsAndroid" folder exists. onClickSelFolder imports from that folder
 * into internal storage, and onClickCopy exports internal files to it. Both copy loops stream each
 * matching file through copyStream and count only copies that finish without an IOException. The
 * counts are kept in fields that the click handlers read.
 */
package com.pelbenor.app;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ActivityFileManager extends Activity {

	TextView selFolderInfo,copyInfo,copyPathInfo;
	int importedCount =0, exportedCount=0;
    String basePath;

	/**
	 * Writes only the bytes returned by each read, so the last partial 1024-byte chunk is not
	 * padded. It does not close either stream, so callers must close them.
	 */
	private void copyStream(InputStream in, OutputStream out) throws IOException {
		final byte[] buffer = new byte[1024];
		int read;

		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	/**
	 * With src 0, it reads from the app-specific external TeamsAndroid folder. With src 1 and
	 * mounted storage, it reads from TeamsAndroid at the root of shared external storage instead.
	 * Each file is written to internal storage under the same name with MODE_PRIVATE, which
	 * replaces any existing file of that name.
	 */
	private int importBansToInternal(int src) {

		importedCount = 0;
		File dir = null, fileList[] = null;

		dir = getExternalFilesDir("/TeamsAndroid");
		fileList = dir.listFiles();

		if (src == 1 && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String path = "";
			path = Environment.getExternalStorageDirectory()+ File.separator +"TeamsAndroid";
			dir = new File(path);
			fileList = dir.listFiles();
		}

		// Relies on the source folder existing, which onCreate ensures for src 0, because
		// listFiles gives null for a missing directory.
		final int len = fileList.length;

		for (int i = 0; i < len; i++) {
			File file = null;
			InputStream in = null;
			OutputStream out = null;
			FileInputStream fIn = null;
			file = fileList[i];

			// Only regular files whose path ends in ".ban" are copied, matched case-sensitively.
			// Folders and other files are skipped.
			if (file.isFile() && file.getPath().endsWith(".ban")){

				final String outFileName = file.getName();

				try {
					fIn = new FileInputStream(file.getPath());
					in = fIn;
				} catch (IOException e) {
					e.printStackTrace();
				}

				// in stays null when the file could not be opened, and that file is then skipped.
				if (in != null) {
					try {
						final FileOutputStream fOut = openFileOutput(outFileName, MODE_PRIVATE);
						out = fOut;
						copyStream(in, out);
						in.close();
						out.flush();
						out.close();
						importedCount++;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return importedCount;

	}


	/**
	 * The source is the internal files directory, or the shared TeamsAndroid folder when src is 1
	 * and storage is mounted. The destination is always the app-specific external TeamsAndroid
	 * folder, same-named files are replaced, and basePath records the internal directory's path.
	 */
	private int exportBansToExternal(int src) {

		exportedCount = 0;
		File dir = null, fileList[] = null;
		dir = getFilesDir();
		basePath = "";
		basePath = dir.getAbsolutePath();
		fileList = dir.listFiles();

		if (src == 1 && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String path = "";
			path = Environment.getExternalStorageDirectory()+ File.separator +"TeamsAndroid";
			dir = new File(path);
			fileList = dir.listFiles();
		}

		final int len = fileList.length;

		for (int i = 0; i < len; i++) {
			File file = null;
			InputStream in = null;
			OutputStream out = null;
			FileInputStream fIn = null;
			file = fileList[i];

			if (file.isFile() && file.getPath().endsWith(".ban")){

				final String fileName = file.getName();

				try
				{
					fIn = new FileInputStream(file.getPath());
					in = fIn;
				} catch (IOException e) {
					e.printStackTrace();
				}

				if (in != null) {
					try {
						// FileOutputStream needs the TeamsAndroid parent folder to exist already,
						// which onCreate takes care of.
						File dstFile = new File(getExternalFilesDir(null), "TeamsAndroid/" + fileName);
						final FileOutputStream fOut = new FileOutputStream(dstFile);
						out = fOut;
						copyStream(in, out);
						in.close();
						out.flush();
						out.close();
						exportedCount++;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return exportedCount;

	}

	public void onClickCopy(View v) {

		String str = "";

		// The return value is ignored, and the result is read from the exportedCount field
		// instead. A count of zero, including when no .ban files exist, shows the failure message.
		exportBansToExternal(0);

		copyInfo = (TextView)findViewById(R.id.txtfminfo2);

		if (exportedCount>0) {

			str = getResources().getString(R.string.sucess_copy2,exportedCount);

			copyInfo.setText(str);

			copyPathInfo = (TextView)findViewById(R.id.txtfminfo3);
			copyPathInfo.setText(new File(getExternalFilesDir(null), "TeamsAndroid").getPath());

		} else {

			str = getResources().getString(R.string.impossible_copy2);
			copyInfo.setText(str);

		}

	}

	public void onClickSelFolder(View v) {

		String str = "";
		selFolderInfo = (TextView)findViewById(R.id.txtfminfo);
		// A positive count shows the number of files and sets ActivityEditor.finishOnStart to
		// true. Zero shows the failure message.
		importedCount = importBansToInternal(0);

		if (importedCount>0) {

			str = getResources().getString(R.string.sucess_copy,importedCount);

			selFolderInfo.setText(str);
			ActivityEditor.finishOnStart = true;
		} else {

			str = getResources().getString(R.string.impossible_copy);			
			selFolderInfo.setText(str);

		}

	}

	/**
	 * Called when the activity is first created.
	 */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_file);

		// getExternalFilesDir(null) is the app-specific external directory. mkdir creates only the
		// last folder level, and its result is not checked.
		File extBaseTeams = new File(getExternalFilesDir(null), "TeamsAndroid");

		if (!extBaseTeams.exists()) {

			extBaseTeams.mkdir();

		}

	}
}
