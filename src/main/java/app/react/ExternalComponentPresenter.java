package app.react;

import host.Presenter;

/**
 * Adds no members of its own; ExternalComponentController applies options and top insets through
 * it.
 */
public class ExternalComponentPresenter extends Presenter {
}
