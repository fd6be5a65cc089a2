package com.lorbefen.rosario.twitterrunner.screens;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.lorbefen.rosario.twitterrunner.entities.ActionType;
import com.lorbefen.rosario.twitterrunner.entities.Chunk;
import com.lorbefen.rosario.twitterrunner.entities.Module;
import com.lorbefen.rosario.twitterrunner.entities.Tweet;
import com.lorbefen.rosario.twitterrunner.screens.GameScreen.GameState;
import com.badlogic.gdx.physics.box2d.World;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.Test;

import twitter4j.HashtagEntity;
import twitter4j.QueryResult;
import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.User;

public class TweetActionsTest extends GameHarness {

	/** Tweets made here have ids from 1000000, apart from any the real search of show() found. */
	private static final long FIRST_ID = 1000000;

	private static volatile Thread searchThread;

	/** An object of the type answering each named method with the value after it. */
	@SuppressWarnings("unchecked")
	private static <T> T answering(Class<T> type, Object... namesAndValues) {
		List<Object> answers = Arrays.asList(namesAndValues);
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
			int at = answers.indexOf(method.getName());
			if (at < 0)
				throw new UnsupportedOperationException(method.getName());
			return answers.get(at + 1);
		});
	}

	private static Status tweet(long id, String... hashtags) {
		HashtagEntity[] entities = Arrays.stream(hashtags)
				.map(text -> answering(HashtagEntity.class, "getText", text)).toArray(HashtagEntity[]::new);
		User user = answering(User.class, "getName", "Ana", "getScreenName", "ana");
		return answering(Status.class, "getId", id, "getUser", user, "getText", "#" + String.join(" #", hashtags),
				"getHashtagEntities", entities);
	}

	/** A Twitter whose search finds the tweets, or fails when there are none. */
	private static Twitter finding(Status... found) {
		return (Twitter) Proxy.newProxyInstance(Twitter.class.getClassLoader(), new Class<?>[] {Twitter.class},
				(proxy, method, args) -> {
					searchThread = Thread.currentThread();
					if (found.length == 0)
						throw new TwitterException("offline");
					return answering(QueryResult.class, "getTweets", new ArrayList<Status>(Arrays.asList(found)));
				});
	}

	/** Runs searchTwitter as the game does and waits for its thread. */
	private static void search(GameScreen screen, Twitter twitter) throws Exception {
		screen.twitter = twitter;
		searchThread = null;
		screen.searchTwitter();
		awaitSearch();
	}

	/** Waits for a search thread to ask the Twitter, then to end, and returns it. */
	private static Thread awaitSearch() throws InterruptedException {
		long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
		while (searchThread == null && System.nanoTime() < end)
			Thread.sleep(5);
		if (searchThread != null)
			searchThread.join(10000);
		return searchThread;
	}

	private static List<String> queued(GameScreen screen) throws Exception {
		Queue<Tweet> tweets = field(screen, "tweets");
		return tweets.stream().filter(tweet -> tweet.getStatus().getId() >= FIRST_ID)
				.map(tweet -> tweet.getStatus().getId() + " " + tweet.getActionType()).collect(Collectors.toList());
	}

	@Test
	public void searchQueuesEachTweetOnceWithItsFirstRecognisedHashtag() throws Exception {
		GameScreen screen = playing();
		Twitter twitter = finding(tweet(FIRST_ID + 2, "Thijuna", "dance", "IncreaseSpeed", "freeze"),
				tweet(FIRST_ID + 1, "Thijuna", "FREEZE"), tweet(FIRST_ID, "Thijuna", "nothing"));
		search(screen, twitter);
		List<String> expected = Arrays.asList(FIRST_ID + 2 + " INCREASESPEED", FIRST_ID + 1 + " FREEZE");
		assertEquals(expected, queued(screen));
		search(screen, twitter);
		assertEquals(expected, queued(screen));

		search(screen, finding());
		assertEquals(expected, queued(screen));
		frames(screen, 0.5f);
		assertEquals(GameState.PLAYING, GameScreen.state);

		searchThread = null;
		set(screen, "accumForTwitter", 44.99f);
		frames(screen, 1 / 60f);
		assertNotNull("searched again at 45 s", awaitSearch());
	}

	/** Queues the tweets through a search and lets the game activate the first of them. */
	private static GameScreen activating(Status... found) throws Exception {
		GameScreen screen = playing();
		((Queue<Tweet>) field(screen, "tweets")).clear(); // What the search of show() found, if anything.
		search(screen, finding(found));
		set(screen, "accumForActions", 20f);
		frames(screen, 1 / 60f);
		return screen;
	}

	@Test
	public void tweetActionShowsTheTweetAndAppliesItsEffectFromTwoToTenSeconds() throws Exception {
		Status increase = tweet(FIRST_ID, "Thijuna", "increasespeed");
		GameScreen screen = activating(increase);
		Tweet active = field(screen, "activeTweet");
		assertSame(increase, active.getStatus());
		frames(screen, 1 / 60f);

		advance(1.5f);
		assertEquals(1.0f, GameScreen.twitterVelocityMultiplier, 0);
		advance(0.6f);
		assertEquals(1.3f, GameScreen.twitterVelocityMultiplier, 0);
		assertSame(active, field(screen, "activeTweet"));
		advance(8);
		assertEquals(1.0f, GameScreen.twitterVelocityMultiplier, 0);
		assertNull(field(screen, "activeTweet"));
		assertEquals(100, (int) field(screen, "specialPoints"));
	}

	@Test
	public void doubleGravityDropsTheHighBlockAfterTheBaseUntilGravityIsNormal() throws Exception {
		GameScreen screen = playing();
		Module base = ((Module[]) field(screen, "modules"))[0];
		World world = field(screen, "world");
		onApp(() -> {
			screen.doubleGravity();
			assertArrayEquals(new int[] {0, 1, 2, 3}, base.viableNextModules);
			assertEquals(-35.316f, world.getGravity().y, 0.001f);
			screen.normalizeGravity();
			assertArrayEquals(new int[] {0, 1, 2, 3, 5}, base.viableNextModules);
			assertEquals(-19.62f, world.getGravity().y, 0.001f);
			screen.halfGravity();
			assertEquals(-9.81f, world.getGravity().y, 0.001f);
			screen.normalizeGravity();
			return null;
		});
	}

	@Test
	public void onlyWaterLaidWhileFrozenIsIce() throws Exception {
		GameScreen screen = playing();
		Chunk[] chunks = field(screen, "chunks");
		Module water = ((Module[]) field(screen, "modules"))[3];
		World world = field(screen, "world");
		List<Object> surfaces = onApp(() -> {
			List<Object> laid = new ArrayList<Object>();
			chunks[0].renew(world, water);
			screen.freeze();
			laid.add(chunks[0].getBody().getFixtureList().get(0).getUserData());
			chunks[1].renew(world, water);
			laid.add(chunks[1].getBody().getFixtureList().get(0).getUserData());
			screen.unfreeze();
			chunks[2].renew(world, water);
			laid.add(chunks[2].getBody().getFixtureList().get(0).getUserData());
			return laid;
		});
		assertEquals(Arrays.asList(null, "ice", null), surfaces);
	}

	@Test
	public void trollThemAllTakesATenthOfTheDistanceAndTheBonusOffTheScore() throws Exception {
		GameScreen screen = playing();
		set(screen, "specialPoints", 200);
		frames(screen, 2);
		float x = player(screen).getBody().getPosition().x;
		onApp(() -> {
			screen.trollThemAll();
			screen.render(0);
			return null;
		});
		assertEquals((int) x / 10 + 200, (int) field(screen, "trolledPoints"));
		assertEquals((int) x - (int) x / 10, (int) field(screen, "points"));
	}

	@Test
	public void sayHiAndTrollThemAllGiveNoBonus() throws Exception {
		GameScreen screen = activating(tweet(FIRST_ID + 1, "sayhi"), tweet(FIRST_ID, "TrollThemAll"));
		set(screen, "accumForActions", 20f);
		frames(screen, 1 / 60f);
		assertEquals(Arrays.asList(), queued(screen));
		advance(10.1f);
		assertNull(field(screen, "activeTweet"));
		assertEquals(0, (int) field(screen, "specialPoints"));
	}
}
