/*
 * A plain data holder for one user's profile, settings and device details, filled from and written
 * back to JSON by Gson through the @SerializedName keys on its fields. Gson reads and writes the
 * fields directly by reflection and does not go through the getters or setters, so the annotation
 * strings, not the Java names, fix the wire format. Other code can build an instance either with
 * the full constructor or with the empty one plus setters. No method checks or converts any value,
 * so whatever text or number arrived is exactly what callers get back.
 */
package com.torvirix.torvirix.models;

import com.google.gson.annotations.SerializedName;

/**
 * Only UserId and Age are int; every other field is a String, so callers that need numbers,
 * booleans or dates from them must parse the text themselves and handle null.
 */
public class User
{
    /**
     * The annotation keys use the capitalised spelling exactly, so a JSON key with different case,
     * such as userId, would not bind and the field would keep its default, 0 for ints and null for
     * Strings.
     */
    @SerializedName("UserId")
    private int UserId;
    @SerializedName("Username")
    private String Username;
    @SerializedName("Email")
    private String Email;
    @SerializedName("Birthday")
    private String Birthday;
    @SerializedName("LastActivityDate")
    private String LastActivityDate;
    @SerializedName("GenderName")
    private String GenderName;
    /**
     * As a primitive int, Age reads 0 when the key is absent, which cannot be told apart from a
     * real value of 0.
     */
    @SerializedName("Age")
    private int Age;
    /**
     * AgePlusLocation is a separate string from Age and CountryName and is never derived from them
     * here, so changing Age through its setter leaves this text unchanged.
     */
    @SerializedName("AgePlusLocation")
    private String AgePlusLocation;
    @SerializedName("CountryName")
    private String CountryName;
    @SerializedName("SexualityName")
    private String SexualityName;
    @SerializedName("AboutMe")
    private String AboutMe;
    @SerializedName("ImageName")
    private String ImageName;
    @SerializedName("MediumImageName")
    private String MediumImageName;
    @SerializedName("LargeImageName")
    private String LargeImageName;
    /**
     * From here down to PhotoIsApproved the values are kept as text, so a JSON true or 1 sent for
     * them is stored by Gson's String handling as "true" or "1", and comparisons must match that
     * exact spelling.
     */
    @SerializedName("UserOnline")
    private String UserOnline;
    @SerializedName("Featured")
    private String Featured;
    @SerializedName("PremiumMember")
    private String PremiumMember;
    @SerializedName("EmailVerified")
    private String EmailVerified;
    @SerializedName("Visible")
    private String Visible;
    /**
     * MyPhotoLargeImageName is bound independently of LargeImageName; the two keys can carry
     * different names and nothing here keeps them in step.
     */
    @SerializedName("MyPhotoLargeImageName")
    private String MyPhotoLargeImageName;
    @SerializedName("PhotoIsApproved")
    private String PhotoIsApproved;
    @SerializedName("HaveAtLeastOnePremiumDetailFilled")
    private String HaveAtLeastOnePremiumDetailFilled;
    @SerializedName("LookingForName")
    private String LookingForName;
    @SerializedName("RelationshipName")
    private String RelationshipName;
    @SerializedName("OccupationName")
    private String OccupationName;
    @SerializedName("EthnicityName")
    private String EthnicityName;
    @SerializedName("BodyTypeName")
    private String BodyTypeName;
    @SerializedName("HoroscopeName")
    private String HoroscopeName;
    @SerializedName("DrinkName")
    private String DrinkName;
    @SerializedName("SmokeName")
    private String SmokeName;
    @SerializedName("ChildrenName")
    private String ChildrenName;
    /**
     * The notification and newsletter settings are plain strings with no default, so a response
     * that omits them leaves null rather than an off value.
     */
    @SerializedName("NotificationGeneral")
    private String NotificationGeneral;
    @SerializedName("NotificationNewMessage")
    private String NotificationNewMessage;
    @SerializedName("NotificationNewGift")
    private String NotificationNewGift;
    @SerializedName("NotificationDailyMatches")
    private String NotificationDailyMatches;
    @SerializedName("Newsletter")
    private String Newsletter;
    @SerializedName("PromoteProfile")
    private String PromoteProfile;
    /**
     * The promotion-timing fields hold whatever text the JSON supplies; no duration is computed or
     * converted here, so any countdown logic has to parse these strings itself.
     */
    @SerializedName("IsProfileStillPromoted")
    private String IsProfileStillPromoted;
    @SerializedName("HowLongRemainingUntilPromotionEnds")
    private String HowLongRemainingUntilPromotionEnds;
    @SerializedName("HowLongRemainingUntilUserCanPromoteAgain")
    private String HowLongRemainingUntilUserCanPromoteAgain;
    @SerializedName("StillWaitingForPromotionToExpire")
    private String StillWaitingForPromotionToExpire;
    @SerializedName("ShowDistance")
    private String ShowDistance;
    /**
     * Longitude and Latitude are strings, so distance math needs a parse step, and a null or empty
     * value would make such a parse throw.
     */
    @SerializedName("Longitude")
    private String Longitude;
    @SerializedName("Latitude")
    private String Latitude;
    /**
     * CoinsRemaining is text as well, so arithmetic on it needs parsing and writing the result
     * back through its setter.
     */
    @SerializedName("CoinsRemaining")
    private String CoinsRemaining;
    /**
     * The three device tokens are independent fields; setting one platform's token never clears
     * the others, so an object can carry tokens for several platforms at once.
     */
    @SerializedName("IosDeviceToken")
    private String IosDeviceToken;
    @SerializedName("AndroidDeviceToken")
    private String AndroidDeviceToken;
    @SerializedName("WindowsDeviceToken")
    private String WindowsDeviceToken;
    /**
     * MinimumAge and MaximumAge are strings while Age is an int, so a range check such as Age 30
     * against "25" and "35" must first parse both bounds to 25 and 35.
     */
    @SerializedName("MinimumAge")
    private String MinimumAge;
    @SerializedName("MaximumAge")
    private String MaximumAge;

