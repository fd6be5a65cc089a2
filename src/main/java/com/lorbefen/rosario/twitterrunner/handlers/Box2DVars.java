/*
 * Physics tuning constants: the pixel-to-meter scale and bit flags that tag bodies and sensors in
 * the physics world.
 */
package com.lorbefen.rosario.twitterrunner.handlers;

public class Box2DVars {

    public static final int PIXELS_PER_METER = 64;

    /**
     * Each flag is a distinct power of two, so flags can be OR-ed together into a mask without
     * overlap.
     */
    public static final short BIT_PLAYER = 1;
    public static final short BIT_GRASS = 2;
    public static final short BIT_WATER = 4;
    public static final short BIT_ICE = 8;
    public static final short BIT_FIRE = 16;
    public static final short LEFT_SENSOR = 32;
    public static final short BIT_ROCK = 64;
}
