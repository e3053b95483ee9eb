/*
 * Wraps an activity's game-center features: the leaderboard and profile screens, two hidden
 * overlay views, a promote dialog, store links and online score submission. Each public request
 * method only queues a message code on this Handler, and handleMessage later turns each code into
 * a Runnable run through the activity's runOnUiThread. The single instance exists from onCreate,
 * which adds the two overlay views to the activity, until onStop; getInstance returns null outside
 * that span. A score submit goes from submitScore through _submitScore to a SubmitScoreTask, which
 * sends the static score on a worker thread and reports the result on the UI thread.
 */
package com.zentelio.ninjia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.doodlemobile.gamecenter.DoodleMobileAnaylise;
import com.doodlemobile.gamecenter.GameCenterActivity;
import com.doodlemobile.gamecenter.PromoteDialog;
import com.doodlemobile.gamecenter.api.APICode;
import com.doodlemobile.gamecenter.api.SubmitScore;
import com.doodlemobile.gamecenter.featuregames.DoodlemobileFeatureGame;
import com.doodlemobile.gamecenter.featuregames.FeatureGamesFactory;
import com.doodlemobile.gamecenter.model.GameCenterPrefences;
import com.doodlemobile.gamecenter.net.Client;
import com.flurry.android.FlurryAgent;

import java.util.Date;

public class DoodleHelper extends Handler {	
	/**
	 * Passed to Activity.showDialog by the promote-dialog checks, so the activity's onCreateDialog
	 * has to build a dialog for this id.
	 */
	public static final int DIALOG_PROMOTE_DIALOG = 980002;	
	
	/**
	 * Message codes for handleMessage's switch; each must stay distinct, or two requests would run
	 * the same case.
	 */
	final private static int OPEN_LEADER_BOARDS = 1;
	final private static int SHOW_FEATURE_GAMES = 2;
	final private static int HIDE_FEATURE_GAMES = 3;
	final private static int SUBMIT_SCORE = 4;
	final private static int SHOW_FEATURE_ICON = 5;
	final private static int HIDE_FEATURE_ICON = 6;
	final private static int CHECK_POP_DIALOG = 7;
	final private static int CHECK_POP_DIALOG_OR_FEATURE_GAMES = 8;
	final private static int SHOW_FEATURE_PROMOT_DIALOG = 10;
	final private static int RATING_GAME = 13;
	final private static int GOTO_FEATURE_GAME_MARKET = 14;
	

	private Activity activity;
	private static DoodleHelper _singleInstance;
	/**
	 * Set by whichever submit method was called last and read in onPostExecute to choose between
	 * opening the leaderboards and showing a toast.
	 */
	private boolean bShowLeaderboardsAfterSubmit = false;
	
	private View featureGames;
	private View featureIcon;
	
	/**
	 * Guard that is true from the start of a submit until its onPostExecute, so overlapping submit
	 * messages start only one task.
	 */
	private boolean isSubmitScore = false;
	private ProgressDialog mInitDialog = null;
	
	/**
	 * Filled by getNewFeatureGame; the market case opens this game's page, or this app's own page
	 * while it is null.
	 */
	private DoodlemobileFeatureGame featureGame;
	
	private SubmitScoreTask mSubmitScoreTask = null;
	
	/**
	 * Static and not passed to the task, because submitScoreIntenal reads it on the worker thread
	 * when it builds the request.
	 */
	private static long score = 0;
	
	private PromoteDialog mPromoteDialog = null;
	
	/**
	 * Returns null before onCreate and after onStop, so callers must check the result.
	 */
	public static DoodleHelper getInstance() {
		return _singleInstance;
	}
	
	/**
	 * Only the first call builds the instance; a later call with another activity keeps the old
	 * one until onStop clears it.
	 */
	public static void onCreate(Activity act) {
		if (_singleInstance == null)
			_singleInstance = new DoodleHelper(act);
	}
	
