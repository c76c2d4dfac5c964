/*
 * A stateless class whose only member is a create factory returning a new instance.
 */
package app.face.util;

public final class ModelSpec {

    public static ModelSpec create() {
        return new ModelSpec();
    }

}
