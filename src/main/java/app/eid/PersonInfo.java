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
        return nationalCode == null ? "" : nationalCode;
    }

    public final String getCardSerial() {
        return cardSerial == null ? "" : cardSerial;
    }
}
