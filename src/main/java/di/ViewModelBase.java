package di;

import components.ComponentMarker;

import factories.ViewModelMaps;

/**
 * ViewModelComponent extends this to supply its view-model provider map.
 */
public abstract class ViewModelBase implements ViewModelMaps.MapEntry, ComponentMarker {
}