	/**
	 * Drops the queued messages and cancels a running score submit, so none of them runs with
	 * the null activity, then drops the activity and view references and clears the singleton.
	 */
	public static void onStop() {
		if (_singleInstance != null)
		{	
			_singleInstance.removeCallbacksAndMessages(null);
			if (_singleInstance.mSubmitScoreTask != null)
				_singleInstance.mSubmitScoreTask.cancel(true);
			_singleInstance.activity = null;
			_singleInstance.featureGames = null;
			_singleInstance.featureIcon = null;
			
			_singleInstance = null;
		}
	}

	/**
	 * Inflates both overlay layouts, hides them with GONE and adds each over the activity's
	 * content at full size; the show and hide messages later only flip their visibility.
	 */
	private DoodleHelper(Activity act) {
		activity = act;						

		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		featureGames = inflater.inflate(R.layout.featureview, null);
		featureGames.setVisibility(View.GONE);
		act.addContentView(featureGames, 
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));	
		
		featureIcon = inflater.inflate(R.layout.featureicon, null);
		featureIcon.setVisibility(View.GONE);
		act.addContentView(featureIcon, 
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	}
	
	/**
	 * Each call asks the factory again and replaces the stored game; an appearance is logged to
	 * both analytics services only when a game comes back.
	 */
	public DoodlemobileFeatureGame getNewFeatureGame()
	{
		featureGame = FeatureGamesFactory.getOneGame(activity);
		
		if(featureGame != null)
		{					
			DoodleMobileAnaylise.logEvent(16,
				featureGame.mGameName, "Appear", " main menu", false);	
			
			FlurryAgent.onEvent(featureGame.mGameName + " appear " + " main menu");
		}
			
		return featureGame;
	}

	/**
	 * This and the following request methods return at once; nothing changes on screen until
	 * handleMessage takes the queued code.
	 */
	public void openLeaderBoards() {		
		sendEmptyMessage(OPEN_LEADER_BOARDS);
	}
	
	public void showFeatureDialog()
	{
		sendEmptyMessage(SHOW_FEATURE_PROMOT_DIALOG);
	}
	
	public void gotoFeatureGameMarket()
	{
		sendEmptyMessage(GOTO_FEATURE_GAME_MARKET);
	}
	
	public void showFeatureGame() {
		sendEmptyMessage(SHOW_FEATURE_GAMES);		
	}
	
	public void hideFeatureGame() {
		sendEmptyMessage(HIDE_FEATURE_GAMES);		
	}
	
	public void showFeatureIcon() {
		sendEmptyMessage(SHOW_FEATURE_ICON);		
	}
	
	public void hideFeatureIcon() {
		sendEmptyMessage(HIDE_FEATURE_ICON);		
	}

	public void checkPopDialog()
	{
		sendEmptyMessage(CHECK_POP_DIALOG);
	}
	
	public void checkPopDialogOrFeatureGames()
	{
		sendEmptyMessage(CHECK_POP_DIALOG_OR_FEATURE_GAMES);
	}
	
	public void ratingGame()
	{
		sendEmptyMessage(RATING_GAME);
	}
	
	/**
	 * The flag and score are set before the message is queued, so the submit reads these values
	 * whichever thread calls.
	 */
	public void submitScore(int score) {
		bShowLeaderboardsAfterSubmit = false;
		
		DoodleHelper.score = score;
		// The score rides along as arg1, but handleMessage never reads it; the task sends the
		// static field set just above.
		sendMessage(obtainMessage(SUBMIT_SCORE, score, 0));
	}
	
