/*
 * Box2D contact callbacks that read string tags stored as fixture user data and write the results
 * into shared static state. beginContact raises the static skate flag when a foot touches ice, and
 * it ends the run when any "sensor" fixture makes contact. preSolve runs on every step while a
 * foot keeps touching. It marks the player as grounded and gives the contact a tangent speed,
 * which carries the player along. endContact clears that grounded flag. Run state and speed
 * factors come from static fields on GameScreen, so this class needs no reference to a screen.
 */
package com.lorbefen.rosario.twitterrunner.handlers;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.lorbefen.rosario.twitterrunner.entities.Player;
import com.lorbefen.rosario.twitterrunner.screens.GameScreen;

import java.util.LinkedList;
import java.util.Queue;

public class ContactManager implements ContactListener {

    /**
     * Callers get this same queue object through getPowerUpsToDeactivate, not a copy of it.
     */
    private Queue<Integer> powerUpsToDeactivate = new LinkedList<Integer>();
    /**
     * Static so other classes can read it without a listener reference; beginContact only ever
     * sets it to true.
     */
    public static boolean skate;

    @Override
    public void beginContact(Contact contact) {

        Fixture fa = contact.getFixtureA();
        Fixture fb = contact.getFixtureB();

        // Stops the getUserData calls below from dereferencing a missing fixture.
        if (fa == null || fb == null)
            return;

        // Both fixture orders are tested because a foot can be either A or B. The null check comes
        // first so equals is never called on null.
        if (fa.getUserData() != null && fa.getUserData().equals("foot") && fb.getUserData() != null && fb.getUserData().equals("ice")) {
            skate = true;
        }
        if (fb.getUserData() != null && fb.getUserData().equals("foot") && fa.getUserData() != null && fa.getUserData().equals("ice")) {
            skate = true;
        }
        // A "sensor" fixture touching anything at all, whatever the other fixture is, switches the
        // shared game state to LOST.
        if (fa.getUserData() != null && fa.getUserData().equals("sensor")) {
            GameScreen.state = GameScreen.GameState.LOST;
        }
        if (fb.getUserData() != null && fb.getUserData().equals("sensor")) {
            GameScreen.state = GameScreen.GameState.LOST;
        }
        if (fa.getUserData() != null && fa.getUserData().equals("powerUp") &&
                fb.getUserData() != null && !fb.getUserData().equals("player")) {
            if (fb.getUserData().equals("foot")) {
            }
        }
        if (fb.getUserData() != null && (fb.getUserData().equals("powerUp") || fb.getUserData().equals("foot")) && fa.getUserData() != null) {
            if (fa.getUserData().equals("player")) {
            }
        }
        if (fa.getUserData() != null && fa.getUserData().equals("outWorld")) {
        }
        if (fb.getUserData() != null && fb.getUserData().equals("outWorld")) {
        }
    }

    @Override
    public void endContact(Contact contact) {
        Fixture fa = contact.getFixtureA();
        Fixture fb = contact.getFixtureB();

        if (fa == null || fb == null)
            return;

        // The foot has left the ground, so the player can't jump again until it lands.
        if (fa.getUserData() != null && fa.getUserData().equals("foot"))
            ((Player) fa.getBody().getUserData()).setOnGround(false);
        if (fb.getUserData() != null && fb.getUserData().equals("foot"))
            ((Player) fb.getBody().getUserData()).setOnGround(false);
    }

    public Queue<Integer> getPowerUpsToDeactivate() {
        return powerUpsToDeactivate;
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {

        Fixture fa = contact.getFixtureA();
        Fixture fb = contact.getFixtureB();

        if (fa == null || fb == null)
            return;

        // Only a game in PLAYING gets a surface speed; otherwise 0 makes the ground stop carrying
        // the player. With multipliers 1.2, 1 and 1.5, the speed is 5 × 1.2 × 1 × 1.5 = 9.
        float desiredVelocity = (GameScreen.state == GameScreen.GameState.PLAYING) ? 5 : 0;

        // The cast requires the foot's body to carry a Player as its user data. Grounded is set
        // true here on each step of contact, and endContact resets it.
        if (fa.getUserData() != null && fa.getUserData().equals("foot")) {
            ((Player) fa.getBody().getUserData()).setOnGround(true);
            contact.setTangentSpeed(desiredVelocity
                    * GameScreen.difficultyVelocityMultiplier
                    * GameScreen.personalVelocityMultiplier
                    * GameScreen.twitterVelocityMultiplier);
        }

        // If both fixtures were feet, this second call would overwrite the first with the same
        // speed.
        if (fb.getUserData() != null && fb.getUserData().equals("foot")) {
            ((Player) fb.getBody().getUserData()).setOnGround(true);
            contact.setTangentSpeed(desiredVelocity
                    * GameScreen.difficultyVelocityMultiplier
                    * GameScreen.personalVelocityMultiplier
                    * GameScreen.twitterVelocityMultiplier);
        }
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
    }
}
