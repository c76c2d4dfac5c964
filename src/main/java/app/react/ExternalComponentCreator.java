/*
 * Creates an external component's native view by reflection, using a Context constructor of the
 * configured view class. The component's props ride along as the view's tag.
 */
package app.react;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.facebook.react.ReactInstanceManager;

import org.json.JSONObject;

/**
 * Creates the native view of an external component: an instance of the given view class, built
 * with the activity, which gets the component's props as its tag.
 */
public class ExternalComponentCreator {
    private final Class<? extends View> viewType;

    public ExternalComponentCreator(Class<? extends View> viewType) {
        this.viewType = viewType;
    }

    public View create(FragmentActivity activity, ReactInstanceManager instanceManager, JSONObject props) {
        try {
            // The view class needs a public constructor that takes a Context, and the
            // FragmentActivity is passed as that Context.
            View view = viewType.getConstructor(Context.class).newInstance(activity);
            view.setTag(props);
            return view;
        } catch (ReflectiveOperationException e) {
            // A missing constructor, an abstract class or a constructor that throws all end up
            // here, wrapped with the class name.
            throw new IllegalStateException("Cannot create " + viewType.getName(), e);
        }
    }
}
