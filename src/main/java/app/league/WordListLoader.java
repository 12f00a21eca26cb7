/*
 * Reads the bundled text asset "ok_bra.txt" line by line and appends each line, unchanged, to the
 * game state's word list. Read errors are printed and stop the loop, but lines already read stay
 * in the list. The reader is closed in the finally block.
 */
package app.league;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;

import app.state.GameContext;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class WordListLoader extends Activity {
	public static void loadWordList(Context context) {
		AssetManager assetManager = context.getAssets();
		InputStream inputStream;
		try {
			inputStream = assetManager.open("ok_bra.txt");
			BufferedReader r = new BufferedReader(new InputStreamReader(inputStream));
			String line;
			try {
				while ((line = r.readLine()) != null) {
					GameContext.GameState.getWordList().add(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					r.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}
}
