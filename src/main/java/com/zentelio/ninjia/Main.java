/*
 * Drives the game's screens: it loads sounds and preferences, builds the main menu, level select,
 * touch-to-start, optional tutorial and in-game UI trees, and switches between them with
 * moveToScene. Screen changes are chained through trailer animations. playTrailer starts a trailer
 * from the current TrailerSet or queues it, and onTrailerEnd reacts to the finished trailer's id
 * by moving to the next scene or starting play, then starts the next queued trailer. Button
 * clicks, touch-ups, the back key and the MyScene callbacks mostly act by requesting trailers or
 * scenes through that path. Lifecycle pause and destroy only set flags under a lock, and update
 * consumes them. onSurfaceChanged letterboxes the GL viewport to a 5:3 area and sets the global
 * touch offsets and scale to match.
 */
package com.zentelio.ninjia;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.doodlemobile.basket.GameActivity;
import com.doodlemobile.basket.HWResourceManager;
import com.doodlemobile.basket.InputManager;
import com.doodlemobile.basket.font.ITextView;
import com.doodlemobile.basket.graphics.Texture;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.opengl.GLCommon;
import com.doodlemobile.basket.test.ITexture;
import com.doodlemobile.basket.ui.AnimationView;
import com.doodlemobile.basket.ui.Button;
import com.doodlemobile.basket.ui.ImageView;
import com.doodlemobile.basket.ui.LayoutParams;
import com.doodlemobile.basket.ui.Panel;
import com.doodlemobile.basket.ui.TextView;
import com.doodlemobile.basket.ui.UIInflater;
import com.doodlemobile.basket.ui.UIView;
import com.doodlemobile.basket.ui.trailer.Trailer;
import com.doodlemobile.basket.ui.trailer.TrailerController;
import com.doodlemobile.basket.ui.trailer.TrailerInflater;
import com.doodlemobile.basket.ui.trailer.TrailerSet;
import com.doodlemobile.basket.util.IntegerCharSequence;
import com.doodlemobile.basket.util.MotionHelper;
import com.doodlemobile.gamecenter.DoodleMobile;
import com.doodlemobile.gamecenter.DoodleMobileAnaylise;
import com.doodlemobile.gamecenter.DoodleMobileSettings;
import com.doodlemobile.gamecenter.featuregames.DoodlemobileFeatureGame;
import com.doodlemobile.gamecenter.net.FetchManager;
import com.flurry.android.FlurryAgent;

/**
 * Acts as its own key handler, as click handler for the buttons bound in onLogicThreadReady, as
 * game-scene event listener, and as inflater factory for custom trailer controllers and views.
 */
