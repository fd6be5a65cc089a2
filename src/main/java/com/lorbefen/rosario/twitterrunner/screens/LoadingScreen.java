/*
 * Splash screen shown at startup. show creates a sprite batch, loads a randomly chosen preloader
 * image, plays a title sound and schedules a switch to a fresh GameScreen six seconds later.
 * render clears to a blue tint and draws the image on every frame. dispose frees the three
 * resources that show created.
 */
package com.lorbefen.rosario.twitterrunner.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Timer;
import com.lorbefen.rosario.twitterrunner.main.TwitterRunner;

public class LoadingScreen implements Screen {

    private TwitterRunner twitterRunner;

    private Texture background;
    private Sound gameName;
    private SpriteBatch spriteBatch;

    public LoadingScreen(TwitterRunner twitterRunner) {
        this.twitterRunner = twitterRunner;
    }

    @Override
    public void show() {
        spriteBatch = new SpriteBatch();

        // MathUtils.random(int, int) includes both ends, so the file picked runs from
        // preloader1.png to preloader11.png.
        background = new Texture(Gdx.files.internal("preloader" + MathUtils.random(1, 11) + ".png"));

        gameName = Gdx.audio.newSound(Gdx.files.internal("gameName.ogg"));
        gameName.play();

        // The delay is in seconds, and the task fires once; it does not repeat.
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                twitterRunner.setScreen(new GameScreen(twitterRunner));
            }
        }, 6);
    }

    @Override
    public void render(float delta) {
        // Channels are scaled to 0–1, so 100/255 ≈ 0.39 and 250/255 ≈ 0.98.
        Gdx.gl.glClearColor(100f / 255f, 100f / 255f, 250f / 255f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        spriteBatch.begin();
        // Drawn at the bottom-left origin at the texture's own pixel size, without scaling.
        spriteBatch.draw(background, 0, 0);
        spriteBatch.end();
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
        // Requires show to have run first; otherwise these fields are still null.
        background.dispose();
        gameName.dispose();
        spriteBatch.dispose();
    }

}