    /**
     * Gson uses this no-argument constructor when it builds an instance from JSON, after which it
     * sets only the fields whose keys are present.
     */
    public User() {
    }

    /**
     * The arguments are positional and most are adjacent Strings, so passing two of them in
     * swapped order still compiles and silently stores each value in the wrong field; the two int
     * parameters are the first and the seventh.
     */
    public User(int userId, String username, String email, String birthday, String lastActivityDate, String genderName, int age, String agePlusLocation, String countryName, String sexualityName, String aboutMe, String imageName, String mediumImageName, String largeImageName, String userOnline, String featured, String premiumMember, String emailVerified, String visible, String myPhotoLargeImageName, String photoIsApproved, String haveAtLeastOnePremiumDetailFilled, String lookingForName, String relationshipName, String occupationName, String ethnicityName, String bodyTypeName, String horoscopeName, String drinkName, String smokeName, String childrenName, String notificationGeneral, String notificationNewMessage, String notificationNewGift, String notificationDailyMatches, String newsletter, String promoteProfile, String isProfileStillPromoted, String howLongRemainingUntilPromotionEnds, String howLongRemainingUntilUserCanPromoteAgain, String stillWaitingForPromotionToExpire, String showDistance, String longitude, String latitude, String coinsRemaining, String iosDeviceToken, String androidDeviceToken, String windowsDeviceToken, String minimumAge, String maximumAge) {
        // The parameters are lower-case and the fields capitalised, which is why these assignments
        // need no this prefix; renaming a parameter to match its field would make the line assign
        // the parameter to itself and leave the field unset.
        UserId = userId;
        Username = username;
        Email = email;
        Birthday = birthday;
        LastActivityDate = lastActivityDate;
        GenderName = genderName;
        Age = age;
        AgePlusLocation = agePlusLocation;
        CountryName = countryName;
        SexualityName = sexualityName;
        AboutMe = aboutMe;
        ImageName = imageName;
        MediumImageName = mediumImageName;
        LargeImageName = largeImageName;
        UserOnline = userOnline;
        Featured = featured;
        PremiumMember = premiumMember;
        EmailVerified = emailVerified;
        Visible = visible;
        MyPhotoLargeImageName = myPhotoLargeImageName;
        PhotoIsApproved = photoIsApproved;
        HaveAtLeastOnePremiumDetailFilled = haveAtLeastOnePremiumDetailFilled;
        LookingForName = lookingForName;
        RelationshipName = relationshipName;
        OccupationName = occupationName;
        EthnicityName = ethnicityName;
        BodyTypeName = bodyTypeName;
        HoroscopeName = horoscopeName;
        DrinkName = drinkName;
        SmokeName = smokeName;
        ChildrenName = childrenName;
        NotificationGeneral = notificationGeneral;
        NotificationNewMessage = notificationNewMessage;
        NotificationNewGift = notificationNewGift;
        NotificationDailyMatches = notificationDailyMatches;
        Newsletter = newsletter;
        PromoteProfile = promoteProfile;
        IsProfileStillPromoted = isProfileStillPromoted;
        HowLongRemainingUntilPromotionEnds = howLongRemainingUntilPromotionEnds;
        HowLongRemainingUntilUserCanPromoteAgain = howLongRemainingUntilUserCanPromoteAgain;
        StillWaitingForPromotionToExpire = stillWaitingForPromotionToExpire;
        ShowDistance = showDistance;
        Longitude = longitude;
        Latitude = latitude;
        CoinsRemaining = coinsRemaining;
        IosDeviceToken = iosDeviceToken;
        AndroidDeviceToken = androidDeviceToken;
        WindowsDeviceToken = windowsDeviceToken;
        MinimumAge = minimumAge;
        // The constructor copies references only and applies no checks, so nulls are stored as
        // given.
        MaximumAge = maximumAge;
    }

