package com.lorbefen.rosario.twitterrunner.screens;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.Timer;
import com.lorbefen.rosario.twitterrunner.entities.Player;
import com.lorbefen.rosario.twitterrunner.main.TwitterRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;

/**
 * Runs the game headless: a HeadlessApplication whose loop runs posted work and the Timer's
 * tasks on one thread, a 1280 x 720 window, held keys, and a GL20 stand-in that reports every
 * shader compiled and linked.
 */
public abstract class GameHarness {

	static final HeldKeys keys = new HeldKeys();

	@BeforeClass
	public static void startApplication() {
		if (Gdx.app != null)
			return;
		new HeadlessApplication(new ApplicationAdapter() {});
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class},
				(proxy, method, args) -> {
					String name = method.getName();
					if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
							&& ((int) args[1] == GL20.GL_COMPILE_STATUS || (int) args[1] == GL20.GL_LINK_STATUS))
						((IntBuffer) args[2]).put(0, 1);
					Class<?> type = method.getReturnType();
					if (type == int.class)
						return name.startsWith("glGen") || name.startsWith("glCreate") ? 1 : 0;
					if (type == boolean.class)
						return false;
					if (type == float.class)
						return 0f;
					return type == String.class ? "" : null;
				});
		Gdx.graphics = new MockGraphics() {
			@Override
			public int getWidth() { return 1280; }

			@Override
			public int getHeight() { return 720; }
		};
		Gdx.input = keys;
	}

	/** Runs the work on the game's thread and waits for it. */
	static <T> T onApp(Callable<T> work) throws Exception {
		CompletableFuture<T> result = new CompletableFuture<T>();
		Gdx.app.postRunnable(() -> {
			try {
				result.complete(work.call());
			} catch (Throwable e) {
				result.completeExceptionally(e);
			}
		});
		return result.get(30, TimeUnit.SECONDS);
	}

	/** Renders the screen for the given seconds of game time, in 1/60 s frames. */
	static void frames(GameScreen screen, float seconds) throws Exception {
		onApp(() -> {
			for (int i = 0; i < Math.round(seconds * 60); i++) {
				screen.render(1 / 60f);
				keys.justPressed.clear();
			}
			return null;
		});
	}

	/** Brings every scheduled Timer task the given seconds nearer and runs those now due. */
	static void advance(float seconds) throws Exception {
		Timer.instance().delay(-(long) (seconds * 1000));
		CountDownLatch ran = new CountDownLatch(1);
		Timer.post(new Timer.Task() {
			@Override
			public void run() {
				ran.countDown();
			}
		});
		ran.await(10, TimeUnit.SECONDS);
		Timer.instance(); // Waits for the Timer thread to finish posting this pass.
		onApp(() -> null);
	}

	/** A new run, shown as the loading screen hands it on. */
	static GameScreen shown() throws Exception {
		TwitterRunner runner = new TwitterRunner();
		return onApp(() -> {
			GameScreen screen = new GameScreen(runner);
			runner.setScreen(screen);
			return screen;
		});
	}

	/** A new run, waited on until it is PLAYING. */
	static GameScreen playing() throws Exception {
		GameScreen screen = shown();
		frames(screen, 3.05f);
		return screen;
	}

	static Player player(GameScreen screen) throws Exception {
		return field(screen, "player");
	}

	/** The name of the animation the player's skeleton plays now. */
	static String animation(GameScreen screen) throws Exception {
		return player(screen).getAnimationState().getCurrent(0).getAnimation().getName();
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(owner);
	}

	static void set(Object owner, String name, Object value) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(owner, value);
	}

	static class HeldKeys extends MockInput {
		final Set<Integer> held = new HashSet<Integer>();
		final Set<Integer> justPressed = new HashSet<Integer>();

		@Override
		public boolean isKeyPressed(int key) {
			return held.contains(key);
		}

		@Override
		public boolean isKeyJustPressed(int key) {
			return justPressed.contains(key);
		}
	}
}
