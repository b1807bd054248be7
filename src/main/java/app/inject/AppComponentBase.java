package app.inject;

import rh.ActivityComponent;

import wh.ComponentManager;
import wh.ComponentScope;

import zh.ContextInjector;

/**
 * Groups the scope, manager, activity and context contracts in one type.
 */
public abstract class AppComponentBase implements ComponentScope.Builder, ComponentManager.Builder, ActivityComponent, ContextInjector {

}