    /**
     * Each getter returns the stored field unchanged, so a value Gson never set comes back as null
     * for Strings or 0 for ints.
     */
    public int getUserId() {
        return UserId;
    }

    /**
     * Setters also skip validation and accept any value, including null, which Gson omits from
     * output by default when the object is serialised again.
     */
    public void setUserId(int userId) {
        UserId = userId;
    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        Username = username;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getBirthday() {
        return Birthday;
    }

    public void setBirthday(String birthday) {
        Birthday = birthday;
    }

    public String getLastActivityDate() {
        return LastActivityDate;
    }

    public void setLastActivityDate(String lastActivityDate) {
        LastActivityDate = lastActivityDate;
    }

    public String getGenderName() {
        return GenderName;
    }

    public void setGenderName(String genderName) {
        GenderName = genderName;
    }

    /**
     * Because Age is a primitive, this getter never returns null, unlike the String getters around
     * it.
     */
    public int getAge() {
        return Age;
    }

    public void setAge(int age) {
        Age = age;
    }

    /**
     * The text returned here is whatever was stored, not built from Age and CountryName.
     */
    public String getAgePlusLocation() {
        return AgePlusLocation;
    }

    public void setAgePlusLocation(String agePlusLocation) {
        AgePlusLocation = agePlusLocation;
    }

    public String getCountryName() {
        return CountryName;
    }

    public void setCountryName(String countryName) {
        CountryName = countryName;
    }

    public String getSexualityName() {
        return SexualityName;
    }

    public void setSexualityName(String sexualityName) {
        SexualityName = sexualityName;
    }

    public String getAboutMe() {
        return AboutMe;
    }

    public void setAboutMe(String aboutMe) {
        AboutMe = aboutMe;
    }

    public String getImageName() {
        return ImageName;
    }

    public void setImageName(String imageName) {
        ImageName = imageName;
    }

    public String getMediumImageName() {
        return MediumImageName;
    }

    public void setMediumImageName(String mediumImageName) {
        MediumImageName = mediumImageName;
    }

    public String getLargeImageName() {
        return LargeImageName;
    }

    public void setLargeImageName(String largeImageName) {
        LargeImageName = largeImageName;
    }

    public String getUserOnline() {
        return UserOnline;
    }

    public void setUserOnline(String userOnline) {
        UserOnline = userOnline;
    }

    public String getFeatured() {
        return Featured;
    }

    public void setFeatured(String featured) {
        Featured = featured;
    }

    public String getPremiumMember() {
        return PremiumMember;
    }

    public void setPremiumMember(String premiumMember) {
        PremiumMember = premiumMember;
    }

    public String getEmailVerified() {
        return EmailVerified;
    }

    public void setEmailVerified(String emailVerified) {
        EmailVerified = emailVerified;
    }

    public String getVisible() {
        return Visible;
    }

    public void setVisible(String visible) {
        Visible = visible;
    }

    public String getMyPhotoLargeImageName() {
        return MyPhotoLargeImageName;
    }

    public void setMyPhotoLargeImageName(String myPhotoLargeImageName) {
        MyPhotoLargeImageName = myPhotoLargeImageName;
    }

    public String getPhotoIsApproved() {
        return PhotoIsApproved;
    }

    public void setPhotoIsApproved(String photoIsApproved) {
        PhotoIsApproved = photoIsApproved;
    }

    public String getHaveAtLeastOnePremiumDetailFilled() {
        return HaveAtLeastOnePremiumDetailFilled;
    }

    public void setHaveAtLeastOnePremiumDetailFilled(String haveAtLeastOnePremiumDetailFilled) {
        HaveAtLeastOnePremiumDetailFilled = haveAtLeastOnePremiumDetailFilled;
    }

    public String getLookingForName() {
        return LookingForName;
    }

    public void setLookingForName(String lookingForName) {
        LookingForName = lookingForName;
    }

    public String getRelationshipName() {
        return RelationshipName;
    }

    public void setRelationshipName(String relationshipName) {
        RelationshipName = relationshipName;
    }

    public String getOccupationName() {
        return OccupationName;
    }

    public void setOccupationName(String occupationName) {
        OccupationName = occupationName;
    }

    public String getEthnicityName() {
        return EthnicityName;
    }

    public void setEthnicityName(String ethnicityName) {
        EthnicityName = ethnicityName;
    }

    public String getBodyTypeName() {
        return BodyTypeName;
    }

    public void setBodyTypeName(String bodyTypeName) {
        BodyTypeName = bodyTypeName;
    }

    public String getHoroscopeName() {
        return HoroscopeName;
    }

    public void setHoroscopeName(String horoscopeName) {
        HoroscopeName = horoscopeName;
    }

    public String getDrinkName() {
        return DrinkName;
    }

    public void setDrinkName(String drinkName) {
        DrinkName = drinkName;
    }

    public String getSmokeName() {
        return SmokeName;
    }

    public void setSmokeName(String smokeName) {
        SmokeName = smokeName;
    }

    public String getChildrenName() {
        return ChildrenName;
    }

    public void setChildrenName(String childrenName) {
        ChildrenName = childrenName;
    }

    public String getNotificationGeneral() {
        return NotificationGeneral;
    }

    public void setNotificationGeneral(String notificationGeneral) {
        NotificationGeneral = notificationGeneral;
    }

    public String getNotificationNewMessage() {
        return NotificationNewMessage;
    }

    public void setNotificationNewMessage(String notificationNewMessage) {
        NotificationNewMessage = notificationNewMessage;
    }

    public String getNotificationNewGift() {
        return NotificationNewGift;
    }

    public void setNotificationNewGift(String notificationNewGift) {
        NotificationNewGift = notificationNewGift;
    }

    public String getNotificationDailyMatches() {
        return NotificationDailyMatches;
    }

    public void setNotificationDailyMatches(String notificationDailyMatches) {
        NotificationDailyMatches = notificationDailyMatches;
    }

    public String getNewsletter() {
        return Newsletter;
    }

    public void setNewsletter(String newsletter) {
        Newsletter = newsletter;
    }

    public String getPromoteProfile() {
        return PromoteProfile;
    }

    public void setPromoteProfile(String promoteProfile) {
        PromoteProfile = promoteProfile;
    }

    public String getIsProfileStillPromoted() {
        return IsProfileStillPromoted;
    }

    public void setIsProfileStillPromoted(String isProfileStillPromoted) {
        IsProfileStillPromoted = isProfileStillPromoted;
    }

    public String getHowLongRemainingUntilPromotionEnds() {
        return HowLongRemainingUntilPromotionEnds;
    }

    public void setHowLongRemainingUntilPromotionEnds(String howLongRemainingUntilPromotionEnds) {
        HowLongRemainingUntilPromotionEnds = howLongRemainingUntilPromotionEnds;
    }

    public String getHowLongRemainingUntilUserCanPromoteAgain() {
        return HowLongRemainingUntilUserCanPromoteAgain;
    }

    public void setHowLongRemainingUntilUserCanPromoteAgain(String howLongRemainingUntilUserCanPromoteAgain) {
        HowLongRemainingUntilUserCanPromoteAgain = howLongRemainingUntilUserCanPromoteAgain;
    }

    public String getStillWaitingForPromotionToExpire() {
        return StillWaitingForPromotionToExpire;
    }

    public void setStillWaitingForPromotionToExpire(String stillWaitingForPromotionToExpire) {
        StillWaitingForPromotionToExpire = stillWaitingForPromotionToExpire;
    }

    public String getShowDistance() {
        return ShowDistance;
    }

    public void setShowDistance(String showDistance) {
        ShowDistance = showDistance;
    }

    /**
     * Returns the raw coordinate text, which callers must convert before using it in any distance
     * calculation.
     */
    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getCoinsRemaining() {
        return CoinsRemaining;
    }

    public void setCoinsRemaining(String coinsRemaining) {
        CoinsRemaining = coinsRemaining;
    }

    /**
     * Returns only the iOS token; the Android and Windows tokens come from their own getters
     * below.
     */
    public String getIosDeviceToken() {
        return IosDeviceToken;
    }

    public void setIosDeviceToken(String iosDeviceToken) {
        IosDeviceToken = iosDeviceToken;
    }

    public String getAndroidDeviceToken() {
        return AndroidDeviceToken;
    }

    public void setAndroidDeviceToken(String androidDeviceToken) {
        AndroidDeviceToken = androidDeviceToken;
    }

    public String getWindowsDeviceToken() {
        return WindowsDeviceToken;
    }

    public void setWindowsDeviceToken(String windowsDeviceToken) {
        WindowsDeviceToken = windowsDeviceToken;
    }

    /**
     * The returned bound is a string and may be null, so comparisons against getAge need a parse
     * and a null check first.
     */
    public String getMinimumAge() {
        return MinimumAge;
    }

    public void setMinimumAge(String minimumAge) {
        MinimumAge = minimumAge;
    }

    public String getMaximumAge() {
        return MaximumAge;
    }

    /**
     * Stores the upper bound as given; nothing checks that it is not below MinimumAge.
     */
    public void setMaximumAge(String maximumAge) {
        MaximumAge = maximumAge;
    }
}
