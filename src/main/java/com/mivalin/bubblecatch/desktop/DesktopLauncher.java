package com.mivalin.bubblecatch.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.mivalin.bubblecatch.BubbleCatch;

/**
 * Starts the game in a desktop window of the size its screens are laid out for.
 */
public class DesktopLauncher {
    public static void main(String[] args){
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Bubble Catch");
        config.setWindowedMode(1080, 1920);
        new Lwjgl3Application(new BubbleCatch(new StandInAdsHandler()), config);
    }
}
