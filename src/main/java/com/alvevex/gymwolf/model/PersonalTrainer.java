/*
 * Holds a trainer's id, display name and picture string, exposed through getters only.
 */
package com.alvevex.gymwolf.model;

/**
 * A personal trainer.
 */
public class PersonalTrainer {
    private long id;
    private String name;
    private String picture;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }
}
