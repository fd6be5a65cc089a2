/*
 * Runs one play session of an endless runner. On show it loads assets, builds a Box2D world, nine
 * ground module templates, seven recycled chunks and the player, and starts a tweet search. Each
 * frame steps physics at a fixed rate and advances an IDLE, PLAYING, LOST state machine; while
 * PLAYING it scrolls the cameras, recycles chunks that leave the left edge, reads input and draws
 * layers. A background thread turns tweets carrying known hashtags into queued actions, and the
 * render thread takes one every 10 to 20 s, using Timer tasks to apply it and later revert it.
 * Actions act on shared static speed multipliers, world gravity and module fixture templates, and
 * the score is distance plus bonuses minus a troll penalty.
 */
package com.lorbefen.rosario.twitterrunner.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.Timer.Task;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.SkeletonRendererDebug;
import com.lorbefen.rosario.twitterrunner.entities.ActionType;
import com.lorbefen.rosario.twitterrunner.entities.Chunk;
import com.lorbefen.rosario.twitterrunner.entities.Module;
import com.lorbefen.rosario.twitterrunner.entities.Player;
import com.lorbefen.rosario.twitterrunner.entities.Tweet;
import com.lorbefen.rosario.twitterrunner.handlers.Box2DVars;
import com.lorbefen.rosario.twitterrunner.handlers.ContactManager;
import com.lorbefen.rosario.twitterrunner.main.TwitterRunner;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import twitter4j.HashtagEntity;
import twitter4j.Query;
import twitter4j.QueryResult;
import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;

public class GameScreen implements Screen {
	
	// Main app's instance.
	private TwitterRunner twitterRunner;
	
	// Game states.
	public static enum GameState {
		/**
		 * IDLE covers the 3-second start wait, PLAYING the run itself and LOST the death animation
		 * before the loading screen; render branches on this value every frame.
		 */
		IDLE, PLAYING, LOST
	}
	/**
	 * Static, so other classes can read or set it without a reference to this screen; show resets
	 * it to IDLE each time the screen is shown.
	 */
	public static GameState state;
	
	// Game assets.
	private Texture[] backgroundTextures;
	private Texture tweetContainer;
	
	private OrthographicCamera camera;
	private BitmapFont debugFont;
	private BitmapFont pointsFont;
	private BitmapFont tweetMessageFont;
	private BitmapFont tweetAuthorFont;
	private BitmapFont tweetUsernameFont;
	private SpriteBatch spriteBatch;
	
	/**
	 * Recomputed on every PLAYING frame from the player's x position plus specialPoints minus
	 * trolledPoints, so it is never accumulated directly.
	 */
	private int points;
	/**
	 * Grows by 100 when most tweet actions end.
	 */
	private int specialPoints;
	/**
	 * Set by trollThemAll and subtracted from the score from then on.
	 */
	private int trolledPoints;
	
	// Physics related variables.
	private World world;
	/**
	 * Fixed physics step of one sixtieth of a second; update consumes frame time in slices of this
	 * size.
	 */
	private float secondsPerStep = 1.0f/60.0f;
	/**
	 * Velocity and position iteration counts passed to world.step on each fixed step.
	 */
	private int velocityIter = 6;
	private int positionIter = 2;
	
	/**
	 * Second camera measured in meters, so the Box2D debug renderer can draw the world at the same
	 * scale as the sprites.
	 */
	private OrthographicCamera box2dCamera;
	private Box2DDebugRenderer box2dDebugRenderer;
	
	// Physics debugging variables.
	private boolean debug = false;
	
	// Physics contacts manager.
	ContactManager contactManager;
	
	// Game objects.
	private Module[] modules;
	/**
	 * Seven chunks, each 4 m wide, used as a ring indexed by firstChunk and lastChunk.
	 */
	private Chunk[] chunks;
	
	/**
	 * Keeps counting after the wait, so it also drives the difficulty formula.
	 */
	private float accum; // Used to wait until the game starts (3 secs).
	private float accumForTwitter; // Used to call twitter search method every 45 secs.
	private float accumForSimulation; // Used to update physics model.
	private float accumForActions; // Used to apply tweet actions every 10 to 20 secs.
	private int secondsToNextAction = MathUtils.random(10, 20); // Drawn again after each action.
	private float accumForMenu; // Used to show menu after game lost (3 secs).

	/**
	 * firstChunk and lastChunk advance together modulo 7, so lastChunk always sits just before
	 * firstChunk in the ring.
	 */
	private int firstChunk = 0; // Index of first chunk on the stage.
	private int lastChunk = 6; // Index of last chunk on the stage.
	
	private Player player;
	
	/**
	 * Public and static, so the three speed factors are shared state other classes can read; this
	 * class writes all three.
	 */
	public static float difficultyVelocityMultiplier = 1.0f; // Speed over time.
	public static float personalVelocityMultiplier = 1.0f; // Affected by left and right arrows (slow down/speed up).
	public static float twitterVelocityMultiplier = 1.0f; // Affected by tweets' actions.
	
	// Twitter connectivity.
	Twitter twitter;
	Query query;
	/**
	 * Written only from the search thread; activateAction never reads it.
	 */
	private Array<Long> usedTweets; // Used to avoid using the same tweet twice.
	/**
	 * A concurrent queue, because the search thread adds to it while the render thread polls it in
	 * activateAction.
	 */
	private Queue<Tweet> tweets; // Stores the tweets to apply.
	
	public static boolean isFrozen; // True if "FREEZE" was just activated.
	
	// Current action being applied.
	private Tweet activeTweet;
	
	// Spine.
	private SkeletonRenderer skeletonRenderer;
	private SkeletonRendererDebug skeletonDebugRenderer;
	
	// Game sounds.
	private Sound freezeActionSound;
	private Sound halfGravityActionSound;
	private Sound doubleGravityActionSound;
	private Sound increaseSpeedActionSound;
	private Sound decreaseSpeedActionSound;
	private Sound trollThemAllActionSound;
	private Sound tweetSound;
	
	/**
	 * Each entry is one layer's scroll progress measured in screen widths; only its fractional
	 * part is used when drawing.
	 */
	private float[] accumForBackgroundPositions = new float[]{0, 0, 0, 0}; // Iteration for scrolling backgrounds.
	
	private Texture[] actionIcons;
	