	public void submitScoreAndOpenLeaderBoards(long score)
	{
		bShowLeaderboardsAfterSubmit = true;
		
		DoodleHelper.score = score;
		// The cast truncates only the message argument, so a score above the int range still
		// reaches the server intact through the static field.
		sendMessage(obtainMessage(SUBMIT_SCORE, (int)score, 0));
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		switch (msg.what) {
		case OPEN_LEADER_BOARDS:	 
		    activity.runOnUiThread(new Runnable() {
		        public void run() {	        	
		        	
		    		Intent intent = new Intent(activity, GameCenterActivity.class);

		    		// On the game center's first open the profile screen is shown instead of the
		    		// leaderboard; the class name goes in as an extra, and the two request codes
		    		// let onActivityResult tell the screens apart.
		    		if(GameCenterPrefences.getIsFirstOpen())
		    		{    		
		    			intent.putExtra("classname",

		    					"com.doodlemobile.gamecenter.ProfileActivity");
		    		
		    			activity.startActivityForResult(intent, 100001);
		    		}
		    		else {    		
		    			intent.putExtra("classname",

		    					"com.doodlemobile.gamecenter.LeaderBoardActivity");
		    		
		    			activity.startActivityForResult(intent, 100002);
		    		}
		        }
		    });

		    break;
		case SHOW_FEATURE_GAMES:
			activity.runOnUiThread(new Runnable() {
		        public void run() {
		        	featureGames.setVisibility(View.VISIBLE);	        			        	
		        }
		    });
			
			break;
		case HIDE_FEATURE_GAMES:
			activity.runOnUiThread(new Runnable() {
		        public void run() {
		        	featureGames.setVisibility(View.GONE);	        	
		        }
		    });
			break;
		case SHOW_FEATURE_ICON:
			activity.runOnUiThread(new Runnable() {
		        public void run() {
		        	featureIcon.setVisibility(View.VISIBLE);	        	
		        }
		    });
			break;
		case HIDE_FEATURE_ICON:
			activity.runOnUiThread(new Runnable() {
		        public void run() {
		        	featureIcon.setVisibility(View.GONE);	        	
		        }
		    });
			break;
		case SUBMIT_SCORE:
			activity.runOnUiThread(new Runnable() {
				public void run() {
					_submitScore();
				}
			});
			break;
			
		case CHECK_POP_DIALOG:
			//检测弹出推广Dialog
			activity.runOnUiThread(new Runnable() {
				public void run() {					
					Date curDate = new Date();
					// The same timestamp that passes the check is saved as the last promote-dialog
					// time before the dialog is shown.
					if (GameCenterPrefences.shouldPopPromoteDialog(curDate.getTime(), false)) {
						GameCenterPrefences.setLastPromoteDialog(curDate.getTime());
						activity.showDialog(DIALOG_PROMOTE_DIALOG);						
					}
				}
			});
			
			break;

		case CHECK_POP_DIALOG_OR_FEATURE_GAMES:
			//检测弹出推广Dialog
			activity.runOnUiThread(new Runnable() {
				public void run() {					
					Date curDate = new Date();
					if (GameCenterPrefences.shouldPopPromoteDialog(curDate.getTime(), false)) {
						GameCenterPrefences.setLastPromoteDialog(curDate.getTime());
						activity.showDialog(DIALOG_PROMOTE_DIALOG);							
					} else {						
						// When the dialog is not due, the feature-games overlay is shown instead,
						// so each check shows one of the two.
						featureGames.setVisibility(View.VISIBLE);
					}
				}
			});
			
			break;
		case SHOW_FEATURE_PROMOT_DIALOG:
			activity.runOnUiThread(new Runnable() {
				public void run() {					
					// Built once on first use and reused, so later requests show the same dialog
					// object again.
					if(mPromoteDialog == null)
					{						
						mPromoteDialog = new PromoteDialog(activity, R.style.NobackDialog);
					}
					mPromoteDialog.show();
				}
			});
			
			break;			
		case RATING_GAME:
			activity.runOnUiThread(new Runnable() {
		        public void run() {
		    		Intent intent = new Intent(Intent.ACTION_VIEW);
	
	                // Opens this app's own store page; if no installed app can handle the URI,
	                // startActivity throws and the toast is shown instead.
	                String url = "market://details?id=" + activity.getPackageName();
	 
	                intent.setData(Uri.parse(url)); 
	                
	                try {
	                	activity.startActivity(intent);
	                }
	                catch (Exception e) {
	                	Toast.makeText(activity, "Market Not Work", Toast.LENGTH_LONG).show();
	                }
		        }
		    });
			
			break;
			
		case GOTO_FEATURE_GAME_MARKET:
			activity.runOnUiThread(new Runnable() {
		        public void run() {
		        	try
	                {		        		
		        		// Uses the game stored by the last getNewFeatureGame call; with none, it
		        		// logs a click under a fixed name and opens this app's page.
		        		if(featureGame != null)
		        		{
			    			Intent intent = new Intent(Intent.ACTION_VIEW);	
			                
			                String url = featureGame.mMarketUri;					                
			                intent.setData(Uri.parse(url));
			                

				    		//analyse
		        			DoodleMobileAnaylise.logEvent(16, featureGame.mGameName, "Clicks", "main page", false);
		        			
		        			FlurryAgent.onEvent(featureGame.mGameName + " clicks " + "main page");
				                
				            activity.startActivity(intent);
		        		}
		        		else
		        		{
			    			Intent intent = new Intent(Intent.ACTION_VIEW);	
			                
			                String url = "market://details?id=" + activity.getPackageName();					                
			                intent.setData(Uri.parse(url)); 
			                
				    		//analyse		    							    		 
				    		DoodleMobileAnaylise.logEvent(16, "Ninja Dash", "Clicks", "main page", false);
				    		
				            FlurryAgent.onEvent(  "Ninja Dash clicks main page");
				                
				            activity.startActivity(intent);
		        		}
	                }
	                catch (Exception e) {
	                	Toast.makeText(activity, "Market Not Work", Toast.LENGTH_LONG).show();
	                }		        	
		        }
		    });

			break;		
		default:
			break;
		}		
	}

