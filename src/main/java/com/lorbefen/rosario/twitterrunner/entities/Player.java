/*
 * Builds the runner's physics body and its Spine animation, and keeps them in step. The body
 * carries two frictionless hull polygons, a high-friction circular foot and a sensor strip on its
 * right side. The skeleton is placed from that body, and render follows it every frame. jump and
 * skate act only while onGround is true; that flag is set from outside through setOnGround and
 * cleared by jump.
 */
package com.lorbefen.rosario.twitterrunner.entities;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.SkeletonRendererDebug;
import com.lorbefen.rosario.twitterrunner.handlers.Box2DVars;

public class Player {

	private TextureAtlas textureAtlas;
	private Skeleton skeleton;
	private AnimationState animationState;

	private Body body;
	private Array<Fixture> bodyFixtures = new Array<Fixture>();
	private Fixture sensor;

	private boolean onGround;
	private boolean canJump;

	public Player(World world) {

		// This must come before constructSpineStuff, which reads the body's position.
		constructBox2dStuff(world, 3f, 1.3f);
		constructSpineStuff();

	}

	private void constructBox2dStuff(World world, float x, float y) {

		/** Temporaries **/
		BodyDef bdef = new BodyDef();
		// One FixtureDef and one PolygonShape are reused for several fixtures, so each field is
		// set again before every createFixture.
		FixtureDef fdef = new FixtureDef();
		CircleShape cShape = new CircleShape();
		PolygonShape pShape = new PolygonShape();

		/** Create body in world **/
		bdef.position.set(x, y + 0.866f);
		bdef.type = BodyType.DynamicBody;
		body = world.createBody(bdef);

		/** Filters **/
		Filter filter = new Filter();
		// The player collides with grass, ice and rock, and falls through water.
		filter.categoryBits = Box2DVars.BIT_PLAYER;
		filter.maskBits = Box2DVars.BIT_GRASS | Box2DVars.BIT_ICE | Box2DVars.BIT_ROCK;

		/** Create top body fixture **/
		float vPositions1[] = { 0, 0.86f, -0.16499999f, 0.80f, -0.3f, 0.61f, -0.375f,
				0.27f, 0.375f, 0.27f, 0.3f, 0.61f, 0.16499999f, 0.80f };
		// The shape has seven vertices; the lowest two meet the bottom fixture's top edge at y
		// 0.27.
		pShape.set(vPositions1);

		fdef.shape = pShape;
		fdef.friction = 0f;
		fdef.density = 46f;
		fdef.restitution = 0f;

		Fixture fixture = body.createFixture(fdef);
		fixture.setUserData("body");
		fixture.setFilterData(filter);

		bodyFixtures.add(fixture);

		/** Create bottom body fixture **/
		float vPositions2[] = { -0.375f, 0.27f, -0.375f, -0.27f, -0.31125f,
				-0.53f, 0.31125f, -0.53f, 0.375f, -0.27f, 0.375f, 0.27f };
		pShape.set(vPositions2);

		fdef.shape = pShape;
		fdef.friction = 0f;
		fdef.density = 46f;
		fdef.restitution = 0f;

		fixture = body.createFixture(fdef);
		fixture.setUserData("body");
		fixture.setFilterData(filter);

		bodyFixtures.add(fixture);

		/** Create foot **/
		cShape.setRadius(.3225f);
		// Centered at -0.43 with radius 0.3225, the foot reaches down to -0.7525, below the hull's
		// lowest edge at -0.53. It alone meets the ground and gives the grip.
		cShape.setPosition(new Vector2(0, -0.43f));

		fdef.shape = cShape;
		fdef.friction = 1f;
		fdef.density = 86.07622f;
		fdef.restitution = 0f;

		fixture = body.createFixture(fdef);
		fixture.setUserData("foot");
		fixture.setFilterData(filter);

		bodyFixtures.add(fixture);
		
		/** Create sensor **/
		pShape.setAsBox(0.060000002f, 0.5f, new Vector2(.375f, 0), 0);
		
		fdef.shape = pShape;
		fdef.density = 0f;
		fdef.friction = 0f;
		fdef.restitution = 0f;
		// This is set only after the solid fixtures exist, since the reused def would otherwise
		// make them sensors too.
		fdef.isSensor = true;
		
		sensor = body.createFixture(fdef);
		sensor.setFilterData(filter);
		sensor.setUserData("sensor");

		/** Body attributes **/
		body.setSleepingAllowed(false);
		// Fixed rotation keeps the body upright whatever hits it.
		body.setFixedRotation(true);
		body.setBullet(true);
		body.setUserData(this);

		/** Clean up **/
		cShape.dispose();
		pShape.dispose();

	}

