/*
 * Holds a user's profile as exchanged with Gson, where each annotated field is read from or
 * written to the snake_case JSON key in its annotation. makeDefault builds a local profile with a
 * placeholder name and picture, zero counters and settings from UserSettings.makeDefault. The
 * nested UserSettings is shared state: getWeightLifted reads its weight unit, so settings must be
 * set before that getter is called. Some getters replace null with an empty string and store it,
 * so calling them can change later equals and hashCode results.
 */
package com.alvevex.gymwolf.model;

import com.google.gson.annotations.SerializedName;
import com.alvevex.gymwolf.EqualsUtils;
import com.alvevex.gymwolf.WeightUtils;

import java.util.Objects;

public class UserData {
    public static final String DEFAULT_NAME = "Gymwolf user";
    public static final String DEFAULT_PICTURE = "default";

    @SerializedName("id")
    private String id;
    @SerializedName("email")
    private String email;
    @SerializedName("show_ads")
    private boolean showAds;
    @SerializedName("level")
    private String level;
    @SerializedName("name")
    private String name;
    @SerializedName("picture")
    private String picture;
    @SerializedName("premium_account_valid_until")
    private String premiumValidUntil;
    @SerializedName("settings")
    private UserSettings settings;
    @SerializedName("username")
    private String username;
    /**
     * Kept in the unit that getWeightLifted passes to the converter as "kg"; callers get the
     * converted value, not this raw number.
     */
    @SerializedName("weight_lifted")
    private double weightLifted;
    @SerializedName("workouts_added")
    private long workoutsAdded;
    @SerializedName("temp_email")
    private String tempEmail;
    @SerializedName("password_confirmation")
    private String passwordConf;

    /**
     * Has no SerializedName annotation, so Gson uses the field name "password" as its JSON key.
     */
    private String password;

    /**
     * Fields not set here (id, email, username, tempEmail and the rest) stay null and showAds
     * stays false; the settings come from UserSettings.makeDefault, so getWeightLifted works on
     * the result.
     */
    public static UserData makeDefault() {
        final UserData userData = new UserData();
        userData.setName(DEFAULT_NAME);
        userData.setPicture(DEFAULT_PICTURE);
        userData.setWeightLifted(0);
        userData.setWorkoutsAdded(0);
        userData.setSettings(UserSettings.makeDefault());
        return userData;
    }

    /**
     * The result is the exact opposite of the first condition in isProfileWaitingForConfirmation,
     * so both methods can never return true for the same object.
     */
    public boolean isProfileCompleted() {
        return EqualsUtils.isMeaningful(email);
    }

    /**
     * True only when email fails EqualsUtils.isMeaningful while tempEmail passes it.
     */
    public boolean isProfileWaitingForConfirmation() {
        return !EqualsUtils.isMeaningful(email) && EqualsUtils.isMeaningful(tempEmail);
    }

    public String getPasswordConf() {
        return passwordConf;
    }

    public void setPasswordConf(final String passwordConf) {
        this.passwordConf = passwordConf;
    }

    /**
     * A null password is replaced by "" and stored, so after this call equals compares "" rather
     * than null.
     */
    public String getPassword() {
        if (password == null) {
            password = "";
        }
        return password;
    }

    public void setPassword(final String password) {
        this.password = password;
    }

    public String getTempEmail() {
        return tempEmail;
    }

    public void setTempEmail(final String tempEmail) {
        this.tempEmail = tempEmail;
    }

    public String getPremiumValidUntil() {
        return premiumValidUntil;
    }

    public void setPremiumValidUntil(final String premiumValidUntil) {
        this.premiumValidUntil = premiumValidUntil;
    }

    public boolean isShowAds() {
        return showAds;
    }

    public void setShowAds(final boolean showAds) {
        this.showAds = showAds;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(final String picture) {
        this.picture = picture;
    }

    public String getUserId() {
        return id;
    }

    public void setUserId(final String id) {
        this.id = id;
    }

    public long getWorkoutsAdded() {
        return workoutsAdded;
    }

    /**
     * The int argument widens to the long field, so values above the int range can be read but not
     * set through this method.
     */
    public void setWorkoutsAdded(final int workoutsAdded) {
        this.workoutsAdded = workoutsAdded;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(final String username) {
        this.username = username;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(final String level) {
        this.level = level;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    /**
     * Same lazy fill as getPassword: a null name becomes "" and stays that way.
     */
    public String getName() {
        if (name == null) {
            name = "";
        }
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    /**
     * The raw number is turned into text and handed to WeightUtils.convertWeight with "kg" as the
     * source unit and the settings' weight unit as the target. With units "lb" the target is "lb";
     * with null or "kg" units it is "kg". Throws NullPointerException if settings is null.
     */
    public double getWeightLifted() {
        return WeightUtils.convertWeight(String.valueOf(weightLifted),
                "kg", getSettings().getWeightUnit());
    }

    /**
     * The long is stored in a double field, so 120 is kept as 120.0.
     */
    public void setWeightLifted(final long weightLifted) {
        this.weightLifted = weightLifted;
    }

    public UserSettings getSettings() {
        return settings;
    }

    public void setSettings(final UserSettings settings) {
        this.settings = settings;
    }

    @Override
    public String toString() {
        return "UserData{" +
                "id='" + id + '\'' +
                ", email='" + email + '\'' +
                ", showAds=" + showAds +
                ", level='" + level + '\'' +
                ", name='" + name + '\'' +
                ", picture='" + picture + '\'' +
                ", premiumValidUntil='" + premiumValidUntil + '\'' +
                ", settings=" + settings +
                ", username='" + username + '\'' +
                ", weightLifted=" + weightLifted +
                ", workoutsAdded=" + workoutsAdded +
                ", tempEmail='" + tempEmail + '\'' +
                ", passwordConf='" + passwordConf + '\'' +
                ", password='" + password + '\'' +
                '}';
    }

    /**
     * Compares all fourteen instance fields by their raw values, nested settings through
     * UserSettings.equals. Double.compare treats NaN as equal to NaN and 0.0 as different from
     * -0.0.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final UserData userData = (UserData) o;
        return showAds == userData.showAds &&
                Double.compare(userData.weightLifted, weightLifted) == 0 &&
                workoutsAdded == userData.workoutsAdded &&
                Objects.equals(id, userData.id) &&
                Objects.equals(email, userData.email) &&
                Objects.equals(level, userData.level) &&
                Objects.equals(name, userData.name) &&
                Objects.equals(picture, userData.picture) &&
                Objects.equals(premiumValidUntil, userData.premiumValidUntil) &&
                Objects.equals(settings, userData.settings) &&
                Objects.equals(username, userData.username) &&
                Objects.equals(tempEmail, userData.tempEmail) &&
                Objects.equals(passwordConf, userData.passwordConf) &&
                Objects.equals(password, userData.password);
    }

    /**
     * Hashes the same fourteen fields that equals compares, so equal objects give equal hashes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, email, showAds, level, name, picture, premiumValidUntil, settings,
                username, weightLifted, workoutsAdded, tempEmail, passwordConf, password);
    }
}
