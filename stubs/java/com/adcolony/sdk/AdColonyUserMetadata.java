package com.adcolony.sdk;

/**
 * Stand-in for AdColony's user metadata; it keeps nothing.
 */
public class AdColonyUserMetadata {
    public static final String USER_EDUCATION_BACHELORS_DEGREE = "bachelors_degree";
    public static final String USER_MALE = "male";

    /**
     * This stub ignores the age, unlike AdColony, which keeps it in the metadata.
     */
    public AdColonyUserMetadata setUserAge(int age) {
        return this;
    }

    public AdColonyUserMetadata setUserEducation(String education) {
        return this;
    }

    public AdColonyUserMetadata setUserGender(String gender) {
        return this;
    }
}
