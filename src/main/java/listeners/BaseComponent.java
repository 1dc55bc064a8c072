package listeners;

import base.BaseView;

/**
 * Subclass of BaseView that adds no members of its own.
 */
public abstract class BaseComponent extends BaseView {
}
