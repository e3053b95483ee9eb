/*
 * Runs one side-scrolling physics run in which a ninja body moves right over terrain patterns
 * while the camera follows it. The constructor builds the layers, HUD and sprite batches, then
 * calls init(), which places the ninja, the off-screen medal body and a ring of eight patterns.
 * Each update() picks a physics step, syncs sprites with bodies, scrolls the camera, recycles
 * patterns that leave the view on the left, and advances a frame counter. That counter drives
 * speed-ups, background swaps and, in finite mode, the end of the level. Touches become jump or
 * slide; a death starts a 2000 ms phase that ends in init() or in a game over sent through
 * EventListener. The speed fields set by setLevel are shared with restart(), resetLifeAndScore()
 * and speedUp(), and setLevel must run after construction because setMode draws on progressLayer.
 */
package com.zentelio.ninjia;

import android.util.Log;
import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.doodlemobile.basket.debugdraw.DebugDraw;
import com.doodlemobile.basket.game2d.AnimationSprite;
import com.doodlemobile.basket.game2d.Camera;
import com.doodlemobile.basket.game2d.DynamicLayer;
import com.doodlemobile.basket.game2d.Map;
import com.doodlemobile.basket.game2d.MapInflater;
import com.doodlemobile.basket.game2d.Sprite;
import com.doodlemobile.basket.game2d.StaticImageSprite;
import com.doodlemobile.basket.game2d.TextSprite;
import com.doodlemobile.basket.gametype.phy.PhyScene;
import com.doodlemobile.basket.graphics.Animation;
import com.doodlemobile.basket.graphics.Font;
import com.doodlemobile.basket.graphics.Texture;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.util.IntegerCharSequence;
import com.doodlemobile.basket.util.MotionHelper;
import com.zentelio.ninjia.data.Data;
import com.zentelio.ninjia.sprite.ChangableSprite;
import com.zentelio.ninjia.sprite.GameOverAchieveSprite;
import com.zentelio.ninjia.sprite.GiftSprite;
import com.zentelio.ninjia.sprite.HouseSprite;
import com.zentelio.ninjia.sprite.ImageSprite;
import com.zentelio.ninjia.sprite.Ninjia;
import com.zentelio.ninjia.sprite.ObstacleSprite;
import com.zentelio.ninjia.sprite.Particle;
import com.zentelio.ninjia.sprite.RewardSprite;
import com.zentelio.ninjia.sprite.SnowParticle;
import com.zentelio.ninjia.sprite.StickSprite;

import java.util.Iterator;
import java.util.Random;

/**
 * Screen coordinates are 20 by 12 world units with y growing downward, so negative y velocities
 * move the ninja up and y > height means it has fallen out of view.
 */
public class MyScene extends PhyScene {

	/**
	 * setLevel maps levels 1 and 2 to FINITE_MODE and every other level to INFINITE_MODE.
	 */
	private static final int INFINITE_MODE = 0;
	private static final int FINITE_MODE = 1;

	public int mode, level;
	public boolean winned;
	
	/**
	 * Size of the circular patterns buffer; startId marks the leftmost pattern, and the rest
	 * follow in index order modulo this size.
	 */
	private static final int MAX_PATTERN_SHOW_AT_A_TIME = 8;

	/**
	 * One flag per 3360 progress steps: updateProgress shows index progress / 3360, which runs 0
	 * to 4 for progress 0 to 13440. Entries stay null until setMode(FINITE_MODE) has run.
	 */
	private AnimationSprite[] flagsOnProgressbar = new AnimationSprite[5];

	/**
	 * Baseline speed values for the current level, kept so restart() and resetLifeAndScore() can
	 * undo every speedUp().
	 */
	private float gravity_now_init, max_speed_x_init, max_speed_y_init;
	private Vector2 tempVector;
	private Vector2 tempVectorPosition;

	/**
	 * Scale applied to every sprite here, so 1 world unit equals 40 texture units (1 / 0.025).
	 */
	private float mScale = 0.025f;
	
	public long mScore = 0;
	/**
	 * Used by update() to turn the frame's elapsed milliseconds into a physics step.
	 */
	public Clock clock = new Clock();

	private boolean hasCloudEffect = true;
	
	/**
	 * Callbacks into the host. getFpsAverage is read by setLevel and speedUp calls
	 * clearAnimationListener and startAnimation without a null check, so a listener must be set
	 * before a run starts.
	 */
	public interface EventListener {
		public void startAnimation(int aniId);
		public void clearAnimationListener();
		public void gameOver(long score, boolean winned);
		public int getFpsAverage();
	}

	private EventListener mEventListener = null;

	
	public void setEventListener(EventListener e) {
		mEventListener = e;
	}
	
	/**
	 * Sets the level's mode, speed baseline and how many pattern kinds may be picked at random.
	 * The physics step is max(1/60, 1/(fps + 6)): at 30 fps this gives 1/36 ≈ 0.0278 s, and at 60
	 * fps 1/66 falls under 1/60, so 1/60 is kept.
	 */
	public void setLevel(int index) {
		this.level = index;
		
		if (level == 1) {
			setMode(FINITE_MODE);
			gravity_now_init = 80;
			gravity_now = 80;
			max_speed_x_init = 11;
			max_speed_x = 11;
			max_speed_y_init = -24;
			max_speed_y = -24;
			// MAX_PATTERNS is static, so the value set here holds for every scene; update() picks
			// pattern kinds in [0, MAX_PATTERNS).
			MAX_PATTERNS = 18;
			
		} else if (level == 2) {
			setMode(FINITE_MODE);
			gravity_now_init = 107.20764f;
			gravity_now = 107.20764f;
			max_speed_x_init = 12.733873f;
			max_speed_x = 12.733873f;
			max_speed_y_init = -27.782995f;
			max_speed_y = -27.782995f;
			MAX_PATTERNS = 21;
		} else {
			setMode(INFINITE_MODE);
			gravity_now_init = 158.3945f;
			gravity_now = 158.3945f;
			max_speed_x_init = 15.4781f;
			max_speed_x = 15.4781f;
			max_speed_y_init = -33.770397f;
			max_speed_y = -33.770397f;
			MAX_PATTERNS = 25;
		}
		// speedUp's first increase is 5 percent, after which the step shrinks.
		speed_add_percentage = 0.05f;

		float timestep = 0.016666668f;
		
		if (mEventListener != null) {
			timestep = Math.max(timestep, 1.0f / (mEventListener.getFpsAverage() + 6));
		}
		setTimeStep(timestep);
		// Gravity points along +y, which is downward in this scene.
		getWorld().setGravity(Vector2.tmp(0, gravity_now));
	}

