package model;

/**
 * One province, as the province list shows it.
 */
public final class ProvinceItem {
    public final int code;
    public final String name;

    public ProvinceItem(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public int getCode() {
        return code;
    }
}
