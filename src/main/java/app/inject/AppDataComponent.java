package app.inject;

import app.di.ItineraryConsumer;

import sh.MessagingInjector;

import wh.ComponentGraph;
import wh.ComponentManager;

import zh.ContextInjector;

/**
 * Includes AppInjector, so this level can inject the application itself.
 */
public abstract class AppDataComponent implements MessagingInjector.Builder, AppInjector, ItineraryConsumer, ComponentManager.EntryPoint, ComponentGraph.Builder, ContextInjector {

}