	/**
	 * Restores the level's baseline speed and gravity but, unlike resetLifeAndScore, keeps
	 * speed_add_percentage as it is.
	 */
	public void restart() {
		gravity_now = gravity_now_init;
		max_speed_x = max_speed_x_init;
		max_speed_y = max_speed_y_init;
		getWorld().setGravity(Vector2.tmp(0, gravity_now));
	}

	/**
	 * Construction order matters: the layers must be looked up before any sprite is added to them,
	 * the cloud arrays must be filled before init() positions them, and patterns must be allocated
	 * before init() calls cleanUp and createPatterns.
	 */
	public MyScene(IContext context) {
		super(context);
		Map map = new MapInflater(mContext).inflate(mContext.getXmlResource(R.xml.gamescene_map));

		setLayers(map.getLayers());

		backgroundLayer = (DynamicLayer) map.findLayerById(R.id.background_layer);
		physicsLayer = (DynamicLayer) map.findLayerById(R.id.dynamic_layer);
		ninjiaLayer = (DynamicLayer) map.findLayerById(R.id.ninjia_layer);
		effectLayer = (DynamicLayer) map.findLayerById(R.id.effect_layer);
		gameUILayer = (DynamicLayer) map.findLayerById(R.id.ui_layer);
		progressLayer = (DynamicLayer) map.findLayerById(R.id.progress_layer);

		setCamera(new Camera(context));

		// A 20 by 12 view; init() centres the camera at (10, 6) and onTouchEvent shifts touches by
		// the same half sizes.
		this.setSize(20, 12);

		world.setContactListener(new MyContactListener(this));

		// Only a starting value: update() sets a new step every frame.
		super.setTimeStep(0.033333335f);
		BodyManager.init(world);
		
		this.setDebugDraw(new DebugDraw(context));
		setDebugDraw(null);

		gameItems = Textures.getInstance(context);
		gameItems.loadWalls();

		// Each batch (80 houses, 300 sticks, 20 gifts, 30 obstacles, 10 rewards) is built and then
		// released at once, so the instances are made during loading rather than mid-run.
		HouseSprite[] houseSprite = new HouseSprite[80];
		for (int i = 0; i < 80; i++) {
			houseSprite[i] = new HouseSprite(context, gameItems.wall_inuse_a);
		}
		for (int i = 0; i < 80; i++) {
			houseSprite[i].release();
		}

		StickSprite[] stickSprite = new StickSprite[300];
		for (int i = 0; i < 300; i++) {
			stickSprite[i] = new StickSprite(context, gameItems.stick_a);
		}
		for (int i = 0; i < 300; i++) {
			stickSprite[i].release();
		}
		
		GiftSprite[] giftSprite = new GiftSprite[20];
		for (int i = 0; i < 20; i++) {
			giftSprite[i] = new GiftSprite(context, gameItems.gift_a);
		}
		for (int i = 0; i < 20; i++) {
			giftSprite[i].release();
		}
		
		ObstacleSprite[] obstacleSprite = new ObstacleSprite[30];
		for (int i = 0; i < 30; i++) {
			obstacleSprite[i] = new ObstacleSprite(context);
		}
		for (int i = 0; i < 30; i++) {
			obstacleSprite[i].release();
		}
		
		RewardSprite[] rewardSprite = new RewardSprite[10];
		for (int i = 0; i < 10; i++) {
			rewardSprite[i] = new RewardSprite(context, gameItems.gift_a);
		}
		for (int i = 0; i < 10; i++) {
			rewardSprite[i].release();
		}
		
		particle = new Particle(context);
		// 100 star elements are made and then cleared, so addParticle has them ready.
		particle.init(100, R.drawable.star, mScale);
		for (int i = 0; i < 100; i++)
			particle.createNewElements(0, 0, 0);
		particle.clearAll();

		background = new ChangableSprite(context, gameItems.background_one);
		background.setScale(mScale);
		
		snowParticle = new SnowParticle(context);
		snowParticle.init(200, R.drawable.snow, mScale);
		// The bounds are in unscaled units: -400..400 and -240..240 times 0.025 give -10..10 and
		// -6..6, the 20 by 12 view.
		snowParticle.setBound(-400, 400, -240, 240);
		snowParticle.setVisible(false);

		backgroundLayer.addSprite(background);
		
		// init() indexes cloudOne and cloudTwo, so with this flag off those arrays would stay null
		// there.
		if (hasCloudEffect) {
			createCloudEffect();
		}
		
		backgroundLayer.addSprite(particle);
		backgroundLayer.addSprite(snowParticle);

		Texture scoreBackgroundTexture = Texture.loadResource(context, R.drawable.score_background);
		StaticImageSprite scoreBackground = new StaticImageSprite(context, scoreBackgroundTexture);
		scoreBackground.setScale(mScale);
		scoreBackground.setPosition(-7.5f, -5.2f);
		gameUILayer.addSprite(scoreBackground);

		Font font = Font.loadResource(context, R.drawable.f_number2);
		gameScoreSprite = new TextSprite(context, font, 20);
		gameScoreSprite.setColorMask(0, 0, 0, 1);

		gameScore = new IntegerCharSequence("", 8, true);
		gameScore.setValue(0);
		// gameScore is one reused sequence; each score change calls setValue and then setText
		// again.
		gameScoreSprite.setText(gameScore);
		gameScoreSprite.setScale(mScale);
		gameScoreSprite.setColorMask(1, 1, 0);
		gameScoreSprite.setPosition(-7.5f, -5.2f);
		gameUILayer.addSprite(gameScoreSprite);

		Animation animation = Animation.loadResource(context, R.drawable.animation_weapon);
		mWeaponController = new WeaponController();
		// Five weapon slots 1 unit apart from x = -4.2 to -0.2; slot i matches gift type i in
		// getGift.
		for (int i = 0; i < 5; i++) {
			mWeaponController.weapons[i] = new AnimationSprite(context, animation);
			mWeaponController.weapons[i].setScale(mScale);
			gameUILayer.addSprite(mWeaponController.weapons[i]);
		}
		mWeaponController.weapons[0].setPosition(-4.2f, -5.2f);
		mWeaponController.weapons[1].setPosition(-3.2f, -5.2f);
		mWeaponController.weapons[2].setPosition(-2.2f, -5.2f);
		mWeaponController.weapons[3].setPosition(-1.2f, -5.2f);
		mWeaponController.weapons[4].setPosition(-0.2f, -5.2f);
		mWeaponController.reset();

		Texture texture = Texture.loadResource(mContext, R.drawable.touch_background);
		StaticImageSprite progressbackground = new StaticImageSprite(mContext, texture);
		progressbackground.setScale(mScale);
		// height is 12, so y = 6 - sy/2 + 0.1 places the image against the bottom edge of the
		// view.
		progressbackground.setPosition(0, height / 2 - progressbackground.sy / 2 + 0.1f);
		gameUILayer.addSprite(progressbackground);

		animation = Animation.loadResource(mContext, R.drawable.animation_game_ui);
		mLifeController = new LifeController();
		for (int i = 0; i < 2; i++) {
			mLifeController.lifes[i] = new AnimationSprite(context, animation);
			mLifeController.lifes[i].changeAction(R.id.life);
			mLifeController.lifes[i].setScale(mScale);
			gameUILayer.addSprite(mLifeController.lifes[i]);
		}

		mLifeController.lifes[0].setPosition(7.5f, -5.1f);
		mLifeController.lifes[1].setPosition(6.3f, -5.1f);
		mLifeController.reset(); 
		
		// The button sprites sit at the lower corners (x = ±8.5, y = 4.9), inside the leftTouch
		// and rightTouch rectangles tested in onTouchEvent.
		leftTouchArea = new AnimationSprite(mContext, animation);
		leftTouchArea.changeAction(R.id.button_press_up);
		leftTouchArea.setPosition(-8.5f, 4.9f);
		leftTouchArea.setScale(mScale);
		gameUILayer.addSprite(leftTouchArea);
		
		rightTouchArea = new AnimationSprite(mContext, animation);
		rightTouchArea.changeAction(R.id.button_press_up);
		rightTouchArea.setPosition(8.5f, 4.9f);
		rightTouchArea.setScale(mScale);
		gameUILayer.addSprite(rightTouchArea);

		leftTouchImage = new AnimationSprite(mContext, animation);
		leftTouchImage.changeAction(R.id.jump);
		leftTouchImage.setScale(mScale);
		leftTouchImage.setPosition(-8.5f, 4.9f);
		gameUILayer.addSprite(leftTouchImage);

		rightTouchImage = new AnimationSprite(mContext, animation);
		rightTouchImage.changeAction(R.id.slide);
		rightTouchImage.setScale(mScale);
		rightTouchImage.setPosition(8.5f, 4.9f);
		gameUILayer.addSprite(rightTouchImage);
		
		Animation jumpAnimation = Animation.loadResource(context, R.drawable.animation_second_jump);
		secondJumpExplosion = new AnimationSprite(context, jumpAnimation);
		secondJumpExplosion.setScale(0.02f);
		ninjiaLayer.addSprite(secondJumpExplosion);

		// Shared filter that slideDown and slideUp write to ninjiaFixture; only its maskBits
		// changes.
		filter = new Filter();
		filter.categoryBits = Category.NINJIA_STAND;

		patterns = new Patterns[MAX_PATTERN_SHOW_AT_A_TIME];

		// init() needs patterns, the clouds and the touch sprites built above, since it positions,
		// fills and resets them.
		init();
		System.gc();
	}

