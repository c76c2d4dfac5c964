/*
 * A floating action menu identified by a string id that its own menu button toggles open and
 * closed with animation. It can collapse on scroll through a FabCollapseBehaviour, and show and
 * hide map to the animated showMenu and hideMenu.
 */
package app.fab;

import android.content.Context;
import android.view.View;

import com.github.clans.fab.FloatingActionMenu;

import java.util.HashSet;

import app.options.ScrollEventListener;

public class FabMenu extends FloatingActionMenu implements com.reactnativenavigation.viewcontrollers.stack.FabAnimator {
    private String fabId = "";
    private com.reactnativenavigation.viewcontrollers.stack.FabCollapseBehaviour collapseBehaviour;
    private HashSet actions = new HashSet();

    public FabMenu(Context context, String fabId) {
        super(context);
        this.fabId = fabId;
        this.collapseBehaviour = new com.reactnativenavigation.viewcontrollers.stack.FabCollapseBehaviour(this);

        // Android calls onFinishInflate only after XML inflation. This menu is built in code, so
        // the call is made here to finish setting up the view.
        this.onFinishInflate();

        this.setOnMenuButtonClickListener((view) -> {
            this.onMenuButtonClick(view);
        });
    }

    private void onMenuButtonClick(View view) {
        this.toggle(true);
    }

    public void disableCollapse() {
        this.collapseBehaviour.disableCollapse();
    }

    public void enableCollapse(ScrollEventListener scrollEvents) {
        this.collapseBehaviour.enableCollapse(scrollEvents);
    }

    @Override
    public void show() {
        this.showMenu(true);
    }

    @Override
    public void hide() {
        this.hideMenu(true);
    }

    public HashSet<FabButton> getActions() {
        return this.actions;
    }

    public String getFabId() {
        return this.fabId;
    }
}
