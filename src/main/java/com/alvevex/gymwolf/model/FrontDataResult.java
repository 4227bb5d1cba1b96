/*
 * Bundles a UserData, a Modified block and a Plot with the error state inherited from MayBeError.
 * Any part that is never set stays null.
 */
package com.alvevex.gymwolf.model;

public class FrontDataResult extends MayBeError {

    private UserData user;
    private Modified modified ;
    private Plot plot;

    public UserData getUser() {
        return user;
    }

    public void setUser(UserData user) {
        this.user = user;
    }

    public Modified getModified() {
        return modified;
    }

    public void setModified(Modified modified) {
        this.modified = modified;
    }

    public Plot getPlot() {
        return plot;
    }

    public void setPlot(Plot plot) {
        this.plot = plot;
    }
}
