/*
 * Public fields only: an id, a display name and an image reference.
 */
package com.zalnetro.entity;

/**
 * The logged-in user as the login and refreshToken responses carry it.
 */
public class User {
    public int userId;
    public String name;
    public String image;
}