	/**
	 * progress ends at -1 here (-2 plus the increment in updateProgress), so the first running
	 * update reaches 0. That shows flag 0 and makes updateProgress return true, but update()
	 * ignores progress 0, so no speed-up happens there.
	 */
	public void resetLifeAndScore() {
		mLifeController.reset();
		mWeaponController.reset();
		stickCount = 0;
		mScore = 0;
		gameScore.setValue(0);
		gameScoreSprite.setText(gameScore);

		progress = -2;
		
		// The flags exist only once setMode(FINITE_MODE) has run at least once.
		if (mode == FINITE_MODE && flagsOnProgressbar[0] != null) {
			for (int i = 0; i < 5; i++)
				flagsOnProgressbar[i].setVisible(false);
		}
		
		gravity_now = gravity_now_init;
		max_speed_x = max_speed_x_init;
		max_speed_y = max_speed_y_init;
		speed_add_percentage = 0.05f;
		if (world != null) {
			world.setGravity(Vector2.tmp(0, gravity_now));
		}
		
		newLife = false;

		updateProgress();
	}

	/**
	 * Starts a run or a new life: cleanUp destroys the old ninja and medal bodies before new ones
	 * are made. Gravity comes from gravity_now, so speed-ups earned earlier survive a lost life.
	 */
	public void init() {
		
		hitted = false;
		gameStarted = false;

		camera.lookAt(10, 6);
		
		for (int i = 0; i < 4; i++)
			cloudOne[i].setPosition((float)Math.random() * width, (float)Math.random() * height / 2);
		for (int i = 0; i < 2; i++)
			cloudTwo[i].setPosition((float)Math.random() * width, (float)Math.random() * height / 2);
		
		cleanUp();
		
		createNinjia();
		// Data.init runs before createPatterns, which reads Data.width.
		Data.init();
		createPatterns();
		effectLayer.clearAll();
		
		cancelAllTouch();
		world.setGravity(Vector2.tmp(0, gravity_now));
		
		// cleanUp always nulls gameOverAchieveBody, so this body is rebuilt on every init, while
		// the medal sprite is made only once and reused.
		if (gameOverAchieveBody == null) {
			BodyDef bodydef = new BodyDef();
			bodydef.type = BodyDef.BodyType.StaticBody;
			// Parked at x = -100, out of view, until updateProgress moves it ahead of the ninja
			// near the end of a finite level.
			bodydef.position.set(-100, 7.5f);
			gameOverAchieveBody = world.createBody(bodydef);
			
			PolygonShape polygonshape = new PolygonShape();
			polygonshape.setAsBox(3, 1.5f);
			FixtureDef fixturedef = new FixtureDef();
			fixturedef.shape = polygonshape;
			fixturedef.friction = 1;
			fixturedef.filter.categoryBits = Category.OTHER_THINGS;
			// With this mask the medal collides only with NINJIA_STAND fixtures, the ninja's
			// category.
			fixturedef.filter.maskBits = Category.NINJIA_STAND;
			gameOverAchieveBody.createFixture(fixturedef);
			
			if (gameOverAchieveInGame == null) {
				gameOverAchieveInGame = new GameOverAchieveSprite(mContext, Animation.loadResource(mContext, R.drawable.animation_medal));
				gameOverAchieveInGame.changeAction(R.id.medal_d);
				gameOverAchieveInGame.setScale(mScale);
				ninjiaLayer.addSprite(gameOverAchieveInGame);
			}
			gameOverAchieveInGame.setVisible(false);
			
			gameOverAchieveBody.setUserData(gameOverAchieveInGame);
			
			polygonshape.dispose();
		}
		
		pause = false;
		levelCompleted = false;
		gameOver = false;
		System.gc();

	}

