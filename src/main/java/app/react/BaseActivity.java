package app.react;

import host.ViewGroupHost;

/**
 * Adds no members of its own; BridgeFragment applies options and top insets through it.
 */
public class BaseActivity extends ViewGroupHost {
}
