// Stand-in for the app's server (see StubServer): one stored member and the User JSON built from it.
package stubserver;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.util.LinkedHashMap;
import java.util.Map;

final class Member {
    //stable id: relations point at the Member object, so renames keep them
    final int id;
    String username;
    String password;
    String email;
    String token;
    LocalDate birthday;
    String aboutMe = "";
    String platformType = "";
    String androidDeviceToken = "";
    boolean premium;
    boolean verified;
    boolean visible = true;
    LocalDateTime lastActivity = LocalDateTime.now();
    LocalDateTime promotedUntil;
    //the uploaded JPEG (null when none); the version changes the URL on each upload
    byte[] photo;
    int photoVersion;
    //"" when no location
    String latitude = "";
    String longitude = "";
    //Lookups.KEYS → name or "" (Gender, Country, Sexuality are always set)
    final Map<String, String> details = new LinkedHashMap<>();
    //Lookups.KEYS plus MinimumAge/MaximumAge → name or "" for any
    final Map<String, String> criteria = new LinkedHashMap<>();
    boolean criteriaFilled;
    //settings switches, "true"/"false"
    final Map<String, String> settings = new LinkedHashMap<>();

    Member(int id) {
        this.id = id;
        for (String key : Lookups.KEYS) {
            details.put(key, "");
            criteria.put(key, "");
        }
        criteria.put("MinimumAge", "18");
        criteria.put("MaximumAge", "99");
        settings.put("NotificationGeneral", "true");
        settings.put("NotificationNewMessage", "true");
        settings.put("NotificationNewGift", "true");
        settings.put("NotificationDailyMatches", "true");
        settings.put("Newsletter", "true");
        settings.put("PromoteProfile", "false");
    }

    int age() {
        return Period.between(birthday, LocalDate.now()).getYears();
    }

    boolean online() {
        return lastActivity.isAfter(LocalDateTime.now().minusMinutes(15));
    }

    boolean promoted() {
        return promotedUntil != null && promotedUntil.isAfter(LocalDateTime.now());
    }

    //"N days" until the promotion ends, rounded up
    String promotionRemaining() {
        long days = (Duration.between(LocalDateTime.now(), promotedUntil).getSeconds() + 86399) / 86400;
        return days + (days == 1 ? " day" : " days");
    }

    boolean hasLocation() {
        return !latitude.isEmpty() && !longitude.isEmpty();
    }

    //fields 3-11 of Lookups.KEYS
    boolean hasPremiumDetails() {
        for (int i = 3; i < Lookups.KEYS.length; i++) {
            if (!details.get(Lookups.KEYS[i]).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    String gender() {
        return details.get("GenderName");
    }

    //URL of the photo served by the server at base, or ""
    String photoUrl(String base) {
        return photo == null ? "" : base + "Images/" + imageName();
    }

    String imageName() {
        return id + "_" + photoVersion + ".jpg";
    }

    //the User JSON (keys from the app's models/User.java)
    Map<String, Object> user(String base) {
        Map<String, Object> u = new LinkedHashMap<>();
        String photoUrl = photoUrl(base);
        boolean promoted = promoted();
        u.put("UserId", id);
        u.put("Username", username);
        u.put("Email", email);
        u.put("Birthday", StubServer.date(birthday.atStartOfDay()));
        u.put("LastActivityDate", StubServer.date(lastActivity));
        u.put("Age", age());
        u.put("AgePlusLocation", age() + ", " + details.get("CountryName"));
        u.put("AboutMe", aboutMe);
        u.put("ImageName", photoUrl);
        u.put("MediumImageName", photoUrl);
        u.put("LargeImageName", photoUrl);
        u.put("MyPhotoLargeImageName", photoUrl);
        //nothing approves photos
        u.put("PhotoIsApproved", "False");
        u.put("UserOnline", StubServer.tf(online()));
        u.put("Featured", StubServer.tf(promoted));
        u.put("PremiumMember", StubServer.tf(premium));
        u.put("EmailVerified", StubServer.tf(verified));
        u.put("Visible", StubServer.tf(visible));
        u.put("HaveAtLeastOnePremiumDetailFilled", StubServer.tf(hasPremiumDetails()));
        u.putAll(details);
        u.putAll(settings);
        u.put("IsProfileStillPromoted", StubServer.tf(promoted));
        u.put("HowLongRemainingUntilPromotionEnds", promoted ? promotionRemaining() : "");
        u.put("StillWaitingForPromotionToExpire", "False");
        u.put("HowLongRemainingUntilUserCanPromoteAgain", "");
        u.put("ShowDistance", "");
        u.put("Latitude", latitude);
        u.put("Longitude", longitude);
        u.put("CoinsRemaining", "0");
        u.put("IosDeviceToken", "");
        u.put("AndroidDeviceToken", androidDeviceToken);
        u.put("WindowsDeviceToken", "");
        u.put("MinimumAge", criteria.get("MinimumAge"));
        u.put("MaximumAge", criteria.get("MaximumAge"));
        return u;
    }
}