	/**
	 * Rebuilds the progress UI. progressLayer.clearAll runs first, so the flags are made anew on
	 * every call, like the bar and its background.
	 */
	public void setMode(int index) {
		// The flags sit at x = -4, -2, 0.1, 2.2 and 4.2; the bar's x later moves from -4.15 to
		// 4.25 as progress goes from 0 to 13440.
		mode = index;
		progressLayer.clearAll();
		if (index == FINITE_MODE) {
			Animation animation = Animation.loadResource(mContext, R.drawable.animation_game_ui);
			progressBackground = new AnimationSprite(mContext, animation);
			progressBackground.changeAction(R.id.progress_background);
			progressBackground.setPosition(0, 5.4f);
			progressBackground.setScale(mScale);
			progressLayer.addSprite(progressBackground);

			for (int i = 0; i < 5; i++) {
				flagsOnProgressbar[i] = new AnimationSprite(mContext, animation);
				flagsOnProgressbar[i].changeAction(R.id.progress_flag);
				flagsOnProgressbar[i].setScale(mScale);
				flagsOnProgressbar[i].setVisible(false);
				progressLayer.addSprite(flagsOnProgressbar[i]); 
			} 

			flagsOnProgressbar[0].setPosition(-4, 5.2f);
			flagsOnProgressbar[1].setPosition(-2, 5.2f);
			flagsOnProgressbar[2].setPosition(0.1f, 5.2f);
			flagsOnProgressbar[3].setPosition(2.2f, 5.2f);
			flagsOnProgressbar[4].setPosition(4.2f, 5.2f);

			progressbar = new AnimationSprite(mContext, animation);
			progressbar.changeAction(R.id.progress_bar);
			progressbar.setScale(mScale);
			progressbar.setPosition(-4.1f, 5.5f);
			progressLayer.addSprite(progressbar);
		} else {
			Texture texture = Texture.loadResource(mContext, R.drawable.infinite_mode);
			infiniteMode = new StaticImageSprite(mContext, texture);
			infiniteMode.setPosition(0, 5.4f);
			infiniteMode.setScale(mScale);
			progressLayer.addSprite(infiniteMode);
		}
	}

	/**
	 * Fills all eight slots with pattern 0 laid end to end: slot i starts at i × Data.width[0].
	 * The first four get false as the last createBodyImages argument, the stick flag that update()
	 * passes as hasStick, so the opening stretch has no sticks.
	 */
	private void createPatterns() {
		int openingPattern = 0;
		max_x = 0;
		for (int i = 0; i < MAX_PATTERN_SHOW_AT_A_TIME; i++) {
			patterns[i] = Patterns.allocPatterns(openingPattern);
			if (i < MAX_PATTERN_SHOW_AT_A_TIME / 2)
				patterns[i].createBodyImages(physicsLayer, mScale, this,
						mContext, gameItems, false);
			else
				patterns[i].createBodyImages(physicsLayer, mScale, this,
						mContext, gameItems, true);

			patterns[i].transform(max_x);
			max_x += Data.width[openingPattern];
		}
		startId = 0;
	}

	/**
	 * Two circles of radius 0.7 share one body: one at offset (0.1, 0.7), lower because y points
	 * down, and one at (0.5, -0.3), higher. Only the higher one is kept as ninjiaFixture, which
	 * slideDown stops from colliding, so while sliding only the lower circle touches the terrain.
	 */
	private void createNinjia() {
		BodyDef bodydef = new BodyDef();
		bodydef.type = BodyDef.BodyType.DynamicBody;
		bodydef.position.set(1.0f, 5);
		bodydef.angle = 0;
		// fixedRotation keeps the body upright, which also means the world shift in update() can
		// pass angle 0 to setTransform for it.
		bodydef.fixedRotation = true;

		ninjiaBody = getWorld().createBody(bodydef);

		CircleShape circleshape = new CircleShape();
		circleshape.setRadius(0.7f);
		FixtureDef fixturedef = new FixtureDef();
		fixturedef.density = 0;
		fixturedef.shape = circleshape;
		fixturedef.filter.categoryBits = Category.NINJIA_STAND;
		fixturedef.filter.maskBits = Category.OTHER_THINGS;

		// createFixture copies the shape, which is why the same CircleShape can be moved and
		// reused for the second fixture and then disposed.
		circleshape.setPosition(Vector2.tmp(0.1f, 0.7f));
		ninjiaBody.createFixture(fixturedef);

		fixturedef.filter.categoryBits = Category.NINJIA_STAND;
		fixturedef.filter.maskBits = Category.OTHER_THINGS;
		circleshape.setPosition(Vector2.tmp(0.5f, -0.3f));
		ninjiaFixture = ninjiaBody.createFixture(fixturedef);

		// The sprite outlives the body; each new life attaches a fresh body to the same Ninjia.
		if (ninjia == null) {
			ninjia = new Ninjia(mContext, R.drawable.animation_ninjia);
			ninjia.setScale(mScale);
			ninjiaLayer.addSprite(ninjia);
		}

		ninjia.changeAction(R.id.ninjia_action_stand);

		ninjiaBody.setUserData(ninjia);

		circleshape.dispose();
	}

	/**
	 * Before this call, update() steps physics without scrolling and onTouchEvent ignores input.
	 */
	public void startGame() {
		if (!gameStarted) {
			gameStarted = true;
			ninjia.changeAction(R.id.run);
		}
	}

	public void resumeGame() {
		pause = false;
	}

	public void pauseGame() {
		pause = true;
	}

	private float speed_add_percentage = 0.05f;
	private float gravity_now = 80;
	private float max_speed_x = 11;
	private float max_speed_y = -24;

	/**
	 * Gravity grows by (1 + p)² while both speed caps grow by (1 + p), so jump height v²/2g and
	 * jump length stay the same and only the pace rises. Level 1 example: p = 0.05 gives gravity
	 * 80 → 88.2, vy -24 → -25.2, vx 11 → 11.55, then p = 0.04. The loop stops once max_speed_x
	 * exceeds MAX_SPEED.
	 */
	public void speedUp() {
		if (max_speed_x > MAX_SPEED) {
			return;
		}
		gravity_now = gravity_now * (1.0f + speed_add_percentage)
				* (1.0f + speed_add_percentage);
		world.setGravity(Vector2.tmp(0, gravity_now));
		max_speed_y = max_speed_y * (1.0f + speed_add_percentage);
		max_speed_x = max_speed_x * (1.0f + speed_add_percentage);

		speed_add_percentage -= 0.01f;
		// p falls by 0.01 per call and is held at a floor of 0.01, so every later speed-up adds 1
		// percent.
		if (speed_add_percentage < 0.01f) {
			speed_add_percentage = 0.01f;
		}
		mEventListener.clearAnimationListener();
		mEventListener.startAnimation(R.id.game_speed_up);
		Log.w("tag", "-------------------speed " + max_speed_x + "  "
				+ max_speed_y + "  " + gravity_now + "  "
				+ speed_add_percentage);
	}

	private boolean newLife = false;
	private long showNewLifeTime = 0;