	/**
	 * Runs on the UI thread; a submit that arrives while isSubmitScore is set does nothing, and
	 * the progress dialog is created once and shown again for each submit.
	 */
	private void _submitScore() {
		if(!isSubmitScore)
		{
			isSubmitScore = true;
			if(mInitDialog == null)
			{
				mInitDialog = new ProgressDialog(activity);
				mInitDialog.setMessage("Please wait...");
			}
			
			mInitDialog.show();
	
			mSubmitScoreTask = new SubmitScoreTask();

			// Started with no parameters, which is fine since doInBackground ignores them.
			mSubmitScoreTask.execute();
		}		
	}	
	
	/**
	 * An inner class, so it reads the outer activity, flag, dialog and guard; doInBackground runs
	 * on a worker thread and onPostExecute on the UI thread.
	 */
	private class SubmitScoreTask extends AsyncTask<Integer, String, Integer> {	

		@Override
		public void onPreExecute() {			
				
		}	
		
		@Override
		protected Integer doInBackground(Integer... params) {
			return submitScoreIntenal();
		}	
		
		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
		}		

		@Override 
		protected void onPostExecute(Integer result) {
			
			// Result codes come from submitScoreIntenal, which returns only success, network
			// unreachable or error.
			if (result == APICode.SUCCESS) {	
				
				// onStop cancels the task, so this runs only while getInstance is set.
				if(bShowLeaderboardsAfterSubmit)
					DoodleHelper.getInstance().openLeaderBoards();
				else
					Toast.makeText(activity.getBaseContext(), "Submit Score Success.", Toast.LENGTH_SHORT).show();

			}
			else if (result == APICode.NETWORK_UNREACHABLE){
				
				Toast.makeText(activity.getBaseContext(), "Submit Score Failed(Not Available Network)", Toast.LENGTH_SHORT).show();
			}
			else {
				Toast.makeText(activity.getBaseContext(), "Submit Score Failed.", Toast.LENGTH_SHORT).show();
			}
			
			// Dismisses the dialog and clears the guard after any result, so the next submit can
			// start.
			if(mInitDialog != null && mInitDialog.isShowing())
				mInitDialog.dismiss();
			
			isSubmitScore = false;			
		}
	}
	
	/**
	 * Connects synchronously, so it must stay off the UI thread; every failure code except network
	 * unreachable is collapsed into ERROR.
	 */
	private int submitScoreIntenal()
	{
		SubmitScore submitScoreAPI = new SubmitScore(activity.getBaseContext(), score);
		
		int res = Client.connect(activity.getBaseContext(), submitScoreAPI);
		
		if(res != APICode.SUCCESS) {
			
			if(APICode.NETWORK_UNREACHABLE == res)
				return APICode.NETWORK_UNREACHABLE;
			else
				return APICode.ERROR;
		}
		
		return APICode.SUCCESS;
	}
}
