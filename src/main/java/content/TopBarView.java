package content;

import android.content.Context;
import android.view.View;

/**
 * The top bar of a stack.
 */
public class ContentView extends View {
    public ContentView(Context context) {
        super(context);
    }
}
