package com.lorbefen.rosario.twitterrunner.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.World;
import com.lorbefen.rosario.twitterrunner.entities.Chunk;
import com.lorbefen.rosario.twitterrunner.entities.Module;
import com.lorbefen.rosario.twitterrunner.main.TwitterRunner;
import com.lorbefen.rosario.twitterrunner.screens.GameScreen.GameState;

import java.util.Arrays;
import java.util.Comparator;

import org.junit.Test;

public class GameScreenTest extends GameHarness {

	@Test
	public void startShowsTheLoadingScreen() throws Exception {
		TwitterRunner runner = new TwitterRunner();
		onApp(() -> {
			runner.create();
			runner.render();
			return null;
		});
		assertTrue(runner.getScreen() instanceof LoadingScreen);
	}

	@Test
	public void loadingScreenHandsOnANewRunAfterSixSeconds() throws Exception {
		for (int i = 1; i <= 11; i++)
			assertTrue("preloader" + i, Gdx.files.internal("preloader" + i + ".png").exists());
		TwitterRunner runner = new TwitterRunner();
		onApp(() -> {
			runner.setScreen(new LoadingScreen(runner));
			return null;
		});
		advance(5.5f);
		assertTrue(runner.getScreen() instanceof LoadingScreen);
		advance(0.6f);
		assertTrue(runner.getScreen() instanceof GameScreen);
	}

	@Test
	public void runWaitsThreeSecondsThenRunsFasterAndFaster() throws Exception {
		GameScreen screen = shown();
		Body body = player(screen).getBody();
		frames(screen, 2.9f);
		assertEquals(GameState.IDLE, GameScreen.state);
		assertEquals(3, body.getPosition().x, 0.01f);

		frames(screen, 0.2f);
		assertEquals(GameState.PLAYING, GameScreen.state);
		assertEquals("run", animation(screen));
		float speedAtStart = GameScreen.difficultyVelocityMultiplier;
		frames(screen, 2);
		assertTrue(body.getPosition().x > 10);
		assertTrue(GameScreen.difficultyVelocityMultiplier > speedAtStart);
		assertEquals((int) body.getPosition().x, (int) field(screen, "points"));
		assertEquals(body.getPosition().x * 64 + 448, ((OrthographicCamera) field(screen, "camera")).position.x, 0.01f);
	}

	@Test
	public void recycledChunksKeepTheGroundJoined() throws Exception {
		GameScreen screen = playing();
		Body body = player(screen).getBody();
		Chunk[] chunks = field(screen, "chunks");
		MathUtils.random.setSeed(4);
		onApp(() -> {
			for (int frame = 0; frame < 300; frame++) {
				// Carried along above everything, so the level is laid without a fall.
				body.setTransform(body.getPosition().x + 1, 10, 0);
				body.setLinearVelocity(0, 0);
				screen.render(1 / 60f);
				Chunk[] byX = chunks.clone();
				Arrays.sort(byX, Comparator.comparingDouble((Chunk chunk) -> chunk.getBody().getPosition().x));
				for (int i = 1; i < byX.length; i++) {
					assertEquals(byX[i - 1].getBody().getPosition().x + 4, byX[i].getBody().getPosition().x, 0.01f);
					assertEquals(height(byX[i - 1].getModule(), true), height(byX[i].getModule(), false), 0.01f);
				}
			}
			return null;
		});
		assertEquals(GameState.PLAYING, GameScreen.state);
		assertTrue(chunks[0].getBody().getPosition().x > 250);
	}

	/** Where the module's ground ends, or where it starts. */
	private static float height(Module module, boolean end) {
		ChainShape ground = (ChainShape) module.getFixtureDefs().get(0).shape;
		Vector2 vertex = new Vector2();
		ground.getVertex(end ? ground.getVertexCount() - 1 : 0, vertex);
		return vertex.y;
	}

	@Test
	public void upJumpsOnlyFromTheGround() throws Exception {
		GameScreen screen = playing();
		Body body = player(screen).getBody();
		keys.justPressed.add(Keys.UP);
		frames(screen, 1 / 60f);
		assertTrue(body.getLinearVelocity().y > 5);
		assertEquals("jump", animation(screen));

		frames(screen, 0.1f);
		float rising = body.getLinearVelocity().y;
		keys.justPressed.add(Keys.UP);
		frames(screen, 1 / 60f);
		assertTrue(body.getLinearVelocity().y < rising);

		frames(screen, 1.5f);
		keys.justPressed.add(Keys.UP);
		frames(screen, 1 / 60f);
		assertTrue(body.getLinearVelocity().y > 5);
	}

	@Test
	public void leftAndRightChangeTheRunningSpeed() throws Exception {
		GameScreen screen = playing();
		keys.held.add(Keys.LEFT);
		frames(screen, 1 / 60f);
		assertEquals(0.8f, GameScreen.personalVelocityMultiplier, 0);
		keys.held.clear();
		keys.held.add(Keys.RIGHT);
		frames(screen, 1 / 60f);
		assertEquals(1.2f, GameScreen.personalVelocityMultiplier, 0);
		keys.held.clear();
		frames(screen, 1 / 60f);
		assertEquals(1.0f, GameScreen.personalVelocityMultiplier, 0);
	}

	/** Lays the given module right after the seven base chunks and sets the player running at it. */
	private static void runInto(GameScreen screen, int module) throws Exception {
		Chunk[] chunks = field(screen, "chunks");
		Module[] modules = field(screen, "modules");
		World world = field(screen, "world");
		Body body = player(screen).getBody();
		onApp(() -> {
			chunks[0].renew(world, modules[module]);
			body.setTransform(26, body.getPosition().y, 0);
			return null;
		});
	}

	@Test
	public void frozenWaterIsIceThatPushesThePlayerOn() throws Exception {
		GameScreen screen = playing();
		Body body = player(screen).getBody();
		onApp(() -> {
			screen.freeze();
			return null;
		});
		runInto(screen, 3);
		float fastest = 0;
		float lowest = body.getPosition().y;
		for (int i = 0; i < 120 && body.getPosition().x < 32; i++) {
			frames(screen, 1 / 60f);
			fastest = Math.max(fastest, body.getLinearVelocity().x);
			lowest = Math.min(lowest, body.getPosition().y);
		}
		onApp(() -> {
			screen.unfreeze();
			return null;
		});
		assertEquals(GameState.PLAYING, GameScreen.state);
		assertTrue(body.getPosition().x >= 32);
		assertTrue(lowest > 0.7f);
		assertTrue(fastest > 9);
	}

	@Test
	public void hittingAPitSideEndsTheRunAndLeadsBackToTheLoadingScreen() throws Exception {
		GameScreen screen = playing();
		TwitterRunner runner = field(screen, "twitterRunner");
		runInto(screen, 1);
		frames(screen, 2);
		assertEquals(GameState.LOST, GameScreen.state);
		assertEquals("death", animation(screen));
		assertSame(screen, runner.getScreen());
		advance(3);
		assertTrue(runner.getScreen() instanceof LoadingScreen);
	}

	@Test
	public void debugHotkeysApplyTheActions() throws Exception {
		GameScreen screen = playing();
		set(screen, "debug", true);
		keys.justPressed.add(Keys.F);
		frames(screen, 1 / 60f);
		assertTrue(GameScreen.isFrozen);
		keys.justPressed.add(Keys.F);
		frames(screen, 1 / 60f);
		assertFalse(GameScreen.isFrozen);
	}
}
