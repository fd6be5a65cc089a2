package com.lorbefen.rosario.twitterrunner.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.lorbefen.rosario.twitterrunner.main.TwitterRunner;

public class DesktopLauncher {

    public static void main(String[] args) {
        // Every screen lays itself out in 1280 x 720 pixels.
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle(TwitterRunner.TITLE);
        config.setWindowedMode(1280, 720);
        new Lwjgl3Application(new TwitterRunner(), config);
    }

}