	public boolean hitted = false;
	public boolean gameStarted = false;
	public boolean levelCompleted = false;
	public boolean gameOver = false;
	/**
	 * The newLife guard makes repeated hits during the death phase do nothing. The stronger fixed
	 * gravity of 100 lasts until init() resets gravity from gravity_now.
	 */
	public void hitObstacle(int obstacle_type) {
		if (newLife) {
			return;
		}
		AudioController.getInstance().playSound(SoundConstants.NINJIA_DEAD, false);
		ninjia.changeAction(R.id.ninjia_action_dead);
		world.setGravity(Vector2.tmp(0, 100));

		showNewLifeTime = 0;

		newLife = true;
	}

	/**
	 * Landing on a roof makes both jumps available again.
	 */
	public void hitHouseTop() {
		firstJump = false;
		secondJump = false;
		if (ninjia.getAction() == R.id.jump_two) {
			ninjia.changeAction(R.id.run);
		}

	}

	private boolean pause = false;
	/**
	 * hitted keeps this to one call per run, since init() clears it. winned was already set to
	 * true by updateProgress when the level completed.
	 */
	public void hitGameOverAchieve() {
		if (hitted) {
			return;
		}
		
		hitted = true;
		ninjia.changeAction(R.id.ninjia_action_stand);
		ninjiaBody.setLinearVelocity(0, 0);
		gameOverAchieveInGame.setVisible(false);
		pause = true;
		gameOver = true;
		mEventListener.gameOver(mScore, true);
	}

	/**
	 * The reward sprite appears 2 units above the gift (y points down). The 100 points are added
	 * only when getWeapon returns true for the slot matching the gift type.
	 */
	public void getGift(int giftType, float x, float y) {
		RewardSprite sprite = RewardSprite.allocRewardSprite(mContext);
		sprite.setPosition(x, y - 2); 
		
		if (giftType == GiftSprite.GIFT_TYPE_ONE) {
			sprite.setTexture(gameItems.gift_a);
			if (mWeaponController.getWeapon(0)) {
				mScore += 100;
				mEventListener.startAnimation(R.id.game_add_score_small);
			}
		}
		else if (giftType == GiftSprite.GIFT_TYPE_TWO) {
			sprite.setTexture(gameItems.gift_b);
			if (mWeaponController.getWeapon(1)) {
				mScore += 100;
				mEventListener.startAnimation(R.id.game_add_score_small);
			}
		}
		else if (giftType == GiftSprite.GIFT_TYPE_THREE) {
			sprite.setTexture(gameItems.gift_c);
			if (mWeaponController.getWeapon(2)) {
				mScore += 100;
				mEventListener.startAnimation(R.id.game_add_score_small);
			}
		}
		else if (giftType == GiftSprite.GIFT_TYPE_FOUR) {
			sprite.setTexture(gameItems.gift_d);
			if (mWeaponController.getWeapon(3)) {
				mScore += 100;
				mEventListener.startAnimation(R.id.game_add_score_small);
			}
		}
		else if (giftType == GiftSprite.GIFT_TYPE_FIVE) {
			sprite.setTexture(gameItems.gift_e);
			if (mWeaponController.getWeapon(4)) {
				mScore += 100;
				mEventListener.startAnimation(R.id.game_add_score_small);
			}
		}
		gameScore.setValue(mScore);
		gameScoreSprite.setText(gameScore);
		
		sprite.setScale(0.05f);
		effectLayer.addSprite(sprite);
		// The reward's position is replaced by its offset from the camera.
		sprite.setPosition(sprite.diffX(camera), sprite.diffY(camera));
		AudioController.getInstance().playSound(SoundConstants.GET_GIFT, false);
	}

