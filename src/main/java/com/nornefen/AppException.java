/*
 * Checked exception that carries a string code beside its message, readable through getCode.
 */
package com.nornefen;

class AppException extends Exception {
    private String code;

    public AppException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
