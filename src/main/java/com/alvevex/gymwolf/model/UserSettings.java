/*
 * Holds a user's body measurements, units, timezone, gender and birth date as exchanged with Gson,
 * most values as plain strings. makeDefault picks units from the device locale's country and the
 * timezone from the JVM default. Birth dates go in and out as TextualDate values but are stored as
 * text that getBirthDate parses with one shared yyyy-MM-dd formatter. isUnitMetric decides the
 * weight and length unit pair, which UserData.getWeightLifted reads as its conversion target.
 */
package com.alvevex.gymwolf.model;

import com.google.gson.annotations.SerializedName;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

public class UserSettings {
    public static final String DEFAULT_UNITS = "kg";
    public static final String UNITS_KG = "kg";
    public static final String UNITS_LB = "lb";
    public static final String UNITS_KM = "km";
    public static final String UNITS_MI = "mi";

    public static final String DEFAULT_GENDER = "male";
    public static final String GENDER_MALE = "male";
    public static final String GENDER_FEMALE = "female";

    /**
     * Shared by every instance; the pattern is a four-digit year, two-digit month and two-digit
     * day joined by hyphens.
     */
    private static final DateFormat BIRTH_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()
);
    /**
     * The JSON key is "sex" although the field is gender.
     */
    @SerializedName("sex")
    private String gender;
    @SerializedName("birth_date")
    private String birthDate;
    /**
     * Fields from here to hips, and units, have no annotation, so Gson uses their field names as
     * JSON keys.
     */
    private String timezone;
    private String neck;
    private String waist;
    private String hips;
    private String units;
    @SerializedName("user_gym")
    private String userGym;
    @SerializedName("email_notifications")
    private String emailNotifications;
    @SerializedName("height_m")
    private String heightM;
    @SerializedName("height_cm")
    private String heightCm;

    public UserSettings() {
    }

    /**
     * Copies all eleven instance fields; they are Strings, so the copy shares no mutable state
     * with the source.
     */
    public UserSettings(final UserSettings settings) {
        timezone = settings.timezone;
        neck = settings.neck;
        waist = settings.waist;
        hips = settings.hips;
        units = settings.units;
        userGym = settings.userGym;
        emailNotifications = settings.emailNotifications;
        heightM = settings.heightM;
        heightCm = settings.heightCm;
        birthDate = settings.birthDate;
        gender = settings.gender;
    }

    /**
     * Only gender, units and timezone are set; the other fields stay null.
     */
    public static UserSettings makeDefault() {
        final UserSettings userSettings = new UserSettings();
        userSettings.setGender(DEFAULT_GENDER);
        setUnitsBasedOnSystemLocale(userSettings);
        userSettings.setTimezone(TimeZone.getDefault().getID());
        return userSettings;
    }

    /**
     * Countries US, LR, MM and GB get "lb"; any other country code, for example "DE" or an empty
     * one, gets "kg".
     */
    private static void setUnitsBasedOnSystemLocale(UserSettings userSettings) {
        final String country = Locale.getDefault().getCountry();
        final String units = "US".equals(country) || "LR".equals(country) || "MM".equals(country)
                || "GB".equals(country) ? UNITS_LB : DEFAULT_UNITS;
        userSettings.setUnits(units);
    }

    /**
     * A null or unparseable stored value yields a TextualDate built from a new Timestamp instead
     * of throwing, so callers never see the ParseException.
     */
    public TextualDate getBirthDate() {
        if (birthDate == null) {
            return new TextualDate(new Timestamp(), BIRTH_DATE_FORMAT);
        }
        try {
            return new TextualDate(birthDate, BIRTH_DATE_FORMAT);
        } catch (ParseException ex) {
            return new TextualDate(new Timestamp(), BIRTH_DATE_FORMAT);
        }
    }

    /**
     * Stores the TextualDate's toString text; if that text does not match BIRTH_DATE_FORMAT,
     * getBirthDate later falls back. A null argument throws NullPointerException.
     */
    public void setBirthDate(final TextualDate birthDate) {
        this.birthDate = birthDate.toString();
    }

    /**
     * A null gender is set to "male" and stored, which changes equals and hashCode results
     * afterwards.
     */
    public String getGender() {
        if (gender == null) {
            gender = DEFAULT_GENDER;
        }
        return gender;
    }

    public void setGender(final String gender) {
        this.gender = gender;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(final String timezone) {
        this.timezone = timezone;
    }

    public String getNeck() {
        return neck;
    }

    public void setNeck(final String neck) {
        this.neck = neck;
    }

    public String getWaist() {
        return waist;
    }

    public void setWaist(final String waist) {
        this.waist = waist;
    }

    public String getHips() {
        return hips;
    }

    public void setHips(final String hips) {
        this.hips = hips;
    }

    /**
     * Like getGender, fills null with "kg" and keeps it.
     */
    public String getUnits() {
        if (units == null) {
            units = DEFAULT_UNITS;
        }
        return units;
    }

    public void setUnits(final String units) {
        this.units = units;
    }

    public String getUserGym() {
        return userGym;
    }

    public void setUserGym(final String userGym) {
        this.userGym = userGym;
    }

    public String getEmailNotifications() {
        return emailNotifications;
    }

    public void setEmailNotifications(final String emailNotifications) {
        this.emailNotifications = emailNotifications;
    }

    public String getHeightM() {
        return heightM;
    }

    public void setHeightM(final String heightM) {
        this.heightM = heightM;
    }

    public String getHeightCm() {
        return heightCm;
    }

    public void setHeightCm(final String heightCm) {
        this.heightCm = heightCm;
    }

    @Override
    public String toString() {
        return "UserSettings{" +
                "timezone='" + timezone + '\'' +
                ", neck='" + neck + '\'' +
                ", waist='" + waist + '\'' +
                ", hips='" + hips + '\'' +
                ", units='" + units + '\'' +
                ", userGym='" + userGym + '\'' +
                ", emailNotifications='" + emailNotifications + '\'' +
                ", heightM='" + heightM + '\'' +
                ", heightCm='" + heightCm + '\'' +
                ", birthDate='" + birthDate + '\'' +
                ", gender='" + gender + '\'' +
                '}';
    }

    /**
     * Compares raw fields, so a null gender and one already filled to "male" by getGender count as
     * different.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final UserSettings that = (UserSettings) o;
        return Objects.equals(timezone, that.timezone) &&
                Objects.equals(neck, that.neck) &&
                Objects.equals(waist, that.waist) &&
                Objects.equals(hips, that.hips) &&
                Objects.equals(units, that.units) &&
                Objects.equals(userGym, that.userGym) &&
                Objects.equals(emailNotifications, that.emailNotifications) &&
                Objects.equals(heightM, that.heightM) &&
                Objects.equals(heightCm, that.heightCm) &&
                Objects.equals(birthDate, that.birthDate) &&
                Objects.equals(gender, that.gender);
    }

    @Override
    public int hashCode() {
        return Objects.hash(timezone, neck, waist, hips, units, userGym, emailNotifications,
                heightM, heightCm, birthDate, gender);
    }

    /**
     * Reads the field directly: null or "kg" is metric; "lb" or any other text is not.
     */
    public boolean isUnitMetric() {
        return units == null || units.equals(UNITS_KG);
    }

    /**
     * Units "lb" give "lb"; null or "kg" give "kg".
     */
    public String getWeightUnit() {
        return isUnitMetric() ? UNITS_KG : UNITS_LB;
    }

    /**
     * Pairs with getWeightUnit: metric gives "km", otherwise "mi".
     */
    public String getLengthUnit() {
        return isUnitMetric() ? UNITS_KM : UNITS_MI;
    }
}