	@Override
	public void update(long timeSpan) {
		
		// The step is the measured frame time plus 0.001, clamped to [1/60, 1/30]; for example,
		// 0.025 s becomes 0.026 s and 0.05 s becomes 0.0333 s.
		float timestep = 0.016666668f;
		
		if (mEventListener != null) {
			timestep = Math.min(
					Math.max(timestep, clock.getFrameTime(timeSpan / 1000.0f) + 0.001f), 0.033333335f);
		}
		setTimeStep(timestep);
		
		// Weapons and achievements still update while paused or after game over; everything below
		// does not.
		mWeaponController.update(timeSpan);
		Achievements.instance.update(this, timeSpan);

		if (pause || gameOver) {
			return;

		}

		if (world.getBodyCount() > maxCount) {
			maxCount = world.getBodyCount();
		}

		// Before the start only physics and sprite syncing run, so the ninja can settle without
		// the camera or speed changing.
		if (!gameStarted) {
			super.update(timeSpan);
			tempVectorPosition = ninjiaBody.getPosition();
			ninjia.setPosition(tempVectorPosition.x, tempVectorPosition.y);
			tempVectorPosition = gameOverAchieveBody.getPosition();
			gameOverAchieveInGame.setPosition(tempVectorPosition.x, tempVectorPosition.y);
			for (int i = 0; i < MAX_PATTERN_SHOW_AT_A_TIME; i++)
				patterns[i].synSpriteWithBody(
						camera.getX() - width / 2,
						camera.getX() + width / 2);
			return;
		}

		// Death phase: x velocity is zeroed each frame so the body drops straight down. After more
		// than 2000 ms the body is destroyed and either a life is spent and init() rebuilds the
		// run, or the game ends.
		if (newLife) {
			super.update(timeSpan);

			tempVectorPosition = ninjiaBody.getPosition();
			ninjia.setPosition(tempVectorPosition.x, tempVectorPosition.y);

			tempVectorVelocity = ninjiaBody.getLinearVelocity();
			tempVectorVelocity.x = 0;
			ninjiaBody.setLinearVelocity(tempVectorVelocity);
			tempVectorPosition = gameOverAchieveBody.getPosition();
			gameOverAchieveInGame.setPosition(tempVectorPosition.x, tempVectorPosition.y);
			for (int i = 0; i < MAX_PATTERN_SHOW_AT_A_TIME; i++)
				patterns[i].synSpriteWithBody(
						camera.getX() - width / 2,
						camera.getX() + width / 2);

			showNewLifeTime += timeSpan;
			if (showNewLifeTime > 2000) {
				if (ninjiaBody != null) {
					world.destroyBody(ninjiaBody);
					ninjiaBody = null;
				}
				if (mLifeController.loseLife()) {
					init();
					mEventListener.startAnimation(R.id.show_touch_area_init);
				} else {
					gameOver = true;
					winned = false;

					mEventListener.clearAnimationListener();
					Achievements.instance.onGameOver(this);
					mEventListener.gameOver(mScore, false);
				}
				newLife = false;
			}
			return; 
		}

		tempVectorPosition = ninjiaBody.getPosition(); 
		ninjia.setPosition(tempVectorPosition.x, tempVectorPosition.y);
		for (int i = 0; i < MAX_PATTERN_SHOW_AT_A_TIME; i++)
			patterns[i].synSpriteWithBody(
					camera.getX() - width / 2,
					camera.getX() + width / 2);

		// height is 12, so falling below the bottom of the view starts the same death phase as
		// hitObstacle, without the sound or the gravity change.
		if (tempVectorPosition.y > height) { // dead
			newLife = true;
			showNewLifeTime = 0;
			ninjia.changeAction(R.id.ninjia_action_dead);
			return;
		}

		// The camera centre stays 5 units ahead of the ninja, which puts the ninja 5 units from
		// the left edge of the 20-unit view.
		if (tempVectorPosition.x > 5) {
			camera.lookAt(camera.getX() * 0.5f
					+ (tempVectorPosition.x + 5) * 0.5f, 6);
			camera.lookAt(tempVectorPosition.x + 5, 6);
		}

		tempVectorVelocity = ninjiaBody.getLinearVelocity();

		// After level completion the ninja slows by 0.01 per frame from the body's current
		// velocity and stops at the medal; from 11 units/s that takes about 1100 frames.
		if (levelCompleted) {
			tempVectorVelocity.x -= 0.01f;
			if (tempVectorVelocity.x <= 0) {
				tempVectorVelocity.x = 0;
				hitGameOverAchieve();
			}
			
		} else {
			if (camera.getX() < 5) {
				tempVectorVelocity.x += 0.1f;
			} else {
				tempVectorVelocity.x = max_speed_x;
			}
		}
		ninjiaBody.setLinearVelocity(tempVectorVelocity);

		float leftside = camera.getX() - width / 2;

		// A cloud whose right edge has passed the left side of the view jumps forward by a random
		// amount in [width + sx/2, 2 × width + sx/2).
		if (hasCloudEffect) {
			for (int i = 0; i < 4; i++) {
				if (cloudOne[i].diffX(camera) + cloudOne[i].sx / 2 < -width / 2) {
					cloudOne[i].moveX((float) Math.random() * width + width
							+ cloudOne[i].sx / 2);
				}
			}
			for (int i = 0; i < 2; i++) {
				if (cloudTwo[i].diffX(camera) + cloudTwo[i].sx / 2 < -width / 2) {
					cloudTwo[i].moveX((float) Math.random() * width + width
							+ cloudTwo[i].sx / 2);
				}
			}
		}
		
		// Recycles every pattern whose right end is left of the view. Each one is released, a new
		// kind is chosen, it is placed at max_x, and startId moves to the next slot. The loop
		// stops once max_x reaches past the right edge.
		for (; (patterns[startId].getX() + patterns[startId].getWidth()) < leftside;) {

			patterns[startId].release(getWorld());

			physicsLayer.removeDeadSprites();
			int j = (int) (Math.random() * MAX_PATTERNS);
			
			boolean hasStick = true;
			// Near the end of a level other than level 3 (progress over 13000), or once the level
			// is completed, only pattern 0 is used, and past 13380 without sticks, so the finish
			// area stays clear.
			if (levelCompleted || ((level != 3) && (progress > 13000))) {
				j = 0;
				if (progress > 13380) {
					hasStick = false;
				}
			}
			patterns[startId] = Patterns.allocPatterns(j);
			patterns[startId].createBodyImages(physicsLayer, mScale, this,
					mContext, gameItems, hasStick);
			patterns[startId].transform(max_x);
			max_x += patterns[startId].getWidth();
			startId = (startId + 1) % MAX_PATTERN_SHOW_AT_A_TIME;
			if (max_x > width + leftside) {
				break;
			}
		}
		if (max_x < width + leftside) {
			Log.w("tag", "----what is the matter, pattern is not enough? ");
		}

		// updateProgress returns true at multiples of 3360; progress 0 and 13440 are excluded
		// here, so this fires at 3360, 6720 and 10080.
		if (updateProgress() && (progress != 0) && !(progress == 13440)) {
			changeBackground(width + leftside);	
			speedUp();
		}
		
		
		// shift the whole world back to keep coordinates small
		if (camera.getX()>5000) {
			// Shifts everything by 4900 units. The clouds move 980 and 2450, which are 4900 × 0.2
			// and 4900 × 0.5, their parallax factors from createCloudEffect. Every body's angle is
			// set to 0.
			bodies = world.getBodies();
			while(bodies.hasNext()) {
				tempBody = bodies.next();
				tempVector = tempBody.getPosition();
				tempVector.x-=4900;
				tempBody.setTransform(tempVector,0);
			}
			max_x-=4900;
			camera.lookAt(camera.getX() - 4900, camera.getY());
			for (int i = 0; i < 4; i++) {
				cloudOne[i].moveX(980);
			}
			for (int i = 0; i < 2; i++) {
				cloudTwo[i].moveX(2450);
			}
		} 
 
		
		// When all weapons are collected and their effect has ended, a life is added, or 1000
		// points if lifeAdd returns false, and the slots are cleared.
		if (mWeaponController.weaponAssembleCompleted() && mWeaponController.isEffectGone()) {
			Achievements.instance.onWeaponCollect();
			mEventListener.clearAnimationListener();
			if (mLifeController.lifeAdd()) {
				mEventListener.startAnimation(R.id.game_add_life);
			} else {
				mScore += 1000;
				gameScore.setValue(mScore);
				gameScoreSprite.setText(gameScore);
				mEventListener.startAnimation(R.id.game_add_score);
			}
			mWeaponController.reset();
		}

		tempVectorPosition = gameOverAchieveBody.getPosition();
		gameOverAchieveInGame.setPosition(tempVectorPosition.x, tempVectorPosition.y);

		super.update(timeSpan);
		// slideNeeded stays true until slideDown finds the ninja running, so a slide pressed
		// mid-air starts on landing.
		if (slideNeeded) {
			if (isLeftJump) {
				handleRightTouch();
			} else {
				handleLeftTouch();
			}
		}
	}

	/**
	 * Picks a random background from 0 to 3; a repeat is bumped to the next index. Only index 3
	 * shows snow. Only patterns starting right of rightSide, the view's right edge, are
	 * retextured, so nothing visible changes texture.
	 */
	public void changeBackground(float rightSide) {

		int i;

		i = mRandom.nextInt(4);
		if (i == background_index) {
			i = (i + 1) % 4;
		}

		snowParticle.setVisible(false);
		if (i == 0) {
			background.setTexture(gameItems.background_one);
		} else if (i == 1) {
			background.setTexture(gameItems.background_two);
		} else if (i == 2) {
			background.setTexture(gameItems.background_three);
		} else {
			background.setTexture(gameItems.background_four);
			snowParticle.clearAll();
			snowParticle.setVisible(true);
		}
		gameItems.changeToScene(i);
		for (int j = 0; j < MAX_PATTERN_SHOW_AT_A_TIME; j++) {
			if (patterns[j].getX() > rightSide) {
				patterns[j].changeTexture(gameItems);
			}
		}
		background_index = i;
	}

