// Stand-in for the app's server (see StubServer): the fixed lookup lists it serves (ids are "1", "2", ... in list order).
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Lookups {
    static final String[] GENDERS = {"Male", "Female"};
    //alphabetical; "Niger"/"Nigeria", "Guinea"/"Papua New Guinea", "Dominica"/"Dominican Republic" on purpose
    static final String[] COUNTRIES = {"Argentina", "Australia", "Austria", "Belarus", "Belgium", "Brazil", "Canada", "China",
        "Colombia", "Denmark", "Dominica", "Dominican Republic", "Egypt", "Finland", "France", "Germany", "Guinea", "India",
        "Indonesia", "Ireland", "Italy", "Japan", "Kazakhstan", "Mexico", "Netherlands", "New Zealand", "Niger", "Nigeria",
        "Norway", "Papua New Guinea", "Philippines", "Poland", "Russia", "South Africa", "Spain", "Sweden", "Switzerland",
        "Thailand", "Turkey", "Ukraine", "United Kingdom", "United States", "Vietnam"};
    static final String[] SEXUALITIES = {"Straight", "Gay", "Bisexual", "Lesbian"};
    static final String[] LOOKING_FOR = {"Friendship", "Dating", "Long-term relationship", "Marriage", "Casual"};
    static final String[] RELATIONSHIPS = {"Single", "Divorced", "Separated", "Widowed", "In a relationship"};
    static final String[] OCCUPATIONS = {"Student", "Teacher", "Engineer", "Healthcare", "Sales", "Self-employed", "Retired", "Unemployed"};
    static final String[] ETHNICITIES = {"Asian", "Black", "Caucasian", "Hispanic", "Middle Eastern", "Mixed", "Native American", "Pacific Islander"};
    static final String[] BODY_TYPES = {"Slim", "Athletic", "Average", "Curvy", "A few extra pounds", "Large"};
    static final String[] HOROSCOPES = {"Aries", "Taurus", "Gemini", "Cancer", "Leo", "Virgo", "Libra", "Scorpio",
        "Sagittarius", "Capricorn", "Aquarius", "Pisces"};
    static final String[] YES_NO = {"True", "False"};
    static final int[] DISTANCE_MILES = {10, 25, 50, 100, 500};

    //the lookup-backed member details: User JSON key, GetUserProfilesV3 field, UpdateProfile field, allowed names.
    //0-2 are required on every member, 3-8 are the premium details, 9-11 are the yes/no details
    static final String[] KEYS = {"GenderName", "CountryName", "SexualityName", "LookingForName", "RelationshipName",
        "OccupationName", "EthnicityName", "BodyTypeName", "HoroscopeName", "DrinkName", "SmokeName", "ChildrenName"};
    static final String[] SEARCH = {"GenderId", "CountryId", "SexualityId", "LookingForId", "RelationshipId",
        "OccupationId", "EthnicityId", "BodyTypeId", "HoroscopeId", "Drink", "Smoke", "HaveChildren"};
    static final String[] UPDATE = {"UpdateGender", "UpdateCountry", "UpdateSexuality", "UpdateLookingFor", "UpdateRelationship",
        "UpdateOccupation", "UpdateEthnicity", "UpdateBodyType", "UpdateHoroscope", "UpdateDrinking", "UpdateSmoking", "UpdateChildren"};
    static final String[][] NAMES = {GENDERS, COUNTRIES, SEXUALITIES, LOOKING_FOR, RELATIONSHIPS,
        OCCUPATIONS, ETHNICITIES, BODY_TYPES, HOROSCOPES, YES_NO, YES_NO, YES_NO};

    private Lookups() {
    }

    //the list's own spelling of a name ("" stays ""), or null when it is not in the list
    static String known(int field, String name) {
        if (name.isEmpty()) {
            return "";
        }
        for (String n : NAMES[field]) {
            if (n.equalsIgnoreCase(name)) {
                return n;
            }
        }
        return null;
    }

    //the name with this id, or null
    static String byId(String[] names, String id) {
        int i = index(id, names.length);
        return i < 0 ? null : names[i];
    }

    //miles of a distance id, or -1
    static int miles(String id) {
        int i = index(id, DISTANCE_MILES.length);
        return i < 0 ? -1 : DISTANCE_MILES[i];
    }

    private static int index(String id, int size) {
        try {
            int i = Integer.parseInt(id.trim()) - 1;
            return i >= 0 && i < size ? i : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    //[{"Id":"1","Name":...},...]
    static List<Map<String, Object>> json(String[] names) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("Id", Integer.toString(i + 1));
            item.put("Name", names[i]);
            list.add(item);
        }
        return list;
    }

    //[{"Id":"1","FriendlyDistanceName":"Within 10 miles"},...]
    static List<Map<String, Object>> distances() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < DISTANCE_MILES.length; i++) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("Id", Integer.toString(i + 1));
            item.put("FriendlyDistanceName", "Within " + DISTANCE_MILES[i] + " miles");
            list.add(item);
        }
        return list;
    }
}