	/**
	 * Only sizes the arrays; every asset, the world and the player are created later in show.
	 */
	public GameScreen(TwitterRunner twitterRunner) {
		this.twitterRunner = twitterRunner;
		
		backgroundTextures = new Texture[8]; // Four textures, each drawn twice for the scroll effect.
		
		// Module and chunk slots.
		modules = new Module[9];
		chunks = new Chunk[7];
		
		actionIcons = new Texture[9]; // Texture for each action type.
	}
	
	/**
	 * Builds everything in a fixed order: the world must exist before createChunks and
	 * createPlayer use it, createModules must run before createChunks reads modules[0], and the
	 * query must be set up before the first searchTwitter call at the end.
	 */
	@Override
	public void show() {
		// Game mechanics state.
		state = GameState.IDLE;
		
		camera = new OrthographicCamera();
		box2dCamera = new OrthographicCamera();
		
		box2dDebugRenderer = new Box2DDebugRenderer();
		spriteBatch = new SpriteBatch();
		
		debugFont = new BitmapFont();
		debugFont.setColor(1, 1, 0, 1);
		
		// Loading game sounds.
		freezeActionSound = Gdx.audio.newSound(Gdx.files.internal("freezeAction.ogg"));
		halfGravityActionSound = Gdx.audio.newSound(Gdx.files.internal("halfGravityAction.ogg"));
		doubleGravityActionSound = Gdx.audio.newSound(Gdx.files.internal("doubleGravityAction.ogg"));
		increaseSpeedActionSound = Gdx.audio.newSound(Gdx.files.internal("increaseSpeedAction.ogg"));
		decreaseSpeedActionSound = Gdx.audio.newSound(Gdx.files.internal("decreaseSpeedAction.ogg"));
		trollThemAllActionSound = Gdx.audio.newSound(Gdx.files.internal("trollThemAllAction.ogg"));
		tweetSound = Gdx.audio.newSound(Gdx.files.internal("tweet.ogg"));
		
		// Loading font stuff.
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("helveticaLTBold.ttf")); 	
		FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter(); 	
		parameter.size = 15;
		
		// Tweet's author.
		tweetAuthorFont = generator.generateFont(parameter);
		tweetAuthorFont.setColor(0.21176471f, 0.21176471f, 0.21176471f, 1); // Gray.
		generator.dispose();
		
		// Tweet's message.
		generator = new FreeTypeFontGenerator(Gdx.files.internal("helveticaLT.ttf"));
		parameter.size = 15;
		tweetMessageFont = generator.generateFont(parameter);
		tweetMessageFont.setColor(0.21176471f, 0.21176471f, 0.21176471f, 1); // Gray.
		
		// Tweet's username.
		parameter.size = 11;
		tweetUsernameFont = generator.generateFont(parameter);
		tweetUsernameFont.setColor(0.6039216f, 0.6039216f, 0.6039216f, 1); // Gray.
		
		// Points show font.
		parameter.size = 45;
		pointsFont = generator.generateFont(parameter);
		pointsFont.setColor(1, 1, 0, 1); // Yellow.
		generator.dispose();
		
		// Background parallax effect.
		backgroundTextures[0] = new Texture(Gdx.files.internal("background3.png"));
		// Each layer's texture is stored twice so renderBackgrounds can draw two adjacent copies
		// from consecutive slots; only the even slots get a new Texture.
		backgroundTextures[1] = backgroundTextures[0];
		backgroundTextures[2] = new Texture(Gdx.files.internal("background2.png"));
		backgroundTextures[3] = backgroundTextures[2];
		backgroundTextures[4] = new Texture(Gdx.files.internal("background1.png"));
		backgroundTextures[5] = backgroundTextures[4];
		backgroundTextures[6] = new Texture(Gdx.files.internal("background0.png"));
		backgroundTextures[7] = backgroundTextures[6];
		
		// World creation with gravity force.
		world = new World(new Vector2(0, -19.62f), true);
		contactManager = new ContactManager();
		// The contact manager receives collision callbacks; render reads its static skate flag on
		// each PLAYING frame.
		world.setContactListener(contactManager);
		
		// Module creation with fixtures.
		createModules();
		
		// Chunk creation with base module instances.
		createChunks();
		
		// Player creation.
		createPlayer();
		
		// Spine renderers.
		skeletonRenderer = new SkeletonRenderer();
		
		skeletonDebugRenderer = new SkeletonRendererDebug();
		// Turns off bounding boxes and region attachments in the skeleton debug view.
		skeletonDebugRenderer.setBoundingBoxes(false);
		skeletonDebugRenderer.setRegionAttachments(false);
		
		// Twitter-related fields.
		twitter = new TwitterFactory().getInstance();
		query = new Query("#Thijuna");
		// Only recent results are requested, so each 45-second poll sees the newest matching
		// tweets; ones already taken are filtered out through usedTweets.
		query.resultType(Query.ResultType.recent);
		// Each search asks for the 10 most recent matching tweets.
		query.setCount(10);
		
		usedTweets = new Array<Long>();
		tweets = new ConcurrentLinkedQueue<Tweet>();
		
		tweetContainer = new Texture(Gdx.files.internal("tweet.png"));
		
		// Indexed by ordinal so renderTweet can look up an icon directly from a tweet's action
		// type.
		actionIcons[ActionType.DECREASESPEED.ordinal()] = new Texture(Gdx.files.internal("iconDecreaseSpeed.png"));
		actionIcons[ActionType.DOUBLEGRAVITY.ordinal()] = new Texture(Gdx.files.internal("iconDoubleGravity.png"));
		actionIcons[ActionType.FREEZE.ordinal()] = new Texture(Gdx.files.internal("iconFreeze.png"));
		actionIcons[ActionType.HALFGRAVITY.ordinal()] = new Texture(Gdx.files.internal("iconHalfGravity.png"));
		actionIcons[ActionType.INCREASESPEED.ordinal()] = new Texture(Gdx.files.internal("iconIncreaseSpeed.png"));
		actionIcons[ActionType.SAYHI.ordinal()] = new Texture(Gdx.files.internal("iconSayHi.png"));
		actionIcons[ActionType.THUNDER.ordinal()] = new Texture(Gdx.files.internal("iconThunder.png"));
		actionIcons[ActionType.TROLLTHEMALL.ordinal()] = new Texture(Gdx.files.internal("iconTrollThemAll.png"));
		