public class Main extends GameActivity implements
		InputManager.IKeydownHandler, Button.IButtonClickHandler, MyScene.EventListener,
		TrailerInflater.Factory ,UIInflater.Factory{

	/**
	 * Scene ids accepted by moveToScene; any other value makes it do nothing, since its if-chain
	 * has no final else.
	 */
	private static final int MAIN_MENU = 0;
	private static final int GAME_SCENE = 1; 
	private static final int SELECT_LEVEL = 2;
	private static final int TOUCH_TO_START = 3;
	private static final int TUTORIAL = 4;
		
	private MyScene mGameScene = null;
	private Logo    logo = null;
	private Loading mLoading = null;
	/**
	 * Read by the back key on the main menu: the activity finishes only while this is false.
	 */
	private boolean mainmenuPanelShow = false; 
	
	/**
	 * Count of game-overs since the last onStart; onTrailerEnd uses it to show the feature dialog
	 * on the second finished game and the feature game otherwise.
	 */
	int gameTimes = 0;
	

	private Button playButton;
	private Button scoreButton; 
	private Button ruleButton; 
	private Button settingButton; 
	private Button moreGameButton;
	private Button featureGameButton;
	private ImageView featureGameIcon;
	
	private Button clickToSwapButton; 
	private Button settingMusicButton; 
	private Button settingSoundButton;
	private AnimationView settingLeftImage;
	private AnimationView settingRightImage;
	private TextView ninjiaHighestScore;  
	private TextView ninjiaSecondScore; 
	private TextView ninjiaThirdScore; 
	private Button ratingButton; 
	private Button buttonReset;
	private Button buttonResetConfirmYes;
	private Button buttonResetConfirmNo;
	
	
	private Button levelOne;
	private Button levelTwo;
	private Button levelThree;
	
	private ITextView mMissionText;
	
	private Button pauseButton;
	private Button resumeButton;
	private Button mainmenuButton;
	private Button tryagainButton;
	private Button pauseMusicButton;
	private Button pauseSoundButton;
	private AnimationView mGameOverAchieve;
	
	private Panel gameOverPanel;
	private Button gameOverAgainButton;
	private Button gameOverMenuButton;
	private AnimationView gameOverRanking;
	private AnimationView game_over_text_score;
	private AnimationView game_over_text_congratulations; 
	private TextView gameOverScore;
	
	/**
	 * Number holders reused for the score texts: the code changes a holder with setValue and then
	 * passes the same holder to setText again.
	 */
	private IntegerCharSequence _gameOverScore; 
	private IntegerCharSequence _ninjiaHighestScore;
	private IntegerCharSequence _ninjiaSecondScore;
	private IntegerCharSequence _ninjiaThirdScore; 
	
	/**
	 * Root view of each screen; onKeyEvent and onTouchEvent compare these with mView to tell which
	 * screen is showing.
	 */
	private UIView mMainMenuUIView;
	private UIView mSelectUIView;
	private UIView mGameUIView;
	private UIView mTouchToStart;
	private UIView mTutorial;
	
	private Panel mainMenuPanel;
	private Panel settingPanel;
	private Panel scorePanel;
	private Panel achievementsPanel;
	private Panel pausePanel;
	private Panel resetPanel;
	
	/**
	 * One trailer set per screen, each prepared against its own screen's view; currentTrailerSet
	 * points at the one whose ids are being played.
	 */
	private TrailerSet mainMenuTriler;
	private TrailerSet selectLevelTrilerSet;
	private TrailerSet touchToStartTrilerSet;
	private TrailerSet gameTrilerSet;
	private TrailerSet tutorialTrilerSet;
	
	/**
	 * Fixed-size FIFO of trailer ids waiting for the running trailer to end; playTrailer drops
	 * requests once five are waiting.
	 */
	private static final int MAX_TRAILER_PENDING_COUNT = 5;
	private int[] pendingTrailer = new int[MAX_TRAILER_PENDING_COUNT];
	private int pendingTrailerCount = 0;
	
	// game scene 
	public int selectedLevel = -1;
	
	/**
	 * Zero-length array used only as the monitor that guards pause and destory between the
	 * lifecycle callbacks and update.
	 */
	private byte[] lock = new byte[0];
	/**
	 * Set true by onPause or onDestroy and cleared by update once it has handled them.
	 */
	private boolean pause = false;
	private boolean destory = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// debug 
		setDebugMode(false);
		
		// to solve event dispatch regardless of game timer
		input_manager.setKeyHandler(this);
		
		// The logo serves as the loading screen until the menu is built; moveToScene(MAIN_MENU)
		// reinstates it later.
		logo = new Logo(context); 
		setLoading(logo);
		
		// to put some loading strategy
		bSingleThreadMode = true;
		
		// shared preference
		Preference.init(this);

		// sound
		AudioController.getInstance();
		// Sound ids and file names line up by position, 16 ids and 16 files: the seventh id,
		// GET_ACHIEVEMENT, sits opposite get_achieve.ogg, and MISSION_SUCCESS opposite
		// congratulations.ogg. When adding a sound, keep both arrays in the same order.
		AudioController.getInstance().loadSounds(new int[] {
				
				// combo add
				SoundConstants.ADD_SCORE,
				
		        // button pressed
				SoundConstants.BUTTON_PRESSED,
				
				// player jump 
				SoundConstants.JUMP,
				
				// player speedup 
				SoundConstants.SPEED_UP,
				
				// player double jump 
				SoundConstants.DOUBLE_JUMP,
				
				// gift element show 
				SoundConstants.GET_GIFT,
				
				// achievement
				SoundConstants.GET_ACHIEVEMENT,
				
				// ninja slide
				SoundConstants.SLIDE,
				
				// bandit dead 
				SoundConstants.NINJIA_DEAD,
				
				// ready_go count down  
				SoundConstants.COUNT_DOWN,
				
				// ninja animation start_game_1
				SoundConstants.START_GAME_ONE,
				
				// ninja animation start_game_2
				SoundConstants.START_GAME_TWO,
				
				// hint 
				SoundConstants.WEAPON_COMPLETED,
				
				// end 
				SoundConstants.MISSION_FAILED,
				SoundConstants.MISSION_SUCCESS,
				
				// knock 
				SoundConstants.KNOCK,
				
		}, new String[] {
				"add_score.ogg",
				"button_pressed.ogg",
				"jump.ogg",
				"speedup.ogg",
				"doublejump.ogg",
				
				"get_gift.ogg",
				"get_achieve.ogg",
				"slide.ogg",
				
				"dead.ogg",
				"count_down.ogg",
				"start_game_one.ogg",
				
				"start_game_two.ogg",
				"hint_add.ogg",
				"mission_failed.ogg",
				
				"congratulations.ogg",
				"knock.ogg", 
				
				});
		
		// achievement
		Achievements.instance = new Achievements(currentContext,context);
		
		// now use gl mode.
		createGLSurfaceView(true);
		
		DoodleMobileSettings.getInstance(this);
		
		DoodleMobileAnaylise.onCreate(this);
		DoodleHelper.onCreate(this);

	}
	

	/**
	 * Builds every screen once the logic thread is ready. Each XML layout is inflated with this
	 * activity as view factory, its widgets are looked up and bound to onButtonClick, and its
	 * trailer set is inflated and prepared against that view. The game scene is created last,
	 * stored preferences are applied to the widgets, and the main menu is shown. The click, key
	 * and trailer handlers dereference the fields assigned here without null checks, so they rely
	 * on this method having run.
	 */
	@Override
	public void onLogicThreadReady() {

		TrailerInflater tempTrailerInflater = new TrailerInflater(context, this);
		UIInflater mUIInflater = new UIInflater(context, this);

		// mainmenu view
		mMainMenuUIView = mUIInflater.inflate(context.getXmlResource(R.xml.mainmenu));  
		
		// mainmenu view
		mainMenuPanel = (Panel) mMainMenuUIView.findViewById(R.id.ninjia_mainmenu);
		// The settings controls live inside the main-menu tree, so their trailers come from
		// mainMenuTriler.
		settingPanel = (Panel) mMainMenuUIView.findViewById(R.id.ninjia_settings_panel);
		settingMusicButton = (Button) settingPanel.findViewById(R.id.music_setting);
		settingSoundButton = (Button) settingPanel.findViewById(R.id.sound_setting); 
		clickToSwapButton = (Button) settingPanel.findViewById(R.id.swap_setting); 
		settingLeftImage = (AnimationView) settingPanel.findViewById(R.id.setting_left);
		settingRightImage = (AnimationView) settingPanel.findViewById(R.id.setting_right);
		
		// achievements
		achievementsPanel = (Panel) mMainMenuUIView.findViewById(R.id.ninjia_achievements_panel);
		// Achievement rows are built into the main-menu achievements panel; the game UI's popup
		// panel is attached separately further down.
		Achievements.instance.initList(context, achievementsPanel);
		
		playButton = (Button) mainMenuPanel.findViewById(R.id.start_button);
		scoreButton = (Button) mainMenuPanel.findViewById(R.id.score_button);
		ruleButton = (Button) mainMenuPanel.findViewById(R.id.rule_button);
		settingButton = (Button) mainMenuPanel.findViewById(R.id.setting_button);
		ratingButton = (Button) mainMenuPanel.findViewById(R.id.rating_button);
		moreGameButton = (Button) mainMenuPanel.findViewById(R.id.more_game_button); 
		featureGameButton = (Button) mainMenuPanel.findViewById(R.id.feature_game_button);
		featureGameIcon = (ImageView) mainMenuPanel.findViewById(R.id.feature_game_image);
		
		// The score and reset-confirm panels start hidden; onKeyEvent checks their visibility to
		// decide what the back key closes.
		scorePanel = (Panel) mMainMenuUIView.findViewById(R.id.ninjia_high_score);
		scorePanel.setVisible(false);
		buttonReset = (Button)mMainMenuUIView.findViewById(R.id.ninjia_score_reset);
		buttonReset.setHandler(this);
		
		resetPanel = (Panel) mMainMenuUIView.findViewById(R.id.ninjia_reset_confirm_panel);
		resetPanel.setVisible(false);
		buttonResetConfirmYes = (Button)resetPanel.findViewById(R.id.ninjia_score_reset_confirm_yes);
		buttonResetConfirmNo = (Button)resetPanel.findViewById(R.id.ninjia_score_reset_confirm_no);
		buttonResetConfirmYes.setHandler(this);
		buttonResetConfirmNo.setHandler(this);
		
		// high score 
		ninjiaHighestScore = (TextView) scorePanel.findViewById(R.id.ninjia_score_first);
		ninjiaHighestScore.setColorMask(0, 0, 0, 1);
		_ninjiaHighestScore = new IntegerCharSequence("", 10, true);
		_ninjiaHighestScore.setValue(Preference.getHighestScore());
		ninjiaHighestScore.setText(_ninjiaHighestScore);
		
		ninjiaSecondScore = (TextView) scorePanel.findViewById(R.id.ninjia_score_second);
		_ninjiaSecondScore = new IntegerCharSequence("", 10, true);
		_ninjiaSecondScore.setValue(Preference.getSecondHighestScore());
		ninjiaSecondScore.setText(_ninjiaSecondScore);
		
		ninjiaThirdScore = (TextView) scorePanel.findViewById(R.id.ninjia_score_third);
		_ninjiaThirdScore = new IntegerCharSequence("", 10, true);
		_ninjiaThirdScore.setValue(Preference.getThirdHighestScore());
		ninjiaThirdScore.setText(_ninjiaThirdScore);

		playButton.setHandler(this);
		scoreButton.setHandler(this);
		ruleButton.setHandler(this);
		ratingButton.setHandler(this);
		settingButton.setHandler(this);  
		clickToSwapButton.setHandler(this);
		settingSoundButton.setHandler(this);
		settingMusicButton.setHandler(this);
		moreGameButton.setHandler(this);
		featureGameButton.setHandler(this);
		
		mainmenuPanelShow = false;
		// mainmenu triler
		mainMenuTriler = tempTrailerInflater.inflate(context
				.getXmlResource(R.xml.trailer_mainmenu));
		// prepare binds the trailer set to the view tree it animates, and each set is prepared
		// against its own screen.
		mainMenuTriler.prepare(mMainMenuUIView);
		
		// select level
		mSelectUIView = mUIInflater.inflate(context.getXmlResource(R.xml.select_level));
		levelOne = (Button) mSelectUIView.findViewById(R.id.play_level_one);
		levelTwo = (Button) mSelectUIView.findViewById(R.id.play_level_two);
		levelThree = (Button) mSelectUIView.findViewById(R.id.play_level_three); 
		
		levelOne.setHandler(this);
		levelTwo.setHandler(this);
		levelThree.setHandler(this);
		
		// select level triler
		selectLevelTrilerSet = tempTrailerInflater.inflate(context
				.getXmlResource(R.xml.trailer_select_level));
		selectLevelTrilerSet.prepare(mSelectUIView);
		
		// touch to start  
		mTouchToStart = mUIInflater.inflate(context.getXmlResource(R.xml.touch_to_start));
		mMissionText = (ITextView) mTouchToStart.findViewById(R.id.mission_text);
		
		touchToStartTrilerSet = tempTrailerInflater.inflate(context
				.getXmlResource(R.xml.trailer_touch_start));
		touchToStartTrilerSet.prepare(mTouchToStart);
		
		// The tutorial views exist only on a first start. Otherwise mTutorial stays null, and
		// onTrailerEnd and onTouchEvent check for that before using it.
		if(Preference.isFirstStart()){
			mTutorial =  mUIInflater.inflate(context.getXmlResource(R.xml.tutorial));
			tutorialTrilerSet = tempTrailerInflater.inflate(context
					.getXmlResource(R.xml.trailer_tutorial));
			tutorialTrilerSet.prepare(mTutorial);
		}else{
			mTutorial = null;
		}
		
		// ui game 
		mGameUIView = mUIInflater.inflate(context.getXmlResource(R.xml.ui_game));  
		mGameOverAchieve = (AnimationView) mGameUIView.findViewById(R.id.id_game_over_achieve);
		pauseButton = (Button) mGameUIView.findViewById(R.id.pause_button);
		// The in-game achievement popup panel comes from the game UI, not from the main-menu tree.
		Achievements.instance.achievementPanel = (Panel) mGameUIView. findViewById(R.id.panel_achievement);
		pausePanel = (Panel) mGameUIView.findViewById(R.id.pause_panel);
		pauseMusicButton = (Button) pausePanel.findViewById(R.id.music_pause_button);
		pauseSoundButton = (Button) pausePanel.findViewById(R.id.sound_pause_button);
		resumeButton = (Button) pausePanel.findViewById(R.id.resume_game);
		mainmenuButton = (Button) pausePanel.findViewById(R.id.main_menu);
		tryagainButton = (Button) pausePanel.findViewById(R.id.replay);
		
		pauseButton.setHandler(this); 
		pauseMusicButton.setHandler(this);
		pauseSoundButton.setHandler(this);
		resumeButton.setHandler(this); 
		mainmenuButton.setHandler(this);
		tryagainButton.setHandler(this);
		
		// game over panel 
		gameOverPanel = (Panel) mGameUIView.findViewById(R.id.game_over_panel); 
		gameOverAgainButton = (Button) gameOverPanel.findViewById(R.id.game_over_try_again); 
		gameOverMenuButton = (Button) gameOverPanel.findViewById(R.id.game_over_mainmenu); 
		gameOverRanking = (AnimationView) gameOverPanel.findViewById(R.id.game_over_ranking); 
		game_over_text_score = (AnimationView) gameOverPanel.findViewById(R.id.id_game_over_text_newrecord); 
		game_over_text_congratulations = (AnimationView) gameOverPanel.findViewById(R.id.id_game_over_text_congratulations); 
		gameOverScore = (TextView) gameOverPanel.findViewById(R.id.game_over_result); 

		gameOverScore.setColorMask(1, 1, 1, 1);
		_gameOverScore = new IntegerCharSequence("", 10, true);
		_gameOverScore.setValue(12345);
		gameOverScore.setText(_gameOverScore);
		gameOverAgainButton.setHandler(this);
		gameOverMenuButton.setHandler(this);
		
		// The pause panel starts hidden; after a lifecycle pause, update sets it visible directly.
		pausePanel.setVisible(false);
		
		// ui game triler   
		gameTrilerSet = tempTrailerInflater.inflate(context
				.getXmlResource(R.xml.trailer_game));
		gameTrilerSet.prepare(mGameUIView);
		
		// new scene  
		mGameScene = new MyScene(context); 
		// Scene events such as startAnimation, gameOver, clearAnimationListener and getFpsAverage
		// come back to this activity.
		mGameScene.setEventListener(this);
		
		// Runs after mGameScene exists, so the stored jump side reaches the scene as well as the
		// setting images.
		initGamePreference();
		
		AudioController.getInstance().playMusic(SoundConstants.MENU_BACKGROUND_MUSIC, true);   
		// Entering MAIN_MENU plays show_main_menu and switches to the main-menu view.
		moveToScene(MAIN_MENU);
		
		
	}
	
    /**
     * Copies stored preferences onto the widgets: the jump-side images, and the normal and pressed
     * images of both music buttons and both sound buttons. When a channel is muted, the normal
     * image is the _d variant and the pressed image is the plain one; when it is not muted, the
     * two are the other way round.
     */
    public void initGamePreference(){
    	boolean isLeftJump = Preference.isLeftJump();
    	if (isLeftJump) {
    		settingLeftImage.changeAction(R.id.jump);
    		settingRightImage.changeAction(R.id.slide);
    	} else {
    		settingLeftImage.changeAction(R.id.slide);
    		settingRightImage.changeAction(R.id.jump);
    	} 
    	
    	if (mGameScene != null)
    		mGameScene.setLeftTouchJump(isLeftJump); 
    	
    	if(AudioController.getInstance().isMuteMusic()){
    		settingMusicButton.changeAction(R.id.music_d);
    		settingMusicButton.changeDownAction(R.id.music);
    		pauseMusicButton.changeAction(R.id.music_d);
    		pauseMusicButton.changeDownAction(R.id.music);
    	}else{
    		settingMusicButton.changeAction(R.id.music);
    		settingMusicButton.changeDownAction(R.id.music_d);
    		pauseMusicButton.changeAction(R.id.music);
    		pauseMusicButton.changeDownAction(R.id.music_d);
    	} 
    	
    	if(AudioController.getInstance().isMuteSound()){
    		settingSoundButton.changeAction(R.id.sound_d);
    		settingSoundButton.changeDownAction(R.id.sound);
    		pauseSoundButton.changeAction(R.id.sound_d);
    		pauseSoundButton.changeDownAction(R.id.sound);
    	}else{
    		settingSoundButton.changeAction(R.id.sound);
    		settingSoundButton.changeDownAction(R.id.sound_d);
    		pauseSoundButton.changeAction(R.id.sound);
    		pauseSoundButton.changeDownAction(R.id.sound_d);
    	}
    }
	
	/**
	 * Empties the pending queue, then finishes, resets and drops the running trailer, so the next
	 * playTrailer starts at once instead of queueing.
	 */
	private void clearTrailer(){
		// clear pending trailers
		pendingTrailerCount = 0;
		// clear current trailer 
		if(currentTrailer != null){
			currentTrailer.playToEnd();  
    		currentTrailer.reset();
    		currentTrailer = null;
			
		}
	}
	
	/**
	 * Starts trailerId from currentTrailerSet if nothing is running, and otherwise queues it.
	 * Callers set currentTrailerSet first when the id belongs to another set; cases such as
	 * setting_button rely on the set already in place. Example: with a trailer running and three
	 * ids queued, a new request becomes the fourth entry; with five already queued, it is dropped.
	 */
	private void playTrailer(int trailerId){
		// pending ? 
		if(null != currentTrailer){
			// this trailer can delay 
			if(pendingTrailerCount < MAX_TRAILER_PENDING_COUNT){
				pendingTrailer[pendingTrailerCount] = trailerId;
				pendingTrailerCount++;
			}
		}else{
			// pause music while the touch area shows
			if(trailerId == R.id.show_touch_area){
				// Music stays paused during show_touch_area; onTrailerEnd resumes it when that
				// trailer finishes and play begins.
				AudioController.pauseMusic();
			}
			currentTrailer = this.currentTrailerSet.getTrailer(trailerId);
			currentTrailer.start();
		}
	}


	/**
	 * Dispatches on the finished trailer's id. Touch-area trailers start and resume the game with
	 * the slow game music, hide trailers advance to the next scene, game-over trailers trigger a
	 * feature prompt, and the pause-panel trailer shows the feature game. After that, the oldest
	 * queued id, if any, is started.
	 */
	@Override
	public void onTrailerEnd(Trailer trailer) {
		int currentTrailerId = trailer.getId(); 
		
		// Both touch-area ids end the same way; show_touch_area_init is the one played when
		// resuming from the pause panel's button.
		if (currentTrailerId == R.id.show_touch_area
				|| currentTrailerId == R.id.show_touch_area_init) {
			// resume after trailer
			AudioController.resumeMusic();
			mGameScene.startGame();
			mGameScene.resumeGame();
			AudioController.resumeMusic();
			AudioController.getInstance().playMusic(SoundConstants.GAME_BACKGROUND_MUSIC_SLOW,
					true);
		} else if  (currentTrailerId == R.id.hide_main_menu) {
			// A scene change here calls clearTrailer, which empties the queue. The dequeue step
			// below then finds nothing, and the new scene's entry trailer, already started by
			// moveToScene, keeps running.
			moveToScene(SELECT_LEVEL);   
		} else if  (currentTrailerId == R.id.hide_touch_to_start_page) {
			// The tutorial is taken only when its views were inflated and the first-start flag is
			// still set; moveToScene(TUTORIAL) clears that flag.
			if(mTutorial != null && Preference.isFirstStart()){
				// go to tutorial page  
				moveToScene(TUTORIAL);   
			}else{
				moveToScene(GAME_SCENE);
			}
		} else if  (currentTrailerId == R.id.hide_select_level_page) {
			moveToScene(TOUCH_TO_START);   
		} else if  (currentTrailerId == R.id.hide_tutorial_page) {
			moveToScene(GAME_SCENE);
		} else if (currentTrailerId == R.id.game_over_animation_on_lose
				|| currentTrailerId == R.id.game_over_animation_on_win) {
			// Example: the first game-over after onStart makes gameTimes 1 and shows the feature
			// game; the second makes it 2 and shows the dialog; the third and later show the
			// feature game again.
			gameTimes++;
			if(gameTimes == 2){  
				DoodleHelper.getInstance().showFeatureDialog(); 
			}else{
				DoodleHelper.getInstance().showFeatureGame(); 
			}
		} else if (currentTrailerId == R.id.show_pause_panel) {
			DoodleHelper.getInstance().showFeatureGame(); 
		}
		// Takes the front of the queue and shifts the rest down. Example: queue [A, B, C] with
		// count 3 becomes [B, C] with count 2, and A starts.
		if (pendingTrailerCount != 0) {
			// get first 
			int trailerId = pendingTrailer[0];
			pendingTrailerCount --;
			// move others 
			for(int i = 0 ;i< pendingTrailerCount ;i++){
				pendingTrailer[i] = pendingTrailer[i+1];
			}
			// pause music while the touch area shows
			if (trailerId == R.id.show_touch_area
					|| trailerId == R.id.show_touch_area_init) {
				AudioController.pauseMusic();
			}
			// start next trailer. 
			currentTrailer = this.currentTrailerSet.getTrailer(trailerId);
			// Queued ids are looked up in currentTrailerSet as it is now, not as it was when they
			// were queued.
			currentTrailer.start();
		}
	}

	/**
	 * The set the caller picks before playTrailer; playTrailer and onTrailerEnd look trailer ids
	 * up here.
	 */
	private TrailerSet currentTrailerSet ;

	/**
	 * Switches screens. The branches set the loading screen, mark the textures of the screens left
	 * behind inactive and unload them, clear trailers, select the new screen's trailer set, play
	 * its entry trailer, and swap the UI view (plus the game scene for GAME_SCENE).
	 */
	private void moveToScene(int scene) {
		if (scene == MAIN_MENU) {
			
			// The logo is recreated if absent and reinstated as the loading screen for the menu.
			if(logo == null)logo = new Logo(context);
			setLoading(logo);
			
			// load feature game icon
			DoodlemobileFeatureGame featureGame = DoodleHelper.getInstance().getNewFeatureGame(); 
			
			// Feature icon: the previous bitmap is recycled first. A new one is decoded from the
			// feature game's bytes, or from bytes fetched by its URI when none are held; that
			// fetch runs inside this call. A decoded bitmap goes into the single reused ITexture,
			// marked for reload so the new image is uploaded.
			if(featureGame != null){
			
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
				bitmap = null;
				
				if (featureGame.mImage != null) {
					bitmap = BitmapFactory.decodeByteArray(featureGame.mImage,
							0, featureGame.mImage.length);
				} else {
					byte[] b = FetchManager.getImageFromNet(featureGame.mImageuri);
					if (b != null) {
						bitmap = BitmapFactory.decodeByteArray(b, 0,
								b.length);
					}
				}
				
				if(bitmap != null){
					if (itexture == null) {
						itexture = new ITexture(bitmap);
					} else {
						itexture.setBitmap(bitmap);
					}
					itexture.needReload();
					featureGameIcon.setTexture(itexture);
				}
			}
			
			// Reached even when there is no feature game or no bitmap, in which case the icon's
			// existing texture is activated.
			featureGameIcon.getTexture().active(); 
			
			// release old and inactive resources 
			Textures.getInstance(context).deActiveResources();
			// Textures marked inactive by deActiveResources are released before the menu trailer
			// starts; the minimum loading time is 0 here, unlike the 700 used for TOUCH_TO_START.
			HWResourceManager.unloadInactive();
			HWResourceManager.setMinumLoadingTime(0);
			
			// set duration and play
			clearTrailer();
			
			// set current triler set
			this.currentTrailerSet = mainMenuTriler ;
			playTrailer(R.id.show_main_menu);
			
			// set ui view 
			AudioController.getInstance().playMusic(SoundConstants.MENU_BACKGROUND_MUSIC,
					true);
			switchCurrentUI(mMainMenuUIView, null);
			
		} else if (scene == GAME_SCENE) {
			// setloading
			setLoading(null);
			
			// The touch-to-start, level-select and loading textures are marked inactive so
			// unloadInactive below frees them, while activeResources keeps the game textures.
			Texture.loadResource(context, R.drawable.loading_c).onDeactive();
			Texture.loadResource(context, R.drawable.loading_d).onDeactive();
			Texture.loadResource(context, R.drawable.mission).onDeactive();
			Texture.loadResource(context, R.drawable.choose_level).onDeactive();
			Texture.loadResource(context, R.drawable.cloud_one).onDeactive();
			Texture.loadResource(context, R.drawable.touch_to_start).onDeactive();
		
			// game resources
			Textures.getInstance(context).activeResources();
			
			HWResourceManager.unloadInactive();
			HWResourceManager.setMinumLoadingTime(0);
			
			// reset 
			mGameScene.setLevel(this.selectedLevel);
			// setLevel comes before init so the scene is built for the level picked on the select
			// screen; by then selectedLevel is 1 to 3.
			mGameScene.init(); 
			mGameScene.resetLifeAndScore();
			
			// set duraction and ready etc
			clearTrailer();
			this.currentTrailerSet = gameTrilerSet ;
			// The game opens with show_touch_area; its end in onTrailerEnd is what actually starts
			// play.
			playTrailer(R.id.show_touch_area);
			gameOverPanel.setVisible(false);
			pausePanel.setVisible(false);
			
			// switch ui view
			switchCurrentUI(mGameUIView, mGameScene);   // show game
			
		} else if (scene == SELECT_LEVEL) {
			// set loading
			setLoading(null); 
			
			// The main-menu, score, reset and loading textures are no longer needed on level
			// select.
			Texture.loadResource(context, R.drawable.achievement_background).onDeactive();
			Texture.loadResource(context, R.drawable.high_score_background).onDeactive();
			Texture.loadResource(context, R.drawable.mainmenu_background).onDeactive();
			Texture.loadResource(context, R.drawable.mainmenu_button).onDeactive();
			Texture.loadResource(context, R.drawable.loading_b).onDeactive();
			Texture.loadResource(context, R.drawable.loading_a).onDeactive();

			Texture.loadResource(context, R.drawable.reset_confirm).onDeactive();
			Texture.loadResource(context, R.drawable.high_score).onDeactive();
			Texture.loadResource(context, R.drawable.mainmenu).onDeactive();

			HWResourceManager.unloadInactive();
			HWResourceManager.setMinumLoadingTime(0);

			// set duraction and ready etc
			clearTrailer();
			this.currentTrailerSet = selectLevelTrilerSet;

			// Levels two and three are enabled from the stored unlock flags each time this screen
			// is entered.
			levelTwo.setEnabled(!Preference.isHardModeLocked());
			levelThree.setEnabled(!Preference.isCrazyModeLocked());

			playTrailer(R.id.show_select_level_page);

			// switch ui view
			switchCurrentUI(mSelectUIView, null);
			
		} else if (scene == TOUCH_TO_START) {
			// set loading
			if(mLoading == null) mLoading = new Loading(context);

			// old change 
			Texture.loadResource(context, R.drawable.loading_d).onDeactive();
			Texture.loadResource(context, R.drawable.level_easy).onDeactive();
			Texture.loadResource(context, R.drawable.level_crazy).onDeactive();
			HWResourceManager.unloadInactive();
			
			// mLoading is installed only after the old textures are unloaded, with a minimum
			// loading time of 700, unlike the 0 of the other scenes.
			setLoading(mLoading);
			
			HWResourceManager.setMinumLoadingTime(700);
			
			// set duraction and ready etc
			clearTrailer();
			this.currentTrailerSet = touchToStartTrilerSet;
			playTrailer(R.id.touch_to_start);
			
			// The game scene and game UI resources are marked active here, ahead of GAME_SCENE,
			// while the loading screen is in place.
			if(mGameScene != null){
				mGameScene.activeResources();
			}
			if(mGameUIView != null){
				mGameUIView.activeResources();
			}
			
			// Levels 1 and 2 have their own mission lines; 3, or any other value, gets the
			// challenge line.
			if (selectedLevel == 1) {
				mMissionText.setText("To be a Ninja? Training...");
			} else if (selectedLevel == 2) {
				mMissionText.setText("A Ninja? Let's see...");
			} else {
				mMissionText.setText("Ninja likes challenge!");
			}
			// switch ui view
			switchCurrentUI(mTouchToStart, null);
			
		} else if (scene == TUTORIAL) {
			// The tutorial shows no loading screen, and the first-start flag is cleared on
			// entering the tutorial, not after it ends.
			setLoading(null);
			
			HWResourceManager.setMinumLoadingTime(0);
			
			// has been prepared in init time.
			Preference.firstStarted(); 
			
			// set duraction and ready etc
			clearTrailer();
			this.currentTrailerSet = tutorialTrilerSet;
			playTrailer(R.id.show_tutorial_page); 
			
			// switch ui view
			switchCurrentUI(mTutorial, null);
			
		}
	}
	
	
	
	/**
	 * Every click plays the button sound first, then branches on the button id, which can come
	 * from any of the inflated screens.
	 */
	@Override
	public void onButtonClick(Button button) {
		int resid = button.getId();   
		
		// soundeffect 
		AudioController.getInstance().playSound(SoundConstants.BUTTON_PRESSED, false);
		
		switch (resid) { 
		case R.id.start_button:
			// Hiding the menu is the first step of the chain: hide_main_menu ends in SELECT_LEVEL,
			// then TOUCH_TO_START, then the optional tutorial, then GAME_SCENE.
			this.currentTrailerSet = mainMenuTriler ;
			playTrailer(R.id.hide_main_menu);
			break; 
		case R.id.score_button:    
			// The scores are reread from preferences before the page shows, which picks up any
			// saved since startup.
			_ninjiaHighestScore.setValue(Preference.getHighestScore());  
			_ninjiaSecondScore.setValue(Preference.getSecondHighestScore());
			_ninjiaThirdScore.setValue(Preference.getThirdHighestScore());
			ninjiaHighestScore.setText(_ninjiaHighestScore);
			ninjiaSecondScore.setText(_ninjiaSecondScore);
			ninjiaThirdScore.setText(_ninjiaThirdScore);
			this.currentTrailerSet = mainMenuTriler ;
			playTrailer(R.id.show_high_score_page);
			break; 
		case R.id.feature_game_button:
            DoodleHelper.getInstance().gotoFeatureGameMarket();
			break;  
		case R.id.setting_button:
			// setting_button and rule_button play from whatever set is current, which is
			// mainMenuTriler while the main menu is up.
			playTrailer(R.id.show_setting_page);    
			break; 
		case R.id.more_game_button:
			DoodleHelper.getInstance().submitScoreAndOpenLeaderBoards(Preference.getHighestScore());  
			break; 
		case R.id.rule_button:    
			// The count label is filled as achieved/total; for example, 3 achieved out of 20 shows
			// "3/20 ".
			this.playTrailer(R.id.show_achievements_page);
			ITextView text = (ITextView) achievementsPanel
					.findViewById(R.id.label_achi_count);
			text.setText(String.format("%d/%d ",
					Achievements.instance.getAchievedCount(),
					Achievements.instance.getAchievementsTotalCount()));
			Achievements.instance.updateDescs();
			break;  
		case R.id.rating_button:
            DoodleHelper.getInstance().ratingGame();
			break; 
		case R.id.ninjia_score_reset:
			this.currentTrailerSet = mainMenuTriler ;
			playTrailer(R.id.show_reset_dialog);
			break;
		case R.id.ninjia_score_reset_confirm_yes:
			// The scores are zeroed in storage and on screen before the dialog is dismissed.
			resetAllScore();
			playTrailer(R.id.dismiss_reset_dialog);
			break;
		case R.id.ninjia_score_reset_confirm_no:
			playTrailer(R.id.dismiss_reset_dialog);
			break;
		// The setting and pause music buttons are kept showing the same state, and the mute flag
		// is passed to AudioController; sound_setting and both pause toggles follow the same
		// pattern.
		case R.id.music_setting:    
			if(settingMusicButton.getAction() == R.id.music){
				settingMusicButton.changeAction(R.id.music);
				settingMusicButton.changeDownAction(R.id.music_d);
				pauseMusicButton.changeAction(R.id.music);
				pauseMusicButton.changeDownAction(R.id.music_d);
				AudioController.getInstance().muteMusic(false);
			}else{
				settingMusicButton.changeAction(R.id.music_d);
				settingMusicButton.changeDownAction(R.id.music); 
				pauseMusicButton.changeAction(R.id.music_d);
				pauseMusicButton.changeDownAction(R.id.music);
				AudioController.getInstance().muteMusic(true);
			}
			break; 
		case R.id.sound_setting: 
			if(settingSoundButton.getAction() == R.id.sound){
				settingSoundButton.changeAction(R.id.sound);
				settingSoundButton.changeDownAction(R.id.sound_d);
				pauseSoundButton.changeAction(R.id.sound);
				pauseSoundButton.changeDownAction(R.id.sound_d);
				AudioController.getInstance().muteSound(false);
			}else{
				settingSoundButton.changeAction(R.id.sound_d);
				settingSoundButton.changeDownAction(R.id.sound); 
				pauseSoundButton.changeAction(R.id.sound_d);
				pauseSoundButton.changeDownAction(R.id.sound);
				AudioController.getInstance().muteSound(true);
			}
			break; 
		case R.id.swap_setting: 
			// The left image's current action records which side jumps; the stored flag, both
			// images and the scene's touch mapping are swapped together.
			if (settingLeftImage.getAction() == R.id.jump) {
				Preference.setLeftJump(false);
				settingLeftImage.changeAction(R.id.slide);
				settingRightImage.changeAction(R.id.jump);
				mGameScene.setLeftTouchJump(false);
			}else{
				Preference.setLeftJump(true);
				settingLeftImage.changeAction(R.id.jump);
				settingRightImage.changeAction(R.id.slide);
				mGameScene.setLeftTouchJump(true);
			}
			break;  
		// The chosen level is stored before hide_select_level_page plays;
		// moveToScene(TOUCH_TO_START) and GAME_SCENE read it later.
		case R.id.play_level_one:      
			this.selectedLevel = 1;
			playTrailer(R.id.hide_select_level_page); 
			AudioController.pauseMusic();   
			break; 
		case R.id.play_level_two:    
			this.selectedLevel = 2;
			playTrailer(R.id.hide_select_level_page); 
			AudioController.pauseMusic();  
			break; 
		case R.id.play_level_three:      
			this.selectedLevel = 3;
			playTrailer(R.id.hide_select_level_page); 
			AudioController.pauseMusic();  
			break; 
		// Pausing clears any running trailer so show_pause_panel starts at once; when it ends,
		// onTrailerEnd shows the feature game.
		case R.id.pause_button:    
			mGameScene.pauseGame();
			clearTrailer();
			this.currentTrailerSet = gameTrilerSet ;
			playTrailer(R.id.show_pause_panel);
			break; 
		case R.id.music_pause_button:    
			if(pauseMusicButton.getAction() == R.id.music){
				settingMusicButton.changeAction(R.id.music);
				settingMusicButton.changeDownAction(R.id.music_d);
				pauseMusicButton.changeAction(R.id.music);
				pauseMusicButton.changeDownAction(R.id.music_d);
				AudioController.getInstance().muteMusic(false);
			}else{
				settingMusicButton.changeAction(R.id.music_d);
				settingMusicButton.changeDownAction(R.id.music); 
				pauseMusicButton.changeAction(R.id.music_d);
				pauseMusicButton.changeDownAction(R.id.music);
				AudioController.getInstance().muteMusic(true);
			}
			break; 
		case R.id.sound_pause_button: 
			if(pauseSoundButton.getAction() == R.id.sound){
				settingSoundButton.changeAction(R.id.sound);
				settingSoundButton.changeDownAction(R.id.sound_d);
				pauseSoundButton.changeAction(R.id.sound);
				pauseSoundButton.changeDownAction(R.id.sound_d);
				AudioController.getInstance().muteSound(false);
			}else{
				settingSoundButton.changeAction(R.id.sound_d);
				settingSoundButton.changeDownAction(R.id.sound); 
				pauseSoundButton.changeAction(R.id.sound_d);
				pauseSoundButton.changeDownAction(R.id.sound);
				AudioController.getInstance().muteSound(true);
			}
			break; 
		// Resuming plays the touch-area trailer from the game set, which is still current; play
		// restarts in onTrailerEnd, not here.
		case R.id.resume_game:    
			DoodleHelper.getInstance().hideFeatureGame();
			AudioController.pauseMusic();   
			playTrailer(R.id.show_touch_area_init); 
			pausePanel.setVisible(false);  
			break; 
		case R.id.main_menu:  
			DoodleHelper.getInstance().hideFeatureGame();
			pausePanel.setVisible(false);
			// goto mainmenu .   
			moveToScene(MAIN_MENU);
			break; 
		// Replay restarts play in place: the scene is reinitialised without calling setLevel
		// again, and play starts once more through show_touch_area.
		case R.id.replay:
			DoodleHelper.getInstance().hideFeatureGame();
			pausePanel.setVisible(false);  
			// game scene only 
			// re entry
		    mGameScene.init();
		    mGameScene.resetLifeAndScore();
			clearTrailer();
			AudioController.pauseMusic();   
			playTrailer(R.id.show_touch_area); 
			break; 
		// The same restart as replay, but from the game-over panel, so that panel and the medal
		// view are hidden as well.
		case R.id.game_over_try_again:
			DoodleHelper.getInstance().hideFeatureGame();
			gameOverPanel.setVisible(false);

			pausePanel.setVisible(false);  
			mGameOverAchieve.setVisible(false);
			
			// game scene only
			// re entry
		    mGameScene.init();
		    mGameScene.resetLifeAndScore();
			clearTrailer();
			AudioController.pauseMusic();   
			playTrailer(R.id.show_touch_area); 
			break; 
		case R.id.game_over_mainmenu: 
			DoodleHelper.getInstance().hideFeatureGame();
			mGameOverAchieve.setVisible(false);
			pausePanel.setVisible(false);  
			gameOverPanel.setVisible(false);

			moveToScene(MAIN_MENU);
			break; 
			default:
			break;
		} 
	}

	/**
	 * Clears the stored scores and zeroes the three values shown on the score page.
	 */
	public void resetAllScore() {
		Preference.resetAllScore();
		_ninjiaHighestScore.setValue(0);
		ninjiaHighestScore.setText(_ninjiaHighestScore);
		_ninjiaSecondScore.setValue(0);
		ninjiaSecondScore.setText(_ninjiaSecondScore);
		_ninjiaThirdScore.setValue(0);
		ninjiaThirdScore.setText(_ninjiaThirdScore);
	}

	/**
	 * Scene animation requests share the queue with UI trailers and are resolved against the
	 * current set.
	 */
	@Override
	public void startAnimation(int animationid) {  
		playTrailer(animationid); 
	}

	@Override
	public int getFpsAverage() {
		return render_timer.getFpsAverage();
	}


	/**
	 * Lets the scene cancel both the running trailer and the queued ones.
	 */
	@Override
	public void clearAnimationListener() { 
		clearTrailer(); 
	}


	/**
	 * Called by the scene when a run ends. It fills in the score, picks a medal by score, saves
	 * the score to get its ranking, chooses the result texts, and plays the win or lose trailer;
	 * the end of that trailer counts the game in gameTimes.
	 */
	@Override
	public void gameOver(long score, boolean win) {
		clearTrailer(); 
		Achievements.instance.clearTrailer();
		
		_gameOverScore.setValue(score);
		gameOverScore.setText(_gameOverScore);
		// Medal thresholds in points: 13440 and up gives d, 10080 to 13439 gives c, 3360 to 10079
		// gives b, below 3360 gives a.
		if (score >= 12 * 70 * 16) {
			mGameOverAchieve.changeAction(R.id.medal_d);
		} else if (score >= 12 * 70 * 12 && score < 12 * 70 * 16) {
			mGameOverAchieve.changeAction(R.id.medal_c);
		} else if (score >= 4 * 70 * 12 && score < 12 * 70 * 12) {
			mGameOverAchieve.changeAction(R.id.medal_b);
		} else if (score < 4 * 70 * 12) {
			mGameOverAchieve.changeAction(R.id.medal_a);
		}
		
		// saveScore returns the rank. Ranks 1 to 3 show the matching ranking badge with the
		// new-record and congratulations texts. Any other rank hides the badge, shows the plain
		// score and come-on texts, and sets the layout offset ry to -20.
		int ranking = Preference.saveScore(score);
		gameOverRanking.setVisible(true);
		game_over_text_score.changeAction(R.id.game_over_text_newrecord);
		game_over_text_congratulations.changeAction(R.id.game_over_text_congratulations);
		// ry is reset to 0 first, so a previous run's -20 does not carry over.
		LayoutParams layoutParams = game_over_text_congratulations.getLayoutParams();
		layoutParams.ry = 0;
		
		if (ranking == 1) {
			gameOverRanking.changeAction(R.id.game_over_ranking_first);
		} else if (ranking == 2) {
			gameOverRanking.changeAction(R.id.game_over_ranking_second);
		} else if (ranking == 3) {
			gameOverRanking.changeAction(R.id.game_over_ranking_third);
		} else {
			gameOverRanking.setVisible(false);
			game_over_text_score.changeAction(R.id.game_over_text_score);
			game_over_text_congratulations.changeAction(R.id.game_over_text_comeon);
			layoutParams.ry = -20;
		}
		// The changed ry takes effect through requestLayout.
		game_over_text_congratulations.requestLayout();

		clearTrailer();
		// clearTrailer runs just before this, so the game-over trailer starts immediately.
		if (!win) {
			playTrailer(R.id.game_over_animation_on_lose); 
		} else {
	     	playTrailer(R.id.game_over_animation_on_win);
		}
		AudioController.getInstance().playMusic(SoundConstants.MENU_BACKGROUND_MUSIC,
				true);   
	}

	private void save() {

	} 
	
	/**
	 * A tap counts on release, and only while no trailer runs, so taps during an entry animation
	 * are ignored; it leaves the touch-to-start page or the tutorial.
	 */
	@Override
	public void onTouchEvent(MotionHelper event) { 
		if(event.getAction() == MotionEvent.ACTION_UP){
			if(mTouchToStart != null && mView == mTouchToStart && currentTrailer == null ){
				this.currentTrailerSet = touchToStartTrilerSet ;
				playTrailer(R.id.hide_touch_to_start_page);
			} else if (mTutorial != null && mView == mTutorial && currentTrailer == null) {
				this.currentTrailerSet = tutorialTrilerSet;
				playTrailer(R.id.hide_tutorial_page);
			}
		}
	}
	
	/**
	 * The back key acts on key-down only. On the main menu it closes the open panel, checked in
	 * the order reset dialog, scores, achievements, settings, and finishes the activity when none
	 * is open. On level select it returns to the menu. In game it resumes from the pause panel or
	 * pauses, and does nothing while the game-over panel is visible.
	 */
	@Override
	public void onKeyEvent(KeyEvent key) {

		int action = key.getAction();
		if (action == KeyEvent.ACTION_DOWN
				&& key.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (mView == mMainMenuUIView) {
				if (scorePanel.isVisible()) {
					// The reset dialog sits on top of the score page, so it is checked first and
					// hidden directly, without a trailer.
					if (resetPanel.isVisible()) {
						resetPanel.setVisible(false);
					} else {
						playTrailer(R.id.hide_high_score_page);
					}
				} else if (achievementsPanel.isVisible()) {
					playTrailer(R.id.hide_achievements_page);
				} else if (settingPanel.isVisible()) {
					playTrailer(R.id.hide_setting_page);
				} else {
					if(!mainmenuPanelShow){
						save();
						finish();
					}
				}
			} else if (mView == mSelectUIView) {
				moveToScene(MAIN_MENU); 
			} else if (mView == mGameUIView){
				if(pausePanel.isVisible()){
					DoodleHelper.getInstance().hideFeatureGame();
					playTrailer(R.id.show_touch_area);
					pausePanel.setVisible(false); 
				}else if (!gameOverPanel.isVisible()){
					mGameScene.pauseGame();
					clearTrailer();
					this.currentTrailerSet = gameTrilerSet ;
					playTrailer(R.id.show_pause_panel);
				}
			}
		}

	}

	/**
	 * The last window focus; onResume uses it to decide whether to restart music.
	 */
	boolean focus;

	/**
	 * Music follows window focus: it is stopped when focus is lost and played again when focus
	 * returns.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		focus = hasFocus;
		if (focus) {
			AudioController.getInstance().playMusic(null, true);
		} else {
			AudioController.stopMusic();
		}
	}

	/**
	 * Music restarts here only if the window already has focus; otherwise onWindowFocusChanged
	 * starts it later.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (focus) {
			AudioController.getInstance().playMusic(null, true);
		}
	}
	
	/**
	 * Consumes the pause and destory flags: each is read and cleared inside the lock, then acted
	 * on outside it. A pause clears trailers, pauses the scene and shows the pause panel directly;
	 * a destroy tears down the scene. The null checks cover flags that arrive before
	 * onLogicThreadReady has built the scene and panels.
	 */
	@Override
	public void update(long timeSpan) {

		boolean l_pause = false;
		boolean l_destory = false;

		synchronized (lock) {
			l_pause = pause;
			if (pause) {
				pause = false;
			}

			l_destory = destory;
			if (destory) {
				destory = false;
			} 
		}

		if (l_pause) {
			clearTrailer();
			if (mGameScene != null)
				mGameScene.pauseGame();

			if (pausePanel != null)
				pausePanel.setVisible(true);
		}
		 
		if (l_destory) {
		    if(mGameScene != null)mGameScene.destory();
		}
		
	}
	
	/**
	 * Only records the pause; the game itself is paused by the next update. Music is stopped at
	 * once.
	 */
	@Override
	public void onPause() {  
		synchronized (lock) {
			pause = true;
		}
		AudioController.stopMusic();
		super.onPause();
	}

	/**
	 * Records the destroy for update and stops the helper session.
	 */
	@Override
	public void onDestroy() {
		synchronized (lock) {
			destory = true;
		}
		DoodleHelper.onStop();
		super.onDestroy();
	}

	/**
	 * The base class is always told 800x480, whatever the surface size, and the viewport is
	 * letterboxed to 5:3. A wider surface gets side bars and a taller one gets top and bottom
	 * bars. Touch coordinates are shifted by half a bar and scaled by fac, the ratio of 480 (or
	 * 800) to the physical size.
	 */
	@Override
	public void onSurfaceChanged(GLCommon gl, int w, int h) {

		super.onSurfaceChanged(gl, 800,480);
		
		float fac = 1.0f;
		MotionHelper.globalMotionAdjustY = 0;
		MotionHelper.globalMotionAdjustX = 0;
		// Example 1280x720: 3840 > 3600, so needw = 1200, dw = 80, fac = 480/720 ≈ 0.667, adjustX
		// = 40 × -0.667 ≈ -26.7, and the viewport is (40, 0, 1200, 720).
		if (w * 3 > h * 5) {
			int needw = (h * 5) / 3;
			int dw = w - needw;

			if (h != 480) {
				fac = 480.0f / h;
			}

			// dw / 2 is integer division done before the float multiply, so an odd bar width drops
			// half a pixel.
			MotionHelper.globalMotionAdjustX = dw / 2 * -fac;

			gl.glViewport(dw / 2, 0, needw, h);

		} else if (w * 3 < h * 5) {
			// Example 800x600: 2400 < 3000, so needh = 480 and dh = 120; fac stays 1 because w is
			// 800, adjustY = -60, and the viewport is (0, 60, 800, 480).
			int needh = (w * 3) / 5;
			int dh = h - needh;

			if (w != 800) {
				fac = 800.0f / w;
			}

			MotionHelper.globalMotionAdjustY = dh / 2 * -fac;

			gl.glViewport(0, dh / 2, w, needh);

		} else {
			// An exact 5:3 surface, for example 1000x600, uses the full surface with fac = 0.8 and
			// no offset.
			if (h != 480) {
				fac = 480.0f / h;
			}
			gl.glViewport(0, 0, w, h);
		}

		// One factor serves both axes, so X and Y are scaled by the same fac.
		if (fac != 1.0f) {
			MotionHelper.globalMotionFactoryY = fac;
			MotionHelper.globalMotionFactoryX = fac;
		} else {
			MotionHelper.globalMotionFactoryY = 1.0f;
			MotionHelper.globalMotionFactoryX = 1.0f;
		}

		
	}

	
	/**
	 * Starts the analytics sessions and resets the game-over count, so the second-game dialog can
	 * appear again after each start.
	 */
	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		DoodleMobile.onStartSession(this, "YOUR_DOODLEMOBILE_APP_ID");
		gameTimes = 0;
	}

	/**
	 * Achievement progress is saved and the analytics sessions are closed whenever the activity
	 * stops.
	 */
	@Override
	public void onStop() {
		super.onStop();
		Achievements.instance.save(this);
		FlurryAgent.onEndSession(this);
		DoodleMobile.onEndSession(this);
		DoodleMobileAnaylise.onStop(this);
	}
	
	
	@Override
	public TrailerSet onCreateTrailerSet(String name, IContext context,
			AttributeSet attrs) {
		return null;
	}

	@Override
	public Trailer onCreateTrailer(String name, IContext context,
			AttributeSet attrs) {
		return null;
	}

	/**
	 * Only the Sound element of trailer XML gets a custom controller, a SoundTrigger; other names
	 * return null.
	 */
	@Override
	public TrailerController onCreateTrailerController(String name,
			IContext context, AttributeSet attrs) {
		if (name.equals("Sound"))
			return new SoundTrigger(context, attrs);
		return null;
	}

	/**
	 * ParticleView tags, matched case-insensitively, create the custom ParticleView; other tags go
	 * to UIInflater's default creation.
	 */
	@Override
	public UIView onCreateView(String name, IContext context, AttributeSet attrs) {
		return (name.equalsIgnoreCase("ParticleView")) ? new ParticleView(
				context, attrs) : UIInflater
				.createView(context, name, attrs);
	}

	/**
	 * The feature-game icon image and its texture, kept between menu visits so moveToScene can
	 * recycle the old bitmap and reuse the texture.
	 */
	Bitmap bitmap;
	ITexture itexture;
	
}