	/**
	 * Called once per running frame. In finite mode the medal body is placed 20 units past max_x
	 * at progress 13380 and the level completes at 13440. The bar's x is -4.15 + p × 0.000625,
	 * which is 4.25 at 13440, near the last flag at 4.2. Finite mode also speeds up at the odd
	 * multiples of 1680. Past 13440 the method only increments progress and returns false.
	 */
	public boolean updateProgress() {
		boolean ret = false;
		progress++;
		if (mode != INFINITE_MODE) {
			// The visibility check keeps the medal body from being moved again on later frames.
			if (progress >= 13380 && !gameOver && !gameOverAchieveInGame.isVisible()) {
				gameOverAchieveBody.setTransform(Vector2.tmp(max_x + 20, 7.5f), 0);
				gameOverAchieveInGame.setVisible(true);
			}
			if (progress >= 13440 && !levelCompleted) {
				flagsOnProgressbar[4].setVisible(true);
				levelCompleted = true;
				winned = true;
				Achievements.instance.onGameOver(this);
			}
		}
		
		if (progress <= 13440) {
			if (mode == FINITE_MODE) {
				progressbar.setX(-4.15f + progress * 0.000625f);
			}
			if (progress % 3360 == 0) {
				if (mode == FINITE_MODE) {
					flagsOnProgressbar[progress / 3360].setVisible(true);
				}
				ret = true;
			} else if ((mode == FINITE_MODE) && progress!=0 && progress % (3360 / 2) == 0) {
				speedUp();
			}
		}
		return ret;
	}

	/**
	 * The four cloudOne sprites get a random scale of 0.3 to 0.8 and parallax factor 0.2; the two
	 * cloudTwo sprites have full scale and factor 0.5.
	 */
	public void createCloudEffect() {
		for (int i = 0; i < 4; i++) {
			cloudOne[i] = new ImageSprite(mContext, gameItems.cloud_one);
			float scale = (float)(Math.random() * 0.5) + 0.3f;
			cloudOne[i].sx *= mScale * scale;
			cloudOne[i].sy *= mScale * scale;
			cloudOne[i].setPosition((float)Math.random() * width, (float)Math.random() * height / 2);	
			cloudOne[i].setFactory(0.2f);
			backgroundLayer.addSprite(cloudOne[i]);
		}
		
		for (int i = 0; i < 2; i++) {
			cloudTwo[i] = new ImageSprite(mContext, gameItems.cloud_one);
			cloudTwo[i].sx *= mScale;
			cloudTwo[i].sy *= mScale;
			cloudTwo[i].setPosition((float)Math.random() * width, (float)Math.random() * height / 2);	
			cloudTwo[i].setFactory(0.5f);
			backgroundLayer.addSprite(cloudTwo[i]);
		}
	}
	
	/**
	 * Each call counts one stick for the achievement totals as well as adding the points.
	 */
	public void addScore(long score) {
		stickCount++;
		mScore += score;
		gameScore.setValue(mScore);
		gameScoreSprite.setText(gameScore);
		Achievements.instance.onReelSave();
		Achievements.instance.onReelSave(stickCount);
	}

	public void addParticle(float x, float y) {
		// Dividing by mScale turns world units into the particle system's unscaled units.
		// Three particles are spread 4 and 10 units apart.
		if (particle != null) {
			for (int i = 0; i < 3; i++)
				particle.createNewElements(x / mScale - i * 4, y / mScale - 10
						+ i * 10, 0.7f);
		}

	}

	@Override
	public void activeResources() {
		super.activeResources();
		gameItems.activeResources();
	}

	/**
	 * Releases the patterns and empties the physics layer; the exception enforces that no sprite
	 * outlives its pattern. User data is cleared before each body is destroyed.
	 */
	public void cleanUp() {
		if (patterns != null) {
			for (int i = 0; i < MAX_PATTERN_SHOW_AT_A_TIME; i++) {
				if (patterns[i] != null) {
					patterns[i].release(world);
				}
			}
		}

		physicsLayer.clearAll();
		physicsLayer.removeDeadSprites();
		if (physicsLayer.getSpriteCount() != 0) {
			throw new IllegalArgumentException(
					"after physicslayer clean the layer is not emtpy");
		}
		if (ninjiaBody != null) {
			ninjiaBody.setUserData(null);
			world.destroyBody(ninjiaBody);
			ninjiaBody = null;
		}
		if (gameOverAchieveBody != null) {
			gameOverAchieveBody.setUserData(null);
			world.destroyBody(gameOverAchieveBody);
			gameOverAchieveBody = null;
		}
	}

	/**
	 * Removes the sprite stored as user data on every body, destroys the bodies, and then has
	 * BodyManager clean up.
	 */
	public void destory() {
		Body b;
		Sprite s;
		for (Iterator<Body> itor = world.getBodies(); itor.hasNext();) {
			b = itor.next();
			if (b != null) {
				s = (Sprite) b.getUserData();
				if (s != null) {
					s.remove();
				}
				b.setUserData(null);
				world.destroyBody(b);
			}
		}
		BodyManager.getInstance().destory();
		ninjiaBody = null;
	}

	private boolean firstJump = false;
	private boolean secondJump = false;
	/**
	 * Touch rectangles as {left, right, top, bottom}, with (0, 0) at the top-left of the 20 by 12
	 * view. The left one covers x 0 to 8 at full height; the right one covers x 12 to 20, y 4 to
	 * 12, so the middle strip does nothing.
	 */
	private float[] leftTouch = {0, 8, 0, 12};
	private float[] rightTouch = {12, 20, 4, 12};
	private boolean isLeftJump = true;
	
	/**
	 * Acts only while running. It clears the upper fixture's mask so it collides with nothing, and
	 * it clears slideNeeded because the slide has begun.
	 */
	public void slideDown() {
		if (ninjia.getAction() == R.id.run) {
			slideNeeded = false;
			filter.maskBits = Category.NONE;
			ninjiaFixture.setFilterData(filter);
			ninjia.changeAction(R.id.slide);	
			AudioController.getInstance().playSound(SoundConstants.SLIDE, false);
		}
	}
	
	public void slideUp() {
		if (ninjia.getAction() == R.id.slide) {
			filter.maskBits = Category.OTHER_THINGS;
			ninjiaFixture.setFilterData(filter); 
			ninjia.changeAction(R.id.run);
 		}
	}
	
