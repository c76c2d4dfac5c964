package model;

/**
 * One city of a province, as the city list shows it.
 */
public final class City {
    public final int code;
    public final String name;
    public final int stateCode;

    public City(int code, String name, int stateCode) {
        this.code = code;
        this.name = name;
        this.stateCode = stateCode;
    }

    public int getCode() {
        return code;
    }
}
