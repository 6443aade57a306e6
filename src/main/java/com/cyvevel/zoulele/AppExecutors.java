package com.cyvevel.zoulele;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * App-wide singleton handed to repositories by Dagger.
 */
@Singleton
public class AppExecutors {

    @Inject
    public AppExecutors() {
    }
}