	/**
	 * Both jumps set the vertical speed to max_speed_y whatever it was, so the second jump fully
	 * replaces any downward speed. hitHouseTop clears both flags.
	 */
	public void jump() {
		if (ninjiaBody != null) { 
			if (!firstJump) {
				firstJump = true;
				tempVector = ninjiaBody.getLinearVelocity();
				tempVector.y = max_speed_y;
				ninjiaBody.setLinearVelocity(tempVector);

				ninjia.changeAction(R.id.jump_two);
			} else if (!secondJump) {
				secondJump = true;
				tempVector = ninjiaBody.getLinearVelocity();
				tempVector.y = max_speed_y;
				ninjiaBody.setLinearVelocity(tempVector);

				ninjia.changeAction(R.id.ninjia_action_second_jump);
				
				tempVectorPosition = ninjiaBody.getPosition();
				secondJumpExplosion.setPosition(tempVectorPosition.x, tempVectorPosition.y + 0.5f);
				secondJumpExplosion.changeAction(R.id.second_jump_explosion);
				AudioController.getInstance().playSound(SoundConstants.DOUBLE_JUMP, false);
			}
		}
	}
	
	private boolean slideNeeded = false;
	/**
	 * Swaps which side jumps and which slides, and swaps the button icons to match.
	 */
	public void setLeftTouchJump(boolean val) {
		isLeftJump = val;
		if (isLeftJump) {
			leftTouchImage.changeAction(R.id.jump);
			rightTouchImage.changeAction(R.id.slide);
		} else {
			leftTouchImage.changeAction(R.id.slide);
			rightTouchImage.changeAction(R.id.jump);
		}
	}
	
	/**
	 * The other button is released first, so only one side counts as pressed; releasing a slide
	 * button also ends the slide.
	 */
	public void handleLeftTouch() {
		cancelRightTouch();
		
		leftTouchArea.changeAction(R.id.button_press_down);
		if (isLeftJump) {
			jump();
		} else {
			slideNeeded = true;
			slideDown();
		}
	}
	
	public void handleRightTouch() {
		cancelLeftTouch();
		
		rightTouchArea.changeAction(R.id.button_press_down);
		if (isLeftJump) {
			slideNeeded = true;
			slideDown();
		} else {
			jump();
		}
	}
	public void cancelLeftTouch() {
		leftTouchArea.changeAction(R.id.button_press_up);
		if (!isLeftJump) {
			slideUp();
		}
		
	}
	public void cancelRightTouch() {
		rightTouchArea.changeAction(R.id.button_press_up);
		if (isLeftJump) {
			slideUp();
		}
		
	}
	
	/**
	 * slideUp acts only while sliding, so it can be called unconditionally here.
	 */
	public void cancelAllTouch() {
		slideNeeded = false;
		leftTouchArea.changeAction(R.id.button_press_up);
		rightTouchArea.changeAction(R.id.button_press_up);
		slideUp();
	}
	
	/**
	 * Ignored while paused, before the start or during the death phase. Touches are shifted by +10
	 * and +6 so they match the top-left-anchored rectangles. A second finger (pointer 1) can press
	 * a button. A move only checks pointer 0 against the slide side, and any finger lifting
	 * releases both buttons.
	 */
	@Override
	public boolean onTouchEvent(MotionHelper e) {
		if ((pause) || (!gameStarted) || (newLife)) {
			return false;
		}
		
		float x = e.getX() + 10;
		float y = e.getY() + 6;
		
		int act = e.getAction();

		if (act == MotionEvent.ACTION_DOWN) {
			if (hitTest(leftTouch[0], leftTouch[1], leftTouch[2], leftTouch[3], x, y)) {
				handleLeftTouch();
				return true;
			} 
			if (hitTest(rightTouch[0], rightTouch[1], rightTouch[2], rightTouch[3], x, y)) {
				handleRightTouch();
				return true;
			}
		} else if (act == MotionEvent.ACTION_POINTER_DOWN) {
			x = e.getX(1) + 10;
			y = e.getY(1) + 6;
			if (hitTest(leftTouch[0], leftTouch[1], leftTouch[2], leftTouch[3], x, y)) {
				handleLeftTouch();
				return true;
			}
			if (hitTest(rightTouch[0], rightTouch[1], rightTouch[2], rightTouch[3], x, y)) {
				handleRightTouch();
				return true;
			}
		} else if (act == MotionEvent.ACTION_MOVE) {
			if (isLeftJump) {
				x = e.getX(0) + 10;
				y = e.getY(0) + 6;
				if (hitTest(rightTouch[0], rightTouch[1], rightTouch[2], rightTouch[3], x, y)) {
					handleRightTouch();
				}
			} else {
				x = e.getX(0) + 10;
				y = e.getY(0) + 6;
				if (hitTest(leftTouch[0], leftTouch[1], leftTouch[2], leftTouch[3], x, y)) {
					handleLeftTouch();
				}
			}
		} else if (act == MotionEvent.ACTION_UP) {
			cancelAllTouch();
			return true;
		} else if (act == MotionEvent.ACTION_POINTER_UP) {
			cancelAllTouch();
			return true;
		}
		
		return false;
	}
	
	/**
	 * Bounds are inclusive: a point exactly on an edge counts as a hit.
	 */
	public boolean hitTest(float lf, float rt, float tp, float bm, float x, float y) {
		if (lf > x)
			return false;
		if (rt < x)
			return false;
		if (tp > y)
			return false;
		if (bm < y)
			return false;
		return true;
	}

	private Vector2 tempVectorVelocity;

	private int startId = 0;
	private float max_x = 0;

	private Iterator<Body> bodies;
	private Body tempBody;
	/**
	 * speedUp stops once max_speed_x goes above this.
	 */
	private float MAX_SPEED = 20;
	private DynamicLayer backgroundLayer;
	private DynamicLayer physicsLayer;
	private DynamicLayer ninjiaLayer;
	private DynamicLayer effectLayer;
	private DynamicLayer gameUILayer;
	private DynamicLayer progressLayer;

	private Textures gameItems;
	private Ninjia ninjia;
	private Body ninjiaBody;
	private Body gameOverAchieveBody = null;
	private GameOverAchieveSprite gameOverAchieveInGame = null;
	private Particle particle;
	private Fixture ninjiaFixture;
	private Filter filter;
	private ChangableSprite background;
	private SnowParticle snowParticle;
	private int background_index;
	private TextSprite gameScoreSprite;
	private IntegerCharSequence gameScore;
	
	private WeaponController mWeaponController;
	private LifeController mLifeController;

	private Patterns[] patterns;
	
	private int maxCount = 0;
	private Random mRandom = new Random();
	
	/**
	 * Starts at -2 so the first updateProgress call in resetLifeAndScore leaves -1 and the first
	 * running frame reaches 0.
	 */
	private int progress = -2;
	private AnimationSprite progressBackground;
	private StaticImageSprite infiniteMode;
	private AnimationSprite progressbar;
	
	private ImageSprite[] cloudOne = new ImageSprite[4];
	private ImageSprite[] cloudTwo = new ImageSprite[2];
	
	private int stickCount = 0;
	
	private AnimationSprite leftTouchArea, rightTouchArea;
	private AnimationSprite leftTouchImage, rightTouchImage;
	private AnimationSprite secondJumpExplosion;
	private static int MAX_PATTERNS = 25;
}
