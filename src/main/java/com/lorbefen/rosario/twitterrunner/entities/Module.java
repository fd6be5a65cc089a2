/*
 * Holds one piece of level content: two background and two foreground textures, the fixture defs a
 * Chunk builds its body from, an id, and the ids allowed to follow it. Chunk reads texture slot 0
 * normally and slot 1 while frozen.
 */
package com.lorbefen.rosario.twitterrunner.entities;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.utils.Array;

public class Module {
	
	private Array<FixtureDef> fixtureDefs;
	private Texture[] backgroundTextures = new Texture[2];
	private Texture[] foregroundTextures = new Texture[2];
	public final int id;
	public int[] viableNextModules;

	public Module(Texture[] backgroundTextures, Texture[] foregroundTextures, Array<FixtureDef> fixtureDefs, int id, int[] viableNextModules) {
		
		// Only the first two slots of each passed array are copied, so those arrays need at least
		// two entries. Fixture defs and viableNextModules are kept by reference.
		this.backgroundTextures[0] = backgroundTextures[0];
		this.backgroundTextures[1] = backgroundTextures[1];
		this.foregroundTextures[0] = foregroundTextures[0];
		this.foregroundTextures[1] = foregroundTextures[1];
		this.fixtureDefs = fixtureDefs;
		this.id = id;
		this.viableNextModules = viableNextModules;
	}

	public Array<FixtureDef> getFixtureDefs() {
		return fixtureDefs;
	}

	public Texture[] getBackgroundTextures() {
		return backgroundTextures;
	}
	public Texture[] getForegroundTextures() {
		return foregroundTextures;
	}

	/**
	 * Disposes the textures it holds; empty slots are skipped. The fixture defs are left untouched.
	 */
	public void dispose() {
		for (Texture t: backgroundTextures) {
			if (t != null) t.dispose();
		}
		for (Texture t: foregroundTextures) {
			if (t != null) t.dispose();
		}
	}
	
	public void setViableNextModules(int[] viableNextModules) {
		this.viableNextModules = viableNextModules;
	}
}
