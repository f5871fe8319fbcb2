package app.factory;

import app.components.ComponentLookup;

/**
 * Builds a component, resolving its dependencies through the given lookup.
 */
public interface ComponentCreator {
    Object createComponent(ComponentLookup lookup);
}
