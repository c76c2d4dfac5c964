/*
 * Both fields are final and hold the references they were given. The JSONObject is not copied, so
 * later changes to it show through.
 */
package component;

import org.json.JSONObject;

import app.props.values.StringProp;

/**
 * Names the hosted component and carries the props it is created with.
 */
public class ComponentConfig {
    public final StringProp name;
    public final JSONObject props;

    public ComponentConfig(StringProp name, JSONObject props) {
        this.name = name;
        this.props = props;
    }
}
