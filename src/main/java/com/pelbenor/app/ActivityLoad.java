/*
 * Lists the saved games found in the app's private files directory, lets the user pick one, and
 * restores it into GameContext. refreshSaveList collects every file ending in .ai8, reads each
 * one's Java-serialized header through readSaveInfo into a ClubInfo, and binds the list to a
 * SaveLoadAdapter whose selected index drives both loading and deleting. clickLoad calls
 * startLoad, which posts the loading dialog to the UI thread and starts loadThread; that thread
 * runs loadKryoSave, which reads the options file and then the Kryo-encoded state, runs the season
 * setup, closes the screen and moves on, or reports a corrupted save. Deleting stores the selected
 * entry's two files in pendingDataFile and pendingInfoFile until the confirm dialog's yes button
 * removes them.
 */
package com.pelbenor.app;

import app.league.GameFlowController;
import app.league.WordListLoader;
import app.state.SeasonScheduler;
import app.state.GameContext;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;

import components.SaveLoadAdapter;
import components.ClubInfo;

import est.InfoArquivoSalvoType;
import est.Options;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;

public class ActivityLoad extends Activity {

	/**
	 * Rebuilt on every refreshSaveList, so the selection resets after a list refresh; clickLoad,
	 * clickDelete and loadKryoSave all read its selected index.
	 */
	SaveLoadAdapter 					saveAdapter;
	/**
	 * Entries are kept in the same order as the adapter rows, so the adapter's selected position
	 * indexes straight into this list.
	 */
	private ArrayList<ClubInfo> 		saves 				= new ArrayList<ClubInfo>();
	/**
	 * Set only by clickDelete when both files exist, then used and cleared by deleteSelectedSave.
	 */
	File 								pendingDataFile 	= null;	
	File 								pendingInfoFile 	= null;
	LoadRunnable 						loadRunnable    	= new LoadRunnable();
	ThreadGroup 						loadThreadGroup 	= new ThreadGroup("threadGroup");
	/**
	 * A Java Thread can be started only once, which is why onLoadFailed builds a fresh one with
	 * the same group, runnable and requested stack size so that the user can retry.
	 */
	Thread 								loadThread 			= new Thread(loadThreadGroup, loadRunnable, "My thread", 2000000);
	private Handler 					handler;
	private Runnable 					uiRunnable;
	/**
	 * Created by showLoadingDialog. dismissLoadingDialog and onLoadFailed call it directly, so
	 * they rely on the dialog having been shown first.
	 */
	private com.pelbenor.app.LoadingDialog            loadingDialog;
	private com.pelbenor.app.LoadingDialog confirmDialog;
	
	
	/**
	 * The Thread wrapper is only passed as a Runnable and is never started, so showLoadingDialog
	 * runs on the UI thread whichever thread calls this.
	 */
	private void showLoadingAsync(){
		
		runOnUiThread(new Thread(new Runnable(){
			@Override
			public void run(){
				showLoadingDialog();
			}
		}));
		
    }
    
    private void dismissLoadingDialog(){
 
    	runOnUiThread(new Thread(new Runnable(){
			@Override
			public void run(){
				if(loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
			}
		}));
    }
    
    /**
     * Runs on the UI thread because it touches the dialog and shows a Toast. It also swaps in a
     * new unstarted loadThread so that the next startLoad can call start again.
     */
    private void onLoadFailed(){
		runOnUiThread(new Thread(new Runnable(){
			
			@Override
			public void run(){
				loadingDialog.dismiss();
				Toast.makeText(getApplicationContext(), R.string.corrupted_save, Toast.LENGTH_LONG).show();
				loadThread = new Thread(loadThreadGroup, loadRunnable, "My thread", 2000000);
			}
		}));
    }

    

	
	/**
	 * The body of loadThread, so loadKryoSave and everything it calls run off the UI thread.
	 */
	public class LoadRunnable implements Runnable{
		
		@Override
		public void run() {

			loadKryoSave();
		}
   	}

	/**
	 * doInBackground always returns true whatever loadKryoSave did. onPreExecute posts the loading
	 * dialog, and onPostExecute forwards the result to a hook with an empty body.
	 */
	private class LoadAsyncTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
           loadKryoSave();
            return true;
        }