	public void constructSpineStuff() {

		textureAtlas = new TextureAtlas(Gdx.files.internal("thiju.atlas"));
		SkeletonJson json = new SkeletonJson(textureAtlas);
		json.setScale(0.26f);
		SkeletonData skeletonData = json.readSkeletonData(Gdx.files
				.internal("thijuSkeleton.json"));

		skeleton = new Skeleton(skeletonData);
		skeleton.setPosition(body.getPosition().x * Box2DVars.PIXELS_PER_METER,
				body.getPosition().y * Box2DVars.PIXELS_PER_METER);

		AnimationStateData stateData = new AnimationStateData(skeletonData);
		// Crossfades of 0.3 seconds apply only to these listed pairs; other switches cut at once.
		stateData.setMix("idle", "run", 0.3f);
		stateData.setMix("run", "jump", 0.3f);
		stateData.setMix("jump", "run", 0.3f);
		stateData.setMix("run", "death", 0.3f);

		// This forces the jump clip to last 1.1 seconds whatever the file says.
		skeletonData.findAnimation("jump").setDuration(1.1f);

		animationState = new AnimationState(stateData);
		animationState.setAnimation(0, "idle", true);

	}

	public void render(SpriteBatch spriteBatch, SkeletonRenderer skeletonRenderer,
			SkeletonRendererDebug skeletonDebugRenderer, float deltaTime,
			boolean debug) {

		animationState.update(deltaTime);
		// The position is converted to pixels and lifted 180 pixels above the body's origin.
		// updateWorldTransform must follow apply so the bones are posed before drawing.
		skeleton.setPosition(body.getPosition().x * Box2DVars.PIXELS_PER_METER,
				body.getPosition().y * Box2DVars.PIXELS_PER_METER + 180);
		animationState.apply(skeleton);
		skeleton.updateWorldTransform();

		spriteBatch.begin();
		skeletonRenderer.draw(spriteBatch, skeleton);
		spriteBatch.end();
		
		if (debug) {
			skeletonDebugRenderer.draw(skeleton);
		}

	}

	public void jump() {

		final Vector2 velocityChange = new Vector2(0.0f, 10f);

		// Impulse equals mass times velocity change, so upward speed rises by 10 m/s whatever the
		// mass. For example, a mass of 50 gives an impulse of 500.
		final Vector2 impulse = velocityChange.scl(body.getMass());

		if (onGround) {
			animationState.setAnimation(0, "jump", false);
			animationState.addAnimation(0, "run", true, 0);
			body.applyLinearImpulse(impulse, body.getPosition(), true);
			// Clearing the flag stops repeated calls from stacking jumps until setOnGround(true)
			// is called again.
			onGround = false;
		}

	}

	public void skate() {

		final Vector2 velocityChange = new Vector2(5f, 0f);

		// Each call adds 5 m/s of forward speed while grounded, with no cap, so repeated calls
		// keep accelerating.
		final Vector2 impulse = velocityChange.scl(body.getMass());

		if (onGround) {
			body.applyLinearImpulse(impulse, body.getPosition(), true);
		}

	}

	public void setOnGround(boolean onGround) {
		this.onGround = onGround;
	}

	public Body getBody() {
		return body;
	}

	public boolean canJump() {
		return canJump;
	}

	public AnimationState getAnimationState() {
		return animationState;
	}

	public void dispose() {

		// Only the atlas is freed; the body stays in the world.
		textureAtlas.dispose();

	}
}
