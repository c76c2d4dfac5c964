/*
 * A bare View subclass with only the Context constructor and no behaviour of its own.
 */
package content;

import android.content.Context;
import android.view.View;

/**
 * The top bar of a stack.
 */
public class TopBarView extends View {
    public TopBarView(Context context) {
        super(context);
    }
}