		// Get twitter's tweets.
		searchTwitter();
	}

	/**
	 * Runs one frame: physics first, then the state machine, then drawing, which happens in every
	 * state so the scene stays visible during the countdown and the death animation.
	 */
	@Override
	public void render(float delta) {
		// Render background color.
		Gdx.gl.glClearColor(0.39215686f, 0.39215686f, 0.98039216f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		// Update physics.
		update(delta);
		
		// Game mechanics rendering.
		if(state == GameState.IDLE) {
			accum += delta; // Wait 3 secs.
			// After 3 s the run starts and the player switches to the looping run animation; accum
			// is not reset, so PLAYING carries on counting from about 3.
			if(accum >= 3) {
				state = GameState.PLAYING;
				player.getAnimationState().setAnimation(0, "run", true);
			}
 		}
		else if(state == GameState.LOST) {
			// accumForMenu is still zero only on the first LOST frame, so the death animation and
			// the screen-change timer are started once.
			if(accumForMenu == 0) {
				// Player death animation.
				player.getAnimationState().setAnimation(0, "death", false);
				
				// Schedule the loading screen once the animation has played (3 secs).
				Timer.schedule(new Task() {
		            @Override
		            public void run() {
		            	twitterRunner.setScreen(new LoadingScreen(twitterRunner));
		            }
		        }, 3);
			}
			// Grows after the first LOST frame, which stops the block above from running again.
			accumForMenu += delta;
		}
		else {
			accum += delta;
			accumForTwitter += delta; // Call twitter search method every 45 secs.
			accumForActions += delta; // Apply tweet actions every 10 to 20 secs.
			
			// Move background positions (four background textures for parallax).
			accumForBackgroundPositions[0] += delta / 20.0f;
			accumForBackgroundPositions[1] += delta / 15.0f;
			accumForBackgroundPositions[2] += delta / 10.0f;
			accumForBackgroundPositions[3] += delta / 5.0f;
	
			// Game increases it's speed over time.
			difficultyVelocityMultiplier = ((MathUtils.sin(accum/20) / 20) + (accum/20)) + 1;
			
			// Point calculation.
			points = (int)player.getBody().getPosition().x + specialPoints - trolledPoints;
			
			// Collects new tweets.
			if(accumForTwitter >= 45) {
				// The timer is reset when the search thread is launched, not when it finishes, so
				// polls stay 45 s apart whatever the network delay.
				searchTwitter();
				accumForTwitter = 0;
			}
			
			// Bot applies action.
			if(accumForActions >= secondsToNextAction) {
				activateAction();
				accumForActions = 0;
				secondsToNextAction = MathUtils.random(10, 20);
			}
			
			// Skate action.
			if(ContactManager.skate) {
				ContactManager.skate = false;
				player.skate();
			}
			
			// User input.
			handleInput();
			
			// Create a new chunk, once the first chunk has gone off-screen.
			if(chunks[firstChunk].getBody().getPosition().x < box2dCamera.position.x - box2dCamera.viewportWidth/2.0f - 4) {
				
				// Select a new chunk based on last chunk's outro and create it on last chunk position.
				int newType = chunks[lastChunk].selectNextChunk();
				chunks[firstChunk].renew(world, modules[newType]);
				
				// Move first chunk position to last chunk position. 
				firstChunk = firstChunk < 6 ? firstChunk + 1 : 0;
				lastChunk = lastChunk < 6 ? lastChunk + 1 : 0;
			}
			
			// Move cameras and sprite batches.
			camera.position.set(player.getBody().getPosition().x * Box2DVars.PIXELS_PER_METER + 640 - 192, 360, 0);
			box2dCamera.position.set(player.getBody().getPosition().x + 10 - 3, 2, 0);

			// Final camera and sprite batches update.
			camera.update();
			box2dCamera.update();
			// Cameras and projections update only while PLAYING, so during IDLE and LOST the view
			// stays where it last was.
			spriteBatch.setProjectionMatrix(camera.combined);
			skeletonDebugRenderer.getShapeRenderer().setProjectionMatrix(camera.combined);
		}
		
		renderBackgrounds();
		
		// Render game.
		for(Chunk chunk: chunks)
			chunk.renderBackground(spriteBatch);
		
		player.render(spriteBatch, skeletonRenderer, skeletonDebugRenderer, delta, debug);
		
		for(Chunk chunk: chunks)
			chunk.renderForeground(spriteBatch);
		
		// Render points.
		renderPoints();
		
		// Render tweet box when available.
		if(activeTweet != null)
			renderTweet();
		
		// Render debug information when enabled.
		if(debug)
			renderDebug();
	}
	
	/**
	 * Each layer is shifted left by its fractional progress times 1280 px. Example: progress 2.25
	 * gives 320, so one copy starts 320 px left of the view's left edge and the second copy, 1280
	 * px further right, fills the gap. Layers are drawn slowest first, slot pairs 0 and 1 through
	 * 6 and 7.
	 */
	public void renderBackgrounds() {
		spriteBatch.begin();
		spriteBatch.draw(backgroundTextures[0], camera.position.x - 640 - ((accumForBackgroundPositions[0] - (int)accumForBackgroundPositions[0]) * 1280), 0);
		spriteBatch.draw(backgroundTextures[1], camera.position.x - 640 - ((accumForBackgroundPositions[0] - (int)accumForBackgroundPositions[0]) * 1280) + 1280, 0);
		spriteBatch.draw(backgroundTextures[2], camera.position.x - 640 - ((accumForBackgroundPositions[1] - (int)accumForBackgroundPositions[1]) * 1280), 0);
		spriteBatch.draw(backgroundTextures[3], camera.position.x - 640 - ((accumForBackgroundPositions[1] - (int)accumForBackgroundPositions[1]) * 1280) + 1280, 0);
		spriteBatch.draw(backgroundTextures[4], camera.position.x - 640 - ((accumForBackgroundPositions[2] - (int)accumForBackgroundPositions[2]) * 1280), 0);
		spriteBatch.draw(backgroundTextures[5], camera.position.x - 640 - ((accumForBackgroundPositions[2] - (int)accumForBackgroundPositions[2]) * 1280) + 1280, 0);
		spriteBatch.draw(backgroundTextures[6], camera.position.x - 640 - ((accumForBackgroundPositions[3] - (int)accumForBackgroundPositions[3]) * 1280), 0);
		spriteBatch.draw(backgroundTextures[7], camera.position.x - 640 - ((accumForBackgroundPositions[3] - (int)accumForBackgroundPositions[3]) * 1280) + 1280, 0);
		spriteBatch.end();
	}
	
	/**
	 * Text is placed from camera.position.x - 640 so it stays fixed on screen while the world
	 * scrolls; the Box2D outlines use the meter camera instead.
	 */
	public void renderDebug() {
		// Debug information rendering.
		spriteBatch.begin();
		debugFont.draw(spriteBatch, "FPS: " + Gdx.graphics.getFramesPerSecond(), camera.position.x - 640 + 10, 140);
		debugFont.draw(spriteBatch, "Distance: " + (player.getBody().getPosition().x - 3) + "m", camera.position.x - 640 + 10, 120);
		debugFont.draw(spriteBatch, "Difficulty velocity multiplier: " + difficultyVelocityMultiplier + ".", camera.position.x - 640 + 10, 100);
		debugFont.draw(spriteBatch, "Personal velocity multiplier: " + personalVelocityMultiplier+ ".", camera.position.x - 640 + 10, 80);
		debugFont.draw(spriteBatch, "Twitter velocity multiplier: " + twitterVelocityMultiplier + ".", camera.position.x - 640 + 10, 60);
		debugFont.draw(spriteBatch, "Gravity: " + world.getGravity() + ".", camera.position.x - 640 + 10, 40);
		debugFont.draw(spriteBatch, "Velocity: " + (5.0f * difficultyVelocityMultiplier * personalVelocityMultiplier), camera.position.x - 640 + 10, 20);
		spriteBatch.end();
		
		// Physics rendering.
		box2dDebugRenderer.render(world, box2dCamera.combined);
	}
	
	public void renderPoints() {
		spriteBatch.begin();
		// Drawn 120 px in from the right edge of a 1280 px view, at height 60.
		pointsFont.draw(spriteBatch, Long.toString(points), camera.position.x +  640 - 120, 60);
		spriteBatch.end();
	}
	
	/**
	 * Called only while activeTweet is set; the box, name, handle, text and action icon all use
	 * the same camera-relative offsets as the other overlays.
	 */
	public void renderTweet() {
		spriteBatch.begin();
		spriteBatch.draw(tweetContainer, 48 + camera.position.x - 640, 570);
		tweetAuthorFont.draw(spriteBatch, activeTweet.getStatus().getUser().getName(), 60 + camera.position.x - 640, 660);
		tweetUsernameFont.draw(spriteBatch, "@" + activeTweet.getStatus().getUser().getScreenName(), 60 + camera.position.x - 640, 640);
		tweetMessageFont.draw(spriteBatch, activeTweet.getStatus().getText(), 210 + camera.position.x - 640, 660);
		spriteBatch.draw(actionIcons[activeTweet.getActionType().ordinal()], camera.position.x + 640 - 150, 610);
		spriteBatch.end();
	}

	/**
	 * Fixed-step accumulator: frame time is consumed in 1/60 s steps and the remainder carried
	 * over. Example: a delta of 0.04 runs two steps and keeps about 0.0067 s for the next frame.
	 * Called in every state, so the world keeps simulating during IDLE and LOST.
	 */
	public void update(float delta) {
		// Accumulate until it's over 1/60th of a second.
		accumForSimulation += delta;
		while(accumForSimulation >= secondsPerStep) {
			// World physics steps.
			world.step(secondsPerStep, velocityIter, positionIter);
			accumForSimulation -= secondsPerStep;
		}
	}
	
	/**
	 * Called only while PLAYING.
	 */
	public void handleInput() {
		// Jumping action.
		if(Gdx.input.isKeyJustPressed(Keys.UP)) {
			player.jump();
		}
		
		// Velocity change action.
		if(Gdx.input.isKeyPressed(Keys.LEFT) || Gdx.input.isKeyPressed(Keys.RIGHT)) {
			if(Gdx.input.isKeyPressed(Keys.LEFT)) {
				personalVelocityMultiplier = 0.8f;
			}
			if(Gdx.input.isKeyPressed(Keys.RIGHT)) {
				personalVelocityMultiplier = 1.2f;
			}
		} else {
			personalVelocityMultiplier = 1.0f;
		}
		
		// Debug keys call the actions directly, with no 2-second delay and no timed revert, so a
		// paired key (N, A, or F again) undoes them.
		if(debug) {
			// Freeze/UnFreeze action.
			if(Gdx.input.isKeyJustPressed(Keys.F)) {
				if(!isFrozen)
					freeze();
				else
					unfreeze();
			}
			// Troll them all action.
			if(Gdx.input.isKeyJustPressed(Keys.R)) {
				trollThemAll();
			}
			// Half gravity action.
			if(Gdx.input.isKeyJustPressed(Keys.H)) {
				halfGravity();
			}
			// Normalize gravity action.
			if(Gdx.input.isKeyJustPressed(Keys.N)) {
				normalizeGravity();
			}
			// Double gravity action.
			if(Gdx.input.isKeyJustPressed(Keys.D)) {
				doubleGravity();
			}
			// Increase speed action.
			if(Gdx.input.isKeyJustPressed(Keys.I)) {
				increaseSpeed();
			}
			// Decrease speed action.
			if(Gdx.input.isKeyJustPressed(Keys.S)) {
				decreaseSpeed();
			}
			// Normalize speed action.
			if(Gdx.input.isKeyJustPressed(Keys.A)) {
				normalizeSpeed();
			}
		}
	}
	
	/**
	 * Each call starts a new background thread that runs one query and returns at once; results
	 * reach the tweets queue later.
	 */
	public void searchTwitter() {
		// Run search on a new thread to avoid direct impacts to game performance.
		new Thread(new Runnable() {

			@Override
			public void run() {
				System.out.print("Searching for tweets... ");
				
				int count = 0;
				
				try {
					QueryResult result = twitter.search(query);
					// This local list shadows the queue field, which is why the queue is reached
					// below as GameScreen.this.tweets.
					List<Status> tweets = result.getTweets();
					
					for(int i = 0; i < tweets.size(); i++) {
						Status tweet = tweets.get(i);
						
						HashtagEntity[] hashtags = tweet.getHashtagEntities();
						
						// Hashtags are checked in order; the first of the eight known tags
						// (case-insensitive) records the tweet id, so later hashtags on the same
						// tweet fail the usedTweets check and each tweet yields at most one
						// action.
						for(int j = 0; j < hashtags.length; j++) {
							if(!usedTweets.contains(tweet.getId(), false)) {
								switch (hashtags[j].getText().toLowerCase()) {
								case "sayhi":
									count++;
									usedTweets.add(tweet.getId());
									GameScreen.this.tweets.add(new Tweet(tweet, ActionType.SAYHI));
									break;
								case "freeze":
									count++;
									usedTweets.add(tweet.getId());
									GameScreen.this.tweets.add(new Tweet(tweet, ActionType.FREEZE));
									break;
								case "thunder":
									count++;
									usedTweets.add(tweet.getId());
									GameScreen.this.tweets.add(new Tweet(tweet, ActionType.THUNDER));
									break;
								case "halfgravity":
									count++;
									usedTweets.add(tweet.getId());
									GameScreen.this.tweets.add(new Tweet(tweet, ActionType.HALFGRAVITY));
									break;
								case "doublegravity":
									count++;
									usedTweets.add(tweet.getId());
									GameScreen.this.tweets.add(new Tweet(tweet, ActionType.DOUBLEGRAVITY));
									break;
								case "increasespeed":
									count++;
									usedTweets.add(tweet.getId());
									GameScreen.this.tweets.add(new Tweet(tweet, ActionType.INCREASESPEED));
									break;
								case "decreasespeed":
									count++;
									usedTweets.add(tweet.getId());
									GameScreen.this.tweets.add(new Tweet(tweet, ActionType.DECREASESPEED));
									break;
								case "trollthemall":
									count++;
									usedTweets.add(tweet.getId());
									GameScreen.this.tweets.add(new Tweet(tweet, ActionType.TROLLTHEMALL));
									break;
								}
							}
						}
					}
				} catch (TwitterException e) {
					System.out.println("Couldn't connect: " + e);
				}
				
				System.out.println(count + " tweets found.\n");
			}
		}).start();
	}
	
	/**
	 * Takes at most one tweet per call; with an empty queue nothing happens and activeTweet keeps
	 * whatever it held.
	 */
	public void activateAction() {
		// Applies action if there is any remaining tweet on the queue.
		if(!tweets.isEmpty()) {
			tweetSound.play();
			System.out.print("Activating actions... ");
			Tweet tweet = tweets.poll();
			System.out.println(tweet.getStatus().getUser().getScreenName() + " activate " + tweet.getActionType() + ".");
			// Most actions follow one timeline: the effect starts after 2 s and reverts at 10 s,
			// when 100 bonus points are added and the tweet box is cleared. That gives an 8-second
			// effect with the tweet on screen for 10 s. THUNDER only logs but still earns the
			// bonus; SAYHI and TROLLTHEMALL earn none.
			switch (tweet.getActionType()) {
			case INCREASESPEED:
				Timer.schedule(new Task() {
					@Override
					public void run() {
						System.out.print("Starts... ");
						increaseSpeed();
					}
				}, 2);
				Timer.schedule(new Task() {
					@Override
					public void run() {
						specialPoints += 100;
						normalizeSpeed();
						activeTweet = null;
						System.out.println("ends.");
					}
				}, 10);
				break;
			case DECREASESPEED:
				Timer.schedule(new Task() {
					@Override
					public void run() {
						decreaseSpeed();
						System.out.print("Starts... ");
					}
				}, 2);
				Timer.schedule(new Task() {
					@Override
					public void run() {
						specialPoints += 100;
						normalizeSpeed();
						activeTweet = null;
						System.out.println("ends.");
					}
				}, 10);
				break;
			case HALFGRAVITY:
				Timer.schedule(new Task() {
					@Override
					public void run() {
						halfGravity();
						System.out.print("Starts... ");
					}
				}, 2);
				Timer.schedule(new Task() {
					@Override
					public void run() {
						specialPoints += 100;
						normalizeGravity();
						activeTweet = null;
						System.out.println("ends.");
					}
				}, 10);
				break;
			case DOUBLEGRAVITY:
				Timer.schedule(new Task() {
					@Override
					public void run() {
						doubleGravity();
						System.out.print("Starts... ");
					}
				}, 2);
				Timer.schedule(new Task() {
					@Override
					public void run() {
						specialPoints += 100;
						normalizeGravity();
						activeTweet = null;
						System.out.println("ends.");
					}
				}, 10);
				break;
			case THUNDER:
				Timer.schedule(new Task() {
					@Override
					public void run() {
						System.out.print("Starts... ");
					}
				}, 2);
				Timer.schedule(new Task() {
					@Override
					public void run() {
						System.out.println("ends.");
						specialPoints += 100;
						activeTweet = null;
					}
				}, 10);
				break;
			case SAYHI:
				// SAYHI has no start task; it only shows the tweet for 10 s.
				System.out.print("Starts... ");
				Timer.schedule(new Task() {
					@Override
					public void run() {
						activeTweet = null;
						System.out.println("ends.");
					}
				}, 10);
				break;
			case FREEZE:
				Timer.schedule(new Task() {
					@Override
					public void run() {
						System.out.print("Starts... ");
						freeze();
					}
				}, 2);
				Timer.schedule(new Task() {
					@Override
					public void run() {
						specialPoints += 100;
						unfreeze();
						activeTweet = null;
						System.out.println("ends.");
					}
				}, 10);
				break;
			case TROLLTHEMALL:
				Timer.schedule(new Task() {
					@Override
					public void run() {
						// The troll penalty is taken at 2 s and stays; the task at 10 s only
						// clears the tweet box.
						trollThemAll();
						System.out.print("Starts... ");
					}
				}, 2);
				Timer.schedule(new Task() {
					@Override
					public void run() {
						activeTweet = null;
						System.out.println("ends.");
					}
				}, 10);
				break;
			default:
				break;
			}
			
			// Show applied tweet while it's action is active.
			activeTweet = tweet;
		}
	}
	
	/**
	 * 1.3 is an absolute value, so repeated calls do not compound.
	 */
	public void increaseSpeed() {
		increaseSpeedActionSound.play();
		// Speeds up player's velocity.
		twitterVelocityMultiplier = 1.3f;
	}
	
	/**
	 * The sound marks the direction of the change: coming down from a raised speed plays the
	 * slow-down sound, while coming from 0.7, or already at 1.0, plays the speed-up sound.
	 */
	public void normalizeSpeed() {
		// Recover's player's velocity.
		if(twitterVelocityMultiplier - 1 > 0)
			decreaseSpeedActionSound.play();
		else
			increaseSpeedActionSound.play();
		twitterVelocityMultiplier = 1.0f;
	}
	
	/**
	 * 0.7 is absolute; normalizeSpeed returns the multiplier to 1.0.
	 */
	public void decreaseSpeed() {
		decreaseSpeedActionSound.play();
		// Slows down player's velocity.
		twitterVelocityMultiplier = 0.7f;
	}
	
	/**
	 * Turns the water fixture, the first of modules 3 and 7, into ice. unfreeze turns it back to
	 * water, and isFrozen drives the debug F toggle.
	 */
	public void freeze() {
		freezeActionSound.play();
		
		// Barriers are now reappearing instead of staying on the floor.
		modules[3].getFixtureDefs().get(0).filter.categoryBits = Box2DVars.BIT_ICE;
		modules[7].getFixtureDefs().get(0).filter.categoryBits = Box2DVars.BIT_ICE;
		isFrozen = true;
	}
	
	/**
	 * Undoes freeze's category change and plays the same sound.
	 */
	public void unfreeze() {
		freezeActionSound.play();
		
		// Barriers are now staying on the floor instead of reappearing.
		modules[3].getFixtureDefs().get(0).filter.categoryBits = Box2DVars.BIT_WATER;
		modules[7].getFixtureDefs().get(0).filter.categoryBits = Box2DVars.BIT_WATER;
		isFrozen = false;
	}
	
	/**
	 * Sets gravity to -35.316, which is 1.8 times the normal -19.62.
	 */
	public void doubleGravity() {
		doubleGravityActionSound.play();
		// The high block module is no longer a viable destination.
		int[] viableNextModules = {0, 1, 2, 3};
		modules[0].setViableNextModules(viableNextModules);
		
		// Gravity is now stronger.
		world.setGravity(new Vector2(0, -35.316f));
	}
	
	public void normalizeGravity() {
		// -gravity.y - 9.81 is positive whenever gravity is stronger than 9.81: from -35.316, or
		// from the normal -19.62, this plays the half-gravity sound; from -9.81 it gives 0 and
		// plays the double-gravity sound.
		if(-world.getGravity().y - 9.81f > 0)
			halfGravityActionSound.play();
		else
			doubleGravityActionSound.play();
		// The high block module is a viable destination again.
		int[] viableNextModules = {0, 1, 2, 3, 5};
		// Restores the successor list that createModules gave module 0.
		modules[0].setViableNextModules(viableNextModules);
		
		// Gravity back to normal.
		world.setGravity(new Vector2(0, -19.62f));
	}
	
	/**
	 * -(19.62 - 9.81) is -9.81, half the normal gravity; module 0's successor list is left as it
	 * is.
	 */
	public void halfGravity() {
		halfGravityActionSound.play();
		// Gravity is now half strong.
		world.setGravity(new Vector2(0, -(19.62f - 9.81f)));
	}
	
	public void trollThemAll() {
		// The cast applies to x before the division, so this is integer division. Example: x 253.7
		// with 300 special points gives 253 / 10 + 300 = 325, which cancels every special point
		// earned so far plus a tenth of the distance.
		trolledPoints = (int) player.getBody().getPosition().x / 10 + specialPoints;
		trollThemAllActionSound.play();
	}

	/**
	 * The sprite camera gets the window size in pixels and the meter camera the same size divided
	 * by PIXELS_PER_METER; for example, 1280 × 720 px at 64 px per meter would give 20 × 11.25 m.
	 */
	@Override
	public void resize(int width, int height) {
		camera.setToOrtho(false, width, height);
		box2dCamera.setToOrtho(false, width / Box2DVars.PIXELS_PER_METER, height / Box2DVars.PIXELS_PER_METER);
	}

	@Override
	public void pause() { }

	@Override
	public void resume() { }

	@Override
	public void hide() { }

	/**
	 * Icons are disposed by walking ActionType.values() and indexing by ordinal, the same way show
	 * filled them.
	 */
	@Override
	public void dispose() {
		twitterRunner.dispose();
		for(Texture texture: backgroundTextures) texture.dispose();
		tweetContainer.dispose();
		for(ActionType actionType: ActionType.values()) actionIcons[actionType.ordinal()].dispose();
		freezeActionSound.dispose();
		halfGravityActionSound.dispose();
		doubleGravityActionSound.dispose();
		increaseSpeedActionSound.dispose();
		decreaseSpeedActionSound.dispose();
		trollThemAllActionSound.dispose();
		tweetSound.dispose();
		debugFont.dispose();
		pointsFont.dispose();
		tweetMessageFont.dispose();
		tweetAuthorFont.dispose();
		tweetUsernameFont.dispose();
		spriteBatch.dispose();
		world.dispose();
		box2dDebugRenderer.dispose();
		for(Chunk chunk: chunks) chunk.dispose();
		for(Module module: modules) module.dispose();
		player.dispose();
	}
	
	/**
	 * Builds nine module templates, each 4 m wide in local meters: fixture definitions with
	 * category bits and a player-only mask, the modules allowed to follow, and two background and
	 * two foreground textures, with null where a layer is absent. Ground ends at height 0 or 1.8,
	 * and every successor list names only modules that start at the height its own module ends.
	 */
	public void createModules() {
		// BASE.
		Array<FixtureDef> fixtureDefs0 = new Array<FixtureDef>();
		
		fixtureDefs0.add(new FixtureDef());
		ChainShape shape00 = new ChainShape();
		float[] vertices00 = {0, 0, 4f, 0};
		shape00.createChain(vertices00);
		fixtureDefs0.get(0).shape = shape00;
		fixtureDefs0.get(0).filter.categoryBits = Box2DVars.BIT_GRASS;
		fixtureDefs0.get(0).filter.maskBits = Box2DVars.BIT_PLAYER;
		
		// BASE is the only module whose successors include BLOCK_HIGH (5), which is why
		// doubleGravity and normalizeGravity edit just this list.
		int[] viableNextModules0 = {0, 1, 2, 3, 5};
		
		Texture[] backgroundTextures0 = new Texture[2];
		Texture[] foregroundTextures0 = {new Texture(Gdx.files.internal("module02.png")),
										 new Texture(Gdx.files.internal("module03.png"))};
		
		modules[0] = new Module(backgroundTextures0, foregroundTextures0, fixtureDefs0, 0, viableNextModules0);
		
		// BARRIER_LONG.
		Array<FixtureDef> fixtureDefs1 = new Array<FixtureDef>();
		
		fixtureDefs1.add(new FixtureDef());
		ChainShape shape10 = new ChainShape();
		// A 4 m deep pit with 0.5 m lips on each side, spanning x 0.5 to 3.5.
		float[] vertices10 = {0, 0, 0.5f, 0, 0.5f, -4f, 3.5f, -4f, 3.5f, 0, 4f, 0};
		shape10.createChain(vertices10);
		fixtureDefs1.get(0).shape = shape10;
		fixtureDefs1.get(0).filter.categoryBits = Box2DVars.BIT_GRASS;
		fixtureDefs1.get(0).filter.maskBits = Box2DVars.BIT_PLAYER;
		
		int[] viableNextModules1 = {0};
		
		Texture[] backgroundTextures1 = {new Texture(Gdx.files.internal("module10.png")), 
										 new Texture(Gdx.files.internal("module11.png"))};
		Texture[] foregroundTextures1 = {new Texture(Gdx.files.internal("module12.png")),
										 new Texture(Gdx.files.internal("module13.png"))};
		
		modules[1] = new Module(backgroundTextures1, foregroundTextures1, fixtureDefs1, 1, viableNextModules1);
		
		// BARRIER_SHORT.
		Array<FixtureDef> fixtureDefs2 = new Array<FixtureDef>();
		
		fixtureDefs2.add(new FixtureDef());
		ChainShape shape20 = new ChainShape();
		float[] vertices20 = {0, 0, 4f, 0};
		shape20.createChain(vertices20);
		fixtureDefs2.get(0).shape = shape20;
		fixtureDefs2.get(0).filter.categoryBits = Box2DVars.BIT_GRASS;
		fixtureDefs2.get(0).filter.maskBits = Box2DVars.BIT_PLAYER;
		fixtureDefs2.add(new FixtureDef());
		CircleShape shape21 = new CircleShape();
		shape21.setRadius(0.9f);
		// A rock of radius 0.9 centred 2.2 m in and 0.4 m up, so its lower part sits below the
		// ground line.
		shape21.setPosition(new Vector2(2.2f, 0.4f));
		fixtureDefs2.get(1).shape = shape21;
		fixtureDefs2.get(1).filter.categoryBits = Box2DVars.BIT_ROCK;
		fixtureDefs2.get(1).filter.maskBits = Box2DVars.BIT_PLAYER;
		
		int[] viableNextModules2 = {0};
		
		Texture[] backgroundTextures2 = new Texture[2];
		Texture[] foregroundTextures2 = {new Texture(Gdx.files.internal("module22.png")),
										 new Texture(Gdx.files.internal("module23.png"))};
		
		modules[2] = new Module(backgroundTextures2, foregroundTextures2, fixtureDefs2, 2, viableNextModules2);
		
		// BLOCK_LONG.
		Array<FixtureDef> fixtureDefs3 = new Array<FixtureDef>();
		
		fixtureDefs3.add(new FixtureDef());
		ChainShape shape30 = new ChainShape();
		float[] vertices30 = {0, 0, 4f, 0};
		shape30.createChain(vertices30);
		fixtureDefs3.get(0).shape = shape30;
		// The water at index 0 is the fixture freeze and unfreeze recategorize; it spans the same
		// 4 m as the pit chain at index 1 and covers its opening.
		fixtureDefs3.get(0).filter.categoryBits = Box2DVars.BIT_WATER;
		fixtureDefs3.get(0).filter.maskBits = Box2DVars.BIT_PLAYER;
		fixtureDefs3.add(new FixtureDef());
		ChainShape shape31 = new ChainShape();
		float[] vertices31 = {0, 0, 0.5f, 0, 0.5f, -4f, 3.5f, -4f, 3.5f, 0, 4f, 0};
		shape31.createChain(vertices31);
		fixtureDefs3.get(1).shape = shape31;
		fixtureDefs3.get(1).filter.categoryBits = Box2DVars.BIT_GRASS;
		fixtureDefs3.get(1).filter.maskBits = Box2DVars.BIT_PLAYER;
		
		int[] viableNextModules3 = {0};
		
		Texture[] backgroundTextures3 = {new Texture(Gdx.files.internal("module30.png")), null};
		Texture[] foregroundTextures3 = {new Texture(Gdx.files.internal("module32.png")),
										 new Texture(Gdx.files.internal("module33.png"))};
		
		modules[3] = new Module(backgroundTextures3, foregroundTextures3, fixtureDefs3, 3, viableNextModules3);
		
		// BOX_LONG.
		Array<FixtureDef> fixtureDefs4 = new Array<FixtureDef>();
		
		fixtureDefs4.add(new FixtureDef());
		ChainShape shape40 = new ChainShape();
		// Starts at the raised height 1.8 and drops to ground level between x 2.7 and 3.7, so it
		// follows raised modules and leads only to ground-level ones.
		float[] vertices40 = {0, 1.8f, 2.7f, 1.8f, 3.7f, 0, 4f, 0};
		shape40.createChain(vertices40);
		fixtureDefs4.get(0).shape = shape40;
		fixtureDefs4.get(0).filter.categoryBits = Box2DVars.BIT_GRASS;
		fixtureDefs4.get(0).filter.maskBits = Box2DVars.BIT_PLAYER;
		
		int[] viableNextModules4 = {0, 1, 2, 3};
		
		Texture[] backgroundTextures4 = new Texture[2];
		Texture[] foregroundTextures4 = {new Texture(Gdx.files.internal("module42.png")),
										 new Texture(Gdx.files.internal("module43.png"))};
		
		modules[4] = new Module(backgroundTextures4, foregroundTextures4, fixtureDefs4, 4, viableNextModules4);
		
		// BLOCK_HIGH.
		Array<FixtureDef> fixtureDefs5 = new Array<FixtureDef>();
		
		fixtureDefs5.add(new FixtureDef());
		ChainShape shape50 = new ChainShape();
		// The opposite ramp, from ground level up to 1.8 between x 0.3 and 1.3, so only the raised
		// module 6 may follow.
		float[] vertices50 = {0, 0, 0.3f, 0, 1.3f, 1.8f, 4f, 1.8f};
		shape50.createChain(vertices50);
		fixtureDefs5.get(0).shape = shape50;
		fixtureDefs5.get(0).filter.categoryBits = Box2DVars.BIT_GRASS;
		fixtureDefs5.get(0).filter.maskBits = Box2DVars.BIT_PLAYER;
		
		int[] viableNextModules5 = {6};
		
		Texture[] backgroundTextures5 = new Texture[2];
		Texture[] foregroundTextures5 = {new Texture(Gdx.files.internal("module52.png")),
										 new Texture(Gdx.files.internal("module53.png"))};
		
		modules[5] = new Module(backgroundTextures5, foregroundTextures5, fixtureDefs5, 5, viableNextModules5);
		
		// NORMAL_LONG.
		Array<FixtureDef> fixtureDefs6 = new Array<FixtureDef>();
		
		fixtureDefs6.add(new FixtureDef());
		ChainShape shape60 = new ChainShape();
		float[] vertices60 = {0, 1.8f, 4f, 1.8f};
		shape60.createChain(vertices60);
		fixtureDefs6.get(0).shape = shape60;
		fixtureDefs6.get(0).filter.categoryBits = Box2DVars.BIT_GRASS;
		fixtureDefs6.get(0).filter.maskBits = Box2DVars.BIT_PLAYER;
		
		// From the raised level the run can continue to the descent (4), the raised water pit (7)
		// or the raised rock (8).
		int[] viableNextModules6 = {4, 7, 8};
		
		Texture[] backgroundTextures6 = new Texture[2];
		Texture[] foregroundTextures6 = {new Texture(Gdx.files.internal("module62.png")),
										 new Texture(Gdx.files.internal("module63.png"))};
		
		modules[6] = new Module(backgroundTextures6, foregroundTextures6, fixtureDefs6, 6, viableNextModules6);
		
		// BLOCK_SHORT.
		Array<FixtureDef> fixtureDefs7 = new Array<FixtureDef>();
		
		fixtureDefs7.add(new FixtureDef());
		ChainShape shape70 = new ChainShape();
		float[] vertices70 = {0, 1.8f, 4f, 1.8f};
		shape70.createChain(vertices70);
		fixtureDefs7.get(0).shape = shape70;
		// Same layout as BLOCK_LONG shifted up 1.8 m; the pit still bottoms out at -4.
		fixtureDefs7.get(0).filter.categoryBits = Box2DVars.BIT_WATER;
		fixtureDefs7.get(0).filter.maskBits = Box2DVars.BIT_PLAYER;
		fixtureDefs7.add(new FixtureDef());
		ChainShape shape71 = new ChainShape();
		float[] vertices71 = {0, 1.8f, 0.5f, 1.8f, 0.5f, -4f, 3.5f, -4f, 3.5f, 1.8f, 4f, 1.8f};
		shape71.createChain(vertices71);
		fixtureDefs7.get(1).shape = shape71;
		fixtureDefs7.get(1).filter.categoryBits = Box2DVars.BIT_GRASS;
		fixtureDefs7.get(1).filter.maskBits = Box2DVars.BIT_PLAYER;
		
		int[] viableNextModules7 = {6};
		
		Texture[] backgroundTextures7 = {new Texture(Gdx.files.internal("module70.png")), null};
		Texture[] foregroundTextures7 = {new Texture(Gdx.files.internal("module72.png")),
										 new Texture(Gdx.files.internal("module73.png"))};
		
		modules[7] = new Module(backgroundTextures7, foregroundTextures7, fixtureDefs7, 7, viableNextModules7);
		
		// BARRIER_PLUS_BLOCK.
		Array<FixtureDef> fixtureDefs8 = new Array<FixtureDef>();
		
		fixtureDefs8.add(new FixtureDef());
		ChainShape shape80 = new ChainShape();
		float[] vertices80 = {0, 1.8f, 4f, 1.8f};
		shape80.createChain(vertices80);
		fixtureDefs8.get(0).shape = shape80;
		fixtureDefs8.get(0).filter.categoryBits = Box2DVars.BIT_GRASS;
		fixtureDefs8.get(0).filter.maskBits = Box2DVars.BIT_PLAYER;
		fixtureDefs8.add(new FixtureDef());
		CircleShape shape81 = new CircleShape();
		shape81.setRadius(0.9f);
		// The same rock as BARRIER_SHORT, lifted by 1.8 m.
		shape81.setPosition(new Vector2(2.2f, 2.2f));
		fixtureDefs8.get(1).shape = shape81;
		fixtureDefs8.get(1).filter.categoryBits = Box2DVars.BIT_ROCK;
		fixtureDefs8.get(1).filter.maskBits = Box2DVars.BIT_PLAYER;
		
		int[] viableNextModules8 = {6};
		
		Texture[] backgroundTextures8 = new Texture[2];
		Texture[] foregroundTextures8 = {new Texture(Gdx.files.internal("module82.png")),
										 new Texture(Gdx.files.internal("module83.png"))};
		
		modules[8] = new Module(backgroundTextures8, foregroundTextures8, fixtureDefs8, 8, viableNextModules8);
	}
	
	/**
	 * Lays seven BASE chunks at x 0, 4, and so on up to 24, so the run starts on flat ground;
	 * render replaces them as they scroll off. Needs modules[0] and the world to exist first.
	 */
	public void createChunks() {
		for(int i = 0; i < 7; i++)
			chunks[i] = new Chunk(world, modules[0], i * 4, 0);
	}
	
	/**
	 * Must run after the world is created, since the player is built inside it.
	 */
	public void createPlayer() {
		player = new Player(world);
	}

}