        @Override
        protected void onPreExecute() {
        	showLoadingAsync();
        }
        @Override
        protected void onPostExecute(Boolean result) {
           onLoadResult(result);
        }
        protected void onLoadResult(Boolean result) {
        	
        }
    }
	
	//recuperar infos do save
	public void readSaveInfo(String arquivo){
			
	    // Reads only the first object in the file as the header and turns it into one list entry.
	    // An IOException or ClassNotFoundException is printed and no entry is added, so an
	    // unreadable header simply does not appear in the list.
	    FileInputStream fis = null;
	    try {
			try {
				fis = new FileInputStream(arquivo);
			} catch (FileNotFoundException e) {
				
				e.printStackTrace();
			}
	        ObjectInputStream o;
	        o = new ObjectInputStream(fis);          
	        InfoArquivoSalvoType infoSalvo = (InfoArquivoSalvoType) o.readObject();

	        if(infoSalvo != null){
	        	
		        ClubInfo club = new ClubInfo();
		        // The entry's name holds the header file's own path, and clickDelete later deletes
		        // this file as the second of the pair.
		        club.setName(arquivo);
		        
		 		if(infoSalvo.getA() != null){
		 			club.setPosition(infoSalvo.getA());
		 		}
		 		if(infoSalvo.getN() != null){
		 			club.setDescription(infoSalvo.getN());
		 		}
		 		if(infoSalvo.getTc() != null){
		 			club.setTecnico(infoSalvo.getTc());
		 		}
		 		if(infoSalvo.getI() != null){		
		 			club.setLogo(infoSalvo.getI());		 			
		 		}
		 		// The path points at the separate data file that the loaders open and that
		 		// clickDelete deletes first.
		 		if(infoSalvo.getPath() != null){
		 			club.setPath(infoSalvo.getPath());
		 		}
				
		        if(saves == null)
		        	saves = new ArrayList<ClubInfo>();
		        
	        	saves.add(club);      
	        }
	        
	        o.close();
			fis.close();
	        
	        
	    } catch (IOException e) {
	        
	    	e.printStackTrace();
	    } catch (ClassNotFoundException e) {
			
	    	e.printStackTrace();
		} finally {
			// This second close runs on every path; closing a FileInputStream that is already
			// closed does nothing.
			if(fis != null){
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public void clickDelete(View v){
		
		int sel = saveAdapter.getSelected();

		// The index must be within bounds. For example, with 3 saves a selection of 3 fails this
		// test, and so does the -1 left when nothing is selected; both show the select-a-file
		// toast.
		if(sel >= 0 && saves != null && saves.size() > sel){
			
			File file1 = new File(saves.get(sel).getPath());
			File file2 = new File(saves.get(sel).getName());
			
			// When either file is missing, nothing happens: no dialog and no toast.
			if(file1.exists() && file2.exists()){
				pendingDataFile = file1;
				pendingInfoFile = file2;

                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_confirm);
                
                TextView dInfo = (TextView) dialog.findViewById(R.id.dinfo);
                dInfo.setText(R.string.warning_delete);        

                Button btyes = (Button) dialog.findViewById(R.id.btyes);
                btyes.setOnClickListener(new View.OnClickListener() {
              
                    @Override
                    public void onClick(View v) {
                    	// The files are deleted before the dialog closes. Cancelling instead
                    	// leaves the pending files set until the next clickDelete overwrites them.
                    	deleteSelectedSave();
                        dialog.dismiss();
                    }
                });
                Button btno = (Button) dialog.findViewById(R.id.btno);
                btno.setOnClickListener(new View.OnClickListener() {
              
                    @Override
                    public void onClick(View v) {
                    	dialog.cancel();
                    }
                });			

                dialog.show();	
			
			
				
				
			}
			
		}else{
			Toast.makeText(getApplicationContext(), getString(R.string.str_sel_file), Toast.LENGTH_LONG).show();
		}
		
	}
	
	
	public void clickLoad(View v){
		
		int sel = saveAdapter.getSelected();

		// This is the same test as size() > sel. Only the index is checked here, and the file's
		// existence is checked inside loadKryoSave.
		if(sel >= 0 && saves != null && saves.size() >= sel + 1){
			
			startLoad();
		}else{
			
			Toast.makeText(getApplicationContext(), getString(R.string.str_sel_file), Toast.LENGTH_LONG).show();
		}	 
	}
	
	/**
	 * Loads on the calling thread using Java serialization. It does not set the save path, and it
	 * moves to the next screen before calling finish, which is the reverse of loadKryoSave.
	 */
	@SuppressWarnings("unused")	
	public void loadSaveFile(){
		
		int sel = saveAdapter.getSelected();
		
		if(sel >= 0 && saves != null && saves.size() >= sel + 1){
			
			File file = new File(saves.get(sel).getPath());
			if(file.exists()){
				
				// The options file is read first, then the global state is reset, and only then is
				// the stored state set.
				loadOptionsFile();
				GameContext.reset();
				
                try {
                	
                    FileInputStream fis = new FileInputStream(saves.get(sel).getPath());    
                    ObjectInputStream o = new ObjectInputStream(fis);             
                    // The header object is read and thrown away so that the stream is positioned
                    // at the GameContext that follows it.
                    InfoArquivoSalvoType infoSalvo = (InfoArquivoSalvoType) o.readObject();
                    GameContext gameState = (GameContext) o.readObject();
					GameContext.setGameState(gameState);
                    o.close();
                    fis.close();                           


                      
       
                } catch (FileNotFoundException e) {
                	e.printStackTrace();
                } catch (OptionalDataException e) {
                	e.printStackTrace();			
                } catch (StreamCorruptedException e) {
                	e.printStackTrace();
                } catch (IOException e) {
                	e.printStackTrace();
                } catch (ClassNotFoundException e) {
                	e.printStackTrace();			
                } 						

				// The post-load steps run only when a state is present once the read has finished.
				if (GameContext.GameState != null){
					
					SeasonScheduler.linkTeamsToFixtures();	
					SeasonScheduler.finishSeason();
					SeasonScheduler.startPhases();
					GameContext.GameState.loadedFromSave = true;			
					GameContext.GameState.initAfterLoad();
					WordListLoader.loadWordList(this);
					GameContext.GameState.setGameStarted(true);

					GameFlowController.proceedNextScreen();
					
					finish();
				}
			}		
			
		}else{
			Toast.makeText(getApplicationContext(), getString(R.string.str_sel_file), Toast.LENGTH_LONG).show();
		}	
		
		
		
		
	}
	
		  
	
	/**
	 * The data file is deleted first and then the header file. The list is rebuilt only when the
	 * header file was removed, because the list is built from header files.
	 */
	public void deleteSelectedSave(){
		boolean del1 = false;
		boolean del2 = false;
		
		if(pendingDataFile != null){		
			del1 = pendingDataFile.delete();
			del2 = pendingInfoFile.delete();
		}

		
		if(del2){
			refreshSaveList();
		}	
		
		// Cleared on every path, so a second call does nothing until clickDelete sets new files.
		pendingDataFile = null;
		pendingInfoFile = null;
		
		
	}
	
	
	
	/**
	 * Rebuilds the list from disk on every call. If the directory is missing and mkdir fails, the
	 * list stays empty and the no-saves message is shown.
	 */
	public void refreshSaveList(){
		boolean success = true;

		if(saves == null){
			saves = new ArrayList<ClubInfo>();			
		}else{
			saves.clear();
		}

		ArrayList<String> dataFiles = new ArrayList<String>();

	    File dir =  getFilesDir();
	    
	    if (!dir.exists())
	        success = dir.mkdir();
	    
	    if (dir != null && success) {
	        for (File file : dir.listFiles())  
	        {  
	        	if(file.isFile()){
                    String name = file.getPath();
	                // Only this suffix counts as a save header. The order of entries follows
	                // listFiles, which the platform does not sort.
	                if(name.endsWith(".ai8")){
	                	dataFiles.add(name);	
	                }
	            }

	        }   
	    }
	    
		// Each header file adds either one entry or none, depending on whether readSaveInfo can
		// read it.
		for(int i = 0; i < dataFiles.size(); i++){
			
			readSaveInfo(dataFiles.get(i));
		}
		
		ListView lvSaves = (ListView) findViewById(R.id.listaSalvos);
		
		saveAdapter = new SaveLoadAdapter(saves, this, this);

		lvSaves.setAdapter(saveAdapter);
		lvSaves.setOnItemClickListener(new AdapterView.OnItemClickListener() {          
	        @Override
	        public void onItemClick(AdapterView <?> parent, View view, int position, long id) {
	        	
	        	// A tap only records the position; loading and deleting are triggered by their own
	        	// buttons.
	        	saveAdapter.setSelected(position);
	        }
	    });
				
		//exibe msg de não existem saves
		TextView noSaves = (TextView) findViewById(R.id.info);
		// Hidden first so that a refresh that finds saves also hides a message left showing by an
		// earlier empty list.
		noSaves.setVisibility(View.GONE);
		
		if(saves.size() == 0){
			
			noSaves.setVisibility(View.VISIBLE);
		}
	    
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismissed here so that the dialog window does not outlive the activity.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
	
	
	public void showLoadingDialog() {
        
        // A new dialog is built on each call. Because it is not cancelable, the back key cannot
        // close it during a load.
        loadingDialog = new com.pelbenor.app.LoadingDialog(this, getString(R.string.loading),0);
        
        loadingDialog.setCancelable(false);
        if (loadingDialog != null) {
            
            loadingDialog.show();
        }
    }
	
	public void startLoad(){
		
		showLoadingAsync();

		// The dialog is only posted, so the thread may begin loading before the dialog appears on
		// screen.
		loadThread.start();
    }
	
	/**
	 * Uses the first file ending in .bcf that listFiles returns. When there is none, or reading
	 * fails, GameContext's options are left unchanged.
	 */
	public void loadOptionsFile(){
		
	    String path = null;
	    boolean success = true;
	    
	    File dir =  getFilesDir();
	    
	    if (!dir.exists())
	        success = dir.mkdir();
	    
	    if (dir != null && success) {
	        for (File file : dir.listFiles())  
	        {  
	        	if(file.isFile()){
	                String name = file.getPath();
	                if(name.endsWith(".bcf")){
	                	path = name;
	                	break;
	                }
	            }

	        }   
	    }
	    
	    
	    
	    if(path != null){
		    File file = new File(path);
	
			if(file.exists()){
				
                // The try-with-resources statement closes the stream even when readObject throws.
                try (FileInputStream fis = new FileInputStream(path)) {
                                    
                    ObjectInputStream o = new ObjectInputStream(fis);
                    Options options = (Options) o.readObject();
					GameContext.setOptions(options);
                    o.close();
                    fis.close();
                    
                } catch (FileNotFoundException e) { 
                	e.printStackTrace();
                } catch (OptionalDataException e) {
                	e.printStackTrace();
                } catch (StreamCorruptedException e) {
                	e.printStackTrace();
                } catch (IOException e) {
                	e.printStackTrace();
                } catch (ClassNotFoundException e) {
                	e.printStackTrace(); 
                }
			}
	    }

	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		// The layout must be in place before refreshSaveList, because that method looks up the
		// list and message views.
		setContentView(R.layout.activity_load);

		refreshSaveList();
		
	}
	
	//para testar
	public void addTestEntry(String arquivo){
			
	    // The file is opened and closed only to check that it can be opened; a missing file gives
	    // a FileNotFoundException, which is printed, and no entry is added. The entry gets the
	    // fixed description "teste" and a path, but no name.
	    try {
			new Input(new FileInputStream(arquivo)).close();
	        InfoArquivoSalvoType infoSalvo = new InfoArquivoSalvoType();
	        infoSalvo.setN("teste");
	        if(infoSalvo != null){
	        	
		        ClubInfo club = new ClubInfo();
		        club.setPath(arquivo);
		        
		 		if(infoSalvo.getA() != null){
		 			club.setPosition(infoSalvo.getA());
		 		}
		 		if(infoSalvo.getN() != null){
		 			club.setDescription(infoSalvo.getN());
		 		}
		 		if(infoSalvo.getTc() != null){
		 			club.setTecnico(infoSalvo.getTc());
		 		}
		 		if(infoSalvo.getI() != null){		
		 			club.setLogo(infoSalvo.getI());		 			
		 		}
				
		        if(saves == null)
		        	saves = new ArrayList<ClubInfo>();
		        
	        	saves.add(club);      
	        }
	        
	    } catch (IOException e) {
	        
	    	e.printStackTrace();
	    }
	}
	
	@SuppressWarnings("unused")	
	public void loadKryoSave(){
		
		// Runs on loadThread. success becomes true only when readClassAndObject returns and the
		// cast to GameContext works; any other outcome leads to onLoadFailed.
		int sel = saveAdapter.getSelected();
		
		if(sel >= 0 && saves != null && saves.size() >= sel + 1){
			
			File file = new File(saves.get(sel).getPath());
			if(file.exists()){
				
				loadOptionsFile();
				GameContext.reset();

				boolean success = false;
				Input input;
			    FileInputStream fis;
				try {
					fis = new FileInputStream(saves.get(sel).getPath());
	                input = new Input(fis);
	                Kryo kryo = new Kryo();
	                try{
	                	// readClassAndObject expects the class information to come before the
	                	// object, so the file must have been written with Kryo's
	                	// writeClassAndObject.
	                	GameContext gameState = (GameContext) kryo.readClassAndObject(input);        
	                	GameContext.setGameState(gameState);
	                    input.close();     
	                    success = true;
	                }catch(Exception e){
	                    input.close();
	                    
	                }
	            
				} catch (IOException e) {
					
					e.printStackTrace();
				}  

				if (GameContext.GameState != null && success){
					
					SeasonScheduler.linkTeamsToFixtures();	
					SeasonScheduler.finishSeason();
					SeasonScheduler.startPhases();
                    // Stores in the loaded state which file it came from.
                    GameContext.GameState.setSavePath(saves.get(sel).getPath());
					GameContext.GameState.loadedFromSave = true;					
					GameContext.GameState.initAfterLoad();
					WordListLoader.loadWordList(this);
					GameContext.GameState.setGameStarted(true);

					// finish only marks the activity to be closed, so proceedNextScreen still runs
					// afterwards on this thread.
					finish();

					GameFlowController.proceedNextScreen();
				}else{
					
					onLoadFailed();
				}
			}else{
				onLoadFailed();
			}		
			
		}else{
			// clickLoad checks this same condition before starting the thread, so this branch is
			// reached only if the selection changes in between.
			Toast.makeText(getApplicationContext(), getString(R.string.str_sel_file), Toast.LENGTH_LONG).show();
		}	
	}
}
