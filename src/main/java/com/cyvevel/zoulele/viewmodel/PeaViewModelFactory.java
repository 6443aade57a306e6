/*
 * Builds ViewModel instances for ViewModelProvider from an injected map of class to Provider, so
 * each view model gets its constructor dependencies from the injection graph. create first looks
 * up the exact class, then falls back to a subtype match. If neither finds a provider, it throws
 * IllegalArgumentException.
 */
package com.cyvevel.zoulele.viewmodel;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

@Singleton
public class PeaViewModelFactory implements ViewModelProvider.Factory {

    private final Map<Class<? extends ViewModel>, Provider<ViewModel>> creators;

    @Inject
    public PeaViewModelFactory(Map<Class<? extends ViewModel>, Provider<ViewModel>> creators) {
        this.creators = creators;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Provider<? extends ViewModel> creator = creators.get(modelClass);
        if (creator == null) {
            // No exact match: use the first registered class assignable to the requested one
            for (Map.Entry<Class<? extends ViewModel>, Provider<ViewModel>> entry : creators.entrySet()) {
                // isAssignableFrom is true when the registered key is the requested type or a
                // subtype of it. When several keys match, the map's iteration order decides which
                // one wins.
                if (modelClass.isAssignableFrom(entry.getKey())) {
                    creator = entry.getValue();
                    break;
                }
            }
        }
        if (creator == null) {
            throw new IllegalArgumentException("unknown model class " + modelClass);
        }
        // The cast is unchecked, so a mismatch between a key and the type its provider returns
        // only shows up as a ClassCastException where the caller uses the result. Exceptions from
        // the provider are rethrown wrapped in RuntimeException.
        try {
            return (T) creator.get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
