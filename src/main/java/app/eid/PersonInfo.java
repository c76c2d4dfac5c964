package app.eid;

public final class PersonInfo {
    public final String city;
    public final String firstName;
    public final String lastName;

    /**
     * The last name is uppercased with the default locale at construction; first name and city are
     * kept as given.
     */
    public PersonInfo(String str, String str2, String str3) {
        this.firstName = str;
        this.lastName = str2 == null ? null : str2.toUpperCase();
        this.city = str3;
    }

    public final String getFirstName() {
        // Getters return "" instead of null.
        String str = this.firstName;
        return str == null ? "" : str;
    }

    public final String getLastName() {
        String str = this.lastName;
        return str == null ? "" : str;
    }
}
