package app.eid;

public final class PersonInfo {
    public final String birthDate;
    public final String nationalCode;
    public final String cardSerial;

    /**
     * The card serial is uppercased with the default locale at construction; national code and
     * birth date are kept as given.
     */
    public PersonInfo(String nationalCode, String cardSerial, String birthDate) {
        this.nationalCode = nationalCode;
        this.cardSerial = cardSerial == null ? null : cardSerial.toUpperCase();
        this.birthDate = birthDate;
    }

    public final String getNationalCode() {
        // Getters return "" instead of null.
        String str = this.nationalCode;
        return str == null ? "" : str;
    }

    public final String getCardSerial() {
        String str = this.cardSerial;
        return str == null ? "" : str;
    }
}
