/*
 * Application entry point. create starts looping background music, builds both screens and shows
 * the loading screen first. Each frame, render puts the FPS in the window title, hands the frame
 * time to the current screen and prints heap usage. dispose releases the music after the base
 * class handles the current screen.
 */
package com.lorbefen.rosario.twitterrunner.main;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.lorbefen.rosario.twitterrunner.screens.GameScreen;
import com.lorbefen.rosario.twitterrunner.screens.LoadingScreen;

public class TwitterRunner extends Game {

    public static final String TITLE = "Thijuna";

    private GameScreen gameScreen;
    private LoadingScreen loadingScreen;
    private Music backgroundMusic;

    @Override
    public void create() {
        Gdx.graphics.setVSync(true);

        backgroundMusic = Gdx.audio.newMusic(Gdx.files.internal("music.mp3"));
        backgroundMusic.setLooping(true);
        backgroundMusic.play();

        gameScreen = new GameScreen(this);
        loadingScreen = new LoadingScreen(this);

        setScreen(loadingScreen);
    }

    @Override
    public void render() {
        Gdx.graphics.setTitle(TITLE + " -- "
                + "FPS: " + Gdx.graphics.getFramesPerSecond());
        // Relies on create having set a screen already; otherwise getScreen returns null.
        getScreen().render(Gdx.graphics.getDeltaTime());

        // Integer division truncates bytes to whole megabytes, so 3,500,000 bytes becomes 3,417
        // and then 3.
        System.out.println("Java heap: " + Gdx.app.getJavaHeap() / 1024 / 1024 + "mb.\n"
                + "Native heap: " + Gdx.app.getNativeHeap() / 1024 / 1024 + "mb.");
    }

    @Override
    public void dispose() {
        super.dispose();
        backgroundMusic.dispose();
    }

    public GameScreen getGameScreen() {
        return gameScreen;
    }

    public LoadingScreen getLoadingScreen() {
        return loadingScreen;
    }

}
