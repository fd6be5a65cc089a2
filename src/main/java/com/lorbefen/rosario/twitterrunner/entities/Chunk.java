/*
 * Turns a Module into a static Box2D body in the world and draws the module's textures at that
 * body's position. renew reuses the same Chunk for another module placed further along, and
 * selectNextChunk picks the module id to use next.
 */
package com.lorbefen.rosario.twitterrunner.entities;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.lorbefen.rosario.twitterrunner.handlers.Box2DVars;
import com.lorbefen.rosario.twitterrunner.screens.GameScreen;

public class Chunk {

	private Module module;
	private Body body;
	
	private Texture backgroundTexture;
	
	private Texture foregroundTexture;

	public Chunk(World world, Module module, int x, int y) {
		
		this.module = module;
		
		// The texture pair is chosen once, here and in renew: slot 0 when not frozen and slot 1
		// when frozen. A later change to GameScreen.isFrozen therefore only shows after the chunk
		// is renewed.
		backgroundTexture = !GameScreen.isFrozen ? module.getBackgroundTextures()[0] : module.getBackgroundTextures()[1];
		foregroundTexture = !GameScreen.isFrozen ? module.getForegroundTextures()[0] : module.getForegroundTextures()[1];
		
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyType.StaticBody;
		body = world.createBody(bodyDef);

		for (FixtureDef fixtureDef : module.getFixtureDefs()){
			Fixture fixture = body.createFixture(fixtureDef);
			// This is exact equality, so a fixture whose category combines BIT_ICE with other bits
			// is not tagged.
			if(fixtureDef.filter.categoryBits == Box2DVars.BIT_ICE)
			{
				fixture.setUserData("ice");
			}
		}
				
		body.setTransform(x, y, 0);
	}
	
	public void renderBackground(SpriteBatch spriteBatch) {
		if(backgroundTexture != null)
		{
			spriteBatch.begin();
			// Body position is in meters, and scaling it by PIXELS_PER_METER puts the texture's
			// lower-left corner at the body origin in pixels. The method calls begin and end
			// itself, so it must not run inside an open batch.
			spriteBatch.draw(backgroundTexture, body.getPosition().x * Box2DVars.PIXELS_PER_METER,
					body.getPosition().y * Box2DVars.PIXELS_PER_METER);
			spriteBatch.end();
		}
	}
	
	public void renderForeground(SpriteBatch spriteBatch) {
		if(foregroundTexture != null)
		{
			spriteBatch.begin();
			spriteBatch.draw(foregroundTexture, body.getPosition().x * Box2DVars.PIXELS_PER_METER,
					body.getPosition().y * Box2DVars.PIXELS_PER_METER);
			spriteBatch.end();
		}
	}

	public void renew(World world, Module module) {
		// The position is read before destroyBody because the old body can't be queried
		// afterwards. The new body sits 28 units right of the old one, and always at y 0.
		final float x = body.getPosition().x + 28;
		world.destroyBody(body);
		this.module = module;
		
		backgroundTexture = !GameScreen.isFrozen ? module.getBackgroundTextures()[0] : module.getBackgroundTextures()[1];
		foregroundTexture = !GameScreen.isFrozen ? module.getForegroundTextures()[0] : module.getForegroundTextures()[1];
		
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyType.StaticBody;
		body = world.createBody(bodyDef);

		for (FixtureDef fixtureDef : module.getFixtureDefs()){
			Fixture fixture = body.createFixture(fixtureDef);
			if(fixtureDef.filter.categoryBits == Box2DVars.BIT_ICE)
			{
				fixture.setUserData("ice");
			}
		}
				
		body.setTransform(x, 0, 0);		
	}

	public Module getModule() {
		return module;
	}

	public Body getBody() {
		return body;
	}

	public int selectNextChunk() {
		
		int id = module.id;
		
		// About 45% of the time this returns 0 for module ids up to 4 and 6 for higher ids.
		// Otherwise it returns a random entry of viableNextModules: for example, length 3 gives
		// index 0 to 2 inclusive. That array must not be empty.
		if (MathUtils.randomBoolean(0.45f))
		{
			if(id <= 4)
			{
				return 0;
			}
			else
			{
				return 6;
			}
		}
		else
		{
			return module.viableNextModules[MathUtils.random(module.viableNextModules.length - 1)];
		}

	}

	public void dispose() {
		module.dispose();
		
	}
}
