// Stand-in for react-native-navigation's ComponentOptions (not buildable here); see README.
package com.reactnativenavigation.options;

import app.props.values.EmptyStringProp;
import app.props.values.StringProp;

/**
 * Stand-in for react-native-navigation's ComponentOptions: the name and id of a React component
 * named in the options.
 */
public class ComponentOptions {
    public StringProp name = new EmptyStringProp();
    public StringProp componentId = new EmptyStringProp();
}
